/*
 * Builds two fixed tables of ten SMRVariable descriptors each, one for events and one for their
 * timestamps, and fills them from a raw memory image. Both lists are built in the init block, so
 * they hold ten entries each after construction. Because they are public mutable vars, callers can
 * still replace or change them. setSMRHistoryEvent walks the event list first and then the
 * timestamp list, passing the same byte array to each descriptor's setSMRVariableValue. Entries at
 * the same list position carry the same numeric suffix in their names.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.VariableType

class EventHistory {
    /**
     * Entry i gets i / 4 as its third argument and i % 4 as its fourth. For example,
     * Event_History_5 gets 0x1 and 1. Four entries share each of 0x0 and 0x1, and only two share
     * 0x2.
     */
    var eventHistoryVariables: ArrayList<SMRVariable>
    /**
     * Entry i gets 0xF + i as its third argument and 0 as its fourth, so the ten entries use the
     * contiguous run 0xF through 0x18.
     */
    var eventHistoryTimestampVariables: ArrayList<SMRVariable>

    /**
     * Entries are added in index order, so each entry's list position equals the numeric suffix in
     * its name.
     */
    init {
        eventHistoryVariables = ArrayList()
        eventHistoryVariables.run {
            // Every event entry shares all arguments except the name and the third and fourth
            // ones. The eighth argument is always 0x1A and the type is always VariableType(8).
            add(
                SMRVariable(
                    "Event_History_0",
                    1,
                    0x0,
                    0,
                    0x0,
                    1,
                    0,
                    0x1A,
                    false,
                    VariableType(8)
                )
            )
            add(
                SMRVariable(
                    "Event_History_1",
                    1,
                    0x0,
                    1,
                    0x0,
                    1,
                    0,
                    0x1A,
                    false,
                    VariableType(8)
                )
            )
            add(
                SMRVariable(
                    "Event_History_2",
                    1,
                    0x0,
                    2,
                    0x0,
                    1,
                    0,
                    0x1A,
                    false,
                    VariableType(8)
                )
            )
            add(
                SMRVariable(
                    "Event_History_3",
                    1,
                    0x0,
                    3,
                    0x0,
                    1,
                    0,
                    0x1A,
                    false,
                    VariableType(8)
                )
            )
            // This is the first entry whose third argument moves to 0x1, since 4 / 4 = 1 and 4 % 4
            // = 0.
            add(
                SMRVariable(
                    "Event_History_4",
                    1,
                    0x1,
                    0,
                    0x0,
                    1,
                    0,
                    0x1A,
                    false,
                    VariableType(8)
                )
            )
            add(
                SMRVariable(
                    "Event_History_5",
                    1,
                    0x1,
                    1,
                    0x0,
                    1,
                    0,
                    0x1A,
                    false,
                    VariableType(8)
                )
            )
            add(
                SMRVariable(
                    "Event_History_6",
                    1,
                    0x1,
                    2,
                    0x0,
                    1,
                    0,
                    0x1A,
                    false,
                    VariableType(8)
                )
            )
            add(
                SMRVariable(
                    "Event_History_7",
                    1,
                    0x1,
                    3,
                    0x0,
                    1,
                    0,
                    0x1A,
                    false,
                    VariableType(8)
                )
            )
            // Here 8 / 4 = 2 and 8 % 4 = 0, so the third argument becomes 0x2.
            add(
                SMRVariable(
                    "Event_History_8",
                    1,
                    0x2,
                    0,
                    0x0,
                    1,
                    0,
                    0x1A,
                    false,
                    VariableType(8)
                )
            )
            // This is the last event entry: 9 / 4 = 2 and 9 % 4 = 1.
            add(
                SMRVariable(
                    "Event_History_9",
                    1,
                    0x2,
                    1,
                    0x0,
                    1,
                    0,
                    0x1A,
                    false,
                    VariableType(8)
                )
            )
        }

        // Timestamp entries differ from event entries only in the eighth argument, 0xFFFFFFFF, and
        // in VariableType(4). 0xFFFFFFFF is outside the Int range, so Kotlin types it as a Long
        // literal, which means that constructor parameter cannot be a plain Int.
        eventHistoryTimestampVariables = ArrayList()
        eventHistoryTimestampVariables.run {
            // The third argument is 0xF + 0 = 0xF.
            add(
                SMRVariable(
                    "Event_History_Timestamp_0",
                    1,
                    0xF,
                    0,
                    0x0,
                    1,
                    0,
                    0xFFFFFFFF,
                    false,
                    VariableType(4)
                )
            )
            add(
                SMRVariable(
                    "Event_History_Timestamp_1",
                    1,
                    0x10,
                    0,
                    0x0,
                    1,
                    0,
                    0xFFFFFFFF,
                    false,
                    VariableType(4)
                )
            )
            add(
                SMRVariable(
                    "Event_History_Timestamp_2",
                    1,
                    0x11,
                    0,
                    0x0,
                    1,
                    0,
                    0xFFFFFFFF,
                    false,
                    VariableType(4)
                )
            )
            add(
                SMRVariable(
                    "Event_History_Timestamp_3",
                    1,
                    0x12,
                    0,
                    0x0,
                    1,
                    0,
                    0xFFFFFFFF,
                    false,
                    VariableType(4)
                )
            )
            // The third argument is 0xF + 4 = 0x13.
            add(
                SMRVariable(
                    "Event_History_Timestamp_4",
                    1,
                    0x13,
                    0,
                    0x0,
                    1,
                    0,
                    0xFFFFFFFF,
                    false,
                    VariableType(4)
                )
            )
            add(
                SMRVariable(
                    "Event_History_Timestamp_5",
                    1,
                    0x14,
                    0,
                    0x0,
                    1,
                    0,
                    0xFFFFFFFF,
                    false,
                    VariableType(4)
                )
            )
            add(
                SMRVariable(
                    "Event_History_Timestamp_6",
                    1,
                    0x15,
                    0,
                    0x0,
                    1,
                    0,
                    0xFFFFFFFF,
                    false,
                    VariableType(4)
                )
            )
            add(
                SMRVariable(
                    "Event_History_Timestamp_7",
                    1,
                    0x16,
                    0,
                    0x0,
                    1,
                    0,
                    0xFFFFFFFF,
                    false,
                    VariableType(4)
                )
            )
            add(
                SMRVariable(
                    "Event_History_Timestamp_8",
                    1,
                    0x17,
                    0,
                    0x0,
                    1,
                    0,
                    0xFFFFFFFF,
                    false,
                    VariableType(4)
                )
            )
            // The third argument is 0xF + 9 = 0x18, the end of the timestamp run.
            add(
                SMRVariable(
                    "Event_History_Timestamp_9",
                    1,
                    0x18,
                    0,
                    0x0,
                    1,
                    0,
                    0xFFFFFFFF,
                    false,
                    VariableType(4)
                )
            )
        }
    }

    /**
     * The same array goes to every descriptor unchecked, so any length or bounds handling is left
     * to setSMRVariableValue.
     */
    fun setSMRHistoryEvent(nfcMemory: ByteArray) {
        // The loops walk the lists as they stand at call time, so entries a caller has added or
        // removed are read or skipped accordingly.
        for (sm in eventHistoryVariables) sm.setSMRVariableValue(nfcMemory)
        for (ts in eventHistoryTimestampVariables) ts.setSMRVariableValue(nfcMemory)
    }
}
