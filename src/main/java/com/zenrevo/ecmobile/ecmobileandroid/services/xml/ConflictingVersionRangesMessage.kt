/*
 * Builds a log text for an item whose canonical name appeared again with a version range that
 * conflicts with earlier occurrences. The earlier versions are read from versionedNames when msg()
 * runs, not at construction, so the listing shows whatever that lookup holds at logging time.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.DeviceDescriptorItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VersionRange

class ConflictingVersionRangesMessage(private val versionedNames: XMLParser.VersionedNames<*>, private val canonicalName: String,
                                      private val item: DeviceDescriptorItem, private val versionRange: VersionRange) : LogHelper.LazyMessage {

    override fun msg(): String {
        // This may be null; the count below then drops to 0 and the listing stays empty.
        val versions = versionedNames.getVersions(canonicalName)
        val sb = StringBuilder(64)
        val count = versions?.size ?: 0
        for (i in 0 until count) {
            // The !! cannot throw here, because count is 0 whenever versions is null.
            val v = versions!![i]
            // The separator goes before every entry except the first, so versions a, b, c become
            // "a, b, c".
            if (i != 0) sb.append(", ")
            sb.append(v)
        }

        return XMLParser.format("%s was specified multiple times, with conflicting versioning: the version of this occurrence " +
                "is [%s]; the previous ones cover the range [%s] %s",
                XMLParser.composeTagAndName(item), versionRange, sb.toString(), XMLParser.composeTrace(item))
    }
}
