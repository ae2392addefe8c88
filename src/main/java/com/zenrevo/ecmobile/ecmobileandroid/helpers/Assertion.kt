/*
 * Debug-only assertion helpers: every fail and check overload throws an AssertionError only when
 * AppFeatureFlags.IS_DEBUG is true, and otherwise returns without any effect.
 */
package com.zenrevo.ecmobile.ecmobileandroid.helpers

import com.zenrevo.ecmobile.ecmobileandroid.configs.AppFeatureFlags

/**
 * Implements an internal error check functionality similar to assert() but with predefined behavior.
 */

class Assertion {

    /**
     * Lets callers defer an expensive condition, since test() runs only in debug builds because
     * the && in check short-circuits when IS_DEBUG is false.
     */
    fun interface LazyCondition {
        fun test(): Boolean
    }

    companion object {

        /**
         * Fails without a condition; with IS_DEBUG false it returns normally, so the code after
         * the call still runs.
         */
        fun fail() {
            if (AppFeatureFlags.IS_DEBUG)
                raise(AssertionError())
        }

        fun fail(message: String?) {
            if (AppFeatureFlags.IS_DEBUG)
                raise(AssertionError(message))
        }

        fun check(condition: Boolean) {
            if (AppFeatureFlags.IS_DEBUG && !condition)
                raise(AssertionError())
        }

        fun check(condition: Boolean, message: String?) {
            if (AppFeatureFlags.IS_DEBUG && !condition)
                raise(AssertionError(message))
        }

        fun check(condition: LazyCondition) {
            if (AppFeatureFlags.IS_DEBUG && !condition.test())
                raise(AssertionError())
        }

        fun check(condition: LazyCondition, message: String?) {
            if (AppFeatureFlags.IS_DEBUG && !condition.test())
                raise(AssertionError(message))
        }

        /**
         * The single throw point shared by all overloads.
         */
        private fun raise(e: AssertionError) {
            throw e
        }
    }
}
