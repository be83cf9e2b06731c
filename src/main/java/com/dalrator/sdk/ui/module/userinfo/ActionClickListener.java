/*
 * When a tap passes the shared click guard, calls openModule on UserInfoModule5 with null and
 * empty arguments, whichever view was tapped.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class ActionClickListener
  implements View.OnClickListener
{
  final UserInfoModule5 module;

  ActionClickListener(UserInfoModule5 module)
  {
    this.module = module;
  }

  public void onClick(View view)
  {
    if (ClickGuard.canClick())
      this.module.openModule(null, null, "", "", null);
  }
}
