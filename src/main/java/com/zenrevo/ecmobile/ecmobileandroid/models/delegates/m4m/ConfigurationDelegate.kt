/*
 * Single callback that passes a data string and a loading flag, with the same signature as the
 * ekip ConfigurationDelegate.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.delegates.m4m

interface ConfigurationDelegate {
    fun onUpdateDate(data: String, isLoading:Boolean)
}
