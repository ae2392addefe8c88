/*
 * Converts the two-state SMR mode between ordinal and label, with Disabled at 0 and Enabled at 1.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types

import java.util.Locale

class SMRModeType {
    enum class SMRModeTypeEnum (val value: String){
        SMRDisabled("Disabled"),
        SMREnabled("Enabled");
    }

    companion object{
        fun toString(n:Int):String{
            return when(n){
                SMRModeTypeEnum.SMRDisabled.ordinal     -> SMRModeTypeEnum.SMRDisabled.value
                SMRModeTypeEnum.SMREnabled.ordinal     -> SMRModeTypeEnum.SMREnabled.value
                else -> "UNKNOWN"
            }
        }

        /**
         * Matching ignores case, and any unrecognised string returns 0, the Disabled ordinal, so
         * callers cannot tell it apart from a real "Disabled".
         */
        fun getEnum(value:String):Int{
            return when(value.lowercase(Locale.ROOT)){
                SMRModeTypeEnum.SMRDisabled.value.lowercase(Locale.ROOT)     -> SMRModeTypeEnum.SMRDisabled.ordinal
                SMRModeTypeEnum.SMREnabled.value.lowercase(Locale.ROOT)     -> SMRModeTypeEnum.SMREnabled.ordinal
                else -> 0
            }
        }
    }
}
