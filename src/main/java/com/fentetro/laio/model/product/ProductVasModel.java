/*
 * Reads one optional service from a JSON object and keeps a local selected flag for it.
 */
package com.fentetro.laio.model.product;

import org.json.JSONObject;

/**
 * 报名产品可选的增值服务（10497 VasList 的一项）；checked 只在本地记录是否选中
 */
public class ProductVasModel {
    private int Id;
    private String Name;
    private boolean checked;

    public static ProductVasModel prase(JSONObject jo) {
        ProductVasModel m = new ProductVasModel();
        // A missing Id reads as 0 and a missing Name as an empty string; checked starts false
        // because the JSON is not read for it.
        m.Id = jo.optInt("Id");
        m.Name = jo.optString("Name");
        return m;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
