/*
 * Works out which device-descriptor variables need reading from the device and hands them to an
 * IValueProvider, and passes write and action requests straight to that provider. Every update
 * overload funnels into one private updateItems, which walks the descriptor tree (descriptor,
 * device info, pages, child pages, variable groups, variables) into a set and then makes a single
 * fetch call. The walk prunes by version compatibility, then by visibility and, for variables
 * only, by polling state, as set by an Options pair of modes. A polling flag set on a page or
 * group is inherited by everything beneath it. setProvider must be called before any other method,
 * because every fetch and store goes through the provider.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device

import androidx.annotation.IntDef
import com.zenrevo.ecmobile.ecmobileandroid.helpers.Assertion
import com.zenrevo.ecmobile.ecmobileandroid.helpers.MessageValueHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Action
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.ActionGroup
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.DeviceDescriptorItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.DeviceInfo
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Event
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Page
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VariableGroup
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XMLDescriptor
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.IValueProvider
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.StoreResult
import java.util.LinkedList
import kotlin.annotation.AnnotationRetention

class VariableFetcherService {

    /**
     * Left unset until setProvider runs; as a Kotlin lateinit property, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var provider: IValueProvider

    /**
     * Replaces the provider for every later call; nothing is cached, so the swap takes effect on
     * the next fetch or store.
     */
    fun setProvider(provider: IValueProvider) {
        this.provider = provider
    }

    /**
     * The descriptor, device info, action group and action overloads always pass forceEnqueue as
     * false; only the page, group and variable overloads let the caller choose it.
     */
    fun update(item: XMLDescriptor, options: Options): Boolean {
        return update(item as DeviceDescriptorItem, options, false)
    }

    fun update(item: DeviceInfo, options: Options): Boolean {
        return update(item as DeviceDescriptorItem, options, false)
    }

    fun update(item: Page, options: Options, forceEnqueue: Boolean): Boolean {
        return update(item as DeviceDescriptorItem, options, forceEnqueue)
    }

    fun update(item: VariableGroup, options: Options, forceEnqueue: Boolean): Boolean {
        return update(item as DeviceDescriptorItem, options, forceEnqueue)
    }

    fun update(item: Variable, options: Options, forceEnqueue: Boolean): Boolean {
        return update(item as DeviceDescriptorItem, options, forceEnqueue)
    }

    fun update(item: ActionGroup, options: Options): Boolean {
        return update(item as DeviceDescriptorItem, options, false)
    }

    fun update(item: Action, options: Options): Boolean {
        return update(item as DeviceDescriptorItem, options, false)
    }

    /**
     * Wraps the single item in a one-element list, so a single item and a batch follow the same
     * collect-then-fetch path.
     */
    fun update(item: DeviceDescriptorItem, options: Options, forceEnqueue: Boolean): Boolean {
        val items = ArrayList<DeviceDescriptorItem>(1)
        items.add(item)
        return updateItems(items, options, forceEnqueue)
    }

    fun updatePages(items: Collection<Page>, options: Options, forceEnqueue: Boolean): Boolean {
        return updateItems(ArrayList(items), options, forceEnqueue)
    }

    fun updateVariableGroups(items: Collection<VariableGroup>, options: Options, forceEnqueue: Boolean): Boolean {
        return updateItems(ArrayList(items), options, forceEnqueue)
    }

    fun updateVariables(items: Collection<Variable?>, options: Options, forceEnqueue: Boolean): Boolean {
        // Callers hand in the descriptor lookups as they are; a variable the descriptor lacks is skipped.
        return updateItems(ArrayList(items.filterNotNull()), options, forceEnqueue)
    }

    /**
     * A Collection that is already a List is passed on as it is; any other Collection is copied
     * into an ArrayList. Overload resolution then picks the private List version because it is
     * more specific.
     */
    fun updateItems(items: Collection<DeviceDescriptorItem>, options: Options, forceEnqueue: Boolean): Boolean {
        val list = if (items is List<DeviceDescriptorItem>) items else ArrayList(items)
        return updateItems(list, options, forceEnqueue)
    }

    /**
     * Gathers every qualifying variable from all items first and then makes one fetch call, rather
     * than one call per item.
     */
    private fun updateItems(items: List<DeviceDescriptorItem>, options: Options, forceEnqueue: Boolean): Boolean {
        // A set, so a variable reached twice, for example when an item and one of its ancestors
        // are both passed in, is fetched only once as judged by its equals.
        val toFetch = HashSet<Variable>()

        for (i in 0 until items.size) {
            getVariablesToFetch(items[i], options, toFetch)
        }

        return !fetchVariableValues(toFetch, forceEnqueue)
    }

    /**
     * Reads history records by cloning the first group's variables once per record, shifting each
     * clone's read address by the record stride, fetching every clone in one call and turning each
     * record into an Event.
     */
    fun updateHistoryPage(page: Page, onlyFiveEvents: Boolean): List<Event> {
        val retList = ArrayList<Event>()

        // A non-history page, a page with no variable groups or a first group with no variables
        // each yield an empty list without touching the provider.
        if (!page.isHistory) {
            return retList
        }
        if (page.variableGroups.size < 1) {
            return retList
        }
        if (page.variableGroups[0].variables.size < 1) {
            return retList
        }
        val variablesInRecord = page.variableGroups[0].variables.size
        var recordCount = page.recordNum
        // With onlyFiveEvents set, exactly five records are read whatever recordNum says.
        if (onlyFiveEvents) {
            recordCount = 5
        }
        val recordSize = page.recordSize
        Assertion.check(recordCount > 0)
        val parentVars = page.variableGroups[0].variables
        val vars = LinkedList<Variable>()

        // Clones are added record by record, so record i's variables sit at indices i *
        // variablesInRecord onward. With 3 variables per record and 4 records the list holds 12
        // clones.
        for (i in 0 until recordCount) {
            for (j in 0 until variablesInRecord) {
                val nv = cloneSVariable(parentVars[j])
                // The template's address is left alone and only the clone's is shifted. With
                // recordSize 16, record 2 reads from the template address plus 32.
                nv.readAddressStd = nv.readAddressStd + i * recordSize
                vars.add(nv)
            }
        }

        // Only the clones are fetched, with forceEnqueue false, and the loop below reads the
        // clones' readRawValue right after this call.
        provider.fetchVariables(vars, false)

        for (i in 0 until recordCount) {
            // Each record's first three variables are read as type, location and time, in that
            // order, so the first group needs at least three variables.
            val eventType = MessageValueHelper.convertToStringAndTranslate(vars[i * variablesInRecord].readRawValue, vars[i * variablesInRecord])
            val eventLocation = MessageValueHelper.convertToStringAndTranslate(vars[i * variablesInRecord + 1].readRawValue, vars[i * variablesInRecord + 1])
            val eventTime = MessageValueHelper.convertToStringAndTranslate(vars[i * variablesInRecord + 2].readRawValue, vars[i * variablesInRecord + 2])
            // Event takes type, time, location, which is not the order the values were read above.
            retList.add(Event(eventType, eventTime, eventLocation))
        }

        return retList
    }

    private fun fetchVariableValues(items: Collection<Variable>, forceEnqueue: Boolean): Boolean {
        return provider.fetchVariables(items, forceEnqueue)
    }

    /**
     * Routes an item by its runtime type into the walk; the top-level page, group or variable
     * starts with no inherited polling. Any other DeviceDescriptorItem type reaches
     * Assertion.fail() and contributes no variables.
     */
    private fun getVariablesToFetch(item: DeviceDescriptorItem, options: Options, result: MutableSet<Variable>) {
        when (item) {
            is XMLDescriptor -> getVariablesToFetch(item, options, result)
            is DeviceInfo -> getVariablesToFetch(item, options, result)
            is Page -> getVariablesToFetch(item, false, options, result)
            is VariableGroup -> getVariablesToFetch(item, false, options, result)
            is Variable -> getVariablesToFetch(item, false, options, result)
            else -> Assertion.fail()
        }
    }

    /**
     * Walks the device info groups first and then every top-level page, each starting without
     * inherited polling.
     */
    private fun getVariablesToFetch(item: XMLDescriptor, options: Options, result: MutableSet<Variable>) {
        getVariablesToFetch(item.deviceInfo, options, result)

        for (k in 0 until item.pages.size) {
            getVariablesToFetch(item.pages[k], options, result)
        }
    }

    /**
     * Device info groups start with no inherited polling, so only their own shouldPoll or a
     * variable's own flag marks them as polled.
     */
    private fun getVariablesToFetch(item: DeviceInfo, options: Options, result: MutableSet<Variable>) {
        for (k in 0 until item.variableGroups.size) {
            getVariablesToFetch(item.variableGroups[k], false, options, result)
        }
    }

    /**
     * A version-incompatible page, or one hidden while visibility is required, is pruned with all
     * its child pages and groups.
     */
    private fun getVariablesToFetch(item: Page, parentIsPolling: Boolean, options: Options, result: MutableSet<Variable>) {
        if (!item.isVersionCompatible) {
            return
        }
        if (!shouldFetchByVisibility(options, item.shouldShow)) {
            return
        }

        // Polling passes downward: once a page polls, every descendant counts as polled, even when
        // it has shouldPoll false itself.
        val isPollingNow = item.shouldPoll || parentIsPolling

        // Fetch child pages subvariables
        for (k in 0 until item.childrenPages.size) {
            val childrenPage = item.childrenPages[k]
            // Child entries whose page is null are skipped.
            if (childrenPage.page != null) {
                getVariablesToFetch(childrenPage.page!!, isPollingNow, options, result)
            }
        }

        // Fetch subvariablegroups subvariables
        for (k in 0 until item.variableGroups.size) {
            getVariablesToFetch(item.variableGroups[k], isPollingNow, options, result)
        }
    }

    /**
     * Same pruning as for pages; the group's own shouldPoll is ORed with the inherited flag for
     * each variable.
     */
    private fun getVariablesToFetch(item: VariableGroup, parentIsPolling: Boolean, options: Options, result: MutableSet<Variable>) {
        if (!item.isVersionCompatible) {
            return
        }
        if (!shouldFetchByVisibility(options, item.shouldShow)) {
            return
        }
        run {
            var k = 0
            val l = item.variables.size
            while (k < l) {
                getVariablesToFetch(item.variables[k], parentIsPolling || item.shouldPoll, options, result)
                ++k
            }
        }
    }

    /**
     * Leaf of the walk: a variable joins the result only if it passes, in order, the version,
     * visibility and polling checks.
     */
    private fun getVariablesToFetch(item: Variable, parentIsPolling: Boolean, options: Options, result: MutableSet<Variable>) {
        if (!item.isVersionCompatible) {
            return
        }
        if (!shouldFetchByVisibility(options, item.shouldShow)) {
            return
        }
        if (!shouldFetchByPolling(options, item.readValueValid, item.readValueError,
                        item.shouldPoll || parentIsPolling)) {
            return
        }

        result.add(item)
    }

    /**
     * FETCH_ALWAYS ignores visibility; FETCH_IF_VISIBLE follows shouldShow. Any other mode value
     * fails the assertion and returns false.
     */
    private fun shouldFetchByVisibility(options: Options, isShowing: Boolean): Boolean {
        var shouldFetchVisibility: Boolean
        when (options.fetchingMode) {

            Options.FETCH_ALWAYS ->
                //always fetch
                shouldFetchVisibility = true

            Options.FETCH_IF_VISIBLE ->
                //do not fetch if item is invisible
                shouldFetchVisibility = isShowing

            else -> {
                Assertion.fail()
                shouldFetchVisibility = false
            }
        }
        return shouldFetchVisibility
    }

    /**
     * Under REFETCH_POLLING_OR_UNFETCHED a variable that is valid, not in error and not polled is
     * skipped. If it is valid but its error flag is set, it is fetched again. An unknown mode
     * fails the assertion and leaves the result false.
     */
    private fun shouldFetchByPolling(options: Options, isValid : Boolean, isError : Boolean, isPolling : Boolean): Boolean {
        var shouldFetchPolling = false

        when (options.refetchingMode) {
            Options.REFETCH_ALL ->
                //fetch all even if it is already fetched
                shouldFetchPolling = true

            Options.REFETCH_POLLING_OR_UNFETCHED ->
                //fetch only these items that should be polled or have not been fetched yet
                shouldFetchPolling = !isValid || isError || isPolling

            else -> Assertion.fail()
        }
        return shouldFetchPolling
    }

    /**
     * Collects only variables flagged writeValuePending, in group order and then variable order,
     * and sends them to the provider in one call. With nothing pending, an empty list is still
     * passed on.
     */
    fun storeVariableGroupsValues(items: Collection<VariableGroup>, forceEnqueue: Boolean = false, withStartPck: Boolean = false): StoreResult {

        val vars = ArrayList<Variable>()

        for (item in items) {
            for (iv in item.variables) {
                if (iv.writeValuePending) {
                    vars.add(iv)
                }
            }
        }

        return provider.storeVariables(vars, forceEnqueue, withStartPck)
    }

    /**
     * Passes straight through to the provider, with no writeValuePending filter, unlike
     * storeVariableGroupsValues.
     */
    fun storeVariableValues(items: Collection<Variable>, forceEnqueue: Boolean, withStartPck: Boolean): StoreResult {
        return provider.storeVariables(items, forceEnqueue, withStartPck)
    }

    fun storeVariableValues(item: Variable, forceEnqueue: Boolean, withStartPck: Boolean): StoreResult {
        return provider.storeVariable(item, forceEnqueue, withStartPck)
    }

    /**
     * Actions skip the variable walk and go straight to the provider.
     */
    fun storeActionValues(item: Action, forceEnqueue: Boolean): StoreResult {
        return provider.storeAction(item, forceEnqueue)
    }

    /**
     * Pairs a refetching mode with a fetching mode. The four factories cover every combination,
     * and a new instance defaults to REFETCH_ALL with FETCH_ALWAYS, the same as initialFetching.
     */
    class Options {

        /**
         * Both enums reuse the values 0 and 1. The IntDef annotations are kept at source level
         * only, so a mode constant put in the wrong field still compiles and is read with the
         * other enum's meaning.
         */
        @IntDef(REFETCH_ALL, REFETCH_POLLING_OR_UNFETCHED)
        @Retention(AnnotationRetention.SOURCE)
        annotation class RefetchingEn

        @IntDef(FETCH_ALWAYS, FETCH_IF_VISIBLE)
        @Retention(AnnotationRetention.SOURCE)
        annotation class FetchingEn

        companion object {

            const val REFETCH_ALL = 0
            const val REFETCH_POLLING_OR_UNFETCHED = 1

            const val FETCH_ALWAYS = 0
            const val FETCH_IF_VISIBLE = 1

            fun initialFetching(): Options {
                val options = Options()
                options.refetchingMode = REFETCH_ALL
                options.fetchingMode = FETCH_ALWAYS
                return options
            }

            fun initialFetchingIfVisible(): Options {
                val options = Options()
                options.refetchingMode = REFETCH_ALL
                options.fetchingMode = FETCH_IF_VISIBLE
                return options
            }

            /**
             * Suited to repeated refreshes: variables already read without error are skipped
             * unless something polls them.
             */
            fun pollingFetching(): Options {
                val options = Options()
                options.refetchingMode = REFETCH_POLLING_OR_UNFETCHED
                options.fetchingMode = FETCH_ALWAYS
                return options
            }

            fun pollingFetchingIfVisible(): Options {
                val options = Options()
                options.refetchingMode = REFETCH_POLLING_OR_UNFETCHED
                options.fetchingMode = FETCH_IF_VISIBLE
                return options
            }
        }

        /**
         * Zero here is FETCH_ALWAYS.
         */
        @FetchingEn
        var fetchingMode = 0

        /**
         * Zero here is REFETCH_ALL.
         */
        @RefetchingEn
        var refetchingMode = 0

    }

    companion object {

        /**
         * Builds a fresh Variable and assigns each listed field from the template. Changing a
         * plain field on the clone, as the history reader does with readAddressStd, leaves the
         * template as it was.
         */
        private fun cloneSVariable(v: Variable): Variable {
            val nv = Variable()
            nv.name = v.name
            nv.canonicalName = v.canonicalName
            nv.parentVariableGroup = v.parentVariableGroup

            nv.ruleStack = v.ruleStack
            nv.pollingRuleStack = v.pollingRuleStack
            nv.registerLength = v.registerLength
            nv.valueType = v.valueType
            // Copied unchanged; updateHistoryPage adds the record offset afterwards.
            nv.readAddressStd = v.readAddressStd
            nv.writeAddressStd = v.writeAddressStd
            nv.regType = v.regType
            nv.bitfield = v.bitfield
            nv.mask = v.mask
            nv.shift = v.shift
            nv.hide = v.hide
            nv.showOn = v.showOn
            nv.pollOn = v.pollOn
            nv.minVersion = v.minVersion
            nv.maxVersion = v.maxVersion

            nv.tag = v.tag
            nv.isVersionCompatible = v.isVersionCompatible
            nv.ruleEvaluated = v.ruleEvaluated
            nv.ruleResult = v.ruleResult
            nv.shouldShow = v.shouldShow
            nv.hasPollingDescendantRule = v.hasPollingDescendantRule
            nv.pollRuleEvaluated = v.pollRuleEvaluated
            nv.pollRuleResult = v.pollRuleResult
            nv.shouldPoll = v.shouldPoll
            nv.hasPollingDescendantPollRule = v.hasPollingDescendantPollRule

            nv.readValueError = v.readValueError
            nv.readValueValid = v.readValueValid
            nv.readValue = v.readValue
            nv.readRawValue = v.readRawValue
            nv.readValueAsString = v.readValueAsString

            nv.day = v.day
            nv.month = v.month
            nv.year = v.year
            nv.hour = v.hour
            nv.minute = v.minute
            nv.second = v.second
            nv.timeLength = v.timeLength
            nv.dateSeparator = v.dateSeparator
            nv.dateTimeFormat = v.dateTimeFormat
            nv.startDate = v.startDate
            nv.enumerators = v.enumerators
            nv.bounds = v.bounds
            nv.stringRanges = v.stringRanges
            nv.rangeScale = v.rangeScale
            nv.rangeStep = v.rangeStep
            nv.rangeStart = v.rangeStart
            nv.rangeStop = v.rangeStop
            nv.scale = v.scale
            nv.mult = v.mult
            nv.offset = v.offset

            nv.isLittleEndian = v.isLittleEndian
            nv.isShowMillisecond = v.isShowMillisecond
            nv.m_unit = v.m_unit
            return nv
        }

        fun assignRawValue(variable: Variable, data: ByteArray): Boolean {
            // setValue converts the array to readValueAsString and readRawValue keeps the same
            // array; readValue is cleared, the value is marked valid and the error flag is
            // cleared. Always returns true.
            variable.setValue(data)
            variable.readRawValue = data
            variable.readValue = null
            variable.readValueValid = true
            variable.readValueError = false
            return true
        }

        /**
         * Sets only the error flag and leaves readValueValid as it is. Under
         * REFETCH_POLLING_OR_UNFETCHED the set flag makes the next walk fetch the variable again.
         */
        fun markReadError(variable: Variable) {
            variable.readValueError = true
        }
    }
}
