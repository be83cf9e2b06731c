/*
 * Shows whatever the shared static text holds as padded, scrolling text filling the base module's
 * content area; text is read only once, in initModule, so it must be set before the page is built.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

/**
 * A page showing one text (an agreement): the opener puts it in text before opening the page.
 */
public class TextDisplayModule extends SpotliveModule {
    public static String text;

    public TextDisplayModule(Context context) {
        super(context);
    }

    @Override
    public void initModule(ActionEvent event) {
        // The base call stores the event first; contentLayout and layoutParams come from the base
        // constructor.
        super.initModule(event);
        ScrollView scrollView = new ScrollView(context);
        TextView textView = new TextView(context);
        // The padding is 12 scaled by AppEngine.scaledSize, so it follows the screen scale.
        int padding = (int) AppEngine.scaledSize(12, 0, 0);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(AppConfig.baseTextSize);
        textView.setText(text);
        scrollView.addView(textView);
        contentLayout.addView(scrollView, layoutParams);
    }
}
