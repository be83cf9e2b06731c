package com.dalrator.sdk.engine.broker;

import android.content.Context;

import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.imagecache.ImageCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads media files in the background into the app's cache folder "media", one file per
 * address, so that they are at hand when shown.
 */
public class MediaAsyncLoader {
    private Context context;
    private ExecutorService executor;

    public MediaAsyncLoader(Context context) {
        this.context = context;
        executor = Executors.newSingleThreadExecutor();
    }

    /** The cache file of an address. */
    public File cacheFile(String url) {
        return new File(new File(context.getCacheDir(), "media"), Integer.toHexString(url.hashCode()));
    }

    /** Downloads the address unless its file is cached already. */
    public void load(final String url) {
        if (executor == null || cacheFile(url).exists())
            return;
        executor.execute(new Runnable() {
            public void run() {
                download(url);
            }
        });
    }

    void download(String url) {
        File file = cacheFile(url);
        file.getParentFile().mkdirs();
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() != 200) {
                    Logger.log("MediaAsyncLoader", url + " -> " + connection.getResponseCode());
                    return;
                }
                InputStream in = connection.getInputStream();
                try {
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0)
                            out.write(buffer, 0, n);
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
                part.renameTo(file);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            part.delete();
            Logger.log("MediaAsyncLoader", url + " failed: " + e);
        }
    }

    /** Drops the downloads not started yet; new ones are refused until restart. */
    public void stopLoading() {
        if (executor != null)
            executor.shutdownNow();
        executor = null;
    }

    /** Empties the media folder and the image cache. */
    public void clearCache() {
        ImageCache.getInstance(context).clear();
        File[] files = new File(context.getCacheDir(), "media").listFiles();
        if (files == null)
            return;
        for (File file : files)
            file.delete();
    }

    public void restart() {
        stopLoading();
        executor = Executors.newSingleThreadExecutor();
    }
}
