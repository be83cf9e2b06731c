/*
 * Runnable that sets UserInfoModule5's finishing flag back to false when it runs.
 */
package com.dalrator.sdk.ui.module.userinfo;

class ResetFlagTask
  implements Runnable
{
  final UserInfoModule5 owner;

  ResetFlagTask(UserInfoModule5 owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    this.owner.finishing = false;
  }
}
