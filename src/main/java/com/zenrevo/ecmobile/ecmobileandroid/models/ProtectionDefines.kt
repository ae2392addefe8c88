/*
 * Holds the fixed strings used to find protection settings: page names, variable ids, full group
 * names with their short labels, and curve function names. Five pairs of private parallel lists
 * give the full name and the short label of each group in a section, kept at the same index. Each
 * section getter zips one pair into a fresh list of DeepSettingsProtection entries, with the
 * variable group and variable left null. ProtectionParameters and ProtectionUserSettings are plain
 * mutable holders whose numbers start as NaN, so unset values can be told apart from real ones.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models

import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VariableGroup
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionQuickSettingsService

object ProtectionDefines {

    /**
     * Refers to const vals declared further down, which works because const vals are inlined at
     * compile time and so are never read before they are set. The order alternates A, Other A, B,
     * Other B, and because this is a mutable ArrayList held in a var, any caller can reorder or
     * replace it for everyone.
     */
    var pagesAllSettingsNames = arrayListOf(
        namePageSettingsA,
        namePageOtherSettingsA,
        namePageSettingsB,
        namePageOtherSettingsB
    )

    /**
     * These five names go through DescriptorHelper.getCanonicalName once, when the object is first
     * used, while the const ids below are used exactly as written. Compare values taken from a
     * descriptor against these results, not against the raw literals.
     */
    var controlPageEnableName = DescriptorHelper.getCanonicalName("Unit configuration")
    var controlVarGroupName = DescriptorHelper.getCanonicalName("Dual Set")
    var controlVariableSelectionName = DescriptorHelper.getCanonicalName("Selection")
    var controlVariableSetInUseName = DescriptorHelper.getCanonicalName("Set in Use")
    var controlVariableDualSetName = DescriptorHelper.getCanonicalName("Enable Dual Set")

    /**
     * Raw variable ids, kept as written. For the S, G and L protections, one logical setting has a
     * separate id for each curve variant (t=k versus t=k/i^2) and for each standard suffix (IEC,
     * UL), so a lookup has to choose the id that matches the active function.
     */
    const val idVar_L_Thr = "ThresholdI1"
    const val idVar_L_Time = "TimeT1Std"
    const val idVar_S_Thr_constant = "ThresholdI2T=k"
    const val idVar_S_Thr_quadratic = "ThresholdI2T=ki^2"
    const val idVar_G_Thr_constant = "ThresholdI4T=k"
    const val idVar_G_Thr_quadratic = "ThresholdI4T=ki^2"
    const val idVar_I_Thr = "ThresholdI3"
    const val idVar_L_Thr_IEC = "ThresholdI1IEC255"
    const val idVar_S_Time_UL = "TimeT2T=kUL"
    const val idVar_S_Time_IEC = "TimeT2T=kIEC"
    const val idVar_S_Time_quadratic_IEC = "TimeT2T=ki^2IEC"
    const val idVar_S_Time_quadratic_UL = "TimeT2T=ki^2UL"
    const val idVar_L_Time_IEC = "TimeT1IEC"
    const val idVar_G_Time_constant = "TimeT4T=kIEC"
    const val idVar_G_Time_quadratic = "TimeT4T=ki^2IEC"
    const val idVar_L_Function_IEC = "FunctionIEC"
    const val idVar_D_Thr_forward = "ThresholdI7FWD"
    const val idVar_D_Thr_backward = "ThresholdI7BWD"
    const val idVar_Function = "Function"

    /**
     * Full group names for the L, S, I, G and D protections. The nameVarGroup_ constants below
     * reuse five of them, so changing one of these also changes its alias.
     */
    const val nameVariableStatus = "Status"
    const val nameVarGroupL = "Overload Protection (L - ANSI 49)"
    const val nameVarGroupS = "Time-delayed overcurrent protection (S - ANSI 50 TD/68/51)"
    const val nameVarGroupI = "Instantaneous overcurrent protection (I - ANSI 50)"
    const val nameVarGroupG = "Earth fault protection (G - ANSI 50N TD/68/51N)"
    const val nameVarGroupD = "Directional overcurrent protection (D - ANSI 67/68)"

    /**
     * Short labels, one for each full name in the nameVarGroup_ block below with the same suffix.
     * The section lists pair them by position, not by constant name.
     */
    const val labelVarGroup_S2_50 = "S2 50"
    const val labelVarGroup_2I = "2I 50"
    const val labelVarGroup_GExt_50G = "Gext 50G"
    const val labelVarGroup_MCR = "MCR"
    const val labelVarGroup_SV_51V = "S(V) 51V"
    const val labelVarGroup_SV2_51V = "S(V)2 51V"
    const val labelVarGroup_OV_59 = "OV 59"
    const val labelVarGroup_OV2_59 = "OV2 59"
    const val labelVarGroup_UV_27 = "UV 27"
    const val labelVarGroup_UV2_27 = "UV2 27"
    const val labelVarGroup_VU_47 = "VU 47"
    const val labelVarGroup_D_67 = "D 67"
    const val labelVarGroup_27_Vd = "27 Vd"
    const val labelVarGroup_59_S1 = "59.S1"
    const val labelVarGroup_59_Vi = "59 Vi"
    const val labelVarGroup_RV_59N = "RV 59N"
    const val labelVarGroup_OF_81H = "OF 81H"
    const val labelVarGroup_OF2_81H = "OF2 81H"
    const val labelVarGroup_UF_81L = "UF 81L"
    const val labelVarGroup_UF2_81L = "UF2 81L"
    const val labelVarGroup_ROCOF_81R = "ROCOF 81R"
    /**
     * Both power labels, and their full names below, hold the letters "32OF", while the constant
     * names spell it "320F". Searches and comparisons must use the string value, not the constant
     * name.
     */
    const val labelVarGroup_OP_320F = "OP 32OF"
    const val labelVarGroup_OQ_320F = "OQ 32OF"
    const val labelVarGroup_RP_32R = "RP 32R"
    const val labelVarGroup_RQ_40_32R = "RQ 40/32R"
    const val labelVarGroup_UP_32LF = "UP 32LF"
    const val labelVarGroup_RC_64_50N = "Rc 64/50N"
    const val labelVarGroup_L_49 = "L 49"
    const val labelVarGroup_S_50 = "S 50"
    const val labelVarGroup_I_50 = "I 50"
    const val labelVarGroup_G_50 = "G 50"
    const val labelVarGroup_IU_46 = "IU 46"

    const val nameVarGroup_S2_50 = "Second time-delayed overcurrent protection (S2 - ANSI 50 TD)"
    const val nameVarGroup_2I = "Second I"
    const val nameVarGroup_GExt_50G =
        "Earth fault on toroid protection (Gext - ANSI 50G TD/51G)"
    const val nameVarGroup_MCR = "Closing on short-circuit protection (MCR)"
    const val nameVarGroup_SV_51V =
        "Voltage controlled overcurrent protection (SV - ANSI 51V)"
    const val nameVarGroup_SV2_51V =
        "Second voltage controlled overcurrent protection (SV2 - ANSI 51V)"
    const val nameVarGroup_OV_59 = "Overvoltage protection (OV - ANSI 59)"
    const val nameVarGroup_OV2_59 = "Second overvoltage protection (OV2 - ANSI 59)"
    const val nameVarGroup_UV_27 = "Undervoltage Protection (UV - ANSI 27)"
    const val nameVarGroup_UV2_27 = "Second undervoltage protection (UV2 - ANSI 27)"
    const val nameVarGroup_VU_47 = "Voltage unbalance protection (VU - ANSI 47)"
    /**
     * Alias of nameVarGroupD, so the D entry in the current section and any direct use of
     * nameVarGroupD always hold the same text.
     */
    const val nameVarGroup_D_67 = nameVarGroupD
    const val nameVarGroup_27_Vd = "Min Positive Sequence (ANSI 27 Vd)"
    /**
     * The only full name here that is the same as its short label.
     */
    const val nameVarGroup_59_S1 = "59.S1"
    const val nameVarGroup_59_Vi = "Max Negative Sequence (ANSI 59 Vi)"
    const val nameVarGroup_RV_59N = "Residual overvoltage protection (RV - ANSI 59N)"
    const val nameVarGroup_OF_81H = "Overfrequency protection (OF - ANSI 81H)"
    const val nameVarGroup_OF2_81H = "Second overfrequency protection (OF2 - ANSI 81H)"
    const val nameVarGroup_UF_81L = "Underfrequency protection (UF - ANSI 81L)"
    const val nameVarGroup_UF2_81L = "Second underfrequency protection (UF2 - ANSI 81L)"
    const val nameVarGroup_ROCOF_81R = "Rate of change of frequency protection (ROCOF - ANSI 81R)"
    const val nameVarGroup_OP_320F = "Active overpower protection (OP - ANSI 32OF)"
    const val nameVarGroup_OQ_320F = "Reactive overpower protection (OQ - ANSI 32OF)"
    const val nameVarGroup_RP_32R = "Reverse active power protection (RP - ANSI 32R)"
    const val nameVarGroup_RQ_40_32R =
        "Loss of field or reverse reactive power protection (RQ - ANSI 40/32R)"
    const val nameVarGroup_UP_32LF = "Active underpower protection (UP - ANSI 32LF)"
    const val nameVarGroup_RC_64_50N =
        "Residual current protection. Differential ground fault protection (Rc - ANSI 64/50N TD/87N)"
    /**
     * These four reuse the base group names above, so the first entries of the current section
     * match nameVarGroupL, nameVarGroupS, nameVarGroupI and nameVarGroupG exactly.
     */
    const val nameVarGroup_L_49 = nameVarGroupL
    const val nameVarGroup_S_50 = nameVarGroupS
    const val nameVarGroup_I_50 = nameVarGroupI
    const val nameVarGroup_G_50 = nameVarGroupG
    const val nameVarGroup_IU_46 = "Current unbalance protection (IU - ANSI 46)"

    /**
     * Paired with labelVariablesProtectionLabelsList by index: entry i here and entry i there
     * describe the same group. Both hold 12 items in the same order. If an item is added to only
     * one list, the getter either throws IndexOutOfBoundsException, when this list is longer, or
     * silently drops the extra labels.
     */
    private val nameVariablesProtectionLabelsList = arrayListOf<String>().apply {
        add(nameVarGroup_L_49)
        add(nameVarGroup_S_50)
        add(nameVarGroup_S2_50)
        add(nameVarGroup_I_50)
        add(nameVarGroup_2I)
        add(nameVarGroup_G_50)
        add(nameVarGroup_IU_46)
        add(nameVarGroup_D_67)
        add(nameVarGroup_GExt_50G)
        add(nameVarGroup_MCR)
        add(nameVarGroup_SV_51V)
        add(nameVarGroup_SV2_51V)
    }

    private val labelVariablesProtectionLabelsList = arrayListOf<String>().apply {
        add(labelVarGroup_L_49)
        add(labelVarGroup_S_50)
        add(labelVarGroup_S2_50)
        add(labelVarGroup_I_50)
        add(labelVarGroup_2I)
        add(labelVarGroup_G_50)
        add(labelVarGroup_IU_46)
        add(labelVarGroup_D_67)
        add(labelVarGroup_GExt_50G)
        add(labelVarGroup_MCR)
        add(labelVarGroup_SV_51V)
        add(labelVarGroup_SV2_51V)
    }

    /**
     * Voltage section names, 9 of them, in the same order as labelVariablesVoltageLabelsList.
     */
    private val nameVariablesVoltageLabelsList = arrayListOf<String>().apply {
        add(nameVarGroup_OV_59)
        add(nameVarGroup_OV2_59)
        add(nameVarGroup_UV_27)
        add(nameVarGroup_UV2_27)
        add(nameVarGroup_VU_47)
        add(nameVarGroup_27_Vd)
        add(nameVarGroup_59_S1)
        add(nameVarGroup_59_Vi)
        add(nameVarGroup_RV_59N)
    }

    private val labelVariablesVoltageLabelsList = arrayListOf<String>().apply {
        add(labelVarGroup_OV_59)
        add(labelVarGroup_OV2_59)
        add(labelVarGroup_UV_27)
        add(labelVarGroup_UV2_27)
        add(labelVarGroup_VU_47)
        add(labelVarGroup_27_Vd)
        add(labelVarGroup_59_S1)
        add(labelVarGroup_59_Vi)
        add(labelVarGroup_RV_59N)
    }

    /**
     * Frequency section names, 5 of them, in the same order as labelVariablesFrequencyLabelsList.
     */
    private val nameVariablesFrequencyLabelsList = arrayListOf<String>().apply {
        add(nameVarGroup_OF_81H)
        add(nameVarGroup_OF2_81H)
        add(nameVarGroup_UF_81L)
        add(nameVarGroup_UF2_81L)
        add(nameVarGroup_ROCOF_81R)
    }

    private val labelVariablesFrequencyLabelsList = arrayListOf<String>().apply {
        add(labelVarGroup_OF_81H)
        add(labelVarGroup_OF2_81H)
        add(labelVarGroup_UF_81L)
        add(labelVarGroup_UF2_81L)
        add(labelVarGroup_ROCOF_81R)
    }

    /**
     * Power section names, 5 of them, in the same order as labelVariablesPowerLabelsList.
     */
    private val nameVariablesPowerLabelsList = arrayListOf<String>().apply {
        add(nameVarGroup_OP_320F)
        add(nameVarGroup_OQ_320F)
        add(nameVarGroup_RP_32R)
        add(nameVarGroup_RQ_40_32R)
        add(nameVarGroup_UP_32LF)
    }

    private val labelVariablesPowerLabelsList = arrayListOf<String>().apply {
        add(labelVarGroup_OP_320F)
        add(labelVarGroup_OQ_320F)
        add(labelVarGroup_RP_32R)
        add(labelVarGroup_RQ_40_32R)
        add(labelVarGroup_UP_32LF)
    }

    /**
     * The earth section holds one group, so its paired lists each have exactly one item.
     */
    private val nameVariablesEarthLabelsList = arrayListOf<String>().apply {
        add(nameVarGroup_RC_64_50N)
    }

    private val labelVariablesEarthLabelsList = arrayListOf<String>().apply {
        add(labelVarGroup_RC_64_50N)
    }

    /**
     * Holds min, step and max for each of the t1, i1, t2, i2, i3, t4 and i4 settings. Every field
     * starts as NaN, and any comparison with NaN is false, so test with isNaN() before using a
     * value in range checks or step arithmetic.
     */
    class ProtectionParameters {
        var L__t1_min = Double.NaN
        var L__t1_step = Double.NaN
        var L__t1_max = Double.NaN
        var L__i1_min = Double.NaN
        var L__i1_step = Double.NaN
        var L__i1_max = Double.NaN
        var S__t2_min = Double.NaN
        var S__t2_step = Double.NaN
        var S__t2_max = Double.NaN
        var S__i2_min = Double.NaN
        var S__i2_step = Double.NaN
        var S__i2_max = Double.NaN
        var I__i3_min = Double.NaN
        var I__i3_step = Double.NaN
        var I__i3_max = Double.NaN
        var G__t4_min = Double.NaN
        var G__t4_step = Double.NaN
        var G__t4_max = Double.NaN
        var G__i4_min = Double.NaN
        var G__i4_step = Double.NaN
        var G__i4_max = Double.NaN
    }

    /**
     * Holds the user's chosen values for each protection. Flags start as false, functions as
     * UNKNOWN and numbers as NaN, so a fresh instance counts as empty.
     */
    class ProtectionUserSettings {
        var L_enabled: Boolean = false
        var L__function = ProtectionQuickSettingsService.ProtectionFunction.UNKNOWN
        var L_t1 = Double.NaN
        var L_i1 = Double.NaN

        var S_enabled: Boolean = false
        var S__function = ProtectionQuickSettingsService.ProtectionFunction.UNKNOWN
        var S_t2 = Double.NaN
        var S_i2 = Double.NaN

        var I_enabled: Boolean = false
        var I__function = ProtectionQuickSettingsService.ProtectionFunction.UNKNOWN
        var I_i3 = Double.NaN

        var G_enabled: Boolean = false
        var G__function = ProtectionQuickSettingsService.ProtectionFunction.UNKNOWN
        var G_t4 = Double.NaN
        var G_i4 = Double.NaN

        var D_enabled: Boolean = false
        var D_i7_fwd = Double.NaN
        var D_i7_bwd = Double.NaN

        fun isEmpty(): Boolean {
            return (L_t1.isNaN()
                    && L_i1.isNaN()
                    && S_t2.isNaN()
                    && S_i2.isNaN()
                    && I_i3.isNaN()
                    && G_i4.isNaN()
                    && G_t4.isNaN())
        }
    }

    /**
     * Page name constants, also used by pagesAllSettingsNames at the top of the object.
     */
    const val namePageSettingsA = "Settings A"

    const val namePageSettingsB = "Settings B"

    const val namePageOtherSettingsA = "Other Settings A"

    const val namePageOtherSettingsB = "Other Settings B"

    /**
     * Display names of the curve functions. The t=k and t=k/i^2 names correspond to the "T=k" and
     * "T=ki^2" variants in the variable ids above.
     */
    const val stdInverseFunctionName = "Standard Inverse SI"
    const val veryInverseFunctionName = "Very Inverse VI"
    const val extremInverseFunctionName = "Extremely Inverse EI"
    const val constantFunctionName = "t=k"
    const val quadraticFunctionName = "t=k/i^2"
    const val quarticFunctionName = "t=k/i^4"

    /**
     * One row of a section: full group name, short label, and the resolved VariableGroup and
     * Variable. Every section getter here fills in only the two strings and leaves the last two
     * null.
     */
    class DeepSettingsProtection(
        var name: String,
        var label: String,
        var variableGroup: VariableGroup?,
        var variable: Variable?
    )

    /**
     * Builds a new list on every call, pairing names and labels by index. For example, index 0
     * gives name "Overload Protection (L - ANSI 49)" with label "L 49", and index 7 gives the D 67
     * directional entry, for 12 rows in all. Callers may change the returned rows and list freely,
     * since nothing here keeps a reference to them.
     */
    fun getCurrentProtectionSection(): ArrayList<DeepSettingsProtection> {
        /**
         * These locals point to the private lists themselves, not copies. Only reads happen here,
         * so the shared lists stay untouched.
         */
        val nameVariablesProtectionList = nameVariablesProtectionLabelsList
        val labelVariablesProtectionList = labelVariablesProtectionLabelsList
        val list = arrayListOf<DeepSettingsProtection>()
        /**
         * The loop bound comes from the name list only, which is why the label list must be at
         * least as long.
         */
        for (i in nameVariablesProtectionList.indices) {
            val name = nameVariablesProtectionList[i]
            val label = labelVariablesProtectionList[i]
            list += DeepSettingsProtection(name, label, null, null)
        }
        return list
    }

    /**
     * Same pairing as the current section, over the 9 voltage groups, from OV 59 through RV 59N.
     */
    fun getVoltageProtectionSection(): ArrayList<DeepSettingsProtection> {
        val nameVariablesVoltageList = nameVariablesVoltageLabelsList
        val labelVariablesVoltageList = labelVariablesVoltageLabelsList
        val list = arrayListOf<DeepSettingsProtection>()
        for (i in nameVariablesVoltageList.indices) {
            val name = nameVariablesVoltageList[i]
            val label = labelVariablesVoltageList[i]
            list += DeepSettingsProtection(name, label, null, null)
        }
        return list
    }

    /**
     * Same pairing over the 5 frequency groups, from OF 81H through ROCOF 81R.
     */
    fun getFrequencyProtectionSection(): ArrayList<DeepSettingsProtection> {
        val nameVariablesFrequencyList = nameVariablesFrequencyLabelsList
        val labelVariablesFrequencyList = labelVariablesFrequencyLabelsList
        val list = arrayListOf<DeepSettingsProtection>()
        for (i in nameVariablesFrequencyList.indices) {
            val name = nameVariablesFrequencyList[i]
            val label = labelVariablesFrequencyList[i]
            list += DeepSettingsProtection(name, label, null, null)
        }
        return list
    }

    /**
     * Same pairing over the 5 power groups, from OP through UP 32LF.
     */
    fun getPowerProtectionSection(): ArrayList<DeepSettingsProtection> {
        val nameVariablesPowerList = nameVariablesPowerLabelsList
        val labelVariablesPowerList = labelVariablesPowerLabelsList
        val list = arrayListOf<DeepSettingsProtection>()
        for (i in nameVariablesPowerList.indices) {
            val name = nameVariablesPowerList[i]
            val label = labelVariablesPowerList[i]
            list += DeepSettingsProtection(name, label, null, null)
        }
        return list
    }

    /**
     * Same pairing over the earth lists, so the result always holds a single Rc 64/50N row.
     */
    fun getEarthProtectionSection(): ArrayList<DeepSettingsProtection> {
        val nameVariablesEarthList = nameVariablesEarthLabelsList
        val labelVariablesEarthList = labelVariablesEarthLabelsList
        val list = arrayListOf<DeepSettingsProtection>()
        for (i in nameVariablesEarthList.indices) {
            val name = nameVariablesEarthList[i]
            val label = labelVariablesEarthList[i]
            list += DeepSettingsProtection(name, label, null, null)
        }
        return list
    }
}
