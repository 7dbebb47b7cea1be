/*
 * One rebate student entry as public fields: name, car type, mobile number, time string and
 * integer codes.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

/**
 * 可申请返利的学员：Stage 为阶段，HasRequest 表示是否已申请，BackId 为返利记录编号
 */
public class OrdRebateStuData extends BaseData {

    public int BackId;
    public String Name;
    public String CarType;
    public String Mobile;
    public String BackTime;
    public int Stage;
    public int Status;
    public int HasRequest;
}
