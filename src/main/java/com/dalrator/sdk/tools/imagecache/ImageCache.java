/*
 * One cache per process, made lazily by getInstance. getBitmap and putBitmap use the in-memory LRU
 * with whatever key the caller passes. readFile and writeFile keep one file per URL, named by the
 * MD5 hex of the URL. clear empties both layers.
 */
package com.dalrator.sdk.tools.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The pictures loaded so far: decoded bitmaps in memory (an eighth of the heap) and the bytes as
 * fetched in files under the app's cache directory, both keyed by the picture's URL.
 */
public class ImageCache {
    private static ImageCache instance;

    private final LruCache<String, Bitmap> memory;
    private final File dir;

    private ImageCache(Context context) {
        // Capacity is in kilobytes: a 256 MB maxMemory gives 262144 KB / 8 = 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memory = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Must use the same unit as the capacity: a 1000x1000 ARGB_8888 bitmap has 4000
                // row bytes, so 4000 * 1000 / 1024 = 3906 KB.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
        dir = new File(context.getCacheDir(), "images");
        // Creates the directory up front so that later writes find it.
        dir.mkdirs();
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the long-lived singleton from holding on to an
            // Activity.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    public Bitmap getBitmap(String key) {
        return memory.get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        memory.put(key, bitmap);
    }

    /** The bytes kept for url, or null. */
    public byte[] readFile(String url) {
        File file = fileFor(url);
        // A missing file means the URL was never stored; ImageLoader.load then fetches it.
        if (!file.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                return readAll(in);
            } finally {
                // Closing in finally frees the stream even when reading fails; any IOException,
                // including one from close, yields null.
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public void writeFile(String url, byte[] data) {
        File file = fileFor(url);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // Removes a partly written file so that a later readFile does not return truncated
            // bytes.
            file.delete();
            e.printStackTrace();
        }
    }

    /** Forgets every picture, in memory and on disk. */
    public void clear() {
        memory.evictAll();
        // listFiles returns null when the directory is missing or unreadable, hence the check.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File fileFor(String url) {
        try {
            // Hashing gives a fixed-length, filesystem-safe name for any URL: 16 digest bytes
            // become 32 hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and UTF-8, so these checked exceptions are
            // rethrown unchecked.
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        // Reads to the end of the stream in 8 KB chunks, copying only the bytes actually read each
        // time.
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toByteArray();
    }
}
