/*
 * Turns tag-start, text and tag-end calls into an XMLDescriptor tree, mapping each canonicalized
 * tag name to an XTag id and keeping the ids of the open tags in treePath. Starting a known tag
 * creates its model object in a per-kind field. Ending a tag passes its gathered text to a handler
 * chosen by the parent's id, which stores the converted value in the parent's current object or
 * attaches the finished child; the child is then canonicalized. Unknown tags, and tags under an
 * unknown parent or under one with a null allowedChildren entry, are skipped with their subtrees.
 * Bad values are logged in debug builds only and replaced by fallbacks.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.configs.AppFeatureFlags
import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults
import com.zenrevo.ecmobile.ecmobileandroid.helpers.Assertion
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Action
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.ActionGroup
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Bound
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.DeviceInfo
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Page
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.PollOn
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.RegType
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
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XMLDescriptor
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Enum
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService

import org.xml.sax.helpers.DefaultHandler

/**
 * mode is only ever compared with MODE_SETTINGS. In that mode the labels of tag 67 are collected
 * as raw 16-bit values, turned into writeRawValue and shifted into place when the variable closes.
 * In any other mode those steps are skipped.
 */
class XMLTagHandler(var mode: Int) : DefaultHandler() {

    companion object {
        /**
         * Any mode value other than MODE_SETTINGS behaves like MODE_DESCRIPTOR, because every mode
         * test in the class is an equality test against MODE_SETTINGS.
         */
        const val MODE_DESCRIPTOR = 0
        const val MODE_SETTINGS = 1

        private const val PERFORM_ADDITIONAL_CHECKS = false
        private const val FAIL_HARD_ON_ERRORS = false

        private val LOG_TAG = XMLTagHandler::class.java.canonicalName

        /**
         * This is null, so an allowedChildren entry that was never assigned also compares equal to
         * it, and canIgnoreTag treats both cases the same way.
         */
        private val TAG_YET_UNSUPPORTED: HashSet<Int>? = null
        private val tagExpectsText: BooleanArray? = null
        /**
         * TAG_TEXT_ONLY and TAG_EMPTY are empty sets rather than null. A parent holding either of
         * them is therefore not skipped by canIgnoreTag. Under Kotlin == the two sets compare
         * equal to each other.
         */
        private val TAG_TEXT_ONLY = HashSet<Int>(0)
        private val TAG_EMPTY = HashSet<Int>(0)

        // Children accepted by each tag; a tag whose entry is TAG_YET_UNSUPPORTED has its children ignored
        private val allowedChildren = arrayOfNulls<HashSet<Int>>(150)

        /**
         * Indexes are parent XTag ids in 0..149. canIgnoreTag only tests whether an entry is null,
         * so the members of each set do not affect skipping. Ids never assigned here, such as 148
         * and 149, stay null, and any child tag they contain is skipped. Id 1 is the parent that
         * onEndTag and canIgnoreTag use for the root level. Its entry is non-null, so a known
         * root-level tag is not skipped on that ground.
         */
        init {
            allowedChildren[0] = TAG_YET_UNSUPPORTED
            allowedChildren[1] = hashSetOf(41)
            allowedChildren[2] = TAG_YET_UNSUPPORTED
            allowedChildren[3] = hashSetOf(
                7, 11, 13, 51, 57, 60, 71, 72, 75, 79, 80, 82, 87, 94, 98, 109, 113, 134, 136, 137, 138, 144
            )
            allowedChildren[4] = hashSetOf(3, 7, 57, 60, 72, 75, 79, 80, 82, 87, 90, 113, 136, 137)
            allowedChildren[5] = TAG_TEXT_ONLY
            allowedChildren[6] = TAG_YET_UNSUPPORTED
            allowedChildren[7] = TAG_EMPTY
            allowedChildren[8] = TAG_YET_UNSUPPORTED
            allowedChildren[9] = TAG_YET_UNSUPPORTED
            allowedChildren[10] = TAG_YET_UNSUPPORTED
            allowedChildren[13] = TAG_TEXT_ONLY
            allowedChildren[14] = hashSetOf(65)
            allowedChildren[12] = TAG_YET_UNSUPPORTED
            allowedChildren[15] = TAG_YET_UNSUPPORTED
            allowedChildren[16] = hashSetOf(63, 138)
            allowedChildren[17] = TAG_YET_UNSUPPORTED
            allowedChildren[18] = TAG_YET_UNSUPPORTED
            allowedChildren[19] = TAG_YET_UNSUPPORTED
            allowedChildren[147] = TAG_TEXT_ONLY
            allowedChildren[20] = TAG_YET_UNSUPPORTED
            allowedChildren[21] = TAG_YET_UNSUPPORTED
            allowedChildren[22] = TAG_TEXT_ONLY
            allowedChildren[23] = hashSetOf(79)
            allowedChildren[24] = TAG_YET_UNSUPPORTED
            allowedChildren[25] = TAG_YET_UNSUPPORTED
            allowedChildren[26] = TAG_YET_UNSUPPORTED
            allowedChildren[27] = TAG_YET_UNSUPPORTED
            allowedChildren[29] = TAG_YET_UNSUPPORTED
            allowedChildren[30] = TAG_TEXT_ONLY
            allowedChildren[31] = TAG_YET_UNSUPPORTED
            allowedChildren[33] = TAG_YET_UNSUPPORTED
            allowedChildren[35] = hashSetOf(33, 112)
            allowedChildren[146] = hashSetOf(33, 112)
            allowedChildren[36] = TAG_YET_UNSUPPORTED
            allowedChildren[34] = hashSetOf(121, 120, 119)
            allowedChildren[32] = hashSetOf(121, 120, 119)
            allowedChildren[37] = TAG_TEXT_ONLY
            allowedChildren[38] = TAG_YET_UNSUPPORTED
            allowedChildren[39] = TAG_YET_UNSUPPORTED
            allowedChildren[40] = TAG_YET_UNSUPPORTED
            allowedChildren[41] = hashSetOf(8, 17, 20, 21, 25, 29, 43, 61, 79, 83, 88, 106, 125, 128, 141, 143)
            allowedChildren[42] = TAG_TEXT_ONLY
            allowedChildren[43] = hashSetOf(140)
            allowedChildren[44] = TAG_YET_UNSUPPORTED
            allowedChildren[45] = hashSetOf(63, 138)
            allowedChildren[47] = TAG_TEXT_ONLY
            allowedChildren[49] = TAG_YET_UNSUPPORTED
            allowedChildren[50] = hashSetOf(65)
            allowedChildren[51] = TAG_YET_UNSUPPORTED
            allowedChildren[52] = TAG_YET_UNSUPPORTED
            allowedChildren[53] = TAG_YET_UNSUPPORTED
            allowedChildren[54] = TAG_YET_UNSUPPORTED
            allowedChildren[55] = TAG_TEXT_ONLY
            allowedChildren[56] = hashSetOf(65)
            allowedChildren[57] = TAG_EMPTY
            allowedChildren[58] = TAG_TEXT_ONLY
            allowedChildren[59] = TAG_YET_UNSUPPORTED
            allowedChildren[61] = hashSetOf(6, 18, 42, 104)
            allowedChildren[60] = TAG_TEXT_ONLY
            allowedChildren[62] = hashSetOf(147)
            allowedChildren[63] = TAG_TEXT_ONLY
            allowedChildren[64] = TAG_YET_UNSUPPORTED
            allowedChildren[65] = TAG_YET_UNSUPPORTED
            allowedChildren[66] = TAG_TEXT_ONLY
            allowedChildren[67] = hashSetOf(63)
            allowedChildren[68] = TAG_YET_UNSUPPORTED
            allowedChildren[69] = TAG_YET_UNSUPPORTED
            allowedChildren[70] = TAG_YET_UNSUPPORTED
            allowedChildren[71] = TAG_TEXT_ONLY
            allowedChildren[72] = TAG_TEXT_ONLY
            allowedChildren[73] = TAG_YET_UNSUPPORTED
            allowedChildren[75] = TAG_TEXT_ONLY
            allowedChildren[74] = hashSetOf(145, 76, 37)
            allowedChildren[76] = TAG_TEXT_ONLY
            allowedChildren[77] = TAG_YET_UNSUPPORTED
            allowedChildren[78] = TAG_YET_UNSUPPORTED
            allowedChildren[79] = TAG_TEXT_ONLY
            allowedChildren[80] = TAG_EMPTY
            allowedChildren[81] = TAG_YET_UNSUPPORTED
            allowedChildren[82] = TAG_EMPTY
            allowedChildren[83] = hashSetOf(
                2, 4, 7, 9, 11, 23, 47, 53, 57, 58, 60, 72, 75, 79, 80, 82, 87, 90, 97, 95, 96, 105, 110, 113,
                136, 137, 140
            )
            allowedChildren[84] = TAG_YET_UNSUPPORTED
            allowedChildren[85] = TAG_YET_UNSUPPORTED
            allowedChildren[86] = hashSetOf(7, 13, 55, 66, 71, 72, 75, 79, 80, 82, 87, 94, 98, 137, 138)
            allowedChildren[87] = TAG_TEXT_ONLY
            allowedChildren[89] = TAG_YET_UNSUPPORTED
            allowedChildren[90] = TAG_YET_UNSUPPORTED
            allowedChildren[91] = hashSetOf(45, 63, 108, 117, 122, 123, 65)
            allowedChildren[92] = TAG_YET_UNSUPPORTED
            allowedChildren[93] = TAG_YET_UNSUPPORTED
            allowedChildren[94] = TAG_TEXT_ONLY
            allowedChildren[95] = TAG_YET_UNSUPPORTED
            allowedChildren[96] = TAG_YET_UNSUPPORTED
            allowedChildren[97] = TAG_YET_UNSUPPORTED
            allowedChildren[98] = TAG_TEXT_ONLY
            allowedChildren[99] = TAG_YET_UNSUPPORTED
            allowedChildren[100] = TAG_YET_UNSUPPORTED
            allowedChildren[101] = TAG_YET_UNSUPPORTED
            allowedChildren[102] = TAG_YET_UNSUPPORTED
            allowedChildren[103] = TAG_YET_UNSUPPORTED
            allowedChildren[104] = hashSetOf(
                7, 13, 55, 60, 66, 71, 72, 73, 75, 79, 80, 82, 87, 94, 98, 126, 137, 138
            )
            allowedChildren[105] = hashSetOf(72, 75, 79, 104)
            allowedChildren[106] = hashSetOf(104, 86)
            allowedChildren[107] = TAG_YET_UNSUPPORTED
            allowedChildren[108] = TAG_YET_UNSUPPORTED
            allowedChildren[109] = hashSetOf(39, 5)
            allowedChildren[110] = TAG_YET_UNSUPPORTED
            allowedChildren[111] = TAG_YET_UNSUPPORTED
            allowedChildren[112] = TAG_YET_UNSUPPORTED
            allowedChildren[113] = TAG_TEXT_ONLY
            allowedChildren[114] = hashSetOf(65, 68, 108, 16)
            allowedChildren[115] = hashSetOf(65)
            allowedChildren[116] = TAG_YET_UNSUPPORTED
            allowedChildren[118] = TAG_YET_UNSUPPORTED
            allowedChildren[117] = TAG_YET_UNSUPPORTED
            allowedChildren[119] = TAG_YET_UNSUPPORTED
            allowedChildren[120] = TAG_YET_UNSUPPORTED
            allowedChildren[121] = TAG_YET_UNSUPPORTED
            allowedChildren[122] = TAG_YET_UNSUPPORTED
            allowedChildren[123] = TAG_YET_UNSUPPORTED
            allowedChildren[124] = TAG_YET_UNSUPPORTED
            allowedChildren[125] = TAG_YET_UNSUPPORTED
            allowedChildren[126] = TAG_TEXT_ONLY
            allowedChildren[127] = TAG_YET_UNSUPPORTED
            allowedChildren[128] = TAG_YET_UNSUPPORTED
            allowedChildren[129] = TAG_YET_UNSUPPORTED
            allowedChildren[130] = TAG_YET_UNSUPPORTED
            allowedChildren[131] = TAG_TEXT_ONLY
            allowedChildren[132] = TAG_YET_UNSUPPORTED
            allowedChildren[133] = hashSetOf(65, 68, 108, 16)
            allowedChildren[135] = TAG_YET_UNSUPPORTED
            allowedChildren[134] = TAG_YET_UNSUPPORTED
            allowedChildren[46] = TAG_YET_UNSUPPORTED
            allowedChildren[88] = TAG_YET_UNSUPPORTED
            allowedChildren[28] = TAG_YET_UNSUPPORTED
            allowedChildren[142] = TAG_YET_UNSUPPORTED
            allowedChildren[11] = TAG_YET_UNSUPPORTED
            allowedChildren[136] = hashSetOf(79)
            allowedChildren[137] = hashSetOf(79)
            allowedChildren[138] = TAG_TEXT_ONLY
            allowedChildren[139] = hashSetOf(
                7, 11, 13, 14, 16, 148, 30, 35, 146, 45, 47, 49, 53, 56, 57, 60, 62, 78, 64, 67, 71, 72, 75, 79,
                80, 82, 85, 87, 90, 91, 94, 98, 108, 111, 113, 114, 115, 117, 122, 123, 126, 129, 131, 133, 136,
                137, 138, 144
            )
            allowedChildren[140] = hashSetOf(
                7, 11, 47, 54, 57, 60, 72, 75, 79, 80, 82, 85, 87, 90, 113, 131, 136, 137, 139
            )
            allowedChildren[141] = TAG_TEXT_ONLY
            allowedChildren[143] = TAG_YET_UNSUPPORTED
            allowedChildren[144] = TAG_TEXT_ONLY
            allowedChildren[145] = TAG_TEXT_ONLY
        }

        /**
         * Formats with XMLParserDefaults.XML_LOCALE_DEFAULT instead of the device locale, so
         * numbers in messages come out the same on every device. It also logs the pattern through
         * LogHelper.logE on each call.
         */
        internal fun format(format: String, vararg args: Any?): String {
            LogHelper.logE(LOG_TAG, "format: $format")
            return String.format(XMLParserDefaults.XML_LOCALE_DEFAULT, format, *args)
        }

        /**
         * Returns the position of the lowest set bit among bits 0..15. For example 0x0F0 gives 4
         * and 0x8000 gives 15. A mask of 0, or one whose set bits all lie above bit 15 such as
         * 0x10000, gives 0. The -1 that textToMask returns for a bad mask has bit 0 set, so it
         * also gives 0.
         */
        private fun computeShiftOfMask(mask: Int): Int {
            var shiftedMask = mask
            for (i in 0..15) {
                if ((shiftedMask and 1) != 0) return i
                shiftedMask = shiftedMask ushr 1
            }
            return 0
        }

        /**
         * True only for 0..0xFFFF, because masking with 0xffff leaves those values unchanged. By
         * contrast -1 becomes 0xFFFF and 0x10000 becomes 0, so both fail the comparison.
         */
        private fun fitsIn16Bits(value: Int): Boolean {
            return value == (0xffff and value)
        }
    }

    private val deviceService: DeviceService = DaggerDeviceComponent.create().getDeviceService()

    /**
     * Pairs a string as written with the form DescriptorHelper.getCanonicalName gives it. Lookups
     * in XTag, Tag, RegType and PollOn, and the boolean test, compare against canonicalName.
     * originalName is what ends up in fields such as name, id and export.
     */
    internal class Name(var originalName: String, var canonicalName: String) {
        override fun toString(): String {
            return format(
                "\"%s\" -> \"%s\"",
                originalName,
                canonicalName
            )
        }
    }

    /**
     * Gives access to the current element's attributes; the caller supplies it through
     * setAttributeGetter.
     */
    interface AttributeGetter {
        fun getAttributeCount(): Int
        fun getAttributeName(index: Int): String
        fun getAttributeValue(index: Int): String
    }

    private var parsingM4MsettingsFile = false

    /**
     * Set through setLocator. While it is null, the error and warning prefixes print "-" for both
     * line and column.
     */
    private var locator: Locator? = null
    private var attributeGetter: AttributeGetter? = null
    private val unknownTagsAlreadyReported: MutableSet<String> = HashSet()
    private val unsupportedTagsAlreadyReported: MutableSet<Int> = HashSet()

    /**
     * Holds the result of the parse. It is set when a root-level tag 41 closes, to the same object
     * held in device, and it stays null if that never happens.
     */
    var descriptor: XMLDescriptor? = null

    /**
     * These fields hold the object most recently created by onStartTag for each kind of tag.
     * Closing child tags write into them through handleTag. onEndTag does not clear them, so after
     * a tag closes its field still points at the finished object until the next start tag of that
     * kind replaces it.
     */
    private var device: XMLDescriptor? = null
    private var deviceInfo: DeviceInfo? = null
    private var page: Page? = null
    private var useRule: UseRule? = null
    /**
     * Kept separate from useRule so that a tag 137 and a tag 136 can be filled independently.
     * handleTag picks which of the two fields to use from the parent's id.
     */
    private var usePollingRule: UseRule? = null
    private var useAction: UseAction? = null
    private var variableGroup: VariableGroup? = null
    private var variable: Variable? = null
    /**
     * Collects the raw 16-bit values for tag 67, in MODE_SETTINGS only. In any other mode it is
     * never created, and handleTagChildrenList leaves it alone.
     */
    private var list: MutableList<Any>? = null
    /**
     * Declared lateinit, so reading it before any tag 16 has started throws
     * UninitializedPropertyAccessException. Each tag 16 start replaces it with a fresh Bound, and
     * closing that tag 16 under a typed-value container adds this instance to variable.bounds.
     */
    private lateinit var bound: Bound
    private var actionGroup: ActionGroup? = null
    private var ruleGroup: RuleGroup? = null
    private var action: Action? = null
    private var rule: Rule? = null
    private var pollingRule: Rule? = null
    private var rulesList: RulesList? = null
    /**
     * Replaced with a new Enum at each tag 45 start and then filled by its children 63 and 138.
     * When the 45 closes under tag 91, this instance is added to variable.enumerators. Like bound,
     * it throws if read before the first tag 45.
     */
    private lateinit var enumerator: Enum
    /**
     * Holds the UsePage created when tag 23 starts. Its name is filled from tag 79, and it is
     * appended to the page when tag 23 closes under tag 83.
     */
    private var child: UsePage? = null
    var suppressText = false

    private var expectingText = true

    /**
     * treeDepth counts the tags that are currently open. treePath[i] holds the XTag id of the open
     * tag at depth i+1, or 0 for an unknown or skipped tag. treePath starts with 16 slots, and
     * onStartTag doubles it whenever it is full.
     */
    internal var treeDepth = 0
    internal var treePath = IntArray(16)

    /**
     * Holds the text gathered since the last start or end tag; onText appends to it and both tag
     * callbacks reset it.
     */
    private var tagText = ""

    /**
     * Maps each distinct string seen, whether raw or canonical, to its Name. Entries are never
     * removed, so the map grows with the number of distinct tag names and texts for the whole life
     * of the handler.
     */
    private val stringCache: MutableMap<String, Name> = HashMap()

    /**
     * Adds 1 to the locator's line and column before printing them. For example, a locator
     * reporting 4 and 9 yields "Error in XML file at 5:10: ".
     */
    internal fun errorLocationInfo(): String {
        return format(
            "Error in XML file at %s:%s: ",
            if (locator == null) { "-" + "" } else (locator!!.getLineNumber() + 1).toString(),
            if (locator == null) { "-" + "" } else (locator!!.getColumnNumber() + 1).toString()
        )
    }

    /**
     * Builds the same prefix as errorLocationInfo, but with the word Warning.
     */
    private fun warningLocationInfo(): String {
        return format(
            "Warning in XML file at %s:%s: ",
            if (locator == null) { "-" + "" } else (locator!!.getLineNumber() + 1).toString(),
            if (locator == null) { "-" + "" } else (locator!!.getColumnNumber() + 1).toString()
        )
    }

    /**
     * Strips leading and trailing characters whose code is at most that of a space, which covers
     * tabs, newlines and other control characters; whitespace inside the string is kept. i moves
     * forward until it meets a non-blank character, then j moves back. For example "\t 12 a \n"
     * gives "12 a". An empty or all-blank string leaves i one past j, so the result is "".
     */
    private fun trim(s: String): String {
        var i = 0
        var j = s.length - 1
        var finishedLeft = false
        while (i <= j) {
            val st = if (finishedLeft) j else i
            val isSpace = s[st].code <= ' '.code
            when {
                !finishedLeft -> if (isSpace) i++ else finishedLeft = true
                isSpace -> j--
                else -> break
            }
        }
        return s.subSequence(i, j + 1).toString()
    }

    /**
     * Defers building a message string. The emit methods call msg() only after the debug check, so
     * in non-debug builds the string interpolation inside each provider never runs.
     */
    interface MessageProvider {
        fun msg(): String
    }

    /**
     * Does nothing unless AppFeatureFlags.IS_DEBUG is set. Otherwise it prefixes the current
     * position and logs the message, with the cause's stack trace when a cause is given. It only
     * logs and never throws, so control returns to the caller, which carries on with its own
     * fallback value.
     */
    private fun emitError(msg: String, cause: Throwable? = null) {
        if (!AppFeatureFlags.IS_DEBUG) return

        val msgFinal = errorLocationInfo() + msg
        if (cause == null) {
            LogHelper.logE(LOG_TAG, msgFinal)
        } else {
            LogHelper.logE(LOG_TAG, msgFinal, cause)
        }
    }

    private fun emitError(status: MessageProvider, e: Throwable? = null) {
        if (!AppFeatureFlags.IS_DEBUG) return

        emitError(status.msg(), e)
    }

    private fun emitWarning(status: MessageProvider, e: Throwable? = null) {
        if (!AppFeatureFlags.IS_DEBUG) return

        emitWarning(status.msg(), e)
    }

    /**
     * Works like emitError but uses the warning prefix; the message is still logged through
     * LogHelper.logE.
     */
    private fun emitWarning(msg: String, cause: Throwable? = null) {
        if (!AppFeatureFlags.IS_DEBUG) return

        val msgFinal = warningLocationInfo() + msg
        if (cause == null) {
            LogHelper.logE(LOG_TAG, msgFinal)
        } else {
            LogHelper.logE(LOG_TAG, msgFinal, cause)
        }
    }

    /**
     * Looks up the raw string first, so each distinct spelling is canonicalized only once. With
     * keepCase false, a spelling whose canonical form is already cached reuses that entry's
     * canonicalName. Otherwise both the spelling and its canonical form (mapped to itself) are
     * cached. For example, if "Name" and "NAME" share a canonical form, the first call stores
     * "Name" plus the canonical entry, and a later "NAME" finds that entry and is stored with the
     * same canonicalName. Every caller here passes keepCase = false.
     */
    private fun getCachedString(originalName: String, keepCase: Boolean): Name {
        var name = stringCache[originalName]
        if (name == null) {
            val canonicalName = DescriptorHelper.getCanonicalName(originalName)
            if (keepCase) {
                // The case of the current name must be kept
                name = Name(originalName, canonicalName)
                stringCache[originalName] = name
            } else {
                val nameCanonical = stringCache[canonicalName]
                if (nameCanonical == null) {
                    // The "case" of the canonical name compared to the current name is irrelevant
                    name = Name(originalName, canonicalName)
                    stringCache[originalName] = name
                    stringCache[canonicalName] = Name(canonicalName, canonicalName)
                } else {
                    name = Name(originalName, nameCanonical.canonicalName)
                    stringCache[originalName] = name
                }
            }
        }
        return name
    }

    private fun getCachedName(originalName: String): Name {
        return getCachedString(originalName, keepCase = false)
    }

    private fun getCachedTagName(originalName: String): Name {
        // Case of tags is irrelevant
        return getCachedString(originalName, keepCase = false)
    }

    private fun getCachedText(originalText: String): Name {
        // Case is irrelevant for most of the text found in the XML file
        return getCachedString(originalText, keepCase = false)
    }


    /**
     * Parses decimal only, through textToInteger. Hex text such as "0x2A" is therefore reported
     * and gives 0.
     */
    private fun textToDeviceId(textToConvert: String): Int {
        return textToInteger(textToConvert)
    }

    /**
     * Returns whatever Tag.fromCanonicalizedText gives for the canonical form of the trimmed text,
     * which may be null. No error is reported here when nothing matches.
     */
    private fun textToTag(textToConvert: String): Tag? {
        val textToConvertTrimmed = trim(textToConvert)
        val name: Name = getCachedText(textToConvertTrimmed)

        return Tag.fromCanonicalizedText(name.canonicalName)
    }

    private fun textToVersion(textToConvert: String): Version? {
        // Trimming is performed even if textToConvert has no spaces next to the '.' character
        val textToConvertTrimmed: String = trim(textToConvert)
        // The '.' needs at least one character on each side. In "1.2" idx is 1, and the parts 1
        // and 2 become Version(1, 2). ".5" and "1." fail this test. "1.2.3" passes it, but its
        // minor part "2.3" does not parse. All three cases are reported and give null. Inner
        // spaces are not stripped, so "1 . 2" also fails.
        val idx = textToConvertTrimmed.indexOf('.')
        if (idx >= 1 && idx < textToConvertTrimmed.length - 1) {
            try {
                val major = textToConvertTrimmed.substring(0, idx).toInt(10)
                val minor = textToConvertTrimmed.substring(idx + 1, textToConvertTrimmed.length).toInt(10)
                return Version(major, minor)
            } catch (e: NumberFormatException) {
                // Handled later, as if no '.' character was found
            }
        }
        emitError(object : MessageProvider {
            override fun msg(): String = "Invalid version \"$textToConvert\""
        })
        return null
    }

    /**
     * Returns both spellings of the trimmed text, and callers store both, as name and
     * canonicalName.
     */
    private fun textToName(textToConvert: String): Name {
        return getCachedName(trim(textToConvert))
    }

    /**
     * Keeps only the trimmed spelling as written. The canonical form is still computed and cached
     * but is not returned.
     */
    private fun textToExport(textToConvert: String): String {
        return getCachedName(trim(textToConvert)).originalName
    }

    /**
     * Parsed with String.toFloat, so forms such as "1e3" and "-0.5" are accepted. Anything that
     * does not parse is reported and gives 0f.
     */
    private fun textToFloat(textToConvert: String): Float {
        val textToConvertTrimmed: String = trim(textToConvert)
        return try {
            textToConvertTrimmed.toFloat()
        } catch (e: NumberFormatException) {
            emitError(object : MessageProvider {
                override fun msg(): String = "Invalid float \"$textToConvert\""
            }, e)
            0f
        }
    }

    /**
     * Gives the same result as textToExport: the trimmed text exactly as written, with no change
     * of case.
     */
    private fun textToId(textToConvert: String): String {
        val textToConvertTrimmed: String = trim(textToConvert)
        val name = getCachedText(textToConvertTrimmed)
        return name.originalName
    }

    /**
     * True for "0x" or "0X" at the start, including the bare two-character string "0x". In that
     * case callers parse an empty remainder, which fails.
     */
    private fun hasHexPrefix(textToConvert: String): Boolean {
        if (textToConvert.length < 2) return false
        if (textToConvert[0] != '0') return false

        val c = textToConvert[1]
        return c == 'x' || c == 'X'
    }

    /**
     * Parses decimal unless the text starts with 0x or 0X: "0x1F" and "31" both give 31, and "-5"
     * gives -5, but "1F" without the prefix fails. A failure is reported and gives -1.
     * textToBitfield and textToAddress then also reject that -1 as out of range, so one bad value
     * produces two messages.
     */
    private fun textToAnyInteger(textToConvert: String): Int {
        val textToConvertTrimmed: String = trim(textToConvert)
        return try {
            if (hasHexPrefix(textToConvertTrimmed)) {
                textToConvertTrimmed.substring(2).toInt(16)
            } else {
                textToConvertTrimmed.toInt(10)
            }
        } catch (e: NumberFormatException) {
            emitError(object : MessageProvider {
                override fun msg(): String = "Invalid integer \"$textToConvert\""
            }, e)
            -1
        }
    }

    /**
     * Parses decimal only. Text such as "0x10" or " 12a" is reported and gives 0, so a bad count
     * or length becomes 0.
     */
    private fun textToInteger(textToConvert: String): Int {
        val textToConvertTrimmed: String = trim(textToConvert)
        return try {
            textToConvertTrimmed.toInt(10)
        } catch (e: NumberFormatException) {
            emitError(object : MessageProvider {
                override fun msg(): String = "Invalid decimal integer \"$textToConvert\""
            }, e)
            0
        }
    }

    /**
     * Always parses base 16, with the prefix optional, so "10" and "0x10" both give 16. toInt
     * accepts a leading '-', so "-1" gives -1. Values beyond the Int range, such as "FFFFFFFF",
     * fail to parse and give 0.
     */
    private fun textToHexInteger(textToConvert: String): Int {
        var textToConvertTrimmed: String = trim(textToConvert)
        return try {
            if (hasHexPrefix(textToConvertTrimmed)) textToConvertTrimmed = textToConvertTrimmed.substring(2)
            textToConvertTrimmed.toInt(16)
        } catch (e: NumberFormatException) {
            emitError(object : MessageProvider {
                override fun msg(): String = "Invalid hexadecimal integer \"$textToConvert\""
            }, e)
            0
        }
    }

    /**
     * Accepts 0..0xFFFF and keeps the bit pattern: "FFFF" is 65535, which toShort turns into -1.
     * "10000" is 65536, so it is reported and gives 0. Unparseable text already gives 0 from
     * textToHexInteger, which is in range, so it is reported only once.
     */
    private fun textToHexShort(textToConvert: String): Short {
        val valueAsInt = textToHexInteger(textToConvert)
        return if (valueAsInt !in 0..0xFFFF) {
            emitError(object : MessageProvider {
                override fun msg(): String = "Hexadecimal value \"$textToConvert\" does not fit in 16 bits"
            })
            0
        } else {
            valueAsInt.toShort()
        }
    }

    /**
     * Only the canonical forms TRUE and FALSE are accepted. Any other text, including the empty
     * text of an empty tag, is reported and gives false.
     */
    private fun textToBoolean(textToConvert: String): Boolean {
        val textToConvertTrimmed: String = trim(textToConvert)
        val name = getCachedText(textToConvertTrimmed)
        when (name.canonicalName) {
            "TRUE" -> return true
            "FALSE" -> return false
            else -> {
                // Handled by code below
            }
        }
        emitError(object : MessageProvider {
            override fun msg(): String = "Invalid boolean \"$textToConvert\""
        })
        return false
    }

    /**
     * Packs each Short into two bytes, with ConverterHelper.byte1 at the even index and byte0 at
     * the odd index, so three values give a 6-byte array. An item that is not a Short is reported
     * and packed as 0. A null list is reported, and then the list!! dereference throws
     * NullPointerException. In MODE_SETTINGS the list is created when tag 67 starts, before this
     * is called.
     */
    private fun settingsListLabelToRawValue(list: MutableList<Any>?): ByteArray {
        if (list == null) {
            emitError(object : MessageProvider {
                override fun msg(): String = "List of values is missing"
            })
        }
        val enumCount = list!!.size
        val rawValue = ByteArray(enumCount * 2)
        for (j in 0 until enumCount) {
            val enumItemRawValue: Short = when (val o = list[j]) {
                is Short -> o
                else -> {
                    emitError(object : MessageProvider {
                        override fun msg(): String = "Unexpected list item \"$o\""
                    })
                    0
                }
            }
            rawValue[j * 2] = ConverterHelper.byte1(enumItemRawValue)
            rawValue[j * 2 + 1] = ConverterHelper.byte0(enumItemRawValue)
        }
        return rawValue
    }

    /**
     * Maps the operator tag ids 7, 80 and 82 to the codes 3, 1 and 2 that are stored in
     * RuleStackItem. Any other id is reported and gives 0. Every caller reaches this only from a
     * branch that matches 7, 80 or 82.
     */
    private fun tagToOperator(xtag: Int): Int {
        return when (xtag) {
            7 -> 3
            80 -> 1
            82 -> 2
            else -> {
                emitError(object : MessageProvider {
                    override fun msg(): String = "Tag <${XTag.toString(xtag)}> is not an operator"
                })
                0
            }
        }
    }

    /**
     * An unknown register type is reported, and the -1 from RegType.fromCanonicalizedText is
     * returned unchanged, so regType can be -1 afterwards.
     */
    private fun textToRegType(textToConvert: String): Int {
        val textToConvertTrimmed: String = trim(textToConvert)
        val name = getCachedText(textToConvertTrimmed)
        val regType: Int = RegType.fromCanonicalizedText(name.canonicalName)
        if (regType == -1) {
            emitError(object : MessageProvider {
                override fun msg(): String = "Invalid register type \"$textToConvert\""
            })
        }
        return regType
    }

    /**
     * Accepts bit positions 0..15, written in decimal or with 0x; for example "0xA" gives 10. 16,
     * negative values and unparseable text are reported and give -1. canonicalize(Variable) and
     * shiftWriteRawValue both read -1 as "no bitfield".
     */
    private fun textToBitfield(textToConvert: String): Int {
        val n: Int = textToAnyInteger(textToConvert)
        return if (n in 0..15) {
            n
        } else {
            emitError(object : MessageProvider {
                override fun msg(): String = "Invalid bitfield \"$textToConvert\""
            })
            -1
        }
    }

    /**
     * The accepted range is 0..0xFFFFFFF (28 bits). Unparseable text is reported and gives -1.
     */
    private fun textToMask(textToConvert: String): Int {
        // Parses as hex with or without the prefix: "0F0" and "0x0F0" both give 240. "10000000" is
        // 0x10000000, one bit too wide, so it is rejected the same way as a parse failure.
        val n: Int = try {
            val textToConvertTrimmed: String = trim(textToConvert)
            (if (hasHexPrefix(textToConvertTrimmed)) textToConvertTrimmed.substring(2) else textToConvertTrimmed).toInt(16)
        } catch (e: NumberFormatException) {
            -1
        }
        return if (n in 0..0xFFFFFFF) {
            n
        } else {
            emitError(object : MessageProvider {
                override fun msg(): String = "Invalid mask \"$textToConvert\""
            })
            -1
        }
    }

    /**
     * Accepts decimal or 0x-prefixed text in 0..0xFFFF. "0x1000" gives 4096, while "70000" is
     * reported and gives -1.
     */
    private fun textToAddress(textToConvert: String): Int {
        val n: Int = textToAnyInteger(textToConvert)
        return if (n in 0..0xFFFF) {
            n
        } else {
            emitError(object : MessageProvider {
                override fun msg(): String = "Invalid address \"$textToConvert\""
            })
            -1
        }
    }

    /**
     * An unknown poll mode is reported and becomes 0. canonicalizePollOn may later raise that 0 to
     * 2 when a polling rule stack is present.
     */
    private fun textToPollOn(textToConvert: String): Int {
        val textToConvertTrimmed: String = trim(textToConvert)
        val name = getCachedText(textToConvertTrimmed)
        var pollOn: Int = PollOn.fromCanonicalizedText(name.canonicalName)
        if (pollOn < 0) {
            emitError(object : MessageProvider {
                override fun msg(): String = "Invalid poll mode \"$textToConvert\""
            })
            pollOn = 0
        }
        return pollOn
    }

    /**
     * Renders the open path as index and tag-name pairs, for example "[0: A, 1: B]", where A and B
     * are XTag.toString of treePath[0] and treePath[1]. An empty path gives "[]".
     */
    private fun treeToString(): String {
        val sb = StringBuilder()
        sb.append('[')
        for (i in 0 until treeDepth) {
            if (i != 0) sb.append(", ")
            sb.append(i)
            sb.append(": ")
            sb.append(XTag.toString(treePath[i]))
        }
        sb.append(']')
        return sb.toString()
    }

    @Throws(DescriptorException::class)
    fun onStartTag(tagName: String) {
        // Resetting the buffer here drops a parent's text that came before this child. For
        // <a>x<b>y</b>z</a>, tag b gets "y" and tag a gets only "z".
        tagText = ""

        // Growing the array here keeps treePath[treeDepth - 1] in bounds for the depth about to be
        // entered. At depth 16 with 16 slots, the array grows to 32 and the first 16 ids are
        // copied over.
        if (treeDepth >= treePath.size) { // No more room for new levels. Extend the tree path array.
            val newTreePath = IntArray(treeDepth * 2)
            System.arraycopy(treePath, 0, newTreePath, 0, treeDepth)
            treePath = newTreePath
        }

        // The name is canonicalized before the XTag lookup, so all spellings that share a
        // canonical form map to the same id.
        val name = getCachedTagName(tagName)
        // Depth is increased before the id is stored, so treePath[treeDepth - 1] is this tag's
        // slot. Inside a skipped subtree the id is stored as 0 without any lookup.
        treeDepth++
        val xTag = if (ignoreTagsDeeperThan > 0) 0 else XTag.fromCanonicalizedText(name.canonicalName)
        treePath[treeDepth - 1] = xTag
        // Only the first tag of a skipped subtree sets ignoreTagsDeeperThan, to its own depth, and
        // deeper tags leave it as it is. For example, a child at depth 3 under a parent whose
        // allowedChildren entry is null sets it to 3, and everything is skipped until that child
        // closes.
        if (ignoreTagsDeeperThan == 0 && canIgnoreTag(treePath, treeDepth)) ignoreTagsDeeperThan = treeDepth
        // Model objects are created only outside skipped subtrees, so a skipped tag never replaces
        // the current object of its kind.
        if (ignoreTagsDeeperThan == 0) {
            // Each recognised container tag gets a fresh object in its per-kind field here. Its
            // children fill that object as they close, and the container itself is attached to its
            // parent when it closes in onEndTag.
            when (xTag) {
                41 -> {
                    device = createDevice()
                }
                43 -> {
                    deviceInfo = createDeviceInfo()
                }
                83 -> {
                    page = createPage()
                }
                137 -> {
                    useRule = createUseRule()
                }
                136 -> {
                    usePollingRule = createUsePollingRule()
                }
                5 -> {
                    useAction = createUseAction()
                }
                140 -> {
                    variableGroup = createVariableGroup()
                }
                139 -> {
                    variable = createVariable()
                }
                // Entering tag 67 needs a current variable, since variable!! throws otherwise, and
                // resets its registerLength to 0. Each label 63 then adds 1, so three labels give
                // registerLength 3. The raw-value list is created only in MODE_SETTINGS.
                67 -> {
                    if (mode == MODE_SETTINGS) list = createList()
                    variable!!.registerLength = 0
                }
                16 -> {
                    bound = Bound()
                }
                4 -> {
                    actionGroup = createActionGroup()
                }
                105 -> {
                    ruleGroup = createRuleGroup()
                }
                3 -> {
                    action = createAction()
                }
                104 -> {
                    rule = createRule()
                }
                86 -> {
                    pollingRule = createPollingRule()
                }
                106 -> {
                    rulesList = createRulesList()
                }
                // The action's sequence is replaced by an empty list each time tag 109 starts. A
                // second 109 in the same action therefore drops the useActions collected by the
                // first.
                109 -> {
                    action!!.sequence = ArrayList()
                }
                45 -> {
                    enumerator = Enum()
                }
                23 -> {
                    child = createUsePage()
                }
            }
        }
        suppressText = false
        if (xTag == 0) {
            // Ignore the children of an unknown tag (e.g. - <dumdum><datafus>blabla</datafus></dumdum>)
            if (ignoreTagsDeeperThan == 0) ignoreTagsDeeperThan = treeDepth
        }
    }

    @Throws(DescriptorException::class)
    fun onEndTag(tagName: String, isM4M: Boolean) {
        this.parsingM4MsettingsFile = isM4M


        expectingText = false
        suppressText = true
        // The text is taken and the buffer cleared first, so the parent only sees text that comes
        // after this end tag.
        val text = tagText
        tagText = ""
        // At depth 0, meaning an end tag with nothing open, the id 1 is used. This is the same id
        // that canIgnoreTag and handleTag use for the root level.
        val tag = if (treeDepth == 0) 1 else treePath[treeDepth - 1]
        // Both flags use the depth before it is decremented. isIgnored covers the whole skipped
        // subtree, while isFirstIgnored covers only the tag that started it. With
        // ignoreTagsDeeperThan at 3, the ends at depths 5, 4 and 3 are all ignored, and the end at
        // depth 3 also clears the setting.
        val isIgnored = ignoreTagsDeeperThan > 0 && treeDepth >= ignoreTagsDeeperThan
        val isFirstIgnored = ignoreTagsDeeperThan > 0 && treeDepth == ignoreTagsDeeperThan
        // Closing a root-level tag at depth 1 gets parent id 1, which handleTag uses to publish
        // descriptor.
        val parentTag = if (treeDepth >= 2) treePath[treeDepth - 2] else 1

        if (treeDepth > 0) treeDepth--
        when {
            // Neither the first skipped tag nor anything inside it is handled or canonicalized.
            // Clearing the depth here lets the next sibling be processed normally.
            isFirstIgnored -> {
                ignoreTagsDeeperThan = 0
                return
            }
            isIgnored -> {
                return
            }
        }

        // handleTag must run before canonicalizeTag. Attaching a child sets its parent links,
        // which canonicalize then checks, and canonicalize(VariableGroup) only normalises its
        // lists once that link is set.
        handleTag(parentTag, tag, text, tagName)
        // The branch is chosen by the closed tag's own id, so canonicalization runs wherever the
        // tag appears. It works on the per-kind field, which must still hold the object created at
        // this tag's start.
        canonicalizeTag(tag)
    }

    /**
     * Dispatch is on the parent's id: the closed tag is treated as a property or child of whatever
     * object is current for its parent. A tag whose id has no branch under its parent is dropped
     * without any message. qname is the tag name as written, and only handleTagChildren_variable
     * uses it.
     */
    private fun handleTag(parentTag: Int, tag: Int, text: String, qname: String) {

        when (parentTag) {
            1 -> {
                // Only a root-level tag 41 publishes its device. Other root-level tags are
                // accepted and have no effect here.
                if (tag == 41) descriptor = device
            }
            41 -> {
                handleTagChildrenDevice(parentTag, tag, text)
            }
            83 -> {
                handleTagChildren_page(parentTag, tag, text)
            }
            140 -> {
                handleTagChildren_variablegroup(parentTag, tag, text)
            }
            139 -> {
                handleTagChildren_variable(parentTag, tag, text, qname)
            }
            4 -> {
                handleTagChildren_actiongroup(parentTag, tag, text)
            }
            3 -> {
                handleTagChildren_action(parentTag, tag, text)
            }
            105 -> {
                handleTagChildren_rulegroup(parentTag, tag, text)
            }
            104, 86 -> {
                handleTagChildren_rule_or_pollingrule(parentTag, tag, text)
            }
            106 -> {
                when (tag) {
                    // Inside tag 106, each closed rule or polling rule is appended and linked back
                    // to the rules list with parentTag 106. The checks expect it to have no
                    // earlier link, and canonicalize(Rule) then checks this link.
                    104 -> {
                        rulesList!!.rules = createIfNullOrEmpty(rulesList!!.rules)
                        rulesList!!.rules.add(rule!!)
                        Assertion.check(rule!!.parent == null)
                        Assertion.check(rule!!.parentTag == 0)
                        rule!!.parent = rulesList
                        rule!!.parentTag = 106
                    }
                    86 -> {
                        rulesList!!.pollingRules = createIfNullOrEmpty(rulesList!!.pollingRules)
                        rulesList!!.pollingRules.add(pollingRule!!)
                        Assertion.check(pollingRule!!.parent == null)
                        Assertion.check(pollingRule!!.parentTag == 0)
                        pollingRule!!.parent = rulesList
                        pollingRule!!.parentTag = 106
                    }
                }
            }
            137, 136 -> {
                // One branch serves both kinds of rule reference: tag 137 uses useRule and tag 136
                // uses usePollingRule. Only a tag 79 child sets the name. The reference is pushed
                // onto a stack when the 137 or 136 itself closes under its own parent.
                val useRule: UseRule? = if (parentTag == 137) this.useRule else usePollingRule
                when (tag) {
                    79 -> {
                        val name = textToName(text)
                        useRule!!.name = name.originalName
                        useRule.canonicalName = name.canonicalName
                    }
                }
            }
            67 -> {
                handleTagChildrenList(tag, text)
            }
            // Labels of the current enumerator build up in document order, while a second value
            // tag 138 overwrites the first.
            45 -> {
                when (tag) {
                    63 -> {
                        enumerator.labels.add(text)
                    }
                    138 -> {
                        enumerator.value = textToInteger(text)
                    }
                }
            }
            91 -> {
                handleTagRange(tag, text)
            }
            // A Bound takes one label, which is overwritten if the tag repeats, and any number of
            // values, which are kept as raw text.
            16 -> {
                when (tag) {
                    63 -> {
                        bound.label = text
                    }
                    138 -> {
                        bound.valueList.add(text)
                    }
                }
            }
            // Only variable groups are taken from tag 43. Each group is linked back with parentTag
            // 43 so that canonicalize(VariableGroup) normalises its lists.
            43 -> {
                when (tag) {
                    140 -> {
                        deviceInfo!!.variableGroups = createIfNullOrEmpty(deviceInfo!!.variableGroups)
                        deviceInfo!!.variableGroups.add(variableGroup!!)
                        Assertion.check(variableGroup!!.parent == null)
                        Assertion.check(variableGroup!!.parentTag == 0)
                        variableGroup!!.parent = deviceInfo
                        variableGroup!!.parentTag = 43
                    }
                }
            }
            // Both date tags 35 and 146 write the separator and the millisecond flag straight onto
            // the current variable.
            35, 146 -> {
                when (tag) {
                    33 -> {
                        variable!!.dateSeparator = text
                    }
                    112 -> {
                        variable!!.isShowMillisecond = textToBoolean(text)
                    }
                }
            }
            // Tags 32 and 34 set day, month and year as decimal integers; bad text is reported and
            // stored as 0.
            32, 34 -> {
                when (tag) {
                    119 -> {
                        variable!!.day = textToInteger(text)
                    }
                    120 -> {
                        variable!!.month = textToInteger(text)
                    }
                    121 -> {
                        variable!!.year = textToInteger(text)
                    }
                }
            }
            // The six typed-value containers share these children. Tag 68 is a marker: its
            // presence alone sets isLittleEndian, and any text inside it is ignored. A closing 16
            // adds the Bound created most recently, so a tag 16 must have started before this
            // point.
            14, 50, 56, 114, 115, 133 -> {
                when (tag) {
                    16 -> {
                        variable!!.bounds.add(bound)
                    }
                    65 -> {
                        variable!!.registerLength = textToInteger(text)
                    }
                    68 -> {
                        variable!!.isLittleEndian = true
                    }
                    108 -> {
                        variable!!.scale = textToFloat(text)
                    }
                }
            }
            // Under tag 61, the ids 42 and 149 set the same device fields that they set directly
            // under tag 41, both as decimal integers.
            61 -> {
                when (tag) {
                    42 -> {
                        device!!.deviceId = textToDeviceId(text)
                    }
                    149 -> {
                        device!!.productTypeID = textToDeviceId(text)
                    }
                }
            }
            // Tag 147 stores its text as the byte sequence and fixes registerLength at 2,
            // replacing any length set earlier.
            62 -> {
                when (tag) {
                    147 -> {
                        variable!!.byteSequence = text
                        variable!!.registerLength = 2
                    }
                }
            }
            // Each useAction is named from its own text and appended to the sequence that was
            // created when tag 109 started. The current action must exist, or action!! throws.
            109 -> {
                when (tag) {
                    5 -> {
                        val name = textToName(text)
                        useAction!!.name = name.originalName
                        useAction!!.canonicalName = name.canonicalName
                        action!!.sequence.add(useAction!!)
                    }
                }
            }
            // Only the name of a child page reference is set here. The reference is added to the
            // page's childrenPages when tag 23 closes under tag 83.
            23 -> {
                when (tag) {
                    79 -> {
                        val name = textToName(text)
                        child!!.name = name.originalName
                        child!!.canonicalName = name.canonicalName
                    }
                }
            }
        }
    }

    /**
     * Fills the device being built. Tags 43 and 106 store the objects built for them, and tag 83
     * appends the current page. From tag 79 only name is taken; no canonicalName is set on the
     * device.
     */
    private fun handleTagChildrenDevice(parentTag: Int, tag: Int, text: String) {
        when (tag) {
            79 -> {
                val name = textToName(text)
                device!!.name = name.originalName
            }
            42 -> {
                device!!.deviceId = textToDeviceId(text)
            }
            149 -> { device!!.productTypeID = textToDeviceId(text) }
            // A bad version is reported and leaves xmlFileVersion null.
            141 -> { device!!.xmlFileVersion = textToVersion(text)  }
            43 -> {
                device!!.deviceInfo = deviceInfo!!
            }
            83 -> {
                device!!.pages = createIfNullOrEmpty(device!!.pages)
                device!!.pages.add(page!!)
            }
            106 -> {
                device!!.rulesList = rulesList!!
            }
        }
    }

    /**
     * Property tags overwrite each other, so the last one wins. Marker tags 57 and 58 set their
     * flag just by appearing. Container children are appended in document order.
     */
    private fun handleTagChildren_page(parentTag: Int, tag: Int, text: String) {
        when (tag) {
            79 -> {
                val name = textToName(text)
                page!!.name = name.originalName
                page!!.canonicalName = name.canonicalName
            }
            60 -> {
                page!!.id = textToId(text)
            }
            97 -> {
                page!!.recordSize = textToInteger(text)
            }
            95 -> {
                page!!.recordNum = textToInteger(text)
            }
            57 -> {
                page!!.hide = true
            }
            58 -> {
                page!!.isHistory = true
            }
            47 -> {
                page!!.export = textToExport(text)
            }
            87 -> {
                page!!.pollOn = textToPollOn(text)
            }
            113 -> {
                page!!.showOn = textToBoolean(text)
            }
            75 -> {
                page!!.minVersion = textToVersion(text)
            }
            72 -> {
                page!!.maxVersion = textToVersion(text)
            }
            // Variable groups under a page are linked with parentTag 83.
            // canonicalize(VariableGroup), which runs right after, relies on this pair to
            // normalise the group's lists.
            140 -> {
                page!!.variableGroups = createIfNullOrEmpty(page!!.variableGroups)
                page!!.variableGroups.add(variableGroup!!)
                Assertion.check(variableGroup!!.parent == null)
                Assertion.check(variableGroup!!.parentTag == 0)
                variableGroup!!.parent = page
                variableGroup!!.parentTag = 83
            }
            4 -> {
                page!!.actionGroups = createIfNullOrEmpty(page!!.actionGroups)
                page!!.actionGroups.add(actionGroup!!)
                Assertion.check(actionGroup!!.parentPage == null)
                actionGroup!!.parentPage = page
            }
            105 -> {
                page!!.ruleGroups = createIfNullOrEmpty(page!!.ruleGroups)
                page!!.ruleGroups.add(ruleGroup!!)
                Assertion.check(ruleGroup!!.parentPage == null)
                ruleGroup!!.parentPage = page
            }
            // Rule references and operator tags go onto the same ruleStack in document order, so
            // children 137, 7, 137 give [rule, operator 3, rule]. Polling rule references (136) go
            // onto a separate stack that never receives operators.
            137 -> {
                page!!.ruleStack = createIfNullOrEmpty(page!!.ruleStack)
                page!!.ruleStack.add(RuleStackItem(useRule!!))
            }
            136 -> {
                page!!.pollingRuleStack = createIfNullOrEmpty(page!!.pollingRuleStack)
                page!!.pollingRuleStack.add(RuleStackItem(usePollingRule!!))
            }
            7, 80, 82 -> {
                page!!.ruleStack = createIfNullOrEmpty(page!!.ruleStack)
                page!!.ruleStack.add(RuleStackItem(tagToOperator(tag)))
            }
            23 -> {
                page!!.childrenPages = createIfNullOrEmpty(page!!.childrenPages)
                page!!.childrenPages.add(child!!)
            }
        }
    }

    /**
     * Handles the tags a variable group shares with a page in the same way. A closing variable is
     * appended and linked back through parentVariableGroup, which canonicalize(Variable) checks
     * right afterwards.
     */
    private fun handleTagChildren_variablegroup(parentTag: Int, tag: Int, text: String) {
        when (tag) {
            79 -> {
                val name = textToName(text)
                variableGroup!!.name = name.originalName
                variableGroup!!.canonicalName = name.canonicalName
            }
            60 -> {
                variableGroup!!.id = textToId(text)
            }
            57 -> {
                variableGroup!!.hide = true
            }
            47 -> {
                variableGroup!!.export = textToExport(text)
            }
            87 -> {
                variableGroup!!.pollOn = textToPollOn(text)
            }
            113 -> {
                variableGroup!!.showOn = textToBoolean(text)
            }
            75 -> {
                variableGroup!!.minVersion = textToVersion(text)
            }
            72 -> {
                variableGroup!!.maxVersion = textToVersion(text)
            }
            139 -> {
                variableGroup!!.variables = createIfNullOrEmpty(variableGroup!!.variables)
                variableGroup!!.variables.add(variable!!)
                Assertion.check(variable!!.parentVariableGroup == null)
                variable!!.parentVariableGroup = variableGroup
            }
            137 -> {
                variableGroup!!.ruleStack = createIfNullOrEmpty(variableGroup!!.ruleStack)
                variableGroup!!.ruleStack.add(RuleStackItem(useRule!!))
            }
            136 -> {
                variableGroup!!.pollingRuleStack = createIfNullOrEmpty(variableGroup!!.pollingRuleStack)
                variableGroup!!.pollingRuleStack.add(RuleStackItem(usePollingRule!!))
            }
            7, 80, 82 -> {
                variableGroup!!.ruleStack = createIfNullOrEmpty(variableGroup!!.ruleStack)
                variableGroup!!.ruleStack.add(RuleStackItem(tagToOperator(tag)))
            }
        }
    }

    private fun handleTagChildren_variable(parentTag: Int, tag: Int, text: String, qname:String) {
        when (tag) {
            79 -> {
                val name = textToName(text)
                variable!!.name = name.originalName
                variable!!.canonicalName = name.canonicalName
            }
            60 -> {
                variable!!.id = textToId(text)
            }
            57 -> {
                variable!!.hide = true
            }
            47 -> {
                variable!!.export = textToExport(text)
            }
            87 -> {
                variable!!.pollOn = textToPollOn(text)
            }
            113 -> {
                variable!!.showOn = textToBoolean(text)
            }
            75 -> {
                variable!!.minVersion = textToVersion(text)
            }
            72 -> {
                variable!!.maxVersion = textToVersion(text)
            }
            78 -> {
                variable!!.m_unit = text
            }
            13 -> {
                variable!!.bitfield = textToBitfield(text)
            }
            // The shift is recomputed from the parsed mask straight away. An invalid mask gives
            // -1, whose lowest bit is set, so shift becomes 0.
            71 -> {
                variable!!.mask = textToMask(text)
                variable!!.shift = computeShiftOfMask(variable!!.mask)
            }
            94 -> {
                variable!!.readAddressStd = textToAddress(text)
            }
            98 -> {
                variable!!.regType = textToRegType(text)
            }
            7, 80, 82 -> {
                variable!!.ruleStack = createIfNullOrEmpty(variable!!.ruleStack)
                variable!!.ruleStack.add(RuleStackItem(tagToOperator(tag)))
            }
            137 -> {
                variable!!.ruleStack = createIfNullOrEmpty(variable!!.ruleStack)
                variable!!.ruleStack.add(RuleStackItem(useRule!!))
            }
            136 -> {
                variable!!.pollingRuleStack = createIfNullOrEmpty(variable!!.pollingRuleStack)
                variable!!.pollingRuleStack.add(RuleStackItem(usePollingRule!!))
            }
            // In MODE_SETTINGS, closing tag 67 turns the collected list into writeRawValue. The
            // values are shifted only when the variable closes, so the bitfield or mask may come
            // before or after the list.
            67 -> {
                if (mode == MODE_SETTINGS) variable!!.writeRawValue = settingsListLabelToRawValue(list)
            }
            // Date tags fix registerLength at 3 and set the value type from qname, which is the
            // tag name as written rather than its canonical form.
            35, 146 -> {
                variable!!.registerLength = 3
                variable!!.setValueType(qname)
            }
            114, 133 -> {
                variable!!.setValueType(qname)
            }
            // Tag 148 gets the same length, 3, as the date tags, but a fixed value type string.
            148 -> {
                variable!!.registerLength = 3
                variable!!.setValueType("obiscode")
            }
            30 -> {
                variable!!.setValueType("custom")
            }
            115 -> {
                variable!!.setValueType("software_version")
            }
            144 -> {
                variable!!.writeAddressStd = textToAddress(text)
            }
            // textToTag may give null, and that null is stored as it is.
            126 -> {
                variable!!.tag = textToTag(text)
            }
        }
    }

    /**
     * Actions closed inside this group are linked back with parentTag 4, the pair that
     * canonicalize(Action) checks.
     */
    private fun handleTagChildren_actiongroup(parentTag: Int, tag: Int, text: String) {
        when (tag) {
            79 -> {
                val name = textToName(text)
                actionGroup!!.name = name.originalName
                actionGroup!!.canonicalName = name.canonicalName
            }
            60 -> {
                actionGroup!!.id = textToId(text)
            }
            57 -> {
                actionGroup!!.hide = true
            }
            87 -> {
                actionGroup!!.pollOn = textToPollOn(text)
            }
            113 -> {
                actionGroup!!.showOn = textToBoolean(text)
            }
            75 -> {
                actionGroup!!.minVersion = textToVersion(text)
            }
            72 -> {
                actionGroup!!.maxVersion = textToVersion(text)
            }
            137 -> {
                actionGroup!!.ruleStack = createIfNullOrEmpty(actionGroup!!.ruleStack)
                actionGroup!!.ruleStack.add(RuleStackItem(useRule!!))
            }
            136 -> {
                actionGroup!!.pollingRuleStack = createIfNullOrEmpty(actionGroup!!.pollingRuleStack)
                actionGroup!!.pollingRuleStack.add(RuleStackItem(usePollingRule!!))
            }
            7, 80, 82 -> {
                actionGroup!!.ruleStack = createIfNullOrEmpty(actionGroup!!.ruleStack)
                actionGroup!!.ruleStack.add(RuleStackItem(tagToOperator(tag)))
            }
            3 -> {
                actionGroup!!.actions = createIfNullOrEmpty(actionGroup!!.actions)
                actionGroup!!.actions.add(action!!)
                Assertion.check(action!!.parent == null)
                Assertion.check(action!!.parentTag == 0)
                action!!.parent = actionGroup
                action!!.parentTag = 4
            }
        }
    }

    private fun handleTagChildren_action(parentTag: Int, tag: Int, text: String) {
        when (tag) {
            79 -> {
                val name = textToName(text)
                action!!.name = name.originalName
                action!!.canonicalName = name.canonicalName
            }
            60 -> {
                action!!.id = textToId(text)
            }
            57 -> {
                action!!.hide = true
            }
            87 -> {
                action!!.pollOn = textToPollOn(text)
            }
            113 -> {
                action!!.showOn = textToBoolean(text)
            }
            75 -> {
                action!!.minVersion = textToVersion(text)
            }
            72 -> {
                action!!.maxVersion = textToVersion(text)
            }
            13 -> {
                action!!.bitfield = textToBitfield(text)
            }
            71 -> {
                action!!.mask = textToMask(text)
                action!!.shift = computeShiftOfMask(action!!.mask)
            }
            98 -> {
                action!!.regType = textToRegType(text)
            }
            94 -> {
                action!!.readAddressStd = textToAddress(text)
            }
            144 -> {
                action!!.writeAddressStd = textToAddress(text)
            }
            // Each tag 138 adds one hex value, so "0A" followed by "FF" gives [10, 255]. Polling
            // rule references (136) are kept apart from ruleStack.
            138 -> {
                action!!.values = createIfNullOrEmpty(action!!.values)
                action!!.values.add(textToHexInteger(text))
            }
            7, 80, 82 -> {
                action!!.ruleStack = createIfNullOrEmpty(action!!.ruleStack)
                action!!.ruleStack.add(RuleStackItem(tagToOperator(tag)))
            }
            137 -> {
                action!!.ruleStack = createIfNullOrEmpty(action!!.ruleStack)
                action!!.ruleStack.add(RuleStackItem(useRule!!))
            }
            136 -> {
                action!!.pollingRuleStack = createIfNullOrEmpty(action!!.pollingRuleStack)
                action!!.pollingRuleStack.add(RuleStackItem(usePollingRule!!))
            }
        }
    }

    /**
     * Rules closed here are linked with parentTag 105, one of the two links that
     * canonicalize(Rule) accepts.
     */
    private fun handleTagChildren_rulegroup(parentTag: Int, tag: Int, text: String) {
        when (tag) {
            79 -> {
                val name = textToName(text)
                ruleGroup!!.name = name.originalName
                ruleGroup!!.canonicalName = name.canonicalName
            }
            75 -> {
                ruleGroup!!.minVersion = textToVersion(text)
            }
            72 -> {
                ruleGroup!!.maxVersion = textToVersion(text)
            }
            104 -> {
                ruleGroup!!.rules = createIfNullOrEmpty(ruleGroup!!.rules)
                ruleGroup!!.rules.add(rule!!)
                Assertion.check(rule!!.parent == null)
                Assertion.check(rule!!.parentTag == 0)
                rule!!.parent = ruleGroup
                rule!!.parentTag = 105
            }
        }
    }

    private fun handleTagChildren_rule_or_pollingrule(parentTag: Int, tag: Int, text: String) {

        // Under tag 86 the current polling rule is edited, and under 104 the current rule. Both
        // are Rule objects, so one handler fills either. Unlike the other handlers, it has no
        // branch for polling rule references (136).
        val rule: Rule? = if (parentTag == 86) pollingRule else this.rule
        when (tag) {
            79 -> {
                val name = textToName(text)
                rule!!.name = name.originalName
                rule.canonicalName = name.canonicalName
            }
            60 -> {
                rule!!.id = textToId(text)
            }
            126 -> {
                rule!!.tag = textToTag(text)
            }
            87 -> {
                rule!!.pollOn = textToPollOn(text)
            }
            75 -> {
                rule!!.minVersion = textToVersion(text)
            }
            72 -> {
                rule!!.maxVersion = textToVersion(text)
            }
            13 -> {
                rule!!.bitfield = textToBitfield(text)
            }
            71 -> {
                rule!!.mask = textToMask(text)
                rule.shift = computeShiftOfMask(rule.mask)
            }
            // greater and less are parsed as hex, so "1F" gives 31 and unparseable text gives 0.
            55 -> {
                rule!!.greater = textToHexInteger(text)
            }
            66 -> {
                rule!!.less = textToHexInteger(text)
            }
            98 -> {
                rule!!.regType = textToRegType(text)
            }
            94 -> {
                rule!!.readAddressStd = textToAddress(text)
            }
            138 -> {
                rule!!.values = createIfNullOrEmpty(rule.values)
                rule.values.add(textToHexInteger(text))
            }
            7, 80, 82 -> {
                rule!!.ruleStack = createIfNullOrEmpty(rule.ruleStack)
                rule.ruleStack.add(RuleStackItem(tagToOperator(tag)))
            }
            // A rule can refer to other rules, which makes it compound once canonicalize(Rule)
            // finds a non-empty ruleStack.
            137 -> {
                rule!!.ruleStack = createIfNullOrEmpty(rule.ruleStack)
                rule.ruleStack.add(RuleStackItem(useRule!!))
            }
        }
    }

    /**
     * Only label tags (63) count. In MODE_SETTINGS each label's text is parsed as a 16-bit hex
     * value into list. In every mode the label text goes to setValueType, and registerLength grows
     * by one from the 0 set when tag 67 started.
     */
    private fun handleTagChildrenList(tag: Int, text: String) {
        if (tag != 63) return

        if (mode == MODE_SETTINGS) list!!.add(textToHexShort(text))
        variable!!.setValueType(text)
        variable!!.registerLength += 1
    }


    /**
     * Fills the range settings of the current variable. Labels mark it as "range", a stop value as
     * "range_step", and a closing enumerator adds the Enum built since its tag 45 started and
     * marks it "enum". Because setValueType is called once per such tag, the last of these tags in
     * the range makes the final call.
     */
    private fun handleTagRange(qName: Int, text: String) {
        when (qName) {
            63 -> {
                variable!!.stringRanges.add(text)
                variable!!.setValueType("range")
            }
            117 -> {
                // Non-numeric text is reported by textToFloat and gives 0.
                variable!!.rangeStart = textToFloat(text)
            }
            123 -> {
                variable!!.rangeStop = textToFloat(text)
                variable!!.setValueType("range_step")
            }
            122 -> {
                variable!!.rangeStep = textToFloat(text)
            }
            108 -> {
                variable!!.rangeScale = textToFloat(text)
            }
            65 -> {
                variable!!.registerLength = textToInteger(text)
            }
            45 -> {
                variable!!.enumerators.add(enumerator)
                variable!!.setValueType("enum")
            }
        }
    }

    /**
     * Leaf ids and ids such as 67 and 109 have no branch here and keep their values exactly as
     * parsed.
     */
    private fun canonicalizeTag(tag: Int) {
        when (tag) {
            41 -> {
                canonicalize(device!!)
            }
            83 -> {
                canonicalize(page!!)
            }
            137 -> {
                canonicalize(useRule!!)
            }
            136 -> {
                canonicalize(usePollingRule!!)
            }
            5 -> {
                canonicalize(useAction!!)
            }
            140 -> {
                canonicalize(variableGroup!!)
            }
            139 -> {
                canonicalize(variable!!)
            }
            105 -> {
                canonicalize(ruleGroup!!)
            }
            104 -> {
                canonicalize(rule!!)
            }
            86 -> {
                canonicalize(pollingRule!!)
            }
            106 -> {
                canonicalize(rulesList!!)
            }
            43 -> {
                canonicalize(deviceInfo!!)
            }
            4 -> {
                canonicalize(actionGroup!!)
            }
            3 -> {
                canonicalize(action!!)
            }
            23 -> {
                canonicalize(child!!)
            }
        }
    }

    private fun cleanUpTag(tag: Int) {
        when (tag) {
            105 -> {
                Assertion.check(ruleGroup != null)
                ruleGroup = null
            }
            104 -> {
                Assertion.check(rule != null)
                rule = null
            }
            86 -> {
                Assertion.check(pollingRule != null)
                pollingRule = null
            }
            106 -> {
                Assertion.check(rulesList != null)
                rulesList = null
            }
            67 -> {
                if(mode == MODE_SETTINGS) {
                    Assertion.check(list != null)
                    list = null
                }
            }
            137 -> {
                Assertion.check(useRule != null)
                useRule = null
            }
            136 -> {
                Assertion.check(usePollingRule != null)
                usePollingRule = null
            }
            5 -> {
                Assertion.check(useAction != null)
                useAction = null
            }
            23 -> {
                Assertion.check(child != null)
                child = null
            }
            83 -> {
                Assertion.check(page != null)
                page = null
            }
            140 -> {
                Assertion.check(variableGroup != null)
                variableGroup = null
            }
            139 -> {
                Assertion.check(variable != null)
                variable = null
            }
            4 -> {
                Assertion.check(actionGroup != null)
                actionGroup = null
            }
            3 -> {
                Assertion.check(action != null)
                action = null
            }
            43 -> {
                Assertion.check(deviceInfo != null)
                deviceInfo = null
            }
            41 -> {
                Assertion.check(device != null)
                device = null
            }
            109 -> {
                Assertion.check(action != null)
            }
        }
    }

    @Throws(DescriptorException::class)
    fun onText(s: String) {
        // Pieces are appended because the text of one element may arrive in several calls. The
        // buffer is reset at every start and end tag, so it only holds text since the most recent
        // tag boundary.
        tagText += s
    }

    fun onEndDocument() {
        // The descriptor stays null unless a top-level tag 41 has closed; it is then left null, so
        // the parser reports the document as failed.
        descriptor = descriptor?.let { createIfNull(it) }
    }

    /**
     * Error and warning messages carry a position only while a locator is set.
     */
    fun setLocator(locator: Locator?) {
        this.locator = locator
    }

    fun setAttributeGetter(attributeGetter: AttributeGetter?) {
        this.attributeGetter = attributeGetter
    }

    /**
     * Supplies positions from the caller's parser; errorLocationInfo prints each value plus 1.
     */
    interface Locator {
        fun getLineNumber(): Int
        fun getColumnNumber(): Int
    }

    /**
     * A tag is skipped when it is unknown (id 0), when its parent is unknown, or when the parent's
     * allowedChildren entry is null. Whether the tag's id appears in the parent's set is not
     * checked. At depth 1 the parent is taken to be id 1, whose entry is non-null.
     */
    private fun canIgnoreTag(treePath: IntArray, treeDepth: Int): Boolean {
        val tag = treePath[treeDepth - 1]
        val parentTag = if (treeDepth > 1) treePath[treeDepth - 2] else 1
        return tag == 0 || parentTag == 0 || allowedChildren[parentTag] == TAG_YET_UNSUPPORTED
    }

    /**
     * Each createIfNull overload returns its argument, or a new default object when the argument
     * is null. The canonicalize methods use them to fill in optional sub-objects.
     */
    private fun createIfNull(v: Page?): Page {
        return v ?: createPage()
    }

    private fun createIfNull(v: RulesList?): RulesList {
        return v ?: createRulesList()
    }

    private fun createIfNull(v: UseRule?): UseRule {
        return v ?: createUseRule()
    }

    private fun createIfNull(v: VariableGroup?): VariableGroup {
        return v ?: createVariableGroup()
    }

    private fun createIfNull(v: Variable?): Variable {
        return v ?: createVariable()
    }

    private fun createIfNull(v: ActionGroup?): ActionGroup {
        return v ?: createActionGroup()
    }

    private fun createIfNull(v: Action?): Action {
        return v ?: createAction()
    }

    private fun createIfNull(v: RuleGroup?): RuleGroup {
        return v ?: createRuleGroup()
    }

    private fun createIfNull(v: Rule?): Rule {
        return v ?: createRule()
    }

    private fun createIfNull(v: UsePage?): UsePage {
        return v ?: createUsePage()
    }

    private fun createIfNull(v: DeviceInfo?): DeviceInfo {
        return v ?: createDeviceInfo()
    }

    /**
     * A list that already has items is returned as the same object, cast rather than copied, so
     * the caller's later add goes into it. A null or empty list is replaced by a new ArrayList.
     * Callers store the result back before adding, as in device.pages =
     * createIfNullOrEmpty(device.pages).
     */
    private fun <T> createIfNullOrEmpty(list: List<T>?): MutableList<T> {
        return if (list == null || list.isEmpty()) ArrayList() else {
            val list2: List<T> = list
            list2 as MutableList<T>
        }
    }

    private fun createDevice(): XMLDescriptor {
        return XMLDescriptor()
    }

    private fun createPage(): Page {
        return Page()
    }

    private fun createList(): MutableList<Any> {
        return ArrayList()
    }

    private fun createRulesList(): RulesList {
        return RulesList()
    }

    private fun createUseRule(): UseRule {
        return UseRule()
    }

    private fun createUseAction(): UseAction {
        return UseAction()
    }

    /**
     * Differs from createUseRule only in setting isPollingRule to true.
     */
    private fun createUsePollingRule(): UseRule {
        val ur = UseRule()
        ur.isPollingRule = true
        return ur
    }

    private fun createVariableGroup(): VariableGroup {
        return VariableGroup()
    }

    private fun createVariable(): Variable {
        return Variable()
    }

    private fun createActionGroup(): ActionGroup {
        return ActionGroup()
    }

    private fun createAction(): Action {
        return Action()
    }

    private fun createRuleGroup(): RuleGroup {
        return RuleGroup()
    }

    private fun createRule(): Rule {
        return Rule()
    }

    /**
     * Differs from createRule only in setting isPollingRule to true.
     */
    private fun createPollingRule(): Rule {
        val r = Rule()
        r.isPollingRule = true
        return r
    }

    private fun createUsePage(): UsePage {
        return UsePage()
    }

    private fun createDeviceInfo(): DeviceInfo {
        return DeviceInfo()
    }

    /**
     * Gives every list field a non-null ArrayList. Null becomes a new empty list, an ArrayList is
     * trimmed to its size and kept, and any other List is copied into a new ArrayList.
     */
    private fun <T> canonicalizeList(list: List<T>?): MutableList<T> {
        return when (list) {
            null -> ArrayList()
            is ArrayList<T> -> {
                list.trimToSize()
                list
            }
            else -> ArrayList(list)
        }
    }

    /**
     * Used where a name is required. A missing name is reported, using XTag.toString(79) as the
     * tag name in the message, and replaced by an empty string, so later code never sees null.
     */
    private fun canonicalizeNameWithError(name: String?): String {
        if (name == null) {
            emitError(format("<%s> is mandatory but was not found", XTag.toString(79)))
            return ""
        }
        return name
    }

    /**
     * A non-empty polling rule stack turns an unset poll mode into 2: pollOn 0 with one polling
     * rule gives 2, while any nonzero pollOn is kept. Each caller normalises the stack first, so
     * it is never null here.
     */
    private fun canonicalizePollOn(pollOn: Int, pollingRuleStack: List<RuleStackItem>): Int {
        @Suppress("NAME_SHADOWING") var pollOn = pollOn
        if (!pollingRuleStack.isEmpty() && pollOn == 0) pollOn = 2
        return pollOn
    }

    /**
     * A device with no tag 43 or 106 still gets an empty DeviceInfo and an empty RulesList, and a
     * missing name becomes an empty string.
     */
    private fun canonicalize(v: XMLDescriptor) {
        v.name = canonicalizeName(v.name)
        v.deviceInfo = createIfNull(v.deviceInfo)
        v.pages = canonicalizeList(v.pages)
        v.rulesList = createIfNull(v.rulesList)
    }

    private fun canonicalize(v: Page) {
        v.name = canonicalizeName(v.name)
        v.ruleStack = canonicalizeList(v.ruleStack)
        v.pollingRuleStack = canonicalizeList(v.pollingRuleStack)
        v.pollOn = canonicalizePollOn(v.pollOn, v.pollingRuleStack)
        v.variableGroups = canonicalizeList(v.variableGroups)
        v.actionGroups = canonicalizeList(v.actionGroups)
        v.ruleGroups = canonicalizeList(v.ruleGroups)
        v.childrenPages = canonicalizeList(v.childrenPages)
        v.parentPages = canonicalizeList(v.parentPages)
    }

    private fun canonicalize(v: RulesList) {
        v.rules = canonicalizeList(v.rules)
        v.pollingRules = canonicalizeList(v.pollingRules)
    }

    private fun canonicalize(v: UseRule) {
        v.name = canonicalizeNameWithError(v.name)
    }

    private fun canonicalize(v: UseAction) {
        v.name = canonicalizeNameWithError(v.name)
    }

    /**
     * Lists and pollOn are normalised only for a group linked to a page (83) or to a DeviceInfo
     * (43). handleTag sets that link before this runs, so a group closed under any other parent
     * keeps its lists as they were parsed.
     */
    private fun canonicalize(v: VariableGroup) {
        v.name = canonicalizeName(v.name)
        if (v.parentTag == 83 && v.parent is Page || v.parentTag == 43 && v.parent is DeviceInfo) {
            v.variables = canonicalizeList(v.variables)
            v.ruleStack = canonicalizeList(v.ruleStack)
            v.pollingRuleStack = canonicalizeList(v.pollingRuleStack)
            v.pollOn = canonicalizePollOn(v.pollOn, v.pollingRuleStack)
        }
    }

    /**
     * Normalises the stacks and pollOn, then reports inconsistent settings without changing them.
     * These are: a bitfield and a mask that are both other than -1, a read address outside 16
     * bits, and a write address of 0 or more that is outside 16 bits or differs from the read
     * address. It shifts writeRawValue last, since that step needs the final bitfield and mask.
     */
    private fun canonicalize(v: Variable) {
        v.name = canonicalizeName(v.name)
        Assertion.check(v.parentVariableGroup != null)
        v.ruleStack = canonicalizeList(v.ruleStack)
        v.pollingRuleStack = canonicalizeList(v.pollingRuleStack)
        v.pollOn = canonicalizePollOn(v.pollOn, v.pollingRuleStack)
        checkReadAddressStd(v.readAddressStd)
        checkVariableRegType(v.regType)
        if (v.bitfield != -1 && v.mask != -1) {
            emitError(object : MessageProvider {
                override fun msg(): String = "Bitfield and mask cannot be both specified"
            })
        }
        if (!fitsIn16Bits(v.readAddressStd)) {
            emitError(object : MessageProvider {
                override fun msg(): String = "Read address ${v.readAddressStd} does not fit in 16 bits"
            })
        }
        if (v.writeAddressStd >= 0 && !fitsIn16Bits(v.writeAddressStd)) {
            emitError(object : MessageProvider {
                override fun msg(): String = "Write address ${v.writeAddressStd} does not fit in 16 bits"
            })
        }
        if (v.writeAddressStd >= 0 && v.writeAddressStd != v.readAddressStd) {
            emitError(object : MessageProvider {
                override fun msg(): String =
                    "Write address ${v.writeAddressStd} differs from read address ${v.readAddressStd}"
            })
        }
        shiftWriteRawValue(v)
    }

    /**
     * In MODE_SETTINGS, shifts each 16-bit raw value left into the variable's bit position. The
     * shift is the bitfield when it is 0 or more, otherwise the lowest set bit of the mask's low
     * 16 bits. For example, 0x0003 with mask 0x00F0 gives shift 4 and 0x0030. Results are cut to
     * 16 bits, so 0x1001 shifted by 4 becomes 0x0010.
     */
    fun shiftWriteRawValue(variable: Variable) {
        if (mode == MODE_SETTINGS) {
            if (variable.writeRawValue == null) return
            val writeRawValue = variable.writeRawValue
            val shift = if (variable.bitfield >= 0) variable.bitfield else shiftFromMask(variable.mask.toShort())
            // Values are stored as byte pairs, so the array length must be even;
            // settingsListLabelToRawValue always builds it that way.
            val count = writeRawValue!!.size / 2
            Assertion.check(writeRawValue.size % 2 == 0)
            for (i in 0 until count) {
                val high = i * 2
                val low = high + 1
                val shifted =
                    (ConverterHelper.bytesToShort(writeRawValue[high], writeRawValue[low]).toInt() shl shift).toShort()
                writeRawValue[high] = ConverterHelper.byte1(shifted)
                writeRawValue[low] = ConverterHelper.byte0(shifted)
            }
        }
    }

    /**
     * Expects parentPage to be set, which handleTagChildren_page does when the group closes under
     * tag 83, just before this runs.
     */
    private fun canonicalize(v: ActionGroup) {
        v.name = canonicalizeName(v.name)
        Assertion.check(v.parentPage != null)
        v.ruleStack = canonicalizeList(v.ruleStack)
        v.pollingRuleStack = canonicalizeList(v.pollingRuleStack)
        v.pollOn = canonicalizePollOn(v.pollOn, v.pollingRuleStack)
        v.actions = canonicalizeList(v.actions)
    }

    /**
     * Requires the link set by handleTagChildren_actiongroup: parentTag 4 together with an
     * ActionGroup parent.
     */
    private fun canonicalize(v: Action) {
        v.name = canonicalizeName(v.name)
        Assertion.check(Assertion.LazyCondition { v.parentTag == 4 && v.parent is ActionGroup })
        v.ruleStack = canonicalizeList(v.ruleStack)
        v.pollingRuleStack = canonicalizeList(v.pollingRuleStack)
        v.pollOn = canonicalizePollOn(v.pollOn, v.pollingRuleStack)
    }

    private fun canonicalize(v: RuleGroup) {
        v.name = canonicalizeName(v.name)
        Assertion.check(v.parentPage != null)
        v.rules = canonicalizeList(v.rules)
    }

    /**
     * The name is mandatory here. A rule is compound exactly when its normalised ruleStack has
     * items, which means it referred to other rules or operators.
     */
    private fun canonicalize(v: Rule) {
        v.name = canonicalizeNameWithError(v.name)
        Assertion.check(Assertion.LazyCondition {
            v.parentTag == 105 && v.parent is RuleGroup || v.parentTag == 106 && v.parent is RulesList
        })
        v.ruleStack = canonicalizeList(v.ruleStack)
        v.values = canonicalizeList(v.values)
        v.isCompound = !v.ruleStack.isEmpty()
        v.isCompound
    }

    private fun canonicalize(v: UsePage) {
        v.name = canonicalizeNameWithError(v.name)
    }

    /**
     * Only the variable group list needs normalising; each group in it has already been
     * canonicalized when it closed.
     */
    private fun canonicalize(v: DeviceInfo) {
        v.variableGroups = canonicalizeList(v.variableGroups)
    }

    private fun checkItemWasNull(oldValue: Any?, parentTag: Int, xtag: Int) {
        if (oldValue != null) {
            emitError(object : MessageProvider {
                override fun msg(): String =
                    "Tag <${XTag.toString(xtag)}> specified more than once in <${XTag.toString(parentTag)}>"
            })
        }
    }

    private fun checkItemWasDefault(defaultValue: Any?, oldValue: Any?, parentTag: Int, xtag: Int) {
        if (defaultValue != oldValue) {
            emitError(object : MessageProvider {
                override fun msg(): String =
                    "Tag <${XTag.toString(xtag)}> specified more than once in <${XTag.toString(parentTag)}>"
            })
        }
    }

    private fun checkSameTagIsNotNested(o: Any?, xtag: Int) {
        if (o != null) {
            emitError(object : MessageProvider {
                override fun msg(): String = "Tag <${XTag.toString(xtag)}> cannot be nested"
            })
        }
    }

    /**
     * Used for optional names: null becomes "" without any report, unlike
     * canonicalizeNameWithError.
     */
    private fun canonicalizeName(name: String?): String {
        return name ?: ""
    }

    private fun checkReadAddressStd(address: Int) {
    }

    private fun checkRuleRegType(regType: Int, isPolling: Boolean) {
    }

    private fun checkVariableRegType(regType: Int) {
    }

    /**
     * This non-null overload returns its argument unchanged, so onEndDocument keeps the descriptor
     * exactly as it was built.
     */
    private fun createIfNull(v: XMLDescriptor): XMLDescriptor {
        return v
    }

    class DescriptorException : Exception {
        constructor() : super() {}
        constructor(message: String?) : super(message) {}
        constructor(message: String?, cause: Throwable?) : super(message, cause) {}
        constructor(cause: Throwable?) : super(cause) {}
    }

    /**
     * 0 while nothing is being skipped. Otherwise it holds the depth of the tag that started the
     * skipped subtree, and it is cleared when that tag closes.
     */
    private var ignoreTagsDeeperThan = 0

    /**
     * Returns the lowest set bit of the 16-bit mask, or 0 if no bit is set; 0x0F00 gives 8. The
     * Short is sign-extended by toInt, but only bits 0..15 are tested, so a mask of -1 gives 0.
     */
    fun shiftFromMask(mask: Short): Int {
        for (i in 0..15) {
            if (mask.toInt() shr i and 0x01 == 0x01) return i
        }
        return 0
    }

}
