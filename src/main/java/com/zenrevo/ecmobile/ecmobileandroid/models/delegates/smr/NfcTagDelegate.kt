/*
 * Three callbacks, one each for read, write and authentication completion, and each takes an Int
 * result.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.delegates.smr

interface NfcTagDelegate {
    fun onTagReadComplete(result: Int)
    fun onTagWriteComplete(result: Int)
    fun onTagAuthenticationComplete(result: Int)
}
