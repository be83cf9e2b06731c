package com.dalrator.sdk.tools;

/**
 * Checks that a form field was filled in.
 */
public class TextChecker {
    public static boolean isValid(String text) {
        return text != null && text.trim().length() > 0;
    }
}
