/*
 * A form for adding a new student, or for editing the student passed in the intent extra "stu",
 * that sends name, phone, ID card, registration type and subject through Friends.edit. onCreate
 * sets up both spinners and queries the local laio_stustatus table for subjects. initDta runs
 * right after "stu" is read and again from the query callback when rows arrive, because the
 * subject selection can only be matched once adapterList is filled. The save button calls submit,
 * and the server reply comes back to messageBack under code 10273. isChange records a successful
 * save, so doResult returns RESULT_OK even if the user later leaves with the back button.
 */
package com.fentetro.laio.views.friend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.StuStatusData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.model.member.Friends;
import com.fentetro.laio.model.member.Student;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.TextButton;

import java.util.ArrayList;
import java.util.List;

public class FriendsAddInputActivity extends BaseTeaActivity {
    /**
     * Stays 0 for a new student; initDta replaces it with the edited student's id, and it is the
     * id passed to Friends.edit.
     */
    private long friendsId = 0;
    private ArrayAdapter<String> adapterr;
    private ArrayAdapter<String> adapters;
    private EditText nameEt;
    private EditText phoneEt;
    private EditText idCardEt;
    private Spinner regTypeSp;
    private Spinner subjectSp;
    /**
     * Kept parallel to jectList, so subject spinner position i stands for
     * adapterList.get(i).getId().
     */
    private List<StuStatusData> adapterList = new ArrayList<StuStatusData>();
    private List<String> regList = new ArrayList<String>();
    private List<String> jectList = new ArrayList<String>();

    Student stu;

    private boolean isChange = false;

    /**
     * The order of these labels fixes spinner positions 0 to 3, which getSelectedRegType and
     * getRegTypeSelected translate; reordering the labels means changing both methods.
     */
    private void initRegList() {
        regList.add("未设置");
        regList.add("多人一车一费制");
        regList.add("一人一车一费制");
        regList.add("一人一车先学后付");
    }

    /*
     * 0一人一车一费制 1一人一车先学后付 2多人一车一费制
     * 服务器接口的返回值和客户端接口的值没有一一对应，需要转换
     */
    private int getSelectedRegType(int regType) { // 根据regType来返回选择的位置
        // For example, server value 0 maps to position 2 ("一人一车一费制"); any value other than -1, 0,
        // 1 or 2 falls back to position 0 ("未设置").
        int selectedPos = 0;
        if (-1 == regType) {
            selectedPos = 0;
        } else if (2 == regType) {
            selectedPos = 1;
        } else if (0 == regType) {
            selectedPos = 2;
        } else if (1 == regType) {
            selectedPos = 3;
        }

        return selectedPos;
    }

    private int getRegTypeSelected(int pos) { // 根据选择的位置返回regType
        // Inverse of getSelectedRegType: position 1 gives 2 and position 3 gives 1; a position
        // outside 0..3, such as -1 when nothing is selected, yields -1.
        int regType = -1;
        if (pos == 0) {
            regType = -1;
        } else if (1 == pos) {
            regType = 2;
        } else if (2 == pos) {
            regType = 0;
        } else if (3 == pos) {
            regType = 1;
        }

        return regType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_add_input_activity);
        nameEt = (EditText) findViewById(R.id.name_et);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        idCardEt = (EditText) findViewById(R.id.idcard_et);
        regTypeSp = (Spinner) findViewById(R.id.reg_type_sp);
        subjectSp = (Spinner) findViewById(R.id.subject_sp);

        initRegList();
        adapterr = new ArrayAdapter<String>(this, R.layout.text_item, R.id.text, regList);
        regTypeSp.setAdapter(adapterr);

        // The adapter wraps jectList itself, so names appended later appear once
        // notifyDataSetChanged is called.
        adapters = new ArrayAdapter<String>(this, R.layout.text_item, R.id.text, jectList);
        subjectSp.setAdapter(adapters);

        // Subjects come back ordered by SeqType; the callback replaces adapterList, appends each
        // name, then reruns initDta so an edited student's subject can be selected.
        PublicDBManager.getInstance(this).queryList(StuStatusData.class, "laio_stustatus", null, null, "SeqType asc",
                new DBCallBack<StuStatusData>() {
                    @Override
                    public void onCallBackList(List<StuStatusData> list) {
                        if (list != null) {
                            adapterList = list;
                            for (StuStatusData s : list) {
                                jectList.add(s.getMC());
                            }
                            adapters.notifyDataSetChanged();

                            initDta();
                        }
                    }
                });

        stu = (Student) getIntent().getSerializableExtra("stu");
        initDta();
    }

    /**
     * 给视图赋值
     */
    private void initDta() {
        if (stu != null) {
            friendsId = stu.getId();
            setTitle("编辑学员");
            String name;
            if (stu.getNickName() != null && stu.getNickName().length() > 0) {
                name = stu.getNickName();
            } else {
                name = stu.getName();
            }
            // Keeps only the text before the first "(", unless it is at index 0; for example
            // "Li(未注册)" becomes "Li".
            int firstIndex = name.indexOf("(");
            if (firstIndex > 0) {
                name = name.substring(0, firstIndex);
            }
            nameEt.setText(name);
            phoneEt.setText(stu.getTel());
            idCardEt.setText(stu.getIdCard());
            // A verity value of 1 locks phone and ID card, but the name stays editable.
            if (stu.getVerity() == 1) {
                phoneEt.setEnabled(false);
                idCardEt.setEnabled(false);
            }
            regTypeSp.setSelection(getSelectedRegType(stu.getRegType()));

            int sub = stu.getStateId();
            StuStatusData s;
            // The loop does not stop at a match, so if several rows share the id, the last one is
            // selected.
            for (int i = 0; i < adapterList.size(); i++) {
                s = adapterList.get(i);
                if (s.getId() == sub) {
                    subjectSp.setSelection(i);
                }
            }

            // Type 1 names have the form "nick(real)": "Amy(Wang)" shows "Wang", and "Amy(未注册)"
            // falls back to "Amy". Every field except the registration type is then locked.
            if (stu.getType() == 1) {
                String trueName = stu.getName();
                int fIndex = trueName.indexOf("(");
                int lIndex = trueName.indexOf(")");
                if (fIndex > 0 && lIndex > 0) {
                    String nickName = trueName.substring(0, fIndex);
                    trueName = trueName.substring(fIndex + 1, lIndex);
                    if (trueName.equals("未注册")) {
                        trueName = nickName;
                    }
                }
                nameEt.setText(trueName);
                nameEt.setEnabled(false);
                phoneEt.setEnabled(false);
                idCardEt.setEnabled(false);
                subjectSp.setEnabled(false);
            }
        } else {
            // A new student starts on "多人一车一费制", which is position 1 and regType 2.
            regTypeSp.setSelection(adapterr.getPosition("多人一车一费制"), true);
        }
    }

    /**
     * 提交数据
     */
    private void submit() {
        String name = nameEt.getText().toString();
        String phone = phoneEt.getText().toString();
        String idCard = idCardEt.getText().toString();
        // Is -1 when the spinner has no selection, for example before the subject query has
        // delivered rows.
        int sjIndex = subjectSp.getSelectedItemPosition();
        int regType = getRegTypeSelected(regTypeSp.getSelectedItemPosition());
        // Without a loaded subject list and a selected position there is no subject to send.
        if (sjIndex < 0 || sjIndex >= adapterList.size()) {
            Utils.showDialog(this, "请选择科目");
            return;
        }
        int subject = adapterList.get(sjIndex).getId();

        // Type 1 students skip the name and phone checks, because initDta locked those fields with
        // prefilled values.
        if (stu == null || stu.getType() != 1) {
            if (name == null || name.length() <= 0) {
                DialogUtils.showCancleDialog(this, this.getString(R.string.tip), "用户名不能为空");
                return;
            }

            if (phone == null || phone.length() <= 0) {
                DialogUtils.showCancleDialog(this, this.getString(R.string.tip), "电话号码不能为空");
                return;
            }

            if (!Func.isMobileNO(phone)) {
                Utils.showDialog(this, "请输入正确的电话号码");
                return;
            }
        }

        // The reply arrives in messageBack under code 10273, which closes this loading indicator.
        Friends.edit(this, new Friends(friendsId, name, phone, idCard, regType, subject));

        Loading.show(this, "正在提交");
    }

    /**
     * 提交数据后显示dialog
     */
    private void carryAdd() {
        // "No thanks" leaves through doResult, which returns RESULT_OK because isChange is already
        // true. "Continue" clears the form for another entry, keeping stu null and friendsId 0.
        new AlertDialog.Builder(this).setTitle("系统提示").setMessage("您可以添加更多的学员").setPositiveButton("谢谢，不用了", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                doResult();
            }
        }).setNegativeButton("好的，继续", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                nameEt.setText("");
                phoneEt.setText("");
                idCardEt.setText("");
                // Resets to position 0 ("未设置"), not to the "多人一车一费制" default used when the form
                // first opens.
                regTypeSp.setSelection(0);
                subjectSp.setSelection(0);
                nameEt.requestFocus();
            }
        }).show();
    }

    /**
     * Also reached from the back button, so a save made earlier in this session still reports
     * RESULT_OK.
     */
    private void doResult() {
        if (isChange) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void setTitleFunc() {
        // For an edited student, initDta replaces this with "编辑学员".
        setTitle("添加学员");
    }

    @Override
    protected void setActionBarButtonFunc() {
        // Ids 1 and 100 are the values matched in actionBarButtonCallBack.
        addLeftButton(1, Config.abBack.clone());
        addRightButton(new TextButton(this, 100, "保存"));
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 1:
                doResult();
                break;
            case 100:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void messageBack(int code, String result) {
        switch (code) {
            case 10273:
                Loading.close();
                Friends friendsResp = Friends.prase(result);
                // Code 1 means success. A new student gets the add-more dialog; an edit shows the
                // server message and closes with RESULT_OK. Any other code shows the message and
                // keeps the form open for correction.
                if (friendsResp.getCode() == 1) {
                    isChange = true;
                    if (stu == null) {
                        carryAdd();
                    } else {
                        Toast.makeText(FriendsAddInputActivity.this, friendsResp.getMsg(), Toast.LENGTH_SHORT).show();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } else {
                    Utils.showDialog(FriendsAddInputActivity.this, friendsResp.getMsg(), null);
                }
                break;
            default:
                super.messageBack(code, result);
                break;
        }
    }

    @Override
    public void messageBackFailed(int errorCode, String error) {
        // Closes the indicator opened by submit and leaves the form as it was, so the user can
        // retry.
        Loading.close();
        Utils.showDialog(FriendsAddInputActivity.this, error, null);
    }
}
