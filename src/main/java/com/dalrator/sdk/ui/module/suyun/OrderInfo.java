/*
 * Holds one order being placed: the pricing fields read by the fare screens, the route detail,
 * address, note, remark, and two service flags that describeRequirements turns into a display
 * line. The static fields are shared by all instances.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.engine.AppConfig2;

public class OrderInfo {
    public double baseMoney = 0;
    public double baseDistance = 0;
    public double perKmPrice = 0;

    public int serviceType = 2;
    public boolean available = true;
    private String address;
    private SuyunRoute detail;
    private boolean needsTransport;
    private boolean needsReceipt;
    private String note;
    private String remark;
    public static double radius;
    public static double startLongitude;
    public static double startLatitude;
    public static String cityName;

    public OrderInfo() {
	// serviceType becomes 2 only when appId equals this exact string, and 1 otherwise, overriding
	// the field's initial 2.
	if (AppConfig2.appId.equals("YOUR_APP_ID")) {
	    serviceType = 2;
	} else {
	    serviceType = 1;
	}
    }

    /**
     * Both flags give the two phrases joined by a comma; a single flag gives its phrase alone;
     * neither flag gives "暂无".
     */
    public String describeRequirements() {
	StringBuffer stringBuffer = new StringBuffer();
	if (needsTransport) {
	    if (needsReceipt) {
		stringBuffer.append("需要搬运 , ");
		stringBuffer.append("需要回单");
	    } else {
		stringBuffer.append("需要搬运");
	    }
	} else {
	    if (needsReceipt) {
		stringBuffer.append("需要回单");
	    } else {
		stringBuffer.append("暂无");
	    }
	}
	return stringBuffer.toString().trim();
    }

    public String getAddress() {
	return address;
    }

    public void setAddress(String address) {
	this.address = address;
    }

    public SuyunRoute getDetail() {
	return detail;
    }

    public void setDetail(SuyunRoute detail) {
	this.detail = detail;
    }

    public String getRemark() {
	return remark;
    }

    public void setRemark(String remark) {
	this.remark = remark;
    }

    public void setNeedsTransport(boolean needsTransport) {
	this.needsTransport = needsTransport;
    }

    public void setNeedsReceipt(boolean needsReceipt) {
	this.needsReceipt = needsReceipt;
    }

    public String getNote() {
	// A null or empty note is replaced and stored, so every later call returns that same text.
	if (note == null || note.equals("")) {
	    note = "暂无";
	}
	return note;
    }

    public void setNote(String note) {
	this.note = note;
    }
}
