/*
 * Builds an order from the cart and posts it to the configured order URL on a background thread,
 * with a loading dialog shown before the request and dismissed after it. onPreExecute shows the
 * dialog. doInBackground builds the order from the cart items, the saved vehicle selection, the
 * booth or default address and the selected coupon, clears that coupon, then sends the order.
 * onPostExecute logs the reply and reports success with the order total, or failure, to the
 * callback. The order field is written on the worker thread and read later on the UI thread. A
 * static builder makes an order from given items and addresses, using tiered item pricing.
 */
package com.dalrator.sdk.ui.module.shopdetail;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.pay.CartItem;
import com.dalrator.sdk.pay.CartManager;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.subsidy.order.AddressManager;
import com.dalrator.sdk.ui.module.suyun.order.Address;
import com.dalrator.sdk.ui.module.suyun.order.OrderItem2;
import com.dalrator.sdk.ui.module.suyun.order.OrderPayload;
import com.dalrator.sdk.ui.module.suyun.order.OrderRequest;
import com.dalrator.sdk.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderTask extends AsyncTask {

	/**
	 * Optional; when null the reply is only logged.
	 */
	OrderCallback callback;

	Context context;
	List cartItems;
	/**
	 * Set by postOrder before the request, so handleResult can read the cart total once the
	 * background work has finished.
	 */
	OrderRequest order;

	private LoadingDialog progressDialog;

	@Override
	protected Object doInBackground(Object... params) {
		// The params are passed on but postOrder never reads them when building the request.
		return postOrder((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((ApiResponse) result);
	}

	public SubmitOrderTask(Context context, List cartItems, LoadingDialog loadingDialog) {
		this.context = context;
		this.cartItems = cartItems;
		this.progressDialog = loadingDialog;
	}

	public void setCallback(OrderCallback callback) {
		this.callback = callback;
	}

	protected ApiResponse postOrder(String... params) {
		HttpPost post = new HttpPost(AppConfig.orderUrl);
		order = buildOrder(cartItems);
		com.dalrator.sdk.engine.broker.request.OrderRequest orderRequest = new com.dalrator.sdk.engine.broker.request.OrderRequest(order.toJson());
		// The coupon is cleared only after buildOrder has already applied it to this cart, so this
		// order keeps the discount and the next order starts without one.
		if (com.dalrator.sdk.ui.module.userinfo.CouponModule.selectedCoupon != null) {// 提交订单时, 清除掉已选优惠券
			com.dalrator.sdk.ui.module.userinfo.CouponModule.selectedCoupon = null;
		}
		orderRequest.decorate(post, null);
		ApiResponse response = AppEngine.execute(post, context);
		return response;
	}

	protected void handleResult(ApiResponse response) {
		// A null callback skips both branches, but the dialog is still dismissed and the body is
		// logged.
		super.onPostExecute(response);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		Logger.log("新订单接口", response.getBody());
		// Code 0 means success; the callback gets the raw body and the cart total (goods plus
		// postage, less any coupon).
		if (response.getCode() == 0) {
			if (callback != null)
				callback.onSuccess(response.getBody(), order.getCart().total);
		} else {
			if (callback != null)
				callback.onFailure();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (progressDialog != null) {
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}

	public interface OrderCallback {

		public void onSuccess(String response, double total);

		public void onFailure();

	}

	private OrderRequest buildOrder(List list) {
		OrderRequest request = new OrderRequest();

		JSONObject jsonObject = new JSONObject();
		List<VehicleSelection> loadSelections = VehicleSelection.loadSelections(context);
		// This default label is sent when no vehicle selection is saved.
		String carResult = "暂未选择";
		if (loadSelections.size() > 0) {
			StringBuffer buffer = new StringBuffer();
			VehicleSelection vs = VehicleSelection.pickSelection(loadSelections);
			String brand = vs.firstLevel;
			String types = vs.secondLevel;
			String buyTime = vs.thirdLevel;
			String gearBox = vs.fourthLevel;
			buffer.append(brand + "-");
			// With no purchase time the label is "brand-types", otherwise
			// "brand-types-buyTime-gearBox", e.g. "A-B" or "A-B-C-D".
			if (buyTime == null || "".equals(buyTime)) {
				buffer.append(types);
			} else {
				buffer.append(types + "-");
				buffer.append(buyTime + "-");
				buffer.append(gearBox);
			}
			carResult = buffer.toString();
		}

		// On a JSON error the trace is printed and the options are left unset, and the order is
		// still built.
		try {
			jsonObject.put("汽车类型", carResult);
			request.setOptions(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<Address> addresses = new ArrayList<Address>();

		// 检测选择了盘口
		if (!AddressManager.instance.hasSelected()) {// 没有选择盘口
			// Without a booth, the address comes from the cart's default fields with place type
			// 50; with no default address the list stays empty.
			if (CartManager.hasDefaultAddress()) {
				Address address = new Address();
				address.street = CartManager.street;
				address.lastName = CartManager.lastName;
				address.phone = CartManager.phone;
				address.placeType = 50;
				addresses.add(address);
			}
		} else {
			// 选择了盘口
			request.setSelectedBooth(Integer.parseInt(AddressManager.instance.getSelected().id));
			// With a booth, the address fields come from the selected booth with place type 30,
			// but the address is added only when CartManager reports a default address.
			if (CartManager.hasDefaultAddress()) {
				Address address = new Address();
				address.street = AddressManager.instance.getSelected().address;
				address.lastName = AddressManager.instance.getSelected().name;
				address.phone = AddressManager.instance.getSelected().phone;
				address.placeType = 30;
				address.relatedBoothId = AddressManager.instance.getSelected().id;
				addresses.add(address);
			}
		}

		request.setAddresses(addresses);

		OrderPayload cart = new OrderPayload();
		List items = new ArrayList();

		int listSize = list.size();
		for (int i = 0; i < listSize; i++) {
			OrderItem2 item = new OrderItem2();
			CartItem ci = (CartItem) list.get(i);

			item.groupPricingId = ci.getGroupPricingId();
			item.pid = ci.getPid();
			item.price = ci.getPrice();
			item.quantity = ci.getQuantity();
			// A shipping fee that is not numeric throws here, which ends the background work.
			item.shippingFee = Double.parseDouble(ci.getShippingFee());
			item.subTotal = ci.getSubTotal();
			item.type = String.valueOf(ci.itemType);
			item.valueSetId = ci.getValueSetId();
			item.relatedBoothId = ci.getRelatedBoothId();
			items.add(item);
		}
		cart.subTotal = CartManager.instance.getTotalMoney(list);
		// For example, goods 100 plus postage 10 give a total of 110; a coupon worth 20 then
		// leaves a subtotal of 80 and a total of 90.
		cart.total = CartManager.instance.getTotalMoney(list) + CartManager.instance.getPostage(list);

		if (com.dalrator.sdk.ui.module.userinfo.CouponModule.selectedCoupon != null) {
			List coupons = new ArrayList();
			coupons.add(com.dalrator.sdk.ui.module.userinfo.CouponModule.selectedCoupon);
			cart.coupons = coupons;

			cart.subTotal -= com.dalrator.sdk.ui.module.userinfo.CouponModule.selectedCoupon.value;
			cart.total -= com.dalrator.sdk.ui.module.userinfo.CouponModule.selectedCoupon.value;
		}

		cart.items = items;

		cart.shippingFee = CartManager.instance.getPostage(list);

		request.setCart(cart);
		request.setComment(CartManager.comment);

		// Payment mode is always 1.
		request.setPaymentMode(1);

		return request;
	}
	
	/**
	 * Unlike buildOrder, this reads no vehicle, booth or coupon state. Addresses are attached only
	 * when numbering is needed, and their pathStep is then set on the caller's objects as "1", "2"
	 * and so on, in list order.
	 */
	public static OrderRequest buildOrderWithItems(List items, List addresses) {
		OrderRequest request = new OrderRequest();

		if (CartManager.needsNumbering(items)) {
			int size = addresses.size();
			for (int i = 0; i < size; i++) {
				Address address = (Address) addresses.get(i);
				address.pathStep = (i + 1) + "";
			}
			request.setAddresses(addresses);
		}

		OrderPayload cart = new OrderPayload();
		List ai = new ArrayList();

		double orderSubTotal = 0;
		double orderTotal = 0;

		int listSize = items.size();
		for (int i = 0; i < listSize; i++) {
			OrderItem2 item = new OrderItem2();
			CartItem ci = (CartItem) items.get(i);

			item.groupPricingId = ci.getGroupPricingId();
			item.pid = ci.getPid();
			item.price = ci.getPrice();
			item.quantity = ci.getQuantity();
			item.shippingFee = Double.parseDouble(ci.getShippingFee());

			// 计算单项产品总数 totalSubTotal
			double basePrice = ci.getBasePrice();
			int baseQuantity = ci.getFreeQuantity();
			double extraPrice = ci.getExtraUnitPrice();
			int quantity = ci.getQuantity();

			// With no free quantity the cart's own item total is used. Otherwise the base price
			// covers up to the free quantity, e.g. base 30, free 2, extra 10: quantity 2 gives 30
			// and quantity 5 gives 30 + 10 × 3 = 60.
			if (baseQuantity == 0) {
				item.subTotal = CartManager.instance.getItemTotal(ci);
			} else {
				if (quantity <= baseQuantity) {
					item.subTotal = basePrice;
				} else {
					item.subTotal = basePrice + extraPrice * (quantity - baseQuantity);
				}
			}

			orderSubTotal += item.subTotal;
			// The order total adds each item's own shipping fee, while the cart-level shippingFee
			// below comes from getPostage.
			orderTotal += item.subTotal + item.shippingFee;
			Logger.log("计算价格", "orderSubTotal => " + orderSubTotal);
			Logger.log("计算价格", "orderTotal => " + orderTotal);

			item.type = String.valueOf(ci.itemType);
			item.valueSetId = ci.getValueSetId();
			ai.add(item);
		}

		cart.items = ai;
		cart.shippingFee = CartManager.instance.getPostage(items);
		cart.subTotal = orderSubTotal;
		// No coupon is subtracted here.
		cart.total = orderTotal;

		request.setCart(cart);
		request.setComment(CartManager.comment);

		request.setPaymentMode(1);

		return request;
	}
}
