package com.dalrator.sdk.ui.module.subsidy.order;

/**
 * Holds the booth (盘口) the buyer picked as delivery point. SubmitOrderTask sends it as the
 * order's selectedBooth and booth address when one is picked, and the default address otherwise.
 */
public class AddressManager {
	public static AddressManager instance = new AddressManager();

	Booth selected;

	public boolean hasSelected() {
		return selected != null;
	}

	public Booth getSelected() {
		return selected;
	}

	public static class Booth {
		public String id;
		public String address;
		public String name;
		public String phone;
	}
}
