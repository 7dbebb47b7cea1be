/*
 * Holds one row of a charge standard list: the standard id, a combined description text, the test
 * subject, a review status with its not-passed reason, and the fee items as PriceListData.
 */
package com.fentetro.laio.data.parse;

import com.fentetro.laio.data.BaseData;

import java.util.List;

public class ChargeStandardListInfoData extends BaseData {
    /**
     * 0 标准ID
     */
    private int StandardID;
    /**
     * 1 适用车型+班型+（预约周期|预约日期|时间区间）
     */
    private String TrainName;
    /**
     * 2 适用考试科目
     */
    private String TestSub;
    /**
     * 3 审核状态
     */
    private int CheckStatus;
    /**
     * 4 未通过原因
     */
    private String CheckNoPassReason;

    /**
     * 收费项列表
     */
    private List<PriceListData> PriceList;

    public int getStandardID() {
        return StandardID;
    }

    public void setStandardID(int standardID) {
        StandardID = standardID;
    }

    public String getTrainName() {
        return TrainName;
    }

    public void setTrainName(String trainName) {
        TrainName = trainName;
    }

    public String getTestSub() {
        return TestSub;
    }

    public void setTestSub(String testSub) {
        TestSub = testSub;
    }

    /**
     * The status is a bare int; this class defines no values for it, and it defaults to 0.
     */
    public int getCheckStatus() {
        return CheckStatus;
    }

    public void setCheckStatus(int checkStatus) {
        CheckStatus = checkStatus;
    }

    public String getCheckNoPassReason() {
        return CheckNoPassReason;
    }

    public void setCheckNoPassReason(String checkNoPassReason) {
        CheckNoPassReason = checkNoPassReason;
    }

    public List<PriceListData> getPriceList() {
        return PriceList;
    }

    public void setPriceList(List<PriceListData> priceList) {
        PriceList = priceList;
    }
}
