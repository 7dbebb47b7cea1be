package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

/**
 * RemainMin counts minutes; EndTime is kept as an unparsed string.
 */
public class TrainStatusData extends BaseData {

    /**
     * 名称：Name  说明：学员名字
     */
    public String Name;
    /**
     * 名称：OrderId  说明：学员订单ID
     */
    public int OrderId;
    /**
     * 名称：EndTime  说明：结束时间
     */
    public String EndTime;
    /**
     * 名称：RemainMin  说明：剩余时间 - 分钟
     */
    public int RemainMin;

}
