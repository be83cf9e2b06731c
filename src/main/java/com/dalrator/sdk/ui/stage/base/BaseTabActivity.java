package com.dalrator.sdk.ui.stage.base;

import android.app.TabActivity;

/** The base of the screens whose content is a row of tabs, each showing a page. */
@SuppressWarnings("deprecation")
public class BaseTabActivity extends TabActivity {
}
