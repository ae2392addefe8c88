/*
 * Data-binding adapters that set text, images and visibility from layout attributes. The
 * visibility helpers come in families (`showOrGone`, `showOrHide`, their inverses, and the
 * `showOrInvisible` names) and are overloaded per bound type: `Any?`, `Boolean?`, `CharSequence?`,
 * `List`, `Map` and a pair of texts. Data binding picks the overload that matches the static type
 * of the bound expression. Each overload decides whether the value is "present" and maps that to
 * VISIBLE, with GONE or INVISIBLE otherwise. The inverse variants swap the two outcomes.
 */
package com.zenrevo.libraries.xt.ar.ui

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.utils.FileHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotlin.jvm.JvmStatic

@Suppress("unused")
object BindingAdapters {

    /**
     * Created on the first image load. It supplies the error and placeholder drawables shared by
     * every Glide request below.
     */
    @JvmStatic
    private val GLIDE_REQUEST_OPTIONS : RequestOptions by lazy { RequestOptions()
        .error(R.drawable.ic_resource_missing)
        .placeholder(R.drawable.ic_resource_loading)
    }

    /**
     * With `requireAll = false`, either attribute may be set alone. An unset attribute arrives as
     * null.
     */
    @BindingAdapter(value = ["subCompDescription","subCompDescriptionIfMissing"], requireAll = false)
    @JvmStatic
    fun showSubCompDescription(v: TextView, description: String?, descriptionMissing: String?) {
        // A blank description falls back to the second text. If both are blank or null the text
        // becomes null, which empties the view. For example, ("  ", "n/a") shows "n/a".
        v.text = description?.takeIf { it.isNotBlank() } ?: descriptionMissing?.takeIf { it.isNotBlank() }
    }

    @BindingAdapter(value = ["imageSubComp"])
    @JvmStatic
    fun showSubCompImage(v: ImageView, image: String?) {
        // A null or blank path skips Glide and shows the missing-resource drawable directly.
        if(null == image || image.isBlank()) {
            Log.d("SUB_COMP_IMAGE_BINDING","Image: \"${image ?: "null"}\"")
            v.setImageResource(R.drawable.ic_resource_missing)
        } else {
            val context = v.context
            // The name is resolved through `FileHelper` against the context, and the result is
            // passed to Glide as the load model. Glide shows the placeholder while loading and the
            // error drawable if the load fails.
            val model = FileHelper.getResourcePath(context, image)
            Glide.with(context)
                .load(model)
                .apply(GLIDE_REQUEST_OPTIONS)
                .into(v)
        }
    }

    /**
     * In the `Any?` overload only null counts as absent, so any non-null value shows the view.
     */
    @BindingAdapter("showOrGone")
    @JvmStatic
    fun showOrGone(v: View, show: Any?) {
        v.visibility = if(null != show) View.VISIBLE else View.GONE
    }

    @BindingAdapter("showOrGone")
    @JvmStatic
    fun showOrGone(v: View, show: Boolean?) {
        // Both null and false hide the view; only true shows it.
        v.visibility = if(true == show) View.VISIBLE else View.GONE
    }

    @BindingAdapter("showOrGone")
    @JvmStatic
    fun showOrGone(v: View, message: CharSequence?) {
        // Whitespace-only text counts as absent. For example, " " gives GONE.
        v.visibility = if(null != message && message.isNotBlank()) View.VISIBLE else View.GONE
    }

    @BindingAdapter("showOrGone")
    @JvmStatic
    fun showOrGone(v: View, list: List<*>?) {
        v.visibility = if(null != list && list.isNotEmpty()) View.VISIBLE else View.GONE
    }

    @BindingAdapter("showOrGone")
    @JvmStatic
    fun showOrGone(v: View, map: Map<*, *>?) {
        v.visibility = if(null != map && map.isNotEmpty()) View.VISIBLE else View.GONE
    }

    @BindingAdapter("showOrGone")
    @JvmStatic
    fun showOrGone(v: View, messages: Pair<CharSequence?, CharSequence?>?) {
        // Visible when either part has non-blank text. For example, ("", null) gives GONE and
        // (null, "x") gives VISIBLE.
        v.visibility = if(null!=messages &&(!messages.first.isNullOrBlank() || !messages.second.isNullOrBlank())) View.VISIBLE else View.GONE
    }

    @BindingAdapter("showOrGoneInverse")
    @JvmStatic
    fun showOrGoneInverse(v: View, show: Any?) {
        // Inverse of the `Any?` rule: only null shows the view.
        v.visibility = if(null == show) View.VISIBLE else View.GONE
    }

    @BindingAdapter("showOrGoneInverse")
    @JvmStatic
    fun showOrGoneInverse(v: View, show: Boolean?) {
        // Null and false both show the view; only true hides it.
        v.visibility = if(true != show) View.VISIBLE else View.GONE
    }

    @BindingAdapter("showOrGoneInverse")
    @JvmStatic
    fun showOrGoneInverse(v: View, message: CharSequence?) {
        v.visibility = if(null != message && message.isNotBlank()) View.GONE else View.VISIBLE
    }

    @BindingAdapter("showOrGoneInverse")
    @JvmStatic
    fun showOrGoneInverse(v: View, list: List<*>?) {
        v.visibility = if(null != list && list.isNotEmpty()) View.GONE else View.VISIBLE
    }

    @BindingAdapter("showOrGoneInverse")
    @JvmStatic
    fun showOrGoneInverse(v: View, map: Map<*, *>?) {
        v.visibility = if(null != map && map.isNotEmpty()) View.GONE else View.VISIBLE
    }

    @BindingAdapter("showOrGoneInverse")
    @JvmStatic
    fun showOrGoneInverse(v: View, messages: Pair<CharSequence?, CharSequence?>?) {
        // Gone when at least one part is non-blank. For example, ("a", null) hides this view.
        val nothing = null!=messages &&(!messages.first.isNullOrBlank() || !messages.second.isNullOrBlank())

        // `nothing` is true when some text is present, so true leads to GONE.
        v.visibility = if(nothing) View.GONE else View.VISIBLE
    }

    /**
     * Uses the same tests as `showOrGone`, but an absent value gives INVISIBLE, so the view keeps
     * its layout space.
     */
    @BindingAdapter("showOrHide")
    @JvmStatic
    fun showOrHide(v: View, show: Any?) {
        v.visibility = if(null != show) View.VISIBLE else View.INVISIBLE
    }

    @BindingAdapter("showOrHide")
    @JvmStatic
    fun showOrHide(v: View, show: Boolean?) {
        v.visibility = if(true == show) View.VISIBLE else View.INVISIBLE
    }

    @BindingAdapter("showOrHide")
    @JvmStatic
    fun showOrHide(v: View, message: CharSequence?) {
        v.visibility = if(null != message && message.isNotBlank()) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The list and map overloads are registered under `showOrInvisible`, not `showOrHide`, so
     * layouts bind collections with that attribute name.
     */
    @BindingAdapter("showOrInvisible")
    @JvmStatic
    fun showOrHide(v: View, list: List<*>?) {
        v.visibility = if(null != list && list.isNotEmpty()) View.VISIBLE else View.INVISIBLE
    }

    @BindingAdapter("showOrInvisible")
    @JvmStatic
    fun showOrHide(v: View, map: Map<*, *>?) {
        v.visibility = if(null != map && map.isNotEmpty()) View.VISIBLE else View.INVISIBLE
    }

    @BindingAdapter("showOrHide")
    @JvmStatic
    fun showOrHide(v: View, messages: Pair<CharSequence?, CharSequence?>?) {
        // For example, (" ", "ok") shows the view, while (null, null) and a null pair leave it
        // INVISIBLE.
        val do_show = null!=messages &&(!messages.first.isNullOrBlank() || !messages.second.isNullOrBlank())
        v.visibility = if(do_show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Inverse of `showOrHide`: a present value gives INVISIBLE and an absent one gives VISIBLE.
     */
    @BindingAdapter("showOrHideInverse")
    @JvmStatic
    fun showOrHideInverse(v: View, show: Any?) {
        v.visibility = if(null == show) View.VISIBLE else View.INVISIBLE
    }

    @BindingAdapter("showOrHideInverse")
    @JvmStatic
    fun showOrHideInverse(v: View, show: Boolean?) {
        v.visibility = if(true != show) View.VISIBLE else View.INVISIBLE
    }

    @BindingAdapter("showOrHideInverse")
    @JvmStatic
    fun showOrHideInverse(v: View, message: CharSequence?) {
        v.visibility = if(null != message && message.isNotBlank()) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Registered as `showOrInvisibleInverse`, the name layouts use for lists and maps in this
     * family.
     */
    @BindingAdapter("showOrInvisibleInverse")
    @JvmStatic
    fun showOrHideInverse(v: View, list: List<*>?) {
        v.visibility = if(null != list && list.isNotEmpty()) View.INVISIBLE else View.VISIBLE
    }

    @BindingAdapter("showOrInvisibleInverse")
    @JvmStatic
    fun showOrHideInverse(v: View, map: Map<*, *>?) {
        v.visibility = if(null != map && map.isNotEmpty()) View.INVISIBLE else View.VISIBLE
    }

    @BindingAdapter("showOrHideInverse")
    @JvmStatic
    fun showOrHideInverse(v: View, messages: Pair<CharSequence?, CharSequence?>?) {
        // Hidden when at least one part is non-blank. Only a pair with both parts blank or null
        // keeps the view visible.
        val do_hide = null!=messages &&(!messages.first.isNullOrBlank() || !messages.second.isNullOrBlank())
        v.visibility = if(do_hide) View.INVISIBLE else View.VISIBLE
    }
}
