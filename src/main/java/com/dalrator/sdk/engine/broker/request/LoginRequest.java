package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.login.LoginParams;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Posts a login, or a registration when no login form parameters are given:
 * {"account","password","code"} plus "extraData" from the form, and "register":true for a
 * registration. A login sends the form's own account, password and code (LoginParams); a
 * registration sends the given ones.
 */
public class LoginRequest extends BaseRequest {
    String account;
    String password;
    String code;
    LoginParams params;

    public LoginRequest(String account, String password, String code, LoginParams params) {
        this.account = params != null ? params.account : account;
        this.password = params != null ? params.password : password;
        this.code = params != null ? params.code : code;
        this.params = params;
    }

    @Override
    public void decorate(HttpPost method, Long tempId) {
        JSONObject json = new JSONObject();
        try {
            json.put("account", this.account);
            json.put("password", this.password);
            json.put("code", this.code);
            if (this.params == null) {
                json.put("register", true);
            } else if (this.params.extraData != null) {
                json.put("extraData", this.params.extraData.toString());
            }
            Logger.log("Req_Login", "account:" + this.account);
            method.setEntity(new StringEntity(json.toString(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.decorate(method, tempId);
    }
}
