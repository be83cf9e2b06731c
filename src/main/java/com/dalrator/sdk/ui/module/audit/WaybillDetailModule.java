/*
 * Shows the detail screen for the order in the static currentOrder and offers actions that depend
 * on the driver role and the order's statuses. initModule runs initView, which inflates the
 * layout, fills the labels from the order's options and seller, and creates the CallbackTimer. It
 * then starts the checkStatus task and fires that timer, so initView must come first. Button
 * clicks go to small listener classes that call back into the package-private show, hide, upload
 * and load methods here. Cropped images are kept as goodsImagePath and moneyImagePath and uploaded
 * as a pair with a JSON comment by uploadImages.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.EngineConfig;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.tools.CallbackTimer;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.audit.model.OrderUtils;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.login.FormPart;
import com.dalrator.sdk.ui.stage.ShowBigPicture;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyListView;
import com.dalrator.sdk.ui.view.EditText_Login;
import com.dalrator.sdk.ui.view.TextView_Login;
import com.dalrator.sdk.ui.view.cropper.CropImageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for the order in the static currentOrder. currentOrder must be set before initModule,
 * because initView, initDriverView and updateButtons read it without a null check; only loadStatus
 * returns early when it is null.
 */
public class WaybillDetailModule extends SpotliveModule {

	/**
	 * Static, so it is shared by every instance of this module; PayClickListener also reads it
	 * directly for the payment's serial number and totalDue.
	 */
	public static com.dalrator.sdk.ui.module.suyun.order.Order currentOrder;

	/**
	 * Never assigned in this class. refreshDriverAvatar checks it for null, but fillOrderData
	 * dereferences it at once, so it must be set before that call.
	 */
	com.dalrator.sdk.ui.module.suyun.order.OrderCurrentState orderDetail;
	LinearLayout commonLayout;

	com.dalrator.sdk.ui.module.task.UploadTask uploadTask;
	/**
	 * Both stay null until onImageCropped fills them, and uploadImages refuses to upload unless
	 * both are set.
	 */
	String goodsImagePath, moneyImagePath;
	/**
	 * Chooses the slot the next picked image fills: 0 is the goods image and 1 is the money image.
	 * Any other value makes onImageCropped ignore the path.
	 */
	int pickIndex = 0;

	AyButton submitButton;

	AyButton startButton, payButton;

	/**
	 * Created in initView with a RefreshCallback and triggered once, from initModule.
	 */
	CallbackTimer dataLoader;

	SpotliveImageView driverImage;
	SpotliveImageView goodsImage;
	SpotliveImageView moneyImage;
	EditText_Login commonEdit;
	TextView_Login driverName;
	TextView_Login driverId;
	TextView_Login callDriverButton;
	TextView_Login driverPosition;

	TextView_Login orderMoneyTitle;
	TextView_Login orderMoney;
	TextView_Login carTypeTitle;
	TextView_Login carType;
	TextView_Login useCarTimeTitle;
	TextView_Login useCarTime;
	TextView_Login createTimeTitle;
	TextView_Login createTime;
	TextView_Login weightTitle;
	TextView_Login weight;
	TextView_Login volumeTitle;
	TextView_Login volume;

	TextView_Login goodsNameTitle;
	TextView_Login goodsName;
	TextView_Login messageTitle;
	TextView_Login message;

	TextView_Login distanceTitle;
	TextView_Login distance;

	LinearLayout contentView;
	com.dalrator.sdk.ui.view.AyDialog tipDialog;

	AyListView addressList;

	com.dalrator.sdk.ui.module.suyun.AddressListAdapter addressAdapter;

	LayoutParams driverImageParams;
	LayoutParams imageParams;
	/**
	 * baseTextSize minus 3, used by the three buttons and the comment field; for a base of 16 they
	 * get 13.
	 */
	int textSize = AppConfig.baseTextSize - 3;
	LayoutParams distanceIconParams;
	ImageView distanceIcon;
	int iconSize;
	AyListView driverList;

	List extraItems = new ArrayList();
	com.dalrator.sdk.ui.module.suyun.SuyunPostTask statusTask;

	public WaybillDetailModule(Context context) {
		super(context);
		// Sizes follow the screen width. On a 1080-pixel-wide screen the avatar is 216 by 216 with
		// a 72-pixel right margin, and each goods image is 216 by 216 with side margins of 216 /
		// 15 = 14 after integer division.
		int driverImageSize = SpotliveTabBarRootActivity.getScreenWidth() / 5;
		driverImageParams = new LayoutParams(driverImageSize, driverImageSize);
		driverImageParams.rightMargin = SpotliveTabBarRootActivity
				.getScreenWidth() / 15;

		int imageSize = SpotliveTabBarRootActivity.getScreenWidth() / 5;
		imageParams = new LayoutParams(imageSize, imageSize);
		int margin = imageSize / 15;
		imageParams.setMargins(margin, 0, margin, 0);
		iconSize = com.dalrator.sdk.ui.module.suyun.SuyunOrderModule.iconSize;
		// margin is reused for the distance icon as one fifth of the shared icon size on every
		// side, e.g. 10 for an iconSize of 50.
		margin = com.dalrator.sdk.ui.module.suyun.SuyunOrderModule.iconSize / 5;
		distanceIconParams = new LayoutParams(iconSize, iconSize);
		distanceIconParams.setMargins(margin, margin, margin, margin);
	}

	@Override
	public void initModule(ActionEvent event) {
		// initView must run first because it creates dataLoader, which sendTrigger then fires.
		initView();
		loadStatus();
		dataLoader.sendTrigger();
	}

	/**
	 * context must be a FragmentActivity, or the cast throws ClassCastException. The crop result
	 * comes back under RequestCodes.CROP_IMAGE.
	 */
	private void startCropActivity(String imagePath) {
		Intent intent = new Intent(context, CropImageActivity.class);
		intent.putExtra("before_crop_image", imagePath);
		((FragmentActivity) context).startActivityForResult(intent,
				com.dalrator.sdk.ui.module.dazibao.RequestCodes.CROP_IMAGE);
	}

	@Override
	public void onImageSelected(String path) {
		// A selected image is never stored directly; it goes to the crop screen, and only the
		// cropped path is kept, in onImageCropped.
		super.onImageSelected(path);
		startCropActivity(path);
	}

	@Override
	public void onImageCropped(String imagePath) {
		super.onImageCropped(imagePath);
		switch (pickIndex) {
		case 0:
			goodsImagePath = imagePath;
			// The cropped file is decoded for the preview, while the path itself is kept for
			// uploadImages.
			goodsImage.setImageBitmap(com.dalrator.sdk.tools.imagecache.ImageLoader.decodeBitmap(imagePath));
			break;
		case 1:
			moneyImagePath = imagePath;
			moneyImage.setImageBitmap(com.dalrator.sdk.tools.imagecache.ImageLoader.decodeBitmap(imagePath));
			break;
		}
	}

	/**
	 * Each visibility helper checks its view for null, so calling it before initView has looked
	 * the view up does nothing.
	 */
	private void showStartButton() {
		if (startButton != null)
			startButton.setVisibility(View.VISIBLE);
	}

	final void hideStartButton() {
		if (startButton != null)
			startButton.setVisibility(View.GONE);
	}

	private void showPayButton() {
		if (payButton != null)
			payButton.setVisibility(View.VISIBLE);
	}

	final void hidePayButton() {
		if (payButton != null)
			payButton.setVisibility(View.GONE);
	}

	final void showSubmitButton() {
		if (submitButton != null)
			submitButton.setVisibility(View.VISIBLE);
	}

	final void hideSubmitButton() {
		if (submitButton != null)
			submitButton.setVisibility(View.GONE);
	}

	final void showCommonLayout() {
		if (commonLayout != null)
			commonLayout.setVisibility(View.VISIBLE);
	}

	private void hideCommonLayout() {
		if (commonLayout != null)
			commonLayout.setVisibility(View.GONE);
	}

	// Shows the buttons that fit the order's shipping, service and payment status
	final void updateButtons() {
		// Example: a non-driver viewing an order with shippingStatus 10, serviceStatus 0 and
		// paymentStatus 200 sees only the pay button. The same order with paymentStatus 0 shows
		// only the submit button. commonLayout stays hidden in both cases because shippingStatus
		// is not 14.
		int shippingStatus = currentOrder.shippingStatus;
		int serviceStatus = currentOrder.serviceStatus;
		int paymentStatus = currentOrder.paymentStatus;
		// For a driver the pay button is always hidden. Status 15 shows the comment layout and
		// submit, 14 shows the layout without submit, and any other status shows only the start
		// button.
		if (OrderUtils.isDriver()) {
			hidePayButton();
			if (shippingStatus == 15) {
				hideStartButton();
				showCommonLayout();
				showSubmitButton();
			} else if (shippingStatus == 14) {
				hideStartButton();
				showCommonLayout();
				hideSubmitButton();
			} else {
				showStartButton();
				hideCommonLayout();
				hideSubmitButton();
			}
		} else {
			// Outside the driver role the start button is always hidden, and commonLayout is shown
			// only for shippingStatus 14.
			hideStartButton();
			if (shippingStatus == 14) {
				showCommonLayout();
			} else {
				hideCommonLayout();
			}
			// serviceStatus 30 is checked before any shipping status and hides only submit; the
			// pay button keeps whatever visibility it already had.
			if (serviceStatus == 30) {
				hideSubmitButton();
			} else if (shippingStatus == 15
					|| shippingStatus == 14) {
				if (shippingStatus == 15
						|| shippingStatus == 14) {
					hidePayButton();
					showSubmitButton();
				}
			} else {
				// Here shippingStatus is neither 14 nor 15, so paymentStatus alone picks between
				// the pay button and the submit button.
				if (paymentStatus == 200) {
					showPayButton();
					hideSubmitButton();
				} else {
					hidePayButton();
					showSubmitButton();
				}
			}
		}
	}

	private void initPayButton() {
		payButton = (AyButton) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_pay"));
		payButton.setButtonTextSize(textSize);
		payButton
				.setStyle(ResourceIds
						.getId("R.drawable.bg_aybutton_red_wuliushijie"),
								ResourceIds
										.getId("R.drawable.bg_aybutton_white_wuliushijie"),
								ThemeColors.primaryColor,
								ThemeColors.secondaryColor);
		payButton.setButtonText("已装车,去支付");
		// A tap opens a PayDialog for the current order; on success PayResultListener hides this
		// button and shows submit.
		payButton.setOnClickListener(new PayClickListener(this));
	}

	private void initStartButton() {
		startButton = (AyButton) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_start"));
		startButton.setButtonTextSize(textSize);
		startButton
				.setStyle(ResourceIds
						.getId("R.drawable.bg_aybutton_red_wuliushijie"),
								ResourceIds
										.getId("R.drawable.bg_aybutton_white_wuliushijie"),
								ThemeColors.primaryColor,
								ThemeColors.secondaryColor);
		startButton.setButtonText("开始运输");
		startButton.setOnClickListener(new ShipmentStepClickListener(this));
	}

	private void initView() {
		dataLoader = new CallbackTimer(new RefreshCallback(this));

		// Inflated with no parent, so it is attached only when it is added to contentLayout
		// further down; the lookups before that search this detached tree.
		contentView = (LinearLayout) View
				.inflate(context, ResourceIds
						.getId("R.layout.wuliushijie_order_details"),
						null);

		// These init helpers look their views up inside contentView, so they must follow the
		// inflate.
		initDriverView();

		initGoodsView();
		initSubmitButton();

		initStartButton();
		initPayButton();

		// All four action areas start hidden and appear only when updateButtons or a successful
		// payment shows them.
		hideStartButton();
		hideCommonLayout();
		hideSubmitButton();
		hidePayButton();

		distanceIcon = (ImageView) findView(
				contentView,
				ResourceIds
						.getId("R.id.wuliu_details_distance_title_icon"));
		distanceTitle = (TextView_Login) findView(contentView, ResourceIds
				.getId("R.id.wuliu_details_distance_title"));
		distance = (TextView_Login) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_distance"));
		distance.setText(OrderUtils.valueOrDefault(currentOrder.options, "预计"));
		distanceIcon.setImageResource(ResourceIds
				.getId("R.drawable.wuliushijie_distance"));
		distanceIcon.setLayoutParams(distanceIconParams);

		addressList = (AyListView) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_addresslist"));
		addressList.setOnItemClickListener(new RouteItemClickListener(this));

		driverList = (AyListView) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_siji_list"));

		// contentLayout and layoutParams come from SpotliveModule.
		contentLayout.addView(contentView, layoutParams);

		orderMoneyTitle = (TextView_Login) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_order_money_title"));
		orderMoney = (TextView_Login) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_order_money"));
		carTypeTitle = (TextView_Login) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_car_type_title"));
		carType = (TextView_Login) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_car_type"));
		useCarTimeTitle = (TextView_Login) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_usercar_time_title"));
		useCarTime = (TextView_Login) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_usercar_time"));
		createTimeTitle = (TextView_Login) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_creat_time_title"));
		createTime = (TextView_Login) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_creat_time"));
		weightTitle = (TextView_Login) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_weight_title"));
		weight = (TextView_Login) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_weight"));
		volumeTitle = (TextView_Login) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_tiji_title"));
		volume = (TextView_Login) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_tiji"));

		goodsNameTitle = (TextView_Login) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_goods_name_title"));
		goodsName = (TextView_Login) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_goods_name"));
		messageTitle = (TextView_Login) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_message_title"));
		message = (TextView_Login) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_message"));
		orderMoney.setTextColor(ThemeColors.primaryColor);
		// Each value is read from currentOrder.options by its label key through
		// OrderUtils.valueOrDefault.
		orderMoney.setText(OrderUtils.valueOrDefault(currentOrder.options, "订单金额"));
		carType.setText(OrderUtils.valueOrDefault(currentOrder.options, "汽车类型"));
		useCarTime.setText(OrderUtils.valueOrDefault(currentOrder.options, "用车时间"));
		goodsName.setText(OrderUtils.valueOrDefault(currentOrder.options, "货物名称"));
		weight.setText(OrderUtils.valueOrDefault(currentOrder.options, "货物重量"));
		message.setText(OrderUtils.valueOrDefault(currentOrder.options, "货主留言"));
		volume.setText(OrderUtils.valueOrDefault(currentOrder.options, "货物体积"));
		createTime.setText(OrderUtils.valueOrDefault(currentOrder.options, "提交时间"));
		distance.setText(OrderUtils.valueOrDefault(currentOrder.options, "预计"));

		addressAdapter = new com.dalrator.sdk.ui.module.suyun.AddressListAdapter(
				context);
		// The address list shows the order's items as getGroupedItems groups them.
		addressAdapter.setAddresses(currentOrder.getGroupedItems());
		addressList.setAdapter(addressAdapter);

	}

	private void initDriverView() {
		driverImage = (SpotliveImageView) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_siji_img"));
		driverImage.setLayoutParams(driverImageParams);
		driverName = (TextView_Login) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_siji_name"));
		driverId = (TextView_Login) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_siji_id"));
		callDriverButton = (TextView_Login) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_call_siji"));
		driverPosition = (TextView_Login) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_siji_position"));
		// Which pair of labels is shown depends on OrderUtils.isDriver().
		if (OrderUtils.isDriver()) {
			callDriverButton.setText("联系货主");
			driverPosition.setText("货主位置");
		} else {
			callDriverButton.setText("联系车主");
			driverPosition.setText("车主位置");
		}
		callDriverButton.setOnClickListener(new CallClickListener2(this));
		driverPosition.setOnClickListener(new ShipmentDetailClickListener(this));

		// Without a seller, the name and avatar are left as the layout defines them.
		if(currentOrder.seller!=null){
			
			String sellerName = currentOrder.seller.getName();
			if (sellerName != null) {
				// The literal text "null" is treated as an empty name, so only the title suffix
				// remains.
				if ("null".equals(sellerName)) {
					sellerName = "";
				}
			}
			// Gender "F" gets the female title suffix, and any other value gets the male one.
			if (currentOrder.seller.getGender().equals("F")) {
				sellerName = sellerName + "女士";
			} else {
				sellerName = sellerName + "先生";
			}
			driverName.setText(sellerName);
			String avatarId = currentOrder.seller.getAvatarId();
			// A null, non-numeric or non-positive avatar id leaves avatarIdInt at 0, and no image
			// is requested. For example, "42" parses to 42 and loads the avatar.
			int avatarIdInt = 0;
			try{
				avatarIdInt = Integer.parseInt(avatarId);
			}catch (Exception e){}
			String iconResourceId = "R.drawable.profile";
			// iconResourceId is the fallback passed to loadImage, and EngineConfig.isCustomIcon
			// chooses between the two drawables.
			if (EngineConfig.isCustomIcon()) {
				iconResourceId = "R.drawable.wuliushijie_default_icon";
			}
			if(avatarIdInt>0){
				// The request is keyed by the seller's id, while the URL is built from the avatar
				// id.
				com.dalrator.sdk.image.ImageRequest request = AppEngine.createImageRequest(currentOrder.seller.getId()
						+ "", "1", AppConfig.siteId, "avatar",
						"0_0");

				String url = AppEngine.buildImageUrl(context, avatarId,
						request);
				driverImage.loadImage("true", url, request, null,
						ResourceIds.getId(iconResourceId));
			}
		}
	}

	private void initGoodsView() {
		commonLayout = (LinearLayout) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_common_layout"));
		goodsImage = (SpotliveImageView) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_goods_img"));
		moneyImage = (SpotliveImageView) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_money_img"));
		commonEdit = (EditText_Login) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_common"));
		commonEdit.setTextSize(textSize);
		// Only a driver may edit the comment; for other users the field is disabled.
		if(!OrderUtils.isDriver()){
			commonEdit.setEnabled(false);
		}
		// Both previews show the default drawable until a crop or fillOrderData replaces them.
		goodsImage.setImageResource(ResourceIds
				.getId("R.drawable.sf_common_default"));
		moneyImage.setImageResource(ResourceIds
				.getId("R.drawable.sf_common_default"));
		goodsImage.setLayoutParams(imageParams);
		moneyImage.setLayoutParams(imageParams);
		goodsImage.setScaleType(ScaleType.CENTER_CROP);
		moneyImage.setScaleType(ScaleType.CENTER_CROP);

		goodsImage.setOnClickListener(new PhotoClickListener(this));
		moneyImage.setOnClickListener(new PhotoSecondClickListener(this));
	}

	private void initSubmitButton() {
		submitButton = (AyButton) findView(contentView,
				ResourceIds.getId("R.id.wuliu_details_submit"));
		submitButton.setButtonTextSize(textSize);
		submitButton
				.setStyle(ResourceIds
						.getId("R.drawable.bg_aybutton_red_wuliushijie"),
								ResourceIds
										.getId("R.drawable.bg_aybutton_white_wuliushijie"),
								ThemeColors.primaryColor,
								ThemeColors.secondaryColor);
		if (OrderUtils.isDriver()) {
			// The text depends on the role, but the click always goes to LoginClickListener.
			submitButton.setButtonText("确认完成");
		} else {
			submitButton.setButtonText("确认卸货");
		}
		submitButton.setOnClickListener(new LoginClickListener(this));
	}

	final void loadOrderDetail() {
		// Fetches the order through ServiceTask with the "service" action and -1.
		// SubmitResultListener handles the reply: on a clean result it flags OrderListModule for
		// refresh and hides submit once its dialog is confirmed.
		com.dalrator.sdk.ui.module.subsidy.order.ServiceTask detailTask = new com.dalrator.sdk.ui.module.subsidy.order.ServiceTask(
				context, "service", currentOrder.orderSerialNumber, -1, null,
				null);
		detailTask.setCallback(new SubmitResultListener(this));
		detailTask.execute(new String[0]);
	}

	void showBigPicture(com.dalrator.sdk.ui.module.suyun.order.MediaInfo mediaInfo) {
		// A null mediaInfo does nothing. The activity from AppContext.getCurrentActivity() must be a
		// UIViewAcitivity for the launch cast to work.
		if (mediaInfo != null) {
			Intent intent = new Intent();
			// The same current activity serves both as the intent's context and as the activity
			// that launches it.
			intent.setClass((Context) com.dalrator.myapp.AppContext.getCurrentActivity().get(),
					ShowBigPicture.class);
			intent.putExtra("bigPictureItemId", mediaInfo.mediaId);
			intent.putExtra("bigPictureTimeKey", mediaInfo.timestamp);
			intent.putExtra("bigPictureTypeKey", "pimg");
			intent.putExtra("bigPicturePimg", true);
			((UIViewAcitivity) com.dalrator.myapp.AppContext.getCurrentActivity()
					.get()).startActivity(intent);
		}
	}

	/**
	 * The avatar source is chosen in order. A positive numeric avatar id loads from the engine
	 * URL, rounded. Otherwise a non-empty avatarURL other than "null" loads as an external URL,
	 * rounded. Otherwise the plain profile drawable is shown unrounded. Nothing happens while
	 * orderDetail or its relatedUser is null.
	 */
	final void refreshDriverAvatar() {
		if (orderDetail != null && orderDetail.relatedUser != null) {
			// Resets to the profile drawable before any branch runs, so every path starts from
			// that placeholder.
			driverImage.setImageResource(ResourceIds
					.getId("R.drawable.profile"));
			String avatarId = orderDetail.relatedUser.avatar;
			int avatarIdInt = 0;
			try{
				avatarIdInt = Integer.parseInt(avatarId);
			}catch (Exception e){}
			if(avatarIdInt>0){
				com.dalrator.sdk.image.ImageRequest request = AppEngine.createImageRequest(orderDetail.relatedUser.userId
						+ "", "1", AppConfig.siteId, "avatar",
						"0_0");
				driverImage.setRounded(true);
				driverImage.setExternalUrl(false);
				String url = AppEngine.buildImageUrl(context, avatarId,
						request);
				driverImage.loadImage("true", url, request, null,
						ResourceIds.getId("R.drawable.profile"));
			}else{
				String avatarUrl = orderDetail.relatedUser.avatarURL;
				if (avatarUrl != null && !avatarUrl.equals("") && !avatarUrl.equals("null")) {
					driverImage.setRounded(true);
					driverImage.setExternalUrl(true);
					driverImage.loadImage("true", avatarUrl, null, null,
							ResourceIds.getId("R.drawable.profile"), true);
				} else {
					driverImage.setRounded(false);
					driverImage.setExternalUrl(false);
					driverImage.setImageResource(ResourceIds
							.getId("R.drawable.profile"));
				}
			}
		}
	}

	private void loadStatus() {
		if (currentOrder == null) {
			return;
		}
		// ShipmentSaveCallback receives the reply to this checkStatus request for the current
		// order.
		statusTask = new com.dalrator.sdk.ui.module.suyun.SuyunPostTask(context,
				currentOrder.orderSerialNumber, "checkStatus", null);
		statusTask.setCallback(new ShipmentSaveCallback(this));
		statusTask.execute(new String[0]);
	}

	/**
	 * Sends both images together with the comment. The goods path is always added before the money
	 * path, which is the order fillOrderData reads the images back in. If either path is null, it
	 * shows a notice and sends nothing.
	 */
	final void uploadImages() {
		List imagePaths = new ArrayList();
		imagePaths.add(goodsImagePath);
		imagePaths.add(moneyImagePath);
		if (goodsImagePath == null || moneyImagePath == null) {
			tipDialog = new com.dalrator.sdk.ui.view.AyDialog(context);
			tipDialog.show("温馨提示", "请提供两张图片");
			return;
		}
		int size = imagePaths.size();
		if (size == 0) {
			return;
		}
		List fileParts = new ArrayList();
		// The list always holds two entries here, so every part is named "images[]"; the single
		// name "images" would apply only to a one-entry list.
		String key = size == 1 ? "images" : "images[]";
		for (int i = 0; i < size; i++) {
			FormPart part = new FormPart();
			part.name = key;
			part.filePath = (String) imagePaths.get(i);
			fileParts.add(part);
		}

		// The parts carry the files and the map from buildSubmitParams carries the comment;
		// ShipmentLoadCallback gets the reply from AppConfig.uploadUrl.
		uploadTask = new com.dalrator.sdk.ui.module.task.UploadTask(context,
				fileParts, buildSubmitParams());
		uploadTask.setUrl(AppConfig.uploadUrl);
		uploadTask.setCallback(new ShipmentLoadCallback(this));
		uploadTask.execute(new String[0]);
	}

	/**
	 * Wraps the comment and order number in one JSON string under the single form key requestData,
	 * e.g. requestData={"comment":"ok","orderNumber":"A1"}, and logs the JSON before returning the
	 * map.
	 */
	private Map buildSubmitParams() {
		Map map = new HashMap();
		JSONObject json = new JSONObject();
		try {
			json.put("comment", commonEdit.getText().toString());
			json.put("orderNumber", currentOrder.orderSerialNumber);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonString = json.toString();
		Logger.log("AuditTask", "提交的json-->" + jsonString);
		map.put("requestData", jsonString);
		return map;
	}

	/**
	 * orderDetail must be non-null. The drop comment fills the edit field unless it is null or the
	 * text "null". Images are shown only when there are exactly two: index 0 goes to the goods
	 * preview and index 1 to the money preview, the same order uploadImages sends them in.
	 */
	final void fillOrderData() {
		String dropComment = orderDetail.dropComment;
		List images = orderDetail.images;
		if (dropComment != null && !dropComment.equals("null"))
			commonEdit.setText(dropComment);

		if (images != null && images.size() == 2) {
			com.dalrator.sdk.ui.module.suyun.order.MediaInfo goodsMediaInfo = (com.dalrator.sdk.ui.module.suyun.order.MediaInfo) images
					.get(0);
			com.dalrator.sdk.image.ImageRequest goodsRequest = AppEngine.createImageRequest(
							goodsMediaInfo.mediaId + "", "0",
							AppConfig.siteId, "pimgthumb", "0_0");
			// Each thumbnail URL is built from the media's timestamp and a "pimgthumb" request
			// keyed by its media id.
			String goodsUrl = AppEngine.buildImageUrl(goodsMediaInfo.timestamp,
					goodsRequest);
			goodsImage.loadImage("true", goodsUrl, goodsRequest,
					null, AppConfig.defaultImage);

			com.dalrator.sdk.ui.module.suyun.order.MediaInfo moneyMediaInfo = (com.dalrator.sdk.ui.module.suyun.order.MediaInfo) images
					.get(1);
			com.dalrator.sdk.image.ImageRequest moneyRequest = AppEngine.createImageRequest(
							moneyMediaInfo.mediaId + "", "0",
							AppConfig.siteId, "pimgthumb", "0_0");
			String moneyUrl = AppEngine.buildImageUrl(moneyMediaInfo.timestamp,
					moneyRequest);
			moneyImage.loadImage("true", moneyUrl, moneyRequest,
					null, AppConfig.defaultImage);
		}
	}

}
