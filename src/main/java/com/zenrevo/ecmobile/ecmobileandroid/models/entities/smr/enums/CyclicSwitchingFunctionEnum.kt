/*
 * Maps cyclic switching functions between an integer index, a display name and the enum. Indices
 * are the declaration ordinals 0 to 2 of the three real functions. NO_CYCLIC_SWITCHING_FUNCTION
 * catches every other input and maps back to -1, so reordering the constants changes what stored
 * indices mean.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums

import java.util.Locale

enum class CyclicSwitchingFunctionEnum {
    CYCLIC_SWITCHING_FUNCTION_1,
    CYCLIC_SWITCHING_FUNCTION_2,
    CYCLIC_SWITCHING_FUNCTION_3,
    NO_CYCLIC_SWITCHING_FUNCTION;


    companion object {
        /**
         * Ordinals 0, 1 and 2 pick the three functions; anything else, including 3 and every
         * negative value, gives NO_CYCLIC_SWITCHING_FUNCTION.
         */
        fun getCyclicSwitchingFunction(value: Int): CyclicSwitchingFunctionEnum {
            return when(value) {
                CYCLIC_SWITCHING_FUNCTION_1.ordinal ->  CYCLIC_SWITCHING_FUNCTION_1
                CYCLIC_SWITCHING_FUNCTION_2.ordinal ->  CYCLIC_SWITCHING_FUNCTION_2
                CYCLIC_SWITCHING_FUNCTION_3.ordinal ->  CYCLIC_SWITCHING_FUNCTION_3
                else -> {
                    NO_CYCLIC_SWITCHING_FUNCTION
                }
            }
        }

        /**
         * Gives -1 for NO_CYCLIC_SWITCHING_FUNCTION instead of its ordinal 3, so -1 maps back to
         * that same value through the Int lookup.
         */
        fun getCyclicSwitchingFunctionIndex(value: CyclicSwitchingFunctionEnum): Int {
            return when(value) {
                CYCLIC_SWITCHING_FUNCTION_1 -> CYCLIC_SWITCHING_FUNCTION_1.ordinal
                CYCLIC_SWITCHING_FUNCTION_2 -> CYCLIC_SWITCHING_FUNCTION_2.ordinal
                CYCLIC_SWITCHING_FUNCTION_3 -> CYCLIC_SWITCHING_FUNCTION_3.ordinal
                else -> -1
            }
        }

        // Case-insensitive match against the display names
        fun getCyclicSwitchingFunction(value: String): CyclicSwitchingFunctionEnum {
            // Locale.ROOT keeps lowercasing independent of the device locale; there is no
            // trimming, so " Cyclic Switching Function 1" with a leading space falls through to
            // NO_CYCLIC_SWITCHING_FUNCTION.
            return when(value.lowercase(Locale.ROOT)) {
                "Cyclic Switching Function 1".lowercase(Locale.ROOT) -> CYCLIC_SWITCHING_FUNCTION_1
                "Cyclic Switching Function 2".lowercase(Locale.ROOT) -> CYCLIC_SWITCHING_FUNCTION_2
                "Cyclic Switching Function 3".lowercase(Locale.ROOT) -> CYCLIC_SWITCHING_FUNCTION_3
                else -> {
                    NO_CYCLIC_SWITCHING_FUNCTION
                }
            }
        }
    }
}
