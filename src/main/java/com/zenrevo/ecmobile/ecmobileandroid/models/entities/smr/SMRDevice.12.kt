package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.DeviceTypeEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.BacklightOnTimeType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SMRModeType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.TempUnitType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.UserDefinedTextType

class SMRDevice {
    /**
     * These must be assigned before the builders or getFirmwareVersion read them, or a lateinit
     * access exception is thrown.
     */
    lateinit var auth0: SMRVariable
    lateinit var displayBacklightOnTime: SMRVariable
    lateinit var displayTemperatureUnit: SMRVariable
    lateinit var firmwareVersionHigh: SMRVariable
    lateinit var firmwareVersionLow: SMRVariable
    lateinit var firmwareVersionRelease: SMRVariable
    lateinit var powerOnDelay: SMRVariable

    /**
     * Device type, product ID and serial number are all read from this.
     */
    private var code2D: Code2D = Code2D()

    /**
     * These strings are both item titles and lookup keys in getCommonVariableByTitle.
     */
    val TITLE_TEMPERATUREUNIT: String
    val TITLE_POWERONDELAY: String

    val TITLE_DISPLAY_BACKLIGHT_ON_TIME: String


    fun getCommonVariables(): ArrayList<AccordionItem> {
        val commonVariables = ArrayList<AccordionItem>()

        //common variables
        commonVariables.add(object : AccordionItem() {
            init {
                title = TITLE_TEMPERATUREUNIT
                value = getDisplayTempUnit()
                icon = "ic_temperature"
                // Options are ordinals 0 through Fahrenheit, so any TempUnitType entry after
                // Fahrenheit is not offered.
                type = 1
                (0..TempUnitType.TempUnitTypeEnum.Fahrenheit.ordinal).forEach { values.add(TempUnitType.toString(it)) }
            }
        })

        commonVariables.add(object : AccordionItem() {
            init {
                title = TITLE_POWERONDELAY
                value = powerOnDelay.lastValueAsString
                scale = powerOnDelay.scale
                icon = "ic_smr_power_on"
                unit = "s"
                type = 2
                // Limits are shown in display units: the raw limit is divided by scale. For
                // example, a raw maximum of 600 with scale 10 gives 60 s.
                minValue = powerOnDelay.minValue / powerOnDelay.scale
                maxValue = powerOnDelay.maxValue / powerOnDelay.scale
            }
        })

        if (hasDisplay()) {
            commonVariables.add(object : AccordionItem() {
                init {
                    title = TITLE_DISPLAY_BACKLIGHT_ON_TIME
                    value = displayBacklightOnTime.lastValueAsString
                    scale = displayBacklightOnTime.scale
                    icon = "ic_smr_display_ontime"
                    // Options stop at _AlwaysOn; later entries are not listed.
                    type = 1
                    (0..BacklightOnTimeType.BacklightOnTimeTypeEnum._AlwaysOn.ordinal).forEach { values.add(BacklightOnTimeType.toString(it)) }
                }
            })
        }

        commonVariables.add(object : AccordionItem() {
            init {
                title = TITLE_USER_DEFINED_TEXT_1
                value = UserDefinedTextType.toString(userDefinedText1List)
                type = 4
                icon = "ic_smr_change_password_alt"
                // User-defined text is limited to 8 characters.
                limit = 8
            }
        })

        commonVariables.add(object : AccordionItem() {
            init {
                title = TITLE_USER_DEFINED_TEXT_2
                value = UserDefinedTextType.toString(userDefinedText2List)
                type = 4
                icon = "ic_smr_change_password_alt"
                limit = 8
            }
        })

        commonVariables.add(object : AccordionItem() {
            init {
                title = TITLE_USER_DEFINED_TEXT_3
                value = UserDefinedTextType.toString(userDefinedText3List)
                type = 4
                icon = "ic_smr_change_password_alt"
                limit = 8
            }
        })

        return commonVariables
    }

    fun getSecurityVariables(): ArrayList<AccordionItem> {
        val securityVariables = ArrayList<AccordionItem>()

        //security variables
        if (hasModbus() || hasDisplay())
            // Because hasDisplay() returns true for every type, this item is always added.
            securityVariables.add(object : AccordionItem() {
                init {
                    title = parameterLock.name
                    value = parameterLock.lastValueAsString
                    type = 3
                    icon = "ic_smr_parameter_lock"
                }
            })

        securityVariables.add(object : AccordionItem() {
            init {
                title = nfcMode.name
                value = nfcMode.lastValueAsString
                type = 1
                // Options run from ordinal 0 through SMREnabled only.
                icon = "ic_smr_nfc"
                (0..SMRModeType.SMRModeTypeEnum.SMREnabled.ordinal).forEach { values.add(SMRModeType.toString(it)) }
            }
        })

        securityVariables.add(object : AccordionItem() {
            init {
                title = enablePasswordProtection.name
                value = enablePasswordProtection.lastValueAsString
                type = 3
                icon = "ic_smr_password_protection"
            }
        })

        securityVariables.add(object : AccordionItem() {
            init {
                title = passwordVariable.name
                // No value is set, so the stored password is never put into the item. Input is
                // limited to 4 characters.
                type = 5
                icon = "ic_smr_change_password"
                limit = 4
            }
        })

        return securityVariables
    }

    //region deviceTypes
    fun getDeviceType(): String? = code2D.deviceType

    //endregion

    //region productID
    fun getProductID(): String? = code2D.getIdentificationNumber()

    //endregion

    //region passwordValidation
    fun isPasswordProtectionEnabled(): Boolean = if (auth0.valueAsString != null && auth0.valueAsString!!.toFloat() < 226) true else false

    //endregion


    fun getSerialNumber(): String? = code2D.getFullSerialNumber()

    /**
     * Null only when all three parts are null. Otherwise a missing part becomes empty, so high
     * "2", low null and release "5" gives "2..5".
     */
    fun getFirmwareVersion() = if (firmwareVersionHigh.valueAsString == null && firmwareVersionLow.valueAsString == null && firmwareVersionRelease.valueAsString == null) null else "${firmwareVersionHigh.valueAsString ?: ""}.${firmwareVersionLow.valueAsString ?: ""}.${firmwareVersionRelease.valueAsString ?: ""}"

    /**
     * Only the three single-variable common items map back to a variable. The user-defined text
     * titles and any other title return null. The match is by string equality, so the title values
     * must differ.
     */
    fun getCommonVariableByTitle(title: String): SMRVariable? = if (title == TITLE_TEMPERATUREUNIT) {
        displayTemperatureUnit
    } else if (title == TITLE_POWERONDELAY) {
        powerOnDelay
    } else if (title == TITLE_DISPLAY_BACKLIGHT_ON_TIME) {
        displayBacklightOnTime
    } else {
        null
    }


    // Every device type is treated as having a display.
    fun hasDisplay(): Boolean {
        val deviceType = code2D.deviceType
        return if (deviceType == DeviceTypeEnum.CM_TCN011S.toString() || deviceType == DeviceTypeEnum.CM_TCN011P.toString()) {
            true
        } else {
            true
        }
    }

    /**
     * True only for the two CM_TCN011 types. A null device type gives false.
     */
    fun hasModbus(): Boolean {
        val deviceType = code2D.deviceType
        return deviceType == DeviceTypeEnum.CM_TCN011S.toString() || deviceType == DeviceTypeEnum.CM_TCN011P.toString()
    }

    fun hasAnalogOutput(): Boolean {
        val deviceType = code2D.deviceType
        return deviceType == DeviceTypeEnum.CM_TCN011S.toString() || deviceType == DeviceTypeEnum.CM_TCN011P.toString()
    }
}
