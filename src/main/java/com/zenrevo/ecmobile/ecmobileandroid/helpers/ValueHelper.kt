/*
 * Clamps numbers, given as numbers or as text in AccordionItem and EditItem values, into a min to
 * max range, and counts the characters on each side of the decimal point in a number's text. Each
 * overload works alone: the item overloads change the item's value in place, and the others return
 * their result.
 */
package com.zenrevo.ecmobile.ecmobileandroid.helpers

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.EditItem

class ValueHelper {

    companion object {

        /**
         * A null or non-numeric value is first replaced by minValue's text, so the two range
         * checks below can parse it again; for example "abc" with range 1.0 to 5.0 becomes "1.0".
         */
        fun constraintValue(item: AccordionItem) {
            try {
                item.value!!.toDouble()
            } catch (e: Exception) {
                item.value = item.minValue.toString()
            }

            if (item.value!!.toDouble() < item.minValue) {
                item.value = item.minValue.toString()
            }

            if (item.value!!.toDouble() > item.maxValue) {
                item.value = item.maxValue.toString()
            }
        }

        /**
         * A bad value becomes "0" and only then is clamped, so "x" with min "5" ends as "5";
         * minValue and maxValue must hold parseable text, since they are parsed outside the try.
         */
        fun constraintValue(item: EditItem) {
            try {
                item.value!!.toFloat()
            } catch (e: Exception) {
                item.value = "0"
            }

            if (item.value!!.toFloat() < item.minValue!!.toFloat()) {
                item.value = item.minValue
            }

            if (item.value!!.toFloat() > item.maxValue!!.toFloat()) {
                item.value = item.maxValue
            }
        }

        /**
         * An in-range value comes back as the same string, not reformatted, while a null or
         * non-numeric one yields min's text.
         */
        fun constraintValue(value: String?, min: Float, max: Float): String? {
            try {
                value!!.toDouble()
            } catch (e: Exception) {
                return min.toString()
            }

            return if (value!!.toDouble() < min) {
                min.toString()
            } else if (value.toDouble() > max) {
                max.toString()
            } else value
        }

        fun constraintValue(value: Double, min: Float, max: Float): Double {
            return if (value < min) {
                min.toDouble()
            } else if (value > max) {
                max.toDouble()
            } else value
        }

        /**
         * Counts the characters of the Float's text before the dot, including a minus sign: -12.5f
         * gives 3. Very large or very small floats print in E notation, so 1.0E10 gives 1 here and
         * 4 after the dot.
         */
        fun getDigitsBeforeZero(value: Float): Int {
            var length = 0
            try {
                length = value.toString().split(".").get(0).length
            } catch (e: NumberFormatException) {
                // DO NOTHING
            }

            return length
        }

        fun getDigitsAfterZero(value: Float): Int {
            var length = 0
            try {
                length = value.toString().split(".").get(1).length
            } catch (e: NumberFormatException) {
                // DO NOTHING
            }

            return length
        }

        fun getDigitsBeforeZero(value: String): Int {
            var length = 0
            try {
                length = value.split(".").get(0).length
            } catch (e: NumberFormatException) {
                // DO NOTHING
            } catch (e: IndexOutOfBoundsException) {
                // DO NOTHING
            }

            return length
        }

        /**
         * Text without a dot gives 0 here, because the missing second part throws
         * IndexOutOfBoundsException and length stays 0.
         */
        fun getDigitsAfterZero(value: String): Int {
            var length = 0
            try {
                length = value.split(".").get(1).length
            } catch (e: NumberFormatException) {
                // DO NOTHING
            } catch (e: IndexOutOfBoundsException) {
                // DO NOTHING
            }

            return length
        }

        /**
         * When minValue exceeds maxValue, an input below minValue returns minValue, because the
         * lower check runs first.
         */
        fun constraintValue(input: Double, minValue: Double, maxValue: Double): Double {
            return if (input < minValue)
                minValue
            else if (input > maxValue)
                maxValue
            else
                input
        }

    }
}
