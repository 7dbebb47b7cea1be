/*
 * Sends a train course request through DataLoadTask and defines the beans for its data.
 * TrainCourseNewList holds TrainCourseNew entries, each with dated Detail groups of Item name and
 * description pairs, and all lists start empty. Detail also formats itself for display as a short
 * date and an HTML string of items. TrainCourseNewDataGet carries one BuyerUUID field.
 */
package com.fentetro.laio.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.fentetro.laio.common.StringUtil;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

import java.util.ArrayList;
import java.util.List;

public class TrainCourseNewData extends BaseData {
    /**
     * The method returns nothing, so results can only come back through callback.
     */
    public static void loadTrainCourseNewData(String data, IResponseListener callback) {
        // 4611: new train course request code
        DataLoadTask.getInstance().loadData((short) 4611, data, callback);
    }

    public static class TrainCourseNewList {
        private List<TrainCourseNew> info = new ArrayList<TrainCourseNew>();

        public List<TrainCourseNew> getInfo() {
            return info;
        }

        public void setInfo(List<TrainCourseNew> info) {
            this.info = info;
        }
    }

    public static class TrainCourseNew {
        /**
         * Boxed Integer, so Id and TestSubId stay null when never set rather than defaulting to 0.
         */
        private Integer Id;
        private String Name;
        private Integer TestSubId;
        private List<Detail> DetailList = new ArrayList<Detail>();

        public Integer getId() {
            return Id;
        }

        public void setId(Integer id) {
            Id = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public Integer getTestSubId() {
            return TestSubId;
        }

        public void setTestSubId(Integer testSubId) {
            TestSubId = testSubId;
        }

        public List<Detail> getDetailList() {
            return DetailList;
        }

        public void setDetailList(List<Detail> detailList) {
            DetailList = detailList;
        }
    }

    public static class Detail {
        private String ItemDate;
        private List<Item> ItemList = new ArrayList<Item>();

        public String getItemDate() {
            return ItemDate;
        }

        /**
         * Slices characters 5 to 9, so a yyyy-MM-dd value yields its MM-dd part. A shorter string
         * makes substring throw and the full ItemDate is returned, and a null ItemDate also lands
         * in the catch and returns null.
         */
        public String getItemDataStr() {
            String s = "";
            try {
                s = ItemDate.substring(5, 10);
            } catch (Exception e) {
                s = ItemDate;
            }
            return s;
        }

        public void setItemDate(String itemDate) {
            ItemDate = itemDate;
        }

        public List<Item> getItemList() {
            return ItemList;
        }

        public void setItemList(List<Item> itemList) {
            ItemList = itemList;
        }

        /**
         * Adds one entry per item name, followed by a grey small-font entry when
         * StringUtil.isEmpty says the description has text. The entries go to StringUtil.join with
         * <br/>, so items (A, x) and (B, empty) give A, the grey x, then B.
         */
        public String getItemListStr() {
            List<String> strings = new ArrayList<>();
            for (Item item : getItemList()) {
                strings.add(item.getItemName());
                if (!StringUtil.isEmpty(item.getItemDesc())) {
                    strings.add("<font color='#a9a9a9'><small>" + item.getItemDesc() + "</small></font>");
                }
            }
            return StringUtil.join(strings, "<br/>");
        }
    }

    public static class Item {
        private String ItemDesc;
        private String ItemName;

        public String getItemName() {
            return ItemName;
        }

        public void setItemName(String itemName) {
            ItemName = itemName;
        }

        public String getItemDesc() {
            return ItemDesc;
        }

        public void setItemDesc(String itemDesc) {
            ItemDesc = itemDesc;
        }
    }

    public static class TrainCourseNewDataGet{
        private String BuyerUUID;

        /**
         * Pins the JSON key to BuyerUUID; without it, fastjson would derive buyerUUID from the
         * getter name.
         */
        @JSONField(name = "BuyerUUID")
        public String getBuyerUUID() {
            return BuyerUUID;
        }

        public void setBuyerUUID(String buyerUUID) {
            BuyerUUID = buyerUUID;
        }
    }

}
