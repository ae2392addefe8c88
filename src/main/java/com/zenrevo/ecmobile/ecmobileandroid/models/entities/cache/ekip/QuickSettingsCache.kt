/*
 * Holds string values for a quick-settings screen, with "-" marking a field that is not filled in,
 * plus boolean installed flags. Callers write the x and y fields (min, max, actual, new) and the
 * per-letter thresholds and times. They then read formatted results through getThresholdValue and
 * getTimeValue, which prefer new values over actual ones and format them with the formatter that
 * ProtectionHelper returns for the given Variable. reset puts the strings back to "-" between
 * uses.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip

import android.text.TextUtils
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ProtectionHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable

class QuickSettingsCache {
    var s_protection_installed = false
    var i_protection_installed = false
    var g_protection_installed = false

    var isGProtectionEnum = false

    var s_new_status: String = "-"
    var i_new_status: String = "-"
    var g_new_status: String = "-"

    //Values x min, max, new and actual
    var min_x: String             = "-"
    var max_x: String             = "-"
    var actual_x: String          = "-"
    var new_x: String             = "-"

    //Values y min, max, new and actual
    var min_y: String             = "-"
    var max_y: String             = "-"
    var actual_y: String          = "-"
    var new_y: String             = "-"

    var l_protection_threshold: String = "-"
    var l_protection_time: String = "-"

    var s_protection_threshold: String = "-"
    var s_protection_time: String = "-"

    var i_protection_threshold: String = "-"
    var i_protection_time: String = "-"

    var g_protection_threshold: String = "-"
    var g_protection_time: String = "-"
    
    var d_fwd_protection_threshold: String = "-"
    var d_bwd_protection_threshold: String = "-"
    var d_protection_installed = false
    
    /**
     * True only while every x and y value and the l, s, i and g thresholds and times are "-"; the
     * status strings and d thresholds are not checked, so they can hold values while this is still
     * true.
     */
    val isEmpty: Boolean
        get() = (
                min_x == "-"
                        && max_x == "-"
                        && actual_x == "-"
                        && new_x == "-"
                        && min_y == "-"
                        && max_y == "-"
                        && actual_y == "-"
                        && new_y == "-"
                        && l_protection_threshold == "-"
                        && l_protection_time == "-"
                        && s_protection_threshold == "-"
                        && s_protection_time == "-"
                        && i_protection_threshold == "-"
                        && i_protection_time == "-"
                        && g_protection_threshold == "-"
                        && g_protection_time == "-")

    /**
     * Sets every string field back to "-"; the installed flags and isGProtectionEnum keep their
     * values.
     */
    fun reset() {
        this.s_new_status = "-"
        this.i_new_status = "-"
        this.g_new_status = "-"

        this.min_x                  = "-"
        this.max_x                  = "-"
        this.actual_x               = "-"
        this.new_x                  = "-"

        this.min_y                  = "-"
        this.max_y                  = "-"
        this.actual_y               = "-"
        this.new_y                  = "-"

        this.l_protection_threshold = "-"
        this.l_protection_time = "-"

        this.s_protection_threshold = "-"
        this.s_protection_time = "-"

        this.i_protection_threshold = "-"
        this.i_protection_time = "-"

        this.g_protection_threshold = "-"
        this.g_protection_time = "-"

        this.d_fwd_protection_threshold = "-"
        this.d_bwd_protection_threshold = "-"
    }

    /**
     * Uses new_x if set, else actual_x, else "0"; e.g. new_x "-" and actual_x "2.5" format 2.5.
     * variable must be non-null, and a non-numeric value makes toFloat throw
     * NumberFormatException.
     */
    fun getThresholdValue(variable: Variable?): String {

        val value = if (isValid(this.new_x)) new_x else if ((isValid(this.actual_x))) actual_x else "0"

        return ProtectionHelper.getFormatter(variable!!).format(value.toFloat().toDouble())
    }

    fun getTimeValue(variable: Variable?): String {

        // Value type 18 is returned as-is, without formatting
        if (variable != null && variable.valueType == 18) {
            // actual_y is returned even when it is "-" or empty.
            return if (isValid(this.new_y)) this.new_y else this.actual_y
        } else {
            var value = "-"

            // Without a valid min_y the result stays "-", even when actual_y or new_y is set.
            if (isValid(this.min_y)) {
                // actual_y is formatted first as the fallback; a non-numeric actual_y throws here
                // uncaught.
                value = ProtectionHelper.getFormatter(variable!!).format(actual_y.toFloat().toDouble())

                if (isValid(this.new_y)) {
                    try {
                        // NumberFormatException from toFloat is an IllegalArgumentException, so a
                        // bad new_y leaves the formatted actual_y as the result.
                        value = ProtectionHelper.getFormatter(variable).format(new_y.toFloat().toDouble())
                    } catch (ex: IllegalArgumentException) {

                    }

                }
            }

            return value
        }
    }

    /**
     * Empty and "-" both count as unset.
     */
    private fun isValid(value: String): Boolean {
        return !TextUtils.isEmpty(value) && value != "-"
    }
}
