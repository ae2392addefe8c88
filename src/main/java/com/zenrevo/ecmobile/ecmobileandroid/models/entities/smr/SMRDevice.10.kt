package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.OperatingHoursType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SensorType

class SMRDevice {



    lateinit var operatingHours: SMRVariable

    lateinit var minValueCh1: SMRVariable

    lateinit var maxValueCh1: SMRVariable

    lateinit var avgValueCh1: SMRVariable

    lateinit var minValueCh2: SMRVariable

    lateinit var maxValueCh2: SMRVariable

    lateinit var avgValueCh2: SMRVariable

    lateinit var minValueCh3: SMRVariable

    lateinit var maxValueCh3: SMRVariable

    lateinit var avgValueCh3: SMRVariable

    lateinit var activeProfile: SMRVariable

    lateinit var displayTemperatureUnit: SMRVariable

    lateinit var lastPasswordResetTimestamp: SMRVariable

    lateinit var passwordResetCounter: SMRVariable



    // Statistics
    fun getStatistics(addUdm :Boolean): List<Pair<String, String>> {
        val statisticsList = mutableListOf<Pair<String, String>>()
        val tempUnit = displayTemperatureUnit.lastValueAsString!!

        val activeProfile = getProfile(ProfileSettingEnum.getEnumProfileSetting(ConverterHelper.bytesToInt(activeProfile.rawValue)))!!
        val typeChannel1 = SensorType(activeProfile.sensorTypeChannel1.lastValue!![0])
        val typeChannel2 = SensorType(activeProfile.sensorTypeChannel2.lastValue!![0])
        val typeChannel3 = SensorType(activeProfile.sensorTypeChannel3.lastValue!![0])

        statisticsList.add(Pair(minValueCh1.name, getTemperatureString(tempUnit, minValueCh1, typeChannel1,addUdm)))
        statisticsList.add(Pair(maxValueCh1.name, getTemperatureString(tempUnit, maxValueCh1, typeChannel1,addUdm)))
        statisticsList.add(Pair(avgValueCh1.name, getTemperatureString(tempUnit, avgValueCh1, typeChannel1,addUdm)))

        statisticsList.add(Pair(minValueCh2.name, getTemperatureString(tempUnit, minValueCh2, typeChannel2,addUdm)))
        statisticsList.add(Pair(maxValueCh2.name, getTemperatureString(tempUnit, maxValueCh2, typeChannel2,addUdm)))
        statisticsList.add(Pair(avgValueCh2.name, getTemperatureString(tempUnit, avgValueCh2, typeChannel2,addUdm)))

        statisticsList.add(Pair(minValueCh3.name, getTemperatureString(tempUnit, minValueCh3, typeChannel3,addUdm)))
        statisticsList.add(Pair(maxValueCh3.name, getTemperatureString(tempUnit, maxValueCh3, typeChannel3,addUdm)))
        statisticsList.add(Pair(avgValueCh3.name, getTemperatureString(tempUnit, avgValueCh3, typeChannel3,addUdm)))

        return statisticsList
    }

    // Raw statistics
    fun getRawStatistics(): List<String> {
        val rawStatisticsList = mutableListOf<String>()

        val activeProfile = getProfile(ProfileSettingEnum.getEnumProfileSetting(ConverterHelper.bytesToInt(activeProfile.rawValue)))!!
        val typeChannel1 = SensorType(activeProfile.sensorTypeChannel1.rawValue!![0])
        val typeChannel2 = SensorType(activeProfile.sensorTypeChannel2.rawValue!![0])
        val typeChannel3 = SensorType(activeProfile.sensorTypeChannel3.rawValue!![0])

        if(typeChannel1.sensorType == SensorType.SensorTypeEnum.BimetalSwitch.ordinal || typeChannel1.sensorType == SensorType.SensorTypeEnum.none.ordinal){
            rawStatisticsList.add("")
            rawStatisticsList.add("")
            rawStatisticsList.add("")
        }else{
            rawStatisticsList.add(ConverterHelper.bytesToIntDWord(minValueCh1.rawValue).toString())
            rawStatisticsList.add(ConverterHelper.bytesToIntDWord(maxValueCh1.rawValue).toString())
            rawStatisticsList.add(ConverterHelper.bytesToIntDWord(avgValueCh1.rawValue).toString())
        }

        if(typeChannel2.sensorType == SensorType.SensorTypeEnum.BimetalSwitch.ordinal|| typeChannel2.sensorType == SensorType.SensorTypeEnum.none.ordinal){
            rawStatisticsList.add("")
            rawStatisticsList.add("")
            rawStatisticsList.add("")
        }else{
            rawStatisticsList.add(ConverterHelper.bytesToIntDWord(minValueCh2.rawValue).toString())
            rawStatisticsList.add(ConverterHelper.bytesToIntDWord(maxValueCh2.rawValue).toString())
            rawStatisticsList.add(ConverterHelper.bytesToIntDWord(avgValueCh2.rawValue).toString())
        }

        if(typeChannel3.sensorType == SensorType.SensorTypeEnum.BimetalSwitch.ordinal|| typeChannel3.sensorType == SensorType.SensorTypeEnum.none.ordinal){
            rawStatisticsList.add("")
            rawStatisticsList.add("")
            rawStatisticsList.add("")
        }else{
            rawStatisticsList.add(ConverterHelper.bytesToIntDWord(minValueCh3.rawValue).toString())
            rawStatisticsList.add(ConverterHelper.bytesToIntDWord(maxValueCh3.rawValue).toString())
            rawStatisticsList.add(ConverterHelper.bytesToIntDWord(avgValueCh3.rawValue).toString())
        }


        return rawStatisticsList
    }

    fun getPasswordResetCounter_2(): List<Pair<String, String?>> {
        val passwordResetCounter = mutableListOf<Pair<String, String?>>()

        passwordResetCounter.add(Pair(this.passwordResetCounter.name, this.passwordResetCounter.valueAsString))

        // Operating time elapsed since the last password reset, in minutes
        var duration = 0

        val lastPasswordResetTimestamp = this.lastPasswordResetTimestamp.valueAsString!!.split(':')

        duration += lastPasswordResetTimestamp[0].toInt() * 24 * 60

        duration += lastPasswordResetTimestamp[2].toInt() * 60

        duration += lastPasswordResetTimestamp[4].toInt()

        val operatingHours = this.operatingHours.valueAsString!!.split(':')

        var operatingHoursDuration = operatingHours[0].toInt() * 24 * 60

        operatingHoursDuration += operatingHours[2].toInt() * 60

        operatingHoursDuration += operatingHours[4].toInt()

        duration = operatingHoursDuration - duration
        passwordResetCounter.add(Pair(this.lastPasswordResetTimestamp.name, OperatingHoursType.toString(ConverterHelper.intToByteArray(duration, 4))))

        return passwordResetCounter
    }

}
