package com.fentetro.laio.model.product;

import org.json.JSONObject;

/**
 * 报名产品的价格（10501 PriceList 的一项）：RegType 报名类型，Price 默认价，允许 MinPrice 到 MaxPrice
 */
public class ProductMoneyModel {
    private int RegType;
    private float Price;
    private float MinPrice;
    private float MaxPrice;

    /**
     * Never returns null; keys that are missing leave their fields at 0.
     */
    public static ProductMoneyModel prase(JSONObject jo) {
        ProductMoneyModel m = new ProductMoneyModel();
        // optInt gives 0 for a missing RegType.
        m.RegType = jo.optInt("RegType");
        // The value is read as a double and narrowed to float, so digits beyond float precision
        // are rounded away.
        m.Price = (float) jo.optDouble("Price", 0);
        m.MinPrice = (float) jo.optDouble("MinPrice", 0);
        m.MaxPrice = (float) jo.optDouble("MaxPrice", 0);
        return m;
    }

    public int getRegType() {
        return RegType;
    }

    public float getPrice() {
        return Price;
    }

    public float getMinPrice() {
        return MinPrice;
    }

    public float getMaxPrice() {
        return MaxPrice;
    }
}
