/*
 * Builds the editable setting rows for the current SMR device and writes changed values back to
 * the device's variables. getCommunicationVariables and getSettingsVariables read
 * smrDeviceService.smrDevice and turn each variable into an AccordionItem. The item's type is 1
 * for a list, 2 for a number picker and 4 for a user defined text. The communication items are
 * also kept in communicationVariables, so saveCommunicationVariables must run after
 * getCommunicationVariables; it pairs those edited items by position with a fresh list from the
 * device. saveSettingVariables takes the edited list as an argument and routes each item by name;
 * both save paths turn strings or scaled numbers into byte arrays for setNewValue.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.smr

import android.content.Context

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerSMRComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ValueHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.BacklightOnTimeType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.BaudRateType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.BusFaultReactionType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.FramingType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SensorType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.TempUnitType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.UserDefinedTextType

import javax.inject.Inject

/**
 * Holds no device state of its own apart from the last communication list, so every read and write
 * goes through smrDeviceService at call time.
 */
class CommonSettingsService @Inject constructor() {
    /**
     * Returns the five Modbus items in a fixed order: baud rate, frame, bus fault reaction,
     * address, timeout. If the device has no Modbus, it returns an empty list and still empties
     * communicationVariables, so a later save then finds a size mismatch unless the device's own
     * list is also empty.
     */
    fun getCommunicationVariables(): ArrayList<AccordionItem> {
            val settingsItemHolders = ArrayList<AccordionItem>()
            // The device is read once per call, so every item in this list comes from the same
            // device.
            val smr = smrDeviceService.smrDevice

            if (smr.hasModbus()) {
                // BaudRate -> List
                settingsItemHolders.add(object : AccordionItem() {
                    init {
                        // Name and title are both the variable name because
                        // saveCommunicationVariables matches items to variables by comparing the
                        // title with each variable's name.
                        this.name = smr.modbusBaudRate.name
                        this.title = smr.modbusBaudRate.name
                        this.value = smr.modbusBaudRate.lastValueAsString
                        this.type = 1
                        // The option labels are BaudRateType.toString for every ordinal from 0
                        // through BaudRate8, inclusive; on save, getEnumBaudRate maps the chosen
                        // label back to a number.
                        val max = BaudRateType.BaudRateTypeEnum.BaudRate8.ordinal
                        for (i in 0..max) {
                            this.values.add(BaudRateType.toString(i))
                        }
                    }
                })

                // Frame -> List
                settingsItemHolders.add(object : AccordionItem() {
                    init {
                        this.name = smr.modbusFrame.name
                        this.title = smr.modbusFrame.name
                        this.value = smr.modbusFrame.lastValueAsString
                        this.type = 1
                        // Labels cover ordinals 0 through eightData_No_oneStop;
                        // FramingType.getEnum turns the chosen label back into the byte written on
                        // save.
                        val max = FramingType.FramingTypeEnum.eightData_No_oneStop.ordinal
                        for (i in 0..max) {
                            this.values.add(FramingType.toString(i))
                        }
                    }
                })

                // Bus fault reaction -> List
                settingsItemHolders.add(object : AccordionItem() {
                    init {
                        this.name = smr.busFaultReaction.name
                        this.title = smr.busFaultReaction.name
                        this.value = smr.busFaultReaction.lastValueAsString
                        this.type = 1
                        // Labels cover ordinals 0 through OnlyRelay3On;
                        // BusFaultReactionType.getEnum converts the chosen label back on save.
                        val max = BusFaultReactionType.BusFaultReactionTypeEnum.OnlyRelay3On.ordinal
                        for (i in 0..max) {
                            this.values.add(BusFaultReactionType.toString(i))
                        }
                    }
                })

                // Modbus address -> Number Picker
                settingsItemHolders.add(object : AccordionItem() {
                    init {
                        this.name = smr.modbusAddress.name
                        this.title = smr.modbusAddress.name
                        this.value = smr.modbusAddress.lastValueAsString
                        // The item keeps the device scale, so saving multiplies the picked number by it.
                        // The displayed range is divided by the device scale. For example,
                        // minValue 10 with scale 10 gives a minimum of 1.
                        this.scale = smr.modbusAddress.scale
                        this.type = 2
                        this.minValue = smr.modbusAddress.minValue / smr.modbusAddress.scale
                        this.maxValue = smr.modbusAddress.maxValue / smr.modbusAddress.scale
                    }
                })

                // Modbus timeout -> Number Picker
                settingsItemHolders.add(object : AccordionItem() {
                    init {
                        this.name = smr.modbusTimeout.name
                        this.title = smr.modbusTimeout.name
                        this.value = smr.modbusTimeout.lastValueAsString
                        // The same scale rule as the address applies here: the picker range is
                        // divided by the scale, and the saved number is multiplied by it again.
                        this.scale = smr.modbusTimeout.scale
                        this.type = 2
                        this.minValue = smr.modbusTimeout.minValue / smr.modbusTimeout.scale
                        this.maxValue = smr.modbusTimeout.maxValue / smr.modbusTimeout.scale
                    }
                })
            }
            // Kept for saveCommunicationVariables, which saves the edits made on these same items.
            communicationVariables.clear()
            // The stored list holds the same item objects as the returned list, so edits the
            // caller makes to the returned items are the values saveCommunicationVariables later
            // compares and writes.
            communicationVariables.addAll(settingsItemHolders)
            return settingsItemHolders
        }
    /**
     * Stays empty until getCommunicationVariables runs, and each call to that method replaces its
     * whole content.
     */
    private val communicationVariables = ArrayList<AccordionItem>()
    /**
     * The device service comes from a freshly created DaggerSMRComponent when this service is
     * constructed, not from constructor injection.
     */
    private val smrDeviceService = DaggerSMRComponent.create().smrDeviceService

    /**
     * The context is used only to look up localized titles. Names are the device's TITLE_
     * constants rather than variable names, which is what saveSettingVariables routes on. Nothing
     * is remembered here, so the caller must pass the edited list back to saveSettingVariables.
     */
    fun getSettingsVariables(context: Context): ArrayList<AccordionItem> {
        val settingsItemHolders = ArrayList<AccordionItem>()
        val smr = smrDeviceService.smrDevice

        // Display temp unit -> List
        settingsItemHolders.add(object : AccordionItem() {
            init {
                this.name = smr.TITLE_TEMPERATUREUNIT
                this.title = context.getString(R.string.smr_commonsettings_display_temperature_unit)
                // Unlike the other rows, the value comes straight from displayTempUnit rather than
                // from a variable's lastValueAsString.
                this.value = smr.displayTempUnit
                this.icon = "ic_temperature"
                this.type = 1
                // Labels cover ordinals 0 through Fahrenheit; on save, TempUnitType.getEnum
                // converts the chosen label when the matched variable has varType 5.
                val max = TempUnitType.TempUnitTypeEnum.Fahrenheit.ordinal
                for (i in 0..max) {
                    this.values.add(TempUnitType.toString(i))
                }
            }
        })

        // Power on delay -> Number Picker
        settingsItemHolders.add(object : AccordionItem() {
            init {
                this.name = smr.TITLE_POWERONDELAY
                this.title = context.getString(R.string.smr_commonsettings_power_on_delay)
                this.value = smr.powerOnDelay.lastValueAsString
                this.scale = smr.powerOnDelay.scale
                this.icon = "ic_smr_power_on"
                this.unit = "s"
                this.type = 2
                // With a scale of 10, for example, a stored maximum of 600 becomes a picker
                // maximum of 60; the unit "s" is only a display label.
                this.minValue = smr.powerOnDelay.minValue / smr.powerOnDelay.scale
                this.maxValue = smr.powerOnDelay.maxValue / smr.powerOnDelay.scale
            }
        })

        // Display backlight on time  -> List
        // Display only if the hardware has it
        if (smr.hasDisplay()) {
            settingsItemHolders.add(object : AccordionItem() {
                init {
                    this.name = smr.TITLE_DISPLAY_BACKLIGHT_ON_TIME
                    this.title = context.getString(R.string.smr_commonsettings_display_backlight_on_time)
                    this.value = smr.displayBacklightOnTime.lastValueAsString
                    // If the matched variable has varType 22 when saving, the value goes through
                    // BacklightOnTimeType.getEnum and this scale is not used.
                    this.scale = smr.displayBacklightOnTime.scale
                    this.icon = "ic_smr_display_ontime"
                    this.type = 1
                    val max = BacklightOnTimeType.BacklightOnTimeTypeEnum._AlwaysOn.ordinal
                    for (i in 0..max) {
                        this.values.add(BacklightOnTimeType.toString(i))
                    }
                }
            })
        }

        // User defined text 1
        settingsItemHolders.add(object : AccordionItem() {
            init {
                this.name = smr.TITLE_USER_DEFINED_TEXT_1
                this.title = context.getString(R.string.smr_commonsettings_user_defined_text1)
                // The text shown is built from the device's list for text 1 by
                // UserDefinedTextType.toString; saving writes it back into that same list.
                this.value = UserDefinedTextType.toString(smr.userDefinedText1List)
                this.type = 4
                this.icon = "ic_smr_change_password_alt"
                // Input is capped at 8 characters, with isStrictCharacters set on the item.
                this.limit = 8
                this.isStrictCharacters = true
            }
        })

        // User defined text 2
        settingsItemHolders.add(object : AccordionItem() {
            init {
                this.name = smr.TITLE_USER_DEFINED_TEXT_2
                this.title = context.getString(R.string.smr_commonsettings_user_defined_text2)
                // Same settings as text 1, but read from and written to userDefinedText2List.
                this.value = UserDefinedTextType.toString(smr.userDefinedText2List)
                this.type = 4
                this.icon = "ic_smr_change_password_alt"
                this.limit = 8
                this.isStrictCharacters = true
            }
        })

        // User defined text 3
        settingsItemHolders.add(object : AccordionItem() {
            init {
                this.name = smr.TITLE_USER_DEFINED_TEXT_3
                this.title = context.getString(R.string.smr_commonsettings_user_defined_text3)
                // Same settings as text 1, but read from and written to userDefinedText3List.
                this.value = UserDefinedTextType.toString(smr.userDefinedText3List)
                this.type = 4
                this.icon = "ic_smr_change_password_alt"
                this.limit = 8
                this.isStrictCharacters = true
            }
        })

        return settingsItemHolders
    }

    /**
     * Writes only the items whose value differs from the device's current list. It returns
     * nothing; every failure is only logged, and the loop goes on with the next item.
     */
    fun saveCommunicationVariables() {
        // The reference list is built by the device's own getCommunicationVariables, not by this
        // service's method of the same name.
        val oldListAccordionItems: List<AccordionItem> = smrDeviceService.smrDevice.getCommunicationVariables()

        // Only if the size is the same
        // Only save in case that there was some change
        if (oldListAccordionItems.size != communicationVariables.size) {
            // On a size mismatch, nothing is written; the titles of both lists are logged so the
            // two lists can be compared.
            for (i in oldListAccordionItems.indices) {
                val oldItem = oldListAccordionItems[i]
                LogHelper.logE("", "ERROR: oldListAccordionItems: " + oldItem.title)
            }

            for (i in communicationVariables.indices) {
                val newItem = communicationVariables[i]
                LogHelper.logE("", "ERROR: settingsItemHolders: " + newItem.title)
            }
        } else {
            // The five variables are read once, before the loop, and each changed item is matched
            // against their names.
            val modbusAddress = smrDeviceService.smrDevice.modbusAddress
            val modbusBaudRate = smrDeviceService.smrDevice.modbusBaudRate
            val modbusTimeout = smrDeviceService.smrDevice.modbusTimeout
            val modbusFrame = smrDeviceService.smrDevice.modbusFrame
            val busFaultReaction = smrDeviceService.smrDevice.busFaultReaction

            // Items are paired by index, so both lists must be in the same order. A pair whose
            // titles differ is skipped without a log entry.
            for (i in oldListAccordionItems.indices) {
                val oldItem = oldListAccordionItems[i]
                val newItem = communicationVariables[i]

                // check if same title.
                if (newItem.title == oldItem.title) {
                    // if not the same value -> add it to list to write
                    if (newItem.value != oldItem.value) {
                        LogHelper.logE("", "Variable to save: title: " + newItem.title
                            + ", oldValue: " + oldItem.value + ", newValue: " + newItem.value)
                        var saved = true
                        // The checks run in a fixed order and the first name that matches the
                        // title wins; each branch writes a single byte.
                        if (newItem.title!!.contentEquals(modbusBaudRate.name)) {
                            saved = modbusBaudRate.setNewValue(
                                byteArrayOf(
                                    BaudRateType.getEnumBaudRate(newItem.value!!).toByte()
                                )
                            )
                        } else if (newItem.title!!.contentEquals(modbusAddress.name)) {
                            // The item goes through ValueHelper.constraintValue before its value
                            // is read and scaled.
                            ValueHelper.constraintValue(newItem)
                            // Example: a picked value of "2.56" with scale 10 gives 25.6, and
                            // toInt drops the fraction to 25, so the byte written is 25.
                            saved = modbusAddress.setNewValue(
                                byteArrayOf(
                                    (newItem.value!!.toDouble() * newItem.scale).toInt().toByte()
                                )
                            )
                        } else if (newItem.title!!.contentEquals(modbusTimeout.name)) {
                            ValueHelper.constraintValue(newItem)
                            saved = modbusTimeout.setNewValue(
                                byteArrayOf(
                                    (newItem.value!!.toDouble() * newItem.scale).toInt().toByte()
                                )
                            )
                        } else if (newItem.title!!.contentEquals(modbusFrame.name)) {
                            saved = modbusFrame.setNewValue(
                                byteArrayOf(
                                    FramingType.getEnum(newItem.value!!).toByte()
                                )
                            )
                        } else if (newItem.title!!.contentEquals(busFaultReaction.name)) {
                            saved = busFaultReaction.setNewValue(
                                byteArrayOf(
                                    BusFaultReactionType.getEnum(newItem.value!!).toByte()
                                )
                            )
                        } else {
                            // The title matched its pair but none of the five Modbus names, so
                            // nothing is written and the item counts as not saved.
                            saved = false
                            LogHelper.logE("", "ERROR: variable NULL")
                        }

                        // A false result from setNewValue, or an unknown title, ends up here and
                        // is only logged.
                        if (!saved) {
                            LogHelper.logE("", "ERROR: impossible add to list to write")
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles every item in the given list. The three user defined texts are written straight into
     * their device lists; every other item is looked up as a common variable by its name and
     * converted according to that variable's type.
     */
    fun saveSettingVariables(settings: ArrayList<AccordionItem>) {
        for (item in settings) {
            // The TITLE_ constants are read from the device each time, so they are compared
            // against the same device object that receives the write.
            if (item.name == smrDeviceService.smrDevice.TITLE_USER_DEFINED_TEXT_1) {
                UserDefinedTextType.setNewValue(item.value!!, smrDeviceService.smrDevice.userDefinedText1List)

            } else if (item.name == smrDeviceService.smrDevice.TITLE_USER_DEFINED_TEXT_2) {
                UserDefinedTextType.setNewValue(item.value!!, smrDeviceService.smrDevice.userDefinedText2List)

            } else if (item.name == smrDeviceService.smrDevice.TITLE_USER_DEFINED_TEXT_3) {
                UserDefinedTextType.setNewValue(item.value!!, smrDeviceService.smrDevice.userDefinedText3List)

            } else {
                val smr = smrDeviceService.smrDevice
                // An item whose name matches no common variable is skipped without a log entry.
                val smrVariable = smr.getCommonVariableByTitle(item.name!!)
                if (smrVariable != null) {
                    val newValue: ByteArray
                    // Enum-backed variable types are written as a single byte
                    when (smrVariable.variableType.varType) {
                        // The varType 2 case converts a sensor label through
                        // SensorType.getEnumSensor into one byte.
                        2 -> {
                            val temp = SensorType.getEnumSensor(item.value)
                            newValue = byteArrayOf(temp.toByte())
                        }
                        5 -> {
                            val temp = TempUnitType.getEnum(item.value)
                            newValue = byteArrayOf(temp.toByte())
                        }
                        22 -> {
                            val temp = BacklightOnTimeType.getEnum(item.value)
                            newValue = byteArrayOf(temp.toByte())
                        }
                        else -> {
                            // Numeric case: for example, "12" with a variable scale of 10 becomes
                            // 120, which ConverterHelper.intToByteArray spreads over the
                            // variable's byteLength bytes.
                            ValueHelper.constraintValue(item)
                            val valueScaled = (item.value!!.toDouble()
                                * smrVariable.scale).toInt()

                            newValue = ConverterHelper.intToByteArray(
                                valueScaled,
                                smrVariable.byteLength
                            )!!
                        }
                    }

                    if (newValue != null) {
                        // Whether setNewValue accepts the bytes is not checked here; its result is
                        // ignored.
                        smrVariable.setNewValue(newValue)
                    } else {
                        LogHelper.logE("", "ERROR: VALUE NULL")
                        break
                    }
                }
            }
        }
    }

}
