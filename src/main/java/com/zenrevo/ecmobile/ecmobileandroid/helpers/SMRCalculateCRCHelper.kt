package com.zenrevo.ecmobile.ecmobileandroid.helpers

/**
 * CRC32 of the SMR tag checksums. CRCHelper feeds the bytes of each 4-byte page from the highest
 * to the lowest, i.e. each little-endian 32-bit word most significant byte first, which is the
 * order of a word-wise, non-reflected CRC-32 (polynomial 0x04C11DB7, initial value 0xFFFFFFFF,
 * no final xor).
 */
class SMRCalculateCRCHelper {

    companion object {
        private const val POLYNOMIAL = 0x04C11DB7

        /**
         * Uses the first [size] entries of [data]; each entry is a byte value (sign-extended bytes
         * are masked to 8 bits).
         */
        fun calculateCrc32(data: List<Int>, size: Int): Int {
            var crc = -1 // 0xFFFFFFFF
            for (i in 0 until size) {
                crc = crc xor ((data[i] and 0xFF) shl 24)
                for (bit in 0 until 8) {
                    crc = if (crc and Int.MIN_VALUE != 0) {
                        (crc shl 1) xor POLYNOMIAL
                    } else {
                        crc shl 1
                    }
                }
            }
            return crc
        }
    }
}
