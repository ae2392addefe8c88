/*
 * Stores a user text as a list of SMRVariable values with one character code per variable, so the
 * list size fixes the text length.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types

import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRVariable

class UserDefinedTextType {
    companion object{
        fun toString(userDefinedText: ArrayList<SMRVariable>): String {
            var stringvalue = ""
            for (i in userDefinedText.indices) {
                // A variable holding a single zero byte makes the whole text empty, even if
                // earlier characters were already read.
                if (userDefinedText[i].lastValue!!.contentEquals(byteArrayOf(0))) return ""
                stringvalue += ConverterHelper.bytesToInt(userDefinedText[i].lastValue).toChar()
            }
            // Trimming drops the space padding that setNewValue writes.
            return stringvalue.trim()
        }
        fun setNewValue(textToSave: String, userDefinedText: ArrayList<SMRVariable>): Boolean {
            // Fill or Cut the string to the size of the byte array
            var textToSave = textToSave
            // Pads with spaces up to the list size, e.g. 8 variables and "Pump" give "Pump    ";
            // longer text is cut because the loop below reads only the first size characters.
            if (textToSave.length < userDefinedText.size) {
                for (i in userDefinedText.size - textToSave.length downTo 1) {
                    textToSave += " "
                }
            }
            var somethingChanged = false
            for (i in userDefinedText.indices) {
                val newValue = ConverterHelper.intToByteArray(textToSave[i].code, 1)
                // Every variable is still updated after a change, and the result is true if any of
                // them reported one.
                if (userDefinedText[i].setNewValue(newValue)) {
                    somethingChanged = true
                }
            }
            return somethingChanged
        }
    }
}
