/*
 * Decodes a little-endian 16-bit word from up to two bytes into text, signed in toString and
 * unsigned in toUnsignedString, optionally dividing it by a scale factor.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper

class WordType {

    companion object {
        fun toString(value: ByteArray, scale: Float, applyScale: Boolean): String {

            val shiftLeft: Byte.(n: Int) -> Int = { n -> this.toInt().shl(n) }
            val maskWith: Byte.(mask: Int) -> Int = { mask -> this.toInt().and(mask) }

            val valArr = ByteArray(2)
            // More than two bytes are not copied at all, so the word stays 0; fewer than two leave
            // the missing high byte at 0.
            if (value.size > 2) {
                LogHelper.logE("WordType", "value index is out of bound")
            } else {
                value.forEachIndexed { index, byte -> valArr[index] = byte }
            }

            // Byte 0 is the low byte and byte 1 the high byte, so [0x34, 0x12] gives 0x1234 =
            // 4660.
            var value = (valArr[0].maskWith(255) or valArr[1].shiftLeft(8).and(0xFF00))
            // interpret the 16-bit value as signed (two's complement)
            if (value >= 0x8000) {
                // For example 0xFFFF (65535) becomes -(65536 - 65535) = -1.
                value = -(0x10000 - value)
            }

            // A scale of exactly 1 returns the integer text, such as "4660"; otherwise applyScale
            // gives Float text, such as 4660 / 10 = "466.0".
            if (scale.compareTo(1.0) == 0) return value.toString()

            if (applyScale) {
                return (value / scale).toString()
            }
            return value.toString()
        }

        fun toUnsignedString(value: ByteArray, scale: Float, applyScale: Boolean): String {

            val shiftLeft: Byte.(n: Int) -> Int = { n -> this.toInt().shl(n) }
            val maskWith: Byte.(mask: Int) -> Int = { mask -> this.toInt().and(mask) }

            val valArr = ByteArray(2)
            if (value.size > 2) {
                LogHelper.logE("WordType", "value index is out of bound")
            } else {
                value.forEachIndexed { index, byte -> valArr[index] = byte }
            }

            val value = (valArr[0].maskWith(255) or valArr[1].shiftLeft(8).and(0xFF00))

            if (scale.compareTo(1.0) == 0) return value.toString()

            if (applyScale) {
                return (value / scale).toString()
            }
            return value.toString()
        }
    }

}
