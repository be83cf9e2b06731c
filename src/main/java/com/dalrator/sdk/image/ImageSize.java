package com.dalrator.sdk.image;

/**
 * The pixel size of an item's picture (AppEngine.getImageSize); 0 when unknown.
 */
public class ImageSize {
    public int width;
    public int height;

    public ImageSize() {
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
