package com.dalrator.sdk.image;

/**
 * One picture asked of the image server. AppEngine builds it (createImageRequest) and builds the
 * picture's URL from it; SpotliveImageView hands it to FlyerRequest, which posts these fields as
 * JSON. A field left null is not sent.
 */
public class ImageRequest {
    private String id;
    private String nativeValue;
    private String type;
    private String size;
    private String repoName;
    private String exact;
    private String mark;
    private String isThumbnail;
    private String tartoo;

    public ImageRequest() {
    }

    public ImageRequest(String id, String nativeValue, String type, String repoName, String exact) {
        this.id = id;
        this.nativeValue = nativeValue;
        this.type = type;
        this.repoName = repoName;
        this.exact = exact;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNativeValue() {
        return nativeValue;
    }

    public void setNativeValue(String nativeValue) {
        this.nativeValue = nativeValue;
    }

    public String getType() {
        return type;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getRepoName() {
        return repoName;
    }

    public void setRepoName(String repoName) {
        this.repoName = repoName;
    }

    public String getExact() {
        return exact;
    }

    public String getMark() {
        return mark;
    }

    public String getIsThumbnail() {
        return isThumbnail;
    }

    public String getTartoo() {
        return tartoo;
    }
}
