/*
 * Edits one shipping or receiving address, chosen by the "state" intent extra. onCreate picks the
 * layout for the app variant, starts a location request, and then initViews fills the fields from
 * the "...Last" intent extras. The address field cannot be typed into, so a tap goes to
 * PoiSearchClickListener and the picked place comes back through onActivityResult as JSON. The OK
 * button goes to SaveAddressClickListener. The check methods and returnResult are non-private
 * helpers: each check trims one input into its matching field, and returnResult sends an extra
 * back with RESULT_OK.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.ui.callback.ContactPickListener;
import com.dalrator.sdk.ui.module.dazibao.RequestCodes;
import com.dalrator.sdk.ui.module.location.util.LocationHelper;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.EditText_Login;
import com.dalrator.sdk.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SuyunAddressInfoActivity extends DalratorActivity implements ContactPickListener {
	RelativeLayout titleLayout;
	ImageView backButton;
	TextView titleText;
	RelativeLayout.LayoutParams backLayoutParams;

	TextView tipTitle, tipContent;
	EditText_Login addressInput, addressNoteInput, nameInput, phoneInput;
	AyButton okButton;
	Intent intent;
	/**
	 * Form values start as empty strings. initViews overwrites them with intent extras, which are
	 * null when absent.
	 */
	String cityAddress = "", address = "", province = "", city = "", district = "", addressNote = "", name = "", phone = "";
	LocationHelper locationSearcher;

	int textSize = AppConfig.textSize - 2;
	int state = 0; // 页面状态，1 - 发货信息，2 - 收货信息

	/**
	 * Coordinates default to 0.0 and are replaced by intent extras or by a picked place.
	 */
	Double lat = 0.0, lon = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppVariant.isWuliushijie())
			setContentView(ResourceIds.getId("R.layout.wuliushijie_addressinfo"));
		else
			setContentView(ResourceIds.getId("R.layout.suyun_addressinfo"));
		if (AppVariant.isWuliushijie()) {
			SessionManager.prepare();
			SessionManager.requestUserInfo(null, this, this);
		}

		// This runs before initViews reads the intent, so address is still "" and the location
		// helper is always created. onDestroy calls stopLocating on it without a null check.
		initLocationSearcher();

		// intent must be set before initViews, because initTitleBar and initViews both read its
		// extras.
		intent = getIntent();
		initViews();
	}

	private void initLocationSearcher() {
		if (address.equals("")) {
			locationSearcher = new LocationHelper(this);
			locationSearcher.requestLocation(new CurrentLocationCallback(this));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		locationSearcher.stopLocating();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void setupBackButton(ImageView back) {
		back.setEnabled(true);
		back.setClickable(true);
		if (AppVariant.isWuliushijie()) {
			back.setImageResource(ResourceIds.getId("R.drawable.back_icon_car"));
		}else{
			back.setImageResource(ResourceIds.getId("R.drawable.back_icon"));
		}
		back.setOnClickListener(new BackClickListener(this));
	}

	private void initTitleBar() {

		if (AppVariant.isWuliushijie()) {
			titleLayout = (RelativeLayout) this.findViewById(ResourceIds.getId("R.id.wuliushijie_addressinfo_title"));
			backButton = (ImageView) this.findViewById(ResourceIds.getId("R.id.wuliushijie_addressinfo_back"));
			titleText = (TextView) this.findViewById(ResourceIds.getId("R.id.wuliushijie_addressinfo_window_title"));
		}else{
			titleLayout = (RelativeLayout) this.findViewById(ResourceIds.getId("R.id.suyun_addressinfo_title"));
			backButton = (ImageView) this.findViewById(ResourceIds.getId("R.id.suyun_addressinfo_back"));
			titleText = (TextView) this.findViewById(ResourceIds.getId("R.id.suyun_addressinfo_window_title"));
		}

		// 标题栏LinearLayout
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				AppConfig.titleBarHeight);
		titleLayout.setLayoutParams(titleLayoutParams);
		// 设置后退按钮
		int backW = AppConfig.titleBarHeight * 7 / 10;
		int backH = backW;
		backLayoutParams = new RelativeLayout.LayoutParams(backW, backH);
		backLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButton.setLayoutParams(backLayoutParams);
		setupBackButton(backButton);

		// Only these two app ids recolour the title bar; any other id keeps the layout's colours.
		if (AppConfig2.appId.equals("YOUR_APP_ID_1")) {
			titleLayout.setBackgroundColor(ThemeColors.primaryColor);
			titleText.setTextColor(ThemeColors.lightTextColor);

		} else if (AppConfig2.appId.equals("YOUR_APP_ID_2")) {
			titleLayout.setBackgroundColor(ThemeColors.secondaryColor);
			titleText.setTextColor(ThemeColors.lightTextColor);
		}

		// state is read here, and the name-hint switch in initViews depends on it, so initTitleBar
		// must run first. Any value other than 2 keeps the shipping title.
		state = intent.getIntExtra("state", 0);
		String titleString = "发货信息";
		switch (state) {
		case 1:
			titleString = "发货信息";
			break;
		case 2:
			titleString = "收货信息";
			break;
		default:
			break;
		}
		titleText.setText(titleString);
		titleText.setTextSize(AppConfig.textSize);
	}

	private void initViews() {

		initTitleBar();

		if (AppVariant.isWuliushijie()) {
			tipTitle = (TextView) this.findViewById(ResourceIds.getId("R.id.wuliushijie_addressinfo_tishi_title"));
			tipContent = (TextView) this.findViewById(ResourceIds.getId("R.id.wuliushijie_addressinfo_tishi_context"));
			addressInput = (EditText_Login) this.findViewById(ResourceIds.getId("R.id.wuliushijie_addressinfo_address"));
			addressNoteInput = (EditText_Login) this.findViewById(ResourceIds.getId("R.id.wuliushijie_addressinfo_address_note"));
			nameInput = (EditText_Login) this.findViewById(ResourceIds.getId("R.id.wuliushijie_addressinfo_name"));
			phoneInput = (EditText_Login) this.findViewById(ResourceIds.getId("R.id.wuliushijie_addressinfo_phone"));
			okButton = (AyButton) this.findViewById(ResourceIds.getId("R.id.wuliushijie_addressinfo_ok"));
		}else{
			tipTitle = (TextView) this.findViewById(ResourceIds.getId("R.id.suyun_addressinfo_tishi_title"));
			tipContent = (TextView) this.findViewById(ResourceIds.getId("R.id.suyun_addressinfo_tishi_context"));
			addressInput = (EditText_Login) this.findViewById(ResourceIds.getId("R.id.suyun_addressinfo_address"));
			addressNoteInput = (EditText_Login) this.findViewById(ResourceIds.getId("R.id.suyun_addressinfo_address_note"));
			nameInput = (EditText_Login) this.findViewById(ResourceIds.getId("R.id.suyun_addressinfo_name"));
			phoneInput = (EditText_Login) this.findViewById(ResourceIds.getId("R.id.suyun_addressinfo_phone"));
			okButton = (AyButton) this.findViewById(ResourceIds.getId("R.id.suyun_addressinfo_ok"));
		}

		// The field takes no focus, so no typing happens in it. Its text comes only from the
		// intent or the place search.
		addressInput.setFocusable(false);
		tipTitle.setTextSize(textSize);
		tipContent.setTextSize(textSize - 2);
		tipTitle.setTextColor(ThemeColors.textColor);
		tipContent.setTextColor(ThemeColors.textColor);
		tipTitle.setText("温馨提示");
		tipContent.setText("1.输入附近地标性建筑或者小区名能快速获取地里坐标,若搜索结果与实际位置差距较远,请在地址详情补充.");

		// Missing extras give 0 for the coordinates and null for the strings. A TextView shows
		// null text as empty.
		lat = intent.getDoubleExtra("addressLast_lat", 0);
		lon = intent.getDoubleExtra("addressLast_lon", 0);

		address = intent.getStringExtra("addressLast");
		addressNote = intent.getStringExtra("addressNoteLast");
		province = intent.getStringExtra("provinceLast");
		city = intent.getStringExtra("cityLast");
		district = intent.getStringExtra("districtLast");

		addressInput.setText(address);
		addressInput.setTextColor(ThemeColors.textColor);

		addressNoteInput.setHint("地址详情补充(选填)");
		addressNoteInput.setText(addressNote);
		addressNoteInput.setTextColor(ThemeColors.textColor);

		name = intent.getStringExtra("nameLast");
		nameInput.setText(name);
		nameInput.setTextColor(ThemeColors.textColor);

		phone = intent.getStringExtra("phoneLast");
		phoneInput.setText(phone);
		phoneInput.setTextColor(ThemeColors.textColor);

		addressInput.setOnClickListener(new PoiSearchClickListener(this));

		if (AppVariant.isWuliushijie()) {
			okButton.setStyle(ResourceIds.getId("R.drawable.bg_aybutton_red_wuliushijie"), ResourceIds
					.getId("R.drawable.lable_unseclect"), Color.BLACK, ThemeColors.lightTextColor);
		}else{
			okButton.setStyle(ResourceIds.getId("R.drawable.bg_aybutton_green"), ResourceIds
					.getId("R.drawable.lable_unseclect"), Color.BLACK, ThemeColors.lightTextColor);
		}

		// States other than 1 and 2 leave the name field without a hint.
		String hint = "";
		switch (state) {
		case 1:
			hint = "请输入发货人姓名";
			break;
		case 2:
			hint = "请输入收货人姓名";
			break;

		default:
			break;
		}
		nameInput.setHint(hint);

		addressInput.setTextSize(textSize);
		nameInput.setTextSize(textSize);
		phoneInput.setTextSize(textSize);
		// Caps the phone field at 11 characters; longer typed or pasted text is cut off.
		phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		okButton.setButtonTextSize(textSize);
		okButton.setButtonText("确认");

		okButton.setOnClickListener(new SaveAddressClickListener(this));
	}

	/**
	 * Trims the field into address before testing, so address holds the trimmed text even when the
	 * check fails. Whitespace-only input trims to "", which shows a toast and returns false.
	 */
	final boolean checkAddress() {

		boolean result = false;
		address = addressInput.getText().toString().trim();
		if (address.equals("")) {
			Toast.makeText(this, "请填写地址", Toast.LENGTH_SHORT).show();
		} else
			result = true;
		return result;
	}

	/**
	 * Same trim-then-test rule as checkAddress, storing the result into name.
	 */
	final boolean checkName() {

		boolean result = false;
		name = nameInput.getText().toString().trim();
		if (name.equals("")) {
			Toast.makeText(this, "请填写联系人", Toast.LENGTH_SHORT).show();
		} else
			result = true;
		return result;
	}

	/**
	 * Same rule for the phone. Only emptiness is tested here; the length limit comes from the
	 * 11-character input filter.
	 */
	final boolean checkPhone() {

		boolean result = false;
		phone = phoneInput.getText().toString().trim();
		if (phone.equals("")) {
			Toast.makeText(this, "请填写联系电话", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Puts the extra on the launching intent, so the caller gets back every extra it sent plus
	 * this key. It then sets RESULT_OK and closes the screen.
	 */
	final void returnResult(String key, String value) {
		Intent intent = getIntent();
		intent.putExtra(key, value);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful PICK_ADDRESS result is handled. Each key present in the JSON
		// overwrites its field, and absent keys keep earlier values. The city address fills
		// addressInput, and the addressKey text fills the note field. On a JSONException the stack
		// trace is printed, and any fields set before the failing key stay changed.
		if (requestCode == RequestCodes.PICK_ADDRESS && resultCode == RESULT_OK) {
			String startAddressString = data.getStringExtra("address_from");

			JSONObject startAddress = null;
			try {
				startAddress = new JSONObject(startAddressString);

				String addr = "";

				if (startAddress.has("addressKey"))
					addr = startAddress.getString("addressKey");
				if (startAddress.has("cityAddressKey"))
					cityAddress = startAddress.getString("cityAddressKey");
				if (startAddress.has("lonKey"))
					lon = startAddress.getDouble("lonKey");
				if (startAddress.has("latKey"))
					lat = startAddress.getDouble("latKey");
				if (startAddress.has("provinceKey"))
					province = startAddress.getString("provinceKey");
				if (startAddress.has("cityKey"))
					city = startAddress.getString("cityKey");
				if (startAddress.has("districtKey"))
					district = startAddress.getString("districtKey");

				addressInput.setText(cityAddress);
				addressNoteInput.setText(addr);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onContactPicked(String pickedUserId) {
		// A null parse result leaves both the name and phone fields untouched.
		UserInfo userinfo = UserInfo.parse(pickedUserId);
		if (userinfo != null) {
			nameInput.setText(userinfo.getName());
			phoneInput.setText(userinfo.getPhone());
		}

	}
}
