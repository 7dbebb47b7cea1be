/*
 * Shows the user's default training site and lets them set or change it. On create it requests
 * message 10329. The first item of the reply's TrainSiteList fills the name and address labels,
 * becomes currentTrainAddressData, and changes the right button from "添加" to "更改". That button (id
 * 10) opens TrainSiteListActivity with request code 10003. A returned TrainSiteData is shown at
 * once, converted into currentTrainAddressData, and its id is sent as message 10328. When started
 * with ITEM_CLICKABLE true, tapping the address row hands currentTrainAddressData back to the
 * caller under BACK_ADDR_DATA.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.TrainAddressData;
import com.fentetro.laio.data.db.TrainSiteData;
import com.fentetro.laio.model.member.MemberProtos;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.views.member.TrainSiteListActivity;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainAddressActivity extends BaseTeaActivity {
    private LinearLayout ll_addr;
    private TextView train_tv, addr_tv;
    private View rightButton;

    /**
     * Null until a 10329 reply with at least one site arrives or a site is picked. It becomes null
     * again when a 10328 reply has Code 0. The row click refuses to return a result while it is
     * null.
     */
    private TrainAddressData currentTrainAddressData;
    private boolean isAdd = true;
    private String default_site, default_addr;
    public static final int REQUEST_CODE = 0x11;
    private boolean itemClickable;
    /**
     * 选中的数据传递
     */
    public static final String BACK_ADDR_DATA = "back_addr_data";
    public static final String ITEM_CLICKABLE = "item_clickable";

    public TrainAddressActivity() {
        super();
        default_site = "";
        default_addr = "";
    }

    @Override
    public void messageBack(int MessageID, int MessageType, int size) {
        // Both messageBack overloads close the loading indicator first, whatever message arrives.
        Loading.close();
        super.messageBack(MessageID, MessageType, size);
    }

    @Override
    public void messageBack(int MessageID, String jsonStr) {
        JSONObject jsonObject;
        Loading.close();
        switch (MessageID) {
            case 10328:// 用户修改默认训练场
                try {
                    jsonObject = new JSONObject(jsonStr);
                    int Code = jsonObject.getInt("Code");
                    String content = jsonObject.getString("Content");
                    // A 10328 reply with Code 0 drops the current site, shows the server's Content
                    // and resets both labels to placeholders. Any other code leaves the picked
                    // site shown without a prompt.
                    if (Code == 0) {
                        currentTrainAddressData = null;
                        showPrompt(content);
                        train_tv.setText("训练场名称");
                        addr_tv.setText("地址:未知");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // After this break, 10328 also reaches super.messageBack below; 10329 returns
                // early and never does.
                break;
            case 10329:// 返回最新一条默认训练场数据
                TrainAddressData trainAddressData = JSON.parseObject(jsonStr, TrainAddressData.class);
                // A null reply or an empty site list returns without touching the labels or the
                // button, so "添加" stays.
                if (trainAddressData == null || trainAddressData.getTrainSiteList().size() == 0) {
                    return;
                }
                // The old right button is removed before the new one is added, so only one right
                // button remains. The new one keeps id 10, so tapping it still opens the site
                // picker.
                removeActionBarButton(rightButton);
                rightButton = addRightButton(new ImageTextButton(this, 10, "更改", null));
                train_tv.setText(trainAddressData.getTrainSiteList().get(0).getName());
                addr_tv.setText(trainAddressData.getTrainSiteList().get(0).getAddr());
                currentTrainAddressData = trainAddressData;
                return;
        }
        super.messageBack(MessageID, jsonStr);
    }

    @Override
    public void messageBackFailed(int errorCode, String mes) {
        super.messageBackFailed(errorCode, mes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_train_addr);
        ll_addr = (LinearLayout) findViewById(R.id.ll_addr);
        train_tv = (TextView) findViewById(R.id.train_tv);
        addr_tv = (TextView) findViewById(R.id.addr_tv);
        getMyTrainAddress();
        // Read after the request is sent. The click listener below is attached only when the
        // caller asked for it.
        itemClickable = getIntent().getBooleanExtra(ITEM_CLICKABLE, false);
        if (itemClickable) {
            ll_addr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (currentTrainAddressData == null) {
                        showToastShortTime("地址有误！");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(BACK_ADDR_DATA, currentTrainAddressData);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 获取我的训练场地址
     */
    private void getMyTrainAddress() {
        // Shows the loading indicator, which one of the messageBack overloads closes.
        Loading.show(this);
        DataLoadTask.getInstance().loadData((short) 10329, null, this);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("我的培训场地");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        // The initial right button says "添加" and uses id 10, the same id the "更改" button uses
        // later.
        rightButton = addRightButton(new ImageTextButton(this, 10, "添加", null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no data goes straight to the base activity.
        if (data == null) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // Only result code 10003 is handled here; any other result code is passed on
            // unchanged.
            if (resultCode != 10003) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            JSONObject jsonObject;
            switch (requestCode) {
                case 10003:
                    TrainSiteData dt = (TrainSiteData) data.getSerializableExtra("back_data");
                    // If the picker returned no "back_data", the method returns without calling
                    // super.
                    if (dt == null) {
                        return;
                    }
                    // currentTrainAddressData is converted before the server replies, so a row
                    // click can return the picked site straight away.
                    TrainSiteData2TrainAddressData(dt);
                    removeActionBarButton(rightButton);
                    rightButton = addRightButton(new ImageTextButton(this, 10, "更改", null));
                    train_tv.setText(dt.getMC());
                    addr_tv.setText(dt.getAddr());
                    jsonObject = new JSONObject();
                    try {
                        // Only the site id is sent. The 10328 reply handled in messageBack may
                        // then clear what is shown here.
                        jsonObject.put("TrainSiteId", dt.getId());
                        DataLoadTask.getInstance().loadData((short) 10328, jsonObject.toString(), this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Wraps the picked site in a new TrainAddressData with one TrainItem marked IsDefault 1. This
     * gives it the same shape as a 10329 reply, where the item at index 0 is the site.
     */
    private void TrainSiteData2TrainAddressData(TrainSiteData trainSiteData) {
        currentTrainAddressData = new TrainAddressData();
        MemberProtos.TrainItem trainItem = new MemberProtos.TrainItem();
        trainItem.setAddr(trainSiteData.getAddr());
        trainItem.setId(trainSiteData.getId());
        trainItem.setName(trainSiteData.getMC());
        trainItem.setIsDefault(1);
        currentTrainAddressData.getTrainSiteList().add(trainItem);
    }

    @Override
    protected void actionBarButtonCallBack(int id, View buttonView, Event e) {
        Intent intent;
        switch (id) {
            case 0:
                this.finish();
                break;
            case 10:
                intent = new Intent(this, TrainSiteListActivity.class);
                intent.putExtra("from_type", 16);
                // The request code 10003 matches the case handled in onActivityResult.
                startActivityForResult(intent, 10003);
                break;
            default:
                break;
        }
    }
}
