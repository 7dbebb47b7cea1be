/*
 * Builds the student-selection panel. It inflates the layout, creates a SelectStudentListAdapter
 * over the pull list and requests the first page while it is being constructed. The search button
 * reloads the list with the typed text as Content. The add icon starts AddStudentAccountActivity
 * through the host ExamAppointActivity with request code 1090. The IResponseListener methods here
 * do nothing.
 */
package com.fentetro.laio.views;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.widget.CustomPullRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学员选择筛选框
 */
public class SelectStudentNewFilterView implements View.OnClickListener, IResponseListener {

    private Context mContext;
    private ExamAppointActivity mActivity;
    private View contentView;
    private EditText searchEt;
    private ImageButton searchBtn;
    private ImageView iv_add;

    private CustomPullRefreshListView pullListView;
    private SelectStudentListAdapter mListAdapter;

    /**
     * Request code for the add-account screen, so the host activity can tell this result apart in
     * its result callback.
     */
    public static final int REQUEST_CODE_SelectStudentNewFilterView = 1090;

    public SelectStudentNewFilterView(Context mContext, ExamAppointActivity mActivity) {
        super();
        this.mContext = mContext;
        this.mActivity = mActivity;
        // Inflated before initView runs, because initView looks up every child view inside
        // contentView.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.selectstudentnewfilter, null);
        initView();
    }

    public void initView() {
        pullListView = (CustomPullRefreshListView) contentView.findViewById(R.id.pull_listView);
        // The adapter gets the ExamAppointActivity so row taps can reach its web view and menu.
        mListAdapter = new SelectStudentListAdapter(mContext, pullListView, mActivity);
        searchEt = (EditText) contentView.findViewById(R.id.edt_Search);

        searchBtn = (ImageButton) contentView.findViewById(R.id.ibtn_Search);
        iv_add = (ImageView) contentView.findViewById(R.id.iv_add);
        searchBtn.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        // The first request uses an empty search string.
        loadData("");
    }

    public void loadData(String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Content", content);
            jsonObject.put("ShowStu", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Request 9349 is sent through the adapter, which fills the list from the reply.
        mListAdapter.loadData(jsonObject, (short) 9349);
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibtn_Search:
            // The search text is sent exactly as typed, with no trimming or empty check.
            loadData(searchEt.getText().toString());
            break;
        case R.id.iv_add:
            Intent intent = new Intent(mContext, AddStudentAccountActivity.class);
            // Started from the activity, because this class is not an Activity and so the result
            // has to come back to ExamAppointActivity.
            mActivity.startActivityForResult(intent, REQUEST_CODE_SelectStudentNewFilterView);
            break;
        default:
            break;
        }
    }

    @Override
    public void messageBackFailed(int errorCode, String error) {
    }

    @Override
    public void messageBack(int code, String result) {
    }

    @Override
    public void messageBack(int code, int len1, int len2) {
    }

}
