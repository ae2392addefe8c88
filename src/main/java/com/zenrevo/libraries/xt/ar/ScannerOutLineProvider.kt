package com.zenrevo.libraries.xt.ar

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Outline of the scanner frame card: the view's bounds, fully transparent, so the see-through frame
 * over the camera keeps its shape but casts no elevation shadow.
 */
object ScannerOutLineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRect(0, 0, view.width, view.height)
        outline.alpha = 0f
    }
}
