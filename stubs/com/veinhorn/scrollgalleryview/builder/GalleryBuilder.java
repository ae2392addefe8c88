/*
 * Stand-in for com.veinhorn.scrollgalleryview.builder.GalleryBuilder (ScrollGalleryView), which
 * Maven Central does not serve: sets up a ScrollGalleryView (ScrollGalleryView.from(view)...build()).
 */
package com.veinhorn.scrollgalleryview.builder;

import androidx.viewpager.widget.ViewPager;

import com.veinhorn.scrollgalleryview.ScrollGalleryView;

public class GalleryBuilder {
    private final ScrollGalleryView view;
    private GallerySettings settings;
    private ScrollGalleryView.OnImageClickListener onImageClickListener;
    private ScrollGalleryView.OnImageLongClickListener onImageLongClickListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public GalleryBuilder(ScrollGalleryView view) {
        this.view = view;
    }

    public GalleryBuilder settings(GallerySettings settings) {
        this.settings = settings;
        return this;
    }

    public GalleryBuilder onImageClickListener(ScrollGalleryView.OnImageClickListener listener) {
        this.onImageClickListener = listener;
        return this;
    }

    public GalleryBuilder onImageLongClickListener(ScrollGalleryView.OnImageLongClickListener listener) {
        this.onImageLongClickListener = listener;
        return this;
    }

    public GalleryBuilder onPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
        return this;
    }

    /**
     * Build only applies the settings and listeners, and items go in through
     * ScrollGalleryView.addMedia, unlike the library's builder, which also takes them with add
     * before build.
     */
    public ScrollGalleryView build() {
        if (settings != null) {
            view.setThumbnailSize(settings.getThumbnailSize());
            view.setZoom(settings.isZoomEnabled());
        }
        view.setOnImageClickListener(onImageClickListener);
        view.setOnImageLongClickListener(onImageLongClickListener);
        if (onPageChangeListener != null) {
            view.addOnPageChangeListener(onPageChangeListener);
        }
        return view;
    }
}
