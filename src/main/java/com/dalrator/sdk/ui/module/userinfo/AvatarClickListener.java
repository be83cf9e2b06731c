/*
 * On an avatar tap that passes the click guard, sets AccountSettings' from-avatar flag to true and
 * then opens the module with null and empty arguments.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.organization.AccountSettings;

class AvatarClickListener
  implements View.OnClickListener
{
  final UserInfoModule module;

  AvatarClickListener(UserInfoModule module)
  {
    this.module = module;
  }

  public void onClick(View view)
  {
    if (ClickGuard.canClick())
    {
      AccountSettings.setFromAvatar(true);
      this.module.openModule(null, null, "", "", null);
    }
  }
}
