/*
 * Orders address intervals by start address, ascending.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.modbus.AddressInterval

import java.util.Comparator

object IntervalAddressComparator : Comparator<AddressInterval> {

    /**
     * A lower address sorts first: 10 against 20 gives -1; equal addresses give 0, so ties keep no
     * set order.
     */
    override fun compare(o1: AddressInterval, o2: AddressInterval): Int =
        if (o1.address < o2.address) -1
        else if (o1.address > o2.address) 1
        else 0
}
