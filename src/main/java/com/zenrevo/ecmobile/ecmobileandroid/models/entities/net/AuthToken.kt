/*
 * Holds one nullable token string, which stays null until something assigns it.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.net

class AuthToken {
    var token: String? = null
}
