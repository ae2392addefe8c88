/*
 * Models one variable stored in a tag's memory: where it sits (page, byte within the page, bit),
 * its scale and allowed range, its type code, a value read from the tag and a pending value that
 * is waiting to be written. Reading runs through setSMRVariableValue, which cuts the variable's
 * bytes out of a memory dump and hands them to setValue. setValue extracts the bit field, clamps
 * it with getConstraintValue, formats it by type code and rebuilds the 4-byte page image and mask.
 * setNewValue stores a pending value the same way, and that value is then either committed with
 * steadyPendingVariable or dropped with discardPendingValue. The legacy region at the end reads
 * and writes rawValue directly as a big-endian byte image.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.AnaOutConfigType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.BacklightOnTimeType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.BaudRateType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.BitType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.BusFaultReactionType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.DWordType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.EventHistoryType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.FramingType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.OperatingHoursType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.ParamsChangedType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.RelayResetFunctionType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.RelaySignalMappingType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.RelayStateTypeEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SMRModeType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SensorStatusType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SensorType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SignalType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.TempUnitType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.VariableType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.WordType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.WorkingPrincipleType

import java.util.Locale

import kotlin.UninitializedPropertyAccessException

class SMRVariable {

    companion object {
        private val LOG_TAG = SMRVariable::class.java.canonicalName
    }

    /**
     * Certain names change behaviour: "Pack" and "Password" get raw formatting, and "Pack" and any
     * name containing "reserve" in any case are still kept pending when set back to the value that
     * was read.
     */
    lateinit var name: String
    /**
     * Used only by equals and the clone; setSMRVariableValue locates bytes without it.
     */
    private var sectorAddress: Int = 0
    /**
     * Index of a 4-byte page, so the variable's first byte in a memory dump is at pageAddressDec *
     * 4 + byteAddressDec.
     */
    var pageAddressDec: Int = 0
    /**
     * Byte inside the page; the page loops in setMaskAndValueAsPage only match it for 0..3, and
     * word types also use the following byte.
     */
    var byteAddressDec: Int = 0
    /**
     * Shift of a sub-byte field inside its byte; 4-bit fields only get a mask when it is 0 or 4.
     */
    var bitAddress: Int = 0
    /**
     * Used to format words and to encode clamped limits as scale * limit, so scale 10 with
     * maxValue 50 writes 500.
     */
    var scale: Float = 0F
    /**
     * A negative minValue makes the variable signed (see isSigned), so the range also chooses the
     * number format.
     */
    var minValue: Float = 0F
    var maxValue: Float = 0F
    /**
     * setNewValue refuses to stage a value unless this is set.
     */
    var isReadWrite: Boolean = false
    /**
     * Its varType code selects the branch in every when of this class.
     */
    lateinit var variableType: VariableType
    /**
     * Both lengths come from variableType.getLength() and stay 0 when it returns null; byteLength
     * sizes the slice read from the dump and the legacy data image.
     */
    var bitLength: Int = 0
    var byteLength: Int = 0

    /**
     * Committed value: already extracted from its bit field and clamped, so a 4-bit field holds a
     * value from 0 to 15 in byte 0.
     */
    var rawValue: ByteArray? = null
    var valueAsString: String? = null
    /**
     * Filled only for type 7, which formats to a list instead of a single string.
     */
    var allValuesAsString: ArrayList<String>? = null
    /**
     * The pending counterparts of the three fields above; they are non-null only while a value is
     * staged.
     */
    var newRawValue: ByteArray? = null
    var newValueAsString: String? = null
    var newAllValuesAsString: ArrayList<String>? = null
    /**
     * One entry per byte of the 4-byte page: valueAsPage holds this variable's bits in place, and
     * mask marks which bits of each byte belong to it.
     */
    var valueAsPage: ByteArray = ByteArray(4)
    var mask: ByteArray = ByteArray(4)

    /**
     * True while a staged value exists; setValue drops the staged value first whenever this is
     * set.
     */
    var isPending: Boolean = false


    /**
     * Leaves name and variableType uninitialized, so reading either before assignment throws
     * UninitializedPropertyAccessException, which setValue catches.
     */
    constructor()

    /**
     * Scale and limits arrive as whole numbers and are stored as Float, so limits beyond 2^24 in
     * magnitude may not be represented exactly.
     */
    constructor(name: String, sectorAddress: Int, pageAddressDec: Int, byteAddressDec: Int, bitAddress: Int, scale: Int,
                minValue: Long, maxValue: Long, isReadWrite: Boolean, variableType: VariableType) : this() {
        this.name = name
        this.sectorAddress = sectorAddress
        this.pageAddressDec = pageAddressDec
        this.byteAddressDec = byteAddressDec
        this.bitAddress = bitAddress
        this.scale = scale.toFloat()
        this.minValue = minValue.toFloat()
        this.maxValue = maxValue.toFloat()
        this.isReadWrite = isReadWrite
        this.variableType = variableType

        // getLength gives a (bits, bytes) pair, or null, in which case both lengths stay 0.
        val typeLength = variableType.getLength()

        if(typeLength != null) {
            this.bitLength = typeLength.first
            this.byteLength = typeLength.second
        }
    }

    /**
     * Equality is identity of the location: name, addresses and type. Values, scale, range and
     * access mode are ignored, so a clone equals its source whatever values it holds.
     */
    override fun equals(other: Any?): Boolean {
        other as SMRVariable

        if (this.name != other.name)
            return false
        if (this.sectorAddress != other.sectorAddress)
            return false
        if (this.pageAddressDec != other.pageAddressDec)
            return false
        if (this.byteAddressDec != other.byteAddressDec)
            return false
        if (this.bitAddress != other.bitAddress)
            return false
        if (this.variableType != other.variableType)
            return false

        return true
    }


    /**
     * Copies descriptors and values; byte arrays and lists are copied into new ones so the clone
     * can change them without touching the source. valueAsPage and mask are not copied, so the
     * clone starts with zeroed page arrays.
     */
    fun cloneNFCVariable() : SMRVariable {
        val returnObj = SMRVariable()
        returnObj.name = this.name
        returnObj.sectorAddress = this.sectorAddress
        returnObj.pageAddressDec = this.pageAddressDec
        returnObj.byteAddressDec = this.byteAddressDec
        returnObj.bitAddress = this.bitAddress
        returnObj.scale = this.scale
        returnObj.minValue = this.minValue
        returnObj.maxValue = this.maxValue
        returnObj.isReadWrite = this.isReadWrite
        // Only varType is carried into the new VariableType.
        returnObj.variableType = VariableType(this.variableType.varType)
        returnObj.bitLength = this.bitLength
        returnObj.byteLength = this.byteLength

        rawValue?.let {
            returnObj.rawValue = ByteArray(it.size)
            System.arraycopy(it, 0, returnObj.rawValue, 0, it.size)
        }
        returnObj.valueAsString = this.valueAsString

        allValuesAsString?.let {
            returnObj.allValuesAsString = ArrayList()
            returnObj.allValuesAsString?.addAll(it)
        }

        newRawValue?.let {
            returnObj.newRawValue = ByteArray(it.size)
            System.arraycopy(it, 0, returnObj.newRawValue, 0, it.size)
        }
        returnObj.newValueAsString = this.newValueAsString

        newAllValuesAsString?.let {
            returnObj.newAllValuesAsString = ArrayList()
            returnObj.newAllValuesAsString?.addAll(it)
        }


        // The clone is marked pending even when the source had nothing staged.
        returnObj.isPending = true

        return returnObj
    }


    /**
     * Goes through a clone so no array is shared with the other variable. The committed value is
     * re-applied with isReadFromTag false, so its byte 0 is taken as the already-extracted field
     * and re-clamped against this variable's range. The staged value then goes through
     * setNewValue, which needs isReadWrite and can drop it when it matches.
     */
    fun copySMRVariableValues(variableToBeCopied: SMRVariable) {
        val auxVariable = variableToBeCopied.cloneNFCVariable()

        auxVariable.rawValue?.let {
            this.setValue(it, false)
        }
        auxVariable.newRawValue?.let {
            this.setNewValue(it)
        }

        // Set even when setNewValue returned false or the source had no staged value.
        this.isPending = true
    }


    /**
     * Fresh zero arrays replace the page image and mask rather than clearing the old ones, so
     * anyone holding the old arrays keeps their contents.
     */
    fun resetVariable() {
        rawValue = null
        valueAsString = null
        allValuesAsString = null
        newRawValue = null
        newValueAsString = null
        newAllValuesAsString = null
        valueAsPage = ByteArray(4)
        mask = ByteArray(4)
        isPending = false
    }


    /**
     * The committed value and the page image stay as they were.
     */
    fun discardPendingValue() {
        newValueAsString = null
        newRawValue = null
        newAllValuesAsString = null
        isPending = false
    }


    /**
     * The staged value wins when present, so callers see what will be written next.
     */
    val lastValue : ByteArray? get() = newRawValue ?: rawValue


    val lastValueAsString : String? get() = newValueAsString ?: valueAsString


    /**
     * Each part is moved on its own, so a null staged part leaves the committed one in place; type
     * 7 only stages the list, so valueAsString survives. The page image is not rebuilt, because
     * setNewValue already built it from the staged value.
     */
    fun steadyPendingVariable() {
        newValueAsString?.let {
            valueAsString = it
            newValueAsString = null
        }
        newRawValue?.let {
            rawValue = it
            newRawValue = null
        }
        newAllValuesAsString?.let {
            allValuesAsString = it
            newAllValuesAsString = null
        }

        isPending = false
    }


    /**
     * Returns true only when a value was clamped, formatted and marked pending. newValue must not
     * be null.
     */
    fun setNewValue(newValue: ByteArray?): Boolean {
        if(!isReadWrite) {
            LogHelper.logE(LOG_TAG, "ERROR: variable: $name IS ONLY READ")
            return false
        }

        // Clamping happens before any comparison, so an out-of-range input that clamps to the
        // current value counts as unchanged.
        newRawValue = getConstraintValue(newValue!!)

        newRawValue?.let {
            // With nothing read yet, the staged value also becomes the committed value.
            if(rawValue == null) {
                setValue(it, false)
                // setValue drops any staged value when isPending is set, which would clear
                // newRawValue, so it is restored here.
                newRawValue = it
            }
            else if(it.contentEquals(rawValue as ByteArray) && !name.lowercase(Locale.ROOT).contains("reserve")) {
                LogHelper.logE(LOG_TAG, "Variable: $name not changed")
                // All packs should be written, even if they're the same. Any other variable set
                // back to the value read has nothing pending, and an earlier pending value is
                // dropped.
                if(name != "Pack") {
                    discardPendingValue()
                    return false
                }
            }

            // The page image is built from the clamped staged value. With isReadFromTag false its
            // byte 0 is the field, and it is shifted back into place.
            setMaskAndValueAsPage(newRawValue as ByteArray)

            try {
                when(variableType.varType) {
                    1 -> newValueAsString = SignalType.getSignalThresholdDefinition(ConverterHelper.bytesToInt(newValue)).first + " - " + SignalType.getSignalThresholdDefinition(ConverterHelper.bytesToInt(newValue)).second
                    12 -> newValueAsString = ProfileSettingEnum.getEnumProfileSettingName(ConverterHelper.bytesToInt(newRawValue as ByteArray))
                    // Only the low byte is shown, so 0x1FF formats as "255".
                    14, 23 -> newValueAsString = (ConverterHelper.bytesToInt(newRawValue as ByteArray).and(0xFF)).toString()
                    2 -> newValueAsString = SensorType.toString(ConverterHelper.bytesToInt(newRawValue as ByteArray))
                    10 -> newValueAsString = AnaOutConfigType.toString(ConverterHelper.bytesToInt(newRawValue as ByteArray))
                    16 -> newValueAsString = BusFaultReactionType.toString(ConverterHelper.bytesToInt(newRawValue as ByteArray))
                    17 -> newValueAsString = BaudRateType.toString(ConverterHelper.bytesToInt(newRawValue as ByteArray))
                    20 -> newValueAsString = ConverterHelper.bytesToString(newRawValue as ByteArray)
                    22 -> newValueAsString = BacklightOnTimeType.toString(ConverterHelper.bytesToInt(newRawValue as ByteArray))
                    3 -> {
                        newValueAsString = when {
                            // A "Pack" is shown as raw converted bytes instead of a scaled number.
                            name == "Pack" -> ConverterHelper.convertToString(newRawValue as ByteArray)
                            isSigned() -> WordType.toString(newRawValue as ByteArray, scale, true)
                            else -> WordType.toUnsignedString(newRawValue as ByteArray, scale, true)
                        }
                    }
                    4 -> {
                        newValueAsString = when (name) {
                            "Password" -> ConverterHelper.convertToString(newRawValue as ByteArray)
                            else -> {
                                if (isSigned())
                                    DWordType.toString(newRawValue as ByteArray)
                                else
                                    DWordType.toUnsignedString(newRawValue as ByteArray)
                            }
                        }
                    }
                    // Type 7 fills only the list; newValueAsString keeps its previous content.
                    7 -> newAllValuesAsString = RelaySignalMappingType.toStringAllSignal(newRawValue as ByteArray)
                    5 -> newValueAsString = TempUnitType.toString(ConverterHelper.bytesToInt(newRawValue as ByteArray))
                    9 -> newValueAsString = ParamsChangedType.toString(ConverterHelper.bytesToInt(newRawValue as ByteArray))
                    11 -> newValueAsString = WorkingPrincipleType.toString(ConverterHelper.bytesToInt(newRawValue as ByteArray))
                    18 -> newValueAsString = BitType.toString(ConverterHelper.bytesToInt(newRawValue as ByteArray))
                    21 -> newValueAsString = SMRModeType.toString(ConverterHelper.bytesToInt(newRawValue as ByteArray))
                    25 -> newValueAsString = RelayResetFunctionType.toString(ConverterHelper.bytesToInt(newRawValue as ByteArray))
                    // These types are only formatted in setValue. Here they return false without
                    // setting isPending.
                    6, 8, 13, 24 -> {
                        LogHelper.logE(LOG_TAG, "Unexpected value for only read variable: $variableType")
                        return false
                    }
                    15 -> newValueAsString = FramingType.toString(ConverterHelper.bytesToInt(newRawValue as ByteArray))
                    19 -> newValueAsString = ConverterHelper.bytesToString(newRawValue as ByteArray)

                    else -> {
                        LogHelper.logE(LOG_TAG, "Unexpected value: $variableType")
                        return false
                    }
                }
            }
            catch (e: NumberFormatException) {
                LogHelper.logE(LOG_TAG, "Error: $e")
                return false
            }

            isPending = true
            return true
        }

        return false
    }


    private fun setMaskAndValueAsPage(value: ByteArray): Boolean {
        try {

            when (variableType.varType) {
                // Whole-byte types own one byte of the page: byteAddressDec 2 gives mask 00 00 FF
                // 00, with value[0] in slot 2.
                1, 8, 12, 14, 23 -> {
                    for (i in 0..3) {
                        if (i == byteAddressDec) {
                            mask[i] = 0xFF.toByte()
                            valueAsPage[i] = value[0]
                        } else {
                            mask[i] = 0.toByte()
                            valueAsPage[i] = 0.toByte()
                        }
                    }
                }
                // 4-bit types: bitAddress 4 and value 0x5 give mask 0xF0 and page byte (0x5 shl 4)
                // and 0xF0 = 0x50.
                2, 10, 16, 17, 20, 22 -> {
                    for (i in 0..3) {
                        if (i == byteAddressDec) {
                            if (bitAddress == 0) {
                                mask[i] = 0xF.toByte()
                            } else if (bitAddress == 4) {
                                mask[i] = 0xF0.toByte()
                            }

                            valueAsPage[i] = (value[0].toInt().shl(bitAddress)).and(mask[i].toInt()).toByte()
                        } else {
                            mask[i] = 0.toByte()
                            valueAsPage[i] = 0.toByte()
                        }
                    }
                }
                // The value is zero-padded or cut to byteLength, and its first two bytes fill
                // slots byteAddressDec and byteAddressDec + 1 in that order. byteLength must be at
                // least 2.
                3 -> {
                    val valueWord = ByteArray(byteLength)
                    for (i in 0 until valueWord.size) {
                        if (i < value.size)
                            valueWord[i] = value[i]
                        else
                            valueWord[i] = 0.toByte()
                    }

                    for (i in 0..3) {
                        if (i == byteAddressDec) {
                            mask[i] = 0xFF.toByte()
                            valueAsPage[i] = valueWord[0]
                        } else if (i == byteAddressDec + 1) {
                            mask[i] = 0xFF.toByte()
                            valueAsPage[i] = valueWord[1]
                        } else {
                            mask[i] = 0.toByte()
                            valueAsPage[i] = 0.toByte()
                        }
                    }
                }
                // Double-word types fill the whole page; byteAddressDec is not used, the mask is
                // all FF, and byteLength must be at least 4.
                4, 7, 13 -> {
                    var pos = 0
                    val valueDword = ByteArray(byteLength)
                    for (i in 0 until valueDword.size) {
                        if (i < value.size)
                            valueDword[i] = value[i]
                        else
                            valueDword[i] = 0.toByte()
                    }

                    for (i in 0..3) {
                        mask[i] = 0xFF.toByte()
                        valueAsPage[i] = valueDword[pos]
                        pos++
                    }
                }
                // Single-bit types: bitAddress 3 and value 1 give mask 0x08 and page byte 0x08,
                // while value 0 gives page byte 0.
                5, 9, 11, 18, 21, 25 -> {
                    for (i in 0..3) {
                        if (i == byteAddressDec) {
                            mask[i] = 1.shl(bitAddress).toByte()
                            valueAsPage[i] = (value[0].toInt().shl(bitAddress)).and(mask[i].toInt()).toByte()
                        } else {
                            mask[i] = 0.toByte()
                            valueAsPage[i] = 0.toByte()
                        }
                    }
                }
                // 2-bit types: bitAddress 6 and value 2 give mask 0xC0 and page byte (2 shl 6) and
                // 0xC0 = 0x80.
                6, 15, 19, 24 -> {
                    for (i in 0..3) {
                        if (i == byteAddressDec) {
                            mask[i] = 3.shl(bitAddress).toByte()
                            valueAsPage[i] = (value[0].toInt().shl(bitAddress)).and(mask[i].toInt()).toByte()
                        } else {
                            mask[i] = 0.toByte()
                            valueAsPage[i] = 0.toByte()
                        }
                    }
                }
                else -> {
                    LogHelper.logE(LOG_TAG, "Unexpected value: $variableType")
                    return false
                }
            }

            return true
        }
        catch (e: NumberFormatException){
            LogHelper.logE(LOG_TAG, "Error: $e")
            return false
        }
    }


    /**
     * The argument is a whole memory dump, not a single page. pageAddressDec 5, byteAddressDec 2
     * and byteLength 2 read indexes 22 and 23. A null dump throws unless byteLength is 0.
     */
    fun setSMRVariableValue(nfcMemoryRead: ByteArray?) {
        val value = ByteArray(byteLength)

        for(i in 0 until byteLength) {
            value[i] = nfcMemoryRead!![(pageAddressDec * 4) + byteAddressDec + i]
        }
        // isReadFromTag is true, so setValue still has to cut the field out of the tag byte.
        setValue(value, true)
    }


    /**
     * A pending value is dropped first. With isReadFromTag set, value[0] is the whole tag byte and
     * the field is extracted by shifting right by bitAddress. Without it, value[0] is already the
     * field. An empty value (the factory profiles' byteArrayOf()) stands for zero in every byte.
     */
    fun setValue(value: ByteArray, isReadFromTag: Boolean) {
        // A byteLength of 0 still yields one zero byte. The recursive call gets a non-empty array,
        // so it recurses only once.
        if (value.isEmpty()) return setValue(ByteArray(maxOf(byteLength, 1)), isReadFromTag)
        if (isPending)
            discardPendingValue()

        try {
            when(variableType.varType) {
                // Whole-byte types keep the clamped bytes, but most of their text comes from the
                // low byte only.
                1, 8, 12, 14, 23 -> {
                    rawValue = getConstraintValue(value)

                    when (variableType.varType) {
                        // The first half of the text uses the low byte of the value and the second
                        // half uses the full integer.
                        1 -> valueAsString = SignalType.getSignalThresholdDefinition(ConverterHelper.bytesToInt(rawValue!!).and(0xFF)).first + " - " + SignalType.getSignalThresholdDefinition(ConverterHelper.bytesToInt(rawValue!!)).second
                        8 -> valueAsString = EventHistoryType.toString(ConverterHelper.bytesToInt(rawValue!!).and(0xFF))
                        12 -> valueAsString = ProfileSettingEnum.getEnumProfileSettingName(ConverterHelper.bytesToInt(rawValue!!).and(0xFF))
                        14, 23 -> valueAsString = (ConverterHelper.bytesToInt(rawValue!!).and(0xFF)).toString()
                    }
                }
                2, 10, 16, 17, 20, 22 -> {
                    // With b = 0xA5 the field is 0xA at bitAddress 4 and 0x5 at bitAddress 0. The
                    // mask after the shift also removes the sign extension of negative bytes.
                    val b = value[0]
                    // Values read from the tag hold a 4-bit field at bitAddress
                    rawValue = getConstraintValue(if (isReadFromTag) byteArrayOf((b.toInt() shr bitAddress and 0xF).toByte()) else byteArrayOf(b))

                    when (variableType.varType) {
                        2 -> valueAsString = SensorType.toString(ConverterHelper.bytesToInt(rawValue!!))
                        10 -> valueAsString = AnaOutConfigType.toString(ConverterHelper.bytesToInt(rawValue!!))
                        20 -> valueAsString = ConverterHelper.bytesToInt(rawValue!!).toString()
                        22 -> valueAsString = BacklightOnTimeType.toString(ConverterHelper.bytesToInt(rawValue!!))
                        16 -> valueAsString = BusFaultReactionType.toString(ConverterHelper.bytesToInt(rawValue!!))
                        17 -> valueAsString = BaudRateType.toString(ConverterHelper.bytesToInt(rawValue!!))
                    }
                }
                // Words are formatted with the scale, signed or unsigned as decided by minValue.
                3 -> {
                    rawValue = getConstraintValue(value)
                    valueAsString = if (isSigned())
                        WordType.toString(rawValue as ByteArray, scale, true)
                    else
                        WordType.toUnsignedString(rawValue as ByteArray, scale, true)
                }
                4, 7, 13 -> {
                    rawValue = getConstraintValue(value)

                    when (variableType.varType) {
                        4 -> valueAsString = DWordType.toString(rawValue as ByteArray)
                        // Type 7 fills only allValuesAsString.
                        7 -> allValuesAsString = RelaySignalMappingType.toStringAllSignal(rawValue!!)
                        13 -> valueAsString = OperatingHoursType.toString(rawValue!!)
                    }
                }
                5, 9, 11, 18, 21, 25 -> {
                    // b = 0x08 with bitAddress 3 gives 1; any other bit set in the byte is
                    // ignored.
                    val b = value[0]
                    // Values read from the tag hold a single bit at bitAddress
                    rawValue = getConstraintValue(if (isReadFromTag) byteArrayOf((b.toInt() shr bitAddress and 1).toByte()) else byteArrayOf(b))

                    when (variableType.varType) {
                        5 -> valueAsString = TempUnitType.toString(ConverterHelper.bytesToInt(rawValue!!))
                        9 -> valueAsString = ParamsChangedType.toString(ConverterHelper.bytesToInt(rawValue!!))
                        11 -> valueAsString = WorkingPrincipleType.toString(ConverterHelper.bytesToInt(rawValue!!))
                        18 -> valueAsString = BitType.toString(ConverterHelper.bytesToInt(rawValue!!))
                        21 -> valueAsString = SMRModeType.toString(ConverterHelper.bytesToInt(rawValue!!))
                        25 -> valueAsString = RelayResetFunctionType.toString(ConverterHelper.bytesToInt(rawValue!!))
                    }
                }
                6, 15, 19, 24 -> {
                    // b = 0xC0 with bitAddress 6 gives 3.
                    val b = value[0]
                    // Values read from the tag hold a 2-bit field at bitAddress
                    rawValue = getConstraintValue(if (isReadFromTag) byteArrayOf((b.toInt() shr bitAddress and 3).toByte()) else byteArrayOf(b))

                    when (variableType.varType) {
                        6 -> valueAsString = RelayStateTypeEnum.toString(ConverterHelper.bytesToInt(rawValue!!))
                        15 -> valueAsString = FramingType.toString(ConverterHelper.bytesToInt(rawValue!!))
                        19 -> valueAsString = ConverterHelper.bytesToInt(rawValue!!).toString()
                        24 -> valueAsString = SensorStatusType.toString(ConverterHelper.bytesToInt(rawValue!!))
                    }
                }

                else -> {
                    LogHelper.logE("", "Unexpected value: " + variableType)
                    return
                }
            }
        }
        catch (e: NumberFormatException){
            LogHelper.logE("", "Error: $e")
            return
        }
        catch (e: UninitializedPropertyAccessException){
            LogHelper.logE("", "Error: $e")
            return
        }

        // Rebuilt from the clamped, extracted value, so the field is shifted back to bitAddress
        // inside the page image.
        setMaskAndValueAsPage(rawValue!!)
    }


    /**
     * Always formats as an unsigned scaled word whatever the type, and needs rawValue to be set.
     */
    fun setPTCValueAsString() {
        this.valueAsString = WordType.toUnsignedString(this.rawValue!!, this.scale, true)
    }


    /**
     * Signedness comes from the range, not from the type code.
     */
    private fun isSigned(): Boolean {
        return minValue < 0
    }


    /**
     * Clamps against minValue and maxValue for types 14, 3, 4, 7 and 13; any other type is
     * returned unchanged, so out-of-range bit-field codes pass through. A clamped value is
     * replaced by scale * limit encoded in byteLength bytes.
     */
    private fun getConstraintValue(newValue: ByteArray): ByteArray {
        var newValueConstraint = newValue

        when(variableType.varType) {
            14 -> {
                // A value above maxValue is replaced by the encoded scale * maxValue. For example,
                // scale 10 and maxValue 50 store 500.
                val value = ConverterHelper.bytesToFloat(newValue, variableType, scale, true)

                when {
                    value > maxValue -> {
                        val scaledUpperLimit = this.scale * this.maxValue
                        newValueConstraint = if (isSigned())
                            ConverterHelper.intToByteArray(scaledUpperLimit.toInt(), byteLength)!!
                        else
                            ConverterHelper.intToUnsignedByteArray(scaledUpperLimit.toInt(), byteLength)!!
                    }
                    value < minValue -> {
                        val scaledLowerLimit = this.scale * this.minValue
                        newValueConstraint = ConverterHelper.intToByteArray(scaledLowerLimit.toInt(), byteLength)!!
                    }
                }
            }
            4, 7, 13 -> {
                // Passwords are never clamped.
                if (name == "Password")
                    return newValueConstraint

                // The raw integer is compared with the limits without dividing by scale, while the
                // replacement is still written as scale * limit.
                val variableValue = if (isSigned())
                    ConverterHelper.bytesToIntDWord(newValueConstraint).toFloat()
                else
                    ConverterHelper.bytesToUnsignedIntDWord(newValueConstraint).toFloat()

                when {
                    variableValue > maxValue -> {
                        val scaledUpperLimit = this.scale * this.maxValue
                        newValueConstraint = ConverterHelper.intToByteArray(scaledUpperLimit.toInt(), byteLength)!!
                    }
                    variableValue < minValue -> {
                        val scaledLowerLimit = this.scale * this.minValue
                        newValueConstraint = ConverterHelper.intToByteArray(scaledLowerLimit.toInt(), byteLength)!!
                    }
                }

                val compareResult = when {
                    variableValue < minValue -> -1
                    variableValue == minValue -> 0
                    else -> 1
                }
            }
            3 -> {
                // Word values are compared after ConverterHelper applies scale, with signedness
                // chosen by minValue.
                val variableValue = if (isSigned())
                    ConverterHelper.bytesToFloat(newValueConstraint, variableType, scale, false)
                else
                    ConverterHelper.bytesToUnsignedFloat(newValueConstraint, variableType, scale, false)

                when {
                    variableValue > maxValue -> {
                        val scaledUpperLimit = this.scale * this.maxValue
                        newValueConstraint = ConverterHelper.intToByteArray(scaledUpperLimit.toInt(), byteLength)!!
                    }
                    variableValue < minValue -> {
                        val scaledLowerLimit = this.scale * this.minValue
                        newValueConstraint = ConverterHelper.intToByteArray(scaledLowerLimit.toInt(), byteLength)!!
                    }
                }

                val unscaledLowerLimit = this.minValue

                val compareResult = when {
                    variableValue < unscaledLowerLimit -> -1
                    variableValue == unscaledLowerLimit -> 0
                    else -> 1
                }
            }
            else -> {
                val variableValue = ConverterHelper.bytesToInt(newValue).toFloat()

                val compareResult = when {
                    variableValue < minValue -> -1
                    variableValue == minValue -> 0
                    else -> 1
                }
            }
        }

        return newValueConstraint
    }


    //region Legacy data access (SMRDevice password, checksum, counter and firmware setters)
    // The register image is rawValue, byteLength bytes, read big-endian: index 0 is the most
    // significant byte. An unset image starts as all zeros.

    private fun dataImage(): ByteArray = rawValue?.copyOf(byteLength) ?: ByteArray(byteLength)

    /**
     * Shifts the image one byte towards index 0 and puts [value] (low 8 bits) in the last byte,
     * so feeding the bytes from the most significant down rebuilds the number.
     */
    fun setByteValue(value: Int) {
        // Works on a copy of rawValue padded with zeros or cut to byteLength. None of these legacy
        // setters touch the strings, the page image or isPending.
        val data = dataImage()
        // With byteLength 0 there is nothing to shift, and rawValue is left as it was.
        if (data.isEmpty()) return
        // An image [1, 2, 3, 4] becomes [2, 3, 4, 5] after setByteValue(5).
        System.arraycopy(data, 1, data, 0, data.size - 1)
        data[data.size - 1] = value.toByte()
        rawValue = data
    }

    /**
     * Mirror of [setByteValue]: shifts the image one byte towards the end and puts [value] in
     * byte 0.
     */
    fun setByteValueFlip(value: Int) {
        val data = dataImage()
        if (data.isEmpty()) return
        // An image [1, 2, 3, 4] becomes [5, 1, 2, 3] after setByteValueFlip(5).
        System.arraycopy(data, 0, data, 1, data.size - 1)
        data[0] = value.toByte()
        rawValue = data
    }

    /**
     * Writes each set as one 16-bit big-endian word, in order from byte 0. Sets past the end of
     * the image are dropped.
     */
    fun setDataIntValue(vararg sets: Int) {
        val data = dataImage()
        for ((i, set) in sets.withIndex()) {
            val pos = i * 2
            // setDataIntValue(0x1234) writes 0x12 and then 0x34; bits above 16 are lost.
            if (pos < data.size) data[pos] = (set shr 8).toByte()
            if (pos + 1 < data.size) data[pos + 1] = set.toByte()
        }
        rawValue = data
    }

    /**
     * The whole image as an unsigned big-endian number.
     */
    fun getDataIntValue(): Long {
        var value = 0L
        // [0x01, 0x02] gives 258. With more than 8 bytes, the highest bytes are shifted out of the
        // Long.
        dataImage().forEach { value = (value shl 8) or (it.toLong() and 0xFF) }
        return value
    }

    /**
     * The 16-bit word at word index [wordOffset] (see VariablesConsts); 0 past the end.
     */
    fun getDataIntValue(wordOffset: Int): Long {
        val data = dataImage()
        val pos = wordOffset * 2
        // For [0x12, 0x34, 0x56], word offset 1 gives high 0x56 and a missing low byte read as 0,
        // so 0x5600. A negative offset gives 0.
        val high = if (pos in data.indices) data[pos].toLong() and 0xFF else 0L
        val low = if (pos + 1 in data.indices) data[pos + 1].toLong() and 0xFF else 0L
        return (high shl 8) or low
    }

    /**
     * The whole image read the other way round (byte 0 least significant).
     */
    fun getDataIntValueFlip(): Int {
        var value = 0
        // [0x01, 0x02] gives 0x0201 = 513. Only the last four bytes shifted in survive in the Int.
        dataImage().reversed().forEach { value = (value shl 8) or (it.toInt() and 0xFF) }
        return value
    }

    /**
     * The image bytes as unsigned values, least significant first (the order
     * HelperMethods.UIntArrayToLong reads).
     */
    fun getDataArray(): IntArray = dataImage().reversedArray().map { it.toInt() and 0xFF }.toIntArray()

    //endregion

}
