/*
 * Lists student entries from request 5446, each with a StuType and a StuNo. A tapped entry or a
 * free-text search routes to MyStudentClassListActivity. Loading shows a spinner and clears the
 * adapter; messageBack parses the reply with fastjson into MyStudentClassData and passes its info
 * list through setList. When no entry has a StuNo of at least 1, the list is emptied so the empty
 * view appears. That view, and the add button shown for CoachType 2, open a menu to add students
 * from contacts or by hand, and an OK result reloads.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.MyStudentClassAdapter;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.MyStudentClassData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.views.friend.FriendsAddContactsActivity;
import com.fentetro.laio.views.friend.FriendsAddInputActivity;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.popupwindow.OptionPopupWindow;

import java.util.List;

/**
 *
 * @Description: 我的班级列表
 */
public class MyStudentClassActivity extends BaseTeaActivity implements View.OnClickListener {
    private ListView mLvClassStu;
    private MyStudentClassAdapter mAdapter;
    private EditText searchEt;
    private ImageButton searchBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_my_student_class);
        mLvClassStu = (ListView) findViewById(R.id.list_Student);
        // The empty-data layout is attached as the list's empty view further down, so it shows
        // whenever the adapter has no rows.
        LinearLayout view = (LinearLayout) findViewById(R.id.llay_empty);
        mAdapter = new MyStudentClassAdapter(this);
        mLvClassStu.setAdapter(mAdapter);
        mLvClassStu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyStudentClassActivity.this, MyStudentClassListActivity.class);
                // The tapped row's StuType is forwarded with an empty Condition, while the search
                // button forwards StudentType 0 with the typed text.
                intent.putExtra("StudentType", mAdapter.getItem(position).StuType);
                intent.putExtra("Condition", "");
                startActivity(intent);
            }
        });

        ImageView imgEmpty = (ImageView) view.findViewById(R.id.img_Empty_data);
        TextView tvEmpty = (TextView) view.findViewById(R.id.tv_Empty_data);
        imgEmpty.setImageResource(R.drawable.icon_add_stu_tip);
        String tipString = getString(R.string.add_student_tip);
        // Everything after the first comma is coloured blue; with no comma indexOf gives -1, so
        // the span starts at 0 and covers the whole tip.
        int index = tipString.indexOf(",");
        SpannableString span = new SpannableString(tipString);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_blue)), index + 1, tipString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvEmpty.setText(span);
        imgEmpty.setOnClickListener(onClickListener);
        tvEmpty.setOnClickListener(onClickListener);
        mLvClassStu.setEmptyView(view);
        searchEt = (EditText) findViewById(R.id.edt_Search);
        searchBtn = (ImageButton) findViewById(R.id.ibtn_Search);
        searchBtn.setOnClickListener(this);
        getStudentTotalList();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            addFriendPopWindow();
        }
    };

    private void addFriendPopWindow() {
        // Positions 0 and 1 start their screens with request code 10 and close the popup; position
        // 2, "取消", matches no case here.
        OptionPopupWindow.show(this, new String[]{"通讯录导入", "手动输入", "取消"}, new OptionPopupWindow.onSetChangeItemListener() {

            @Override
            public void onClick(View v, int position) {
                switch (position) {
                    case 0: {
                        startActivityForResult(new Intent(MyStudentClassActivity.this, FriendsAddContactsActivity.class), 10);
                        OptionPopupWindow.close();
                        break;
                    }
                    case 1: {
                        startActivityForResult(new Intent(MyStudentClassActivity.this, FriendsAddInputActivity.class), 10);
                        OptionPopupWindow.close();
                        break;
                    }

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, requestCode, data);
        // Both add screens use request code 10, so one branch covers them, and only RESULT_OK
        // triggers a reload.
        switch (requestCode) {
            case 10:
                if (resultCode == RESULT_OK) {
                    getStudentTotalList();
                }
                break;
        }
    }

    private void getStudentTotalList() {
        Loading.show(this);
        // Clearing before the request keeps old rows from mixing with the new reply; if parsing
        // later fails, the list stays empty.
        mAdapter.clearList();// 清空数据，避免数据重叠
        DataLoadTask.getInstance().loadData((short) 5446, null, this);
    }

    /**
     * Shared across screens: each resume here with a positive value reloads and subtracts one,
     * while MyStudentClassListActivity reloads and subtracts only while the value is above 1.
     * Example: at 2 the list screen reloads and drops it to 1, then returning here reloads and
     * drops it to 0.
     */
    public static int needRefresh = 0;

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh > 0) {
            getStudentTotalList();
            needRefresh--;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("我的学员");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        if (ConfigAll.CoachType == 2) {
            addRightButton(Config.abAdd.clone());
        }
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                finish();
                break;
            case 1:
                addFriendPopWindow();
                break;
        }
    }

    private void setList(List<MyStudentClassData.Info> infoList) {
        if (infoList != null) {
            // Counts entries with StuNo below 1; if every entry qualifies, or the list is empty,
            // the list is cleared so the empty view shows. Example: StuNo 0, 0, 0 gives count 3 ≥
            // 3 and clears; 0, 4, 0 gives count 2 and all three stay.
            int count = 0;
            for (int i = 0; i < infoList.size(); i++) {
                if (infoList.get(i).StuNo < 1) {
                    count++;
                }
            }
            if (count >= infoList.size()) {
                infoList.clear();
            }
        }
        mAdapter.setList(infoList);
    }

    @Override
    public void messageBack(int code, String result) {
        switch (code) {
            case 5446:
                // The spinner is closed before parsing, so it goes away even when the reply cannot
                // be parsed.
                Loading.close();
                try {

                    MyStudentClassData infoList = JSON.parseObject(result, MyStudentClassData.class);
                    setList(infoList.info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:

                super.messageBack(code, result);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_Search:
                Intent intent = new Intent(this, MyStudentClassListActivity.class);
                intent.putExtra("StudentType", 0);
                // The raw, untrimmed text is sent with StudentType 0.
                intent.putExtra("Condition", searchEt.getText().toString());
                startActivity(intent);
                break;
        }
    }

}
