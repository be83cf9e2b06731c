package com.dalrator.sdk.ui.module.subsidy.order;

import java.util.List;

/**
 * The installation shop and its merchant chosen for the subsidy order. Both are static, so the
 * choice survives until SubsidyOrderModule clears it.
 */
public class InstallShopSelection {
	public static InstallShop selectedShop;
	public static InstallMerchant selectedMerchant;

	public static class InstallShop {
		public String name;
		public double installPrice;
	}

	public static class InstallMerchant {
		String id;
		List serviceItems;

		public String getId() {
			return id;
		}

		/** The merchant's service products (CarInfo), matched to the cart by category. */
		public List getServiceItems() {
			return serviceItems;
		}
	}
}
