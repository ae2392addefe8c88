package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.helpers.CRCHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum
import java.util.ArrayList

/**
 * Holds every device variable, each filled from a raw memory image by setSMRVariablesValues. All
 * lateinit fields must be assigned before that call; reading an unassigned one throws
 * UninitializedPropertyAccessException.
 */
class SMRDevice {

    // AUTH0 & Password
    lateinit var auth0: SMRVariable

    lateinit var passwordVariable: SMRVariable

    lateinit var enablePasswordProtection: SMRVariable

    // Display temp unit
    lateinit var displayTemperatureUnit: SMRVariable

    // Display Backlight On Time
    lateinit var displayBacklightOnTime: SMRVariable

    // Power ON delay
    lateinit var powerOnDelay: SMRVariable

    // Temperature resistance channels
    lateinit var temperatureResistanceChannel1: SMRVariable
    lateinit var temperatureResistanceChannel2: SMRVariable
    lateinit var temperatureResistanceChannel3: SMRVariable

    // Sensor status channel
    lateinit var sensorStatusCh1: SMRVariable
    lateinit var sensorStatusCh2: SMRVariable
    lateinit var sensorStatusCh3: SMRVariable

    // NFC Mode
    lateinit var nfcMode: SMRVariable

    // Modbus Address
    lateinit var modbusAddress: SMRVariable

    // Modbus baud rate
    lateinit var modbusBaudRate: SMRVariable

    // Modbus frame
    lateinit var modbusFrame: SMRVariable

    // Modbus timeout
    lateinit var modbusTimeout: SMRVariable

    // Bus Fault Reaction
    lateinit var busFaultReaction: SMRVariable

    // Parameter lock
    lateinit var parameterLock: SMRVariable

    // Active profile
    lateinit var activeProfile: SMRVariable

    // Operating hours
    lateinit var operatingHours: SMRVariable

    // Time since last power on
    lateinit var timeSincePowerOn: SMRVariable

    // Operating hours relays
    lateinit var operatingHoursRelay1: SMRVariable
    lateinit var operatingHoursRelay2: SMRVariable
    lateinit var operatingHoursRelay3: SMRVariable

    // Reset actual trip counters
    lateinit var resetActualTripCounters: SMRVariable

    // Password Reset Counter
    lateinit var passwordResetCounter: SMRVariable

    // Last Password Reset
    lateinit var lastPasswordResetTimestamp: SMRVariable

    // Actual Trip counter relays
    lateinit var actualTripCounterRelay1: SMRVariable
    lateinit var actualTripCounterRelay2: SMRVariable
    lateinit var actualTripCounterRelay3: SMRVariable

    // TripCounter relays
    lateinit var tripCounterRelay1: SMRVariable
    lateinit var tripCounterRelay2: SMRVariable
    lateinit var tripCounterRelay3: SMRVariable

    // Reset min, max and avg values
    lateinit var resetMinMaxAvgValues: SMRVariable

    // Min, max and avg values
    lateinit var minValueCh1: SMRVariable
    lateinit var minValueCh2: SMRVariable
    lateinit var minValueCh3: SMRVariable
    lateinit var maxValueCh1: SMRVariable
    lateinit var maxValueCh2: SMRVariable
    lateinit var maxValueCh3: SMRVariable
    lateinit var avgValueCh1: SMRVariable
    lateinit var avgValueCh2: SMRVariable
    lateinit var avgValueCh3: SMRVariable

    // Simulation channel measurement
    lateinit var simulationMeasurementCh1: SMRVariable
    lateinit var simulationMeasurementCh2: SMRVariable
    lateinit var simulationMeasurementCh3: SMRVariable

    // Simulation relay state
    lateinit var simulationRelay1: SMRVariable
    lateinit var simulationRelay2: SMRVariable
    lateinit var simulationRelay3: SMRVariable

    // QR Code number
    private var code2D = Code2D()

    // Firmware version
    lateinit var firmwareVersionHigh: SMRVariable
    lateinit var firmwareVersionLow: SMRVariable
    lateinit var firmwareVersionRelease: SMRVariable

    // Factory reset
    lateinit var factoryReset: SMRVariable

    // Acknowledge factory reset
    lateinit var ackFactoryReset: SMRVariable

    // Parameter checksum calibration section
    lateinit var parameterChecksumCalibration: SMRVariable

    // Parameter checksum common section
    lateinit var parameterChecksumCommon: SMRVariable

    // Reserved byte 1
    lateinit var reservedCommonByte1: SMRVariable
    // Reserved byte 2
    lateinit var reservedCommonByte2: SMRVariable
    // Reserved byte 3
    lateinit var reservedCommonByte3: SMRVariable
    // Reserved byte 4
    lateinit var reservedCommonByte4: SMRVariable
    // Reserved byte 5
    lateinit var reservedCommonByte5: SMRVariable
    // Reserved word 1
    lateinit var reservedCommonWord1: SMRVariable
    // Reserved DWord 0
    lateinit var reservedCommonDWord0: SMRVariable
    // Reserved DWord 1
    lateinit var reservedCommonDWord1: SMRVariable
    // Reserved DWord 2
    lateinit var reservedCommonDWord2: SMRVariable
    // Reserved DWord 3
    lateinit var reservedCommonDWord3: SMRVariable
    // Reserved common bit 2
    lateinit var reservedCommonBit2: SMRVariable
    // Reserved common bit 3
    lateinit var reservedCommonBit3: SMRVariable
    // Reserved common bit 4
    lateinit var reservedCommonBit4: SMRVariable
    // Reserved common bit 5
    lateinit var reservedCommonBit5: SMRVariable
    // Reserved common bit 6
    lateinit var reservedCommonBit6: SMRVariable
    // Reserved common bit 7
    lateinit var reservedCommonBit7: SMRVariable
    // Reserved common bit 8
    lateinit var reservedCommonBit8: SMRVariable
    // Reserved common bit 10
    lateinit var reservedCommonBit10: SMRVariable

    // Profiles
    private var actualProfile: SMRProfile = SMRProfile()

    /**
     * User profiles are fixed instances; only actualProfile may be replaced.
     */
    private val userProfile1: SMRProfile = SMRProfile()

    private val userProfile2: SMRProfile = SMRProfile()

    private val userProfile3: SMRProfile = SMRProfile()

    private val userProfile4: SMRProfile = SMRProfile()

    /**
     * Indexed by ProfileSettingEnum ordinals from CURRENT_SETTING to USER_SETTING_4, so it must
     * hold at least that many profiles, in enum order, or the profile loop throws
     * IndexOutOfBoundsException.
     */
    private var profilesList: ArrayList<SMRProfile>

    // Relays states
    private var relaysStateList: ArrayList<SMRVariable>

    // User defined texts
    private var userDefinedText1List: ArrayList<SMRVariable>

    private var userDefinedText2List: ArrayList<SMRVariable>

    private var userDefinedText3List: ArrayList<SMRVariable>

    // SMR event history
    lateinit var eventHistory: EventHistory

    // Update all devices variables with read values
    fun setSMRVariablesValues(smrMemory: ByteArray?, sector: Int) {
        // Only sectors 0 and 1 are handled; any other sector number changes nothing, even when
        // smrMemory is null.
        if (sector == 0) {
            // The !! throws NullPointerException on a null image for sector 0 and smart-casts
            // smrMemory to non-null for the rest of this branch.
            displayTemperatureUnit.setSMRVariableValue(smrMemory!!)

            // Set powerOnDelay
            powerOnDelay.setSMRVariableValue(smrMemory)

            // Set displayBacklightOnTime
            displayBacklightOnTime.setSMRVariableValue(smrMemory)

            temperatureResistanceChannel1.setSMRVariableValue(smrMemory)
            temperatureResistanceChannel2.setSMRVariableValue(smrMemory)
            temperatureResistanceChannel3.setSMRVariableValue(smrMemory)

            // Set sensor status channel
            sensorStatusCh1.setSMRVariableValue(smrMemory)
            sensorStatusCh2.setSMRVariableValue(smrMemory)
            sensorStatusCh3.setSMRVariableValue(smrMemory)

            // Set nfcMode
            nfcMode.setSMRVariableValue(smrMemory)

            modbusAddress.setSMRVariableValue(smrMemory)

            modbusBaudRate.setSMRVariableValue(smrMemory)

            modbusFrame.setSMRVariableValue(smrMemory)

            modbusTimeout.setSMRVariableValue(smrMemory)

            busFaultReaction.setSMRVariableValue(smrMemory)

            parameterLock.setSMRVariableValue(smrMemory)

            enablePasswordProtection.setSMRVariableValue(smrMemory)

            activeProfile.setSMRVariableValue(smrMemory)

            timeSincePowerOn.setSMRVariableValue(smrMemory)

            resetActualTripCounters.setSMRVariableValue(smrMemory)

            resetMinMaxAvgValues.setSMRVariableValue(smrMemory)

            simulationMeasurementCh1.setSMRVariableValue(smrMemory)
            simulationMeasurementCh2.setSMRVariableValue(smrMemory)
            simulationMeasurementCh3.setSMRVariableValue(smrMemory)

            simulationRelay1.setSMRVariableValue(smrMemory)
            simulationRelay2.setSMRVariableValue(smrMemory)
            simulationRelay3.setSMRVariableValue(smrMemory)

            factoryReset.setSMRVariableValue(smrMemory)
            ackFactoryReset.setSMRVariableValue(smrMemory)

            auth0.setSMRVariableValue(smrMemory)
            passwordVariable.setSMRVariableValue(smrMemory)

            // User defined text
            for (i in userDefinedText1List)
                // Each user-defined text is a list of variables, and every entry is filled from
                // the same image.
                i.setSMRVariableValue(smrMemory)
            for (i in userDefinedText2List)
                i.setSMRVariableValue(smrMemory)
            for (i in userDefinedText3List)
                i.setSMRVariableValue(smrMemory)

            // Set profiles
            for (i in ProfileSettingEnum.CURRENT_SETTING.ordinal..ProfileSettingEnum.USER_SETTING_4.ordinal) {
                // getDisplayTempUnit() is evaluated for each profile after displayTemperatureUnit
                // has already been set from this same image at the top of the branch.
                profilesList[i].setSMRVariablesValues(smrMemory, getDisplayTempUnit())
            }

            // Set relays
            for (i in relaysStateList) {
                // Every relay state variable is filled from the same sector 0 image; an empty list
                // leaves nothing to set.
                i.setSMRVariableValue(smrMemory)
            }

            // Reserved
            reservedCommonBit2.setSMRVariableValue(smrMemory)
            reservedCommonBit3.setSMRVariableValue(smrMemory)
            reservedCommonBit4.setSMRVariableValue(smrMemory)
            reservedCommonBit5.setSMRVariableValue(smrMemory)
            reservedCommonBit6.setSMRVariableValue(smrMemory)
            reservedCommonBit7.setSMRVariableValue(smrMemory)
            reservedCommonBit8.setSMRVariableValue(smrMemory)
            reservedCommonBit10.setSMRVariableValue(smrMemory)
            reservedCommonByte1.setSMRVariableValue(smrMemory)
            reservedCommonByte2.setSMRVariableValue(smrMemory)
            reservedCommonByte3.setSMRVariableValue(smrMemory)
            reservedCommonByte4.setSMRVariableValue(smrMemory)
            reservedCommonByte5.setSMRVariableValue(smrMemory)
            reservedCommonWord1.setSMRVariableValue(smrMemory)
            reservedCommonDWord0.setSMRVariableValue(smrMemory)
            reservedCommonDWord1.setSMRVariableValue(smrMemory)
            reservedCommonDWord2.setSMRVariableValue(smrMemory)
            reservedCommonDWord3.setSMRVariableValue(smrMemory)

            // Set sector 0 checksum
            parameterChecksumCommon.setSMRVariableValue(smrMemory)

            // Check sector 0 checksum
            var checkSumVariableList = arrayListOf(parameterChecksumCommon)
            checkSumVariableList.add(actualProfile.parameterChecksum)
            checkSumVariableList.add(userProfile1.parameterChecksum)
            checkSumVariableList.add(userProfile2.parameterChecksum)
            checkSumVariableList.add(userProfile3.parameterChecksum)
            checkSumVariableList.add(userProfile4.parameterChecksum)
            // Runs only after every checksum in the list has been loaded. The common checksum is
            // read just above, and the profile checksums are filled during the profile loop, so
            // the CRC check must stay below both. The list holds six entries: common, actual and
            // four user profiles.
            CRCHelper.checkAllCRCs(checkSumVariableList, smrMemory)
        } else if (sector == 1) {
            // Sector 1 holds history, counters, statistics, firmware version and calibration data.
            // The !! throws NullPointerException on a null image for this sector.
            eventHistory.setSMRHistoryEvent(smrMemory!!)

            operatingHours.setSMRVariableValue(smrMemory)

            operatingHoursRelay1.setSMRVariableValue(smrMemory)
            operatingHoursRelay2.setSMRVariableValue(smrMemory)
            operatingHoursRelay3.setSMRVariableValue(smrMemory)

            passwordResetCounter.setSMRVariableValue(smrMemory)

            lastPasswordResetTimestamp.setSMRVariableValue(smrMemory)

            actualTripCounterRelay1.setSMRVariableValue(smrMemory)
            actualTripCounterRelay2.setSMRVariableValue(smrMemory)
            actualTripCounterRelay3.setSMRVariableValue(smrMemory)

            tripCounterRelay1.setSMRVariableValue(smrMemory)
            tripCounterRelay2.setSMRVariableValue(smrMemory)
            tripCounterRelay3.setSMRVariableValue(smrMemory)

            minValueCh1.setSMRVariableValue(smrMemory)
            minValueCh2.setSMRVariableValue(smrMemory)
            minValueCh3.setSMRVariableValue(smrMemory)
            maxValueCh1.setSMRVariableValue(smrMemory)
            maxValueCh2.setSMRVariableValue(smrMemory)
            maxValueCh3.setSMRVariableValue(smrMemory)
            avgValueCh1.setSMRVariableValue(smrMemory)
            avgValueCh2.setSMRVariableValue(smrMemory)
            avgValueCh3.setSMRVariableValue(smrMemory)

            firmwareVersionHigh.setSMRVariableValue(smrMemory)
            firmwareVersionLow.setSMRVariableValue(smrMemory)
            firmwareVersionRelease.setSMRVariableValue(smrMemory)

            // The 2D code fields are parsed from the sector 1 image only, so they stay at their
            // defaults until sector 1 has been read.
            code2D.initCode2DFields(smrMemory)

            parameterChecksumCalibration.setSMRVariableValue(smrMemory)
            // Sector 1 carries a single checksum, so only the calibration section is verified
            // here.
            var checkSumVariableList = arrayListOf(parameterChecksumCalibration)
            CRCHelper.checkAllCRCs(checkSumVariableList, smrMemory)
        }
    }
}
