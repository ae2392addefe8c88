/*
 * Holds a title that stays null until set, and an initially empty list of pairs, each a string
 * with its own string list.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

class SMRProfileInfo {
    var title: String? = null

    var info: ArrayList<Pair<String, ArrayList<String>>> = ArrayList()
}
