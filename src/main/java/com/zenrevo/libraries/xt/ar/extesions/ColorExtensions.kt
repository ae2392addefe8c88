/*
 * Converts colour channels between 0–1 floats and 0–255 ints, clamping out-of-range input and
 * mapping null to zero.
 */
package com.zenrevo.libraries.xt.ar.extesions

fun Float?.toColorInt(): Int {
    return when {
        this == null -> 0
        this < 0 -> 0
        // Truncates rather than rounds, so 0.5 gives 127; only 1.0 and above reach 255.
        this < 1.0 -> (255 * this).toInt()
        else -> 255
    }
}

fun Int?.toColorFloat(): Float {
    return when {
        this == null -> 0f
        this < 0 -> 0f
        // 128 gives about 0.502, and anything above 255 clamps to 1f.
        this < 256 -> this / 255f
        else -> 1f
    }
}
