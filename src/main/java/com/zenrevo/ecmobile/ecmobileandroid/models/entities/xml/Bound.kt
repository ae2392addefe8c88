package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

/**
 * Holds a label plus raw min,max strings, kept as text so literal references can be resolved
 * later.
 */
class Bound() {

    // SQL
    /**
     * Label (NLS key) to be shown on UI, as prefix to the bounds list.
     */
    var label: String = ""

    /**
     * List of min with corresponding max values. Each couple is comma
     * separated; couples are space separated. Values may be integer or float,
     * or plain number (ref index) linking to a literal number in literals
     * section.
     */
    var valueList: MutableList<String> = mutableListOf()

    /**
     * Empties only the value list; the label is kept.
     */
    fun clear() {
        this.valueList.clear();
    }

}
