/*
 * Lets the user pick an enrollment class type from a list fetched from the server, and returns the
 * choice to the caller. onCreate wires the list to its adapter, shows a loading indicator and
 * sends request 10385. The reply arrives in messageBack, where it is parsed into ClassTypeData,
 * kept on StudentEnrollActivity's static field and appended to the list the adapter shares.
 * Tapping a row returns that TeachTypeListBean under "result_key" with RESULT_OK, while the back
 * button finishes with RESULT_CANCELED.
 */
package com.fentetro.laio.activity.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.ClassTypeData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.List;

public class SelectClassTypeActivity extends BaseTeaActivity {


    /**
     * 班型列表
     */
    private List<ClassTypeData.TeachTypeListBean> mTeachTypeList = new ArrayList<>();

    private MyClassTypeAdapter mAdapter;

    private ListView lv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_type);
        lv_content = (ListView) findViewById(R.id.lv_content);

        mAdapter = new MyClassTypeAdapter(mTeachTypeList, this);
        lv_content.setAdapter(mAdapter);

        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // The bean is stored directly as an extra, so its type must be one that Intent
                // extras accept; the caller reads it back under result_key.
                intent.putExtra("result_key", mAdapter.getItem(i));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Shown before the request is sent; messageBack calls closeWaitDialog as soon as any reply
        // arrives, whatever its code.
        Loading.show(this);
        loadData();
    }


    @Override
    public void messageBack(int code, int lenght, int tcplenght) {
        super.messageBack(code, lenght, tcplenght);
    }

    @Override
    public void messageBack(int code, String result) {
        closeWaitDialog();
        switch (code) {
            case 10385:
                //班型
                StudentEnrollActivity.classTypeData = JSON.parseObject(result, ClassTypeData.class);
                if (StudentEnrollActivity.classTypeData != null) {
                    mTeachTypeList.addAll(StudentEnrollActivity.classTypeData.getTeachTypeList());
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                // Codes other than 10385 fall through to the base class's handling.
                super.messageBack(code, result);
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        DataLoadTask.getInstance().loadData((short) 10385, null, this);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("报名班型");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    private static class MyClassTypeAdapter extends BaseAdapter {

        private Context context;

        private List<ClassTypeData.TeachTypeListBean> mTeachTypeList;

        public MyClassTypeAdapter(List<ClassTypeData.TeachTypeListBean> list, Context context) {
            this.mTeachTypeList = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return mTeachTypeList.size();
        }

        @Override
        public ClassTypeData.TeachTypeListBean getItem(int i) {
            return mTeachTypeList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call and ignores the recycled view, so each displayed
            // row costs one inflation.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_class_type, null);
            TextView tv_class_type = (TextView) itemView.findViewById(R.id.tv_class_type);

            ClassTypeData.TeachTypeListBean item = getItem(i);

            tv_class_type.setText(item.getTeachType());
            return itemView;
        }
    }
}
