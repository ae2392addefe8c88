/*
 * Carries the four string arguments of the initialization screen to and from a Bundle. toBundle
 * writes each field under a key equal to its property name, and fromBundle reads the same keys
 * back, so both must change together when an argument is added or renamed. Every argument is
 * required and non-null: fromBundle throws IllegalArgumentException at the first missing key or
 * null value, checking dat, json, xml and then deviceFamily.
 */
package com.zenrevo.libraries.xt.ar.ui.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class ArInitializationFragmentArgs(
    val arFileDat: String,
    val arFileJson: String,
    val arFileXml: String,
    val deviceFamily: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("arFileDat", this.arFileDat)
        result.putString("arFileJson", this.arFileJson)
        result.putString("arFileXml", this.arFileXml)
        result.putString("deviceFamily", this.deviceFamily)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ArInitializationFragmentArgs {
            // Set before any read, so that any unparcelling done by the reads below uses this
            // library's class loader.
            bundle.classLoader = ArInitializationFragmentArgs::class.java.classLoader
            val __arFileDat : String?
            if (bundle.containsKey("arFileDat")) {
                __arFileDat = bundle.getString("arFileDat")
                if (__arFileDat == null) {
                    throw IllegalArgumentException("Argument \"arFileDat\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"arFileDat\" is missing and does not have an android:defaultValue")
            }
            val __arFileJson : String?
            if (bundle.containsKey("arFileJson")) {
                __arFileJson = bundle.getString("arFileJson")
                if (__arFileJson == null) {
                    throw IllegalArgumentException("Argument \"arFileJson\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"arFileJson\" is missing and does not have an android:defaultValue")
            }
            val __arFileXml : String?
            if (bundle.containsKey("arFileXml")) {
                __arFileXml = bundle.getString("arFileXml")
                if (__arFileXml == null) {
                    throw IllegalArgumentException("Argument \"arFileXml\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"arFileXml\" is missing and does not have an android:defaultValue")
            }
            val __deviceFamily : String?
            if (bundle.containsKey("deviceFamily")) {
                __deviceFamily = bundle.getString("deviceFamily")
                if (__deviceFamily == null) {
                    throw IllegalArgumentException("Argument \"deviceFamily\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"deviceFamily\" is missing and does not have an android:defaultValue")
            }
            // All four values are non-null here, because every null or missing path above throws.
            return ArInitializationFragmentArgs(__arFileDat, __arFileJson, __arFileXml, __deviceFamily)
        }
    }
}
