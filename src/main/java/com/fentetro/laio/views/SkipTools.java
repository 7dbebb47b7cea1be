/*
 * Maps a key or URL string to a screen and starts it. Each method scans the string for a fixed
 * "m=0x…" marker in a set order, and the first marker found picks the target activity, its extras,
 * and any gate on login, coach authentication or school binding. parseUrlorKey starts one
 * activity. parseUrlorKeyforAdvertisement starts an index activity together with the target, and
 * on several gate failures it also opens a fallback screen. Both read shared static state in
 * ConfigAll, ConfigallTea and FlashActivity, which must be filled before a call for the gates to
 * pass. Both also store the caller's context in the static field con.
 */
package com.fentetro.laio.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fentetro.laio.activity.BusinessActivity;
import com.fentetro.laio.activity.WebviewActivity;
import com.fentetro.laio.activity.applypublist.CoachingCertificationActivity;
import com.fentetro.laio.activity.business.TrainXueShiQueryActivity;
import com.fentetro.laio.activity.index.CGBatchActivity;
import com.fentetro.laio.activity.index.CGStudentActivity;
import com.fentetro.laio.activity.index.MyStudentClassActivity;
import com.fentetro.laio.activity.index.SmsClassActivity;
import com.fentetro.laio.activity.index.SmsOrderListActivity;
import com.fentetro.laio.activity.index.SmsShcoolNoticeListActivity;
import com.fentetro.laio.activity.index.SmsStudentActivity;
import com.fentetro.laio.activity.index.SmsSystemListActivity;
import com.fentetro.laio.activity.index.StudentEnrollActivity;
import com.fentetro.laio.activity.index.YueKaoXueYuanGuanLi;
import com.fentetro.laio.activity.login.FlashActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.activity.me.AccountManagerActivity;
import com.fentetro.laio.activity.me.OrderGrpListActivity;
import com.fentetro.laio.activity.me.TopCashBackActivity;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ServerConfigall;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.views.demand.DemandListActivity;
import com.fentetro.laio.views.myorder.MyOrderActivity;
import com.fentetro.laio.views.product.SyllabusManagerActivity;
import com.fentetro.laio.views.product.WorkActivity;

/**
 * Both entry points are static, so callers use them without an instance; an instance only serves
 * as an IResponseListener.
 */
public class SkipTools implements IResponseListener {
	/**
	 * Holds the context from the most recent call of either method; each call replaces it before
	 * any branch runs, even when no marker matches.
	 */
	static Context con;

	/**
	 * The three listener callbacks have empty bodies, so results, progress and failures delivered
	 * to an instance cause no action.
	 */
	@Override
	public void messageBack(int ActionId, String result) {
	}

	@Override
	public void messageBack(int code, int totalsize, int cursize) {
	}

	@Override
	public void messageBackFailed(int errorCode, String msg) {
	}

	/**
	 * Tests UrlorKey with String.contains against each marker in the order written and acts on the
	 * first hit only, so a string holding two markers goes to whichever branch comes first.
	 * Matching is case-sensitive, so "m=0x100c" matches nothing. A null UrlorKey throws
	 * NullPointerException at the first contains, and a string with no known marker starts
	 * nothing. Every launch adds FLAG_ACTIVITY_NEW_TASK, which Android requires when context is
	 * not an Activity.
	 */
	public static void parseUrlorKey(String UrlorKey, Context context) {
		// Every launching branch replaces this intent; when no marker matches, it is dropped
		// without being started.
		Intent i = new Intent();
		con = context;
		if (UrlorKey.contains("m=0x0001")) {// 班级短信
			i = new Intent(context, SmsClassActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (UrlorKey.contains("m=0x0002")) {// 学员短信
			i = new Intent(context, SmsStudentActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (UrlorKey.contains("m=0x0003")) {// 订单消息
			i = new Intent(context, SmsOrderListActivity.class);
			// Type is stored as a short, so the receiving screen must read it with getShortExtra;
			// getIntExtra would not find an int and returns its default. ShowName carries the
			// title text.
			i.putExtra("Type", (short) 11);
			i.putExtra("ShowName", "订单消息");
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (UrlorKey.contains("m=0x0004")) {// 驾校公告
			i = new Intent(context, SmsShcoolNoticeListActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (UrlorKey.contains("m=0x0005")) {// 系统公告
			i = new Intent(context, SmsSystemListActivity.class);
			// Same extras as the order-message branch, with Type 2 here and 1 in the 0x100C
			// branch, so one list activity serves both kinds by that value.
			i.putExtra("Type", (short) 2);
			i.putExtra("ShowName", "系统公告");
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (UrlorKey.contains("m=0x100C")) {// 业务消息
			i = new Intent(context, SmsSystemListActivity.class);
			i.putExtra("Type", (short) 1);
			i.putExtra("ShowName", "业务消息");
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (UrlorKey.contains("m=0x0013")) {// 考试相关的
			// The id is everything after the first "TestUUID=" up to any second occurrence. For
			// example, "x?m=0x0013&TestUUID=ab12" splits into ["x?m=0x0013&", "ab12"] and gives
			// ab12, while any later parameters stay attached, as in "ab12&y=1". If the marker is
			// absent, or ends the string so split drops the trailing empty piece, the array has
			// length 1 and TestUUID stays empty.
			String[] uuid = UrlorKey.split("TestUUID=");
			String TestUUID = "";
			if (uuid.length >= 2) {
				TestUUID = uuid[1];
			}
			// ExaminationActivity always gets a TestUUID extra, empty when no id was found.
			i = new Intent(context, ExaminationActivity.class);

			i.putExtra("TestUUID", TestUUID);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (UrlorKey.contains("m=0x0014")) {// 预约考试
			i = new Intent(context, ExamAppointActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (UrlorKey.contains("m=0x0017")) {// 参加计划
			// A null authState starts nothing and shows no message. Only AuthStatus 1 opens the
			// plan list; any other status shows a short toast.
			if (ConfigallTea.authState != null) {
				if (ConfigallTea.authState.AuthStatus == 1) {
					i = new Intent(context, DemandListActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				} else {
					Toast.makeText(context, "教练认证未成功,请认证", Toast.LENGTH_SHORT)
							.show();
				}
			}

		} else if (UrlorKey.contains("m=0x0021")) {// 账号设置
			// Without a login, LoginActivity opens with param_key set to true in place of the
			// account screen; the same login gate guards the 0x100D and 0x100E branches.
			if (!ConfigAll.isLogin) {
				i = new Intent(context, LoginActivity.class);
				i.putExtra("param_key", true);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} else {
				i = new Intent(context, AccountManagerActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		} else if (UrlorKey.contains("m=0x0027")) {// 关于我们
			i = new Intent(context, WebviewActivity.class);
			// The address is WebHost, read at call time, followed by a fixed path, and AboutUs
			// true is passed with it.
			i.putExtra("URL", ServerConfigall.WebHost + "/co/aboutusmobile.html");
			i.putExtra("AboutUs", true);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (UrlorKey.contains("m=0x1001")) {// 学时查询
			// Opens the query only when a school binding exists and BindStatus is 1. A null
			// schoolStatusData goes to the toast branch, because the && short-circuits before
			// BindStatus is read.
			if (ConfigallTea.schoolStatusData != null
					&& ConfigallTea.schoolStatusData.BindStatus == 1) {
				i = new Intent(context, TrainXueShiQueryActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} else {
				Toast.makeText(context, "请到\"云帆系统账号管理\"设置默认驾校账号，再进行学时查询",
						Toast.LENGTH_SHORT).show();
			}

		} else if (UrlorKey.contains("m=0x1002")) {// 车管预约
			// This check shows a toast and returns, so the OperateType dispatch below runs only
			// when the school account is bound.
			if (ConfigallTea.schoolStatusData == null
					|| ConfigallTea.schoolStatusData.BindStatus != 1) {
				Toast.makeText(context, "请到\"云帆系统账号管理\"设置默认驾校账号，再进行车管预约",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// OperateType 2 starts CGStudentActivity with empty BatchDate, Kemu and CarType
			// strings and passes the type through. A value of 1 starts CGBatchActivity with only
			// the type. Any other value, such as 0, gets a toast and no screen.
			if (ConfigallTea.OperateType == 2) {// 根据批次
				i = new Intent(context, CGStudentActivity.class);
				i.putExtra("OperateType", ConfigallTea.OperateType);
				i.putExtra("BatchDate", "");
				i.putExtra("Kemu", "");
				i.putExtra("CarType", "");
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} else if (ConfigallTea.OperateType == 1) {// 根据学员
				i = new Intent(context, CGBatchActivity.class);
				i.putExtra("OperateType", ConfigallTea.OperateType);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} else {
				Toast.makeText(context, "您不能进行车管预约，请与总校联系！",
						Toast.LENGTH_SHORT).show();
			}

		} else if (UrlorKey.contains("m=0x1003")) {// 考试管理
			// Same binding gate as the 0x1001 branch, here guarding exam management.
			if (ConfigallTea.schoolStatusData != null
					&& ConfigallTea.schoolStatusData.BindStatus == 1) {
				i = new Intent(context, YueKaoXueYuanGuanLi.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} else {
				Toast.makeText(context, "请到\"云帆系统账号管理\"设置默认驾校账号，再进行考试管理",
						Toast.LENGTH_SHORT).show();
			}
		} else if (UrlorKey.contains("m=0x1004")) {// 预约考试业务管理
			// The 0x1004, 0x1005, 0x1007 and 0x1008 branches open their screens with no gate on
			// login, binding or authentication.
			i = new Intent(context, BusinessActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (UrlorKey.contains("m=0x1005")) {// 我的学员课程
			i = new Intent(context, MyStudentClassActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (UrlorKey.contains("m=0x1006")) {// 学员入学管理
			if (ConfigallTea.schoolStatusData != null
					&& ConfigallTea.schoolStatusData.BindStatus == 1) {
				i = new Intent(context, StudentEnrollActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} else {
				Toast.makeText(context, "请到\"云帆系统账号管理\"设置默认驾校账号，再进行学员录入",
						Toast.LENGTH_SHORT).show();
			}

		} else if (UrlorKey.contains("m=0x1007")) {// 学员拼团代金券
			i = new Intent(context, OrderGrpListActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (UrlorKey.contains("m=0x1008")) {// 我的订单
			i = new Intent(context, MyOrderActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (UrlorKey.contains("m=0x1009")) {// 陪驾申请审核
			// Same authentication gate as the 0x0017 branch: null state does nothing, status 1
			// opens the screen, other statuses toast.
			if (ConfigallTea.authState != null) {
				if (ConfigallTea.authState.AuthStatus == 1) {
					i = new Intent(context, WorkActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				} else {
					Toast.makeText(context, "教练认证未成功,请认证", Toast.LENGTH_SHORT)
							.show();
				}
			}
		} else if (UrlorKey.contains("m=0x100A")) {// 课程时间管理
			if (ConfigallTea.authState != null) {
				if (ConfigallTea.authState.AuthStatus == 1) {
					i = new Intent(context, SyllabusManagerActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				} else {
					Toast.makeText(context, "教练认证未成功,请认证", Toast.LENGTH_SHORT)
							.show();
				}
			}
		} else if (UrlorKey.contains("m=0x100D")) {// 驾培认证
			// Same login gate as the account-settings branch; a logged-in user reaches the
			// certification screen instead.
			if (!ConfigAll.isLogin) {
				i = new Intent(context, LoginActivity.class);
				i.putExtra("param_key", true);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} else {
				i = new Intent(context, CoachingCertificationActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		} else if (UrlorKey.contains("m=0x100E")) {// 常规返利
			if (!ConfigAll.isLogin) {
				i = new Intent(context, LoginActivity.class);
				i.putExtra("param_key", true);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} else {
				i = new Intent(context, TopCashBackActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		}

	}

	/**
	 * Uses the same markers, order and gates as parseUrlorKey, but each successful branch passes
	 * {toIndex, target} to Context.startActivities, which builds both into one back stack with the
	 * target on top. A failed binding check, a failed authentication check in 0x1009 or 0x100A, or
	 * an unsupported OperateType shows the toast. It then opens IndexActivity when
	 * FlashActivity.autoLogin is true, otherwise LoginActivity. Lint's NewApi check is silenced
	 * for this method.
	 */
	@SuppressLint("NewApi")
	public static void parseUrlorKeyforAdvertisement(String UrlorKey,
			Context context) {

		// i serves only the fallback launches and the logged-in 0x100D branch; the other
		// successful launches build their own i1 or intent1.
		Intent i = new Intent();
		// the index page is started beneath the target so that back returns to it
		Intent toIndex = new Intent(context, IndexActivity.class);
		// startActivities launches the array from index 0 upward, so toIndex always sits below the
		// last element, which ends up visible.
		toIndex.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		con = context;
		if (UrlorKey.contains("m=0x0001")) {// 班级短信
			Intent i1 = new Intent(context, SmsClassActivity.class);
			i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Intent[] intents = { toIndex, i1 };
			context.startActivities(intents);
		} else if (UrlorKey.contains("m=0x0002")) {// 学员短信
			Intent i1 = new Intent(context, SmsStudentActivity.class);
			i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Intent[] intents = { toIndex, i1 };
			context.startActivities(intents);
		} else if (UrlorKey.contains("m=0x0003")) {// 订单消息
			Intent i1 = new Intent(context, SmsOrderListActivity.class);
			i1.putExtra("Type", (short) 11);
			i1.putExtra("ShowName", "订单消息");
			i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Intent[] intents = { toIndex, i1 };
			context.startActivities(intents);
		} else if (UrlorKey.contains("m=0x0004")) {// 驾校公告
			Intent i1 = new Intent(context, SmsShcoolNoticeListActivity.class);
			i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Intent[] intents = { toIndex, i1 };
			context.startActivities(intents);
		} else if (UrlorKey.contains("m=0x0005")) {// 系统公告
			Intent i1 = new Intent(context, SmsSystemListActivity.class);
			i1.putExtra("Type", (short) 2);
			i1.putExtra("ShowName", "系统公告");
			i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Intent[] intents = { toIndex, i1 };
			context.startActivities(intents);
		} else if (UrlorKey.contains("m=0x100C")) {// 业务消息
			Intent i1 = new Intent(context, SmsSystemListActivity.class);
			i1.putExtra("Type", (short) 1);
			i1.putExtra("ShowName", "业务消息");
			i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Intent[] intents = { toIndex, i1 };
			context.startActivities(intents);
		} else if (UrlorKey.contains("m=0x0013")) {// 考试相关的
			// Same TestUUID extraction as in parseUrlorKey, with the same empty result when no id
			// follows the marker.
			String[] uuid = UrlorKey.split("TestUUID=");
			String TestUUID = "";
			if (uuid.length >= 2) {
				TestUUID = uuid[1];
			}

			Intent i1 = new Intent(context, ExaminationActivity.class);
			i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i1.putExtra("TestUUID", TestUUID);
			Intent[] intents = { toIndex, i1 };
			context.startActivities(intents);
		} else if (UrlorKey.contains("m=0x0014")) {// 预约考试
			Intent i1 = new Intent(context, ExamAppointActivity.class);
			i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Intent[] intents = { toIndex, i1 };
			context.startActivities(intents);
		} else if (UrlorKey.contains("m=0x0017")) {// 参加计划
			if (ConfigallTea.authState != null) {
				if (ConfigallTea.authState.AuthStatus == 1) {
					Intent i1 = new Intent(context, DemandListActivity.class);
					i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Intent[] intents = { toIndex, i1 };
					context.startActivities(intents);
				} else {
					// This failed-authentication branch shows only the toast and launches no
					// fallback screen, and a null authState launches nothing at all.
					Toast.makeText(context, "教练认证未成功,请认证", Toast.LENGTH_SHORT)
							.show();
				}
			}

		} else if (UrlorKey.contains("m=0x0021")) {// 账号设置
			// The login gate stacks LoginActivity above the index, with param_key true as in
			// parseUrlorKey.
			if (!ConfigAll.isLogin) {
				Intent intent1 = new Intent(context, LoginActivity.class);
				intent1.putExtra("param_key", true);
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Intent[] intents = { toIndex, intent1 };
				context.startActivities(intents);
			} else {
				Intent i1 = new Intent(context, AccountManagerActivity.class);
				i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Intent[] intents = { toIndex, i1 };
				context.startActivities(intents);
			}
		} else if (UrlorKey.contains("m=0x0027")) {// 关于我们
			Intent i1 = new Intent(context, WebviewActivity.class);
			i1.putExtra("URL", ServerConfigall.WebHost + "/co/aboutusmobile.html");
			i1.putExtra("AboutUs", true);
			i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Intent[] intents = { toIndex, i1 };
			context.startActivities(intents);
		} else if (UrlorKey.contains("m=0x1001")) {// 学时查询
			if (ConfigallTea.schoolStatusData != null
					&& ConfigallTea.schoolStatusData.BindStatus == 1) {
				Intent i1 = new Intent(context, TrainXueShiQueryActivity.class);
				i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Intent[] intents = { toIndex, i1 };
				context.startActivities(intents);
			} else {
				Toast.makeText(context, "请到\"云帆系统账号管理\"设置默认驾校账号，再进行学时查询",
						Toast.LENGTH_SHORT).show();
				// The fallback is a single startActivity with no stacked target: autoLogin true
				// opens IndexActivity, false opens LoginActivity. The same choice repeats in each
				// fallback below.
				if (FlashActivity.autoLogin) {
					i = new Intent(context, IndexActivity.class);
				}else{
					i = new Intent(context, LoginActivity.class);	
				}
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}

		} else if (UrlorKey.contains("m=0x1002")) {// 车管预约
			// If the school binding is missing, the fallback screen is launched here and the
			// method returns. Otherwise the OperateType branch below launches the booking stack
			// for 1 or 2, or a fallback for other values.
			if (ConfigallTea.schoolStatusData == null
					|| ConfigallTea.schoolStatusData.BindStatus != 1) {
				Toast.makeText(context, "请到\"云帆系统账号管理\"设置默认驾校账号，再进行车管预约",
						Toast.LENGTH_SHORT).show();
				if (FlashActivity.autoLogin) {
					i = new Intent(context, IndexActivity.class);
				}else{
					i = new Intent(context, LoginActivity.class);	
				}
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				return;
			}
			if (ConfigallTea.OperateType == 2) {// 根据批次
				Intent i1 = new Intent(context, CGStudentActivity.class);
				i1.putExtra("OperateType", ConfigallTea.OperateType);
				i1.putExtra("BatchDate", "");
				i1.putExtra("Kemu", "");
				i1.putExtra("CarType", "");
				i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Intent[] intents = { toIndex, i1 };
				context.startActivities(intents);
			} else if (ConfigallTea.OperateType == 1) {// 根据学员
				Intent i1 = new Intent(context, CGBatchActivity.class);
				i1.putExtra("OperateType", ConfigallTea.OperateType);
				i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Intent[] intents = { toIndex, i1 };
				context.startActivities(intents);
			} else {
				Toast.makeText(context, "您不能进行车管预约，请与总校联系！",
						Toast.LENGTH_SHORT).show();
				// An unsupported OperateType gets the same toast-plus-fallback treatment as an
				// unbound school.
				if (FlashActivity.autoLogin) {
					i = new Intent(context, IndexActivity.class);
				}else{
					i = new Intent(context, LoginActivity.class);	
				}
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}

		} else if (UrlorKey.contains("m=0x1003")) {// 考试管理
			if (ConfigallTea.schoolStatusData != null
					&& ConfigallTea.schoolStatusData.BindStatus == 1) {
				Intent i1 = new Intent(context, YueKaoXueYuanGuanLi.class);
				i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Intent[] intents = { toIndex, i1 };
				context.startActivities(intents);
			} else {
				Toast.makeText(context, "请到\"云帆系统账号管理\"设置默认驾校账号，再进行考试管理",
						Toast.LENGTH_SHORT).show();
				if (FlashActivity.autoLogin) {
					i = new Intent(context, IndexActivity.class);
				}else{
					i = new Intent(context, LoginActivity.class);	
				}
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		} else if (UrlorKey.contains("m=0x1004")) {// 预约考试业务管理
			Intent i1 = new Intent(context, BusinessActivity.class);
			i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Intent[] intents = { toIndex, i1 };
			context.startActivities(intents);
		} else if (UrlorKey.contains("m=0x1005")) {// 我的学员课程
			Intent i1 = new Intent(context, MyStudentClassActivity.class);
			i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Intent[] intents = { toIndex, i1 };
			context.startActivities(intents);
		} else if (UrlorKey.contains("m=0x1006")) {// 学员入学管理
			if (ConfigallTea.schoolStatusData != null
					&& ConfigallTea.schoolStatusData.BindStatus == 1) {
				Intent i1 = new Intent(context, StudentEnrollActivity.class);
				i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Intent[] intents = { toIndex, i1 };
				context.startActivities(intents);
			} else {
				Toast.makeText(context, "请到\"云帆系统账号管理\"设置默认驾校账号，再进行学员录入",
						Toast.LENGTH_SHORT).show();
				if (FlashActivity.autoLogin) {
					i = new Intent(context, IndexActivity.class);
				}else{
					i = new Intent(context, LoginActivity.class);	
				}
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}

		} else if (UrlorKey.contains("m=0x1007")) {// 学员拼团代金券
			Intent i1 = new Intent(context, OrderGrpListActivity.class);
			i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Intent[] intents = { toIndex, i1 };
			context.startActivities(intents);
		} else if (UrlorKey.contains("m=0x1008")) {// 我的订单
			Intent i1 = new Intent(context, MyOrderActivity.class);
			i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Intent[] intents = { toIndex, i1 };
			context.startActivities(intents);
		} else if (UrlorKey.contains("m=0x1009")) {// 陪驾申请审核
			if (ConfigallTea.authState != null) {
				if (ConfigallTea.authState.AuthStatus == 1) {

					Intent i1 = new Intent(context, WorkActivity.class);
					i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Intent[] intents = { toIndex, i1 };
					context.startActivities(intents);
				} else {
					Toast.makeText(context, "教练认证未成功,请认证", Toast.LENGTH_SHORT)
							.show();
					// Failed authentication here, and in the 0x100A branch, adds the fallback
					// screen after the toast.
					if (FlashActivity.autoLogin) {
						i = new Intent(context, IndexActivity.class);
					}else{
						i = new Intent(context, LoginActivity.class);	
					}
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
			}

		} else if (UrlorKey.contains("m=0x100A")) {// 课程时间管理
			if (ConfigallTea.authState != null) {
				if (ConfigallTea.authState.AuthStatus == 1) {
					Intent i1 = new Intent(context, SyllabusManagerActivity.class);
					i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Intent[] intents = { toIndex, i1 };
					context.startActivities(intents);
				} else {
					Toast.makeText(context, "教练认证未成功,请认证", Toast.LENGTH_SHORT)
							.show();
					if (FlashActivity.autoLogin) {
						i = new Intent(context, IndexActivity.class);
					}else{
						i = new Intent(context, LoginActivity.class);	
					}
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
			}
		} else if (UrlorKey.contains("m=0x100D")) {// 驾培认证
			if (!ConfigAll.isLogin) {
				Intent intent1 = new Intent(context, LoginActivity.class);
				intent1.putExtra("param_key", true);
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Intent[] intents = { toIndex, intent1 };
				context.startActivities(intents);
			} else {
				// The target reuses i rather than a fresh i1, and still sits second in the array
				// so it lands above the index.
				i = new Intent(context, CoachingCertificationActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Intent[] intents = { toIndex, i };
				context.startActivities(intents);
			}
		} else if (UrlorKey.contains("m=0x100E")) {// 常规返利
			// Same login gate as 0x100D: logged out stacks LoginActivity over the index, logged in
			// stacks the cashback screen.
			if (!ConfigAll.isLogin) {
				Intent intent1 = new Intent(context, LoginActivity.class);
				intent1.putExtra("param_key", true);
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Intent[] intents = { toIndex, intent1 };
				context.startActivities(intents);
			} else {
				Intent i1 = new Intent(context, TopCashBackActivity.class);
				i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Intent[] intents = { toIndex, i1 };
				context.startActivities(intents);
			}
		}
	}
}
