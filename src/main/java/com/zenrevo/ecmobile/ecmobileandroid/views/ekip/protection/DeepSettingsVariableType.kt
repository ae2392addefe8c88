/*
 * Holds one settings variable's name, current value and unit, and pending value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection

interface DeepSettingsVariableType {
    var nameVariable: String
    var actualValue: String?
    var actualUnit: String?
    var newValue: String?

}
