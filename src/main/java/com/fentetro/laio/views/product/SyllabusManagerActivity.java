/*
 * Shows a teacher's weekly timetable in a grid and, when a bookable cell is tapped, shows that
 * slot's details and the list of students who booked it. The SyllabusLayout header reports each
 * week change to the date listener. That listener loads the week through product.syllabusLoad
 * unless the week is already cached. Replies come back through messageBack by request code. A week
 * load (10338) fills weekSyllabusMap, which the grid adapter reads. A detail load (10339) fills
 * detailMap and sd, and resetView then renders the summary text and the DetailAdapter rows. Two
 * extra replies, 10340 and 10341, fill the shared ConfigallTea release-type settings and the list
 * of "other arrangement" names used for labels.
 */
package com.fentetro.laio.views.product;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.index.SmsContentActivity;
import com.fentetro.laio.activity.index.TeacherGetRecruitAndTraining;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.model.member.KeBiaoOtherPlanList;
import com.fentetro.laio.model.member.KeBiaoOtherPlanList.KeBiaoOtherPlan;
import com.fentetro.laio.model.product.Product;
import com.fentetro.laio.model.product.ProductProtos.SDAppointBuf;
import com.fentetro.laio.model.product.ProductProtos.SDTestSubBuf;
import com.fentetro.laio.model.product.ProductProtos.SDTimeBuf;
import com.fentetro.laio.model.product.ProductProtos.SyllabusDetailRes;
import com.fentetro.laio.model.product.ProductProtos.SyllabusListBuf;
import com.fentetro.laio.model.product.ProductProtos.SyllabusLoadRes;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.views.product.SyllabusSetActivity.Syllabus;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Tel;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;
import com.fentetro.sdk.widget.table.SyllabusLayout;
import com.fentetro.sdk.widget.table.SyllabusLayout.SyllabusAdapter;
import com.fentetro.sdk.widget.table.SyllabusLayout.onDateChangeListener;
import com.fentetro.sdk.widget.table.onTableClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课表管理
 */
public class SyllabusManagerActivity extends BaseTeaActivity implements OnClickListener {
    /**
     * Milliseconds in one day (86,400,000), used to turn a date difference into a column offset.
     */
    private final long day = 1000 * 3600 * 24;
    private SimpleDateFormat df = new SimpleDateFormat(
            "yyyy-MM-dd");
    private SyllabusLayout syllabusLl;
    private TextView detailTv;

    /**
     * UUID of the selected slot, sent with the detail request.
     */
    private String timeTableUUID = "";
    /**
     * The cell currently shown as selected (state 5), so its colour can be put back when another
     * cell is chosen.
     */
    private Syllabus resetSyllabus;
    /**
     * Becomes false once the user moves to another week, so an old selection is not repainted at
     * the same row and column of a different week.
     */
    private boolean isThisWeek = true;
    private Date curBeginDate, curEndDate;
    private Product product;

    private ListView listLv;

    /**
     * Outer key is the week's start date as "yyyy-MM-dd" (curKey); inner key is "row:col". Cells
     * with no entry are drawn empty.
     */
    private Map<String, Map<String, Syllabus>> weekSyllabusMap = new HashMap<String, Map<String, Syllabus>>();
    /**
     * Detail replies keyed by curColDataKey, so the same row and column in different weeks are
     * kept apart.
     */
    private Map<String, SyllabusDetailRes> detailMap = new HashMap<String, SyllabusDetailRes>();
    private String curKey;
    private String curColDataKey;// 当前点击列的时间格式，如“2015-07-30:3:1”

    /**
     * Shared by reference with detailAdapter, so resetView only has to refill this list and call
     * notifyDataSetChanged.
     */
    private List<SDAppointBuf> detailList = new ArrayList<SDAppointBuf>();
    private DetailAdapter detailAdapter;
    private KeBiaoOtherPlanList mOtherPlan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        product = new Product();

        // The ListView is the whole content. The timetable and the detail text are added as its
        // header, so they scroll together with the appointment rows.
        listLv = new ListView(this);
        setContentView(listLv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View topView = getLayoutInflater().inflate(R.layout.syllabus_manager_activity, null);
        syllabusLl = (SyllabusLayout) topView.findViewById(R.id.syllabus_ll);
        syllabusLl.setAdapter(adapter);
        syllabusLl.setOnDateChangeListener(syllabusListener);
        syllabusLl.setOnTableClickListener(tabclickListener);
        detailTv = (TextView) topView.findViewById(R.id.detail_tv);

        listLv.addHeaderView(topView);
        detailAdapter = new DetailAdapter(R.layout.syllabus_train_detail_item, detailList);
        listLv.setAdapter(detailAdapter);
        // Requests the release-type settings and the other-arrangement names up front; their
        // replies arrive as codes 10340 and 10341.
        Recruit_Training();
        new KeBiaoOtherPlanList().load(this);
    }

    /**
     * Sends request 10340 with ReleaseType 1. Clearing isTypeforT makes messageBack apply the
     * reply even if ConfigallTea already holds an older one.
     */
    private void Recruit_Training() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ReleaseType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        isTypeforT = false;
        DataLoadTask.getInstance().loadData((short) 10340,
                jsonObject.toString(), this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Both caches are cleared so the current week is fetched again on return, for example
        // after editing in the settings screen. This relies on curBeginDate and curEndDate having
        // been set by the date listener.
        weekSyllabusMap.clear();
        detailMap.clear();
        Loading.show(this);
        product.syllabusLoad(this, df.format(curBeginDate), df.format(curEndDate), "");
    }

    /**
     * Builds a subject label from "科" followed by the ids in order. Ids 3 then 2 give "科32", which
     * becomes "科二三". A lone 2 gives "科二". The two-digit replacements run first so that a pair
     * reads as one combined label.
     */
    static public String getSubStr(List<SDTestSubBuf> subList) {
        String str = "科";
        for (SDTestSubBuf sdTestSubBuf : subList) {
            str += sdTestSubBuf.getId();
        }
        return str.replace("32", "二三").replace("23", "二三").replace("2", "二").replace("3", "三");
    }

    private onDateChangeListener syllabusListener = new onDateChangeListener() {

        @Override
        public void date(Date begin, Date end) {
            try {
                // Formatting and reparsing drops the time of day, so later date differences are
                // whole multiples of day.
                curBeginDate = df.parse(df.format(begin));
                curEndDate = df.parse(df.format(end));
            } catch (Exception e) {
            }
            curKey = df.format(curBeginDate);
            isThisWeek = false;
            // A cached week is only redrawn. Otherwise a loading dialog shows, and the 10338 reply
            // is stored under the curKey set here.
            if (weekSyllabusMap.containsKey(curKey)) {
                syllabusLl.notifyDataSetChanged();
            } else {
                Loading.show(SyllabusManagerActivity.this);
                product.syllabusLoad(SyllabusManagerActivity.this, df.format(begin), df.format(end), "");
            }
        }

    };

    /**
     * Returns null when the current week is not loaded yet or the cell has no entry.
     */
    private Syllabus getSyllabus(int row, int col) {
        String key = row + ":" + col;
        Map<String, Syllabus> sb = weekSyllabusMap.get(curKey);
        if (sb == null) {
            return null;
        }
        return sb.get(key);
    }

    private onTableClickListener tabclickListener = new onTableClickListener() {

        @Override
        public void click(int row, int col, View v) {
            // Row 0 and column 0 are the header row and column of the grid.
            if (row == 0 || col == 0) {
                return;
            }
            Syllabus s = getSyllabus(row, col);
            if (s == null) {
                return;
            }
            // Only cells of type 2, 3 or 4, or with state -1 (other arrangement), react to a tap.
            if (s.getType() != 2 && s.getType() != 3 && s.getType() != 4 && s.getState() != -1) {
                return;
            }

            if (resetSyllabus != null) {
                // The old selection's state goes back to its type value. Its colour is repainted
                // only if the user has not left that week since it was selected.
                resetSyllabus.setState(resetSyllabus.getType());
                if (isThisWeek)
                    syllabusLl.setColBackgroundColor(resetSyllabus.getRow(), resetSyllabus.getCol(), resetSyllabus.getState());
            }
            isThisWeek = true;
            // 状态 5：当前选中
            if (s.getState() != 5) {
                s.setState(5);
                syllabusLl.setColBackgroundColor(row, col, 5);
                timeTableUUID = s.getData().getUUID();
                resetSyllabus = s;
                // Gives a key such as "2015-07-30:3:1". The 10339 reply is stored under it, so
                // this must be set before the request is sent.
                curColDataKey = curKey + ":" + row + ":" + col;// key：时间，行，列
                Loading.show(SyllabusManagerActivity.this);
                product.syllabusDetail(SyllabusManagerActivity.this, timeTableUUID, "", 1);
            }
        }
    };

    private SyllabusAdapter adapter = new SyllabusAdapter() {

        // Called by SyllabusLayout for each cell, with v as the view it already holds. Background
        // colour is driven by the cell's state value, and 1 is used for empty cells.
        @Override
        public View getView(int row, int col, View v) {
            Syllabus s = null;
            if (weekSyllabusMap.containsKey(curKey)) {
                s = weekSyllabusMap.get(curKey).get(row + ":" + col);
            }
            // An empty cell that has never had a view only gets its background, and no view is
            // created.
            if (s == null && v == null) {
                syllabusLl.setColBackgroundColor(row, col, 1);
                return null;
            }

            TextView t;
            if (v == null) {// 设置内容
                t = new TextView(SyllabusManagerActivity.this);
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_note));
                t.setTextColor(Color.BLACK);
                t.setGravity(Gravity.CENTER);
                v = t;

            }
            if (s == null) {
                ((TextView) v).setText("");
                syllabusLl.setColBackgroundColor(row, col, 1);
            } else {
                if (s.getData() != null) {
                    if (s.getState() == -1) {
                        // Until the 10341 reply arrives, a generic label is shown. After that the
                        // name whose id equals the cell's leave id is used.
                        if (mOtherPlan == null) {
                            ((TextView) v).setText("其他\n安排");
                        } else {
                            for (KeBiaoOtherPlan data : mOtherPlan.getInfo()) {
                                if (data.getId() == s.getLeaveid()) {
                                    ((TextView) v).setText(data.getName());
                                }
                            }
                        }
                    } else
                        ((TextView) v).setText(getSubStr(s.getData().getTestSubList()) + "\n"
                                + (s.getData().getQuotaUsed() + s.getData().getTrainQuotaUsed()) + "/"
                                + (s.getData().getQuotaTotal() + s.getData().getTrainQuotaTotal()) + "\n"
                                + (s.getData().getTrainType() == 0 ? "人数" : "学时"));
                } else {
                    ((TextView) v).setText("");
                }
                syllabusLl.setColBackgroundColor(row, col, s.getState());
            }
            // Only booked-slot labels, detected by "/" or "科", get white text; other-arrangement
            // names stay black.
            if ((((TextView) v).getText().toString().contains("/")) || (((TextView) v).getText().toString().contains("科"))) {
                // 其他安排除外
                ((TextView) v).setTextColor(Color.WHITE);
            }

            return v;
        }
    };

    /**
     * Renders the cached detail for the selected cell. If nothing is cached under curColDataKey,
     * it does nothing.
     */
    private void resetView() {
        SyllabusDetailRes detail = detailMap.get(curColDataKey);
        if (detail != null) {
            // 其他安排 多人一车一人一车自教 时间 信息
            String str = "";
            // Other arrangements show the matching plan name and leave description. The name is
            // matched with equals because the ids are compared as objects here.
            if (detail.getTrainType() == -1) {
                if (mOtherPlan == null) {
                    str += "其他安排：" + "\n" + detail.getLeaveDesc();
                } else {
                    for (KeBiaoOtherPlan data : mOtherPlan.getInfo()) {
                        if (data.getId() != null && data.getId().equals(detail.getLeaveId())) {
                            str += data.getName() + "\n" + detail.getLeaveDesc();
                        }
                    }
                }
            }
            if (detail.getTrainType() == 0) {// 多人一车
                str += "多人一车 " + detail.getTrainBeginTime() + "-" + detail.getTrainEndTime();
                str += "\n总人数：" + detail.getQuotaTotal();
                str += "\n已约 " + detail.getQuotaUsed();
                str += "\n剩余 " + (detail.getQuotaTotal() - detail.getQuotaUsed());
            } else if (detail.getTrainType() == 1) {// 一人一车
                // Counts slots whose enable value is above 1 as sold. Slots with enable 0, 1, 2
                // and 3 give total 4, sold 2, unsold 2. The slot names are joined with spaces.
                int used = 0;
                int num = 0;
                String tmpStr = "";
                for (SDTimeBuf st : detail.getTimeList()) {
                    if (st.getEnable() >= 1) {
                        if (st.getEnable() > 1) {
                            used++;
                        }
                    }
                    tmpStr += (detail.getTimeList().get(num)).getName() + " ";
                    num++;
                }
                str += "一人一车 ";
                if (tmpStr.length() > 0)
                    str += tmpStr.substring(0, tmpStr.length() - 1);
                str += "\n总学时: " + detail.getTimeList().size();
                str += "\n已售 " + used;
                str += "\n未售 " + (detail.getTimeList().size() - used);

            } else if (detail.getTrainType() == 2) {// 自教模式
                // Slot names are listed as for one-per-car, but the totals here come from the two
                // quota pairs rather than the slot count.
                int used = 0;
                int num = 0;
                String tmpStr = "";
                for (SDTimeBuf st : detail.getTimeList()) {
                    if (st.getEnable() >= 1) {
                        if (st.getEnable() > 1) {
                            used++;
                        }
                    }
                    tmpStr += (detail.getTimeList().get(num)).getName() + " ";
                    num++;
                }

                str += " 自营模式 ";
                if (tmpStr.length() > 0)
                    str += tmpStr.substring(0, tmpStr.length() - 1);

                str += "\n总学时: " + (detail.getQuotaTotal() + detail.getTrainQuotaTotal());
                str += "\n已售 " + (detail.getQuotaUsed() + detail.getTrainQuotaUsed());
                str += "\n未售 " + (detail.getQuotaTotal() - detail.getQuotaUsed() + detail.getTrainQuotaTotal()
                        - detail.getTrainQuotaUsed());

            }
            detailTv.setText(str);
            // Replaces the appointment rows in place, because the adapter keeps a reference to
            // this same list.
            detailList.clear();
            detailList.addAll(detail.getAppointList());
            detailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps an appointment's training type to its display name; an unknown type gives an empty
     * string.
     */
    public String getTrainTypeName(int type) {
        String str = "";
        switch (type) {
            case 0:
                str = "多人一车";
                break;
            case 1:
                str = "一人一车";
                break;
            case 2:
                str = "学车体验";
                break;
            case 3:
                str = "自营模式";
                break;
        }
        return str;
    }

    @Override
    public void onClick(View v) {
        // The row position is read from the tag that DetailAdapter.getView set on the phone and
        // message buttons.
        switch (v.getId()) {
            case R.id.tel_ll:
                int position = Integer.parseInt(v.getTag().toString());
                SDAppointBuf obj = detailList.get(position);
                Tel.getInstence().dial(SyllabusManagerActivity.this, obj.getBuyerTel());
                break;
            case R.id.msg_ll:
                int position1 = Integer.parseInt(v.getTag().toString());
                SDAppointBuf obj1 = detailList.get(position1);
                Intent intent = new Intent(SyllabusManagerActivity.this, SmsContentActivity.class);
                intent.putExtra("FromM", obj1.getBuyerUUID());
                intent.putExtra("ShowName", obj1.getBuyerName());
                // Opens the message screen for this buyer with type 4; the extras are keyed by the
                // names the SmsContentActivity reads.
                intent.putExtra("Type", (short) 4);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("查看学员预约");
    }

    @Override
    protected void setActionBarButtonFunc() {
        // The back button gets id 0 and "课表设置" gets id 1, matching actionBarButtonCallBack.
        addLeftButton(Config.abBack.clone());
        addRightButton(new ImageTextButton(this, 1, "课表设置", R.drawable.set_ico));
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                finish();
                break;
            case 1:// 点击"课表设置"按钮
                // If the release-type settings have not arrived yet, they are requested again and
                // nothing opens on this tap.
                if (ConfigallTea.teaGetRecruitAndTraining == null) {
                    Recruit_Training();
                    break;
                }
                // With no release types, the server's NoTypeContent message is shown instead of
                // opening the settings screen.
                if (ConfigallTea.teaGetRecruitAndTraining.TypeList.size() == 0) {
                    if (ConfigallTea.teaGetRecruitAndTraining.TypeList.size() == 0) {
                        Utils.showDialog(this, ConfigallTea.teaGetRecruitAndTraining.NoTypeContent, "知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                    }

                } else {
                    startActivity(new Intent(this, SyllabusSetActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Detail reply parsed a second time as ScheduleData, so DetailAdapter can read each
     * appointment's TrainType.
     */
    private ScheduleData sd;
    /**
     * False while a 10340 request started by Recruit_Training is pending, so its reply is applied.
     */
    private boolean isTypeforT;

    @Override
    public void messageBack(int code, String result) {
        switch (code) {
            case 10338:// 加载周课表
                Loading.close();
                SyllabusLoadRes res = JSON.parseObject(result, SyllabusLoadRes.class);
                // The reply is stored under the curKey current when it arrives, which is the week
                // that was requested.
                Map<String, Syllabus> map = weekSyllabusMap.get(curKey);
                if (map == null) {
                    map = new HashMap<String, Syllabus>();
                    weekSyllabusMap.put(curKey, map);
                }
                try {
                    int row;
                    int col;
                    String key;
                    for (SyllabusListBuf slb : res.getInfo()) {
                        Date trainDate = df.parse(slb.getTrainDate());
                        // Column is 1 plus the number of whole days from the week's start. A train
                        // date two days after the start goes to column 3; the row is the
                        // class-time type id.
                        col = (int) ((trainDate.getTime() - curBeginDate.getTime()) / day) + 1;
                        row = slb.getClassTimeTypeId();
                        key = row + ":" + col;// 当前列和行形成key

                        // Other arrangements keep type -1. The training types 0, 1 and 2 are
                        // shifted to 2, 3 and 4, the values the click filter accepts.
                        if (slb.getTrainType() == -1) {
                            map.put(key, new Syllabus(slb.getTrainType(), slb.getLeaveId(), row, col, row, trainDate, slb));
                        } else {
                            map.put(key, new Syllabus(slb.getTrainType() + 2, slb.getLeaveId(), row, col, row, trainDate, slb));// type=2约人数；3约学时；4教练自预约
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                syllabusLl.notifyDataSetChanged();
                break;
            case 10339:// 详情
                Loading.close();
                sd = JSON.parseObject(result, ScheduleData.class);
                SyllabusDetailRes detail = JSON.parseObject(result, SyllabusDetailRes.class);
                // Stored under the key set at click time, which resetView reads back at once.
                detailMap.put(curColDataKey, detail);
                resetView();
                break;
            case 10340:
                if (ConfigallTea.teaGetRecruitAndTraining == null || !isTypeforT) {
                    // Both flags start at -1. Because the check is else-if, an entry containing
                    // both "0" and "1" only sets TypeforT[0]. So ["0","1"] gives {0,1}, while
                    // ["01"] gives {0,-1}.
                    ConfigallTea.TypeforT[0] = -1;
                    ConfigallTea.TypeforT[1] = -1;
                    isTypeforT = true;
                    ConfigallTea.teaGetRecruitAndTraining = JSON.parseObject(result, TeacherGetRecruitAndTraining.class);
                    for (int i = 0; i < ConfigallTea.teaGetRecruitAndTraining.TypeList.size(); i++) {
                        if (ConfigallTea.teaGetRecruitAndTraining.TypeList.get(i).contains("0")) {
                            ConfigallTea.TypeforT[0] = 0;
                        } else if (ConfigallTea.teaGetRecruitAndTraining.TypeList.get(i).contains("1")) {
                            ConfigallTea.TypeforT[1] = 1;
                        }
                    }
                }
                break;
            case 10341:
                // Adds an entry with id -1 named "其他安排" to the list, then redraws the grid so cell
                // labels use the plan names.
                mOtherPlan = JSON.parseObject(result, KeBiaoOtherPlanList.class);
                KeBiaoOtherPlan plan = new KeBiaoOtherPlan();
                plan.setId(-1);
                plan.setName("其他安排");
                mOtherPlan.getInfo().add(plan);
                syllabusLl.notifyDataSetChanged();
                break;
            default:
                super.messageBack(code, result);
                break;
        }
    }

    @Override
    public void messageBackFailed(int errorCode, String error) {
        super.messageBackFailed(errorCode, error);
        Loading.close();
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this, error, 0).show();
    }

    /**
     * View holder cached in each row's tag, so rows are not searched again on reuse.
     */
    class DetailHandler {
        public TextView nameTv;
        public LinearLayout telLl;
        public LinearLayout msgLl;
    }

    /**
     * Lists the selected slot's appointments, one row per item in detailList, with phone and
     * message buttons.
     */
    class DetailAdapter extends BaseAdapter {

        private List<SDAppointBuf> list;
        private int resId;

        public DetailAdapter(int resId, List<SDAppointBuf> list) {
            this.resId = resId;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Items have no stable ids, so every row reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            SDAppointBuf obj = (SDAppointBuf) getItem(position);
            DetailHandler handler;
            if (v == null) {
                v = getLayoutInflater().inflate(resId, null);
                handler = new DetailHandler();
                handler.nameTv = (TextView) v.findViewById(R.id.name_tv);
                handler.telLl = (LinearLayout) v.findViewById(R.id.tel_ll);
                handler.msgLl = (LinearLayout) v.findViewById(R.id.msg_ll);
                // Both buttons send clicks to the activity's onClick, which tells them apart by
                // view id.
                handler.telLl.setOnClickListener(SyllabusManagerActivity.this);
                handler.msgLl.setOnClickListener(SyllabusManagerActivity.this);
                v.setTag(handler);
            } else {
                handler = (DetailHandler) v.getTag();
            }
            // The training-type name is added only when sd has appointments. It is read from the
            // entry at the same position in sd.AppointList, which comes from the same reply.
            if (sd == null || sd.AppointList.size() == 0) {
                handler.nameTv.setText(obj.getTrainTime() + " " + obj.getBuyerName());
            } else {
                handler.nameTv.setText(obj.getTrainTime() + " " + obj.getBuyerName() + " " + getTrainTypeName(sd.AppointList.get(position).TrainType));
            }
            // The tag is updated on every bind, because recycled rows move to new positions.
            handler.telLl.setTag(position);
            handler.msgLl.setTag(position);
            return v;
        }
    }
}
