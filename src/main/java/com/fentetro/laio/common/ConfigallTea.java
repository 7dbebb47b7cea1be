/*
 * Holds the coach client's state as static fields shared by all screens: the device id, the user
 * token, city and location, screen size, and the server data loaded after login. getGUID gives the
 * device a lasting id: it reads the id from the preferences, or creates and stores a random UUID
 * on first use. reset clears the account data on logout but keeps the device id, token, city,
 * location and screen fields.
 */
package com.fentetro.laio.common;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.fentetro.laio.activity.index.TeacherGetRecruitAndTraining;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.AccountStatusInfoData;
import com.fentetro.laio.data.BaseListData;
import com.fentetro.laio.data.DPAuthData;
import com.fentetro.laio.data.index.EnrollCarTypeData;
import com.fentetro.laio.data.index.TrainStatusData;
import com.fentetro.laio.data.login.LoginData;
import com.fentetro.laio.data.me.ApplyPulishAuthStateData;
import com.fentetro.laio.data.me.BindingSchoolStatusData;
import com.fentetro.laio.data.me.CoachInfoData;
import com.fentetro.laio.data.me.ShareContentData;

import java.util.UUID;

/**
 * State of the coach client: the coach's account, auth and school data, the device and the
 * location.
 */
public class ConfigallTea {
    /** Object type of this client in requests that serve several apps (2 = coach). */
    public static final int ObjectType = 2;

    public static String GUID;
    /**
     * Stays empty rather than null until a token is set, and reset leaves it as it is.
     */
    public static String UserToken = "";
    public static String Username;
    public static String SystemType = "android";
    public static String SystemVersion;
    public static int OperateType;

    public static String CityDM = "510100";
    public static String DefaultCityDM = "510100";
    /**
     * These defaults have the same values as the ones in ConfigAll.
     */
    public static final double defaultLat = 30.659462;
    public static final double defaultLng = 104.065735;
    public static double Lat;
    public static double Lng;
    /** 1 when the last location fix succeeded. */
    public static int LocationStatus;
    public static BDLocation bdLocation;
    public static SetandGetDefaultCityInfo setandGetDefaultCityInfo;

    public static int screenWidth;
    public static int screenHeight;

    public static LoginData loginData;
    public static ApplyPulishAuthStateData authState;
    public static AccountStatusInfoData accountStatus;
    public static BindingSchoolStatusData schoolStatusData;
    public static DPAuthData dpAuthData;
    public static CoachInfoData coachInfoData;
    public static TrainStatusData trainStatusData;
    public static TeacherGetRecruitAndTraining teaGetRecruitAndTraining;
    public static BaseListData<EnrollCarTypeData> carTypeListData;
    public static ShareContentData ShareContentData;

    /** Which recruit (0..2) and training (0..1) types the coach runs; -1 = not run. */
    public static int[] TypeforR = {-1, -1, -1};
    public static int[] TypeforT = {-1, -1};

    public static boolean isExamination;
    public static boolean isInvitationAward;
    public static boolean needRefrshHomeActivity;

    /**
     * The device id sent with login and version checks; made once and kept in the preferences.
     */
    public static String getGUID(Activity act) {
        // The static field serves as a cache, so the preferences are read only while it is still
        // null or empty. An empty stored string means that no id was saved yet.
        if (GUID == null || GUID.length() == 0) {
            GUID = Config.spHelper.getString("GUID", "");
            if (GUID.length() == 0) {
                GUID = UUID.randomUUID().toString();
                Config.spHelper.putString("GUID", GUID);
            }
        }
        return GUID;
    }

    public static void reset() {
        Username = null;
        OperateType = 0;
        loginData = null;
        authState = null;
        accountStatus = null;
        schoolStatusData = null;
        dpAuthData = null;
        coachInfoData = null;
        trainStatusData = null;
        teaGetRecruitAndTraining = null;
        carTypeListData = null;
        isExamination = false;
        isInvitationAward = false;
        // Fresh arrays are assigned instead of refilling the old ones, so a screen still holding
        // an old array does not see the reset.
        TypeforR = new int[]{-1, -1, -1};
        TypeforT = new int[]{-1, -1};
    }
}
