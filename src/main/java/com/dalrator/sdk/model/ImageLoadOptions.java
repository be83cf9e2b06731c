package com.dalrator.sdk.model;

/**
 * The size a picture is shown at (pixels). SpotliveImageView decodes a loaded picture down to it;
 * 0 leaves that side free.
 */
public class ImageLoadOptions {
    private int width;
    private int height;

    public ImageLoadOptions() {
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
