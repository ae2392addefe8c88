/*
 * Turns BLE GATT objects and raw byte arrays into one-line log strings, and decodes the raw
 * register bytes read for a Variable into a display string chosen by its valueType code. Value
 * decoding starts in convertToStringAndTranslate(rawData, variable), which trims the response to
 * the variable's byte length and passes it to rawDataToVariableValueAsString. That method
 * dispatches on valueType and shares bytesToInt, calculateShift, getDate and getTime as decoders.
 * The object holds no mutable state; its only field is a log tag.
 */
package com.zenrevo.ecmobile.ecmobileandroid.helpers

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ble.BLEMessage
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ble.GattAttributes
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Date
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VariableGroup
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Version
import java.nio.ByteBuffer
import java.util.Calendar

object MessageValueHelper {
    /**
     * Tag passed to LogHelper for the response-length error and for exceptions caught while
     * decoding types 11 and 19.
     */
    private val LOG_TAG = MessageValueHelper::class.java.canonicalName

    /**
     * Returns "<null>" for a null characteristic; otherwise builds a summary with the looked-up
     * name (falling back to "<Unknown>"), the value dumped by the ByteArray overload, the
     * descriptor count, the raw permissions and properties ints, and then letter flags.
     */
    fun convertToStringAndTranslate(characteristic: BluetoothGattCharacteristic?): String {
        if (characteristic == null) {
            return "<null>"
        }
        val chProps = characteristic.properties
        val builder = StringBuilder()
        builder.append("Chr{")
        builder.append(GattAttributes.lookupUUID(characteristic.uuid, "<Unknown>"))
        builder.append(", UUID:")
        builder.append(characteristic.uuid)
        builder.append(", val:")
        builder.append(
            convertToStringAndTranslate(characteristic.value)
        )
        builder.append(", #dsc:")
        builder.append(characteristic.descriptors.size)
        builder.append(", perm:")
        builder.append(characteristic.permissions)
        builder.append(", prop:")
        builder.append(chProps)
        builder.append(" [")
        // One letter group per set property bit, in bit order; for example, properties 0x12 (READ
        // | NOTIFY) gives "[RN]" and 0x0A (READ | WRITE) gives "[RWr]".
        if (chProps and BluetoothGattCharacteristic.PROPERTY_BROADCAST != 0) {
            builder.append('B')
        }
        if (chProps and BluetoothGattCharacteristic.PROPERTY_READ != 0) {
            builder.append('R')
        }
        if (chProps and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE != 0) {
            builder.append("Wn")
        }
        if (chProps and BluetoothGattCharacteristic.PROPERTY_WRITE != 0) {
            builder.append("Wr")
        }
        if (chProps and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) {
            builder.append('N')
        }
        if (chProps and BluetoothGattCharacteristic.PROPERTY_INDICATE != 0) {
            builder.append('I')
        }
        if (chProps and BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE != 0) {
            builder.append("Ws")
        }
        if (chProps and BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS != 0) {
            builder.append('E')
        }
        builder.append("], srv UUID:")
        builder.append(characteristic.service.uuid)
        builder.append('}')
        return builder.toString()
    }

    /**
     * Same layout as the characteristic summary, ending with the UUID of the owning
     * characteristic.
     */
    fun convertToStringAndTranslate(descriptor: BluetoothGattDescriptor): String {
        return "Dsc{" + GattAttributes.lookupUUID(descriptor.uuid, "<Unknown>") +
                ", UUID:" + descriptor.uuid.toString() +
                ", val:" + convertToStringAndTranslate(descriptor.value) +
                ", perm:" + descriptor.permissions +
                ", chr UUID:" + descriptor.characteristic.uuid +
                '}'
    }

    /**
     * Only the name, UUID and characteristic count are shown; characteristics are not expanded.
     */
    fun convertToStringAndTranslate(service: BluetoothGattService): String {
        return "Srv{" + GattAttributes.lookupUUID(service.uuid, "<Unknown>") +
                ", UUID:" + service.uuid +
                ", #chr:" + service.characteristics.size +
                '}'
    }

    /**
     * Dumps the bytes twice, as hex and as text. For example, bytes 41 00 give `[41 00 "A.", len =
     * 2]`, and a null array gives "<null>".
     */
    fun convertToStringAndTranslate(input: ByteArray?): String {
        if (input == null) {
            return "<null>"
        }

        val builder = StringBuilder()
        builder.append('[')
        for (b in input) {
            builder.append(ConverterHelper.format("%02X", b))
            builder.append(' ')
        }
        builder.append('"')
        for (b in input) {
            // Byte is signed, so bytes 0x80–0xFF compare as negative and print '.' along with
            // control bytes; only 0x20–0x7E print as characters.
            if (b >= 0x20 && b < 0x7f) {
                builder.append(b.toChar())
            } else {
                builder.append('.')
            }
        }
        builder.append("\", len = ")
        builder.append(input.size)
        builder.append(']')
        return builder.toString()
    }

    /**
     * Returns null when the message has no response; otherwise ModbusHelper reads the version
     * starting at the given register index.
     */
    fun extractVersionFromMessage(
        message: BLEMessage,
        indexOfRegisterInMessage: Int,
    ): Version? {
        return message.response?.let {
            ModbusHelper.extractVersionFromPacket(it, indexOfRegisterInMessage)
        }
    }

    /**
     * Trims a response to the bytes of one variable and decodes them. A null rawData goes straight
     * to the decoder as null, which yields "?".
     */
    fun convertToStringAndTranslate(
        rawData: ByteArray?,
        sVarRequested: Variable,
    ): String {
        if (rawData != null) {
            // keep only the leading bytes that belong to the requested variable
            val lenVar = sVarRequested.registerLength * 2
            var data: ByteArray? = null

            // A response shorter than the variable is logged and decoded as null, so the caller
            // sees "?" rather than a partial value.
            if (rawData.count() < lenVar) {
                LogHelper.logE(
                    LOG_TAG
                ) {
                    ConverterHelper.format(
                        "Unexpected response length %s, expected: %s",
                        rawData.count(),
                        lenVar
                    )
                }
            } else {
                // we have received bytes
                data = ByteArray(lenVar)
                System.arraycopy(rawData, 0, data, 0, lenVar)
            }
            return rawDataToVariableValueAsString(data, sVarRequested)
        } else {
            return rawDataToVariableValueAsString(null, sVarRequested)
        }
    }

    // returns variable value according to data
    fun rawDataToVariableValueAsString(
        data: ByteArray?,
        variable: Variable,
    ): String {
        // valID starts as "xxx". Branches that find nothing leave it unchanged and return it, for
        // example type 11 with an index beyond stringRanges or type 18 with no matching
        // enumerator.
        var valID = "xxx"
        // Fixed markers come before any type handling: null data gives "?", empty data gives
        // "xxx", and a single byte gives "!". Every branch below therefore has at least two bytes.
        if (data == null) {
            return "?"
        } else {
            if (data.isEmpty()) {
                return "xxx"
            }
            if (data.count() == 1) {
                return "!"
            }
            if (variable.byteSequence != "" && data.count() == 4) {
                // byte sequence in IPv4 format
                return "${0xff and data[0].toInt()}" +
                        ".${0xff and data[1].toInt()}" +
                        ".${0xff and data[2].toInt()}" +
                        ".${0xff and data[3].toInt()}"
            }
            // Branches read fixed byte positions. Types 14, 15 and 16 read bytes 0–5, so they need
            // six bytes. Type 21 also reads bytes 0–5 once any byte is non-zero. Type 1 does not
            // mask the high byte, so FF FE gives -2.
            when (variable.valueType) {
                // regular string
                0 -> {
                    valID = ""
                    // Zero bytes are skipped rather than ending the string, so 41 00 42 gives
                    // "AB".
                    for (idx in data.indices) {
                        if (data[idx] != 0.toByte()) {
                            valID += data[idx].toInt().toChar().toString()
                        }
                    }
                }

                // 16 bit number
                1 ->
                    valID = ((data[0].toInt() shl 8) or (data[1].toInt() and 0xFF)).toString()

                // integer, optionally matched against bounds
                5, 6 -> {
                    // Types 5 and 6 first try to match the raw registers against the named bounds,
                    // then fall back to a numeric value.
                    val dataPreProcessed = bytesToInt(data, variable.isLittleEndian)
                    // Each register becomes four uppercase hex digits; for example, 00 01 12 34
                    // gives ["0001", "1234"]. A bound matches only when every register string
                    // equals its valueList entry. For little-endian variables the valueList is
                    // read in reverse register order. The first bound that matches supplies the
                    // returned label.
                    if (variable.bounds.size != 0) {
                        val leng = data.size / 2
                        val sVarItemListD = arrayOfNulls<String>(leng)
                        for (la in 0 until leng) {
                            sVarItemListD[la] =
                                ConverterHelper.format("%02X%02X", data[2 * la], data[2 * la + 1])
                        }
                        var findFlag = false
                        for (he in 0 until variable.bounds.size) {
                            var boundFlag = true
                            // The label is written before the test. When no bound matches, the
                            // numeric result below overwrites it.
                            valID = variable.bounds[he].label
                            for (fa in 0 until leng) {
                                if (variable.isLittleEndian) {
                                    if (sVarItemListD[fa] != variable.bounds[he].valueList[leng - fa - 1]) {
                                        boundFlag = false
                                    }
                                } else {
                                    if (sVarItemListD[fa] != variable.bounds[he].valueList[fa]) {
                                        boundFlag = false
                                    }
                                }
                            }
                            if (boundFlag) {
                                findFlag = true
                                break
                            }
                        }
                        if (findFlag) {
                            return valID
                        }
                    }
                    val dataInt = dataPreProcessed.toLong()
                    var dataFiltered = dataInt
                    // A negative mask means no mask is applied.
                    if (variable.mask >= 0) {
                        dataFiltered = dataInt and variable.mask.toLong()
                    }
                    val lim: Long
                    // For one or two bytes, values above 32767 are folded to negative; for
                    // example, 0xFFFE becomes 0x7FFE + (-32768) = -2. Four-byte values are already
                    // signed because they come from the Int returned by bytesToInt.
                    if (variable.valueType == 6) {
                        // signed
                        if (data.count() <= 2 && dataFiltered > Short.MAX_VALUE) {
                            dataFiltered = (dataFiltered and 0x7fff) + Short.MIN_VALUE
                        }
                    } else {
                        // Unsigned
                        lim = if (data.count() <= 2) 0xFFFF else 0xFFFFFFFF
                        // Unsigned values are clipped to 16 or 32 bits. For example, four bytes FF
                        // FF FF FE arrive from bytesToInt as -2 and become 4294967294.
                        dataFiltered = dataFiltered and lim
                    }
                    // With no offset, scale or multiplier the integer prints as it is. Otherwise
                    // the result is ((value + offset) / scale) * mult, rounded to three decimals.
                    // For example, raw 1234 with offset -100, scale 10 and mult 2 gives 226.8.
                    valID =
                        if (variable.offset == 0 && variable.scale.toInt() == 1 && variable.mult.toInt() == 1) {
                            dataFiltered.toString()
                        } else {
                            val result: Double =
                                (((dataFiltered + variable.offset).toDouble() / variable.scale) * variable.mult)
                            (Math.round(result * 1000.0) / 1000.0).toString()
                        }
                }

                // Type 7 prints bytesToInt directly, with no mask, sign folding or scaling.
                7 ->
                    valID = bytesToInt(data, variable.isLittleEndian).toString()

                // regular decimal
                9 ->
                    valID = (ConverterHelper.format(
                        "%02x%02x", data[0], data[1]
                    ).toInt(16) / 100.toDouble()).toString()

                // Shows the first two bytes as unsigned numbers joined by a dot; for example, 01
                // 0A gives "1.10".
                10 -> {
                    valID =
                        "${0xff and data[0].toInt()}" +
                                ".${0xff and data[1].toInt()}"
                }

                // masked 16-bit value used as index into the string ranges
                11 -> {
                    // The first two bytes form an unsigned big-endian word. A bitfield alone
                    // selects one bit, giving index 0 or 1. A mask alone is applied and then
                    // shifted right by its trailing zeros; for example, mask 0x00F0 on 0x0035
                    // gives index 3. When both are set, the shift comes from bitfield, not from
                    // the mask. A caught exception is logged and valID keeps its previous value.
                    try {
                        var index = (data[0].toInt() and 0xFF shl 8) or (data[1].toInt() and 0xFF)
                        if (variable.bitfield >= 0 && variable.mask < 0) {
                            val shift = variable.bitfield
                            index = (index and (1 shl shift)) shr shift
                        } else if (variable.bitfield < 0 && variable.mask >= 0) {
                            index = (index and variable.mask) shr calculateShift(variable.mask)
                        } else if (variable.bitfield >= 0 && variable.mask >= 0) {
                            val shift = variable.bitfield
                            index = (index and variable.mask) shr shift
                        }
                        if (variable.stringRanges.size > index) {
                            valID = variable.stringRanges[index]
                        }
                    } catch (e: Exception) {
                        LogHelper.logE(LOG_TAG, "", e)
                    }
                }

                // date
                12 -> valID = getDate(variable, data)
                // time
                13 -> valID = getTime(variable, data)
                // date and time
                14 -> {
                    // Six bytes are split: the first two go to getDate as a day count, and the
                    // next four go to getTime. getTime only reads as many of those bytes as
                    // timeLength needs.
                    val date = byteArrayOf(data[0], data[1])
                    val time = byteArrayOf(data[2], data[3], data[4], data[5])
                    valID = getDate(variable, date) + " " + getTime(variable, time)
                }

                // offset from the variable's start date
                15 -> {
                    // The 32-bit value has its 16-bit words swapped: bytes 2–3 form the high word
                    // and bytes 0–1 the low word. For example, 00 10 00 00 gives 16. Zero prints
                    // "---".
                    val offset = (data[2].toInt() and 0xFF shl 24) or (data[3].toInt() and 0xFF shl 16) or
                            (data[0].toInt() and 0xFF shl 8) or (data[1].toInt() and 0xFF)
                    if (offset == 0) {
                        valID = "---"
                    } else {
                        val date: Date = variable.startDate.addOffset(offset)
                        // The month is printed plus one. A dateTimeFormat other than these three
                        // leaves valID as "xxx", and milliseconds may still be appended to it.
                        when (variable.dateTimeFormat) {
                            "FORMAT_ONLY_DATE" ->
                                valID = ConverterHelper.format("%02d", date.day) +
                                        variable.dateSeparator +
                                        ConverterHelper.format("%02d", date.month + 1) +
                                        variable.dateSeparator +
                                        ConverterHelper.format("%04d", date.year)

                            "FORMAT_ONLY_TIME" ->
                                valID = ConverterHelper.format("%02d", date.hour) + ":" +
                                        ConverterHelper.format("%02d", date.minute) + ":" +
                                        ConverterHelper.format("%02d", date.second)

                            "FORMAT_DATE_AND_TIME" ->
                                valID = ConverterHelper.format("%02d", date.day) +
                                        variable.dateSeparator +
                                        ConverterHelper.format("%02d", date.month + 1) +
                                        variable.dateSeparator +
                                        ConverterHelper.format("%04d", date.year) + " " +
                                        ConverterHelper.format("%02d", date.hour) + ":" +
                                        ConverterHelper.format("%02d", date.minute) + ":" +
                                        ConverterHelper.format("%02d", date.second)
                        }
                        // Milliseconds come from bytes 4–5 as an unsigned word, padded to three
                        // digits.
                        if (variable.isShowMillisecond) {
                            val millis = (data[4].toInt() and 0xFF shl 8) or (data[5].toInt() and 0xFF)
                            valID = valID + "." + ConverterHelper.format("%03d", millis)
                        }
                    }
                }

                // date and time stored field by field
                16 -> {
                    // The word-swapped value is used only to test whether the first four bytes are
                    // all zero, which prints "---". The fields themselves are taken byte by byte.
                    val combined = (data[2].toInt() and 0xFF shl 24) or (data[3].toInt() and 0xFF shl 16) or
                            (data[0].toInt() and 0xFF shl 8) or (data[1].toInt() and 0xFF)
                    if (combined == 0) {
                        valID = "---"
                    } else {
                        // The year byte is offset by 2000. The month byte is lowered by one here
                        // and raised by one when printed, so a month byte of 3 prints "03".
                        val date = Date(
                            data[0] + 2000, data[1] - 1, data[2].toInt(),
                            data[3].toInt(), data[4].toInt(), data[5].toInt()
                        )
                        valID = ConverterHelper.format("%02d", date.day) +
                                variable.dateSeparator +
                                ConverterHelper.format("%02d", date.month + 1) +
                                variable.dateSeparator +
                                ConverterHelper.format("%04d", date.year) + " " +
                                ConverterHelper.format("%02d", date.hour) + ":" +
                                ConverterHelper.format("%02d", date.minute) + ":" +
                                ConverterHelper.format("%02d", date.second)
                        if (variable.isShowMillisecond) {
                            val millis = (data[4].toInt() and 0xFF shl 8) or (data[5].toInt() and 0xFF)
                            valID = valID + "." + ConverterHelper.format("%03d", millis)
                        }
                    }
                }

                // scaled value, only for a bounded range with a step
                17 -> {
                    // The two bytes form an unsigned word, divided by rangeScale and formatted by
                    // ProtectionHelper. -Double.MAX_VALUE and Double.MAX_VALUE act as unset
                    // bounds. Unless both bounds are set and rangeStep is non-zero, the result is
                    // "".
                    val value = (data[0].toInt() and 0xFF shl 8) or (data[1].toInt() and 0xFF)
                    valID = if (variable.rangeStart > -Double.MAX_VALUE &&
                        variable.rangeStop < Double.MAX_VALUE &&
                        variable.rangeStep != 0.0f
                    ) {
                        ProtectionHelper.getFormatter(variable)
                            .format((value / variable.rangeScale).toDouble())
                    } else {
                        ""
                    }
                }

                // enumerator value
                18 -> {
                    // Each enumerator covers consecutive values starting at its value, one value
                    // per label; for example, value 4 with labels [A, B, C] covers 4, 5 and 6. The
                    // value is masked and shifted right by the mask's trailing zeros. All
                    // enumerators are scanned, so a later match overwrites an earlier one.
                    val listOfEnumerator = variable.enumerators

                    val dataPreProcessed = bytesToInt(data, variable.isLittleEndian)
                    val maskedData = dataPreProcessed and variable.mask
                    val maskedDataShifted = maskedData shr calculateShift(variable.mask)

                    for (he in 0 until listOfEnumerator.size) {
                        val selectedEnumerator = listOfEnumerator[he]
                        for (i in 0 until selectedEnumerator.labels.size) {
                            if (maskedDataShifted == (selectedEnumerator.value + i)) {
                                valID = selectedEnumerator.labels[i]
                            }
                        }
                    }
                }

                // masked 16-bit number
                19 -> {
                    try {
                        // Same bit selection as type 11, except that a mask alone is not shifted:
                        // mask 0x00F0 on 0x0035 gives "48", not "3". A caught exception is logged
                        // and yields "".
                        var number = (data[0].toInt() and 0xFF shl 8) or (data[1].toInt() and 0xFF)
                        if (variable.bitfield >= 0 && variable.mask < 0) {
                            val shift = variable.bitfield
                            number = (number and (1 shl shift)) shr shift
                        } else if (variable.bitfield < 0 && variable.mask >= 0) {
                            number = number and variable.mask
                        } else if (variable.bitfield >= 0 && variable.mask >= 0) {
                            val shift = variable.bitfield
                            number = (number and variable.mask) shr shift
                        }
                        valID = number.toString()
                    } catch (e: Exception) {
                        LogHelper.logE(LOG_TAG, "", e)
                        valID = ""
                    }
                }

                // two bytes as hex
                20 -> {
                    // Returns at once with the first two bytes as lowercase hex; for example, 01
                    // AB gives "0x01ab".
                    return ConverterHelper.format(
                        "0x%02x%02x",
                        data[0],
                        data[1],
                    )
                }

                // six bytes as hex, "None" when all bytes are zero
                21 -> {
                    // All bytes are scanned for a non-zero value, but only the first six are
                    // printed.
                    for (i in data.indices) {
                        if (data[i].toInt() != 0) {
                            return ConverterHelper.format(
                                "0x%02x%02x%02x%02x%02x%02x",
                                data[0], data[1], data[2], data[3], data[4], data[5],
                            )
                        }
                    }
                    return "None"
                }

                // obis code
                23 -> valID = ConfigurationAlarmHelper.getLabelByObis(data)

                else -> valID = ""
            }
        }

        // Only branches that did not return directly reach here.
        return valID
    }

    // function for getting date from byte array
    private fun getDate(variable: Variable, data: ByteArray): String {
        // The bytes are a day count added to the variable's year, month and day. A count of zero
        // prints "---". The Calendar starts at the current instant with only those fields
        // replaced, so the time of day is carried along but never printed. The output has no zero
        // padding and prints month plus one.
        val totalNumberOfDays = bytesToInt(data, variable.isLittleEndian)
        if (totalNumberOfDays == 0) {
            return "---"
        }
        val startDate = Calendar.getInstance().apply {
            this[Calendar.YEAR] = variable.year
            this[Calendar.MONTH] = variable.month
            this[Calendar.DAY_OF_MONTH] = variable.day
        }
        // The clone leaves startDate untouched. add() rolls the day count over into months and
        // years.
        val actualDate = startDate.clone() as Calendar
        actualDate.add(Calendar.DAY_OF_MONTH, totalNumberOfDays)
        val day = actualDate[Calendar.DAY_OF_MONTH]
        val month = actualDate[Calendar.MONTH] + 1
        val year = actualDate[Calendar.YEAR]
        return day.toString() + variable.dateSeparator + month + variable.dateSeparator + year
    }

    // function for getting time from byte array
    fun getTime(variable: Variable, data: ByteArray): String {
        // timeLength 1, 2 and 3 print two, three and four fields, so getTime reads up to four
        // bytes. Each byte is printed as hex, so a byte 0x15 shows "15". Any other timeLength
        // gives "".
        return when (variable.timeLength) {
            1 -> ConverterHelper.format(
                "%02X",
                data[0]
            ) + ":" + ConverterHelper.format("%02X", data[1])

            2 -> ConverterHelper.format("%02X", data[0]) + ":" + ConverterHelper.format(
                "%02X",
                data[1]
            ) + ":" + ConverterHelper.format("%02X", data[2])

            3 -> ConverterHelper.format("%02X", data[0]) + ":" + ConverterHelper.format(
                "%02X",
                data[1]
            ) + ":" + ConverterHelper.format("%02X", data[2]) +
                    ":" + ConverterHelper.format("%02X", data[3])

            else -> ""
        }
    }

    /**
     * Without the little-endian flag all bytes are shifted in big-endian order, and bytes beyond
     * four fall off the top. With the flag, each byte pair stays big-endian while successive pairs
     * fill higher 16-bit positions, and an odd trailing byte is dropped. For example, 12 34 56 78
     * gives 0x12345678 without the flag and 0x56781234 with it.
     */
    private fun bytesToInt(bytes: ByteArray, isLittleEndian: Boolean): Int {
        var result = 0
        var indexFor16 = 0
        if (!isLittleEndian) {
            for (b in bytes) {
                result = result shl 8
                result += b.toInt() and 0xFF
            }
        } else {
            var arrayFor16 = 0
            for (i in bytes.indices) {
                val indexForShift = i % 2
                arrayFor16 = arrayFor16 shl (8 * indexForShift)
                arrayFor16 += bytes[i].toInt() and 0xFF
                if (((i % 2) != 0)) {
                    arrayFor16 = arrayFor16 and 0xFFFF
                    arrayFor16 = arrayFor16 shl (16 * indexFor16)
                    indexFor16++
                    result = result or arrayFor16
                    arrayFor16 = 0
                }
            }
        }
        return result
    }

    /**
     * Counts trailing zero bits of the mask using its binary string; for example, 0x00F0 gives
     * "11110000" and a shift of 4. A mask of 0 gives "0" and a shift of 1.
     */
    private fun calculateShift(mask: Int): Int {
        val bitString = Integer.toBinaryString(mask)
        val str = bitString.toByteArray()
        var shift = 0
        for (i in str.size - 1 downTo 0) {
            if (str[i].toInt().toChar() == '1') {
                break
            }
            shift++
        }
        return shift
    }

    /**
     * True when the text contains x or any letter a–f in either case. "123" gives false, while
     * "0x1F" and any word containing such a letter give true.
     */
    fun hasHexCharsOrPrefix(data: String): Boolean {
        val hexChars = arrayOf("x", "a", "b", "c", "d", "e", "f", "X", "A", "B", "C", "D", "E", "F")
        for (element in hexChars) {
            if (data.contains(element)) {
                return true
            }
        }
        return false
    }

    // function to convert int into two hex bytes
    // example: 65533(decimal) -> [FF, FD](hex)
    fun getTwoHexFromInt(lenVar: Int): ByteArray {
        // The Int is written big-endian into four bytes and the low two are kept, so values above
        // 65535 lose their upper bits; for example, 65536 gives [00, 00] and -3 gives [FF, FD].
        val lenVarInBytes = ByteBuffer.allocate(4).putInt(lenVar).array()
        return byteArrayOf(lenVarInBytes[2], lenVarInBytes[3])
    }

    // returns true if sVarGroup already exist in sVarGroupList
    // otherwise return false
    fun isAlreadyPresent(
        sVarGroupName: String, variableGroupList: MutableList<VariableGroup?>?
    ): Boolean {
        // A null list gives false. Null entries never match, because their name compares as null.
        if (variableGroupList != null) {
            for (register in variableGroupList) {
                if (register?.name == sVarGroupName) {
                    return true
                }
            }
        }
        return false
    }
}
