/*
 * Single callback that receives a java.util.ArrayList of Tris entries, each made of three strings.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.delegates.smr

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Tris

interface ConfigurationRelayEditDelegate {
    fun onUpdateRelays(relays: java.util.ArrayList<Tris<String,String, String>>)
}
