/*
 * Exports the connected device's settings as an XML file on a background thread, reporting the
 * outcome to a delegate. Before the background work starts, the date/time service's polling
 * scheduler is shut down, and once the delegate has the result it is recreated. The XML holds a
 * device element with the name, slave ID and product type. It then lists every shown exportable
 * page with its variable groups, six collection sections (alarms, complex alarms, tariffs, load
 * profiles, demands, energies) and a check element. Progress goes to the delegate once per shown
 * page and once per collection. Raw variable values are written as lists of four-hex-digit
 * registers.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml.m4m

import android.content.Context
import android.os.AsyncTask
import android.util.Xml

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerRuleEvaluatorComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerVariableFetcherComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.m4m.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConfigurationAlarmHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.m4mimportexport.TariffHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ExportSettingsTaskDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.device.Equipment
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Page
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.RegType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VariableGroup
import com.zenrevo.ecmobile.ecmobileandroid.models.variables.ConfigurationVariablesName
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.RuleEvaluatorService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.AlarmService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.CommunicationService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.ConfigurationImportExportService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.DateTimeService
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.ExportHelper

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.io.StringWriter

import org.xmlpull.v1.XmlSerializer

// task to execute the settings export in background
class ExportSettingsTask(private val context: Context,
                         private val delegate: ExportSettingsTaskDelegate)
    : AsyncTask<String, Void, String>() {

    /**
     * Each service comes from a newly created component; the four configuration-side services
     * below each create their own configuration component instance.
     */
    private val deviceService: DeviceService = DaggerDeviceComponent.create().deviceService
    private val variableFetcherService: VariableFetcherService =
        DaggerVariableFetcherComponent.create().variableFetcherService
    private val ruleEvaluatorService: RuleEvaluatorService =
        DaggerRuleEvaluatorComponent.create().ruleEvaluatorService
    /**
     * Used only to stop the polling scheduler before the export and to create it again afterwards.
     */
    private var configurationDateTimeService: DateTimeService =
        DaggerConfigurationComponent.create().dateTimeService
    private var configurationImportExportService: ConfigurationImportExportService =
        DaggerConfigurationComponent.create().importExportService
    private var communicationService: CommunicationService =
        DaggerConfigurationComponent.create().communicationService
    private var alarmService: AlarmService =
        DaggerConfigurationComponent.create().alarmService


    /**
     * params[0] is the file name and params[1] the configuration type, used as the subdirectory
     * name; fewer than two params throws before any file work. Only an IOException inside
     * exportSettingsFile becomes "Failed"; other exceptions, such as a failed !! assertion, are
     * not caught here.
     */
    override fun doInBackground(vararg params: String): String {
        if (exportSettingsFile(params[0], context, params[1])) {
            return "Success"
        }
        return "Failed"
    }

    /**
     * Runs on the main thread before doInBackground, so no polling requests are scheduled while
     * the export reads the device.
     */
    override fun onPreExecute() {
        configurationDateTimeService.shutdownSchedulerPollingRequest()
    }

    /**
     * Runs on the main thread with the "Success" or "Failed" string. The delegate is told first,
     * then polling is restarted; AsyncTask does not call this method if the task was cancelled.
     */
    override fun onPostExecute(result: String) {
        delegate.onExportComplete(result)
        configurationDateTimeService.createSchedulerForPollingRequest()
    }

    // create and export the settings file
    private fun exportSettingsFile(fileName: String,
                                   context: Context,
                                   configurationType: String): Boolean {
        // The file lives at filesDir/configurationType/fileName, e.g. type "cfg" and name "a.xml"
        // give files/cfg/a.xml. Any IOException in this block, including from addAllPages, turns
        // the result into false.
        try {
            val fileDir = File(context.filesDir, configurationType)
            // The result of mkdirs is not checked; if the directory still does not exist, creating
            // the file or opening the stream throws an IOException and the method returns false.
            if (!fileDir.exists()) {
                fileDir.mkdirs()
            }
            val outputFile = File(fileDir, fileName)
            // create file
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }
            // FileOutputStream opens in overwrite mode, so an existing settings file with the same
            // name is truncated rather than appended to.
            val fileOutputStream = FileOutputStream(outputFile)
            val outputStreamWriter = OutputStreamWriter(fileOutputStream)
            // The finally block closes the writer, and with it the file stream, even when
            // serialization throws; the outer catch then handles the exception.
            try {
            val serializer: XmlSerializer = Xml.newSerializer()
            serializer.setOutput(outputStreamWriter)

            // A null standalone argument leaves the standalone attribute out of the declaration.
            // The explicit "\n" text nodes put line breaks after the declaration and the opening
            // device tag.
            serializer.startDocument("UTF-8", null) // <?xml version="1.0" encoding="UTF-8"
            serializer.text("\n")
            serializer.startTag(null, "device")
            serializer.text("\n")
            // add device name to the settings file
            ExportHelper.addName(serializer, getDeviceName(deviceService.equipment))
            // add device slaveID to the settings file
            ExportHelper.addDeviceID(serializer, deviceService.equipment.slaveId.toString())
            // add the product type ID to the settings file
            ExportHelper.addProductTypeID(serializer, deviceService.equipment.productTypeID
                .toString())
            // add all pages to the settings file
            addAllPages(serializer)

            // add check to the settings file
            ExportHelper.addCheck(serializer)
            // endDocument closes any tags still open, and flush pushes the serializer's buffered
            // output into the writer before it is closed in the finally block.
            serializer.endTag(null, "device")
            serializer.endDocument()
            serializer.flush()
            outputStreamWriter.write(StringWriter().toString())
            } finally {
                outputStreamWriter.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Writes every shown page, then the six collections, in a fixed order that the progress
     * numbers follow.
     */
    private fun addAllPages(serializer: XmlSerializer) {
        // update pages state : evaluation of rules in order to know variables to export
        ruleEvaluatorService.updatePages(
            getExportablePages(),
            RuleEvaluatorService.Options.initialEvaluation(),
            false
        )
        // The list is built again after the rule evaluation, so the shouldShow flags read below
        // reflect the updated page state.
        val pages = getExportablePages()
        // The six extra elements are the collection steps reported after the pages (alarms,
        // complex alarms, tariffs, load profiles, demands, energies). Only shown pages are
        // counted, matching pageIndex.
        val numberOfElements = pages.count { it.shouldShow } + 6
        try {
            // Counts only shown pages, giving 1-based progress. Example: with 5 of 8 pages shown,
            // numberOfElements is 11, pages report 1 to 5 and the collections 6 to 11.
            var pageIndex = 0
            for (page in pages) {
                // if page shall not be shown continue
                if (!page.shouldShow) {
                    continue
                }

                // update indexPage
                pageIndex++
                delegate.onPageChanged(
                        page.name,
                        pageIndex,
                        numberOfElements)
                // Each page element holds its groups and then its ID; addID gets 2 for pages, 3
                // for groups and 4 for variables.
                ExportHelper.addStartTagPage(serializer, page.name)
                for (pageVariableGroup in page.variableGroups) {
                    // don't export alarm, complex alarm and tariff groups
                    if (pageVariableGroup.canonicalName == ConfigurationAlarmHelper.NAME_ALARM_VARGROUP ||
                        pageVariableGroup.canonicalName == ConfigurationAlarmHelper.NAME_COMPLEX_ALARM_VARGROUP ||
                        pageVariableGroup.canonicalName == TariffHelper.NAME_TARIFF_VAR_GROUP) {
                        continue
                    }

                    // don't export hidden groups
                    if (!pageVariableGroup.shouldShow) {
                        continue
                    }
                    // for Ethernet:
                    if (pageVariableGroup.id == "ModbusTCP" && deviceService.equipment.isEthernet){
                        communicationService.updateTcpVariables()
                        ExportHelper.addStartTagVariableGroup(serializer, pageVariableGroup.name)
                        val dhcpVariableValue = pageVariableGroup.getVariableWithID(ConfigurationVariablesName.ID_MODBUS_TCP_IP_DHCP)!!
                        // if Ip Address type is "DHCP", only add ID variable
                        if (dhcpVariableValue.readValueAsString == dhcpVariableValue.stringRanges[1]) {
                            addVariable(serializer, dhcpVariableValue)
                        } else {
                            for (variable in pageVariableGroup.variables) {
                                addVariable(serializer, variable)
                            }
                        }
                        ExportHelper.addID(serializer, pageVariableGroup.id!!, 3)
                        ExportHelper.addEndTagVariableGroup(serializer)
                        continue
                    }
                    // don't export groups set to NONE
                    // except the ModbusRTU group, which is exported when communication is Serial
                    if (pageVariableGroup.export == "NONE" &&
                        !(pageVariableGroup.id == "ModbusRTU" && !deviceService.equipment.isEthernet)){
                        continue
                    }
                    // Values are fetched from the device right before the group is written, so the
                    // file holds current readings; groups skipped above are never fetched.
                    variableFetcherService.update(
                        pageVariableGroup,
                        VariableFetcherService.Options.initialFetching(),
                        false
                    )
                    ExportHelper.addStartTagVariableGroup(serializer, pageVariableGroup.name)
                    // addVariable applies its own filters, so a group element can be written with
                    // no variable elements in it.
                    for (variable in pageVariableGroup.variables) {
                        addVariable(serializer, variable)
                    }
                    ExportHelper.addID(serializer, pageVariableGroup.id!!, 3)
                    ExportHelper.addEndTagVariableGroup(serializer)
                }
                // A page whose id is null throws here, after its groups have already been
                // serialized.
                ExportHelper.addID(serializer, page.id!!, 2)
                ExportHelper.addEndTagPage(serializer)
            }
            // Progress for a collection is reported even when its method writes nothing, e.g.
            // alarms on simulated equipment or a collection whose export object is null.
            delegate.onPageChanged(
                    "Alarms Collection",
                    pageIndex + 1,
                    numberOfElements)
            addM4MAlarms(serializer) // Alarms collection (common to all alarms fields)
            delegate.onPageChanged(
                    "Complex Alarms Collection",
                    pageIndex + 2,
                    numberOfElements)
            addM4MComplexAlarms(serializer) // Complex Alarms collection (common to all alarms fields)
            delegate.onPageChanged(
                    "Tariffs Collection",
                    pageIndex + 3,
                    numberOfElements)
            addM4MTariff(serializer) // Tariff collection (tree structured in page & groups)
            delegate.onPageChanged(
                    "Load Profiles Collection",
                    pageIndex + 4,
                    numberOfElements)
            addM4MLoadProfile(serializer) // Load Profile collection (common to all channels)
            delegate.onPageChanged(
                    "Demands Collection",
                    pageIndex + 5,
                    numberOfElements)
            addM4MDemand(serializer) // Demand collection (common to all channels)
            delegate.onPageChanged(
                    "Energies Collection",
                    pageIndex + 6,
                    numberOfElements)
            addM4MEnergy(serializer) // Energy Collection (common to all channels)

        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }
    }

    private fun addVariable(serializer: XmlSerializer, variable: Variable) {
        // A variable is written only when it is shown, both standard addresses are positive and a
        // raw value exists; e.g. readAddressStd 0 or a null raw value means nothing is written.
        // The alarm item methods apply none of the shown or address checks.
        if (!variable.shouldShow || variable.readAddressStd <= 0 || variable.writeAddressStd <= 0) {
            return
        }
        if (variable.readRawValue != null) {
            ExportHelper.addStartTagVariable(serializer)

            val readAddress = Integer.toString(variable.readAddressStd)
            val writeAddress = Integer.toString(variable.writeAddressStd)
            // Underscores in the register type name are replaced with spaces here, while the alarm
            // item methods write the name unchanged.
            ExportHelper.addVariableNameAddressesRegType(
                serializer, variable.name, readAddress, writeAddress,
                RegType.toString(variable.regType).replace("_", " ")
            )
            val value = variable.readRawValue!!
            addVariableValue(serializer, value)
            val id = variable.id
            // The ID element is optional here, whereas the alarm item methods assert that every
            // variable has an id.
            if (id != null) {
                ExportHelper.addID(serializer, id, 4)
            }
            ExportHelper.addEndTagVariable(serializer)
        }
    }

    /**
     * Written only when the import/export service reports the complex alarm page as available;
     * then exactly four groups follow, with IDs ComplexAlarm1 to ComplexAlarm4, under page ID
     * "ComplexAlarmsCollection".
     */
    private fun addM4MComplexAlarms(serializer: XmlSerializer) {
        val config = configurationImportExportService
        if (!config.isComplexAlarmPageAvailable()) {
            return
        }

        ExportHelper.addStartTagPage(serializer,"Complex Alarms Collection")

        // Export 4 Complex Alarm groups
        for (alarmIndex in 1..4) {
            val alarm = alarmService.getComplexAlarm(alarmIndex)
            ExportHelper.addStartTagVariableGroup(serializer, "Complex Alarm $alarmIndex")
            // Export alarm's parameters
            addComplexAlarmItems(serializer, alarm)
            // add ID and close group
            ExportHelper.addID(serializer,"ComplexAlarm$alarmIndex" , 3)
            ExportHelper.addEndTagVariableGroup(serializer)
        }
        // add ID and close page
        ExportHelper.addID(serializer, "ComplexAlarmsCollection", 2)
        ExportHelper.addEndTagPage(serializer)
    }

    private fun addM4MAlarms(serializer: XmlSerializer) {

        // Simulated equipment gets no alarm collection; otherwise 25 groups are written, with IDs
        // Alarm1 to Alarm25 under page ID "AlarmCollection".
        if (deviceService.equipment.isSimulated) {
            return
        }
        ExportHelper.addStartTagPage(serializer, "Alarms Collection")

        // Export 25 Alarm groups
        for (alarmIndex in 1..25) {
            ExportHelper.addStartTagVariableGroup(serializer, "Alarm $alarmIndex")
            // Logs each alarm index at error level as the export proceeds.
            LogHelper.logE("ExportService", "export Alarm $alarmIndex")
            // Each alarm's group comes from the alarm service by its 1-based index.
            val alarm = alarmService.getAlarmToExport(alarmIndex)
            // Export alarm's parameters
            addAlarmItems(serializer, alarm)
            // add ID and close group
            ExportHelper.addID(serializer,"Alarm$alarmIndex" , 3)
            ExportHelper.addEndTagVariableGroup(serializer)
        }
        // add ID and close page
        ExportHelper.addID(serializer, "AlarmCollection", 2)
        ExportHelper.addEndTagPage(serializer)
    }

    // add simple alarms to settings file
    private fun addAlarmItems(serializer: XmlSerializer, varGroup: VariableGroup) {
        // Only variables with a raw value are written; a written variable without an id throws a
        // NullPointerException, which is not an IOException and so escapes the export's catch
        // blocks.
        for (variable in varGroup.variables) {
            // add variables to the settings file
            if (variable.readRawValue != null) {
                ExportHelper.addStartTagVariable(serializer)
                ExportHelper.addVariableNameAddressesRegType(
                    serializer,
                    variable.name,
                    variable.readAddressStd.toString(),
                    variable.writeAddressStd.toString(),
                    RegType.toString(variable.regType)
                )
                addVariableValue(serializer, variable.readRawValue!!)
                ExportHelper.addID(serializer, variable.id!!, 4)
                ExportHelper.addEndTagVariable(serializer)
            }
        }
    }

    // add complex alarms to settings file
    private fun addComplexAlarmItems(serializer: XmlSerializer, varGroup: VariableGroup) {
        // Every variable is written with no filtering, so a variable lacking a raw value or an id
        // throws a NullPointerException at the !! assertions below.
        for (variable in varGroup.variables) {
            // add all variables in group (enable_alarm, condition..)
            ExportHelper.addStartTagVariable(serializer)
            ExportHelper.addVariableNameAddressesRegType(
                serializer, variable.name,
                variable.readAddressStd.toString(),
                variable.writeAddressStd.toString(),
                RegType.toString(variable.regType)
            )
            addVariableValue(serializer, variable.readRawValue!!)
            ExportHelper.addID(serializer, variable.id!!, 4)
            ExportHelper.addEndTagVariable(serializer)
        }
    }

    // add tariffs onto the settings file
    private fun addM4MTariff(serializer: XmlSerializer) {
        val config = configurationImportExportService
        // With no tariff to export, nothing is written, not even an empty page.
        val tariff = config.tariffsToExport ?: return
        ExportHelper.addStartTagPage(serializer, tariff.name)
        ExportHelper.addStartTagVariableGroup(serializer, tariff.tariffSourceVarGroup.name)
        // Only the first variable of the source group is written; an empty variable list throws
        // here.
        addVariable(serializer, tariff.tariffSourceVarGroup.variables[0])
        ExportHelper.addID(serializer, tariff.tariffSourceVarGroup.id!!, 3)
        ExportHelper.addEndTagVariableGroup(serializer)
        // Day profiles are written only when the day-profile count group exists, and then
        // dayProfiles must be non-null or the !! throws.
        if (tariff.numberDayProfileVarGroup != null) {
            ExportHelper.addStartTagVariableGroup(
                serializer,
                tariff.numberDayProfileVarGroup!!.name
            )
            addVariable(serializer, tariff.numberDayProfileVarGroup!!.variables[0])
            ExportHelper.addID(serializer, tariff.numberDayProfileVarGroup!!.id!!, 3)
            ExportHelper.addEndTagVariableGroup(serializer)
            // Gives each day profile a 1-based suffix: the second profile is named with " 2"
            // appended and its group ID gets "2" appended.
            var index = 0
            for (dayProfile in tariff.dayProfiles!!) {
                index++
                ExportHelper.addStartTagVariableGroup(serializer, dayProfile.name + " " + index)
                for (variable in dayProfile.variables) {
                    addVariable(serializer, variable)
                }
                ExportHelper.addID(serializer, dayProfile.id + index, 3)
                ExportHelper.addEndTagVariableGroup(serializer)
            }
        }
        ExportHelper.addID(serializer, tariff.id, 2)
        ExportHelper.addEndTagPage(serializer)
    }

    private fun addM4MLoadProfile(serializer: XmlSerializer) {
        val config = configurationImportExportService
        // A null load profile export skips the page; otherwise channels must be non-null, and each
        // channel becomes a group whose variables pass through addVariable.
        val loadProfile = config.loadProfilesToExport ?: return
        ExportHelper.addStartTagPage(serializer, loadProfile.name)
        for (channel in loadProfile.channels!!) {
            ExportHelper.addStartTagVariableGroup(serializer, channel.name)
            for (variable in channel.variables) {
                addVariable(serializer, variable)
            }
            ExportHelper.addID(serializer, channel.id!!, 3)
            ExportHelper.addEndTagVariableGroup(serializer)
        }
        ExportHelper.addID(serializer, loadProfile.id, 2)
        ExportHelper.addEndTagPage(serializer)
    }

    private fun addM4MEnergy(serializer: XmlSerializer) {
        val config = configurationImportExportService
        // A null energy export skips the page; the energy info group comes first, then one group
        // per channel, with channels asserted non-null.
        val energy = config.energiesToExport ?: return
        ExportHelper.addStartTagPage(serializer, energy.name)
        ExportHelper.addStartTagVariableGroup(serializer, energy.energyInfoVarGroup.name)
        for (variable in energy.energyInfoVarGroup.variables) {
            addVariable(serializer, variable)
        }
        ExportHelper.addID(serializer, energy.energyInfoVarGroup.id!!, 3)
        ExportHelper.addEndTagVariableGroup(serializer)
        for (channel in energy.energyChannels!!) {
            ExportHelper.addStartTagVariableGroup(serializer, channel.name)
            for (variable in channel.variables) {
                addVariable(serializer, variable)
            }
            ExportHelper.addID(serializer, channel.id!!, 3)
            ExportHelper.addEndTagVariableGroup(serializer)
        }
        ExportHelper.addID(serializer, energy.id, 2)
        ExportHelper.addEndTagPage(serializer)
    }

    private fun addM4MDemand(serializer: XmlSerializer) {
        val config = configurationImportExportService
        // A null demand export skips the page; the demand info group comes first, then one group
        // per channel.
        val demand = config.demandsToExport ?: return
        ExportHelper.addStartTagPage(serializer, demand.name)
        ExportHelper.addStartTagVariableGroup(serializer, demand.demandInfoVarGroup.name)
        for (variable in demand.demandInfoVarGroup.variables) {
            addVariable(serializer, variable)
        }
        ExportHelper.addID(serializer, demand.demandInfoVarGroup.id!!, 3)
        ExportHelper.addEndTagVariableGroup(serializer)
        for (channel in demand.channelsVarGroup) {
            ExportHelper.addStartTagVariableGroup(serializer, channel.name)
            for (variable in channel.variables) {
                addVariable(serializer, variable)
            }
            ExportHelper.addID(serializer, channel.id!!, 3)
            ExportHelper.addEndTagVariableGroup(serializer)
        }
        ExportHelper.addID(serializer, demand.id, 2)
        ExportHelper.addEndTagPage(serializer)
    }

    // write the raw value as a list of 16-bit hex registers, padding an odd last byte with "00"
    private fun addVariableValue(serializer: XmlSerializer, value: ByteArray) {
        try {
            ExportHelper.addStartTagList(serializer)
            // Steps two bytes at a time; masking with 0xff turns signed bytes into 0 to 255.
            // Example: bytes 0x12, 0xAB, 0x05 give registers "12AB" and "0500". An empty array
            // gives an empty list.
            var index = 0
            while (index < value.size) {
                val register = StringBuilder()
                register.append(ConverterHelper.format("%02X", value[index].toInt() and 0xff))
                if (index < value.size - 1) {
                    register.append(ConverterHelper.format("%02X", (value[index + 1].toInt() and 0xff)))
                } else {
                    register.append("00")
                }
                ExportHelper.addLabelValue(serializer, register.toString())
                index += 2
            }
            ExportHelper.addEndTagList(serializer)
        } catch (e: IOException) {
            // Logged and rethrown so the caller's catch still sees the failure.
            e.printStackTrace()
            throw e
        }
    }

    private fun getDeviceName(equipment: Equipment): String {
        // Joins the trip unit type and breaker tag name with a space, then appends " @ " and the
        // literal 3, e.g. "T B @ 3" for type "T" and tag "B".
        return equipment.tripUnitType + " " + equipment.circuitBreaker.cbTagName + " @ " + 3
    }

    /**
     * Keeps descriptor pages with a non-null export attribute, in descriptor order, without
     * checking shouldShow. A new list is built on each call.
     */
    private fun getExportablePages(): List<Page> {
        val pages: MutableList<Page> = ArrayList()
        for (page in deviceService.equipment.xmlDescriptor.pages) {
            // if does not contain a page export tag, continue
            if (page.export == null) {
                continue
            }
            pages.add(page)
        }
        return pages
    }

}
