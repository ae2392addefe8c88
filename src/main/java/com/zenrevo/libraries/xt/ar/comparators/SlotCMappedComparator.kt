/*
 * Orders slots by accessory ignoring case; a null accessory on either side throws
 * NullPointerException.
 */
package com.zenrevo.libraries.xt.ar.comparators

import com.zenrevo.libraries.xt.ar.models.Slot

internal object SlotCMappedComparator : Comparator<Slot> {
    override fun compare(o1: Slot, o2: Slot): Int {
        return o1.accessory!!.compareTo(o2.accessory!!, true)
    }
}
