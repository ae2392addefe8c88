/*
 * Maps relay state ordinals to labels and back. toString turns an ordinal into its label, and
 * getEnum turns a label into its ordinal while ignoring case, returning -1 for null or unmatched
 * text.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types

import java.util.Locale

class RelayStateTypeEnum {
    enum class RelayStateTypeEnum (val value: String){
        Off("Off"),
        On("On"),
        OnDelayRunning("OnDelayRunning"),
        OffDelayRunning("OffDelayRunning");

    }
    companion object{
        /**
         * Ordinals 0 to 3 give Off, On, OnDelayRunning and OffDelayRunning, following declaration
         * order; any other number gives "UNKNOWN".
         */
        fun toString(n:Int):String{
            return when(n){
                RelayStateTypeEnum.Off.ordinal     -> RelayStateTypeEnum.Off.value
                RelayStateTypeEnum.On.ordinal     -> RelayStateTypeEnum.On.value
                RelayStateTypeEnum.OnDelayRunning.ordinal     -> RelayStateTypeEnum.OnDelayRunning.value
                RelayStateTypeEnum.OffDelayRunning.ordinal     -> RelayStateTypeEnum.OffDelayRunning.value
                else -> "UNKNOWN"
            }
        }

        fun getEnum(s: String?): Int {
            if (s== null){
                return -1
            }
            // Both sides are lowercased with Locale.ROOT, so matching ignores case without
            // locale-specific rules; for example, "ONDELAYRUNNING" returns 2.
            val value = s.lowercase(Locale.ROOT)
            return when {
                value == RelayStateTypeEnum.Off.value.lowercase(Locale.ROOT)    -> RelayStateTypeEnum.Off.ordinal
                value == RelayStateTypeEnum.On.value.lowercase(Locale.ROOT)    -> RelayStateTypeEnum.On.ordinal
                value == RelayStateTypeEnum.OnDelayRunning.value.lowercase(Locale.ROOT)    -> RelayStateTypeEnum.OnDelayRunning.ordinal
                value == RelayStateTypeEnum.OffDelayRunning.value.lowercase(Locale.ROOT)    -> RelayStateTypeEnum.OffDelayRunning.ordinal
                else -> -1
            }
        }
    }
}
