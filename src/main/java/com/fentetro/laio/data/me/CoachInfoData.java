/*
 * Public-field holder for a coach's profile: picture URL, account, name, phone and the integer
 * MasterRecommendIndex, besides the two HTML fields.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

/**
 * 教练资料：MasterInfo/CardInfo 为 HTML
 */
public class CoachInfoData extends BaseData {

    public String MasterPicURL;
    public String MasterAccount;
    public String MasterName;
    public String MasterPhone;
    public int MasterRecommendIndex;
    public String MasterInfo;
    public String CardInfo;
}
