/*
 * Names the AR definitions JSON asset file as one constant.
 */
package com.zenrevo.libraries.xt.ar.utils

object AssetsPaths {
    const val AR_DEFINITIONS_FILENAME = "xt-series.json"
}
