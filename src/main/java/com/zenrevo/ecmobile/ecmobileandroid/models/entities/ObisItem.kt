/*
 * Holds four typed values that can be read but not reassigned. Two items are equal only when all
 * four match. The hash is the XOR of the four hashes.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities

class ObisItem<F, S, T, Q>(val label: F, val min: S, val max: T, val scaler: Q) {

    companion object {
        fun <A, B, C, D> create(a: A, b: B, c: C, d: D): ObisItem<A, B, C, D> {
            return ObisItem(a, b, c, d)
        }
    }

    override fun equals(o: Any?): Boolean {

        if (o !is ObisItem<*, *, *, *>) {
            return false
        }

        val other = o as ObisItem<*, *, *, *>?

        return other!!.label == label && other.min == min && other.max == max && other.scaler == scaler
    }

    override fun hashCode(): Int {
        // Nulls count as 0, and XOR ignores order, so swapping two fields' values leaves the hash
        // unchanged.
        return (label?.hashCode() ?: 0) xor (min?.hashCode() ?: 0) xor (max?.hashCode() ?: 0) xor (scaler?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "ObisItem{$label $min $max $scaler}"
    }
}
