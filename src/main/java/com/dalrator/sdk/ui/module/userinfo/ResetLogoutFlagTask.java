/*
 * Clears UserInfoModule's loggingOut flag; logout posts it 100 ms after a logout, so a later
 * logout call can run again.
 */
package com.dalrator.sdk.ui.module.userinfo;

class ResetLogoutFlagTask
  implements Runnable
{
  final UserInfoModule module;

  ResetLogoutFlagTask(UserInfoModule module)
  {
    this.module = module;
  }

  public void run()
  {
    this.module.loggingOut = false;
  }
}
