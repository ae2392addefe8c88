package com.zenrevo.ecmobile.ecmobileandroid.services.xml

/**
 * Returns a fixed message for a null label list, with no formatting.
 */
class SettingsListLabelMessage1 internal constructor() : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return "Invalid list of labels <null>"
    }
}
