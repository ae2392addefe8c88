package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.helpers.SMRHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.TempUnitType

/**
 * One device's profiles and register variables. The init block reads several lateinit variables,
 * and reading one that is still unassigned throws UninitializedPropertyAccessException, so
 * construction depends on those being assigned first.
 */
class SMRDevice {

    private val LOG_TAG = SMRDevice::class.java.canonicalName

    // profile variables
    val userProfile1 = SMRProfile()
    val userProfile2 = SMRProfile()
    val userProfile3 = SMRProfile()
    val userProfile4 = SMRProfile()
    val factoryProfile1 = SMRProfile()
    val factoryProfile2 = SMRProfile()
    val factoryProfile3 = SMRProfile()
    val factoryProfile4 = SMRProfile()
    val factoryProfile5 = SMRProfile()
    val factoryProfile6 = SMRProfile()
    val factoryProfile7 = SMRProfile()

    private val BIMETAL_THRESHOLD = 100
    /**
     * Kept as var so setSimulatedDevice can replace this value and DEVICE_OFF_EXCHANGE_ENABLED.
     * Nothing in this class restores them, so the change lasts for the life of the instance.
     * DEVICE_ON_EXCHANGE_DISABLED is never changed.
     */
    private var DEVICE_ON_EXCHANGE_ENABLED = 0x3C3C3C3C
    private var DEVICE_ON_EXCHANGE_DISABLED = 0x48484848
    private var DEVICE_OFF_EXCHANGE_ENABLED = 0

    // List with all the profiles
    private var profilesList = ArrayList<SMRProfile>()

    var code2D = Code2D()

    // variables
    lateinit var passwordVariable: SMRVariable
    lateinit var avgValueCh1: SMRVariable
    lateinit var avgValueCh2: SMRVariable
    lateinit var avgValueCh3: SMRVariable
    lateinit var minValueCh1: SMRVariable
    lateinit var minValueCh2: SMRVariable
    lateinit var minValueCh3: SMRVariable
    lateinit var maxValueCh1: SMRVariable
    lateinit var maxValueCh2: SMRVariable
    lateinit var maxValueCh3: SMRVariable
    lateinit var actualTripCounterRelay1: SMRVariable
    lateinit var actualTripCounterRelay2: SMRVariable
    lateinit var actualTripCounterRelay3: SMRVariable
    lateinit var pack: SMRVariable
    lateinit var enablePasswordProtection: SMRVariable
    lateinit var auth0: SMRVariable
    lateinit var identifyDevice: SMRVariable
    lateinit var resetMinMaxAvgValues: SMRVariable
    lateinit var resetActualTripCounters: SMRVariable
    lateinit var displayBacklightOnTime: SMRVariable
    lateinit var displayTemperatureUnit: SMRVariable
    lateinit var modbusTimeout: SMRVariable
    lateinit var modbusAddress: SMRVariable
    lateinit var modbusBaudRate: SMRVariable
    lateinit var modbusFrame: SMRVariable
    lateinit var powerOnDelay: SMRVariable
    lateinit var operatingHours: SMRVariable
    lateinit var relayState1: SMRVariable
    lateinit var relayState2: SMRVariable
    lateinit var relayState3: SMRVariable
    lateinit var operatingHoursRelay1: SMRVariable
    lateinit var operatingHoursRelay2: SMRVariable
    lateinit var operatingHoursRelay3: SMRVariable
    lateinit var sensorStatusCh1: SMRVariable
    lateinit var sensorStatusCh2: SMRVariable
    lateinit var sensorStatusCh3: SMRVariable
    lateinit var reservedCommonByte1: SMRVariable
    lateinit var reservedCommonByte2: SMRVariable
    lateinit var reservedCommonWord1: SMRVariable
    lateinit var reservedCommonByte3: SMRVariable
    lateinit var reservedCommonByte4: SMRVariable
    lateinit var reservedCommonByte5: SMRVariable
    lateinit var parameterLock: SMRVariable
    lateinit var passwordResetCounter: SMRVariable
    lateinit var lastPasswordResetTimestamp: SMRVariable
    lateinit var firmwareVersionHigh: SMRVariable
    lateinit var firmwareVersionLow: SMRVariable
    lateinit var firmwareVersionRelease: SMRVariable
    lateinit var timeSincePowerOn: SMRVariable
    lateinit var parameterChecksumCommon: SMRVariable
    lateinit var parameterChecksumCalibration: SMRVariable
    lateinit var ackFactoryReset: SMRVariable
    lateinit var paramsChanged: SMRVariable
    lateinit var factoryReset: SMRVariable
    lateinit var activeProfile: SMRVariable

    lateinit var temperatureResistanceChannel1: SMRVariable
    lateinit var temperatureResistanceChannel2: SMRVariable
    lateinit var temperatureResistanceChannel3: SMRVariable

    // event history
    lateinit var eventHistory: EventHistory

    // reserved common variables
    lateinit var reservedCommonBit2: SMRVariable
    lateinit var reservedCommonBit3: SMRVariable
    lateinit var reservedCommonBit4: SMRVariable
    lateinit var reservedCommonBit5: SMRVariable
    lateinit var reservedCommonBit6: SMRVariable
    lateinit var reservedCommonBit7: SMRVariable
    lateinit var reservedCommonBit8: SMRVariable
    lateinit var reservedCommonBit10: SMRVariable
    lateinit var reservedCommonDWord0: SMRVariable
    lateinit var reservedCommonDWord1: SMRVariable
    lateinit var reservedCommonDWord2: SMRVariable
    lateinit var reservedCommonDWord3: SMRVariable

    // counter variables
    lateinit var tripCounterRelay1: SMRVariable
    lateinit var tripCounterRelay2: SMRVariable
    lateinit var tripCounterRelay3: SMRVariable

    // simulation of writings on register
    var isSimulatedDevice = false

    // simulation variables
    lateinit var simulationMeasurementCh1: SMRVariable
    lateinit var simulationMeasurementCh2: SMRVariable
    lateinit var simulationMeasurementCh3: SMRVariable
    lateinit var simulationRelay1: SMRVariable
    lateinit var simulationRelay2: SMRVariable
    lateinit var simulationRelay3: SMRVariable

    // others simulation variables
    lateinit var busFaultReaction: SMRVariable
    lateinit var nfcMode: SMRVariable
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

    var actualProfile = SMRProfile()

    // list with all the relay state variables associated to the actual profile (used to facilitate the management of these values)
    private var relaysStateList: ArrayList<SMRVariable>

    // list with all the userDefinedText1 variables (used to facilitate the management of these values)
    private var userDefinedText1List: ArrayList<SMRVariable>

    // list with all the userDefinedText2 variables (used to facilitate the management of these values)
    private var userDefinedText2List: ArrayList<SMRVariable>

    // list with all the userDefinedText3 variables (used to facilitate the management of these values)
    private var userDefinedText3List: ArrayList<SMRVariable>

    // Private helpers
    private val fahrenheit = TempUnitType.toString(TempUnitType.TempUnitTypeEnum.Fahrenheit.ordinal)

    // CAW TITLES (used to distinguish the variables depending on which title they belong to
    private val TITLE_TEMPERATUREUNIT: String = "Display_Temperature_Unit"
    private val TITLE_POWERONDELAY: String = "Power_On_Delay"
    private val TITLE_DISPLAY_BACKLIGHT_ON_TIME: String = "Display_BacklightOn_Time"
    private val TITLE_USER_DEFINED_TEXT_1: String = "User_Defined_Text_1"
    private val TITLE_USER_DEFINED_TEXT_2: String = "User_Defined_Text_2"
    private val TITLE_USER_DEFINED_TEXT_3: String = "User_Defined_Text_3"

    init {
        // This call is the only step before the lists below read relayState1..3 and
        // userDefinedText1_0..3_7. Those are lateinit, so if any of them is still unassigned here
        // the constructor throws; keep this call first.
        SMRHelper.setSMRVariablesRegisters(this)

        // initialize the list of profiles
        profilesList.add(actualProfile)
        // These adds fix the index order: actualProfile at 0, userProfile1..4 at 1..4,
        // factoryProfile1..7 at 5..11. actualProfile already exists here because its initializer
        // is declared above this init block, and Kotlin runs initializers and init blocks in
        // declaration order.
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

        // These lists hold the same variable objects as the fields, in suffix order, so index 0 of
        // userDefinedText1List is userDefinedText1_0.
        relaysStateList = ArrayList<SMRVariable>()
        relaysStateList.add(relayState1)
        relaysStateList.add(relayState2)
        relaysStateList.add(relayState3)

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
        // inArr needs at least 8 elements or this throws ArrayIndexOutOfBoundsException. Elements
        // 0, 1, 2, 3, 6 and 7 are used, each as one byte. A value above 255 carries into the
        // neighbouring byte of its word.
        val leftByte = inArr[2]
        // The odd index becomes the high byte: inArr[1] = 2 and inArr[0] = 5 give 0x0205, which is
        // 517.
        val rightWord = (inArr[1] shl 8).plus(inArr[0])
        val leftWord = (inArr[7] shl 8).plus(inArr[6])

        passwordVariable.setDataIntValue(rightWord, leftWord, leftByte, rightByte)
    }


    /**
     * Marks the device as simulated and replaces the two exchange values above. Calling it again
     * gives the same result as calling it once.
     */
    fun setSimulatedDevice() {
        this.isSimulatedDevice = true

        DEVICE_ON_EXCHANGE_ENABLED = 0x3C3C363A
        DEVICE_OFF_EXCHANGE_ENABLED = DeviceVarConsts.DFLT_DEBUG_DATA_TYPE_VALUE
    }

    //---------------------------PARAMETER CHECKSUM COMMON VARIABLE ----------------------------------------//

    fun setParameterChecksumCommon(paramChecksumCommon: Long) {
        // longToUInt8Array must return at least 4 entries. All four calls feed the same variable
        // in turn, so keep the order from byte 3 down to byte 0.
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
        // Same byte order as setParameterChecksumCommon, from byte 3 down to byte 0.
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
        // leftByte is count shr 8 with no mask, so only counts 0..65535 fit the two bytes. For
        // example, 300 gives leftByte 1 and rightByte 44 (1 * 256 + 44). A negative count gives a
        // negative leftByte, since shr keeps the sign.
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
        // The string needs at least 8 characters or substring throws
        // StringIndexOutOfBoundsException. Characters after the eighth are ignored. The first
        // character is b7, the left-most digit.
        val b6string = lastPasswordResetCode.substring(1, 2)
        val b5string = lastPasswordResetCode.substring(2, 3)
        val b4string = lastPasswordResetCode.substring(3, 4)
        val b3string = lastPasswordResetCode.substring(4, 5)
        val b2string = lastPasswordResetCode.substring(5, 6)
        val b1string = lastPasswordResetCode.substring(6, 7)
        val b0string = lastPasswordResetCode.substring(7, 8)

        // Get the integer value of the string
        val b7 = Integer.parseInt(b7string)
        // Each character must parse as one decimal digit. Otherwise Integer.parseInt throws
        // NumberFormatException before anything is written to the variable.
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
        // Each word packs two digits as separate bytes, not as a decimal number. For "12345678":
        // rightWord = 7 shl 8 + 8 = 0x0708 (1800), leftWord = 0x0506 (1286), leftByte = 4,
        // rightByte = 3, rightWord2 = 0x0102 (258).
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
        // firmwareVer needs at least 12 elements. rWord above has its two bytes swapped, but shl 8
        // is not masked: for firmwareVer[0] = 0x12 and [1] = 0x34, rWord goes from 0x1234 to
        // 0x123412, whose low 16 bits are 0x3412.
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
        // Set 4 uses the same byte swap as set 2.
        val rByte2 = firmwareVer[7]

        // Introduce bytes in the variable
        firmwareVersionRelease.setDataIntValue(0, 0, rWord2, lByte2, rByte2)

        // -------------------------------------------------------

        // SET 5
        val tempRWord = (firmwareVer[8] shl 8).plus(firmwareVer[9])

        // introduce in each byte
        val lByte3 = firmwareVer[10]
        // Unlike sets 2 and 4, the set 5 word is not swapped, so firmwareVer[8] stays in the high
        // byte.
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
        // Each word read below becomes a hex string without padding and is cut at characters 0..4.
        // So each word needs 4 hex digits (0x1000 or more). A smaller value makes substring throw
        // StringIndexOutOfBoundsException, and digits past the fourth are ignored.
        val firmwareVerArray = IntArray(12)

        // High means values of set2 in hexadecimal.
        // LOW -> since set 2 is 16 bits 4 digits, 2 bytes so low Byte is converted to a string
        var temp = firmwareVersionHigh.getDataIntValue(VariablesConsts.OFFSET_HIGH_WORD).toString(16)

        // since it's invested it becomes correct
        var tempFullVal = temp.substring(0, 2)
        var tempLowByte = temp.substring(2, 4)

        // The right-hand hex pair goes first: word 0x1A2B gives [0] = 0x2B and [1] = 0x1A. Every
        // pair in sets 2 and 4 follows this order.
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

        // Set 5 keeps the right-hand-pair-first order of sets 2 and 4, taken here from tempLowByte
        // and tempFullVal.
        firmwareVerArray[8] = Integer.parseInt(tempLowByte, 16)
        firmwareVerArray[9] = Integer.parseInt(tempFullVal, 16)

        // Elements 10 and 11 are always 0; no variable is read for them.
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
        return timeSincePowerOn.getDataIntValue()
    }

    //----------------------------------------------------------------------------------------------------------------------------//
    //------------------------------------------------SOFT_VAR NOT INITIALIZED-----------------------------------------------------------------//
    //----------------------------------------------------------------------------------------------------------------------------//

    // ------------------------------- ACTIVE PROFILE ---------------------------------------- //

    fun getActiveProfile(): Int {
        return activeProfile.getDataIntValueFlip()
    }

    // ----------------------------------------- PARAMETER CHECKSUM COMMON ---------------------------------- //

    fun getParamChecksumCommon(): Long {
        return HelperMethods.UIntArrayToLong(parameterChecksumCommon.getDataArray())
    }

}
