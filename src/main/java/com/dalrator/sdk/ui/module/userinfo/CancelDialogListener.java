/*
 * Dialog button handler for UserInfoModule5 that dismisses the dialog when the click guard allows
 * the click; a blocked click leaves the dialog open.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class CancelDialogListener
  implements DialogInterface.OnClickListener
{
  final UserInfoModule5 module;

  CancelDialogListener(UserInfoModule5 module)
  {
    this.module = module;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    if (ClickGuard.canClick())
      dialog.dismiss();
  }
}
