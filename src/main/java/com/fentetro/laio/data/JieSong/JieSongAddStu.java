/*
 * PostData serialises a JieSongAddStuSend to JSON with fastjson and hands it to DataLoadTask as
 * message 10289; the given listener receives the reply. JieSongAddStuBack is the reply shape, a
 * code and a text.
 */
package com.fentetro.laio.data.JieSong;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

/**
 * 接送：添加学员（10289）
 */
public class JieSongAddStu {

    public static void PostData(JieSongAddStuSend sendData, IResponseListener listener) {
        // The key names in the payload come from the JSONField annotations on the getters, not
        // from the private fields.
        DataLoadTask.getInstance().loadData((short) 10289, JSON.toJSONString(sendData), listener);
    }

    public static class JieSongAddStuSend {
        private String BuyerUUID;
        private String BuyerName;
        private String BuyerTel;

        /**
         * Naming the key explicitly keeps the upper-case BuyerUUID. Without it, fastjson would
         * derive buyerUUID from the getter name, and the same holds for the other two getters.
         */
        @JSONField(name = "BuyerUUID")
        public String getBuyerUUID() {
            return BuyerUUID;
        }

        public void setBuyerUUID(String buyerUUID) {
            BuyerUUID = buyerUUID;
        }

        @JSONField(name = "BuyerName")
        public String getBuyerName() {
            return BuyerName;
        }

        public void setBuyerName(String buyerName) {
            BuyerName = buyerName;
        }

        @JSONField(name = "BuyerTel")
        public String getBuyerTel() {
            return BuyerTel;
        }

        public void setBuyerTel(String buyerTel) {
            BuyerTel = buyerTel;
        }
    }

    public static class JieSongAddStuBack {
        public int Code;
        public String Content;

        public int getCode() {
            return Code;
        }

        public String getContent() {
            return Content;
        }
    }
}
