/*
 * Maps poll-on keywords from descriptor text to integer codes and back.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

import androidx.annotation.IntDef
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper

object PollOn {
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(NEVER, FALSE, TRUE, ALWAYS)
    annotation class En

    const val _COUNT = 4
    const val NEVER = 0
    const val FALSE = 1
    const val TRUE = 2
    const val ALWAYS = 3

    /**
     * NEVER has no key, so any text not found here, including a "never" keyword, falls back to
     * NEVER in fromCanonicalizedText.
     */
    private val values = HashMap<String, Int>(_COUNT).apply {
        put("FALSE".adjustCase(), FALSE)
        put("TRUE".adjustCase(), TRUE)
        put("ALWAYS".adjustCase(), ALWAYS)
    }

    /**
     * Keys are canonicalized with the flag false, so callers must canonicalize the same way or the
     * lookup misses.
     */
    private fun String.adjustCase() = DescriptorHelper.getCanonicalString(this, false)

    fun fromCanonicalizedText(text: String): Int = values[text] ?: NEVER

    /**
     * This is a member extension, so it needs PollOn in scope, and it returns the stored canonical
     * key rather than the constant name.
     */
    fun Int.toString(): String {
        if (this == NEVER) return "NEVER"
        return values.entries.find { (_, value) -> value == this }?.key ?: "<Unknown PollOn #" + this + ">"
    }
}
