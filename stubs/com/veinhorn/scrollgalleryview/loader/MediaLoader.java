/*
 * Stand-in for com.veinhorn.scrollgalleryview.loader.MediaLoader (ScrollGalleryView), which Maven
 * Central does not serve: what loads one gallery item into the big page view and into its
 * thumbnail. Implementations call the callback once the image is shown.
 */
package com.veinhorn.scrollgalleryview.loader;

import android.content.Context;
import android.widget.ImageView;

public interface MediaLoader {

    interface SuccessCallback {
        void onSuccess();
    }

    /** True for an image (the only kind this gallery shows). */
    boolean isImage();

    void loadMedia(Context context, ImageView imageView, SuccessCallback callback);

    void loadThumbnail(Context context, ImageView thumbnailView, SuccessCallback callback);
}
