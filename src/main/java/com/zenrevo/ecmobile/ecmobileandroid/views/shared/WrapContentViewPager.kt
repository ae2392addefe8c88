/*
 * Makes a ViewPager as tall as one chosen child rather than its parent's height. onMeasure
 * measures the child at mCurrentPagePosition and fixes the pager's height to that child's height.
 * setCurrentPageWrapMeasure changes that index and asks for a new layout.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class WrapContentViewPager : ViewPager {

    private var mCurrentPagePosition = 0

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = heightMeasureSpec
        val currentPage = getChildAt(mCurrentPagePosition)
        if (currentPage != null) {
            // An UNSPECIFIED height spec lets the child report its natural height; if no child
            // exists at the index, the parent's spec is kept.
            currentPage.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            height = View.MeasureSpec.makeMeasureSpec(currentPage.measuredHeight, View.MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, height)
    }

    fun setCurrentPageWrapMeasure(position: Int) {
        mCurrentPagePosition = position
        requestLayout()
    }
}
