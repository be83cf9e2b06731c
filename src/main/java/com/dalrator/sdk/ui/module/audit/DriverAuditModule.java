/*
 * Builds a driver audit form with a car type picker, a plate number field, two grids of photo
 * slots with two slots each, an agreement link and a submit button. initModule loads the item,
 * builds the car type array and the slot lists, then builds the views. Tapping a slot stores which
 * grid and position were tapped, then opens an action sheet. The chosen camera or gallery image
 * goes through onImageSelected, then the crop activity, then onImageCropped, and finally the
 * handler writes its path into the stored slot. Submit checks the form, then sends every slot path
 * as a multipart upload through UploadTask.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.dazibao.RequestCodes;
import com.dalrator.sdk.ui.module.login.FormPart;
import com.dalrator.sdk.ui.module.suyun.AuditImageAdapter;
import com.dalrator.sdk.ui.module.suyun.StringPair;
import com.dalrator.sdk.ui.module.task.UploadTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.ActionSheetFragment;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyDialog;
import com.dalrator.sdk.ui.view.HeaderGridView;
import com.dalrator.sdk.ui.view.TextView_Login;
import com.dalrator.sdk.ui.view.cropper.CropImageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Driver audit page: car type, plate number and document photos.
 */
public class DriverAuditModule extends SpotliveModule implements
		ActionSheetFragment.ActionSheetListener {

	/**
	 * Inflated in initViews and added to contentLayout. Every other view is looked up inside it.
	 */
	LinearLayout rootView;

	TextView titleView;
	TextView carTypeLabel;
	TextView carTypeValue;
	TextView carNumberLabel;
	EditText carNumberInput;
	HeaderGridView frontGrid;
	HeaderGridView backGrid;
	TextView_Login agreementText;
	TextView_Login agreementLink;
	AyButton submitButton;

	/**
	 * Each entry is a StringPair. key is the slot label, and value is the cropped image path, or
	 * null until an image is chosen.
	 */
	List frontItems;
	List backItems;

	/**
	 * Built by loadCarTypes. The index the action sheet returns in car-type mode is used directly
	 * as an index into this array.
	 */
	String[] carTypes;
	String welcomeText;
	UploadTask uploadTask;
	AyDialog progressDialog;

	/**
	 * Example for a screen 1080 px wide: padding = 1080/50 = 21 in integer division, and itemWidth
	 * = (1080 - 63)/3 = 339. The constructor sets this value.
	 */
	int textSize;
	int padding;
	int itemWidth;

	/**
	 * selectFrontMode and selectBackMode set exactly one of these. AuditHandler2 reads them to
	 * pick the list that receives the image.
	 */
	boolean frontSelected = false;
	boolean backSelected = false;

	/**
	 * The grid position of the last tapped slot. It is used as an index into frontItems or
	 * backItems.
	 */
	int selectedIndex = 0;
	private final int initialMode = 0;
	/**
	 * PICTURE and CAR_TYPE are the two values this field takes. Each click listener sets it, so
	 * onOtherButtonClicked knows whether the index is a photo source or a car type.
	 */
	int pickerMode = PICTURE;
	static final int PICTURE = 1;
	static final int CAR_TYPE = 2;

	/**
	 * The action sheet titles for a photo slot. In onOtherButtonClicked, index 0 opens the camera
	 * and index 1 opens the gallery.
	 */
	String[] lists = new String[] { "拍照", "从相册中获取" };
	/**
	 * The most recent cropped image path. A null path passed to onImageCropped leaves the previous
	 * value in place.
	 */
	String imagePath;

	/**
	 * Built with the no-argument Handler constructor, so it delivers messages on the Looper of the
	 * thread that constructs the module.
	 */
	final Handler myHandler = new AuditHandler2(this);

	LinearLayout.LayoutParams frontGridParams;
	LinearLayout.LayoutParams backGridParams;

	public DriverAuditModule(Context context) {
		super(context);
		welcomeText = "欢迎您加入物流世界平台";
		textSize = AppConfig.baseTextSize - 3;
		padding = (SpotliveTabBarRootActivity.getScreenWidth()) / 50;
		itemWidth = (SpotliveTabBarRootActivity.getScreenWidth() - padding * 3) / 3;
		// Both grids fill the width, are centred, and get a padding-sized gap above and below.
		frontGridParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		frontGridParams.gravity = Gravity.CENTER_HORIZONTAL;
		frontGridParams.bottomMargin = padding;
		frontGridParams.topMargin = padding;
		backGridParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		backGridParams.gravity = Gravity.CENTER_HORIZONTAL;
		backGridParams.bottomMargin = padding;
		backGridParams.topMargin = padding;
	}

	/**
	 * Splits option7 on semicolons, after turning full-width '；' into ';'. Example: "A；B;C" gives
	 * {"A","B","C"}. String.split drops trailing empty entries, so "A;B;" gives {"A","B"}. A null
	 * item, or a null or empty option, gives a zero-length array.
	 */
	private void loadCarTypes(Item item) {
		List typeList = new ArrayList();
		if (item != null) {
			String OptionStr = item.getOption7();
			if (OptionStr != null)
				OptionStr = OptionStr.replaceAll("；", ";");
			if (OptionStr != null && !OptionStr.equals("")) {
				String[] typeStr = OptionStr.split(";");
				for (String s : typeStr) {
					typeList.add(s);
				}
			}
		}
		int count = typeList.size();
		carTypes = new String[count];
		for (int i = 0; i < count; i++) {
			carTypes[i] = (String) typeList.get(i);
		}
	}

	final void selectFrontMode() {
		frontSelected = true;
		backSelected = false;
	}

	final void selectBackMode() {
		frontSelected = false;
		backSelected = true;
	}

	@Override
	public void onModuleResume() {
		super.onModuleResume();
	};

	/**
	 * The order matters. The item, carTypes and both slot lists must exist before initViews,
	 * because initViews hands frontItems and backItems to the adapters.
	 */
	@Override
	public void initModule(ActionEvent actionEvent) {
		this.event = actionEvent;
		Item item = AppEngine.findItem(
				this.event.getItemId(), this.event.getParentId());
		currentItem = item;
		loadCarTypes(item);
		String title = item.getTitle();
		setTitle(title);
		initFrontList();
		initBackList();
		initViews();
	}

	/**
	 * context must be a FragmentActivity for the cast. The module is the listener, so the user's
	 * choice arrives in onOtherButtonClicked or onDismiss.
	 */
	void showOptionsDialog(String[] otherButtons) {
		ActionSheetFragment
				.builder(context, ((FragmentActivity) context).getSupportFragmentManager())
				.setCancelTitle("取消")
				.setOtherTitles(otherButtons).setCancelableOutside(true)
				.setListener(this).create();
	}

	/**
	 * Stores the path and sends message 0 instead of updating the adapter here. The slot update
	 * then runs on myHandler's Looper.
	 */
	@Override
	public void onImageCropped(String path) {
		super.onImageCropped(path);
		Message msg = new Message();
		msg.what = 0;
		if (path != null)
			imagePath = path;
		myHandler.sendMessage(msg);

		Logger.log("司机审核", "imagePath => " + path);
	}

	@Override
	public void onImageSelected(String path) {
		super.onImageSelected(path);
		startCropActivity(path);
	}

	/**
	 * Passes the picked image under "before_crop_image". The crop result comes back with request
	 * code CROP_IMAGE.
	 */
	private void startCropActivity(String path) {
		Intent cropIntent = new Intent(context,
				CropImageActivity.class);
		cropIntent.putExtra("before_crop_image", path);
		((FragmentActivity) context).startActivityForResult(
				cropIntent, RequestCodes.CROP_IMAGE);
	}

	/**
	 * showContent runs before rootView is added to contentLayout. Every view lookup uses resource
	 * ids resolved by name through ResourceIds.
	 */
	private void initViews() {
		rootView = (LinearLayout) LinearLayout.inflate(context,
				ResourceIds
						.getId("R.layout.wuliushijie_driver_audit"),
				null);
		rootView.setPadding(padding, padding, padding, padding);

		showContent();

		contentLayout.addView(rootView, layoutParams);

		titleView = (TextView) findView(rootView,
				ResourceIds
						.getId("R.id.wuliushijie_driver_audit_title"));
		titleView.setTextColor(ThemeColors.accentColor);
		titleView.setText(welcomeText);
		titleView.setTextSize(textSize + 2);
		// This second setTextColor call overrides the accentColor set above, so the title shows
		// titleColor.
		titleView.setTextColor(ThemeColors.titleColor);
		carTypeLabel = (TextView) findView(rootView,
				ResourceIds
						.getId("R.id.wuliushijie_driver_audit_choose_title"));
		carTypeValue = (TextView) findView(rootView,
				ResourceIds
						.getId("R.id.wuliushijie_driver_audit_choose_context"));
		carTypeLabel.setText("选择车型 : ");
		carTypeValue.setHint("请选择");
		carTypeLabel.setTextColor(ThemeColors.textColor);
		carTypeLabel.setTextSize(textSize);
		carTypeValue.setTextSize(textSize);
		carTypeValue.setTextColor(ThemeColors.textColor);

		carNumberLabel = (TextView) findView(rootView,
				ResourceIds
						.getId("R.id.wuliushijie_driver_audit_car_number_title"));
		carNumberInput = (EditText) findView(rootView,
				ResourceIds
						.getId("R.id.wuliushijie_driver_audit_car_number"));
		carNumberLabel.setText("车牌号码 : ");
		carNumberInput.setHint("请输入");
		carNumberLabel.setTextColor(ThemeColors.textColor);
		carNumberLabel.setTextSize(textSize);
		carNumberInput.setTextSize(textSize);
		carNumberInput.setTextColor(ThemeColors.textColor);

		// Car types are chosen only through the action sheet. carTypeValue is a TextView, so the
		// user cannot type into it.
		carTypeValue.setOnClickListener(new CarTypeClickListener(this));

		// 两个grid view 的初始化

		frontGrid = (HeaderGridView) findView(rootView,
				ResourceIds
						.getId("R.id.wuliushijie_driver_audit_gridview_1"));
		frontGrid.setLayoutParams(frontGridParams);
		backGrid = (HeaderGridView) findView(rootView,
				ResourceIds
						.getId("R.id.wuliushijie_driver_audit_gridview_2"));
		backGrid.setLayoutParams(backGridParams);

		// The adapters receive the same list objects that AuditHandler2 later changes in place. It
		// then calls setItems and notifyDataSetChanged to redraw them.
		frontAdapter = new AuditImageAdapter(context);
		backAdapter = new AuditImageAdapter(context);
		frontAdapter.setImageSize(itemWidth);
		backAdapter.setImageSize(itemWidth);
		frontAdapter.setItems(frontItems);
		backAdapter.setItems(backItems);
		frontGrid.setAdapter(frontAdapter);
		backGrid.setAdapter(backAdapter);
		// A transparent selector, so tapped grid cells show no highlight.
		frontGrid.setSelector(new ColorDrawable(0));
		backGrid.setSelector(new ColorDrawable(0));
		frontGrid.setHorizontalSpacing(padding);
		backGrid.setHorizontalSpacing(padding);
		frontGrid.setOnItemClickListener(new FrontItemClickListener(this));
		backGrid.setOnItemClickListener(new BackItemClickListener(this));

		agreementText = (TextView_Login) findView(rootView,
				ResourceIds
						.getId("R.id.wuliushijie_driver_audit_xieyi_txt"));
		agreementLink = (TextView_Login) findView(rootView,
				ResourceIds
						.getId("R.id.wuliushijie_driver_audit_xieyi_txt_click"));
		agreementText.setTextSize(textSize);
		agreementLink.setTextSize(textSize);
		agreementText.setText("点击提交即表示您同意");
		agreementLink.setText("司机注册合作协议");
		agreementText.setTextColor(Color.GRAY);
		agreementLink.setTextColor(ThemeColors.accentColor);
		agreementLink.setOnClickListener(new AgreementClickListener(this));

		submitButton = (AyButton) findView(rootView,
				ResourceIds
						.getId("R.id.wuliushijie_driver_audit_submit"));
		submitButton.setButtonText("提交");
		submitButton
				.setStyle(ResourceIds
						.getId("R.drawable.bg_aybutton_orange_wuliushijie"),
						ResourceIds
								.getId("R.drawable.lable_unseclect"),
						Color.BLACK, ThemeColors.buttonColor);
		submitButton.setOnClickListener(new SubmitClickListener3(this));
	}

	/**
	 * Collects the slot values in order: front slots first, then back slots. One path is sent as
	 * field "images", and more than one each as "images[]"; with all four slots this gives four
	 * "images[]" parts. Null values are not filtered out here. SubmitClickListener3 calls
	 * areImagesComplete before calling this.
	 */
	final void uploadAudit() {
		List urls = new ArrayList();
		Iterator i = frontItems.iterator();
		StringPair sp;
		while (i.hasNext()) {
			sp = (StringPair) i.next();
			urls.add(sp.value);
		}
		Iterator j = backItems.iterator();
		while (j.hasNext()) {
			sp = (StringPair) j.next();
			urls.add(sp.value);
		}

		int size = urls.size();
		// don't do anything if images are empty.
		if (size == 0) return;
		
		// prepare params for uploading multiple files
		List fileFields = new ArrayList();
		FormPart part;
		String fieldName = size == 1 ? "images" : "images[]";
		for (int k = 0; k < size; ++k) {
			part = new FormPart();
			part.name = fieldName;
			part.filePath = (String) urls.get(k);
			fileFields.add(part);
		}
		
		// The result arrives in UploadResultCallback, which shows the outcome dialog.
		uploadTask = new UploadTask(context, fileFields,
				buildAuditParams());
		uploadTask.setCallback(new UploadResultCallback(this));
		uploadTask.execute();
	}

	/**
	 * Sends a single form field, "requestData". It holds a JSON object whose only key is
	 * "comment", set to the car type text; for example, car type "X" gives {"comment":"X"}.
	 */
	private Map buildAuditParams() {
		Map ret = new HashMap();
		JSONObject requestData = new JSONObject();
		try {
			requestData.put("comment", carTypeValue.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = requestData.toString();
		Logger.log("AuditTask", "提交的json-->" + data);
		ret.put("requestData", data);
		return ret;
	}

	/**
	 * The hint "请选择" is not part of getText, so the value is empty until a car type is picked.
	 */
	final boolean isCarTypeSelected() {
		String value = carTypeValue.getText().toString();
		return !value.equals("");
	}

	/**
	 * Returns false at the first slot still holding null. The back loop is skipped when a front
	 * slot is already missing.
	 */
	final boolean areImagesComplete() {
		// check information one by one
		boolean front = true, back = true;

		Iterator i = frontItems.iterator();
		StringPair sp;
		while (i.hasNext()) {
			sp = (StringPair) i.next();
			if (sp.value == null) {
				front = false;
				break;
			}
		}
		Iterator j = backItems.iterator();
		while (front && j.hasNext()) {
			sp = (StringPair) j.next();
			if (sp.value == null) {
				back = false;
				break;
			}
		}
		return front && back;
	}

	/**
	 * Two slots with null values. null is the "no image yet" marker that areImagesComplete checks.
	 */
	private void initFrontList() {
		frontItems = new ArrayList();

		StringPair sp1 = new StringPair();
		sp1.value = null;
		sp1.key = "身份证";

		StringPair sp2 = new StringPair();
		sp2.value = null;
		sp2.key = "驾驶证";

		frontItems.add(sp1);
		frontItems.add(sp2);
	}

	/**
	 * Same layout as initFrontList, for the two back-grid documents.
	 */
	private void initBackList() {
		backItems = new ArrayList();

		StringPair sp1 = new StringPair();
		sp1.value = null;
		sp1.key = "行驶证";

		StringPair sp2 = new StringPair();
		sp2.value = null;
		sp2.key = "营运证";

		backItems.add(sp1);
		backItems.add(sp2);
	}

	AuditImageAdapter frontAdapter;
	AuditImageAdapter backAdapter;

	@Override
	public void onDismiss(ActionSheetFragment actionSheet,
			boolean isCancel) {
		// do nothing
	}

	/**
	 * pickerMode is set by whichever listener opened the sheet, and it decides what index means.
	 */
	@Override
	public void onOtherButtonClicked(ActionSheetFragment fragment,
			int index) {
		switch (pickerMode) {
		case PICTURE:
			switch (index) {
			case 0:
				// Posted to a new Handler on the current thread, so the camera starts 150 ms after
				// this callback returns.
				new Handler().postDelayed(new OpenCameraRunnable(this), 150);
				break;
			case 1:
				// Opens the system gallery. The picked image comes back with request code
				// PICK_PHOTO.
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				((FragmentActivity) context).startActivityForResult(
						intent, RequestCodes.PICK_PHOTO);
				break;
			}
			break;
		case CAR_TYPE:
			// The index follows the order of the option7 entries built in loadCarTypes.
			carTypeValue.setText(carTypes[index]);
			break;
		}
	}

}
