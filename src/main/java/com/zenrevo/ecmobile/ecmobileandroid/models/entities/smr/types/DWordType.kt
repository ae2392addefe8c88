/*
 * Decodes a byte array, least significant byte first, into a decimal string, either as a signed
 * Int or as an unsigned 32-bit value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types

class DWordType {
    companion object {
        fun toString(value: ByteArray): String {
            val temp = ByteArray(value.size) { 0x00 }
            for (i in value.indices) {
                temp[i] = value[i]
            }
            var result: Int = 0
            for (i in temp.indices) {
                // Each byte is masked with 0xff before shifting so a negative byte does not
                // sign-extend; bytes 0x10, 0x27 give 0x2710, which is 10000.
                result = result.or((temp[i].toInt().and(0xff)) shl (8 * i))
            }
            return result.toString()
        }

        fun toUnsignedString(value: ByteArray): String {
            val temp = ByteArray(value.size) { 0x00 }
            for (i in value.indices) {
                temp[i] = value[i]
            }
            var result: Long = 0
            for (i in temp.indices) {
                result = result.or(temp[i].toLong().and(0xff) shl (8 * i))
            }
            // Keeping only the low 32 bits makes bytes FF FF FF FF read as 4294967295, where
            // toString gives -1.
            result = result and 0xffffffff
            return result.toString()
        }
    }
}
