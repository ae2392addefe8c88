/*
 * Turns the Modbus RTU and Modbus TCP/IP variable groups of the equipment's configuration page
 * into editable items, and writes edited items back to the device. The constructor resolves both
 * groups and their variables once, and holds them in two lists of shared Variable objects. The
 * getModbus methods refresh those objects through rule evaluation and fetching, then build
 * EditItem lists from them. setValue encodes each edited item into raw bytes and marks a variable
 * pending only when the bytes differ from the last read, then hands the whole list to
 * submitNewValues. For simulated equipment the device is never contacted: values are seeded once
 * at construction, and stores report result code 3 without sending anything.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m

import android.content.Context

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerRuleEvaluatorComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerVariableFetcherComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.EditItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Page
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VariableGroup
import com.zenrevo.ecmobile.ecmobileandroid.models.variables.ConfigurationVariablesName
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.StoreResult
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.RuleEvaluatorService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService

/**
 * Each instance takes its three services from freshly created Dagger components, so it does not
 * share component instances with other callers.
 */
class CommunicationService() {
    private val deviceService: DeviceService
    private val variableFetcherService: VariableFetcherService
    private val ruleEvaluatorService: RuleEvaluatorService
    /**
     * Fixed-order lists of address, baud rate and parity for RTU, and of DHCP, IP address, mask,
     * gateway and port for TCP/IP. Entries are null when the group or the variable is absent from
     * the descriptor.
     */
    private val variablesModbusRtu: ArrayList<Variable?>
    private val variablesModbusTcpIp: ArrayList<Variable?>
    private var configurationPage: Page?
    private var variableGroupTcpIp: VariableGroup?
    private var variableGroupRtu: VariableGroup?
    private var isDHCPEnabled: Boolean
    init {
        deviceService = DaggerDeviceComponent.create().deviceService
        variableFetcherService =
            DaggerVariableFetcherComponent.create().variableFetcherService
        ruleEvaluatorService =
            DaggerRuleEvaluatorComponent.create().ruleEvaluatorService
        variablesModbusRtu = ArrayList<Variable?>()
        variablesModbusTcpIp = ArrayList<Variable?>()
        configurationPage = null
        variableGroupTcpIp = null
        variableGroupRtu = null
        isDHCPEnabled = false
        // The steps below run in a required order: the page must be resolved before its groups,
        // and the groups before the list builders read them. The simulated values come last so
        // they land on the same Variable objects that the lists already hold.
        val equipment = deviceService.equipment
        val xmlDescriptor = equipment.xmlDescriptor

        configurationPage =
            xmlDescriptor.getPageWithCanonicalName(ConfigurationVariablesName.NAME_CONFIGURATION_PAGE)
        variableGroupTcpIp = configurationPage?.getVariableGroupWithCanonicalName(
            ConfigurationVariablesName.NAME_MODBUS_TCP_IP_VARGROUP
        )
        variableGroupRtu = configurationPage?.getVariableGroupWithCanonicalName(
            ConfigurationVariablesName.NAME_MODBUS_RTU_VARGROUP
        )
        initTcpIpVariables()
        initRtuVariables()
        if (equipment.isSimulated) {
            initSimulatedDevice()
        }
    }

    /**
     * Seeds fixed read values and visibility on one group only, chosen by isEthernet, so the
     * getModbus filters accept them without a device read. The !! operators throw a
     * NullPointerException if the chosen group or any listed variable is missing from the
     * descriptor.
     */
    private fun initSimulatedDevice() {
        if (deviceService.equipment.isEthernet) {
            variableGroupTcpIp!!.shouldShow = true
            val dhcp =
                variableGroupTcpIp?.getVariableWithID(ConfigurationVariablesName.ID_MODBUS_TCP_IP_DHCP)
            // The DHCP string is "Disabled", which does not match "Enable" in updateTcpVariables.
            // That method is not called in simulation anyway, so the address fields stay enabled.
            dhcp!!.readRawValue = byteArrayOf(0, 0)
            dhcp.readValueAsString = "Disabled"
            dhcp.setShouldShow()
            val ipAddress =
                variableGroupTcpIp?.getVariableWithID(ConfigurationVariablesName.ID_MODBUS_TCP_IP_IPADDRESS)
            ipAddress!!.readRawValue = byteArrayOf(192.toByte(), 168.toByte(), 1, 1)
            ipAddress.readValueAsString = ""
            ipAddress.setShouldShow()
            val mask =
                variableGroupTcpIp?.getVariableWithID(ConfigurationVariablesName.ID_MODBUS_TCP_IP_MASK)
            mask!!.readRawValue =
                byteArrayOf(255.toByte(), 255.toByte(), 255.toByte(), 0)
            mask.readValueAsString = ""
            mask.setShouldShow()
            val gateway =
                variableGroupTcpIp?.getVariableWithID(ConfigurationVariablesName.ID_MODBUS_TCP_IP_GATEWAY)
            gateway!!.readRawValue = byteArrayOf(192.toByte(), 168.toByte(), 0, 0)
            gateway.readValueAsString = ""
            gateway.setShouldShow()
            val port =
                variableGroupTcpIp?.getVariableWithID(ConfigurationVariablesName.ID_MODBUS_TCP_IP_PORT)
            // Port and baud rate get an empty raw value. setValues then compares encoded bytes
            // against this zero-length array, so a non-empty encoding fails the size check and is
            // never marked pending.
            port!!.readRawValue = byteArrayOf()
            port.readValueAsString = "1025"
            port.setShouldShow()
        } else {
            variableGroupRtu!!.shouldShow = true
            val address =
                variableGroupRtu?.getVariableWithID(ConfigurationVariablesName.ID_MODBUS_RTU_ADDRESS)
            address!!.readRawValue =
                byteArrayOf(0, 147.toByte())
            address.readValueAsString = "147"
            address.setShouldShow()
            val baudrate =
                variableGroupRtu?.getVariableWithID(ConfigurationVariablesName.ID_MODBUS_RTU_BAUDE_RATE)
            baudrate!!.readRawValue = byteArrayOf()
            baudrate.readValueAsString = "9600"
            baudrate.setShouldShow()
            val paritymode =
                variableGroupRtu?.getVariableWithID(ConfigurationVariablesName.ID_MODBUS_RTU_PARITY)
            paritymode!!.readRawValue =
                byteArrayOf(0, 1)
            paritymode.readValueAsString = "Even"
            paritymode.setShouldShow()
        }
    }

    /**
     * Adds in a fixed order, and getModbusRtu emits its items in the same order. A missing group
     * or variable adds a null, which getModbusRtu skips but submitNewValues does not tolerate.
     */
    private fun initRtuVariables() {
        variablesModbusRtu.add(variableGroupRtu?.getVariableWithID(ConfigurationVariablesName.ID_MODBUS_RTU_ADDRESS))
        variablesModbusRtu.add(variableGroupRtu?.getVariableWithID(ConfigurationVariablesName.ID_MODBUS_RTU_BAUDE_RATE))
        variablesModbusRtu.add(variableGroupRtu?.getVariableWithID(ConfigurationVariablesName.ID_MODBUS_RTU_PARITY))
    }

    private fun initTcpIpVariables() {
        variablesModbusTcpIp.add(variableGroupTcpIp?.getVariableWithID(ConfigurationVariablesName.ID_MODBUS_TCP_IP_DHCP))
        variablesModbusTcpIp.add(variableGroupTcpIp?.getVariableWithID(ConfigurationVariablesName.ID_MODBUS_TCP_IP_IPADDRESS))
        variablesModbusTcpIp.add(variableGroupTcpIp?.getVariableWithID(ConfigurationVariablesName.ID_MODBUS_TCP_IP_MASK))
        variablesModbusTcpIp.add(variableGroupTcpIp?.getVariableWithID(ConfigurationVariablesName.ID_MODBUS_TCP_IP_GATEWAY))
        variablesModbusTcpIp.add(
            variableGroupTcpIp?.getVariableWithID(
                ConfigurationVariablesName.ID_MODBUS_TCP_IP_PORT
            )
        )
    }

    /**
     * On real equipment, rules are evaluated before fetching so that visibility is current for the
     * filter below. A null context leaves every title and valueLabel null.
     */
    fun getModbusRtu(context: Context?): ArrayList<EditItem> {
        if (!deviceService.equipment.isSimulated) {
            ruleEvaluatorService.updateVariables(
                variablesModbusRtu,
                RuleEvaluatorService.Options.initialEvaluation(),
                false
            )
            variableFetcherService.updateVariables(
                variablesModbusRtu,
                VariableFetcherService.Options.initialFetching(),
                false
            )
        }
        var rtuInfo = ArrayList<EditItem>()

        for (item in variablesModbusRtu) {
            // Only variables that are visible, read without error and hold a valid value become
            // items. A failed fetch therefore drops that row instead of showing stale data.
            if (item != null && item.shouldShow && item.readValueValid && !item.readValueError) {
                if (item.id == ConfigurationVariablesName.ID_MODBUS_RTU_ADDRESS) {
                    rtuInfo.add(object : EditItem() {
                        init {
                            id = ConfigurationVariablesName.ID_MODBUS_RTU_ADDRESS
                            type = 3
                            title =
                                context?.getString(R.string.m4m_configuration_communication_address)
                            valueLabel =
                                context?.getString(R.string.m4m_configuration_communication_address)
                            value = item.readValueAsString
                            step = item.rangeStep
                            // The range bounds are truncated to whole numbers and shown as text,
                            // so a range of 1.0 to 247.0 yields "1" and "247".
                            minValue = item.rangeStart.toInt().toString()
                            maxValue = item.rangeStop.toInt().toString()
                        }
                    })
                } else if (item.id == ConfigurationVariablesName.ID_MODBUS_RTU_BAUDE_RATE) {
                    rtuInfo.add(object : EditItem() {
                        init {
                            id = ConfigurationVariablesName.ID_MODBUS_RTU_BAUDE_RATE
                            type = 2
                            title =
                                context?.getString(R.string.m4m_configuration_communication_baudrate)
                            valueLabel =
                                context?.getString(R.string.m4m_configuration_communication_baudrate)
                            value = item.readValueAsString
                            var stringValues = ArrayList<String>()
                            // The baud choices come from the enumerators' values rather than from
                            // stringRanges. setValuesRtu still encodes this item by its index in
                            // item.values when the variable has stringRanges, and by its text
                            // otherwise.
                            item.enumerators.forEach {
                                stringValues.add(it.value.toString())
                            }
                            values.addAll(stringValues)
                        }
                    })
                } else if (item.id == ConfigurationVariablesName.ID_MODBUS_RTU_PARITY) {
                    rtuInfo.add(object : EditItem() {
                        init {
                            id = ConfigurationVariablesName.ID_MODBUS_RTU_PARITY
                            type = 2
                            title =
                                context?.getString(R.string.m4m_configuration_communication_parity)
                            valueLabel =
                                context?.getString(R.string.m4m_configuration_communication_parity)
                            value = item.readValueAsString
                            values.addAll(item.stringRanges)
                        }
                    })
                }
            }
        }
        return rtuInfo
    }

    /**
     * The return value is whatever updateTcpVariables returns, and getModbusTcpIp uses that same
     * value as its error flag. Calling this triggers a full TCP/IP refresh on real equipment.
     */
    fun isError(): Boolean {
        return if (deviceService.equipment.isSimulated) {
            false
        } else {
            updateTcpVariables()
        }
    }

    /**
     * Refreshes first, so isDHCPEnabled and the read values are current before any item is built.
     * The address, mask, gateway and port items are disabled when the refresh reported an error or
     * DHCP is on, while the DHCP choice itself stays editable.
     */
    fun getModbusTcpIp(context: Context?): ArrayList<EditItem> {
        var rtuInfo = ArrayList<EditItem>()
        var isError = false
        isError = if (deviceService.equipment.isSimulated) {
            false
        } else {
            updateTcpVariables()
        }
        for (item in variablesModbusTcpIp) {
            if (item != null && item.shouldShow && item.readValueValid && !item.readValueError) {
                if (item.id == ConfigurationVariablesName.ID_MODBUS_TCP_IP_DHCP) {
                    rtuInfo.add(object : EditItem() {
                        init {
                            id = ConfigurationVariablesName.ID_MODBUS_TCP_IP_DHCP
                            title = context?.getString(R.string.m4m_configuration_communication_dhcp)
                            valueLabel =
                                context?.getString(R.string.m4m_configuration_communication_dhcp)
                            type = 2
                            value = item.readValueAsString
                            values.addAll(item.stringRanges)
                        }
                    })
                } else if (item.id == ConfigurationVariablesName.ID_MODBUS_TCP_IP_IPADDRESS) {
                    rtuInfo.add(object : EditItem() {
                        init {
                            id = ConfigurationVariablesName.ID_MODBUS_TCP_IP_IPADDRESS
                            title =
                                context?.getString(R.string.m4m_configuration_communication_ipaddress)
                            valueLabel =
                                context?.getString(R.string.m4m_configuration_communication_ipaddress)
                            value = item.readValueAsString
                            type = 1
                            enabled = !isError && !isDHCPEnabled
                            ipAddress = true
                        }
                    })
                } else if (item.id == ConfigurationVariablesName.ID_MODBUS_TCP_IP_MASK) {
                    rtuInfo.add(object : EditItem() {
                        init {
                            id = ConfigurationVariablesName.ID_MODBUS_TCP_IP_MASK
                            title = context?.getString(R.string.m4m_configuration_communication_mask)
                            valueLabel =
                                context?.getString(R.string.m4m_configuration_communication_mask)
                            value = item.readValueAsString
                            type = 1
                            ipAddress = true
                            enabled = !isError && !isDHCPEnabled
                        }
                    })
                } else if (item.id == ConfigurationVariablesName.ID_MODBUS_TCP_IP_GATEWAY) {
                    rtuInfo.add(object : EditItem() {
                        init {
                            id = ConfigurationVariablesName.ID_MODBUS_TCP_IP_GATEWAY
                            title =
                                context?.getString(R.string.m4m_configuration_communication_gateway)
                            valueLabel =
                                context?.getString(R.string.m4m_configuration_communication_gateway)
                            value = item.readValueAsString
                            type = 1
                            ipAddress = true
                            enabled = !isError && !isDHCPEnabled
                        }
                    })
                } else if (item.id == ConfigurationVariablesName.ID_MODBUS_TCP_IP_PORT) {
                    rtuInfo.add(object : EditItem() {
                        init {
                            id = ConfigurationVariablesName.ID_MODBUS_TCP_IP_PORT
                            title = context?.getString(R.string.m4m_configuration_communication_port)
                            valueLabel =
                                context?.getString(R.string.m4m_configuration_communication_port)
                            value = item.readValueAsString
                            type = 1
                            numeric = true
                            enabled = !isError && !isDHCPEnabled
                        }
                    })
                }
            }
        }
        return rtuInfo
    }

    /**
     * The edited item is matched to its variable by id. An item whose id is null, or unknown to
     * the TCP/IP group, is skipped without effect.
     */
    private fun setValuesTcpIp(dataset: ArrayList<EditItem>): Boolean {
        var isWriteValue = false
        for (item in dataset) {
            val variable = variableGroupTcpIp?.let { group ->
                item.id?.let { id ->
                    group.getVariableWithID(id)
                }
            }

            if (variable != null) {
                var rawData: ByteArray? = null

                // Enumerated values are stored as the position of the chosen text in item.values,
                // written to byte 1 of a zeroed buffer of registerLength * 2 bytes. For example,
                // with values ["Disable", "Enable"] and value "Enable", registerLength 1 gives [0,
                // 1]. If no entry matches, the buffer stays all zeros.
                if (variable.stringRanges.isNotEmpty()) {
                    rawData = ByteArray(variable.registerLength * 2)
                    for ((index, valueRange) in item.values.withIndex()) {
                        if (valueRange == item.value) {
                            rawData[1] = index.toByte()
                            break
                        }
                    }
                } else if (variable.id == ConfigurationVariablesName.ID_MODBUS_TCP_IP_IPADDRESS || variable.id == ConfigurationVariablesName.ID_MODBUS_TCP_IP_MASK || variable.id == ConfigurationVariablesName.ID_MODBUS_TCP_IP_GATEWAY) {
                    val parts = item.value!!.split(".")
                    if (parts.size == 4) {
                        rawData = ByteArray(variable.registerLength * 2)
                        rawData[0] = ConverterHelper.stringToByteArray(parts[0], 1)!![0]
                        rawData[1] = ConverterHelper.stringToByteArray(parts[1], 1)!![0]
                        rawData[2] = ConverterHelper.stringToByteArray(parts[2], 1)!![0]
                        rawData[3] = ConverterHelper.stringToByteArray(parts[3], 1)!![0]
                    }
                } else {

                    // Every other variable is converted from its text to registerLength * 2 bytes,
                    // and the order of those bytes is then reversed.
                    rawData = ConverterHelper.reverseByteArray(
                        ConverterHelper.stringToByteArray(item.value!!, variable.registerLength * 2))
                }

                // A write is marked only when the encoding has the same length as the last read
                // and differs from it in at least one byte. Unchanged values add no traffic. The
                // !! throws if the variable was never read.
                if (rawData != null && rawData.size == variable.readRawValue!!.size) {
                    var writeToPending = false

                    for (i in rawData.indices) {
                        if (rawData[i] != variable.readRawValue!![i]) {
                            writeToPending = true
                            break
                        }
                    }
                    if (writeToPending) {
                        variable.writeRawValue = rawData
                        variable.writeValueAsString = item.value
                        variable.writeValuePending = true
                    }
                }
            }
        }

        // The whole TCP/IP list is passed on, and submitNewValues picks out the pending entries.
        // The method returns true only for result code 3.
        val result = submitNewValues(variablesModbusTcpIp)
        if (result.txResult == 3) {
            isWriteValue = true
        }
        return isWriteValue
    }

    /**
     * Dispatches on isEthernet, the same flag that chose which group initSimulatedDevice seeded.
     */
    fun setValue(dataset: ArrayList<EditItem>): Boolean {
        if (deviceService.equipment.isEthernet) {
            return setValuesTcpIp(dataset)
        } else {
            return setValuesRtu(dataset)
        }
    }

    /**
     * This mirrors setValuesTcpIp except that there is no dotted-address case. Non-enumerated RTU
     * values always go through the text-to-bytes conversion.
     */
    private fun setValuesRtu(dataset: ArrayList<EditItem>): Boolean {
        var isWriteValue = false
        for (item in dataset) {
            val variable = variableGroupRtu?.let { group ->
                item.id?.let { id ->
                    group.getVariableWithID(id)
                }
            }

            if (variable != null) {
                var rawData: ByteArray? = null

                // As in the TCP/IP path, an enumerated choice becomes its index in byte 1 of a
                // zeroed buffer. For example, parity "Even" at index 1 of item.values gives [0, 1]
                // when registerLength is 1.
                if (variable.stringRanges.isNotEmpty()) {
                    rawData = ByteArray(variable.registerLength * 2)
                    for ((index, valueRange) in item.values.withIndex()) {
                        if (valueRange == item.value) {
                            rawData[1] = index.toByte()
                            break
                        }
                    }
                } else {
                    rawData = ConverterHelper.reverseByteArray(
                        ConverterHelper.stringToByteArray(
                            item.value!!,
                            variable.registerLength * 2
                        )
                    )
                }

                // The same size and byte-by-byte comparison decides whether this variable is
                // marked pending for writing.
                if (rawData != null && rawData.size == variable.readRawValue!!.size) {
                    var writeToPending = false

                    for (i in rawData.indices) {
                        if (rawData[i] != variable.readRawValue!![i]) {
                            writeToPending = true
                            break
                        }
                    }
                    if (writeToPending) {
                        variable.writeRawValue = rawData
                        variable.writeValueAsString = item.value
                        variable.writeValuePending = true
                    }
                }
            }
        }

        // Submits the RTU list. Only result code 3 counts as a successful write.
        val result = submitNewValues(variablesModbusRtu)
        if (result.txResult == 3) {
            isWriteValue = true
        }
        return isWriteValue
    }

    /**
     * DHCP is fetched on its own first, so that isDHCPEnabled is known before the rules are
     * evaluated and the rest of the group is fetched. The DHCP variable is fetched a second time
     * as part of the list.
     */
    fun updateTcpVariables(): Boolean {
        variableGroupTcpIp?.getVariableWithID(ConfigurationVariablesName.ID_MODBUS_TCP_IP_DHCP)
            ?.let {
                variableFetcherService.update(
                    it,
                    VariableFetcherService.Options.initialFetching(),
                    false
                )
                // The comparison ignores case, so "enable" and "ENABLE" both count as enabled. Any
                // other string, including "Enabled", counts as disabled.
                isDHCPEnabled = it.readValueAsString.equals("Enable", true)

                ruleEvaluatorService.updateVariables(
                    variablesModbusTcpIp,
                    RuleEvaluatorService.Options.initialEvaluation(),
                    false
                )
                // Returns the fetch service's Boolean for the whole list, which callers treat as
                // the error flag.
                return variableFetcherService.updateVariables(
                    variablesModbusTcpIp,
                    VariableFetcherService.Options.initialFetching(),
                    false
                )
            }
        // The method returns true when there is no TCP/IP group or no DHCP variable, and it then
        // fetches nothing.
        return true
    }

    /**
     * In simulation, every variable in the list has its write fields cleared and the method
     * reports code 3. The read values are left as they were. Here and in the filter below, a null
     * entry throws through the !! operator.
     */
    private fun submitNewValues(variables: List<Variable?>): StoreResult {
        if (deviceService.equipment.isSimulated) {
            for (v in variables) {
                v!!.writeRawValue = null
                v.writeValueAsString = null
                v.writeValuePending = false
            }
            return StoreResult(3)
        }
        val writeablevariables = ArrayList<Variable>()
        for (v in variables) {
            if (v!!.writeValuePending) {
                writeablevariables.add(v)
            }
        }
        // Only pending variables are stored. When the list has no pending entries, an empty list
        // is still passed to the store.
        val result =
            variableFetcherService.storeVariableValues(writeablevariables, false, true)
        // On code 3 the written variables are fetched again, so their read values reflect what the
        // device now holds before the next getModbus call.
        if (result.txResult == 3) {
            variableFetcherService.updateVariables(
                writeablevariables,
                VariableFetcherService.Options.initialFetching(),
                false
            )
        }
        return result
    }
}
