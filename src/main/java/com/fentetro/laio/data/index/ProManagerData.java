/*
 * Holds one product row with getters for all five fields. Status alone has a setter, so code can
 * change a row's status in place without rebuilding the row.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

/**
 * 产品管理中的一个产品；ProType 0 训练场业务，1 快教业务
 */
public class ProManagerData extends BaseData {

    public int Id;
    public String Name;
    public String Intro;
    public int ProType;
    public int Status;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getIntro() {
        return Intro;
    }

    public int getProType() {
        return ProType;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
