/*
 * Converts device types between ordinal indices, the enum and their display strings, with UNKNOWN
 * as the fallback for any other index.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums

enum class DeviceTypeEnum {
    CM_TCN011S,
    CM_TCN011P,
    UNKNOWN;

    /** The type as the 2D code names it ("CM-TCN.011S"), which SMRDevice.hasModbus and the like compare with. */
    override fun toString(): String = Companion.toString(this)

    companion object {
        // The override of toString delegates here, so string templates print "CM-TCN.011S";
        // valueOf still expects the constant name CM_TCN011S.
        fun toString(deviceType: DeviceTypeEnum): String {
            return when(deviceType) {
                CM_TCN011S -> "CM-TCN.011S"
                CM_TCN011P -> "CM-TCN.011P"
                UNKNOWN -> "UNKNOWN"
            }
        }

        // Only ordinals 0 and 1 give real types; 2, negative and larger values give UNKNOWN.
        fun getEnumDeviceTypes(value: Int): DeviceTypeEnum {
            return when(value) {
                CM_TCN011S.ordinal ->  CM_TCN011S
                CM_TCN011P.ordinal ->  CM_TCN011P
                else -> {
                    UNKNOWN
                }
            }
        }

        // UNKNOWN yields -1 rather than its ordinal 2.
        fun getEnumDeviceTypesIndex(value: DeviceTypeEnum): Int {
            return when(value) {
                CM_TCN011S -> CM_TCN011S.ordinal
                CM_TCN011P -> CM_TCN011P.ordinal
                else -> -1
            }
        }
    }
}
