/*
 * Holds the values JsonParser sets one setter at a time; nothing is checked or derived, so each
 * getter returns exactly what was last set, or null before that. Several values are read back
 * under names other than their setters', as the comments below note.
 */
package com.dalrator.sdk.handler;

import com.dalrator.myapp.update.AppUpdateInfo;

/**
 * The app's registration as the server describes it (JsonParser.parseAppSettings).
 */
public class AppSettings {
    private String modifyTime;
    private String secretKey;
    /**
     * Set by setName and read back only through getPushTitle; there is no getName.
     */
    private String name;
    private String appId;
    private String country;
    private String disabled;
    private String googlePlayUrl;
    private String version;
    /**
     * Set by setDescription and read back only through getAppInfo.
     */
    private String description;
    /**
     * Set by setAppUpdate and read back through getUpdateInfo; the two names differ but refer to
     * this one field.
     */
    private AppUpdateInfo updateInfo;

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The app's name, shown as the push notification title. */
    public String getPushTitle() {
        return name;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }

    public void setGooglePlayUrl(String googlePlayUrl) {
        this.googlePlayUrl = googlePlayUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The app's description, shown on the registration page. */
    public String getAppInfo() {
        return description;
    }

    public void setAppUpdate(AppUpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public AppUpdateInfo getUpdateInfo() {
        return updateInfo;
    }
}
