package com.dalrator.sdk.tools.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.model.ImageLoadOptions;

/**
 * An ImageView that loads its picture from a URL on a background thread (ImageLoader, cached by
 * ImageCache) and shows a placeholder meanwhile. It can show the picture as a circle, with a ring.
 * Setting another picture, or turning network loading off, drops a load still under way.
 */
public class SpotliveImageView extends ImageView {
    private boolean loadFromNetwork = true;
    private boolean externalUrl = false;
    private boolean rounded = false;
    private boolean bordered = false;
    /** Counts the pictures set; a load shows its result only if nothing was set since it began. */
    private int generation = 0;
    private final Path clip = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpotliveImageView(Context context) {
        this(context, null);
    }

    public SpotliveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Shows placeholderRes (or nothing), then the picture at url once loaded. hasImage "false" or
     * "0" (an item without a picture) keeps the placeholder. With a request, and the URL not set as
     * external, the request is posted to url; otherwise url is fetched as it is.
     */
    public void loadImage(String hasImage, String url, ImageRequest request, ImageLoadOptions options,
            Integer placeholderRes) {
        if (placeholderRes != null) {
            setImageResource(placeholderRes.intValue());
        } else {
            setImageDrawable(null);
        }
        final int ticket = ++generation;
        if (!loadFromNetwork || url == null || url.length() == 0 || "false".equals(hasImage)
                || "0".equals(hasImage)) {
            return;
        }
        ImageLoader.loadAsync(getContext(), url, request, options, externalUrl, new ImageLoader.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (bitmap != null && ticket == generation) {
                    SpotliveImageView.super.setImageBitmap(bitmap);
                }
            }
        });
    }

    /** As loadImage, with externalUrl telling whether url is fetched as it is. */
    public void loadImage(String hasImage, String url, ImageRequest request, ImageLoadOptions options,
            Integer placeholderRes, boolean externalUrl) {
        this.externalUrl = externalUrl;
        loadImage(hasImage, url, request, options, placeholderRes);
    }

    public void setExternalUrl(boolean externalUrl) {
        this.externalUrl = externalUrl;
    }

    /** Off, the view loads nothing and drops a load under way, so a local picture stays. */
    public void setLoadFromNetwork(boolean loadFromNetwork) {
        this.loadFromNetwork = loadFromNetwork;
        if (!loadFromNetwork) {
            generation++;
        }
    }

    /** Shows a local bitmap (if local), which no network load replaces until network loading is on again. */
    public void setLocalImage(boolean local, Bitmap bitmap) {
        setLoadFromNetwork(!local);
        if (local && bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    /** Shows the picture clipped to a circle. */
    public void setRounded(boolean rounded) {
        this.rounded = rounded;
        invalidate();
    }

    /** Draws a white ring around a rounded picture. */
    public void setBordered(boolean bordered) {
        this.bordered = bordered;
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        generation++;
        super.setImageResource(resId);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        generation++;
        super.setImageBitmap(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!rounded) {
            super.onDraw(canvas);
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        clip.reset();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (bordered) {
            canvas.drawCircle(cx, cy, radius - borderPaint.getStrokeWidth() / 2, borderPaint);
        }
    }
}
