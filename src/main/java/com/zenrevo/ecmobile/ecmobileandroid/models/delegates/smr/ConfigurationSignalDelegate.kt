/*
 * Single callback that receives a mutable list of Tris entries, each made of three strings.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.delegates.smr

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Tris

interface ConfigurationSignalDelegate {

    fun onUpdateConfigurationSignalInfo(signals: MutableList<Tris<String,String, String>>)
}
