package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

/**
 * Both properties are lateinit. Every method here throws UninitializedPropertyAccessException
 * until both have been assigned.
 */
class SMRCyclicSwitchingFunction {
    lateinit var cycleTime: SMRVariable
    lateinit var onTime: SMRVariable

    /**
     * Copy from (override with) cyclic switching function
     */
    fun copyFromCyclicSwitchingFunction(csf: SMRCyclicSwitchingFunction) {
        this.cycleTime.copySMRVariableValues(csf.cycleTime)
        this.onTime.copySMRVariableValues(csf.onTime)
    }

    /**
     * Reset the value of all variable
     */
    fun resetCyclicSF() {
        this.cycleTime.resetVariable()
        this.onTime.resetVariable()
    }

    fun steadyPendingCyclicSF() {
        this.cycleTime.steadyPendingVariable()
        this.onTime.steadyPendingVariable()
    }

    fun discardPendingCyclicSF() {
        this.cycleTime.discardPendingValue()
        this.onTime.discardPendingValue()
    }

    /**
     * function that is used to set the current value of the variables from the current nfc_memory,
     * the value before will be overridden
     * @param nfcMemory byte array (nfc_memory)
     */
    fun setSMRVariablesValues(nfcMemory: ByteArray?) {
        this.cycleTime.setSMRVariableValue(nfcMemory)
        this.onTime.setSMRVariableValue(nfcMemory)
    }

    /**
     * The list is empty when nothing is pending. When both are pending, cycleTime comes first.
     */
    fun getPendingVariables() : ArrayList<SMRVariable>{
        val pv = ArrayList<SMRVariable>()
        if(this.cycleTime.isPending) pv.add(this.cycleTime)
        if(this.onTime.isPending) pv.add(this.onTime)

        return pv
    }

    /**
     * get variable by name (case insensitive), null if not found
     *
     * @param name  variable name
     */
    fun getSMRVariable(name: String): SMRVariable? {
        return when {
            this.cycleTime.name.equals(name, ignoreCase = true) -> this.cycleTime
            this.onTime.name.equals(name, ignoreCase = true) -> this.onTime
            else -> null
        }
    }
}
