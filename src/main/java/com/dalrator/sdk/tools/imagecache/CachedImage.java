package com.dalrator.sdk.tools.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.model.ImageLoadOptions;

/**
 * A picture of the image server taken whole, for saving (PhotoGalleryModule): the cached copy if
 * there is one, else it is fetched. The placeholder resource, if given, stands in when it can't be had.
 */
public class CachedImage {
    private final String url;
    private final ImageRequest request;
    private final ImageLoadOptions options;
    private final Integer placeholderRes;

    public CachedImage(String url, ImageRequest request, ImageLoadOptions options, Integer placeholderRes) {
        this.url = url;
        this.request = request;
        this.options = options;
        this.placeholderRes = placeholderRes;
    }

    /** The picture; blocks while it is fetched. */
    public Bitmap toBitmap(Context context) {
        Bitmap bitmap = ImageLoader.load(context, url, request, options, false);
        if (bitmap == null && placeholderRes != null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), placeholderRes.intValue());
        }
        return bitmap;
    }
}
