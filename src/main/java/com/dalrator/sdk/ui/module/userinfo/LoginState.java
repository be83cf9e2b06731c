package com.dalrator.sdk.ui.module.userinfo;

import android.content.Context;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

/**
 * Whether the user pages show the login prompt; also the plain user page of type 25 when no
 * other variant applies, which only shows the prompt until the user logs in.
 */
public class LoginState extends SpotliveModule {

    public static boolean loginRequired = false;

    public LoginState(Context context) {
        super(context);
    }

    @Override
    public void initModule(ActionEvent actionEvent) {
        Item item = AppEngine.findItem(actionEvent.getItemId(), actionEvent.getParentId());
        if (item == null) {
            setTitle(AppEngine.getString(context, ResourceIds.getId("R.string._personal_center_")));
        } else {
            setTitle(item.getTitle());
        }
        if (SessionManager.needsLogin(actionEvent, null, true)) {
            showLoginPrompt();
            loginRequired = true;
        }
    }

    @Override
    public void onModuleResume() {
        if (SessionManager.isLoggedIn()) {
            hideLoginPrompt();
        } else {
            showLoginPrompt();
        }
    }
}
