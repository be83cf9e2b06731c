package com.dalrator.sdk.engine.store;

import com.dalrator.sdk.ui.module.audit.model.GoodsCategory;
import com.dalrator.sdk.ui.module.audit.model.OrderAttrSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Freight order configuration: the goods categories and the attribute sets an order is sent
 * with. CloudType.parse sets both from the app settings' "cloud".
 */
public class OrderConfig {
    public static List<GoodsCategory> categories = new ArrayList<GoodsCategory>();
    public static List<OrderAttrSet> attributes = new ArrayList<OrderAttrSet>();
}
