package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

/**
 * OrderID is a boxed Integer and may be null, unlike the int ids in other beans.
 */
public class StudentListData extends BaseData {

    /**
     * 名称：OrderNum  说明：订单号
     */
    public String OrderNum;
    /**
     * 名称：Name  说明：学员姓名
     */
    public String Name;
    /**
     * 名称：IDCardNum  说明：身份证号
     */
    public String IDCardNum;
    /**
     * 名称：TeachingType  说明：培训类型
     */
    public String TeachingType;
    /**
     * 名称：Phone  说明：手机号码
     */
    public String Phone;
    public Integer OrderID;

    /**
     * 名称：more  说明：是否还有下一页
     */
    public boolean more;

}
