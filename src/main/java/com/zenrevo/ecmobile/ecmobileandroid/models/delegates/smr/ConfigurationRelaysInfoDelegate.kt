/*
 * Single callback that receives a Pair of a String and an ArrayList of strings.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.delegates.smr

interface  ConfigurationRelaysInfoDelegate {
    fun onUpdateRelaysInfo(
        relayInfo: Pair<String,java.util.ArrayList<String>>
    )
}
