/*
 * Maps the rule-stack operator words NOT, OR and AND to Int codes through a table keyed by their
 * canonical tag-name form, and maps codes back to those keys for display.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

import androidx.annotation.IntDef
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper

internal object RuleOperator
{
    @IntDef(NONE, NOT, OR, AND)
    @Retention(AnnotationRetention.SOURCE)
    annotation class En

    const val NONE  = 0
    const val NOT   = 1
    const val OR    = 2
    const val AND   = 3
    const val _COUNT = 1 + AND

    private var values: MutableMap<String, Int>

    init
    {
        values = HashMap(_COUNT)
        values[adjustCase("NOT")]   = NOT
        values[adjustCase("OR" )]   = OR
        values[adjustCase("AND")]   = AND
    }

    // NB: NONE is not registered

    private fun adjustCase(string: String) = DescriptorHelper.getCanonicalTagName(string)

    // Text that is not registered or not already canonical yields NONE, because NONE has no entry
    // in the map; toString reverses the lookup by scanning the map.
    fun fromCanonicalizedText(text: String): Int = values[text] ?: NONE // NB: does not need adjustCase

    fun toString(@En op : Int) : String
    {
        if (op == NONE) return "<NONE>"
        for (entry in values) if (entry.value == op) return entry.key
        return "<Unknown RuleOperator #${op}>"
    }
}
