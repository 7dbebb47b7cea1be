package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

/**
 * The fees are boxed Double and may be null; Status is 0, 1 or 2 and RegType is 11, 12 or 13 as
 * noted.
 */
public class OnlineApplyDetailData extends BaseData {

    public Double RegFee;// 报名费用 (教练车、考试费、全科费用)
    public int TrainPayCount;// 训练余额支付次数
    public Double TrainBalance;// 训练余额
    public Double TrainFee;// 训练费用 (教练车)
    public Double FinalFee;// 最终支付
    public int Status;// 审核状态(0,未审核;1,审核通过;2,审核未通过)
    public int RegType;// 报名服务 (11 二手车费用 12 教练车费用 13 全科费用)
}
