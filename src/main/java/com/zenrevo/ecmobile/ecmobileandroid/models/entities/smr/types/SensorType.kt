/*
 * Maps temperature sensor kinds between a stored integer code, a display name and an enum, and the
 * integer code is always the enum's ordinal. A SensorType instance keeps the raw code and resolves
 * the enum once in init. The companion functions work on plain ints, so callers can convert and
 * classify codes without an instance. Text becomes a code through getEnumSensor(String) and turns
 * back into text through toString, while availableChannelList gives the names in code order. The
 * classification helpers sort codes into the PTC and bimetal switch group, the PT100, PT1000 and
 * NTC group, and none.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types

import java.util.Locale

class SensorType(var sensorType: Int) {
    /**
     * Widens a byte code to Int with its sign kept, so a negative byte stays negative and resolves
     * to none.
     */
    constructor(sensorType: Byte) : this(sensorType.toInt())

    /**
     * Declared before the init block so its null initializer runs first; if it were placed after
     * init, the null would overwrite the resolved enum.
     */
    private var sensorTypeEnum: SensorTypeEnum?=null

    /**
     * Declaration order is part of the format: each entry's ordinal is its stored code (none 0,
     * PT100 1, PT1000 2, NTC 3, PTC 4, BimetalSwitch 5), so reordering or inserting entries
     * changes the meaning of existing codes.
     */
    enum class SensorTypeEnum(val value: String?) {
        none("none"),
        PT100("PT100"),
        PT1000("PT1000"),
        NTC("NTC"),
        PTC("PTC"),
        BimetalSwitch("BimetalSwitch")
    }

    init {
        // A code outside 0..5 resolves to none, while sensorType keeps the raw value.
        sensorTypeEnum = getEnumSensor(sensorType)
    }

    companion object {
        /**
         * Turns a code into its display name, e.g. 2 gives "PT1000"; codes outside 0..5 give
         * "UNKNOWN".
         */
        fun toString(value: Int): String {
            return when (value) {
                SensorTypeEnum.none.ordinal -> SensorTypeEnum.none.value!!
                SensorTypeEnum.PT100.ordinal -> SensorTypeEnum.PT100.value!!
                SensorTypeEnum.PT1000.ordinal -> SensorTypeEnum.PT1000.value!!
                SensorTypeEnum.NTC.ordinal -> SensorTypeEnum.NTC.value!!
                SensorTypeEnum.PTC.ordinal -> SensorTypeEnum.PTC.value!!
                SensorTypeEnum.BimetalSwitch.ordinal -> SensorTypeEnum.BimetalSwitch.value!!
                else -> return "UNKNOWN"
            }
        }
        /**
         * Rebuilt on each access by walking the entries in declaration order, so a name's index in
         * the list equals its code.
         */
        val availableChannelList: ArrayList<String> get() {
            val list = ArrayList<String>()
            for (ste in SensorTypeEnum.values()){
                list.add(toString(ste.ordinal))
            }
            return list
        }
        /**
         * Case-insensitive name lookup, e.g. "pt1000" gives 2; null and unmatched names both give
         * 0, so a misspelt name cannot be told apart from an explicit none.
         */
        fun getEnumSensor(name: String?): Int{
            if (name == null)
                return SensorTypeEnum.none.ordinal
            return when (name.lowercase(Locale.ROOT)) {
                SensorTypeEnum.none.value!!.lowercase(Locale.ROOT) -> SensorTypeEnum.none.ordinal
                SensorTypeEnum.PT100.value!!.lowercase(Locale.ROOT) -> SensorTypeEnum.PT100.ordinal
                SensorTypeEnum.PT1000.value!!.lowercase(Locale.ROOT) -> SensorTypeEnum.PT1000.ordinal
                SensorTypeEnum.NTC.value!!.lowercase(Locale.ROOT) -> SensorTypeEnum.NTC.ordinal
                SensorTypeEnum.PTC.value!!.lowercase(Locale.ROOT) -> SensorTypeEnum.PTC.ordinal
                SensorTypeEnum.BimetalSwitch.value!!.lowercase(Locale.ROOT) -> SensorTypeEnum.BimetalSwitch.ordinal
                else -> SensorTypeEnum.none.ordinal
            }
        }
        /**
         * Out-of-range codes fall back to none rather than throwing.
         */
        fun getEnumSensor(value: Int): SensorTypeEnum
        {
            return when (value) {
                SensorTypeEnum.none.ordinal -> SensorTypeEnum.none
                SensorTypeEnum.PT100.ordinal -> SensorTypeEnum.PT100
                SensorTypeEnum.PT1000.ordinal -> SensorTypeEnum.PT1000
                SensorTypeEnum.NTC.ordinal -> SensorTypeEnum.NTC
                SensorTypeEnum.PTC.ordinal -> SensorTypeEnum.PTC
                SensorTypeEnum.BimetalSwitch.ordinal -> SensorTypeEnum.BimetalSwitch
                else -> SensorTypeEnum.none
            }
        }

        /**
         * Check if the sensor in the given channel is PTC or BIM.
         */
        fun isPTCorBIM(sensorTypeChannel: Int): Boolean {
            // True only for codes 4 and 5.
            return (sensorTypeChannel ==
                    SensorTypeEnum.PTC.ordinal || sensorTypeChannel ==
                    SensorTypeEnum.BimetalSwitch.ordinal)
        }

        /**
         * Check if the sensor in the given channel is PTC or BIM or NONE.
         */
        fun isPTCorBIMorNONE(sensorTypeChannel: Int): Boolean {
            return (isPTCorBIM(sensorTypeChannel) ||
                    sensorTypeChannel == SensorTypeEnum.none.ordinal)
        }

        /**
         * Check if the sensor in the given channel is PT100 or PT1000 or NTC.
         */
        fun isPT100orPT1000orNTC(sensorTypeChannel: Int): Boolean {
            return (sensorTypeChannel ==
                    SensorTypeEnum.PT100.ordinal || sensorTypeChannel ==
                    SensorTypeEnum.PT1000.ordinal || sensorTypeChannel ==
                    SensorTypeEnum.NTC.ordinal)
        }

        /// <summary>
        /// Check if the two given channels are referred to the same sensor.
        /// </summary>
        /// <param name="sensorTypeChannel_A">Sensor type enum value of the first channel.</param>
        /// <param name="sensorTypeChannel_B">Sensor type enum value of the second channel.</param>
        /// <returns>True if the two channels are of the same type, false otherwise.</returns>
        fun areChannelReferredToSameSensors(sensorTypeChannel_A: Int, sensorTypeChannel_B: Int): Boolean {
            // && binds tighter than ||, so this is true when both codes are equal and are 1, 2 or
            // 3, or when one is PT100 and the other PT1000. E.g. (3,3) and (1,2) give true, (4,4)
            // gives false because PTC never pairs, and (0,0) gives false.
            return (sensorTypeChannel_A == sensorTypeChannel_B && !isPTCorBIMorNONE(sensorTypeChannel_A) ||
                    sensorTypeChannel_A == SensorTypeEnum.PT100.ordinal && sensorTypeChannel_B == SensorTypeEnum.PT1000.ordinal ||
                    sensorTypeChannel_A == SensorTypeEnum.PT1000.ordinal &&  sensorTypeChannel_B == SensorTypeEnum.PT100.ordinal)
        }
    }
}
