/*
 * Opens the menu item at the tapped position in UserInfoModule5's menuItems once the click guard
 * passes. The position is used directly as the list index, so the list must have no header views
 * and every element must be a MenuItem.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.userinfo.menu.MenuItem;

class SettingsItemClickListener
  implements AdapterView.OnItemClickListener
{
  final UserInfoModule5 module;

  SettingsItemClickListener(UserInfoModule5 module)
  {
    this.module = module;
  }

  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if (ClickGuard.canClick())
      ((MenuItem)this.module.menuItems.get(position)).open();
  }
}
