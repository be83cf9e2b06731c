/*
 * Email share channel. Its icon and name are loaded once in the constructor, from resources looked
 * up by name through ResourceIds, and share hands the item and channel ids to AppEngine.openItem.
 */
package com.dalrator.sdk.tools.share.channel;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.tools.share.api.ShareItem;

public class EmailShare extends ShareChannel implements ShareItem {
	Context context;
	Bitmap icon;
	String name;

	public EmailShare(Context context) {
		this.context = context;
		icon = AppConfig.loadBitmap(context, ResourceIds.getId("R.drawable.logo_email"));
		name = context.getResources().getString(
				ResourceIds.getId("R.string.ayshare_email_name"));
	}

	@Override
	public void share(Context context, Long shareItemId, Long shareChannelId) {
		// Uses the context argument, not the stored field. The constant 100000020 is the only
		// argument that differs from the SmsShare call.
		AppEngine.openItem(shareItemId, shareChannelId, 100000020, null, 0l,
				AppConfig2.prefs, context);
	}

	@Override
	public Bitmap getIcon() {

		return icon;
	}

	@Override
	public String getName() {

		return name;
	}

}
