package com.zenrevo.ecmobile.ecmobileandroid.models.entities

/**
 * A spinner entry: key is the label shown (toString, used by ArrayAdapter; a null label shows
 * empty), value the code sent.
 */
class SpinnerItem(val key: String?, val value: String?) {
    override fun toString(): String {
        return key ?: ""
    }
}
