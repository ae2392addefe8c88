package com.zenrevo.ecmobile.ecmobileandroid.models.entities

/**
 * A two-value tuple, the companion of Tris.
 */
class Pair<F, S>(val first: F, val second: S)
