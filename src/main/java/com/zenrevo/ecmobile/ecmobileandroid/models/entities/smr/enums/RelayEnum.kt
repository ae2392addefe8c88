package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums

/**
 * Enumeration which represents the relays.
 *
 */
enum class RelayEnum {

    RELAY_1,
    RELAY_2,
    RELAY_3;

    override fun toString(): String {
        return when (this) {
            RELAY_1 -> "Relay 1"
            RELAY_2 -> "Relay 2"
            RELAY_3 -> "Relay 3"
        }
    }

    companion object {
        /**
         * Returns the Relay Enum for the given value.
         * @param value
         * Index representing the Relay.
         * @return The matching Relay Enum, or null if no match.
         */
        fun getEnumRelay(value: Int): RelayEnum? {
            // Only 0, 1 and 2 match. Any other index gives null rather than a fallback entry,
            // unlike the profile and signal lookups.
            return if (value == RELAY_1.ordinal) {
                RELAY_1
            } else if (value == RELAY_2.ordinal) {
                RELAY_2
            } else if (value == RELAY_3.ordinal) {
                RELAY_3
            } else {
                null
            }
        }

        /**
         * Returns a list with all the RelayEnum objects.
         * @return List with all the values of the RelayEnum.
         */
        fun getAllEnumRelays(): ArrayList<RelayEnum> {
            // Every call builds a new mutable list in declaration order, so a caller changing it
            // does not affect other callers.
            val enumRelays = ArrayList<RelayEnum>()
            enumRelays.add(RELAY_1)
            enumRelays.add(RELAY_2)
            enumRelays.add(RELAY_3)

            return enumRelays
        }
    }
}
