/*
 * Timer trigger listener that runs UserInfoModule.loadUserInfo each time the module's
 * CallbackTimer fires.
 */
package com.dalrator.sdk.ui.module.userinfo;

import com.dalrator.sdk.tools.CallbackTimer;

class UserInfoLoadCallback
  implements CallbackTimer.TriggerListener
{
  final UserInfoModule module;

  UserInfoLoadCallback(UserInfoModule module)
  {
    this.module = module;
  }

  public void onTrigger()
  {
    this.module.loadUserInfo();
  }
}
