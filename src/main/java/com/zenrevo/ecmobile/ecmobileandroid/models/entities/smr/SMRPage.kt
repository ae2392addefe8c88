/*
 * Pairs a page address with its value bytes and its mask bytes.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

class SMRPage (val pageAddressDec: Int, value: ByteArray, mask: ByteArray){
    val value: ByteArray
    val mask: ByteArray

    init {
        this.value = value
        this.mask = mask
    }
}
