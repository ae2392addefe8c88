package com.zenrevo.ecmobile.ecmobileandroid.helpers

import java.io.IOException
import java.io.InputStream

/**
 * Provides helper methods for character set processing used by XSL or XML encoding.
 */
class CharsetHelper {

    companion object {

        /**
         * Encoding names
         */
        const val NAME_US_ASCII = "US-ASCII"
        const val NAME_UTF_8 = "UTF-8"
        const val NAME_UTF_16_BE = "UTF-16BE"
        const val NAME_UTF_16_LE = "UTF-16LE"
        const val NAME_UTF_16 = "UTF-16"


        /**
         * Possible encoding detection result types
         */
        const val ERROR = 0
        const val NO_DATA = 1
        const val UNKNOWN_MAYBE_US_ASCII = 2
        const val UNKNOWN_NON_US_ASCII = 3
        const val US_ASCII = 4
        const val UTF_8_BOM = 5
        const val UTF_16_BE = 6
        const val UTF_16_LE = 7

        /**
         * Gets a encoding name given its type
         * @return Encoding name or default encoding name if the given encoding is not an US-ASCII/UTF-8BOM/UTF-16
         */
        fun getEncodingNameOr(encoding: Int, defaultEncodingName: String): String {
            return when (encoding) {
                US_ASCII -> NAME_US_ASCII
                UTF_8_BOM -> NAME_UTF_8
                UTF_16_BE -> NAME_UTF_16_BE
                UTF_16_LE -> NAME_UTF_16_LE
                else -> defaultEncodingName
            }
        }

        /**
         * Falls back to UTF-8 for ERROR, NO_DATA and both UNKNOWN results.
         */
        fun getEncodingNameOrGuess(encoding: Int): String {
            return getEncodingNameOr(encoding, NAME_UTF_8)
        }

        /**
         * Detects a encoding of the given input/byte stream using the BOM marker.
         * @param stream Input/byte stream
         * @return Encoding type
         * @throws IOException  IO error occurred
         */
        @Throws(IOException::class)
        fun detectEncodingFromBom(stream: InputStream): Int {

            // At most 3 bytes are read, which is enough for the longest mark checked (EF BB BF).
            try {
                val data = ByteArray(3)
                val readByteCount = stream.read(data)

                // Return no data
                if (readByteCount < 0)
                    // A negative count means end of stream, and it is reported as NO_DATA.
                    return NO_DATA // End of the input/byte stream reached
                if (readByteCount == 0)
                    return NO_DATA // No data in the input/byte stream to read

                // Read the data as array of unsigned bytes
                val d = IntArray(readByteCount)
                for (i in 0..readByteCount - 1)
                    // Masking turns signed bytes into 0..255, for example byte -17 becomes 0xEF.
                    d[i] = 0xFF and (data[i].toInt()) // Unsigned value

                // Detect the encoding
                when (readByteCount) {
                    // A single byte cannot hold any of the marks.
                    1 -> {
                        if (d[0] <= 0x7F) // Latin character
                            return US_ASCII
                        // For UTF-8 an additional character is required
                        return UNKNOWN_NON_US_ASCII
                    }
                    2 -> {
                        if (d[0] == 0xFF && d[1] == 0xFE) // FF FE
                            return UTF_16_LE // UTF-16 Little Endian
                        if (d[0] == 0xFE && d[1] == 0xFF) // FE FF
                            return UTF_16_BE // UTF-16 Big Endian
                        if (d[0] <= 0x7F && d[1] <= 0x7F) // Latin characters
                            return US_ASCII
                        return UNKNOWN_NON_US_ASCII
                    }
                    else -> {
                        // The UTF-16 marks are tested before the UTF-8 mark; the two never share a
                        // first byte.
                        if (d[0] == 0xFF && d[1] == 0xFE) // FF FE
                            return UTF_16_LE // UTF-16 Little Endian
                        if (d[0] == 0xFE && d[1] == 0xFF) // FE FF
                            return UTF_16_BE // UTF-16 Big Endian
                        if (d[0] == 0xEF && d[1] == 0xBB && d[2] == 0xBF) // EF BB BF
                            return UTF_8_BOM // UTF-8 Byte Order Mark (aka BOM)

                        // Unlike the 1- and 2-byte cases, three ASCII bytes yield only
                        // UNKNOWN_MAYBE_US_ASCII.
                        return if (d[0] <= 0x7F && d[1] <= 0x7F && d[2] <= 0x7F) UNKNOWN_MAYBE_US_ASCII else UNKNOWN_NON_US_ASCII
                    }
                }
            } finally {
                try {
                    // Rewinds so the caller reads the mark bytes again. This needs a prior mark()
                    // on a stream that supports it. A failed reset is swallowed, which leaves
                    // those bytes consumed.
                    stream.reset()
                } catch (e: IOException) {
                }

            }
        }
    }
}
