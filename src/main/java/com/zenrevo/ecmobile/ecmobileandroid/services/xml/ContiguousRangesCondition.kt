/*
 * A lazy assertion that every neighbouring pair of VersionRanges in the list compares as -2 or -1
 * under VersionRange.compareIntervals.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.Assertion
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VersionRange

internal class ContiguousRangesCondition(private val vrs: MutableList<VersionRange>) : Assertion.LazyCondition {
    /**
     * A list with zero or one range gives an empty index range, so all() returns true.
     */
    override fun test() = (0 until vrs.size - 1).all {
        VersionRange.compareIntervals(vrs[it], vrs[it + 1]).let { it == -2 || it == -1 }
    }
}
