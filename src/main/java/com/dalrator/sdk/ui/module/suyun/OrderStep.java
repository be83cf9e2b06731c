/*
 * Plain data for one order step: status, address, title, time tag, remark, step number, and
 * finished and selected flags.
 */
package com.dalrator.sdk.ui.module.suyun;

public class OrderStep {
    public int status;
    public String address;
    public String title;
    public String timeTag;
    public String remark;

    public boolean finished = false;
    public boolean selected = false;
    public int step;
}
