package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

/**
 * Holds one device profile's configuration as SMRVariable lists and single fields, and gathers the
 * ones that are pending.
 */
class SMRProfile {
    lateinit var sensorTypeChannels: ArrayList<SMRVariable>

    /**
     * Gates getPendingVariables; while false, none of the lateinit properties are read.
     */
    private var isProfilePending: Boolean = false

    lateinit var relayPrincipleWorkings: ArrayList<SMRVariable>

    lateinit var relayResetFunction: ArrayList<SMRVariable>

    lateinit var relaySignalMappings: ArrayList<SMRVariable>

    lateinit var signals: ArrayList<SMRSignal>

    lateinit var cyclicSwitchingFunctions: ArrayList<SMRCyclicSwitchingFunction>

    lateinit var analogOutputConfiguration: SMRVariable

    lateinit var analogOutputLowLimit: SMRVariable

    lateinit var analogOutputHighLimit: SMRVariable

    lateinit var relay1ResetFunction: SMRVariable

    lateinit var relay2ResetFunction: SMRVariable

    lateinit var relay3ResetFunction: SMRVariable

    lateinit var parameterChecksum: SMRVariable

    lateinit var reservedProfileBit0: SMRVariable

    lateinit var reservedProfileBit1: SMRVariable

    lateinit var reservedProfileBit2: SMRVariable

    lateinit var reservedProfileBit3: SMRVariable

    lateinit var reservedProfileByte0: SMRVariable

    lateinit var reservedProfileByte1: SMRVariable

    lateinit var reservedProfileByte2: SMRVariable

    lateinit var reservedProfileWord0: SMRVariable

    lateinit var reservedProfileWord1: SMRVariable

    lateinit var reservedProfileWord2: SMRVariable

    lateinit var reservedProfileWord3: SMRVariable

    lateinit var reservedProfileWord4: SMRVariable

    lateinit var reservedProfileWord5: SMRVariable

    lateinit var reservedProfileWord6: SMRVariable

    lateinit var reservedProfileDWord0: SMRVariable

    /**
     * Entries are appended in a fixed order, with parameterChecksum always last. The result is a
     * new list on each call. No deduplication is done, so a variable held in both a list and a
     * single field appears twice.
     */
    fun getPendingVariables(): ArrayList<SMRVariable> {
        val pendingVariables = ArrayList<SMRVariable>()
        // Returning here skips every lateinit read. Past this point, any property that was never
        // assigned throws UninitializedPropertyAccessException.
        if (!isProfilePending) {
            return pendingVariables
        }

        for (variable in sensorTypeChannels) {
            if (variable.isPending()) {
                pendingVariables.add(variable)
            }
        }
        for (variable in relayPrincipleWorkings) {
            if (variable.isPending()) {
                pendingVariables.add(variable)
            }
        }
        for (variable in relayResetFunction) {
            if (variable.isPending()) {
                pendingVariables.add(variable)
            }
        }
        for (variable in relaySignalMappings) {
            if (variable.isPending()) {
                pendingVariables.add(variable)
            }
        }

        // Signals and cyclic switching functions add their own pending entries. These also count
        // toward the non-empty check that admits the reserved variables.
        for (signal in signals) {
            pendingVariables.addAll(signal.getPendingVariables())
        }

        for (function in cyclicSwitchingFunctions) {
            pendingVariables.addAll(function.getPendingVariables())
        }

        if (analogOutputConfiguration.isPending()) {
            pendingVariables.add(analogOutputConfiguration)
        }
        if (analogOutputLowLimit.isPending()) {
            pendingVariables.add(analogOutputLowLimit)
        }
        if (analogOutputHighLimit.isPending()) {
            pendingVariables.add(analogOutputHighLimit)
        }
        if (relay1ResetFunction.isPending()) {
            pendingVariables.add(relay1ResetFunction)
        }
        if (relay2ResetFunction.isPending()) {
            pendingVariables.add(relay2ResetFunction)
        }
        if (relay3ResetFunction.isPending()) {
            pendingVariables.add(relay3ResetFunction)
        }
        // Reserved variables are only included when something else is pending
        if (pendingVariables.isNotEmpty()) {
            if (reservedProfileBit0.isPending()) {
                pendingVariables.add(reservedProfileBit0)
            }
            if (reservedProfileBit1.isPending()) {
                pendingVariables.add(reservedProfileBit1)
            }
            if (reservedProfileBit2.isPending()) {
                pendingVariables.add(reservedProfileBit2)
            }
            if (reservedProfileBit3.isPending()) {
                pendingVariables.add(reservedProfileBit3)
            }
            if (reservedProfileByte0.isPending()) {
                pendingVariables.add(reservedProfileByte0)
            }
            if (reservedProfileByte1.isPending()) {
                pendingVariables.add(reservedProfileByte1)
            }
            if (reservedProfileByte2.isPending()) {
                pendingVariables.add(reservedProfileByte2)
            }
            if (reservedProfileWord0.isPending()) {
                pendingVariables.add(reservedProfileWord0)
            }
            if (reservedProfileWord1.isPending()) {
                pendingVariables.add(reservedProfileWord1)
            }
            if (reservedProfileWord2.isPending()) {
                pendingVariables.add(reservedProfileWord2)
            }
            if (reservedProfileWord3.isPending()) {
                pendingVariables.add(reservedProfileWord3)
            }
            if (reservedProfileWord4.isPending()) {
                pendingVariables.add(reservedProfileWord4)
            }
            if (reservedProfileWord5.isPending()) {
                pendingVariables.add(reservedProfileWord5)
            }
            if (reservedProfileWord6.isPending()) {
                pendingVariables.add(reservedProfileWord6)
            }
            if (reservedProfileDWord0.isPending()) {
                pendingVariables.add(reservedProfileDWord0)
            }
        }
        // Checked after the reserved block, so a pending checksum alone never pulls in reserved
        // variables. It is still added when nothing else is pending.
        if (parameterChecksum.isPending()) {
            pendingVariables.add(parameterChecksum)
        }

        return pendingVariables
    }
}
