/*
 * Shows the training-progress entries of the student whose BuyerUUID arrives in the launching
 * intent, as rows of a table. loadData sends that UUID as JSON with this activity as the listener.
 * The reply with code 4611 is parsed into trainCourseNewList and turned into rows by
 * createTableRow. Each entry gives a header row followed by one row per detail, and each row is
 * built by getTableRow from a freshly inflated template.
 */
package com.fentetro.laio.activity.jiesong;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.TrainCourseNewData;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;

public class TrainCourseProcessActivity extends BaseTeaActivity {

    /**
     * Stays null until the 4611 reply arrives, and createTableRow does nothing while it is null.
     */
    TrainCourseNewData.TrainCourseNewList trainCourseNewList;

    MyLog mylog = new MyLog(getClass());
    TableLayout tb_list;
    private String BuyerUUID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_traincourse_new);
        initview();
        loadData();
    }

    private void initview() {
        tb_list = (TableLayout) findViewById(R.id.tb_list);
        // Clears the container so that only rows built from the reply appear in it.
        tb_list.removeAllViews();
    }

    private void createTableRow() {
        if (trainCourseNewList != null) {
            for (TrainCourseNewData.TrainCourseNew data : trainCourseNewList.getInfo()) {
                ViewHandle viewHandle = getTableRow();
                tb_list.addView(viewHandle.tableRow);
                // The header row leaves the left column blank, shows the entry name in tomato, and
                // has a white top strip and the first progress image.
                viewHandle.tv_left.setText("");
                viewHandle.tv_right.setText(data.getName());
                viewHandle.tv_right.setTextColor(getResources().getColor(R.color.tomato));
                viewHandle.view_top.setBackgroundColor(Color.WHITE);
                ViewHandle viewChild = null;
                viewHandle.image_center.setImageResource(R.drawable.xue_ce_li_cheng_1);
                // Each detail adds a row with its date text on the left and its HTML-formatted
                // item list on the right, in gray with padding.
                for (TrainCourseNewData.Detail detail : data.getDetailList()) {
                    viewChild = getTableRow();
                    tb_list.addView(viewChild.tableRow);
                    viewChild.tv_left.setText(detail.getItemDataStr());
                    viewChild.tv_right.setText(Html.fromHtml(detail.getItemListStr()));
                    viewChild.tv_right.setPadding(20, 0, 0, 0);
                    viewChild.tv_right.setTextColor(getResources().getColor(R.color.gray));
                    viewChild.image_center.setImageResource(R.drawable.xue_ce_li_cheng_2);
                    viewChild.image_center.setPadding(5, 0, 5, 0);
                }
                // After the loop, viewChild holds the entry's last detail row, and that row gets
                // the white bottom strip. An entry with no details instead puts the bottom strip
                // on the header and turns its text gray with the third image. For example, 3
                // details make 4 rows with the strip on the 4th, while 0 details make a single
                // gray row.
                if (viewChild != null) {
                    viewChild.view_bommon.setBackgroundColor(Color.WHITE);
                } else {
                    viewHandle.view_bommon.setBackgroundColor(Color.WHITE);
                    viewHandle.tv_right.setTextColor(getResources().getColor(R.color.gray));
                    viewHandle.image_center.setImageResource(R.drawable.xue_ce_li_cheng_3);
                }
            }
        }
    }

    private ViewHandle getTableRow() {
        ViewHandle viewHandle = new ViewHandle();
        // The template root is a TableLayout, so tr_one is detached from it with removeAllViews.
        // Without that, adding the row to tb_list would throw IllegalStateException, since a view
        // cannot have two parents.
        TableLayout view = (TableLayout) getLayoutInflater().inflate(R.layout.activity_traincourse_new_item, null);
        viewHandle.tableRow = (TableRow) view.findViewById(R.id.tr_one);
        TableRow tableRow = viewHandle.tableRow;
        view.removeAllViews();
        viewHandle.tv_right = (TextView) tableRow.findViewById(R.id.tv_right);
        viewHandle.tv_left = (TextView) tableRow.findViewById(R.id.tv_left);
        viewHandle.view_top = tableRow.findViewById(R.id.view_top);
        viewHandle.view_bommon = tableRow.findViewById(R.id.view_bommon);
        viewHandle.image_center = (ImageView) tableRow.findViewById(R.id.image_center);
        return viewHandle;
    }

    private void loadData() {
        BuyerUUID = getIntent().getStringExtra("BuyerUUID");
        // With a missing or empty UUID no request is sent and no loading indicator is shown, so
        // the table stays empty.
        if (!TextUtils.isEmpty(BuyerUUID)) {
            TrainCourseNewData.TrainCourseNewDataGet trainCourseNewDataGet = new TrainCourseNewData.TrainCourseNewDataGet();
            trainCourseNewDataGet.setBuyerUUID(BuyerUUID);
            String buyerUuid = JSON.toJSONString(trainCourseNewDataGet);
            Loading.show(this);
            TrainCourseNewData.loadTrainCourseNewData(buyerUuid, this);
        }
    }

    @Override
    public void messageBack(int code, String result) {
        super.messageBack(code, result);
        switch (code) {
            case 4611:
                closeWaitDialog();
                trainCourseNewList = JSON.parseObject(result, TrainCourseNewData.TrainCourseNewList.class);
                createTableRow();
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("学车历程");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                // Result code 0 equals RESULT_CANCELED.
                setResult(0);
                finish();
                break;
        }
    }

    class ViewHandle {
        ImageView image_center;
        TableRow tableRow;
        TextView tv_right;
        TextView tv_left;
        View view_top;
        View view_bommon;
    }

}
