/*
 * Defines an SMR device's registers as SMRVariable objects and prepares edited variables for
 * writing as 4-byte pages. setSMRVariablesRegisters is the entry point. It assigns the
 * device-level variables, then fills the actual profile, user profiles 1 to 4 and the factory
 * profiles in that order, and each profile ends with its own initSMRProfile call. Profile layouts
 * repeat every 36 page ids, from 36-71 for the actual profile to 180-215 for user profile 4, while
 * the factory profiles reuse the actual profile's ids. Setting the factory defaults reads the
 * display temperature unit assigned first, and the other helpers keep no state between calls.
 */
package com.zenrevo.ecmobile.ecmobileandroid.helpers

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRPage
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRVariable
import kotlin.experimental.or
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.EventHistory
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRDevice
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.VariableType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRCyclicSwitchingFunction
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRSignal
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRProfile
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum

class SMRHelper {
    /**
     * The companion holds every routine plus the private PROFILE_ADDRESS_* page ids. Only
     * initProfileFactorySetting reads those constants. The actual-profile and user-profile
     * initialisers write the same kind of page ids as hex or decimal literals, so a layout change
     * has to be made in each initialiser separately.
     */
    companion object{
        // Merges variables sharing a page address into one page by OR-ing their values and masks
        fun getPagesToWrite(variables: ArrayList<SMRVariable>?): ArrayList<SMRPage>? {
            val pages = ArrayList<SMRPage>()

            // A null list comes back as null, not as an empty list. A caller can therefore tell
            // "no input" (null) from "input with nothing in it" (empty list) by the result alone.
            if (variables == null){
                return null
            }

            // For each variable the whole page list is scanned, so the work grows with the number
            // of variables times the number of distinct pages. existsPage starts false for every
            // variable and records whether this scan found its page.
            variables.forEach { newSMRVariableToWrite ->

                var existsPage = false
                // The scan does not stop at a match. A page is only appended when no match was
                // found, though, so each pageAddressDec occurs at most once in pages and at most
                // one entry can match here.
                pages.forEach { existingPage ->
                    if (newSMRVariableToWrite.pageAddressDec == existingPage.pageAddressDec){
                        (0..3).forEach {
                            // OR can only add bits, never clear them. Merging a value byte 0x01
                            // into a page byte holding 0x02 leaves 0x03. Variables that share a
                            // byte therefore combine without disturbing each other only when their
                            // bits differ, as the device-level fields of page 20 byte 0 do with
                            // bit positions 0 to 7.
                            existingPage.value[it] = ( existingPage.value[it] or newSMRVariableToWrite.valueAsPage[it] )
                            // The mask is merged the same way, so afterwards it marks every bit
                            // owned by any variable folded into this page. With masks 0x01 and
                            // 0x30 in byte 0, the page mask becomes 0x31.
                            existingPage.mask[it] = ( existingPage.mask[it] or newSMRVariableToWrite.mask[it] )
                        }
                        // Marks that this variable has been folded in, so the block below does not
                        // also append a second page for the same address.
                        existsPage = true
                    }
                }

                // No page carries this address yet, so a new page starts from fresh 4-byte arrays
                // filled from the variable. Later OR steps change only these fresh arrays and do
                // not write back into the first variable's own valueAsPage or mask.
                if (!existsPage){
                    pages.add(SMRPage(
                            newSMRVariableToWrite.pageAddressDec,
                            ByteArray(4).let {
                                (0..3).forEach { position -> it[position] = newSMRVariableToWrite.valueAsPage[position] }
                                return@let it
                            },
                            ByteArray(4).let {
                                (0..3).forEach { position -> it[position] = newSMRVariableToWrite.mask[position] }
                                return@let it
                            }
                    ))
                }
            }
            // Each page now holds the union of the value bits and mask bits of its variables. The
            // list is neither sorted nor filtered beyond this per-address merge.
            return pages
        }

        /**
         * Compares the source label exactly, case included, against the three channel-difference
         * labels. Any other text gives false, and the list is rebuilt on every call. When a true
         * result is passed as isSourceAChannelDifference, convertTemperature uses the relative
         * conversion for a threshold.
         */
        fun hasChannelDifferenceAsSource(source: String): Boolean{
            val dataList = ArrayList<String>()
            dataList.add("Difference Ch1/Ch2")
            dataList.add("Difference Ch1/Ch3")
            dataList.add("Difference Ch2/Ch3")

            dataList.forEach {
                // forEach is inline, so this return leaves hasChannelDifferenceAsSource itself
                // with true, not just the lambda. The remaining labels are not checked.
                if (source == it){
                    return true
                }
            }
            // Reached only when none of the three labels matched.
            return false
        }

        fun convertTemperature(newItem: AccordionItem, isSourceAChannelDifference: Boolean, displayTempUnit: String): String{
            // Only the exact string of the degree sign followed by C counts as Celsius. Every
            // other unit string, including a plain C, is treated as Fahrenheit.
            val isCelsius = (displayTempUnit == "\u00B0C")
            // isFahrenheit is defined as the negation of isCelsius, so exactly one of the two
            // flags is true on every call.
            val isFahrenheit = isCelsius.not()

            when{
                newItem.title.equals("Hysteresis")-> {
                    return when {
                        // A hysteresis is converted with the relative functions whatever the
                        // source. A Hysteresis item shown in °F therefore reaches
                        // convertRelativeFahrenheitToN even when the source is a single channel.
                        isCelsius -> ConverterHelper.convertRelativeCelsiusToN(newItem.value!!.toDouble()).toString()
                        isFahrenheit -> ConverterHelper.convertRelativeFahrenheitToN(newItem.value!!.toDouble()).toString()
                        else -> ""
                    }
                }
                newItem.title.equals("Threshold")-> {
                    return when{
                        // The two channel-difference branches come first. If isCelsius were tested
                        // before them, a difference source shown in Celsius would fall into the
                        // absolute conversion. Example: Threshold with source Difference Ch2/Ch3
                        // and unit °F selects convertRelativeFahrenheitToN, while the same item
                        // with a single-channel source selects convertAbsFahrenheitToN.
                        isSourceAChannelDifference && isCelsius -> ConverterHelper.convertRelativeCelsiusToN(newItem.value!!.toDouble()).toString()
                        isSourceAChannelDifference && isFahrenheit -> ConverterHelper.convertRelativeFahrenheitToN(newItem.value!!.toDouble()).toString()
                        // Non-difference sources reach the absolute conversions. A Threshold shown
                        // in °C for one channel uses convertAbsCelsiusToN.
                        isCelsius -> ConverterHelper.convertAbsCelsiusToN(newItem.value!!.toDouble()).toString()
                        isFahrenheit -> ConverterHelper.convertAbsFahrenheitToN(newItem.value!!.toDouble()).toString()
                        else -> ""
                    }
                }
                else -> {
                    // Any title other than the two above, compared case-sensitively, ends here
                    // with an empty string.
                    return ""
                }
            }
        }

        fun convertTemperature(nameVariable: String, value: String, isSourceAChannelDifference: Boolean, displayTempUnit: String): String{
            // Wraps the name and value in a new AccordionItem and hands it to the overload above.
            // The same title matching, unit test and number parsing therefore apply, and the built
            // item's title alone decides which conversion, if any, runs.
            return this.convertTemperature(AccordionItem(nameVariable, value), isSourceAChannelDifference, displayTempUnit)
        }


        // Fills an SMR device with its variable definitions and register layout, then runs the profile initialisers.
        //Variable name - privilege type - id - offset - bit position - multiplier
        // min. range - max. range - isWritable - dataType
        fun setSMRVariablesRegisters(smrDevice: SMRDevice) {
            // Every call builds new objects for all the properties below, so calling this again on
            // a device replaces the previous objects and whatever they held. Both checksums span
            // the full unsigned 32-bit range 0 to 4294967295 (2^32 - 1). The common one sits on
            // page 35, directly before page 36 where the actual profile starts. It differs from
            // the calibration checksum on page 252 also in the second argument, 0 against 1.
            smrDevice.parameterChecksumCommon = SMRVariable("Parameter_Checksum_Common", 0, 35, 0, 0, 1, 0L, 4294967295L, true, VariableType(4))
            smrDevice.parameterChecksumCalibration = SMRVariable("Parameter_Checksum_Calibration", 1, 252, 0, 0, 1, 0L, 4294967295L, true, VariableType(4))
            // Page 20 byte 0 is shared by eight fields at distinct bit positions: parameterLock 0,
            // enablePasswordProtection 1, reservedCommonBit2 2, nfcMode 3, displayTemperatureUnit
            // 4, and reservedCommonBit3 to Bit5 at 5 to 7. getPagesToWrite folds any of them that
            // are passed together into the same byte.
            smrDevice.displayTemperatureUnit = SMRVariable("Display_Temperature_Unit", 0, 20, 0, 4, 1, 0L, 1L, true, VariableType(5))
            // Page 29 holds this value at offset 0 and reservedCommonWord1 at offset 2. Its range
            // starts at 20 rather than 0, and it carries multiplier 10 like the channel readings
            // further down.
            smrDevice.powerOnDelay = SMRVariable("Power_On_Delay", 0, 29, 0, 0, 10, 20L, 9999L, true, VariableType(3))
            // Page 20 byte 3 holds this field at bit 0 and reservedCommonBit10 at bit 4. Both
            // ranges, 0 to 9 and 0 to 15, fit in four bits, which is the gap between those two
            // positions.
            smrDevice.displayBacklightOnTime = SMRVariable("Display_Backlight_On_Time", 0, 20, 3, 0, 1, 0L, 9L, true, VariableType(22))
            smrDevice.reservedCommonBit2 = SMRVariable("Reserved_Common_Bit_2", 0, 20, 0, 2, 1, 0L, 1L, true, VariableType(18))
            smrDevice.reservedCommonBit3 = SMRVariable("Reserved_Common_Bit_3", 0, 20, 0, 5, 1, 0L, 1L, true, VariableType(18))
            smrDevice.reservedCommonBit4 = SMRVariable("Reserved_Common_Bit_4", 0, 20, 0, 6, 1, 0L, 1L, true, VariableType(18))
            smrDevice.reservedCommonBit5 = SMRVariable("Reserved_Common_Bit_5", 0, 20, 0, 7, 1, 0L, 1L, true, VariableType(18))
            // Page 20 byte 1 is split into four two-bit slots: modbusFrame at bit 0, and
            // reservedCommonBit6, Bit7 and Bit8 at bits 2, 4 and 6. Each has range 0 to 3.
            smrDevice.reservedCommonBit6 = SMRVariable("Reserved_Common_Bit_6", 0, 20, 1, 2, 1, 0L, 3L, true, VariableType(19))
            smrDevice.reservedCommonBit7 = SMRVariable("Reserved_Common_Bit_7", 0, 20, 1, 4, 1, 0L, 3L, true, VariableType(19))
            smrDevice.reservedCommonBit8 = SMRVariable("Reserved_Common_Bit_8", 0, 20, 1, 6, 1, 0L, 3L, true, VariableType(19))
            smrDevice.reservedCommonBit10 = SMRVariable("Reserved_Common_Bit_10", 0, 20, 3, 4, 1, 0L, 15L, true, VariableType(20))
            // Page 27 carries the last two user text bytes at offsets 0 and 1, activeProfile at
            // offset 2 and this reserved byte at offset 3. Page 28 is filled completely by
            // reservedCommonByte2 to Byte5 at offsets 0 to 3.
            smrDevice.reservedCommonByte1 = SMRVariable("Reserved_Common_Byte_1", 0, 27, 3, 0, 1, 0L, 255L, true, VariableType(14))
            smrDevice.reservedCommonByte2 = SMRVariable("Reserved_Common_Byte_2", 0, 28, 0, 0, 1, 0L, 255L, true, VariableType(14))
            smrDevice.reservedCommonByte3 = SMRVariable("Reserved_Common_Byte_3", 0, 28, 1, 0, 1, 0L, 255L, true, VariableType(14))
            smrDevice.reservedCommonByte4 = SMRVariable("Reserved_Common_Byte_4", 0, 28, 2, 0, 1, 0L, 255L, true, VariableType(14))
            smrDevice.reservedCommonByte5 = SMRVariable("Reserved_Common_Byte_5", 0, 28, 3, 0, 1, 0L, 255L, true, VariableType(14))
            // Takes offset 2 of page 29, the half not used by powerOnDelay.
            smrDevice.reservedCommonWord1 = SMRVariable("Reserved_Common_Word_1", 0, 29, 2, 0, 1, 0L, 65535L, true, VariableType(3))
            // Pages 31 to 34 each carry one 32-bit reserved value at offset 0. Together with the
            // password on page 30 and the common checksum on 35, they fill the pages just below
            // the actual profile's block.
            smrDevice.reservedCommonDWord0 = SMRVariable("Reserved_Common_DWord_0", 0, 31, 0, 0, 1, 0L, 4294967295L, true, VariableType(4))
            smrDevice.reservedCommonDWord1 = SMRVariable("Reserved_Common_DWord_1", 0, 32, 0, 0, 1, 0L, 4294967295L, true, VariableType(4))
            smrDevice.reservedCommonDWord2 = SMRVariable("Reserved_Common_DWord_2", 0, 33, 0, 0, 1, 0L, 4294967295L, true, VariableType(4))
            smrDevice.reservedCommonDWord3 = SMRVariable("Reserved_Common_DWord_3", 0, 34, 0, 0, 1, 0L, 4294967295L, true, VariableType(4))
            smrDevice.nfcMode = SMRVariable("NFC_Mode", 0, 20, 0, 3, 1, 0L, 2L, true, VariableType(21))
            // The ninth argument, isWritable in the order listed above, is false here. It is also
            // false for the relay states, resistances, sensor statuses, counters, hours and
            // minimum, maximum and average values below, and true for the settings and command
            // bits.
            smrDevice.identifyDevice = SMRVariable("Identify_Device", 0, 14, 0, 0, 1, 0L, 1212696648L, false, VariableType(4))
            // Page 4 byte 2 holds the three relay states in two-bit slots at bits 0, 2 and 4, each
            // with range 0 to 3.
            smrDevice.relayState1 = SMRVariable("Relay1_state", 0, 4, 2, 0, 1, 0L, 3L, false, VariableType(6))
            smrDevice.relayState2 = SMRVariable("Relay2_state", 0, 4, 2, 2, 1, 0L, 3L, false, VariableType(6))
            smrDevice.relayState3 = SMRVariable("Relay3_state", 0, 4, 2, 4, 1, 0L, 3L, false, VariableType(6))
            // Resistances of channels 1 and 2 fill page 6 at offsets 0 and 2, and channel 3 takes
            // page 7 offset 0. All three use multiplier 10 and the signed 16-bit range -32768 to
            // 32767.
            smrDevice.temperatureResistanceChannel1 = SMRVariable("Temperature_Resistance_Channel1", 0, 6, 0, 0, 10, -32768L, 32767L, false, VariableType(3))
            smrDevice.temperatureResistanceChannel2 = SMRVariable("Temperature_Resistance_Channel2", 0, 6, 2, 0, 10, -32768L, 32767L, false, VariableType(3))
            smrDevice.temperatureResistanceChannel3 = SMRVariable("Temperature_Resistance_Channel3", 0, 7, 0, 0, 10, -32768L, 32767L, false, VariableType(3))
            // Page 5 byte 0 holds the three sensor statuses as two-bit slots at bits 0, 2 and 4.
            // Page 5 appears again below with second argument 1 for actualTripCounterRelay3 and
            // minValueCh1. The page number alone therefore does not single out a register; the
            // second argument is what differs between these two sets.
            smrDevice.sensorStatusCh1 = SMRVariable("Sensor_Status_Ch1", 0, 5, 0, 0, 1, 0L, 3L, false, VariableType(24))
            smrDevice.sensorStatusCh2 = SMRVariable("Sensor_Status_Ch2", 0, 5, 0, 2, 1, 0L, 3L, false, VariableType(24))
            smrDevice.sensorStatusCh3 = SMRVariable("Sensor_Status_Ch3", 0, 5, 0, 4, 1, 0L, 3L, false, VariableType(24))
            smrDevice.activeProfile = SMRVariable("Active_Profile", 0, 27, 2, 0, 1, 0L, 11L, true, VariableType(12))
            // eventHistory is not a register definition but a fresh EventHistory object, so the
            // device's earlier history object is replaced here as well.
            smrDevice.eventHistory = EventHistory()
            // Operating hours use VariableType(13) and second argument 1 on pages 25 to 28.
            // timeSincePowerOn instead uses VariableType(4) with second argument 0 on page 13.
            // Page 13 with second argument 1 is tripCounterRelay2, another pair of ids told apart
            // only by that argument.
            smrDevice.operatingHours = SMRVariable("Operating_Hours", 1, 25, 0, 0, 1, 0L, 4294967295L, false, VariableType(13))
            smrDevice.timeSincePowerOn = SMRVariable("Time_Since_Power_On", 0, 13, 0, 0, 1, 0L, 4294967295L, false, VariableType(4))
            smrDevice.operatingHoursRelay1 = SMRVariable("Operating_Hours_Relay1", 1, 26, 0, 0, 1, 0L, 4294967295L, false, VariableType(13))
            smrDevice.operatingHoursRelay2 = SMRVariable("Operating_Hours_Relay2", 1, 27, 0, 0, 1, 0L, 4294967295L, false, VariableType(13))
            smrDevice.operatingHoursRelay3 = SMRVariable("Operating_Hours_Relay3", 1, 28, 0, 0, 1, 0L, 4294967295L, false, VariableType(13))
            // Actual trip counters have 16-bit ranges on half pages: page 4 offsets 0 and 2 and
            // page 5 offset 0, all with second argument 1. The total trip counters below each take
            // a whole 32-bit page, 12 to 14. Page 14 with second argument 0 is identifyDevice.
            smrDevice.actualTripCounterRelay1 = SMRVariable("Actual_Trip_Counter_Relay1", 1, 4, 0, 0, 1, 0L, 65535L, false, VariableType(3))
            smrDevice.actualTripCounterRelay2 = SMRVariable("Actual_Trip_Counter_Relay2", 1, 4, 2, 0, 1, 0L, 65535L, false, VariableType(3))
            smrDevice.actualTripCounterRelay3 = SMRVariable("Actual_Trip_Counter_Relay3", 1, 5, 0, 0, 1, 0L, 65535L, false, VariableType(3))
            // Page 4 byte 0 holds the writable command bits: factoryReset at 5, ackFactoryReset at
            // 6 and this one at 7.
            smrDevice.resetActualTripCounters = SMRVariable("Reset_Actual_Trip_Counters", 0, 4, 0, 7, 1, 0L, 1L, true, VariableType(18))
            smrDevice.tripCounterRelay1 = SMRVariable("Trip_Counter_Relay1", 1, 12, 0, 0, 1, 0L, 4294967295L, false, VariableType(4))
            smrDevice.tripCounterRelay2 = SMRVariable("Trip_Counter_Relay2", 1, 13, 0, 0, 1, 0L, 4294967295L, false, VariableType(4))
            smrDevice.tripCounterRelay3 = SMRVariable("Trip_Counter_Relay3", 1, 14, 0, 0, 1, 0L, 4294967295L, false, VariableType(4))
            // Minimum, maximum and average values use second argument 1 and run in consecutive
            // half pages from page 5 offset 2. Channel 1: min 5/2, max 6/0, avg 6/2. Channel 2:
            // min 7/0, max 7/2, avg 8/0. Channel 3: min 8/2, max 9/0, avg 9/2. The declarations
            // are grouped by kind, not in address order.
            smrDevice.minValueCh1 = SMRVariable("Min_Value_Ch1", 1, 5, 2, 0, 10, -32768L, 32767L, false, VariableType(3))
            smrDevice.minValueCh2 = SMRVariable("Min_Value_Ch2", 1, 7, 0, 0, 10, -32768L, 32767L, false, VariableType(3))
            smrDevice.minValueCh3 = SMRVariable("Min_Value_Ch3", 1, 8, 2, 0, 10, -32768L, 32767L, false, VariableType(3))
            smrDevice.maxValueCh1 = SMRVariable("Max_Value_Ch1", 1, 6, 0, 0, 10, -32768L, 32767L, false, VariableType(3))
            smrDevice.maxValueCh2 = SMRVariable("Max_Value_Ch2", 1, 7, 2, 0, 10, -32768L, 32767L, false, VariableType(3))
            smrDevice.maxValueCh3 = SMRVariable("Max_Value_Ch3", 1, 9, 0, 0, 10, -32768L, 32767L, false, VariableType(3))
            smrDevice.avgValueCh1 = SMRVariable("Avg_Value_Ch1", 1, 6, 2, 0, 10, -32768L, 32767L, false, VariableType(3))
            smrDevice.avgValueCh2 = SMRVariable("Avg_Value_Ch2", 1, 8, 0, 0, 10, -32768L, 32767L, false, VariableType(3))
            smrDevice.avgValueCh3 = SMRVariable("Avg_Value_Ch3", 1, 9, 2, 0, 10, -32768L, 32767L, false, VariableType(3))
            // Page 4 byte 1 gathers simulationRelay1 to 3 at bits 1 to 3, this reset bit at 5 and
            // paramsChanged at 6.
            smrDevice.resetMinMaxAvgValues = SMRVariable("Reset_Min_Max_Avg_Values", 0, 4, 1, 5, 1, 0L, 1L, true, VariableType(18))
            // The password reset counter and its timestamp both use second argument 1. The counter
            // is a byte at page 2 offset 2. The timestamp is a 32-bit value on page 29, which with
            // second argument 0 holds powerOnDelay.
            smrDevice.passwordResetCounter = SMRVariable("Password_Reset_Counter", 1, 2, 2, 0, 1, 0L, 255L, false, VariableType(14))
            smrDevice.lastPasswordResetTimestamp = SMRVariable("Last_Password_Reset_Timestamp", 1, 29, 0, 0, 1, 0L, 4294967295L, false, VariableType(13))
            // Simulation measurements keep the signed 16-bit range but use multiplier 1. They fill
            // page 7 offset 2 and page 8 offsets 0 and 2, right after the channel resistances on
            // pages 6 and 7.
            smrDevice.simulationMeasurementCh1 = SMRVariable("Simulation_Measurement_Ch1", 0, 7, 2, 0, 1, -32768L, 32767L, false, VariableType(3))
            smrDevice.simulationMeasurementCh2 = SMRVariable("Simulation_Measurement_Ch2", 0, 8, 0, 0, 1, -32768L, 32767L, false, VariableType(3))
            smrDevice.simulationMeasurementCh3 = SMRVariable("Simulation_Measurement_Ch3", 0, 8, 2, 0, 1, -32768L, 32767L, false, VariableType(3))
            // The three simulation relay bits are writable single bits at positions 1 to 3 of page
            // 4 byte 1, each with range 0 to 1.
            smrDevice.simulationRelay1 = SMRVariable("Simulation_Relay_1", 0, 4, 1, 1, 1, 0L, 1L, true, VariableType(18))
            smrDevice.simulationRelay2 = SMRVariable("Simulation_Relay_2", 0, 4, 1, 2, 1, 0L, 1L, true, VariableType(18))
            smrDevice.simulationRelay3 = SMRVariable("Simulation_Relay_3", 0, 4, 1, 3, 1, 0L, 1L, true, VariableType(18))
            // Factory reset and its acknowledgement are neighbouring command bits 5 and 6 of page
            // 4 byte 0.
            smrDevice.factoryReset = SMRVariable("Factory_Reset", 0, 4, 0, 5, 1, 0L, 1L, true, VariableType(18))
            smrDevice.ackFactoryReset = SMRVariable("Acknowledge_Factory_Reset", 0, 4, 0, 6, 1, 0L, 1L, true, VariableType(18))
            // modbusAddress on page 21 byte 0 allows 1 to 247, the usual Modbus slave address
            // range. modbusTimeout takes byte 1, and bytes 2 and 3 start the user text run.
            smrDevice.modbusAddress = SMRVariable("Modbus_Address", 0, 21, 0, 0, 1, 1L, 247L, true, VariableType(14))
            // Page 20 byte 2 holds modbusBaudRate at bit 0 with range 0 to 7 and busFaultReaction
            // at bit 4 with range 0 to 5. Both ranges fit in the four bits each position leaves.
            smrDevice.modbusBaudRate = SMRVariable("Modbus_Baudrate", 0, 20, 2, 0, 1, 0L, 7L, true, VariableType(17))
            smrDevice.modbusFrame = SMRVariable("Modbus_Frame", 0, 20, 1, 0, 1, 0L, 3L, true, VariableType(15))
            smrDevice.modbusTimeout = SMRVariable("Modbus_Timeout", 0, 21, 1, 0, 1, 0L, 255L, true, VariableType(14))
            smrDevice.busFaultReaction = SMRVariable("Bus_Fault_Reaction", 0, 20, 2, 4, 1, 0L, 5L, true, VariableType(16))
            smrDevice.parameterLock = SMRVariable("Parameter_Lock", 0, 20, 0, 0, 1, 0L, 1L, true, VariableType(18))
            smrDevice.enablePasswordProtection = SMRVariable("Enable_Password_Protection", 0, 20, 0, 1, 1, 0L, 1L, true, VariableType(18))
            // paramsChanged is the only variable in this method with VariableType(9). It occupies
            // bit 6 of page 4 byte 1.
            smrDevice.paramsChanged = SMRVariable("Params_Changed", 0, 4, 1, 6, 1, 0L, 1L, true, VariableType(9))
            smrDevice.auth0 = SMRVariable("Auth0", 0, 227, 3, 0, 1, 0L, 235L, true, VariableType(14))
            // The password lies on page 30 with a 32-bit type and range -1 to 9999. Apart from the
            // signed 16-bit readings, it is the only variable in this method with a negative lower
            // bound.
            smrDevice.passwordVariable = SMRVariable("Password", 0, 30, 0, 0, 1, -1L, 9999L, true, VariableType(4))
            // The firmware version parts are three read-only bytes at offsets 0, 1 and 2 of page
            // 189.
            smrDevice.firmwareVersionHigh = SMRVariable("Firmware_Version_High", 0, 189, 0, 0, 1, 0L, 255L, false, VariableType(14))
            smrDevice.firmwareVersionLow = SMRVariable("Firmware_Version_Low", 0, 189, 1, 0, 1, 0L, 255L, false, VariableType(14))
            smrDevice.firmwareVersionRelease = SMRVariable("Firmware_Version_Release", 0, 189, 2, 0, 1, 0L, 255L, false, VariableType(14))
            // The 24 user text bytes, three texts of eight, run without gaps from page 21 offset 2
            // to page 27 offset 1. For example, Text1_0 is at 21/2, Text1_2 at 22/0, Text2_0 at
            // 23/2, Text3_0 at 25/2 and Text3_7 at 27/1. Each takes one byte with range 44 to 90
            // and VariableType(23).
            smrDevice.userDefinedText1_0 = SMRVariable("User_Defined_Text1_0", 0, 21, 2, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText1_1 = SMRVariable("User_Defined_Text1_1", 0, 21, 3, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText1_2 = SMRVariable("User_Defined_Text1_2", 0, 22, 0, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText1_3 = SMRVariable("User_Defined_Text1_3", 0, 22, 1, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText1_4 = SMRVariable("User_Defined_Text1_4", 0, 22, 2, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText1_5 = SMRVariable("User_Defined_Text1_5", 0, 22, 3, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText1_6 = SMRVariable("User_Defined_Text1_6", 0, 23, 0, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText1_7 = SMRVariable("User_Defined_Text1_7", 0, 23, 1, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText2_0 = SMRVariable("User_Defined_Text2_0", 0, 23, 2, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText2_1 = SMRVariable("User_Defined_Text2_1", 0, 23, 3, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText2_2 = SMRVariable("User_Defined_Text2_2", 0, 24, 0, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText2_3 = SMRVariable("User_Defined_Text2_3", 0, 24, 1, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText2_4 = SMRVariable("User_Defined_Text2_4", 0, 24, 2, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText2_5 = SMRVariable("User_Defined_Text2_5", 0, 24, 3, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText2_6 = SMRVariable("User_Defined_Text2_6", 0, 25, 0, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText2_7 = SMRVariable("User_Defined_Text2_7", 0, 25, 1, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText3_0 = SMRVariable("User_Defined_Text3_0", 0, 25, 2, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText3_1 = SMRVariable("User_Defined_Text3_1", 0, 25, 3, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText3_2 = SMRVariable("User_Defined_Text3_2", 0, 26, 0, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText3_3 = SMRVariable("User_Defined_Text3_3", 0, 26, 1, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText3_4 = SMRVariable("User_Defined_Text3_4", 0, 26, 2, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText3_5 = SMRVariable("User_Defined_Text3_5", 0, 26, 3, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText3_6 = SMRVariable("User_Defined_Text3_6", 0, 27, 0, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText3_7 = SMRVariable("User_Defined_Text3_7", 0, 27, 1, 0, 1, 44L, 90L, true, VariableType(23))

            // The profile initialisers run only after every device-level variable exists. The last
            // of them, the factory step, reads smrDevice.displayTemperatureUnit and
            // displayTempUnit, so moving these calls above the assignments would reach that
            // variable before it is set here.
            initProfileActualSetting(smrDevice)
            initProfileUserSetting1(smrDevice)
            initProfileUserSetting2(smrDevice)
            initProfileUserSetting3(smrDevice)
            initProfileUserSetting4(smrDevice)
            // The factory initialiser comes last and also sets the factory profiles' default
            // values. The actual and user profiles get only their definitions from this method.
            initProfileFactorySetting(smrDevice)
        }

        // The companion helper fills the actual profile of an SMR device with its variables,
        // cyclic switching functions and signals.

        private fun initProfileActualSetting(smrDevice: SMRDevice){
            // Page 0x24 (36) packs the actual profile's small fields. Byte 0 has the relay reset
            // functions at bits 0 to 2, the operation principles at 3 to 5, and
            // reservedProfileBit0 and Bit1 at 6 and 7. Byte 1 has the sensor types of channels 1
            // and 2 at bits 0 and 4. Byte 2 has channel 3's sensor type at 0 and the analog output
            // configuration at 4. Byte 3 has reservedProfileBit2 and Bit3 at 0 and 4.
            smrDevice.actualProfile.sensorTypeChannel1 = SMRVariable("Sensor_Type_Channel_1", 0, 0x24, 0x01, 0x00, 0x01, 0L, 5L, true, VariableType(2))
            // Sensor types range 0 to 5, which fits the four bits between bit positions 0 and 4 of
            // byte 1.
            smrDevice.actualProfile.sensorTypeChannel2 = SMRVariable("Sensor_Type_Channel_2", 0, 0x24, 0x01, 0x04, 0x01, 0L, 5L, true, VariableType(2))
            smrDevice.actualProfile.sensorTypeChannel3 = SMRVariable("Sensor_Type_Channel_3", 0, 0x24, 0x02, 0x00, 0x01, 0L, 5L, true, VariableType(2))
            smrDevice.actualProfile.principleWorkingRelay1 = SMRVariable("Operation_Principle_Relay_1", 0, 0x24, 0x00, 0x03, 0x01, 0L, 1L, true, VariableType(11))
            smrDevice.actualProfile.principleWorkingRelay2 = SMRVariable("Operation_Principle_Relay_2", 0, 0x24, 0x00, 0x04, 0x01, 0L, 1L, true, VariableType(11))
            smrDevice.actualProfile.principleWorkingRelay3 = SMRVariable("Operation_Principle_Relay_3", 0, 0x24, 0x00, 0x05, 0x01, 0L, 1L, true, VariableType(11))
            // Each relay's signal mapping takes a whole page, 0x40 to 0x42 (64 to 66), with range
            // 0 to 262143, which is 2^18 - 1.
            smrDevice.actualProfile.signalMappingRelay1 = SMRVariable("Relay1_Signal_Mapping", 0, 0x40, 0x00, 0x00, 0x01, 0L, 262143L, true, VariableType(7))
            smrDevice.actualProfile.signalMappingRelay2 = SMRVariable("Relay2_Signal_Mapping", 0, 0x41, 0x00, 0x00, 0x01, 0L, 262143L, true, VariableType(7))
            smrDevice.actualProfile.signalMappingRelay3 = SMRVariable("Relay3_Signal_Mapping", 0, 0x42, 0x00, 0x00, 0x01, 0L, 262143L, true, VariableType(7))
            // The analog output configuration, range 0 to 14, shares byte 2 of page 0x24 with
            // channel 3's sensor type.
            smrDevice.actualProfile.analogOutputConfiguration = SMRVariable("Analog_Output_Configuration", 0, 0x24, 0x02, 0x04, 0x01, 0L, 14L, true, VariableType(10))
            // The analog output limits are signed 16-bit values with multiplier 0x0A (10), at page
            // 0x3B offset 2 and page 0x3C offset 0. They share those pages with the CF3 on time
            // and reservedProfileWord0.
            smrDevice.actualProfile.analogOutputLowLimit = SMRVariable("Analog_Output_Low_Limit", 0, 0x3B, 0x02, 0x00, 0x0A, -32768L, 32767L, true, VariableType(3))
            smrDevice.actualProfile.analogOutputHighLimit = SMRVariable("Analog_Output_High_Limit", 0, 0x3C, 0x00, 0x00, 0x0A, -32768L, 32767L, true, VariableType(3))
            // A new SMRCyclicSwitchingFunction is created before its variables are set. This
            // profile therefore never shares that object with another profile or keeps one left
            // from an earlier call.
            smrDevice.actualProfile.cyclicSwitchingFunction1 = SMRCyclicSwitchingFunction()
            // Cycle times take whole pages 0x43 to 0x45 with range 10 to 525600, a bound above the
            // 65535 of 16 bits, and use VariableType(4) like the other 32-bit values here. On
            // times are 16-bit halves at 0x3A offsets 0 and 2 and 0x3B offset 0, with range 1 to
            // 1440.
            smrDevice.actualProfile.cyclicSwitchingFunction1.cycleTime = SMRVariable("CF1_Cycle_Time", 0, 0x43, 0x00, 0x00, 0x01, 10L, 525600L, true, VariableType(4))
            smrDevice.actualProfile.cyclicSwitchingFunction1.onTime = SMRVariable("CF1_On_Time", 0, 0x3A, 0x00, 0x00, 0x01, 1L, 1440L, true, VariableType(3))
            smrDevice.actualProfile.cyclicSwitchingFunction2 = SMRCyclicSwitchingFunction()
            smrDevice.actualProfile.cyclicSwitchingFunction2.cycleTime = SMRVariable("CF2_Cycle_Time", 0, 0x44, 0x00, 0x00, 0x01, 10L, 525600L, true, VariableType(4))
            smrDevice.actualProfile.cyclicSwitchingFunction2.onTime = SMRVariable("CF2_On_Time", 0, 0x3A, 0x02, 0x00, 0x01, 1L, 1440L, true, VariableType(3))
            smrDevice.actualProfile.cyclicSwitchingFunction3 = SMRCyclicSwitchingFunction()
            smrDevice.actualProfile.cyclicSwitchingFunction3.cycleTime = SMRVariable("CF3_Cycle_Time", 0, 0x45, 0x00, 0x00, 0x01, 10L, 525600L, true, VariableType(4))
            smrDevice.actualProfile.cyclicSwitchingFunction3.onTime = SMRVariable("CF3_On_Time", 0, 0x3B, 0x00, 0x00, 0x01, 1L, 1440L, true, VariableType(3))
            // Each signal likewise gets its own new SMRSignal before its five variables are
            // assigned.
            smrDevice.actualProfile.signal1 = SMRSignal()
            // Signal sources are single bytes with range 1 to 24. S1 to S4 are at page 0x25
            // offsets 0 to 3, S5 to S8 at page 0x26, and S9 at page 0x27 offset 0, whose remaining
            // bytes hold reservedProfileByte0 to Byte2.
            smrDevice.actualProfile.signal1.signal = SMRVariable("S1_Signal", 0, 0x25, 0x00, 0x00, 0x01, 1L, 24L, true, VariableType(1))
            // Signal n keeps threshold and hysteresis on page 0x28 + 2(n - 1) at offsets 0 and 2,
            // and its on and off delays on the next page at offsets 0 and 2. For S5 that is 0x30
            // and 0x31; for S9 it is 0x38 and 0x39. Thresholds take the signed 16-bit range, while
            // hysteresis is limited to 62 to 6235.
            smrDevice.actualProfile.signal1.threshold = SMRVariable("S1_Threshold", 0, 0x28, 0x00, 0x00, 0x0A, -32768L, 32767L, true, VariableType(3))
            smrDevice.actualProfile.signal1.hysteresis = SMRVariable("S1_Hysterese", 0, 0x28, 0x02, 0x00, 0x0A, 62L, 6235L, true, VariableType(3))
            // Delays use multiplier 0x0A and range 0 to 65535. Signal sources are the only
            // per-signal values with multiplier 1.
            smrDevice.actualProfile.signal1.onDelay = SMRVariable("S1_On_Delay", 0, 0x29, 0x00, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal1.offDelay = SMRVariable("S1_Off_Delay", 0, 0x29, 0x02, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal2 = SMRSignal()
            smrDevice.actualProfile.signal2.signal = SMRVariable("S2_Signal", 0, 0x25, 0x01, 0x00, 0x01, 1L, 24L, true, VariableType(1))
            smrDevice.actualProfile.signal2.threshold = SMRVariable("S2_Threshold", 0, 0x2A, 0x00, 0x00, 0x0A, -32768L, 32767L, true, VariableType(3))
            smrDevice.actualProfile.signal2.hysteresis = SMRVariable("S2_Hysterese", 0, 0x2A, 0x02, 0x00, 0x0A, 62L, 6235L, true, VariableType(3))
            smrDevice.actualProfile.signal2.onDelay = SMRVariable("S2_On_Delay", 0, 0x2B, 0x00, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal2.offDelay = SMRVariable("S2_Off_Delay", 0, 0x2B, 0x02, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal3 = SMRSignal()
            smrDevice.actualProfile.signal3.signal = SMRVariable("S3_Signal", 0, 0x25, 0x02, 0x00, 0x01, 1L, 24L, true, VariableType(1))
            smrDevice.actualProfile.signal3.threshold = SMRVariable("S3_Threshold", 0, 0x2C, 0x00, 0x00, 0x0A, -32768L, 32767L, true, VariableType(3))
            smrDevice.actualProfile.signal3.hysteresis = SMRVariable("S3_Hysterese", 0, 0x2C, 0x02, 0x00, 0x0A, 62L, 6235L, true, VariableType(3))
            smrDevice.actualProfile.signal3.onDelay = SMRVariable("S3_On_Delay", 0, 0x2D, 0x00, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal3.offDelay = SMRVariable("S3_Off_Delay", 0, 0x2D, 0x02, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal4 = SMRSignal()
            smrDevice.actualProfile.signal4.signal = SMRVariable("S4_Signal", 0, 0x25, 0x03, 0x00, 0x01, 1L, 24L, true, VariableType(1))
            smrDevice.actualProfile.signal4.threshold = SMRVariable("S4_Threshold", 0, 0x2E, 0x00, 0x00, 0x0A, -32768L, 32767L, true, VariableType(3))
            smrDevice.actualProfile.signal4.hysteresis = SMRVariable("S4_Hysterese", 0, 0x2E, 0x02, 0x00, 0x0A, 62L, 6235L, true, VariableType(3))
            smrDevice.actualProfile.signal4.onDelay = SMRVariable("S4_On_Delay", 0, 0x2F, 0x00, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal4.offDelay = SMRVariable("S4_Off_Delay", 0, 0x2F, 0x02, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal5 = SMRSignal()
            smrDevice.actualProfile.signal5.signal = SMRVariable("S5_Signal", 0, 0x26, 0x00, 0x00, 0x01, 1L, 24L, true, VariableType(1))
            smrDevice.actualProfile.signal5.threshold = SMRVariable("S5_Threshold", 0, 0x30, 0x00, 0x00, 0x0A, -32768L, 32767L, true, VariableType(3))
            smrDevice.actualProfile.signal5.hysteresis = SMRVariable("S5_Hysterese", 0, 0x30, 0x02, 0x00, 0x0A, 62L, 6235L, true, VariableType(3))
            smrDevice.actualProfile.signal5.onDelay = SMRVariable("S5_On_Delay", 0, 0x31, 0x00, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal5.offDelay = SMRVariable("S5_Off_Delay", 0, 0x31, 0x02, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal6 = SMRSignal()
            smrDevice.actualProfile.signal6.signal = SMRVariable("S6_Signal", 0, 0x26, 0x01, 0x00, 0x01, 1L, 24L, true, VariableType(1))
            smrDevice.actualProfile.signal6.threshold = SMRVariable("S6_Threshold", 0, 0x32, 0x00, 0x00, 0x0A, -32768L, 32767L, true, VariableType(3))
            smrDevice.actualProfile.signal6.hysteresis = SMRVariable("S6_Hysterese", 0, 0x32, 0x02, 0x00, 0x0A, 62L, 6235L, true, VariableType(3))
            smrDevice.actualProfile.signal6.onDelay = SMRVariable("S6_On_Delay", 0, 0x33, 0x00, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal6.offDelay = SMRVariable("S6_Off_Delay", 0, 0x33, 0x02, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal7 = SMRSignal()
            smrDevice.actualProfile.signal7.signal = SMRVariable("S7_Signal", 0, 0x26, 0x02, 0x00, 0x01, 1L, 24L, true, VariableType(1))
            smrDevice.actualProfile.signal7.threshold = SMRVariable("S7_Threshold", 0, 0x34, 0x00, 0x00, 0x0A, -32768L, 32767L, true, VariableType(3))
            smrDevice.actualProfile.signal7.hysteresis = SMRVariable("S7_Hysterese", 0, 0x34, 0x02, 0x00, 0x0A, 62L, 6235L, true, VariableType(3))
            smrDevice.actualProfile.signal7.onDelay = SMRVariable("S7_On_Delay", 0, 0x35, 0x00, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal7.offDelay = SMRVariable("S7_Off_Delay", 0, 0x35, 0x02, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal8 = SMRSignal()
            smrDevice.actualProfile.signal8.signal = SMRVariable("S8_Signal", 0, 0x26, 0x03, 0x00, 0x01, 1L, 24L, true, VariableType(1))
            smrDevice.actualProfile.signal8.threshold = SMRVariable("S8_Threshold", 0, 0x36, 0x00, 0x00, 0x0A, -32768L, 32767L, true, VariableType(3))
            smrDevice.actualProfile.signal8.hysteresis = SMRVariable("S8_Hysterese", 0, 0x36, 0x02, 0x00, 0x0A, 62L, 6235L, true, VariableType(3))
            smrDevice.actualProfile.signal8.onDelay = SMRVariable("S8_On_Delay", 0, 0x37, 0x00, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal8.offDelay = SMRVariable("S8_Off_Delay", 0, 0x37, 0x02, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal9 = SMRSignal()
            smrDevice.actualProfile.signal9.signal = SMRVariable("S9_Signal", 0, 0x27, 0x00, 0x00, 0x01, 1L, 24L, true, VariableType(1))
            smrDevice.actualProfile.signal9.threshold = SMRVariable("S9_Threshold", 0, 0x38, 0x00, 0x00, 0x0A, -32768L, 32767L, true, VariableType(3))
            smrDevice.actualProfile.signal9.hysteresis = SMRVariable("S9_Hysterese", 0, 0x38, 0x02, 0x00, 0x0A, 62L, 6235L, true, VariableType(3))
            smrDevice.actualProfile.signal9.onDelay = SMRVariable("S9_On_Delay", 0, 0x39, 0x00, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal9.offDelay = SMRVariable("S9_Off_Delay", 0, 0x39, 0x02, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            // The reserved fields fill the slots the named fields leave free: two bits and two
            // nibbles on page 0x24, three bytes on 0x27, seven 16-bit words from 0x3C offset 2 to
            // 0x3F offset 2, and one 32-bit value on 0x46 right after the cycle-time pages.
            smrDevice.actualProfile.reservedProfileBit0 = SMRVariable("reserved_Profile_Bit_0", 0, 0x24, 0x00, 0x06, 0x01, 0L, 1L, true, VariableType(18))
            smrDevice.actualProfile.reservedProfileBit1 = SMRVariable("reserved_Profile_Bit_1", 0, 0x24, 0x00, 0x07, 0x01, 0L, 1L, true, VariableType(18))
            smrDevice.actualProfile.reservedProfileBit2 = SMRVariable("reserved_Profile_Bit_2", 0, 0x24, 0x03, 0x00, 0x01, 0L, 15L, true, VariableType(20))
            smrDevice.actualProfile.reservedProfileBit3 = SMRVariable("reserved_Profile_Bit_3", 0, 0x24, 0x03, 0x04, 0x01, 0L, 15L, true, VariableType(20))
            smrDevice.actualProfile.reservedProfileByte0 = SMRVariable("reserved_Profile_Byte_0", 0, 0x27, 0x01, 0x00, 0x01, 0L, 255L, true, VariableType(14))
            smrDevice.actualProfile.reservedProfileByte1 = SMRVariable("reserved_Profile_Byte_1", 0, 0x27, 0x02, 0x00, 0x01, 0L, 255L, true, VariableType(14))
            smrDevice.actualProfile.reservedProfileByte2 = SMRVariable("reserved_Profile_Byte_2", 0, 0x27, 0x03, 0x00, 0x01, 0L, 255L, true, VariableType(14))
            smrDevice.actualProfile.reservedProfileWord0 = SMRVariable("reserved_Profile_Word_0", 0, 0x3C, 0x02, 0x00, 0x01, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.reservedProfileWord1 = SMRVariable("reserved_Profile_Word_1", 0, 0x3D, 0x00, 0x00, 0x01, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.reservedProfileWord2 = SMRVariable("reserved_Profile_Word_2", 0, 0x3D, 0x02, 0x00, 0x01, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.reservedProfileWord3 = SMRVariable("reserved_Profile_Word_3", 0, 0x3E, 0x00, 0x00, 0x01, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.reservedProfileWord4 = SMRVariable("reserved_Profile_Word_4", 0, 0x3E, 0x02, 0x00, 0x01, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.reservedProfileWord5 = SMRVariable("reserved_Profile_Word_5", 0, 0x3F, 0x00, 0x00, 0x01, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.reservedProfileWord6 = SMRVariable("reserved_Profile_Word_6", 0, 0x3F, 0x02, 0x00, 0x01, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.reservedProfileDWord0 = SMRVariable("reserved_Profile_DWord_0", 0, 0x46, 0x00, 0x00, 0x01, 0L, 4294967295L, true, VariableType(4))
            // The relay reset functions occupy bits 0 to 2 of page 0x24 byte 0, below the
            // operation principle bits 3 to 5, and use VariableType(25).
            smrDevice.actualProfile.relay1ResetFunction = SMRVariable("relay1_Reset_Function", 0, 0x24, 0x00, 0x00, 0x01, 0L, 1L, true, VariableType(25))
            smrDevice.actualProfile.relay2ResetFunction = SMRVariable("relay2_Reset_Function", 0, 0x24, 0x00, 0x01, 0x01, 0L, 1L, true, VariableType(25))
            smrDevice.actualProfile.relay3ResetFunction = SMRVariable("relay3_Reset_Function", 0, 0x24, 0x00, 0x02, 0x01, 0L, 1L, true, VariableType(25))


            // The checksum takes page 0x47 (71), the last of the 36 pages 0x24 to 0x47 that make
            // up this profile's block.
            smrDevice.actualProfile.parameterChecksum = SMRVariable("Parameter_Checksum",
                                                    0,
                                                    0x47,
                                                    0,
                                                    0,
                                                    1,
                                                    0L,
                                                    4294967295L,
                                                    true,
                                                    VariableType(4))


            // initSMRProfile runs after every field above has been assigned, so whatever it reads
            // from the profile is already present. The user and factory initialisers end with the
            // same call.
            smrDevice.actualProfile.initSMRProfile()
        }
        /**
         * Fills the user profile 1 of an SMR device with its variables,
         * cyclic switching functions and signals.
         */
        private fun initProfileUserSetting1(smrDevice: SMRDevice) {
            // User profile 1 repeats the actual profile's layout shifted by 36 pages. 0x48 (72) is
            // 0x24 + 36, the signal mappings at 0x64 (100) are 0x40 + 36, and the checksum at 0x6b
            // (107) is 0x47 + 36. Offsets, bit positions, ranges, multipliers and types match the
            // actual profile field for field.
            smrDevice.userProfile1.sensorTypeChannel1 = SMRVariable("Sensor_Type_Channel_1", 0, 0x48, 1, 0, 1, 0L, 5L, true, VariableType(2))
            smrDevice.userProfile1.sensorTypeChannel2 = SMRVariable("Sensor_Type_Channel_2", 0, 0x48, 1, 4, 1, 0L, 5L, true, VariableType(2))
            smrDevice.userProfile1.sensorTypeChannel3 = SMRVariable("Sensor_Type_Channel_3", 0, 0x48, 2, 0, 1, 0L, 5L, true, VariableType(2))

            smrDevice.userProfile1.principleWorkingRelay1 = SMRVariable("Operation_Principle_Relay_1", 0, 0x48, 0, 3, 1, 0L, 1L, true, VariableType(11))
            smrDevice.userProfile1.principleWorkingRelay2 = SMRVariable("Operation_Principle_Relay_2", 0, 0x48, 0, 4, 1, 0L, 1L, true, VariableType(11))
            smrDevice.userProfile1.principleWorkingRelay3 = SMRVariable("Operation_Principle_Relay_3", 0, 0x48, 0, 5, 1, 0L, 1L, true, VariableType(11))

            smrDevice.userProfile1.signalMappingRelay1 = SMRVariable("Relay1_Signal_Mapping", 0, 0x64, 0, 0, 1, 0L, 262143L, true, VariableType(7))
            smrDevice.userProfile1.signalMappingRelay2 = SMRVariable("Relay2_Signal_Mapping", 0, 0x65, 0, 0, 1, 0L, 262143L, true, VariableType(7))
            smrDevice.userProfile1.signalMappingRelay3 = SMRVariable("Relay3_Signal_Mapping", 0, 0x66, 0, 0, 1, 0L, 262143L, true, VariableType(7))

            // VariableType(0xa) is VariableType(10), as in the actual profile. This initialiser
            // mixes hex and decimal literals, so 0x12 below is 18 and 0x19 is 25.
            smrDevice.userProfile1.analogOutputConfiguration = SMRVariable("Analog_Output_Configuration", 0, 0x48, 2, 4, 1, 0L, 14L, true, VariableType(0xa))
            smrDevice.userProfile1.analogOutputLowLimit = SMRVariable("Analog_Output_Low_Limit", 0, 0x5f, 2, 0, 0xa, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile1.analogOutputHighLimit = SMRVariable("Analog_Output_High_Limit", 0, 0x60, 0, 0, 0xa, -32768L, 32767L, true, VariableType(3))

            smrDevice.userProfile1.cyclicSwitchingFunction1 = SMRCyclicSwitchingFunction()
            // Cycle times sit on 0x67 to 0x69 (103 to 105), which is 67 to 69 plus 36. On times
            // are on 0x5e (94) and 0x5f (95), the actual profile's 58 and 59 plus 36.
            smrDevice.userProfile1.cyclicSwitchingFunction1.cycleTime = SMRVariable("CF1_Cycle_Time", 0, 0x67, 0, 0, 1, 10L, 525600L, true, VariableType(4))
            smrDevice.userProfile1.cyclicSwitchingFunction1.onTime = SMRVariable("CF1_On_Time", 0, 0x5e, 0, 0, 1, 1L, 1440L, true, VariableType(3))

            smrDevice.userProfile1.cyclicSwitchingFunction2 = SMRCyclicSwitchingFunction()
            smrDevice.userProfile1.cyclicSwitchingFunction2.cycleTime = SMRVariable("CF2_Cycle_Time", 0, 0x68, 0, 0, 1, 10L, 525600L, true, VariableType(4))
            smrDevice.userProfile1.cyclicSwitchingFunction2.onTime = SMRVariable("CF2_On_Time", 0, 0x5e, 2, 0, 1, 1L, 1440L, true, VariableType(3))

            smrDevice.userProfile1.cyclicSwitchingFunction3 = SMRCyclicSwitchingFunction()
            smrDevice.userProfile1.cyclicSwitchingFunction3.cycleTime = SMRVariable("CF3_Cycle_Time", 0, 0x69, 0, 0, 1, 10L, 525600L, true, VariableType(4))
            smrDevice.userProfile1.cyclicSwitchingFunction3.onTime = SMRVariable("CF3_On_Time", 0, 0x5f, 0, 0, 1, 1L, 1440L, true, VariableType(3))

            smrDevice.userProfile1.signal1 = SMRSignal()
            // Signal sources move to 0x49 to 0x4b (73 to 75) and signal 1's threshold page to 0x4c
            // (76), each 36 above the actual profile's 37 to 39 and 40. The per-signal step of two
            // pages is unchanged, so S9 ends on 0x5c and 0x5d.
            smrDevice.userProfile1.signal1.signal = SMRVariable("S1_Signal", 0, 0x49, 0, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile1.signal1.threshold = SMRVariable("S1_Threshold", 0, 0x4c, 0, 0, 0xa, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile1.signal1.hysteresis = SMRVariable("S1_Hysterese", 0, 0x4c, 2, 0, 0xa, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile1.signal1.onDelay = SMRVariable("S1_On_Delay", 0, 0x4d, 0, 0, 0xa, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.signal1.offDelay = SMRVariable("S1_Off_Delay", 0, 0x4d, 2, 0, 0xa, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile1.signal2 = SMRSignal()
            smrDevice.userProfile1.signal2.signal = SMRVariable("S2_Signal", 0, 0x49, 1, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile1.signal2.threshold = SMRVariable("S2_Threshold", 0, 0x4e, 0, 0, 0xa, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile1.signal2.hysteresis = SMRVariable("S2_Hysterese", 0, 0x4e, 2, 0, 0xa, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile1.signal2.onDelay = SMRVariable("S2_On_Delay", 0, 0x4f, 0, 0, 0xa, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.signal2.offDelay = SMRVariable("S2_Off_Delay", 0, 0x4f, 2, 0, 0xa, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile1.signal3 = SMRSignal()
            smrDevice.userProfile1.signal3.signal = SMRVariable("S3_Signal", 0, 0x49, 2, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile1.signal3.threshold = SMRVariable("S3_Threshold", 0, 0x50, 0, 0, 0xa, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile1.signal3.hysteresis = SMRVariable("S3_Hysterese", 0, 0x50, 2, 0, 0xa, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile1.signal3.onDelay = SMRVariable("S3_On_Delay", 0, 0x51, 0, 0, 0xa, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.signal3.offDelay = SMRVariable("S3_Off_Delay", 0, 0x51, 2, 0, 0xa, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile1.signal4 = SMRSignal()
            smrDevice.userProfile1.signal4.signal = SMRVariable("S4_Signal", 0, 0x49, 3, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile1.signal4.threshold = SMRVariable("S4_Threshold", 0, 0x52, 0, 0, 0xa, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile1.signal4.hysteresis = SMRVariable("S4_Hysterese", 0, 0x52, 2, 0, 0xa, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile1.signal4.onDelay = SMRVariable("S4_On_Delay", 0, 0x53, 0, 0, 0xa, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.signal4.offDelay = SMRVariable("S4_Off_Delay", 0, 0x53, 2, 0, 0xa, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile1.signal5 = SMRSignal()
            smrDevice.userProfile1.signal5.signal = SMRVariable("S5_Signal", 0, 0x4a, 0, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile1.signal5.threshold = SMRVariable("S5_Threshold", 0, 0x54, 0, 0, 0xa, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile1.signal5.hysteresis = SMRVariable("S5_Hysterese", 0, 0x54, 2, 0, 0xa, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile1.signal5.onDelay = SMRVariable("S5_On_Delay", 0, 0x55, 0, 0, 0xa, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.signal5.offDelay = SMRVariable("S5_Off_Delay", 0, 0x55, 2, 0, 0xa, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile1.signal6 = SMRSignal()
            smrDevice.userProfile1.signal6.signal = SMRVariable("S6_Signal", 0, 0x4a, 1, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile1.signal6.threshold = SMRVariable("S6_Threshold", 0, 0x56, 0, 0, 0xa, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile1.signal6.hysteresis = SMRVariable("S6_Hysterese", 0, 0x56, 2, 0, 0xa, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile1.signal6.onDelay = SMRVariable("S6_On_Delay", 0, 0x57, 0, 0, 0xa, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.signal6.offDelay = SMRVariable("S6_Off_Delay", 0, 0x57, 2, 0, 0xa, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile1.signal7 = SMRSignal()
            smrDevice.userProfile1.signal7.signal = SMRVariable("S7_Signal", 0, 0x4a, 2, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile1.signal7.threshold = SMRVariable("S7_Threshold", 0, 0x58, 0, 0, 0xa, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile1.signal7.hysteresis = SMRVariable("S7_Hysterese", 0, 0x58, 2, 0, 0xa, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile1.signal7.onDelay = SMRVariable("S7_On_Delay", 0, 0x59, 0, 0, 0xa, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.signal7.offDelay = SMRVariable("S7_Off_Delay", 0, 0x59, 2, 0, 0xa, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile1.signal8 = SMRSignal()
            smrDevice.userProfile1.signal8.signal = SMRVariable("S8_Signal", 0, 0x4a, 3, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile1.signal8.threshold = SMRVariable("S8_Threshold", 0, 0x5a, 0, 0, 0xa, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile1.signal8.hysteresis = SMRVariable("S8_Hysterese", 0, 0x5a, 2, 0, 0xa, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile1.signal8.onDelay = SMRVariable("S8_On_Delay", 0, 0x5b, 0, 0, 0xa, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.signal8.offDelay = SMRVariable("S8_Off_Delay", 0, 0x5b, 2, 0, 0xa, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile1.signal9 = SMRSignal()
            smrDevice.userProfile1.signal9.signal = SMRVariable("S9_Signal", 0, 0x4b, 0, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile1.signal9.threshold = SMRVariable("S9_Threshold", 0, 0x5c, 0, 0, 0xa, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile1.signal9.hysteresis = SMRVariable("S9_Hysterese", 0, 0x5c, 2, 0, 0xa, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile1.signal9.onDelay = SMRVariable("S9_On_Delay", 0, 0x5d, 0, 0, 0xa, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.signal9.offDelay = SMRVariable("S9_Off_Delay", 0, 0x5d, 2, 0, 0xa, 0L, 65535L, true, VariableType(3))

            // 0x12 is 18, the same single-bit reserved type the actual profile writes in decimal.
            smrDevice.userProfile1.reservedProfileBit0 = SMRVariable("reserved_Profile_Bit_0", 0, 0x48, 0, 6, 1, 0L, 1L, true, VariableType(0x12))
            smrDevice.userProfile1.reservedProfileBit1 = SMRVariable("reserved_Profile_Bit_1", 0, 0x48, 0, 7, 1, 0L, 1L, true, VariableType(0x12))
            smrDevice.userProfile1.reservedProfileBit2 = SMRVariable("reserved_Profile_Bit_2", 0, 0x48, 3, 0, 1, 0L, 15L, true, VariableType(20))
            smrDevice.userProfile1.reservedProfileBit3 = SMRVariable("reserved_Profile_Bit_3", 0, 0x48, 3, 4, 1, 0L, 15L, true, VariableType(20))

            smrDevice.userProfile1.reservedProfileByte0 = SMRVariable("reserved_Profile_Byte_0", 0, 0x4b, 1, 0, 1, 0L, 255L, true, VariableType(14))
            smrDevice.userProfile1.reservedProfileByte1 = SMRVariable("reserved_Profile_Byte_1", 0, 0x4b, 2, 0, 1, 0L, 255L, true, VariableType(14))
            smrDevice.userProfile1.reservedProfileByte2 = SMRVariable("reserved_Profile_Byte_2", 0, 0x4b, 3, 0, 1, 0L, 255L, true, VariableType(14))

            // Reserved words run from 0x60 offset 2 to 0x63 offset 2, and the reserved 32-bit
            // value sits on 0x6a (106). These mirror 0x3C to 0x3F and 0x46 of the actual profile.
            smrDevice.userProfile1.reservedProfileWord0 = SMRVariable("reserved_Profile_Word_0", 0, 0x60, 2, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.reservedProfileWord1 = SMRVariable("reserved_Profile_Word_1", 0, 0x61, 0, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.reservedProfileWord2 = SMRVariable("reserved_Profile_Word_2", 0, 0x61, 2, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.reservedProfileWord3 = SMRVariable("reserved_Profile_Word_3", 0, 0x62, 0, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.reservedProfileWord4 = SMRVariable("reserved_Profile_Word_4", 0, 0x62, 2, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.reservedProfileWord5 = SMRVariable("reserved_Profile_Word_5", 0, 0x63, 0, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.reservedProfileWord6 = SMRVariable("reserved_Profile_Word_6", 0, 0x63, 2, 0, 1, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile1.reservedProfileDWord0 = SMRVariable("reserved_Profile_DWord_0", 0, 0x6a, 0, 0, 1, 0L, 4294967295L, true, VariableType(4))

            smrDevice.userProfile1.relay1ResetFunction = SMRVariable("relay1_Reset_Function", 0, 0x48, 0, 0, 1, 0L, 1L, true, VariableType(0x19))
            smrDevice.userProfile1.relay2ResetFunction = SMRVariable("relay2_Reset_Function", 0, 0x48, 0, 1, 1, 0L, 1L, true, VariableType(0x19))
            smrDevice.userProfile1.relay3ResetFunction = SMRVariable("relay3_Reset_Function", 0, 0x48, 0, 2, 1, 0L, 1L, true, VariableType(0x19))

            // Only the checksum's name carries the profile number, as in Parameter_Checksum_1.
            // Every other variable here reuses the actual profile's name, so the name alone does
            // not tell the profiles' variables apart.
            smrDevice.userProfile1.parameterChecksum = SMRVariable("Parameter_Checksum_1", 0, 0x6b, 0, 0, 1, 0L, 4294967295L, true, VariableType(4))
            smrDevice.userProfile1.initSMRProfile()
        }
        /**
         * Has no instance state. Its routine lives in the companion object, so it is reached without
         * constructing SMRHelper.
         */
        // Fills a device's second user profile with its default variables, cyclic switching
        // functions and signals, then initialises the profile.
        private fun initProfileUserSetting2(smrDevice: SMRDevice)
        {
            // User profile 2 is the same layout shifted by 72 pages: packed fields on 108 = 36 +
            // 72, sources on 109 to 111, signal 1 on 112 and 113. The ranges have no L suffix, but
            // integer literals take the parameter's type, so 0 and 5 here equal the 0L and 5L used
            // elsewhere. 4294967295 is a Long literal anyway, because it exceeds Int.MAX_VALUE.
            smrDevice.userProfile2.sensorTypeChannel1 = SMRVariable("Sensor_Type_Channel_1", 0, 108, 1, 0, 1, 0, 5, true, VariableType(2))
            smrDevice.userProfile2.sensorTypeChannel2 = SMRVariable("Sensor_Type_Channel_2", 0, 108, 1, 4, 1, 0, 5, true, VariableType(2))
            smrDevice.userProfile2.sensorTypeChannel3 = SMRVariable("Sensor_Type_Channel_3", 0, 108, 2, 0, 1, 0, 5, true, VariableType(2))
            smrDevice.userProfile2.principleWorkingRelay1 = SMRVariable("Operation_Principle_Relay_1", 0, 108, 0, 3, 1, 0, 1, true, VariableType(11))
            smrDevice.userProfile2.principleWorkingRelay2 = SMRVariable("Operation_Principle_Relay_2", 0, 108, 0, 4, 1, 0, 1, true, VariableType(11))
            smrDevice.userProfile2.principleWorkingRelay3 = SMRVariable("Operation_Principle_Relay_3", 0, 108, 0, 5, 1, 0, 1, true, VariableType(11))
            // The signal mappings on 136 to 138 are the actual profile's 64 to 66 plus 72.
            smrDevice.userProfile2.signalMappingRelay1 = SMRVariable("Relay1_Signal_Mapping", 0, 136, 0, 0, 1, 0, 262143, true, VariableType(7))
            smrDevice.userProfile2.signalMappingRelay2 = SMRVariable("Relay2_Signal_Mapping", 0, 137, 0, 0, 1, 0, 262143, true, VariableType(7))
            smrDevice.userProfile2.signalMappingRelay3 = SMRVariable("Relay3_Signal_Mapping", 0, 138, 0, 0, 1, 0, 262143, true, VariableType(7))
            smrDevice.userProfile2.analogOutputConfiguration = SMRVariable("Analog_Output_Configuration", 0, 108, 2, 4, 1, 0, 14, true, VariableType(10))
            // The analog output limits at 131 offset 2 and 132 offset 0 share those pages with the
            // CF3 on time and reservedProfileWord0, as in the other profiles.
            smrDevice.userProfile2.analogOutputLowLimit = SMRVariable("Analog_Output_Low_Limit", 0, 131, 2, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile2.analogOutputHighLimit = SMRVariable("Analog_Output_High_Limit", 0, 132, 0, 0, 10, -32768, 32767, true, VariableType(3))

            // Cyclic switching functions
            smrDevice.userProfile2.cyclicSwitchingFunction1= SMRCyclicSwitchingFunction()
            // Cycle times are on 139 to 141. On times are at 130 offsets 0 and 2 and 131 offset 0,
            // the same packing as 0x3A and 0x3B in the actual profile.
            smrDevice.userProfile2.cyclicSwitchingFunction1.cycleTime = SMRVariable("CF1_Cycle_Time", 0, 139, 0, 0, 1, 10, 525600, true, VariableType(4))
            smrDevice.userProfile2.cyclicSwitchingFunction1.onTime = SMRVariable("CF1_On_Time", 0, 130, 0, 0, 1, 1, 1440, true, VariableType(3))
            smrDevice.userProfile2.cyclicSwitchingFunction2= SMRCyclicSwitchingFunction()
            smrDevice.userProfile2.cyclicSwitchingFunction2.cycleTime = SMRVariable("CF2_Cycle_Time", 0, 140, 0, 0, 1, 10, 525600, true, VariableType(4))
            smrDevice.userProfile2.cyclicSwitchingFunction2.onTime = SMRVariable("CF2_On_Time", 0, 130, 2, 0, 1, 1, 1440, true, VariableType(3))
            smrDevice.userProfile2.cyclicSwitchingFunction3= SMRCyclicSwitchingFunction()
            smrDevice.userProfile2.cyclicSwitchingFunction3.cycleTime = SMRVariable("CF3_Cycle_Time", 0, 141, 0, 0, 1, 10, 525600, true, VariableType(4))
            smrDevice.userProfile2.cyclicSwitchingFunction3.onTime = SMRVariable("CF3_On_Time", 0, 131, 0, 0, 1, 1, 1440, true, VariableType(3))

            // Signal 1..9
            smrDevice.userProfile2.signal1 = SMRSignal()
            // Signal n here uses threshold page 112 + 2(n - 1) and delay page 113 + 2(n - 1).
            // Signal 9 therefore ends on 128 and 129, just below the on-time page 130.
            smrDevice.userProfile2.signal1.signal = SMRVariable("S1_Signal", 0, 109, 0, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile2.signal1.threshold = SMRVariable("S1_Threshold", 0, 112, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile2.signal1.hysteresis = SMRVariable("S1_Hysterese", 0, 112, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile2.signal1.onDelay = SMRVariable("S1_On_Delay", 0, 113, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.signal1.offDelay = SMRVariable("S1_Off_Delay", 0, 113, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile2.signal2 = SMRSignal()
            smrDevice.userProfile2.signal2.signal = SMRVariable("S2_Signal", 0, 109, 1, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile2.signal2.threshold = SMRVariable("S2_Threshold", 0, 114, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile2.signal2.hysteresis = SMRVariable("S2_Hysterese", 0, 114, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile2.signal2.onDelay = SMRVariable("S2_On_Delay", 0, 115, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.signal2.offDelay = SMRVariable("S2_Off_Delay", 0, 115, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile2.signal3 = SMRSignal()
            smrDevice.userProfile2.signal3.signal = SMRVariable("S3_Signal", 0, 109, 2, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile2.signal3.threshold = SMRVariable("S3_Threshold", 0, 116, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile2.signal3.hysteresis = SMRVariable("S3_Hysterese", 0, 116, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile2.signal3.onDelay = SMRVariable("S3_On_Delay", 0, 117, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.signal3.offDelay = SMRVariable("S3_Off_Delay", 0, 117, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile2.signal4 = SMRSignal()
            smrDevice.userProfile2.signal4.signal = SMRVariable("S4_Signal", 0, 109, 3, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile2.signal4.threshold = SMRVariable("S4_Threshold", 0, 118, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile2.signal4.hysteresis = SMRVariable("S4_Hysterese", 0, 118, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile2.signal4.onDelay = SMRVariable("S4_On_Delay", 0, 119, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.signal4.offDelay = SMRVariable("S4_Off_Delay", 0, 119, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile2.signal5 = SMRSignal()
            smrDevice.userProfile2.signal5.signal = SMRVariable("S5_Signal", 0, 110, 0, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile2.signal5.threshold = SMRVariable("S5_Threshold", 0, 120, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile2.signal5.hysteresis = SMRVariable("S5_Hysterese", 0, 120, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile2.signal5.onDelay = SMRVariable("S5_On_Delay", 0, 121, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.signal5.offDelay = SMRVariable("S5_Off_Delay", 0, 121, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile2.signal6 = SMRSignal()
            smrDevice.userProfile2.signal6.signal = SMRVariable("S6_Signal", 0, 110, 1, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile2.signal6.threshold = SMRVariable("S6_Threshold", 0, 122, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile2.signal6.hysteresis = SMRVariable("S6_Hysterese", 0, 122, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile2.signal6.onDelay = SMRVariable("S6_On_Delay", 0, 123, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.signal6.offDelay = SMRVariable("S6_Off_Delay", 0, 123, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile2.signal7 = SMRSignal()
            smrDevice.userProfile2.signal7.signal = SMRVariable("S7_Signal", 0, 110, 2, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile2.signal7.threshold = SMRVariable("S7_Threshold", 0, 124, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile2.signal7.hysteresis = SMRVariable("S7_Hysterese", 0, 124, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile2.signal7.onDelay = SMRVariable("S7_On_Delay", 0, 125, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.signal7.offDelay = SMRVariable("S7_Off_Delay", 0, 125, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile2.signal8 = SMRSignal()
            smrDevice.userProfile2.signal8.signal = SMRVariable("S8_Signal", 0, 110, 3, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile2.signal8.threshold = SMRVariable("S8_Threshold", 0, 126, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile2.signal8.hysteresis = SMRVariable("S8_Hysterese", 0, 126, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile2.signal8.onDelay = SMRVariable("S8_On_Delay", 0, 127, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.signal8.offDelay = SMRVariable("S8_Off_Delay", 0, 127, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile2.signal9 = SMRSignal()
            smrDevice.userProfile2.signal9.signal = SMRVariable("S9_Signal", 0, 111, 0, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile2.signal9.threshold = SMRVariable("S9_Threshold", 0, 128, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile2.signal9.hysteresis = SMRVariable("S9_Hysterese", 0, 128, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile2.signal9.onDelay = SMRVariable("S9_On_Delay", 0, 129, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.signal9.offDelay = SMRVariable("S9_Off_Delay", 0, 129, 2, 0, 10, 0, 65535, true, VariableType(3))

            // The reserved fields mirror the actual profile plus 72. Bits are on 108, bytes on 111
            // offsets 1 to 3, and words from 132 offset 2 to 135 offset 2.
            smrDevice.userProfile2.reservedProfileBit0 = SMRVariable("reserved_Profile_Bit_0", 0, 108, 0, 6, 1, 0, 1, true, VariableType(18))
            smrDevice.userProfile2.reservedProfileBit1 = SMRVariable("reserved_Profile_Bit_1", 0, 108, 0, 7, 1, 0, 1, true, VariableType(18))
            smrDevice.userProfile2.reservedProfileBit2 = SMRVariable("reserved_Profile_Bit_2", 0, 108, 3, 0, 1, 0, 15, true, VariableType(20))
            smrDevice.userProfile2.reservedProfileBit3 = SMRVariable("reserved_Profile_Bit_3", 0, 108, 3, 4, 1, 0, 15, true, VariableType(20))

            smrDevice.userProfile2.reservedProfileByte0 = SMRVariable("reserved_Profile_Byte_0", 0, 111, 1, 0, 1, 0, 255, true, VariableType(14))
            smrDevice.userProfile2.reservedProfileByte1 = SMRVariable("reserved_Profile_Byte_1", 0, 111, 2, 0, 1, 0, 255, true, VariableType(14))
            smrDevice.userProfile2.reservedProfileByte2 = SMRVariable("reserved_Profile_Byte_2", 0, 111, 3, 0, 1, 0, 255, true, VariableType(14))

            smrDevice.userProfile2.reservedProfileWord0 = SMRVariable("reserved_Profile_Word_0", 0, 132, 2, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.reservedProfileWord1 = SMRVariable("reserved_Profile_Word_1", 0, 133, 0, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.reservedProfileWord2 = SMRVariable("reserved_Profile_Word_2", 0, 133, 2, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.reservedProfileWord3 = SMRVariable("reserved_Profile_Word_3", 0, 134, 0, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.reservedProfileWord4 = SMRVariable("reserved_Profile_Word_4", 0, 134, 2, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.reservedProfileWord5 = SMRVariable("reserved_Profile_Word_5", 0, 135, 0, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.reservedProfileWord6 = SMRVariable("reserved_Profile_Word_6", 0, 135, 2, 0, 1, 0, 65535, true, VariableType(3))

            // The reserved 32-bit value and the checksum below take 142 and 143, the last two
            // pages of this profile's block 108 to 143.
            smrDevice.userProfile2.reservedProfileDWord0 = SMRVariable("reserved_Profile_DWord_0", 0, 142, 0, 0, 1, 0, 4294967295, true, VariableType(4))

            smrDevice.userProfile2.relay1ResetFunction = SMRVariable("relay1_Reset_Function", 0, 108, 0, 0, 1, 0, 1, true, VariableType(25))
            smrDevice.userProfile2.relay2ResetFunction = SMRVariable("relay2_Reset_Function", 0, 108, 0, 1, 1, 0, 1, true, VariableType(25))
            smrDevice.userProfile2.relay3ResetFunction = SMRVariable("relay3_Reset_Function", 0, 108, 0, 2, 1, 0, 1, true, VariableType(25))

            smrDevice.userProfile2.parameterChecksum = SMRVariable("Parameter_Checksum_2", 0, 143, 0, 0, 1, 0, 4294967295, true, VariableType(4))

            smrDevice.userProfile2.initSMRProfile()
         }

        // Fills in the third user profile of an SMR device, setting each variable,
        // cyclic switching function and signal with its name, address and limits.
        private fun initProfileUserSetting3(smrDevice: SMRDevice) {
            // User Profile 3
            // Sensor types
            smrDevice.userProfile3.sensorTypeChannel1 = SMRVariable("Sensor_Type_Channel_1", 0, 144, 1, 0, 1, 0, 5, true, VariableType(2))
            // User profile 3 shifts the actual layout by 108 pages (3 x 36), so its packed page is
            // 144. Channel 2's sensor type sits at byte 1 bit 4 and channel 3's at byte 2 bit 0 of
            // page 144, exactly as on 0x24.
            smrDevice.userProfile3.sensorTypeChannel2 = SMRVariable("Sensor_Type_Channel_2", 0, 144, 1, 4, 1, 0, 5, true, VariableType(2))
            smrDevice.userProfile3.sensorTypeChannel3 = SMRVariable("Sensor_Type_Channel_3", 0, 144, 2, 0, 1, 0, 5, true, VariableType(2))

            // Relays
            smrDevice.userProfile3.principleWorkingRelay1 = SMRVariable("Operation_Principle_Relay_1", 0, 144, 0, 3, 1, 0, 1, true, VariableType(11))
            // The operation principles keep bits 3 to 5 of page 144 byte 0, above the
            // reset-function bits 0 to 2 assigned near the end.
            smrDevice.userProfile3.principleWorkingRelay2 = SMRVariable("Operation_Principle_Relay_2", 0, 144, 0, 4, 1, 0, 1, true, VariableType(11))
            smrDevice.userProfile3.principleWorkingRelay3 = SMRVariable("Operation_Principle_Relay_3", 0, 144, 0, 5, 1, 0, 1, true, VariableType(11))
            // The signal mappings on 172 to 174 are 64 to 66 plus 108.
            smrDevice.userProfile3.signalMappingRelay1 = SMRVariable("Relay1_Signal_Mapping", 0, 172, 0, 0, 1, 0, 262143, true, VariableType(7))
            smrDevice.userProfile3.signalMappingRelay2 = SMRVariable("Relay2_Signal_Mapping", 0, 173, 0, 0, 1, 0, 262143, true, VariableType(7))
            smrDevice.userProfile3.signalMappingRelay3 = SMRVariable("Relay3_Signal_Mapping", 0, 174, 0, 0, 1, 0, 262143, true, VariableType(7))

            // Analog output
            smrDevice.userProfile3.analogOutputConfiguration = SMRVariable("Analog_Output_Configuration", 0, 144, 2, 4, 1, 0, 14, true, VariableType(10))
            // The analog output limits are at 167 offset 2 and 168 offset 0.
            smrDevice.userProfile3.analogOutputLowLimit = SMRVariable("Analog_Output_Low_Limit", 0, 167, 2, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile3.analogOutputHighLimit = SMRVariable("Analog_Output_High_Limit", 0, 168, 0, 0, 10, -32768, 32767, true, VariableType(3))

            // Cyclic switching functions
            smrDevice.userProfile3.cyclicSwitchingFunction1 = SMRCyclicSwitchingFunction()
            // Cycle times are on 175 to 177, one page each. On times are at 166 offsets 0 and 2
            // and 167 offset 0.
            smrDevice.userProfile3.cyclicSwitchingFunction1.cycleTime = SMRVariable("CF1_Cycle_Time", 0, 175, 0, 0, 1, 10, 525600, true, VariableType(4))
            smrDevice.userProfile3.cyclicSwitchingFunction1.onTime = SMRVariable("CF1_On_Time", 0, 166, 0, 0, 1, 1, 1440, true, VariableType(3))
            smrDevice.userProfile3.cyclicSwitchingFunction2 = SMRCyclicSwitchingFunction()
            smrDevice.userProfile3.cyclicSwitchingFunction2.cycleTime = SMRVariable("CF2_Cycle_Time", 0, 176, 0, 0, 1, 10, 525600, true, VariableType(4))
            smrDevice.userProfile3.cyclicSwitchingFunction2.onTime = SMRVariable("CF2_On_Time", 0, 166, 2, 0, 1, 1, 1440, true, VariableType(3))
            smrDevice.userProfile3.cyclicSwitchingFunction3 = SMRCyclicSwitchingFunction()
            smrDevice.userProfile3.cyclicSwitchingFunction3.cycleTime = SMRVariable("CF3_Cycle_Time", 0, 177, 0, 0, 1, 10, 525600, true, VariableType(4))
            smrDevice.userProfile3.cyclicSwitchingFunction3.onTime = SMRVariable("CF3_On_Time", 0, 167, 0, 0, 1, 1, 1440, true, VariableType(3))

            // Signals
            smrDevice.userProfile3.signal1 = SMRSignal()
            // Sources are on 145 to 147. Signal n uses threshold page 148 + 2(n - 1) and delay
            // page 149 + 2(n - 1), so signal 5 lands on 156 and 157.
            smrDevice.userProfile3.signal1.signal = SMRVariable("S1_Signal", 0, 145, 0, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile3.signal1.threshold = SMRVariable("S1_Threshold", 0, 148, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile3.signal1.hysteresis = SMRVariable("S1_Hysterese", 0, 148, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile3.signal1.onDelay = SMRVariable("S1_On_Delay", 0, 149, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.signal1.offDelay = SMRVariable("S1_Off_Delay", 0, 149, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile3.signal2 = SMRSignal()
            smrDevice.userProfile3.signal2.signal = SMRVariable("S2_Signal", 0, 145, 1, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile3.signal2.threshold = SMRVariable("S2_Threshold", 0, 150, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile3.signal2.hysteresis = SMRVariable("S2_Hysterese", 0, 150, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile3.signal2.onDelay = SMRVariable("S2_On_Delay", 0, 151, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.signal2.offDelay = SMRVariable("S2_Off_Delay", 0, 151, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile3.signal3 = SMRSignal()
            smrDevice.userProfile3.signal3.signal = SMRVariable("S3_Signal", 0, 145, 2, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile3.signal3.threshold = SMRVariable("S3_Threshold", 0, 152, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile3.signal3.hysteresis = SMRVariable("S3_Hysterese", 0, 152, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile3.signal3.onDelay = SMRVariable("S3_On_Delay", 0, 153, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.signal3.offDelay = SMRVariable("S3_Off_Delay", 0, 153, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile3.signal4 = SMRSignal()
            smrDevice.userProfile3.signal4.signal = SMRVariable("S4_Signal", 0, 145, 3, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile3.signal4.threshold = SMRVariable("S4_Threshold", 0, 154, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile3.signal4.hysteresis = SMRVariable("S4_Hysterese", 0, 154, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile3.signal4.onDelay = SMRVariable("S4_On_Delay", 0, 155, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.signal4.offDelay = SMRVariable("S4_Off_Delay", 0, 155, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile3.signal5 = SMRSignal()
            smrDevice.userProfile3.signal5.signal = SMRVariable("S5_Signal", 0, 146, 0, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile3.signal5.threshold = SMRVariable("S5_Threshold", 0, 156, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile3.signal5.hysteresis = SMRVariable("S5_Hysterese", 0, 156, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile3.signal5.onDelay = SMRVariable("S5_On_Delay", 0, 157, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.signal5.offDelay = SMRVariable("S5_Off_Delay", 0, 157, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile3.signal6 = SMRSignal()
            smrDevice.userProfile3.signal6.signal = SMRVariable("S6_Signal", 0, 146, 1, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile3.signal6.threshold = SMRVariable("S6_Threshold", 0, 158, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile3.signal6.hysteresis = SMRVariable("S6_Hysterese", 0, 158, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile3.signal6.onDelay = SMRVariable("S6_On_Delay", 0, 159, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.signal6.offDelay = SMRVariable("S6_Off_Delay", 0, 159, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile3.signal7 = SMRSignal()
            smrDevice.userProfile3.signal7.signal = SMRVariable("S7_Signal", 0, 146, 2, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile3.signal7.threshold = SMRVariable("S7_Threshold", 0, 160, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile3.signal7.hysteresis = SMRVariable("S7_Hysterese", 0, 160, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile3.signal7.onDelay = SMRVariable("S7_On_Delay", 0, 161, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.signal7.offDelay = SMRVariable("S7_Off_Delay", 0, 161, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile3.signal8 = SMRSignal()
            smrDevice.userProfile3.signal8.signal = SMRVariable("S8_Signal", 0, 146, 3, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile3.signal8.threshold = SMRVariable("S8_Threshold", 0, 162, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile3.signal8.hysteresis = SMRVariable("S8_Hysterese", 0, 162, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile3.signal8.onDelay = SMRVariable("S8_On_Delay", 0, 163, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.signal8.offDelay = SMRVariable("S8_Off_Delay", 0, 163, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile3.signal9 = SMRSignal()
            // Signal 9 alone takes page 147 byte 0. Bytes 1 to 3 of that page are the reserved
            // bytes below.
            smrDevice.userProfile3.signal9.signal = SMRVariable("S9_Signal", 0, 147, 0, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile3.signal9.threshold = SMRVariable("S9_Threshold", 0, 164, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile3.signal9.hysteresis = SMRVariable("S9_Hysterese", 0, 164, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile3.signal9.onDelay = SMRVariable("S9_On_Delay", 0, 165, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.signal9.offDelay = SMRVariable("S9_Off_Delay", 0, 165, 2, 0, 10, 0, 65535, true, VariableType(3))

            // Reserved
            smrDevice.userProfile3.reservedProfileBit0 = SMRVariable("reserved_Profile_Bit_0", 0, 144, 0, 6, 1, 0, 1, true, VariableType(18))
            // Reserved bits 6 and 7 of byte 0, and nibbles at bits 0 and 4 of byte 3, all on page
            // 144.
            smrDevice.userProfile3.reservedProfileBit1 = SMRVariable("reserved_Profile_Bit_1", 0, 144, 0, 7, 1, 0, 1, true, VariableType(18))
            smrDevice.userProfile3.reservedProfileBit2 = SMRVariable("reserved_Profile_Bit_2", 0, 144, 3, 0, 1, 0, 15, true, VariableType(20))
            smrDevice.userProfile3.reservedProfileBit3 = SMRVariable("reserved_Profile_Bit_3", 0, 144, 3, 4, 1, 0, 15, true, VariableType(20))
            smrDevice.userProfile3.reservedProfileByte0 = SMRVariable("reserved_Profile_Byte_0", 0, 147, 1, 0, 1, 0, 255, true, VariableType(14))
            smrDevice.userProfile3.reservedProfileByte1 = SMRVariable("reserved_Profile_Byte_1", 0, 147, 2, 0, 1, 0, 255, true, VariableType(14))
            smrDevice.userProfile3.reservedProfileByte2 = SMRVariable("reserved_Profile_Byte_2", 0, 147, 3, 0, 1, 0, 255, true, VariableType(14))
            // Reserved words from 168 offset 2 to 171 offset 2, the 32-bit value on 178 and the
            // checksum on 179 complete the block 144 to 179.
            smrDevice.userProfile3.reservedProfileWord0 = SMRVariable("reserved_Profile_Word_0", 0, 168, 2, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.reservedProfileWord1 = SMRVariable("reserved_Profile_Word_1", 0, 169, 0, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.reservedProfileWord2 = SMRVariable("reserved_Profile_Word_2", 0, 169, 2, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.reservedProfileWord3 = SMRVariable("reserved_Profile_Word_3", 0, 170, 0, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.reservedProfileWord4 = SMRVariable("reserved_Profile_Word_4", 0, 170, 2, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.reservedProfileWord5 = SMRVariable("reserved_Profile_Word_5", 0, 171, 0, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.reservedProfileWord6 = SMRVariable("reserved_Profile_Word_6", 0, 171, 2, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.reservedProfileDWord0 = SMRVariable("reserved_Profile_DWord_0", 0, 178, 0, 0, 1, 0, 4294967295, true, VariableType(4))

            // Relay reset functions
            smrDevice.userProfile3.relay1ResetFunction = SMRVariable("relay1_Reset_Function", 0, 144, 0, 0, 1, 0, 1, true, VariableType(25))
            smrDevice.userProfile3.relay2ResetFunction = SMRVariable("relay2_Reset_Function", 0, 144, 0, 1, 1, 0, 1, true, VariableType(25))
            smrDevice.userProfile3.relay3ResetFunction = SMRVariable("relay3_Reset_Function", 0, 144, 0, 2, 1, 0, 1, true, VariableType(25))

            // Parameter checksum
            smrDevice.userProfile3.parameterChecksum = SMRVariable("Parameter_Checksum_3", 0, 179, 0, 0, 1, 0, 4294967295, true, VariableType(4))
            smrDevice.userProfile3.initSMRProfile()
        }


        /**
         * Sets up the variables of user profile 4 of an SMR device.
         */
        private fun initProfileUserSetting4(smrDevice: SMRDevice) {
            // User profile 4 is the last shifted copy, 144 pages (4 x 36) above the actual
            // profile. Its packed fields are on 180, sources on 181 to 183, and the checksum on
            // 215.
            smrDevice.userProfile4.sensorTypeChannel1 =
                SMRVariable("Sensor_Type_Channel_1", 0, 180, 1, 0, 1, 0L, 5L, true, VariableType(2))
            smrDevice.userProfile4.sensorTypeChannel2 =
                SMRVariable("Sensor_Type_Channel_2", 0, 180, 1, 4, 1, 0L, 5L, true, VariableType(2))
            smrDevice.userProfile4.sensorTypeChannel3 =
                SMRVariable("Sensor_Type_Channel_3", 0, 180, 2, 0, 1, 0L, 5L, true, VariableType(2))

            smrDevice.userProfile4.principleWorkingRelay1 =
                SMRVariable("Operation_Principle_Relay_1", 0, 180, 0, 3, 1, 0L, 1L, true, VariableType(11))
            smrDevice.userProfile4.principleWorkingRelay2 =
                SMRVariable("Operation_Principle_Relay_2", 0, 180, 0, 4, 1, 0L, 1L, true, VariableType(11))
            smrDevice.userProfile4.principleWorkingRelay3 =
                SMRVariable("Operation_Principle_Relay_3", 0, 180, 0, 5, 1, 0L, 1L, true, VariableType(11))

            // The signal mappings are on 208 to 210.
            smrDevice.userProfile4.signalMappingRelay1 =
                SMRVariable("Relay1_Signal_Mapping", 0, 208, 0, 0, 1, 0L, 262143L, true, VariableType(7))
            smrDevice.userProfile4.signalMappingRelay2 =
                SMRVariable("Relay2_Signal_Mapping", 0, 209, 0, 0, 1, 0L, 262143L, true, VariableType(7))
            smrDevice.userProfile4.signalMappingRelay3 =
                SMRVariable("Relay3_Signal_Mapping", 0, 210, 0, 0, 1, 0L, 262143L, true, VariableType(7))
            smrDevice.userProfile4.analogOutputConfiguration =
                SMRVariable("Analog_Output_Configuration", 0, 180, 2, 4, 1, 0L, 14L, true, VariableType(10))
            // The analog output limits are at 203 offset 2 and 204 offset 0, next to the CF3 on
            // time at 203 offset 0.
            smrDevice.userProfile4.analogOutputLowLimit =
                SMRVariable("Analog_Output_Low_Limit", 0, 203, 2, 0, 10, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile4.analogOutputHighLimit =
                SMRVariable("Analog_Output_High_Limit", 0, 204, 0, 0, 10, -32768L, 32767L, true, VariableType(3))

            //Cyclic switching functions
            smrDevice.userProfile4.cyclicSwitchingFunction1 = SMRCyclicSwitchingFunction()
            // Cycle times are on 211 to 213, one whole page each. On times are at 202 offsets 0
            // and 2 and 203 offset 0.
            smrDevice.userProfile4.cyclicSwitchingFunction1.cycleTime =
                SMRVariable("CF1_Cycle_Time", 0, 211, 0, 0, 1, 10L, 525600L, true, VariableType(4))
            smrDevice.userProfile4.cyclicSwitchingFunction1.onTime =
                SMRVariable("CF1_On_Time", 0, 202, 0, 0, 1, 1L, 1440L, true, VariableType(3))

            smrDevice.userProfile4.cyclicSwitchingFunction2 = SMRCyclicSwitchingFunction()
            smrDevice.userProfile4.cyclicSwitchingFunction2.cycleTime =
                SMRVariable("CF2_Cycle_Time", 0, 212, 0, 0, 1, 10L, 525600L, true, VariableType(4))
            smrDevice.userProfile4.cyclicSwitchingFunction2.onTime =
                SMRVariable("CF2_On_Time", 0, 202, 2, 0, 1, 1L, 1440L, true, VariableType(3))

            smrDevice.userProfile4.cyclicSwitchingFunction3 = SMRCyclicSwitchingFunction()
            smrDevice.userProfile4.cyclicSwitchingFunction3.cycleTime =
                SMRVariable("CF3_Cycle_Time", 0, 213, 0, 0, 1, 10L, 525600L, true, VariableType(4))
            smrDevice.userProfile4.cyclicSwitchingFunction3.onTime =
                SMRVariable("CF3_On_Time", 0, 203, 0, 0, 1, 1L, 1440L, true, VariableType(3))

            //Signales
            smrDevice.userProfile4.signal1 = SMRSignal()
            // In every profile, signal n uses the source byte at page base + (n - 1) / 4 and
            // offset (n - 1) mod 4, the threshold page 184 + 2(n - 1) and the delay page 185 + 2(n
            // - 1) for this block. For signal 9 that gives 183 offset 0, 200 and 201.
            smrDevice.userProfile4.signal1.signal =
                SMRVariable("S1_Signal", 0, 181, 0, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile4.signal1.threshold =
                SMRVariable("S1_Threshold", 0, 184, 0, 0, 10, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile4.signal1.hysteresis =
                SMRVariable("S1_Hysterese", 0, 184, 2, 0, 10, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile4.signal1.onDelay =
                SMRVariable("S1_On_Delay", 0, 185, 0, 0, 10, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.signal1.offDelay =
                SMRVariable("S1_Off_Delay", 0, 185, 2, 0, 10, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile4.signal2 = SMRSignal()
            smrDevice.userProfile4.signal2.signal =
                SMRVariable("S2_Signal", 0, 181, 1, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile4.signal2.threshold =
                SMRVariable("S2_Threshold", 0, 186, 0, 0, 10, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile4.signal2.hysteresis =
                SMRVariable("S2_Hysterese", 0, 186, 2, 0, 10, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile4.signal2.onDelay =
                SMRVariable("S2_On_Delay", 0, 187, 0, 0, 10, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.signal2.offDelay =
                SMRVariable("S2_Off_Delay", 0, 187, 2, 0, 10, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile4.signal3 = SMRSignal()
            smrDevice.userProfile4.signal3.signal =
                SMRVariable("S3_Signal", 0, 181, 2, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile4.signal3.threshold =
                SMRVariable("S3_Threshold", 0, 188, 0, 0, 10, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile4.signal3.hysteresis =
                SMRVariable("S3_Hysterese", 0, 188, 2, 0, 10, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile4.signal3.onDelay =
                SMRVariable("S3_On_Delay", 0, 189, 0, 0, 10, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.signal3.offDelay =
                SMRVariable("S3_Off_Delay", 0, 189, 2, 0, 10, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile4.signal4 = SMRSignal()
            smrDevice.userProfile4.signal4.signal =
                SMRVariable("S4_Signal", 0, 181, 3, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile4.signal4.threshold =
                SMRVariable("S4_Threshold", 0, 190, 0, 0, 10, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile4.signal4.hysteresis =
                SMRVariable("S4_Hysterese", 0, 190, 2, 0, 10, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile4.signal4.onDelay =
                SMRVariable("S4_On_Delay", 0, 191, 0, 0, 10, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.signal4.offDelay =
                SMRVariable("S4_Off_Delay", 0, 191, 2, 0, 10, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile4.signal5 = SMRSignal()
            smrDevice.userProfile4.signal5.signal =
                SMRVariable("S5_Signal", 0, 182, 0, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile4.signal5.threshold =
                SMRVariable("S5_Threshold", 0, 192, 0, 0, 10, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile4.signal5.hysteresis =
                SMRVariable("S5_Hysterese", 0, 192, 2, 0, 10, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile4.signal5.onDelay =
                SMRVariable("S5_On_Delay", 0, 193, 0, 0, 10, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.signal5.offDelay =
                SMRVariable("S5_Off_Delay", 0, 193, 2, 0, 10, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile4.signal6 = SMRSignal()
            smrDevice.userProfile4.signal6.signal =
                SMRVariable("S6_Signal", 0, 182, 1, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile4.signal6.threshold =
                SMRVariable("S6_Threshold", 0, 194, 0, 0, 10, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile4.signal6.hysteresis =
                SMRVariable("S6_Hysterese", 0, 194, 2, 0, 10, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile4.signal6.onDelay =
                SMRVariable("S6_On_Delay", 0, 195, 0, 0, 10, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.signal6.offDelay =
                SMRVariable("S6_Off_Delay", 0, 195, 2, 0, 10, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile4.signal7 = SMRSignal()
            smrDevice.userProfile4.signal7.signal =
                SMRVariable("S7_Signal", 0, 182, 2, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile4.signal7.threshold =
                SMRVariable("S7_Threshold", 0, 196, 0, 0, 10, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile4.signal7.hysteresis =
                SMRVariable("S7_Hysterese", 0, 196, 2, 0, 10, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile4.signal7.onDelay =
                SMRVariable("S7_On_Delay", 0, 197, 0, 0, 10, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.signal7.offDelay =
                SMRVariable("S7_Off_Delay", 0, 197, 2, 0, 10, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile4.signal8 = SMRSignal()
            smrDevice.userProfile4.signal8.signal =
                SMRVariable("S8_Signal", 0, 182, 3, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile4.signal8.threshold =
                SMRVariable("S8_Threshold", 0, 198, 0, 0, 10, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile4.signal8.hysteresis =
                SMRVariable("S8_Hysterese", 0, 198, 2, 0, 10, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile4.signal8.onDelay =
                SMRVariable("S8_On_Delay", 0, 199, 0, 0, 10, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.signal8.offDelay =
                SMRVariable("S8_Off_Delay", 0, 199, 2, 0, 10, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile4.signal9 = SMRSignal()
            smrDevice.userProfile4.signal9.signal =
                SMRVariable("S9_Signal", 0, 183, 0, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile4.signal9.threshold =
                SMRVariable("S9_Threshold", 0, 200, 0, 0, 10, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile4.signal9.hysteresis =
                SMRVariable("S9_Hysterese", 0, 200, 2, 0, 10, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile4.signal9.onDelay =
                SMRVariable("S9_On_Delay", 0, 201, 0, 0, 10, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.signal9.offDelay =
                SMRVariable("S9_Off_Delay", 0, 201, 2, 0, 10, 0L, 65535L, true, VariableType(3))

            //Reserved address
            smrDevice.userProfile4.reservedProfileBit0 =
                SMRVariable("reserved_Profile_Bit_0", 0, 180, 0, 6, 1, 0L, 1L, true, VariableType(18))
            // Reserved bits are on page 180, and reserved bytes on 183 offsets 1 to 3, after
            // signal 9's source byte.
            smrDevice.userProfile4.reservedProfileBit1 =
                SMRVariable("reserved_Profile_Bit_1", 0, 180, 0, 7, 1, 0L, 1L, true, VariableType(18))
            smrDevice.userProfile4.reservedProfileBit2 =
                SMRVariable("reserved_Profile_Bit_2", 0, 180, 3, 0, 1, 0L, 15L, true, VariableType(20))
            smrDevice.userProfile4.reservedProfileBit3 =
                SMRVariable("reserved_Profile_Bit_3", 0, 180, 3, 4, 1, 0L, 15L, true, VariableType(20))
            smrDevice.userProfile4.reservedProfileByte0 =
                SMRVariable("reserved_Profile_Byte_0", 0, 183, 1, 0, 1, 0L, 255L, true, VariableType(14))
            smrDevice.userProfile4.reservedProfileByte1 =
                SMRVariable("reserved_Profile_Byte_1", 0, 183, 2, 0, 1, 0L, 255L, true, VariableType(14))
            smrDevice.userProfile4.reservedProfileByte2 =
                SMRVariable("reserved_Profile_Byte_2", 0, 183, 3, 0, 1, 0L, 255L, true, VariableType(14))
            // Reserved words run from 204 offset 2 to 207 offset 2, and the 32-bit value is on
            // 214.
            smrDevice.userProfile4.reservedProfileWord0 =
                SMRVariable("reserved_Profile_Word_0", 0, 204, 2, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.reservedProfileWord1 =
                SMRVariable("reserved_Profile_Word_1", 0, 205, 0, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.reservedProfileWord2 =
                SMRVariable("reserved_Profile_Word_2", 0, 205, 2, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.reservedProfileWord3 =
                SMRVariable("reserved_Profile_Word_3", 0, 206, 0, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.reservedProfileWord4 =
                SMRVariable("reserved_Profile_Word_4", 0, 206, 2, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.reservedProfileWord5 =
                SMRVariable("reserved_Profile_Word_5", 0, 207, 0, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.reservedProfileWord6 =
                SMRVariable("reserved_Profile_Word_6", 0, 207, 2, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.reservedProfileDWord0 =
                SMRVariable("reserved_Profile_DWord_0", 0, 214, 0, 0, 1, 0L, 4294967295L, true, VariableType(4))

            // The reset functions take bits 0 to 2 of page 180 byte 0.
            smrDevice.userProfile4.relay1ResetFunction =
                SMRVariable("relay1_Reset_Function", 0, 180, 0, 0, 1, 0L, 1L, true, VariableType(25))
            smrDevice.userProfile4.relay2ResetFunction =
                SMRVariable("relay2_Reset_Function", 0, 180, 0, 1, 1, 0L, 1L, true, VariableType(25))
            smrDevice.userProfile4.relay3ResetFunction =
                SMRVariable("relay3_Reset_Function", 0, 180, 0, 2, 1, 0L, 1L, true, VariableType(25))

            // Parameter_Checksum_4 on 215 is the final page of the 180 to 215 block.
            smrDevice.userProfile4.parameterChecksum =
                SMRVariable("Parameter_Checksum_4", 0, 215, 0, 0, 1, 0L, 4294967295L, true, VariableType(4))
            smrDevice.userProfile4.initSMRProfile()
        }
        /**
         * Helper class for SMR devices.
         */

        //region SMR profile setting initialized

        /**
         * Value of address s_sensor_type
         */
        private const val PROFILE_ADDRESS_SENSOR_TYPE = 36

        /**
         * Value of address s_relay_principle
         */
        private const val PROFILE_ADDRESS_RELAY_PRINCIPLE = 37

        /**
         * Value of address s_alarm_response
         */
        private const val PROFILE_ADDRESS_ALARM_RESPONSE = 38

        /**
         * Value of address run_detection
         */
        private const val PROFILE_ADDRESS_RUN_DETECTION = 39

        /**
         * Value of address reserved
         */
        private const val PROFILE_ADDRESS_SRESERVED2 = 40

        /**
         * Value of address s_on_off_delay_percent
         */
        private const val PROFILE_ADDRESS_SONOFF_DELAY_PERCENT = 41

        /**
         * Value of address AA_R1Signal_Mapping
         */
        private const val PROFILE_ADDRESS_SAA_R1SIGNAL_MAPPING = 64

        /**
         * Value of address AA_R2Signal_Mapping
         */
        private const val PROFILE_ADDRESS_SAA_R2SIGNAL_MAPPING = 65

        /**
         * Value of address AA_R3Signal_Mapping
         */
        private const val PROFILE_ADDRESS_SAA_R3SIGNAL_MAPPING = 66

        /**
         * Value of address Cyclic switching function time.
         */
        private const val PROFILE_ADDRESS_CYCLIC_SWITCHING_FUNCTION_TIME = 67

        /**
         * Value of address Cyclic switching function on time.
         */
        private const val PROFILE_ADDRESS_CYCLIC_SWITCHING_FUNCTION_ON_TIME = 58


        /**
         * Initializes the factory profiles of the device with their default settings.
         */
        private fun initProfileFactorySetting(device: SMRDevice) {
            // Walks the ordinals from PRE_SETTING_1 up to, but not including, NO_SETTING, and
            // fills the matching factory profile from one template on each pass. With
            // PRE_SETTING_1 to PRE_SETTING_7 as consecutive ordinals followed by NO_SETTING, the
            // loop runs seven times, once for each of factoryProfile1 to factoryProfile7.
            var i = ProfileSettingEnum.PRE_SETTING_1.ordinal
            while (i < ProfileSettingEnum.NO_SETTING.ordinal) {
                // profile is assigned exactly once in each listed branch, and the else branch
                // returns, so the compiler treats it as definitely initialised below.
                val profile: SMRProfile
                when (i) {
                    ProfileSettingEnum.PRE_SETTING_1.ordinal -> {
                        profile = device.factoryProfile1
                    }

                    ProfileSettingEnum.PRE_SETTING_2.ordinal -> {
                        profile = device.factoryProfile2
                    }

                    ProfileSettingEnum.PRE_SETTING_3.ordinal -> {
                        profile = device.factoryProfile3
                    }

                    ProfileSettingEnum.PRE_SETTING_4.ordinal -> {
                        profile = device.factoryProfile4
                    }

                    ProfileSettingEnum.PRE_SETTING_5.ordinal -> {
                        profile = device.factoryProfile5
                    }

                    ProfileSettingEnum.PRE_SETTING_6.ordinal -> {
                        profile = device.factoryProfile6
                    }

                    ProfileSettingEnum.PRE_SETTING_7.ordinal -> {
                        profile = device.factoryProfile7
                    }

                    else -> {
                        // An ordinal in the range that is none of the seven settings ends the
                        // whole method here. The later profiles stay unfilled and
                        // setFactoryProfilesValues is not called.
                        return
                    }
                }

                //Init the parameter setting values.
                profile.sensorTypeChannel1 = SMRVariable(
                    "Sensor_Type_Channel_1",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 1, 0, 1, 0, 5, true, VariableType(2)
                )

                // Every factory profile gets the actual profile's addresses, not a shifted block.
                // PROFILE_ADDRESS_SENSOR_TYPE is 36 = 0x24, so channel 2's sensor type lands on
                // page 36 byte 1 bit 4, just as in initProfileActualSetting. Each pass builds new
                // SMRVariable objects, so no two factory profiles share one.
                profile.sensorTypeChannel2 = SMRVariable(
                    "Sensor_Type_Channel_2",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 1, 4, 1, 0, 5, true, VariableType(2)
                )

                profile.sensorTypeChannel3 = SMRVariable(
                    "Sensor_Type_Channel_3",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 2, 0, 1, 0, 5, true, VariableType(2)
                )

                // The constant holding 36 serves here only as that page number. The operation
                // principles sit on page 36 byte 0 bits 3 to 5, the same place as on 0x24 in the
                // actual profile.
                profile.principleWorkingRelay1 = SMRVariable(
                    "Operation_Principle_Relay_1",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 0, 3, 1, 0, 1, true, VariableType(11)
                )

                profile.principleWorkingRelay2 = SMRVariable(
                    "Operation_Principle_Relay_2",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 0, 4, 1, 0, 1, true, VariableType(11)
                )

                profile.principleWorkingRelay3 = SMRVariable(
                    "Operation_Principle_Relay_3",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 0, 5, 1, 0, 1, true, VariableType(11)
                )

                // The relay signal mappings use the constants 64, 65 and 66, matching 0x40 to
                // 0x42.
                profile.signalMappingRelay1 = SMRVariable(
                    "Relay1_Signal_Mapping",
                    0,
                    PROFILE_ADDRESS_SAA_R1SIGNAL_MAPPING, 0, 0, 1, 0, 262143, true,
                    VariableType(7)
                )

                profile.signalMappingRelay2 = SMRVariable(
                    "Relay2_Signal_Mapping",
                    0,
                    PROFILE_ADDRESS_SAA_R2SIGNAL_MAPPING, 0, 0, 1, 0, 262143, true,
                    VariableType(7)
                )

                profile.signalMappingRelay3 = SMRVariable(
                    "Relay3_Signal_Mapping",
                    0,
                    PROFILE_ADDRESS_SAA_R3SIGNAL_MAPPING, 0, 0, 1, 0, 262143, true,
                    VariableType(7)
                )

                // The analog output configuration is at page 36 byte 2 bit 4, beside channel 3's
                // sensor type at bit 0.
                profile.analogOutputConfiguration = SMRVariable(
                    "Analog_Output_Configuration",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 2, 4, 1, 0, 14, true, VariableType(10)
                )

                // The limit pages 59 and 60 are written as literals. 0x00007FFF is 32767, the same
                // upper bound as elsewhere.
                profile.analogOutputLowLimit = SMRVariable(
                    "Analog_Output_Low_Limit",
                    0,
                    59, 2, 0, 10, -32768, 0x00007FFF, true, VariableType(3)
                )

                profile.analogOutputHighLimit = SMRVariable(
                    "Analog_Output_High_Limit",
                    0,
                    60, 0, 0, 10, -32768, 0x00007FFF, true, VariableType(3)
                )

                //1st cyclic switching function
                profile.cyclicSwitchingFunction1 = SMRCyclicSwitchingFunction()
                // 0x0000000A is 10 and 0x00080520 is 525600, so the cycle time bounds equal the
                // decimal ones in the other initialisers. The !! here only asserts the object
                // created on the line before.
                profile.cyclicSwitchingFunction1!!.cycleTime = SMRVariable(
                    "CF1_Cycle_Time",
                    0,
                    PROFILE_ADDRESS_CYCLIC_SWITCHING_FUNCTION_TIME,
                    0,
                    0,
                    1,
                    0x0000000A,
                    0x00080520,
                    true,
                    VariableType(4)
                )
                // 0x000005A0 is 1440, the on-time upper bound used by every profile.
                profile.cyclicSwitchingFunction1!!.onTime = SMRVariable(
                    "CF1_On_Time",
                    0,
                    PROFILE_ADDRESS_CYCLIC_SWITCHING_FUNCTION_ON_TIME,
                    0,
                    0,
                    1,
                    0x00000001,
                    0x000005A0,
                    true,
                    VariableType(3)
                )

                //2nd cyclic switching function
                profile.cyclicSwitchingFunction2 = SMRCyclicSwitchingFunction()
                // The CF2 and CF3 cycle times take the next pages, 67 + 1 = 68 and 67 + 2 = 69.
                profile.cyclicSwitchingFunction2!!.cycleTime = SMRVariable(
                    "CF2_Cycle_Time",
                    0,
                    PROFILE_ADDRESS_CYCLIC_SWITCHING_FUNCTION_TIME + 1,
                    0,
                    0,
                    1,
                    0x0000000A,
                    0x00080520,
                    true,
                    VariableType(4)
                )
                // CF2 shares on-time page 58 with CF1, at offset 2 instead of 0.
                profile.cyclicSwitchingFunction2!!.onTime = SMRVariable(
                    "CF2_On_Time",
                    0,
                    PROFILE_ADDRESS_CYCLIC_SWITCHING_FUNCTION_ON_TIME,
                    2,
                    0,
                    1,
                    0x00000001,
                    0x000005A0,
                    true,
                    VariableType(3)
                )

                //3rd cyclic switching function
                profile.cyclicSwitchingFunction3 = SMRCyclicSwitchingFunction()
                profile.cyclicSwitchingFunction3!!.cycleTime = SMRVariable(
                    "CF3_Cycle_Time",
                    0,
                    PROFILE_ADDRESS_CYCLIC_SWITCHING_FUNCTION_TIME + 2,
                    0,
                    0,
                    1,
                    0x0000000A,
                    0x00080520,
                    true,
                    VariableType(4)
                )
                // CF3's on time moves to 58 + 1 = 59 at offset 0, the page whose offset 2 holds
                // the analog output low limit.
                profile.cyclicSwitchingFunction3!!.onTime = SMRVariable(
                    "CF3_On_Time",
                    0,
                    PROFILE_ADDRESS_CYCLIC_SWITCHING_FUNCTION_ON_TIME + 1,
                    0,
                    0,
                    1,
                    0x00000001,
                    0x000005A0,
                    true,
                    VariableType(3)
                )

                profile.signal1 = SMRSignal()
                // The constant 37 is used here as the source page. S1 to S4 take offsets 0 to 3 of
                // page 37, S5 to S8 use page 38 (PROFILE_ADDRESS_ALARM_RESPONSE), and S9 uses page
                // 39 (PROFILE_ADDRESS_RUN_DETECTION). 0x00018 is 24, the top of the 1 to 24 source
                // range.
                profile.signal1!!.signal = SMRVariable(
                    "S1_Signal",
                    0,
                    PROFILE_ADDRESS_RELAY_PRINCIPLE, 0, 0, 1, 0x00001, 0x00018, true,
                    VariableType(1)
                )
                // Thresholds use PROFILE_ADDRESS_SRESERVED2 = 40 plus 2(n - 1) for signal n,
                // reaching 56 for signal 9, with the signed 16-bit range -32768 to 0x7FFF.
                profile.signal1!!.threshold = SMRVariable(
                    "S1_Threshold",
                    0,
                    PROFILE_ADDRESS_SRESERVED2,
                    0,
                    0,
                    10,
                    -32768,
                    0x00007FFF,
                    true,
                    VariableType(3)
                )
                // Hysteresis shares the threshold's page at offset 2. 0x3E is 62 and 0x185B is
                // 6235, the same bounds as in the other profiles.
                profile.signal1!!.hysteresis = SMRVariable(
                    "S1_Hysterese",
                    0,
                    PROFILE_ADDRESS_SRESERVED2,
                    2,
                    0,
                    10,
                    0x0000003E,
                    0x0000185B,
                    true,
                    VariableType(3)
                )
                // Delays use 41 plus 2(n - 1), with offset 0 for the on delay and 2 for the off
                // delay. 0x0000FFFF is 65535.
                profile.signal1!!.onDelay = SMRVariable(
                    "S1_On_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT,
                    0,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )
                profile.signal1!!.offDelay = SMRVariable(
                    "S1_Off_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT,
                    2,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )

                profile.signal2 = SMRSignal()
                profile.signal2!!.signal = SMRVariable(
                    "S2_Signal",
                    0,
                    PROFILE_ADDRESS_RELAY_PRINCIPLE, 1, 0, 1, 0x00001, 0x00018, true,
                    VariableType(1)
                )
                // Signal 2 moves every page by 2: threshold and hysteresis on 42, delays on 43.
                profile.signal2!!.threshold = SMRVariable(
                    "S2_Threshold",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 2,
                    0,
                    0,
                    10,
                    -32768,
                    0x00007FFF,
                    true,
                    VariableType(3)
                )
                profile.signal2!!.hysteresis = SMRVariable(
                    "S2_Hysterese",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 2,
                    2,
                    0,
                    10,
                    0x0000003E,
                    0x0000185B,
                    true,
                    VariableType(3)
                )
                profile.signal2!!.onDelay = SMRVariable(
                    "S2_On_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 2,
                    0,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )
                profile.signal2!!.offDelay = SMRVariable(
                    "S2_Off_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 2,
                    2,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )

                profile.signal3 = SMRSignal()
                profile.signal3!!.signal = SMRVariable(
                    "S3_Signal",
                    0,
                    PROFILE_ADDRESS_RELAY_PRINCIPLE, 2, 0, 1, 0x00001, 0x00018, true,
                    VariableType(1)
                )
                // Signal 3 uses source byte 2 of page 37 and pages 44 and 45.
                profile.signal3!!.threshold = SMRVariable(
                    "S3_Threshold",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 4,
                    0,
                    0,
                    10,
                    -32768,
                    0x00007FFF,
                    true,
                    VariableType(3)
                )
                profile.signal3!!.hysteresis = SMRVariable(
                    "S3_Hysterese",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 4,
                    2,
                    0,
                    10,
                    0x0000003E,
                    0x0000185B,
                    true,
                    VariableType(3)
                )
                profile.signal3!!.onDelay = SMRVariable(
                    "S3_On_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 4,
                    0,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )
                profile.signal3!!.offDelay = SMRVariable(
                    "S3_Off_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 4,
                    2,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )

                profile.signal4 = SMRSignal()
                profile.signal4!!.signal = SMRVariable(
                    "S4_Signal",
                    0,
                    PROFILE_ADDRESS_RELAY_PRINCIPLE, 3, 0, 1, 0x00001, 0x00018, true,
                    VariableType(1)
                )
                // Signal 4 uses the last byte of page 37 and pages 46 and 47.
                profile.signal4!!.threshold = SMRVariable(
                    "S4_Threshold",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 6,
                    0,
                    0,
                    10,
                    -32768,
                    0x00007FFF,
                    true,
                    VariableType(3)
                )
                profile.signal4!!.hysteresis = SMRVariable(
                    "S4_Hysterese",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 6,
                    2,
                    0,
                    10,
                    0x0000003E,
                    0x0000185B,
                    true,
                    VariableType(3)
                )
                profile.signal4!!.onDelay = SMRVariable(
                    "S4_On_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 6,
                    0,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )
                profile.signal4!!.offDelay = SMRVariable(
                    "S4_Off_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 6,
                    2,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )

                profile.signal5 = SMRSignal()
                // From signal 5 onward the source moves to page 38, offsets 0 to 3 for S5 to S8.
                // Threshold and delays follow on 48 and 49.
                profile.signal5!!.signal = SMRVariable(
                    "S5_Signal",
                    0,
                    PROFILE_ADDRESS_ALARM_RESPONSE, 0, 0, 1, 0x00001, 0x00018, true,
                    VariableType(1)
                )
                profile.signal5!!.threshold = SMRVariable(
                    "S5_Threshold",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 8,
                    0,
                    0,
                    10,
                    -32768,
                    0x00007FFF,
                    true,
                    VariableType(3)
                )
                profile.signal5!!.hysteresis = SMRVariable(
                    "S5_Hysterese",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 8,
                    2,
                    0,
                    10,
                    0x0000003E,
                    0x0000185B,
                    true,
                    VariableType(3)
                )
                profile.signal5!!.onDelay = SMRVariable(
                    "S5_On_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 8,
                    0,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )
                profile.signal5!!.offDelay = SMRVariable(
                    "S5_Off_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 8,
                    2,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )

                profile.signal6 = SMRSignal()
                profile.signal6!!.signal = SMRVariable(
                    "S6_Signal",
                    0,
                    PROFILE_ADDRESS_ALARM_RESPONSE, 1, 0, 1, 0x00001, 0x00018, true,
                    VariableType(1)
                )
                profile.signal6!!.threshold = SMRVariable(
                    "S6_Threshold",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 10,
                    0,
                    0,
                    10,
                    -32768,
                    0x00007FFF,
                    true,
                    VariableType(3)
                )
                profile.signal6!!.hysteresis = SMRVariable(
                    "S6_Hysterese",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 10,
                    2,
                    0,
                    10,
                    0x0000003E,
                    0x0000185B,
                    true,
                    VariableType(3)
                )
                profile.signal6!!.onDelay = SMRVariable(
                    "S6_On_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 10,
                    0,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )
                profile.signal6!!.offDelay = SMRVariable(
                    "S6_Off_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 10,
                    2,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )

                profile.signal7 = SMRSignal()
                profile.signal7!!.signal = SMRVariable(
                    "S7_Signal",
                    0,
                    PROFILE_ADDRESS_ALARM_RESPONSE, 2, 0, 1, 0x00001, 0x00018, true,
                    VariableType(1)
                )
                profile.signal7!!.threshold = SMRVariable(
                    "S7_Threshold",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 12,
                    0,
                    0,
                    10,
                    -32768,
                    0x00007FFF,
                    true,
                    VariableType(3)
                )
                profile.signal7!!.hysteresis = SMRVariable(
                    "S7_Hysterese",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 12,
                    2,
                    0,
                    10,
                    0x0000003E,
                    0x0000185B,
                    true,
                    VariableType(3)
                )
                profile.signal7!!.onDelay = SMRVariable(
                    "S7_On_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 12,
                    0,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )
                profile.signal7!!.offDelay = SMRVariable(
                    "S7_Off_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 12,
                    2,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )

                profile.signal8 = SMRSignal()
                profile.signal8!!.signal = SMRVariable(
                    "S8_Signal",
                    0,
                    PROFILE_ADDRESS_ALARM_RESPONSE, 3, 0, 1, 0x00001, 0x00018, true,
                    VariableType(1)
                )
                profile.signal8!!.threshold = SMRVariable(
                    "S8_Threshold",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 14,
                    0,
                    0,
                    10,
                    -32768,
                    0x00007FFF,
                    true,
                    VariableType(3)
                )
                profile.signal8!!.hysteresis = SMRVariable(
                    "S8_Hysterese",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 14,
                    2,
                    0,
                    10,
                    0x0000003E,
                    0x0000185B,
                    true,
                    VariableType(3)
                )
                profile.signal8!!.onDelay = SMRVariable(
                    "S8_On_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 14,
                    0,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )
                profile.signal8!!.offDelay = SMRVariable(
                    "S8_Off_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 14,
                    2,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )

                profile.signal9 = SMRSignal()
                // Signal 9's source is byte 0 of page 39. Bytes 1 to 3 of that page become the
                // reserved bytes below.
                profile.signal9!!.signal = SMRVariable(
                    "S9_Signal",
                    0,
                    PROFILE_ADDRESS_RUN_DETECTION, 0, 0, 1, 0x00001, 0x00018, true,
                    VariableType(1)
                )
                // Signal 9's threshold page is 40 + 16 = 56, and its delays are on 57, the last
                // signal pages before the on-time page 58.
                profile.signal9!!.threshold = SMRVariable(
                    "S9_Threshold",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 16,
                    0,
                    0,
                    10,
                    -32768,
                    0x00007FFF,
                    true,
                    VariableType(3)
                )
                profile.signal9!!.hysteresis = SMRVariable(
                    "S9_Hysterese",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 16,
                    2,
                    0,
                    10,
                    0x0000003E,
                    0x0000185B,
                    true,
                    VariableType(3)
                )
                profile.signal9!!.onDelay = SMRVariable(
                    "S9_On_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 16,
                    0,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )
                profile.signal9!!.offDelay = SMRVariable(
                    "S9_Off_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 16,
                    2,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )

                // Reserved bits 6 and 7 of page 36 byte 0, then nibbles at byte 3 bits 0 and 4
                // with range 0x0F (15).
                profile.reservedProfileBit0 = SMRVariable(
                    "reserved_Profile_Bit_0",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 0, 6, 1, 0x00000000, 0x00000001, true,
                    VariableType(18)
                )
                profile.reservedProfileBit1 = SMRVariable(
                    "reserved_Profile_Bit_1",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 0, 7, 1, 0x00000000, 0x00000001, true,
                    VariableType(18)
                )
                profile.reservedProfileBit2 = SMRVariable(
                    "reserved_Profile_Bit_2",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 3, 0, 1, 0x00000000, 0x0000000F, true,
                    VariableType(20)
                )
                profile.reservedProfileBit3 = SMRVariable(
                    "reserved_Profile_Bit_3",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 3, 4, 1, 0x00000000, 0x0000000F, true,
                    VariableType(20)
                )
                profile.reservedProfileByte0 = SMRVariable(
                    "reserved_Profile_Byte_0",
                    0,
                    PROFILE_ADDRESS_RUN_DETECTION, 1, 0, 1, 0x00000000, 0x000000FF, true,
                    VariableType(14)
                )
                profile.reservedProfileByte1 = SMRVariable(
                    "reserved_Profile_Byte_1",
                    0,
                    PROFILE_ADDRESS_RUN_DETECTION, 2, 0, 1, 0x00000000, 0x000000FF, true,
                    VariableType(14)
                )
                profile.reservedProfileByte2 = SMRVariable(
                    "reserved_Profile_Byte_2",
                    0,
                    PROFILE_ADDRESS_RUN_DETECTION, 3, 0, 1, 0x00000000, 0x000000FF, true,
                    VariableType(14)
                )
                // Reserved words at 60 offset 2 through 63 offset 2, written as literal pages,
                // matching 0x3C to 0x3F.
                profile.reservedProfileWord0 = SMRVariable(
                    "reserved_Profile_Word_0",
                    0,
                    60, 2, 0, 1, 0x00000000, 0x0000FFFF, true, VariableType(3)
                )
                profile.reservedProfileWord1 = SMRVariable(
                    "reserved_Profile_Word_1",
                    0,
                    61, 0, 0, 1, 0x00000000, 0x0000FFFF, true, VariableType(3)
                )
                profile.reservedProfileWord2 = SMRVariable(
                    "reserved_Profile_Word_2",
                    0,
                    61, 2, 0, 1, 0x00000000, 0x0000FFFF, true, VariableType(3)
                )
                profile.reservedProfileWord3 = SMRVariable(
                    "reserved_Profile_Word_3",
                    0,
                    62, 0, 0, 1, 0x00000000, 0x0000FFFF, true, VariableType(3)
                )
                profile.reservedProfileWord4 = SMRVariable(
                    "reserved_Profile_Word_4",
                    0,
                    62, 2, 0, 1, 0x00000000, 0x0000FFFF, true, VariableType(3)
                )
                profile.reservedProfileWord5 = SMRVariable(
                    "reserved_Profile_Word_5",
                    0,
                    63, 0, 0, 1, 0x00000000, 0x0000FFFF, true, VariableType(3)
                )
                profile.reservedProfileWord6 = SMRVariable(
                    "reserved_Profile_Word_6",
                    0,
                    63, 2, 0, 1, 0x00000000, 0x0000FFFF, true, VariableType(3)
                )
                // 0xFFFFFFFF exceeds Int.MAX_VALUE, so Kotlin reads it as the Long 4294967295, the
                // full unsigned 32-bit range. Page 70 matches 0x46.
                profile.reservedProfileDWord0 = SMRVariable(
                    "reserved_Profile_DWord_0",
                    0,
                    70, 0, 0, 1, 0x00000000, 0xFFFFFFFF, true, VariableType(4)
                )

                // The reset functions sit on page 36 byte 0 bits 0 to 2.
                profile.relay1ResetFunction = SMRVariable(
                    "relay1ResetFunction",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 0, 0, 1, 0x00000000, 0x00000001, true,
                    VariableType(25)
                )

                profile.relay2ResetFunction = SMRVariable(
                    "relay2ResetFunction",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 0, 1, 1, 0x00000000, 0x00000001, true,
                    VariableType(25)
                )

                profile.relay3ResetFunction = SMRVariable(
                    "relay3ResetFunction",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 0, 2, 1, 0x00000000, 0x00000001, true,
                    VariableType(25)
                )


                // The checksum on page 71 = 0x47 is the same page as the actual profile's
                // checksum.
                profile.parameterChecksum = SMRVariable(
                    "Parameter_Checksum",
                    0,
                    71, 0, 0, 1, 0x00000000, 0xFFFFFFFF, true, VariableType(4)
                )

                // initSMRProfile runs for each profile once its template is complete, and then i
                // moves on to the next setting.
                profile.initSMRProfile()
                i += 1
            }

            // Reached only when the loop ends without taking the else branch. All factory profiles
            // have their variables by then, which setFactoryProfilesValues relies on, because it
            // calls setValue on each of them.
            setFactoryProfilesValues(device)
        }

        // Writes the default values of the seven factory profiles into the device.
        private fun setFactoryProfilesValues(smrDevice: SMRDevice) {


            //Factory Settings
            smrDevice.displayTemperatureUnit.setValue(byteArrayOf(), false)
            // Read after the unit variable's setValue call above. The same property is read again
            // directly in every second setSourcesValuesAndPreview call below.
            val displayTempUnit = smrDevice.displayTempUnit

            //Factory profile 1
            smrDevice.factoryProfile1.apply {
                // apply makes the profile the receiver, so unqualified names below are
                // factoryProfile1's members, while smrDevice still refers to the parameter. Each
                // of the seven blocks repeats one sequence: scalar fields, cyclic switching
                // functions, signal sources, per-signal values with preview calls, reserved
                // registers, then reset functions and checksum.
                sensorTypeChannel1.setValue(byteArrayOf(), false)
                // Sensor types, relay principles, mappings and the analog configuration receive
                // empty arrays. What that stores is decided inside setValue, not here. The second
                // argument is false on every setValue call in this method.
                sensorTypeChannel2.setValue(byteArrayOf(), false)
                sensorTypeChannel3.setValue(byteArrayOf(), false)
                principleWorkingRelay1.setValue(byteArrayOf(), false)
                principleWorkingRelay2.setValue(byteArrayOf(), false)
                principleWorkingRelay3.setValue(byteArrayOf(), false)
                signalMappingRelay1.setValue(byteArrayOf(), false)
                signalMappingRelay2.setValue(byteArrayOf(), false)
                signalMappingRelay3.setValue(byteArrayOf(), false)
                analogOutputConfiguration.setValue(byteArrayOf(), false)
                // The analog limit byte pairs are the same in all seven profiles. The 32767 note
                // on 0xFF, 0x7F shows that these pairs are written low byte first.
                analogOutputLowLimit.setValue(byteArrayOf(0x00, 0x80.toByte()), false)
                analogOutputHighLimit.setValue(byteArrayOf(0xFF.toByte(), 0x7F), false)//32767
                // Cycle times are encoded in 4 bytes because 525600 exceeds the 65535 that 2 bytes
                // can hold. The !! throws NullPointerException if intToByteArray returns null.
                cyclicSwitchingFunction1.cycleTime.setValue(ConverterHelper.intToByteArray(1440, 4)!!, false)
                // Profile 1 uses cycle times 1440, 10080 and 525600 with on times 10, 60 and 360.
                // All lie within the 10 to 525600 and 1 to 1440 ranges declared in
                // initProfileFactorySetting.
                cyclicSwitchingFunction2.cycleTime.setValue(ConverterHelper.intToByteArray(10080, 4)!!, false)
                cyclicSwitchingFunction3.cycleTime.setValue(ConverterHelper.intToByteArray(525600, 4)!!, false)
                // On times fit within 1440 and are encoded in 2 bytes, matching their 16-bit
                // VariableType(3) definitions.
                cyclicSwitchingFunction1.onTime.setValue(ConverterHelper.intToByteArray(10, 2)!!, false)
                cyclicSwitchingFunction2.onTime.setValue(ConverterHelper.intToByteArray(60, 2)!!, false)
                cyclicSwitchingFunction3.onTime.setValue(ConverterHelper.intToByteArray(360, 2)!!, false)
                // All nine signal sources are set in one run before any per-signal value, so each
                // setSourcesValuesAndPreview call below finds its source already set.
                signal1.signal.setValue(byteArrayOf(), false)
                signal2.signal.setValue(byteArrayOf(), false)
                signal3.signal.setValue(byteArrayOf(), false)
                signal4.signal.setValue(byteArrayOf(), false)
                signal5.signal.setValue(byteArrayOf(), false)
                signal6.signal.setValue(byteArrayOf(), false)
                signal7.signal.setValue(byteArrayOf(), false)
                signal8.signal.setValue(byteArrayOf(), false)
                signal9.signal.setValue(byteArrayOf(), false)
                // Profile 1 gives signals 1 to 3 one threshold and hysteresis pair, signals 4 to 6
                // a second pair and signals 7 to 9 a third. Every delay is two zero bytes.
                signal1.threshold.setValue(byteArrayOf(0x75.toByte(), 0xD0.toByte()), false)
                signal1.hysteresis.setValue(byteArrayOf(0x70.toByte(), 0x02), false)
                signal1.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal1.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                // Each signal's preview is refreshed only after its threshold, hysteresis and
                // delays are set, so it works from this profile's values. It is called once with
                // the unit read at the top of the method and once with the property read again.
                signal1.setSourcesValuesAndPreview(displayTempUnit)
                signal1.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal2.threshold.setValue(byteArrayOf(0x75.toByte(), 0xD0.toByte()), false)
                signal2.hysteresis.setValue(byteArrayOf(0x70.toByte(), 0x02), false)
                signal2.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal2.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal2.setSourcesValuesAndPreview(displayTempUnit)
                signal2.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal3.threshold.setValue(byteArrayOf(0x75.toByte(), 0xD0.toByte()), false)
                signal3.hysteresis.setValue(byteArrayOf(0x70.toByte(), 0x02), false)
                signal3.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal3.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal3.setSourcesValuesAndPreview(displayTempUnit)
                signal3.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                // Signals 4 to 6 share threshold 0x55, 0xD5 and hysteresis 0x38, 0x01.
                signal4.threshold.setValue(byteArrayOf(0x55.toByte(), 0xD5.toByte()), false)
                signal4.hysteresis.setValue(byteArrayOf(0x38.toByte(), 0x01), false)
                signal4.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal4.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal4.setSourcesValuesAndPreview(displayTempUnit)
                signal4.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal5.threshold.setValue(byteArrayOf(0x55.toByte(), 0xD5.toByte()), false)
                signal5.hysteresis.setValue(byteArrayOf(0x38.toByte(), 0x01), false)
                signal5.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal5.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal5.setSourcesValuesAndPreview(displayTempUnit)
                signal5.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal6.threshold.setValue(byteArrayOf(0x55.toByte(), 0xD5.toByte()), false)
                signal6.hysteresis.setValue(byteArrayOf(0x38.toByte(), 0x01), false)
                signal6.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal6.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal6.setSourcesValuesAndPreview(displayTempUnit)
                signal6.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                // The pair 0xA3, 0xB5 with hysteresis 0x3E, 0x00 is the most reused setting. It
                // covers signals 7 to 9 of profiles 1 to 3, all signals of profiles 4 and 6, and
                // signals 4 to 9 of profile 7.
                signal7.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal7.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal7.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal7.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal7.setSourcesValuesAndPreview(displayTempUnit)
                signal7.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal8.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal8.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal8.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal8.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal8.setSourcesValuesAndPreview(displayTempUnit)
                signal8.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal9.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal9.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal9.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal9.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal9.setSourcesValuesAndPreview(displayTempUnit)
                signal9.setSourcesValuesAndPreview(smrDevice.displayTempUnit)

                // Called on the profile after the signals and before the reset functions and
                // checksum, at the same place in all seven blocks.
                setAllDefaultValueToReservedRegisters()

                relay1ResetFunction.setValue(byteArrayOf(), false)
                relay2ResetFunction.setValue(byteArrayOf(), false)
                relay3ResetFunction.setValue(byteArrayOf(), false)
                // The checksum is the last value set in each block.
                parameterChecksum.setValue(byteArrayOf(), false)
            }

            //Factory profile 2
            smrDevice.factoryProfile2.apply {
                // Profile 2 matches profile 1 in every value except signals 1 to 6.
                sensorTypeChannel1.setValue(byteArrayOf(), false)
                sensorTypeChannel2.setValue(byteArrayOf(), false)
                sensorTypeChannel3.setValue(byteArrayOf(), false)
                principleWorkingRelay1.setValue(byteArrayOf(), false)
                principleWorkingRelay2.setValue(byteArrayOf(), false)
                principleWorkingRelay3.setValue(byteArrayOf(), false)
                signalMappingRelay1.setValue(byteArrayOf(), false)
                signalMappingRelay2.setValue(byteArrayOf(), false)
                signalMappingRelay3.setValue(byteArrayOf(), false)
                analogOutputConfiguration.setValue(byteArrayOf(), false)
                analogOutputLowLimit.setValue(byteArrayOf(0x00, 0x80.toByte()), false)
                analogOutputHighLimit.setValue(byteArrayOf(0xFF.toByte(), 0x7F), false)//32767
                // These cyclic switching values equal profile 1's cycle and on-time pairs: 1440
                // and 10, 10080 and 60, 525600 and 360.
                cyclicSwitchingFunction1.cycleTime.setValue(ConverterHelper.intToByteArray(1440, 4)!!, false)
                cyclicSwitchingFunction2.cycleTime.setValue(ConverterHelper.intToByteArray(10080, 4)!!, false)
                cyclicSwitchingFunction3.cycleTime.setValue(ConverterHelper.intToByteArray(525600, 4)!!, false)
                cyclicSwitchingFunction1.onTime.setValue(ConverterHelper.intToByteArray(10, 2)!!, false)
                cyclicSwitchingFunction2.onTime.setValue(ConverterHelper.intToByteArray(60, 2)!!, false)
                cyclicSwitchingFunction3.onTime.setValue(ConverterHelper.intToByteArray(360, 2)!!, false)
                signal1.signal.setValue(byteArrayOf(), false)
                signal2.signal.setValue(byteArrayOf(), false)
                signal3.signal.setValue(byteArrayOf(), false)
                signal4.signal.setValue(byteArrayOf(), false)
                signal5.signal.setValue(byteArrayOf(), false)
                signal6.signal.setValue(byteArrayOf(), false)
                signal7.signal.setValue(byteArrayOf(), false)
                signal8.signal.setValue(byteArrayOf(), false)
                signal9.signal.setValue(byteArrayOf(), false)
                // Signals 1 to 3 take threshold 0xB4, 0xC6, and signals 4 to 6 below take 0x94,
                // 0xCB. All six use hysteresis 0x38, 0x01.
                signal1.threshold.setValue(byteArrayOf(0xB4.toByte(), 0xC6.toByte()), false)
                signal1.hysteresis.setValue(byteArrayOf(0x38.toByte(), 0x01), false)
                signal1.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal1.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal1.setSourcesValuesAndPreview(displayTempUnit)
                signal1.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal2.threshold.setValue(byteArrayOf(0xB4.toByte(), 0xC6.toByte()), false)
                signal2.hysteresis.setValue(byteArrayOf(0x38.toByte(), 0x01), false)
                signal2.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal2.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal2.setSourcesValuesAndPreview(displayTempUnit)
                signal2.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal3.threshold.setValue(byteArrayOf(0xB4.toByte(), 0xC6.toByte()), false)
                signal3.hysteresis.setValue(byteArrayOf(0x38.toByte(), 0x01), false)
                signal3.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal3.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal3.setSourcesValuesAndPreview(displayTempUnit)
                signal3.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal4.threshold.setValue(byteArrayOf(0x94.toByte(), 0xCB.toByte()), false)
                signal4.hysteresis.setValue(byteArrayOf(0x38.toByte(), 0x01), false)
                signal4.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal4.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal4.setSourcesValuesAndPreview(displayTempUnit)
                signal4.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal5.threshold.setValue(byteArrayOf(0x94.toByte(), 0xCB.toByte()), false)
                signal5.hysteresis.setValue(byteArrayOf(0x38.toByte(), 0x01), false)
                signal5.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal5.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal5.setSourcesValuesAndPreview(displayTempUnit)
                signal5.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal6.threshold.setValue(byteArrayOf(0x94.toByte(), 0xCB.toByte()), false)
                signal6.hysteresis.setValue(byteArrayOf(0x38.toByte(), 0x01), false)
                signal6.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal6.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal6.setSourcesValuesAndPreview(displayTempUnit)
                signal6.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                // Signals 7 to 9 keep the shared 0xA3, 0xB5 setting with zero delays.
                signal7.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal7.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal7.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal7.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal7.setSourcesValuesAndPreview(displayTempUnit)
                signal7.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal8.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal8.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal8.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal8.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal8.setSourcesValuesAndPreview(displayTempUnit)
                signal8.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal9.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal9.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal9.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal9.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal9.setSourcesValuesAndPreview(displayTempUnit)
                signal9.setSourcesValuesAndPreview(smrDevice.displayTempUnit)

                setAllDefaultValueToReservedRegisters()

                relay1ResetFunction.setValue(byteArrayOf(), false)
                relay2ResetFunction.setValue(byteArrayOf(), false)
                relay3ResetFunction.setValue(byteArrayOf(), false)
                parameterChecksum.setValue(byteArrayOf(), false)
            }

            //Factory profile 3
            smrDevice.factoryProfile3.apply {
                // Profile 3 also keeps profile 1's scalar and cyclic switching values and differs
                // only in signals 1 to 6.
                sensorTypeChannel1.setValue(byteArrayOf(), false)
                sensorTypeChannel2.setValue(byteArrayOf(), false)
                sensorTypeChannel3.setValue(byteArrayOf(), false)
                principleWorkingRelay1.setValue(byteArrayOf(), false)
                principleWorkingRelay2.setValue(byteArrayOf(), false)
                principleWorkingRelay3.setValue(byteArrayOf(), false)
                signalMappingRelay1.setValue(byteArrayOf(), false)
                signalMappingRelay2.setValue(byteArrayOf(), false)
                signalMappingRelay3.setValue(byteArrayOf(), false)
                analogOutputConfiguration.setValue(byteArrayOf(), false)
                analogOutputLowLimit.setValue(byteArrayOf(0x00, 0x80.toByte()), false)
                analogOutputHighLimit.setValue(byteArrayOf(0xFF.toByte(), 0x7F), false)//32767
                cyclicSwitchingFunction1.cycleTime.setValue(ConverterHelper.intToByteArray(1440, 4)!!, false)
                cyclicSwitchingFunction2.cycleTime.setValue(ConverterHelper.intToByteArray(10080, 4)!!, false)
                cyclicSwitchingFunction3.cycleTime.setValue(ConverterHelper.intToByteArray(525600, 4)!!, false)
                cyclicSwitchingFunction1.onTime.setValue(ConverterHelper.intToByteArray(10, 2)!!, false)
                cyclicSwitchingFunction2.onTime.setValue(ConverterHelper.intToByteArray(60, 2)!!, false)
                cyclicSwitchingFunction3.onTime.setValue(ConverterHelper.intToByteArray(360, 2)!!, false)
                signal1.signal.setValue(byteArrayOf(), false)
                signal2.signal.setValue(byteArrayOf(), false)
                signal3.signal.setValue(byteArrayOf(), false)
                signal4.signal.setValue(byteArrayOf(), false)
                signal5.signal.setValue(byteArrayOf(), false)
                signal6.signal.setValue(byteArrayOf(), false)
                signal7.signal.setValue(byteArrayOf(), false)
                signal8.signal.setValue(byteArrayOf(), false)
                signal9.signal.setValue(byteArrayOf(), false)
                // Signals 1 to 3 combine profile 1's signal 4 to 6 threshold, 0x55, 0xD5, with
                // profile 1's signal 1 to 3 hysteresis, 0x70, 0x02.
                signal1.threshold.setValue(byteArrayOf(0x55.toByte(), 0xD5.toByte()), false)
                signal1.hysteresis.setValue(byteArrayOf(0x70.toByte(), 0x02), false)
                signal1.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal1.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal1.setSourcesValuesAndPreview(displayTempUnit)
                signal1.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal2.threshold.setValue(byteArrayOf(0x55.toByte(), 0xD5.toByte()), false)
                signal2.hysteresis.setValue(byteArrayOf(0x70.toByte(), 0x02), false)
                signal2.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal2.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal2.setSourcesValuesAndPreview(displayTempUnit)
                signal2.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal3.threshold.setValue(byteArrayOf(0x55.toByte(), 0xD5.toByte()), false)
                signal3.hysteresis.setValue(byteArrayOf(0x70.toByte(), 0x02), false)
                signal3.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal3.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal3.setSourcesValuesAndPreview(displayTempUnit)
                signal3.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                // Signals 4 to 6 take threshold 0x35, 0xDA with hysteresis 0x38, 0x01. No other
                // profile uses that threshold.
                signal4.threshold.setValue(byteArrayOf(0x35.toByte(), 0xDA.toByte()), false)
                signal4.hysteresis.setValue(byteArrayOf(0x38.toByte(), 0x01), false)
                signal4.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal4.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal4.setSourcesValuesAndPreview(displayTempUnit)
                signal4.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal5.threshold.setValue(byteArrayOf(0x35.toByte(), 0xDA.toByte()), false)
                signal5.hysteresis.setValue(byteArrayOf(0x38.toByte(), 0x01), false)
                signal5.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal5.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal5.setSourcesValuesAndPreview(displayTempUnit)
                signal5.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal6.threshold.setValue(byteArrayOf(0x35.toByte(), 0xDA.toByte()), false)
                signal6.hysteresis.setValue(byteArrayOf(0x38.toByte(), 0x01), false)
                signal6.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal6.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal6.setSourcesValuesAndPreview(displayTempUnit)
                signal6.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal7.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal7.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal7.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal7.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal7.setSourcesValuesAndPreview(displayTempUnit)
                signal7.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal8.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal8.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal8.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal8.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal8.setSourcesValuesAndPreview(displayTempUnit)
                signal8.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal9.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal9.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal9.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal9.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal9.setSourcesValuesAndPreview(displayTempUnit)
                signal9.setSourcesValuesAndPreview(smrDevice.displayTempUnit)

                setAllDefaultValueToReservedRegisters()

                relay1ResetFunction.setValue(byteArrayOf(), false)
                relay2ResetFunction.setValue(byteArrayOf(), false)
                relay3ResetFunction.setValue(byteArrayOf(), false)
                parameterChecksum.setValue(byteArrayOf(), false)
            }

            //Factory profile 4
            smrDevice.factoryProfile4.apply {
                // Profile 4 keeps profile 1's cyclic switching values.
                sensorTypeChannel1.setValue(byteArrayOf(), false)
                sensorTypeChannel2.setValue(byteArrayOf(), false)
                sensorTypeChannel3.setValue(byteArrayOf(), false)
                principleWorkingRelay1.setValue(byteArrayOf(), false)
                principleWorkingRelay2.setValue(byteArrayOf(), false)
                principleWorkingRelay3.setValue(byteArrayOf(), false)
                signalMappingRelay1.setValue(byteArrayOf(), false)
                signalMappingRelay2.setValue(byteArrayOf(), false)
                signalMappingRelay3.setValue(byteArrayOf(), false)
                analogOutputConfiguration.setValue(byteArrayOf(), false)
                analogOutputLowLimit.setValue(byteArrayOf(0x00, 0x80.toByte()), false)
                analogOutputHighLimit.setValue(byteArrayOf(0xFF.toByte(), 0x7F), false)//32767
                cyclicSwitchingFunction1.cycleTime.setValue(ConverterHelper.intToByteArray(1440, 4)!!, false)
                cyclicSwitchingFunction2.cycleTime.setValue(ConverterHelper.intToByteArray(10080, 4)!!, false)
                cyclicSwitchingFunction3.cycleTime.setValue(ConverterHelper.intToByteArray(525600, 4)!!, false)
                cyclicSwitchingFunction1.onTime.setValue(ConverterHelper.intToByteArray(10, 2)!!, false)
                cyclicSwitchingFunction2.onTime.setValue(ConverterHelper.intToByteArray(60, 2)!!, false)
                cyclicSwitchingFunction3.onTime.setValue(ConverterHelper.intToByteArray(360, 2)!!, false)
                signal1.signal.setValue(byteArrayOf(), false)
                signal2.signal.setValue(byteArrayOf(), false)
                signal3.signal.setValue(byteArrayOf(), false)
                signal4.signal.setValue(byteArrayOf(), false)
                signal5.signal.setValue(byteArrayOf(), false)
                signal6.signal.setValue(byteArrayOf(), false)
                signal7.signal.setValue(byteArrayOf(), false)
                signal8.signal.setValue(byteArrayOf(), false)
                signal9.signal.setValue(byteArrayOf(), false)
                // All nine signals of profile 4 get threshold 0xA3, 0xB5, hysteresis 0x3E, 0x00
                // and zero delays.
                signal1.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal1.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal1.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal1.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal1.setSourcesValuesAndPreview(displayTempUnit)
                signal1.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal2.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal2.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal2.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal2.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal2.setSourcesValuesAndPreview(displayTempUnit)
                signal2.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal3.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal3.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal3.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal3.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal3.setSourcesValuesAndPreview(displayTempUnit)
                signal3.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal4.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal4.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal4.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal4.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal4.setSourcesValuesAndPreview(displayTempUnit)
                signal4.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal5.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal5.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal5.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal5.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal5.setSourcesValuesAndPreview(displayTempUnit)
                signal5.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal6.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal6.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal6.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal6.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal6.setSourcesValuesAndPreview(displayTempUnit)
                signal6.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal7.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal7.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal7.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal7.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal7.setSourcesValuesAndPreview(displayTempUnit)
                signal7.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal8.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal8.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal8.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal8.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal8.setSourcesValuesAndPreview(displayTempUnit)
                signal8.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal9.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal9.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal9.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal9.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal9.setSourcesValuesAndPreview(displayTempUnit)
                signal9.setSourcesValuesAndPreview(smrDevice.displayTempUnit)

                setAllDefaultValueToReservedRegisters()

                relay1ResetFunction.setValue(byteArrayOf(), false)
                relay2ResetFunction.setValue(byteArrayOf(), false)
                relay3ResetFunction.setValue(byteArrayOf(), false)
                parameterChecksum.setValue(byteArrayOf(), false)
            }

            //Factory profile 5
            smrDevice.factoryProfile5.apply {
                sensorTypeChannel1.setValue(byteArrayOf(), false)
                sensorTypeChannel2.setValue(byteArrayOf(), false)
                sensorTypeChannel3.setValue(byteArrayOf(), false)
                principleWorkingRelay1.setValue(byteArrayOf(), false)
                principleWorkingRelay2.setValue(byteArrayOf(), false)
                principleWorkingRelay3.setValue(byteArrayOf(), false)
                signalMappingRelay1.setValue(byteArrayOf(), false)
                signalMappingRelay2.setValue(byteArrayOf(), false)
                signalMappingRelay3.setValue(byteArrayOf(), false)
                analogOutputConfiguration.setValue(byteArrayOf(), false)
                analogOutputLowLimit.setValue(byteArrayOf(0x00, 0x80.toByte()), false)
                analogOutputHighLimit.setValue(byteArrayOf(0xFF.toByte(), 0x7F), false)//32767
                // Profile 5 changes cyclic switching function 1 to cycle time 10080 and on time
                // 15, where profiles 1 to 4 use 1440 and 10. CF2's 10080 and 60 and CF3's 525600
                // and 360 are the same in all seven profiles.
                cyclicSwitchingFunction1.cycleTime.setValue(ConverterHelper.intToByteArray(10080, 4)!!, false)
                cyclicSwitchingFunction2.cycleTime.setValue(ConverterHelper.intToByteArray(10080, 4)!!, false)
                cyclicSwitchingFunction3.cycleTime.setValue(ConverterHelper.intToByteArray(525600, 4)!!, false)
                cyclicSwitchingFunction1.onTime.setValue(ConverterHelper.intToByteArray(15, 2)!!, false)
                cyclicSwitchingFunction2.onTime.setValue(ConverterHelper.intToByteArray(60, 2)!!, false)
                cyclicSwitchingFunction3.onTime.setValue(ConverterHelper.intToByteArray(360, 2)!!, false)
                signal1.signal.setValue(byteArrayOf(), false)
                signal2.signal.setValue(byteArrayOf(), false)
                signal3.signal.setValue(byteArrayOf(), false)
                signal4.signal.setValue(byteArrayOf(), false)
                signal5.signal.setValue(byteArrayOf(), false)
                signal6.signal.setValue(byteArrayOf(), false)
                signal7.signal.setValue(byteArrayOf(), false)
                signal8.signal.setValue(byteArrayOf(), false)
                signal9.signal.setValue(byteArrayOf(), false)
                // Signals 1 to 3 reuse profile 1's threshold 0x75, 0xD0 and hysteresis 0x70, 0x02.
                // Signals 4 to 6 take 0xE5, 0xD2 and signals 7 to 9 take 0x8D, 0xD6, both with
                // hysteresis 0x38, 0x01.
                signal1.threshold.setValue(byteArrayOf(0x75.toByte(), 0xD0.toByte()), false)
                signal1.hysteresis.setValue(byteArrayOf(0x70.toByte(), 0x02), false)
                signal1.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                // In profile 5 only signals 1 to 3 get a non-zero off delay, 0x0F, 0x27. Their on
                // delays and all delays of signals 4 to 9 stay zero.
                signal1.offDelay.setValue(byteArrayOf(0x0f.toByte(), 0x27.toByte()), false)
                signal1.setSourcesValuesAndPreview(displayTempUnit)
                signal1.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal2.threshold.setValue(byteArrayOf(0x75.toByte(), 0xD0.toByte()), false)
                signal2.hysteresis.setValue(byteArrayOf(0x70.toByte(), 0x02), false)
                signal2.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal2.offDelay.setValue(byteArrayOf(0x0f.toByte(), 0x27.toByte()), false)
                signal2.setSourcesValuesAndPreview(displayTempUnit)
                signal2.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal3.threshold.setValue(byteArrayOf(0x75.toByte(), 0xD0.toByte()), false)
                signal3.hysteresis.setValue(byteArrayOf(0x70.toByte(), 0x02), false)
                signal3.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal3.offDelay.setValue(byteArrayOf(0x0f.toByte(), 0x27.toByte()), false)
                signal3.setSourcesValuesAndPreview(displayTempUnit)
                signal3.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal4.threshold.setValue(byteArrayOf(0xE5.toByte(), 0xD2.toByte()), false)
                signal4.hysteresis.setValue(byteArrayOf(0x38.toByte(), 0x01), false)
                signal4.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal4.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal4.setSourcesValuesAndPreview(displayTempUnit)
                signal4.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal5.threshold.setValue(byteArrayOf(0xE5.toByte(), 0xD2.toByte()), false)
                signal5.hysteresis.setValue(byteArrayOf(0x38.toByte(), 0x01), false)
                signal5.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal5.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal5.setSourcesValuesAndPreview(displayTempUnit)
                signal5.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal6.threshold.setValue(byteArrayOf(0xE5.toByte(), 0xD2.toByte()), false)
                signal6.hysteresis.setValue(byteArrayOf(0x38.toByte(), 0x01), false)
                signal6.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal6.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal6.setSourcesValuesAndPreview(displayTempUnit)
                signal6.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal7.threshold.setValue(byteArrayOf(0x8D.toByte(), 0xD6.toByte()), false)
                signal7.hysteresis.setValue(byteArrayOf(0x38.toByte(), 0x01), false)
                signal7.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal7.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal7.setSourcesValuesAndPreview(displayTempUnit)
                signal7.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal8.threshold.setValue(byteArrayOf(0x8D.toByte(), 0xD6.toByte()), false)
                signal8.hysteresis.setValue(byteArrayOf(0x38.toByte(), 0x01), false)
                signal8.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal8.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal8.setSourcesValuesAndPreview(displayTempUnit)
                signal8.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal9.threshold.setValue(byteArrayOf(0x8D.toByte(), 0xD6.toByte()), false)
                signal9.hysteresis.setValue(byteArrayOf(0x38.toByte(), 0x01), false)
                signal9.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal9.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal9.setSourcesValuesAndPreview(displayTempUnit)
                signal9.setSourcesValuesAndPreview(smrDevice.displayTempUnit)

                setAllDefaultValueToReservedRegisters()

                relay1ResetFunction.setValue(byteArrayOf(), false)
                relay2ResetFunction.setValue(byteArrayOf(), false)
                relay3ResetFunction.setValue(byteArrayOf(), false)
                parameterChecksum.setValue(byteArrayOf(), false)
            }

            //Factory profile 6
            smrDevice.factoryProfile6.apply {
                sensorTypeChannel1.setValue(byteArrayOf(), false)
                sensorTypeChannel2.setValue(byteArrayOf(), false)
                sensorTypeChannel3.setValue(byteArrayOf(), false)
                principleWorkingRelay1.setValue(byteArrayOf(), false)
                principleWorkingRelay2.setValue(byteArrayOf(), false)
                principleWorkingRelay3.setValue(byteArrayOf(), false)
                signalMappingRelay1.setValue(byteArrayOf(), false)
                signalMappingRelay2.setValue(byteArrayOf(), false)
                signalMappingRelay3.setValue(byteArrayOf(), false)
                analogOutputConfiguration.setValue(byteArrayOf(), false)
                analogOutputLowLimit.setValue(byteArrayOf(0x00, 0x80.toByte()), false)
                analogOutputHighLimit.setValue(byteArrayOf(0xFF.toByte(), 0x7F), false)//32767
                // Profile 6 takes profile 5's cyclic switching values and profile 4's signal
                // values. Its one difference from profile 4's signals is signal 1's off delay.
                cyclicSwitchingFunction1.cycleTime.setValue(ConverterHelper.intToByteArray(10080, 4)!!, false)
                cyclicSwitchingFunction2.cycleTime.setValue(ConverterHelper.intToByteArray(10080, 4)!!, false)
                cyclicSwitchingFunction3.cycleTime.setValue(ConverterHelper.intToByteArray(525600, 4)!!, false)
                cyclicSwitchingFunction1.onTime.setValue(ConverterHelper.intToByteArray(15, 2)!!, false)
                cyclicSwitchingFunction2.onTime.setValue(ConverterHelper.intToByteArray(60, 2)!!, false)
                cyclicSwitchingFunction3.onTime.setValue(ConverterHelper.intToByteArray(360, 2)!!, false)
                signal1.signal.setValue(byteArrayOf(), false)
                signal2.signal.setValue(byteArrayOf(), false)
                signal3.signal.setValue(byteArrayOf(), false)
                signal4.signal.setValue(byteArrayOf(), false)
                signal5.signal.setValue(byteArrayOf(), false)
                signal6.signal.setValue(byteArrayOf(), false)
                signal7.signal.setValue(byteArrayOf(), false)
                signal8.signal.setValue(byteArrayOf(), false)
                signal9.signal.setValue(byteArrayOf(), false)
                signal1.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal1.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal1.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                // This is the only non-zero delay in profile 6, with the same bytes profile 5 uses
                // for its first three signals.
                signal1.offDelay.setValue(byteArrayOf(0x0f.toByte(), 0x27.toByte()), false)
                signal1.setSourcesValuesAndPreview(displayTempUnit)
                signal1.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal2.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal2.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal2.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal2.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal2.setSourcesValuesAndPreview(displayTempUnit)
                signal2.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal3.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal3.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal3.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal3.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal3.setSourcesValuesAndPreview(displayTempUnit)
                signal3.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal4.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal4.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal4.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal4.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal4.setSourcesValuesAndPreview(displayTempUnit)
                signal4.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal5.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal5.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal5.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal5.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal5.setSourcesValuesAndPreview(displayTempUnit)
                signal5.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal6.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal6.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal6.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal6.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal6.setSourcesValuesAndPreview(displayTempUnit)
                signal6.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal7.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal7.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal7.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal7.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal7.setSourcesValuesAndPreview(displayTempUnit)
                signal7.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal8.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal8.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal8.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal8.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal8.setSourcesValuesAndPreview(displayTempUnit)
                signal8.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal9.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal9.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal9.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal9.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal9.setSourcesValuesAndPreview(displayTempUnit)
                signal9.setSourcesValuesAndPreview(smrDevice.displayTempUnit)

                setAllDefaultValueToReservedRegisters()

                relay1ResetFunction.setValue(byteArrayOf(), false)
                relay2ResetFunction.setValue(byteArrayOf(), false)
                relay3ResetFunction.setValue(byteArrayOf(), false)
                parameterChecksum.setValue(byteArrayOf(), false)
            }
            //Factory profile 7
            smrDevice.factoryProfile7.apply {
                sensorTypeChannel1.setValue(byteArrayOf(), false)
                sensorTypeChannel2.setValue(byteArrayOf(), false)
                sensorTypeChannel3.setValue(byteArrayOf(), false)
                principleWorkingRelay1.setValue(byteArrayOf(), false)
                principleWorkingRelay2.setValue(byteArrayOf(), false)
                principleWorkingRelay3.setValue(byteArrayOf(), false)
                signalMappingRelay1.setValue(byteArrayOf(), false)
                signalMappingRelay2.setValue(byteArrayOf(), false)
                signalMappingRelay3.setValue(byteArrayOf(), false)
                analogOutputConfiguration.setValue(byteArrayOf(), false)
                analogOutputLowLimit.setValue(byteArrayOf(0x00, 0x80.toByte()), false)
                analogOutputHighLimit.setValue(byteArrayOf(0xFF.toByte(), 0x7F), false)//32767
                // Profile 7 returns to profile 1's cyclic switching values.
                cyclicSwitchingFunction1.cycleTime.setValue(ConverterHelper.intToByteArray(1440, 4)!!, false)
                cyclicSwitchingFunction2.cycleTime.setValue(ConverterHelper.intToByteArray(10080, 4)!!, false)
                cyclicSwitchingFunction3.cycleTime.setValue(ConverterHelper.intToByteArray(525600, 4)!!, false)
                cyclicSwitchingFunction1.onTime.setValue(ConverterHelper.intToByteArray(10, 2)!!, false)
                cyclicSwitchingFunction2.onTime.setValue(ConverterHelper.intToByteArray(60, 2)!!, false)
                cyclicSwitchingFunction3.onTime.setValue(ConverterHelper.intToByteArray(360, 2)!!, false)
                signal1.signal.setValue(byteArrayOf(), false)
                signal2.signal.setValue(byteArrayOf(), false)
                signal3.signal.setValue(byteArrayOf(), false)
                signal4.signal.setValue(byteArrayOf(), false)
                signal5.signal.setValue(byteArrayOf(), false)
                signal6.signal.setValue(byteArrayOf(), false)
                signal7.signal.setValue(byteArrayOf(), false)
                signal8.signal.setValue(byteArrayOf(), false)
                signal9.signal.setValue(byteArrayOf(), false)
                // Signals 1 to 3 take threshold 0x83, 0xBA with hysteresis 0x7D, 0x00, a pair no
                // other profile uses. Signals 4 to 9 use the shared 0xA3, 0xB5 and 0x3E, 0x00.
                signal1.threshold.setValue(byteArrayOf(0x83.toByte(), 0xBA.toByte()), false)
                signal1.hysteresis.setValue(byteArrayOf(0x7D, 0x00), false)
                signal1.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal1.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal1.setSourcesValuesAndPreview(displayTempUnit)
                signal1.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal2.threshold.setValue(byteArrayOf(0x83.toByte(), 0xBA.toByte()), false)
                signal2.hysteresis.setValue(byteArrayOf(0x7D, 0x00), false)
                signal2.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal2.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal2.setSourcesValuesAndPreview(displayTempUnit)
                signal2.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal3.threshold.setValue(byteArrayOf(0x83.toByte(), 0xBA.toByte()), false)
                signal3.hysteresis.setValue(byteArrayOf(0x7D, 0x00), false)
                signal3.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal3.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal3.setSourcesValuesAndPreview(displayTempUnit)
                signal3.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal4.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal4.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal4.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                // Signals 4 to 6 of profile 7 carry off delay 0x0F, 0x27, the same bytes profile 5
                // gives its signals 1 to 3. Signals 7 to 9 keep zero delays.
                signal4.offDelay.setValue(byteArrayOf(0x0f.toByte(), 0x27.toByte()), false)
                signal4.setSourcesValuesAndPreview(displayTempUnit)
                signal4.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal5.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal5.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal5.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal5.offDelay.setValue(byteArrayOf(0x0f.toByte(), 0x27.toByte()), false)
                signal5.setSourcesValuesAndPreview(displayTempUnit)
                signal5.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal6.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal6.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal6.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal6.offDelay.setValue(byteArrayOf(0x0f.toByte(), 0x27.toByte()), false)
                signal6.setSourcesValuesAndPreview(displayTempUnit)
                signal6.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal7.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal7.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal7.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal7.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal7.setSourcesValuesAndPreview(displayTempUnit)
                signal7.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal8.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal8.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal8.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal8.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal8.setSourcesValuesAndPreview(displayTempUnit)
                signal8.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
                signal9.threshold.setValue(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), false)
                signal9.hysteresis.setValue(byteArrayOf(0x3E, 0x00), false)
                signal9.onDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal9.offDelay.setValue(byteArrayOf(0x00, 0x00), false)
                signal9.setSourcesValuesAndPreview(displayTempUnit)
                signal9.setSourcesValuesAndPreview(smrDevice.displayTempUnit)

                // Reserved registers, reset functions and checksum close profile 7 in the same
                // order as the six blocks before it.
                setAllDefaultValueToReservedRegisters()

                relay1ResetFunction.setValue(byteArrayOf(), false)
                relay2ResetFunction.setValue(byteArrayOf(), false)
                relay3ResetFunction.setValue(byteArrayOf(), false)
                parameterChecksum.setValue(byteArrayOf(), false)
            }

        }
    }
}
