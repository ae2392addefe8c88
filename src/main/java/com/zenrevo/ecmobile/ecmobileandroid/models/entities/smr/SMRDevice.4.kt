package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

/**
 * Every field is lateinit, so reading one before it has been assigned throws
 * UninitializedPropertyAccessException. Fill in all fields before the device is used.
 */
class SMRDevice {

    // Displays the number of the SMR 000 firmware package (high)
    lateinit var firmwareVersionHigh: SMRVariable

    // Displays the number of the SMR 000 firmware package (low)
    lateinit var firmwareVersionLow: SMRVariable

    // Displays the number of the SMR 000 firmware package (release)
    lateinit var firmwareVersionRelease: SMRVariable

    lateinit var simulationMeasurementCh3: SMRVariable

    lateinit var simulationRelay1: SMRVariable

    lateinit var simulationRelay2: SMRVariable

    lateinit var simulationRelay3: SMRVariable

    lateinit var factoryReset: SMRVariable

    // Return parameter for factoryReset.
    lateinit var ackFactoryReset: SMRVariable

    // This variable is used to enter a password and unlock the device.
    lateinit var auth0: SMRVariable

    lateinit var passwordVariable: SMRVariable

    lateinit var pack: SMRVariable

    /**
     * Text 1 is held across eight variables, suffixed _0 to _7. Texts 2 and 3 use the same layout.
     */
    lateinit var userDefinedText1_0: SMRVariable

    lateinit var userDefinedText1_1: SMRVariable

    lateinit var userDefinedText1_2: SMRVariable

    lateinit var userDefinedText1_3: SMRVariable

    lateinit var userDefinedText1_4: SMRVariable

    lateinit var userDefinedText1_5: SMRVariable

    lateinit var userDefinedText1_6: SMRVariable

    lateinit var userDefinedText1_7: SMRVariable

    lateinit var userDefinedText2_0: SMRVariable

    lateinit var userDefinedText2_1: SMRVariable

    lateinit var userDefinedText2_2: SMRVariable

    lateinit var userDefinedText2_3: SMRVariable

    lateinit var userDefinedText2_4: SMRVariable

    lateinit var userDefinedText2_5: SMRVariable

    lateinit var userDefinedText2_6: SMRVariable

    lateinit var userDefinedText2_7: SMRVariable

    lateinit var userDefinedText3_0: SMRVariable

    lateinit var userDefinedText3_1: SMRVariable

    lateinit var userDefinedText3_2: SMRVariable

    lateinit var userDefinedText3_3: SMRVariable

    lateinit var userDefinedText3_4: SMRVariable

    lateinit var userDefinedText3_5: SMRVariable

    lateinit var userDefinedText3_6: SMRVariable

    lateinit var userDefinedText3_7: SMRVariable

    /**
     * These titles are instance members, not companion constants, so reading them needs an
     * SMRDevice instance.
     */
    val TITLE_POWERONDELAY = "PowerOnDelay"
    val TITLE_TEMPERATUREUNIT = "TemperatureUnit"
    /**
     * Matching is on the value "Backlight", not on the longer constant name.
     */
    val TITLE_DISPLAY_BACKLIGHT_ON_TIME = "Backlight"
}
