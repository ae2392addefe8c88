package com.zenrevo.libraries.xt.ar.comparators

import java.io.File

internal object FileComparator : Comparator<File> {
    override fun compare(o1: File, o2: File): Int {
        // Order by name. Definition folders are 5-digit zero-padded versions, so the newest sorts
        // last.
        return o1.name.compareTo(o2.name)
    }
}
