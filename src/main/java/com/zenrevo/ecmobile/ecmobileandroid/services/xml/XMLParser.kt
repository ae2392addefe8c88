package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults
import com.zenrevo.ecmobile.ecmobileandroid.helpers.Assertion
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorFinder
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Action
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.ActionGroup
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.DeviceDescriptorItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.DeviceInfo
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Page
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Rule
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.RuleGroup
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.RuleStackItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.RulesList
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Tag
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.UseAction
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.UsePage
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.UseRule
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VariableGroup
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Version
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VersionRange
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XMLDescriptor
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

import java.io.IOException
import java.io.InputStream
import java.util.LinkedList

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * mode is handed to every XMLTagHandler this parser creates and is one of MODE_DESCRIPTOR or
 * MODE_SETTINGS from the companion; it is read at the start of each parse call, so changing it
 * affects only later parses.
 */
class XMLParser(var mode: Int = MODE_DESCRIPTOR) {

    /**
     * Yields null when parse fails; otherwise the descriptor is returned unless resolveReferences
     * reports false, which in the shown code happens only when the thread is already interrupted
     * as resolution begins. Errors that individual passes find are logged but do not turn the
     * result into null.
     */
    fun parseAndResolve(src: InputStream, deviceSoftwareVersion: Version?): XMLDescriptor? {
        return parse(src)?.takeIf { resolveReferences(it, deviceSoftwareVersion) }
    }

    /**
     * Returns null when the calling thread is interrupted before, during or after the loop, when
     * the handler produced no descriptor, or when the parser or handler throws one of the three
     * caught exceptions, each of which is logged. Only the successful path marks the descriptor as
     * loaded.
     */
    fun parse(src: InputStream?): XMLDescriptor? {
        val curThread = Thread.currentThread()

        // Interruption is polled rather than delivered by the parser, so this early check skips
        // creating a parser at all for a thread that is already cancelled.
        if (!curThread.isInterrupted) {
            try {
                // Create parser
                val xpp = createPullParser()
                // A null encoding lets the pull parser determine the input encoding itself, as the
                // XmlPullParser contract allows.
                xpp.setInput(src, null)

                // Parser loop
                val thd = XMLTagHandler(mode)
                // The locator and attribute getter wrap the same parser, so whatever the handler
                // reads through them belongs to the event being dispatched at that moment; both
                // are attached before the first onStartTag call.
                thd.setLocator(XppLocator(xpp))
                thd.setAttributeGetter(XppAttributeGetter(xpp))
                // The first event is START_DOCUMENT, which the when below passes over through its
                // empty else branch.
                var eventType = xpp.getEventType()
                // num counts events since the last interruption poll; polling once per 1000 events
                // keeps Thread.isInterrupted off the per-event path. The poll runs on the 1000th,
                // 2000th, 3000th event and so on, and the counter restarts after each.
                var num = 0
                loop@ while (true) {
                    // Check for interruption every 1000 events
                    if (++num >= 1000) {
                        if (curThread.isInterrupted) {
                            return null
                        }
                        num = 0
                    }
                    // Only start tags, end tags and text are forwarded; comments, processing
                    // instructions and any other event type fall into the empty branch.
                    when (eventType) {
                        XmlPullParser.START_TAG -> thd.onStartTag(xpp.getName())
                        // The second argument of onEndTag is the M4M switch, which is false here
                        // and only parseSettingsFile can turn on.
                        XmlPullParser.END_TAG -> thd.onEndTag(xpp.getName(), false)
                        XmlPullParser.TEXT -> {
                            // The handler decides through suppressText whether character data is
                            // wanted at the current point, so text it does not want never reaches
                            // onText.
                            if (!thd.suppressText) {
                                thd.onText(xpp.getText())
                            }
                        }
                        // This is the loop's only normal exit; everything after it runs once the
                        // whole document has been read.
                        XmlPullParser.END_DOCUMENT -> break@loop
                        else -> {
                        }
                    }
                    eventType = xpp.next()
                }

                // onEndDocument runs before the descriptor is read so the handler can complete
                // whatever it builds at the end of the input.
                thd.onEndDocument()
                // Interruption is polled again here because the last poll inside the loop may lie
                // up to 999 events back.
                if (thd.descriptor == null || Thread.currentThread().isInterrupted()) {
                    return null
                }
                // Picks the software version variable and stores it in the descriptor; its Boolean
                // result is not used here, so a missing or duplicated variable is only logged and
                // does not stop the parse.
                checkSoftwareVersionVariable(thd.descriptor!!)

                if (Thread.currentThread().isInterrupted()) {
                    return null
                }
                // loaded is set only on this path, after every interruption check has passed.
                thd.descriptor!!.loaded = true
                return thd.descriptor
            } catch (ex: IOException) {
                LogHelper.logE(LOG_TAG, "Error parsing XML file", ex)
            } catch (ex: XmlPullParserException) {
                LogHelper.logE(LOG_TAG, "Error parsing XML file", ex)
            } catch (ex: XMLTagHandler.DescriptorException) {
                LogHelper.logE(LOG_TAG, "Error parsing XML file", ex)
            }
        }
        return null
    }

    /**
     * Runs the same event loop as parse with a different setup: no attribute getter is attached,
     * text is forwarded unconditionally, isM4M is passed to onEndTag, and there is no
     * onEndDocument call, software version check or loaded flag. The handler's descriptor is
     * returned directly at END_DOCUMENT and may be null if the handler built none.
     */
    fun parseSettingsFile(src: InputStream?, isM4M: Boolean): XMLDescriptor? {
        // descriptor is only ever assigned null, so every interrupted path ends with null.
        var descriptor: XMLDescriptor? = null
        val curThread = Thread.currentThread()

        if (!curThread.isInterrupted) {
            try {
                // Create parser
                val xpp = createPullParser()
                xpp.setInput(src, null)

                // Parser loop
                val thd = XMLTagHandler(mode)
                thd.setLocator(XppLocator(xpp))
                var eventType = xpp.getEventType()
                var num = 0
                while (true) {
                    // Check for interruption every 1000 events
                    if (++num >= 1000) {
                        if (curThread.isInterrupted) {
                            // Breaking out of the loop leads past the catch blocks to the final
                            // return null.
                            descriptor = null
                            break
                        }
                        num = 0
                    }
                    when (eventType) {
                        // On END_DOCUMENT an interrupted thread gets the local descriptor, which
                        // is null at that point, while an uninterrupted one gets what the handler
                        // built.
                        XmlPullParser.END_DOCUMENT -> return if (Thread.currentThread().isInterrupted()) descriptor else thd.descriptor
                        XmlPullParser.START_TAG -> thd.onStartTag(xpp.getName())
                        XmlPullParser.END_TAG -> thd.onEndTag(xpp.getName(), isM4M)
                        XmlPullParser.TEXT -> thd.onText(xpp.getText())
                        else -> {
                        }
                    }
                    eventType = xpp.next()
                }
            } catch (ex: IOException) {
                LogHelper.logE(LOG_TAG, "Error parsing XML file", ex)
            } catch (ex: XmlPullParserException) {
                LogHelper.logE(LOG_TAG, "Error parsing XML file", ex)
            } catch (e: XMLTagHandler.DescriptorException) {
                // Unlike the other two cases this prints the stack trace instead of going through
                // LogHelper; all three cases then return null.
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Runs every resolution pass once, in a fixed order, writing results into the descriptor's
     * model objects. The pass results are discarded, so true means only that the thread was not
     * interrupted at the start; an interrupt arriving later does not stop the passes.
     */
    fun resolveReferences(descriptor: XMLDescriptor, softwareVersion: Version?): Boolean {
        if (Thread.currentThread().isInterrupted()) {
            return false
        }

        // Stored first because checkVersionCompatibility and the dropping passes read the version
        // from the descriptor rather than from a parameter.
        descriptor.mainboardSoftwareVersion = softwareVersion

        // Check names, stacks and version compatibilities
        checkNamesAndVersions(descriptor)
        checkStacks(descriptor)
        // Must run before merging and resolving: mergeRuleItems and its siblings compare
        // isVersionCompatible, and the resolve passes skip items flagged incompatible.
        checkVersionCompatibility(descriptor)

        // Merge items sharing a name and clashing version ranges
        mergeDuplicateItems(descriptor)

        // Prepare architectural pre-conditions
        resolveAllChildrenPages(descriptor)
        // Follows the UsePage.page links set by the previous call, so it cannot run before it.
        resolveAllChildrenPageCycles(descriptor)
        // Rule references are bound before cycle detection because resolveAllRuleCycles walks
        // UseRule.rule links and passes over unbound ones.
        resolveAllRules(descriptor)
        resolveAllRuleCycles(descriptor)
        // Binds each action's sequence entries to actions by canonical name, searching across all
        // pages.
        resolveAllSequences(descriptor)

        // Dropping comes last so that every link has been set before rules are judged used or
        // unused.
        dropUnusedItems(descriptor)

        // resolved is set even when passes logged errors.
        descriptor.resolved = true
        return true
    }

    ///////////////////////////////////////////////////////////////////////////

    private val workingList_resolveAllChildrenPageCycles = ArrayList<Page>(2)

    /**
     * Links child page references in three steps: index the compatible pages by canonical name,
     * resolve each compatible page's children through that index, then remove repeated entries
     * from every page's parent list. A canonical name held by two or more compatible pages is
     * moved to ambiguousPageNames and out of the map. For pages named A, B, A the map ends as {B}
     * and the ambiguous set as {A}; a third A is ignored because A is already ambiguous. Returns
     * false if any child reference was ambiguous or missing.
     */
    private fun resolveAllChildrenPages(desc: XMLDescriptor): Boolean {
        var result = true

        // Create the map of all unambiguous page names
        val pageNames = HashMap<String, Page>(desc.pages.size)
        val ambiguousPageNames = HashSet<String>(0)

        // pg is shared by both run blocks and the deduplication loop below.
        var pg: Page
        run {
            var i_pg = 0
            val n_pg = desc.pages.size
            while (i_pg < n_pg) {
                pg = desc.pages[i_pg]
                // Incompatible pages take no part in naming, so an incompatible page can share a
                // name with a compatible one without making that name ambiguous.
                if (pg.isVersionCompatible) {
                    val canonicalName = pg.canonicalName
                    if (!ambiguousPageNames.contains(canonicalName)) {
                        if (pageNames.containsKey(canonicalName)) {
                            ambiguousPageNames.add(canonicalName)
                            pageNames.remove(canonicalName)
                        } else {
                            pageNames[canonicalName] = pg
                        }
                    }
                }
                ++i_pg
            }
        }

        // Resolve children pages
        run {
            val n_pg = desc.pages.size
            for (i_pg in 0 until n_pg) {
                pg = desc.pages[i_pg]
                if (pg.isVersionCompatible) {
                    // The loop continues after a failure so that every bad reference on every page
                    // gets logged.
                    if (!resolveChildrenPages(pg, pageNames, ambiguousPageNames)) {
                        result = false
                    }
                }
            }
        }

        // Remove duplicate parent pages
        val parentsSet = HashSet<Page>()
        // This loop covers all pages, compatible or not, because parent entries were added to
        // whichever page a reference resolved to.
        val n = desc.pages.size
        for (i in 0 until n) {
            pg = desc.pages[i]

            // The set is cleared for each page, so only repeats within one page's parent list are
            // removed; such repeats arise when one parent references the same child more than
            // once.
            parentsSet.clear()
            run {
                val n_pg_p = pg.parentPages.size
                var numOfRemovedItems = 0
                var i_pg_p = 0
                while (i_pg_p < n_pg_p) {
                    // Removing shifts later entries left, so the index is corrected by the number
                    // removed so far. For parents [P, Q, P, P]: at i=2 the entry at 2 is dropped;
                    // at i=3 the corrected index is 2 again and drops the last P, leaving [P, Q].
                    val curIndex = i_pg_p - numOfRemovedItems
                    if (!parentsSet.add(pg.parentPages[curIndex])) {
                        pg.parentPages.removeAt(curIndex)
                        ++numOfRemovedItems
                    }
                    ++i_pg_p
                }
            }
            // packList may return a new list when the list is empty or not an ArrayList, so its
            // result is assigned back.
            pg.parentPages = packList(pg.parentPages)
        }

        return result
    }

    /**
     * Resolves each UsePage of one parent against the name index and records the parent on the
     * target page. Ambiguous and missing names are logged and leave cpg.page untouched; the loop
     * goes on so that all problems of this parent are reported.
     */
    private fun resolveChildrenPages(
        parent: Page,
        pageNames: Map<String, Page>,
        ambiguousPageNames: Set<String>
    ): Boolean {
        var bRes = true
        val n_cpg = parent.childrenPages.size
        for (i_cpg in 0 until n_cpg) {
            val cpg = parent.childrenPages[i_cpg]
            // Ambiguity is tested first, because ambiguous names were taken out of pageNames and
            // would otherwise be reported as missing.
            if (ambiguousPageNames.contains(cpg.canonicalName)) {
                LogHelper.logE(LOG_TAG, ambiguousChildPageMessage(parent, cpg))
                bRes = false
            } else {
                val realPage = pageNames[cpg.canonicalName]
                if (realPage == null) {
                    LogHelper.logE(LOG_TAG, missingChildPageMessage(cpg, parent))
                    bRes = false
                } else {
                    LogHelper.logE(TRACE_TAG, resolvedChildPageMessage(cpg, parent))
                    // Account for child-parent relationship
                    cpg.page = realPage
                    // createIfNullOrEmpty replaces an empty list with a fresh ArrayList, so the
                    // add below works even when the page started with an immutable empty list; a
                    // non-empty list is kept and cast to MutableList.
                    realPage.parentPages = createIfNullOrEmpty(realPage.parentPages)
                    realPage.parentPages.add(parent)
                }
            }
        }

        return bRes
    }

    /**
     * Starts a depth-first walk from every page, including incompatible ones, and returns false if
     * any walk cut a link. Because a cut link is cleared on the spot, a cycle found from one start
     * page is not reported again from another.
     */
    private fun resolveAllChildrenPageCycles(desc: XMLDescriptor): Boolean {
        var bRes = true
        for (pg in desc.pages) {
            // The shared path list must be empty at the start of each walk; the walk itself pops
            // what it pushes before returning.
            workingList_resolveAllChildrenPageCycles.clear()
            if (!resolveChildrenPageCycle(pg, workingList_resolveAllChildrenPageCycles)) {
                bRes = false
            }
        }
        return bRes
    }

    /**
     * Depth-first search over resolved child links, with parentTree holding the pages on the
     * current path. When a child resolves to a page already on the path, that link closes a cycle:
     * the reference is unset and the current page is taken out of that page's parents. For A with
     * child B and B with child A, a walk from A reaches B, finds A on the path [A, B], logs ['A'
     * -> 'B' -> 'A'] and unsets B's reference to A.
     */
    private fun resolveChildrenPageCycle(page: Page, parentTree: MutableList<Page>): Boolean {
        var bRes = true
        parentTree.add(page)

        val n_cpg = page.childrenPages.size
        var i_cpg = 0
        while (i_cpg < n_cpg) {
            val cpg = page.childrenPages[i_cpg]
            // Children without a page, whether ambiguous, missing or already cut, are skipped.
            if (cpg.page != null) {
                if (parentTree.contains(cpg.page!!)) {
                    LogHelper.logE(
                        LOG_TAG, object : LogHelper.LazyMessage {
                            override fun msg(): String {
                                return format(
                                    "<%s> '%s' is involved in a cycle of <%s>s; it will be removed as a <%s> of <%s> '%s'. The complete path is %s",
                                    XTag.toString(83),
                                    cpg.name,
                                    XTag.toString(23),
                                    XTag.toString(23),
                                    XTag.toString(83),
                                    page.name,
                                    pageCycleToString(parentTree, cpg)
                                )
                            }
                        }
                    )
                    // remove takes out one occurrence of page; the deduplication in
                    // resolveAllChildrenPages leaves at most one per parent list.
                    cpg.page!!.parentPages.remove(page)
                    cpg.page = null
                    bRes = false
                } else if (!resolveChildrenPageCycle(cpg.page!!, parentTree)) {
                    bRes = false
                }
            }
            ++i_cpg
        }

        // Popping the page keeps parentTree equal to the path from the start page, which the
        // caller's remaining siblings rely on.
        parentTree.removeAt(parentTree.size - 1)
        return bRes
    }

    /**
     * Renders the path followed by the offending child; the capacity of ten characters per page is
     * only an allocation estimate.
     */
    private fun pageCycleToString(parents: List<Page>, child: UsePage): String {
        val stringBuilder = StringBuilder(parents.size * 10)
        stringBuilder.append('[')
        for (page in parents) {
            stringBuilder.append('\'').append(page.name).append("' -> ")
        }
        return stringBuilder.append('\'').append(child.name).append("']").toString()
    }

    ///////////////////////////////////////////////////////////////////////////

    private fun resolveAllSequences(desc: XMLDescriptor): Boolean {
        // Visits every action of every page regardless of version compatibility; null actions are
        // skipped. Returns false if any sequence entry found no action.
        var bRes = true
        for (pg in desc.pages) {
            for (actGrp in pg.actionGroups) {
                for (act in actGrp.actions) {
                    if (act != null && !resolveUseAction(act.sequence, desc)) {
                        bRes = false
                    }
                }
            }
        }
        return bRes
    }

    /**
     * Each UseAction is compared by canonical name with every action of every action group on
     * every page, so the cost grows with references times actions. The break leaves only the
     * innermost loop over one group's actions.
     */
    private fun resolveUseAction(sequence: List<UseAction>, desc: XMLDescriptor): Boolean {
        var bRes = true
        for (useAct in sequence) {
            var isOk = false
            for (pg in desc.pages) {
                for (actGrp in pg.actionGroups) {
                    for (realAct in actGrp.actions) {
                        if (useAct.canonicalName == realAct.canonicalName) {
                            useAct.action = realAct
                            isOk = true
                            break
                        }
                    }
                }
            }
            // A reference with no match keeps whatever action it already held and makes the result
            // false.
            if (!isOk) {
                bRes = false
            }
        }
        return bRes
    }

    ///////////////////////////////////////////////////////////////////////////

    private val workingSet_resolveRuleCycles = HashSet<Rule>(16)
    /**
     * Working set and list for the rule cycle search: the set answers whether a rule is on the
     * current path, and the list keeps the path in order for the log and for finding where the
     * cycle starts. Both are cleared before each search.
     */
    private val workingList_resolveRuleCycles = ArrayList<Rule>(16)

    /**
     * Builds name indexes of the global rules and global polling rules, then binds rule references
     * inside global rules, inside global polling rules, under device info variable groups and
     * under pages. Indexes are keyed by plain name; only version-compatible rules with a non-empty
     * name enter them, and a later rule with the same name replaces an earlier one. Returns false
     * if any reference stayed unresolved or ambiguous.
     */
    private fun resolveAllRules(desc: XMLDescriptor): Boolean {
        var bRes = true

        //  -------------------------------------------------------------------
        //  Create the maps of all global rules

        val allRulesUndDefaultVersions = HashMap<String, Rule>(desc.rulesList.rules.size)
        run {
            val n = desc.rulesList.rules.size
            var iRule = 0
            while (iRule < n) {
                val r = desc.rulesList.rules[iRule]
                if (r.isVersionCompatible) {
                    if (r.name.length > 0) {
                        allRulesUndDefaultVersions[r.name] = r
                    }
                }
                ++iRule
            }
        }

        val allPollingRulesUndDefaultVersions = HashMap<String, Rule>(desc.rulesList.pollingRules.size)
        run {
            val n = desc.rulesList.pollingRules.size
            var iRule = 0
            while (iRule < n) {
                val r = desc.rulesList.pollingRules[iRule]
                if (r.isVersionCompatible) {
                    if (r.name.length > 0) {
                        allPollingRulesUndDefaultVersions[r.name] = r
                    }
                }
                ++iRule
            }
        }

        //  -------------------------------------------------------------------
        //  Resolve rules

        if (!resolveRules(
                desc.rulesList.rules,
                null, null,
                allRulesUndDefaultVersions
            )
        ) {
            bRes = false
        }
        // Polling rule stacks are resolved only against the polling index, so a polling rule
        // cannot reach an ordinary global rule by name.
        if (!resolveRules(
                desc.rulesList.pollingRules,
                null, null,
                allPollingRulesUndDefaultVersions
            )
        ) {
            bRes = false
        }

        // Device info variable groups belong to no page, so they get no local rule groups; their
        // references can only reach the global index or, for polling stacks, the global polling
        // index.
        run {
            val n = desc.deviceInfo.variableGroups.size
            for (i in 0 until n) {
                if (!resolveRules(
                        desc.deviceInfo.variableGroups[i],
                        null,
                        allRulesUndDefaultVersions,
                        allPollingRulesUndDefaultVersions
                    )
                ) {
                    bRes = false
                }
            }
        }

        // One call per page covers the page's rule groups, its own stacks and its variable and
        // action groups.
        run {
            val n = desc.pages.size
            for (i in 0 until n) {
                if (!resolveRules(
                        desc.pages[i],
                        allRulesUndDefaultVersions,
                        allPollingRulesUndDefaultVersions
                    )
                ) {
                    bRes = false
                }
            }
        }

        return bRes
    }

    /**
     * Only stack items that carry a UseRule are resolved; operator items are skipped. Every
     * reference is tried even after a failure, so each problem is logged.
     */
    private fun resolveRuleStack(
        stack: List<RuleStackItem>,
        ruleUser: DeviceDescriptorItem,
        localRules: List<Rule>?,
        localRuleGroups: List<RuleGroup>?,
        globalRules: Map<String, Rule>
    ): Boolean {
        var result = true
        for (stackItem in stack) {
            if (stackItem.useRule != null && !resolveUseRule(
                    stackItem.useRule!!,
                    ruleUser,
                    localRules,
                    localRuleGroups,
                    globalRules
                )
            ) {
                result = false
            }
        }
        return result
    }


    /**
     * Resolves the rule references of a version compatible page and of its rule groups,
     * variable groups and action groups. Polling rule stacks are resolved against global
     * polling rules only.
     */
    private fun resolveRules(
        item: Page,
        globalRules: Map<String, Rule>,
        globalPollingRules: Map<String, Rule>
    ): Boolean {
        // Incompatible pages are skipped and count as success, leaving their references unbound;
        // dropVersionIncompatiblePages removes them later.
        if (item.isVersionCompatible) {
            var bRes = true
            // Rules inside a rule group see that group's rules as local rules and all of the
            // page's rule groups as local groups; the page's own stack below sees the groups but
            // no local rule list.
            for (ruleGroup in item.ruleGroups) {
                if (!resolveRules(
                        ruleGroup.rules,
                        ruleGroup.rules,
                        item.ruleGroups,
                        globalRules
                    )
                ) {
                    bRes = false
                }
            }
            if (!resolveRuleStack(item.ruleStack, item, null, item.ruleGroups, globalRules)) {
                bRes = false
            }
            if (!resolveRuleStack(
                    item.pollingRuleStack,
                    item,
                    null,
                    null,
                    globalPollingRules
                )
            ) {
                bRes = false
            }

            // Nested groups inherit the page's rule groups as their local scope.
            for (varGrp in item.variableGroups) {
                if (!resolveRules(varGrp, item.ruleGroups, globalRules, globalPollingRules)) {
                    bRes = false
                }
            }
            for (actionGroup in item.actionGroups) {
                if (!resolveRules(actionGroup, item.ruleGroups, globalRules, globalPollingRules)) {
                    bRes = false
                }
            }
            return bRes
        }
        return true
    }

    private fun resolveRules(
        item: VariableGroup,
        localRuleGroups: List<RuleGroup>?,
        globalRules: Map<String, Rule>,
        globalPollingRules: Map<String, Rule>
    ): Boolean {
        // Same scoping as for pages: ordinary stacks see the given local rule groups and the
        // global index, polling stacks see only the global polling index. Incompatible groups are
        // skipped and count as success.
        if (item.isVersionCompatible) {
            var bRes = true
            if (!resolveRuleStack(
                    item.ruleStack,
                    item,
                    null,
                    localRuleGroups,
                    globalRules
                )
            ) {
                bRes = false
            }
            if (!resolveRuleStack(
                    item.pollingRuleStack,
                    item,
                    null,
                    null,
                    globalPollingRules
                )
            ) {
                bRes = false
            }

            val n_var = item.variables.size
            for (i_var in 0 until n_var) {
                // Variables inherit the group's local rule groups, which is null for device info
                // groups.
                if (!resolveRules(item.variables[i_var], localRuleGroups, globalRules, globalPollingRules)) {
                    bRes = false
                }
            }
            return bRes
        }
        return true
    }

    private fun resolveRules(
        item: Variable,
        localRuleGroups: List<RuleGroup>?,
        globalRules: Map<String, Rule>,
        globalPollingRules: Map<String, Rule>
    ): Boolean {
        // A variable holds no children, so only its two stacks are resolved.
        if (item.isVersionCompatible) {
            var bRes = true
            if (!resolveRuleStack(
                    item.ruleStack,
                    item,
                    null,
                    localRuleGroups,
                    globalRules
                )
            ) {
                bRes = false
            }
            if (!resolveRuleStack(
                    item.pollingRuleStack,
                    item,
                    null,
                    null,
                    globalPollingRules
                )
            ) {
                bRes = false
            }
            return bRes
        }
        return true
    }

    private fun resolveRules(
        item: ActionGroup,
        localRuleGroups: List<RuleGroup>?,
        globalRules: Map<String, Rule>,
        globalPollingRules: Map<String, Rule>
    ): Boolean {
        // Mirrors the variable group case for action groups and their actions.
        if (item.isVersionCompatible) {
            var bRes = true
            if (!resolveRuleStack(
                    item.ruleStack,
                    item,
                    null,
                    localRuleGroups,
                    globalRules
                )
            ) {
                bRes = false
            }
            if (!resolveRuleStack(
                    item.pollingRuleStack,
                    item,
                    null,
                    null,
                    globalPollingRules
                )
            ) {
                bRes = false
            }

            val n_act = item.actions.size
            for (i_act in 0 until n_act) {
                if (!resolveRules(item.actions[i_act], localRuleGroups, globalRules, globalPollingRules)) {
                    bRes = false
                }
            }
            return bRes
        }
        return true
    }

    private fun resolveRules(
        item: Action,
        localRuleGroups: List<RuleGroup>?,
        globalRules: Map<String, Rule>,
        globalPollingRules: Map<String, Rule>
    ): Boolean {
        // Leaf case for actions: only the ordinary and polling stacks are resolved.
        if (item.isVersionCompatible) {
            var bRes = true
            if (!resolveRuleStack(
                    item.ruleStack,
                    item,
                    null,
                    localRuleGroups,
                    globalRules
                )
            ) {
                bRes = false
            }
            if (!resolveRuleStack(
                    item.pollingRuleStack,
                    item,
                    null,
                    null,
                    globalPollingRules
                )
            ) {
                bRes = false
            }
            return bRes
        }
        return true
    }

    /**
     * Resolves the own stack of each rule in the list with the same scopes; a rule with an empty
     * stack succeeds trivially.
     */
    private fun resolveRules(
        rules: List<Rule>,
        localRules: List<Rule>?,
        localRuleGroups: List<RuleGroup>?,
        globalRules: Map<String, Rule>
    ): Boolean {
        val n = rules.size
        var bRes = true
        for (i in 0 until n) {
            if (!resolveRule(rules[i], localRules, localRuleGroups, globalRules)) {
                bRes = false
            }
        }
        return bRes
    }

    /**
     * The rule itself is passed as the user so that log traces point at it.
     */
    private fun resolveRule(
        rule: Rule,
        localRules: List<Rule>?,
        localRuleGroups: List<RuleGroup>?,
        globalRules: Map<String, Rule>
    ): Boolean {
        return resolveRuleStack(
            rule.ruleStack,
            rule,
            localRules,
            localRuleGroups,
            globalRules
        )
    }

    /**
     *  Searches the referenced rule in the following order:
     *
     *  <ol>
     *  <li>among the local rules, by canonical name</li>
     *  <li>among the rules of the local rule groups, by canonical name</li>
     *  <li>among the global rules, by name</li>
     *  </ol>
     *
     *  If more than one rule with the same canonical name is found in a local scope,
     *  the reference is ambiguous and is left unresolved.
     */
    private fun resolveUseRule(
        useRule: UseRule,
        ruleUser: DeviceDescriptorItem,
        localRules: List<Rule>?,
        localRuleGroups: List<RuleGroup>?,
        globalRules: Map<String, Rule>?
    ): Boolean {
        var bErr = false
        // An empty name cannot match anything; it is logged and the method falls through to return
        // false.
        if (useRule.name.isEmpty()) {
            LogHelper.logE(LOG_TAG, unnamedUseRuleMessage(ruleUser))
        } else {
            var bOk = false
            if (localRules != null) {
                val n = localRules.size
                var i = 0
                while (i < n) {
                    val r = localRules[i]
                    // Local rules are compared by canonical name. A second match marks the
                    // reference ambiguous and clears its target, and every further match logs the
                    // ambiguity again.
                    if (r.canonicalName == useRule.canonicalName) {
                        if (bOk) {
                            LogHelper.logE(
                                LOG_TAG,
                                ambiguousLocalRuleMessage(useRule, ruleUser)
                            )
                            bErr = true
                            useRule.rule = null
                        } else {
                            useRule.rule = r
                            if (useRule.name == r.name) {
                                useRule.name = r.name
                            }
                            bOk = true
                        }
                    }
                    ++i
                }
            }
            // Any local match ends the search, even an ambiguous one, so a name ambiguous among
            // local rules is never looked up in rule groups or globally. For two local rules with
            // the same canonical name the result is false and useRule.rule is null.
            if (bOk) {
                if (!bErr) {
                    LogHelper.logE(TRACE_TAG, resolvedLocalRuleMessage(useRule, ruleUser))
                }
                return !bErr
            }

            // All rule groups are scanned together, so one canonical name appearing in two
            // different groups is as ambiguous as two matches inside one group.
            if (localRuleGroups != null) {
                var i_rg = 0
                val n_rg = localRuleGroups.size
                while (i_rg < n_rg) {
                    val rg = localRuleGroups[i_rg]
                    val n = rg.rules.size
                    var i = 0
                    while (i < n) {
                        val r = rg.rules[i]
                        if (r.canonicalName == useRule.canonicalName) {
                            if (bOk) {
                                LogHelper.logE(LOG_TAG, ambiguousRuleGroupMessage(useRule))
                                bErr = true
                                useRule.rule = null
                            } else {
                                useRule.rule = r
                                if (useRule.name == r.name) {
                                    useRule.name = r.name
                                }
                                bOk = true
                            }
                        }
                        ++i
                    }
                    ++i_rg
                }
                if (bOk) {
                    if (!bErr) {
                        LogHelper.logE(
                            TRACE_TAG,
                            resolvedRuleGroupMessage(
                                useRule,
                                ruleUser
                            )
                        )
                    }
                    return !bErr
                }
            }

            // The global index is keyed by plain name, so unlike the local scopes this lookup uses
            // useRule.name directly rather than its canonical form.
            if (globalRules != null) {
                val r = globalRules[useRule.name]
                if (r != null) {
                    useRule.rule = r
                    if (useRule.name == r.name) {
                        useRule.name = r.name
                    }
                    bOk = true
                }
            }
            if (bOk) {
                if (!bErr) {
                    LogHelper.logE(
                        TRACE_TAG,
                        resolvedGlobalRuleMessage(useRule, ruleUser)
                    )
                }
                return !bErr
            }

            // Reached only when no scope produced a match.
            LogHelper.logE(LOG_TAG, missingRuleMessage(useRule, ruleUser))
        }
        return false
    }

    /**
     * Repeats a full sweep over global rules, device info and pages until a sweep marks no new
     * rule cyclic. Each round that reports a change has flagged at least one rule that was not
     * cyclic before, and this class only ever sets the flag to true, so the rounds are bounded by
     * the number of rules plus one. ok turns false once any cycle or over-deep chain was found.
     */
    private fun resolveAllRuleCycles(desc: XMLDescriptor): Boolean {
        val mainRes = RuleCycleResult()
        // RuleCycleResult starts with ok false, so it is set to true before the first round.
        mainRes.ok = true
        do {
            mainRes.anythingChanged = false
            resolveRuleCycles(desc.rulesList, mainRes)
            resolveRuleCycles(desc.deviceInfo, mainRes)
            for (pg in desc.pages) {
                resolveRuleCycles(pg, mainRes)
            }
        } while (mainRes.anythingChanged)
        return mainRes.ok
    }

    /**
     * The polling flag only chooses which tag name the log messages show.
     */
    private fun resolveRuleCycles(item: RulesList, res: RuleCycleResult) {
        resolveRuleCycles(false, item.rules, res)
        resolveRuleCycles(true, item.pollingRules, res)
    }

    private fun resolveRuleCycles(item: DeviceInfo, res: RuleCycleResult) {
        for (grp in item.variableGroups) {
            resolveRuleCycles(grp, res)
        }
    }

    /**
     * Checks the page's own stacks, then the stacks of all rules in its rule groups and of its
     * variable and action groups.
     */
    private fun resolveRuleCycles(item: Page, res: RuleCycleResult) {
        if (resolveRuleCycles(false, item.ruleStack)) {
            res.anythingChanged = true
            res.ok = false
        }
        if (resolveRuleCycles(true, item.pollingRuleStack)) {
            res.anythingChanged = true
            res.ok = false
        }
        for (ruleGrp in item.ruleGroups) {
            resolveRuleCycles(ruleGrp, res)
        }
        for (varGrp in item.variableGroups) {
            resolveRuleCycles(varGrp, res)
        }
        for (actGrp in item.actionGroups) {
            resolveRuleCycles(actGrp, res)
        }
    }

    /**
     * A rule group has no stack of its own; only the stacks of its rules are checked.
     */
    private fun resolveRuleCycles(item: RuleGroup, res: RuleCycleResult) {
        resolveRuleCycles(false, item.rules, res)
    }

    /**
     * Checks the group's stack, then each of its variables.
     */
    private fun resolveRuleCycles(item: VariableGroup, res: RuleCycleResult) {
        if (resolveRuleCycles(false, item.ruleStack)) {
            res.anythingChanged = true
            res.ok = false
        }
        if (resolveRuleCycles(false, item.ruleStack)) {
            res.anythingChanged = true
            res.ok = false
        }
        for (v in item.variables) {
            resolveRuleCycles(v, res)
        }
    }

    private fun resolveRuleCycles(item: Variable, res: RuleCycleResult) {
        if (resolveRuleCycles(false, item.ruleStack)) {
            res.anythingChanged = true
            res.ok = false
        }
        if (resolveRuleCycles(false, item.ruleStack)) {
            res.anythingChanged = true
            res.ok = false
        }
    }

    /**
     * Checks the group's stack, then each of its actions.
     */
    private fun resolveRuleCycles(item: ActionGroup, res: RuleCycleResult) {
        if (resolveRuleCycles(false, item.ruleStack)) {
            res.anythingChanged = true
            res.ok = false
        }
        if (resolveRuleCycles(false, item.ruleStack)) {
            res.anythingChanged = true
            res.ok = false
        }
        for (act in item.actions) {
            resolveRuleCycles(act, res)
        }
    }

    private fun resolveRuleCycles(item: Action, res: RuleCycleResult) {
        if (resolveRuleCycles(false, item.ruleStack)) {
            res.anythingChanged = true
            res.ok = false
        }
        if (resolveRuleCycles(false, item.ruleStack)) {
            res.anythingChanged = true
            res.ok = false
        }
    }

    /**
     * Scans each rule's own stack; a hit marks the shared result as changed and not ok.
     */
    private fun resolveRuleCycles(
        isPollingRule: Boolean,
        rules: List<Rule>,
        res: RuleCycleResult
    ) {
        val n = rules.size
        for (i in 0 until n) {
            if (resolveRuleCycles(isPollingRule, rules[i].ruleStack)) {
                res.anythingChanged = true
                res.ok = false
            }
        }
    }

    /**
     * For each resolved reference whose target is not yet cyclic and has a non-empty stack, runs a
     * fresh depth-first search from that target. On a hit, the rules forming the cycle are flagged
     * cyclic and logged. Returns true only if at least one rule was newly flagged, which is what
     * lets resolveAllRuleCycles stop.
     */
    private fun resolveRuleCycles(
        isPollingRule: Boolean,
        ruleStack: List<RuleStackItem>
    ): Boolean {
        if (ruleStack.isEmpty()) {
            return false
        }

        var bCyclesFound = false
        val n = ruleStack.size
        for (i in 0 until n) {
            val useRule = ruleStack[i].useRule
            if (useRule != null && useRule.rule != null && !useRule.rule!!.isCyclic && !useRule.rule!!.ruleStack.isEmpty()) {
                // Attempt to understand if there is a cycle originating from this rule
                val chain = workingSet_resolveRuleCycles
                val chainList = workingList_resolveRuleCycles
                chain.clear()
                chainList.clear()
                if (hasNewCycleOrDeepNesting(useRule.rule!!, chain, chainList)) {
                    LogHelper.logE(
                        LOG_TAG, object : LogHelper.LazyMessage {
                            override fun msg(): String {
                                return format(
                                    "Detected a cycle of <%s>s (or, the chain of <%s>s is too deep): %s",
                                    XTag.toString(if (isPollingRule) 136 else 137),
                                    XTag.toString(if (isPollingRule) 136 else 137),
                                    ruleCycleToString(chainList)
                                )
                            }
                        }
                    )

                    // Determine exact cycle, log it, and assign cyclic flags to their actual rules
                    val startIndex = chainList.indexOf(chainList[chainList.size - 1])
                    // The cycle is the tail of the path starting at the first occurrence of its
                    // last rule. For a path [A, B, C, B] the last rule B first occurs at index 1,
                    // so B and C are flagged and A is not. When the search stopped on depth
                    // instead, the last rule occurs only once, so only that rule is flagged.
                    var i2 = startIndex
                    val n2 = chainList.size
                    while (i2 < n2) {
                        val cyclicRule = chainList[i2]
                        // A rule already flagged is neither logged again nor counted as a change.
                        if (!cyclicRule.isCyclic) {
                            cyclicRule.isCyclic = true
                            LogHelper.logE(
                                LOG_TAG, cyclicRuleMessage(
                                    isPollingRule, cyclicRule
                                )
                            )
                            bCyclesFound = true
                        }
                        ++i2
                    }
                }
            }
        }
        return bCyclesFound
    }

    /**
     * Joins rule names with arrows and marks rules already flagged cyclic, so a path of A and a
     * cyclic B reads ['A' -> 'B (cyclic)'].
     */
    private fun ruleCycleToString(chain: List<Rule>): String {
        val stringBuilder = StringBuilder(chain.size * 10)
        stringBuilder.append('[')
        run {
            var i = 0
            val n = chain.size
            while (i < n) {
                val r = chain[i]
                if (i != 0) {
                    stringBuilder.append(" -> ")
                }
                stringBuilder.append('\'').append(r.name)
                if (r.isCyclic) {
                    stringBuilder.append(" (cyclic)")
                }
                stringBuilder.append('\'')
                ++i
            }
        }
        return stringBuilder.append(']').toString()
    }

    /**
     * Depth-first walk along resolved rule references. It returns true when a rule is reached a
     * second time on the current path, or when the chain grows past 100 entries, so a very deep chain is reported the
     * same way as a cycle. Rules already marked cyclic stop the walk, so a known cycle is not
     * reported again.
     */
    private fun hasNewCycleOrDeepNesting(
        rule: Rule,
        chain: MutableSet<Rule>,
        chainList: MutableList<Rule>
    ): Boolean {
        if (rule.isCyclic) {
            // Known cycle exists; another one can't be found in this depth
            return false
        }
        // Depth is measured by the path list; once it holds more than 100 rules the search reports
        // true without adding the current rule.
        if (chainList.size > 100) {
            return true // Nesting is too deep
        }

        // Rules with an empty stack are leaves and never enter the path.
        if (!rule.ruleStack.isEmpty()) {
            // The rule is appended before the set test, so a repeated rule appears both at its
            // first position and at the end of the list, which the caller uses to find where the
            // cycle starts. On a true return nothing is removed, so the list still holds the whole
            // path.
            chainList.add(chainList.size, rule)
            // The rule is taken off the set and the list again when its branch returns without a
            // cycle, so both hold only the current path.
            if (!chain.add(rule)) {
                // A cycle was detected
                return true
            }
            val n = rule.ruleStack.size
            var i = 0
            while (i < n) {
                val useRule = rule.ruleStack[i].useRule
                if (useRule != null && useRule.rule != null) {
                    if (hasNewCycleOrDeepNesting(useRule.rule!!, chain, chainList)) {
                        return true
                    }
                }
                ++i
            }
            chain.remove(rule)
            chainList.removeAt(chainList.size - 1)
        }
        return false
    }

    ///////////////////////////////////////////////////////////////////////////

    private class RuleCycleResult {

        /**
         * ok defaults to false and is set by the caller; anythingChanged is reset by the caller at
         * the start of each round.
         */
        var ok = false
        var anythingChanged = false
    }

    ///////////////////////////////////////////////////////////////////////////

    private fun <T : DeviceDescriptorItem> checkVersionedName(
        canonicalName: String?, versionRange: VersionRange,
        versionedNames: VersionedNames<T>, item: T, allowDuplicates: Boolean
    ): Boolean {
        // Accepts a null canonical name, rejects an empty one and accepts any other.
        if (canonicalName == null) {
            return true
        }
        return !canonicalName.isEmpty()
    }

    /**
     * Walks global rules, global polling rules and every page with its rule groups, rules,
     * variable groups, variables, action groups and actions, applying checkVersionedName to each.
     * Returns false if any of them has an empty canonical name; a single rule whose canonical name
     * is empty makes the whole result false. The VersionRange objects are reused and overwritten
     * for each item.
     */
    private fun checkNamesAndVersions(desc: XMLDescriptor): Boolean {
        var bRes = true

        run {
            // Rule names will be checked in self-named scope (under RulesList)
            var versionedRuleNames = VersionedNames<Rule>()

            // Check rule versions
            val versionRange = VersionRange()
            var i_r = 0
            while (i_r < desc.rulesList.rules.size) {
                val r = desc.rulesList.rules[i_r]
                versionRange.minVersion = r.minVersion
                versionRange.maxVersion = r.maxVersion
                if (!checkVersionedName(
                        r.canonicalName, versionRange,
                        versionedRuleNames, r, false
                    )
                ) {
                    bRes = false
                }
                ++i_r
            }

            // Polling rule names will be checked in self-named scope (under RulesList)
            versionedRuleNames = VersionedNames()
            // Check polling rule versions
            i_r = 0
            while (i_r < desc.rulesList.pollingRules.size) {
                val r = desc.rulesList.pollingRules[i_r]
                versionRange.minVersion = r.minVersion
                versionRange.maxVersion = r.maxVersion
                if (!checkVersionedName(
                        r.canonicalName, versionRange,
                        versionedRuleNames, r, false
                    )
                ) {
                    bRes = false
                }
                ++i_r
            }
        }

        // Item names will be checked across all pages
        val pageNames = VersionedNames<Page>()

        // Non-pages items will be checked in self-named scopes
        val ruleGroupNames = VersionedNames<RuleGroup>()
        val ruleNames = VersionedNames<Rule>()
        val variableGroupNames = VersionedNames<VariableGroup>()
        val variableNames = VersionedNames<Variable>()
        val actionGroupNames = VersionedNames<ActionGroup>()
        val actionNames = VersionedNames<Action>()

        // Check pages
        val pageVR = VersionRange()
        val varGrpVR = VersionRange()
        val varVR = VersionRange()
        val ruleGrpVR = VersionRange()
        val actGrpVR = VersionRange()
        val actVR = VersionRange()
        val ruleVR = VersionRange()
        var i_pg = 0
        while (i_pg < desc.pages.size) {
            val pg = desc.pages[i_pg]
            pageVR.minVersion = pg.minVersion
            pageVR.maxVersion = pg.maxVersion
            if (!checkVersionedName(
                    pg.canonicalName, pageVR,
                    pageNames, pg, false
                )
            ) {
                bRes = false
            }

            ruleGroupNames.clear()
            // Check rule group versions
            var i_ruleGrp = 0
            while (i_ruleGrp < pg.ruleGroups.size) {
                val ruleGrp = pg.ruleGroups[i_ruleGrp]
                ruleGrpVR.minVersion = ruleGrp.minVersion
                ruleGrpVR.maxVersion = ruleGrp.maxVersion
                if (!checkVersionedName(
                        ruleGrp.canonicalName, ruleGrpVR,
                        ruleGroupNames, ruleGrp, false
                    )
                ) {
                    bRes = false
                }
                // Rule names will be checked in self-named scope (under RuleGroup)
                ruleNames.clear()

                // Check rule versions
                var i_rule = 0
                while (i_rule < ruleGrp.rules.size) {
                    val r = ruleGrp.rules[i_rule]
                    ruleVR.minVersion = r.minVersion
                    ruleVR.maxVersion = r.maxVersion
                    if (!checkVersionedName(
                            r.canonicalName, ruleVR,
                            ruleNames, r, false
                        )
                    ) {
                        bRes = false
                    }
                    ++i_rule
                }
                ++i_ruleGrp
            }

            // Check variable group names and versions but not their references
            variableGroupNames.clear()
            var i_varGrp = 0
            while (i_varGrp < pg.variableGroups.size) {
                val varGrp = pg.variableGroups[i_varGrp]
                // Check variable group versions
                varGrpVR.minVersion = varGrp.minVersion
                varGrpVR.maxVersion = varGrp.maxVersion
                if (!checkVersionedName(
                        varGrp.canonicalName, varGrpVR,
                        variableGroupNames, varGrp, false
                    )
                ) {
                    bRes = false
                }
                // Variable names will be checked in self-named scope (under VariableGroup)
                variableNames.clear()

                var i_var = 0
                while (i_var < varGrp.variables.size) {
                    val v = varGrp.variables[i_var]
                    // Check variable versions
                    varVR.minVersion = v.minVersion
                    varVR.maxVersion = v.maxVersion
                    if (!checkVersionedName(
                            v.canonicalName, varVR,
                            variableNames, v, false
                        )
                    ) {
                        bRes = false
                    }
                    ++i_var
                }
                ++i_varGrp
            }

            // Check action group names and versions but not references
            actionGroupNames.clear()
            var i_actGrp = 0
            while (i_actGrp < pg.actionGroups.size) {
                val actGrp = pg.actionGroups[i_actGrp]
                // Check action group versions
                actGrpVR.minVersion = actGrp.minVersion
                actGrpVR.maxVersion = actGrp.maxVersion
                if (!checkVersionedName(
                        actGrp.canonicalName, actGrpVR,
                        actionGroupNames, actGrp, false
                    )
                ) {
                    bRes = false
                }
                // Action names will be checked in self-named scope (under ActionGroup)
                actionNames.clear()

                var i_act = 0
                while (i_act < actGrp.actions.size) {
                    val act = actGrp.actions[i_act]
                    // Check action versions
                    actVR.minVersion = act.minVersion
                    actVR.maxVersion = act.maxVersion
                    if (!checkVersionedName(
                            act.canonicalName, actVR,
                            actionNames, act, false
                        )
                    ) {
                        bRes = false
                    }
                    ++i_act
                }
                ++i_actGrp
            }
            ++i_pg
        }

        return bRes
    }

    /**
     * Merges clashing same-named members in device info variable groups, global rules, global
     * polling rules and, through mergeDuplicatePages, in the rule, variable and action groups of
     * each page. Groups and pages themselves are not merged, only the items inside them. Returns
     * false if any clash could not be merged.
     */
    private fun mergeDuplicateItems(descriptor: XMLDescriptor): Boolean {
        var bRes = true
        if (!mergeDuplicateVariableGroups(descriptor.deviceInfo.variableGroups)) {
            bRes = false
        }
        if (!mergeDuplicateItemsInList(descriptor.rulesList.rules)) {
            bRes = false
        }
        if (!mergeDuplicateItemsInList(descriptor.rulesList.pollingRules)) {
            bRes = false
        }
        if (!mergeDuplicatePages(descriptor.pages)) {
            bRes = false
        }
        return bRes
    }

    /**
     * Delegates to each page, which in turn handles its three kinds of groups.
     */
    private fun mergeDuplicatePages(items: List<Page>): Boolean {
        val n = items.size
        var bRes = true
        for (i in 0 until n) {
            if (!mergeDuplicateItems(items[i])) {
                bRes = false
            }
        }
        return bRes
    }

    private fun mergeDuplicateRuleGroups(items: List<RuleGroup>): Boolean {
        val n = items.size
        var bRes = true
        for (i in 0 until n) {
            if (!mergeDuplicateItems(items[i])) {
                bRes = false
            }
        }
        return bRes
    }

    private fun mergeDuplicateVariableGroups(items: List<VariableGroup>): Boolean {
        val n = items.size
        var bRes = true
        for (i in 0 until n) {
            if (!mergeDuplicateItems(items[i])) {
                bRes = false
            }
        }
        return bRes
    }

    private fun mergeDuplicateActionGroups(items: List<ActionGroup>): Boolean {
        val n = items.size
        var bRes = true
        for (i in 0 until n) {
            if (!mergeDuplicateItems(items[i])) {
                bRes = false
            }
        }
        return bRes
    }

    /**
     * Covers the three kinds of groups a page holds, continuing after a failure so all are
     * processed.
     */
    private fun mergeDuplicateItems(item: Page): Boolean {
        var bRes = true
        if (!mergeDuplicateRuleGroups(item.ruleGroups)) {
            bRes = false
        }
        if (!mergeDuplicateVariableGroups(item.variableGroups)) {
            bRes = false
        }
        if (!mergeDuplicateActionGroups(item.actionGroups)) {
            bRes = false
        }
        return bRes
    }

    private fun mergeDuplicateItems(item: RuleGroup): Boolean {
        return mergeDuplicateItemsInList(item.rules)
    }

    private fun mergeDuplicateItems(item: VariableGroup): Boolean {
        return mergeDuplicateItemsInList(item.variables)
    }

    private fun mergeDuplicateItems(item: ActionGroup): Boolean {
        return mergeDuplicateItemsInList(item.actions)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : DeviceDescriptorItem> mergeDuplicateItemsInList(items: List<T>): Boolean {
        // The cast requires the lists to be mutable at run time, since items are replaced and
        // removed in place.
        val listOfItems = items as MutableList<T>

        // Maps each canonical name seen so far to the items kept under it; a null canonical name
        // is a valid key.
        val duplicateGroups = HashMap<String?, MutableList<T>>()
        var bRes = true
        var numOfRemovedItems = 0
        val n = listOfItems.size
        // Walks the list once. When an item shares a name with earlier kept items whose version
        // range clashes with its own, each such earlier item is merged into the current one and
        // removed from the list, and the current item, updated by the merge, stays and is tracked
        // instead. For [R1 'x', R2 'y', R3 'x'] with clashing ranges for R1 and R3, at i=2 R1 is
        // merged into R3 and removed, leaving [R2, R3]. A failed merge keeps both items and makes
        // the result false.
        for (i in 0 until n) {
            // element was removed but index not shifted, so we compensate such shift with numOfRemovedItems
            var curIndex = i - numOfRemovedItems
            val item = listOfItems[curIndex]

            val itemName = when (item) {
                is Rule -> {
                    item.canonicalName
                }
                is Variable -> {
                    item.canonicalName
                }
                is Action -> {
                    item.canonicalName
                }
                else -> {
                    // Only rules, variables and actions can be merged; any other type stops the
                    // pass for this list with false.
                    Assertion.fail()
                    return false
                }
            }

            val sameNameTracker = duplicateGroups[itemName]
            if (sameNameTracker == null) {
                val newTracker = LinkedList<T>()
                newTracker.add(item)
                duplicateGroups[itemName] = newTracker
            } else {
                var mergedItem = item
                var numOfMergedItems = 0
                val nTracked = sameNameTracker.size
                for (existedItemIndex in 0 until nTracked) {
                    // Removing from the tracker shifts later entries left, hence the correction by
                    // the number already merged.
                    val trackerIndex = existedItemIndex - numOfMergedItems
                    val prevItem = sameNameTracker[trackerIndex]

                    if (versionRangesClash(item, prevItem)) {
                        val newItem = mergeItems(mergedItem, prevItem)
                        if (newItem == null) {
                            bRes = false
                        } else {
                            numOfMergedItems++
                            sameNameTracker.removeAt(trackerIndex)
                            // mergeItems returns its first argument updated in place, so this
                            // store puts the same object back; removing the earlier duplicate then
                            // shifts the current item one place left, hence the decrement.
                            listOfItems[curIndex] = newItem
                            listOfItems.remove(prevItem)
                            curIndex--
                            numOfRemovedItems++
                            mergedItem = newItem
                        }
                    }
                }

                // The current item, merged or not, joins the tracker so later items are compared
                // with it.
                sameNameTracker.add(mergedItem)
            }
        }
        return bRes
    }

    /**
     * Validates a rule stack in postfix order by counting available operands: a reference adds
     * one, NOT needs one and leaves one, OR and AND need two and leave one. A shortage is logged
     * and the count reset to one so the rest is still checked. For [a, b, AND] the count goes 1,
     * 2, 1 and passes; for [a, b, c, OR] it ends at 2 with one operator and is reported as one
     * operand too many. A stack with no operators is accepted whatever its length.
     */
    private fun checkRuleStack(
        isPollingRule: Boolean, ruleStack: List<RuleStackItem>,
        userItem: DeviceDescriptorItem
    ): Boolean {
        var i_op = 0
        var i_ru = 0
        var minOpsRequired: Int
        var bRes = true

        val n = ruleStack.size
        for (i in 0 until n) {
            val item = ruleStack[i]

            if (item.useRule != null) {
                // A reference item must not also carry an operator.
                Assertion.check(item.operator == 0)
                i_ru++
            } else {
                when (item.operator) {
                    1 -> { // NOT
                        minOpsRequired = 1
                        i_op++
                    }
                    2, 3 -> { // OR, AND
                        minOpsRequired = 2
                        i_op++
                    }
                    else -> {
                        Assertion.fail() // Unknown rule stack operator occured
                        minOpsRequired = 0
                    }
                }

                if (i_ru < minOpsRequired) {
                    LogHelper.logE(
                        LOG_TAG,
                        ruleStackOperandMessage(
                            isPollingRule,
                            userItem,
                            item.operator,
                            i_ru,
                            minOpsRequired,
                            i
                        )
                    )
                    bRes = false

                    // Patch things up to minimize false-positive alerts
                    // after errors are found yet let's report what's wrong
                    i_ru = 1
                } else {
                    // Consumes the required operands and leaves one result; three operands
                    // followed by AND leave two.
                    i_ru = i_ru - minOpsRequired + 1
                }
            }
        }

        if (i_ru > 1 && i_op != 0) {
            // Operands are left over that no operator combines
            LogHelper.logE(LOG_TAG, ruleStackTooManyMessage(isPollingRule, userItem, i_ru - 1))
            return false
        }

        return bRes
    }


    ///////////////////////////////////////////////////////////////////////////

    private fun checkStacks(desc: XMLDescriptor): Boolean {
        return true
    }

    /**
     * Two names are equal when their canonical forms from DescriptorHelper match.
     */
    private fun namesAreEqual(lhs: String, rhs: String): Boolean {
        return getCanonicalName(lhs) == getCanonicalName(rhs)
    }

    ///////////////////////////////////////////////////////////////////////////

    private fun checkSoftwareVersionVariable(desc: XMLDescriptor): Boolean {
        var bResult = true

        // The software version variable is the device info variable tagged as such.
        // It must not have a version range, and only the first one found is selected.

        var softwareVersionVar: Variable? = null
        var softwareVersionVarExists = false

        // More than one device info variable group is an error, but every group is still scanned.
        if (desc.deviceInfo.variableGroups.size > 1) {
            LogHelper.logE(LOG_TAG, multipleSoftwareVersionGroupsMessage())
            bResult = false
        }

        var duplicateSoftwareVersionVariableExists = false
        for (varGrp in desc.deviceInfo.variableGroups) {
            for (variable in varGrp.variables) {
                val tag: Tag? = variable.tag
                if (tag != null) {
                    // A tag value of 1 marks the software version variable described in the
                    // comment above.
                    if (tag.t == 1) {
                        // The range check applies to every tagged variable, including duplicates,
                        // so each offending one is logged.
                        if (variable.minVersion != null || variable.maxVersion != null) {
                            LogHelper.logE(
                                LOG_TAG,
                                softwareVersionVariableRangeMessage(variable)
                            )
                            bResult = false
                        }
                        // The first tagged variable found is selected; later ones only set the
                        // duplicate flag.
                        if (softwareVersionVarExists) {
                            LogHelper.logE(LOG_TAG, duplicateSoftwareVersionVariableMessage())
                            duplicateSoftwareVersionVariableExists = true
                        } else {
                            softwareVersionVarExists = true
                            softwareVersionVar = variable
                        }
                    }
                }
            }
        }

        // Stored even when none was found, which replaces any earlier value with null.
        desc.softwareVersionVariable = softwareVersionVar

        // A missing variable is logged but does not make the result false.
        if (!softwareVersionVarExists) {
            LogHelper.logE(LOG_TAG, missingSoftwareVersionVariableMessage())
        }

        return bResult && !duplicateSoftwareVersionVariableExists
    }

    ///////////////////////////////////////////////////////////////////////////

    private fun checkVersionCompatibility(desc: XMLDescriptor): Boolean {
        // Sets isVersionCompatible on every global rule and polling rule, every device info
        // variable group and variable, and every page with all its groups and members. Each flag
        // comes from the item's own range only, so a compatible child can sit under an
        // incompatible parent; later passes deal with that by skipping or dropping the parent
        // together with its children.
        val version = desc.mainboardSoftwareVersion

        run {
            var i_r = 0
            while (i_r < desc.rulesList.rules.size) {
                val r = desc.rulesList.rules[i_r]
                r.isVersionCompatible = isVersionInRange(version, r.minVersion, r.maxVersion)
                ++i_r
            }
        }

        var i_r = 0
        while (i_r < desc.rulesList.pollingRules.size) {
            val r = desc.rulesList.pollingRules[i_r]
            r.isVersionCompatible = isVersionInRange(version, r.minVersion, r.maxVersion)
            ++i_r
        }

        var i_vg = 0
        while (i_vg < desc.deviceInfo.variableGroups.size) {
            val vg = desc.deviceInfo.variableGroups[i_vg]
            vg.isVersionCompatible = isVersionInRange(version, vg.minVersion, vg.maxVersion)
            var i_v = 0
            while (i_v < vg.variables.size) {
                val v = vg.variables[i_v]
                v.isVersionCompatible = isVersionInRange(version, v.minVersion, v.maxVersion)
                ++i_v
            }
            ++i_vg
        }

        run {
            var i_pg = 0
            while (i_pg < desc.pages.size) {
                val pg = desc.pages[i_pg]
                pg.isVersionCompatible = isVersionInRange(version, pg.minVersion, pg.maxVersion)
                var i_rg = 0
                while (i_rg < pg.ruleGroups.size) {
                    val rg = pg.ruleGroups[i_rg]
                    rg.isVersionCompatible = isVersionInRange(version, rg.minVersion, rg.maxVersion)
                    var i_r = 0
                    while (i_r < rg.rules.size) {
                        val r = rg.rules[i_r]
                        r.isVersionCompatible = isVersionInRange(version, r.minVersion, r.maxVersion)
                        ++i_r
                    }
                    ++i_rg
                }
                var i_vg = 0
                while (i_vg < pg.variableGroups.size) {
                    val vg = pg.variableGroups[i_vg]
                    vg.isVersionCompatible = isVersionInRange(version, vg.minVersion, vg.maxVersion)
                    var i_v = 0
                    while (i_v < vg.variables.size) {
                        val v = vg.variables[i_v]
                        v.isVersionCompatible = isVersionInRange(version, v.minVersion, v.maxVersion)
                        ++i_v
                    }
                    ++i_vg
                }
                var i_ag = 0
                while (i_ag < pg.actionGroups.size) {
                    val ag = pg.actionGroups[i_ag]
                    ag.isVersionCompatible = isVersionInRange(version, ag.minVersion, ag.maxVersion)
                    var i_a = 0
                    while (i_a < ag.actions.size) {
                        val a = ag.actions[i_a]
                        a.isVersionCompatible = isVersionInRange(version, a.minVersion, a.maxVersion)
                        ++i_a
                    }
                    ++i_ag
                }
                ++i_pg
            }
        }
        return true
    }

    /**
     * Delegates to addVersionedName unchanged.
     */
    private fun <T : DeviceDescriptorItem> addAndCheckVersionRanges(
        canonicalName: String,
        versionRange: VersionRange,
        versionedNames: VersionedNames<T>,
        item: T
    ): Boolean {
        return addVersionedName(canonicalName, versionRange, versionedNames, item)
    }

    /**
     * Adds a version range to the ordered range list kept for one name. Stored ranges that
     * compareIntervals reports as 0 or 1 are merged into the new range and removed; a result of -1
     * merges in place and returns, -2 inserts and returns, and 2 passes over the stored range. If
     * the loop finishes, the combined range is appended. Returns false when any stored range
     * compared as 0, the same result versionRangesClash treats as a clash; otherwise true.
     */
    private fun <T : DeviceDescriptorItem> addVersionedName(
        name: String, versionRange: VersionRange,
        versionedNames: VersionedNames<T>, item: T
    ): Boolean {
        val versions = versionedNames.getVersions(name)
        if (versions == null) {
            val itemsAndVersions = ItemsAndVersions<T>()
            // A new name starts with one item and one range, so range lists built here are not
            // empty, which the assertion below relies on.
            itemsAndVersions.items.add(item)
            itemsAndVersions.versions.add(versionRange)
            versionedNames.namesMap[name] = itemsAndVersions
        } else {
            Assertion.check(versions.isNotEmpty())

            var RangeModifiedFlag = false
            var curMergedRange = versionRange
            var numOfRemovedRanges = 0
            val n = versions.size
            var i = 0
            while (i < n) { // merge version ranges in array
                // Removals shift later ranges left, so the position is corrected by the number
                // removed.
                val curIndex = i - numOfRemovedRanges
                val curVer = versions[curIndex]

                val cmpRes = VersionRange.compareIntervals(curMergedRange, curVer)
                if (cmpRes == 0) {
                    RangeModifiedFlag = true
                }
                when (cmpRes) {
                    -2 -> {
                        versions.add(i, curMergedRange)
                        return true
                    }
                    -1 -> {
                        versions[i] =
                            VersionRange.mergeAssumingOverlapOrAdjacent(curMergedRange, curVer)
                        return true
                    }
                    0, 1 -> {
                        curMergedRange = VersionRange.mergeAssumingOverlapOrAdjacent(
                            curMergedRange,
                            curVer
                        )

                        versions.removeAt(curIndex)
                        ++numOfRemovedRanges
                    }
                    2 -> {
                    }
                    else -> Assertion.fail()
                }

                ++i
            }

            // Reached only when no stored range ended the loop early; the combined range becomes
            // the last entry.
            versions.add(versions.size, curMergedRange)

            if (RangeModifiedFlag) {
                return false
            }
        }

        return true
    }

    ///////////////////////////////////////////////////////////////////////////

    private fun dropUnusedItems(desc: XMLDescriptor): Boolean {
        // dropVersionIncompatibleItems returns true, so the && always goes on to
        // dropUnusedRulesAndPollingRules.
        return dropVersionIncompatibleItems(desc) && dropUnusedRulesAndPollingRules(desc)
    }

    /**
     * Builds the message for an item dropped as incompatible, showing its range and the version,
     * with a null version shown as <latest>.
     */
    internal fun versionIncompatibilityMsg(
        v: Version?, minVersion: Version?,
        maxVersion: Version?, item: DeviceDescriptorItem?
    ): String {
        return format(
            "%s (version [%s]) has been dropped since it's not compatible with version [%s] %s",
            composeTagAndName(item),
            VersionRange(minVersion, maxVersion).toString(),
            if (v != null) v else "<latest>",
            composeTrace(item)
        )
    }

    /**
     * Removes incompatible rules in place, correcting the index for each removal. When at least
     * one was removed, packList trims the list's capacity if it is an ArrayList.
     */
    private fun dropVersionIncompatibleRules(version: Version?, items: MutableList<Rule>) {
        var numOfDroppedItems = 0
        val n = items.size
        for (i in 0 until n) {
            val curIndex = i - numOfDroppedItems
            val r = items[curIndex]
            if (!r.isVersionCompatible) {
                items.removeAt(curIndex)

                ++numOfDroppedItems
            }
        }
        if (numOfDroppedItems > 0) {
            packList(items)
        }
    }

    /**
     * Same in-place removal as for rules, applied to the global polling rules.
     */
    private fun dropVersionIncompatiblePollingRules(version: Version?, items: MutableList<Rule>) {
        var numOfDroppedItems = 0
        val n = items.size
        for (i in 0 until n) {
            val curIndex = i - numOfDroppedItems
            val pollingRule = items[curIndex]
            if (!pollingRule.isVersionCompatible) {
                items.removeAt(curIndex)

                ++numOfDroppedItems
            }
        }
        if (numOfDroppedItems > 0) {
            packList(items)
        }
    }

    /**
     * Removes incompatible pages and filters the groups of each page that stays; the groups of a
     * removed page are left as they were. For [P1 incompatible, P2, P3 incompatible] the corrected
     * indexes are 0, 0, 1 and the list ends as [P2].
     */
    private fun dropVersionIncompatiblePages(version: Version?, items: MutableList<Page>) {
        var numOfDroppedItems = 0
        val n = items.size
        for (i_pg in 0 until n) {
            // element was removed but index not shifted, so we compensate such shift with numOfDroppedItems
            val curIndex = i_pg - numOfDroppedItems
            val item = items[curIndex]
            if (!item.isVersionCompatible) {
                items.removeAt(curIndex)

                ++numOfDroppedItems
            }

            if (item.isVersionCompatible) { // if parent group is removed children groups become obsolete
                dropVersionIncompatibleRuleGroups(version, item.ruleGroups)
                dropVersionIncompatibleVariableGroups(version, item.variableGroups)
                dropVersionIncompatibleActionGroups(version, item.actionGroups)
            }
        }
        if (numOfDroppedItems > 0) {
            packList(items)
        }
    }

    /**
     * Removes incompatible rule groups and filters the rules of each group that stays.
     */
    private fun dropVersionIncompatibleRuleGroups(version: Version?, items: MutableList<RuleGroup>) {
        var numOfDroppedItems = 0
        val n = items.size
        for (i_ruleGrp in 0 until n) { // element was removed but index not shifted, so we compensate such shift with numOfDroppedItems
            val curIndex = i_ruleGrp - numOfDroppedItems
            val item = items[curIndex]
            if (!item.isVersionCompatible) {
                items.removeAt(curIndex)

                ++numOfDroppedItems
            }

            if (item.isVersionCompatible) { // if parent group is removed children groups become obsolete
                dropVersionIncompatibleRules(version, item.rules)
            }
        }
        if (numOfDroppedItems > 0) {
            packList(items)
        }
    }

    /**
     * Same pattern for variable groups and the variables of the groups that stay.
     */
    private fun dropVersionIncompatibleVariableGroups(version: Version?, items: MutableList<VariableGroup>) {
        var numOfDroppedItems = 0
        val n = items.size
        for (i_varGrp in 0 until n) { // element was removed but index not shifted, so we compensate such shift with numOfDroppedItems
            val curIndex = i_varGrp - numOfDroppedItems
            val item = items[curIndex]
            if (!item.isVersionCompatible) {
                items.removeAt(curIndex)

                ++numOfDroppedItems
            }

            if (item.isVersionCompatible) { // if parent group is removed children groups become obsolete
                dropVersionIncompatibleVariables(version, item.variables)
            }
        }
        if (numOfDroppedItems > 0) {
            packList(items)
        }
    }

    private fun dropVersionIncompatibleVariables(version: Version?, items: MutableList<Variable>) {
        var numOfDroppedItems = 0
        val n = items.size
        for (i in 0 until n) {
            val curIndex = i - numOfDroppedItems
            val item = items[curIndex]
            if (!item.isVersionCompatible) {
                items.removeAt(curIndex)

                ++numOfDroppedItems
            }
        }
        if (numOfDroppedItems > 0) {
            packList(items)
        }
    }

    /**
     * Same pattern for action groups and the actions of the groups that stay.
     */
    private fun dropVersionIncompatibleActionGroups(version: Version?, items: MutableList<ActionGroup>) {
        var numOfDroppedItems = 0
        val n = items.size
        for (i_actGrp in 0 until n) {
            // element was removed but index not shifted, so we compensate such shift with numOfDroppedItems
            val curIndex = i_actGrp - numOfDroppedItems
            val item = items[curIndex]
            if (!item.isVersionCompatible) {
                items.removeAt(curIndex)
                ++numOfDroppedItems
            }

            if (item.isVersionCompatible) { // if parent group is removed children groups become obsolete
                dropVersionIncompatibleActions(version, item.actions)
            }
        }
        if (numOfDroppedItems > 0) {
            packList(items)
        }
    }

    private fun dropVersionIncompatibleActions(version: Version?, items: MutableList<Action>) {
        var numOfDroppedItems = 0
        val n = items.size
        for (i in 0 until n) {
            val curIndex = i - numOfDroppedItems
            val item = items[curIndex]
            if (!item.isVersionCompatible) {
                items.removeAt(curIndex)

                ++numOfDroppedItems
            }
        }
        if (numOfDroppedItems > 0) {
            packList(items)
        }
    }

    /**
     * Filters global rules, global polling rules and pages with their contents; device info
     * variable groups are not filtered here.
     */
    private fun dropVersionIncompatibleItems(desc: XMLDescriptor): Boolean {
        val version = desc.mainboardSoftwareVersion
        val items = desc.rulesList.rules
        dropVersionIncompatibleRules(version, items)
        dropVersionIncompatiblePollingRules(version, desc.rulesList.pollingRules)

        dropVersionIncompatiblePages(version, desc.pages)

        return true
    }

    ///////////////////////////////////////////////////////////////////////////

    private fun dropUnusedRulesAndPollingRules(desc: XMLDescriptor): Boolean {
        // Both usage sets are collected before anything is removed, so dropping one rule cannot
        // change what counts as used within this call.
        val res = true

        val allUsedRules = getAllUsedRules(desc)
        val allUsedPollingRules = getAllUsedPollingRules(desc)

        // Ordinary rules are dropped from the global list and from each page's rule groups;
        // polling rules only from the global polling list.
        dropUnusedRules(desc, allUsedRules)
        dropUnusedPollingRules(desc, allUsedPollingRules)

        return res
    }

    private fun getAllUsedRules(desc: XMLDescriptor): Set<Rule> {
        return DescriptorFinder.getAllRulesUsedBy(desc)
    }

    private fun getAllUsedPollingRules(desc: XMLDescriptor): Set<Rule> {
        return DescriptorFinder.getAllPollingRulesUsedBy(desc)
    }

    /**
     * The version part is left out when the item has neither bound, so such a message reads as the
     * tag and name followed directly by the dropped notice and the trace.
     */
    internal fun unusedRuleMsg(minVersion: Version?, maxVersion: Version?, item: DeviceDescriptorItem?): String {
        return format(
            "%s%s has been dropped since it is never used %s",
            composeTagAndName(item),
            if (minVersion == null && maxVersion == null)
                ""
            else
                " (version " + VersionRange(minVersion, maxVersion) + ")",
            composeTrace(item)
        )
    }

    private fun dropUnusedPollingRules(desc: XMLDescriptor, usedPollingRules: Set<Rule>) {
        dropUnusedRules(true, desc.rulesList.pollingRules, usedPollingRules)
    }

    private fun dropUnusedRules(desc: XMLDescriptor, usedRules: Set<Rule>) {
        val listItem = desc.rulesList.rules
        dropUnusedRules(false, listItem, usedRules)

        for (page in desc.pages) {
            dropUnusedRules(page, usedRules)
        }
    }

    private fun dropUnusedRules(page: Page, usedRules: Set<Rule>) {
        for (ruleGroup in page.ruleGroups) {
            dropUnusedRules(false, ruleGroup.rules, usedRules)
        }
    }

    /**
     * Iterator removal avoids the index correction used elsewhere; a rule is kept only when the
     * usage set contains it.
     */
    private fun dropUnusedRules(
        isPollingRule: Boolean,
        listItem: MutableList<Rule>,
        usedRules: Set<Rule>
    ) {
        val iter = listItem.iterator()
        while (iter.hasNext()) {
            val r = iter.next()
            if (!usedRules.contains(r)) {
                iter.remove()
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////

    class ItemsAndVersions<T : DeviceDescriptorItem> {
        /**
         * items and versions are filled together when a name is first added; later additions
         * extend only versions.
         */
        internal var items: MutableList<T> = ArrayList()
        internal var versions: MutableList<VersionRange> = ArrayList()
    }

    class VersionedNames<T : DeviceDescriptorItem> {
        /**
         * Keyed by canonical name; clear lets one instance be reused for each scope.
         */
        internal var namesMap: MutableMap<String, ItemsAndVersions<T>> = HashMap()

        fun clear() {
            namesMap.clear()
        }

        // Map from canonical names
        fun getVersions(name: String): MutableList<VersionRange>? {
            val itemsAndVersions = namesMap[name]
            return itemsAndVersions?.versions// Get the versions for canonical name
        }

        // Map from canonical names
        fun getItems(name: String): MutableList<T>? {
            val itemsAndVersions = namesMap[name]
            return itemsAndVersions?.items// Get the items for canonical name
        }
    }

    ///////////////////////////////////////////////////////////////////////////

    private class XppLocator (private val xpp: XmlPullParser) : XMLTagHandler.Locator {

        /**
         * Reports the parser's current position, so the handler sees the location of the event it
         * is processing.
         */
        override fun getLineNumber(): Int {
            return xpp.lineNumber
        }

        override fun getColumnNumber(): Int {
            return xpp.columnNumber
        }
    }

    private class XppAttributeGetter(private val xpp: XmlPullParser) : XMLTagHandler.AttributeGetter {

        /**
         * Exposes the attributes of the current start tag by index, from 0 to getAttributeCount()
         * - 1.
         */
        override fun getAttributeCount(): Int {
            return xpp.attributeCount
        }

        override fun getAttributeName(index: Int): String {
            return xpp.getAttributeName(index)
        }

        override fun getAttributeValue(index: Int): String {
            return xpp.getAttributeValue(index)
        }
    }

    ///////////////////////////////////////////////////////////////////////////

    companion object {
        /**
         * Values handed to XMLTagHandler through the mode property to choose how tags are handled.
         */
        const val MODE_DESCRIPTOR = 0
        const val MODE_SETTINGS = 1
        private const val FAIL_HARD_ON_ERRORS = false
        private const val PERFORM_ADDITIONAL_CHECKS = false
        /**
         * Messages about successful resolutions are logged under this tag, which is null.
         */
        private val TRACE_TAG: String? = null
        /**
         * Declared before the init block below, which uses it, so it is already set when that
         * block runs.
         */
        private val LOG_TAG = XMLParser::class.java.canonicalName

        @Throws(XmlPullParserException::class)
        private fun createPullParser(): XmlPullParser {
            // factory is null only when the companion init failed; throwing here sends that case
            // into the callers' XmlPullParserException handlers, which log and return null.
            if (factory == null) {
                throw XmlPullParserException("No factory to create an XmlPullParser")
            }
            // Each call gets its own parser, so separate parses share no parser state.
            return factory!!.newPullParser()
        }

        private fun getCanonicalName(name: String): String? {
            return DescriptorHelper.getCanonicalName(name)
        }

        /**
         * Formats with the configured default locale so numbers in messages do not depend on the
         * device locale.
         */
        fun format(format: String, vararg args: Any?): String {
            return String.format(XMLParserDefaults.FORMAT_LOCALE_DEFAULT, format, *args)
        }

        /**
         * Returns a fresh empty ArrayList for an empty list, the same list trimmed to its size for
         * an ArrayList, or a new ArrayList copy otherwise.
         */
        private fun <T> packList(list: MutableList<T>): MutableList<T> {
            return when {
                list.isEmpty() -> ArrayList()
                list is ArrayList -> {
                    val arrayList = list as ArrayList<*>
                    arrayList.trimToSize()
                    list
                }
                else -> ArrayList(list)
            }

        }


        /**
         * Both bounds are inclusive and a missing bound is open. For version 2.0 with minimum 1.0
         * and no maximum the result is true; with maximum 1.5 it is false. A null version matches
         * only items without a maximum, whatever their minimum.
         */
        private fun isVersionInRange(
            version: Version?,
            minVersion: Version?,
            maxVersion: Version?
        ): Boolean {
            if (version == null) {
                return maxVersion == null
            }
            return if (minVersion != null && version < minVersion) {
                false
            } else !(maxVersion != null && version.compareTo(maxVersion) > 0)

        }

        /**
         * Logs the item and range when VersionRange reports the range inconsistent, and returns
         * that verdict.
         */
        private fun checkVersionRange(
            versionRange: VersionRange,
            item: DeviceDescriptorItem
        ): Boolean {
            val res = versionRange.isConsistent()
            if (!res) {
                LogHelper.logE(
                    LOG_TAG, inconsistentVersionRangeMessage(
                        item, versionRange
                    )
                )
            }
            return res
        }

        /**
         * Only pairs of the same kind are compared; mixed or other types fail the assertion and
         * count as no clash.
         */
        private fun <T : DeviceDescriptorItem> versionRangesClash(a: T, b: T): Boolean {
            return if (a is Rule && b is Rule) {
                versionRangesClash(
                    a.minVersion,
                    a.maxVersion,
                    b.minVersion,
                    b.maxVersion
                )
            } else if (a is Variable && b is Variable) {
                versionRangesClash(
                    a.minVersion,
                    a.maxVersion,
                    b.minVersion,
                    b.maxVersion
                )
            } else if (a is Action && b is Action) {
                versionRangesClash(
                    a.minVersion,
                    a.maxVersion,
                    b.minVersion,
                    b.maxVersion
                )
            } else {
                Assertion.fail()
                false
            }

        }

        /**
         * Two ranges clash exactly when compareIntervals returns 0 for them.
         */
        private fun versionRangesClash(
            minVersionA: Version?,
            maxVersionA: Version?,
            minVersionB: Version?,
            maxVersionB: Version?
        ): Boolean {
            val cmpRes = VersionRange.compareIntervals(
                VersionRange(minVersionA, maxVersionA),
                VersionRange(minVersionB, maxVersionB)
            )
            return cmpRes == 0
        }


        /**
         * Dispatches on the item kind and returns the updated first argument or null; mismatched
         * kinds fail the assertion and return null.
         */
        @Suppress("UNCHECKED_CAST")
        private fun <T : DeviceDescriptorItem> mergeItems(a: T, b: T): T? {
            return when {
                a is Rule && b is Rule -> mergeRuleItems(a, b) as T?
                a is Variable && b is Variable -> mergeVariableItems(a, b) as T?
                a is Action && b is Action -> mergeActionItems(a, b) as T?
                else -> {
                    Assertion.fail()
                    null
                }
            }
        }

        /**
         * Merges b into a only when both sit under the same parent object, are of the same polling
         * kind and agree on tag, id, compatibility and pollOn. Simple rules merge only when all
         * register fields and values match, and a is returned unchanged. Compound rules that are
         * both compatible or share one range get their stacks combined with OR, each negated when
         * pollOn is 1, pollOn 1 becomes 2, and a takes the range from
         * mergeAssumingOverlapOrAdjacent. Anything else returns null.
         */
        private fun mergeRuleItems(a: Rule, b: Rule): Rule? {
            // merge and copy to first item
            if (a.parent === b.parent &&
                a.isPollingRule == b.isPollingRule) {
                if (a.tag == b.tag &&
                    a.id == b.id &&
                    a.isVersionCompatible == b.isVersionCompatible &&
                    a.pollOn == b.pollOn) {
                    if (a.isCompound == b.isCompound) {
                        if (!a.isCompound) {
                            if (a.readAddressStd == b.readAddressStd &&
                                a.regType == b.regType &&
                                a.bitfield == b.bitfield &&
                                a.mask == b.mask &&
                                listsAreEqual(a.values, b.values) &&
                                a.less == b.less &&
                                a.greater == b.greater) {
                                // Merge duplicates
                                return a
                            }
                        } else {
                            val bothVersionCompatibles = a.isVersionCompatible &&
                                    b.isVersionCompatible
                            val bothVersionsEqual = a.minVersion == b.minVersion &&
                                    a.maxVersion == b.maxVersion

                            if (bothVersionCompatibles || bothVersionsEqual) {
                                val combinedRuleStack: MutableList<RuleStackItem> = mergeRuleStacks(
                                    a.isPollingRule,
                                    a.ruleStack,
                                    b.ruleStack,
                                    a.pollOn == 1,
                                    b.pollOn == 1
                                )
                                a.ruleStack = combinedRuleStack
                                a.pollOn = if (a.pollOn == 1) 2 else a.pollOn

                                val mergedRange = VersionRange.mergeAssumingOverlapOrAdjacent(
                                    VersionRange(a.minVersion, a.maxVersion),
                                    VersionRange(b.minVersion, b.maxVersion)
                                )
                                a.minVersion = mergedRange.minVersion
                                a.maxVersion = mergedRange.maxVersion

                                return a
                            }
                        }
                    }
                }
            }
            return null
        }

        /**
         * Requires the same variable group, identical register fields, tag, id and compatibility,
         * plus both compatible or equal ranges. If neither is hidden, the show stacks are ORed,
         * each negated when its showOn is false, and showOn becomes true; if either is hidden the
         * result is hidden with an empty stack. For polling, pollOn 3 on either side wins with an
         * empty stack, pollOn 0 on a takes b's stack and pollOn, pollOn 0 on b keeps a's, and
         * otherwise the stacks are ORed, negating those with pollOn 1, and pollOn becomes 2.
         */
        private fun mergeVariableItems(a: Variable, b: Variable): Variable? {
            // merge and copy to first item
            if (a.parentVariableGroup == b.parentVariableGroup &&
                a.readAddressStd == b.readAddressStd &&
                a.writeAddressStd == b.writeAddressStd &&
                a.regType == b.regType &&
                a.bitfield == b.bitfield &&
                a.mask == b.mask) {
                if (a.tag == b.tag &&
                    a.id == b.id &&
                    a.isVersionCompatible == b.isVersionCompatible) {
                    val bothVersionCompatibles = a.isVersionCompatible &&
                            b.isVersionCompatible
                    val bothVersionsEqual = a.minVersion == b.minVersion &&
                            a.maxVersion == b.maxVersion

                    if (bothVersionCompatibles || bothVersionsEqual) {
                        // rule stack show on
                        if (!a.hide && !b.hide) {
                            val combinedRuleStack: MutableList<RuleStackItem> =
                                mergeRuleStacks(
                                    false,
                                    a.ruleStack,
                                    b.ruleStack,
                                    !a.showOn,
                                    !b.showOn
                                )
                            a.ruleStack = combinedRuleStack
                            a.showOn = true
                        } else {
                            a.ruleStack = ArrayList()
                            a.hide = true
                            a.showOn = true
                        }

                        // merge polling rules stack
                        if (a.pollOn == 3 || b.pollOn == 3) {
                            a.pollingRuleStack = ArrayList()
                            a.pollOn = 3
                        } else {
                            if (a.pollOn == 0) {
                                a.pollingRuleStack = b.pollingRuleStack
                                a.pollOn = b.pollOn
                                a.pollingRuleStack = b.pollingRuleStack
                            } else if (b.pollOn != 0) {
                                val pollingRuleStacksMerged: MutableList<RuleStackItem> =
                                    mergeRuleStacks(
                                        true,
                                        a.pollingRuleStack,
                                        b.pollingRuleStack,
                                        a.pollOn == 1,
                                        b.pollOn == 1
                                    )
                                a.pollingRuleStack = pollingRuleStacksMerged
                                a.pollOn = 2
                            }
                        }

                        // Merge version range and copy to a
                        val mergedRange = VersionRange.mergeAssumingOverlapOrAdjacent(
                            VersionRange(a.minVersion, a.maxVersion),
                            VersionRange(b.minVersion, b.maxVersion)
                        )
                        a.minVersion = mergedRange.minVersion
                        a.maxVersion = mergedRange.maxVersion
                        return a
                    }
                }
            }
            return null
        }

        /**
         * Follows the variable merge step by step, except that the parent is compared by identity
         * and the tag is not compared.
         */
        private fun mergeActionItems(a: Action, b: Action): Action? {
            // merge and copy to first item
            if (a.parent === b.parent &&
                a.readAddressStd == b.readAddressStd &&
                a.writeAddressStd == b.writeAddressStd &&
                a.regType == b.regType &&
                a.bitfield == b.bitfield &&
                a.mask == b.mask) {
                if (a.id == b.id &&
                    a.isVersionCompatible == b.isVersionCompatible) {
                    val bothVersionCompatibles = a.isVersionCompatible &&
                            b.isVersionCompatible
                    val bothVersionsEqual = a.minVersion == b.minVersion &&
                            a.maxVersion == b.maxVersion

                    if (bothVersionCompatibles || bothVersionsEqual) {
                        // rule stack show on
                        if (!a.hide && !b.hide) {
                            val combinedRuleStack: MutableList<RuleStackItem> =
                                mergeRuleStacks(
                                    false,
                                    a.ruleStack,
                                    b.ruleStack,
                                    !a.showOn,
                                    !b.showOn
                                )
                            a.ruleStack = combinedRuleStack
                            a.showOn = true
                        } else {
                            a.ruleStack = ArrayList()
                            a.hide = true
                            a.showOn = true
                        }

                        // merge polling rules stack
                        if (a.pollOn == 3 || b.pollOn == 3) {
                            a.pollingRuleStack = ArrayList()
                            a.pollOn = 3
                        } else {
                            if (a.pollOn == 0) {
                                a.pollingRuleStack = b.pollingRuleStack
                                a.pollOn = b.pollOn
                                a.pollingRuleStack = b.pollingRuleStack
                            } else if (b.pollOn != 0) {
                                val pollingRuleStacksMerged: MutableList<RuleStackItem> =
                                    mergeRuleStacks(
                                        true,
                                        a.pollingRuleStack,
                                        b.pollingRuleStack,
                                        a.pollOn == 1,
                                        b.pollOn == 1
                                    )
                                a.pollingRuleStack = pollingRuleStacksMerged
                                a.pollOn = 2
                            }
                        }

                        // Merge version range and copy to a
                        val mergedRange = VersionRange.mergeAssumingOverlapOrAdjacent(
                            VersionRange(a.minVersion, a.maxVersion),
                            VersionRange(b.minVersion, b.maxVersion)
                        )
                        a.minVersion = mergedRange.minVersion
                        a.maxVersion = mergedRange.maxVersion

                        return a
                    }
                }
            }
            return null
        }

        /**
         * Combines two postfix stacks into one whose value is A OR B, first making each well
         * formed: a stack short of operands is prefixed with placeholder operands, one with spare
         * operands is followed by ANDs, and a negated one is followed by NOT. An empty stack that
         * is not negated is left out and then no OR is added; two such stacks give an empty list.
         * For A=[x] negated and B=[y, z, AND] the result is [x, NOT, y, z, AND, OR], of size 2 + 3
         * + 1 = 6.
         */
        private fun mergeRuleStacks(
            isPolling: Boolean,
            stackA: List<RuleStackItem>,
            stackB: List<RuleStackItem>,
            negateA: Boolean,
            negateB: Boolean
        ): MutableList<RuleStackItem> {
            val numOfOperandsShortageA = countOperandsTooMany(stackA)
            val numOfOperandsShortageB = countOperandsTooMany(stackB)

            val numOfRuleStackItemA = stackA.size
            val numOfRuleStackItemB = stackB.size

            // addNull and addEoc mean the respective side is left out entirely.
            val addNull = numOfRuleStackItemA == 0 && !negateA
            val addEoc = numOfRuleStackItemB == 0 && !negateB
            if (addNull && addEoc) {
                return ArrayList()
            }

            // Capacity only: each kept side counts its items, its padding and its NOT, plus one
            // for the OR when both sides are kept.
            val newRuleStackSize =
                (if (addNull) 0 else numOfRuleStackItemA + Math.abs(numOfOperandsShortageA) + (if (negateA) 1 else 0)) +
                (if (addEoc) 0 else numOfRuleStackItemB + Math.abs(numOfOperandsShortageB) + (if (negateB) 1 else 0)) +
                (if (addNull || addEoc) 0 else 1)

            val res = ArrayList<RuleStackItem>(newRuleStackSize)

            if (!addNull) {
                // An empty but negated stack has a balance of -1, so it becomes [placeholder,
                // NOT].
                if (numOfOperandsShortageA < 0) {
                    for (i in 0 until -numOfOperandsShortageA) {
                        res.add(if (isPolling) addedRuleStackUndefinedOperandPolling else addedRuleStackUndefinedOperand)
                    }
                }
                res.addAll(stackA)

                if (numOfOperandsShortageA > 0) {
                    for (i in 0 until numOfOperandsShortageA) {
                        res.add(addedRuleStackOperatorAnd)
                    }
                }

                if (negateA) {
                    res.add(addedRuleStackOperatorNot)
                }
            }

            if (!addEoc) {
                if (numOfOperandsShortageB < 0) {
                    for (i in 0 until -numOfOperandsShortageB) {
                        res.add(if (isPolling) addedRuleStackUndefinedOperandPolling else addedRuleStackUndefinedOperand)
                    }
                }

                res.addAll(stackB)

                if (numOfOperandsShortageB > 0) {
                    (0 until numOfOperandsShortageB).mapTo(res) { addedRuleStackOperatorAnd }
                }

                if (negateB) {
                    res.add(addedRuleStackOperatorNot)
                }
            }

            if (!addNull && !addEoc) {
                res.add(addedRuleStackOperatorOr)
            }

            if (res.isEmpty()) {
                return ArrayList()
            }

            return res
        }

        /**
         * Returns operands minus binary operators minus one: 0 for a well formed stack, positive
         * for spare operands, negative for missing ones; NOT leaves the balance unchanged. For [a,
         * b, c] it returns 2, for [] it returns -1 and for [a, AND] it returns -1.
         */
        private fun countOperandsTooMany(stack: List<RuleStackItem>): Int {
            // Count operands/operators balance
            var stackBalance = 0
            val n = stack.size
            for (i in 0 until n) {
                val item = stack[i]
                if (item.useRule != null) {
                    stackBalance++
                } else {
                    when (item.operator) {
                        2, 3 -> stackBalance-- // OR, AND
                        0 -> Assertion.fail() // Neither operand nor operator
                    }
                }
            }

            val operandsTooMany = stackBalance - 1
            return operandsTooMany
        }

        /**
         * Names the kind and item, says whether the merge worked, and adds an s to the kind when
         * number is not 1.
         */
        private fun <T : DeviceDescriptorItem> composeMergeMessage(
            item: T,
            number: Int,
            successful: Boolean
        ): String {
            var tag = 0
            var name: String? = ""

            when (item) {
                is Rule -> {
                    tag = if (item.isPollingRule) 86 else 104
                    name = item.name
                }
                is Variable -> {
                    tag = 139
                    name = item.name
                }
                is Action -> {
                    tag = 3
                    name = item.name
                }
                else -> Assertion.fail()
            }
            return format(
                "<%s> '%s' %s merged with %d other <%s>%s by the same name. %s",
                XTag.toString(tag),
                name,
                if (successful) "was" else "could not be",
                number,
                XTag.toString(tag),
                if (number != 1) "s" else "",
                composeTrace(item)
            )
        }

        /**
         * These operator and placeholder items are single shared instances inserted into every
         * merged stack that needs them, so the same object can appear in many stacks and a change
         * to one would show in all.
         */
        private val addedRuleStackOperatorNot = RuleStackItem(1)
        private val addedRuleStackOperatorAnd = RuleStackItem(3)
        private val addedRuleStackOperatorOr = RuleStackItem(2)
        private val addedRuleStackUndefinedOperand = RuleStackItem(UseRule())
        /**
         * The polling placeholder differs from the ordinary one only by the isPollingRule flag on
         * its UseRule.
         */
        private val addedRuleStackUndefinedOperandPolling: RuleStackItem = run {
            val ruleStackItem = RuleStackItem(UseRule())
            ruleStackItem.useRule!!.isPollingRule = true
            ruleStackItem
        }

        /**
         * Produces "(see " followed by the item and its chain of containers and a closing
         * parenthesis, or "(see <null>)" for no item.
         */
        internal fun composeTrace(user: DeviceDescriptorItem?): String {
            if (user == null) {
                return "(see <null>)"
            }

            val stringBuilder = StringBuilder(64)
            stringBuilder.append("(see ")

            composeUsedByChunk(user, stringBuilder, 1)

            return stringBuilder.append(')').toString()
        }

        /**
         * Unknown types, including null, are shown with the hash code in hex; null gives
         * 0x00000000.
         */
        private fun composeTag(item: DeviceDescriptorItem?): String {
            return when (item) {
                is Page -> format("<%s>", XTag.toString(83))
                is RuleGroup -> format("<%s>", XTag.toString(105))
                is Rule -> format(
                    "<%s>",
                    XTag.toString(if (item.isPollingRule) 86 else 104)
                )
                is VariableGroup -> format("<%s>", XTag.toString(140))
                is Variable -> format("<%s>", XTag.toString(139))
                is ActionGroup -> format("<%s>", XTag.toString(4))
                is Action -> format("<%s>", XTag.toString(3))
                is RulesList -> format("<%s>", XTag.toString(106))
                is DeviceInfo -> format("<%s>", XTag.toString(43))
                else -> format("<UNKNOWN item @0x%08X>", item?.hashCode() ?: 0)
            }
        }

        /**
         * Like composeTag but adds the quoted name for named items; lists, device info and the
         * descriptor show only the tag.
         */
        internal fun composeTagAndName(item: DeviceDescriptorItem?): String {
            return when (item) {
                is Page -> format("<%s> '%s'", XTag.toString(83), item.name)
                is RuleGroup -> format(
                    "<%s> '%s'",
                    XTag.toString(105),
                    item.name
                )
                is Rule -> format(
                    "<%s> '%s'",
                    XTag.toString(if (item.isPollingRule) 86 else 104),
                    item.name
                )
                is VariableGroup -> format(
                    "<%s> '%s'",
                    XTag.toString(140),
                    item.name
                )
                is Variable -> format(
                    "<%s> '%s'",
                    XTag.toString(139),
                    item.name
                )
                is ActionGroup -> format(
                    "<%s> '%s'",
                    XTag.toString(4),
                    item.name
                )
                is Action -> format(
                    "<%s> '%s'",
                    XTag.toString(3),
                    item.name
                )
                is RulesList -> format("<%s>", XTag.toString(106))
                is DeviceInfo -> format("<%s>", XTag.toString(43))
                is XMLDescriptor -> format("<%s>", XTag.toString(41))
                else -> format("<UNKNOWN item @0x%08X>", item?.hashCode() ?: 0)
            }
        }

        /**
         * Appends the item and then, after " in ", each container reached through its parent link,
         * for example a variable, its group, then that group's parent. A page with several parents
         * ends with "in multiple" instead of following any of them; beyond 10 levels the chain is
         * cut with "...", which also bounds the output for parent chains that loop.
         */
        private fun composeUsedByChunk(user: DeviceDescriptorItem, str: StringBuilder, depth: Int) {
            if (depth > 10) {
                str.append("...")
            } else if (user is Page) {
                str.append(format("<%s> '%s'", XTag.toString(83), user.name))
                if (user.parentPages.size == 1) {
                    str.append(" in ")
                    composeUsedByChunk(user.parentPages[0], str, depth + 1)
                } else if (user.parentPages.size > 1) {
                    str.append(format(" in multiple <%s>s", XTag.toString(83)))
                }
            } else if (user is RuleGroup) {
                str.append(format("<%s> '%s'", XTag.toString(105), user.name))
                if (user.parentPage != null) {
                    str.append(" in ")
                    composeUsedByChunk(user.parentPage!!, str, depth + 1)
                }
            } else if (user is Rule) {
                str.append(format(
                    "<%s> '%s'",
                    XTag.toString(if (user.isPollingRule) 86 else 104),
                    user.name
                ))
                if (user.parent != null) {
                    str.append(" in ")
                    composeUsedByChunk(user.parent!!, str, depth + 1)
                }
            } else if (user is VariableGroup) {
                str.append(format("<%s> '%s'", XTag.toString(140), user.name))
                if (user.parent != null) {
                    str.append(" in ")
                    composeUsedByChunk(user.parent!!, str, depth + 1)
                }
            } else if (user is Variable) {
                str.append(format("<%s> '%s'", XTag.toString(139), user.name))
                if (user.parentVariableGroup != null) {
                    str.append(" in ")
                    composeUsedByChunk(user.parentVariableGroup!!, str, depth + 1)
                }
            } else if (user is ActionGroup) {
                str.append(format("<%s> '%s'", XTag.toString(4), user.name))
                if (user.parentPage != null) {
                    str.append(" in ")
                    composeUsedByChunk(user.parentPage!!, str, depth + 1)
                }
            } else if (user is Action) {
                str.append(format("<%s> '%s'", XTag.toString(3), user.name))
                if (user.parent != null) {
                    str.append(" in ")
                    composeUsedByChunk(user.parent!!, str, depth + 1)
                }
            } else if (user is RulesList) {
                str.append(format("<%s>", XTag.toString(106)))
            } else if (user is DeviceInfo) {
                str.append(format("<%s>", XTag.toString(43)))
            } else if (user is XMLDescriptor) {
                str.append(format("<%s>", XTag.toString(41)))
            } else {
                str.append(format("<UNKNOWN item @0x%08X>", user.hashCode()))
            }
        }

        /**
         * Identity shortcut first, then sizes, then element-wise equals.
         */
        private fun <T> listsAreEqual(a: List<T>, b: List<T>): Boolean {
            if (a === b) {
                return true
            }
            val n = a.size
            if (n != b.size) {
                return false
            }
            for (i in 0 until n) {
                if (a[i] != b[i]) {
                    return false
                }
            }
            return true
        }

        ///////////////////////////////////////////////////////////////////////////
        // Lazy log messages

        private fun ambiguousChildPageMessage(parent: Page, cpg: UsePage): LogHelper.LazyMessage =
            object : LogHelper.LazyMessage {
                // Each message object formats its text only when msg() is called, so the
                // formatting cost is paid only when the text is actually asked for.
                override fun msg(): String {
                    return format(
                        "<%s> '%s' in %s refers to an ambiguous <%s> name %s",
                        XTag.toString(23), cpg.name, composeTagAndName(parent),
                        XTag.toString(83), composeTrace(parent)
                    )
                }
            }

        private fun missingChildPageMessage(cpg: UsePage, parent: Page): LogHelper.LazyMessage =
            object : LogHelper.LazyMessage {
                override fun msg(): String {
                    return format(
                        "<%s> '%s' in %s refers to a missing <%s> %s",
                        XTag.toString(23), cpg.name, composeTagAndName(parent),
                        XTag.toString(83), composeTrace(parent)
                    )
                }
            }

        private fun resolvedChildPageMessage(cpg: UsePage, parent: Page): LogHelper.LazyMessage =
            object : LogHelper.LazyMessage {
                override fun msg(): String {
                    return format(
                        "<%s> '%s' has been resolved %s",
                        XTag.toString(23), cpg.name, composeTrace(parent)
                    )
                }
            }

        private fun unnamedUseRuleMessage(ruleUser: DeviceDescriptorItem): LogHelper.LazyMessage =
            object : LogHelper.LazyMessage {
                override fun msg(): String {
                    return format("A rule reference without a name was found %s", composeTrace(ruleUser))
                }
            }

        private fun ambiguousLocalRuleMessage(useRule: UseRule, ruleUser: DeviceDescriptorItem): LogHelper.LazyMessage =
            object : LogHelper.LazyMessage {
                override fun msg(): String {
                    return format(
                        "Rule reference '%s' is ambiguous among local rules %s",
                        useRule.name, composeTrace(ruleUser)
                    )
                }
            }

        private fun resolvedLocalRuleMessage(useRule: UseRule, ruleUser: DeviceDescriptorItem): LogHelper.LazyMessage =
            object : LogHelper.LazyMessage {
                override fun msg(): String {
                    return format(
                        "Rule reference '%s' has been resolved to a local rule %s",
                        useRule.name, composeTrace(ruleUser)
                    )
                }
            }

        private fun ambiguousRuleGroupMessage(useRule: UseRule): LogHelper.LazyMessage =
            object : LogHelper.LazyMessage {
                override fun msg(): String {
                    return format(
                        "Rule reference '%s' is ambiguous among local <%s>s",
                        useRule.name, XTag.toString(105)
                    )
                }
            }

        private fun resolvedRuleGroupMessage(useRule: UseRule, ruleUser: DeviceDescriptorItem): LogHelper.LazyMessage =
            object : LogHelper.LazyMessage {
                override fun msg(): String {
                    return format(
                        "Rule reference '%s' has been resolved to a rule of a local <%s> %s",
                        useRule.name, XTag.toString(105), composeTrace(ruleUser)
                    )
                }
            }

        private fun resolvedGlobalRuleMessage(useRule: UseRule, ruleUser: DeviceDescriptorItem): LogHelper.LazyMessage =
            object : LogHelper.LazyMessage {
                override fun msg(): String {
                    return format(
                        "Rule reference '%s' has been resolved to a global rule %s",
                        useRule.name, composeTrace(ruleUser)
                    )
                }
            }

        private fun missingRuleMessage(useRule: UseRule, ruleUser: DeviceDescriptorItem): LogHelper.LazyMessage =
            object : LogHelper.LazyMessage {
                override fun msg(): String {
                    return format(
                        "Rule reference '%s' could not be resolved %s",
                        useRule.name, composeTrace(ruleUser)
                    )
                }
            }

        private fun cyclicRuleMessage(isPollingRule: Boolean, rule: Rule): LogHelper.LazyMessage =
            object : LogHelper.LazyMessage {
                override fun msg(): String {
                    return format(
                        "<%s> '%s' has been marked as cyclic %s",
                        XTag.toString(if (isPollingRule) 86 else 104), rule.name, composeTrace(rule)
                    )
                }
            }

        private fun multipleSoftwareVersionGroupsMessage(): LogHelper.LazyMessage =
            object : LogHelper.LazyMessage {
                override fun msg(): String {
                    return format(
                        "More than one <%s> found in <%s>",
                        XTag.toString(140), XTag.toString(43)
                    )
                }
            }

        private fun softwareVersionVariableRangeMessage(variable: Variable): LogHelper.LazyMessage =
            object : LogHelper.LazyMessage {
                override fun msg(): String {
                    return format(
                        "%s is the software version variable and must not have a version range %s",
                        composeTagAndName(variable), composeTrace(variable)
                    )
                }
            }

        private fun duplicateSoftwareVersionVariableMessage(): LogHelper.LazyMessage =
            object : LogHelper.LazyMessage {
                override fun msg(): String {
                    return format("More than one software version <%s> found", XTag.toString(139))
                }
            }

        private fun missingSoftwareVersionVariableMessage(): LogHelper.LazyMessage =
            object : LogHelper.LazyMessage {
                override fun msg(): String {
                    return format("No software version <%s> found", XTag.toString(139))
                }
            }

        private fun inconsistentVersionRangeMessage(
            item: DeviceDescriptorItem,
            versionRange: VersionRange
        ): LogHelper.LazyMessage =
            object : LogHelper.LazyMessage {
                override fun msg(): String {
                    return format(
                        "%s has an inconsistent version range [%s] %s",
                        composeTagAndName(item), versionRange.toString(), composeTrace(item)
                    )
                }
            }

        private fun ruleStackOperandMessage(
            isPollingRule: Boolean,
            userItem: DeviceDescriptorItem,
            operator: Int,
            operands: Int,
            operandsRequired: Int,
            position: Int
        ): LogHelper.LazyMessage =
            object : LogHelper.LazyMessage {
                // position is the zero-based index of the operator in the stack.
                override fun msg(): String {
                    return format(
                        "<%s> stack operator %d at position %d has %d operand(s) but %d are required %s",
                        XTag.toString(if (isPollingRule) 86 else 104), operator, position,
                        operands, operandsRequired, composeTrace(userItem)
                    )
                }
            }

        private fun ruleStackTooManyMessage(
            isPollingRule: Boolean,
            userItem: DeviceDescriptorItem,
            operandsTooMany: Int
        ): LogHelper.LazyMessage =
            object : LogHelper.LazyMessage {
                // operandsTooMany is the count left over minus the one final result.
                override fun msg(): String {
                    return format(
                        "<%s> stack has %d operand(s) too many %s",
                        XTag.toString(if (isPollingRule) 86 else 104), operandsTooMany, composeTrace(userItem)
                    )
                }
            }

        ///////////////////////////////////////////////////////////////////////////

        private var factory: XmlPullParserFactory? = null

        /**
         * Runs once when the companion is initialised; on failure the error is logged and factory
         * stays null, so every later parse fails in createPullParser and returns null.
         */
        init {
            try {
                factory = XmlPullParserFactory.newInstance()
            } catch (ex: XmlPullParserException) {
                LogHelper.logE(LOG_TAG, "Error initializing XmlPullParserFactory", ex)
            }

        }

        /**
         * An empty list is replaced rather than cast, since it may be an immutable empty list; a
         * non-empty list is cast and so must already be mutable.
         */
        @Suppress("UNCHECKED_CAST")
        private fun <T> createIfNullOrEmpty(list: List<T>?): MutableList<T> {
            return if (list == null || list.isEmpty()) ArrayList() else list as MutableList<T>
        }
    }


}
