package com.dalrator.sdk.ui.stage.base;

import android.support.v4.app.FragmentActivity;

/**
 * The base of the app's own screens. A FragmentActivity, so that the modules and dialogs it
 * shows can use the support fragment manager; the Application (myapp.AppContext) tracks it as
 * the current page.
 */
public class DalratorActivity extends FragmentActivity {
}
