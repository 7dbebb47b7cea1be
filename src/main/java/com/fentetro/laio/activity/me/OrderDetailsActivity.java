/*
 * Shows one order's details to the coach and offers the actions that the order's current state
 * allows. onCreate reads an OrdGrpDetailsData summary from the intent, and initView then calls
 * getOrderDetails, which sends request 10577 through DataLoadTask. The reply comes back through
 * messageBack, is parsed into orderData, and refreshView sets the layout and the bottom-button
 * actions from OrderType, Status, StatusAccepted and StatusTrain. Each action either sends another
 * request, whose reply also comes back through messageBack, or starts a child activity. A
 * successful child result reloads the details and sets isStateChange, which decides the result
 * returned to the caller on exit.
 */
package com.fentetro.laio.activity.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.BDLocationUtil;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.common.ServerStringAll;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.me.FindTeacherData;
import com.fentetro.laio.data.me.OrdDetailsData;
import com.fentetro.laio.data.me.OrdGrpDetailsData;
import com.fentetro.laio.fragment.FragmentProductDetail;
import com.fentetro.laio.fragment.FragmentServiceProtocol;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.JasonWebView;
import com.fentetro.laio.widget.OptionTab;
import com.fentetro.sdk.scrollview.ScrollViewContainer;
import com.fentetro.sdk.scrollview.ScrollViewOver;
import com.fentetro.sdk.utils.Tel;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */

public class OrderDetailsActivity extends BaseTeaActivity implements
        OptionTab.OptionTabChangeListener {
    /**
     * 上次操作的result
     */
    public final int Request_Code_OrderCancle = 5;
    /**
     * Request code for OrderMoneyBackConfirmActivity, which goMoneyBack starts. onActivityResult
     * matches this code to reload the order after a successful refund step.
     */
    public final int Request_Code_OrderMoneyBack = 6;
    /**
     * Request code for TrainProDetailsActivity, which ensureOrder starts. A RESULT_OK under this
     * code reloads the order and marks the state as changed.
     */
    public final int Request_Code_Time_Ensure = 10;

    /**
     * 订单状态(系列)
     */
    public final int ORDER_CUSTOMER_IN_HANDLE = -7;
    public final int ORDER_CUSTOMER_IN = -6;
    public final int ORDER_STATUS_PAY_TIMEOUT = -5;
    public final int ORDER_STATUS_TIMEOUT_NO_PAY = -4;
    public final int ORDER_STATUS_CANCLE = -3;
    public final int ORDER_STATUS_MONEY_BACKED = -2;
    public final int ORDER_STATUS_MONEY_BACKING = -1;
    /**
     * Compared with orderData.Status in initEnrollOrderView and initTrainOrderView. For enrollment
     * orders every negative value hides the bottom bar. On other order types every negative value
     * except ORDER_STATUS_MONEY_BACKING hides it.
     */
    public final int ORDER_STATUS_WAITTING_PAY = 0;
    public final int ORDER_STATUS_WAITTING_CONFIRM = 1;
    public final int ORDER_STATUS_FINISH = 2;

    /**
     * 培训单状态
     */
    public final int TRAINING_STATUS_NO_START = 0;
    /**
     * Compared with orderData.StatusTrain, and only inside initTrainOrderView when Status is
     * ORDER_STATUS_WAITTING_CONFIRM.
     */
    public final int TRAINING_STATUS_START = 1;
    public final int TRAINING_STATUS_TRAINING = 2;
    public final int TRAINING_STATUS_FINISH = 3;

    /**
     * The status row and remaining-time text are shown only while training is in progress. The
     * deadline row is shown only for orders waiting for payment.
     */
    private TextView mTxtOrderNum, mTxtOrderTime, mTxtOrderStatus,
            mTxtRemainTime, mTxtOrderPrice, mTxtDeadTime, mTxtWaitHandleTip;

    private JasonWebView mWebOrderContent;
    private TextView mWebViewProInfo;

    private ImageView mImgCoachPic;
    private LinearLayout mLlayout_OrderStatus,
            mLLayout_DeadTime, mLLayBottom, ll_contact;
    private Button mBtnBottomOne, mBtnBottomTwo;
    private OptionTab mOptionTab;
    private OptionTab mOptionTabTop;
    /**
     * Set only in onActivityResult, after a child screen returns RESULT_OK. doResult turns it into
     * RESULT_OK or RESULT_CANCELED for the caller.
     */
    private boolean isStateChange = false;
    /**
     * Order summary that the caller passes under "param_key". Its Id is sent to fetch the details
     * and to accept the order. When it is null, no details are requested and no tab pages are
     * built.
     */
    private OrdGrpDetailsData ordGrpDetailsData;
    /**
     * Details from the latest 10577 reply. It stays null until the first reply is parsed, so most
     * view and action code checks it before use.
     */
    private OrdDetailsData orderData;
    /**
     * Starts true and is cleared only when the server accepts the no-show sign. After that, taps
     * on the no-show button show a toast instead of sending again.
     */
    private boolean isNotComeClicked = true;
    private ScrollViewOver topScrollView;
    private ScrollViewContainer scrollViewContainer;
    /**
     * Used by onOptionTabChangeListener to swap the selected page into R.id.llayout_content.
     */
    private FragmentManager mFragmentManager = getSupportFragmentManager();
    /**
     * Holds four pages in the same order as tabTitles. A tab position indexes straight into this
     * list, so the list, the titles and the cases in switchFragment must stay aligned.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    /**
     * 联系方式
     */
    private TextView tv_name, tv_call;

    String[] tabTitles = new String[]{"产品简介", "产品内容", "退费规则", "学员保障"};

    /**
     * Dispatches server replies by request number. Each case matches a number this class passes to
     * DataLoadTask.loadData: 10577 from getOrderDetails, 8752 from the price dialog, 10325 from
     * acceptOrder and 10581 from sendSignStuDefault. Any other number goes to the base class.
     */
    @Override
    public void messageBack(int what, String jsonData) {
        switch (what) {
            case 10577:
                parseOrderDetails(jsonData);
                break;
            case 8752:
                // These defaults keep the dialog usable when the reply is not valid JSON or lacks
                // a field. Code then stays 0, so the failure branch runs with an empty message.
                int Code = 0;
                String Content = "";
                try {
                    JSONObject jo = new JSONObject(jsonData);
                    if (jo.has("Code"))
                        Code = jo.getInt("Code");
                    if (jo.has("Content"))
                        Content = jo.getString("Content");
                } catch (JSONException e) {
                }
                // On Code 1, confirming the dialog reloads the details so that the new price
                // shows. On any other code the message is shown with no follow-up.
                if (Code == 1) {
                    Utils.showDialog(OrderDetailsActivity.this, Content, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            getOrderDetails();
                        }
                    });
                } else {
                    Utils.showDialog(OrderDetailsActivity.this, Content, null);
                }
                break;
            case 10325:
                parseAcceptOrder(jsonData);
                break;
            case 10581:
                parseSignStuDefault(jsonData);
                break;
            default:
                super.messageBack(what, jsonData);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        // Read before initView, because initView builds the tabs and requests details only when
        // this value is non-null.
        ordGrpDetailsData = (OrdGrpDetailsData) getIntent().getSerializableExtra("param_key");

        initView();
    }

    /**
     * Binds the views, attaches this listener to both tab bars, builds the tab pages and finally
     * requests the details. A tab is selected only later, in refreshView, once orderData exists.
     */
    public void initView() {
        mTxtOrderNum = (TextView) findViewById(R.id.txtOrderNum);
        mTxtOrderTime = (TextView) findViewById(R.id.txtOrderTime);
        mLlayout_OrderStatus = (LinearLayout) findViewById(R.id.layoutOrderStatus);
        mTxtOrderStatus = (TextView) findViewById(R.id.txtOrderStatus);
        mTxtRemainTime = (TextView) findViewById(R.id.txtRemainTime);
        mImgCoachPic = (ImageView) findViewById(R.id.imgCoachPic);
        mTxtOrderPrice = (TextView) findViewById(R.id.txtOrderPrice);
        mWebViewProInfo = (TextView) findViewById(R.id.webView_ProInfo);
        mWebOrderContent = (JasonWebView) findViewById(R.id.web_OrderContent);
        mTxtWaitHandleTip = (TextView) findViewById(R.id.txt_wait_handle_tip);
        // For booking orders that are waiting for payment, initTrainOrderView replaces this text
        // with a string resource.
        mTxtWaitHandleTip.setText("感谢您使用" + ServerStringAll.RreplaceStrName() + "教练，欢迎您再次光临！");
        mLLayout_DeadTime = (LinearLayout) findViewById(R.id.llayout_DeadTime);
        mTxtDeadTime = (TextView) findViewById(R.id.txtDeadTime);
        mLLayBottom = (LinearLayout) findViewById(R.id.llay_bottom);
        mBtnBottomOne = (Button) findViewById(R.id.btn_bottom_one);
        mBtnBottomTwo = (Button) findViewById(R.id.btn_bottom_two);
        ll_contact = (LinearLayout) findViewById(R.id.ll_contact);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_call = (TextView) findViewById(R.id.tv_call);
        mOptionTab = (OptionTab) findViewById(R.id.option_tab);
        mOptionTab.setOptionTabChangeListener(this);
        mOptionTabTop = (OptionTab) findViewById(R.id.option_tab_top);
        mOptionTabTop.setOptionTabChangeListener(this);

        topScrollView = (ScrollViewOver) findViewById(R.id.top_scrollview);
        // 让自定义的ScrollView根据内容自己调整高度
        topScrollView.autoHeight();

        scrollViewContainer = (ScrollViewContainer) findViewById(R.id.scrollViewContainer);
        // 初始化事件的时候给自定义的ScrollViewContainer加了个滑动到顶与不在顶的监听
        scrollViewContainer.setOnScrollListener(new ScrollViewContainer.OnScrollListener() {
            @Override
            public void isTop(boolean isTop) {
                // The top tab bar is shown when the scroll container is away from the top and
                // hidden when it is at the top. This happens only once details have loaded and the
                // order is not OrderType 4. For that type refreshView hides the inline bar and the
                // top bar is left as it is.
                if (orderData != null && orderData.OrderType != 4) {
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

    /**
     * Creates the four pages only when a summary was passed in. Clearing first keeps the list at
     * four entries if the method runs again. Three pages share FragmentServiceProtocol and differ
     * only in the protocol type that switchFragment passes later.
     */
    private void initFragmentAndOptionTab() {
        if (ordGrpDetailsData != null) {
            mFragmentList.clear();
            FragmentProductDetail productDetailFragment = new FragmentProductDetail();
            FragmentServiceProtocol productContentFragment = new FragmentServiceProtocol();
            FragmentServiceProtocol refundRuleFragment = new FragmentServiceProtocol();
            FragmentServiceProtocol studentGuaranteeFragment = new FragmentServiceProtocol();

            mFragmentList.add(productDetailFragment);
            mFragmentList.add(productContentFragment);
            mFragmentList.add(refundRuleFragment);
            mFragmentList.add(studentGuaranteeFragment);
            mOptionTab.setTitle(tabTitles);
            mOptionTabTop.setTitle(tabTitles);
        }
    }

    @Override
    public void onOptionTabChangeListener(View v, int position) {
        // Mirrors the chosen position onto the other tab bar through setSelectionWithoutListener,
        // then shows and fills the page at that position. Any exception, such as an index outside
        // mFragmentList, is only logged.
        try {
            switch (v.getId()) {
                case R.id.option_tab:
                    mOptionTabTop.setSelectionWithoutListener(position);
                    break;
                case R.id.option_tab_top:
                    mOptionTab.setSelectionWithoutListener(position);
                    break;
                default:
                    break;
            }

            BaseFragment fragment = mFragmentList.get(position);
            // replace leaves only this page in the container. The content is loaded right
            // afterwards into the same fragment instance that was committed.
            mFragmentManager.beginTransaction().replace(R.id.llayout_content, fragment).commit();

            switchFragment(fragment, position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Position 0 receives the product HTML from orderData.ViewPro. Positions 1 to 3 map to
     * protocol types 0 to 2 through loadServiceProtocol; for example, tab 2 (refund rules) loads
     * type 1. Without loaded details, position 0 stays empty.
     */
    private void switchFragment(BaseFragment fragment, int position) {
        switch (position) {
            case 0:
                if (fragment instanceof FragmentProductDetail && orderData != null) {
                    ((FragmentProductDetail) fragment).loadData(orderData.ViewPro);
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
            default:
                break;
        }
    }

    private int ReqType = 1;// 协议申请方式（1无登录在线查询）
    private int Type = 1;//协议申请者类型（0学员，1教练）

    /**
     * @param type 服务协议类型（0：招生授权约定，1：申请退费规则，2：学员保障）
     */
    private void loadServiceProtocol(BaseFragment fragment, int type) {
        if (fragment instanceof FragmentServiceProtocol && orderData != null) {
            // Enrollment orders (OrderType 0) load the protocol by order id alone. Other types
            // also pass OrderType, which is taken from the summary and not from the loaded
            // details.
            if (orderData.OrderType == 0) {
                ((FragmentServiceProtocol) fragment).loadData(ReqType, type, Type, ordGrpDetailsData.Id);
            } else {
                ((FragmentServiceProtocol) fragment).loadData(ReqType, type, Type, ordGrpDetailsData.Id, ordGrpDetailsData.OrderType);
            }
        }
    }

    /**
     * Redraws the screen from orderData after each details reply. It first hides the status and
     * deadline rows so that the per-type methods only need to show what the current state calls
     * for.
     */
    private void refreshView() {
        if (orderData != null) {
            /*OrderType
             * { 0} 报名单
             * { 1} 单次预约
             * { 2} 定期预约
             * { 3} 磋商预约
             * { 4} 分期培训单*/
            mTxtOrderNum.setText(orderData.Num);
            mTxtOrderTime.setText(orderData.OrderTime);
            mLlayout_OrderStatus.setVisibility(View.GONE);

            ImageLoaderUtil.displaySmallSizeImage(orderData.ProPicUrl, mImgCoachPic);
            mTxtOrderPrice.setText(getString(R.string.account, orderData.DealSum));
            mWebViewProInfo.setText(orderData.Name);
            // Renders orderData.ViewOrder as an HTML string instead of loading a URL.
            mWebOrderContent.loadDataWithBaseURL("", orderData.ViewOrder,
                    "text/html", "utf-8", "");
            // 隐藏为处理时间
            mLLayout_DeadTime.setVisibility(View.GONE);

            // The contact row appears only when both the buyer name and the phone number are
            // non-empty. The number is kept in a final local, so the call button dials the value
            // from this refresh.
            if (orderData.BuyerName == null || orderData.BuyerName.equals("") || orderData.BuyerTel==null || orderData.BuyerTel.equals("")) {
                ll_contact.setVisibility(View.GONE);

            } else {
                final String phonenumber = orderData.BuyerTel;
                ll_contact.setVisibility(View.VISIBLE);
                tv_name.setText(orderData.BuyerName);
                tv_call.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Tel.getInstence().dial(OrderDetailsActivity.this, phonenumber);
                    }
                });

            }

            // Tab 0 is selected only after orderData is set, so page 0 can read orderData.ViewPro.
            // An OrderType outside 0 to 4 gets no state view and no tab selection.
            switch (orderData.OrderType) {
                case 0:// 报名单
                    initEnrollOrderView();
                    mOptionTab.setSelection(0);
                    break;
                case 1:
                case 2:
                case 3:
                    // 预约单
                    initTrainOrderView();
                    mOptionTab.setSelection(0);
                    break;
                case 4:// 分期培训单
                    mOptionTab.setVisibility(View.GONE);
                    initTrainOrderView();
                    mOptionTab.setSelection(0);
                    break;
                default:
                    break;
            }

            // The price-change action-bar button is shown only for an enrollment order whose
            // Status is 0 (ORDER_STATUS_WAITTING_PAY) and whose DepositStatus is 0. This relies on
            // setActionBarButtonFunc having already created modify.
            if (orderData.OrderType == 0 && orderData.Status == 0 && orderData.DepositStatus == 0) {
                modify.setVisibility(View.VISIBLE);
            } else {
                modify.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取订单详情
     */
    public void getOrderDetails() {
        // Shows the wait dialog, which parseOrderDetails closes, and sends request 10577 with the
        // order id. It is also the refresh path after each successful action. With no summary it
        // does nothing.
        if (ordGrpDetailsData != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("OrderId", ordGrpDetailsData.Id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showWaitDialog();
            DataLoadTask.getInstance().loadData((short) 10577, jsonObject.toString(),
                    this);
        }
    }

    /**
     * Replaces orderData with the parsed reply in full, so no field from an earlier load survives,
     * and then redraws.
     */
    public void parseOrderDetails(String data) {
        closeWaitDialog();
        orderData = JSON.parseObject(data, OrdDetailsData.class);
        refreshView();
    }

    /**
     * For enrollment orders, every listed state hides the bottom bar. Only the waiting-for-payment
     * state also shows the deadline row with orderData.DeadTime. Any other Status leaves the views
     * as they were.
     */
    public void initEnrollOrderView() {
        switch (orderData.Status) {
            case ORDER_CUSTOMER_IN_HANDLE:
            case ORDER_CUSTOMER_IN:
            case ORDER_STATUS_PAY_TIMEOUT:
            case ORDER_STATUS_TIMEOUT_NO_PAY:
            case ORDER_STATUS_CANCLE:
            case ORDER_STATUS_MONEY_BACKED:
            case ORDER_STATUS_MONEY_BACKING:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_WAITTING_PAY:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                mLLayout_DeadTime.setVisibility(View.VISIBLE);
                mTxtDeadTime.setText(orderData.DeadTime);
                break;
            case ORDER_STATUS_WAITTING_CONFIRM:
            case ORDER_STATUS_FINISH:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the bottom action for booking and installment orders from Status. While waiting for
     * payment it also uses StatusAccepted, and once confirmed it uses StatusTrain. Each branch
     * sets the button text and click listener again, because the same two buttons are reused on
     * every refresh.
     */
    public void initTrainOrderView() {
        switch (orderData.Status) {
            case ORDER_CUSTOMER_IN_HANDLE:
            case ORDER_CUSTOMER_IN:
            case ORDER_STATUS_PAY_TIMEOUT:
            case ORDER_STATUS_TIMEOUT_NO_PAY:
            case ORDER_STATUS_CANCLE:
            case ORDER_STATUS_MONEY_BACKED:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            // This is the only Status that shows a button regardless of the sub-status. The button
            // opens the refund confirmation screen.
            case ORDER_STATUS_MONEY_BACKING:// 处理退款
                mLLayBottom.setVisibility(View.VISIBLE);
                mBtnBottomOne.setVisibility(View.VISIBLE);
                mBtnBottomOne.setText("退款处理");
                mBtnBottomOne.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 退款处理
                        goMoneyBack();
                    }
                });
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_WAITTING_PAY:// 等待处理
                mLLayout_DeadTime.setVisibility(View.VISIBLE);
                mTxtDeadTime.setText(orderData.DeadTime);
                // Installment orders get no action while waiting. Other types choose by
                // StatusAccepted: 0 offers accepting, which dials the buyer after success; 1
                // offers confirming; any other value hides the bar.
                if (orderData.OrderType == 4) {// 分期培训单
                    mLLayBottom.setVisibility(View.GONE);
                    mBtnBottomOne.setVisibility(View.GONE);
                    mBtnBottomTwo.setVisibility(View.GONE);
                    mTxtWaitHandleTip.setText(getString(R.string.order_wait_handle_tip_two));
                } else {
                    mTxtWaitHandleTip.setTextColor(getResources().getColor(R.color.text_red));
                    mTxtWaitHandleTip.setText(getString(R.string.order_wait_handle_tip_two));
                    switch (orderData.StatusAccepted) {
                        case 0:// 待联系学员
                            mBtnBottomOne.setVisibility(View.VISIBLE);
                            mBtnBottomOne.setText("立即联系学员");
                            mBtnBottomOne.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    acceptOrder(ordGrpDetailsData);
                                }
                            });
                            mBtnBottomTwo.setVisibility(View.GONE);
                            break;
                        case 1:// 待确认
                            mBtnBottomOne.setVisibility(View.VISIBLE);
                            mBtnBottomOne.setText("确认订单");
                            mBtnBottomOne.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // 确认订单
                                    ensureOrder();
                                }
                            });
                            mBtnBottomTwo.setVisibility(View.GONE);
                            break;
                        default:
                            mLLayBottom.setVisibility(View.GONE);
                            mBtnBottomOne.setVisibility(View.GONE);
                            mBtnBottomTwo.setVisibility(View.GONE);
                            mTxtWaitHandleTip.setText(getString(R.string.order_wait_handle_tip_two));
                            break;
                    }
                }
                break;
            case ORDER_STATUS_WAITTING_CONFIRM:// 培训中
                switch (orderData.StatusTrain) {
                    case TRAINING_STATUS_NO_START:// 未开始
                        mLLayBottom.setVisibility(View.GONE);
                        mBtnBottomOne.setVisibility(View.GONE);
                        mBtnBottomTwo.setVisibility(View.GONE);
                        break;
                    case TRAINING_STATUS_START:
                        // TrainType 2 hides the no-show button and leaves the switch early, so no
                        // click listener is set in that case.
                        if (orderData.TrainType == 2) {
                            //包时培训 隐藏学员未到
                            mBtnBottomOne.setVisibility(View.GONE);
                            break;
                        }
                        mBtnBottomOne.setVisibility(View.VISIBLE);
                        mBtnBottomOne.setText("学员未到");
                        mBtnBottomOne.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 学员未到
                                if (!isNotComeClicked) {
                                    showToastShortTime("您已经提交过了");
                                } else {
                                    signStuDefault();
                                }
                            }
                        });
                        break;
                    case TRAINING_STATUS_TRAINING:
                        // Only the in-training state shows the status row. For example, a
                        // TrainRemainMin of 45 displays "45分钟".
                        mLlayout_OrderStatus.setVisibility(View.VISIBLE);
                        mTxtOrderStatus.setText("培训中");
                        mTxtRemainTime.setText(orderData.TrainRemainMin
                                + "分钟");
                        mLLayBottom.setVisibility(View.GONE);
                        mBtnBottomOne.setVisibility(View.GONE);
                        mBtnBottomTwo.setVisibility(View.GONE);
                        break;
                    case TRAINING_STATUS_FINISH:
                        mLLayBottom.setVisibility(View.GONE);
                        mBtnBottomOne.setVisibility(View.GONE);
                        mBtnBottomTwo.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                break;
            case ORDER_STATUS_FINISH:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 确认订单
     */
    public void ensureOrder() {
        // Packs the coach id, price, picture and product name into a FindTeacherData for
        // TrainProDetailsActivity. When StartTime is set, only the part before its first space is
        // passed as "param_key_three".
        Intent intent = new Intent(this, TrainProDetailsActivity.class);
        FindTeacherData findData = new FindTeacherData();
        findData.CoachUserUUID = orderData.CoachUserUUID;
        findData.ProPrice = orderData.DealSum;
        findData.CarPicUrl = orderData.ProPicUrl;
        findData.ProName = orderData.Name;
        intent.putExtra("orderId", orderData.Id);
        intent.putExtra("param_key", ordGrpDetailsData.OrderType);
        intent.putExtra("param_key_two", findData);
        if (orderData.StartTime != null)
            intent.putExtra("param_key_three", orderData.StartTime.substring(0,orderData.StartTime.indexOf(" ")));
        startActivityForResult(intent, Request_Code_Time_Ensure);
    }

    /**
     * 待联系直面（接单）
     */
    public void acceptOrder(OrdGrpDetailsData data) {
        // Sends request 10325 for the given order, and sends nothing when the data is null.
        // parseAcceptOrder handles the reply.
        if (data != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("OrderId", data.Id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DataLoadTask.getInstance().loadData((short) 10325, jsonObject.toString(),
                    this);
        }
    }

    /**
     * 解析接单结果
     */
    public void parseAcceptOrder(String data) {
        BaseResponseStatusData statusData = JSON.parseObject(data,
                BaseResponseStatusData.class);
        // On Code 1, confirming the prompt opens the dialer with the summary's BuyerTel and then
        // reloads the details. On any other code the message is shown only when it is non-empty.
        if (statusData.getCode() == 1) {// 自定义提示框
            showPrompt(statusData.getContent(), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 跳转到拨号
                    if (ordGrpDetailsData != null) {
                        goCall(ordGrpDetailsData.BuyerTel);
                    }
                    // 刷新订单详情
                    getOrderDetails();
                }
            });
        } else {
            if (!TextUtils.isEmpty(statusData.getContent())) {
                showPrompt(statusData.getContent());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // doResult sets the result before finishing
        doResult();
    }

    /**
     * Returns RESULT_OK only if a child screen succeeded during this visit, then closes. Both the
     * system back press and action-bar button 0 use this path.
     */
    private void doResult() {
        if (isStateChange) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * 退款处理
     */
    public void goMoneyBack() {
        // Passes the order id. onActivityResult reloads the details when this screen returns
        // RESULT_OK.
        Intent intent = new Intent(this, OrderMoneyBackConfirmActivity.class);
        intent.putExtra("param_key", orderData.Id);
        startActivityForResult(intent, Request_Code_OrderMoneyBack);
    }

    /**
     * 学员未到
     */
    public void signStuDefault() {
        // Requests a location fix and stops locating as soon as the callback arrives. With a fix
        // it sends the no-show with coordinates; without one it shows a prompt explaining the
        // failure. It does nothing until details are loaded.
        if (orderData != null) {
            // 获取位置信息
            BDLocationUtil.requestLocation(OrderDetailsActivity.this, new BDLocationUtil.LocationCallBack() {

                @Override
                public void onCallBack(BDLocation location) {
                    BDLocationUtil.StopLocation();
                    if (location != null) {
                        sendSignStuDefault(location.getLatitude(),
                                location.getLongitude());
                    } else {
                        String content = "获取位置信息失败,请检查你的网络以及是否有安全类软件禁止"
                                + ServerStringAll.RreplaceVersionName() + "获取定位信息！";
                        showPrompt(content);
                    }
                }
            });
        }
    }

    public void sendSignStuDefault(double lat, double lng) {
        // Builds request 10581 from the order id, the coordinates and the device system, version,
        // maker and model. Both cell fields are always sent as 0.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", orderData.Id);
            jsonObject.put("CellId", 0);
            jsonObject.put("CellLAC", 0);
            jsonObject.put("Lat", lat);
            jsonObject.put("Lng", lng);
            jsonObject.put("SystemType", ConfigallTea.SystemType);
            jsonObject.put("SystemVersion", Build.VERSION.RELEASE);
            jsonObject.put("PhoneManufacturers", Build.MANUFACTURER);
            jsonObject.put("PhoneModel", Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData((short) 10581, jsonObject.toString(),
                this);
    }

    /**
     * Code 0 shows the failure message. Code 1 clears isNotComeClicked and closes the screen with
     * RESULT_OK once the prompt is confirmed. Any other code is ignored.
     */
    private void parseSignStuDefault(String data) {
        BaseResponseStatusData statusData = JSON.parseObject(data,
                BaseResponseStatusData.class);
        switch (statusData.Code) {
            case 0:
                showPrompt(statusData.Content);
                // 操作失败
                break;
            case 1:
                showPrompt(statusData.Content,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                isNotComeClicked = false;
                                dialog.dismiss();
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Request_Code_OrderMoneyBack:
                if (resultCode == RESULT_OK) {
                    getOrderDetails();
                    isStateChange = true;
                }
                break;
            case Request_Code_Time_Ensure:
                if (resultCode == RESULT_OK) {
                    getOrderDetails();
                    isStateChange = true;
                }
                break;

            default:
                break;
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. An empty
     * number does nothing, and a failed start is only logged.
     */
    public void goCall(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            try {
                String phoneString = "tel:" + phone;
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(phoneString));
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }
    /**
     * Created in setActionBarButtonFunc and shown or hidden by refreshView according to the order
     * state.
     */
    public ImageTextButton modify;

    @Override
    protected void setTitleFunc() {
        setTitle("订单详情");
    }

    @Override
    protected void setActionBarButtonFunc() {
        // The id 2 given here is the one actionBarButtonCallBack matches to open the price dialog.
        // Case 0 there runs doResult, the same as the back press.
        modify = new ImageTextButton(this, 2, "修改订单金额", null);
        addLeftButton(Config.abBack.clone());
        addRightButton(modify);
    }

    @Override
    protected void actionBarButtonCallBack(int id, View view, Event event) {
        switch (id) {
            case 0:
                doResult();
                break;
            case 2:
                showdialog();
                break;

            default:
                break;
        }
    }

    /**
     * Does nothing until details are loaded. A non-empty entry is sent as ModifyedPrice with
     * request 8752, and messageBack handles the reply. An empty entry shows a prompt and sends
     * nothing.
     */
    private void showdialog() {
        if (orderData == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialogedittext, null);
        final EditText edit = (EditText) view.findViewById(R.id.editText);
        TextView tv_nowprice = (TextView) view.findViewById(R.id.tv_nowprice);
        // The current price shown comes from the last loaded details. Nothing opens before the load
        // finishes.
        tv_nowprice.setText("￥" + orderData.DealSum);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("修改订单金额").setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (edit.getText().length() == 0) {
                            Utils.showDialog(OrderDetailsActivity.this, "请输入修改价格!", null);
                        } else {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("OrderId", orderData.Id);
                                jsonObject.put("ModifyedPrice", edit.getText());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            DataLoadTask.getInstance().loadData((short) 8752, jsonObject.toString(),
                                    OrderDetailsActivity.this);
                        }
                    }
                }).setNegativeButton("取消", null).create().show();
    }

}
