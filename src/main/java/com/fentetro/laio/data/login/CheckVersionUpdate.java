/*
 * Builds the version-check request and reads the upgrade decision into a new instance. The request
 * combines SoftVersion, GUID and AppType with the client fields that the inherited putClientInfo
 * adds. The reply fills IsNeetUpgrade, Content, UpgradeURL and MD5, while the request fields stay
 * unset on that instance.
 */
package com.fentetro.laio.data.login;

import com.fentetro.laio.data.ClientInfoData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查版本升级（4176）：IsNeetUpgrade 0 不升级，1 建议升级，2 强制升级
 */
public class CheckVersionUpdate extends ClientInfoData {
    private String SoftVersion;
    private String GUID;
    private int AppType;

    private int IsNeetUpgrade;
    private String UpgradeURL;
    private String MD5;

    public String getCheckVersionUpgrade() throws JSONException {
        JSONObject js = new JSONObject();
        js.put("SoftVersion", SoftVersion);
        putClientInfo(js);
        js.put("GUID", GUID);
        js.put("AppType", AppType);
        return js.toString();
    }

    public static CheckVersionUpdate InitData(JSONObject js) throws JSONException {
        CheckVersionUpdate tmp = new CheckVersionUpdate();
        // getInt throws JSONException when IsNeetUpgrade is missing, whereas the optional keys
        // fall back to empty strings, so UpgradeURL and MD5 are never null after parsing.
        tmp.IsNeetUpgrade = js.getInt("IsNeetUpgrade");
        tmp.Content = js.optString("Content");
        tmp.UpgradeURL = js.optString("UpgradeURL");
        tmp.MD5 = js.optString("MD5");
        return tmp;
    }

    public void setSoftVersion(String softVersion) {
        SoftVersion = softVersion;
    }

    public void setGUID(String gUID) {
        GUID = gUID;
    }

    public void setAppType(int appType) {
        AppType = appType;
    }

    public int getIsNeetUpgrade() {
        return IsNeetUpgrade;
    }

    public String getUpgradeURL() {
        return UpgradeURL;
    }

    public String getMD5() {
        return MD5;
    }
}
