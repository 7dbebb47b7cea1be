package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

/**
 * HasVerify is an int flag rather than a boolean; StuUUID identifies the student apart from the
 * numeric ids.
 */
public class MyStudentClassListInfoData extends BaseData {
    /**
     * 名称：CACId  说明：数据表Id
     */
    public int CACId;
    /**
     * 名称：StuDPId  说明：学校学员数据ID
     */
    public int StuDPId;
    /**
     * 名称：Name  说明：姓名
     */
    public String Name;
    /**
     * 名称：IDCardNum  说明：身份证号
     */
    public String IDCardNum;
    /**
     * 名称：Phone  说明：手机号码
     */
    public String Phone;
    /**
     * 名称：HasVerify  说明：是否审核
     */
    public int HasVerify;
    /**
     * 名称：StuUUID  说明：学员UUID
     */
    public String StuUUID;
    /**
     * 名称：NickName  说明：呢称
     */
    public String NickName;


}
