package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

/**
 * Holds one device's variables. Nothing here assigns the lateinit fields, so whoever builds an
 * instance must set every one before it is read.
 */
class SMRDevice {
    /**
     * Reading any lateinit field here before it is assigned throws
     * UninitializedPropertyAccessException, not null.
     */
    lateinit var operatingHours: SMRVariable
    lateinit var actualTripCounterRelay1: SMRVariable
    lateinit var actualTripCounterRelay2: SMRVariable
    lateinit var actualTripCounterRelay3: SMRVariable
    lateinit var resetActualTripCounters: SMRVariable
    lateinit var operatingHoursRelay1: SMRVariable
    lateinit var operatingHoursRelay2: SMRVariable
    lateinit var operatingHoursRelay3: SMRVariable
    lateinit var tripCounterRelay1: SMRVariable
    lateinit var tripCounterRelay2: SMRVariable
    lateinit var tripCounterRelay3: SMRVariable
    lateinit var timeSincePowerOn: SMRVariable
    lateinit var minValueCh1: SMRVariable
    lateinit var minValueCh2: SMRVariable
    lateinit var minValueCh3: SMRVariable
    lateinit var maxValueCh1: SMRVariable
    lateinit var maxValueCh2: SMRVariable
    lateinit var maxValueCh3: SMRVariable
    lateinit var avgValueCh1: SMRVariable
    lateinit var avgValueCh2: SMRVariable
    lateinit var avgValueCh3: SMRVariable
    lateinit var resetMinMaxAvgValues: SMRVariable
    lateinit var passwordResetCounter: SMRVariable
    lateinit var lastPasswordResetTimestamp: SMRVariable
    lateinit var temperatureResistanceChannel2: SMRVariable
    lateinit var temperatureResistanceChannel3: SMRVariable
    lateinit var sensorStatusCh1: SMRVariable
    lateinit var sensorStatusCh2: SMRVariable
    lateinit var sensorStatusCh3: SMRVariable
    lateinit var simulationMeasurementCh1: SMRVariable
    lateinit var simulationMeasurementCh2: SMRVariable
    lateinit var simulationMeasurementCh3: SMRVariable
    lateinit var activeProfile: SMRVariable
    lateinit var eventHistory: EventHistory

    /**
     * These lists start empty rather than null, so callers can iterate or add to them before any
     * data is loaded.
     */
    var profilesList: ArrayList<SMRProfile> = arrayListOf()
    var userDefinedText1List: ArrayList<SMRVariable> = arrayListOf()
    var userDefinedText2List: ArrayList<SMRVariable> = arrayListOf()
    var userDefinedText3List: ArrayList<SMRVariable> = arrayListOf()
}
