/*
 * Shows one delivery order's details, held in the static order field, and moves its shipping
 * progress forward step by step. initModule builds every view from the order (initViews), then
 * starts a SuyunPostTask with a DetailLoadCallback, and then sets up the title button. updateUi
 * reads currentState and calls buildProcessList, which refills processSteps; ProcessAdapter draws
 * those rows, and applyStep, submitStep and the photo-upload methods extend or report them.
 * isSellerMode switches labels, button visibility and which rows are added. The views must exist
 * before updateUi, buildProcessList or showCommon run, and order must be assigned before
 * initModule; onModuleDestroy clears it.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.pay.TimeFormatter;
import com.dalrator.sdk.tools.CallbackTimer;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.imagecache.ImageLoader;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.dazibao.RequestCodes;
import com.dalrator.sdk.ui.module.login.FormPart;
import com.dalrator.sdk.ui.module.subsidy.order.ServiceTask;
import com.dalrator.sdk.ui.module.suyun.order.Address;
import com.dalrator.sdk.ui.module.suyun.order.MediaInfo;
import com.dalrator.sdk.ui.module.suyun.order.Order;
import com.dalrator.sdk.ui.module.suyun.order.OrderCurrentState;
import com.dalrator.sdk.ui.module.suyun.order.ProductOrder;
import com.dalrator.sdk.ui.module.suyun.order.RideOrderInfo;
import com.dalrator.sdk.ui.module.suyun.order.ShippingStep;
import com.dalrator.sdk.ui.module.task.PayNotifyTask;
import com.dalrator.sdk.ui.module.task.UploadTask;
import com.dalrator.sdk.ui.stage.ShowBigPicture;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyDialog;
import com.dalrator.sdk.ui.view.AyListView;
import com.dalrator.sdk.ui.view.EditText_Login;
import com.dalrator.sdk.ui.view.cropper.CropImageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailModule extends SpotliveModule {
	AyButton submitButton;
	OrderCurrentState currentState;
	CallbackTimer refreshTimer;
	ServiceTask shipmentTask;
	TextView orderNumberView;
	TextView orderStateView;
	TextView orderTimeView;
	/**
	 * Text size three points below the app's base size; used for the detail labels, the comment
	 * input, the submit button and each process row's name and time.
	 */
	int textSize = AppConfig.baseTextSize - 3;
	TextView driverName;
	RatingBar driverRating;
	TextView callDriverView;
	TextView driverId;
	TextView driverPosition;
	TextView payWayView;
	TextView useCarView;
	TextView typeView;
	TextView totalMoney;
	TextView totalDistance;
	TextView baseMoney;
	TextView moreMoney;
	TextView nodeMoney;
	TextView demandView;
	TextView commentView;
	LinearLayout.LayoutParams avatarParams;
	LinearLayout.LayoutParams photoParams;
	AyListView routeList;
	AddressListAdapter routeAdapter;
	AyListView processList;
	ProcessAdapter adapter;
	ScrollView rootView;
	SpotliveImageView driverAvatar;
	LinearLayout relatedUserLayout;

	SpotliveImageView goodsImage;
	SpotliveImageView moneyImage;
	EditText_Login commonInput;
	LinearLayout commonLayout;
	String goodsPhotoPath;
	String moneyPhotoPath;
	SuyunPostTask statusTask;
	UploadTask uploadTask;
	PayNotifyTask payNotifyTask;
	AyDialog dialog;
	OrderStep currentStep;
	AyButton titleRightButton;
	/**
	 * Read by onImageCropped to choose where a cropped image goes: 0 is the goods photo, 1 the
	 * money photo, and 2 the photo for currentStep.
	 */
	int pendingPhotoType = 0;
	Handler handler = new Handler();
	/**
	 * Static and shared by every instance; initViews and updateUi dereference it, so it must be
	 * set before initModule, and onModuleDestroy sets it back to null.
	 */
	public static Order order;
	/**
	 * Rows shown by ProcessAdapter; buildProcessList clears and refills it, and applyStep appends
	 * to it.
	 */
	List processSteps;

	public OrderDetailModule(Context context) {
		super(context);
		// Square avatar one fifth of the screen width; on a 1080 px wide screen that is 216 px
		// with a 72 px right margin.
		int avatarWidth = SpotliveTabBarRootActivity.getScreenWidth() / 5;
		avatarParams = new LinearLayout.LayoutParams(avatarWidth, avatarWidth);
		avatarParams.rightMargin = SpotliveTabBarRootActivity.getScreenWidth() / 15;
		int leftWidth = SpotliveTabBarRootActivity.getScreenWidth() / 5;
		photoParams = new LinearLayout.LayoutParams(leftWidth, leftWidth);
		// Integer division: a 216 px photo gets a 14 px margin on each side.
		int margin = leftWidth / 15;
		photoParams.setMargins(margin, 0, margin, 0);
		// processSteps has no initializer, so this always creates the list, and the adapter's
		// getCount works before the first status load.
		if (processSteps == null) {
			processSteps = new ArrayList();
		}
	}

	/**
	 * Sends the "discard" action for the current order with status -1 and no path step or time;
	 * CancelOrderCallback2 handles the result.
	 */
	final void cancelOrder() {
		String orderNumber = order.orderSerialNumber;
		ServiceTask task = new ServiceTask(context, "discard", orderNumber, -1,
				null, null);
		task.setCallback(new CancelOrderCallback2(this));
		task.execute(new String[0]);
	}

	/**
	 * Visibility depends on the cashTraded code, shippingStatus and supportDate. For example, code
	 * 101 in buyer mode shows the button only at shipping status 14, and code 111 always hides it.
	 * Codes other than 100, 101, 110 and 111 follow the supportDate rule: hidden when it is above
	 * 0.
	 */
	private void setupTitleButton() {
		titleRightButton = (AyButton) findView(this,
				ResourceIds.getId("R.id.title_right"));
		if (order != null) {
			int type = order.cashTraded;
			int shippingStatus = order.shippingStatus;
			int supportDate = order.supportDate;
			if (type == 100) {
				if (shippingStatus == 14) {
					titleRightButton.setVisibility(View.VISIBLE);
				} else {
					if (supportDate > 0) {
						titleRightButton.setVisibility(View.GONE);
					} else {
						titleRightButton.setVisibility(View.VISIBLE);
					}
				}
			} else if (type == 101) {
				if (isSellerMode()) {
					titleRightButton.setVisibility(View.GONE);
				} else {
					if (shippingStatus == 14) {
						titleRightButton.setVisibility(View.VISIBLE);
					} else {
						titleRightButton.setVisibility(View.GONE);
					}
				}
			} else if (type == 110) {
				if (isSellerMode()) {
					if (shippingStatus == 14) {
						titleRightButton.setVisibility(View.VISIBLE);
					} else {
						titleRightButton.setVisibility(View.GONE);
					}
				} else {
					titleRightButton.setVisibility(View.GONE);
				}
			} else if (type == 111) {
				titleRightButton.setVisibility(View.GONE);
			} else if (supportDate > 0) {
				titleRightButton.setVisibility(View.GONE);
			} else {
				titleRightButton.setVisibility(View.VISIBLE);
			}
		}
		// The label is chosen apart from visibility: seller mode always shows "已收款", and buyer
		// mode shows "取消订单" while supportDate is 0 and "已付款" otherwise. Every label shares the
		// same PayClickListener.
		if (isSellerMode()) {
			titleRightButton.setButtonText("已收款");
		} else {
			if (order.supportDate == 0) {
				titleRightButton.setButtonText("取消订单");
			} else
				titleRightButton.setButtonText("已付款");
		}
		titleRightButton
				.setOnClickListener(new PayClickListener(this));
	}

	/**
	 * Does nothing without an order; otherwise asks for the order's "checkStatus" through
	 * SuyunPostTask, and DetailLoadCallback receives the reply.
	 */
	final void checkStatus() {
		if (order != null) {
			statusTask = new SuyunPostTask(context, order.orderSerialNumber,
					"checkStatus", null);
			statusTask.setCallback(new DetailLoadCallback(this));
			statusTask.execute(new String[0]);
		}
	}

	/**
	 * The cast requires context to be a FragmentActivity, or it throws ClassCastException; the
	 * crop result comes back under RequestCodes.CROP_IMAGE.
	 */
	private void startCrop(String imagePath) {
		Intent intent = new Intent(context, CropImageActivity.class);
		intent.putExtra("before_crop_image", imagePath);
		((FragmentActivity) context).startActivityForResult(intent,
				RequestCodes.CROP_IMAGE);
	}

	@Override
	public void onImageSelected(String imagePath) {
		super.onImageSelected(imagePath);
		startCrop(imagePath);
	}

	@Override
	public void onImageCropped(String path) {
		super.onImageCropped(path);
		// Values other than 0, 1 and 2 match no case, so the cropped path is ignored.
		switch (pendingPhotoType) {
		case 0:
			goodsPhotoPath = path;
			// Shows the local file at once; the path is kept so submitPhotos can upload it later.
			goodsImage.setImageBitmap(ImageLoader.decodeBitmap(path));
			break;
		case 1:
			moneyPhotoPath = path;
			moneyImage.setImageBitmap(ImageLoader.decodeBitmap(path));
			break;
		case 2:
			// The local path is stored as the remark before uploading, so the row can draw the
			// local bitmap right away; ProcessAdapter decodes remark when the server has no photo
			// for the step.
			currentStep.remark = path;
			adapter.notifyDataSetChanged();
			List files = new ArrayList();
			files.add(path);
			Map params = new HashMap();
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("pathStep", "" + currentStep.step);
				jsonObj.put("orderNumber", order.orderSerialNumber);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The upload carries a "requestData" form value holding a JSON string with pathStep
			// and orderNumber, so the server can link the image to this step.
			params.put("requestData", jsonObj.toString());
			uploadImages(files, params);
			// Also copies the path to every row with the same step whose status is 28, not just
			// currentStep.
			updateRemark(currentStep.step, path);
		}
	}

	private void updateRemark(int step, String remark) {
		// Returns before notifying the adapter when the list is empty.
		if (processSteps.size() == 0)
			return;
		Iterator iterator = processSteps.iterator();
		OrderStep item;
		boolean match;

		while (iterator.hasNext()) {
			item = (OrderStep) iterator.next();
			// Only status-28 rows get the remark; buildProcessList and applyStep mark those rows
			// selected, so they are the ones that show an upload icon.
			match = (item.step == step) && (item.status == 28);
			if (match)
				item.remark = remark;
		}
		adapter.notifyDataSetChanged();

	}

	@Override
	public void initModule(ActionEvent item) {
		// Order matters: initViews creates the views that checkStatus's callback and
		// setupTitleButton later use.
		setTitle("订单详情");
		initViews();
		checkStatus();
		setupTitleButton();
	}

	public static boolean isSellerMode() {
		// Seller mode is any build whose appId differs from this exact string; the check runs each
		// time, with no caching.
		return !AppConfig2.appId.equals("YOUR_APP_ID");
	}

	final void submitStep(OrderStep step) {
		// Finished steps and a missing order send nothing, so rows rebuilt from history are never
		// sent again.
		if ((order == null) || (step.finished)) {
			return;
		}
		int status = step.status;
		String pathStep = step.step + "";
		// The ServiceTask gets the step's status, its path step as text and its address field as
		// the last argument.
		String time = step.address;
		shipmentTask = new ServiceTask(context, "shipmentStep",
				order.orderSerialNumber, status, pathStep, time);
		// StepSubmitCallback is given the submitted step so it can act on that exact row.
		shipmentTask.setCallback(new StepSubmitCallback(this, step));
		shipmentTask.execute(new String[0]);
	}

	/**
	 * Linear search for the first log entry whose status and path step both match; returns null on
	 * a null or empty list or when nothing matches. Because buildProcessList passes the list it is
	 * walking, duplicate status and step pairs all show the first entry's date.
	 */
	private String findCheckinDate(int status, int step, List data) {
		if (data == null) {
			return null;
		}
		if (data.size() == 0)
			return null;
		Iterator iterator = data.iterator();
		ShippingStep item;
		boolean match;
		do {
			if (!iterator.hasNext()) {
				return null;
			}
			item = (ShippingStep) iterator.next();
			match = (status == item.shipmentStatus) && (step == item.pathStep);

		} while (!match);
		return item.checkinDate;
	}

	/**
	 * Compares the address's text pathStep with the decimal form of step, so step 2 matches "2"
	 * but not "02"; returns null when no address has that step.
	 */
	private Address findAddress(int step) {
		for (Object obj : order.getGroupedItems()) {
			Address addr = (Address) obj;
			if (addr.pathStep.equals(step + "")) {
				return addr;
			}
		}
		return null;
	}

	/**
	 * Returns 0 when the order has no addresses; a pathStep that is not numeric makes parseInt
	 * throw NumberFormatException.
	 */
	private int maxPathStep() {
		int max = 0;
		for (Object obj : order.getGroupedItems()) {
			Address addr = (Address) obj;
			int pathStep = Integer.parseInt(addr.pathStep);
			if (pathStep > max)
				max = pathStep;
		}
		return max;
	}

	private int minPathStep() {
		// -1 means nothing seen yet, so the first parsed value always replaces it; steps 3, 1, 2
		// give 1, and no addresses give -1.
		int min = -1;
		for (Object obj : order.getGroupedItems()) {
			Address addr = (Address) obj;
			int pathStep = Integer.parseInt(addr.pathStep);
			if (min == -1)
				min = pathStep;
			if (pathStep < min)
				min = pathStep;
		}
		return min;
	}

	/**
	 * Rebuilds the timeline from scratch: fixed head rows, one row per shipping log entry, and in
	 * seller mode a pending next row. It also decides whether the comment and photo area and the
	 * submit button are shown.
	 */
	private void buildProcessList() {
		if (order == null) {
			return;
		}
		if (processSteps == null) {
			processSteps = new ArrayList();
		}
		processSteps.clear();
		List history = currentState.shippingLog;

		// Both head rows use step 0 and are finished. The first is timed with the order date and
		// the second with currentState.supportDate.
		OrderStep order1 = new OrderStep();
		order1.finished = true;
		order1.timeTag = order.orderDate;
		order1.step = 0;
		order1.title = "下单成功";
		order1.address = "no";

		OrderStep order2 = new OrderStep();
		order2.finished = true;
		order2.timeTag = currentState.supportDate;
		order2.step = 0;
		order2.title = "订单已分配给司机";
		order2.address = "no";

		// The seller always sees both head rows; the buyer sees the assignment row only once a
		// related user is present.
		if (isSellerMode()) {
			processSteps.add(order1);
			processSteps.add(order2);
		} else {
			processSteps.add(order1);
			Logger.log("SupportUser", currentState.supportUser);
			if (currentState.relatedUser != null) {
				processSteps.add(order2);
			}
		}
		// Only the final log entry can become lastStep. If that entry has no matching address,
		// continue skips the assignment, lastStep stays null, and the seller branch falls back to
		// the first pending row.
		OrderStep lastStep = null;
		if (history != null) {
			int size = history.size();
			for (int i = 0; i < size; i++) {
				ShippingStep ship = (ShippingStep) history.get(i);

				OrderStep step = new OrderStep();
				step.step = ship.pathStep;
				step.finished = true;
				step.timeTag = findCheckinDate(ship.shipmentStatus,
						ship.pathStep, history);

				Address address = findAddress(step.step);
				// Log entries whose path step has no address are left out completely.
				if (address == null)
					continue;
				step.status = ship.shipmentStatus;
				// A status other than 24, 26, 27 or 28 leaves the title null.
				switch (step.status) {
				case 24:
					step.title = ("去" + address.street + " 的路上");
					step.address = "no";
					break;
				case 26:
					step.title = ("在" + address.street + " 装货完成");
					step.address = "yes";
					break;
				case 27:
					step.title = ("到达" + address.street + " 准备卸货");
					step.address = "no";
					break;
				case 28:
					step.title = ("在" + address.street + " 卸货完成");
					step.address = "no";
					// Unload-complete rows are selected, which is what makes ProcessAdapter show
					// their photo slot.
					step.selected = true;
				}

				if (i == size - 1)
					lastStep = step;
				processSteps.add(step);
			}
		}

		// The seller's pending row follows from the last log status. With addresses at steps 1 and
		// 2: 24 at step 1 gives 26 at step 1; 26 at step 1 gives 27 at step 2; 27 at step 2 gives
		// 28 at step 2; and 28 at step 2, with max step 2, shows the comment area and the submit
		// button instead.
		if (isSellerMode()) {
			// With no log yet, the pending row is a status-24 row at the smallest path step.
			if (lastStep == null) {
				Address address = findAddress(minPathStep());
				OrderStep step = new OrderStep();
				step.step = minPathStep();
				step.finished = false;
				step.status = 24;
				step.title = ("在去" + address.street + "的路上");
				step.address = "no";
				processSteps.add(step);
			} else if (currentState.shippingStatus.equals("14")) {
				showCommon();
				commonInput.setEnabled(false);
				hideSubmit();
			} else {
				int lastStatus = lastStep.status;
				OrderStep next = new OrderStep();
				next.finished = false;
				switch (lastStatus) {
				case 14:
					showCommon();
					commonInput.setEnabled(false);
					hideSubmit();
					break;
				case 24: {
					next.step = lastStep.step;
					Address address = findAddress(next.step);
					next.status = 26;
					next.title = ("在" + address.street + ",已装货完成");
					next.address = "no";
					processSteps.add(next);
					break;
				}
				case 26: {
					// Loading at one step leads to arriving at the next step's address, so the
					// step number advances by one here only.
					next.step = (lastStep.step + 1);
					Address address = findAddress(next.step);
					next.status = 27;
					next.title = ("到达" + address.street + ",准备卸货");
					next.address = "no";
					processSteps.add(next);
					break;
				}
				case 27:
					next.step = lastStep.step;
					next.title = ("在" + findAddress(next.step).street + "卸货完成");
					next.status = 28;
					next.address = "no";
					next.selected = true;
					processSteps.add(next);
					break;
				case 28:
					next.step = lastStep.step;
					// When more addresses remain, the next row heads to step + 1; otherwise the
					// route is done and the seller can add the comment and photos and submit.
					if (maxPathStep() > next.step) {
						next.step = (lastStep.step + 1);
						next.title = ("到达" + findAddress(next.step).street + ",准备卸货");
						next.status = 27;
						next.address = "no";
						processSteps.add(next);
					} else {
						showCommon();
						showSubmit();
					}
					break;
				}
			}
		} else {
			try {
				// Buyer side: service status 30 means read-only with no submit. Otherwise
				// cashTraded 110 always hides submit, and other codes show it only at shipping
				// status 14.
				int serviceStatus = order.serviceStatus;
				int cashTraded = order.cashTraded;
				int status = Integer.parseInt(currentState.shippingStatus);
				if (serviceStatus != 30) {
					switch (cashTraded) {
					case 110:
						hideSubmit();
						break;
					default:
						if (status == 14)
							showSubmit();
						else
							hideSubmit();
						break;
					}
					if (status == 14) {
						showCommon();
						commonInput.setEnabled(false);
					}
				} else {
					showCommon();
					commonInput.setEnabled(false);
					hideSubmit();
				}
			} catch (Exception e) {
			}
		}
		// Runs on every path except the early return for a null order, so the list always shows
		// the rebuilt rows.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Uses the same transition table as the seller branch of buildProcessList, but starts from the
	 * given step. Case 26 adds nothing when the next address is missing, and case 14 does not hide
	 * submit. It does not notify the adapter itself.
	 */
	final void applyStep(OrderStep item) {
		int status = item.status;
		OrderStep next = new OrderStep();
		next.finished = false;
		switch (status) {
		case 14:
			showCommon();
			commonInput.setEnabled(false);
			break;
		case 24:
			next.step = item.step;
			Address address = findAddress(next.step);
			next.status = 26;
			next.title = ("在" + address.street + ",已装货完成");
			next.address = "no";
			processSteps.add(next);
			break;
		case 26:
			next.step = (item.step + 1);
			address = findAddress(next.step);
			if (address == null)
				break;
			next.status = 27;
			next.title = ("到达" + address.street + ",准备卸货");
			next.address = "no";
			processSteps.add(next);
			break;
		case 27:
			next.step = item.step;
			address = findAddress(next.step);
			next.title = ("在" + address.street + "卸货完成");
			next.status = 28;
			next.address = "no";
			next.selected = true;
			processSteps.add(next);
			break;
		case 28:
			next.step = item.step;
			if (maxPathStep() > next.step) {
				next.step = (item.step + 1);
				address = findAddress(next.step);
				next.title = ("到达" + address.street + ",准备卸货");
				next.status = 27;
				next.address = "no";
				processSteps.add(next);
			} else {
				showCommon();
				showSubmit();
			}
		}
	}

	private void submitButtonAction() {
		// The button starts hidden; showSubmit and hideSubmit change it later, so this must run
		// before buildProcessList.
		submitButton = (AyButton) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_submit"));
		submitButton.setButtonTextSize(textSize);
		submitButton.setVisibility(View.GONE);
		if (isSellerMode()) {
			submitButton.setButtonText("提交订单");
		} else {
			submitButton.setButtonText("确认完成");
		}
		// Both labels share ActionClickListener; the mode decides only the text.
		submitButton.setOnClickListener(new ActionClickListener(this));
	}

	final void confirmService() {
		// Sends the "service" action for the order with status -1 and no step data;
		// FinishOrderCallback handles the result.
		ServiceTask task = new ServiceTask(context, "service",
				order.orderSerialNumber, -1, null, null);
		task.setCallback(new FinishOrderCallback(this));
		task.execute(new String[0]);
	}

	private void uploadImages(List files, Map params) {
		// A null or empty list sends no request.
		if ((files == null) || (files.size() == 0)) {
			return;
		}
		List formFields = new ArrayList();
		int length = files.size();
		// One file is sent under "images" and several under "images[]"; every file uses the same
		// field name.
		String paramName = length == 1 ? "images" : "images[]";
		for (int i = 0; i < length; i++) {
			FormPart field = new FormPart();
			field.name = paramName;
			field.filePath = ((String) files.get(i));
			formFields.add(field);
		}
		uploadTask = new UploadTask(context, formFields, params);
		uploadTask.setUrl(AppConfig.uploadImageUrl);
		uploadTask.setCallback(new UploadCallback(this));
		uploadTask.execute(new String[0]);
	}

	final void submitFinalStep() {
		// A final status-14 step placed at the highest path step; sending it goes through
		// submitStep's usual checks.
		OrderStep last = new OrderStep();
		last.status = 14;
		last.step = maxPathStep();
		last.address = "no";
		submitStep(last);
	}

	/**
	 * Both cropped photos are required; when either path is missing a dialog asks for two images
	 * and nothing is uploaded. With both present the list holds 2 files, so the field name is
	 * "images[]".
	 */
	final void submitPhotos() {
		List files = new ArrayList();
		files.add(goodsPhotoPath);
		files.add(moneyPhotoPath);
		if ((goodsPhotoPath == null) || (moneyPhotoPath == null)) {
			dialog = new AyDialog(context);
			dialog.show("温馨提示", "请提供两张图片");
			return;
		}

		if (files.size() == 0) {
			return;
		}
		List formFields = new ArrayList();
		int length = files.size();
		String paramName = length == 1 ? "images" : "images[]";
		for (int i = 0; i < length; i++) {
			FormPart field = new FormPart();
			field.name = paramName;
			field.filePath = ((String) files.get(i));
			formFields.add(field);
		}
		// Unlike uploadImages, the form values come from buildAuditParams, and
		// UploadSuccessCallback receives the result.
		uploadTask = new UploadTask(context, formFields, buildAuditParams());
		uploadTask.setUrl(AppConfig.uploadImageUrl);
		uploadTask.setCallback(new UploadSuccessCallback(this));
		uploadTask.execute(new String[0]);
	}

	/**
	 * Packs the comment text and order number into a JSON string under "requestData". A
	 * JSONException is only printed, and whatever was put before it is still sent.
	 */
	private Map buildAuditParams() {
		Map params = new HashMap();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("comment", commonInput.getText().toString());
			jsonObj.put("orderNumber", order.orderSerialNumber);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String requestData = jsonObj.toString();
		Logger.log("AuditTask", "提交的json-->" + requestData);
		params.put("requestData", requestData);
		return params;
	}

	private void showSubmit() {
		submitButton.setVisibility(View.VISIBLE);
	}

	final void hideSubmit() {
		submitButton.setVisibility(View.GONE);
	}

	/**
	 * The area starts hidden until showCommon. Buyers get a disabled input, so only sellers can
	 * type a comment.
	 */
	private void initCommonViews() {
		commonLayout = ((LinearLayout) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_common_layout")));
		commonLayout.setVisibility(View.GONE);

		goodsImage = ((SpotliveImageView) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_goods_img")));

		moneyImage = ((SpotliveImageView) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_money_img")));

		commonInput = ((EditText_Login) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_common")));
		commonInput.setTextSize(textSize);
		if (!isSellerMode()) {
			commonInput.setEnabled(false);
		}

		goodsImage.setImageResource(ResourceIds
				.getId("R.drawable.sf_common_default"));
		moneyImage
				.setImageResource(ResourceIds.getId("R.drawable.sf_common_default"));

		goodsImage.setLayoutParams(photoParams);
		moneyImage.setLayoutParams(photoParams);

		goodsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		moneyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// The two images have separate listeners, CameraClickListener and
		// UploadPhotoClickListener.
		goodsImage.setOnClickListener(new CameraClickListener(this));

		moneyImage.setOnClickListener(new UploadPhotoClickListener(this));
	}

	/**
	 * Does nothing for null. Otherwise it opens ShowBigPicture from the current activity with the
	 * image's id and timestamp; the cast requires that activity to be a UIViewAcitivity.
	 */
	final void openBigPicture(MediaInfo img) {
		if (img != null) {
			Intent intent = new Intent();
			intent.setClass((Context) AppContext.getCurrentActivity().get(),
					ShowBigPicture.class);
			intent.putExtra("bigPictureItemId", img.mediaId);
			intent.putExtra("bigPictureTimeKey", img.timestamp);
			intent.putExtra("bigPictureTypeKey", "pimg");
			intent.putExtra("bigPicturePimg", true);
			((UIViewAcitivity) AppContext.getCurrentActivity().get()).startActivity(intent);
		}
	}

	/**
	 * Each call refills the area from currentState, so a newer status load shows up the next time
	 * it is shown.
	 */
	private void showCommon() {
		commonLayout.setVisibility(View.VISIBLE);
		fillCommonData();
	}

	private void fillCommonData() {
		String commonWord = currentState.dropComment;
		List images = currentState.images;
		// The literal text "null" is skipped like a missing comment, so it never shows in the
		// input.
		if ((commonWord != null) && (!commonWord.equals("null")))
			commonInput.setText(commonWord);

		// Photos are filled only when exactly two images exist: the first goes to the goods slot
		// and the second to the money slot. Any other count keeps the default pictures.
		if ((images != null) && (images.size() == 2)) {
			MediaInfo goods = (MediaInfo) images.get(0);
			ImageRequest goodsReq = AppEngine.createImageRequest(goods.mediaId + "",
					"0", AppConfig.imageRequestKey, "pimgthumb",
					"0_0");

			String goodsUrl = AppEngine.buildImageUrl(goods.timestamp, goodsReq);

			goodsImage.loadImage("true", goodsUrl, goodsReq,
					null, Integer.valueOf(AppConfig.defaultImageResId));

			MediaInfo money = (MediaInfo) images.get(1);
			ImageRequest moneyReq = AppEngine.createImageRequest(money.mediaId + "", "0",
					AppConfig.imageRequestKey, "pimgthumb",
					"0_0");

			String moneyUrl = AppEngine.buildImageUrl(money.timestamp, moneyReq);

			moneyImage.loadImage("true", moneyUrl, moneyReq,
					null, Integer.valueOf(AppConfig.defaultImageResId));
		}
	}

	private void initViews() {
		// The timer is created before any views so RefreshCallback can be triggered at the end of
		// this method.
		refreshTimer = new CallbackTimer(new RefreshCallback(this));
		rootView = ((ScrollView) View.inflate(context,
				ResourceIds.getId("R.layout.suyun_service_order_details"), null));
		// The inflated layout is added to the module's content area; every later findView call
		// searches within rootView.
		contentLayout.addView(rootView, layoutParams);

		relatedUserLayout = (LinearLayout) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_relatedUser"));
		relatedUserLayout.setVisibility(View.GONE);

		initCommonViews();
		submitButtonAction();

		payWayView = (TextView) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_way_pay"));
		useCarView = (TextView) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_way_usecar"));
		typeView = (TextView) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_type"));
		orderStateView = (TextView) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_order_state"));
		orderTimeView = (TextView) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_order_time"));
		orderNumberView = (TextView) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_order_num"));

		payWayView.setTextSize(textSize);
		orderNumberView.setTextSize(textSize);
		useCarView.setTextSize(textSize);
		typeView.setTextSize(textSize);
		orderStateView.setTextSize(textSize);
		orderTimeView.setTextSize(textSize);
		payWayView.setTextColor(ThemeColors.contentTextColor);
		orderNumberView.setTextColor(ThemeColors.contentTextColor);
		useCarView.setTextColor(ThemeColors.contentTextColor);
		typeView.setTextColor(ThemeColors.contentTextColor);
		orderStateView.setTextColor(ThemeColors.highlightColor);
		orderTimeView.setTextColor(ThemeColors.contentTextColor);

		// Reads order directly, so order must be non-null here.
		orderNumberView.setText("订单编号: " + order.invoiceNumber);
		orderStateView.setText(Order.getStatusText(order));

		String useCarTime = null;
		String type = null;
		String way = null;
		String options = order.options;
		// Options are a JSON object keyed by Chinese labels. Missing service and payment keys show
		// "未提供", but the car-use row is set only when its key exists. A parse failure leaves all
		// three rows with their layout text.
		try {
			JSONObject obj = new JSONObject(options);
			if (obj.has("用车时间")) {
				useCarTime = "用车方式: " + obj.getString("用车时间");
				useCarView.setText(useCarTime);
			}
			if (obj.has("服务方式")) {
				type = "服务方式: " + obj.getString("服务方式");
			} else {
				type = "服务方式: 未提供";
			}
			typeView.setText(type);
			if (obj.has("支付方式")) {
				way = "支付方式: " + obj.getString("支付方式");
			} else {
				way = "支付方式: 未提供";
			}
			payWayView.setText(way);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A formatting failure here is not caught, unlike the row times in ProcessAdapter.
		orderTimeView.setText("下单时间: " + TimeFormatter.formatTime(order.orderDate));

		processList = ((AyListView) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_process")));
		adapter = new ProcessAdapter();
		processList.setAdapter(adapter);
		// ItemClickListener handles taps on process rows; each row's upload icon also has its own
		// PhotoClickListener.
		processList.setOnItemClickListener(new ItemClickListener(this));

		driverAvatar = ((SpotliveImageView) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_siji_img")));
		driverAvatar.setLayoutParams(avatarParams);
		driverName = ((TextView) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_siji_name")));
		driverRating = ((RatingBar) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_siji_rating")));

		driverId = ((TextView) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_siji_id")));

		callDriverView = ((TextView) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_call_siji")));

		driverPosition = ((TextView) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_siji_position")));

		String title1 = null;
		String title2 = null;
		// Seller mode labels the contact and position links for the shipper; buyer mode labels
		// them for the driver.
		if (isSellerMode()) {
			title1 = "联系货主";
			title2 = "货主位置";
		} else {
			title1 = "联系司机";
			title2 = "司机位置";
		}
		callDriverView.setText(title1);
		driverPosition.setText(title2);

		totalMoney = ((TextView) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_total_money")));
		totalDistance = ((TextView) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_total_distance")));
		baseMoney = ((TextView) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_base_money")));
		moreMoney = ((TextView) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_more_money")));
		nodeMoney = ((TextView) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_jiedian_money")));
		demandView = ((TextView) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_demand")));
		commentView = ((TextView) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_comment")));

		demandView.setVisibility(View.GONE);
		commentView.setVisibility(View.GONE);

		driverName.setTextSize(textSize);
		driverId.setTextSize(textSize);
		callDriverView.setTextSize(textSize);
		driverPosition.setTextSize(textSize);
		totalMoney.setTextSize(textSize);
		totalDistance.setTextSize(textSize);
		baseMoney.setTextSize(textSize);
		moreMoney.setTextSize(textSize);
		nodeMoney.setTextSize(textSize);
		demandView.setTextSize(textSize);
		commentView.setTextSize(textSize);

		driverName.setTextColor(AppConfig.textColor);
		driverId.setTextColor(AppConfig.textColor);
		callDriverView.setTextColor(AppConfig.textColor);
		driverPosition.setTextColor(AppConfig.textColor);
		totalMoney.setTextColor(ThemeColors.highlightColor);
		totalDistance.setTextColor(AppConfig.textColor);
		baseMoney.setTextColor(AppConfig.textColor);
		moreMoney.setTextColor(AppConfig.textColor);
		nodeMoney.setTextColor(AppConfig.textColor);
		demandView.setTextColor(AppConfig.textColor);
		commentView.setTextColor(AppConfig.textColor);

		routeList = ((AyListView) findView(rootView,
				ResourceIds.getId("R.id.suyun_service_route")));
		routeAdapter = new AddressListAdapter(context);
		// The route list shows the same grouped addresses that findAddress, maxPathStep and
		// minPathStep search.
		routeAdapter.setAddresses(order.getGroupedItems());
		routeList.setAdapter(routeAdapter);

		callDriverView.setOnClickListener(new UrlClickListener(this));
		driverPosition.setOnClickListener(new DetailClickListener(this));
		// Triggers the timer created at the start of this method, once every view is in place.
		refreshTimer.sendTrigger();
	}

	final void updateUi() {
		// The counterpart's views and the timeline update only after a status load has set
		// currentState; the price fields below are filled either way.
		if (currentState != null) {
			String content = null;
			// Only buyers see the plate number, and an empty string replaces a missing one.
			if (!isSellerMode()) {
				if ((currentState != null)
						&& (currentState.relatedUser != null)) {
					content = currentState.relatedUser.plateNumber;
				}
				if (content == null)
					content = "";
				driverId.setText(content);
				driverId.setVisibility(View.VISIBLE);
			} else {
				driverId.setVisibility(View.GONE);
			}
			buildProcessList();
			if (currentState.relatedUser != null) {
				relatedUserLayout.setVisibility(View.VISIBLE);
				driverAvatar
						.setImageResource(ResourceIds.getId("R.drawable.profile"));
				driverName.setText(currentState.relatedUser.displayName);

				String driverIdValue = currentState.relatedUser.userId + "";
				int id = 0;
				try {
					id = Integer.parseInt(driverIdValue);
				} catch (Exception e) {
				}
				// A positive numeric userId loads the avatar through the image service. Otherwise,
				// as with a "0" or non-numeric id, the raw avatarURL is used, and an empty or
				// "null" URL falls back to the plain profile picture.
				if (id > 0) {
					ImageRequest imageReq = AppEngine.createImageRequest(
							currentState.relatedUser.avatar + "", "1",
							AppConfig.imageRequestKey, "avatar", "0_0");

					driverAvatar.setRounded(true);
					driverAvatar.setBordered(true);
					String imageUrl = AppEngine.buildImageUrl(context, driverIdValue,
							imageReq);
					driverAvatar.loadImage("true",
							imageUrl, imageReq, null,
							Integer.valueOf(ResourceIds.getId("R.drawable.profile")));
				} else {
					String avatar = currentState.relatedUser.avatarURL;
					if ((avatar == null) || (avatar.equals(""))
							|| (avatar.equals("null"))) {
						driverAvatar.setRounded(false);
						driverAvatar.setBordered(false);
						driverAvatar.setImageResource(ResourceIds
								.getId("R.drawable.profile"));
					} else {
						driverAvatar.setRounded(true);
						driverAvatar.setBordered(true);
						driverAvatar.loadImage("true",
								avatar, null,
								null,
								Integer.valueOf(ResourceIds
										.getId("R.drawable.profile")), true);
					}

				}

			} else {
				relatedUserLayout.setVisibility(View.GONE);
			}
		}
		totalMoney.setText("约¥" + order.totalDue);
		// Assumes the first order item is a ProductOrder; its quantity is shown as the estimated
		// distance in km.
		totalDistance.setText("预估里程:" + ((ProductOrder) order.items.get(0)).order.quantity + "km");
		double basePrice = ((ProductOrder) order.items.get(0)).product.getPriceInfo().getBasePrice().value;
		baseMoney.setText("起步价: ¥" + basePrice);
		String moreMoneyVal = getOptionValue(order, "超里程费");
		moreMoney.setText("超里程费: " + moreMoneyVal);
		String nodeMoneyVal = getOptionValue(order, "节点费");
		// The node fee row is hidden when the options lack that key or cannot be parsed.
		if (nodeMoneyVal == null) {
			nodeMoney.setVisibility(View.GONE);
		} else {
			nodeMoney.setText("节点费: " + nodeMoneyVal);
		}
		// With no parsed ride info both rows show "暂无". Otherwise each row is set only for a
		// non-empty value and keeps its earlier text when empty.
		RideOrderInfo rideOrderInfo = RideOrderInfo.parse(order.options);
		if (rideOrderInfo == null) {
			demandView.setText("特殊需求: 暂无");
			commentView.setText("用户备注: 暂无");
		} else {

			if ((rideOrderInfo.specialRequest != null)
					&& (!rideOrderInfo.specialRequest.equals("")))
				demandView.setText("特殊需求: " + rideOrderInfo.specialRequest);
			if ((rideOrderInfo.message != null)
					&& (!rideOrderInfo.message.equals("")))
				commentView.setText("用户备注: " + rideOrderInfo.message);
		}
	}

	@Override
	public void onModuleDestroy() {
		super.onModuleDestroy();
		// Clears the shared static order so a later module does not see this one.
		order = null;
	}

	/**
	 * True only for selected rows with no server photo and no local path yet, which are the rows
	 * still waiting for a photo.
	 */
	final boolean needsPhoto(OrderStep item) {
		MediaInfo info = findStepPhoto(item.step);
		return item.selected && info == null && item.remark == null;
	}

	final MediaInfo findStepPhoto(int step) {
		if (currentState == null) {
			return null;
		}
		// Returns the first image of the matching history entry. Without currentState it returns
		// null before reading the list.
		List stepImages = currentState.stepHistoric;
		int size = stepImages.size();
		for (int i = 0; i < size; i++) {
			com.dalrator.sdk.ui.module.suyun.order.OrderStep stepItem = (com.dalrator.sdk.ui.module.suyun.order.OrderStep) stepImages.get(i);
			// Only the first history entry for this path step is checked. If it has no images,
			// the search stops there and returns null.
			if (step != stepItem.step) {
				continue;
			}
			List images = stepItem.images;
			if ((images != null) && (images.size() > 0)) {
				return (MediaInfo) images.get(0);
			}
			break;
		}
		return null;
	}

	/**
	 * Returns the option's text, or null when the key is missing or the options are not valid
	 * JSON; a parse error is only printed.
	 */
	private String getOptionValue(Order parentOrder, String key) {
		String options = parentOrder.options;
		String optionValue = null;
		try {
			JSONObject obj = new JSONObject(options);
			if (obj.has(key))
				optionValue = obj.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return optionValue;
	}

	/**
	 * Draws processSteps. The last row gets the current-step icon, and selected rows get a photo
	 * slot that shows the server image, the local cropped file or a placeholder.
	 */
	class ProcessAdapter extends BaseAdapter {
		final OrderDetailModule module = OrderDetailModule.this;
		LinearLayout.LayoutParams iconParams;
		LinearLayout.LayoutParams chooseParams;
		LinearLayout.LayoutParams uploadParams;

		public ProcessAdapter() {
			// On a 1080 px screen: 60 px step icon, 90 px choose icon, and a 216 px upload icon
			// with 27 px margins.
			int iconWidth = SpotliveTabBarRootActivity.getScreenWidth() / 18;
			int chooseWidth = SpotliveTabBarRootActivity.getScreenWidth() / 12;
			int uploadWidth = SpotliveTabBarRootActivity.getScreenWidth() / 5;
			int uploadMargin = SpotliveTabBarRootActivity.getScreenWidth() / 40;
			iconParams = new LinearLayout.LayoutParams(iconWidth, iconWidth);
			chooseParams = new LinearLayout.LayoutParams(chooseWidth,
					chooseWidth);
			uploadParams = new LinearLayout.LayoutParams(uploadWidth,
					uploadWidth);
			uploadParams.setMargins(uploadMargin, uploadMargin, uploadMargin,
					uploadMargin);
		}

		@Override
		public Object getItem(int position) {
			return OrderDetailModule.this.processSteps.get(position);
		}

		@Override
		public int getCount() {
			return OrderDetailModule.this.processSteps.size();
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; rows are identified only by position.
			return 0L;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProcessViewHolder holder;
			// New row views are inflated and sized once, and their holder is stored as the tag;
			// recycled views reuse that holder.
			if (convertView == null) {
				holder = new ProcessViewHolder();
				convertView = View.inflate(
						OrderDetailModule.this.context,
						ResourceIds.getId("R.layout.suyun_process_item"), null);
				holder.icon = ((SpotliveImageView) convertView
						.findViewById(ResourceIds
								.getId("R.id.suyun_process_item_icon")));
				holder.nameView = ((TextView) convertView
						.findViewById(ResourceIds
								.getId("R.id.suyun_process_item_name")));
				holder.timeView = ((TextView) convertView
						.findViewById(ResourceIds
								.getId("R.id.suyun_process_item_time")));
				holder.chooseIcon = ((SpotliveImageView) convertView
						.findViewById(ResourceIds
								.getId("R.id.suyun_process_item_choose")));
				holder.uploadIcon = (SpotliveImageView) convertView
						.findViewById(ResourceIds
								.getId("R.id.suyun_process_item_upload"));
				holder.timeView
						.setTextSize(OrderDetailModule.this.textSize);
				holder.nameView
						.setTextSize(OrderDetailModule.this.textSize);
				holder.icon.setLayoutParams(iconParams);
				holder.chooseIcon.setLayoutParams(chooseParams);
				holder.uploadIcon.setLayoutParams(uploadParams);
				holder.uploadIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
				convertView.setTag(holder);
			} else {
				holder = (ProcessViewHolder) convertView.getTag();
			}
			OrderStep item = (OrderStep) OrderDetailModule.this.processSteps
					.get(position);
			// Only the final row uses the current-step icon. In seller mode that is the pending
			// row whenever one was added.
			if (position != OrderDetailModule.this.processSteps.size() - 1)
				holder.icon.setImageResource(ResourceIds
						.getId("R.drawable.sf_process_over"));
			else {
				holder.icon.setImageResource(ResourceIds
						.getId("R.drawable.sf_process_current"));
			}

			// Reset first, because a recycled view may still hold the previous row's bitmap.
			holder.uploadIcon
					.setImageResource(ResourceIds.getId("R.drawable.add_image"));
			if (item.selected) {
				holder.uploadIcon.setVisibility(View.VISIBLE);
				// A server photo for the step takes priority over the locally cropped file in
				// remark.
				MediaInfo info = OrderDetailModule.this.findStepPhoto(item.step);
				if (info == null) {
					if (item.remark != null)
						holder.uploadIcon.setImageBitmap(ImageLoader
								.decodeBitmap(item.remark));
					else {
						holder.uploadIcon.setImageResource(ResourceIds
								.getId("R.drawable.add_image"));
					}
				} else {
					holder.imageRequest = AppEngine.createImageRequest(
							info.mediaId + "", "0",
							AppConfig.imageRequestKey, "pimgthumb",
							"0_0");

					String imageUrl = AppEngine.buildImageUrl(info.timestamp,
							holder.imageRequest);

					holder.uploadIcon.loadImage("true", imageUrl,
							holder.imageRequest, null,
							Integer.valueOf(ResourceIds
									.getId("R.drawable.add_image")), true);
				}

				// The listener is replaced on each bind so it always refers to this position's
				// step.
				holder.uploadIcon
						.setOnClickListener(new PhotoClickListener(this, item));
			} else {
				holder.uploadIcon.setVisibility(View.GONE);
			}

			if (item.finished)
				holder.chooseIcon.setImageResource(ResourceIds
						.getId("R.drawable.sf_select_red"));
			else {
				holder.chooseIcon.setImageResource(ResourceIds
						.getId("R.drawable.sf_select_gray"));
			}

			// The finished or pending marker is shown only in seller mode, though its image is set
			// either way.
			if (OrderDetailModule.isSellerMode())
				holder.chooseIcon.setVisibility(View.VISIBLE);
			else {
				holder.chooseIcon.setVisibility(View.GONE);
			}

			String name = item.title;
			holder.nameView.setText(name);

			String time = item.timeTag;
			// Rows without a time hide the time view, and a time that fails to format is hidden
			// too rather than shown raw.
			if (time == null) {
				holder.timeView.setVisibility(View.GONE);
			} else {
				holder.timeView.setVisibility(View.VISIBLE);
				try {
					holder.timeView.setText(TimeFormatter.formatTime(time));
				} catch (Exception e) {
					holder.timeView.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}

	/**
	 * Caches one row's views; imageRequest keeps the request used for the row's last server photo.
	 */
	class ProcessViewHolder {
		SpotliveImageView icon;
		SpotliveImageView chooseIcon;
		SpotliveImageView uploadIcon;
		TextView timeView;
		TextView nameView;
		ImageRequest imageRequest;
	}
}
