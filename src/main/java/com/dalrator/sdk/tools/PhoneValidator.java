package com.dalrator.sdk.tools;

/**
 * Checks that a text is a phone number: digits, optionally after a "+", 6 to 15 of them.
 */
public class PhoneValidator {
    public static boolean isValid(String phone) {
        return phone != null && phone.trim().matches("\\+?[0-9]{6,15}");
    }
}
