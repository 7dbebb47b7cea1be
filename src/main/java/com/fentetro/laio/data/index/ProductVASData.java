/*
 * Holds one value-added service item whose three fields have read-only getters but are public, so
 * they can also be assigned directly.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

/**
 * 产品增值服务项，ClassType 为所属班型
 */
public class ProductVASData extends BaseData {

    public int Id;
    public String Name;
    public int ClassType;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public int getClassType() {
        return ClassType;
    }
}
