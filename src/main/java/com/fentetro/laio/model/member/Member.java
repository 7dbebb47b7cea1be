/*
 * Drives the member session: it sends the login request, remembers credentials for automatic
 * login, copies the login reply into the ConfigAll and ConfigallTea globals, and clears them again
 * on logout. autoLogin reads stored preferences to decide whether to call login. login's callback
 * fills the global session state and then sends request 10001 for the Activity, which must
 * implement IResponseListener. A static isRepeat flag, shared by all login calls, lets one reply
 * through and drops the rest until it is reset. getLv maps experience points to levels.
 */
package com.fentetro.laio.model.member;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.config.ExceptionType;
import com.fentetro.laio.data.login.LoginData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.config.BaseMember;
import com.fentetro.sdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Member extends BaseMember {
	public static final int[] EXPS = new int[] { 20, 50, 200, 450, 750, 1250, 2500, 5000, 10000, 25000, 50000, 100000,
			250000, 500000, 1000000, 2500000, 5000000, 10000000, 25000000, 50000000 };
	public static final int EXPMUL = 5;

	/**
	 * Returns the index of the first threshold not below exp, found by a linear scan. For example,
	 * exp 20 gives level 0, exp 21 and exp 50 give 1, and any negative exp gives 0. Anything above
	 * 50000000 gives EXPS.length, which is 20.
	 */
	public static int getLv(int exp) {
		for (int i = 0; i < EXPS.length; i++) {
			if (exp <= EXPS[i]) {
				return i;
			}
		}
		return EXPS.length;
	}

	public static MemberProtos.LoadAuthInfoRes authInfo = null;


    /**
     * Marks the session logged out first, then logs in again if a password is saved in preferences
     * or if the default login entry asks for auto login. A stored password takes precedence over
     * the one in the login entry, while the user name always comes from the login entry.
     */
    public static void autoLogin(Activity act) {
        ConfigAll.setLogin(false);
        LoginEntry login = BaseMember.getDefaultLogin();
        String password = Config.spHelper.getString("password","");
        if (password.length()>0||(login != null && login.isAutoLogin()))
        {
            String userName = login.getUserName();
            if(password.length()<=0){
                password = login.getPassWord();
            }
            login(act, userName, password, login.isSavePassWord(), login.isAutoLogin());
        }
    }
	// blocks handling of repeated login responses for a few seconds after a login
	private static boolean isRepeat = true;
	/**
	 * Records the OS version and type in ConfigallTea before building the request. It then
	 * serializes a LoginReq, carrying the device maker and model, app version, token and GUID,
	 * with fastjson and sends it as request 4096.
	 */
	public static void login(final Activity act, final String userName, final String password, final boolean savePassword,
			final boolean autoLogin) {
		ConfigallTea.SystemVersion = Build.VERSION.RELEASE;
		ConfigallTea.SystemType = "android";
		MemberProtos.LoginReq req = new MemberProtos.LoginReq();
		req.setUsername(userName);
		req.setUserpassword(password);
		req.setType("1");
		req.setDanwei("");
		req.setVer(Func.packageInfo(act, "versionName"));
		req.setPhoneManufacturers(Build.MANUFACTURER);
		req.setPhoneModel(Build.MODEL);
		req.setSystemVersion(ConfigallTea.SystemVersion == null ? "" : ConfigallTea.SystemVersion);
		req.setSystemType(ConfigallTea.SystemType == null ? "" : ConfigallTea.SystemType);
		req.setUserToken(ConfigallTea.UserToken);
		req.setGUID(ConfigallTea.getGUID(act));
		String loginInfo = JSON.toJSONString(req);
		DataLoadTask.getInstance().loadData((short) 4096, loginInfo, new IResponseListener() {

			@Override
			public void messageBackFailed(int errorCode, String exceptName) {
				// Failures reach the Activity only while it is still alive, so a finishing screen
				// gets no callback.
				if (act != null && !act.isFinishing()) {
					((IResponseListener) act).messageBackFailed(errorCode, exceptName);
				}
			}

			@Override
			public void messageBack(int requestName, int messageNum, int peerMessageId) {
				Log.i("mylog", "messageBack code: " + requestName);
				Log.i("mylog", "messageBack length: " + messageNum);
				Log.i("mylog", "messageBack tcp length: " + peerMessageId);
			}

			@Override
			public void messageBack(int requestName, final String content) {
				
				// Only the first reply after the flag is set is handled or forwarded, and later
				// replies are dropped entirely. A successful parse restores the flag from a
				// background thread five seconds later; a parse error restores it at once.
				if (isRepeat) {
					isRepeat = false;
					if (requestName == 4096) {
                        // Credentials are saved before parsing, so they persist even when the
                        // reply body is malformed.
                        Config.spHelper.putString("password",password);
						new MyLog(Member.class);
						BaseMember.autoLoginSet(userName, password, autoLogin, savePassword);
						ConfigallTea.Username = userName;
						try {
							JSONObject js;
							js = new JSONObject(content);
							LoginData loginData = LoginData.InitData(js);
							ConfigAll.setKey(loginData.getKey());
							ConfigAll.setSession(loginData.getSession().getBytes());
							ConfigAll.setUserPhone(loginData.getUserPhone());
							ConfigAll.setUserERPName(loginData.getUserERPName());
							ConfigAll.setUserERPDanwei(loginData.getUserERPDanwei());
							ConfigAll.setUserUUID(loginData.getUserUUID());
							ConfigAll.setLogin(true);
							ConfigAll.isLogining = false;
							ConfigallTea.loginData = loginData;
							// Blocks the callback's thread for two seconds before sending request
							// 10001 with the Activity as its listener.
							Thread.sleep(2000);
							DataLoadTask.getInstance().loadData((short) 10001, null, (IResponseListener) act);
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										Thread.sleep(5000);
										isRepeat = true;
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}).start();
						} catch (JSONException e) {
							Log.i("mylog", "messageBack: " + e);
							isRepeat = true;
						} catch (InterruptedException e) {
							e.printStackTrace();
							isRepeat = true;
						}
					}
					// The reply reaches the Activity only after the session globals are set, so
					// the Activity already sees a logged-in ConfigAll when it handles request
					// 4096.
					if (act != null && !act.isFinishing()) {
						((IResponseListener) act).messageBack(requestName, content);
					}
				}
			}
		});
	}

	/**
	 * The saved password is cleared and the logout request sent only when a user name is known,
	 * and ConfigallTea.Username is read before the resets below. Both config stores are reset in
	 * every case. Type 1 also stops the data center and shows a success toast.
	 */
	public static void logOut(final Activity act, int type) {
		if (ConfigallTea.Username != null) {
            Config.spHelper.putString("password", "");
			autoLoginOut(ConfigallTea.Username);
			MemberProtos.LogoutReq req = new MemberProtos.LogoutReq();
			req.setUsername(ConfigallTea.Username);
			DataLoadTask.getInstance().loadData((short) 4097, JSON.toJSONString(req), (IResponseListener) act);
		}
		ConfigAll.reset();
		ConfigallTea.reset();
		if (type == 1) {
			Func.stopDataCenter(act.getApplicationContext());
			Toast.makeText((Activity) act, "注销成功", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Requests member details (10017) for the current object type and user UUID, both read from
	 * globals that login fills.
	 */
	public static void detail(Activity act) {
		try {
			JSONObject jo = new JSONObject();
			jo.put("ObjectType", ConfigallTea.ObjectType);
			jo.put("MasterUUID", ConfigAll.UserUUID);
			DataLoadTask.getInstance().loadData((short) 10017, jo.toString(), (IResponseListener) act);
		} catch (Exception e) {
			Utils.rFailed(act, 10017, ExceptionType.getName(10001));
		}
	}

	public void loadAuthInfo(IResponseListener listener) {
		DataLoadTask.getInstance().loadData((short) 9986, null, listener);
	}

}
