/*
 * Single callback that passes a data string together with a loading flag.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ekip

interface ConfigurationDelegate {
    fun onUpdateDate(data: String, isLoading:Boolean)
}
