/*
 * Models a contiguous run of addresses as a start address plus a count, with set-like operations
 * over such runs. isValid requires the start, the count and the last address to fit in 16 bits,
 * and the count to be positive. contains, merge and intersection call Assertion.check on validity
 * before doing any work. merge and intersection first order their two inputs by start address,
 * then compare end positions (address + quantity, one past the last address) to decide whether the
 * runs touch or overlap.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.modbus

import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults
import com.zenrevo.ecmobile.ecmobileandroid.helpers.Assertion
import kotlin.math.max

class AddressInterval {
    var address: Int = 0
    var quantity: Int = 0

    constructor(address: Int, quantity: Int) {
        this.address = address
        this.quantity = quantity
    }

    constructor() {
        this.address = 0
        this.quantity = 0
    }

    /**
     * Example: address 0xFFFF with quantity 2 fails because the last address, 0x10000, needs 17
     * bits; quantity 0 fails even though 0 fits in 16 bits.
     */
    val isValid: Boolean
        get() = fitsIn16Bits(address) && quantity > 0 && fitsIn16Bits(quantity) && fitsIn16Bits(address + quantity - 1)


    /**
     * The printed range is inclusive, so address 16 with quantity 4 prints "[16 (0x0010), 19
     * (0x0013)] (4 regs)".
     */
    override fun toString(): String {
        return String.format(
                XMLParserDefaults.FORMAT_LOCALE_DEFAULT,
                "[%d (0x%04X), %d (0x%04X)] (%d regs)",
                address, address,
                address + quantity - 1, address + quantity - 1,
                quantity
        )
    }


    /**
     * Puts the address in the upper 16 bits and the quantity in the lower 16, so two distinct
     * valid intervals never share a hash.
     */
    override fun hashCode(): Int {
        return address shl 16 or quantity
    }


    override fun equals(that: Any?): Boolean {
        if (this === that) {
            return true
        }
        if (!(that is AddressInterval)) {
            return false
        }
        return this.address == that.address && this.quantity == that.quantity
    }


    operator fun contains(address: Int): Boolean {
        Assertion.check(isValid)
        // The end is exclusive: address 10 with quantity 3 contains 10, 11 and 12 but not 13.
        return address >= this.address && address < this.address + quantity
    }

    companion object {


        /**
         * Returns null if either input is null or if a gap separates the runs. Touching runs do
         * merge: [0,4) and [4,6) give address 0 with quantity 6.
         */
        fun merge(a: AddressInterval?, b: AddressInterval?): AddressInterval? {
            if (a == null || b == null) return null
            Assertion.check(a.isValid)
            Assertion.check(b.isValid)

            var a2 = a
            var b2 = b
            if (a2.address > b2.address) {
                // swap
                val temp = a2
                a2 = b2
                b2 = temp
            }
            val lastBytePosA = a2.address + a2.quantity
            if (lastBytePosA < b2.address) {
                // [a][b] -> intervals are split
                return null
            }
            val lastBytePosB = b2.address + b2.quantity
            // max covers the case where b lies wholly inside a: [0,10) and [2,5) give [0,10).
            return AddressInterval(a2.address, max(lastBytePosA, lastBytePosB) - a2.address)
        }


        /**
         * Unlike merge, runs that only touch give null here, because the overlap would be empty.
         */
        fun intersection(a: AddressInterval?, b: AddressInterval?): AddressInterval? {
            if (a == null || b == null) return null
            Assertion.check(a.isValid)
            Assertion.check(b.isValid)

            // set a2 to be the interval with smaller address
            var a2 = a
            var b2 = b
            if (a2.address > b2.address) {
                // swap
                val temp = a2
                a2 = b2
                b2 = temp
            }
            val lastBytePosA = a2.address + a2.quantity
            if (lastBytePosA <= b2.address) {
                // [a][b] or [a]{b} -> no overlapping len
                return null
            }
            val lastBytePosB = b2.address + b2.quantity
            // If b ends inside a, the result is a new interval equal to b; otherwise it runs from
            // b's start to a's end, e.g. [0,10) and [5,15) give address 5 with quantity 5.
            return if (lastBytePosB <= lastBytePosA) {
                AddressInterval(b2.address, b2.quantity)
            } else {
                AddressInterval(b2.address, lastBytePosA - b2.address)
            }
        }

        /**
         * Masking to 16 bits changes any value outside 0..0xFFFF, so the check fails for 0x10000
         * and for every negative value.
         */
        private fun fitsIn16Bits(value: Int): Boolean = value == value and 0xFFFF
    }
}
