package com.zenrevo.ecmobile.ecmobileandroid.services.xml

/**
 * Reports one bad label entry. String concatenation prints a null label as "null".
 */
class SettingsListLabelMessage2 internal constructor(private val label: Any?) : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return "Invalid value in list of labels: " + label
    }
}
