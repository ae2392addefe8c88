package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

/**
 * Represents an item in a rule stack.
 *
 * @property useRule
 *  use rule for this item, or `null` if this item is a stack operator.
 * @property operator stack operator, or NONE if this item is a rule usage.
 */
class RuleStackItem : DeviceDescriptorItem
{
    var useRule: UseRule? = null // use rule
    @RuleOperator.En var operator: Int = RuleOperator.NONE // operator

    // An empty item: useRule is null and operator is NONE.
    constructor() // NONE
    {
        operator = RuleOperator.NONE
    }

    constructor(useRule: UseRule) // USE_RULE
    {
        this.operator = RuleOperator.NONE
        this.useRule  = useRule
    }

    // SOURCE-retention @IntDef is checked only by lint, so any Int reaches here unchecked.
    constructor(operator: Int) // operator
    {
        this.operator = operator
    }

    // A rule usage prints its UseRule. An operator item prints the operator name, and an empty
    // item prints "<NONE>".
    override fun toString() : String = useRule?.toString() ?: RuleOperator.toString(operator)
}
