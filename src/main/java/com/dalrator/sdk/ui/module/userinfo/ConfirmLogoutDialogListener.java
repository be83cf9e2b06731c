/*
 * Positive-button handler for UserInfoModule's logout confirmation dialog.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class ConfirmLogoutDialogListener
  implements DialogInterface.OnClickListener
{
  final UserInfoModule module;

  ConfirmLogoutDialogListener(UserInfoModule module)
  {
    this.module = module;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    if (ClickGuard.canClick())
    {
      // The dialog is dismissed before logout, which may exit the app; a blocked click neither
      // dismisses the dialog nor logs out.
      dialog.dismiss();
      this.module.logout();
    }
  }
}
