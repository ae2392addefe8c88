/*
 * Plain holder of five InfoItem lists, one per protection group. It has no ready flag or reset
 * method, so the lists are emptied only by clearing or reassigning them directly.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.InfoItem

import java.util.ArrayList

class DeepSettings {
    var currentProtections: ArrayList<InfoItem> = arrayListOf()
    var voltageProtections: ArrayList<InfoItem> = arrayListOf()
    var frequencyProtections: ArrayList<InfoItem> = arrayListOf()
    var powerProtections: ArrayList<InfoItem> = arrayListOf()
    var earthProtections: ArrayList<InfoItem> = arrayListOf()
}
