/*
 * Converts assistance types to and from PascalCase strings. For all four constants,
 * getEnumValue(getStringValue(x)) returns x.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.remoteassistance

enum class AssitanceTypeEnum {
    NONE, NOT_EMERGENCY, EMERGENCY, SERVICE_AGREEMENT;

    companion object {
        fun getStringValue(value: AssitanceTypeEnum): String {
            when (value) {
                NONE -> return "None"
                NOT_EMERGENCY -> return "NotEmergency"
                EMERGENCY -> return "Emergency"
                SERVICE_AGREEMENT -> return "ServiceAgreement"
            }
        }

        fun getEnumValue(value: String?): AssitanceTypeEnum {
            when (value) {
                "None" -> return NONE
                "NotEmergency" -> return NOT_EMERGENCY
                "Emergency" -> return EMERGENCY
                "ServiceAgreement" -> return SERVICE_AGREEMENT
            }
            // Matching is exact and case-sensitive, so null, "emergency" or "NOT_EMERGENCY" all
            // become NONE, which cannot be told apart from a real "None".
            return NONE
        }
    }


}
