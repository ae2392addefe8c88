/*
 * Three functions with identical bodies each read one resource id from the context's theme. Each
 * obtains styled attributes for `collection` and reads the id at index `res`, returning
 * `defaultValue` (0 unless given) when that attribute is unset.
 */
package com.zenrevo.libraries.xt.ar.ui

import android.content.Context

internal fun Context.getCustomStyleResId(collection:IntArray, res: Int, defaultValue: Int = 0) : Int {
    val ta = obtainStyledAttributes(collection)
    val resId = ta.getResourceId(res,defaultValue)
    // Recycled before returning, so only the extracted int outlives the `TypedArray`.
    ta.recycle()
    return resId
}

internal fun Context.getCustomStyleAppbarThemeId(collection:IntArray, res: Int, defaultValue: Int = 0) : Int {
    val ta = obtainStyledAttributes(collection)
    val resId = ta.getResourceId(res,defaultValue)
    ta.recycle()
    return resId
}

internal fun Context.getCustomStylePopupThemeId(collection:IntArray, res: Int, defaultValue: Int = 0) : Int {
    val ta = obtainStyledAttributes(collection)
    val resId = ta.getResourceId(res,defaultValue)
    ta.recycle()
    return resId
}
