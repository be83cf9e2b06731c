/*
 * Starts the QR code scanner activity from UserInfoModule's context on a guarded click; the intent
 * carries no extras, so the scanner receives no input from this screen.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.qrcode.Zxing.QrCodeScannerActivity;

class ScannerClickListener
  implements View.OnClickListener
{
  final UserInfoModule module;

  ScannerClickListener(UserInfoModule module)
  {
    this.module = module;
  }

  public void onClick(View view)
  {
    if (ClickGuard.canClick())
    {
      Intent intent = new Intent();
      intent.setClass(this.module.context, QrCodeScannerActivity.class);
      this.module.context.startActivity(intent);
    }
  }
}
