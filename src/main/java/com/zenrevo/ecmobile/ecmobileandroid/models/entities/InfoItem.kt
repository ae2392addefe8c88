package com.zenrevo.ecmobile.ecmobileandroid.models.entities

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * A read-only title/value row. color tints the value text, icon leads the row and valueIcon
 * (tinted with valueIconColor) follows the value; each is a resource id, or null for none.
 */
open class InfoItem {
    var title: String? = null
    var value: String? = null
    @ColorRes var color: Int? = null
    @DrawableRes var icon: Int? = null
    @DrawableRes var valueIcon: Int? = null
    @ColorRes var valueIconColor: Int? = null

    constructor()

    constructor(title: String?, value: String?) {
        this.title = title
        this.value = value
    }

    constructor(title: String?, value: String?, @ColorRes color: Int?) {
        this.title = title
        this.value = value
        this.color = color
    }
}
