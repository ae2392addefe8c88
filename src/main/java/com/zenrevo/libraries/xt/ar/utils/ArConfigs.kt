package com.zenrevo.libraries.xt.ar.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build

object ArConfigs {
    /**
     * Controls whether a single-image AugmentedImageDatabase is used.
     */
    const val USE_SINGLE_IMAGE = false

    /**
     * Filename of a single-image database to use
     */
    const val DEFAULT_IMAGE_NAME = "default.jpg"

    /**
     * Name of DB json to use.
     */
    const val DB_JSON = "xt-series.json"

    /**
     * Name of the default AugmentedImageDatabase file.
     */
    const val ABB_IMAGE_DATABASE = "abb.imgdb"

    private const val MIN_OPENGL_VERSION = 3.0

    /**
     * Returns true if the device runs Android N (API 24) or later, false otherwise.
     */
    @JvmStatic
    fun isOsSupported(): Boolean {
        // Only the running API level is checked; anything below 24 reports unsupported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false
        }
        return true
    }

    /**
     * Returns true if the device supports OpenGL ES 3.0 or later.
     */
    @JvmStatic
    fun isOpenGLVersionSupported(context: Context): Boolean {
        val openGlVersionString = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .deviceConfigurationInfo.glEsVersion
        // glEsVersion is text such as "3.2", which parses to 3.2 and passes against 3.0. Text that
        // is not a number throws NumberFormatException.
        if (openGlVersionString.toDouble() < MIN_OPENGL_VERSION) {
            return false
        }
        return true
    }
}
