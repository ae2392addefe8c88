/*
 * Produces a canonical form of names, tag names and text for comparison by uppercasing them with
 * XMLParserDefaults.XML_LOCALE_DEFAULT. Each of the three wrappers passes caseSensitive = false
 * and so always uppercases; only getCanonicalString can return its input unchanged.
 */
package com.zenrevo.ecmobile.ecmobileandroid.helpers

import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults

class DescriptorHelper {

    companion object {

        fun getCanonicalString(string: String, caseSensitive: Boolean): String {
            var result = string
            if (!caseSensitive) {
                result = result.uppercase(XMLParserDefaults.XML_LOCALE_DEFAULT)
            }
            return result
        }

        fun getCanonicalName(name: String): String {
            val caseSensitive = false
            return getCanonicalString(name, caseSensitive)
        }

        fun getCanonicalTagName(name: String): String {
            val caseSensitive = false
            return getCanonicalString(name, caseSensitive)
        }

        fun getCanonicalText(text: String): String {
            val caseSensitive = false
            return getCanonicalString(text, caseSensitive)
        }
    }
}
