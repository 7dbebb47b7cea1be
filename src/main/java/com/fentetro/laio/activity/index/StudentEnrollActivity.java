/*
 * First step of manual enrollment: collects a name, a phone number and a car type picked in
 * SelectEnrollCarTypeActivity, checks them in order and passes them as extras to
 * StudentEnrollNextActivity. Both child screens are started for a result and told apart by request
 * code, and only RESULT_OK results are handled. A picked car type is stored and shown, and a
 * successful next step makes this screen return RESULT_OK and close as well. The static
 * classTypeData is shared state that this class never reads or writes.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.ClassTypeData;
import com.fentetro.laio.data.index.EnrollCarTypeData;
import com.fentetro.sdk.widget.base.Event;

/**
 * 手动录入学员第一步：姓名、电话、报考车型，下一步到 StudentEnrollNextActivity 填完整资料并提交。
 */
public class StudentEnrollActivity extends BaseTeaActivity implements View.OnClickListener {

    /**
     * 报名班型，SelectClassTypeActivity 收到 10385 时写入。
     */
    static public ClassTypeData classTypeData;

    /**
     * The two request codes must differ so onActivityResult can tell the car-type pick from the
     * next step's result.
     */
    private final int Request_Code_CarType = 5;
    private final int Request_Code_Next = 6;

    private EditText mEdtName, mEdtPhone;
    private TextView mTxtCarType;
    /**
     * Null until a car type is picked; the Next button refuses to continue while it is null.
     */
    private EnrollCarTypeData mCarTypeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_enroll_input);
        mEdtName = (EditText) findViewById(R.id.edtName);
        mEdtPhone = (EditText) findViewById(R.id.edtPhone);
        mTxtCarType = (TextView) findViewById(R.id.txtCarType);
        Button btnNext = (Button) findViewById(R.id.btnNext);
        mTxtCarType.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtCarType:
                startActivityForResult(new Intent(this, SelectEnrollCarTypeActivity.class),
                        Request_Code_CarType);
                break;
            case R.id.btnNext:
                String name = mEdtName.getText().toString().trim();
                String phone = mEdtPhone.getText().toString().trim();
                // Checks stop at the first missing field. For example, a blank name and a blank
                // phone show only the name prompt.
                if (TextUtils.isEmpty(name)) {
                    showToastShortTime("请填写姓名");
                } else if (TextUtils.isEmpty(phone)) {
                    showToastShortTime("请填联系电话");
                } else if (mCarTypeData == null) {
                    showToastShortTime("请选择报考车型");
                } else {
                    Intent intent = new Intent(this, StudentEnrollNextActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("phone", phone);
                    // Only the CarType text is passed on, not the whole picked object.
                    intent.putExtra("car_type", mCarTypeData.CarType);
                    startActivityForResult(intent, Request_Code_Next);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, such as leaving SelectEnrollCarTypeActivity with back, keeps the car
        // type picked earlier.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case Request_Code_CarType:
                if (data != null) {
                    // This key matches the default result key of SelectTextListActivity.
                    mCarTypeData = (EnrollCarTypeData) data.getSerializableExtra("result_key");
                    mTxtCarType.setText(mCarTypeData.CarType);
                }
                break;
            case Request_Code_Next:
                // 录入成功，回到上一页
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("学员录入");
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
}
