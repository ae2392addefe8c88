package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

// A cfData list field
class CFByte() {
    /**
     * Starts blank and is filled while the cfData list is read.
     */
    var name: String = ""
    /**
     * Starts empty; entries are appended in the order they are read.
     */
    var bits: MutableList<String> = mutableListOf()

}
