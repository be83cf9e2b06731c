/*
 * Opens UserInfoModule's logout confirmation dialog on a guarded click; initHeader attaches it to
 * the exit layout, which starts hidden.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class LogoutButtonListener
  implements View.OnClickListener
{
  final UserInfoModule module;

  LogoutButtonListener(UserInfoModule module)
  {
    this.module = module;
  }

  public void onClick(View view)
  {
    if (ClickGuard.canClick())
      this.module.showLogoutDialog();
  }
}
