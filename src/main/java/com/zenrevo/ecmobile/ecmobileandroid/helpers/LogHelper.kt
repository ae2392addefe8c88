/*
 * Wraps android.util.Log so that a message is dropped unless the logging flag is on and the tag is
 * non-null. Each level has a String overload and a LazyMessage overload. The lazy overload calls
 * msg() only after both checks pass, so costly message text is never built when logging is off.
 */
package com.zenrevo.ecmobile.ecmobileandroid.helpers

import android.os.Debug
import android.util.Log

import com.zenrevo.ecmobile.ecmobileandroid.configs.AppFeatureFlags

class LogHelper {
    /**
     * This is a single-method interface, so callers can pass a lambda such as { "count=$n" } that
     * runs only if the log is written.
     */
    fun interface LazyMessage {
        fun msg(): String
    }

    companion object {
        /**
         * Copied from the feature flag once, when the companion initializes. breakpoint reads its
         * own flag on every call instead.
         */
        val ENABLE_LOGGING = AppFeatureFlags.IS_LOG_ENABLED

        /**
         * When breakpoints are enabled and no debugger is connected, throws a runtime error
         * and logs it as a missed breakpoint.
         */
        fun breakpoint() {
            if(AppFeatureFlags.IS_BREAKPOINT_ENABLED) {
                // The exception is thrown and caught right here, so it never reaches the caller.
                // It only supplies a stack trace of the call site to logE, which still needs
                // ENABLE_LOGGING to print anything.
                if (!Debug.isDebuggerConnected()) try {
                    throw java.lang.RuntimeException()
                } catch (e: RuntimeException) {
                    logE("BREAKPOINT", "breakpoint missed, no debugger connected", e)
                }
            }
        }

        fun logD(tag: String?, message: String?) {
            if (ENABLE_LOGGING && tag != null) Log.d(tag, message)
        }

        fun logV(tag: String?, message: String?) {
            if (ENABLE_LOGGING && tag != null) Log.v(tag, message)
        }

        fun logI(tag: String?, message: String?) {
            if (ENABLE_LOGGING && tag != null) Log.i(tag, message)
        }

        fun logW(tag: String?, message: String?) {
            if (ENABLE_LOGGING && tag != null) Log.w(tag, message)
        }

        fun logE(tag: String?, message: String?) {
            if (ENABLE_LOGGING && tag != null) Log.e(tag, message)
        }

        fun logE(tag: String?, message: String?, throwable: Throwable?) {
            if (ENABLE_LOGGING && tag != null) Log.e(tag, message, throwable)
        }

        fun logD(tag: String?, provider: LazyMessage) {
            if (ENABLE_LOGGING && tag != null) Log.d(tag, provider.msg())
        }

        fun logV(tag: String?, provider: LazyMessage) {
            if (ENABLE_LOGGING && tag != null) Log.v(tag, provider.msg())
        }

        fun logI(tag: String?, provider: LazyMessage) {
            if (ENABLE_LOGGING && tag != null) Log.i(tag, provider.msg())
        }

        fun logW(tag: String?, provider: LazyMessage) {
            if (ENABLE_LOGGING && tag != null) Log.w(tag, provider.msg())
        }

        fun logE(tag: String?, provider: LazyMessage) {
            if (ENABLE_LOGGING && tag != null) Log.e(tag, provider.msg())
        }

        fun logE(tag: String?, provider: LazyMessage, throwable: Throwable?) {
            if (ENABLE_LOGGING && tag != null) Log.e(tag, provider.msg(), throwable)
        }
    }
}
