/*
 * Holds training periods as nested entries, each with an id, a name, an integer system flag, and a
 * check status with its message.
 */
package com.fentetro.laio.data.parse;

import com.fentetro.laio.data.BaseData;

import java.util.List;

/**
 * 培训周期列表
 */
public class ClassTrainListData extends BaseData {

    /**
     * Stays null until assigned, so getInfo may return null.
     */
    public List<ClassTrainData> info;

    public List<ClassTrainData> getInfo() {
        return info;
    }

    /**
     * 一个培训周期：IsSystem 1 为系统预置；CheckStatus 0 表示审核未通过，CheckMsg 为原因
     */
    public static class ClassTrainData extends BaseData {
        public int TrainId;
        public String TrainName;
        public int IsSystem;
        /**
         * CheckStatus is a string, so any test for the 0 case must compare the text "0", not an
         * integer.
         */
        public String CheckStatus;
        public String CheckMsg;

        public int getTrainId() {
            return TrainId;
        }

        public String getTrainName() {
            return TrainName;
        }

        public int getIsSystem() {
            return IsSystem;
        }

        public String getCheckStatus() {
            return CheckStatus;
        }

        public String getCheckMsg() {
            return CheckMsg;
        }
    }
}
