/*
 * Stand-in for com.veinhorn.scrollgalleryview.MediaInfo (ScrollGalleryView), which Maven Central
 * does not serve: one gallery item, its loader and an optional description.
 */
package com.veinhorn.scrollgalleryview;

import androidx.annotation.Nullable;

import com.veinhorn.scrollgalleryview.loader.MediaLoader;

public class MediaInfo {
    private final MediaLoader loader;
    @Nullable
    private final String description;

    private MediaInfo(MediaLoader loader, @Nullable String description) {
        this.loader = loader;
        this.description = description;
    }

    public static MediaInfo mediaLoader(MediaLoader mediaLoader) {
        return new MediaInfo(mediaLoader, null);
    }

    public static MediaInfo mediaLoader(MediaLoader mediaLoader, @Nullable String description) {
        return new MediaInfo(mediaLoader, description);
    }

    public MediaLoader getLoader() {
        return loader;
    }

    @Nullable
    public String getDescription() {
        return description;
    }
}
