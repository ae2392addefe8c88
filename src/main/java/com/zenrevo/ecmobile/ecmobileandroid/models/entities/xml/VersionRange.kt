package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.Assertion

/** Represents an interval of Version objects. These objects are strictly for use in checking bounds
 */

class VersionRange(var minVersion: Version? = null,
                   var maxVersion: Version? = null) {

    /**
     * @return String representation of the version range
     */
    override fun toString() = if (minVersion != null && maxVersion != null) "$minVersion-$maxVersion" else if (this.minVersion != null) ">=$minVersion" else if (this.maxVersion != null) "<=$maxVersion" else "any"

    /**
     * @return the hashes of the minVersion and maxVersion, each shifted by 16 bits, combined
     */
    override fun hashCode() = (minVersion.hashCode() shl 16) or (maxVersion.hashCode() shl 16)

    /**
     * Null ends compare with ==, so an open end only equals another open end.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VersionRange) {
            return false
        }

        return minVersion == other.minVersion && maxVersion == other.maxVersion
    }

    /**
     * Checks if the version range is consistent. A version range is consistent if the minVersion
     * is not after the maxVersion
     *
     * @return TRUE of the version range is consistent else FALSE
     */
    fun isConsistent(): Boolean {
        // Copied to locals so the nullable vars smart-cast after the null checks.
        val minVersion: Version? = this.minVersion
        val maxVersion: Version? = this.maxVersion

        // An open end can never conflict, so only a range with both bounds can fail, e.g. 2.0-1.5.
        if (minVersion != null && maxVersion != null) {
            return minVersion <= maxVersion
        }

        return true
    }

    companion object {
        /**
         * Results of compareIntervals: the sign says before (negative) or after (positive), and
         * magnitude 1 means the ranges touch.
         */
        const val INTERVAL_BEFORE_SEPARATE = -2
        const val INTERVAL_BEFORE_ADJACENT = -1
        const val INTERVAL_OVERLAPPING = 0
        const val INTERVAL_AFTER_ADJACENT = 1
        const val INTERVAL_AFTER_SEPARATE = 2

        /*
        * Check where the interval lhs lies relative to the interval rhs.
        * A null minVersion or maxVersion stands for an open end of the interval.
        * @param lhs the left hand side version interval, must be consistent
        * @param rhs the right hand side version interval, must be consistent
        * @return -2 if lhs is before rhs and separate,
        *         -1 if lhs is before rhs and adjacent,
        *          0 if they overlap,
        *          1 if lhs is after rhs and adjacent,
        *          2 if lhs is after rhs and separate
        */
        fun compareIntervals(lhs: VersionRange, rhs: VersionRange): Int {
            // The branches below assume min <= max in both ranges; an inverted range would be
            // classified wrongly.
            Assertion.check(lhs.isConsistent())
            Assertion.check(rhs.isConsistent())
            val lhsMin = lhs.minVersion
            val lhsMax: Version? = lhs.maxVersion
            val rhsMin: Version? = rhs.minVersion
            val rhsMax: Version? = rhs.maxVersion

            return when {
                // A fully open lhs covers every version, so it overlaps anything.
                lhsMin == null && lhsMax == null -> INTERVAL_OVERLAPPING
                lhsMin == null -> {
                    when {
                        rhsMin == null -> INTERVAL_OVERLAPPING
                        // lhsMax is non-null here because the fully open case was handled above.
                        // E.g. <=1.2 against >=1.3 is adjacent, against >=1.4 separate.
                        lhsMax!! >= rhsMin -> INTERVAL_OVERLAPPING
                        // Adjacency needs the same major, so <=1.9 against >=2.0 counts as
                        // separate.
                        lhsMax adjacentTo rhsMin -> INTERVAL_BEFORE_ADJACENT
                        else -> INTERVAL_BEFORE_SEPARATE
                    }
                }
                lhsMax == null -> {
                    when {
                        rhsMax == null -> INTERVAL_OVERLAPPING
                        lhsMin <= rhsMax -> INTERVAL_OVERLAPPING
                        lhsMin adjacentTo rhsMax -> INTERVAL_AFTER_ADJACENT
                        else -> INTERVAL_AFTER_SEPARATE
                    }
                }
                // From here lhs has both bounds; against an open-start rhs, lhs can only overlap
                // it or lie after it.
                rhsMin == null -> {
                    when {
                        rhsMax == null -> INTERVAL_OVERLAPPING
                        lhsMin <= rhsMax -> INTERVAL_OVERLAPPING
                        lhsMin adjacentTo rhsMax -> INTERVAL_AFTER_ADJACENT
                        else -> INTERVAL_AFTER_SEPARATE
                    }
                }
                // Mirror case: against an open-end rhs, lhs can only overlap it or lie before it.
                rhsMax == null -> {
                    when {
                        lhsMax >= rhsMin -> INTERVAL_OVERLAPPING
                        lhsMax adjacentTo rhsMin -> INTERVAL_BEFORE_ADJACENT
                        else -> INTERVAL_BEFORE_SEPARATE
                    }
                }
                // All four bounds are known and lhs reaches rhsMin, so lhs overlaps unless it
                // starts past rhsMax; e.g. 1.5-1.8 against 1.0-1.4 is after and adjacent.
                lhsMax >= rhsMin -> {
                    when {
                        lhsMin <= rhsMin -> INTERVAL_OVERLAPPING
                        lhsMin <= rhsMax -> INTERVAL_OVERLAPPING
                        rhsMax adjacentTo lhsMin -> INTERVAL_AFTER_ADJACENT
                        else -> INTERVAL_AFTER_SEPARATE
                    }
                }
                // lhs ends before rhsMin, so it lies entirely before rhs.
                lhsMax adjacentTo rhsMin -> {
                    INTERVAL_BEFORE_ADJACENT
                }
                else -> {
                    INTERVAL_BEFORE_SEPARATE
                }
            }
        }

        /**
         * Merge two [VersionRange] adjacent or overlapping
         * @param lhs the range to be merged with [rhs]
         * @param rhs the range to be merged with [lhs]
         *
         * @return [VersionRange] representing a merge of the ranges
         */
        fun mergeAssumingOverlapOrAdjacent(lhs: VersionRange, rhs: VersionRange): VersionRange {
            // Precondition: the ranges must touch or overlap; for separate ranges the result would
            // also span the gap between them.
            Assertion.check(object : Assertion.LazyCondition {
                override fun test(): Boolean {
                    val comparisonResult: Int = compareIntervals(lhs, rhs)
                    return comparisonResult == INTERVAL_BEFORE_ADJACENT || comparisonResult == INTERVAL_OVERLAPPING || comparisonResult == INTERVAL_AFTER_ADJACENT
                }
            })

            var min: Version? = null
            var max: Version? = null


            // A null bound is an open end, so the merged min stays null when either side is open.
            // E.g. >=1.2 merged with 1.0-1.3 gives >=1.0.
            if (lhs.minVersion != null && rhs.minVersion != null) {
                min = if (lhs.minVersion!! <= rhs.minVersion!!) {
                    lhs.minVersion
                } else {
                    rhs.minVersion
                }
            }

            // Max mirrors min: the later bound wins, and an open upper end on either side keeps
            // the result open.
            if (lhs.maxVersion != null && rhs.maxVersion != null) {
                max = if (lhs.maxVersion!! >= rhs.maxVersion!!) {
                    lhs.maxVersion
                } else {
                    rhs.maxVersion
                }
            }

            return VersionRange(min, max)
        }
    }
}
