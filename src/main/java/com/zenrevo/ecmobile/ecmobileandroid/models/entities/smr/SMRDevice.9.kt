package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.OperatingHoursType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SensorType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.TempUnitType

// Builds the displayable lists of sensor channels, event history, operating hours and
// maintenance counters from the device's variables, using either the live or the last
// stored values.
class SMRDevice {
    lateinit var activeProfile: SMRVariable
    lateinit var operatingHours: SMRVariable
    lateinit var operatingHoursRelay1: SMRVariable
    lateinit var operatingHoursRelay2: SMRVariable
    lateinit var operatingHoursRelay3: SMRVariable
    lateinit var timeSincePowerOn : SMRVariable
    private val fahrenheit = TempUnitType.toString(TempUnitType.TempUnitTypeEnum.Fahrenheit.ordinal)


    private val BIMETAL_THRESHOLD = 0

    fun getChannelsList(fromMonitoring: Boolean) : ArrayList<Pair<String?, String?>> {
        val channelsList = ArrayList<Pair<String?,String?>>()
        // Returns an empty list as soon as channel 1 has no raw value, before any profile, type or
        // status variable is read.
        if (temperatureResistanceChannel1.rawValue == null) {
            return channelsList
        }

        // The flag chooses between rawValue/valueAsString (monitoring) and
        // lastValue/lastValueAsString (stored) all through this method.
        val activeProfileSettingEnum: ProfileSettingEnum = if (fromMonitoring) ProfileSettingEnum.getEnumProfileSetting(ConverterHelper.bytesToInt(activeProfile.rawValue))
        else ProfileSettingEnum.getEnumProfileSetting(ConverterHelper.bytesToInt(activeProfile.lastValue))

        // Throws NullPointerException if getProfile finds no profile for the decoded setting.
        val activeProfile = getProfile(activeProfileSettingEnum)!!

        val sensorTypeCh1 = if (fromMonitoring) {
            // Only the first byte of the sensor-type value is used; a missing value throws here.
            SensorType(activeProfile.sensorTypeChannel1.rawValue!![0])
        } else {
            SensorType(activeProfile.sensorTypeChannel1.lastValue!![0])
        }

        val sensorTypeCh2 = if (fromMonitoring) {
            SensorType(activeProfile.sensorTypeChannel2.rawValue!![0])
        } else {
            SensorType(activeProfile.sensorTypeChannel2.lastValue!![0])
        }

        val sensorTypeCh3 = if (fromMonitoring) {
            SensorType(activeProfile.sensorTypeChannel3.rawValue!![0])
        } else {
            SensorType(activeProfile.sensorTypeChannel3.lastValue!![0])
        }

        // The unit always comes from the stored value, in both modes.
        val currentTemperatureUnit = displayTemperatureUnit.lastValueAsString!!

        val sensorTypes = ArrayList<SensorType>()
        sensorTypes.add(sensorTypeCh1)
        sensorTypes.add(sensorTypeCh2)
        sensorTypes.add(sensorTypeCh3)

        val sensorValueVariables = ArrayList<SMRVariable>()
        sensorValueVariables.add(temperatureResistanceChannel1)
        sensorValueVariables.add(temperatureResistanceChannel2)
        sensorValueVariables.add(temperatureResistanceChannel3)

        val sensorStatusVariables = ArrayList<SMRVariable>()
        sensorStatusVariables.add(sensorStatusCh1)
        sensorStatusVariables.add(sensorStatusCh2)
        sensorStatusVariables.add(sensorStatusCh3)


        // The type, value and status lists are parallel and indexed together, so each must keep
        // the order channel 1, 2, 3.
        for(i in sensorTypes.indices)
        {
            val sensorStatus = if (fromMonitoring) {
                sensorStatusVariables[i].valueAsString!!
            } else {
                sensorStatusVariables[i].lastValueAsString!!
            }
            if(sensorTypes[i].sensorType == SensorType.SensorTypeEnum.PTC.ordinal || sensorTypes[i].sensorType == SensorType.SensorTypeEnum.BimetalSwitch.ordinal || sensorTypes[i].sensorType == SensorType.SensorTypeEnum.none.ordinal){
                if(sensorTypes[i].sensorType == SensorType.SensorTypeEnum.PTC.ordinal){
                    // Runs before the value string is read below; keep that order.
                    sensorValueVariables[i].setPTCValueAsString()
                    val resistance = if (fromMonitoring) {
                        sensorValueVariables[i].valueAsString!! + "Ω"
                    } else {
                        sensorValueVariables[i].lastValueAsString!! + "Ω"
                    }
                    channelsList.add(Pair(resistance, sensorStatus))

                }else if(sensorTypes[i].sensorType == SensorType.SensorTypeEnum.BimetalSwitch.ordinal)
                {
                    // Reads rawValue in both modes and needs at least two bytes.
                    val bimetalStatus = getBimetalStringToShow(data = sensorValueVariables[i].rawValue!!)
                    channelsList.add(Pair(bimetalStatus, sensorStatus))
                }else{
                    channelsList.add(Pair("No sensor", sensorStatus))
                }
            }else{
                val value = if (fromMonitoring) {
                    // Scaled up before the conversion and divided by the same scale afterwards,
                    // then rounded to one decimal.
                    sensorValueVariables[i].valueAsString!!.toDouble() * sensorValueVariables[i].scale
                } else {
                    sensorValueVariables[i].lastValueAsString!!.toDouble() * sensorValueVariables[i].scale
                }
                // Case-insensitive match on the Fahrenheit label; any other unit string gets the
                // Celsius conversion.
                val valueToShow = if(currentTemperatureUnit.equals(fahrenheit, true))
                {
                    ConverterHelper.roundToOneDecimal(ConverterHelper.convertAbsNToFahrenheit(value) / sensorValueVariables[i].scale)
                }else{
                    ConverterHelper.roundToOneDecimal(ConverterHelper.convertAbsNToCelsius(value) / sensorValueVariables[i].scale)
                }
                val stringToShow = valueToShow.toString() + currentTemperatureUnit
                channelsList.add(Pair(stringToShow, sensorStatus))
            }
        }
        return channelsList
    }


    private fun getBimetalStringToShow(data : ByteArray) : String {
        // Little-endian 16-bit value from the first two bytes
        var intValueResistance = (data[0].toInt() and 0xFF) or ((data[1].toInt() and 0xFF) shl 8)

        return if(intValueResistance < BIMETAL_THRESHOLD) {
            "bimetal CLOSED"
        }else{
            "bimetal OPEN"
        }
    }


    fun getEventHistory_2() : List<Pair<String?, String?>> {
        val eventHistoryList = ArrayList<Pair<String?, String?>>()

        val eventHistoryVars = eventHistory.getEventHistoryVariables()
        val eventHistoryTimestamps = eventHistory.getEventHistoryTimestampVariables()

        // Seconds since power-on; the age of each event is this minus its timestamp. For example,
        // 5000 - 3200 gives 1800 seconds, packed into 4 bytes for formatting.
        val time      = timeSincePowerOn.valueAsString!!.toInt()

        // Assumes the timestamp list is at least as long as the event list, since both are read at
        // index i.
        for ((i, variable) in eventHistoryVars.withIndex()) {
            val eventVal = variable.valueAsString
            // A timestamp of "-1" marks the slot as invalid and skips the age calculation.
            if (eventHistoryTimestamps[i].valueAsString!!  == "-1") {

                eventHistoryList.add(Pair(eventVal, "invalid"))
            } else {
                val eventTime = eventHistoryTimestamps[i].valueAsString!!.toInt()
                var timeToShow = OperatingHoursType.toStringInSeconds(ConverterHelper.intToByteArray((time - eventTime), 4))
                // A formatter result of "-1" is shown as "invalid" as well.
                if (timeToShow == "-1") {
                    timeToShow = "invalid"
                }

                eventHistoryList.add(Pair(eventVal, timeToShow))
            }
        }
        return eventHistoryList
    }

    fun getOperatingHours_2() : List<Pair<String?,String?>>{
        val timePowerOn = ArrayList<Pair<String?,String?>>()
        // Only the power-on row goes through the seconds formatter; the other rows show the
        // variable's string as it is.
        timePowerOn.add(Pair(timeSincePowerOn.name, OperatingHoursType.toStringInSeconds(ConverterHelper.intToByteArray(timeSincePowerOn.valueAsString!!.toInt(), 4))))
        timePowerOn.add(Pair(operatingHours.name, operatingHours.valueAsString))
        timePowerOn.add(Pair(operatingHoursRelay1.name, operatingHoursRelay1.valueAsString))
        timePowerOn.add(Pair(operatingHoursRelay2.name, operatingHoursRelay2.valueAsString))
        timePowerOn.add(Pair(operatingHoursRelay3.name, operatingHoursRelay3.valueAsString))
        return timePowerOn
    }

    fun getMaintenanceCounters() : List<Pair<String?, String?>> {
        val maintenanceCounters = ArrayList<Pair<String?, String?>>()

        // Three actual trip counter rows come first, then three trip counter rows, each for relays
        // 1 to 3.
        maintenanceCounters.add(Pair(actualTripCounterRelay1.name, actualTripCounterRelay1.valueAsString))
        maintenanceCounters.add(Pair(actualTripCounterRelay2.name, actualTripCounterRelay2.valueAsString))
        maintenanceCounters.add(Pair(actualTripCounterRelay3.name, actualTripCounterRelay3.valueAsString))

        maintenanceCounters.add(Pair(tripCounterRelay1.name, tripCounterRelay1.valueAsString))
        maintenanceCounters.add(Pair(tripCounterRelay2.name, tripCounterRelay2.valueAsString))
        maintenanceCounters.add(Pair(tripCounterRelay3.name, tripCounterRelay3.valueAsString))

        return maintenanceCounters
    }

    lateinit var displayTemperatureUnit: SMRVariable

    lateinit var sensorStatusCh1: SMRVariable
    lateinit var sensorStatusCh2: SMRVariable
    lateinit var sensorStatusCh3: SMRVariable


    lateinit var temperatureResistanceChannel1: SMRVariable
    lateinit var temperatureResistanceChannel2: SMRVariable
    lateinit var temperatureResistanceChannel3: SMRVariable

    lateinit var eventHistory : EventHistory

    lateinit var actualTripCounterRelay1: SMRVariable
    lateinit var actualTripCounterRelay2: SMRVariable
    lateinit var actualTripCounterRelay3: SMRVariable

    lateinit var tripCounterRelay1: SMRVariable
    lateinit var tripCounterRelay2: SMRVariable
    lateinit var tripCounterRelay3: SMRVariable


}
