/*
 * Shows one demand, received as JSON in the "data" extra, and lets the teacher bid on it. setData
 * fills the texts by product type 0, 1 or 3, and types 1 and 3 also get a checkable text view for
 * each time slot. Submitting checks the chosen slots, builds a DemandBidReq with their id and
 * name, and sends request 10358. A reply with code 1 sets result 10 when the launch type extra is
 * 1, or otherwise opens DemandListActivity at index 1, and then finishes.
 */
package com.fentetro.laio.views.demand;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.model.demand.DemandProtos;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.SquareLinearLayout;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.layout.AutoLinearLayout;

import java.util.Iterator;
import java.util.List;

public class CompetingOrderActivity extends BaseTeaActivity implements View.OnClickListener {
    private int type;
    private TextView title_tv;
    private TextView location_tv;
    private TextView test_tv;
    private TextView time_tv;
    private TextView content_tv;
    private AutoLinearLayout time_bucket_ll;
    private LinearLayout time_bucket_content;
    private TextView msg_tv;
    private SquareLinearLayout close_ll;
    private SquareLinearLayout sub_ll;
    private DemandProtos.DemandDetailRsp data;

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean haveActiobar) {
        // Always passes true for the action bar flag, whatever the caller gave.
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.demand_float_dialog);

        Intent intent = getIntent();
        // The "data" extra must hold the demand JSON. The "type" extra defaults to 0 and only
        // decides how a successful bid is reported.
        data = JSON.parseObject(intent.getStringExtra("data"), DemandProtos.DemandDetailRsp.class);
        type = intent.getIntExtra("type", 0);
        init();
    }

    private void init() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        location_tv = (TextView) findViewById(R.id.location_tv);
        test_tv = (TextView) findViewById(R.id.test_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        content_tv = (TextView) findViewById(R.id.content_tv);

        time_bucket_content = (LinearLayout) findViewById(R.id.time_bucket_content);

        time_bucket_ll = (AutoLinearLayout) findViewById(R.id.time_bucket_ll);
        // The listener is set before any slot views exist, so every slot added later is restyled
        // when it is checked or unchecked.
        time_bucket_ll.setOnChangeListener(testSubListener);
        time_bucket_ll.setGap(getResources().getDimensionPixelOffset(R.dimen.app_gap));
        // MULTI lets several slots be checked at once; getSelected returns their positions.
        time_bucket_ll.setState(AutoLinearLayout.CheckState.MULTI);

        msg_tv = (TextView) findViewById(R.id.msg_tv);

        sub_ll = (SquareLinearLayout) findViewById(R.id.sub_ll);
        close_ll = (SquareLinearLayout) findViewById(R.id.close_ll);
        sub_ll.setOnClickListener(this);
        close_ll.setOnClickListener(this);

        setData();
    }

    private AutoLinearLayout.OnChangeListener testSubListener = new AutoLinearLayout.OnChangeListener() {

        @Override
        public void change(View v, int position, AutoLinearLayout.ChangeState state) {
            if (state == AutoLinearLayout.ChangeState.CHECKED) {
                setTestSubStyle(v, true);
            } else if (state == AutoLinearLayout.ChangeState.NORMAL) {
                setTestSubStyle(v, false);
            }

        }
    };

    @SuppressLint("NewApi")
    private void setTestSubStyle(View t, boolean isChecked) {

        if (isChecked) {
            ((TextView) t).setTextColor(getResources().getColor(com.fentetro.sdk.R.color.RGB_FFF));
            t.setBackgroundColor(getResources().getColor(R.color.tc_style2));
        } else {
            ((TextView) t).setTextColor(getResources().getColor(R.color.tc_gray));
            t.setBackgroundResource(R.drawable.group_gray_border_gray_body);
        }
    }

    private void setData() {
        // This local type is the demand's product type and hides the launch type field.
        int type = data.getProType();
        // Clears any earlier error back to the default gray prompt.
        setMsg(null);
        // Product types other than 0, 1 and 3 leave every text as the layout set it.
        switch (type) {
        case 0:
            time_bucket_content.setVisibility(View.GONE);
            time_tv.setVisibility(View.GONE);
            title_tv.setText("报名需求");
            setTitle("报名需求");

            location_tv.setText(data.getAddr());
            test_tv.setText(data.getDemandName());
            content_tv.setText(data.getContent());
            break;
        case 1:
            // 培训需求
            time_bucket_content.setVisibility(View.VISIBLE);
            time_tv.setVisibility(View.VISIBLE);
            title_tv.setText("培训需求");
            setTitle("培训需求");

            location_tv.setText(data.getAddr());
            test_tv.setText(data.getDemandName());
            time_tv.setText(data.getTrainIntro());
            content_tv.setText(data.getContent());
            // The slot views are cleared first, so calling setData again does not duplicate them.
            time_bucket_ll.removeAllViews();
            for (DemandProtos.TimeItem timeItem : data.getTimeList()) {
                addTextView(time_bucket_ll, timeItem.getName());
            }
            break;
        case 3:
            // 陪练需求
            time_bucket_content.setVisibility(View.VISIBLE);
            time_tv.setVisibility(View.VISIBLE);
            title_tv.setText("陪练需求");
            setTitle("陪练需求");

            location_tv.setText(data.getAddr());
            test_tv.setText(data.getDemandName());
            time_tv.setText(data.getTrainIntro());
            content_tv.setText(data.getContent());
            time_bucket_ll.removeAllViews();
            for (DemandProtos.TimeItem timeItem : data.getTimeList()) {
                addTextView(time_bucket_ll, timeItem.getName());
            }
            break;
        }
    }

    private void setMsg(String msg) {
        // Null restores the gray default prompt; any other message is shown in red.
        if (msg == null) {
            msg_tv.setText("快抢单吧!");
            msg_tv.setTextColor(getResources().getColor(R.color.tc_gray));
        } else {
            msg_tv.setText(msg);
            msg_tv.setTextColor(Color.RED);
        }
    }

    private void addTextView(AutoLinearLayout ll, String str) {
        int gap = getResources().getDimensionPixelOffset(R.dimen.app_gap);
        TextView t = new TextView(this);
        t.setText(str);
        t.setPadding(gap, gap, gap, gap);
        // The size is applied in raw pixels from the dimension, so it is not scaled again.
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_note));
        setTestSubStyle(t, false);
        ll.addView(t);
    }

    @Override
    protected void setTitleFunc() {
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
        case 0:
            finish();
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.sub_ll:
            DemandProtos.DemandBidReq req = new DemandProtos.DemandBidReq();
            req.setDemandUUID(data.getDemandUUID());
            // Only product types above 0 need slots; type 0 sends the bid with an empty time list.
            if (data.getProType().intValue() > 0) {
                List<Integer> selectList = time_bucket_ll.getSelected();

                if (selectList.size() <= 0) {
                    // 未选择时段
                    setMsg("请先选择学员所需的培训时段");
                    return;
                } else {
                    // TrainSpan is the least number of slots the student asked for. Picking 2 when
                    // TrainSpan is 3 stops here.
                    if (selectList.size() < data.getTrainSpan().intValue()) {// 时段长度小于学员要求
                        setMsg("选择的培训时段长度不满足学员要求");
                        return;
                    }
                    List<DemandProtos.TimeItem> timeList = data.getTimeList();

                    // Checks that the periods are consecutive by comparing the sum of the selected
                    // Nums with a run that starts at the smallest selected Num, whatever the order of
                    // the periods in the list. Nums 5,6,7 give 18 against 5+6+7=18 and pass. Nums
                    // 5,7 give 12 against 11 and fail.
                    int timeSum = 0;// 选择时段的编号总和
                    int contSum = 0;// 预期连续的时段总和

                    int beginTime = Integer.MAX_VALUE;// 取最小选择时段编号为起始值
                    for (int index : selectList) {
                        // The selected entries are positions in timeList. The smallest Num among
                        // them becomes the start of the expected run.
                        beginTime = Math.min(beginTime, timeList.get(index).getNum().intValue());
                    }
                    for (int index : selectList) {
                        DemandProtos.TimeItem ti = timeList.get(index);
                        timeSum += ti.getNum();
                        contSum += beginTime++;
                    }
                    if (timeSum != contSum) {
                        setMsg("请选择连续学时");
                        return;
                    }

                    Iterator<Integer> iterator = selectList.iterator();// 将选择时段 加入提交内容
                    // Adds only the id and name of each selected slot, in selection order. The
                    // getProType check repeats the outer condition, so it holds on every pass.
                    while (data.getProType() > 0 && iterator.hasNext()) {
                        Integer i = iterator.next();
                        DemandProtos.TimeItemSimple item = new DemandProtos.TimeItemSimple();
                        item.setId(timeList.get(i).getId());
                        item.setName(timeList.get(i).getName());
                        req.getTimeList().add(item);
                    }
                }
            }

            DataLoadTask.getInstance().loadData(Short.valueOf((short) 10358), JSON.toJSONString(req), this);// 发送抢单
            // Shown until the reply replaces it with the server's message.
            setMsg("抢单已发送");
            break;
        case R.id.close_ll:
            finish();
            break;
        }
    }

    public onBackListener listener;

    public void setOnBackListener(onBackListener listener) {
        this.listener = listener;
    }

    public interface onBackListener {
        void back();
    }

    @Override
    public void messageBack(int code, String result) {
        // The base activity sees every reply before this switch.
        super.messageBack(code, result);
        switch (code) {
        case 10358:// 抢需求单返回
            DemandProtos.DemandStdRsp demandStdRsp = JSON.parseObject(result, DemandProtos.DemandStdRsp.class);
            setMsg(demandStdRsp.getContent());
            // Any other code leaves the server's message showing and keeps the screen open so the
            // teacher can try again.
            if (1 == demandStdRsp.getCode()) {
                if (type == 1) {
                    setResult(10);
                } else {
                    Intent i = new Intent(this, DemandListActivity.class);
                    i.putExtra("index", 1);
                    // SINGLE_TOP reuses the list activity if it is already at the top instead of
                    // stacking a new copy.
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                }

                finish();
            }
            break;
        }
    }
}
