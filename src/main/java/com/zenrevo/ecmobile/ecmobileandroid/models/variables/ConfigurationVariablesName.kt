/*
 * Gathers the identifiers for configuration variables and their groups. Display texts pass through
 * DescriptorHelper.getCanonicalName once, when the object is first accessed, while the Modbus
 * field IDs stay raw strings. Installation code can iterate installationVariableGroupNames instead
 * of naming each group.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.variables

import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper

/**
 * it represent the all the confiuguration variales names identificator, and peculiar variables or variables group of ApplicationPage configuration
 */
object ConfigurationVariablesName {

    /**
     * Numerator and denominator of each ratio are separate variables. The group holding the pair
     * is named further down, from the same text without the suffix.
     */
    val CT_NUMERATOR_VARIABLE = DescriptorHelper.getCanonicalName("CT ratio L1 L2 L3 (Numerator)")
    val CT_DENOMINATOR_VARIABLE = DescriptorHelper.getCanonicalName("CT ratio L1 L2 L3 (Denominator)")

    val VT_NUMERATOR_VARIABLE = DescriptorHelper.getCanonicalName("VT ratio (Numerator)")
    val VT_DENOMINATOR_VARIABLE = DescriptorHelper.getCanonicalName("VT ratio (Denominator)")

    val CT_N_NUMERATOR_VARIABLE = DescriptorHelper.getCanonicalName("CT ratio N (Numerator)")
    val CT_N_DENOMINATOR_VARIABLE = DescriptorHelper.getCanonicalName("CT ratio N (Denominator)")

    /**
     * Built from the same text as TYPE_OF_NETWORK_VAR_GROUP below, so the variable and its group
     * come from one input.
     */
    val TYPE_OF_NETWORK_VARIABLE = DescriptorHelper.getCanonicalName("Type of Network")


    val CT_VAR_GROUP = DescriptorHelper.getCanonicalName("CT ratio L1 L2 L3")
    val VT_VAR_GROUP = DescriptorHelper.getCanonicalName("VT ratio")
    val VT_DENOMINATOR_VAR = DescriptorHelper.getCanonicalName("VT ratio (Denominator)")
    val CT_N_VAR_GROUP = DescriptorHelper.getCanonicalName("CT ratio N")
    val TYPE_OF_NETWORK_VAR_GROUP = DescriptorHelper.getCanonicalName("Type of Network")

    val NAME_CONFIGURATION_PAGE: String = DescriptorHelper.getCanonicalName("Configuration")

    //modbus rtu name
    val NAME_MODBUS_RTU_VARGROUP = DescriptorHelper.getCanonicalName("Modbus RTU")

    /**
     * Raw IDs, not canonicalized, unlike the group name declared above them.
     */
    val ID_MODBUS_RTU_ADDRESS = "Address"
    val ID_MODBUS_RTU_BAUDE_RATE = "Baudrate"
    val ID_MODBUS_RTU_PARITY = "Parity"

    //modbus tcp ip name
    val NAME_MODBUS_TCP_IP_VARGROUP = DescriptorHelper.getCanonicalName("Modbus TCP")

    val ID_MODBUS_TCP_IP_DHCP = "DHCP"
    val ID_MODBUS_TCP_IP_IPADDRESS = "IPAddress"
    val ID_MODBUS_TCP_IP_MASK = "Mask"
    val ID_MODBUS_TCP_IP_GATEWAY = "Gateway"
    val ID_MODBUS_TCP_IP_PORT = "Port"

    /**
     * Variable group names of installation page
     */
    val installationVariableGroupNames = arrayOf(CT_VAR_GROUP, VT_VAR_GROUP, CT_N_VAR_GROUP, TYPE_OF_NETWORK_VAR_GROUP)

}
