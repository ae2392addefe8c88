/*
 * Chooses which protection settings pages of the connected equipment apply, then feeds the active
 * pages to the quick and deep settings services. setPages reads the control variable group, keeps
 * the Settings A/B and Other Settings A/B pages that match the dual set state and pass rule
 * evaluation, and records the pair for the set in use in pageSettingActive and
 * pageOtherSettingActive. The init block, getProtections and getQuickProtections do their device
 * work in IO coroutines holding ApplicationSingleton.mutex, so that work never overlaps other
 * holders of the lock. Results reach the UI through the quick settings delegate, and on simulated
 * equipment fixed values are written into the pages instead of values read from the device.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerRuleEvaluatorComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerVariableFetcherComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerProtectionComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.MessageValueHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ProtectionHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.ProtectionDefines
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Page
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.services.device.RuleEvaluatorService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService

import java.text.DecimalFormat
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * Owns its own coroutine scope, so stopProtection cancels only the jobs launched by this instance.
 */
class ProtectionService {

    companion object {

        /**
         * Picks the largest unit not above the value and divides by it, e.g. 2500.0 passes 1e-6,
         * 1e-3, 1.0 and 1000.0, stops at 1e6 with index 4, steps back to 3 and gives "2.5 ks". A
         * value below 1e-6 stops at index 0, which is not decremented, so 5e-7 gives "0.5μ". A
         * value of at least 1e9 runs past the end to index 6 and steps back to 5, giving Gs.
         */
        fun convertDoubleToScientificWithPrefix(value: Double): String {

            // Units and prefixes are parallel arrays of six entries, so any index from 0 to 5 is
            // valid in both; the first prefix has no leading space, unlike the rest.
            val scientificUnits = doubleArrayOf(0.000001, 0.001, 1.0, 1000.0, 1000000.0, 1000000000.0)
            var scientificPrefix = arrayOf("\u03BC", " ms", " s", " ks", " Ms", " Gs")

            var formattedValueWithPrefix: String

            // NaN, infinite, zero and negative values skip the unit search and are formatted raw,
            // without a prefix.
            if (value.isNaN() || value.isInfinite() || value <= 0) {
                formattedValueWithPrefix = DecimalFormat("##.###").format(value).toString()
            }
            else {
                var index = 0

                while (index < scientificUnits.size) {
                    if (value < scientificUnits[index]) {
                        break
                    }

                    index++
                }

                if (index > 0) {
                    index--
                }

                // The pattern keeps at most three decimals and uses the default locale's
                // separators, so 1.23456 in seconds prints as "1.235 s" in an English locale.
                formattedValueWithPrefix = DecimalFormat("##.###").format(value / scientificUnits[index]).toString() + scientificPrefix[index]
            }

            return formattedValueWithPrefix
    }


        /**
         * Labels only the 1 and 10 grid values, as "1In" and "10In"; every other value gets an
         * empty label.
         */
        fun getStringForXAxis(value: Double) :String {
            if( value == 1.0 || value == 10.0 ) {
                return DecimalFormat("##.###").format(value).toString() + "In"
            }
            return ""
        }

        /**
         * Each call returns a new two-byte array, so the variables given raw values below never
         * share one array.
         */
        private fun getData0() : ByteArray {
            return byteArrayOf(0,0)
        }

        private fun getData1() : ByteArray {
            return byteArrayOf(0,1)
        }

        /**
         * Fills the display string with a fixed choice: Status becomes Enabled, value types 17, 11
         * and 18 take the range start, the first string range or the first label of the first
         * enumerator, and any other type is decoded from the current raw value. Types 11 and 18
         * read entry 0, so those lists must not be empty.
         */
        private fun setVariableRandomValue(variable:Variable?) {
            if (variable == null)
                return

            when {
                variable.name == "Status"-> variable.readValueAsString = "Enabled"
                variable.valueType == 17 -> variable.readValueAsString = variable.rangeStart.toString()
                variable.valueType == 11 ->variable.readValueAsString = variable.stringRanges[0]
                variable.valueType == 18 -> variable.readValueAsString = variable.enumerators[0].labels[0]
                else -> variable.readValueAsString = MessageValueHelper.rawDataToVariableValueAsString(variable.readRawValue, variable)
            }
        }
    }

    /**
     * Set only after setPages returns true; getProtections uses it to decide whether to retry
     * setPages.
     */
    private var initDone = false
    /**
     * Rebuilt by each setPages call that reaches the control variables; holds at most four pages.
     */
    var pages = mutableListOf<Page>()
    /**
     * Assigned by setPages but never cleared there, so a previous choice stays when no page
     * matches the set in use.
     */
    var pageSettingActive : Page? = null
    var pageOtherSettingActive : Page? = null

    /**
     * Control variables from the control group; setPages reads their string values, not their raw
     * bytes.
     */
    var varDualSetEnabled : Variable?= null
    var variableSetSelection : Variable?= null
    var variableSetInUse : Variable?= null

    private val deviceService = DaggerDeviceComponent.create().deviceService
    private val variableFetcherService = DaggerVariableFetcherComponent.create().variableFetcherService
    private val ruleEvaluatorService = DaggerRuleEvaluatorComponent.create().ruleEvaluatorService
    private val quickSettingsService = DaggerProtectionComponent.create().quickSettingsService
    private val deepSettingsService = DaggerProtectionComponent.create().deepSettingsService
    private val bleConnectionService = DaggerBLEComponent.create().bleConnectionService

    private val LOG_TAG = ProtectionService::class.java.canonicalName

    /**
     * MainScope dispatches on the main thread by default, but every launch here overrides that
     * with Dispatchers.IO.
     */
    private val mainScope = MainScope()

    /**
     * The lock is held until setPages finishes, because the await is inside withLock.
     */
    init {
        mainScope.launch(Dispatchers.IO)
        {
            ApplicationSingleton.mutex.withLock {
                val asyncJob = async {
                    if (setPages())
                        initDone = true
                }
                asyncJob.await()
            }
        }
    }

    fun stopProtection() {
        // Stops this service's jobs. The queue is emptied so the next holder does not inherit
        // stale requests. The cancelled jobs release the shared mutex through withLock.
        mainScope.coroutineContext.cancelChildren()
        // The queue is cleared only while some coroutine holds the mutex, which may be another
        // user of ApplicationSingleton.mutex rather than one of these jobs.
        if(ApplicationSingleton.mutex.isLocked) {
            bleConnectionService.clearRequestsQueue()
        }
    }

    fun getProtections() {
        // This retry and the fetch below are separate coroutines that each wait on the mutex. The
        // fetch sets the pages itself while pageSettingActive is not set.
        if (!initDone) {
            mainScope.launch(Dispatchers.IO)
            {
                ApplicationSingleton.mutex.withLock {
                    LogHelper.logE("QUICK PROTECTION", "SET PGES-------------------------------------")
                    val asyncJob = async {
                        if (setPages())
                            initDone = true
                    }
                    asyncJob.await()
                }
            }
        }

        mainScope.launch( Dispatchers.IO )
        {
            ApplicationSingleton.mutex.withLock()
            {
                // Clears the queue at the start of the locked section, so requests left by earlier
                // holders are dropped before this fetch sends its own.
                bleConnectionService.clearRequestsQueue()

                var time0 = System.currentTimeMillis()
                // Pages not set yet (the fetch came first, or the control variables were not read)
                // are set here, as the retry above does.
                if (this@ProtectionService.pageSettingActive == null && setPages())
                    initDone = true
                // With no active page, only the delegate is told the cache state, and the locked
                // block ends without touching the deep settings.
                val activePage = this@ProtectionService.pageSettingActive ?: return@withLock updateQuickSettings()
                quickSettingsService.setQuickSettingsModel(activePage)
                updateQuickSettings()

                var time1 = System.currentTimeMillis()


                var time2 = System.currentTimeMillis()
                // protectionUserSettings is read after the quick model was set from the same page;
                // pageOtherSettingActive is passed even when it is null.
                deepSettingsService.setAllSectionsAndStatus(this@ProtectionService.pageSettingActive, this@ProtectionService.pageOtherSettingActive, quickSettingsService.protectionUserSettings)
                var time3 = System.currentTimeMillis()
                deepSettingsService.updateDeepSettings(false)
                var time4 = System.currentTimeMillis()
            }
        }
    }

    /**
     * Reports a state matching an empty cache before the fetch, then updates the quick model from
     * the current active page only; unlike getProtections it never calls setPages, so with no
     * active page the delegate is only notified.
     */
    fun getQuickProtections() {

        if (quickSettingsService.delegate != null)
            quickSettingsService.delegate!!.onUpdateQuickSettings(true, false)

        mainScope.launch( Dispatchers.IO )
        {
            ApplicationSingleton.mutex.withLock()
            {

                val activePage = this@ProtectionService.pageSettingActive ?: return@withLock updateQuickSettings()
                quickSettingsService.setQuickSettingsModel(activePage)
                updateQuickSettings()

            }
        }
    }

    /**
     * The cache is reset before the fetch, so updateQuickSettings reports emptiness against what
     * this fetch refills.
     */
    fun refresh() {
        quickSettingsService.cache.reset()
        getProtections()
    }

    /**
     * The first argument is whether the quick settings cache is empty; with no delegate nothing
     * happens. When called from the coroutines above, the delegate runs on an IO thread.
     */
    fun updateQuickSettings() {

        if (quickSettingsService.delegate != null)
            quickSettingsService.delegate!!.onUpdateQuickSettings(quickSettingsService.cache.isEmpty, false)
    }

    /**
     * Returns false when the control page or control group is missing, leaving pages and the
     * active pages as they were. Otherwise it returns true even if no active page was found.
     */
    internal fun setPages(): Boolean {

        LogHelper.logE(LOG_TAG, "start setPages")

        val page = deviceService.equipment.xmlDescriptor.getPageWithCanonicalName(ProtectionDefines.controlPageEnableName)

        if (page != null) {
            val controlVarGroup = page.getVariableGroupWithCanonicalName(ProtectionDefines.controlVarGroupName)

            if (controlVarGroup != null)
            {

                LogHelper.logE(LOG_TAG, "start setPages controlVarGroup")


                // Fetches the control group before its variables are read, so the decisions below
                // use values from the device.
                variableFetcherService.update(controlVarGroup, VariableFetcherService.Options.initialFetching(), false)

                LogHelper.logE(LOG_TAG, "variable evaluated")

                varDualSetEnabled = controlVarGroup.getVariableWithCanonicalName(ProtectionDefines.controlVariableDualSetName)
                variableSetSelection = controlVarGroup.getVariableWithCanonicalName(ProtectionDefines.controlVariableSelectionName)
                variableSetInUse = controlVarGroup.getVariableWithCanonicalName(ProtectionDefines.controlVariableSetInUseName)

                // Simulated equipment always behaves as single set, using Set A.
                if (deviceService.equipment.isSimulated) {

                    varDualSetEnabled!!.readValueAsString = "Off"
                    variableSetInUse!!.readValueAsString = "Set A"
                }

                pages.clear()

                // Off keeps Settings A and Other Settings A and stops after two matches; On keeps
                // all four A and B pages and stops after four. Any other value, or a missing
                // variable, leaves pages empty.
                if (varDualSetEnabled != null && varDualSetEnabled!!.readValueAsString != null && varDualSetEnabled!!.readValueAsString == "Off" ) {
                    for(p in deviceService.equipment.xmlDescriptor.pages) {
                        if( p.name == "Settings A" || p.name == "Other Settings A") {
                            pages.add(p)
                            if( pages.size >= 2) {
                                break
                            }
                        }
                    }
                }
                else if (varDualSetEnabled != null && varDualSetEnabled!!.readValueAsString != null && varDualSetEnabled!!.readValueAsString == "On") {

                    for(p in deviceService.equipment.xmlDescriptor.pages) {
                        if( p.name == "Settings A" || p.name == "Other Settings A" || p.name == "Settings B" || p.name == "Other Settings B") {
                            pages.add(p)
                            if( pages.size >= 4) {
                                break
                            }
                        }
                    }
                }

                if(deviceService.equipment.isSimulated) {

                    for(p in pages) {
                        p.shouldShow = true
                    }

                } else {

                    // mutableListOf gives an ArrayList, so the cast succeeds. The evaluation runs
                    // without children, and the shouldShow check below depends on it.
                    checkPagesRulesWithoutChildren(pages as ArrayList<Page>)

                    // Removing from the end keeps the indices still to visit valid; with [A, B, C]
                    // and B hidden, index 2 is kept, 1 is removed, and 0 is unaffected.
                    for (p in pages.indices.reversed()) {
                        if (!pages[p].shouldShow) {
                            pages.removeAt(p)
                        }
                    }
                }

                // Set A selects the A pages and Set B the B pages; any other value selects none.
                // The loop stops once both active pages are known.
                for( p in pages)
                {
                    if (variableSetInUse!!.readValueAsString == "Set A") {

                        if(p.name == "Settings A")
                            pageSettingActive = p

                        if(p.name == "Other Settings A")
                            pageOtherSettingActive = p

                    } else if (variableSetInUse!!.readValueAsString == "Set B"){

                        if(p.name == "Settings B")
                            pageSettingActive = p

                        if(p.name == "Other Settings B")
                            pageOtherSettingActive = p
                    }

                    if(pageSettingActive != null && pageOtherSettingActive != null )
                        break
                }
            }
            else {

                return false
            }

            if(deviceService.equipment.isSimulated) {

                // Both active pages must be set here; on simulated equipment they come from the A
                // pages selected above.
                setSimulatedValues(pageSettingActive!!, pageOtherSettingActive!!)   //for ui exhibition
            }
        }
        else {

            return false
        }

        LogHelper.logE(LOG_TAG, "end setPages")

        return true
    }

    /**
     * A null list is ignored.
     */
    private fun checkPagesRulesWithoutChildren(pagesToEvaluate:ArrayList<Page>?)
    {
        if(pagesToEvaluate != null) {
            ruleEvaluatorService.updatePages(pagesToEvaluate, RuleEvaluatorService.Options.initialEvaluationWithoutChildren(), false)
        }
    }

    private fun setSimulatedValues(pageActive : Page, pageOtherSettingActive : Page) {

        setSimulatedPageValues(pageActive)
        setSimulatedPageValues(pageOtherSettingActive)

     }

    /**
     * Writes fixed values into the page so it has something to display. The four named groups get
     * set function, threshold and time values; every other group shows only its first variable of
     * each kind.
     */
    private fun setSimulatedPageValues(page : Page) {

        var statusAlreadyVisible = false
        var functionAlreadyViisble  = false
        var thresholdAlreadyVisible = false
        var timeAlredyVisible = false

        for(group in page.variableGroups) {

            // groups with fixed simulated values hide their variables that are not shown
            var notNeedToSeenVariables = true

            // The group is made visible before its variables are flagged.
            ProtectionHelper.setFlagVariableGroup(group, true)

            // Status is looked up by ID here, while the generic branch below matches variables by
            // name.
            val status = group.getVariableWithID("Status")
            if (status != null) {
                ProtectionHelper.setFlagVariable(status, true)
                status.readRawValue = getData1()
                status.readValueAsString = "Enabled"
            }

            // The named groups expect their Function, threshold and time variables to exist, since
            // each is dereferenced right after lookup.
            when(group.name ) {
                "Earth fault protection (G - ANSI 50N TD/68/51N)" -> {

                    val function = group.getVariableWithID("Function")
                    ProtectionHelper.setFlagVariable(function, true)
                    function!!.readRawValue = getData1()

                    function.readValueAsString = "t=k/i^2"

                    val threshold = group.getVariableWithID("ThresholdI4T=ki^2")
                    ProtectionHelper.setFlagVariable(threshold, true)
                    threshold!!.readRawValue = getData1()

                    threshold.readValueAsString = "1"

                    val time = group.getVariableWithID("TimeT4T=ki^2IEC")
                    ProtectionHelper.setFlagVariable(time, true)
                    time!!.readRawValue = byteArrayOf(0,40)

                    time.readValueAsString = "0.4"
                }

                "Overload Protection (L - ANSI 49)" -> {

                    val function = group.getVariableWithID("FunctionIEC")
                    ProtectionHelper.setFlagVariable(function, true)

                    function!!.readRawValue = getData0()
                    function.readValueAsString = "t=k/i^2"

                    val threshold = group.getVariableWithID("ThresholdI1IEC255")
                    ProtectionHelper.setFlagVariable(threshold, true)

                    threshold!!.readRawValue = getData1()
                    threshold.readValueAsString = "1"

                    val time = group.getVariableWithID("TimeT1Std")
                    ProtectionHelper.setFlagVariable(time, true)
                    time!!.readRawValue = byteArrayOf(17, 148.toByte())

                    time.readValueAsString = "45"
                }

                "Time-delayed overcurrent protection (S - ANSI 50 TD/68/51)" -> {
                    val function = group.getVariableWithID("Function")
                    ProtectionHelper.setFlagVariable(function, true)

                    function!!.readRawValue = getData1()
                    function.readValueAsString = "t=k/i^2"

                    val threshold = group.getVariableWithID("ThresholdI2T=ki^2")
                    ProtectionHelper.setFlagVariable(threshold, true)

                    threshold!!.readRawValue = byteArrayOf(0, 8)
                    threshold.readValueAsString = "8"

                    val time = group.getVariableWithID("TimeT2T=ki^2IEC")
                    ProtectionHelper.setFlagVariable(time, true)

                    time!!.readRawValue = byteArrayOf(0, 40)
                    time.readValueAsString = "0.4"
                }

                "Instantaneous overcurrent protection (I - ANSI 50)" -> {
                    // This group has no function or time value; its threshold is found through
                    // getThresholdVariable instead of an ID.
                    val threshold = group.getThresholdVariable()
                    ProtectionHelper.setFlagVariable(threshold, true)

                    threshold!!.readRawValue = byteArrayOf(3,232.toByte())
                    threshold.readValueAsString = "10"
                }

                else->{

                    // The flags are declared outside the group loop, so they are reset here to let
                    // each group show its own first Status, Function, threshold and time.
                    statusAlreadyVisible = false
                    functionAlreadyViisble = false
                    thresholdAlreadyVisible  = false
                    timeAlredyVisible  = false

                    // Only the first variable of each kind is shown; later ones are hidden, and
                    // all other variables are shown.
                    for(v in  group.variables) {

                        if (v.name == "Status") {
                            if (statusAlreadyVisible) {
                                ProtectionHelper.setFlagVariable(v, false)
                            }
                            else {
                                ProtectionHelper.setFlagVariable(v, true)
                                statusAlreadyVisible = true
                            }

                        }
                        else if (v.name == "Function") {
                            if (functionAlreadyViisble) {
                                ProtectionHelper.setFlagVariable(v, false)
                            }
                            else {
                                ProtectionHelper.setFlagVariable(v, true)
                                functionAlreadyViisble = true
                            }

                        }
                        else if (v.name.lowercase(Locale.ROOT).contains("threshold")) {
                            if (thresholdAlreadyVisible) {
                                ProtectionHelper.setFlagVariable(v, false)
                            }
                            else {
                                ProtectionHelper.setFlagVariable(v, true)
                                thresholdAlreadyVisible = true
                            }

                        }
                        else if (v.name.lowercase(Locale.ROOT).contains("time")) {
                            if (timeAlredyVisible) {
                                ProtectionHelper.setFlagVariable(v, false)
                            }
                            else {
                                ProtectionHelper.setFlagVariable(v, true)
                                timeAlredyVisible = true
                            }

                        }
                        else {

                            ProtectionHelper.setFlagVariable(v, true)
                        }

                        // Only variables whose shouldShow is set after flagging receive a value.
                        if(v.shouldShow) {
                            setVariableRandomValue(v)
                        }
                    }

                    // Here each variable was flagged above, so the hiding pass below is skipped
                    // for this group.
                    notNeedToSeenVariables = false
                }
            }
            // For the four named groups this hides every variable that is not already showing,
            // including ones left over from a previous evaluation.
            if(notNeedToSeenVariables) {

                for(v in  group.variables) {
                    if (!v.shouldShow) {
                        ProtectionHelper.setFlagVariable(v, false)
                    }
                }
            }
        }
    }
}
