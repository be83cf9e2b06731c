/*
 * Wallet menu row for income details. The constructor sets the row title and picks an icon by app
 * id or variant. open() runs the base MenuItem behaviour, then asks AppEngine to open item
 * 100000083 with the row's context.
 */
package com.dalrator.sdk.ui.module.wallet.items;

import android.content.Context;

import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ui.module.userinfo.menu.MenuItem;

public class IncomeDetailItem extends MenuItem {

  public IncomeDetailItem(Context context)
  {
    super(context);
    this.title = AppEngine.getString(context, ResourceIds.getId("R.string._about_us_"));
    this.title = "收支明细";
    // The gray icon is the default. The conditions are checked in order and the first match wins,
    // so an app matching the first group never reaches the kuaigou or logistics icon.
    int i = ResourceIds.getId("R.drawable.userinfo_about_gray");
    if ((AppConfig2.appId.equals("55114374e79f9")) || 
      (AppConfig2.appId.equals("5513719eb971e")) || 
      (AppVariant.usesColorIcons()) || 
      (AppConfig2.appId.equals("555565842c4bf"))) {
      i = ResourceIds.getId("R.drawable.userinfo_about");
    }
    else if (AppConfig2.appId.equals("550a599e37aa0"))
      i = ResourceIds.getId("R.drawable.userinfo_about_kuaigou");
    else if (AppVariant.isLogisticsApp())
      i = ResourceIds.getId("R.drawable.about_wuliushijie");
    setIcon(context, i);
  }

  @Override
  public void open() {
    super.open();
    AppEngine.openItem(null, null, 100000083, "", null, AppConfig2.prefs, this.context);
  }
}
