package com.zenrevo.libraries.xt.ar.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.veinhorn.scrollgalleryview.loader.MediaLoader

/**
 * ScrollGalleryView [MediaLoader] that loads the image at [url] with Glide, both into the gallery
 * page and into its thumbnail. The callback runs once the image is ready; a failed load leaves the
 * view empty and never calls it.
 */
class XtArGlideImageLoader(private val url: String) : MediaLoader {

    override fun isImage(): Boolean = true

    override fun loadMedia(context: Context, imageView: ImageView, callback: MediaLoader.SuccessCallback) {
        load(context, imageView, callback)
    }

    override fun loadThumbnail(context: Context, thumbnailView: ImageView, callback: MediaLoader.SuccessCallback) {
        load(context, thumbnailView, callback)
    }

    private fun load(context: Context, view: ImageView, callback: MediaLoader.SuccessCallback) {
        Glide.with(context)
            .load(url)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean = false

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    callback.onSuccess()
                    return false
                }
            })
            .into(view)
    }
}
