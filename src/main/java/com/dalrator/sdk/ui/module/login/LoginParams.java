package com.dalrator.sdk.ui.module.login;

/**
 * What the login form sends: account, password, verification code and the form's extra fields.
 */
public class LoginParams {
    public String account;
    public String password;
    public String code;
    public Object extraData;
}
