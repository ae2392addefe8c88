package com.zenrevo.ecmobile.ecmobileandroid.configs

import java.util.Locale

/**
 * XML parser configuration
 */
object XMLParserDefaults {

    /**
     * Locale used for all boolean comparisons
     */
    val XML_LOCALE_DEFAULT: Locale = Locale.US

    /**
     * Locale used to parse all numeric values
     */
    val FORMAT_LOCALE_DEFAULT: Locale = Locale.US

    /**
     * TRUE to make sure all XML names are case sensitive
     */
    const val XML_NAMES_ARE_CASE_SENSITIVE: Boolean = false // TODO: check

    /**
     * TRUE to make sure all XML tags are case sensitive
     */
    const val XML_TAGS_ARE_CASE_SENSITIVE: Boolean = false // TODO: check

    /**
     * TRUE to make sure all XML texts are case sensitive
     */
    const val XML_TEXT_IS_CASE_SENSITIVE: Boolean = false // TODO: check

    /**
     * TRUE to discard unused/ignored XML items, false to retain them (possibly as dummy)
     */
    const val DROP_UNUSED_XML_ITEMS: Boolean = true

    /**
     * TRUE to deeply merge XML items differing only by associated rule stack data, false to leave them separate
     */
    const val MERGE_XML_LEAF_ITEMS_DIFFERING_ONLY_BY_RULE_STACK: Boolean = true

    /**
     * TRUE to crash the application on certain severe XML and XSL parser errors, false to fail silently
     */
    const val FAIL_HARD_ON_XML_ERRORS: Boolean = false

    /**
     * TRUE to perform additional correctness checks for the XML data
     */
    const val PERFORM_ADDITIONAL_XML_CHECKS: Boolean = false
}
