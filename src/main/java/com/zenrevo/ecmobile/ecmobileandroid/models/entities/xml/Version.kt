package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults

/** Represents a pair of major and minor version numbers.
 */
class Version(val major: Int = 0, val minor: Int = 0) : DeviceDescriptorItem, Comparable<Version> {

    /**
     * Compare versions
     * @param other the version to be compared
     * @return -1 if this version is lexicographically smaller than other, 1 if this version is lexicographically greater than other or 0 if they are equal
     */
    override fun compareTo(other: Version): Int {
        // Major decides first and minor is compared only on an equal major, so 1.10 sorts after
        // 1.9 and 2.0 after 1.10.
        if (this.major < other.major) {
            return -1
        } else if (this.major > other.major) {
            return 1
        } else if (this.minor < other.minor) {
            return -1
        } else if (this.minor > other.minor) {
            return 1
        }

        return 0
    }

    /**
     * Get the hash code for the version
     * @return combined the major and minor version numbers
     */
    override fun hashCode(): Int = this.major shl 16 or this.minor

    /**
     * Equality goes through compareTo so it agrees with ordering; 1.2 equals 1.2 and hashes to (1
     * shl 16) or 2 = 65538.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Version) return false

        return this.compareTo(other) == 0
    }

    /**
     * Checks whether the two versions share the major number and differ by one in the minor number
     * @param rhs
     * @return true if the versions are major.minor and major.(minor + 1) in either order
     */
    infix fun adjacentTo(rhs: Version): Boolean = this.major == rhs.major && (this.minor - rhs.minor == 1 || this.minor - rhs.minor == -1)

    /**
     * @return String representation of the version
     */
    override fun toString() = String.format(XMLParserDefaults.XML_LOCALE_DEFAULT, "%d.%d", major, minor)
}
