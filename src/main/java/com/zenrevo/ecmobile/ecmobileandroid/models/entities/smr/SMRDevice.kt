/*
 * Models one SMR device in memory as a set of SMRVariable registers plus the actual profile and
 * eleven stored profiles, and turns that state into screen-ready lists. Construction lets
 * SMRHelper set up the registers, then groups the profiles, relay states and three user-defined
 * texts into lists that later loops walk by index. Memory images arrive one sector at a time
 * through setSMRVariablesValues, which fills the matching variables and hands their checksums to
 * CRCHelper. Editing code writes new values, pendingVariables gathers what is waiting, and
 * steadyPendingVariables or discardPendingVariables settles the same variables. The display
 * getters read raw values in monitoring mode and last values otherwise.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.helpers.SMRHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.TempUnitType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum
import java.util.ArrayList
import com.zenrevo.ecmobile.ecmobileandroid.helpers.CRCHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.OperatingHoursType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SensorType
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.BaudRateType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.BusFaultReactionType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.FramingType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.RelayStateTypeEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.WorkingPrincipleType
import java.math.BigDecimal
import java.math.RoundingMode
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.DeviceTypeEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.BacklightOnTimeType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SMRModeType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.UserDefinedTextType

/**
 * Constructing an instance runs the init block, so every lateinit register read there must already
 * have been assigned by SMRHelper. Most display getters unwrap variable values with !!, so they
 * throw NullPointerException while those values are still null.
 */
class SMRDevice {

    /**
     * Tag passed to LogHelper.logE in getRelaysStateList; canonicalName gives the fully qualified
     * class name.
     */
    private val LOG_TAG = SMRDevice::class.java.canonicalName

    // profile variables
    val userProfile1 = SMRProfile()
    val userProfile2 = SMRProfile()
    val userProfile3 = SMRProfile()
    val userProfile4 = SMRProfile()
    /**
     * The factory profiles are reached through getProfile with PRE_SETTING_1 to PRE_SETTING_7.
     * steadyPendingVariables and discardPendingVariables visit them because those methods walk
     * every enum value except NO_SETTING.
     */
    val factoryProfile1 = SMRProfile()
    val factoryProfile2 = SMRProfile()
    val factoryProfile3 = SMRProfile()
    val factoryProfile4 = SMRProfile()
    val factoryProfile5 = SMRProfile()
    val factoryProfile6 = SMRProfile()
    val factoryProfile7 = SMRProfile()

    /**
     * Compared in getBimetalStringToShow with the 16-bit little-endian reading of a bimetal
     * channel. Readings below it show as closed, and readings at or above it show as open.
     * getBimetalThreshold exposes the same value.
     */
    private val BIMETAL_THRESHOLD = 100
    /**
     * These exchange words are mutable. setSimulatedDevice overwrites DEVICE_ON_EXCHANGE_ENABLED
     * and DEVICE_OFF_EXCHANGE_ENABLED, and nothing in this class restores them, so an instance
     * keeps the simulated words once it has been switched.
     */
    var DEVICE_ON_EXCHANGE_ENABLED = 0x3C3C3C3C
    var DEVICE_ON_EXCHANGE_DISABLED = 0x48484848
//// Exchange state when device is OFF
    var DEVICE_OFF_EXCHANGE_ENABLED = 0

    // List with all the profiles
    var profilesList = ArrayList<SMRProfile>()

    // QR Code number
    var code2D = Code2D()

    // variables
    lateinit var passwordVariable: SMRVariable
    /**
     * The min, max and avg statistics are filled only from sector 1 images. getStatistics reads
     * them as last values, and getRawStatistics reads them as raw DWord integers.
     */
    lateinit var avgValueCh1: SMRVariable
    lateinit var avgValueCh2: SMRVariable
    lateinit var avgValueCh3: SMRVariable
    // Min, max and avg values
    lateinit var minValueCh1: SMRVariable
    lateinit var minValueCh2: SMRVariable
    lateinit var minValueCh3: SMRVariable
    lateinit var maxValueCh1: SMRVariable
    lateinit var maxValueCh2: SMRVariable
    lateinit var maxValueCh3: SMRVariable
    // Actual Trip counter relays
    lateinit var actualTripCounterRelay1: SMRVariable
    lateinit var actualTripCounterRelay2: SMRVariable
    lateinit var actualTripCounterRelay3: SMRVariable
    lateinit var pack: SMRVariable
    /**
     * Read from sector 0, offered as a toggle item by getSecurityVariables, and given a single
     * zero byte by setDefaultValues.
     */
    lateinit var enablePasswordProtection: SMRVariable
    // This variable is used to enter a password and unlock the device.
    // AUTH0 & Password
    lateinit var auth0: SMRVariable
    lateinit var identifyDevice: SMRVariable
    // Reset min, max and avg values
    lateinit var resetMinMaxAvgValues: SMRVariable
    // Reset actual trip counters
    lateinit var resetActualTripCounters: SMRVariable
    // Display Backlight On Time
    lateinit var displayBacklightOnTime: SMRVariable
    // Display temp unit
    lateinit var displayTemperatureUnit: SMRVariable
    /* Modbus timeout */
    // Modbus timeout
    lateinit var modbusTimeout: SMRVariable
    /* Modbus address */
    // Modbus Address
    lateinit var modbusAddress: SMRVariable
    /* Modbus baud rate */
    // Modbus baud rate
    lateinit var modbusBaudRate: SMRVariable
    /* Modbus frame */
    // Modbus frame
    lateinit var modbusFrame: SMRVariable
    // Power ON delay
    lateinit var powerOnDelay: SMRVariable
    /**
     * Reading any lateinit field here before it is assigned throws
     * UninitializedPropertyAccessException, not null.
     */
    // Operating hours
    lateinit var operatingHours: SMRVariable
    /**
     * The three relay states are gathered into relaysStateList in init. getRelaysStateList pairs
     * each one with the entry at the same index in the profile's relayPrincipleWorkings.
     */
    lateinit var relayState1: SMRVariable
    lateinit var relayState2: SMRVariable
    lateinit var relayState3: SMRVariable
    // Operating hours relays
    lateinit var operatingHoursRelay1: SMRVariable
    lateinit var operatingHoursRelay2: SMRVariable
    lateinit var operatingHoursRelay3: SMRVariable
    // Sensor status channel
    lateinit var sensorStatusCh1: SMRVariable
    lateinit var sensorStatusCh2: SMRVariable
    lateinit var sensorStatusCh3: SMRVariable
    // Reserved byte 1
    lateinit var reservedCommonByte1: SMRVariable
    // Reserved byte 2
    lateinit var reservedCommonByte2: SMRVariable
    // Reserved word 1
    lateinit var reservedCommonWord1: SMRVariable
    // Reserved byte 3
    lateinit var reservedCommonByte3: SMRVariable
    // Reserved byte 4
    lateinit var reservedCommonByte4: SMRVariable
    // Reserved byte 5
    lateinit var reservedCommonByte5: SMRVariable
    // Parameter lock
    lateinit var parameterLock: SMRVariable
    // Password Reset Counter
    lateinit var passwordResetCounter: SMRVariable
    // Last Password Reset
    lateinit var lastPasswordResetTimestamp: SMRVariable
    // Displays the number of the SMR 000 firmware package (high)
    /**
     * Every field is lateinit, so reading one before it has been assigned throws
     * UninitializedPropertyAccessException. Fill in all fields before the device is used.
     */
    // Firmware version
    lateinit var firmwareVersionHigh: SMRVariable
    // Displays the number of the SMR 000 firmware package (low)
    lateinit var firmwareVersionLow: SMRVariable
    // Displays the number of the SMR 000 firmware package (release)
    lateinit var firmwareVersionRelease: SMRVariable
    // Time since last power on
    lateinit var timeSincePowerOn: SMRVariable
    /** Common parameter checksum */
    // Parameter checksum common section
    lateinit var parameterChecksumCommon: SMRVariable
    /** Parameter checksum for calibration factors */
    // Parameter checksum calibration section
    lateinit var parameterChecksumCalibration: SMRVariable
    // Return parameter for factoryReset.
    // Acknowledge factory reset
    lateinit var ackFactoryReset: SMRVariable
    /**
     * Reset, steadied, discarded and reported as pending like the other common variables, but
     * neither sector branch of setSMRVariablesValues fills it.
     */
    lateinit var paramsChanged: SMRVariable
    // Factory reset
    lateinit var factoryReset: SMRVariable
    /**
     * Every lateinit property here must be assigned before pendingVariables or isPending is read.
     * Both read all of them, and an unassigned one throws UninitializedPropertyAccessException.
     */
    // Active profile
    lateinit var activeProfile: SMRVariable

    /** Channel 1 temperature resistance type sensor */
    // Temperature resistance channels
    //SENSOR CHANNEL
    lateinit var temperatureResistanceChannel1: SMRVariable
    /** Channel 2 temperature resistance type sensor */
    lateinit var temperatureResistanceChannel2: SMRVariable
    /** Channel 3 temperature resistance type sensor */
    lateinit var temperatureResistanceChannel3: SMRVariable

    // event history
    // SMR event history
    lateinit var eventHistory: EventHistory

    // reserved common variables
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
    // Reserved DWord 0
    lateinit var reservedCommonDWord0: SMRVariable
    // Reserved DWord 1
    lateinit var reservedCommonDWord1: SMRVariable
    // Reserved DWord 2
    lateinit var reservedCommonDWord2: SMRVariable
    // Reserved DWord 3
    lateinit var reservedCommonDWord3: SMRVariable

    // counter variables
    // TripCounter relays
    lateinit var tripCounterRelay1: SMRVariable
    lateinit var tripCounterRelay2: SMRVariable
    lateinit var tripCounterRelay3: SMRVariable

    // simulation of writings on register
    var isSimulatedDevice = false

    // simulation variables
    // Simulation channel measurement
    lateinit var simulationMeasurementCh1: SMRVariable
    lateinit var simulationMeasurementCh2: SMRVariable
    lateinit var simulationMeasurementCh3: SMRVariable
    // Simulation relay state
    lateinit var simulationRelay1: SMRVariable
    lateinit var simulationRelay2: SMRVariable
    lateinit var simulationRelay3: SMRVariable

    // others simulation variables
    // Bus Fault Reaction
    lateinit var busFaultReaction: SMRVariable
    // NFC Mode
    lateinit var nfcMode: SMRVariable
    /**
     * The 24 text fields form three groups of eight, one group per list built in init.
     * UserDefinedTextType.toString turns a whole list into one item value, and commonCRCVariables
     * lists the fields in this same order.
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

    // ==========================================================//
    // ---------------------- ACTUAL PROFILE --------------------//
    // ==========================================================//

    // Profiles
    var actualProfile = SMRProfile()
        /**
         * Only this class may replace the instance. init stores it at index 0 of profilesList, so
         * a replacement would leave profilesList[0] on the old instance while getProfile returns
         * the new one.
         */
        private set

    // list with all the relay state variables associated to the actual profile (used to facilitate the management of these values)
    // Relays states
    private var relaysStateList: ArrayList<SMRVariable>

    // list with all the userDefinedText1 variables (used to facilitate the management of these values)
    /** User defined texts list */
    /**
     * These lists start empty, so until they are filled the user-defined texts add nothing to the
     * pending list.
     */
    // User defined texts
    var userDefinedText1List: ArrayList<SMRVariable>

    // list with all the userDefinedText2 variables (used to facilitate the management of these values)
    var userDefinedText2List: ArrayList<SMRVariable>

    // list with all the userDefinedText3 variables (used to facilitate the management of these values)
    var userDefinedText3List: ArrayList<SMRVariable>

    // Private helpers
    private val fahrenheit = TempUnitType.toString(TempUnitType.TempUnitTypeEnum.Fahrenheit.ordinal)

    // CAW TITLES (used to distinguish the variables depending on which title they belong to
    val TITLE_TEMPERATUREUNIT = "TemperatureUnit"
    /**
     * These titles identify items built by getCommonVariables. getCommonVariableByTitle maps the
     * first three back to their variables and returns null for the user-defined text titles.
     */
    val TITLE_POWERONDELAY = "PowerOnDelay"
    val TITLE_DISPLAY_BACKLIGHT_ON_TIME = "Backlight"
    val TITLE_USER_DEFINED_TEXT_1: String = "User_Defined_Text_1"
    val TITLE_USER_DEFINED_TEXT_2: String = "User_Defined_Text_2"
    val TITLE_USER_DEFINED_TEXT_3: String = "User_Defined_Text_3"

    /**
     * Property initializers above run before this block. The lists declared without an initializer
     * are assigned here, as Kotlin requires for non-null properties.
     */
    init {
        // The list building below reads lateinit registers such as relayState1 and
        // userDefinedText1_0, so this call has to come first. Any register still unassigned when
        // it is read makes construction throw UninitializedPropertyAccessException.
        SMRHelper.setSMRVariablesRegisters(this)

        // initialize the list of profiles
        profilesList.add(actualProfile)
        // setSMRVariablesValues indexes profilesList by ProfileSettingEnum ordinal. This insertion
        // order, the actual profile first and then user profiles 1 to 4, therefore has to match
        // the ordinals of those settings.
        profilesList.add(userProfile1)
        profilesList.add(userProfile2)
        profilesList.add(userProfile3)
        profilesList.add(userProfile4)
        profilesList.add(factoryProfile1)
        profilesList.add(factoryProfile2)
        profilesList.add(factoryProfile3)
        profilesList.add(factoryProfile4)
        profilesList.add(factoryProfile5)
        profilesList.add(factoryProfile6)
        profilesList.add(factoryProfile7)

        // Fixed order relay 1, 2, 3. getRelaysStateList walks this list and uses each position as
        // the index into the profile's relayPrincipleWorkings.
        relaysStateList = ArrayList<SMRVariable>()
        relaysStateList.add(relayState1)
        relaysStateList.add(relayState2)
        relaysStateList.add(relayState3)

        // Each text list holds eight variables in suffix order _0 to _7. setDefaultValues indexes
        // all three lists with the first list's indices, so the three lists must keep the same
        // length.
        userDefinedText1List = ArrayList<SMRVariable>()
        userDefinedText1List.add(userDefinedText1_0)
        userDefinedText1List.add(userDefinedText1_1)
        userDefinedText1List.add(userDefinedText1_2)
        userDefinedText1List.add(userDefinedText1_3)
        userDefinedText1List.add(userDefinedText1_4)
        userDefinedText1List.add(userDefinedText1_5)
        userDefinedText1List.add(userDefinedText1_6)
        userDefinedText1List.add(userDefinedText1_7)

        userDefinedText2List = ArrayList<SMRVariable>()
        userDefinedText2List.add(userDefinedText2_0)
        userDefinedText2List.add(userDefinedText2_1)
        userDefinedText2List.add(userDefinedText2_2)
        userDefinedText2List.add(userDefinedText2_3)
        userDefinedText2List.add(userDefinedText2_4)
        userDefinedText2List.add(userDefinedText2_5)
        userDefinedText2List.add(userDefinedText2_6)
        userDefinedText2List.add(userDefinedText2_7)

        userDefinedText3List = ArrayList<SMRVariable>()
        userDefinedText3List.add(userDefinedText3_0)
        userDefinedText3List.add(userDefinedText3_1)
        userDefinedText3List.add(userDefinedText3_2)
        userDefinedText3List.add(userDefinedText3_3)
        userDefinedText3List.add(userDefinedText3_4)
        userDefinedText3List.add(userDefinedText3_5)
        userDefinedText3List.add(userDefinedText3_6)
        userDefinedText3List.add(userDefinedText3_7)

    }

// ---------------------------VARIABLES----------------------------------//

    fun getBimetalThreshold(): Int {
        // Returns BIMETAL_THRESHOLD unchanged, so other code can apply the same open/closed
        // cut-off.
        return BIMETAL_THRESHOLD
    }


    //---------------------PASSWORD VARiABLE ----------------------------------------------------------//

    /**
     * Set the password code in the variable
     * @param inArr        integer array with the values of the password code digits
     */
    fun setPasswordCode(inArr: IntArray) {
        // ------------left-most digit ----------------right-most digit
        val rightByte = inArr[3]
        // Reads indices 0 to 3, 6 and 7, so inArr needs at least eight entries or an
        // ArrayIndexOutOfBoundsException is thrown. Each word puts the higher index in the upper
        // byte: inArr[1] = 2 and inArr[0] = 1 give (2 shl 8) + 1 = 513, which is 0x0201. inArr[2]
        // and inArr[3] go in as single bytes.
        val leftByte = inArr[2]
        val rightWord = (inArr[1] shl 8).plus(inArr[0])
        val leftWord = (inArr[7] shl 8).plus(inArr[6])

        // The argument order is rightWord, leftWord, leftByte, rightByte. This differs from the
        // order in which the values were computed above, and setDataIntValue receives them in this
        // order.
        passwordVariable.setDataIntValue(rightWord, leftWord, leftByte, rightByte)
    }


    /**
     * Marks the instance as simulated and swaps in different exchange words. It does not touch any
     * SMRVariable, so values already read stay as they are.
     */
    fun setSimulatedDevice() {
        this.isSimulatedDevice = true

        DEVICE_ON_EXCHANGE_ENABLED = 0x3C3C363A
        DEVICE_OFF_EXCHANGE_ENABLED = DeviceVarConsts.DFLT_DEBUG_DATA_TYPE_VALUE
    }

    //---------------------------PARAMETER CHECKSUM COMMON VARIABLE ----------------------------------------//

    fun setParameterChecksumCommon(paramChecksumCommon: Long) {
        // HelperMethods.longToUInt8Array splits the checksum into bytes, and the code reads
        // indices 0 to 3 of the result. The bytes are passed one per setByteValue call, from index
        // 3 down to index 0. Reordering these calls hands the bytes to the variable in a different
        // order.
        val dataArray = HelperMethods.longToUInt8Array(paramChecksumCommon)

        // byte 3
        var dataByte = dataArray[3]
        parameterChecksumCommon.setByteValue(dataByte)

        // byte 2
        dataByte = dataArray[2]
        parameterChecksumCommon.setByteValue(dataByte)

        // byte 1
        dataByte = dataArray[1]
        parameterChecksumCommon.setByteValue(dataByte)

        // byte 0
        dataByte = dataArray[0]
        parameterChecksumCommon.setByteValue(dataByte)
    }


    //---------------------------PARAMETER CHECKSUM CALIBRATION VARIABLE ------------------------------------//

    fun setParameterChecksumCalibration(paramChecksumCalibration: Long) {
        // Uses the same byte order as setParameterChecksumCommon: index 3 first and index 0 last,
        // one setByteValue call each, on the calibration checksum variable.
        val dataArray = HelperMethods.longToUInt8Array(paramChecksumCalibration)

        // byte 3
        var dataByte = dataArray[3]
        parameterChecksumCalibration.setByteValue(dataByte)

        // byte 2
        dataByte = dataArray[2]
        parameterChecksumCalibration.setByteValue(dataByte)

        // byte 1
        dataByte = dataArray[1]
        parameterChecksumCalibration.setByteValue(dataByte)

        // byte 0
        dataByte = dataArray[0]
        parameterChecksumCalibration.setByteValue(dataByte)
    }

    //---------------------------PASSWORD RESET COUNTER VARiABLE ------------------------------------------//

    /**
     * Given an integer value it will fill the variable taking into account the byte
     * format in which the information is saved in the variable.
     * @param passwordResetCount
     */
    fun setPasswordResetCounterVariable(passwordResetCount: Int) {
        // left-most byte
        val leftByte = passwordResetCount shr 8

        // right-most byte
        val rightByte = passwordResetCount and 0xFF

        // introduce the bytes in the variable
        passwordResetCounter.setByteValue(leftByte)
        // The count is split into an upper part and a low byte. For example, 300 gives leftByte =
        // 300 shr 8 = 1 and rightByte = 300 and 0xFF = 44. The upper part is not masked, so a
        // count above 0xFFFF leaves more than eight bits in leftByte. The low byte goes through
        // setByteValueFlip rather than setByteValue.
        passwordResetCounter.setByteValueFlip(rightByte)
    }

    //---------------------------LAST PASSWORD RESET CODE VARiABLE ------------------------------------------//

    /**
     * Given an String value it will fill the variable taking into account the byte
     * format in which the information is saved in the variable.
     * @param lastPasswordResetCode
     */
    fun setLastPasswordResetCodeVariable(lastPasswordResetCode: String) {
        // get the 8 digits from the string


        val b7string = lastPasswordResetCode.substring(0, 1)
        // lastPasswordResetCode must have at least eight characters, each a decimal digit.
        // substring throws StringIndexOutOfBoundsException on a shorter string, and
        // Integer.parseInt throws NumberFormatException on any other character, such as a sign or
        // a letter. Characters after the eighth are ignored. The first character becomes b7 and
        // the eighth becomes b0.
        val b6string = lastPasswordResetCode.substring(1, 2)
        val b5string = lastPasswordResetCode.substring(2, 3)
        val b4string = lastPasswordResetCode.substring(3, 4)
        val b3string = lastPasswordResetCode.substring(4, 5)
        val b2string = lastPasswordResetCode.substring(5, 6)
        val b1string = lastPasswordResetCode.substring(6, 7)
        val b0string = lastPasswordResetCode.substring(7, 8)

        // Get the integer value of the string
        val b7 = Integer.parseInt(b7string)
        val b6 = Integer.parseInt(b6string)
        val b5 = Integer.parseInt(b5string)
        val b4 = Integer.parseInt(b4string)
        val b3 = Integer.parseInt(b3string)
        val b2 = Integer.parseInt(b2string)
        val b1 = Integer.parseInt(b1string)
        val b0 = Integer.parseInt(b0string)

        // introduce the bytes in the variable
        // 3 first SETS
        // right-WORD set
        var rightWord = b1 shl 8
        // Traced with "12345678": b7 to b0 are 1 to 8. That gives rightWord = (7 shl 8) + 8 =
        // 1800, leftWord = (5 shl 8) + 6 = 1286, leftByte = 4, rightByte = 3 and rightWord2 = (1
        // shl 8) + 2 = 258.
        rightWord = rightWord.plus(b0)

        // left-WORD set
        var leftWord = b3 shl 8
        leftWord = leftWord.plus(b2)

        // left-Byte
        val leftByte = b4

        // RIGHT byte
        val rightByte = b5

        // 4 last SETS
        // right-WORD set
        var rightWord2 = b7 shl 8
        // rightWord2 becomes the fifth argument to setDataIntValue, after the two words and the
        // two bytes built above.
        rightWord2 = rightWord2.plus(b6)

        // introduce data in the variable
        lastPasswordResetTimestamp.setDataIntValue(rightWord, leftWord, leftByte, rightByte, rightWord2)

    }


    //---------------------------FIRMWARE VERSION VARiABLE ------------------------------------------//

    /**
     * Given an array with the firmware version values it will fill the variable taking into account the format and sets of this variable
     * @param firmwareVer
     */
    fun setFirmwareVersion(firmwareVer: IntArray) {

        // SET 2
        // right word
        var rWord = (firmwareVer[0] shl 8).plus(firmwareVer[1])

        // COULD NOT BE THE SAME SO ---> INVERT BYTES
        rWord = rWord.shl(8) or rWord.ushr(8)

        // introduce in each byte
        val lByte = firmwareVer[2]
        // The method reads twelve entries, so firmwareVer needs at least twelve. Entries 0 to 3
        // feed firmwareVersionHigh, 4 to 7 feed firmwareVersionRelease, and 8 to 11 feed
        // firmwareVersionLow. The first two sets pass their combined word through the shift-and-or
        // step before storing it; the third set stores its word as built.
        val rByte = firmwareVer[3]

        // Introduce bytes in the variable
        firmwareVersionHigh.setDataIntValue(0, 0, rWord, lByte, rByte)

        // ---------------------------------------------------

        // SET 4
        // right word
        var rWord2 = (firmwareVer[4] shl 8).plus(firmwareVer[5])

        // COULD NOT BE THE SAME SO ---> INVERT BYTES
        rWord2 = rWord2.shl(8) or rWord2.ushr(8)

        // introduce in each byte
        val lByte2 = firmwareVer[6]
        val rByte2 = firmwareVer[7]

        // Introduce bytes in the variable
        firmwareVersionRelease.setDataIntValue(0, 0, rWord2, lByte2, rByte2)

        // -------------------------------------------------------

        // SET 5
        val tempRWord = (firmwareVer[8] shl 8).plus(firmwareVer[9])

        // introduce in each byte
        val lByte3 = firmwareVer[10]
        val rByte3 = firmwareVer[11]

        // Introduce bytes in the variable
        firmwareVersionLow.setDataIntValue(0, 0, tempRWord, lByte3, rByte3)
    }

    /**
     * @return array with all firmware version with the next order:
     * SET 2 - High Byte -> [0]
     * SET 2 - Low Byte  -> [1]
     * SET 2 - Left-most Byte  -> [2]
     * SET 2 - Right-most Byte -> [3]
     *
     * SET 4 - High Byte -> [4]
     * SET 4 - Low Byte  -> [5]
     * SET 4 - Left-most Byte  -> [6]
     * SET 4 - Right-most Byte -> [7]
     *
     * SET 5 - High Byte -> [8]
     * SET 5 - Low Byte  -> [9]
     * SET 5 - Left-most Byte  -> [10]
     * SET 5 - Right-most Byte -> [11]
     */

    fun getFirmwareVersionArray(): IntArray {
        // Each word is read as an integer, written as lowercase hex with toString(16), and cut
        // into two-character halves. The second half goes to the even slot and the first half to
        // the odd slot. For example, a word of 0x1a2b gives "1a2b", so slot 0 gets 0x2b (43) and
        // slot 1 gets 0x1a (26). Only the first four hex digits are used. A value below 0x1000
        // yields a shorter string, and substring then throws StringIndexOutOfBoundsException.
        val firmwareVerArray = IntArray(12)

        // High means values of set2 in hexadecimal.
        // LOW -> since set 2 is 16 bits 4 digits, 2 bytes so low Byte is converted to a string
        var temp = firmwareVersionHigh.getDataIntValue(VariablesConsts.OFFSET_HIGH_WORD).toString(16)

        // since it's invested it becomes correct
        var tempFullVal = temp.substring(0, 2)
        var tempLowByte = temp.substring(2, 4)

        firmwareVerArray[0] = Integer.parseInt(temp.substring(2, 4), 16)
        firmwareVerArray[1] = Integer.parseInt(temp.substring(0, 2), 16)

        // MIDDLE -> since set 2 is 16 bits 4 digits, 2 bytes so MIDDLE Byte is converted to a string
        temp = firmwareVersionHigh.getDataIntValue(VariablesConsts.OFFSET_MID_WORD).toString(16)

        // since it's invested it becomes correct
        tempFullVal = temp.substring(0, 2)
        tempLowByte = temp.substring(2, 4)

        firmwareVerArray[2] = Integer.parseInt(temp.substring(2, 4), 16)
        firmwareVerArray[3] = Integer.parseInt(temp.substring(0, 2), 16)

        // SET 4
        // High means values of set4 in hexadecimal.
        // LOW -> since set 4 is 16 bits 4 digits, 2 bytes so low Byte is converted to a string
        temp = firmwareVersionRelease.getDataIntValue(VariablesConsts.OFFSET_HIGH_WORD).toString(16)

        // since it's invested it becomes correct
        tempFullVal = temp.substring(0, 2)
        tempLowByte = temp.substring(2, 4)

        firmwareVerArray[4] = Integer.parseInt(temp.substring(2, 4), 16)
        firmwareVerArray[5] = Integer.parseInt(temp.substring(0, 2), 16)

        // MIDDLE -> since set2 is 16 bits 4 digits, 2 bytes so MIDDLE Byte is converted to a string
        temp = firmwareVersionRelease.getDataIntValue(VariablesConsts.OFFSET_MID_WORD).toString(16)

        // since it's invested it becomes correct
        tempFullVal = temp.substring(0, 2)
        tempLowByte = temp.substring(2, 4)

        firmwareVerArray[6] = Integer.parseInt(temp.substring(2, 4), 16)
        firmwareVerArray[7] = Integer.parseInt(temp.substring(0, 2), 16)

        // SET 5
        // MIDDLE -> since set 5 is (OFFSET_LOW_WORD-OFFSET_MID_WORD) bits 4 digits, 2 bytes so MIDDLE Byte is converted to a string
        temp = firmwareVersionLow.getDataIntValue(VariablesConsts.OFFSET_LOW_WORD - VariablesConsts.OFFSET_MID_WORD).toString(16)

        // since it's invested it becomes correct
        tempFullVal = temp.substring(0, 2)
        tempLowByte = temp.substring(2, 4)

        // For the low set, the halves are held in tempLowByte and tempFullVal, and the same rule
        // applies: the second hex pair goes to slot 8 and the first to slot 9.
        firmwareVerArray[8] = Integer.parseInt(tempLowByte, 16)
        firmwareVerArray[9] = Integer.parseInt(tempFullVal, 16)

        // Slots 10 and 11 are always returned as 0. Only slots 8 and 9 are taken from
        // firmwareVersionLow.
        firmwareVerArray[10] = 0
        firmwareVerArray[11] = 0

        return firmwareVerArray
    }

    /// <summary>
    /// This function returns the time passed since this device was powered on.
    /// It is done in seconds.
    /// </summary>
    /// <returns></returns>
    fun getTimeSincePowerOnSecs(): Long {
        // getDataIntValue without an offset supplies the value as a Long, and it is returned
        // without any unit conversion.
        return timeSincePowerOn.getDataIntValue()
    }

    //----------------------------------------------------------------------------------------------------------------------------//
    //------------------------------------------------SOFT_VAR NOT INITIALIZED-----------------------------------------------------------------//
    //----------------------------------------------------------------------------------------------------------------------------//

    // ------------------------------- ACTIVE PROFILE ---------------------------------------- //

    @JvmName("getActiveProfileValue")
    fun getActiveProfile(): Int {
        // @JvmName is needed because the lateinit property activeProfile already compiles to a JVM
        // getter named getActiveProfile. This function returns the active profile number, read
        // with getDataIntValueFlip, instead of the SMRVariable itself.
        return activeProfile.getDataIntValueFlip()
    }

    // ----------------------------------------- PARAMETER CHECKSUM COMMON ---------------------------------- //

    fun getParamChecksumCommon(): Long {
        // Rebuilds a Long from the checksum variable's data array with
        // HelperMethods.UIntArrayToLong. It does not compare the checksum against anything.
        return HelperMethods.UIntArrayToLong(parameterChecksumCommon.getDataArray())
    }






    /**
     * Returns the device temperature unit type
     */
    val displayTempUnit: String
        get() = displayTemperatureUnit.lastValueAsString!!

    /**
     * Function to reset all fields and reset all variables
     */
    fun resetDevice() {
        // actualProfile is reset here and again inside the loop, because
        // getProfile(CURRENT_SETTING) returns the same instance.
        actualProfile.resetSMRProfile()

        // Reset every stored profile, from the current setting up to user setting 4
        for (ordinal in ProfileSettingEnum.CURRENT_SETTING.ordinal..ProfileSettingEnum.USER_SETTING_4.ordinal) {
            // getProfile returns null for NO_SETTING, so the !! would throw NullPointerException
            // if an ordinal in this range mapped to that value.
            getProfile(ProfileSettingEnum.getEnumProfileSetting(ordinal))!!.resetSMRProfile()
        }

        // Only the user-defined texts, the channel readings, the relay states, the variables
        // listed below and code2D are cleared. Registers such as operating hours, trip counters,
        // statistics and the reserved registers keep their values.
        for (variable in userDefinedText1List) {
            variable.resetVariable()
        }

        for (variable in userDefinedText2List) {
            variable.resetVariable()
        }

        for (variable in userDefinedText3List) {
            variable.resetVariable()
        }

        temperatureResistanceChannel1.resetVariable()
        temperatureResistanceChannel2.resetVariable()
        temperatureResistanceChannel3.resetVariable()
        relayState1.resetVariable()
        relayState2.resetVariable()
        relayState3.resetVariable()
        parameterChecksumCommon.resetVariable()
        parameterChecksumCalibration.resetVariable()
        displayTemperatureUnit.resetVariable()
        powerOnDelay.resetVariable()
        displayBacklightOnTime.resetVariable()
        paramsChanged.resetVariable()
        activeProfile.resetVariable()
        modbusAddress.resetVariable()
        modbusBaudRate.resetVariable()
        modbusFrame.resetVariable()
        modbusTimeout.resetVariable()
        busFaultReaction.resetVariable()
        parameterLock.resetVariable()
        enablePasswordProtection.resetVariable()
        nfcMode.resetVariable()
        auth0.resetVariable()
        passwordVariable.resetVariable()
        // code2D is a Code2D rather than an SMRVariable, so it is cleared through its own
        // resetCode2DFields.
        code2D.resetCode2DFields()
        firmwareVersionHigh.resetVariable()
        firmwareVersionLow.resetVariable()
        firmwareVersionRelease.resetVariable()
    }

    /**
     * Function to set default values to all variables
     */
    fun setDefaultValues() {
        // Every default goes through setNewValue. Each variable receives one byte, except the
        // password, which receives four 0xFF bytes.
        displayTemperatureUnit.setNewValue(byteArrayOf(0x00))
        powerOnDelay.setNewValue(byteArrayOf(0x1E))
        displayBacklightOnTime.setNewValue(byteArrayOf(0x03))
        // The loop iterates the first list's indices and uses them for all three lists, so the
        // lists must be the same length. With eight entries each, every slot gets a single '-'
        // character.
        for (i in userDefinedText1List.indices) {
            userDefinedText1List[i].setNewValue(byteArrayOf('-'.code.toByte()))
            userDefinedText2List[i].setNewValue(byteArrayOf('-'.code.toByte()))
            userDefinedText3List[i].setNewValue(byteArrayOf('-'.code.toByte()))
        }
        parameterLock.setNewValue(byteArrayOf(0x00))// disabled
        nfcMode.setNewValue(byteArrayOf(0x01))
        enablePasswordProtection.setNewValue(byteArrayOf(0x00))// no password
        passwordVariable.setNewValue(byteArrayOf(0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))// default password
    }

    /**
     * Device model holding the actual profile, the per-setting profiles, three lists of user-defined
     * text variables and the system variables, so that pending edits to all of them are committed or
     * dropped together.
     */
    //endregion
    //endregion

    //region Methods

    /**
     * Updates all pending properties that exist in this SMRDevice to use their pending values.
     */
    fun steadyPendingVariables() {
        // actualProfile is steadied here and again in the loop, because
        // getProfile(CURRENT_SETTING) returns the same instance.
        actualProfile.steadySMRProfile()
        // Steady the pending values for each ProfileSettingsEnum
        ProfileSettingEnum.values().forEach {
            // Unlike the ordinal ranges used elsewhere, this loop visits every ProfileSettingEnum
            // value except NO_SETTING, so the factory profiles are steadied too. Skipping
            // NO_SETTING keeps getProfile from returning null to the !!.
            if (it != ProfileSettingEnum.NO_SETTING) {
                getProfile(it)!!.steadySMRProfile()
            }
        }

        userDefinedText1List.forEach {
           it.steadyPendingVariable()
        }

        userDefinedText2List.forEach {
            it.steadyPendingVariable()
        }

        userDefinedText3List.forEach {
            it.steadyPendingVariable()
        }

        // When a common variable is added, update this list, the one in discardPendingVariables
        // and the checks in pendingVariables together. Otherwise a value can be reported as
        // pending but never settled, or settled but never reported.
        parameterChecksumCommon.steadyPendingVariable()
        parameterChecksumCalibration.steadyPendingVariable()
        displayTemperatureUnit.steadyPendingVariable()
        powerOnDelay.steadyPendingVariable()
        displayBacklightOnTime.steadyPendingVariable()
        paramsChanged.steadyPendingVariable()
        activeProfile.steadyPendingVariable()
        modbusAddress.steadyPendingVariable()
        modbusBaudRate.steadyPendingVariable()
        modbusFrame.steadyPendingVariable()
        modbusTimeout.steadyPendingVariable()
        busFaultReaction.steadyPendingVariable()

        parameterLock.steadyPendingVariable()
        enablePasswordProtection.steadyPendingVariable()
        nfcMode.steadyPendingVariable()
        auth0.steadyPendingVariable()
        passwordVariable.steadyPendingVariable()
        reservedCommonBit2.steadyPendingVariable()
        reservedCommonBit3.steadyPendingVariable()
        reservedCommonBit4.steadyPendingVariable()
        reservedCommonBit5.steadyPendingVariable()
        reservedCommonBit6.steadyPendingVariable()
        reservedCommonBit7.steadyPendingVariable()
        reservedCommonBit8.steadyPendingVariable()
        reservedCommonBit10.steadyPendingVariable()
        reservedCommonByte1.steadyPendingVariable()
        reservedCommonByte2.steadyPendingVariable()
        reservedCommonByte3.steadyPendingVariable()
        reservedCommonByte4.steadyPendingVariable()
        reservedCommonByte5.steadyPendingVariable()
        reservedCommonWord1.steadyPendingVariable()
        reservedCommonDWord0.steadyPendingVariable()
        reservedCommonDWord1.steadyPendingVariable()
        reservedCommonDWord2.steadyPendingVariable()
        reservedCommonDWord3.steadyPendingVariable()

    }

    /**
     * Mirrors steadyPendingVariables: it visits the same profiles and the same common variables in
     * the same order, but calls discardSMRProfile and discardPendingValue where that method calls
     * the steady counterparts.
     */
    fun discardPendingVariables() {
        actualProfile.discardSMRProfile()
        // Discard the pending values for each ProfileSettingsEnum
        ProfileSettingEnum.values().forEach {
            if (it != ProfileSettingEnum.NO_SETTING) {
                getProfile(it)!!.discardSMRProfile()
            }
        }

        userDefinedText1List.forEach {
            it.discardPendingValue()
        }

        userDefinedText2List.forEach {
            it.discardPendingValue()
        }

        userDefinedText3List.forEach {
            it.discardPendingValue()
        }

        parameterChecksumCommon.discardPendingValue()
        parameterChecksumCalibration.discardPendingValue()
        displayTemperatureUnit.discardPendingValue()
        powerOnDelay.discardPendingValue()
        displayBacklightOnTime.discardPendingValue()
        paramsChanged.discardPendingValue()
        activeProfile.discardPendingValue()
        modbusAddress.discardPendingValue()
        modbusBaudRate.discardPendingValue()
        modbusFrame.discardPendingValue()
        modbusTimeout.discardPendingValue()
        busFaultReaction.discardPendingValue()
        parameterLock.discardPendingValue()
        enablePasswordProtection.discardPendingValue()
        nfcMode.discardPendingValue()
        auth0.discardPendingValue()
        passwordVariable.discardPendingValue()
        reservedCommonBit2.discardPendingValue()
        reservedCommonBit3.discardPendingValue()
        reservedCommonBit4.discardPendingValue()
        reservedCommonBit5.discardPendingValue()
        reservedCommonBit6.discardPendingValue()
        reservedCommonBit7.discardPendingValue()
        reservedCommonBit8.discardPendingValue()
        reservedCommonBit10.discardPendingValue()
        reservedCommonByte1.discardPendingValue()
        reservedCommonByte2.discardPendingValue()
        reservedCommonByte3.discardPendingValue()
        reservedCommonByte4.discardPendingValue()
        reservedCommonByte5.discardPendingValue()
        reservedCommonWord1.discardPendingValue()
        reservedCommonDWord0.discardPendingValue()
        reservedCommonDWord1.discardPendingValue()
        reservedCommonDWord2.discardPendingValue()
        reservedCommonDWord3.discardPendingValue()
    }
    //endregion


    val isPending: Boolean
        get() = pendingVariables.size != 0


    // Collects every variable waiting to be written: from all profiles,
    // the user-defined texts and the common device variables.
    val pendingVariables: ArrayList<SMRVariable>
        get() {
            // A new list is built on every read, so callers get a snapshot, and isPending pays for
            // the whole scan each time. Only profiles whose ordinals lie between CURRENT_SETTING
            // and USER_SETTING_4 contribute. Because getProfile(CURRENT_SETTING) returns
            // actualProfile, the actual profile's pending variables come from this loop.
            val pendingVariables = ArrayList<SMRVariable>()

            for (i in ProfileSettingEnum.CURRENT_SETTING.ordinal..ProfileSettingEnum.USER_SETTING_4.ordinal) {
                val profile = getProfile(ProfileSettingEnum.getEnumProfileSetting(i))!!
                pendingVariables.addAll(profile.getPendingVariables())
            }

            // A variable is added only while its isPending is true. The order is profiles, then
            // text 1, text 2 and text 3, then the common variables below.
            for (variable: SMRVariable in userDefinedText1List) {
                if (variable.isPending) {
                    pendingVariables.add(variable)
                }
            }

            for (variable in userDefinedText2List) {
                if (variable.isPending) {
                    pendingVariables.add(variable)
                }
            }

            for (variable in userDefinedText3List) {
                if (variable.isPending) {
                    pendingVariables.add(variable)
                }
            }

            // Common variables are checked one by one. A variable left out of these checks is
            // never returned, whatever its own isPending reports.
            if (parameterChecksumCommon.isPending) {
                pendingVariables.add(parameterChecksumCommon)
            }
            if (displayTemperatureUnit.isPending) {
                pendingVariables.add(displayTemperatureUnit)
            }
            if (powerOnDelay.isPending) {
                pendingVariables.add(powerOnDelay)
            }
            if (displayBacklightOnTime.isPending) {
                pendingVariables.add(displayBacklightOnTime)
            }
            if (paramsChanged.isPending) {
                pendingVariables.add(paramsChanged)
            }
            if (activeProfile.isPending) {
                pendingVariables.add(activeProfile)
            }
            if (modbusAddress.isPending) {
                pendingVariables.add(modbusAddress)
            }
            if (modbusBaudRate.isPending) {
                pendingVariables.add(modbusBaudRate)
            }
            if (modbusFrame.isPending) {
                pendingVariables.add(modbusFrame)
            }
            if (modbusTimeout.isPending) {
                pendingVariables.add(modbusTimeout)
            }
            if (busFaultReaction.isPending) {
                pendingVariables.add(busFaultReaction)
            }
            if (parameterLock.isPending) {
                pendingVariables.add(parameterLock)
            }
            if (enablePasswordProtection.isPending) {
                pendingVariables.add(enablePasswordProtection)
            }
            if (nfcMode.isPending) {
                pendingVariables.add(nfcMode)
            }
            if (passwordVariable.isPending) {
                pendingVariables.add(passwordVariable)
            }
            if (reservedCommonBit2.isPending) {
                pendingVariables.add(reservedCommonBit2)
            }
            if (reservedCommonBit3.isPending) {
                pendingVariables.add(reservedCommonBit3)
            }
            if (reservedCommonBit4.isPending) {
                pendingVariables.add(reservedCommonBit4)
            }
            if (reservedCommonBit5.isPending) {
                pendingVariables.add(reservedCommonBit5)
            }
            if (reservedCommonBit6.isPending) {
                pendingVariables.add(reservedCommonBit6)
            }
            if (reservedCommonBit7.isPending) {
                pendingVariables.add(reservedCommonBit7)
            }
            if (reservedCommonBit8.isPending) {
                pendingVariables.add(reservedCommonBit8)
            }
            if (reservedCommonBit10.isPending) {
                pendingVariables.add(reservedCommonBit10)
            }
            if (reservedCommonByte1.isPending) {
                pendingVariables.add(reservedCommonByte1)
            }
            if (reservedCommonByte2.isPending) {
                pendingVariables.add(reservedCommonByte2)
            }
            if (reservedCommonByte3.isPending) {
                pendingVariables.add(reservedCommonByte3)
            }
            if (reservedCommonByte4.isPending) {
                pendingVariables.add(reservedCommonByte4)
            }
            if (reservedCommonByte5.isPending) {
                pendingVariables.add(reservedCommonByte5)
            }
            if (reservedCommonWord1.isPending) {
                pendingVariables.add(reservedCommonWord1)
            }
            if (reservedCommonDWord0.isPending) {
                pendingVariables.add(reservedCommonDWord0)
            }
            if (reservedCommonDWord1.isPending) {
                pendingVariables.add(reservedCommonDWord1)
            }
            if (reservedCommonDWord2.isPending) {
                pendingVariables.add(reservedCommonDWord2)
            }
            if (reservedCommonDWord3.isPending) {
                pendingVariables.add(reservedCommonDWord3)
            }

            return pendingVariables
        }



    // Update all devices variables with read values
    fun setSMRVariablesValues(smrMemory: ByteArray?, sector: Int) {
        // Sector 0 and sector 1 fill different variables, and any other sector number leaves the
        // device unchanged. A null image is tolerated only in that case, because both branches
        // start with smrMemory!!.
        if (sector == 0) {
            // After this !!, the compiler smart-casts the parameter to non-null, so the later
            // calls in this branch pass smrMemory without another check. This line also has to
            // stay ahead of the profile loop.
            displayTemperatureUnit.setSMRVariableValue(smrMemory!!)

            // Set powerOnDelay
            powerOnDelay.setSMRVariableValue(smrMemory)

            // Set displayBacklightOnTime
            displayBacklightOnTime.setSMRVariableValue(smrMemory)

            // Channel readings and their statuses come from sector 0. getChannelsList and
            // getRelaysStateList return nothing until channel 1 has a raw value.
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

            // activeProfile is read from the same image. The getters later turn its bytes into the
            // ProfileSettingEnum whose profile is shown.
            activeProfile.setSMRVariableValue(smrMemory)

            // timeSincePowerOn comes from sector 0, while the event history comes from sector 1,
            // so getEventHistory_2 combines the results of both reads.
            timeSincePowerOn.setSMRVariableValue(smrMemory)

            resetActualTripCounters.setSMRVariableValue(smrMemory)

            resetMinMaxAvgValues.setSMRVariableValue(smrMemory)

            simulationMeasurementCh1.setSMRVariableValue(smrMemory)
            simulationMeasurementCh2.setSMRVariableValue(smrMemory)
            simulationMeasurementCh3.setSMRVariableValue(smrMemory)

            simulationRelay1.setSMRVariableValue(smrMemory)
            simulationRelay2.setSMRVariableValue(smrMemory)
            simulationRelay3.setSMRVariableValue(smrMemory)

            // factoryReset and ackFactoryReset are filled here and shown by getFactoryReset_2.
            // They are not part of the pending, steady or discard lists.
            factoryReset.setSMRVariableValue(smrMemory)
            ackFactoryReset.setSMRVariableValue(smrMemory)

            // auth0 drives isPasswordProtectionEnabled, so that result follows the latest sector 0
            // image.
            auth0.setSMRVariableValue(smrMemory)
            passwordVariable.setSMRVariableValue(smrMemory)

            // User defined text
            for (i in userDefinedText1List)
                i.setSMRVariableValue(smrMemory)
            for (i in userDefinedText2List)
                i.setSMRVariableValue(smrMemory)
            for (i in userDefinedText3List)
                i.setSMRVariableValue(smrMemory)

            // Set profiles
            for (i in ProfileSettingEnum.CURRENT_SETTING.ordinal..ProfileSettingEnum.USER_SETTING_4.ordinal) {
                // displayTempUnit is evaluated for each profile after displayTemperatureUnit
                // has already been set from this same image at the top of the branch.
                profilesList[i].setSMRVariablesValues(smrMemory, displayTempUnit)
            }

            // Set relays
            for (i in relaysStateList) {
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
            // The common checksum stored just above is checked together with the checksums of the
            // actual profile and the four user profiles. The factory profiles' checksums are not
            // part of this check.
            checkSumVariableList.add(actualProfile.parameterChecksum)
            checkSumVariableList.add(userProfile1.parameterChecksum)
            checkSumVariableList.add(userProfile2.parameterChecksum)
            checkSumVariableList.add(userProfile3.parameterChecksum)
            checkSumVariableList.add(userProfile4.parameterChecksum)
            CRCHelper.checkAllCRCs(checkSumVariableList, smrMemory)
        } else if (sector == 1) {
            // Sector 1 holds history, counters, statistics, firmware version and the 2D code.
            // eventHistory is filled first, and its !! is the null check for this branch.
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

            // code2D is filled from this image. deviceType, productID and serialNumber read from
            // code2D, so hasModbus and hasAnalogOutput depend on it as well.
            code2D.initCode2DFields(smrMemory)

            // For sector 1, only the calibration checksum is checked, against the same image.
            parameterChecksumCalibration.setSMRVariableValue(smrMemory)
            var checkSumVariableList = arrayListOf(parameterChecksumCalibration)
            CRCHelper.checkAllCRCs(checkSumVariableList, smrMemory)
        }
    }

    // Builds the displayable lists of sensor channels, event history, operating hours and
    // maintenance counters from the device's variables, using either the live or the last
    // stored values.

    fun getChannelsList(fromMonitoring: Boolean) : ArrayList<Pair<String?, String?>> {
        // Returns one pair per channel, value text first and status text second, so a complete
        // result has three entries.
        val channelsList = ArrayList<Pair<String?,String?>>()
        // A channel 1 with no raw value is taken to mean nothing has been read yet, and an empty
        // list is returned instead of placeholders.
        if (temperatureResistanceChannel1.rawValue == null) {
            return channelsList
        }

        // fromMonitoring selects the raw value, otherwise the last value, for both the active
        // profile number and each channel's sensor type. The same choice applies to the values and
        // statuses below. An active profile number that maps to NO_SETTING makes getProfile return
        // null, and the !! below throws.
        val activeProfileSettingEnum: ProfileSettingEnum = if (fromMonitoring) ProfileSettingEnum.getEnumProfileSetting(ConverterHelper.bytesToInt(activeProfile.rawValue))
        else ProfileSettingEnum.getEnumProfileSetting(ConverterHelper.bytesToInt(activeProfile.lastValue))

        // This local shadows the activeProfile property for the rest of the function, so later
        // references mean the SMRProfile, not the SMRVariable.
        val activeProfile = getProfile(activeProfileSettingEnum)!!

        // SensorType is built from the first byte only. A null array throws NullPointerException,
        // and an empty one throws ArrayIndexOutOfBoundsException.
        val sensorTypeCh1 = if (fromMonitoring) {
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

        // The unit always comes from the last value, even when fromMonitoring is true.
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


        // sensorTypes, sensorValueVariables and sensorStatusVariables are parallel lists, so index
        // i refers to channel i + 1 in all three.
        for(i in sensorTypes.indices)
        {
            val sensorStatus = if (fromMonitoring) {
                sensorStatusVariables[i].valueAsString!!
            } else {
                sensorStatusVariables[i].lastValueAsString!!
            }
            // PTC, bimetal and no-sensor channels are shown without temperature conversion. Every
            // other sensor type is treated as a temperature.
            if(sensorTypes[i].sensorType == SensorType.SensorTypeEnum.PTC.ordinal || sensorTypes[i].sensorType == SensorType.SensorTypeEnum.BimetalSwitch.ordinal || sensorTypes[i].sensorType == SensorType.SensorTypeEnum.none.ordinal){
                if(sensorTypes[i].sensorType == SensorType.SensorTypeEnum.PTC.ordinal){
                    // setPTCValueAsString runs on the channel variable before its value string is
                    // read, in both the monitoring and the stored branch. The ohm sign is appended
                    // to that string.
                    sensorValueVariables[i].setPTCValueAsString()
                    val resistance = if (fromMonitoring) {
                        sensorValueVariables[i].valueAsString!! + "Ω"
                    } else {
                        sensorValueVariables[i].lastValueAsString!! + "Ω"
                    }
                    channelsList.add(Pair(resistance, sensorStatus))

                }else if(sensorTypes[i].sensorType == SensorType.SensorTypeEnum.BimetalSwitch.ordinal)
                {
                    // Reads rawValue (monitoring) or lastValue (stored) and needs at least two bytes.
                    val bimetalStatus = getBimetalStringToShow(data = if (fromMonitoring) sensorValueVariables[i].rawValue!! else sensorValueVariables[i].lastValue!!)
                    channelsList.add(Pair(bimetalStatus, sensorStatus))
                }else{
                    channelsList.add(Pair("No sensor", sensorStatus))
                }
            }else{
                val value = if (fromMonitoring) {
                    sensorValueVariables[i].valueAsString!!.toDouble() * sensorValueVariables[i].scale
                } else {
                    sensorValueVariables[i].lastValueAsString!!.toDouble() * sensorValueVariables[i].scale
                }
                // The comparison ignores case, so any capitalisation of the Fahrenheit name
                // selects Fahrenheit. Every other unit text, including an unknown one, falls
                // through to Celsius.
                val valueToShow = if(currentTemperatureUnit.equals(fahrenheit, true))
                {
                    ConverterHelper.roundToOneDecimal(ConverterHelper.convertAbsNToFahrenheit(value) / sensorValueVariables[i].scale)
                }else{
                    ConverterHelper.roundToOneDecimal(ConverterHelper.convertAbsNToCelsius(value) / sensorValueVariables[i].scale)
                }
                // The unit string is appended directly to the rounded number, with no space.
                val stringToShow = valueToShow.toString() + currentTemperatureUnit
                channelsList.add(Pair(stringToShow, sensorStatus))
            }
        }
        return channelsList
    }


    /**
     * data needs at least two bytes, or an ArrayIndexOutOfBoundsException is thrown. The 0xFF
     * masks stop negative Kotlin bytes from sign-extending into the result.
     */
    private fun getBimetalStringToShow(data : ByteArray) : String {
        // Little-endian 16-bit value from the first two bytes
        var intValueResistance = (data[0].toInt() and 0xFF) or ((data[1].toInt() and 0xFF) shl 8)

        // Example: bytes 0x50, 0x00 give 80, which is below 100, so the result is "bimetal
        // CLOSED". Bytes 0x64, 0x00 give exactly 100, and bytes 0x00, 0x01 give 256; both show
        // "bimetal OPEN".
        return if(intValueResistance < BIMETAL_THRESHOLD) {
            "bimetal CLOSED"
        }else{
            "bimetal OPEN"
        }
    }


    /**
     * Pairs each history entry's value text with the time elapsed since that event. The timestamp
     * list is read with the same index, so it must be at least as long as the event list.
     */
    fun getEventHistory_2() : List<Pair<String?, String?>> {
        val eventHistoryList = ArrayList<Pair<String?, String?>>()

        val eventHistoryVars = eventHistory.eventHistoryVariables
        val eventHistoryTimestamps = eventHistory.eventHistoryTimestampVariables

        // Seconds since power on, parsed from the variable's text. A null value throws
        // NullPointerException, and a non-integer string throws NumberFormatException.
        val time      = timeSincePowerOn.valueAsString!!.toInt()

        for ((i, variable) in eventHistoryVars.withIndex()) {
            val eventVal = variable.valueAsString
            // A timestamp of "-1" marks an unused slot and is shown as "invalid" without any
            // arithmetic.
            if (eventHistoryTimestamps[i].valueAsString!!  == "-1") {

                eventHistoryList.add(Pair(eventVal, "invalid"))
            } else {
                val eventTime = eventHistoryTimestamps[i].valueAsString!!.toInt()
                // Elapsed time is the current seconds minus the event seconds, packed into four
                // bytes and formatted. For example, time 5000 and eventTime 3200 give 1800
                // seconds. A "-1" returned by the formatter is also replaced with "invalid".
                var timeToShow = OperatingHoursType.toStringInSeconds(ConverterHelper.intToByteArray((time - eventTime), 4))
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
        // Only the time since power on is reformatted, through
        // OperatingHoursType.toStringInSeconds. The operating hour values are shown exactly as
        // their variables format them.
        timePowerOn.add(Pair(timeSincePowerOn.name, OperatingHoursType.toStringInSeconds(ConverterHelper.intToByteArray(timeSincePowerOn.valueAsString!!.toInt(), 4))))
        timePowerOn.add(Pair(operatingHours.name, operatingHours.valueAsString))
        timePowerOn.add(Pair(operatingHoursRelay1.name, operatingHoursRelay1.valueAsString))
        timePowerOn.add(Pair(operatingHoursRelay2.name, operatingHoursRelay2.valueAsString))
        timePowerOn.add(Pair(operatingHoursRelay3.name, operatingHoursRelay3.valueAsString))
        return timePowerOn
    }

    /**
     * Six pairs in fixed order: the three actual trip counters, then the three trip counters, each
     * for relays 1 to 3.
     */
    fun getMaintenanceCounters() : List<Pair<String?, String?>> {
        val maintenanceCounters = ArrayList<Pair<String?, String?>>()

        maintenanceCounters.add(Pair(actualTripCounterRelay1.name, actualTripCounterRelay1.valueAsString))
        maintenanceCounters.add(Pair(actualTripCounterRelay2.name, actualTripCounterRelay2.valueAsString))
        maintenanceCounters.add(Pair(actualTripCounterRelay3.name, actualTripCounterRelay3.valueAsString))

        maintenanceCounters.add(Pair(tripCounterRelay1.name, tripCounterRelay1.valueAsString))
        maintenanceCounters.add(Pair(tripCounterRelay2.name, tripCounterRelay2.valueAsString))
        maintenanceCounters.add(Pair(tripCounterRelay3.name, tripCounterRelay3.valueAsString))

        return maintenanceCounters
    }


    // Statistics
    fun getStatistics(addUdm :Boolean): List<Pair<String, String>> {
        // Nine pairs, in the order min, max and avg for channel 1, then channel 2, then channel 3.
        // The active profile number is read from its raw value, while the sensor types and the
        // temperature unit come from last values.
        val statisticsList = mutableListOf<Pair<String, String>>()
        val tempUnit = displayTemperatureUnit.lastValueAsString!!

        // This local shadows the activeProfile property, so the sensor types below come from the
        // chosen SMRProfile. getProfile returns null for NO_SETTING, and the !! throws in that
        // case.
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
        // Always returns nine strings, three per channel in the order min, max, avg. Positions
        // therefore stay fixed even when a channel is skipped.
        val rawStatisticsList = mutableListOf<String>()

        val activeProfile = getProfile(ProfileSettingEnum.getEnumProfileSetting(ConverterHelper.bytesToInt(activeProfile.rawValue)))!!
        val typeChannel1 = SensorType(activeProfile.sensorTypeChannel1.rawValue!![0])
        val typeChannel2 = SensorType(activeProfile.sensorTypeChannel2.rawValue!![0])
        val typeChannel3 = SensorType(activeProfile.sensorTypeChannel3.rawValue!![0])

        // Bimetal and no-sensor channels give three empty strings. PTC channels are not excluded
        // here and report their raw DWord numbers like temperature sensors.
        if(typeChannel1.sensorType == SensorType.SensorTypeEnum.BimetalSwitch.ordinal || typeChannel1.sensorType == SensorType.SensorTypeEnum.none.ordinal){
            rawStatisticsList.add("")
            rawStatisticsList.add("")
            rawStatisticsList.add("")
        }else{
            // ConverterHelper.bytesToIntDWord turns each raw value into an integer, and its
            // decimal text is stored without scaling or unit conversion.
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

    /**
     * The first pair shows the reset count. The second shows how long ago the last reset happened,
     * computed as operating time minus the recorded reset time.
     */
    fun getPasswordResetCounter_2(): List<Pair<String, String?>> {
        val passwordResetCounter = mutableListOf<Pair<String, String?>>()

        passwordResetCounter.add(Pair(this.passwordResetCounter.name, this.passwordResetCounter.valueAsString))

        // Operating time elapsed since the last password reset, in minutes. Both values read as
        // "d d, h h, m min" (OperatingHoursType), so split at spaces items 0, 2 and 4 are the numbers.
        var duration = 0

        val lastPasswordResetTimestamp = this.lastPasswordResetTimestamp.valueAsString!!.split(' ')

        // Example: a last reset of "1 d, 2 h, 30 min" splits into 1, "d,", 2, "h,", 30 and "min",
        // which gives 1 × 1440 + 2 × 60 + 30 = 1590 minutes. Fewer than five parts throws
        // IndexOutOfBoundsException, and a non-number in a counted position throws
        // NumberFormatException.
        duration += lastPasswordResetTimestamp[0].toInt() * 24 * 60

        duration += lastPasswordResetTimestamp[2].toInt() * 60

        duration += lastPasswordResetTimestamp[4].toInt()

        val operatingHours = this.operatingHours.valueAsString!!.split(' ')

        var operatingHoursDuration = operatingHours[0].toInt() * 24 * 60

        operatingHoursDuration += operatingHours[2].toInt() * 60

        operatingHoursDuration += operatingHours[4].toInt()

        // With operating hours of "3 d, 0 h, 0 min" (4320 minutes) and the reset above, duration
        // becomes 4320 − 1590 = 2730 minutes, which is then packed into four bytes and formatted.
        duration = operatingHoursDuration - duration
        passwordResetCounter.add(Pair(this.lastPasswordResetTimestamp.name, OperatingHoursType.toString(ConverterHelper.intToByteArray(duration, 4))))

        return passwordResetCounter
    }


    /**
     * Returns the three simulated channel temperatures, then the three simulated relay states. The
     * temperatures use last values and the display unit, go through the same scale, convert,
     * unscale and round steps as getChannelsList, and carry no unit suffix.
     */
    fun getSimulationMode(): List<Pair<String, String?>> {
        val list = ArrayList<Pair<String, String?>>()

        // Each last value must parse as a Double. A null throws NullPointerException, and any
        // other text throws NumberFormatException.
        var ch1: Double = simulationMeasurementCh1.lastValueAsString!!.toDouble() * simulationMeasurementCh1.scale
        var ch2: Double = simulationMeasurementCh2.lastValueAsString!!.toDouble() * simulationMeasurementCh2.scale
        var ch3: Double = simulationMeasurementCh3.lastValueAsString!!.toDouble() * simulationMeasurementCh3.scale

        if (displayTemperatureUnit.lastValueAsString!!.equals(fahrenheit, ignoreCase = true)) {
            ch1 = ConverterHelper.convertAbsNToFahrenheit(ch1)
            ch2 = ConverterHelper.convertAbsNToFahrenheit(ch2)
            ch3 = ConverterHelper.convertAbsNToFahrenheit(ch3)
        } else {
            ch1 = ConverterHelper.convertAbsNToCelsius(ch1)
            ch2 = ConverterHelper.convertAbsNToCelsius(ch2)
            ch3 = ConverterHelper.convertAbsNToCelsius(ch3)
        }
        // The scale is divided out again after conversion and before rounding to one decimal.
        list.add(
            Pair(
                simulationMeasurementCh1.name,
                (ConverterHelper.roundToOneDecimal(ch1 / simulationMeasurementCh1.scale)).toString()
            )
        )
        list.add(
            Pair(
                simulationMeasurementCh2.name,
                (ConverterHelper.roundToOneDecimal(ch2 / simulationMeasurementCh2.scale)).toString()
            )
        )
        list.add(
            Pair(
                simulationMeasurementCh3.name,
                (ConverterHelper.roundToOneDecimal(ch3 / simulationMeasurementCh3.scale)).toString()
            )
        )

        list.add(Pair(simulationRelay1.name, simulationRelay1.valueAsString))
        list.add(Pair(simulationRelay2.name, simulationRelay2.valueAsString))
        list.add(Pair(simulationRelay3.name, simulationRelay3.valueAsString))

        return list
    }

    /**
     * Two pairs: the factory reset request and its acknowledgement, each with its current value
     * text.
     */
    fun getFactoryReset_2(): List<Pair<String, String?>> {
        val list = ArrayList<Pair<String, String?>>()

        list.add(Pair(factoryReset.name, factoryReset.valueAsString))
        list.add(Pair(ackFactoryReset.name, ackFactoryReset.valueAsString))

        return list
    }

    /**
     * Returns "-" when the last value is missing, when the channel is bimetal or has no sensor, or
     * when the text is not a number. tempUnit decides the conversion, while the suffix added when
     * addUdm is true comes from displayTempUnit.
     */
    private fun getTemperatureString(
        tempUnit: String,
        variable: SMRVariable,
        enumSensor: SensorType,
        addUdm: Boolean
    ): String {
        if (variable.lastValueAsString == null)
            return "-"
        if (enumSensor.sensorType == SensorType.SensorTypeEnum.BimetalSwitch.ordinal ||
            enumSensor.sensorType == SensorType.SensorTypeEnum.none.ordinal
        )
            return "-"

        val value =
            try {
                // This parse also guards the PTC branch below, which returns the original text
                // only when that text is numeric.
                variable.lastValueAsString!!.toDouble()
            } catch (e: NumberFormatException) {
                return "-"
            }
        // PTC sensors report a resistance, shown as is
        if (enumSensor.sensorType == SensorType.SensorTypeEnum.PTC.ordinal) {
            // PTC values keep the variable's own text. When addUdm is true, U+03A9, the Greek
            // capital omega, is appended.
            return if (addUdm)
                variable.lastValueAsString!! + "\u03A9"
            else
                variable.lastValueAsString!!
        }

        var res: String
        if (tempUnit.equals(fahrenheit, ignoreCase = true)) {
            // Applies the same scale, convert and unscale steps as getChannelsList, but rounds
            // through BigDecimal instead of roundToOneDecimal.
            var temperature = value * variable.scale
            temperature = ConverterHelper.convertAbsNToFahrenheit(temperature)
            temperature /= variable.scale
            val bigDecimal = BigDecimal(temperature)
            // BigDecimal(double) keeps the exact binary value, and HALF_EVEN rounds exact ties to
            // the even digit. For example, 21.25 is exact in binary and becomes "21.2", while
            // 21.75 becomes "21.8".
            res = bigDecimal.setScale(1, RoundingMode.HALF_EVEN).toString()
            if (addUdm)
                // The suffix is displayTempUnit, not the tempUnit argument. In getStatistics, both
                // come from the last value of displayTemperatureUnit.
                res += displayTempUnit
        } else {
            var temperature = value * variable.scale
            temperature = ConverterHelper.convertAbsNToCelsius(temperature)
            temperature /= variable.scale
            val bigDecimal = BigDecimal(temperature)
            res = bigDecimal.setScale(1, RoundingMode.HALF_EVEN).toString()
            if (addUdm)
                res += displayTempUnit
        }
        return res
    }

    /**
     * Maps each named setting to its field, and NO_SETTING yields null. Callers in this class
     * unwrap the result with !!, so passing NO_SETTING through them throws NullPointerException.
     */
    fun getProfile(profile: ProfileSettingEnum): SMRProfile? {
        when (profile) {
            ProfileSettingEnum.CURRENT_SETTING -> return actualProfile
            ProfileSettingEnum.USER_SETTING_1 -> return userProfile1
            ProfileSettingEnum.USER_SETTING_2 -> return userProfile2
            ProfileSettingEnum.USER_SETTING_3 -> return userProfile3
            ProfileSettingEnum.USER_SETTING_4 -> return userProfile4
            ProfileSettingEnum.PRE_SETTING_1 -> return factoryProfile1
            ProfileSettingEnum.PRE_SETTING_2 -> return factoryProfile2
            ProfileSettingEnum.PRE_SETTING_3 -> return factoryProfile3
            ProfileSettingEnum.PRE_SETTING_4 -> return factoryProfile4
            ProfileSettingEnum.PRE_SETTING_5 -> return factoryProfile5
            ProfileSettingEnum.PRE_SETTING_6 -> return factoryProfile6
            ProfileSettingEnum.PRE_SETTING_7 -> return factoryProfile7
            ProfileSettingEnum.NO_SETTING -> return null
        }
        return null
    }

    /**
     * Returns one pair per relay: the working principle text from the given profile, and a state
     * text adjusted to that principle.
     */
    fun getRelaysStateList(profile: ProfileSettingEnum): ArrayList<Pair<String, String>> {
        val profileVar = getProfile(profile)
        // profileVar is unwrapped before the empty check below, so NO_SETTING throws even when
        // nothing has been read yet.
        val relayPrincipleWorking = profileVar!!.relayPrincipleWorkings
        val list = ArrayList<Pair<String, String>>()

        // An empty list is returned while channel 1 has no raw value, the same condition
        // getChannelsList uses.
        if (temperatureResistanceChannel1.rawValue == null)
            return list
        var counter = 0
        for (variable in relaysStateList) {
            // relayPrincipleWorking is indexed with counter, and counter is advanced only by the
            // ++counter inside the log message below. That log call therefore also moves the loop
            // to the next entry; without the increment, every relay would read entry 0.
            val workingPrincipleRaw = relayPrincipleWorking[counter].rawValue!![0]
            val workingPrincipleString = WorkingPrincipleType.toString(workingPrincipleRaw.toInt())
            // A missing raw relay state gives null, which matches no branch and is shown as
            // "unknown".
            val relayStateRaw: Int? = variable.rawValue?.get(0)?.toInt()
            var workingPrincipleStateString = ""
            // The shown contact state depends on whether the relay is normally open
            when (relayStateRaw) {
                RelayStateTypeEnum.RelayStateTypeEnum.Off.ordinal -> {
                    workingPrincipleStateString = "off"
                    // Only the text "NO" keeps the state as read; any other working principle text
                    // inverts it, including in the delay cases. For example, raw Off with a
                    // principle other than "NO" is shown as "on", and raw OnDelayRunning becomes
                    // "on (off delay running)".
                    if (workingPrincipleString != "NO")
                        workingPrincipleStateString = "on"
                }
                RelayStateTypeEnum.RelayStateTypeEnum.On.ordinal -> {
                    workingPrincipleStateString = "on"
                    if (workingPrincipleString != "NO")
                        workingPrincipleStateString = "off"
                }
                RelayStateTypeEnum.RelayStateTypeEnum.OnDelayRunning.ordinal -> {
                    workingPrincipleStateString = "off (on delay running)"
                    if (workingPrincipleString != "NO")
                        workingPrincipleStateString = "on (off delay running)"
                }
                RelayStateTypeEnum.RelayStateTypeEnum.OffDelayRunning.ordinal -> {
                    workingPrincipleStateString = "on (off delay running)"
                    if (workingPrincipleString != "NO")
                        workingPrincipleStateString = "off (on delay running)"
                }
                else -> workingPrincipleStateString = "unknown"
            }

            // Logged at error level for every relay on every call.
            LogHelper.logE(
                LOG_TAG,
                "relay " + (++counter) + ", work: " + workingPrincipleString + ", state: " + workingPrincipleStateString
            )

            list.add(Pair(workingPrincipleString, workingPrincipleStateString))
        }
        return list
    }

    /**
     * Returns an empty list unless hasModbus is true. Type 1 items carry a values list built from
     * every ordinal up to the named last enum value. Type 2 items carry a fixed scale of 1 and
     * limits divided by the variable's scale.
     */
    fun getCommunicationVariables(): ArrayList<AccordionItem> {
        val list = ArrayList<AccordionItem>()

        if (hasModbus()) {
            list.add(object : AccordionItem() {
                init {
                    this.title = modbusBaudRate.name!!
                    this.value = modbusBaudRate.lastValueAsString
                    this.type = 1

                    // The range is inclusive, so BaudRate8 itself is listed. Enum values added
                    // after it would be left out of the choice list.
                    for (j in 0..BaudRateType.BaudRateTypeEnum.BaudRate8.ordinal) {
                        this.values.add(BaudRateType.toString(j))
                    }
                }
            })

            list.add(object : AccordionItem() {
                init {
                    this.title = modbusFrame.name!!
                    this.value = modbusFrame.lastValueAsString
                    this.type = 1

                    for (j in 0..FramingType.FramingTypeEnum.eightData_No_oneStop.ordinal) {
                        this.values.add(FramingType.toString(j))
                    }
                }
            })

            list.add(object : AccordionItem() {
                init {
                    this.title = busFaultReaction.name!!
                    this.value = busFaultReaction.lastValueAsString
                    this.type = 1

                    for (j in 0..BusFaultReactionType.BusFaultReactionTypeEnum.OnlyRelay3On.ordinal) {
                        this.values.add(BusFaultReactionType.toString(j))
                    }
                }
            })

            list.add(object : AccordionItem() {
                init {
                    this.title = modbusAddress.name!!
                    this.value = modbusAddress.lastValueAsString
                    this.scale = 1f
                    this.type = 2
                    // minValue and maxValue are the variable's limits divided by its scale, while
                    // value stays the variable's last value text unchanged.
                    this.minValue = (modbusAddress.minValue / modbusAddress.scale)
                    this.maxValue = (modbusAddress.maxValue / modbusAddress.scale)
                }
            })

            list.add(object : AccordionItem() {
                init {
                    this.title = modbusTimeout.name!!
                    this.value = modbusTimeout.lastValueAsString
                    this.scale = 1f
                    this.type = 2
                    this.minValue = (modbusTimeout.minValue / modbusTimeout.scale)
                    this.maxValue = (modbusTimeout.maxValue / modbusTimeout.scale)
                }
            })
        }
        return list
    }


    /**
     * Builds the temperature unit, power-on delay, backlight and three user-defined text items, in
     * that order. Their titles come from the TITLE constants, so getCommonVariableByTitle can find
     * the first three again by title.
     */
    fun getCommonVariables(): ArrayList<AccordionItem> {
        val commonVariables = ArrayList<AccordionItem>()

        //common variables
        commonVariables.add(object : AccordionItem() {
            init {
                title = TITLE_TEMPERATUREUNIT
                // Uses displayTempUnit, which unwraps the last value with !!, so building this
                // list throws if the unit has no last value.
                value = displayTempUnit
                icon = "ic_temperature"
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
                    type = 1
                    (0..BacklightOnTimeType.BacklightOnTimeTypeEnum._AlwaysOn.ordinal).forEach { values.add(BacklightOnTimeType.toString(it)) }
                }
            })
        }

        commonVariables.add(object : AccordionItem() {
            init {
                title = TITLE_USER_DEFINED_TEXT_1
                // Each text item turns its eight-variable list into one value through
                // UserDefinedTextType.toString. Its limit of 8 matches the number of variables in
                // each list.
                value = UserDefinedTextType.toString(userDefinedText1List)
                type = 4
                icon = "ic_smr_change_password_alt"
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

    /**
     * Builds the parameter lock, NFC mode, password protection and password items, in that order.
     * The password item gets a title, type 5 and a limit of 4, but no value.
     */
    fun getSecurityVariables(): ArrayList<AccordionItem> {
        val securityVariables = ArrayList<AccordionItem>()

        //security variables
        if (hasModbus() || hasDisplay())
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
                type = 5
                icon = "ic_smr_change_password"
                limit = 4
            }
        })

        return securityVariables
    }

    //region deviceTypes
    val deviceType: String? get() = code2D.deviceType

    //endregion

    //region productID
    val productID: String? get() = code2D.identificationNumber

    //endregion

    //region passwordValidation
    fun isPasswordProtectionEnabled(): Boolean = if (auth0.valueAsString != null && auth0.valueAsString!!.toFloat() < 226) true else false

    //endregion


    val serialNumber: String? get() = code2D.getFullSerialNumber()

    /**
     * Null only when all three parts are null. Otherwise missing parts become empty text, in the
     * order high, low, release; for example, high "1", low null and release "4" give "1..4".
     */
    val firmwareVersion get() = if (firmwareVersionHigh.valueAsString == null && firmwareVersionLow.valueAsString == null && firmwareVersionRelease.valueAsString == null) null else "${firmwareVersionHigh.valueAsString ?: ""}.${firmwareVersionLow.valueAsString ?: ""}.${firmwareVersionRelease.valueAsString ?: ""}"

    /**
     * Only the temperature unit, power-on delay and backlight titles are recognised. The
     * user-defined text titles and any other text return null.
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
     * Compares code2D.deviceType with the text of two DeviceTypeEnum values. A null or unknown
     * device type gives false, which leaves getCommunicationVariables empty.
     */
    fun hasModbus(): Boolean {
        val deviceType = code2D.deviceType
        return deviceType == DeviceTypeEnum.CM_TCN011S.toString() || deviceType == DeviceTypeEnum.CM_TCN011P.toString()
    }

    /**
     * Checks the same two device types as hasModbus, so the two results always agree.
     */
    fun hasAnalogOutput(): Boolean {
        val deviceType = code2D.deviceType
        return deviceType == DeviceTypeEnum.CM_TCN011S.toString() || deviceType == DeviceTypeEnum.CM_TCN011P.toString()
    }

    /**
     * Builds a new list on every read, in the fixed order shown. Unlike pendingVariables, it
     * includes each variable whether or not it is pending, covering the common registers, all 24
     * text variables, activeProfile, the password and the reserved registers.
     */
    val commonCRCVariables: ArrayList<SMRVariable> get() {
        val variables = ArrayList<SMRVariable>()

        variables.add(parameterLock)
        variables.add(enablePasswordProtection)
        variables.add(reservedCommonBit2)
        variables.add(nfcMode)
        variables.add(displayTemperatureUnit)
        variables.add(reservedCommonBit3)
        variables.add(reservedCommonBit4)
        variables.add(reservedCommonBit5)
        variables.add(modbusFrame)
        variables.add(reservedCommonBit6)
        variables.add(reservedCommonBit7)
        variables.add(reservedCommonBit8)
        variables.add(modbusBaudRate)
        variables.add(busFaultReaction)
        variables.add(displayBacklightOnTime)
        variables.add(reservedCommonBit10)
        variables.add(modbusAddress)
        variables.add(modbusTimeout)
        variables.add(userDefinedText1_0)
        variables.add(userDefinedText1_1)
        variables.add(userDefinedText1_2)
        variables.add(userDefinedText1_3)
        variables.add(userDefinedText1_4)
        variables.add(userDefinedText1_5)
        variables.add(userDefinedText1_6)
        variables.add(userDefinedText1_7)
        variables.add(userDefinedText2_0)
        variables.add(userDefinedText2_1)
        variables.add(userDefinedText2_2)
        variables.add(userDefinedText2_3)
        variables.add(userDefinedText2_4)
        variables.add(userDefinedText2_5)
        variables.add(userDefinedText2_6)
        variables.add(userDefinedText2_7)
        variables.add(userDefinedText3_0)
        variables.add(userDefinedText3_1)
        variables.add(userDefinedText3_2)
        variables.add(userDefinedText3_3)
        variables.add(userDefinedText3_4)
        variables.add(userDefinedText3_5)
        variables.add(userDefinedText3_6)
        variables.add(userDefinedText3_7)

        variables.add(activeProfile)
        variables.add(reservedCommonByte1)
        variables.add(reservedCommonByte2)
        variables.add(reservedCommonByte3)
        variables.add(reservedCommonByte4)
        variables.add(reservedCommonByte5)
        variables.add(powerOnDelay)
        variables.add(reservedCommonWord1)
        variables.add(passwordVariable)
        variables.add(reservedCommonDWord0)
        variables.add(reservedCommonDWord1)
        variables.add(reservedCommonDWord2)
        variables.add(reservedCommonDWord3)

        return variables
    }

    /**
     * Only the actual profile and the four user profiles have CRC lists. Every factory setting and
     * NO_SETTING gets a new empty list rather than null.
     */
    fun getProfileCRCVariables(profile: ProfileSettingEnum): ArrayList<SMRVariable> {
        return when(profile) {
            ProfileSettingEnum.CURRENT_SETTING-> {
                actualProfile.profileCRCVariables
            }

            ProfileSettingEnum.USER_SETTING_1 -> {
                userProfile1.profileCRCVariables
            }

            ProfileSettingEnum.USER_SETTING_2 -> {
                userProfile2.profileCRCVariables
            }

            ProfileSettingEnum.USER_SETTING_3 -> {
                userProfile3.profileCRCVariables
            }

            ProfileSettingEnum.USER_SETTING_4 -> {
                userProfile4.profileCRCVariables
            }

            else -> {
                ArrayList<SMRVariable>()
            }
        }
    }


    // Resets the reserved registers of the device to their default values and applies the same
    // reset to every profile setting, from CURRENT_SETTING through USER_SETTING_4.
    fun setAllDefaultValueToReservedRegisters() {
        // Each reserved register gets zero bytes matching its width: one byte for the bit and byte
        // registers, two for the word, and four for each double word.
        reservedCommonBit2.setNewValue(byteArrayOf(0x00))
        reservedCommonBit3.setNewValue(byteArrayOf(0x00))
        reservedCommonBit4.setNewValue(byteArrayOf(0x00))
        reservedCommonBit5.setNewValue(byteArrayOf(0x00))
        reservedCommonBit6.setNewValue(byteArrayOf(0x00))
        reservedCommonBit7.setNewValue(byteArrayOf(0x00))
        reservedCommonBit8.setNewValue(byteArrayOf(0x00))
        reservedCommonBit10.setNewValue(byteArrayOf(0x00))
        reservedCommonByte1.setNewValue(byteArrayOf(0x00))
        reservedCommonByte2.setNewValue(byteArrayOf(0x00))
        reservedCommonByte3.setNewValue(byteArrayOf(0x00))
        reservedCommonByte4.setNewValue(byteArrayOf(0x00))
        reservedCommonByte5.setNewValue(byteArrayOf(0x00))
        reservedCommonWord1.setNewValue(byteArrayOf(0x00, 0x00))
        reservedCommonDWord0.setNewValue(byteArrayOf(0x00, 0x00, 0x00, 0x00))
        reservedCommonDWord1.setNewValue(byteArrayOf(0x00, 0x00, 0x00, 0x00))
        reservedCommonDWord2.setNewValue(byteArrayOf(0x00, 0x00, 0x00, 0x00))
        reservedCommonDWord3.setNewValue(byteArrayOf(0x00, 0x00, 0x00, 0x00))

        for (index in ProfileSettingEnum.CURRENT_SETTING.ordinal..ProfileSettingEnum.USER_SETTING_4.ordinal) {
            val device = this.getProfile(ProfileSettingEnum.getEnumProfileSetting(index))!!
            device.setAllDefaultValueToReservedRegisters()
        }
    }
}
