/*
 * Converts between raw device bytes and numbers, text and hex strings, and between a raw
 * temperature scale and Celsius or Fahrenheit. The multi-byte readers take the high byte first,
 * while the byte-array writers emit the lowest byte first, building on the byteN extractors. The
 * float readers pick WordType or DWordType by the variable's varType and then parse the text those
 * produce. All members are stateless companion functions.
 */
package com.zenrevo.ecmobile.ecmobileandroid.helpers

import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.DWordType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.VariableType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.WordType
import java.util.Locale

class ConverterHelper {

    companion object {

        /**
         * Uses the same bits as bytesToUInt narrowed to 16 bits, so 0xFF, 0xFE gives -2.
         */
        fun bytesToShort(high: Byte, low: Byte): Short {
            return bytesToUInt(high, low).toShort()
        }

        /**
         * Both bytes are masked before combining, so the result is always 0..65535; e.g. 0x12,
         * 0x34 gives 4660.
         */
        fun bytesToUInt(high: Byte, low: Byte): Int {
            return ((high.toInt() and 0xff) shl 8) or (low.toInt() and 0xff)
        }

        /**
         * Only the low byte is masked, so the high byte's sign carries over and the result stays
         * within -32768..32767; e.g. 0xFF, 0xFE gives -2, where bytesToUInt gives 65534.
         */
        fun bytesToInt(high: Byte, low: Byte): Int {
            return (high.toInt() shl 8) or (low.toInt() and 0xff)
        }

        /**
         * Big-endian: byte3 is the most significant byte, each byte is masked into its own lane,
         * and a set top bit in byte3 makes the result negative.
         */
        fun bytesToInt(byte3: Byte, byte2: Byte, byte1: Byte, byte0: Byte): Int {
            return ((byte3.toInt() shl 24) and 0xff000000.toInt()) or
                    ((byte2.toInt() shl 16) and 0xff0000) or
                    ((byte1.toInt() shl 8) and 0xff00) or
                    (byte0.toInt() and 0xff)
        }

        /**
         * Reads the byte as unsigned; e.g. -1 becomes 255.
         */
        fun fromU8(v: Byte): Int {
            return v.toInt() and 0xff
        }

        /**
         * The byteN helpers pick a byte by position, with byte0 the least significant; e.g.
         * byte1(0x1234) is 0x12.
         */
        fun byte0(v: Short): Byte {
            return (v.toInt() and 0xff).toByte()
        }

        fun byte0(v: Int): Byte {
            return (v and 0xff).toByte()
        }

        fun byte1(v: Int): Byte {
            return ((v shr 8) and 0xff).toByte()
        }

        fun byte1(v: Short): Byte {
            return ((v.toInt() shr 8) and 0xff).toByte()
        }

        fun byte2(v: Int): Byte {
            return ((v shr 16) and 0xff).toByte()
        }

        fun byte3(v: Int): Byte {
            return ((v shr 24) and 0xff).toByte()
        }

        /**
         * Reads at most length bytes starting at offset and stops at the first zero byte; if
         * offset + length runs past the end of the array, it throws.
         */
        fun stringFromAsciiBytes(data: ByteArray, offset: Int, length: Int): String {
            val builder = StringBuilder(length)
            for (i in 0 until length) {
                val b = data[offset + i]
                if (0 == b.toInt()) {
                    break
                }

                // non-printable ASCII characters are shown as '?'
                if (32 > b || 126 < b) {
                    builder.append('?')
                } else {
                    builder.append(b.toInt().toChar())
                }
            }
            return builder.toString()
        }

        /**
         * Appends each byte's signed decimal value with no separator; e.g. [1, 2] gives "12" and
         * [1, -2] gives "1-2".
         */
        fun bytesToString(value: ByteArray): String {
            val builder = StringBuilder()
            for (b in value) {
                builder.append(b.toInt())
            }
            return builder.toString()
        }

        fun byteToString(value: Byte): String {
            return value.toString()
        }

        /**
         * Parses the concatenated decimal text, so [1, 2] gives 12. A null array throws at !!, and
         * a negative byte after the first leaves text that parseInt rejects with
         * NumberFormatException.
         */
        fun bytesToInt(value: ByteArray?): Int {
            return Integer.parseInt(bytesToString(value!!))
        }

        /**
         * A null array throws at !!; otherwise the text that DWordType produces must parse as an
         * Int.
         */
        fun bytesToIntDWord(value: ByteArray?): Int {
            return Integer.parseInt(DWordType.toString(value!!))
        }

        fun bytesToUnsignedIntDWord(value: ByteArray?): Long {
            return java.lang.Long.parseLong(DWordType.toUnsignedString(value!!))
        }

        /**
         * varType 3 or 14 decodes as a word with optional scaling, 4 as a double word, and
         * anything else as concatenated byte decimals. scale and applyScale reach only the word
         * path. Text that parseFloat cannot read throws NumberFormatException.
         */
        fun bytesToUnsignedFloat(value: ByteArray, type: VariableType, scale: Float, applyScale: Boolean): Float {
            val result: String = if ((type.varType == 3) || (type.varType == 14)) {
                WordType.toUnsignedString(value, scale, applyScale)
            } else if (type.varType == 4) {
                DWordType.toUnsignedString(value)
            } else {
                bytesToString(value)
            }

            return java.lang.Float.parseFloat(result)
        }

        /**
         * Signed counterpart of bytesToUnsignedFloat, with the same varType branches.
         */
        fun bytesToFloat(value: ByteArray, type: VariableType, scale: Float, applyScale: Boolean): Float {
            val result: String = if ((type.varType == 3) || (type.varType == 14)) {
                WordType.toString(value, scale, applyScale)
            } else if (type.varType == 4) {
                DWordType.toString(value)
            } else {
                bytesToString(value)
            }

            return java.lang.Float.parseFloat(result)
        }

        // convert bytes to a space-separated hex string
        fun convertToString(input: ByteArray?): String {
            val builder = StringBuilder()
            if (input != null) {

                for (b in input) {
                    builder.append(format("%02X", b)).append(' ')
                }
            }
            return builder.toString()
        }

        /**
         * Uses only the first three bytes, separated by spaces with no trailing space; fewer than
         * three bytes throws.
         */
        fun getMACAddressStringFromBytes(input: ByteArray): String {
            var str = ConverterHelper.format("%02X", input[0]) + " "
            str += ConverterHelper.format("%02X", input[1])
            str += " "
            str += ConverterHelper.format("%02X", input[2])
            return str
        }

        /**
         * Returns a new reversed array and leaves the input untouched; null or empty input gives
         * null rather than an empty array.
         */
        fun reverseByteArray(input: ByteArray?): ByteArray? {
            if (input == null || input.isEmpty()) return null
            val result = ByteArray(input.size)
            for (i in input.indices) {
                result[i] = input[input.size - 1 - i]
            }
            return result
        }

        /**
         * Formats with XMLParserDefaults.FORMAT_LOCALE_DEFAULT rather than the device's default
         * locale.
         */
        fun format(format: String, vararg args: Any?): String {
            return String.format(XMLParserDefaults.FORMAT_LOCALE_DEFAULT, format, *args)
        }

        /**
         * Clamps to 0..2^(8*res_len)-1 and writes the lowest byte first. For example, with res_len
         * 1, 300 becomes [0xFF] and -5 becomes [0x00]; with res_len 2, 0x1234 becomes [0x34,
         * 0x12]. Only lengths 1, 2 and 4 produce an array; others return null.
         */
        fun intToUnsignedByteArray(a: Int, res_len: Int): ByteArray? {
            var a = a
            if (a < 0) a = 0
            else if (a > Math.pow(2.0, (res_len * 8).toDouble()) - 1) a = (Math.pow(2.0, (res_len * 8).toDouble()) - 1).toInt()
            // toShort keeps the low 16 bits, so byte0 and byte1 still see the correct bytes.
            if (res_len == 1) return byteArrayOf(byte0(a.toShort()))
            if (res_len == 2) return byteArrayOf(byte0(a.toShort()), byte1(a.toShort()))
            return if (res_len == 4) byteArrayOf(byte0(a.toShort()), byte1(a.toShort()), byte2(a), byte3(a)) else null
        }

        /**
         * Text that is not an integer gives an empty array, while an unsupported res_len still
         * gives null from intToByteArray.
         */
        fun stringToByteArray(input: String, res_len: Int): ByteArray? {
            return try {
                intToByteArray(input.toInt(), res_len)
            } catch (ex: NumberFormatException) {
                byteArrayOf()
            }
        }

        /**
         * Little-endian: the low 32 bits fill bytes 0..3 and the high 32 bits fill bytes 4..7.
         */
        fun longToByteArray8(a: Long): ByteArray? {
            var res = ByteArray(8)
            var r: Int

            r = a.toInt()
            res[0] = byte0(r)
            res[1] = byte1(r)
            res[2] = byte2(r)
            res[3] = byte3(r)

            r = (a shr 32).toInt()
            res[4] = byte0(r)
            res[5] = byte1(r)
            res[6] = byte2(r)
            res[7] = byte3(r)

            return res
        }

        /**
         * Clamps between -2^(8*res_len-1) and 2^(8*res_len)-1, so the range admits signed
         * negatives and the full unsigned maximum. For example, with res_len 1, -200 becomes -128
         * ([0x80]), 200 becomes [0xC8] and 300 becomes 255 ([0xFF]). For res_len 4 and 8 the
         * bounds lie outside the Int range, so no value is clamped.
         */
        fun intToByteArray(a: Int, res_len: Int): ByteArray? {
            var a = a
            if (a < -Math.pow(2.0, (res_len * 8 - 1).toDouble())) a = (-Math.pow(2.0, (res_len * 8 - 1).toDouble())).toInt()
            else if (a > Math.pow(2.0, (res_len * 8).toDouble()) - 1) a = (Math.pow(2.0, (res_len * 8).toDouble()) - 1).toInt()
            if (res_len == 1) return byteArrayOf(byte0(a.toShort()))
            if (res_len == 2) return byteArrayOf(byte0(a.toShort()), byte1(a.toShort()))
            if (res_len == 4) return byteArrayOf(byte0(a.toShort()), byte1(a.toShort()), byte2(a), byte3(a))
            // The 8-byte form sign-extends through toLong, so -1 becomes eight 0xFF bytes.
            return if (res_len == 8) longToByteArray8(a.toLong()) else null
        }

        //region CalculationForTemperature

        fun convertAbsNToCelsius(n: Double): Double {
            return roundToOneDecimal((n * 700 + 14199600) / 4369)
        }

        /**
         * This reverses the formula above, but both directions round to one decimal, so a round
         * trip can drift by one rounding step.
         */
        fun convertAbsCelsiusToN(celsius: Double): Double {
            return roundToOneDecimal((celsius * 4369 - 14199600) / 700)
        }

        /**
         * Each Fahrenheit formula is its Celsius counterpart times 1.8 (700 * 1.8 = 1260), and the
         * absolute offset adds 32 * 4369: 14199600 * 1.8 + 139808 = 25699088. So before rounding,
         * absolute Fahrenheit equals absolute Celsius * 1.8 + 32.
         */
        fun convertAbsNToFahrenheit(n: Double): Double {
            return roundToOneDecimal((n * 1260 + 25699088) / 4369)
        }

        fun convertAbsFahrenheitToN(fahrenheit: Double): Double {
            return roundToOneDecimal((fahrenheit * 4369 - 25699088) / 1260)
        }

        /**
         * The relative variants drop the offset, so zero maps to zero; e.g. n = 4369 gives 700.0
         * Celsius and 1260.0 Fahrenheit.
         */
        fun convertRelativeNToCelsius(n: Double): Double {
            return roundToOneDecimal((n * 700) / 4369)
        }

        fun convertRelativeCelsiusToN(celsius: Double): Double {
            return roundToOneDecimal((celsius * 4369) / 700)
        }

        fun convertRelativeNToFahrenheit(n: Double): Double {
            return roundToOneDecimal((n * 1260) / 4369)
        }

        fun convertRelativeFahrenheitToN(fahrenheit: Double): Double {
            return roundToOneDecimal((fahrenheit * 4369) / 1260)
        }

        fun roundToOneDecimal(num: Double): Double {
            return "%.1f".format(Locale.ROOT, num).toDouble()
        }

        //endregion
    }
}
