package com.dalrator.sdk.validation;

import android.util.Patterns;

/**
 * Checks that a text is an e-mail address.
 */
public class EmailValidator {
    public static boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
