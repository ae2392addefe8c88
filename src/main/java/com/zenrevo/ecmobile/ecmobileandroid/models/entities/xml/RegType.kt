/*
 * Translates register-type names from descriptor text into integer codes and turns codes back into
 * names. Both underscore and space spellings are accepted. Keys are canonicalized once, when the
 * map is built, through DescriptorHelper.getCanonicalText, so fromCanonicalizedText expects input
 * that has passed through the same function. Unmatched text yields _UNKNOWN (-1).
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

import androidx.annotation.IntDef
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper

object RegType {
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(INPUT_REGISTER, DISCRETE_INPUT, ADDRESS, ADDRESSING, BAUDRATE, PARITY,
            RESERVED_REGISTER, RESERVED_INPUT_REGISTER, HOLDING_REGISTER, RESERVED_HOLDING_REGISTER)
    annotation class En

    const val _UNKNOWN = -1
    const val _COUNT = 10

    const val INPUT_REGISTER = 0
    const val DISCRETE_INPUT = 1
    const val ADDRESS = 2
    const val ADDRESSING = 3
    const val BAUDRATE = 4
    const val PARITY = 5
    const val RESERVED_REGISTER = 6
    const val RESERVED_INPUT_REGISTER = 7
    const val HOLDING_REGISTER = 8
    const val RESERVED_HOLDING_REGISTER = 9

    /**
     * Eighteen spellings map onto ten codes, so the map grows past its _COUNT capacity hint. If
     * canonicalization makes two spellings equal, the later put just rewrites the same code.
     */
    private val values = HashMap<String, Int>(_COUNT).apply {
        listOf(
           "INPUT_REGISTER" to INPUT_REGISTER,
           "INPUT REGISTER" to INPUT_REGISTER,
           "DISCRETE_INPUT" to DISCRETE_INPUT,
           "DISCRETE INPUT" to DISCRETE_INPUT,
           "ADDRESS" to ADDRESS,
           "ADDRESSING" to ADDRESSING,
           "BAUDRATE" to BAUDRATE,
           "PARITY" to PARITY,
           "RESERVED_REGISTER" to RESERVED_REGISTER,
           "RESERVED REGISTER" to RESERVED_REGISTER,
           "RESERVED_INPUT_REGISTER" to RESERVED_INPUT_REGISTER,
           "RESERVED INPUT REGISTER" to RESERVED_INPUT_REGISTER,
           "HOLDING_REGISTER" to HOLDING_REGISTER,
           "HOLDING REGISTER" to HOLDING_REGISTER,
           "RESERVED_HOLDING_REGISTER" to RESERVED_HOLDING_REGISTER,
           "RESERVED HOLDING REGISTER" to RESERVED_HOLDING_REGISTER,
           "RESERVED_HOLD_REGISTER" to RESERVED_HOLDING_REGISTER,
           "RESERVED HOLD REGISTER" to RESERVED_HOLDING_REGISTER
        ).forEach {put(it.first.adjustCase(), it.second)}
    }

    private fun String.adjustCase() = DescriptorHelper.getCanonicalText(this)

    fun fromCanonicalizedText(text: String): Int = values[text] ?: _UNKNOWN

    /**
     * Scans the entries for the first key holding this code. Since a code can have several
     * spellings, which one is returned depends on HashMap iteration order; e.g. 8 may print as
     * either holding-register spelling.
     */
    fun toString(regType: Int): String {
        if (regType == _UNKNOWN) return "<UNKNOWN>"
        return values.entries.find { (_, value) -> value == regType }?.key ?: "<Unknown RegType #" + regType + ">"
    }

    /**
     * True only for codes 0 through 9; _UNKNOWN and all other values give false. As a member
     * extension, it needs RegType in scope.
     */
    val Int.isValid get() = when (this) {
        INPUT_REGISTER,
        DISCRETE_INPUT,
        ADDRESS,
        ADDRESSING,
        BAUDRATE,
        PARITY,
        RESERVED_REGISTER,
        RESERVED_INPUT_REGISTER,
        HOLDING_REGISTER,
        RESERVED_HOLDING_REGISTER -> true
        else -> false
    }
}
