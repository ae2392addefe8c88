/*
 * Holds fixed lookup tables for alarm configuration. One table maps six-byte OBIS codes to a
 * display label, a minimum and maximum threshold and a scale. The other maps string-resource ids
 * to an export name, an export id and a canonical descriptor variable name. Both tables are filled
 * once in the init block, after the property initializers above it, and are read through the
 * public lookup functions. The byte-based OBIS lookups scan the whole table comparing bytes one by
 * one and fall back to "None" or 0f when nothing matches, while getObisByLabel throws instead.
 */
package com.zenrevo.ecmobile.ecmobileandroid.helpers

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ObisItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Tris

object ConfigurationAlarmHelper {

    const val NAME_ALARM_PAGE_TO_EXPORT = "Alarms Collection"
    const val ID_ALARM_PAGE_TO_EXPORT = "AlarmCollection"
    const val NAME_COMPLEX_ALARM_PAGE_TO_EXPORT = "Complex Alarms Collection"
    const val ID_COMPLEX_ALARM_PAGE_TO_EXPORT = "ComplexAlarmsCollection"
    /**
     * The ID_ column values equal the second element of the matching alarmNamesIds entries below,
     * e.g. "ObisCode", "Threshold" and "Delay".
     */
    const val ID_OBIS_TO_EXPORT = "ObisCode"
    const val ID_THRESHOLD_TO_EXPORT = "Threshold"
    const val ID_TYPE_ALARM_TO_EXPORT = "Type"
    const val ID_HYSTERESIS_TO_EXPORT = "Hysteresis"
    const val ID_DELAY_TO_EXPORT = "Delay"

    /**
     * These are computed through DescriptorHelper.getCanonicalName when the object is first
     * accessed, so they are ordinary vals rather than compile-time constants, and they must stay
     * declared above the init block that reads them.
     */
    val NAME_ALARM_VARGROUP = DescriptorHelper.getCanonicalName("Alarms")
    val NAME_COMPLEX_ALARM_VARGROUP = DescriptorHelper.getCanonicalName("Complex Alarms")

    val NAME_ALARM_CHANNEL_VARIABLE = DescriptorHelper.getCanonicalName("Channel alarm number")
    val NAME_ALARM_OBISCODE_VARIABLE = DescriptorHelper.getCanonicalName("Quantity")
    val NAME_ALARM_THRESHOLD_VARIABLE = DescriptorHelper.getCanonicalName("Threshold")
    val NAME_ALARM_HYSTERESIS_VARIABLE = DescriptorHelper.getCanonicalName("Hysteresis")
    val NAME_ALARM_DELAY_VARIABLE = DescriptorHelper.getCanonicalName("Delay")
    val NAME_ALARM_TYPE_VARIABLE = DescriptorHelper.getCanonicalName("Type of alarm")

    /**
     * These name the complex-alarm group's variables; none of them appears in alarmNamesIds or is
     * accepted by isAlarmVariable.
     */
    val NAME_COMPLEX_ALARM_CHANNEL_VARIABLE = DescriptorHelper.getCanonicalName("Channel complex alarm number")
    val NAME_COMPONENT_1_VARIABLE = DescriptorHelper.getCanonicalName("Component1")
    val NAME_COMPONENT_2_VARIABLE = DescriptorHelper.getCanonicalName("Component2")
    val NAME_COMPONENT_3_VARIABLE = DescriptorHelper.getCanonicalName("Component3")
    val NAME_COMPONENT_4_VARIABLE = DescriptorHelper.getCanonicalName("Component4")
    val NAME_OPERATORS_VARIABLE = DescriptorHelper.getCanonicalName("Operators")

    /**
     * The map is keyed by ByteArray, whose equals and hashCode use identity, so a freshly built
     * array never finds an entry through get. Every lookup below therefore filters the entries and
     * compares the six bytes individually. mutableMapOf keeps insertion order, which the
     * first-match and label-list functions rely on.
     */
    private val obisMap = mutableMapOf<ByteArray, ObisItem<String, Float, Float, Float>>()
    /**
     * The map is keyed by a string resource id turned into its decimal text with toString, not by
     * the localized string. Its values hold the export name, the export id and the canonical
     * variable name, in that order.
     */
    private val alarmNamesIds = mutableMapOf<String, Tris<String, String, String>>()

    /**
     * Returns null for any label that is not one of the five registered resource-id strings.
     */
    fun getNameToExport(label: String): String? = alarmNamesIds[label]?.first

    fun getIDToExport(label: String): String? = alarmNamesIds[label]?.second

    /**
     * Matches on the first element, the export name, and not on the export id: "Obis Code" gives
     * the Quantity canonical name, while "ObisCode" gives null. If several entries matched, the
     * earliest inserted one would win.
     */
    fun getCanonicalVariableNameByExportedName(id: String): String? =
            alarmNamesIds.filter { it.value.first == id }.entries.elementAtOrNull(0)?.value?.third

    /**
     * Object initialization follows textual order, so this block runs after obisMap, alarmNamesIds
     * and the canonical names above are set. Moving it above them would leave them uninitialized
     * here.
     */
    init {
        // OBIS code -> label, min threshold, max threshold, scale
        obisMap.run {
            set(getObisHex(1, 128, 128, 128, 128, 128), ObisItem("None", 0f, 0f, 1f))
            set(getObisHex(1, 0, 32, 7, 0, 255), ObisItem("Voltage L1", 0f, 999000f, 0.1f))
            set(getObisHex(1, 0, 52, 7, 0, 255), ObisItem("Voltage L2", 0f, 999000f, 0.1f))
            set(getObisHex(1, 0, 72, 7, 0, 255), ObisItem("Voltage L3", 0f, 999000f, 0.1f))
            set(getObisHex(1, 0, 134, 7, 0, 255), ObisItem("Voltage L1-L2", 0f, 999000f, 0.1f))
            set(getObisHex(1, 0, 135, 7, 0, 255), ObisItem("Voltage L2-L3", 0f, 999000f, 0.1f))
            set(getObisHex(1, 0, 136, 7, 0, 255), ObisItem("Voltage L1-L3", 0f, 999000f, 0.1f))
            set(getObisHex(1, 0, 31, 7, 0, 255), ObisItem("Current L1", 0f, 999000f, 0.01f))
            set(getObisHex(1, 0, 51, 7, 0, 255), ObisItem("Current L2", 0f, 999000f, 0.01f))
            set(getObisHex(1, 0, 71, 7, 0, 255), ObisItem("Current L3", 0f, 999000f, 0.01f))
            set(getObisHex(1, 0, 91, 7, 0, 255), ObisItem("Current N", 0f, 999000f, 0.01f))
            set(getObisHex(1, 0, 21, 7, 0, 255), ObisItem("Current total", 0f, 999000f, 0.01f))
            set(getObisHex(1, 0, 16, 7, 0, 255), ObisItem("Active power total", 0f, 999000f, 1f))
            set(getObisHex(1, 0, 36, 7, 0, 255), ObisItem("Active power L1", 0f, 999000f, 1f))
            set(getObisHex(1, 0, 56, 7, 0, 255), ObisItem("Active power L2", 0f, 999000f, 1f))
            set(getObisHex(1, 0, 76, 7, 0, 255), ObisItem("Active power L3", 0f, 999000f, 1f))
            set(getObisHex(1, 0, 128, 7, 0, 255), ObisItem("Reactive power total", 0f, 999000f, 1f))
            set(getObisHex(1, 0, 129, 7, 0, 255), ObisItem("Reactive power L1", 0f, 999000f, 1f))
            set(getObisHex(1, 0, 130, 7, 0, 255), ObisItem("Reactive power L2", 0f, 999000f, 1f))
            set(getObisHex(1, 0, 131, 7, 0, 255), ObisItem("Reactive power L3", 0f, 999000f, 1f))
            set(getObisHex(1, 0, 137, 7, 0, 255), ObisItem("Apparent power total", 0f, 999000f, 1f))
            set(getObisHex(1, 0, 138, 7, 0, 255), ObisItem("Apparent power L1", 0f, 999000f, 1f))
            set(getObisHex(1, 0, 139, 7, 0, 255), ObisItem("Apparent power L2", 0f, 999000f, 1f))
            set(getObisHex(1, 0, 140, 7, 0, 255), ObisItem("Apparent power L3", 0f, 999000f, 1f))
            set(getObisHex(1, 0, 13, 7, 0, 255), ObisItem("Power factor total", 0f, 0.99f, 0.001f))
            set(getObisHex(1, 0, 33, 7, 0, 255), ObisItem("Power factor L1", 0f, 0.99f, 0.001f))
            set(getObisHex(1, 0, 53, 7, 0, 255), ObisItem("Power factor L2", 0f, 0.99f, 0.001f))
            set(getObisHex(1, 0, 73, 7, 0, 255), ObisItem("Power factor L3", 0f, 0.99f, 0.001f))
            set(getObisHex(1, 0, 32, 7, 124, 255), ObisItem("THD voltage L1", 0f, 99.9f, 0.1f))
            set(getObisHex(1, 0, 52, 7, 124, 255), ObisItem("THD voltage L2", 0f, 99.9f, 0.1f))
            set(getObisHex(1, 0, 72, 7, 124, 255), ObisItem("THD voltage L3", 0f, 99.9f, 0.1f))
            set(getObisHex(1, 0, 134, 7, 124, 255), ObisItem("THD voltage L1-L2", 0f, 99.9f, 0.1f))
            set(getObisHex(1, 0, 135, 7, 124, 255), ObisItem("THD voltage L2-L3", 0f, 99.9f, 0.1f))
            set(getObisHex(1, 0, 136, 7, 124, 255), ObisItem("THD voltage L1-L3", 0f, 99.9f, 0.1f))
            set(getObisHex(1, 0, 31, 7, 124, 255), ObisItem("THD current L1", 0f, 99.9f, 0.1f))
            set(getObisHex(1, 0, 51, 7, 124, 255), ObisItem("THD current L2", 0f, 99.9f, 0.1f))
            set(getObisHex(1, 0, 71, 7, 124, 255), ObisItem("THD current L3", 0f, 99.9f, 0.1f))
            set(getObisHex(1, 0, 91, 7, 124, 255), ObisItem("THD current N", 0f, 99.9f, 0.1f))
            set(getObisHex(1, 0, 98, 10, 10, 255), ObisItem("Unbalances phase voltage",
                    0f, 99.9f, 0.001f))
            set(getObisHex(1, 0, 98, 10, 11, 255), ObisItem("Unbalances line voltage",
                    0f, 99.9f, 0.001f))
            set(getObisHex(1, 0, 98, 10, 12, 255), ObisItem("Unbalances current",
                    0f, 99.9f, 0.001f))
            set(getObisHex(1, 0, 14, 7, 0, 255), ObisItem("Frequency", 0f, 999000f, 0.01f))
            set(getObisHex(1, 0, 0, 133, 1, 255), ObisItem("Countdown timer\n", 0f, 999000f, 1f))
        }

        // Each key is the decimal text of an R.string id, so callers of getNameToExport and
        // getIDToExport must pass the same toString form; the localized text would never match.
        alarmNamesIds.run {
            set(R.string.m4m_configuration_alarm_parameter.toString(), Tris("Obis Code", "ObisCode", NAME_ALARM_OBISCODE_VARIABLE))
            set(R.string.m4m_configuration_alarm_threshold.toString(), Tris("Threshold", "Threshold", NAME_ALARM_THRESHOLD_VARIABLE))
            set(R.string.m4m_configuration_alarm_type_of_threshold.toString(), Tris("Type", "Type", NAME_ALARM_TYPE_VARIABLE))
            set(R.string.m4m_configuration_alarm_hysteresis.toString(), Tris("Hysteresis", "Hysteresis", NAME_ALARM_HYSTERESIS_VARIABLE))
            set(R.string.m4m_configuration_alarm_delay.toString(), Tris("Delay", "Delay", NAME_ALARM_DELAY_VARIABLE))
        }
    }

    /**
     * Matches the label exactly, including the trailing newline in the countdown timer label.
     * first() throws NoSuchElementException when no label matches, unlike the byte-based lookups,
     * which fall back to defaults.
     */
    fun getObisByLabel(label: String): ByteArray {
        val entryObis = obisMap.filter { it.value.label == label }
        return entryObis.keys.first()
    }

    fun getLabelByObis(obis: ByteArray): String {
        // Compares indices 0 through 5 of both arrays, so the argument needs at least six bytes or
        // the comparison throws ArrayIndexOutOfBoundsException; any bytes beyond the sixth are
        // ignored.
        val entryObis = obisMap.filter {
            (it.key[0] == obis[0] && it.key[1] == obis[1] && it.key[2] == obis[2] && it.key[3] == obis[3]
                    && it.key[4] == obis[4] && it.key[5] == obis[5])
        }
        // An unknown code yields "None", the same label as the placeholder entry built from 1,
        // 128, 128, 128, 128, 128.
        return if (entryObis.isEmpty())
            "None"
        else
            entryObis.entries.elementAt(0).value.label
    }

    fun getMinThresholdByObis(obis: ByteArray) : Float {
        val entryObis = obisMap.filter {
            (it.key[0] == obis[0] && it.key[1] == obis[1] && it.key[2] == obis[2] && it.key[3] == obis[3]
                    && it.key[4] == obis[4] && it.key[5] == obis[5])
        }
        return if (entryObis.isEmpty())
            0f
        else
            entryObis.entries.elementAt(0).value.min
    }

    fun getMaxThresholdByObis(obis: ByteArray) : Float {
        val entryObis = obisMap.filter {
            (it.key[0] == obis[0] && it.key[1] == obis[1] && it.key[2] == obis[2] && it.key[3] == obis[3]
                    && it.key[4] == obis[4] && it.key[5] == obis[5])
        }
        // A known code returns the table maximum, e.g. 999000f for Voltage L1 or 0.99f for Power
        // factor total. An unknown code gives 0f, so its minimum and maximum both collapse to 0.
        return if (entryObis.isEmpty())
            0f
        else
            entryObis.entries.elementAt(0).value.max
    }

    fun getScaleThresholdByObis(obis: ByteArray) : Float {
        val entryObis = obisMap.filter {
            (it.key[0] == obis[0] && it.key[1] == obis[1] && it.key[2] == obis[2] && it.key[3] == obis[3]
                    && it.key[4] == obis[4] && it.key[5] == obis[5])
        }
        // An unknown code returns 0f, whereas the "None" entry itself has scale 1f, so the two
        // cases give different results here.
        return if (entryObis.isEmpty())
            0f
        else
            entryObis.entries.elementAt(0).value.scaler
    }

    /**
     * Builds a new list on each call, with labels in insertion order: "None" first and "Countdown
     * timer\n" last, 43 entries in all.
     */
    fun getAllLabels(): ArrayList<String> {
        val list = ArrayList<String>()
        obisMap.entries.forEach {
            list.add(it.value.label)
        }
        return list
    }

    /**
     * True only for the five simple-alarm variables also registered in alarmNamesIds; channel
     * numbers and complex-alarm component or operator names return false.
     */
    fun isAlarmVariable(variableName: String): Boolean =
            (variableName == NAME_ALARM_OBISCODE_VARIABLE || variableName == NAME_ALARM_THRESHOLD_VARIABLE ||
                    variableName == NAME_ALARM_HYSTERESIS_VARIABLE || variableName == NAME_ALARM_DELAY_VARIABLE ||
                    variableName == NAME_ALARM_TYPE_VARIABLE)


    /**
     * Each Int is converted with toByte, which keeps the low eight bits, so 128 becomes -128 and
     * 255 becomes -1. The lookups compare these signed bytes, so incoming bytes with the same bit
     * patterns still match.
     */
    private fun getObisHex(v1: Int, v2: Int, v3: Int, v4: Int, v5: Int, v6: Int) =
            byteArrayOf(v1.toByte(), v2.toByte(), v3.toByte(), v4.toByte(), v5.toByte(), v6.toByte())
}
