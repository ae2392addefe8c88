package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

class Enum() {

    /**
     * Value associated to each enum label (counting starts from 1)
     */
    var value: Int = 0
    /**
     * List of corresponding labels (NLS keys).
     */
    var labels: MutableList<String> = mutableListOf()

    /**
     * Empties only the labels; value is left as it was.
     */
    fun clear() {
        this.labels.clear()
    }

}
