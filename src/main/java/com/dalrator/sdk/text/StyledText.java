package com.dalrator.sdk.text;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * A text shown in one colour.
 */
public class StyledText {
    String text = "";
    int color;

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** The text with its colour applied (getStyledText -> getText). */
    public CharSequence getText() {
        SpannableString styled = new SpannableString(text);
        styled.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styled;
    }
}
