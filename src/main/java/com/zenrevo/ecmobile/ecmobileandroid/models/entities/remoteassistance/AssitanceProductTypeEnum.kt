/*
 * Converts product types to and from the strings "LowVoltage" and "None", which differ from the
 * constant names.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.remoteassistance

enum class AssitanceProductTypeEnum {
    NONE, LOW_VOLTAGE;

    companion object {
        fun getStringValue(value: AssitanceProductTypeEnum): String {
            when (value) {
                LOW_VOLTAGE -> return "LowVoltage"
                NONE -> return "None"
            }
        }

        fun getEnumValue(value: String?): AssitanceProductTypeEnum {
            when (value){
                "LowVoltage" -> return LOW_VOLTAGE
                "None" -> return NONE
            }
            // Matching is case-sensitive, so null, "LOW_VOLTAGE" or any other string maps to NONE.
            return NONE
        }
    }
}
