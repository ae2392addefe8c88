/*
 * Moves device configuration between the connected equipment and a settings XML file, section by
 * section: tariffs, load profiles, energies and demands, plus an availability check for complex
 * alarms. Import starts with setAndParseFileToImport, which parses the file through XMLService and
 * hands its pages to importDelegate. The setImported* methods then write imported values to the
 * device one variable at a time through VariableFetcherService, stopping at the first store whose
 * txResult is not 3. Export goes the other way: each *ToExport getter first calls its is*Available
 * check, then reads live values from the device into fresh VariableGroups. Both directions look
 * variables up in deviceService.equipment.xmlDescriptor, and availability combines that
 * descriptor's groups with the product-type lists in isPageAvailable.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m

import android.content.Context

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerVariableFetcherComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerXMLComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConfigurationAlarmHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.m4mimportexport.DemandHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.m4mimportexport.DemandHelper.demandPageToExport
import com.zenrevo.ecmobile.ecmobileandroid.helpers.m4mimportexport.EnergyHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.m4mimportexport.EnergyHelper.EnergyPageToExport
import com.zenrevo.ecmobile.ecmobileandroid.helpers.m4mimportexport.LoadProfileHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.m4mimportexport.LoadProfileHelper.LoadProfilePageToExport
import com.zenrevo.ecmobile.ecmobileandroid.helpers.m4mimportexport.TariffHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.m4mimportexport.TariffHelper.TariffPageToExport
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ImportSettingsTaskDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Page
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VariableGroup
import com.zenrevo.ecmobile.ecmobileandroid.models.variables.ConfigurationVariablesName
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.StoreResult
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLService
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.m4m.ImportSettingsTask

import java.io.File

/**
 * Apart from importDelegate and the file reference, keeps no section state between calls. Every
 * getter and setImported* method looks its variables up again in the current equipment descriptor,
 * so each call works on whichever equipment deviceService holds at that moment.
 */
class ConfigurationImportExportService {

    /**
     * Resolved once, at construction, from freshly created Dagger components. Every device read
     * and write in this class goes through variableFetcherService, and every variable lookup goes
     * through deviceService.equipment.
     */
    private val deviceService: DeviceService = DaggerDeviceComponent.create().deviceService
    private val xmlService: XMLService = DaggerXMLComponent.create().xmlService
    private val variableFetcherService: VariableFetcherService = DaggerVariableFetcherComponent.create().variableFetcherService

    /**
     * Optional listener for import. When it is null the pages are still parsed and the parse still
     * reports success, but nobody is handed the pages.
     */
    var importDelegate: ImportSettingsTaskDelegate? = null
    var importSettingsTask: ImportSettingsTask? = null
    private var fileToImport: File? = null

    /**
     * Parses the chosen file and accepts it only when it belongs to the connected equipment.
     * Returns true after passing the parsed pages to importDelegate, and false if parsing fails or
     * the IDs do not match. The file is remembered in fileToImport before either check runs.
     */
    fun setAndParseFileToImport(file: File):Boolean {
        this.fileToImport = file
        // The && order matters: checkIdSettingsFile reads settingsFileDescriptor, so it runs only
        // after parseAndResolveXmlFile has returned true. If the parse fails, the ID check is
        // skipped.
        return if(this.xmlService.parseAndResolveXmlFile(file, true) && this.checkIdSettingsFile()){
            // The delegate receives every page of the parsed descriptor, and the pages that get
            // imported are chosen outside this method.
            this.importDelegate?.showAvailablePages(this.xmlService.settingsFileDescriptor!!.pages)
            true
        }else{
            false
        }
    }

    // region fake test setImportedFile
    fun setAndParseFileToImport(context: Context, file: File?):Boolean {
        // This overload reads the bundled asset M4M_imported_test.xml through the context's
        // AssetManager instead of a file. After a successful parse it goes straight to the
        // delegate without calling checkIdSettingsFile. An asset that cannot be opened makes open
        // throw an IOException, which is not caught here.
        val inputStream = context.assets.open("M4M_imported_test.xml")
        return if(this.xmlService.parseAndResolveXmlFile(inputStream, true)){
            this.importDelegate?.showAvailablePages(this.xmlService.settingsFileDescriptor!!.pages)
            true
        }else{
            false
        }
    }
    // endregion

    private fun checkIdSettingsFile():Boolean {
        // True only when a descriptor was parsed, its deviceId matches the equipment's slaveId,
        // and its productTypeID matches the equipment's. Example: a file with deviceId 5, loaded
        // while a slave with ID 6 is connected, returns false whatever the product type.
        return this.xmlService.settingsFileDescriptor != null &&
                this.xmlService.settingsFileDescriptor!!.deviceId == deviceService.equipment.slaveId &&
                this.xmlService.settingsFileDescriptor!!.productTypeID == deviceService.equipment.productTypeID
    }

    // region alarm
    fun isComplexAlarmPageAvailable():Boolean {
        // Two gates apply: the configuration page must contain the complex-alarm variable group,
        // and the product type must be in the COMPLEX_ALARM_PAGE_KEY list of isPageAvailable.
        // Because of the !! calls, a missing descriptor or a missing configuration page throws
        // instead of returning false.
        val configurationPage: Page = this.deviceService.equipment.xmlDescriptor!!.getPageWithCanonicalName(ConfigurationVariablesName.NAME_CONFIGURATION_PAGE)!!
        if(configurationPage.getVariableGroupWithCanonicalName(ConfigurationAlarmHelper.NAME_COMPLEX_ALARM_VARGROUP) != null){
            return this.isPageAvailable(COMPLEX_ALARM_PAGE_KEY)
        }
        return false
    }
    // endregion alarm

    // region tariff
    val tariffsToExport: TariffPageToExport? get() {
        // Builds the tariff export by reading from the device every time the property is read, so
        // each access costs a round of device traffic. Returns null when the tariff page is
        // unavailable or the tariff group is missing from the configuration page.
        val tariff = TariffPageToExport()

        // retrive info about interface available
        if(!this.isTariffPageAvailable()){
            return null
        }

        val configurationPage: Page = this.deviceService.equipment.xmlDescriptor!!.getPageWithCanonicalName(ConfigurationVariablesName.NAME_CONFIGURATION_PAGE)!!
        val tariffGroup = configurationPage.getVariableGroupWithCanonicalName(TariffHelper.NAME_TARIFF_VAR_GROUP)
        if (tariffGroup != null) {
            // The tariff source is always read and exported. The day-profile data below is read
            // only when that source reads as the string Clock.
            val tariffSourceVariable = tariffGroup.getVariableWithCanonicalName(TariffHelper.NAME_TARIFF_SOURCE_VARIABLE)!!
            this.variableFetcherService.update(tariffSourceVariable, VariableFetcherService.Options.initialFetching(), false)
            tariff.tariffSourceVarGroup.variables.add(tariffSourceVariable)
            // With any other source value, the result carries only tariffSourceVarGroup.
            // numberDayProfileVarGroup and dayProfiles are then left as TariffPageToExport set
            // them.
            if(tariffSourceVariable.readValueAsString == "Clock"){
                val numberDayProfileVariable = tariffGroup.getVariableWithCanonicalName(TariffHelper.NAME_NUM_DAY_PROFILE_VARIABLE)!!
                this.variableFetcherService.update(numberDayProfileVariable, VariableFetcherService.Options.initialFetching(), false)
                // The number-of-day-profiles variable is exported in its own group, named Number
                // of day profile with ID NumberOfDayProfile. Each day-profile group built below
                // reuses that same name and ID.
                tariff.numberDayProfileVarGroup = VariableGroup()
                tariff.numberDayProfileVarGroup!!.name = "Number of day profile"
                tariff.numberDayProfileVarGroup!!.id = "NumberOfDayProfile"
                tariff.numberDayProfileVarGroup!!.variables.add(numberDayProfileVariable)
                // The count comes from the raw read bytes through ConverterHelper.bytesToInt, not
                // from the string value, and it sets how many day-profile groups are built.
                val numberDayProfile = ConverterHelper.bytesToInt(numberDayProfileVariable.readRawValue)

                tariff.dayProfiles = ArrayList()
                val numActionVariable = tariffGroup.getVariableWithCanonicalName(TariffHelper.NAME_NUM_ACTIONS_VARIABLE)!!
                val actionVariable = tariffGroup.getVariableWithCanonicalName(TariffHelper.NAME_ACTION_VARIABLE)!!
                // One group is built per day profile. Example: a count of 2, where each pass reads
                // 3 actions, yields two groups, each holding a copy of the num-actions variable
                // followed by three action variables suffixed 1 to 3. A count of 0 gives the empty
                // range 1..0, so dayProfiles stays an empty list.
                for (i in 1..numberDayProfile) {
                    // numActionVariable is read again on every pass, and the count from this pass
                    // sets how many action reads follow.
                    this.variableFetcherService.update(numActionVariable, VariableFetcherService.Options.initialFetching(), false)
                    val numberOfActions = ConverterHelper.bytesToInt(numActionVariable.readRawValue)

                    val tmpProfile = VariableGroup()
                    tmpProfile.name = "Number of day profile"
                    tmpProfile.id = "NumberOfDayProfile"
                    // Every profile holds its own copy of numActionVariable, taken right after
                    // this pass's read.
                    tmpProfile.variables.add(copyVariable(numActionVariable))

                    // The same device variable is read once per action. Each read is turned into a
                    // separate Variable, so the groups do not all point at the last value read.
                    for (y in 1..numberOfActions) {
                        this.variableFetcherService.update(actionVariable, VariableFetcherService.Options.initialFetching(), false)
                        val action = Variable()
                        // The name gets a space and the 1-based action number; the ID gets the
                        // number directly. Example: for y = 2, a variable named Action with ID act
                        // becomes Action 2 and act2.
                        action.name = actionVariable.name + " " + y
                        action.id = actionVariable.id + y
                        action.readAddressStd = actionVariable.readAddressStd
                        action.writeAddressStd = actionVariable.writeAddressStd
                        action.shouldShow = actionVariable.shouldShow
                        action.regType = actionVariable.regType
                        // readRawValue is copied byte by byte into a new array, so later reads of
                        // actionVariable cannot change this action's bytes. A null readRawValue
                        // makes the !! throw. Write-side fields are not carried over.
                        action.readRawValue = ByteArray(actionVariable.readRawValue!!.size)
                        for(w in actionVariable.readRawValue!!.indices){
                            action.readRawValue!![w] = actionVariable.readRawValue!![w]
                        }
                        tmpProfile.variables.add(action)
                    }
                    tariff.dayProfiles!!.add(tmpProfile)
                }
            }

            // Returned even when the source was not Clock; in that case only the source group is
            // filled.
            return tariff
        }
        return null
    }

    /**
     * Same two-gate pattern as isComplexAlarmPageAvailable, using the tariff group and
     * TARIFF_PAGE_KEY.
     */
    fun isTariffPageAvailable():Boolean {
        val configurationPage: Page = this.deviceService.equipment.xmlDescriptor!!.getPageWithCanonicalName(ConfigurationVariablesName.NAME_CONFIGURATION_PAGE)!!
        if(configurationPage.getVariableGroupWithCanonicalName(TariffHelper.NAME_TARIFF_VAR_GROUP) != null){
            return this.isPageAvailable(TARIFF_PAGE_KEY)
        }
        return false
    }

    /**
     * Writes one imported day profile to the device. The device's number-of-day-profiles variable
     * is set to index first; then each action is written after num-actions is set to that action's
     * position. Every store must return txResult 3. The first one that does not is returned at
     * once, and stores already made are not undone.
     */
    fun setImportedTariff(importedVarGroup: VariableGroup, index: Int): StoreResult {
        val configurationPage: Page = this.deviceService.equipment.xmlDescriptor!!.getPageWithCanonicalName(ConfigurationVariablesName.NAME_CONFIGURATION_PAGE)!!
        val tariffVarGroup = configurationPage.getVariableGroupWithCanonicalName(TariffHelper.NAME_TARIFF_VAR_GROUP)!!
        var tmpStoreResult: StoreResult?

        val numberDayProfileVar = tariffVarGroup.getVariableWithCanonicalName(TariffHelper.NAME_NUM_DAY_PROFILE_VARIABLE)!!
        // index goes into the second byte of a two-byte value. Example: index 2 gives [0, 2] and
        // the string 2. An index above 127 wraps when converted to Byte, so 200 becomes -56.
        numberDayProfileVar.writeRawValue = byteArrayOf(0, index.toByte())
        numberDayProfileVar.writeValueAsString = index.toString()
        numberDayProfileVar.writeValuePending = true

        // storeVariableValues is treated as never returning null here; a null result makes the !!
        // throw.
        tmpStoreResult = this.variableFetcherService.storeVariableValues(numberDayProfileVar, false, false)!!
        if(tmpStoreResult.txResult != 3){
            return tmpStoreResult
        }

        //-----------------------------------------------------------
        val numActionVariable = tariffVarGroup.getVariableWithCanonicalName(TariffHelper.NAME_NUM_ACTIONS_VARIABLE)
        val actionVariable = tariffVarGroup.getVariableWithCanonicalName(TariffHelper.NAME_ACTION_VARIABLE)

        // The loop count is read from the imported group's num-actions variable, using only byte 1
        // of its writeRawValue, so that array must hold at least two bytes.
        val importedNumDayProfileVar = importedVarGroup.getVariableWithCanonicalName(TariffHelper.NAME_NUM_ACTIONS_VARIABLE)!!

        // Example: imported bytes [0, 3] run three passes with i = 1, 2 and 3. Each pass first
        // stores [0, i] into num-actions, then copies the imported variable named with the action
        // name, a space and i into the action variable. A zero or negative byte gives an empty
        // range, and the method then returns the day-profile store result.
        for (i in 1..importedNumDayProfileVar.writeRawValue!![1]) {

            numActionVariable!!.writeRawValue = byteArrayOf(0, i.toByte())
            numActionVariable.writeValueAsString = i.toString()
            numActionVariable.writeValuePending = true

            tmpStoreResult = this.variableFetcherService.storeVariableValues(numActionVariable, false, false)!!

            if(tmpStoreResult.txResult != 3){
                return tmpStoreResult
            }

            // A missing imported action makes the !! throw, after the earlier stores have already
            // gone to the device.
            val importedActionVariable = importedVarGroup.getVariableWithCanonicalName(TariffHelper.NAME_ACTION_VARIABLE + " " + i)
            // The imported byte array is assigned by reference, not copied into a new array.
            actionVariable!!.writeRawValue = importedActionVariable!!.writeRawValue
            actionVariable.writeValueAsString = "newValue"
            actionVariable.writeValuePending = true
            tmpStoreResult = this.variableFetcherService.storeVariableValues(actionVariable, false, false)!!

            if(tmpStoreResult.txResult != 3){
                return tmpStoreResult
            }
        }

        // After a full loop, this is the last action store, which passed the check and so has
        // txResult 3.
        return tmpStoreResult!!
    }
    // endregion tariff

    // region load profile
    val loadProfilesToExport: LoadProfilePageToExport? get() {
        // Export also stores to the device: for each channel it stores the channel number before
        // reading that channel's quantity and interval. Returns null when the load-profile page is
        // unavailable or its group is missing.
        val loadProfile = LoadProfilePageToExport()

        // retrive info about interface available
        if(!this.isLoadProfileAvailable()){
            return null
        }
        val configurationPage: Page = this.deviceService.equipment.xmlDescriptor!!.getPageWithCanonicalName(ConfigurationVariablesName.NAME_CONFIGURATION_PAGE)!!
        val loadProfileVarGroup = configurationPage.getVariableGroupWithCanonicalName(LoadProfileHelper.NAME_LOAD_PROFILE_VAR_GROUP)
        if (loadProfileVarGroup != null) {
            val quantityVariable = loadProfileVarGroup.getVariableWithCanonicalName(LoadProfileHelper.NAME_QUANTITY_VARIABLE)!!
            val intervalVariable = loadProfileVarGroup.getVariableWithCanonicalName(LoadProfileHelper.NAME_INTERVAL_VARIABLE)!!

            loadProfile.channels = ArrayList()
            // The channel count is fixed at 25 instead of being read from the device. The result
            // therefore always holds 25 groups, named Channel 1 to Channel 25, with IDs Channel1
            // to Channel25.
            for(y in 1..25){
                val channelNumberVariable = loadProfileVarGroup.getVariableWithCanonicalName(LoadProfileHelper.NAME_CHANNEL_NUMBER_VARIABLE)!!
                // Channel y is written as [0, y] and stored before quantity and interval are read
                // for the Channel y group.
                channelNumberVariable.writeRawValue = byteArrayOf(0, y.toByte())
                channelNumberVariable.writeValueAsString = y.toString()
                channelNumberVariable.writeValuePending = true

                this.variableFetcherService.storeVariableValues(channelNumberVariable, false, false)
                this.variableFetcherService.update(quantityVariable, VariableFetcherService.Options.initialFetching(), false)
                this.variableFetcherService.update(intervalVariable, VariableFetcherService.Options.initialFetching(), false)

                val loadProfileForChannel = VariableGroup()
                loadProfileForChannel.name = "Channel " + y
                loadProfileForChannel.id = "Channel" + y
                // Every channel group holds its own copies of quantityVariable and
                // intervalVariable, taken right after this channel's reads.
                loadProfileForChannel.variables.add(copyVariable(quantityVariable))
                loadProfileForChannel.variables.add(copyVariable(intervalVariable))
                loadProfile.channels!!.add(loadProfileForChannel)
            }

            return loadProfile
        }

        return null
    }

    /**
     * Same two-gate pattern, using the load-profile group and LOAD_PROFILE_PAGE_KEY.
     */
    fun isLoadProfileAvailable():Boolean {
        val configurationPage: Page = this.deviceService.equipment.xmlDescriptor!!.getPageWithCanonicalName(ConfigurationVariablesName.NAME_CONFIGURATION_PAGE)!!
        if(configurationPage.getVariableGroupWithCanonicalName(LoadProfileHelper.NAME_LOAD_PROFILE_VAR_GROUP) != null){
            return this.isPageAvailable(LOAD_PROFILE_PAGE_KEY)
        }
        return false
    }

    /**
     * Writes each imported channel group in page order: first the channel selector, then that
     * channel's quantity, then its interval. Each store must return txResult 3. On the first
     * failure the error is logged and that result is returned, with earlier channels left as
     * written. An empty page writes nothing and still returns StoreResult(3).
     */
    fun setImportedLoadProfile(importedLoadProfilesPage: Page): StoreResult {
        var tmpStoreResult: StoreResult? = null
        val configurationPage: Page = this.deviceService.equipment.xmlDescriptor!!.getPageWithCanonicalName(ConfigurationVariablesName.NAME_CONFIGURATION_PAGE)!!
        val loadProfileVarGroup = configurationPage.getVariableGroupWithCanonicalName(LoadProfileHelper.NAME_LOAD_PROFILE_VAR_GROUP)!!
        val channelVariable = loadProfileVarGroup.getVariableWithCanonicalName(LoadProfileHelper.NAME_CHANNEL_NUMBER_VARIABLE)!!
        val quantityVariable = loadProfileVarGroup.getVariableWithCanonicalName(LoadProfileHelper.NAME_QUANTITY_VARIABLE)!!
        val intervalVariable = loadProfileVarGroup.getVariableWithCanonicalName(LoadProfileHelper.NAME_INTERVAL_VARIABLE)!!

        var channelNumber = 0
        for (channel in importedLoadProfilesPage.variableGroups) {
            // set writeRawValue
            channelVariable.writeRawValue = byteArrayOf(0, channelNumber.toByte().inc())
            channelVariable.writeValueAsString = channelNumber.toString()
            channelVariable.writeValuePending = true

            tmpStoreResult = this.variableFetcherService.storeVariableValues(channelVariable, false, false)!!
            if(tmpStoreResult.txResult != 3){
                LogHelper.logE("ConfigurationImportExportService", "error in store channel variable: " + channelNumber)
                return tmpStoreResult
            }

            // The imported quantity bytes are copied into a new array of the same length. Every
            // channel group must contain both a quantity and an interval variable with
            // writeRawValue set, or the !! throws midway through the import.
            quantityVariable.writeRawValue = ByteArray(channel.getVariableWithCanonicalName(LoadProfileHelper.NAME_QUANTITY_VARIABLE)!!.writeRawValue!!.size)
            for(i in channel.getVariableWithCanonicalName(LoadProfileHelper.NAME_QUANTITY_VARIABLE)!!.writeRawValue!!.withIndex()){
                quantityVariable.writeRawValue!![i.index] = i.value
            }
            quantityVariable.writeValuePending = true
            tmpStoreResult = this.variableFetcherService.storeVariableValues(quantityVariable, false, false)!!
            if(tmpStoreResult.txResult != 3){
                LogHelper.logE("ConfigurationImportExportService", "error in store channel variable: " + channelNumber)
                return tmpStoreResult
            }

            intervalVariable.writeRawValue = ByteArray(channel.getVariableWithCanonicalName(LoadProfileHelper.NAME_INTERVAL_VARIABLE)!!.writeRawValue!!.size)
            for(i in channel.getVariableWithCanonicalName(LoadProfileHelper.NAME_INTERVAL_VARIABLE)!!.writeRawValue!!.withIndex()){
                intervalVariable.writeRawValue!![i.index] = i.value
            }
            intervalVariable.writeValuePending = true
            tmpStoreResult = this.variableFetcherService.storeVariableValues(intervalVariable, false, false)!!
            if(tmpStoreResult.txResult != 3){
                LogHelper.logE("ConfigurationImportExportService", "error in store channel variable: " + channelNumber)
                return tmpStoreResult
            }

            channelNumber += 1
        }

        // Reached only when every store for every group succeeded.
        return StoreResult(3)
    }
    // endregion load profile

    // region energies
    val energiesToExport: EnergyPageToExport? get() {
        // Reads the energy section from the device on every access. Unlike tariffs and load
        // profiles, the energy group is searched in the whole descriptor rather than in the
        // configuration page. Returns null when the section is unavailable or the group is
        // missing.
        val energy = EnergyPageToExport()

        // retrive info about interface available
        if(!this.isEnergiesAvailable()){
            return null
        }

        val energyVargroup = this.deviceService.equipment.xmlDescriptor!!.getVariableGroupWithCanonicalName(EnergyHelper.NAME_ENERGY_VARIABLEGROUP)
        if(energyVargroup != null){
            val numberOfChannelVariable = energyVargroup.getVariableWithCanonicalName(EnergyHelper.NAME_NUMBER_OF_CHANNELS_VARIABLE)!!
            this.variableFetcherService.update(numberOfChannelVariable, VariableFetcherService.Options.initialFetching(), false)

            // The channel count is parsed from the string form of the read value. A non-numeric
            // string throws NumberFormatException, and 0 adds no channel groups.
            val numberOfChannels = numberOfChannelVariable.readValueAsString!!.toInt()
            val quantityVariable = energyVargroup.getVariableWithCanonicalName(EnergyHelper.QUANTITY_VARIABLE)
            // The quantity variable is read once per channel. Each read becomes a separate
            // Variable in a group whose name and ID are both Channel i, with the space kept in
            // both.
            for (i in 1..numberOfChannels) {
                this.variableFetcherService.update(quantityVariable!!, VariableFetcherService.Options.initialFetching(), false)

                val energyChannel = VariableGroup()
                energyChannel.name = "Channel $i"
                energyChannel.id = "Channel $i"
                val channelVariable = Variable()
                channelVariable.name = quantityVariable.name
                channelVariable.id = quantityVariable.id
                channelVariable.readAddressStd = quantityVariable.readAddressStd
                channelVariable.writeAddressStd = quantityVariable.writeAddressStd
                channelVariable.regType = quantityVariable.regType
                channelVariable.readRawValue = quantityVariable.readRawValue!!
                channelVariable.shouldShow = quantityVariable.shouldShow
                energyChannel.variables.add(channelVariable)
                energy.energyChannels!!.add(energyChannel)
            }

            // The info group gets numberOfChannelVariable and periodVariable themselves, not
            // copies, and the period is read only after all channel reads.
            energy.energyInfoVarGroup.variables.add(numberOfChannelVariable)
            val periodVariable = energyVargroup.getVariableWithCanonicalName(EnergyHelper.PERIOD_VARIABLE)!!
            this.variableFetcherService.update(periodVariable, VariableFetcherService.Options.initialFetching(), false)
            energy.energyInfoVarGroup.variables.add(periodVariable)

            return energy
        }

        return null
    }

    /**
     * Same two-gate pattern, with the energy group looked up in the whole descriptor and
     * ENERGY_PAGE_KEY.
     */
    fun isEnergiesAvailable():Boolean {
        val energyVarGroup = this.deviceService.equipment.xmlDescriptor!!.getVariableGroupWithCanonicalName(EnergyHelper.NAME_ENERGY_VARIABLEGROUP)
        if(energyVarGroup != null){
            return this.isPageAvailable(ENERGY_PAGE_KEY)
        }
        return false
    }

    /**
     * Imports energies in page order. The device variables are looked up once at the start, and
     * each !! on them fires only when a group needs that variable. Returns the first store result
     * that is not 3, or StoreResult(3) when all stores pass or the page has no groups.
     */
    fun setImportedEnergies(importedEnergiesPage: Page): StoreResult {
        var tmpStoreResult: StoreResult?
        val energyVarGroup = this.deviceService.equipment.xmlDescriptor!!.getVariableGroupWithCanonicalName(EnergyHelper.NAME_ENERGY_VARIABLEGROUP)!!
        val numberOfChannelVariable = energyVarGroup.getVariableWithCanonicalName(EnergyHelper.NAME_NUMBER_OF_CHANNELS_VARIABLE)
        val periodVariable = energyVarGroup.getVariableWithCanonicalName(EnergyHelper.PERIOD_VARIABLE)
        val quantityVariable = energyVarGroup.getVariableWithCanonicalName(EnergyHelper.QUANTITY_VARIABLE)

        var channelNumber = 0
        for(channel in importedEnergiesPage.variableGroups){
            val importedPeriodVariable = channel.getVariableWithCanonicalName(EnergyHelper.PERIOD_VARIABLE)
            // Groups are told apart by shape. A group without a period variable is a channel, and
            // only its quantity is written. A group with one is the info group, whose period is
            // written before its number of channels. Example: an info group followed by two
            // channel groups stores period, number of channels, quantity, quantity.
            if(importedPeriodVariable == null){
                // quantity
                quantityVariable!!.writeRawValue = ByteArray(channel.getVariableWithCanonicalName(EnergyHelper.QUANTITY_VARIABLE)!!.writeRawValue!!.size)
                for(i in channel.getVariableWithCanonicalName(EnergyHelper.QUANTITY_VARIABLE)!!.writeRawValue!!.withIndex()){
                    quantityVariable.writeRawValue!![i.index] = i.value
                }
                quantityVariable.writeValuePending = true
                LogHelper.logE("ConfigurationImportExportService", "store number of channel variable " + channelNumber)
                tmpStoreResult = this.variableFetcherService.storeVariableValues(quantityVariable, false, false)!!
                if(tmpStoreResult.txResult != 3){
                    LogHelper.logE("ConfigurationImportExportService", "error in store number of channel variable " + channelNumber)
                    return tmpStoreResult
                }

            }else{
                // period
                LogHelper.logE("ConfigurationImportExportService", "store period")
                periodVariable!!.writeRawValue = ByteArray(importedPeriodVariable.writeRawValue!!.size)
                for(i in importedPeriodVariable.writeRawValue!!.withIndex()){
                    periodVariable.writeRawValue!![i.index] = i.value
                }
                periodVariable.writeValuePending = true
                tmpStoreResult = this.variableFetcherService.storeVariableValues(periodVariable, false, false)!!
                if(tmpStoreResult.txResult != 3){
                    LogHelper.logE("ConfigurationImportExportService", "error in store period")
                    return tmpStoreResult
                }

                // The info group must also hold a number-of-channels variable, or the !! throws
                // after the period has already been stored.
                val importedNumberOfChannelVariable = channel.getVariableWithCanonicalName(EnergyHelper.NAME_NUMBER_OF_CHANNELS_VARIABLE)
                numberOfChannelVariable!!.writeRawValue = ByteArray(importedNumberOfChannelVariable!!.writeRawValue!!.size)
                for(i in importedNumberOfChannelVariable.writeRawValue!!.withIndex()){
                    numberOfChannelVariable.writeRawValue!![i.index] = i.value
                }
                numberOfChannelVariable.writeValuePending = true
                LogHelper.logE("ConfigurationImportExportService", "store number of channels variable")
                tmpStoreResult = this.variableFetcherService.storeVariableValues(numberOfChannelVariable, false, false)!!
                if(tmpStoreResult.txResult != 3){
                    LogHelper.logE("ConfigurationImportExportService", "error in store number of channels variable")
                    return tmpStoreResult
                }
            }
            channelNumber += 1
        }

        return StoreResult(3)
    }
    // endregion energies

    // region demands
    val demandsToExport: demandPageToExport? get() {
        // Reads the demand section on every access, and, like load profiles, stores to the device
        // during export: each quantity is stored into the level-quantity variable before its
        // number of levels is read. Returns null when the section is unavailable, when the group
        // is missing, or when one of those stores fails.
        val demand = demandPageToExport()

        // retrive info about interface available
        if(!this.isDemandsAvailable()){
            return null
        }

        val demandVarGroup = this.deviceService.equipment.xmlDescriptor!!.getVariableGroupWithCanonicalName(DemandHelper.NAME_DEMAND_VAR_GROUP)
        if(demandVarGroup != null){
            val intervalVariable = demandVarGroup.getVariableWithCanonicalName(DemandHelper.NAME_INTERVAL_VARIABLE)!!
            this.variableFetcherService.update(intervalVariable, VariableFetcherService.Options.initialFetching(), false)
            val subIntervalVariable = demandVarGroup.getVariableWithCanonicalName(DemandHelper.NAME_SUB_INTERVAL_VARIABLE)!!
            this.variableFetcherService.update(subIntervalVariable, VariableFetcherService.Options.initialFetching(), false)
            val periodVariable = demandVarGroup.getVariableWithCanonicalName(DemandHelper.NAME_PERIOD_VARIABLE)!!
            this.variableFetcherService.update(periodVariable, VariableFetcherService.Options.initialFetching(), false)
            val numberOfQuantityVariable = demandVarGroup.getVariableWithCanonicalName(DemandHelper.NAME_NUMBER_OF_QUANTITY_VARIABLE)!!
            // All four info variables are read before any quantity. The info group holds the
            // variables themselves, not copies.
            this.variableFetcherService.update(numberOfQuantityVariable, VariableFetcherService.Options.initialFetching(), false)

            // add basic information on demand
            demand.demandInfoVarGroup.variables.add(intervalVariable)
            demand.demandInfoVarGroup.variables.add(subIntervalVariable)
            demand.demandInfoVarGroup.variables.add(periodVariable)
            demand.demandInfoVarGroup.variables.add(numberOfQuantityVariable)

            // read number of quantity, then read each quantity
            val numberOfQuantity = numberOfQuantityVariable.readValueAsString!!.toInt()
            val quantityVariable = demandVarGroup.getVariableWithCanonicalName(DemandHelper.NAME_QUANTITY_VARIABLE)
            // First pass: read the quantity variable once per quantity and keep each read in its
            // own group, Quantity i, in channelsVarGroup order.
            for (i in 1..numberOfQuantity) {
                this.variableFetcherService.update(quantityVariable!!, VariableFetcherService.Options.initialFetching(), false)

                val quantityForClone = VariableGroup()
                quantityForClone.name = "Quantity $i"
                quantityForClone.id = "Quantity $i"
                val quantityClone = Variable()
                quantityClone.name = quantityVariable.name
                quantityClone.id = quantityVariable.id
                quantityClone.readAddressStd = quantityVariable.readAddressStd
                quantityClone.writeAddressStd = quantityVariable.writeAddressStd
                quantityClone.regType = quantityVariable.regType
                quantityClone.readRawValue = quantityVariable.readRawValue!!
                quantityClone.shouldShow = quantityVariable.shouldShow
                quantityForClone.variables.add(quantityClone)
                demand.channelsVarGroup.add(quantityForClone)
            }

            // now read number of level of each quantity, and read that level, write to quantity level and read value to clone
            val numberOfLevelVariable = demandVarGroup.getVariableWithCanonicalName(DemandHelper.NAME_NUMBER_OF_LEVEL_VARIABLE)
            // The second pass runs over the same indices: the group built for quantity i sits at
            // index i - 1, and its first variable is the quantity clone. Example: with three
            // quantities, pass 2 stores the bytes read for quantity 2 into the level-quantity
            // variable, reads the number of levels, and appends a copy of it to the Quantity 2
            // group, which then holds two variables.
            for (i in 1..numberOfQuantity) {
                val quantityLevelVariable = demandVarGroup.getVariableWithCanonicalName(DemandHelper.NAME_QUANTITY_LEVEL_VARIABLE)
                val quantity = demand.channelsVarGroup[i - 1].variables.first()
                // The level-quantity write value is a byte-for-byte copy of the quantity's read
                // bytes, placed in a new array.
                quantityLevelVariable!!.writeRawValue = ByteArray(quantity.readRawValue!!.size)
                for (byte in quantity.readRawValue!!.withIndex()) {
                    quantityLevelVariable.writeRawValue!![byte.index] = byte.value
                }
                quantityLevelVariable.writeValuePending = true
                val result = this.variableFetcherService.storeVariableValues(quantityLevelVariable, false, false)!!
                // A failed store drops everything gathered so far, and the getter returns null
                // instead of a partial export.
                if (result.txResult != 3) {
                    return null
                }
                this.variableFetcherService.update(numberOfLevelVariable!!, VariableFetcherService.Options.initialFetching(), false)
                val numberOfLevel = Variable()
                numberOfLevel.name = numberOfLevelVariable.name
                numberOfLevel.id = numberOfLevelVariable.id
                numberOfLevel.readAddressStd = numberOfLevelVariable.readAddressStd
                numberOfLevel.writeAddressStd = numberOfLevelVariable.writeAddressStd
                numberOfLevel.regType = numberOfLevelVariable.regType
                numberOfLevel.readRawValue = numberOfLevelVariable.readRawValue!!
                numberOfLevel.shouldShow = numberOfLevelVariable.shouldShow
                demand.channelsVarGroup[i - 1].variables.add(numberOfLevel)
            }

            return demand
        }

        return null
    }

    /**
     * Same two-gate pattern, with the demand group taken from the whole descriptor and
     * DEMAND_PAGE_KEY.
     */
    fun isDemandsAvailable():Boolean {
        val demandVarGroup = this.deviceService.equipment.xmlDescriptor!!.getVariableGroupWithCanonicalName(DemandHelper.NAME_DEMAND_VAR_GROUP)
        if(demandVarGroup != null){
            return this.isPageAvailable(DEMAND_PAGE_KEY)
        }
        return false
    }

    /**
     * Imports demands in two passes over the page's groups, both in page order. The first pass
     * writes quantities and info settings. The second pass, which starts only after the first has
     * finished for every group, writes level counts. Returns the first store result that is not 3,
     * or StoreResult(3).
     */
    fun setImportedDemands(importedDemandsPage: Page): StoreResult {
        var tmpStoreResult: StoreResult?

        val demandVarGroup = deviceService.equipment.xmlDescriptor!!.getVariableGroupWithCanonicalName(DemandHelper.NAME_DEMAND_VAR_GROUP)!!
        val intervalVariable = demandVarGroup.getVariableWithCanonicalName(DemandHelper.NAME_INTERVAL_VARIABLE)
        val subIntervalVariable = demandVarGroup.getVariableWithCanonicalName(DemandHelper.NAME_SUB_INTERVAL_VARIABLE)
        val periodVariable = demandVarGroup.getVariableWithCanonicalName(DemandHelper.NAME_PERIOD_VARIABLE)
        val numberOfQuantityVariable = demandVarGroup.getVariableWithCanonicalName(DemandHelper.NAME_NUMBER_OF_QUANTITY_VARIABLE)
        val quantityVariable = demandVarGroup.getVariableWithCanonicalName(DemandHelper.NAME_QUANTITY_VARIABLE)
        val levelQuantityVariable = demandVarGroup.getVariableWithCanonicalName(DemandHelper.NAME_QUANTITY_LEVEL_VARIABLE)
        val numberOfLevelQuantityVariable = demandVarGroup.getVariableWithCanonicalName(DemandHelper.NAME_NUMBER_OF_LEVEL_VARIABLE)

        var quantityChannelNumber = 0
        for(quantity in importedDemandsPage.variableGroups){
            val importedPeriodVariable = quantity.getVariableWithCanonicalName(DemandHelper.NAME_PERIOD_VARIABLE)
            // Shape decides the work. A group without a period variable is treated as a quantity,
            // and only its quantity bytes are written. A group with one is the info group, and it
            // gets period, interval, sub-interval and number of quantities written in that order.
            // An info group missing any of those other three variables makes a !! throw partway,
            // after the earlier stores.
            if(importedPeriodVariable == null){
                // quantity
                quantityVariable!!.writeRawValue = ByteArray(quantity.getVariableWithCanonicalName(DemandHelper.NAME_QUANTITY_VARIABLE)!!.writeRawValue!!.size)
                for(i in quantity.getVariableWithCanonicalName(DemandHelper.NAME_QUANTITY_VARIABLE)!!.writeRawValue!!.withIndex()){
                    quantityVariable.writeRawValue!![i.index] = i.value
                }
                quantityVariable.writeValuePending = true
                LogHelper.logE("ConfigurationImportExportService", "store number of channel variable " + quantityChannelNumber)
                tmpStoreResult = this.variableFetcherService.storeVariableValues(quantityVariable, false, false)!!
                if(tmpStoreResult.txResult != 3){
                    LogHelper.logE("ConfigurationImportExportService", "error in store number of channel variable " + quantityChannelNumber)
                    return tmpStoreResult
                }

            }else{
                // period
                periodVariable!!.writeRawValue = ByteArray(importedPeriodVariable.writeRawValue!!.size)
                for(i in importedPeriodVariable.writeRawValue!!.withIndex()){
                    periodVariable.writeRawValue!![i.index] = i.value
                }
                periodVariable.writeValuePending = true
                tmpStoreResult = this.variableFetcherService.storeVariableValues(periodVariable, false, false)!!
                if(tmpStoreResult.txResult != 3){
                    LogHelper.logE("ConfigurationImportExportService", "error in store period")
                    return tmpStoreResult
                }

                val importedIntervalVariable = quantity.getVariableWithCanonicalName(DemandHelper.NAME_INTERVAL_VARIABLE)
                LogHelper.logE("ConfigurationImportExportService", "store interval")

                intervalVariable!!.writeRawValue = ByteArray(importedIntervalVariable!!.writeRawValue!!.size)
                for(i in importedIntervalVariable.writeRawValue!!.withIndex()){
                    intervalVariable.writeRawValue!![i.index] = i.value
                }
                intervalVariable.writeValuePending = true
                tmpStoreResult = this.variableFetcherService.storeVariableValues(intervalVariable, false, false)!!
                if(tmpStoreResult.txResult != 3){
                    LogHelper.logE("ConfigurationImportExportService", "error in store interval")
                    return tmpStoreResult
                }

                val importedSubIntervalVariable = quantity.getVariableWithCanonicalName(DemandHelper.NAME_SUB_INTERVAL_VARIABLE)
                LogHelper.logE("ConfigurationImportExportService", "store SubInterval")

                subIntervalVariable!!.writeRawValue = ByteArray(importedSubIntervalVariable!!.writeRawValue!!.size)
                for(i in importedSubIntervalVariable.writeRawValue!!.withIndex()){
                    subIntervalVariable.writeRawValue!![i.index] = i.value
                }
                subIntervalVariable.writeValuePending = true
                tmpStoreResult = this.variableFetcherService.storeVariableValues(subIntervalVariable, false, false)!!
                if(tmpStoreResult.txResult != 3){
                    LogHelper.logE("ConfigurationImportExportService", "error in store SubInterval")
                    return tmpStoreResult
                }

                val importedNumberOfQuantityVariable = quantity.getVariableWithCanonicalName(DemandHelper.NAME_NUMBER_OF_QUANTITY_VARIABLE)
                LogHelper.logE("ConfigurationImportExportService", "store Number of Quantity")

                numberOfQuantityVariable!!.writeRawValue = ByteArray(importedNumberOfQuantityVariable!!.writeRawValue!!.size)
                for(i in importedNumberOfQuantityVariable.writeRawValue!!.withIndex()){
                    numberOfQuantityVariable.writeRawValue!![i.index] = i.value
                }
                numberOfQuantityVariable.writeValuePending = true
                tmpStoreResult = this.variableFetcherService.storeVariableValues(numberOfQuantityVariable, false, false)!!
                if(tmpStoreResult.txResult != 3){
                    LogHelper.logE("ConfigurationImportExportService", "error in store Number of Quantity")
                    return tmpStoreResult
                }
            }
            quantityChannelNumber += 1
        }

        // Second pass: only groups carrying a number-of-levels variable are handled. For each one,
        // the group's quantity bytes are stored into the level-quantity variable first, then its
        // number of levels is stored. Example: groups [info, Quantity 1 with levels, Quantity 2
        // with levels] give two level-quantity stores, each followed by a number-of-levels store,
        // and the info group is skipped.
        quantityChannelNumber = 0
        for(quantity in importedDemandsPage.variableGroups){
            val importedNumberOfQuantityLevel = quantity.getVariableWithCanonicalName(DemandHelper.NAME_NUMBER_OF_LEVEL_VARIABLE)
            val quantityVariableFromQuantity = quantity.getVariableWithCanonicalName(DemandHelper.NAME_QUANTITY_VARIABLE)
            if(importedNumberOfQuantityLevel != null){
                // A group with a number-of-levels variable must also have a quantity variable with
                // writeRawValue set, or the !! throws.
                levelQuantityVariable!!.writeRawValue = ByteArray(quantityVariableFromQuantity!!.writeRawValue!!.size)
                for(i in quantityVariableFromQuantity.writeRawValue!!.withIndex()){
                    levelQuantityVariable.writeRawValue!![i.index] = i.value
                }
                levelQuantityVariable.writeValuePending = true
                tmpStoreResult = this.variableFetcherService.storeVariableValues(levelQuantityVariable, false, false)!!
                if(tmpStoreResult.txResult != 3){
                    LogHelper.logE("ConfigurationImportExportService", "error in store level quantity " + quantityChannelNumber)
                    return tmpStoreResult
                }
                numberOfLevelQuantityVariable!!.writeRawValue = ByteArray(importedNumberOfQuantityLevel.writeRawValue!!.size)
                for(i in importedNumberOfQuantityLevel.writeRawValue!!.withIndex()){
                    numberOfLevelQuantityVariable.writeRawValue!![i.index] = i.value
                }
                numberOfLevelQuantityVariable.writeValuePending = true
                tmpStoreResult = this.variableFetcherService.storeVariableValues(numberOfLevelQuantityVariable, false, false)!!
                if(tmpStoreResult.txResult != 3){
                    LogHelper.logE("ConfigurationImportExportService", "error in store level quantity " + quantityChannelNumber)
                    return tmpStoreResult
                }
            }
            quantityChannelNumber += 1
        }

        // Reached only when every store in both passes returned 3.
        return StoreResult(3)
    }
    // endregion demands

    // region common
    private fun copyVariable(source: Variable): Variable {
        // Copies a variable's name, ID, addresses, register type, visibility and read bytes into a
        // new Variable. readRawValue is duplicated with copyOf, so later reads into source leave
        // the copy unchanged, and a null stays null. Write-side fields are not copied.
        val copy = Variable()
        copy.name = source.name
        copy.id = source.id
        copy.readAddressStd = source.readAddressStd
        copy.writeAddressStd = source.writeAddressStd
        copy.regType = source.regType
        copy.shouldShow = source.shouldShow
        copy.readRawValue = source.readRawValue?.copyOf()
        return copy
    }

    /**
     * Product-type gate for the page keys in the companion object. Each of the four key branches
     * is true only for a non-null productTypeID found in its list. Any other idPage returns true
     * for every product type, including a null one.
     */
    fun isPageAvailable(idPage: String):Boolean {
        val productTypeID = this.deviceService.equipment.productTypeID

        // Example: productTypeID 18 passes the tariff and complex-alarm lists but not the
        // load-profile, energy and demand list. 16 passes only that last list, and null fails all
        // four keys.
        return when (idPage) {
            // Load profiles, energies and demands share one list of sixteen product types.
            LOAD_PROFILE_PAGE_KEY, ENERGY_PAGE_KEY, DEMAND_PAGE_KEY -> {
                (productTypeID != null && productTypeID == 7) ||
                        (productTypeID != null && productTypeID == 8) ||
                        (productTypeID != null && productTypeID == 9) ||
                        (productTypeID != null && productTypeID == 10) ||
                        (productTypeID != null && productTypeID == 11) ||
                        (productTypeID != null && productTypeID == 12) ||
                        (productTypeID != null && productTypeID == 19) ||
                        (productTypeID != null && productTypeID == 20) ||
                        (productTypeID != null && productTypeID == 25) ||
                        (productTypeID != null && productTypeID == 26) ||
                        (productTypeID != null && productTypeID == 27) ||
                        (productTypeID != null && productTypeID == 28) ||
                        (productTypeID != null && productTypeID == 16) ||
                        (productTypeID != null && productTypeID == 17) ||
                        (productTypeID != null && productTypeID == 22) ||
                        (productTypeID != null && productTypeID == 23)
            }

            // Tariffs and complex alarms accept the same fourteen product types.
            TARIFF_PAGE_KEY -> {
                (productTypeID != null && productTypeID == 7) ||
                        (productTypeID != null && productTypeID == 8) ||
                        (productTypeID != null && productTypeID == 9) ||
                        (productTypeID != null && productTypeID == 10) ||
                        (productTypeID != null && productTypeID == 11) ||
                        (productTypeID != null && productTypeID == 12) ||
                        (productTypeID != null && productTypeID == 18) ||
                        (productTypeID != null && productTypeID == 19) ||
                        (productTypeID != null && productTypeID == 20) ||
                        (productTypeID != null && productTypeID == 24) ||
                        (productTypeID != null && productTypeID == 25) ||
                        (productTypeID != null && productTypeID == 26) ||
                        (productTypeID != null && productTypeID == 27) ||
                        (productTypeID != null && productTypeID == 28)
            }

            COMPLEX_ALARM_PAGE_KEY -> {
                (productTypeID != null && productTypeID == 7) ||
                        (productTypeID != null && productTypeID == 8) ||
                        (productTypeID != null && productTypeID == 9) ||
                        (productTypeID != null && productTypeID == 10) ||
                        (productTypeID != null && productTypeID == 11) ||
                        (productTypeID != null && productTypeID == 12) ||
                        (productTypeID != null && productTypeID == 18) ||
                        (productTypeID != null && productTypeID == 19) ||
                        (productTypeID != null && productTypeID == 20) ||
                        (productTypeID != null && productTypeID == 24) ||
                        (productTypeID != null && productTypeID == 25) ||
                        (productTypeID != null && productTypeID == 26) ||
                        (productTypeID != null && productTypeID == 27) ||
                        (productTypeID != null && productTypeID == 28)
            }
            else -> true
        }
    }
    // endregion common

    companion object {
        /**
         * Keys checked by isPageAvailable. Only these four strings are gated, and any other string
         * passed to it yields true.
         */
        private const val LOAD_PROFILE_PAGE_KEY = "LoadProfilesCollection"
        private const val TARIFF_PAGE_KEY = "TariffsCollection"
        private const val ENERGY_PAGE_KEY = "EnergiesCollection"
        private const val DEMAND_PAGE_KEY = "DemandsCollection"
        private const val COMPLEX_ALARM_PAGE_KEY = "ComplexAlarmsCollection"
    }
}
