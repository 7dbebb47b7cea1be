/*
 * Sends the request for the kinds of other schedule entries and holds the list they are mapped
 * into. load leaves info untouched: it only sends command 10341 with no body and the activity as
 * listener, so the list changes only through setInfo.
 */
package com.fentetro.laio.model.member;

import com.alibaba.fastjson.annotation.JSONField;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.tcp.DataLoadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 课表“其他安排”的类型列表（10341），如休息、车辆维修
 */
public class KeBiaoOtherPlanList {

    /**
     * Starts empty, so getInfo is not null unless setInfo is given null.
     */
    private List<KeBiaoOtherPlan> info = new ArrayList<KeBiaoOtherPlan>();

    public void load(BaseTeaActivity act) {
        DataLoadTask.getInstance().loadData((short) 10341, null, act);
    }

    @JSONField(name = "info")
    public List<KeBiaoOtherPlan> getInfo() {
        return info;
    }

    public void setInfo(List<KeBiaoOtherPlan> info) {
        this.info = info;
    }

    /**
     * 一种安排；Id 是对象，课表格子按 LeaveId 对照它
     */
    public static class KeBiaoOtherPlan {
        /**
         * Boxed, so getId returns null until setId runs; compare it with equals rather than ==.
         */
        private Integer Id;
        private String Name;

        @JSONField(name = "Id")
        public Integer getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        @JSONField(name = "Name")
        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }
    }
}
