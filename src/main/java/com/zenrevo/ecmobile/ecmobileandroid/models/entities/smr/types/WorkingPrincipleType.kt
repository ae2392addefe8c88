/*
 * Maps the working principle between its numeric code, which is the enum ordinal (0 for "NO", 1
 * for "NC"), and its text label.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types

import java.util.Locale

class WorkingPrincipleType {

    /**
     * The ordinals serve as the stored codes, so reordering these constants changes both
     * conversions.
     */
    enum class WorkingPrincipleTypeEnum(val value: String) {
        OpenCircuitPrinciple("NO"),
        ClosedCircuitPrinciple("NC")
    }

    companion object {
        /**
         * Codes other than 0 or 1 give "UNKNOWN".
         */
        fun toString(value: Int): String {

            return if (value == WorkingPrincipleTypeEnum.OpenCircuitPrinciple.ordinal) {
                WorkingPrincipleTypeEnum.OpenCircuitPrinciple.value
            } else if (value == WorkingPrincipleTypeEnum.ClosedCircuitPrinciple.ordinal) {
                WorkingPrincipleTypeEnum.ClosedCircuitPrinciple.value
            }else
                "UNKNOWN"
        }

        /**
         * Matching ignores case, so "nc" gives 1; null or any other text falls back to 0, the
         * open-circuit code.
         */
        fun getEnumWorkingPrinciple(value: String?): Int {
            return if (value == null)
                WorkingPrincipleTypeEnum.OpenCircuitPrinciple.ordinal
            else {
                when (value.lowercase(Locale.ROOT)) {
                    WorkingPrincipleTypeEnum.OpenCircuitPrinciple.value.lowercase(Locale.ROOT) -> WorkingPrincipleTypeEnum.OpenCircuitPrinciple.ordinal
                    WorkingPrincipleTypeEnum.ClosedCircuitPrinciple.value.lowercase(Locale.ROOT) -> WorkingPrincipleTypeEnum.ClosedCircuitPrinciple.ordinal
                    else -> WorkingPrincipleTypeEnum.OpenCircuitPrinciple.ordinal
                }
            }
        }
    }
}
