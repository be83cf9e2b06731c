/*
 * Reads the item and parent ids from the starting intent, then fills a row with one cell per share
 * channel, email first and SMS second. Each cell's listener keeps the page and its channel; a tap
 * hands the channel the page's two ids and closes the page.
 */
package com.dalrator.sdk.ui.stage.ayshare;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.tools.share.channel.EmailShare;
import com.dalrator.sdk.tools.share.channel.ShareChannel;
import com.dalrator.sdk.tools.share.channel.SmsShare;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;

/**
 * The share page that AppConfig2.shareItem opens for an item (extras "share_itemId",
 * "share_parentId"): lists the share channels; a tap shares the item through that channel and
 * closes the page.
 */
public class AyShareActivity extends DalratorActivity {
	Long itemId;
	Long parentId;
	LinearLayout channelLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.getId("R.layout.ayshare_activity"));
		itemId = parseId(getIntent().getStringExtra("share_itemId"));
		parentId = parseId(getIntent().getStringExtra("share_parentId"));
		channelLayout = (LinearLayout) findViewById(ResourceIds.getId("R.id.ayshare_channels"));
		addChannel(new EmailShare(this));
		addChannel(new SmsShare(this));
	}

	/** An id sent as text; "null" or a non-number gives null. */
	static Long parseId(String text) {
		// A missing extra arrives as null, which Long.valueOf also rejects with
		// NumberFormatException, so it too gives null; "42" gives 42.
		try {
			return Long.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private void addChannel(ShareChannel channel) {
		View cell = View.inflate(this, ResourceIds.getId("R.layout.ayshare_channel_item"), null);
		((ImageView) cell.findViewById(ResourceIds.getId("R.id.ayshare_channel_icon"))).setImageBitmap(channel.getIcon());
		((TextView) cell.findViewById(ResourceIds.getId("R.id.ayshare_channel_name"))).setText(channel.getName());
		cell.setOnClickListener(new ChannelClickListener(this, channel));
		// Width 0 with weight 1 shares a horizontal row equally, so the two channels each get half
		// of it.
		channelLayout.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
	}

	static class ChannelClickListener implements View.OnClickListener {
		final AyShareActivity activity;
		final ShareChannel channel;

		ChannelClickListener(AyShareActivity activity, ShareChannel channel) {
			this.activity = activity;
			this.channel = channel;
		}

		@Override
		public void onClick(View v) {
			// The ids are read at tap time and may be null when the extras were missing or were
			// not numbers.
			channel.share(activity, activity.itemId, activity.parentId);
			activity.finish();
		}
	}
}
