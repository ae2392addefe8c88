/*
 * Holds the data for one configurable list entry. Its type code, one of the companion constants,
 * decides which other fields apply: a choice list, a numeric range with scale and unit, log pairs,
 * or plain text. Each constructor fills a different subset and leaves the rest at their defaults.
 * Equality and hashing look only at title and value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities

open class AccordionItem {

    companion object {
        /**
         * Type codes stored in type; since type defaults to 0, an item built without a type counts
         * as ITEM_TYPE_SIMPLETEXT.
         */
        const val ITEM_TYPE_SIMPLETEXT = 0
        const val ITEM_TYPE_DROPDOWN = 1
        const val ITEM_TYPE_RANGE = 2
        const val ITEM_TYPE_BOOLEAN = 3
        const val ITEM_TYPE_INPUT = 4
        const val ITEM_TYPE_PASSWORD = 5
        const val ITEM_TYPE_LOG = 6
    }

    var icon: String? = null
    var info: String? = null
    var isNumeric: Boolean = false
    var isStrictCharacters: Boolean = false
    var limit: Int = 0
    var name: String? = null
    var valueLabel: String? = null
    var values: ArrayList<String> = arrayListOf()
    var logs: ArrayList<Pair<String, String>> = arrayListOf()
    var isEnabled: Boolean = true
    var title: String? = null
    var type: Int = 0
    var value: String? = null
    /**
     * Only the seven-argument constructor sets minValue, maxValue and scale; other constructors
     * leave them at 0f.
     */
    var minValue: Float = 0f
    var maxValue: Float = 0f
    var scale: Float = 0f
    var unit: String? = null

    constructor()

    constructor(title: String?, type: Int) {
        this.title = title
        this.type = type
    }

    /**
     * type is left at 0, so the item is simple text.
     */
    constructor(title: String?, value: String?) {
        this.title = title
        this.value = value
    }

    constructor(title: String?, value: String?, unit: String?, type: Int) {
        this.title = title
        this.value = value
        this.unit = unit
        this.type = type
    }

    constructor(title: String?, value: String?, minValue: Float, maxValue: Float, scale: Float, unit: String?, type: Int) {
        this.title = title
        this.value = value
        this.minValue = minValue
        this.maxValue = maxValue
        this.scale = scale
        this.unit = unit
        this.type = type
    }

    /**
     * availableValues must not be null, or the !! throws NullPointerException; the caller's list
     * object itself is stored, so later changes to it show here.
     */
    constructor(title: String?, value: String?, availableValues: ArrayList<String>?, type: Int){
        this.title = title
        this.value = value
        values = availableValues!!
        this.type = type
    }

    /**
     * Items with the same title and value are equal even if type, values or range differ, but the
     * runtime classes must match exactly, so a subclass instance never equals a plain
     * AccordionItem.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as AccordionItem

        if(this.title != other.title) return false
        if(this.value != other.value) return false

        return true
    }

    /**
     * Uses the same two fields as equals, so equal items hash alike; null title and null value
     * give 0.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }
}
