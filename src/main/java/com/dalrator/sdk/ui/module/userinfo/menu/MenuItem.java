/*
 * Subclasses set title and pageType in their constructors; open() passes a positive pageType to
 * AppEngine.openItem with no ids and an empty option, and does nothing while pageType is 0.
 */
package com.dalrator.sdk.ui.module.userinfo.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;

/**
 * One row of a user-centre menu: a title, an optional icon, value and badge, and the page type it
 * opens.
 */
public class MenuItem {

    public Context context;
    public String title;
    public Drawable icon;
    public int badgeCount;
    public boolean badgeVisible;
    /**
     * A null or empty value makes SettingsAdapter hide the value field.
     */
    String value;
    int pageType;

    public MenuItem(Context context) {
        this.context = context;
    }

    /**
     * Bounds are set because setCompoundDrawables, which SettingsAdapter uses, only draws
     * drawables whose bounds are already set.
     */
    public void setIcon(Context context, int resId) {
        icon = context.getResources().getDrawable(resId);
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void open() {
        if (pageType > 0) {
            AppEngine.openItem(null, null, pageType, "", null, AppConfig2.prefs, context);
        }
    }
}
