/*
 * Reads the stored car-type rows from the local table laio_admitcartype and shows each one as a
 * two-column row in a TableLayout. Loading works through a callback: getAdmitCarType queries
 * PublicDBManager, and the callback stores the list in mList and then calls drawTable, which
 * builds the views. The first column shows getMC() and the second shows getCarTypes(), each in
 * equal-width cells.
 */
package com.fentetro.laio.activity.index;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.AdmitCarTypeData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

/**
 *     desc   : 准教车型列表页（本地数据）
 */
public class AdmitCarTypeListActivity extends BaseTeaActivity {

    private TableLayout mTablelayout;//TableLayout控件

    /**
     * Null until the database callback runs; drawTable draws nothing while it is null or empty.
     */
    private List<AdmitCarTypeData> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admit_car_type_setting);
        initView();
        getAdmitCarType();
    }

    /**
     * 初始化view
     */
    public void initView() {
        mTablelayout = (TableLayout) findViewById(R.id.layout_Table);
    }

    /**
     * 获取本地数据库的车型数组
     */
    public void getAdmitCarType() {
        // The rows arrive later through onCallBackList, so nothing is drawn when onCreate returns.
        PublicDBManager.getInstance(this).queryList(AdmitCarTypeData.class, "laio_admitcartype",
                new DBCallBack<AdmitCarTypeData>() {
                    @Override
                    public void onCallBackList(List<AdmitCarTypeData> list) {
                        mList = list;
                        drawTable();
                    }
                });
    }

    /**
     * draw表格数据
     */
    public void drawTable() {
        // Rows are added without removing earlier ones, so each call adds a full set.
        if (mList != null && mList.size() > 0) {// 先判断list是否有数据
            // Shrinking lets long car-type text wrap instead of pushing the table past the screen
            // width.
            mTablelayout.setShrinkAllColumns(true);
            for (int i = 0; i < mList.size(); i++) {// 遍历对象数组，取每一个对象中的数据，画表格行
                AdmitCarTypeData data = mList.get(i);
                //创建表格行
                TableRow tableRow = new TableRow(this);
                tableRow.setGravity(Gravity.CENTER_VERTICAL);//设置此tableRow的相对此table的布局方式
                tableRow.setOrientation(TableRow.HORIZONTAL);// 设置tableRow的方向假设为水平

                //设置表格行的格式
                TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT);
                // Leaves a 1-pixel gap above each row, which shows the table's own background
                // between rows.
                layoutParams.setMargins(0, 1, 0, 0);// 设置表格与上一个间的距离.

                //创建第一列文本
                TextView textOne = new TextView(this);
                textOne.setText(data.getMC()); //设置文本内容
                textOne.setTextSize(12);// 设置文本大小

                textOne.setBackgroundColor(getResources().getColor(R.color.bg_blue_light));//设置背景色
                textOne.setPadding(10, 10, 10, 10);//设置内边距
                textOne.setGravity(Gravity.CENTER_VERTICAL);// 设置对齐方式

                //创建第二列文本
                TextView textTwo = new TextView(this);
                textTwo.setText(data.getCarTypes());
                textTwo.setTextSize(12);

                textTwo.setBackgroundColor(getResources().getColor(R.color.bg_blue_light));
                textTwo.setPadding(10, 10, 10, 10);
                textTwo.setGravity(Gravity.CENTER_VERTICAL);// 设置对齐方式

                // 表格行的格式，对以上两个TextView进行设置
                TableRow.LayoutParams paramOne = new TableRow.LayoutParams(
                        TableRow.LayoutParams.FILL_PARENT,
                        TableRow.LayoutParams.FILL_PARENT);
                // With weight 1 on both cells, the row width is split evenly between the two
                // columns.
                paramOne.weight = 1;//设置所占比例
                TableRow.LayoutParams paramTwo = new TableRow.LayoutParams(
                        TableRow.LayoutParams.FILL_PARENT,
                        TableRow.LayoutParams.FILL_PARENT);
                paramTwo.weight = 1;
                // A 1-pixel left margin separates the second cell from the first.
                paramTwo.setMargins(1, 0, 0, 0);

                //添加到表格行中
                tableRow.addView(textOne, paramOne);
                tableRow.addView(textTwo, paramTwo);
                //添加到表格中
                mTablelayout.addView(tableRow, layoutParams);
            }
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("准教车型");
    }


    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            // Id 0 is the back button added in setActionBarButtonFunc.
            case 0:
                finish();
                break;
        }
    }
}
