/*
 * Holds one DeviceDescriptorItem variable: its addressing, encoding, range, rule and polling
 * settings, and the value last read or still to be written. setValueType turns a type name into a
 * ValueType code. setValue hands raw bytes to MessageValueHelper, together with this variable, to
 * fill readValueAsString. valueToString and toString render the read state next to the rule and
 * poll rule results. setShouldShow sets the same shouldShow, readValueValid and readValueError
 * flags that valueToString reads.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults
import com.zenrevo.ecmobile.ecmobileandroid.helpers.MessageValueHelper

class Variable : DeviceDescriptorItem {

    /**
     * A rule result is printed only once its evaluated flag is set, so a variable named Temp with
     * a TRUE rule and no poll evaluation reads 'Temp' = TRUE, poll = <unevaluated>, value = ---.
     */
    override fun toString(): String {
        return String.format(
            XMLParserDefaults.XML_LOCALE_DEFAULT,
            "%s = %s, poll = %s, value = %s",
            "'$name'",
            if (ruleEvaluated) ruleResult.toString() else "<unevaluated>",
            if (pollRuleEvaluated) pollRuleResult.toString() else "<unevaluated>",
            valueToString()
        )
    }

    fun valueToString(): String {
        val t = this
        val result = StringBuilder()

        // The error prefix is added regardless of validity, so an invalid value with an error
        // shows as (ERROR) ---.
        if (t.readValueError)
            result.append("(ERROR) ")

        // When the value is not valid, the raw and converted values are not shown, even if they
        // are set.
        if (!t.readValueValid) {
            result.append("---")
        } else {
            if (t.readRawValue == null) {
                result.append("<null>")
            } else {
                // For bytes 0x01 and 0xAB with converted text 12, the output is [01, AB] -> "12";
                // %02X prints a Byte as two unsigned hex digits.
                result.append('[')
                for (i in t.readRawValue!!.indices) {
                    if (i != 0)
                        result.append(", ")
                    result.append(String.format(XMLParserDefaults.FORMAT_LOCALE_DEFAULT, "%02X", t.readRawValue!![i]))
                }
                result.append("] -> ")

                if (t.readValueAsString == null) {
                    result.append("<null>")
                } else {
                    result.append('"')
                    result.append(t.readValueAsString)
                    result.append('"')
                }
            }
        }

        return result.toString()
    }

    /**
     * Names that match none of the branches leave valueType unchanged, and matching is
     * case-sensitive.
     */
    fun setValueType(type: String) {
        if (type == "char") {
            this.valueType = 0
        } else if (type == "decimal") {
            this.valueType = 1
        } else if (type == "signed") {
            this.valueType = 1
        } else if (type == "unsigned_number") {
            this.valueType = 5
        } else if (type == "signed_number") {
            this.valueType = 6
        } else if (type == "hexadecimal_number") {
            this.valueType = 7
        } else if (type == "bitfield_number") {
            this.valueType = 8
        } else if (type == "obiscode") {
            this.valueType = 23
        } else if (type == "float_number") {
            // float_number and custom also reset registerLength to 1, overriding any length set
            // earlier.
            this.valueType = 9
            this.registerLength = 1
        } else if (type == "padding") {
            this.valueType = 4
        } else if (type == "range") {
            // A range does not overwrite ENUM, so a variable typed as enum keeps that type when a
            // range type follows.
            if (this.valueType != 18)
                this.valueType = 11
        } else if (type == "enum") {
            this.valueType = 18
        } else if (type == "date") {
            this.valueType = 12
        } else if (type == "datetime") {
            this.valueType = 14
        } else if (type == "time") {
            this.valueType = 13
        } else if (type == "datetime2") {
            this.valueType = 15
        } else if (type == "datetime3") {
            this.valueType = 16
        } else if (type == "range_step") {
            this.valueType = 17
        } else if (type == "software_version") {
            this.valueType = 10
        } else if (type == "rule") {
            this.valueType = 19
        } else if (type == "custom") {
            this.valueType = 20
            this.registerLength = 1
        }
    }

    /**
     * Only readValueAsString is updated; readRawValue and readValueValid are left as they were. A
     * null input returns false and keeps the previous text.
     */
    fun setValue(newValue: ByteArray?): Boolean {
        if (newValue == null)
            return false

        this.readValueAsString = MessageValueHelper
            .rawDataToVariableValueAsString(newValue, this)

        return true
    }

    /*
     * Returns result of TRUE if there is "IECStandardReference" rule set for this variable
     * and rule returns TRUE; respectively if there is not any "IECStandardReference" rule or
     * the rule returns some result other than TRUE it will return FALSE.
     */
    val isIECstandardActive: Boolean
        get() {
            // The first rule stack entry named IECStandardReference decides the result, so later
            // entries with that name are ignored. useRule and its rule are force-unwrapped, so
            // they must be non-null for every entry this loop reaches.
            for (ruleStack in this.ruleStack) {
                if (ruleStack.useRule!!.name == "IECStandardReference") {
                    return ruleStack.useRule!!.rule!!.ruleResult == TriBool.TRUE
                }
            }
            return false
        }


    /**
     * Sets the variable as shown and as having a valid read without an error, so valueToString
     * prints the stored value rather than --- or an error prefix.
     */
    fun setShouldShow() {
        this.shouldShow = true
        this.readValueValid = true
        this.readValueError = false
    }

    var id: String? = null
    var name = ""
    var canonicalName = ""

    var ruleStack: MutableList<RuleStackItem> = ArrayList()
    var pollingRuleStack: MutableList<RuleStackItem> = ArrayList()

    /**
     * readRawValue holds the bytes that valueToString prints in hex, and readValueAsString holds
     * the text that appears after the arrow.
     */
    var readValue: Any? = null

    /**
     * Raw bytes of the value last read
     */
    var readRawValue: ByteArray? = null

    /**
     * Value converted to string
     */
    var readValueAsString: String? = null
    /**
     * Raw bytes of the value to write
     */
    var writeRawValue: ByteArray? = null

    var readValueValid: Boolean = false

    var readValueError: Boolean = false
    var writeValueAsString: String? = null
    var writeValuePending: Boolean = false

    var registerLength: Int = 1
    /**
     * Stays UNDEFINED until setValueType matches a known name.
     */
    var valueType = ValueType.UNDEFINED
    var regType = -1
    var readAddressStd = -1
    var writeAddressStd = -1
    var byteSequence = "" // 'byte_sequence' attribute of variable

    var offset: Int = 0
    var timeLength: Int = 0

    var bitfield = -1
    var isLittleEndian: Boolean = false

    var mask: Int = -1
    var shift: Int = 0

    var bounds: MutableList<Bound> = ArrayList() // bounds from <range>
    var stringRanges: MutableList<String> = ArrayList() // ranges computed on runtime
    var rangeScale = 1f // scaling factor for <range>
    var rangeStart = Float.MIN_VALUE
    var rangeStop = Float.MAX_VALUE
    var rangeStep: Float = 0.toFloat() // range step for <range_step>

    var tag: Tag? = null
    var m_unit: String? = null

    var isShowMillisecond: Boolean = false

    var scale = 1f
    var mult = 1f
    var shouldShow: Boolean = false
    var hide: Boolean = false
    var showOn: Boolean = true

    /**
     * ruleResult - result of the rule from ruleStack
     * ruleEvaluated - whether the rule has been evaluated
     */
    var ruleResult: TriBool = TriBool.UNDEFINED
    /**
     * toString reads ruleResult only when this flag is true; otherwise it prints <unevaluated>.
     */
    var ruleEvaluated: Boolean = false

    // Polling rule
    var pollRuleResult: TriBool = TriBool.UNDEFINED
    var shouldPoll: Boolean = false
    var pollOn = 0
    /**
     * This is the matching flag for pollRuleResult, and toString reads it in the same way for the
     * poll part.
     */
    var pollRuleEvaluated: Boolean = false
    var hasPollingDescendantRule: Boolean = false
    var hasPollingDescendantPollRule: Boolean = false

    var day = -1
    var month = -1
    var year = -1
    var hour = -1
    var minute = -1
    var second = -1

    var dateSeparator = ""
    var dateTimeFormat = "FORMAT_DATE_AND_TIME"

    /**
     * This is a back reference to the group that contains the variable; it is null until assigned.
     */
    var parentVariableGroup: VariableGroup? = null

    var startDate = Date(1999, 11, 31)
    var enumerators: MutableList<Enum> = ArrayList()

    var export: String? = null
    var isVersionCompatible: Boolean = false

    var minVersion: Version? = null
    var maxVersion: Version? = null

}
