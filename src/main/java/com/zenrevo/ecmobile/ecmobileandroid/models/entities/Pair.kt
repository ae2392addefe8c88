package com.zenrevo.ecmobile.ecmobileandroid.models.entities

/**
 * A two-value tuple, the companion of Tris.
 */
class Pair<out F, out S>(val first: F, val second: S)
