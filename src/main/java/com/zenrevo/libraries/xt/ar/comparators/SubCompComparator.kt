/*
 * Orders sub-components by name ignoring case; a null name on either side throws
 * NullPointerException.
 */
package com.zenrevo.libraries.xt.ar.comparators

import com.zenrevo.libraries.xt.ar.models.SubComp

internal object SubCompComparator : Comparator<SubComp> {
    override fun compare(o1: SubComp, o2: SubComp): Int {
        return o1.name!!.compareTo(o2.name!!, true)
    }
}
