/*
 * Builds a custom confirm dialog: show creates and shows an AlertDialog, widens it to three
 * quarters of the screen, inflates the layout and installs it as the content. The OK and cancel
 * areas are wired to DialogOkClickListener and DialogCancelClickListener, which read alertDialog
 * and listener directly, so those fields are shared with them.
 */
package com.dalrator.sdk.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

public class AyDialog {

	
	private Context context;
	private LinearLayout dialogView;
	
	private TextView titleView, messageView;
	private TextView okView, cancelView;

	private LinearLayout  cancelLayout, okLayout;

	public AlertDialog alertDialog;
	
	
	private int textSize;
	

	public AyDialog(Context context) {
		this.context = context;
		textSize = AppConfig.textSize;
	}
	
	private void inflateDialog() {
		
		// 初始化
		dialogView = (LinearLayout) View.inflate(context, ResourceIds.getId("R.layout.aydialog_layout"), null);
		// 找到各个view
		messageView = (TextView) dialogView.findViewById(ResourceIds.getId("R.id.aydialog_message"));
		titleView = (TextView) dialogView.findViewById(ResourceIds.getId("R.id.aydialog_txt_title"));
		okView = (TextView) dialogView.findViewById(ResourceIds.getId("R.id.aydialog_ok"));
		cancelView = (TextView) dialogView.findViewById(ResourceIds.getId("R.id.aydialog_cancel"));
		// Title and buttons use AppConfig.textSize and the message two units less, e.g. 16 and 14.
		okView.setTextSize(textSize);
		cancelView.setTextSize(textSize);
		titleView.setTextSize(textSize);
		messageView.setTextSize(textSize - 2);
		titleView.setTextColor(Color.BLACK);
		messageView.setTextColor(ThemeColors.subTextColor);
		
		okLayout = (LinearLayout) dialogView.findViewById(ResourceIds.getId("R.id.aydialog_ok_layout"));
		okLayout.setOnClickListener(new DialogOkClickListener(this));
		
		cancelLayout = (LinearLayout) dialogView.findViewById(ResourceIds.getId("R.id.aydialog_cancel_layout"));
		cancelLayout.setOnClickListener(new DialogCancelClickListener(this));
	}

	DialogConfirmListener listener;
	
	public void setListener(DialogConfirmListener listener) {
		this.listener = listener;
	}
	
	public boolean isShowing() {
		if(alertDialog == null)
			return false;
		return alertDialog.isShowing();
	}
	
	/**
	 * Has an effect only after show, because cancelLayout is created by inflateDialog; each show
	 * inflates a fresh layout, so it must be called again after every show.
	 */
	public void hideCancel(){
		if(cancelLayout != null){
			cancelLayout.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * alertDialog only exists once show has run.
	 */
	public void setNonCancelable(){
		
		alertDialog.setCancelable(false) ;
	}

	public void show(String title, String message) {

		
		alertDialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its window width and content view are set; setContentView at
		// the end replaces the default AlertDialog content.
		alertDialog.show();
		
		WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
		// On a 1080 px wide screen this gives 3 * 1080 / 4 = 810 px.
		params.width = 3*SpotliveTabBarRootActivity.getScreenWidth()/4;
		alertDialog.getWindow().setAttributes(params);
		
		inflateDialog();
		
		// A null title hides the title view, but an empty title still shows it; the message is
		// hidden for both null and empty.
		if(title == null)
			titleView.setVisibility(View.GONE);
		else {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
		
		if(message == null || "".equals(message))
			messageView.setVisibility(View.GONE);
		else {
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		}
		
		alertDialog.setContentView(dialogView);
		
	}

	

	public static interface DialogConfirmListener {
		void onConfirm();
	}
	
}
