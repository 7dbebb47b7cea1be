/*
 * Shows a paged list of students for the batch date and car type passed in the Intent, and lets
 * the coach book or unbook each student with a checkbox, search by a condition, and switch between
 * all students and booked students only. onCreate reads the extras, wires the adapter and asks for
 * the first page. Replies come back through messageBack, keyed by the code given to
 * DataLoadTask.loadData: 8963 for list pages and 8964 for booking toggles. A toggle flips the
 * row's flag at once, notes the row in mOperationMap, and is undone in messageBack if the server
 * reports failure. mData holds both the current rows and the request parameters, which are copied
 * in before each list request.
 */
package com.fentetro.laio.activity.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.CGStudentData;
import com.fentetro.laio.data.index.CGStudentOperationData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.laio.widget.Widget_Link;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CGStudentActivity extends BaseTeaActivity
{
    /**
     * OperateType, BatchDate, Kemu and CarType are read once from the launching Intent; BatchDate
     * and CarType also go into every booking request.
     */
    private int OperateType;
    private String BatchDate, Kemu, CarType;
    /**
     * Flipped by the right action-bar button (id 10) and copied into mData before each list
     * request.
     */
    private boolean ShowAll = true;
    /**
     * Last text read from the search field; it stays empty until the search button is pressed.
     */
    private String Condition = "";

    private MyAdapter adapter;

    ListView     cgstudent_listView;
    TextView     cgstudent_txtTopmsg;
    Widget_Input cgstudent_edtCondition;
    Widget_Button cgstudent_btnSearch;
    ImageTextButton right;

    private CGStudentData mData;
    /**
     * Maps a student id to the row position of a booking toggle still waiting for its reply; the
     * entry is removed when a matching reply arrives for a row still in range.
     */
    Map<Integer, Integer> mOperationMap = new HashMap<Integer, Integer>();

    @Override
    public void messageBack(int what, String message)
    {
        switch (what)
        {
            // 8963 is the code the list request passes to loadData, so this is a page of students.
            case 8963:
                getData(message);
                break;
            // 8964 is the code used by CMD_COACH_CGBESPEAK_OPERATE, so this is the reply to a
            // booking toggle.
            case 8964:
                closeWaitDialog();
                try
                {
                    JSONObject js = new JSONObject(message);
                    CGStudentOperationData data = CGStudentOperationData.initData(js);
                    // A null parse result leaves the switch at once, so neither
                    // notifyDataSetChanged call runs.
                    if (data == null)
                    {
                        break;
                    }
                    Integer position = mOperationMap.get(data.getStudentIdResult());
                    // The position check guards against the list being cleared or shortened by a
                    // reload since the click; for example, a stored position of 5 after a reload
                    // to 3 rows is ignored.
                    if (position != null && mData.infoList.size() > position)
                    {
                        // The click already flipped isYuYue before sending, so on failure it is
                        // flipped back to make the checkbox match the server again.
                        if (!data.isIsSuccess())
                        {
                            showPrompt("温馨提示", data.getFailMsg());
                            boolean isYuYue = mData.infoList.get(position).isYuYue();
                            mData.infoList.get(position).setYuYue(!isYuYue);
                        }
                        mOperationMap.remove(data.getStudentIdResult());
                    }
                    adapter.notifyDataSetChanged();
                    if (data.getTopmsg() != null)
                    {
                        // The top message is HTML; "&nbsp;" entities are turned into full-width
                        // spaces before Html.fromHtml renders it.
                        cgstudent_txtTopmsg.setText(Html.fromHtml(data.getTopmsg().replace("&nbsp;", "　")));
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Also runs when parsing throws, so the list is redrawn on every reply that gets
                // past the null check.
                adapter.notifyDataSetChanged();
                break;
            default:
                super.messageBack(what, message);
                break;
        }
    }

    /**
     * The adapter's getCount reads mData.infoList, so mData is created before setAdapter. The
     * first page is then requested with isMore false.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cg_student);
        Intent intent = getIntent();
        OperateType = intent.getIntExtra("OperateType", 0);
        BatchDate = intent.getStringExtra("BatchDate");
        Kemu = intent.getStringExtra("Kemu");
        CarType = intent.getStringExtra("CarType");

        cgstudent_listView = (ListView) findViewById(R.id.cgstudent_listView);
        cgstudent_txtTopmsg = (TextView) findViewById(R.id.cgstudent_txtTopmsg);
        cgstudent_edtCondition = (Widget_Input) findViewById(R.id.cgstudent_edtCondition);
        cgstudent_btnSearch = (Widget_Button) findViewById(R.id.cgstudent_btnSearch);

        cgstudent_btnSearch.setOnClickListener(clickListener);
        // Tapping the input field clears its text and sets the text colour to black.
        cgstudent_edtCondition.setOnClickListener(clickListener);

        adapter = new MyAdapter(this);
        mData = new CGStudentData();
        cgstudent_listView.setAdapter(adapter);
        CMD_COACH_GET_CG_BESPEAK_STUDENT_LIST(false);
    }

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.cgstudent_btnSearch:
                    Condition = cgstudent_edtCondition.getText().toString();
                    if (Condition == null || Condition.equals(""))
                    {
                        showPrompt("提示", "请输入学员姓名或证件号");
                    }
                    CMD_COACH_GET_CG_BESPEAK_STUDENT_LIST(false);
                    break;
                case R.id.cgstudent_edtCondition:
                    cgstudent_edtCondition.setText("");
                    cgstudent_edtCondition.setTextColor(Color.BLACK);
                    break;
            }
        }
    };

    /**
     * Parses a list reply and hands it to mData.addDataInfoList, then shows mData.Topmsg and
     * redraws the rows. A JSONException is only printed, and the list is not redrawn in that case.
     */
    private void getData(String jsonStr)
    {
        closeWaitDialog();
        JSONObject jsonObjs;
        try
        {
            jsonObjs = new JSONObject(jsonStr);
            mData.addDataInfoList(jsonObjs);
            cgstudent_txtTopmsg.setText(Html.fromHtml(mData.Topmsg.replace("&nbsp;", "　")));
            adapter.notifyDataSetChanged();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds and sends a list request. With isMore true it asks mData for the next page and keeps
     * the current rows. With false it asks for the first page and clears the rows first, so old
     * and new results do not mix. If building the request fails, content stays null and nothing is
     * sent.
     */
    private void CMD_COACH_GET_CG_BESPEAK_STUDENT_LIST(boolean isMore)
    {
        String content = null;
        if (mData == null)
        {
            mData = new CGStudentData();
        }
        mData.setOperateType(OperateType);
        mData.setBatchDate(BatchDate);
        mData.setCarType(CarType);
        mData.setShowAll(ShowAll);
        mData.setCondition(Condition);

        try
        {
            if (isMore)
            {
                content = mData.getNextDataInfoList();
            }
            else
            {
                content = mData.getDataInfoList();
                if (mData.infoList != null && mData.infoList.size() > 0)
                {
                    mData.infoList.clear();
                    // The adapter is told right away, so stale rows vanish while the reply is
                    // awaited.
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        if (content != null)
        {
            showWaitDialog();
            DataLoadTask.getInstance().loadData((short) 8963, content, this);
        }
    }

    /**
     * Sends one booking toggle. Operation is 1 when the click has just set the booking and 0 when
     * it has cleared it. The student id is sent as a string.
     */
    private void CMD_COACH_CGBESPEAK_OPERATE(String BatchDate, String CarType, int StudentId, int Operation)
    {
        CGStudentOperationData data = new CGStudentOperationData();
        data.setBatchDate(BatchDate);
        data.setCarType(CarType);
        data.setStudentId(StudentId + "");
        data.setOperation(Operation);

        String content = null;
        try
        {
            content = data.getCGStudentOperationData();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        if (content != null)
        {
            showWaitDialog();
            DataLoadTask.getInstance().loadData((short) 8964, content, this);
        }
    }

    @Override
    protected void setTitleFunc()
    {
        setTitle("车管预约");
    }

    @Override
    protected void setActionBarButtonFunc()
    {
        addLeftButton(Config.abBack.clone());
        // The right button is kept in a field so actionBarButtonCallBack can change its title.
        addRightButton((right = new ImageTextButton(this, 10, "全部", null)));
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e)
    {
        // Id 0 comes from the back button added in setActionBarButtonFunc, and id 10 from the
        // right button created there.
        switch (id)
        {
            case 0: // 返回
                finish();
                break;
            case 10:
                // Each press switches the filter and the title, then reloads from the first page.
                if (ShowAll)
                {
                    ShowAll = false;
                    right.setTitle("全部");
                    setTitle("已约学员");
                }
                else
                {
                    ShowAll = true;
                    right.setTitle("已约");
                    setTitle("全部学员");
                }
                CMD_COACH_GET_CG_BESPEAK_STUDENT_LIST(false);
                break;
        }
    }

    /**
     * Caches a row's views. The loading and more layouts and btnMore form the footer that only the
     * last row can show.
     */
    public final class ViewHolder
    {
        CheckBox         cgstudent_cell_chkName;
        TextView         cgstudent_cell_txtPhone;
        RelativeLayout   cgstudent_cell_layLoading, cgstudent_cell_layMore;
        Widget_Link btnMore;
    }

    /**
     * Rows are backed directly by mData.infoList. getItem returns null and getItemId returns 0, so
     * rows are only reached by position.
     */
    public class MyAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
        ViewHolder             holder = null;

        public MyAdapter(Context context)
        {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            return mData.infoList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Rows are recycled: a new view is inflated only when convertView is null, and
            // otherwise its holder comes from the tag.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.activity_cg_student_cell, null);
                holder.cgstudent_cell_chkName = (CheckBox) convertView.findViewById(R.id.cgstudent_cell_chkName);
                holder.cgstudent_cell_txtPhone = (TextView) convertView.findViewById(R.id.cgstudent_cell_txtPhone);
                // The footer views are found by ids prefixed myorder inside the student cell
                // layout.
                holder.cgstudent_cell_layLoading = (RelativeLayout) convertView.findViewById(R.id.myorder_cell_layLoading);
                holder.cgstudent_cell_layMore = (RelativeLayout) convertView.findViewById(R.id.myorder_cell_layMore);
                holder.btnMore = (Widget_Link) convertView.findViewById(R.id.myorder_cell_btnMore);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // Held in a final local so the click listener below acts on this row's student, not on
            // whatever the row shows later.
            final CGStudentData.Info info = mData.infoList.get(position);
            if (mData.infoList.size() > 0)
            {
                holder.cgstudent_cell_txtPhone.setText(Html.fromHtml(info.getPhone()));
                holder.cgstudent_cell_chkName.setText("      " + info.getName());
                holder.cgstudent_cell_chkName.setTag(info.getStudentId());
                if (info.isYuYue())
                {
                    holder.cgstudent_cell_chkName.setChecked(true);
                } else
                {
                    holder.cgstudent_cell_chkName.setChecked(false);
                }
                // The listener is replaced on every bind, so a recycled row always toggles its
                // current student.
                holder.cgstudent_cell_chkName.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The flag is flipped before the reply arrives, which makes the checkbox
                        // change at once; messageBack reverts it if the server reports failure.
                        int Operation = 0;
                        if (info.isYuYue())
                        {
                            Operation = 0;
                            info.setYuYue(false);
                        }
                        else
                        {
                            Operation = 1;
                            info.setYuYue(true);
                        }

                        // The position is stored under the student id so the reply can find the
                        // row. A second click on the same student before the reply overwrites the
                        // stored position.
                        mOperationMap.put(info.getStudentId(), position);
                        CMD_COACH_CGBESPEAK_OPERATE(BatchDate, CarType, info.getStudentId(), Operation);
                    }
                });
            }

            // The footer appears only on the last row and only while mData.isMore() is true; with
            // 20 rows, only position 19 shows it.
            if (position == mData.infoList.size() - 1 && mData.isMore())
            {
                // The shared holder field changes with every getView call, so keep this row's holder
                final ViewHolder moreHolder = holder;
                holder.cgstudent_cell_layLoading.setVisibility(View.GONE);
                holder.cgstudent_cell_layMore.setVisibility(View.VISIBLE);
                holder.btnMore.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Clicking swaps the more link for the loading indicator, then asks for
                        // the next page without clearing the existing rows.
                        moreHolder.cgstudent_cell_layLoading.setVisibility(View.VISIBLE);
                        moreHolder.cgstudent_cell_layMore.setVisibility(View.GONE);
                        CMD_COACH_GET_CG_BESPEAK_STUDENT_LIST(true);
                    }
                });
            } else
            {
                // Both footer parts are hidden on other rows, because a recycled view may still
                // have its footer visible from an earlier bind.
                holder.cgstudent_cell_layLoading.setVisibility(View.GONE);
                holder.cgstudent_cell_layMore.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
}
