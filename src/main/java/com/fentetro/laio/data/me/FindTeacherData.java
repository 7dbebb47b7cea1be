/*
 * Public-field holder for a coach's UUID, the product price as a double, a car picture URL and the
 * product name.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

/**
 * 从订单带到下一页的教练与产品信息
 */
public class FindTeacherData extends BaseData {

    public String CoachUserUUID;
    public double ProPrice;
    public String CarPicUrl;
    public String ProName;
}
