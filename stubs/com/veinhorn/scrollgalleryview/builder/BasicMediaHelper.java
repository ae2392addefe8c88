/*
 * Stand-in for com.veinhorn.scrollgalleryview.builder.BasicMediaHelper (ScrollGalleryView), which
 * Maven Central does not serve: makes MediaInfo items from image URLs. A subclass says how one URL
 * is loaded (image(String)); the other forms are built on it.
 */
package com.veinhorn.scrollgalleryview.builder;

import com.veinhorn.scrollgalleryview.MediaInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BasicMediaHelper {

    public abstract MediaInfo image(String url);

    public MediaInfo image(String url, String description) {
        return MediaInfo.mediaLoader(image(url).getLoader(), description);
    }

    public List<MediaInfo> images(List<String> urls) {
        List<MediaInfo> infos = new ArrayList<>();
        for (String url : urls) {
            infos.add(image(url));
        }
        return infos;
    }

    public List<MediaInfo> images(String... urls) {
        return images(Arrays.asList(urls));
    }
}
