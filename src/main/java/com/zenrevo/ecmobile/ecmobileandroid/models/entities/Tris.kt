/*
 * Immutable triple with value equality: two instances are equal when each component is equal by
 * ==, whatever their type arguments.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities

class Tris<F, S, T>(val first: F, val second: S, val third: T) {
    companion object {
        fun <A, B, C> create(a: A, b: B, c: C): Tris<A, B, C> {
            return Tris(a, b, c)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Tris<*, *, *>) {
            return false
        }
        return other.first == first && other.second == second && other.third == third
    }

    /**
     * XOR of the component hashes, with null counted as 0, so equal triples hash alike; repeated
     * components cancel, so Tris(a, a, b) hashes to b's hash.
     */
    override fun hashCode(): Int {
        var result = if (first == null) 0 else first.hashCode()
        result = result xor if (second == null) 0 else second.hashCode()
        result = result xor if (third == null) 0 else third.hashCode()
        return result
    }

    override fun toString(): String {
        return "Tris{$first $second $third}"
    }
}
