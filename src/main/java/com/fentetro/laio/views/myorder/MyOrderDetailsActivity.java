/*
 * Shows one order's details and offers only the actions its current status allows. onCreate reads
 * the order id and flags from the intent, and initView binds the views, sets up the tabs and calls
 * getOrderDetails. That call sends a request through DataLoadTask; the reply arrives in
 * messageBack, which dispatches by command id to parse methods that store orderDetailRsp and
 * myOrderDetailsData and then call refreshView. refreshView fills the header and hands off to
 * initEnrollOrderView or initTrainOrderView, which decide which bottom buttons are visible and
 * what each one does. A successful cancel, refund, payment or appointment cancel reloads the
 * details and sets isStateChange, which decides the result code when the screen closes with
 * logOrder true.
 */
package com.fentetro.laio.views.myorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.index.SmsContentActivity;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.common.ServerStringAll;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.fragment.FragmentProductDetail;
import com.fentetro.laio.fragment.FragmentServiceProtocol;
import com.fentetro.laio.model.order.OrderProtos;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.laio.widget.JasonWebView;
import com.fentetro.laio.widget.OptionTab;
import com.fentetro.sdk.scrollview.ScrollViewContainer;
import com.fentetro.sdk.scrollview.ScrollViewOver;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Tel;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both OptionTab bars, one in the scrolling content and one pinned at the top, report to this
 * activity as their listener, and both switch the same list of four fragments.
 */
public class MyOrderDetailsActivity extends BaseTeaActivity implements OptionTab.OptionTabChangeListener {

    private TextView mTxtOrderNum, mTxtOrderTime, orderStyleTv;
    private LinearLayout mLlayout_CustomerCode;
    private TextView mTxtCustomerCode;
    private ImageView mImgCoachPic;
    private TextView mTxtOrderPrice;
    private TextView mTxtProInfo, tvWaitHandleTip;
    /**
     * Renders the order HTML from getViewOrder; it is detached and destroyed in onDestroy.
     */
    private JasonWebView mWebOrderContent;

    private LinearLayout mLlayout_DeadTime;
    private TextView mTxtDeadTime;

    private LinearLayout mLLayBottom;
    private Button mBtnCancel, mBtnBottomOne, mBtnBottomTwo;

    private OptionTab mOptionTab, mOptionTabTop;
    private ScrollViewOver topScrollView;
    private ScrollViewContainer scrollViewContainer;

    private LinearLayout ll_contact, ll_message;
    private TextView tv_name, tv_call, tv_message;

    /**
     * Parsed from the same JSON as orderDetailRsp. It supplies the first student's name, mobile,
     * UUID and appointment message for the contact row and the message screen.
     */
    private MyOrderDetailsData myOrderDetailsData;

    /**
     * Request codes passed to startActivityForResult; onActivityResult matches them to decide when
     * to reload the details.
     */
    public final int Request_Code_OrderCancle = 5, Request_Code_OrderMoneyBack = 6,
            Request_Code_PayOrder = 10, Request_Code_Evaluate = 11;

    /**
     * Values compared with orderDetailRsp.getStatus(). In refreshView, -7, -6 and -1 all show 退款中,
     * -5 to -2 all show 已取消, and 0, 1 and 2 each have their own label.
     */
    public final int ORDER_CUSTOMER_IN_HANDLE = -7, ORDER_CUSTOMER_IN = -6,
            ORDER_STATUS_PAY_TIMEOUT = -5, ORDER_STATUS_TIMEOUT_NO_PAY = -4,
            ORDER_STATUS_CANCLE = -3, ORDER_STATUS_MONEY_BACKED = -2,
            ORDER_STATUS_MONEY_BACKING = -1, ORDER_STATUS_WAITTING_PAY = 0,
            ORDER_STATUS_WAITTING_CONFIRM = 1, ORDER_STATUS_FINISH = 2;
    /**
     * Values compared with getStatusTrain() in initTrainOrderView, but only for order types other
     * than 4 and 5.
     */
    public final int TRAINING_STATUS_NO_START = 0, TRAINING_STATUS_LATE = 1,
            TRAINING_STATUS_TRAINING = 2, TRAINING_STATUS_FINISH = 3;

    /**
     * Read from the intent extra "param_key" and sent as the key of the details request. It stays
     * 0 when the extra is missing.
     */
    public int OrderId;
    /**
     * Read from "param_key_two" and passed on to MyOrderCancleActivity and
     * FragmentServiceProtocol. refreshView branches on the server's getOrderType() instead of this
     * field.
     */
    public int OrderType = 0;

    /**
     * Indexed by tab position, so its order must match tabTitles: position 0 is product detail and
     * positions 1 to 3 are protocol pages.
     */
    private List<BaseFragment> mFragmentList;
    private FragmentManager mFragmentManager;
    private String[] tabTitles;

    /**
     * Null until the first details reply is parsed. Most action methods check it before building
     * requests or intents.
     */
    private OrderProtos.OrderDetailRsp orderDetailRsp;

    /**
     * Fixed at 1 and forwarded unchanged to FragmentServiceProtocol.loadData together with the
     * per-tab SubType.
     */
    private int ReqType = 1, Type = 1;

    /**
     * Read from the intent extra "param_key_three". The button logic reads getStatusAccepted()
     * from the response instead.
     */
    public int StatusAccepted = 0;
    /**
     * Set to true after any successful action. When the screen closes with logOrder true, it turns
     * the result into RESULT_OK instead of RESULT_CANCELED.
     */
    private boolean isStateChange = false;
    /**
     * From the "logOrder" extra, default true. When false, leaving this screen opens IndexActivity
     * at index 0 instead of returning a result.
     */
    private boolean logOrder = true;

    @Override
    protected void setActionBarButtonFunc() {
        // Adds the back button that actionBarButtonCallBack receives as id 0.
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void setTitleFunc() {
        setTitle("订单详情");
    }

    /**
     * Runs before onCreate. It fills the fragment list holder, the FragmentManager and the four
     * tab titles that initFragmentAndOptionTab and onOptionTabChangeListener use later.
     */
    public MyOrderDetailsActivity() {
        super();
        mFragmentList = new ArrayList<>();
        mFragmentManager = getSupportFragmentManager();
        tabTitles = new String[]{"产品简介", "产品内容", "退费规则", "学员保障"};
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        // Id 0 is the back button added in setActionBarButtonFunc. This branch follows the same
        // rule as onBackPressed: -1 is RESULT_OK when something changed, and 0 is RESULT_CANCELED.
        switch (id) {
            case 0:
                if (logOrder) {
                    if (isStateChange) {
                        setResult(-1);
                    } else {
                        setResult(0);
                    }
                    finish();
                } else {
                    // With logOrder false, the screen goes back to IndexActivity on tab 0 with
                    // FLAG_ACTIVITY_CLEAR_TOP rather than finishing with a result.
                    Intent i = new Intent(this, IndexActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("index", 0);
                    startActivity(i);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.my_order_details);
        Intent intent = getIntent();
        // Each extra defaults to the field's current value, so a missing order id leaves OrderId
        // at 0 and the details request asks for order 0.
        OrderId = intent.getIntExtra("param_key", OrderId);
        OrderType = intent.getIntExtra("param_key_two", OrderType);
        StatusAccepted = intent.getIntExtra("param_key_three", StatusAccepted);
        logOrder = intent.getBooleanExtra("logOrder", true);

        initView();
    }

    /**
     * Binds every view, then builds the fragments and tab titles before requesting details, so the
     * tabs are ready when refreshView selects tab 0 after the reply.
     */
    public void initView() {
        tvWaitHandleTip = (TextView) findViewById(R.id.txt_wait_handle_tip);
        // The thank-you line is built around the name returned by
        // ServerStringAll.RreplaceVersionName().
        tvWaitHandleTip.setText("感谢您使用来" + ServerStringAll.RreplaceVersionName() + "，欢迎您再次光临！");
        mTxtOrderNum = (TextView) findViewById(R.id.txtOrderNum);
        mTxtOrderTime = (TextView) findViewById(R.id.txt_order_time);
        orderStyleTv = (TextView) findViewById(R.id.order_style_tv);
        mLlayout_CustomerCode = (LinearLayout) findViewById(R.id.llayout_CustomerCode);
        mTxtCustomerCode = (TextView) findViewById(R.id.txtCustomerCode);
        mImgCoachPic = (ImageView) findViewById(R.id.imgCoachPic);
        mTxtOrderPrice = (TextView) findViewById(R.id.txtOrderPrice);
        mTxtProInfo = (TextView) findViewById(R.id.webView_ProInfo);
        mWebOrderContent = (JasonWebView) findViewById(R.id.web_OrderContent);
        mLlayout_DeadTime = (LinearLayout) findViewById(R.id.llayout_DeadTime);
        mTxtDeadTime = (TextView) findViewById(R.id.txtDeadTime);

        mLLayBottom = (LinearLayout) findViewById(R.id.llay_bottom);
        mBtnCancel = (Button) findViewById(R.id.btnCancel);
        mBtnBottomOne = (Button) findViewById(R.id.btn_bottom_one);
        mBtnBottomTwo = (Button) findViewById(R.id.btn_bottom_two);

        ll_contact = (LinearLayout) findViewById(R.id.ll_contact);
        ll_message = (LinearLayout) findViewById(R.id.ll_message);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_call = (TextView) findViewById(R.id.tv_call);
        tv_message = (TextView) findViewById(R.id.tv_message);

        mOptionTab = (OptionTab) findViewById(R.id.optiontab);
        // Both tab bars use this activity as their listener. The listener mirrors each selection
        // onto the other bar without firing again.
        mOptionTab.setOptionTabChangeListener(this);
        mOptionTabTop = (OptionTab) findViewById(R.id.optiontab_top);
        mOptionTabTop.setOptionTabChangeListener(this);

        topScrollView = (ScrollViewOver) findViewById(R.id.top_scrollview);
        topScrollView.autoHeight();
        scrollViewContainer = (ScrollViewContainer) findViewById(R.id.scrollViewContainer);
        // Shows the pinned top tab bar only when the content is scrolled away from the top.
        // Nothing changes before details load or for order type 4, whose tabs refreshView hides.
        scrollViewContainer.setOnScrollListener(new ScrollViewContainer.OnScrollListener() {
            @Override
            public void isTop(boolean isTop) {
                if (orderDetailRsp != null && orderDetailRsp.getOrderType() != 4) {
                    if (isTop) {
                        mOptionTabTop.setVisibility(View.GONE);
                    } else {
                        mOptionTabTop.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        initFragmentAndOptionTab();
        getOrderDetails();
    }

    // 初始属性值, 各Fragment
    private void initFragmentAndOptionTab() {
        // 初始Fragment数据List
        mFragmentList.clear();
        // Positions 1 to 3 are separate FragmentServiceProtocol instances. switchFragment tells
        // them apart by the SubType it passes: 0, 1 and 2.
        mFragmentList.add(new FragmentProductDetail());
        mFragmentList.add(new FragmentServiceProtocol());
        mFragmentList.add(new FragmentServiceProtocol());
        mFragmentList.add(new FragmentServiceProtocol());
        // 初始OptionTab标题
        mOptionTab.setTitle(tabTitles);
        mOptionTabTop.setTitle(tabTitles);
    }

    @Override
    public void onOptionTabChangeListener(View v, int position) {
        try {
            switch (v.getId()) {
                case R.id.optiontab:
                    mOptionTabTop.setSelectionWithoutListener(position);
                    break;
                case R.id.optiontab_top:
                    mOptionTab.setSelectionWithoutListener(position);
                    break;
            }
            BaseFragment fragment = mFragmentList.get(position);
            mFragmentManager.beginTransaction().replace(R.id.llayout_content, fragment).commit();
            switchFragment(fragment, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 0 loads the product HTML from getViewPro(). Positions 1, 2 and 3 load protocol
     * pages with SubType 0, 1 and 2. Nothing loads before orderDetailRsp exists.
     */
    private void switchFragment(BaseFragment fragment, int position) {
        switch (position) {
            case 0:
                if (fragment instanceof FragmentProductDetail) {
                    if (orderDetailRsp != null)
                        ((FragmentProductDetail) fragment).loadData(orderDetailRsp.getViewPro());
                }
                break;
            case 1:
                loadServiceProtocol(fragment, 0);
                break;
            case 2:
                loadServiceProtocol(fragment, 1);
                break;
            case 3:
                loadServiceProtocol(fragment, 2);
                break;
        }
    }

    /**
     * Order type 0 uses the overload without an order type. Every other type also passes the
     * OrderType from the intent. The instanceof check skips the load if the slot holds some other
     * fragment.
     */
    private void loadServiceProtocol(BaseFragment fragment, int SubType) {
        if (fragment instanceof FragmentServiceProtocol && orderDetailRsp != null) {
            if (orderDetailRsp.getOrderType() == 0)
                ((FragmentServiceProtocol) fragment).loadData(ReqType, SubType, Type,
                        OrderId);
            else
                ((FragmentServiceProtocol) fragment).loadData(ReqType, SubType, Type,
                        OrderId, OrderType);
        }
    }

    /**
     * Does nothing until a details reply has been parsed. Otherwise it fills the header and
     * contact row, maps the status to a label, loads image, price and HTML, and then lets the
     * per-type method set the bottom buttons.
     */
    private void refreshView() {
        if (orderDetailRsp != null) {
            mTxtOrderNum.setText(orderDetailRsp.getNum());
            mTxtOrderTime.setText(orderDetailRsp.getOrderTime());
            // The customer code is shown first and hidden again below for order types 0, 4 and 5.
            mLlayout_CustomerCode.setVisibility(View.VISIBLE);
            mTxtCustomerCode.setText(orderDetailRsp.getCustomerCode());

            // Whether the contact row appears depends on the coach phone being null or empty. The
            // row itself shows the first student's details from myOrderDetailsData.
            if (orderDetailRsp.getCoachTel() == null || orderDetailRsp.getCoachTel().equals("")) {
                ll_contact.setVisibility(View.GONE);
            } else {
                ll_contact.setVisibility(View.VISIBLE);
                tv_name.setText("学员：" + myOrderDetailsData.FirstStuName);

                // Copied into a final local so that the click listener dials the number from this
                // parse.
                final String phonenumber = myOrderDetailsData.FirstStuMobile;
                tv_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tel.getInstence().dial(MyOrderDetailsActivity.this, phonenumber);

                    }
                });

                // An empty student UUID hides the message entry, because the message screen is
                // keyed by that UUID.
                if (myOrderDetailsData.FirstStuUUID.length() == 0) {
                    ll_message.setVisibility(View.GONE);
                }
                // This listener reads myOrderDetailsData when tapped, so it uses whatever the
                // latest details reply held. The message type is sent as a short 4.
                tv_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), SmsContentActivity.class);
                        intent.putExtra("FromM", myOrderDetailsData.FirstStuUUID);
                        intent.putExtra("ShowName", myOrderDetailsData.FirstStuName);
                        intent.putExtra("Msg", myOrderDetailsData.FirstStuAppointMsg);
                        intent.putExtra("Type", (short) 4);
                        startActivity(intent);

                    }
                });
            }

            String statusStr;
            // Example: status -6 shows 退款中 and status -4 shows 已取消. Status 2 shows 待评价 when
            // StatusAppraise is 0 and 已完成 otherwise. Any code outside -7 to 2 shows 未知.
            switch (orderDetailRsp.getStatus()) {
                case ORDER_CUSTOMER_IN_HANDLE:
                case ORDER_CUSTOMER_IN:
                case ORDER_STATUS_MONEY_BACKING:
                    statusStr = "退款中";
                    break;
                case ORDER_STATUS_PAY_TIMEOUT:
                case ORDER_STATUS_TIMEOUT_NO_PAY:
                case ORDER_STATUS_CANCLE:
                case ORDER_STATUS_MONEY_BACKED:
                    statusStr = "已取消";
                    break;
                case ORDER_STATUS_WAITTING_PAY:
                    statusStr = "待付款";
                    break;
                case ORDER_STATUS_WAITTING_CONFIRM:
                    statusStr = "待培训";
                    break;
                case ORDER_STATUS_FINISH:
                    if (orderDetailRsp.getStatusAppraise() == 0)
                        statusStr = "待评价";
                    else
                        statusStr = "已完成";
                    break;
                default:
                    statusStr = "未知";
                    break;
            }
            orderStyleTv.setText(statusStr);
            // Falls back to icon_default_head while the product picture loads or if it cannot be
            // shown.
            ImageLoaderUtil.displaySmallSizeImage(orderDetailRsp.getProPicUrl(), mImgCoachPic, R.drawable.icon_default_head);
            // Formats the deal sum through the R.string.account template.
            mTxtOrderPrice.setText(getString(R.string.account, orderDetailRsp.getDealSum()));
            mTxtProInfo.setText(orderDetailRsp.getName());
            // The order body arrives as an HTML string and is loaded with an empty base URL as
            // UTF-8 text/html.
            mWebOrderContent.loadDataWithBaseURL("", orderDetailRsp.getViewOrder(),
                    "text/html", "utf-8", "");
            // Type 0 uses the enrolment rules, types 1 to 3 the training rules, and types 4 and 5
            // the training rules with no tabs and no customer code. Each handled type then selects
            // tab 0 so that the product detail fragment gets the freshly parsed data. Other types
            // leave the bottom bar as it was.
            switch (orderDetailRsp.getOrderType()) {
                case 0:
                    mLlayout_CustomerCode.setVisibility(View.GONE);
                    initEnrollOrderView();
                    mOptionTab.setSelection(0);
                    break;
                case 1:
                case 2:
                case 3:
                    initTrainOrderView();
                    mOptionTab.setSelection(0);
                    break;
                case 4:
                case 5:
                    mLlayout_CustomerCode.setVisibility(View.GONE);
                    mOptionTab.setVisibility(View.GONE);
                    mOptionTabTop.setVisibility(View.GONE);
                    initTrainOrderView();
                    mOptionTab.setSelection(0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends {"OrderId": OrderId} as command 10577, which messageBack routes to parseOrderDetails.
     * Every successful action calls this again, so the whole screen is rebuilt from the server's
     * new state.
     */
    public void getOrderDetails() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", OrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 10577,
                jsonObject.toString(), this);
    }

    /**
     * Closes the loading dialog, then parses the same reply twice: once into the order model that
     * drives status and buttons, and once into MyOrderDetailsData for the student contact fields.
     */
    public void parseOrderDetails(String result) {
        Loading.close();
        myOrderDetailsData = JSON.parseObject(result, MyOrderDetailsData.class);
        orderDetailRsp = JSON.parseObject(result, OrderProtos.OrderDetailRsp.class);
        refreshView();
    }

    /**
     * Used for order type 0. It only changes the visibility, text and listeners it names, so any
     * button not touched in a branch keeps its layout or earlier state.
     */
    public void initEnrollOrderView() {
        switch (orderDetailRsp.getStatus()) {
            // Status -7 to -2 each hide the whole bottom bar and both buttons, and all except -1
            // also hide the customer code.
            case ORDER_CUSTOMER_IN_HANDLE:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                mLlayout_CustomerCode.setVisibility(View.GONE);
                break;
            case ORDER_CUSTOMER_IN:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                mLlayout_CustomerCode.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_PAY_TIMEOUT:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                mLlayout_CustomerCode.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_TIMEOUT_NO_PAY:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                mLlayout_CustomerCode.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_CANCLE:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                mLlayout_CustomerCode.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_MONEY_BACKED:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mLlayout_CustomerCode.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_MONEY_BACKING:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                break;
            // Awaiting payment. Only StatusAccepted 0 or 2 sets up buttons; any other value leaves
            // the bar visible with whatever buttons it already had.
            case ORDER_STATUS_WAITTING_PAY:
                mLLayBottom.setVisibility(View.VISIBLE);
                switch (orderDetailRsp.getStatusAccepted()) {
                    case 0:
                    case 2:
                        mBtnCancel.setVisibility(View.VISIBLE);
                        mBtnCancel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCancleOrder();
                            }
                        });
                        mBtnBottomTwo.setVisibility(View.GONE);
                        mBtnBottomOne.setVisibility(View.VISIBLE);
                        // PayDeposit 0 shows the deposit button with the deadline, 1 shows the
                        // remaining-balance button and hides the deadline, and any other value
                        // shows full payment and updates the deadline text.
                        if (orderDetailRsp.getPayDeposit() == 0) {// 付款状态（0 待付定金、1尾款，2全款）
                            mBtnBottomOne.setText(getString(R.string.pay_order_deposit));
                            mLlayout_DeadTime.setVisibility(View.VISIBLE);
                            mTxtDeadTime.setText(orderDetailRsp.getDeadTime());
                        } else if (orderDetailRsp.getPayDeposit() == 1) {
                            mBtnBottomOne.setText(getString(R
                                    .string.pay_order_remaining));
                            mLlayout_DeadTime.setVisibility(View.GONE);
                        } else {
                            mBtnBottomOne.setText(getString(R
                                    .string.pay_order_full_payment));
                            mTxtDeadTime.setText(orderDetailRsp.getDeadTime());
                        }
                        // Reads orderDetailRsp when tapped. For type 0, goPay passes PayDeposit on
                        // to pay, so only an unpaid deposit produces pay_type 0.
                        mBtnBottomOne.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goPay(orderDetailRsp.getOrderType(), orderDetailRsp.getPayDeposit());
                            }
                        });
                        break;
                }
                break;
            // Awaiting confirmation. The cancel button becomes a refund, which first fetches
            // refund info, and the first button asks before confirming payment.
            case ORDER_STATUS_WAITTING_CONFIRM:
                mLlayout_CustomerCode.setVisibility(View.GONE);
                mLlayout_DeadTime.setVisibility(View.GONE);
                mBtnCancel.setVisibility(View.VISIBLE);
                mBtnCancel.setText("退款");
                mBtnCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyMoneyBack();
                    }
                });
                mBtnBottomTwo.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.VISIBLE);
                mBtnBottomOne.setText("确认付款");
                mBtnBottomOne.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showConfirmPayDialog();
                    }

                });
                break;
            // Finished. StatusAppraise 0 shows an evaluate button and 1 hides the bar. Other
            // values leave the first button visible with the text 评价 and no new listener.
            case ORDER_STATUS_FINISH:
                mLlayout_CustomerCode.setVisibility(View.GONE);
                mBtnCancel.setVisibility(View.GONE);
                mBtnBottomOne.setText("评价");
                mBtnBottomTwo.setVisibility(View.GONE);
                switch (orderDetailRsp.getStatusAppraise()) {
                    case 0:
                        mBtnBottomOne.setText("评价");
                        mBtnBottomOne.setVisibility(View.VISIBLE);
                        mBtnBottomOne.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goEvaluate();
                            }
                        });
                        break;
                    case 1:
                        mLLayBottom.setVisibility(View.GONE);
                        mBtnBottomOne.setVisibility(View.GONE);
                        break;
                }
                break;
        }
    }

    /**
     * Used for order types 1 to 5. Types 4 and 5 follow separate branches while awaiting payment,
     * awaiting confirmation and finished. As in the enrolment version, only the views named in a
     * branch change.
     */
    public void initTrainOrderView() {
        switch (orderDetailRsp.getStatus()) {
            case ORDER_CUSTOMER_IN_HANDLE:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_CUSTOMER_IN:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_PAY_TIMEOUT:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_TIMEOUT_NO_PAY:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_CANCLE:
                mLlayout_CustomerCode.setVisibility(View.GONE);
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_MONEY_BACKED:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_MONEY_BACKING:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_WAITTING_PAY:
                // Every training order awaiting payment shows its payment deadline.
                mLlayout_DeadTime.setVisibility(View.VISIBLE);
                mTxtDeadTime.setText(orderDetailRsp.getDeadTime());

                // Type 4 always offers cancel and pay. For the other types, StatusAccepted 0 or 1
                // offers only cancel, 2 offers cancel and pay, and other values add no buttons.
                if (orderDetailRsp.getOrderType() == 4) {
                    mBtnCancel.setVisibility(View.VISIBLE);
                    mBtnCancel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCancleOrder();
                        }
                    });

                    mBtnBottomOne.setVisibility(View.VISIBLE);
                    mBtnBottomOne.setText("支付订单");
                    mBtnBottomOne.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For type 4, goPay ignores this state and calls pay(4), which gives
                            // pay_type 1.
                            goPay(orderDetailRsp.getOrderType(), orderDetailRsp.getStatusAccepted());
                        }
                    });
                    mBtnBottomTwo.setVisibility(View.GONE);
                } else {
                    switch (orderDetailRsp.getStatusAccepted()) {
                        case 0:
                        case 1:
                            mBtnCancel.setVisibility(View.VISIBLE);
                            mBtnCancel.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCancleOrder();
                                }
                            });
                            mBtnBottomOne.setVisibility(View.GONE);
                            mBtnBottomTwo.setVisibility(View.GONE);
                            break;
                        case 2:
                            mBtnCancel.setVisibility(View.VISIBLE);
                            mBtnCancel.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCancleOrder();
                                }
                            });
                            mBtnBottomOne.setVisibility(View.VISIBLE);
                            mBtnBottomOne.setText("支付订单");
                            mBtnBottomOne.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goPay(orderDetailRsp.getOrderType(), orderDetailRsp.getStatusAccepted());
                                }
                            });
                            mBtnBottomTwo.setVisibility(View.GONE);
                            break;
                    }
                }
                break;
            // Awaiting confirmation. Types 1 to 3 pick buttons from the training status combined
            // with CanCancel: 0 offers a refund, 1 offers a cancel, and -1 hides the bar. Types 4
            // and 5 only offer cancelling the appointment when CanCancel is 1.
            case ORDER_STATUS_WAITTING_CONFIRM:
                mLlayout_DeadTime.setVisibility(View.GONE);
                if (orderDetailRsp.getOrderType() != 4 && orderDetailRsp.getOrderType() != 5) {
                    switch (orderDetailRsp.getStatusTrain()) {
                        case TRAINING_STATUS_NO_START: // 未开始培训
                            if (orderDetailRsp.getCanCancel() == 0) {
                                mBtnBottomOne.setVisibility(View.GONE);
                                mBtnBottomTwo.setVisibility(View.GONE);
                                mBtnCancel.setVisibility(View.VISIBLE);
                                mBtnCancel.setText("退款");
                                mBtnCancel.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        applyMoneyBack();
                                    }
                                });
                            } else if (orderDetailRsp.getCanCancel() == 1) {
                                mBtnBottomTwo.setVisibility(View.GONE);
                                mBtnBottomOne.setVisibility(View.GONE);
                                mBtnCancel.setVisibility(View.VISIBLE);
                                mBtnCancel.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showCancleOrder();
                                    }
                                });

                            } else if (orderDetailRsp.getCanCancel() == -1) {
                                mLLayBottom.setVisibility(View.GONE);
                            }
                            break;
                        case TRAINING_STATUS_LATE: // 培训过期
                            if (orderDetailRsp.getCanCancel() == 0) {
                                mBtnBottomOne.setVisibility(View.GONE);
                                mBtnBottomTwo.setVisibility(View.GONE);
                                // A late order with a deal sum of 0 or less has nothing to refund,
                                // so the bar is hidden instead of showing a refund button.
                                if (orderDetailRsp.getDealSum() > 0) {
                                    mBtnCancel.setVisibility(View.VISIBLE);
                                    mBtnCancel.setText("退款");
                                    mBtnCancel.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            applyMoneyBack();
                                        }
                                    });
                                } else {
                                    mLLayBottom.setVisibility(View.GONE);
                                    mBtnCancel.setVisibility(View.GONE);
                                }
                            } else if (orderDetailRsp.getCanCancel() == 1) {
                                mBtnBottomTwo.setVisibility(View.GONE);
                                mBtnBottomOne.setVisibility(View.GONE);
                                mBtnCancel.setVisibility(View.VISIBLE);
                                mBtnCancel.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showCancleOrder();
                                    }
                                });
                            } else if (orderDetailRsp.getCanCancel() == -1) {
                                mLLayBottom.setVisibility(View.GONE);
                            }
                            break;
                        case TRAINING_STATUS_TRAINING:// 培训中
                            mylog.e("--------orderData.TrainRemainMin---------->>>> " + orderDetailRsp.getTrainRemainMin());

                            mBtnCancel.setVisibility(View.GONE);
                            mBtnBottomTwo.setVisibility(View.GONE);
                            mBtnBottomOne.setVisibility(View.VISIBLE);
                            mBtnBottomOne.setText("结束培训");
                            mBtnBottomOne.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Ends training only when getTrainRemainMin() is 30 or less.
                                    // For example, 30 opens the confirm dialog while 45 only shows
                                    // the 30-minute prompt.
                                    if (orderDetailRsp.getTrainRemainMin() <= 30) {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(MyOrderDetailsActivity.this);
                                        builder.setTitle("提示");
                                        builder.setMessage("您是否要结束该次培训？");
                                        builder.setNegativeButton("取消",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                        builder.setPositiveButton("结束",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        // Sends command 10580; messageBack handles the reply
                                                        // directly, hiding the first button and showing the
                                                        // server's Content.
                                                        finishTrain();
                                                        dialog.dismiss();
                                                    }
                                                });
                                        builder.show();
                                    } else {
                                        showPrompt("培训开始30分钟后才能结束培训");
                                    }
                                }
                            });

                            break;
                        // Training finished but not confirmed: the cancel button offers a refund
                        // and the second button, not the first, asks before confirming payment.
                        case TRAINING_STATUS_FINISH:
                            mBtnCancel.setVisibility(View.VISIBLE);
                            mBtnCancel.setText("退款");
                            mBtnCancel.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    applyMoneyBack();
                                }
                            });
                            mBtnBottomOne.setVisibility(View.GONE);
                            mBtnBottomTwo.setVisibility(View.VISIBLE);
                            mBtnBottomTwo.setText("确认付款");
                            mBtnBottomTwo.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showConfirmPayDialog();
                                }
                            });
                            break;
                    }
                } else if (orderDetailRsp.getOrderType() == 5 || orderDetailRsp.getOrderType() == 4) {
                    if (orderDetailRsp.getCanCancel() == 1) {
                        mBtnCancel.setVisibility(View.GONE);
                        mBtnBottomOne.setText("取消预约");
                        mBtnBottomOne.setVisibility(View.VISIBLE);
                        mBtnBottomOne.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (orderDetailRsp.getOrderType() == 4) {
                                    dpTimeTrainOrderCancle(0, (short) 10322);
                                } else if (orderDetailRsp.getOrderType() == 5) {
                                    dpTimeTrainOrderCancle(0, (short) 20743);
                                }
                            }
                        });
                    } else {
                        mLLayBottom.setVisibility(View.GONE);
                        mBtnBottomTwo.setVisibility(View.GONE);
                        mBtnBottomOne.setVisibility(View.GONE);
                        mBtnCancel.setVisibility(View.GONE);
                    }
                }
                break;

            case ORDER_STATUS_FINISH:// 已完成
                // Type 4 decides first by CanCancel. 0 offers evaluation if not yet appraised and
                // otherwise hides the bar. 1 offers cancelling the appointment on the first button
                // and evaluation on the second. Other values leave the first button unchanged.
                if (orderDetailRsp.getOrderType() == 4) {
                    mLlayout_CustomerCode.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    mBtnBottomTwo.setVisibility(View.GONE);
                    switch (orderDetailRsp.getCanCancel()) {
                        case 0:
                            if (orderDetailRsp.getStatusAppraise() == 0) {
                                mBtnBottomOne.setText("评价");
                                mBtnBottomOne.setVisibility(View.VISIBLE);
                                mBtnBottomOne.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        goEvaluate();
                                    }
                                });
                            } else {
                                mLLayBottom.setVisibility(View.GONE);
                                mBtnBottomOne
                                        .setVisibility(View.GONE);
                            }
                            break;
                        case 1:
                            mBtnBottomOne.setText("取消预约");
                            mBtnBottomOne.setVisibility(View.VISIBLE);
                            mBtnBottomOne.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (orderDetailRsp.getOrderType() == 4) {
                                        dpTimeTrainOrderCancle(0, (short) 10322);
                                    } else if (orderDetailRsp.getOrderType() == 5) {
                                        dpTimeTrainOrderCancle(0, (short) 20743);
                                    }
                                }
                            });

                            if (orderDetailRsp.getStatusAppraise() == 0) {
                                mBtnBottomTwo.setText("评价");
                                mBtnBottomTwo.setVisibility(View.VISIBLE);
                                mBtnBottomTwo.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        goEvaluate();
                                    }
                                });
                            } else
                                mBtnBottomTwo
                                        .setVisibility(View.GONE);
                            break;
                    }

                } else {
                    mLlayout_CustomerCode.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    mBtnBottomTwo.setVisibility(View.GONE);
                    switch (orderDetailRsp.getStatusAppraise()) {
                        case 0:
                            if (orderDetailRsp.getCanCancel() == 1) {
                                mBtnCancel.setVisibility(View.VISIBLE);
                                mBtnCancel.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showCancleOrder();
                                    }
                                });
                            }

                            mBtnBottomOne.setText("评价");
                            mBtnBottomOne.setVisibility(View.VISIBLE);
                            mBtnBottomOne.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goEvaluate();
                                }
                            });
                            break;
                        case 1:
                            mLLayBottom.setVisibility(View.GONE);
                            mBtnBottomOne.setVisibility(View.GONE);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Only order type 4 replaces the state with the type itself, so pay receives 4. Type 0 and all
     * other types pass state through unchanged.
     */
    public void goPay(int pOrderType, int state) {
        if (orderDetailRsp != null) {
            if (pOrderType == 0) {
                pay(state);
            } else if (pOrderType == 4) {
                pay(pOrderType);
            } else {
                pay(state);
            }
        }
    }

    /**
     * Example: an enrolment order awaiting payment with PayDeposit 0 arrives as pay(0) and sends
     * pay_type 0. PayDeposit 1, any training order and any type 4 order send pay_type 1. The
     * result returns under Request_Code_PayOrder.
     */
    public void pay(int state) {
        if (orderDetailRsp != null) {
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("order_id", orderDetailRsp.getId());
            intent.putExtra("order_num", String.valueOf(orderDetailRsp.getNum()));
            intent.putExtra("pro_type", orderDetailRsp.getOrderType());
            if (state == 0 && orderDetailRsp.getOrderType() == 0 && orderDetailRsp.getStatus() == ORDER_STATUS_WAITTING_PAY && orderDetailRsp.getPayDeposit() == 0) {
                intent.putExtra("pay_type", 0);
            } else {
                intent.putExtra("pay_type", 1);
            }

            startActivityForResult(intent, Request_Code_PayOrder);
        }
    }

    /**
     * Confirming opens MyOrderCancleActivity through orderCancle. Its OK result triggers a reload
     * in onActivityResult.
     */
    public void showCancleOrder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.tip));
        builder.setMessage("您是否要取消该订单")
                .setPositiveButton("确认取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        orderCancle();
                    }
                })
                .setNegativeButton("点错了", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Confirming calls confirmPay with an empty password. The cancel button gets no listener.
     */
    public void showConfirmPayDialog() {
        DialogUtils.showDialog(this, getString(R.string.tip), getString(R.string.order_ensure_pay_tip), getString(R.string.cancel), null, getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmPay("");
            }
        });
    }

    public void viewBackApplyRecord() {
        // Opens the refund application record screen for the loaded order id.
        if (orderDetailRsp != null) {
            Intent intent = new Intent(this, MyOrderBackApplyRecordActivity.class);
            intent.putExtra("param_key", orderDetailRsp.getId());
            startActivity(intent);
        }
    }

    /**
     * 确认支付方法
     */
    public void confirmPay(String payPassWord) {
        // Sends the order id and password as command 10547, which messageBack routes to
        // parseConfirmPay.
        if (orderDetailRsp != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("OrderId", orderDetailRsp.getId());
                jsonObject.put("PayPassWord", payPassWord);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showWaitDialog();
            DataLoadTask.getInstance().loadData((short) 10547,
                    jsonObject.toString(), this);
        }
    }

    /**
     * Code 0 shows the server's message. Code 1 reports success, marks the state changed and
     * reloads the details. Any other code, or a reply that fails to parse, only closes the wait
     * dialog.
     */
    public void parseConfirmPay(String result) {
        closeWaitDialog();
        BaseResponseStatusData data = JSON.parseObject(result,
                BaseResponseStatusData.class);
        if (data != null)
            switch (data.Code) {
                case 0:
                    showPrompt(data.Content);
                    break;
                case 1:
                    showPrompt("确认支付成功");
                    isStateChange = true;
                    getOrderDetails();
                    break;
            }
    }

    /**
     * The refund screen is not opened here. The refund info is fetched first, and
     * parseMoneyBackInfo opens the screen when the reply arrives.
     */
    public void applyMoneyBack() {
        if (orderDetailRsp != null) {
            getMoneyBackInfo(orderDetailRsp.getId());
        }
    }

    /**
     * Passes the OrderType from the intent, not the server's order type, to the cancel screen.
     */
    public void orderCancle() {
        if (orderDetailRsp != null) {
            Intent intent = new Intent(this, MyOrderCancleActivity.class);
            intent.putExtra("param_key", orderDetailRsp.getId());
            intent.putExtra("orderType", OrderType);
            startActivityForResult(intent, Request_Code_OrderCancle);
        }
    }

    /**
     * 取消预约订单
     */
    public void dpTimeTrainOrderCancle(final int OpeType, final short commandid) {
        // Asks for confirmation first, and only the "确认取消" button sends the request.
        // parseDpTimeTrainOrderCancle may call this again with OpeType 1 after the server asks for
        // a second confirmation, so the user sees both the server's message and this dialog again.
        Utils.showDialog(this, "您是否要取消该订单", "点错了", "确认取消", null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (orderDetailRsp != null) {
                            try {
                                JSONObject json = new JSONObject();
                                // OpeType is sent only with command 10322. For 20743 the body
                                // holds only OrderId, so a retry with OpeType 1 sends the same
                                // body as the first attempt.
                                if (commandid == 10322) {
                                    json.put("OpeType", OpeType);
                                }
                                json.put("OrderId", orderDetailRsp.getId());
                                showWaitDialog();
                                DataLoadTask.getInstance().loadData(commandid, json.toString(), MyOrderDetailsActivity.this);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 解析取消预约订单的响应
     */
    public void parseDpTimeTrainOrderCancle(String result, final short commandid) {
        // commandid is passed in so that a -1 reply retries on the same command it came from. Code
        // -2 or 0 shows the server's message, -1 asks again, and 1 reports success.
        closeWaitDialog();
        BaseResponseStatusData data = JSON.parseObject(result, BaseResponseStatusData.class);
        if (data != null)
            switch (data.Code) {
                case -2:
                    showPrompt(data.Content);
                    break;
                case 0:
                    showPrompt(data.Content);
                    break;
                case -1:
                    // The server's Content becomes the dialog text. "确定" repeats the cancel with
                    // OpeType 1 and "取消" only dismisses the dialog.
                    DialogUtils.showDialog(this, getString(R.string.tip), data.Content, false, "确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dpTimeTrainOrderCancle(1, commandid);
                        }
                    }, "取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    break;
                case 1:
                    // isStateChange is set at once, but the details reload only after the success
                    // prompt is dismissed.
                    showPrompt("取消学车预约成功", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getOrderDetails();
                        }
                    });
                    isStateChange = true;
                    break;
            }
    }

    /**
     * Sends the order id as command 10553, which messageBack routes to parseMoneyBackInfo.
     */
    public void getMoneyBackInfo(int orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 10553,
                jsonObject.toString(), this);
    }

    /**
     * Opens the refund application only when the reply parses and the order details are loaded. It
     * passes the order id and the parsed refund info, and the OK result triggers a reload.
     */
    public void parseMoneyBackInfo(String result) {
        closeWaitDialog();
        MyOrdMoneyBackInfoData data = JSON.parseObject(result, MyOrdMoneyBackInfoData.class);
        if (data != null && orderDetailRsp != null) {
            Intent intent = new Intent(this, MyOrderMoneyBackApplyActivity.class);
            intent.putExtra("param_key", orderDetailRsp.getId());
            intent.putExtra("param_key_two", data);
            startActivityForResult(intent, Request_Code_OrderMoneyBack);
        }
    }

    /**
     * Code 0 shows the server's message. Code 1 shows it and, once dismissed, closes this screen
     * with RESULT_OK.
     */
    public void parseTrain(String result) {
        BaseResponseStatusData data = JSON.parseObject(result,
                BaseResponseStatusData.class);
        switch (data.Code) {
            case 0:
                showPrompt(data.Content);
                break;
            case 1:
                showPrompt(data.Content, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                break;
        }
    }

    public void finishTrain() {
        // Sends command 10580 for the loaded order. Nothing happens before details have arrived.
        if (orderDetailRsp != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("OrderId", orderDetailRsp.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showWaitDialog();
            DataLoadTask.getInstance().loadData((short) 10580,
                    jsonObject.toString(), this);
        }
    }

    public void goEvaluate() {
        if (orderDetailRsp != null) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Request_Code_OrderCancle:
                if (resultCode == RESULT_OK) {
                    getOrderDetails();
                    isStateChange = true;
                }
                break;
            case Request_Code_OrderMoneyBack:
                if (resultCode == RESULT_OK) {
                    getOrderDetails();
                    isStateChange = true;
                }
                break;
            case Request_Code_PayOrder:
                if (resultCode == RESULT_OK) {
                    getOrderDetails();
                    isStateChange = true;
                }
                break;
            case Request_Code_Evaluate:
                if (resultCode == RESULT_OK) {
                    getOrderDetails();
                    isStateChange = true;
                }
                break;
        }
    }


    @Override
    public void messageBack(int what, String result) {
        // Routes each reply by its command id to the matching parser. Ids not handled here go to
        // the base class. The two appointment-cancel ids each pass their own id along so that a
        // retry uses the same command.
        switch (what) {
            case 10577: // 订单详细内容返回
                parseOrderDetails(result);
                break;
            case 10547: // 确认付款返回
                parseConfirmPay(result);
                break;
            case 10553: // 获取订单退款信息返回
                parseMoneyBackInfo(result);
                break;
            case 10322: // 取消预约返回
                parseDpTimeTrainOrderCancle(result, (short) 10322);
                break;
            case 20743:
                parseDpTimeTrainOrderCancle(result, (short) 20743);
                break;
            case 10580: //结束培训
                closeWaitDialog();
                try {
                    // Reads Content from the end-training reply. If the key is missing,
                    // JSONException is caught and printed and the first button stays visible.
                    JSONObject obj = new JSONObject(result);
                    String Content = obj.getString("Content");
                    mBtnBottomOne.setVisibility(View.GONE);
                    showPrompt(Content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                super.messageBack(what, result);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // The web view is detached from its parent before super.onDestroy and destroyed after it,
        // since WebView.destroy expects the view to be out of the view hierarchy.
        if (mWebOrderContent != null) {
            ViewGroup parent = (ViewGroup) mWebOrderContent.getParent();
            if (parent != null) {
                parent.removeView(mWebOrderContent);
            }
            super.onDestroy();
            mWebOrderContent.removeAllViews();
            mWebOrderContent.destroy();
        } else {
            super.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // With logOrder true, the result code tells the caller whether anything changed. Otherwise
        // the screen returns to IndexActivity at index 0, the same as the action bar back button.
        if (logOrder) {
            if (isStateChange) {
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        } else {
            Intent i = new Intent(this, IndexActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index", 0);
            startActivity(i);
        }
        finish();
    }
}
