/*
 * Shows one reported order and its students, loaded by the int order id in the launching Intent.
 * onCreate binds the views and calls loadDetail, which sends request 10389 through DataLoadTask
 * with this activity as the callback. messageBack parses the reply into DetailBean, and refreshUI
 * fills the text views, rebuilds the student ListView and stretches it to full height. The cancel
 * view sends request 10388 and reloads on success. The pay view opens PayActivity for a result and
 * reloads when it returns RESULT_OK. The fromList flag chooses where the back paths go, and
 * mDetailBean stays null until the first detail reply, which blocks paying.
 */
package com.fentetro.laio.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.laio.views.myorder.PayActivity;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for both the cancel and pay views, so onClick dispatches on the
 * view id.
 */
public class StuReportDetailActivity extends BaseTeaActivity implements View.OnClickListener {

    /**
     * Extra key for the int order id; when it is absent or 0, onCreate binds no views and sends no
     * request.
     */
    public static final String PARAM_KEY_1 = "param_key_1";
    /**
     * Extra key for the order number string; it is not used for loading, only forwarded to
     * PayActivity as "order_num".
     */
    public static final String PARAM_KEY_2 = "param_key_2";

    /**
     * Request code for PayActivity; onActivityResult reloads the detail only for this code
     * together with RESULT_OK.
     */
    private static final int Request_Code_PayOrder = 100;

    private int mOrderId;
    private String mOrderNum;

    /**
     * Of these rows and separators, refreshUI toggles only ll_3 and v2; the others are bound but
     * not changed here.
     */
    private LinearLayout ll_1;
    private LinearLayout ll_2;
    private LinearLayout ll_3;
    private LinearLayout ll_4;
    private LinearLayout ll_5;
    private View v1;
    private View v2;
    private View v3;
    /**
     * Visible only while the order Status is 0, otherwise gone.
     */
    private LinearLayout oper_ll;
    private TextView tv_order_uuid;
    private TextView tv_order_status;
    private TextView tv_order_time;
    private TextView tv_order_pay_type;
    private TextView tv_order_total_money;
    private TextView tv_order_total_people;
    private TextView tv_order_received_account;
    private ListView lv_content;
    private TextView layout_cancel;
    private TextView layout_pay;

    /**
     * Read from the "logOrder" extra, defaulting to true; the action bar handler and onBackPressed
     * branch on it in opposite directions.
     */
    private boolean fromList = true;

    /**
     * Null until the first detail reply arrives; onClick ignores the pay view while it is null.
     */
    private DetailBean mDetailBean;
    /**
     * One list instance for the whole activity; refreshUI clears and refills it, and the adapter
     * holds this same reference.
     */
    private List<DetailBean.StuListBean> dataList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_report_detail);

        // getIntExtra returns 0 when the extra is missing, which the guard below treats as "no
        // order".
        mOrderId = getIntent().getIntExtra(PARAM_KEY_1, 0);
        mOrderNum = getIntent().getStringExtra(PARAM_KEY_2);
        fromList = getIntent().getBooleanExtra("logOrder", true);

        // With id 0 every view field stays null and no request is made, so the screen shows only
        // the inflated layout.
        if (mOrderId != 0) {
            ll_1 = (LinearLayout) findViewById(R.id.ll_1);
            ll_2 = (LinearLayout) findViewById(R.id.ll_2);
            ll_3 = (LinearLayout) findViewById(R.id.ll_3);
            ll_4 = (LinearLayout) findViewById(R.id.ll_4);
            ll_5 = (LinearLayout) findViewById(R.id.ll_5);
            v1 = findViewById(R.id.v1);
            v2 = findViewById(R.id.v2);
            v3 = findViewById(R.id.v3);
            oper_ll = (LinearLayout) findViewById(R.id.oper_ll);
            tv_order_uuid = (TextView) findViewById(R.id.tv_order_uuid);
            tv_order_status = (TextView) findViewById(R.id.tv_order_status);
            tv_order_time = (TextView) findViewById(R.id.tv_order_time);
            tv_order_pay_type = (TextView) findViewById(R.id.tv_order_pay_type);
            tv_order_total_money = (TextView) findViewById(R.id.tv_order_total_money);
            tv_order_total_people = (TextView) findViewById(R.id.tv_order_total_people);
            tv_order_received_account = (TextView) findViewById(R.id.tv_order_received_account);
            lv_content = (ListView) findViewById(R.id.lv_content);
            layout_cancel = (TextView) findViewById(R.id.layout_cancel);
            layout_pay = (TextView) findViewById(R.id.layout_pay);
            // Both views share onClick, which tells them apart by R.id.
            layout_cancel.setOnClickListener(this);
            layout_pay.setOnClickListener(this);

            loadDetail();
        }
    }

    private void loadDetail() {
        // messageBack and messageBackFailed each call closeWaitDialog before handling a reply.
        Loading.show(this);
        JSONObject js = new JSONObject();
        try {
            js.put("OrderID", mOrderId);
            // UpOrgUUID is sent only when the auth data exists and its Code is 1; otherwise the
            // body is just the id, e.g. {"OrderID":42}.
            if (ConfigallTea.dpAuthData != null && ConfigallTea.dpAuthData.Code == 1) {
                js.put("UpOrgUUID", ConfigallTea.dpAuthData.OrgUUID);
            }
            // The same request number is matched in messageBack to route the reply to refreshUI.
            DataLoadTask.getInstance().loadData((short) 10389, js.toString(), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void messageBack(int requesetCode, String result) {
        // Closed before the switch so that every reply path, including the default one, dismisses
        // it.
        closeWaitDialog();

        switch (requesetCode) {
            // Order detail reply: fastjson maps the keys listed in DetailBean's field comment onto
            // the bean, and refreshUI redraws the whole screen from it.
            case 10389://订单详情
                DetailBean detailBean = JSON.parseObject(result, DetailBean.class);
                refreshUI(detailBean);
                break;
            case 10388://取消报名订单
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A Code of 1 means the cancel was accepted; reloading fetches the new Status,
                    // which hides the operation row and changes the status text.
                    if (jsonObject.getInt("Code") == 1) {
                        showToastShortTime("取消成功!");
                        loadDetail();
                    } else {
                        // Any other Code shows the server's Content text, and the screen keeps its
                        // current state.
                        showToastShortTime(jsonObject.getString("Content"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If the reply is not the expected JSON object, the base class handles it as
                    // it does unknown codes.
                    super.messageBack(requesetCode, result);
                }
                break;
            default:
                super.messageBack(requesetCode, result);
        }
    }

    @Override
    public void messageBackFailed(int errorCode, String result) {

        closeWaitDialog();
        switch (errorCode) {
            // Shown for this code with a plain prompt, and the screen stays open.
            case 1100000:
                showPrompt("当前无可用网络");
                break;
            case 10100:
            case 10102:
                // For 10100 and 10102 a non-empty message is shown, and confirming it finishes the
                // activity; an empty message shows nothing. Codes not listed only close the wait
                // dialog.
                if (!TextUtils.isEmpty(result)) {
                    showPrompt(result, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
                break;
        }

    }

    private void refreshUI(DetailBean detailBean) {
        // Status 0 is the only value that getStringStatus maps to awaiting payment, so cancel and
        // pay are offered only then.
        if (detailBean.Status == 0) {
            oper_ll.setVisibility(View.VISIBLE);
        } else {
            oper_ll.setVisibility(View.GONE);
        }

        // Only Status 2 shows ll_3 and its separator v2; Status 1 also reads as completed but
        // keeps them hidden.
        if (detailBean.Status == 2) {
            ll_3.setVisibility(View.VISIBLE);
            v2.setVisibility(View.VISIBLE);
        } else {
            ll_3.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
        }


        // Stored so that onClick can tell a detail reply has arrived.
        mDetailBean = detailBean;
        tv_order_uuid.setText(detailBean.Num);
        tv_order_status.setText(getStringStatus(detailBean.Status));
        tv_order_received_account.setText(detailBean.SellerName);
        tv_order_time.setText(detailBean.OrderTime);
        tv_order_pay_type.setText(detailBean.PayType);
        // The amount goes through Utils.toAccurate, and the "" prefix turns the result into a
        // String for setText.
        tv_order_total_money.setText("" + Utils.toAccurate(detailBean.DealSum));
        // Concatenating "" makes the count a String; passing the raw int to setText would treat it
        // as a resource id.
        tv_order_total_people.setText(detailBean.StuCount + "");
        //student list
        dataList.clear();
        // A new adapter is set on each refresh around the shared, refilled list.
        dataList.addAll(detailBean.getStuList());
        MyListAdapter myListAdapter = new MyListAdapter(this, dataList);
        lv_content.setAdapter(myListAdapter);
        // Called after setAdapter because the height is measured through the adapter that was just
        // set.
        setListViewHeightBasedOnChildren(lv_content);
    }


    /**
     * Turns the numeric Status into label text. 0 gives awaiting payment, 1 and 2 give completed,
     * and every other value, listed or falling to default, gives cancelled. For example, -5 and 7
     * both yield 已取消.
     */
    private String getStringStatus(int status) {
        String statusStr;

        switch (status) {
            case 0://待付款
                statusStr = "待付款";
                break;
            case -2:
            case -3:
            case -4:
                statusStr = "已取消";
                break;
            case 1:
            case 2:
                statusStr = "已完成";
                break;
            case -7:
            case -5:
            case -6:
                statusStr = "已取消";
                break;
            case -1:
                statusStr = "已取消";
                break;

            default:
                statusStr = "已取消";
        }
        return statusStr;
    }

    @Override
    protected void setTitleFunc() {
        setTitle("上报订单详情");
    }

    @Override
    protected void setActionBarButtonFunc() {
        // Adds a copy of the shared back-button config rather than the shared instance itself.
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        // When the screen was not opened from the list, IndexActivity is brought forward with a
        // route extra. In every case this activity then finishes with RESULT_OK for its caller.
        switch (id) {
            case 0:
                if (!fromList) {
                    Intent intent = new Intent(this, IndexActivity.class);
                    // SINGLE_TOP together with CLEAR_TOP reuses an existing IndexActivity instance
                    // and removes the activities above it, instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Route string read by IndexActivity to decide which screen to open next.
                    intent.putExtra("_param_to_where", "MyOrderTransferActivity->OrderReportActivity");
                    startActivity(intent);
                }
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default Activity handling runs first, and then the branch below picks the follow-up
        // navigation.
        super.onBackPressed();

        // Here fromList true opens IndexActivity, while false finishes with RESULT_OK, the reverse
        // of the action bar handler.
        if (fromList) {
            Intent intent = new Intent(this, IndexActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("_param_to_where", "MyOrderTransferActivity->OrderReportActivity");
            startActivity(intent);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_cancel://取消订单
                cancelReportOrder();
                break;
            case R.id.layout_pay://支付
                // Pay is ignored until a detail reply has been stored. It forwards the id and
                // number and marks the payment with the is_org and is_shangbao flags, both true.
                if (mDetailBean != null) {
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra("order_id", mOrderId);
                    intent.putExtra("order_num", mOrderNum);
                    intent.putExtra("is_org", true);
                    intent.putExtra("is_shangbao", true);
                    // The result comes back in onActivityResult under Request_Code_PayOrder.
                    startActivityForResult(intent, Request_Code_PayOrder);
                }

                break;
        }
    }

    /**
     * Builds the same body as loadDetail but sends request 10388, and unlike loadDetail it does
     * not show Loading first. The reply is handled in messageBack's 10388 case.
     */
    private void cancelReportOrder() {
        JSONObject js = new JSONObject();
        try {
            js.put("OrderID", mOrderId);
            if (ConfigallTea.dpAuthData != null && ConfigallTea.dpAuthData.Code == 1) {
                js.put("UpOrgUUID", ConfigallTea.dpAuthData.OrgUUID);
            }
            DataLoadTask.getInstance().loadData((short) 10388, js.toString(), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed payment leaves the screen as it is, with no reload.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case Request_Code_PayOrder:
                loadDetail();
                break;
        }

    }


    /**
     * Holds the order detail that fastjson parses. Its Parcel constructor reads fields in exactly
     * the order writeToParcel writes them, so the two must change together.
     */
    private static class DetailBean implements Parcelable {

        /**
         * Num : 订单号
         * Name : 订单名称
         * SellerName : 收款账户
         * StuCount : 上报学员数量
         * DealSum : 交易总金额
         * Status : 订单状态
         * OrderTime : 创建时间
         * ConfirmTime : 确认时间
         * OrgUUID : 机构标识
         * PayType : 支付方式
         * StuList : [{"Name":"学员名称","CarType":"车型","TeachType":"培训方案","Phone":"联系电话","Amount":1234.56}]
         */

        private String Num;
        private String Name;
        private String SellerName;
        private int StuCount;
        private double DealSum;
        private int Status;
        private String OrderTime;
        private String ConfirmTime;
        private String OrgUUID;
        private String PayType;
        private List<StuListBean> StuList;

        public String getNum() {
            return Num;
        }

        public void setNum(String Num) {
            this.Num = Num;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getSellerName() {
            return SellerName;
        }

        public void setSellerName(String SellerName) {
            this.SellerName = SellerName;
        }

        public int getStuCount() {
            return StuCount;
        }

        public void setStuCount(int StuCount) {
            this.StuCount = StuCount;
        }

        public double getDealSum() {
            return DealSum;
        }

        public void setDealSum(double DealSum) {
            this.DealSum = DealSum;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getOrderTime() {
            return OrderTime;
        }

        public void setOrderTime(String OrderTime) {
            this.OrderTime = OrderTime;
        }

        public String getConfirmTime() {
            return ConfirmTime;
        }

        public void setConfirmTime(String ConfirmTime) {
            this.ConfirmTime = ConfirmTime;
        }

        public String getOrgUUID() {
            return OrgUUID;
        }

        public void setOrgUUID(String OrgUUID) {
            this.OrgUUID = OrgUUID;
        }

        public String getPayType() {
            return PayType;
        }

        public void setPayType(String PayType) {
            this.PayType = PayType;
        }

        public List<StuListBean> getStuList() {
            return StuList;
        }

        public void setStuList(List<StuListBean> StuList) {
            this.StuList = StuList;
        }

        /**
         * One student row of the order, rendered by MyListAdapter and written to a Parcel field by
         * field in a fixed order.
         */
        public static class StuListBean implements Parcelable {
            /**
             * Name : 学员名称
             * CarType : 车型
             * TeachType : 培训方案
             * Phone : 联系电话
             * Amount : 1234.56
             */

            private String Name;
            private String CarType;
            private String TeachType;
            private String Phone;
            private double Amount;

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getCarType() {
                return CarType;
            }

            public void setCarType(String CarType) {
                this.CarType = CarType;
            }

            public String getTeachType() {
                return TeachType;
            }

            public void setTeachType(String TeachType) {
                this.TeachType = TeachType;
            }

            public String getPhone() {
                return Phone;
            }

            public void setPhone(String Phone) {
                this.Phone = Phone;
            }

            public double getAmount() {
                return Amount;
            }

            public void setAmount(double Amount) {
                this.Amount = Amount;
            }

            public StuListBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order must match the Parcel constructor below: four strings, then the
                // double.
                dest.writeString(this.Name);
                dest.writeString(this.CarType);
                dest.writeString(this.TeachType);
                dest.writeString(this.Phone);
                dest.writeDouble(this.Amount);
            }

            protected StuListBean(Parcel in) {
                this.Name = in.readString();
                this.CarType = in.readString();
                this.TeachType = in.readString();
                this.Phone = in.readString();
                this.Amount = in.readDouble();
            }

            public static final Creator<StuListBean> CREATOR = new Creator<StuListBean>() {
                @Override
                public StuListBean createFromParcel(Parcel source) {
                    return new StuListBean(source);
                }

                @Override
                public StuListBean[] newArray(int size) {
                    return new StuListBean[size];
                }
            };
        }

        public DetailBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in step with the Parcel constructor, which reads the same fields in this
            // order.
            dest.writeString(this.Num);
            dest.writeString(this.Name);
            dest.writeString(this.SellerName);
            dest.writeInt(this.StuCount);
            dest.writeDouble(this.DealSum);
            dest.writeInt(this.Status);
            dest.writeString(this.OrderTime);
            dest.writeString(this.ConfirmTime);
            dest.writeString(this.OrgUUID);
            dest.writeString(this.PayType);
            // writeTypedList marks a null list with -1, so createTypedArrayList reads it back as
            // null rather than as an empty list.
            dest.writeTypedList(this.StuList);
        }

        protected DetailBean(Parcel in) {
            this.Num = in.readString();
            this.Name = in.readString();
            this.SellerName = in.readString();
            this.StuCount = in.readInt();
            this.DealSum = in.readDouble();
            this.Status = in.readInt();
            this.OrderTime = in.readString();
            this.ConfirmTime = in.readString();
            this.OrgUUID = in.readString();
            this.PayType = in.readString();
            // Rebuilds each student through StuListBean.CREATOR, which calls the Parcel
            // constructor.
            this.StuList = in.createTypedArrayList(StuListBean.CREATOR);
        }

        public static final Creator<DetailBean> CREATOR = new Creator<DetailBean>() {
            @Override
            public DetailBean createFromParcel(Parcel source) {
                return new DetailBean(source);
            }

            @Override
            public DetailBean[] newArray(int size) {
                return new DetailBean[size];
            }
        };
    }

    /**
     * Adapter over the activity's shared student list; it keeps the reference, not a copy, so
     * getCount follows whatever refreshUI loads into the list.
     */
    private static class MyListAdapter extends BaseAdapter {

        private Context context;
        private List<DetailBean.StuListBean> dataList;

        MyListAdapter(Context context, List<DetailBean.StuListBean> dataList) {
            this.context = context;
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public DetailBean.StuListBean getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id, because the rows have no id of their own.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A fresh row is inflated on every call, and setListViewHeightBasedOnChildren also
            // calls this method for each row to measure it.
            View view1 = LayoutInflater.from(context).inflate(R.layout.item_stu_report_detail, null);
            TextView tvName = (TextView) view1.findViewById(R.id.tv_name);
            TextView tvCarType = (TextView) view1.findViewById(R.id.tv_car_type);
            TextView tvTechType = (TextView) view1.findViewById(R.id.tv_tech_type);
            TextView tvPhone = (TextView) view1.findViewById(R.id.tv_phone);
            TextView tvAmount = (TextView) view1.findViewById(R.id.tv_amount);

            DetailBean.StuListBean item = getItem(i);
            tvName.setText(item.Name);
            tvCarType.setText(item.CarType);
            tvTechType.setText(item.TeachType);
            tvPhone.setText(item.Phone);
            // Formatted the same way as the order total in refreshUI.
            tvAmount.setText("" + Utils.toAccurate(item.Amount));

            return view1;
        }
    }

    /**
     * Sets the ListView's height to the sum of all row heights plus the dividers, so every row is
     * laid out at once. For example, 3 rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, and the height is left unchanged.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // A MeasureSpec of 0 means UNSPECIFIED with size 0, so each row reports its natural
            // height without a width limit.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider between each pair of rows, hence count minus one dividers.
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
