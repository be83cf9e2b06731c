/*
 * Routes taps on UserInfoModule's menu list: the final menu entry opens the logout confirmation
 * dialog, and any other entry opens its own MenuItem.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.userinfo.menu.MenuItem;

class UserInfoItemClickListener
  implements AdapterView.OnItemClickListener
{
  final UserInfoModule module;

  UserInfoItemClickListener(UserInfoModule module)
  {
    this.module = module;
  }

  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if (ClickGuard.canClick())
    {
      // ListView click positions count the header view, so with one header a tap at position 5
      // maps to index 4, the last of five items. A tap on the header gives -1; the lookup for it
      // throws, and the exception is swallowed below.
      int index = position - this.module.listView.getHeaderViewsCount();
      // the last entry of the menu logs out
      if (index == -1 + this.module.menuItems.size())
      {
        this.module.showLogoutDialog();
      }
      else
      {
        try
        {
          ((MenuItem)this.module.menuItems.get(index)).open();
        }
        catch (Exception ignored)
        {
        }
      }
    }
  }
}
