/*
 * Sweeps a scanner bar view back and forth by animating its translationY from -offsetY to
 * destination, reversing forever. A start request is remembered, so calling start() before sizes
 * are known makes the sweep begin once setAnimationSizes supplies positive values. The inner
 * listener shows the bar when the animation starts and hides it on end or cancel. On each repeat
 * it alternates the bar between two gradient backgrounds. stop() discards the animator and clears
 * the pending request.
 */
package com.zenrevo.libraries.xt.ar.ui.animations

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.zenrevo.libraries.xt.ar.R

class AnimationScanner(
    private val scannerBar: View,
    val animDuration: Long = 3000L,
) {

    private val animatorListener = Listener()
    private val interpolator = AccelerateDecelerateInterpolator()

    private var requestedStart = false
    private var animator: ObjectAnimator? = null

    private var offsetY: Float = 0f
    private var destination: Float = 0f
    /**
     * Tracks which gradient is shown; start sets it true, so the first repeat switches to
     * grad_270.
     */
    private var is90 = false


    fun setAnimationSizes(offsetY: Float, destination: Float) {
        this.destination = destination
        this.offsetY = offsetY
        if (requestedStart) {
            start()
        }
    }

    fun start() {
        requestedStart = true
        // With offsetY 0 nothing runs, and the request stays pending until setAnimationSizes gives
        // positive values.
        if (animator == null && destination > 0f && offsetY > 0) {
            ObjectAnimator.ofFloat(scannerBar, "translationY", -offsetY, destination)
                .apply {
                    duration = animDuration
                    interpolator = this@AnimationScanner.interpolator
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = ValueAnimator.REVERSE

                    addListener(animatorListener)

                    start()
                    animator = this
                }
        }
    }

    fun stop() {
        animator?.run {
            // end() fires onAnimationEnd, hiding the bar, while the listener is still attached.
            end()
            cancel()
            removeAllListeners()
        }
        animator = null
        requestedStart = false
    }

    private inner class Listener : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
            is90 = true
            scannerBar.setBackgroundResource(R.drawable.grad_90)
            scannerBar.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animator: Animator) {
            scannerBar.visibility = View.GONE
        }

        override fun onAnimationCancel(animator: Animator) {
            scannerBar.visibility = View.GONE
        }

        override fun onAnimationRepeat(animator: Animator) {
            // Each repeat reverses direction, flipping the background between the two gradients.
            scannerBar.setBackgroundResource(if (is90) R.drawable.grad_270 else R.drawable.grad_90)
            is90 = !is90
        }
    }
}
