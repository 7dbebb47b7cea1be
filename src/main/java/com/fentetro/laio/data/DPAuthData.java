package com.fentetro.laio.data;

/**
 * 地陪权限信息实体类
 * 
 */
public class DPAuthData {

    /**
     * 机构编号
     */
    public String OrgUUID;

    /**
     * 地陪权限代码
     */
    public int Code;

}
