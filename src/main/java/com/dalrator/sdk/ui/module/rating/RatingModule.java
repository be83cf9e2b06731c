/*
 * Shows the ratings of one product or booth and lets the user write a new one with stars, a
 * message of up to 200 characters and cropped photos. The static selectedProduct or selectedBooth
 * picks the owner in resolveOwner. initModule then builds the send panel, the list header and the
 * paged list, and starts PagedListTask, whose callbacks land in onLoadSuccess, onLoadError and
 * onLoadEmpty. The send panel keeps the chosen photo paths in selectedPaths, which the upload
 * grid, the count label, submitRating and hideSendPanel all share. hideSendPanel deletes those
 * files from disk and clears the list.
 */
package com.dalrator.sdk.ui.module.rating;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.model.UserInfo;
import com.dalrator.sdk.tools.AnimationHelper;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.imagecache.ImageLoader;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.tools.merchant.CarInfo;
import com.dalrator.sdk.tools.merchant.Merchant;
import com.dalrator.sdk.tools.merchant.MerchantImage;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.callback.LoadStateListener;
import com.dalrator.sdk.ui.module.dazibao.RequestCodes;
import com.dalrator.sdk.ui.module.login.FormPart;
import com.dalrator.sdk.ui.module.task.PagedListTask;
import com.dalrator.sdk.ui.module.task.UploadTask;
import com.dalrator.sdk.ui.stage.ShowBigPicture;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;
import com.dalrator.sdk.ui.stage.camera.DalratorCamera;
import com.dalrator.sdk.ui.view.ActionSheetFragment;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyEditText;
import com.dalrator.sdk.ui.view.DalratorGridView;
import com.dalrator.sdk.ui.view.EditText_Login;
import com.dalrator.sdk.ui.view.LoadingDialog;
import com.dalrator.sdk.ui.view.RefreshListView;
import com.dalrator.sdk.ui.view.customdialog.builder.CustomDialogBuilder;
import com.dalrator.sdk.ui.view.cropper.CropImageActivity;
import com.dalrator.sdk.ui.view.phiz.Phiz;
import com.dalrator.sdk.ui.view.phiz.PhizPanel;
import com.dalrator.sdk.ui.view.phiz.PhizSpans;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingModule extends SpotliveModule implements LoadStateListener,
		ActionSheetFragment.ActionSheetListener {
	/**
	 * Static, so it outlives a module instance; resolveOwner prefers it over selectedBooth when
	 * both are set.
	 */
	public static CarInfo selectedProduct;
	public static Merchant selectedBooth;
	private final int modeOne = 1;
	private final int modeTwo = 2;
	private LinearLayout containerLayout;
	TextView countText;
	private RelativeLayout ratingLayout;
	private RatingBar scoreBar;
	private TextView scoreText;
	private TextView titleText;
	private RelativeLayout titleLayout;
	private LinearLayout sendLayout;
	private RatingBar sendRatingBar;
	private LinearLayout footerLayout;
	private AyButton addButton;
	/**
	 * ownerId, ownerKind, uploadUrl and ownerType are filled only by resolveOwner; ownerType also
	 * becomes the JSON key under which buildRequestParams sends ownerId.
	 */
	private int ownerId;
	private int ownerKind;
	private String uploadUrl;
	private String ownerType;
	private LinearLayout headerLayout;
	/**
	 * Each element is read as a RatingItem by RatingListAdapter; whether it is empty decides
	 * between the empty view and the list in updateEmptyState.
	 */
	List ratings = new ArrayList();
	private AyButton overallRatingButton;
	RatingListAdapter ratingAdapter;
	LinearLayout loadMoreLayout;
	private LoadingDialog dialog;
	private float rating = 0.0F;
	/**
	 * Base size for this screen; widgets subtract one or two more from it.
	 */
	private int textSize = AppConfig.baseTextSize - 3;
	/**
	 * Page numbers start at 1; initModule asks for this first page.
	 */
	int pageIndex = 1;
	int selectedPosition;
	/**
	 * Receives message 1 from sendUpdateMessage and message 2 from sendRefreshMessage.
	 */
	final Handler handler = new RatingHandler(this);
	View.OnClickListener clickListener = new RatingClickListener(this);
	PhizPanel.OnPhizClickListener phizListener = new RatingPhizListener(this);
	private int currentCount = 0;
	DalratorGridView photoGrid;
	UploadGridAdapter photoAdapter;
	LinearLayout photoLayout;
	TextView photoTagText;
	/**
	 * Paths of cropped images waiting to be uploaded, in the order they were added; the grid
	 * position of each cell is its index here.
	 */
	List selectedPaths;
	AyButton sendButton;
	TextView currentCountText;
	TextView totalCountText;
	AyEditText messageEdit;
	RelativeLayout valueLayout;
	AyButton titleButton;
	PhizPanel imageSelector;
	EditText_Login loginEdit;
	ImageView shareIcon;
	View overlay;
	/**
	 * Mirrors whether overlay is visible; only showOverlay and hideOverlay change it.
	 */
	boolean overlayShown;

	/**
	 * Sizes the photo cells from the screen width, e.g. 1080 px gives itemSize 270 and spacing 270
	 * / 20 = 13. Field initializers run before this body, so these values replace the spacing = 0
	 * initializer.
	 */
	public RatingModule(Context context) {
		super(context);

		listView = new RefreshListView(context);
		containerLayout = new LinearLayout(context);
		selectedPaths = new ArrayList();
		itemSize = SpotliveTabBarRootActivity.getScreenWidth() / 4;
		spacing = itemSize / 20;
	}

	/**
	 * A product takes kind 0 and the product rating URL; a booth takes kind 1 and the booth URL.
	 * If neither is set, the fields keep their previous values. parseInt throws
	 * NumberFormatException for a merchant id that is not a number.
	 */
	private void resolveOwner() {
		if (selectedProduct != null) {
			ownerId = selectedProduct.getId();
			ownerKind = 0;
			uploadUrl = AppConfig.productRatingUrl;
			ownerType = "product";
		} else if (selectedBooth != null) {
			ownerId = Integer.parseInt(selectedBooth.getMerchantId());
			ownerKind = 1;
			uploadUrl = AppConfig.boothRatingUrl;
			ownerType = "booth";
		}
	}

	/**
	 * Adds this module's own views to the inherited recycleViews list after the base class has
	 * done its part.
	 */
	@Override
	public void recycle() {
		super.recycle();
		recycleViews.add(sendLayout);
		recycleViews.add(ratingLayout);
		recycleViews.add(scoreBar);
		recycleViews.add(sendRatingBar);
		recycleViews.add(scoreText);
		recycleViews.add(titleText);
		recycleViews.add(messageEdit);
		recycleViews.add(titleLayout);
		recycleViews.add(containerLayout);
		recycleViews.add(loadMoreLayout);
		recycleViews.add(footerLayout);
	}

	/**
	 * Clears the compose state, message text and stars, but not selectedPaths.
	 */
	final void resetMessage() {
		messageEdit.setText("");
		sendRatingBar.setRating(0F);
	}

	/**
	 * Fixes the summary score at 4.0 and shows it formatted by AppEngine.formatScore, followed by
	 * the localized points unit.
	 */
	final void setDefaultRating() {
		rating = 4.0F;
		scoreBar.setRating(rating);
		scoreText.setText(AppEngine.formatScore(rating)
				+ AppEngine.getString(context, ResourceIds.getId("R.string._unit_points_")));
	}

	// message 2: refresh the list
	private void sendRefreshMessage() {
		Message message = new Message();
		message.what = 2;
		handler.sendMessage(message);
	}

	// message 1: update after the send panel closes
	private void sendUpdateMessage() {
		Message message = new Message();
		message.what = 1;
		handler.sendMessage(message);
	}

	/**
	 * The chosen image goes straight to the cropper; only the cropped result reaches
	 * selectedPaths, in onImageCropped.
	 */
	@Override
	public void onImageSelected(String path) {
		super.onImageSelected(path);
		startCrop(path);
	}

	/**
	 * Appends the cropped path, then redraws the grid so the new thumbnail and the add cell shift,
	 * and updates the added/remaining label. photoAdapter exists only after buildSendPanel.
	 */
	@Override
	public void onImageCropped(String cropPath) {
		super.onImageCropped(cropPath);
		Logger.log("CropImagePath", "cropPath => " + cropPath);
		selectedPaths.add(cropPath);
		if(null != photoAdapter) {
			photoAdapter.notifyDataSetChanged();
		}
		refreshSelectedCount();
	}

	/**
	 * The cropper is started through the activity, so context must be a FragmentActivity; its
	 * result comes back under RequestCodes.CROP_IMAGE.
	 */
	private void startCrop(String path) {
		Intent intent = new Intent(context, CropImageActivity.class);
		intent.putExtra("before_crop_image", path);
		((FragmentActivity) context).startActivityForResult(intent, RequestCodes.CROP_IMAGE);
	}

	@Override
	public boolean onBackKey() {
		boolean flag = false;
		// Back first closes an open send panel and only otherwise goes to the base module.
		if ((sendLayout != null) && (sendLayout.getVisibility() == View.VISIBLE)) {
			hideSendPanel();
			flag = true;	
		} else {
			flag = super.onBackKey();
		}
		return flag;
	}

	@Override
	public void onModuleResume() {
		super.onModuleResume();
		updateEmptyState();
	}

	/**
	 * An empty list hides contentLayout and shows the empty view with a prompt to rate. A null
	 * ratings falls to the else branch and shows the content.
	 */
	private void updateEmptyState() {
		if (ratings != null && ratings.size() == 0) {
			showEmptyView();
			contentLayout.setVisibility(View.GONE);
			String s = AppEngine.getString(context, ResourceIds.getId("R.string._go_to_pingjia_"));
			setEmptyText(s);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			hideEmptyView();
		}
	}

	/**
	 * The order matters: resolveOwner must fill ownerId and ownerKind before loadRatings uses
	 * them, and setupList builds countText before updateRatingCount writes to it. The task runs
	 * asynchronously, so updateRatingCount here shows whatever ratings already holds, which is
	 * zero on a fresh module.
	 */
	@Override
	public void initModule(ActionEvent actionevent) {
		this.event = actionevent;
		resolveOwner();
		String title = getResources().getString(ResourceIds.getId("R.string.RatingScreenTitle"));
		setTitle(title);
		buildSendPanel();
		setupList();
		sendRefreshMessage();
		setupAddButton();
		loadRatings(pageIndex);
		updateRatingCount(ratings.size());

		// The load-more footer starts hidden; the scroll listener gets the module so it can reach
		// it later.
		footerLayout = (LinearLayout) View.inflate(context,
				ResourceIds.getId("R.layout.listview_load_more_layout"), null);
		loadMoreLayout = (LinearLayout) footerLayout
				.findViewById(ResourceIds.getId("R.id.load_more_layout"));
		listView.addFooterView(footerLayout);
		loadMoreLayout.setVisibility(View.GONE);
		ratingAdapter = new RatingListAdapter();
		listView.bindAdapter(ratingAdapter);
		listView.setOnScrollListener(new RatingScrollListener(this));
	}

	/**
	 * Static entry point that lets the separate listener classes load a given page through the
	 * private loadRatings.
	 */
	static void access$4300(RatingModule module, int page) {
		module.loadRatings(page);
	}

	/**
	 * Each call makes a new PagedListTask for one page of this owner; results arrive through
	 * RatingPageLoadListener.
	 */
	private void loadRatings(int pageIndex) {
		PagedListTask pagedlisttask = new PagedListTask(context, pageIndex,
				ownerId, ownerKind);
		pagedlisttask.setCallback(new RatingPageLoadListener(this));
		pagedlisttask.execute(new String[0]);
	}

	/**
	 * Looks up title_right in the module's own view. sendButton uses the same id but is looked up
	 * inside sendLayout, so the two are different buttons.
	 */
	private void setupAddButton() {
		addButton = (AyButton) findView(this, ResourceIds.getId("R.id.title_right"));
		addButton.setVisibility(View.VISIBLE);
		String s = AppEngine.getString(context, ResourceIds.getId("R.string._add_"));
		addButton.setButtonText(s);
		addButton.setOnClickListener(new AddRatingClickListener(this));
	}

	final void showSendPanel() {
		sendLayout.setVisibility(View.VISIBLE);
		Animation animation = AnimationHelper.getShowAnimation();
		sendLayout.startAnimation(animation);
	}

	/**
	 * The hide animation starts, but the view is set GONE at once. Every selected photo file is
	 * deleted from disk and the list is cleared, so the next compose starts with no photos. This
	 * needs photoAdapter, which buildSendPanel creates.
	 */
	final void hideSendPanel() {
		Animation animation = AnimationHelper.getHideAnimation();
		sendLayout.startAnimation(animation);
		sendLayout.setVisibility(View.GONE);
		sendUpdateMessage();
		if (null == selectedPaths || selectedPaths.size() == 0) {
			return;
		} else {
			Iterator iterator = selectedPaths.iterator();
			do {
				if (!iterator.hasNext())
					break;
				String path = (String) iterator.next();
				deleteFile(path);
			} while (true);

			selectedPaths.clear();
			photoAdapter.notifyDataSetChanged();
		}
	}

	final void hideOverlay() {
		overlayShown = false;
		overlay.setVisibility(View.GONE);
	}

	/**
	 * Hides the soft keyboard too, so it does not sit above the overlay.
	 */
	final void showOverlay() {
		overlayShown = true;
		overlay.setVisibility(View.VISIBLE);
		AppEngine.hideKeyboard(context);
	}

	/**
	 * Builds the whole compose panel once, adds it to the module and leaves it GONE until
	 * showSendPanel. refreshSelectedCount is called only after photoTagText has been found,
	 * because it writes into that view.
	 */
	private void buildSendPanel() {
		sendLayout = (LinearLayout) View.inflate(context,
				ResourceIds.getId("R.layout.send_rating_layout"), null);
		photoLayout = (LinearLayout) findView(sendLayout, ResourceIds.getId("R.id.send_rating_imglayout"));
		photoLayout.setVisibility(View.VISIBLE);
		photoTagText = (TextView) findView(sendLayout, ResourceIds.getId("R.id.send_rating_photos_tag"));
		photoTagText.setTextColor(Color.GRAY);
		photoGrid = (DalratorGridView) findView(sendLayout, ResourceIds.getId("R.id.send_rating_gridview"));
		photoGrid.requestDisallowInterceptTouchEvent(false);
		photoGrid.setVerticalSpacing(spacing);
		photoGrid.setHorizontalSpacing(spacing);
		photoGrid.setPadding(spacing, spacing, spacing, spacing);
		photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		photoAdapter = new UploadGridAdapter();
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(new PhotoGridItemClickListener(this));
		refreshSelectedCount();

		valueLayout = (RelativeLayout) findView(sendLayout, ResourceIds.getId("R.id.send_rating_value_layout"));
		valueLayout.setVisibility(View.VISIBLE);
		shareIcon = (ImageView) sendLayout.findViewById(ResourceIds.getId("R.id.title_share"));
		shareIcon.setVisibility(View.VISIBLE);
		shareIcon.setOnClickListener(new SendPanelBackClickListener(this));

		// Both car themes use the car back icon; every other theme uses the default one.
		if (AppVariant.isCarTheme() || AppVariant.isCarServiceTheme())
			shareIcon.setImageResource(ResourceIds.getId("R.drawable.back_icon_car"));
		else
			shareIcon.setImageResource(ResourceIds.getId("R.drawable.back_icon"));

		sendButton = (AyButton) findView(sendLayout, ResourceIds.getId("R.id.title_right"));
		sendButton.setButtonText(AppEngine.getString(context, ResourceIds.getId("R.string._send_")));
		sendButton.setVisibility(View.VISIBLE);

		currentCountText = (TextView) findView(sendLayout, ResourceIds.getId("R.id.send_rating_current_count"));
		totalCountText = (TextView) findView(sendLayout, ResourceIds.getId("R.id.send_rating_total_count"));
		currentCountText.setTextSize(textSize - 2);
		totalCountText.setTextSize(textSize - 2);
		currentCountText.setTextColor(AppConfig.secondaryTextColor);
		totalCountText.setTextColor(AppConfig.secondaryTextColor);
		currentCountText.setText(currentCount + "");

		// One limit serves three places: the "/200" label, the number in the hint and the
		// LengthFilter cap.
		int totalCount = 200;
		String countStr = "/" + totalCount;
		totalCountText.setText(countStr);

		titleButton = (AyButton) findView(sendLayout, ResourceIds.getId("R.id.send_rating_title"));
		titleButton.setStyle(ResourceIds.getId("R.drawable.bg_shop_details_join_unselect"),
				ResourceIds.getId("R.drawable.bg_shop_details_join_select"), 0xff000000, 0xffffffff);
		String str = AppEngine.getString(context, ResourceIds.getId("R.string._rating_score_"));
		titleButton.setButtonText(str);

		titleText = (TextView) sendLayout.findViewById(ResourceIds.getId("R.id.title_aylist"));
		titleLayout = (RelativeLayout) sendLayout
				.findViewById(ResourceIds.getId("R.id.window_title_layout"));
		// Forces the inflated title bar to the app-wide title bar height.
		titleLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppConfig.titleBarHeight));
		// Only the two car themes recolor the title bar; other themes keep the colors from the
		// layout.
		if (AppVariant.isCarTheme()) {
			titleLayout.setBackgroundColor(ThemeColors.carTitleBarColor);
			titleText.setTextColor(ThemeColors.titleTextColor);
		} else if (AppVariant.isCarServiceTheme()) {
			titleLayout.setBackgroundColor(ThemeColors.carServiceTitleBarColor);
			titleText.setTextColor(ThemeColors.titleTextColor);
		}
		titleText.setText(AppEngine.getString(context, ResourceIds.getId("R.string.RatingScreenTitle")));
		titleText.setTextSize(AppConfig.baseTextSize);
		sendRatingBar = (RatingBar) sendLayout.findViewById(ResourceIds.getId("R.id.send_rating_bar"));
		messageEdit = (AyEditText) sendLayout.findViewById(ResourceIds.getId("R.id.send_rating_msg"));
		messageEdit.setSingleLine(false);
		messageEdit.setLines(6);
		messageEdit.setTextSize(textSize - 1);
		StringBuilder hint = new StringBuilder();
		hint.append(AppEngine.getString(context, ResourceIds.getId("R.string._rating_end_count_start_")))
				.append(" ").append(totalCount).append(" ")
				.append(AppEngine.getString(context, ResourceIds.getId("R.string._rating_end_count_end_")));
		messageEdit.setHint(hint.toString());

		// LengthFilter cuts typed or pasted text so the field never holds more than 200
		// characters.
		InputFilter.LengthFilter filter = new InputFilter.LengthFilter(
				totalCount);
		messageEdit.setFilters(new InputFilter[] { filter });
		messageEdit.setTextChangeListener(new MessageTextWatcher(this));

		sendButton.setOnClickListener(new SendRatingClickListener(this));
		addView(sendLayout, layoutParams);
		sendLayout.setVisibility(View.GONE);
	}

	/**
	 * Must run after headerLayout exists, since it adds ratingLayout to it; buildHeader calls it
	 * only after creating headerLayout.
	 */
	private void buildRatingPanel() {
		ratingLayout = (RelativeLayout) View.inflate(context,
				ResourceIds.getId("R.layout.rating_module_layout"), null);
		scoreBar = (RatingBar) ratingLayout.findViewById(ResourceIds.getId("R.id.rating_score_value"));
		overallRatingButton = (AyButton) findView(ratingLayout, ResourceIds.getId("R.id.rating_score_name"));

		String s = AppEngine.getString(context, ResourceIds.getId("R.string._overall_rating_"));
		overallRatingButton.setStyle(ResourceIds.getId("R.drawable.bg_shop_details_join_unselect"),
				ResourceIds.getId("R.drawable.bg_shop_details_join_select"),
				0xff000000, 0xffffffff);
		overallRatingButton.setButtonText(s);
		overallRatingButton.setButtonTextSize(textSize - 2);
		scoreText = (TextView) findView(ratingLayout, ResourceIds.getId("R.id.rating_score_value_num"));
		scoreText.setTextColor(ThemeColors.scoreTextColor);
		scoreText.setTextSize(textSize - 2);
		headerLayout.addView(ratingLayout);
	}

	/**
	 * ratingLayout is added inside buildRatingPanel before countText is added, so the score panel
	 * sits above the count line.
	 */
	private void buildHeader() {
		headerLayout = new LinearLayout(context);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		countText = new TextView(context);
		countText.setTextSize(textSize);
		countText.setTextColor(ThemeColors.countTextColor);
		countText.setBackgroundResource(ResourceIds.getId("R.drawable.bg_black_bian_no_yuanjiao"));
		countText.setGravity(Gravity.CENTER);
		buildRatingPanel();
		headerLayout.addView(countText);
		updateRatingCount(0);
	}

	/**
	 * Only the number gets a larger size and the highlight color. For example, before "A " (length
	 * 2), count 12 and end " B" give "A 12 B"; beginIdx 2 and endIdx 6 - 2 = 4 cover "12". The
	 * size is in pixels, e.g. 1080 / 20 = 54, and 33 is the value of SPAN_EXCLUSIVE_EXCLUSIVE.
	 */
	private void updateRatingCount(int countNum) {
		String before = AppEngine.getString(context, ResourceIds.getId("R.string._before_count_")) + " ";
		String end = " " + AppEngine.getString(context, ResourceIds.getId("R.string._after_count_"));
		String all = before + countNum + end;
		int beginIdx = before.length();
		int endIdx = all.length() - end.length();
		int textSize = SpotliveTabBarRootActivity.getScreenWidth() / 20;

		// enlarge and highlight only the number
		SpannableString spannableString = new SpannableString(all);
		spannableString.setSpan(new AbsoluteSizeSpan(textSize), beginIdx, endIdx, 33);

		spannableString.setSpan(
				new ForegroundColorSpan(ThemeColors.highlightColor), beginIdx, endIdx,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		countText.setText("");
		countText.append(spannableString);
	}

	/**
	 * The header must be added before the list is placed; the list takes all remaining height with
	 * weight 1.
	 */
	private void setupList() {
		buildHeader();
		listView.addHeaderView(headerLayout);
		contentLayout
				.addView(
						listView,
						new android.widget.LinearLayout.LayoutParams(
								android.widget.LinearLayout.LayoutParams.FILL_PARENT,
								android.widget.LinearLayout.LayoutParams.FILL_PARENT, 1.0F));
	}

	/**
	 * On success the dialog is dismissed and dropped, and the send panel is closed. That deletes
	 * the uploaded photo files and posts message 1 a second time. The list is then refreshed.
	 */
	@Override
	public void onLoadSuccess() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		sendUpdateMessage();
		hideSendPanel();
		sendRefreshMessage();

		ratingAdapter.refresh();
	}

	/**
	 * An error closes the panel and re-checks the empty state but leaves the adapter as it was.
	 */
	@Override
	public void onLoadError() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}

		sendUpdateMessage();
		hideSendPanel();
		updateEmptyState();
	}

	/**
	 * An empty result leaves the send panel open; only the list, the count and the empty view are
	 * updated.
	 */
	@Override
	public void onLoadEmpty() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		sendRefreshMessage();

		ratingAdapter.refresh();
		updateEmptyState();
	}

	/**
	 * count keeps the value from the latest getCount call, and refresh passes that value to
	 * updateRatingCount.
	 */
	class RatingListAdapter extends BaseAdapter {
		LinearLayout itemView;
		int count;
		RelativeLayout.LayoutParams itemParams;
		// 供外部监听器访问所属的模块
		final RatingModule module = RatingModule.this;

		/**
		 * Avatars are square at a tenth of the screen width, e.g. 1080 px gives 108.
		 */
		public RatingListAdapter() {
			int width = SpotliveTabBarRootActivity.getScreenWidth() / 10;
			itemParams = new RelativeLayout.LayoutParams(width, width);
		}

		@Override
		public int getCount() {
			count = ratings.size();
			return count;
		}

		public void refresh() {
			notifyDataSetChanged();
			updateRatingCount(count);
			updateEmptyState();
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return 0L;
		}

		@Override
		public View getView(final int i, View view,
				android.view.ViewGroup viewgroup) {
			ViewHolder viewHolder;
			if (view == null) {
				viewHolder = new ViewHolder();
				itemView = (LinearLayout) View.inflate(context,
						ResourceIds.getId("R.layout.rate_with_img_list_item"), null);
				viewHolder.avatarImage = (SpotliveImageView) itemView
						.findViewById(ResourceIds.getId("R.id.rate_with_img_item_userId"));
				viewHolder.avatarImage.setLayoutParams(itemParams);
				viewHolder.avatarImage.setRounded(true);
				viewHolder.nameText = (TextView) itemView
						.findViewById(ResourceIds.getId("R.id.rate_with_img_item_userName"));
				viewHolder.deleteIcon = (SpotliveImageView) itemView
						.findViewById(ResourceIds.getId("R.id.rate_with_img_item_delete"));
				viewHolder.deleteIcon.setVisibility(View.GONE);
				viewHolder.valueText = (TextView) itemView
						.findViewById(ResourceIds.getId("R.id.rate_with_img_item_value"));
				viewHolder.timeText = (TextView) itemView
						.findViewById(ResourceIds.getId("R.id.rate_with_img_item_createTime"));
				viewHolder.merchantText = (TextView) itemView
						.findViewById(ResourceIds.getId("R.id.rate_with_img_item_merchants"));
				viewHolder.replyGrid = (DalratorGridView) itemView
						.findViewById(ResourceIds.getId("R.id.rate_with_gridview"));
				viewHolder.replyGrid.setGravity(Gravity.CENTER);
				viewHolder.replyGrid.setVerticalSpacing(spacing);
				viewHolder.replyGrid.setHorizontalSpacing(spacing);
				viewHolder.merchantText.setTextSize(textSize - 1);
				viewHolder.nameText.setTextSize(textSize);
				viewHolder.timeText.setTextSize(textSize - 1);
				viewHolder.valueText.setTextSize(textSize - 1);
				viewHolder.merchantText.setTextColor(AppConfig.primaryTextColor);
				viewHolder.nameText.setTextColor(AppConfig.primaryTextColor);
				viewHolder.valueText.setTextColor(AppConfig.secondaryTextColor);
				viewHolder.timeText.setTextColor(AppConfig.secondaryTextColor);
				viewHolder.replyAdapter = new PhotoGridAdapter();
				view = itemView;
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			RatingItem rating = (RatingItem) ratings.get(i);
			String reply = rating.getMerchantReply();
			// A reply that is null or empty hides the line; otherwise it is shown behind a fixed
			// prefix.
			if (reply == null || reply.equals("")) {
				viewHolder.merchantText.setVisibility(View.GONE);
			} else {
				viewHolder.merchantText.setVisibility(View.VISIBLE);
				viewHolder.merchantText.setText("[商家回复]:" + reply);
			}
			List photoList = rating.getImages();
			// With no photos the grid is hidden. Otherwise the row's own PhotoGridAdapter gets the
			// new list and is attached again so the grid redraws.
			if (photoList.size() == 0)
				viewHolder.replyGrid.setVisibility(View.GONE);
			else {
				viewHolder.replyGrid.setVisibility(View.VISIBLE);
				viewHolder.replyAdapter.setItems(photoList);
				viewHolder.replyGrid.setAdapter(viewHolder.replyAdapter);
			}

			// A row with no parsable user hides the avatar, name and delete icon.
			UserInfo user = UserInfo.parse(rating.getUserJson());
			if (user != null) {
				viewHolder.avatarImage.setVisibility(View.VISIBLE);
				viewHolder.nameText.setVisibility(View.VISIBLE);
				viewHolder.nameText.setText(user.getUserName());
				String userId = user.getAvatarId();
				// A null or non-numeric avatar id is caught and leaves uid at 0. A positive id
				// such as "57" builds an "avatar" ImageRequest on the image host; anything else
				// loads the user's avatar URL directly. Both fall back to the profile drawable.
				int uid = 0;
				try {
					int i_userId = Integer.parseInt(userId);
					uid = i_userId;
				} catch (Exception e) {
				}

				if (uid > 0) {
					viewHolder.imageUrl = AppEngine.createImageRequest(user.getAvatarId() + "",
							"1", AppConfig.imageHost, "avatar", "0_0");
					String refImgPath = AppEngine.buildImageUrl(userId, viewHolder.imageUrl);

					viewHolder.avatarImage.loadImage("true", refImgPath,
							viewHolder.imageUrl, null,
							Integer.valueOf(ResourceIds.getId("R.drawable.profile")));
				} else {
					viewHolder.avatarImage.loadImage(null, user.getAvatarUrl(), null, null,
							Integer.valueOf(ResourceIds.getId("R.drawable.profile")));
				}

				// The delete icon is hidden when the holder is made and is not shown again here;
				// only its click listener is set, and only for the current user's own ratings.
				boolean deleteIconShow = AppEngine.isCurrentUser(user.getId(), user.getLoginName());
				if (deleteIconShow) {
					viewHolder.deleteIcon.setOnClickListener(new RatingDeleteClickListener(this));
				}
			} else {
				viewHolder.avatarImage.setVisibility(View.GONE);
				viewHolder.nameText.setVisibility(View.GONE);
				viewHolder.deleteIcon.setVisibility(View.GONE);
			}

			// Emoticon codes become image spans before the message is shown.
			String msg = rating.getMessage();
			Phiz pz = Phiz.getInstance(context);
			msg = pz.replacePhizCodes(msg);
			SpannableString spans = PhizSpans.toSpannable(context, msg);
			viewHolder.valueText.setText(spans);
			// createTime is in seconds and is scaled to milliseconds; a non-numeric value makes
			// parseLong throw.
			String timeStr = AppEngine.formatTime(Long.parseLong(rating.getCreateTime()) * 1000L);
			viewHolder.timeText.setText(timeStr + "");
			return view;
		}
	}

	/**
	 * setItems must be called before the grid asks for the count, because getCount reads items
	 * directly.
	 */
	class PhotoGridAdapter extends BaseAdapter {
		List items;
		int itemSize = 0;
		FrameLayout.LayoutParams itemParams;
		final RatingModule module = RatingModule.this;
		AbsListView.LayoutParams listParams;

		public PhotoGridAdapter() {
			// Cells are itemSize minus spacing, e.g. 270 - 13 = 257 px square.
			itemSize = RatingModule.this.itemSize - spacing;
			itemParams = new FrameLayout.LayoutParams(itemSize, itemSize);
			listParams = new AbsListView.LayoutParams(itemSize, itemSize);
		}

		public void setItems(List items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return 0L;
		}

		@Override
		public View getView(final int i, View view,
				android.view.ViewGroup viewgroup) {
			ViewHolder viewHolder;
			if (view == null) {
				viewHolder = new ViewHolder();
				viewHolder.avatarImage = new SpotliveImageView(context);
				view = viewHolder.avatarImage;
				viewHolder.avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view.setLayoutParams(listParams);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			
			// The click listener is replaced on each bind, so a reused cell opens its current
			// image, not the one it held before.
			MerchantImage img = (MerchantImage) items.get(i);				
			view.setOnClickListener(new RatingImageClickListener(this, img));
			
			viewHolder.imageUrl = AppEngine.createImageRequest(img.imageId + "",
					"0", AppConfig.imageHost, "pimgthumb", "0_0");
			String s = AppEngine.buildImageUrl(img, viewHolder.imageUrl);
			Logger.log("SearchGoodsAdapter", s);
			viewHolder.avatarImage.loadImage("true", s, viewHolder.imageUrl, null,
					Integer.valueOf(AppConfig.defaultImageRes));
			return view;
		}
	}

	class RatingListAdapterHolderPlaceholder {
	}

	/**
	 * Shared by both list adapters; PhotoGridAdapter fills only avatarImage and imageUrl.
	 */
	class ViewHolder {
		SpotliveImageView avatarImage;
		SpotliveImageView deleteIcon;
		TextView nameText;
		TextView valueText;
		TextView timeText;
		TextView merchantText;
		ImageRequest imageUrl;
		PhotoGridAdapter replyAdapter;
		DalratorGridView replyGrid;
	}

	class UploadGridAdapter extends BaseAdapter {
		int itemSize = 0;
		FrameLayout.LayoutParams imageParams;
		final RatingModule module = RatingModule.this;
		AbsListView.LayoutParams cellParams;

		public UploadGridAdapter() {
			itemSize = RatingModule.this.itemSize - spacing;
			imageParams = new FrameLayout.LayoutParams(itemSize, itemSize);
			cellParams = new AbsListView.LayoutParams(itemSize, itemSize);
		}

		// one extra cell for the add button until three images are chosen
		@Override
		public int getCount() {
			// For example, 0 paths give one add cell, 2 give 3 cells and exactly 3 give 3 cells
			// with no add cell. Any other count still gets the extra cell.
			int len = selectedPaths.size();
			if (len != 3) {
				return len + 1;
			} else {
				return len;
			}
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return 0L;
		}

		@Override
		public View getView(final int i, View view,
				android.view.ViewGroup viewgroup) {
			// A new view is inflated on every call and the recycled one is ignored, so no state
			// carries over between positions.
			View itemView = View.inflate(context, ResourceIds.getId("R.layout.upload_info_item"), null);
			ImageView imgView = (ImageView) itemView
					.findViewById(ResourceIds.getId("R.id.upload_info_item_img"));
			imgView.setLayoutParams(imageParams);
			imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			itemView.setLayoutParams(cellParams);
			int len = selectedPaths.size();
			ImageView deleteIcon = (ImageView) itemView
					.findViewById(ResourceIds.getId("R.id.upload_info_item_delete"));
			deleteIcon.setImageResource(ResourceIds.getId("R.drawable.upload_info_delete"));
			// The cell at index len is the add cell: it shows the photo placeholder while nothing
			// is chosen and the add icon after that. Its delete icon is hidden.
			if (i == len) {
				deleteIcon.setVisibility(View.GONE);
				if (len == 0) {
					imgView.setImageResource(placeholderResId);
				} else {
					imgView.setImageResource(addImageResId);
				}
			} else {
				deleteIcon.setVisibility(View.VISIBLE);
				// Decodes the full file on the calling thread each time the cell is drawn.
				imgView.setImageBitmap(ImageLoader
						.decodeBitmap((String) selectedPaths.get(i)));

				imgView.setOnClickListener(new UploadImageClickListener(this, i));
			}

			// Every cell gets a delete listener with its index; on the add cell the icon is
			// hidden, so it cannot be tapped.
			deleteIcon.setOnClickListener(new UploadDeleteClickListener(this, i));
			return itemView;
		}
	}

	/**
	 * Resource ids are resolved when the module is constructed; spacing and itemSize are set in
	 * the constructor body.
	 */
	int addImageResId = ResourceIds.getId("R.drawable.upload_info_add");
	int placeholderResId = ResourceIds.getId("R.drawable.upload_info_photo");
	int spacing = 0;
	int itemSize;

	final void deleteFile(String path) {
		File file = new File(path);
		AppEngine.deleteFile(file);
	}

	@Override
	public void onModuleDestroy() {
		super.onModuleDestroy();
	}

	/**
	 * Asks before removing a chosen photo; the confirm listener receives the path to act on.
	 */
	final void confirmDeleteImage(String path) {
		// Uses the current activity held by AppContext, not context, as the dialog's
		// context.
		new CustomDialogBuilder((Context) AppContext.getCurrentActivity().get())
				.setMessage("删除图片 ?")
				.setPositiveButton(ResourceIds.getId("R.string.positive"), new DeleteImageConfirmListener(this, path))
				.setNegativeButton(ResourceIds.getId("R.string.cancle"), new DeleteImageCancelListener(this))
				.create().show();
	}

	/**
	 * Shows an action sheet with the two entries of choices; this module is its listener, so the
	 * chosen index reaches onOtherButtonClicked.
	 */
	final void showPhotoPicker() {
		// context must be a FragmentActivity. The same cast is used for every
		// startActivityForResult here.
		ActionSheetFragment.builder(context,
				((FragmentActivity) context).getSupportFragmentManager())
				.setCancelTitle("Cancel").setOtherTitles(choices)
				.setCancelableOutside(true).setListener(this).create();
	}

	/**
	 * Shows how many photos are added and how many remain out of 3, e.g. 1 gives 1 and 2. The
	 * limit matches the add cell in UploadGridAdapter.
	 */
	final void refreshSelectedCount() {
		int len = selectedPaths.size();
		StringBuilder builder = new StringBuilder();
		builder.append("已添加").append(len).append("张,还可以添加").append(3 - len)
				.append("张");
		photoTagText.setText(builder.toString());
	}

	UploadTask uploadTask;

	@Override
	public void onDismiss(ActionSheetFragment actionsheetfragment,
			boolean flag) {
	}
	
	/**
	 * The index of each entry is the case handled in onOtherButtonClicked.
	 */
	String choices[] = { "拍照", "从相册中获取" };

	/**
	 * Index 0 opens the in-app camera under TAKE_PHOTO and index 1 the system gallery under
	 * PICK_PHOTO. Both results return through the activity; other indexes do nothing.
	 */
	@Override
	public void onOtherButtonClicked(ActionSheetFragment actionsheetfragment,
			int i) {
		switch (i) {
		case 0: {
			Intent intent = new Intent();
			intent.setClass(context, DalratorCamera.class);
			((FragmentActivity) context).startActivityForResult(intent, RequestCodes.TAKE_PHOTO);
			break;
		}

		case 1: {
			Intent intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			((FragmentActivity) context).startActivityForResult(intent, RequestCodes.PICK_PHOTO);
			break;
		}

		default:
			break;
		}
	}

	/**
	 * One photo is sent under "images", several under "images[]", each as its own form part. With
	 * no photos the loop adds nothing, and only the JSON parameters are uploaded to the owner's
	 * URL.
	 */
	final void submitRating() {
		int size = selectedPaths.size();
		List formParts = new ArrayList();
		String key = null;
		if (size == 1) {
			key = "images";
		} else if (size > 1) {
			key = "images[]";
		}

		for (int i = 0; i < size; i++) {
			FormPart formPart = new FormPart();
			formPart.name = key;
			String imagePath = (String) selectedPaths.get(i);
			formPart.filePath = imagePath;
			formParts.add(formPart);
		}
		uploadTask = new UploadTask(context, formParts, buildRequestParams(ownerId));
		uploadTask.setUrl(uploadUrl);
		uploadTask.setCallback(new RatingUploadListener(this));
		uploadTask.execute(new String[0]);
	}

	/**
	 * All fields go into one JSON string under "requestData". The owner id uses ownerType
	 * ("product" or "booth") as its key, and priceRating and qualityRating both read
	 * sendRatingBar, so they carry the same value. The message is turned back into plain text from
	 * its spans and left out when empty.
	 */
	private Map buildRequestParams(int ownerId) {
		Map params = new HashMap();
		JSONObject json = new JSONObject();
		try {
			json.put("operation", "write");
			json.put("id", 0);
			json.put(ownerType, ownerId);
			float priceRating = sendRatingBar.getRating();
			json.put("priceRating", priceRating);
			float qualityRating = sendRatingBar.getRating();
			json.put("qualityRating", qualityRating);
			Editable editable = messageEdit.getText();
			String message = PhizSpans.toPlainText(editable, context);
			if (message.length() > 0)
				json.put("message", message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json2String = json.toString();
		Logger.log("AuditTask", "提交的json-->" + json2String);
		params.put("requestData", json2String);
		return params;
	}

	/**
	 * Static entry point that lets listener classes open the full-size view of a rating image.
	 */
	static void access$5900(RatingModule module, MerchantImage img) {
		module.showBigPicture(img);
	}
	
	/**
	 * A null image is ignored. The current activity is used both as the intent context and to
	 * start the activity, and must be a UIViewAcitivity.
	 */
	private void showBigPicture(MerchantImage img) {
		if (img != null) {
			Intent intent = new Intent();
			intent.setClass((Context) AppContext.getCurrentActivity().get(), ShowBigPicture.class);
			intent.putExtra("bigPictureItemId", img.imageId);
			intent.putExtra("bigPictureTimeKey", img.timestamp);
			intent.putExtra("bigPictureTypeKey", "pimg");
			intent.putExtra("bigPicturePimg", true);
			((UIViewAcitivity) AppContext.getCurrentActivity().get()).startActivity(intent);
		}
	}
}
