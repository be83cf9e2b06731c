package com.dalrator.myapp.update;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The update the server announces in the app settings ("androidUpdate"): where to get it, its
 * version, the message to show and whether it must be installed.
 */
public class AppUpdateInfo {
    String url;
    String appKey;
    String message;
    String mustUpdate;
    String name;
    String version;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMustUpdate(String mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    /** The announced version, "" when none was given. */
    public String getServerVersion() {
        return version == null ? "" : version;
    }

    /** The installed version name, "" when it cannot be read. */
    public String getLocalVersion(Context context) {
        try {
            String local = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return local == null ? "" : local;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** mustUpdate "1" or "true" makes the update compulsory. */
    public boolean isForced() {
        return "1".equals(mustUpdate) || "true".equalsIgnoreCase(mustUpdate);
    }
}
