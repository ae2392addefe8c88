/*
 * Holds a list of countries, each with a code and a string-keyed label map.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.remoteassistance

class RARequestCountries {

    class Country {
        var code: String? = null
        var label: MutableMap<String, String>? = null
    }

    var countries: Array<Country>? = null

}
