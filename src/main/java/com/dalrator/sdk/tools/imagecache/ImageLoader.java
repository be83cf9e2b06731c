package com.dalrator.sdk.tools.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.dalrator.sdk.engine.broker.request.FlyerRequest;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.model.ImageLoadOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches pictures: local files decoded to a size that fits the screen, and pictures from the
 * image server or any URL, through ImageCache, on background threads for SpotliveImageView.
 */
public class ImageLoader {
    /** Longest side a local photo is decoded to. */
    private static final int MAX_LOCAL_SIDE = 1024;

    private static final ExecutorService workers = Executors.newFixedThreadPool(3);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onLoaded(Bitmap bitmap);
    }

    /** Decodes the picture in a local file, sampled down to at most 1024 pixels a side; null if it can't. */
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, MAX_LOCAL_SIDE, MAX_LOCAL_SIDE);
        while (bounds.outWidth / options.inSampleSize > MAX_LOCAL_SIDE
                || bounds.outHeight / options.inSampleSize > MAX_LOCAL_SIDE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The picture at url, from the memory cache, the disk cache or the network, decoded to fit
     * options (may be null). With a request and not external, the request is posted to url as
     * FlyerRequest JSON; otherwise url is fetched as it is. Null when it can't be had. Blocks.
     */
    public static Bitmap load(Context context, String url, ImageRequest request, ImageLoadOptions options,
            boolean external) {
        ImageCache cache = ImageCache.getInstance(context);
        String key = memoryKey(url, options);
        Bitmap bitmap = cache.getBitmap(key);
        if (bitmap != null) {
            return bitmap;
        }
        byte[] data = cache.readFile(url);
        if (data == null) {
            try {
                data = fetch(url, request, external);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (data == null) {
                return null;
            }
            cache.writeFile(url, data);
        }
        bitmap = decode(data, options);
        if (bitmap != null) {
            cache.putBitmap(key, bitmap);
        }
        return bitmap;
    }

    /** Runs load on a background thread and hands its result to callback on the main thread. */
    public static void loadAsync(final Context context, final String url, final ImageRequest request,
            final ImageLoadOptions options, final boolean external, final Callback callback) {
        workers.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(context, url, request, options, external);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(bitmap);
                    }
                });
            }
        });
    }

    static String memoryKey(String url, ImageLoadOptions options) {
        return options == null ? url : url + "@" + options.getWidth() + "x" + options.getHeight();
    }

    private static byte[] fetch(String url, ImageRequest request, boolean external) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            if (request != null && !external) {
                connection.setDoOutput(true);
                new FlyerRequest(request).decorateConnection(connection, null);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return ImageCache.readAll(in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static Bitmap decode(byte[] data, ImageLoadOptions options) {
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        if (options != null) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
            decodeOptions.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, options.getWidth(),
                    options.getHeight());
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
    }

    /** The largest power of two that keeps the picture at least maxWidth x maxHeight (0 = free). */
    private static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        while ((maxWidth <= 0 || width / (sample * 2) >= maxWidth)
                && (maxHeight <= 0 || height / (sample * 2) >= maxHeight)
                && (maxWidth > 0 || maxHeight > 0)) {
            sample *= 2;
        }
        return sample;
    }
}
