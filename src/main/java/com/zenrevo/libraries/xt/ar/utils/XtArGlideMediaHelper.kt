package com.zenrevo.libraries.xt.ar.utils

import com.veinhorn.scrollgalleryview.MediaInfo
import com.veinhorn.scrollgalleryview.builder.BasicMediaHelper
import java.util.Arrays

/**
 * The XtArGlideMediaHelper class supports multiple methods to create MediaInfo that uses Glide library for loading and caching images:
 *
 * <p>{@link #image(String url)}</p>
 * <p>{@link #image(String url, String description)}</p>
 * <p>{@link #images(List urls)}</p>
 * <p>{@link #images(String... varargs )}</p>
 *
 */
class XtArGlideMediaHelper: BasicMediaHelper() {

    /**
     * Gives the same result as mediaInfo(url) with no description.
     */
    override fun image(url: String): MediaInfo {
        return MediaInfo.mediaLoader(XtArGlideImageLoader(url))
    }

    override fun image(url: String, description: String): MediaInfo {
        return mediaInfo(url, description)
    }

    /**
     * Each URL becomes its own MediaInfo with no description; an empty list gives an empty list.
     */
    override fun images(urls: MutableList<String>): MutableList<MediaInfo>{
        return urls.map{ mediaInfo(it) }.toMutableList()
    }

    override fun images(vararg urls: String): MutableList<MediaInfo> {
        // images(List) builds a new list, so the fixed-size Arrays.asList result is never
        // returned.
        return images(Arrays.asList(*urls))
    }

    private fun mediaInfo(url: String, description: String? = null): MediaInfo{
        // A null description selects the loader-only overload instead of passing null on.
        return if (null != description)
            MediaInfo.mediaLoader(XtArGlideImageLoader(url), description)
        else
            MediaInfo.mediaLoader(XtArGlideImageLoader(url))
    }
}
