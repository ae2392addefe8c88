/*
 * Stand-in for ogbe.ozioma.com.glideimageloader.GlideMediaHelper (ScrollGalleryView's glide-loader
 * module), which Maven Central does not serve: gallery items whose images Glide loads.
 */
package ogbe.ozioma.com.glideimageloader;

import com.veinhorn.scrollgalleryview.MediaInfo;
import com.veinhorn.scrollgalleryview.builder.BasicMediaHelper;

public class GlideMediaHelper extends BasicMediaHelper {

    @Override
    public MediaInfo image(String url) {
        return MediaInfo.mediaLoader(new GlideImageLoader(url));
    }
}
