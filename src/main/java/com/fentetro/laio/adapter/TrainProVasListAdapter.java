/*
 * Extends the enrol product add-on list so that each item's text also names its class type, looked
 * up in a list the caller sets later.
 */
package com.fentetro.laio.adapter;

import android.content.Context;

import com.fentetro.laio.data.db.ClassTypeData;
import com.fentetro.laio.data.index.ProductVASData;

import java.util.List;

/**
 * 课时产品的增值服务列表：每项后面标出所属班型
 */
public class TrainProVasListAdapter extends EnrollProVasListAdapter {
    private List<ClassTypeData> mClassTypeList;

    public TrainProVasListAdapter(Context context) {
        super(context);
    }

    public void setClassTypeList(List<ClassTypeData> classTypeList) {
        mClassTypeList = classTypeList;
        notifyDataSetChanged();
    }

    @Override
    protected String getItemText(ProductVASData data) {
        // The bare name is shown when there is no class type list or when no type Id equals the
        // item's class type. The first match wins: name A with type B gives A（B）.
        if (mClassTypeList != null) {
            for (ClassTypeData type : mClassTypeList) {
                if (type.getId() == data.getClassType()) {
                    return data.getName() + "（" + type.getName() + "）";
                }
            }
        }
        return data.getName();
    }
}
