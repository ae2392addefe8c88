/*
 * Orders store entries by the start address of their interval, ascending.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import java.util.Comparator

object StoreDataAddressComparator : Comparator<BLEValueProvider.StoreData> {

    /**
     * Both entries need a non-null interval, or !! throws; equal addresses give 0.
     */
    override fun compare(o1: BLEValueProvider.StoreData, o2: BLEValueProvider.StoreData): Int =
        if (o1.interval!!.address < o2.interval!!.address) -1
        else if (o1.interval!!.address > o2.interval!!.address) 1
        else 0
}
