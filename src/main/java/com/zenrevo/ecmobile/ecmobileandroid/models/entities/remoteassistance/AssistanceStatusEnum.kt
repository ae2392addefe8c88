/*
 * Converts assistance statuses between enum constants and upper-case strings that match the
 * constant names, in both directions.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.remoteassistance

enum class AssistanceStatusEnum {
    NONE, PENDING, PLANNED, COMPLETED;

    companion object {
        /**
         * Each constant needs its own branch, and no return follows the when, so a new constant
         * without a branch here stops this from compiling.
         */
        fun getStringValue(value: AssistanceStatusEnum): String {
            when (value) {
                NONE -> return "NONE"
                PENDING -> return "PENDING"
                PLANNED -> return "PLANNED"
                COMPLETED -> return "COMPLETED"
            }
        }

        fun getEnumValue(value: String?): AssistanceStatusEnum {
            when (value) {
                "NONE" -> return NONE
                "PENDING" -> return PENDING
                "PLANNED" -> return PLANNED
                "COMPLETED" -> return COMPLETED
            }
            // Null or any unmatched string falls back to NONE instead of throwing, so an unknown
            // status reads the same as a real NONE.
            return NONE
        }
    }

}
