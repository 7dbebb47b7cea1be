package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

/**
 * 数据表名：SchoolNotice
 */
public class SchoolNoticeData extends BaseData {

    /**
     * Fixed version id, so serialized forms stay compatible while the fields keep the same shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 名称： _id 说明：数据表Id
     */
    public int _id;
    /**
     * 名称： msgid 说明：消息Id
     */
    public int msgid;
    /**
     * 名称： title 说明：标题
     */
    public String title;
    /**
     * 名称： msg 说明：内容
     */
    public String msg;
    /**
     * 名称： puddate 说明：发布时间
     */
    public String puddate;
    /**
     * 名称： isread 说明：所属缓存是否读取  Y,1;N,2
     */
    public int isread;
    /**
     * 名称： isget 说明：所属缓存是否 获取详细   Y,1;N,2
     */
    public int isget;

}
