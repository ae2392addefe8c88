/*
 * Exposes the device's installation settings as editable items and writes edited values back. init
 * gathers the variable groups named in the installation list, and every later method walks only
 * those groups. For simulated equipment it also seeds fixed read values, so the groups can be
 * listed without a device. getInstallations refreshes read values and converts them into EditItem
 * entries. setInstallations turns entries back into raw register bytes and stores them, retrying
 * the whole set once on failure, while the pending-write helpers report or discard unsent writes.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerVariableFetcherComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ModbusHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.EditItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VariableGroup
import com.zenrevo.ecmobile.ecmobileandroid.models.variables.ConfigurationVariablesName
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService

/**
 * Service to handle installations information
 */
class InstallationService {
    /**
     * Holds only groups the descriptor actually contains, in the order of the name list; names
     * without a match are skipped.
     */
    private val installationVarGroups = ArrayList<VariableGroup>()

    private val deviceService: DeviceService = DaggerDeviceComponent.create().deviceService
    private val variableFetcherService: VariableFetcherService = DaggerVariableFetcherComponent.create().variableFetcherService

    /**
     * True while one retry of setInstallations is still allowed. It is cleared during that retry
     * and set back once a call finishes.
     */
    private var retryStoreInstallation = true

    init {
        val equipment = deviceService.equipment
        val varGroupNames = ConfigurationVariablesName.installationVariableGroupNames
        for (varGroupName in varGroupNames) {
            val varGroup = equipment.xmlDescriptor.getVariableGroupWithCanonicalName(varGroupName)
            if (varGroup != null) {
                installationVarGroups.add(varGroup)
            }
        }
        if (equipment.isSimulated) {
            initSimulatedDevice()
        }
    }

    /**
     * Gives each seeded variable a raw value, its display string and a visible state. The CT, VT
     * and network-type groups and their variables must exist, and a missing one throws. The
     * neutral CT group is optional.
     */
    private fun initSimulatedDevice() {

        var varGroup: VariableGroup?
        var variable: Variable

        val equipment = deviceService.equipment
        // CT Installation
        varGroup = equipment.xmlDescriptor.getVariableGroupWithCanonicalName(ConfigurationVariablesName.CT_VAR_GROUP)!!
        variable = varGroup.getVariableWithCanonicalName(ConfigurationVariablesName.CT_NUMERATOR_VARIABLE)!!
        variable.readRawValue = byteArrayOf(0,0,0,1)
        variable.readValueAsString = "1"
        variable.setShouldShow()

        variable = varGroup.getVariableWithCanonicalName(ConfigurationVariablesName.CT_DENOMINATOR_VARIABLE)!!
        variable.readRawValue = byteArrayOf(0,0,0,1)
        variable.readValueAsString = "1"
        variable.setShouldShow()

        // VT Installation
        varGroup = equipment.xmlDescriptor.getVariableGroupWithCanonicalName(ConfigurationVariablesName.VT_VAR_GROUP)!!
        variable = varGroup.getVariableWithCanonicalName(ConfigurationVariablesName.VT_NUMERATOR_VARIABLE)!!
        variable.readRawValue = byteArrayOf(0,0,0,1)
        variable.readValueAsString = "1"
        variable.setShouldShow()

        variable = varGroup.getVariableWithCanonicalName(ConfigurationVariablesName.VT_DENOMINATOR_VARIABLE)!!
        variable.readRawValue = byteArrayOf(0,0,0,1)
        variable.readValueAsString = "1"
        variable.setShouldShow()

        // Neutral CT Installation
        varGroup = equipment.xmlDescriptor.getVariableGroupWithCanonicalName(ConfigurationVariablesName.CT_N_VAR_GROUP)
        if (varGroup != null) {
            variable = varGroup.getVariableWithCanonicalName(ConfigurationVariablesName.CT_N_NUMERATOR_VARIABLE)!!
            variable.readRawValue = byteArrayOf(0,0,0,1)
            variable.readValueAsString = "1"
            variable.setShouldShow()

            variable = varGroup.getVariableWithCanonicalName(ConfigurationVariablesName.CT_N_DENOMINATOR_VARIABLE)!!
            variable.readRawValue = byteArrayOf(0,0,0,1)
            variable.readValueAsString = "1"
            variable.setShouldShow()
        }

        // Network Type Selection
        varGroup = equipment.xmlDescriptor.getVariableGroupWithCanonicalName(ConfigurationVariablesName.TYPE_OF_NETWORK_VAR_GROUP)!!
        variable = varGroup.getVariableWithCanonicalName(ConfigurationVariablesName.TYPE_OF_NETWORK_VARIABLE)!!
        variable.readRawValue = byteArrayOf(0,1)
        variable.readValueAsString = "3 phase-4 wires network+3CTs"
        variable.setShouldShow()
    }

    /**
     * Stops at the first variable with a pending write. Simulated equipment always reports no
     * changes.
     */
    fun areThereChangesToStore(): Boolean {
        if (deviceService.equipment.isSimulated) {
            return false
        }
        for (varGroup in installationVarGroups) {
            for (certVar in varGroup.variables) {
                if (certVar.writeValuePending) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only pending variables are touched, and their read values stay as they are. On simulated
     * equipment nothing is cleared.
     */
    fun resetPendingVariables() {
        if (deviceService.equipment.isSimulated) {
            return
        }
        for (varGroup in installationVarGroups) {
            for (certVariable in varGroup.variables) {
                if (certVariable.writeValuePending) {
                    certVariable.writeRawValue = null
                    certVariable.writeValueAsString = null
                    certVariable.writeValuePending = false
                }
            }
        }
    }

    fun getInstallations(): ArrayList<EditItem> {

        val installations = ArrayList<EditItem>()

        if (!deviceService.equipment.isSimulated) {
            // For a real device, values are refreshed first, so variables hold current read
            // values where the read succeeds.
            variableFetcherService.updateVariableGroups(installationVarGroups, VariableFetcherService.Options.initialFetching(), false)
        }

        for (varGroup in installationVarGroups) {
            for (certVar in varGroup.variables) {
                // A variable left without a read value is not listed, so it is neither shown nor
                // written.
                val readValue = certVar.readValueAsString ?: continue
                // Choices come from enumerator labels, flattened in enumerator order. String
                // ranges are used only when there are no enumerators, and a variable with neither
                // becomes a free-value item.
                val values = ArrayList<String>()
                if (certVar.enumerators.isNotEmpty()) {
                    for (enumerator in certVar.enumerators) {
                        values.addAll(enumerator.labels)
                    }
                } else if (certVar.stringRanges.isNotEmpty()) {
                    values.addAll(certVar.stringRanges)
                }
                installations.add(object : EditItem() {
                    init {
                        id = certVar.canonicalName
                        valueLabel = certVar.name
                        // 2 = selection from a list, 3 = free value
                        type = if (values.isNotEmpty()) 2 else 3
                        this.values = values
                        value = readValue
                        minValue = "1"
                        // The cap is chosen by the variable's display name, compared without case,
                        // not by its canonical name. Every other item is capped at 20000.
                        maxValue = if (certVar.name.equals(ConfigurationVariablesName.VT_DENOMINATOR_VAR, ignoreCase = true)) {
                            "999"
                        } else {
                            "20000"
                        }
                    }
                })
            }
        }

        return installations
    }

    /**
     * Returns true only when every matched variable was stored. Each item is matched to a variable
     * by canonical name within each group, and items with no match are ignored. A failure does not
     * stop the loop, so the remaining variables are still attempted.
     */
    fun setInstallations(installations: ArrayList<EditItem>): Boolean {
        var errorDeleting = false
        for (varGroup in installationVarGroups) {
            for (item in installations) {
                val variable = varGroup.variables.firstOrNull { it.canonicalName == item.id }
                if (variable != null) {
                    val writeValue: ByteArray
                    if (item.type != 2) {
                        // Free values are parsed as decimal integers, so a non-numeric value
                        // throws NumberFormatException.
                        writeValue = ModbusHelper.intToByteArrayInvertedForModbus(item.value!!.toInt(), variable.registerLength)
                    } else {
                        // Maps the chosen label to the integer written. With string ranges, the
                        // zero-based position is used, or -1 if the label is absent. With one
                        // enumerator, the index is offset by 1, so its second label gives 2 and an
                        // absent label gives 0. With several enumerators, the matching
                        // enumerator's value is used, the last match winning and 0 if none match.
                        // Otherwise the label itself is parsed.
                        val localIndex: Int = when {
                            variable.stringRanges.size > 0 -> variable.stringRanges.indexOf(item.value)
                            variable.enumerators.size == 1 -> variable.enumerators[0].labels.indexOf(item.value) + 1
                            variable.enumerators.size > 1 -> {
                                var tmp = 0
                                for (enumerator in variable.enumerators) {
                                    for (label in enumerator.labels) {
                                        if (label == item.value) {
                                            tmp = enumerator.value
                                            break
                                        }
                                    }
                                }
                                tmp
                            }
                            else -> {
                                item.value!!.toInt()
                            }
                        }
                        writeValue = ModbusHelper.intToByteArrayInvertedForModbus(localIndex, variable.registerLength)
                    }
                    // The read string is updated before the store is attempted, so the shown value
                    // changes even if storing fails.
                    variable.readValueAsString = item.value
                    variable.writeRawValue = writeValue
                    variable.writeValueAsString = item.value
                    variable.writeValuePending = true

                    // 3 = value stored successfully
                    val txResult = variableFetcherService.storeVariableValues(variable, false, false)
                    // A missing result also counts as a failure.
                    if (txResult == null || txResult.txResult != 3) {
                        errorDeleting = true
                    }
                }
            }
        }
        // On the first failure, the flag is cleared and every item is written again, including
        // ones already stored. The nested call ends by restoring the flag, so a later call may
        // retry again, and the nested call's outcome becomes this call's result.
        if (errorDeleting && retryStoreInstallation) {
            retryStoreInstallation = false
            return setInstallations(installations)
        } else {
            retryStoreInstallation = true
        }
        return !errorDeleting
    }
}
