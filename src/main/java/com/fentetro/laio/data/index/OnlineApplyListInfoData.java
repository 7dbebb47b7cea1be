package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

/**
 * 类名：报名列表的实体类
 */
public class OnlineApplyListInfoData extends BaseData {

    /**
     * 名称：RegfeeId  说明：报名id
     */
    public int RegfeeId;
    /**
     * 名称：BuyerUUID  说明：用户ID
     */
    public String BuyerUUID;
    /**
     * 名称：BuyerTel  说明：手机号码
     */
    public String BuyerTel;
    /**
     * 名称：BuyerName  说明：用户名字
     */
    public String BuyerName;
    /**
     * 名称：ApplyForStatus  说明：报名状态 （10：报考中11：报考成功12：已报考，未填资料）
     */
    public int ApplyForStatus;
    /**
     * 名称：ApplyForCheckMsg  说明：报考状态未成功原因
     */
    public String ApplyForCheckMsg;
    /**
     * 名称：Status  说明：审核状态
     */
    public int Status;

}
