/*
 * Gates entry into the AR screen. It checks OS and OpenGL support through ArConfigs, builds the
 * launch intent for XtArActivity when the OS check passes, and loads the native library at most
 * once per process.
 */
package com.zenrevo.libraries.xt.ar

import android.content.Context
import android.content.Intent
import com.zenrevo.libraries.xt.ar.ui.activities.XtArActivity
import com.zenrevo.libraries.xt.ar.utils.ArConfigs

object ArModule {
    /**
     * Set only after a successful load, so a failed load is tried again on the next call.
     */
    private var loadedNativeLib = false

    const val TAG = "AR_MODULE"

    /**
     * The first value reflects only the OS check, and the message is null only when both checks
     * pass, so an OpenGL version that is too old yields (true, message).
     */
    @JvmStatic
    fun isArSupported(context: Context): Pair<Boolean, String?> {
        return if (ArConfigs.isOsSupported()) {
            if (ArConfigs.isOpenGLVersionSupported(context)) {
                Pair(true, null)
            } else {
                Pair(true, context.getString(R.string.error_ar_opengl_min_ver))
            }
        } else {
            Pair(false, context.getString(R.string.error_ar_os_min_ver))
        }
    }

    @JvmStatic
    fun getIntentAr(ctx: Context): Pair<Intent?, CharSequence?> {
        val arSupported = isArSupported(ctx)
        // Only the support result decides: without the native library the view model runs the
        // engine's plain stand-in (StandInArEngineWrapper).
        if (arSupported.first) {
            val intent = Intent(ctx, XtArActivity::class.java)
            return Pair(intent, null)
        } else {
            return Pair(
                null,
                arSupported.second ?: ctx.getString(R.string.error_ar_generic)
            )
        }
    }

    @JvmStatic
    fun loadVuforiaNative(): Boolean {
        if (!loadedNativeLib) {
            try {
                System.loadLibrary("Vuforia_ABB")
                loadedNativeLib = true
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: UnsatisfiedLinkError) {
                e.printStackTrace()
            }
        }
        return loadedNativeLib
    }
}
