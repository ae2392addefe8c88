package com.zenrevo.ecmobile.ecmobileandroid.views.connect

import android.graphics.drawable.Drawable

/**
 * One page of a pairing guide, shown by TutorialPagerAdapter. A null screenImage shows no page
 * image.
 */
class TutorialItem {
    var title: String? = null
    var subtitle: String? = null
    var `abstract`: String? = null
    var description: String? = null
    var screenImage: Drawable? = null
}
