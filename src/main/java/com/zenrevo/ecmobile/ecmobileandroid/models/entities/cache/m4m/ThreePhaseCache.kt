/*
 * Holds voltage, current and power as strings, empty until assigned.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.m4m

class ThreePhaseCache {
    var voltage = ""
    var current = ""
    var power   = ""
}
