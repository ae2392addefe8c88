/*
 * Resolves a fixed set of readable labels to canonical names through
 * DescriptorHelper.getCanonicalName and keeps each result as a nullable String property of one
 * shared object. It also groups some of those names into mutable lists that callers read for
 * dashboard use. Kotlin initializes the object's properties once, in declaration order, the first
 * time the object is touched, so every lookup runs at that moment and never again. The lists start
 * empty. They are filled only by setInformationsList and setWarningsAlarmsList, each of which
 * clears and rebuilds its lists, so the matching method has to be called before a list is read.
 * Callers share the same ArrayList instances, so a later call to either method changes the
 * contents under any reference they already hold.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.variables

import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper

object DashboardVariables {
    /**
     * Each property is typed String? to hold whatever getCanonicalName returns, so code reading
     * these names has to allow for null, and a null result would also be copied as a null entry
     * into any list built from it.
     */
    val TRIP_UNIT: String? = DescriptorHelper.getCanonicalName("Trip Unit")
    val TAG_NAME: String? = DescriptorHelper.getCanonicalName("Tag Name")
    val INFORMATION_PAGE: String? = DescriptorHelper.getCanonicalName("Information")
    /**
     * TRIP_UNIT_TYPE_VARGROUP and TRIP_UNIT_TYPE_VAR are both built from the label "Trip Unit
     * Type", just as TRIP_UNIT and TRIP_UNIT_VARGROUP share "Trip Unit"; editing the string on one
     * line changes only that property's lookup, not its twin's.
     */
    val TRIP_UNIT_TYPE_VARGROUP: String? = DescriptorHelper.getCanonicalName("Trip Unit Type")
    val TRIP_UNIT_TYPE_VAR: String? = DescriptorHelper.getCanonicalName("Trip Unit Type")
    val TRIP_UNIT_VARGROUP: String? = DescriptorHelper.getCanonicalName("Trip Unit")
    val TRIP_UNIT_SW_VERSION: String? = DescriptorHelper.getCanonicalName("Trip Unit SW Version")
    val GENERAL_PARAMETERS_VARGROUP: String? = DescriptorHelper.getCanonicalName("General Parameters")
    val CB_TYPE: String? = DescriptorHelper.getCanonicalName("CB Type")
    val CB_SERIAL_NUMBER: String? = DescriptorHelper.getCanonicalName("CB Serial Number")
    val TRIP_UNIT_TYPE_STRING: String? = DescriptorHelper.getCanonicalName("Trip Unit Type string")
    val UNIT_CONFIGURATION_PAGE: String? = DescriptorHelper.getCanonicalName("Unit configuration")
    val CUSTOM_FIELDS_NAME: String? = DescriptorHelper.getCanonicalName("Custom fields")
    val CB_TAG_NAME: String? = DescriptorHelper.getCanonicalName("CB TAG Name")
    val STATUS_PAGE: String? = DescriptorHelper.getCanonicalName("Status")
    val GLOBAL_VARGROUP: String? = DescriptorHelper.getCanonicalName("Global")
    val CB_STATUS: String? = DescriptorHelper.getCanonicalName("CB Status")
    val CB_STATISTICS_PAGE: String? = DescriptorHelper.getCanonicalName("CB Statistics")
    val CB_OPERATIONS_STATISTICS_VARGROUP: String? = DescriptorHelper.getCanonicalName("CB Operations statistics")
    /**
     * TOTAL_OPERATIONS and CONTACT_WEAR are not placed in informationsList, unlike the four
     * counters declared after them, so a caller iterating that list never sees these two.
     */
    val TOTAL_OPERATIONS: String? = DescriptorHelper.getCanonicalName("Number of total operations")
    val CONTACT_WEAR: String? = DescriptorHelper.getCanonicalName("Contact wear")
    /**
     * MANUL_OPERATION is used under this exact name in setInformationsList, where it becomes the
     * first entry of informationsList.
     */
    val MANUL_OPERATION: String? = DescriptorHelper.getCanonicalName("Number of manual operations")
    val PROTECTION_TRIPS: String? = DescriptorHelper.getCanonicalName("Number of protection trips")
    val TRIP_FAILS: String? = DescriptorHelper.getCanonicalName("Number of protection trip fails")
    val TRIP_TEST: String? = DescriptorHelper.getCanonicalName("Number of trip tests")
    /**
     * CB_POS_UNDEFINED takes the same label as CB_POSITION_UNDEFINED further down; this one goes
     * into informationsList and the other into tripList and warningsAlarmsList, so one label
     * reaches both groupings through two properties.
     */
    val CB_POS_UNDEFINED: String? = DescriptorHelper.getCanonicalName("CB Position Undefined")
    val CB_POS: String? = DescriptorHelper.getCanonicalName("CB Position")
    val CB_IN_TEST: String? = DescriptorHelper.getCanonicalName("CB In Test")
    val READY_CLOSE_STATUS: String? = DescriptorHelper.getCanonicalName("Ready To Close Status")
    val OP_MODE_STATUS: String? = DescriptorHelper.getCanonicalName("Operating Mode Status")
    val TEST_UNIT_STATUS: String? = DescriptorHelper.getCanonicalName("Test Unit Status")
    /**
     * TRIP_COM shares the label "Trip Command" with TRIP_COMMAND below; TRIP_COM feeds
     * informationsList and TRIP_COMMAND feeds the trip grouping.
     */
    val TRIP_COM: String? = DescriptorHelper.getCanonicalName("Trip Command")
    val SUPPLY_VAUX: String? = DescriptorHelper.getCanonicalName("Supply from Vaux")
    val SUPPLY_TEST: String? = DescriptorHelper.getCanonicalName("Supply from Test connector")
    val SUPPLY_VOLTAGE: String? = DescriptorHelper.getCanonicalName("Supply from Voltage Module")
    /**
     * None of the properties suffixed _M4M is added to any list in this object.
     */
    val PRODUCT_NAME_M4M: String? = DescriptorHelper.getCanonicalName("Product Name")
    /**
     * PRODUCT_TAGNAME_M4M is built from the same "Tag Name" label as TAG_NAME near the top.
     */
    val PRODUCT_TAGNAME_M4M: String? = DescriptorHelper.getCanonicalName("Tag Name")
    val SERIAL_NUMBER_M4M: String? = DescriptorHelper.getCanonicalName("Serial Number")
    val METER_FIRMWARE_VERSION_M4M: String? = DescriptorHelper.getCanonicalName("Meter firmware version")
    val ID_VOLTAGE_3F_M4M: String? = DescriptorHelper.getCanonicalName("ThreePhaseVoltage")
    val ID_CURRENT_3F_M4M: String? = DescriptorHelper.getCanonicalName("ThreePhaseCurrent")
    val P_TOTAL_M4M: String? = DescriptorHelper.getCanonicalName("Total Active Power")
    val PRODUCT_TYPE_NUMBER_M4M: String? = DescriptorHelper.getCanonicalName("Product Type Number")
    val TYPE_DESIGNATION_M4M: String? = DescriptorHelper.getCanonicalName("Type designation")

    /**
     * The reference is a val and never changes, but its contents are replaced on every
     * setInformationsList call; until the first call it is empty, and a reader that runs too early
     * gets zero entries rather than an error.
     */
    val informationsList: MutableList<String?> = ArrayList<String?>()

    /**
     * Fills informationsList with 14 names in a fixed order: the four counters come first, then
     * the position, mode, test, trip-command and supply names. Because the list is cleared first,
     * repeated calls leave exactly 14 entries; without the clear, two calls would leave 28 with
     * each name twice.
     */
    fun setInformationsList() {
        informationsList.clear()
        informationsList.add(MANUL_OPERATION)
        informationsList.add(PROTECTION_TRIPS)
        informationsList.add(TRIP_FAILS)
        informationsList.add(TRIP_TEST)
        informationsList.add(CB_POS_UNDEFINED)
        informationsList.add(CB_POS)
        informationsList.add(CB_IN_TEST)
        informationsList.add(READY_CLOSE_STATUS)
        informationsList.add(OP_MODE_STATUS)
        informationsList.add(TEST_UNIT_STATUS)
        informationsList.add(TRIP_COM)
        informationsList.add(SUPPLY_VAUX)
        informationsList.add(SUPPLY_TEST)
        informationsList.add(SUPPLY_VOLTAGE)
    }

    /**
     * The names from here on are used by setWarningsAlarmsList. They are declared after
     * setInformationsList, but that order is harmless: the object's initializer sets every
     * property before any of its methods can be called from outside.
     */
    val CB_TRIPPED: String? = DescriptorHelper.getCanonicalName("CB Tripped")
    val CB_UNDEFINED: String? = DescriptorHelper.getCanonicalName("CB Undefined")
    /**
     * TRIP_COMMAND uses the same label as TRIP_COM above and is the third name added to tripList.
     */
    val TRIP_COMMAND: String? = DescriptorHelper.getCanonicalName("Trip Command")
    val ANY_WARNING: String? = DescriptorHelper.getCanonicalName("Any Warning")
    val ANY_ALARM: String? = DescriptorHelper.getCanonicalName("Any Alarm")
    val ANY_TIMING: String? = DescriptorHelper.getCanonicalName("Any Timing")
    val ANY_TRIP: String? = DescriptorHelper.getCanonicalName("Any Trip")
    /**
     * CB_POSITION_UNDEFINED duplicates the label of CB_POS_UNDEFINED; it is the fourth name in
     * both tripList and warningsAlarmsList.
     */
    val CB_POSITION_UNDEFINED: String? = DescriptorHelper.getCanonicalName("CB Position Undefined")
    /**
     * STATUS is built from the same "Status" label as STATUS_PAGE and is not added to any list
     * here.
     */
    val STATUS: String? = DescriptorHelper.getCanonicalName("Status")
    val L_TIMING: String? = DescriptorHelper.getCanonicalName("L Timing")
    val OVERLOAD_L_ANSI_49: String? = DescriptorHelper.getCanonicalName("Overload (L - ANSI 49)")
    val TIME_DELAYED_OVERCURRENT_S_ANSI_50_TD_68_51: String? =
        DescriptorHelper.getCanonicalName("Time-delayed overcurrent (S - ANSI 50 TD/68/51)")
    val INSTANTANEOUS_OVERCURRENT_I_ANSI_50: String? =
        DescriptorHelper.getCanonicalName("Instantaneous overcurrent (I - ANSI 50)")
    val EARTH_FAULT_G_ANSI_50N_TD_68_51N: String? =
        DescriptorHelper.getCanonicalName("Earth fault (G - ANSI 50N TD/68/51N)")
    /**
     * IINST goes into tripList and warningsAlarmsList along with the protection names around it.
     */
    val IINST: String? = DescriptorHelper.getCanonicalName("Iinst")
    val CURRENT_UNBALANCE_IU_ANSI_46: String? = DescriptorHelper.getCanonicalName("Current unbalance (IU - ANSI 46)")
    val SIMULATED_TRIP: String? = DescriptorHelper.getCanonicalName("Simulated trip")
    val UNDERVOLTAGE_UV_ANSI_27: String? = DescriptorHelper.getCanonicalName("Undervoltage (UV - ANSI 27)")
    val OVERVOLTAGE_OV_ANSI_59: String? = DescriptorHelper.getCanonicalName("Overvoltage (OV - ANSI 59)")
    val SECOND_TIME_DELAYED_OVERCURRENT_S2_ANSI_50_TD: String? =
        DescriptorHelper.getCanonicalName("Second time-delayed overcurrent (S2 - ANSI 50 TD)")
    val EARTH_FAULT_ON_TOROID_GEXT_ANSI_50G_TD_51G: String? =
        DescriptorHelper.getCanonicalName("Earth fault on toroid (Gext - ANSI 50G TD/51G)")
    val DIRECTIONAL_OVERCURRENT_D_ANSI_67_68: String? =
        DescriptorHelper.getCanonicalName("Directional overcurrent (D - ANSI 67/68)")
    val OVER_TEMPERATURE_T: String? = DescriptorHelper.getCanonicalName("Over Temperature (T)")
    val RESIDUAL_OVERVOLTAGE_RV_ANSI_59N: String? =
        DescriptorHelper.getCanonicalName("Residual overvoltage (RV - ANSI 59N)")
    val REVERSE_ACTIVE_POWER_RP_ANSI_32R: String? =
        DescriptorHelper.getCanonicalName("Reverse active power (RP - ANSI 32R)")
    val UNDERFREQUENCY_UF_ANSI_81L: String? = DescriptorHelper.getCanonicalName("Underfrequency (UF - ANSI 81L)")
    val OVERFREQUENCY_OF_ANSI_81H: String? = DescriptorHelper.getCanonicalName("Overfrequency (OF - ANSI 81H)")
    /**
     * TEST_TRIP, HW_ERROR_TRIP, EXT_INPUT_TRIP, RC_TRIP and RC_TEST_TRIP are treated like the
     * protection names: each is added to tripList.
     */
    val TEST_TRIP: String? = DescriptorHelper.getCanonicalName("Test Trip")
    val HW_ERROR_TRIP: String? = DescriptorHelper.getCanonicalName("HW Error Trip")
    val EXT_INPUT_TRIP: String? = DescriptorHelper.getCanonicalName("Ext Input trip")
    val CLOSING_ON_SHORT_CIRCUIT_MCR: String? = DescriptorHelper.getCanonicalName("Closing on short-circuit (MCR)")
    val RC_TRIP: String? = DescriptorHelper.getCanonicalName("Rc Trip")
    val RC_TEST_TRIP: String? = DescriptorHelper.getCanonicalName("Rc Test Trip")
    val VOLTAGE_UNBALANCE_VU_ANSI_47: String? = DescriptorHelper.getCanonicalName("Voltage unbalance (VU - ANSI 47)")
    val DIRECTIONAL_OVERCURRENT_FORWARD_D_ANSI_67_68: String? =
        DescriptorHelper.getCanonicalName("Directional overcurrent forward (D - ANSI 67/68)")
    val DIRECTIONAL_OVERCURRENT_BACKWARD_D_ANSI_67_68: String? =
        DescriptorHelper.getCanonicalName("Directional overcurrent backward (D - ANSI 67/68)")
    val TRIP_COMMAND_FAIL: String? = DescriptorHelper.getCanonicalName("Trip Command Fail")
    val POWER_OVERLOAD_TRIP: String? = DescriptorHelper.getCanonicalName("Power Overload Trip")
    val VOLTAGE_CONTROLLED_OVERCURRENT_SV_ANSI_51V: String? =
        DescriptorHelper.getCanonicalName("Voltage controlled overcurrent (SV - ANSI 51V)")
    val LOSS_OF_FIELD_OR_REVERSE_REACTIVE_POWER_LOF_ANSI_40_32R: String? =
        DescriptorHelper.getCanonicalName("Loss of field or reverse reactive power (LOF - ANSI 40/32R)")
    val RATE_OF_CHANGE_OF_FREQUENCY_ROCOF_ANSI_81R: String? =
        DescriptorHelper.getCanonicalName("Rate of change of frequency (ROCOF - ANSI 81R)")
    val SECOND_VOLTAGE_CONTROLLED_OVERCURRENT_SV2_ANSI_51_V: String? =
        DescriptorHelper.getCanonicalName("Second voltage controlled overcurrent (SV2 - ANSI 51 V)")
    val UNDER_ACTIVE_POWER_TRIP: String? = DescriptorHelper.getCanonicalName("Under Active Power Trip")
    val REACTIVE_OVERPOWER_TRIP_OQ_ANSI_32_OF: String? =
        DescriptorHelper.getCanonicalName("Reactive Overpower Trip (OQ - ANSI 32 OF)")
    val SECOND_UNDERVOLTAGE_UV2_ANSI_27: String? = DescriptorHelper.getCanonicalName("Second undervoltage (UV2 - ANSI 27)")
    val SECOND_OVERVOLTAGE_OV2_ANSI_59: String? = DescriptorHelper.getCanonicalName("Second overvoltage (OV2 - ANSI 59)")
    val SECOND_UNDERFREQUENCY_UF2_ANSI_81L: String? =
        DescriptorHelper.getCanonicalName("Second underfrequency (UF2 - ANSI 81L)")
    val SECOND_OVERFREQUENCY_OF2_ANSI_81H: String? =
        DescriptorHelper.getCanonicalName("Second overfrequency (OF2 - ANSI 81H)")
    val SECOND_I_TRIP: String? = DescriptorHelper.getCanonicalName("Second I Trip")
    /**
     * From L_PRE_ALARM on, no name goes into tripList. Each name lands in either warningsList or
     * alarmsList, and setWarningsAlarmsList picks the list one name at a time, so declaration
     * order here does not decide the category.
     */
    val L_PRE_ALARM: String? = DescriptorHelper.getCanonicalName("L Pre-Alarm")
    val G_PRE_ALARM: String? = DescriptorHelper.getCanonicalName("G Pre-Alarm")
    val IW1_WARNING: String? = DescriptorHelper.getCanonicalName("Iw1 Warning")
    val GEXT_PRE_ALARM: String? = DescriptorHelper.getCanonicalName("Gext Pre-Alarm")
    val S_ALARM_BLOCKED_TRIP: String? = DescriptorHelper.getCanonicalName("S Alarm (Blocked Trip)")
    val S2_ALARM_BLOCKED_TRIP: String? = DescriptorHelper.getCanonicalName("S2 Alarm (Blocked Trip)")
    val TRIP_COIL_STATUS: String? = DescriptorHelper.getCanonicalName("Trip Coil Status")
    val UV_ALARM_27_S1: String? = DescriptorHelper.getCanonicalName("UV alarm (27.S1)")
    val OV_ALARM_59_S2: String? = DescriptorHelper.getCanonicalName("OV alarm (59.S2)")
    val G_ALARM_BLOCKED_TRIP: String? = DescriptorHelper.getCanonicalName("G Alarm (Blocked Trip)")
    val G_EXT_ALARM_BLOCKED_TRIP: String? = DescriptorHelper.getCanonicalName("G Ext. Alarm (Blocked Trip)")
    val TEMPERATUREALARM: String? = DescriptorHelper.getCanonicalName("TemperatureAlarm")
    val RV_ALARM_59_V0: String? = DescriptorHelper.getCanonicalName("RV alarm (59.V0)")
    val UF_ALARM_81M_S1: String? = DescriptorHelper.getCanonicalName("UF alarm (81m.S1)")
    val OF_ALARM_81M_S1: String? = DescriptorHelper.getCanonicalName("OF alarm (81M.S1)")
    val HARMONIC_DISTORTION_21: String? = DescriptorHelper.getCanonicalName("Harmonic distortion > 2.1")
    val ROGOWSKI_L1: String? = DescriptorHelper.getCanonicalName("Rogowski L1")
    val ROGOWSKI_L2: String? = DescriptorHelper.getCanonicalName("Rogowski L2")
    val ROGOWSKI_L3: String? = DescriptorHelper.getCanonicalName("Rogowski L3")
    val ROGOWSKI_NE: String? = DescriptorHelper.getCanonicalName("Rogowski NE")
    val GT_EXT_SENSOR: String? = DescriptorHelper.getCanonicalName("GT Ext Sensor")
    val RATING_PLUG_STATUS: String? = DescriptorHelper.getCanonicalName("Rating Plug Status")
    val INTERNAL_STATUS: String? = DescriptorHelper.getCanonicalName("Internal status")
    val POWER_FACTOR_ALARM: String? = DescriptorHelper.getCanonicalName("Power Factor Alarm")
    val PHASE_CYCLE_ALARM: String? = DescriptorHelper.getCanonicalName("Phase Cycle Alarm")
    /**
     * VALIDITY is sorted into warningsList, while its neighbours INTERNAL_STATUS and
     * CB_STATUS_ERROR go into alarmsList.
     */
    val VALIDITY: String? = DescriptorHelper.getCanonicalName("Validity")
    val CB_STATUS_ERROR: String? = DescriptorHelper.getCanonicalName("CB Status Error")
    val FREQUENCY_RANGE: String? = DescriptorHelper.getCanonicalName("Frequency Range")
    val RATING_PLUG_INSTALLATION_REQUEST: String? =
        DescriptorHelper.getCanonicalName("Rating Plug Installation Request")
    val OP_TIMING_BLOCKED_TRIP: String? = DescriptorHelper.getCanonicalName("OP Timing (Blocked Trip)")
    val IW2_WARNING: String? = DescriptorHelper.getCanonicalName("Iw2 Warning")
    val UP_TIMING_BLOCKED_TRIP: String? = DescriptorHelper.getCanonicalName("UP Timing (Blocked Trip)")
    val OQ_TIMING_BLOCKED_TRIP: String? = DescriptorHelper.getCanonicalName("OQ Timing (Blocked Trip)")
    val BATTERY_LEVEL: String? = DescriptorHelper.getCanonicalName("Battery Level")
    val MEASURING_INSTALLATION_REQUEST: String? = DescriptorHelper.getCanonicalName("Measuring installation request")
    val UV2_ALARM_27_S2: String? = DescriptorHelper.getCanonicalName("UV2 alarm (27.S2)")
    val UF2_ALARM_81M_S2: String? = DescriptorHelper.getCanonicalName("UF2 alarm (81m.S2)")
    val OF2_ALARM_81M_S2: String? = DescriptorHelper.getCanonicalName("OF2 alarm (81M.S2)")
    val MEASURING_ERROR: String? = DescriptorHelper.getCanonicalName("Measuring ERROR")
    val CONFIGURATION_ERROR: String? = DescriptorHelper.getCanonicalName("Configuration ERROR")
    val MAINTENANCE_WARNING: String? = DescriptorHelper.getCanonicalName("Maintenance Warning")
    val MODULES_MEMORY_CHECK: String? = DescriptorHelper.getCanonicalName("Modules Memory Check")
    val ETHERNET_LINK_STATUS_CUMULATIVE: String? =
        DescriptorHelper.getCanonicalName("Ethernet Link Status (cumulative)")
    val PROT_SECOND_I: String? = DescriptorHelper.getCanonicalName("Prot Second I")
    val MAINBOARD_MEMORY_CHECK: String? = DescriptorHelper.getCanonicalName("Mainboard Memory Check")
    val RELAY_MEMORY_CHECK: String? = DescriptorHelper.getCanonicalName("Relay Memory Check")
    val EKIP_COM_HUB_COMMUNICATION: String? = DescriptorHelper.getCanonicalName("Ekip COM Hub Communication")
    val CONFIGURATION_SESSION_ACTIVE: String? = DescriptorHelper.getCanonicalName("Configuration session (Active)")
    val POS_SEQ_UNDER_VOLTAGE_27_VD: String? = DescriptorHelper.getCanonicalName("Pos Seq Under Voltage (27 Vd)")
    val NEG_SEQ_OVER_VOLTAGE_59_VI: String? = DescriptorHelper.getCanonicalName("Neg Seq Over Voltage (59 Vi)")
    val FREQUENCY_WARNING_1: String? = DescriptorHelper.getCanonicalName("Frequency Warning 1")
    val FREQUENCY_WARNING_2: String? = DescriptorHelper.getCanonicalName("Frequency Warning 2")
    val VOLTMETRIC_UNLOCK_STATUS: String? = DescriptorHelper.getCanonicalName("Voltmetric Unlock Status")
    val OVER_VOLTAGE_59_S1: String? = DescriptorHelper.getCanonicalName("59.S1 Over Voltage")
    val VOLTAGE_STABILITY_REACHED: String? = DescriptorHelper.getCanonicalName("Voltage Stability Reached")
    val FREQUENCY_STABILITY_REACHED: String? = DescriptorHelper.getCanonicalName("Frequency Stability Reached")
    val YO_YC_TEST_UNIT_ALARM: String? = DescriptorHelper.getCanonicalName("YO_YC Test Unit Alarm")

    /**
     * IEC61850_INPUT_GOOSE_CUMULATIVE is the last name added by setWarningsAlarmsList, so it ends
     * both warningsAlarmsList and alarmsList.
     */
    val IEC61850_INPUT_GOOSE_CUMULATIVE: String? = DescriptorHelper.getCanonicalName("IEC61850 Input GOOSE (cumulative)")

    /**
     * After setWarningsAlarmsList runs, warningsAlarmsList holds 102 names in the order they were
     * added. Each of those add calls is paired with exactly one add to tripList, timingList,
     * warningsList or alarmsList, so the combined list is the concatenation of the four
     * categories, interleaved by batch.
     */
    val warningsAlarmsList: MutableList<String?> = ArrayList()
    /**
     * After a full rebuild this holds 41 names.
     */
    val alarmsList: MutableList<String?> = ArrayList()
    /**
     * After a full rebuild this holds 17 names.
     */
    val warningsList: MutableList<String?> = ArrayList()
    /**
     * After a full rebuild this holds only L_TIMING.
     */
    val timingList: MutableList<String?> = ArrayList()
    /**
     * After a full rebuild this holds 43 names: 4 position and command names, then 11, 16 and 12
     * protection names from the three trip batches.
     */
    val tripList: MutableList<String?> = ArrayList()

    /**
     * Rebuilds all five lists together. Each batch adds a run of names to warningsAlarmsList and
     * then adds the same names, in the same order, to a category list. The sizes come out as 43
     * trip, 1 timing, 17 warnings and 41 alarms, and 43 + 1 + 17 + 41 = 102, the size of the
     * combined list. An edit that adds a name to only one side breaks that total, and the combined
     * list then stops matching the union of the four.
     */
    fun setWarningsAlarmsList() {
        // All five lists are cleared, not only the combined one, so a second call rebuilds instead
        // of appending. Without these clears, tripList would hold 86 entries after two calls.
        warningsAlarmsList.clear()
        alarmsList.clear()
        warningsList.clear()
        timingList.clear()
        tripList.clear()
        // These four trip names go into tripList before anything is added to warningsAlarmsList.
        // That order is harmless, since each list is built on its own, and the same four names
        // then open warningsAlarmsList in the same order.
        tripList.add(CB_TRIPPED)
        tripList.add(CB_UNDEFINED)
        tripList.add(TRIP_COMMAND)
        tripList.add(CB_POSITION_UNDEFINED)
        // L_TIMING is the only name added to timingList. In warningsAlarmsList it is fifth, right
        // after the four opening trip names and before OVERLOAD_L_ANSI_49.
        timingList.add(L_TIMING)

        warningsAlarmsList.add(CB_TRIPPED)
        warningsAlarmsList.add(CB_UNDEFINED)
        warningsAlarmsList.add(TRIP_COMMAND)
        warningsAlarmsList.add(CB_POSITION_UNDEFINED)
        warningsAlarmsList.add(L_TIMING)
        // This batch of 11 protection names is copied unchanged into tripList by the run of adds
        // just after it.
        warningsAlarmsList.add(OVERLOAD_L_ANSI_49)
        warningsAlarmsList.add(TIME_DELAYED_OVERCURRENT_S_ANSI_50_TD_68_51)
        warningsAlarmsList.add(INSTANTANEOUS_OVERCURRENT_I_ANSI_50)
        warningsAlarmsList.add(EARTH_FAULT_G_ANSI_50N_TD_68_51N)
        warningsAlarmsList.add(IINST)
        warningsAlarmsList.add(CURRENT_UNBALANCE_IU_ANSI_46)
        warningsAlarmsList.add(SIMULATED_TRIP)
        warningsAlarmsList.add(UNDERVOLTAGE_UV_ANSI_27)
        warningsAlarmsList.add(OVERVOLTAGE_OV_ANSI_59)
        warningsAlarmsList.add(SECOND_TIME_DELAYED_OVERCURRENT_S2_ANSI_50_TD)
        warningsAlarmsList.add(EARTH_FAULT_ON_TOROID_GEXT_ANSI_50G_TD_51G)
        // This run mirrors the previous 11 combined-list adds one for one and brings tripList to
        // 15.
        tripList.add(OVERLOAD_L_ANSI_49)
        tripList.add(TIME_DELAYED_OVERCURRENT_S_ANSI_50_TD_68_51)
        tripList.add(INSTANTANEOUS_OVERCURRENT_I_ANSI_50)
        tripList.add(EARTH_FAULT_G_ANSI_50N_TD_68_51N)
        tripList.add(IINST)
        tripList.add(CURRENT_UNBALANCE_IU_ANSI_46)
        tripList.add(SIMULATED_TRIP)
        tripList.add(UNDERVOLTAGE_UV_ANSI_27)
        tripList.add(OVERVOLTAGE_OV_ANSI_59)
        tripList.add(SECOND_TIME_DELAYED_OVERCURRENT_S2_ANSI_50_TD)
        tripList.add(EARTH_FAULT_ON_TOROID_GEXT_ANSI_50G_TD_51G)

        // A batch of 16 names, all of which go into tripList next.
        warningsAlarmsList.add(DIRECTIONAL_OVERCURRENT_D_ANSI_67_68)
        warningsAlarmsList.add(OVER_TEMPERATURE_T)
        warningsAlarmsList.add(RESIDUAL_OVERVOLTAGE_RV_ANSI_59N)
        warningsAlarmsList.add(REVERSE_ACTIVE_POWER_RP_ANSI_32R)
        warningsAlarmsList.add(UNDERFREQUENCY_UF_ANSI_81L)
        warningsAlarmsList.add(OVERFREQUENCY_OF_ANSI_81H)
        warningsAlarmsList.add(TEST_TRIP)
        warningsAlarmsList.add(HW_ERROR_TRIP)
        warningsAlarmsList.add(EXT_INPUT_TRIP)
        warningsAlarmsList.add(CLOSING_ON_SHORT_CIRCUIT_MCR)
        warningsAlarmsList.add(RC_TRIP)
        warningsAlarmsList.add(RC_TEST_TRIP)
        warningsAlarmsList.add(VOLTAGE_UNBALANCE_VU_ANSI_47)
        warningsAlarmsList.add(DIRECTIONAL_OVERCURRENT_FORWARD_D_ANSI_67_68)
        warningsAlarmsList.add(DIRECTIONAL_OVERCURRENT_BACKWARD_D_ANSI_67_68)
        warningsAlarmsList.add(TRIP_COMMAND_FAIL)

        // This run mirrors the 16 names above and brings tripList to 31.
        tripList.add(DIRECTIONAL_OVERCURRENT_D_ANSI_67_68)
        tripList.add(OVER_TEMPERATURE_T)
        tripList.add(RESIDUAL_OVERVOLTAGE_RV_ANSI_59N)
        tripList.add(REVERSE_ACTIVE_POWER_RP_ANSI_32R)
        tripList.add(UNDERFREQUENCY_UF_ANSI_81L)
        tripList.add(OVERFREQUENCY_OF_ANSI_81H)
        tripList.add(TEST_TRIP)
        tripList.add(HW_ERROR_TRIP)
        tripList.add(EXT_INPUT_TRIP)
        tripList.add(CLOSING_ON_SHORT_CIRCUIT_MCR)
        tripList.add(RC_TRIP)
        tripList.add(RC_TEST_TRIP)
        tripList.add(VOLTAGE_UNBALANCE_VU_ANSI_47)
        tripList.add(DIRECTIONAL_OVERCURRENT_FORWARD_D_ANSI_67_68)
        tripList.add(DIRECTIONAL_OVERCURRENT_BACKWARD_D_ANSI_67_68)
        tripList.add(TRIP_COMMAND_FAIL)

        // A batch of 12 names; these are the last that go into tripList.
        warningsAlarmsList.add(POWER_OVERLOAD_TRIP)
        warningsAlarmsList.add(VOLTAGE_CONTROLLED_OVERCURRENT_SV_ANSI_51V)
        warningsAlarmsList.add(LOSS_OF_FIELD_OR_REVERSE_REACTIVE_POWER_LOF_ANSI_40_32R)
        warningsAlarmsList.add(RATE_OF_CHANGE_OF_FREQUENCY_ROCOF_ANSI_81R)
        warningsAlarmsList.add(SECOND_VOLTAGE_CONTROLLED_OVERCURRENT_SV2_ANSI_51_V)
        warningsAlarmsList.add(UNDER_ACTIVE_POWER_TRIP)
        warningsAlarmsList.add(REACTIVE_OVERPOWER_TRIP_OQ_ANSI_32_OF)
        warningsAlarmsList.add(SECOND_UNDERVOLTAGE_UV2_ANSI_27)
        warningsAlarmsList.add(SECOND_OVERVOLTAGE_OV2_ANSI_59)
        warningsAlarmsList.add(SECOND_UNDERFREQUENCY_UF2_ANSI_81L)
        warningsAlarmsList.add(SECOND_OVERFREQUENCY_OF2_ANSI_81H)
        warningsAlarmsList.add(SECOND_I_TRIP)

        // This run mirrors the 12 names above and brings tripList to its final 43.
        tripList.add(POWER_OVERLOAD_TRIP)
        tripList.add(VOLTAGE_CONTROLLED_OVERCURRENT_SV_ANSI_51V)
        tripList.add(LOSS_OF_FIELD_OR_REVERSE_REACTIVE_POWER_LOF_ANSI_40_32R)
        tripList.add(RATE_OF_CHANGE_OF_FREQUENCY_ROCOF_ANSI_81R)
        tripList.add(SECOND_VOLTAGE_CONTROLLED_OVERCURRENT_SV2_ANSI_51_V)
        tripList.add(UNDER_ACTIVE_POWER_TRIP)
        tripList.add(REACTIVE_OVERPOWER_TRIP_OQ_ANSI_32_OF)
        tripList.add(SECOND_UNDERVOLTAGE_UV2_ANSI_27)
        tripList.add(SECOND_OVERVOLTAGE_OV2_ANSI_59)
        tripList.add(SECOND_UNDERFREQUENCY_UF2_ANSI_81L)
        tripList.add(SECOND_OVERFREQUENCY_OF2_ANSI_81H)
        tripList.add(SECOND_I_TRIP)

        // A batch of 11 names split by the calls below: L_PRE_ALARM, G_PRE_ALARM, IW1_WARNING and
        // GEXT_PRE_ALARM go to warningsList, and the other 7 go to alarmsList.
        warningsAlarmsList.add(L_PRE_ALARM)
        warningsAlarmsList.add(G_PRE_ALARM)
        warningsAlarmsList.add(IW1_WARNING)
        warningsAlarmsList.add(GEXT_PRE_ALARM)
        warningsAlarmsList.add(S_ALARM_BLOCKED_TRIP)
        warningsAlarmsList.add(S2_ALARM_BLOCKED_TRIP)
        warningsAlarmsList.add(TRIP_COIL_STATUS)
        warningsAlarmsList.add(UV_ALARM_27_S1)
        warningsAlarmsList.add(OV_ALARM_59_S2)
        warningsAlarmsList.add(G_ALARM_BLOCKED_TRIP)
        warningsAlarmsList.add(G_EXT_ALARM_BLOCKED_TRIP)

        // warningsList gets its first 4 entries here, before any alarm is added. That is harmless
        // because the two lists are built independently.
        warningsList.add(L_PRE_ALARM)
        warningsList.add(G_PRE_ALARM)
        warningsList.add(IW1_WARNING)
        warningsList.add(GEXT_PRE_ALARM)

        // These 7 blocked-trip and alarm names start alarmsList.
        alarmsList.add(S_ALARM_BLOCKED_TRIP)
        alarmsList.add(S2_ALARM_BLOCKED_TRIP)
        alarmsList.add(TRIP_COIL_STATUS)
        alarmsList.add(UV_ALARM_27_S1)
        alarmsList.add(OV_ALARM_59_S2)
        alarmsList.add(G_ALARM_BLOCKED_TRIP)
        alarmsList.add(G_EXT_ALARM_BLOCKED_TRIP)

        // A batch of 11 names, all of which the run below adds to alarmsList.
        warningsAlarmsList.add(TEMPERATUREALARM)
        warningsAlarmsList.add(RV_ALARM_59_V0)
        warningsAlarmsList.add(UF_ALARM_81M_S1)
        warningsAlarmsList.add(OF_ALARM_81M_S1)
        warningsAlarmsList.add(HARMONIC_DISTORTION_21)
        warningsAlarmsList.add(ROGOWSKI_L1)
        warningsAlarmsList.add(ROGOWSKI_L2)
        warningsAlarmsList.add(ROGOWSKI_L3)
        warningsAlarmsList.add(ROGOWSKI_NE)
        warningsAlarmsList.add(GT_EXT_SENSOR)
        warningsAlarmsList.add(RATING_PLUG_STATUS)

        // This run brings alarmsList to 18.
        alarmsList.add(TEMPERATUREALARM)
        alarmsList.add(RV_ALARM_59_V0)
        alarmsList.add(UF_ALARM_81M_S1)
        alarmsList.add(OF_ALARM_81M_S1)
        alarmsList.add(HARMONIC_DISTORTION_21)
        alarmsList.add(ROGOWSKI_L1)
        alarmsList.add(ROGOWSKI_L2)
        alarmsList.add(ROGOWSKI_L3)
        alarmsList.add(ROGOWSKI_NE)
        alarmsList.add(GT_EXT_SENSOR)
        alarmsList.add(RATING_PLUG_STATUS)

        // A batch of 9 names: 5 go to alarmsList and 4 to warningsList, chosen one by one in the
        // run below.
        warningsAlarmsList.add(INTERNAL_STATUS)
        warningsAlarmsList.add(POWER_FACTOR_ALARM)
        warningsAlarmsList.add(PHASE_CYCLE_ALARM)
        warningsAlarmsList.add(VALIDITY)
        warningsAlarmsList.add(CB_STATUS_ERROR)
        warningsAlarmsList.add(FREQUENCY_RANGE)
        warningsAlarmsList.add(RATING_PLUG_INSTALLATION_REQUEST)
        warningsAlarmsList.add(OP_TIMING_BLOCKED_TRIP)
        warningsAlarmsList.add(IW2_WARNING)

        // The adds below alternate between alarmsList and warningsList in the same order as the
        // combined list, so each category list keeps that relative order. For example, VALIDITY
        // becomes warningsList's fifth entry, after the four names added above, and alarmsList
        // reaches 23.
        alarmsList.add(INTERNAL_STATUS)
        alarmsList.add(POWER_FACTOR_ALARM)
        alarmsList.add(PHASE_CYCLE_ALARM)
        warningsList.add(VALIDITY)
        alarmsList.add(CB_STATUS_ERROR)
        warningsList.add(FREQUENCY_RANGE)
        warningsList.add(RATING_PLUG_INSTALLATION_REQUEST)
        alarmsList.add(OP_TIMING_BLOCKED_TRIP)
        warningsList.add(IW2_WARNING)

        // A batch of 8 names: BATTERY_LEVEL and MEASURING_INSTALLATION_REQUEST go to warningsList,
        // and the other 6 go to alarmsList.
        warningsAlarmsList.add(UP_TIMING_BLOCKED_TRIP)
        warningsAlarmsList.add(OQ_TIMING_BLOCKED_TRIP)
        warningsAlarmsList.add(BATTERY_LEVEL)
        warningsAlarmsList.add(MEASURING_INSTALLATION_REQUEST)
        warningsAlarmsList.add(UV2_ALARM_27_S2)
        warningsAlarmsList.add(UF2_ALARM_81M_S2)
        warningsAlarmsList.add(OF2_ALARM_81M_S2)
        warningsAlarmsList.add(MEASURING_ERROR)

        // After this run alarmsList holds 29 and warningsList holds 10.
        alarmsList.add(UP_TIMING_BLOCKED_TRIP)
        alarmsList.add(OQ_TIMING_BLOCKED_TRIP)
        warningsList.add(BATTERY_LEVEL)
        warningsList.add(MEASURING_INSTALLATION_REQUEST)
        alarmsList.add(UV2_ALARM_27_S2)
        alarmsList.add(UF2_ALARM_81M_S2)
        alarmsList.add(OF2_ALARM_81M_S2)
        alarmsList.add(MEASURING_ERROR)

        // A batch of 9 names: MAINTENANCE_WARNING, PROT_SECOND_I and CONFIGURATION_SESSION_ACTIVE
        // go to warningsList, and the other 6 go to alarmsList.
        warningsAlarmsList.add(CONFIGURATION_ERROR)
        warningsAlarmsList.add(MAINTENANCE_WARNING)
        warningsAlarmsList.add(MODULES_MEMORY_CHECK)
        warningsAlarmsList.add(ETHERNET_LINK_STATUS_CUMULATIVE)
        warningsAlarmsList.add(PROT_SECOND_I)
        warningsAlarmsList.add(MAINBOARD_MEMORY_CHECK)
        warningsAlarmsList.add(RELAY_MEMORY_CHECK)
        warningsAlarmsList.add(EKIP_COM_HUB_COMMUNICATION)
        warningsAlarmsList.add(CONFIGURATION_SESSION_ACTIVE)

        // After this run alarmsList holds 35 and warningsList holds 13.
        alarmsList.add(CONFIGURATION_ERROR)
        warningsList.add(MAINTENANCE_WARNING)
        alarmsList.add(MODULES_MEMORY_CHECK)
        alarmsList.add(ETHERNET_LINK_STATUS_CUMULATIVE)
        warningsList.add(PROT_SECOND_I)
        alarmsList.add(MAINBOARD_MEMORY_CHECK)
        alarmsList.add(RELAY_MEMORY_CHECK)
        alarmsList.add(EKIP_COM_HUB_COMMUNICATION)
        warningsList.add(CONFIGURATION_SESSION_ACTIVE)

        // The last batch has 10 names. FREQUENCY_WARNING_1, FREQUENCY_WARNING_2,
        // VOLTAGE_STABILITY_REACHED and FREQUENCY_STABILITY_REACHED go to warningsList, and the
        // other 6 go to alarmsList.
        warningsAlarmsList.add(POS_SEQ_UNDER_VOLTAGE_27_VD)
        warningsAlarmsList.add(NEG_SEQ_OVER_VOLTAGE_59_VI)
        warningsAlarmsList.add(FREQUENCY_WARNING_1)
        warningsAlarmsList.add(FREQUENCY_WARNING_2)
        warningsAlarmsList.add(VOLTMETRIC_UNLOCK_STATUS)
        warningsAlarmsList.add(OVER_VOLTAGE_59_S1)
        warningsAlarmsList.add(VOLTAGE_STABILITY_REACHED)
        warningsAlarmsList.add(FREQUENCY_STABILITY_REACHED)
        warningsAlarmsList.add(YO_YC_TEST_UNIT_ALARM)
        warningsAlarmsList.add(IEC61850_INPUT_GOOSE_CUMULATIVE)

        alarmsList.add(POS_SEQ_UNDER_VOLTAGE_27_VD)
        alarmsList.add(NEG_SEQ_OVER_VOLTAGE_59_VI)
        warningsList.add(FREQUENCY_WARNING_1)
        warningsList.add(FREQUENCY_WARNING_2)
        alarmsList.add(VOLTMETRIC_UNLOCK_STATUS)
        alarmsList.add(OVER_VOLTAGE_59_S1)
        warningsList.add(VOLTAGE_STABILITY_REACHED)
        warningsList.add(FREQUENCY_STABILITY_REACHED)
        alarmsList.add(YO_YC_TEST_UNIT_ALARM)
        // After this final add, alarmsList holds 41 and warningsList holds 17. Together with 43
        // trip names and 1 timing name, that matches the 102 entries of warningsAlarmsList.
        alarmsList.add(IEC61850_INPUT_GOOSE_CUMULATIVE)
    }
}
