/*
 * Shows one group of orders as a paged, pull-to-refresh list and opens an order's detail screen
 * when a row or one of its buttons is tapped. Loading is driven by the list view's callback. A
 * refresh resets to page 1, and load-more asks for the next page only while the last reply said
 * there were more. Each request carries option code 10563 and the group's code. The reply arrives
 * in messageBack, which fills the shared list that the adapter reads, while the group code also
 * decides each row's money fields and button text.
 */
package com.fentetro.laio.views.myorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.model.order.OrderProtos.OrderGroupItem;
import com.fentetro.laio.model.order.OrderProtos.OrderItem;
import com.fentetro.laio.model.order.OrderProtos.OrderListRsp;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.listview.pulllistview.PageListView;
import com.fentetro.sdk.widget.listview.pulllistview.PageListView.RlState;
import com.fentetro.sdk.widget.listview.pulllistview.PageListView.onCallBackListener;
import com.fentetro.sdk.widget.listview.pulllistview.ZrcListView;
import com.fentetro.sdk.widget.listview.pulllistview.ZrcListView.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表Fragment
 */
@SuppressLint("ValidFragment")
public class OrderListFragment extends BaseFragment implements OnItemClickListener, onCallBackListener, IResponseListener {
    /**
     * Page size, sent as PageNum with every request.
     */
    private static final int NUM_PER_PAGE = 10;
    private PageListView listview;
    private OrderAdapter<OrderItem> adapter;
    private List<OrderItem> list = new ArrayList<>();
    /**
     * Last page number requested; load-more asks for page + 1, so after pages 1 and 2 the next
     * request is for page 3.
     */
    private int page = 1;
    /**
     * Forced true on refresh, then set from each reply's more flag; while false, load-more sends
     * nothing and only ends the loading state.
     */
    private boolean hasMore = false;
    private boolean canRefresh = false;
    /**
     * Group whose orders are listed; its code goes into every request and selects the per-row
     * layout in the adapter.
     */
    private OrderGroupItem groupData;

    public OrderListFragment() {
    }

    // The group is also kept in the arguments, which a fragment recreated by the system through
    // the no-arg constructor reads back in onCreate.
    @SuppressLint("ValidFragment")
    public OrderListFragment(OrderGroupItem data) {
        groupData = data;
        Bundle args = new Bundle();
        args.putString("group", JSON.toJSONString(data));
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true, false);
        // The group is re-read from the JSON kept in the arguments, replacing any copy set by the
        // constructor, so the arguments must hold it before onCreate runs.
        groupData = JSON.parseObject(getArguments().getString("group"), OrderGroupItem.class);
        // The list is built only when no view exists yet: a divider-free list with app_gap spacing
        // between rows, backed by the shared list, with this fragment handling both row taps and
        // load callbacks.
        if (getView() == null) {
            listview = new PageListView(getActivity());
            adapter = new OrderAdapter<OrderItem>(getActivity(), R.layout.order_list_item, list);
            listview.setDivider(null);
            listview.setDividerHeight((int) getResources().getDimension(R.dimen.app_gap));
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(this);
            listview.setOnCallBackListener(this);
            setContentView(listview);
        }
    }

    public void refresh(boolean flag) {
        canRefresh = flag;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, including the first, so the first load starts here rather
        // than in onCreate and returning from the detail screen shows current data.
        listview.refresh();
    }

    @Override
    protected void setTitleFunc() {
    }

    @Override
    protected void setActionBarButtonFunc() {
    }

    @Override
    protected void actionBarButtonCallBack(int id, View view, Event event) {
    }

    /**
     * Handles replies; the option matches the code that getOrderList passes to loadData.
     */
    @Override
    public void messageBack(int option, String jsonData) {
        switch (option) {
            case 10563:
                // Only a refresh replaces the rows; a load-more reply is appended, so 10 rows plus
                // a second page of 10 gives 20.
                if (listview.isRefreshing()) {
                    list.clear();
                }
                OrderListRsp rsp = JSON.parseObject(jsonData, OrderListRsp.class);
                // The server's more flag decides whether the next load-more sends a request at
                // all.
                hasMore = rsp.isMore();
                list.addAll(rsp.getOrderList());
                adapter.notifyDataSetChanged();
                // Loading ends only after the adapter has been told about the new rows.
                listview.success();
                break;
            default:
                break;
        }
    }

    @Override
    public void messageBackFailed(int errorCode, String msg) {
        // Every failed request, whether refresh or load-more, ends the list view's loading state.
        listview.failed();
    }

    @Override
    public void messageBack(int arg0, int arg1, int arg2) {

    }

    /**
     * Passes the row's id, order type and accepted status to the detail screen under fixed extra
     * keys; the row buttons also arrive here, through the adapter's onClick, with a null parent.
     */
    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        OrderItem info = list.get(position);
        Intent intent = new Intent(getActivity(), MyOrderDetailsActivity.class);
        intent.putExtra("param_key", info.getId());
        intent.putExtra("param_key_two", info.getOrderType());
        intent.putExtra("param_key_three", info.getStatusAccepted());
        startActivity(intent);
    }

    @Override
    public void back(RlState state) {
        // REFRESH restarts at page 1 and assumes more pages exist until a reply says otherwise.
        if (state == RlState.REFRESH) {
            page = 1;
            hasMore = true;
            getOrderList(1);
        } else if (state == RlState.MORE) {
            // With no more pages, failed() is called only to end the load-more state.
            if (hasMore) {
                getOrderList(page + 1);
            } else {
                listview.failed();
            }
        }
    }

    /**
     * Clamps the page to at least 1 and records it so load-more can build on it. It then sends the
     * group code, page and page size, with OrderType and ProType always 0; the answer comes back
     * through messageBack or messageBackFailed.
     */
    private void getOrderList(int page) {
        if (page < 1) {
            page = 1;
        }
        this.page = page;
        JSONObject js = new JSONObject();
        js.put("GroupDM", groupData.getGroupDM());
        js.put("OrderType", 0);
        js.put("ProType", 0);
        js.put("Page", page);
        js.put("PageNum", NUM_PER_PAGE);
        DataLoadTask.getInstance().loadData((short) 10563, js.toString(), this);
    }

    /**
     * Returns everything after index 11, which is the time part when the first 11 characters are a
     * 10-character date and a space; strings shorter than 11 give "00:00".
     */
    private String getTimeStr(String time) {
        if (time.length() >= 11) {
            return time.substring(11);
        }
        return "00:00";
    }

    /**
     * The checks run in order: type 0 is sign-up; any positive type with train type 2 is a trial,
     * before the type tests below; type 5 is simulation, type 3 is practice, and anything else,
     * negatives included, is training. Callers pass -1 as the train type for type 0.
     */
    private String getOrderTypeStr(int orderType, int trainType) {
        if (orderType == 0) {
            return "报名";
        } else if (orderType > 0 && 2 == trainType) {
            return "体验";
        } else if (5 == orderType && 2 != trainType) {
            return "模拟";
		}
		else if (3 == orderType ) {
            return "陪练";
        } else {
            return "培训";
        }
    }

    /**
     * Maps registration types 0, 1 and 2 to their labels; any other value gives an empty string.
     */
    public static String getRegTypeStr(int value) {
        if (0 == value) {
            return "一人一车一费制";
        } else if (1 == value) {
            return "一人一车先学后付";
        } else if (2 == value) {
            return "多人一车一费制";
        } else {
            return "";
        }
    }

    /**
     * Row adapter that also listens for clicks on both row buttons. It reads rows from the outer
     * list by position, the same list handed to the superclass.
     */
    private class OrderAdapter<T> extends ArrayAdapter<T> implements View.OnClickListener {
        private int resId;

        public OrderAdapter(Context context, int textViewResourceId, List<T> objects) {
            super(context, textViewResourceId, objects);
            resId = textViewResourceId;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            OrderItem data = list.get(position);
            Handler handler = null;
            // New rows are inflated once and their views cached in a Handler tag; recycled rows
            // reuse that tag, so the fields set below may still hold another order's values until
            // overwritten.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(resId, null);
                handler = new Handler();
                handler.orderNumTv = (TextView) convertView.findViewById(R.id.order_num_tv);
                handler.couponTv = (TextView) convertView.findViewById(R.id.coupon_tv);
                handler.headIv = (ImageView) convertView.findViewById(R.id.head_iv);
                handler.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
                handler.tv1 = (TextView) convertView.findViewById(R.id.tv_1);
                handler.tv2 = (TextView) convertView.findViewById(R.id.tv_2);
                handler.orderStateTv = (TextView) convertView.findViewById(R.id.order_state_tv);

                handler.moneyLl = (LinearLayout) convertView.findViewById(R.id.money_ll);
                handler.moneyAllTv = (TextView) convertView.findViewById(R.id.money_all_tv);
                handler.moneyPayTv = (TextView) convertView.findViewById(R.id.money_pay_tv);
                handler.moneyUnpayTv = (TextView) convertView.findViewById(R.id.money_unpay_tv);
                handler.payTitleTv = (TextView) convertView.findViewById(R.id.pay_title_tv);
                handler.payMoneyTv = (TextView) convertView.findViewById(R.id.pay_money_tv);

                handler.btnLl = (LinearLayout) convertView.findViewById(R.id.btn_ll);
                handler.btn1 = (TextView) convertView.findViewById(R.id.btn1);
                handler.btn2 = (TextView) convertView.findViewById(R.id.btn2);

                handler.btn1.setOnClickListener(this);
                handler.btn2.setOnClickListener(this);
                convertView.setTag(handler);
            } else {
                handler = (Handler) convertView.getTag();
            }
            handler.orderNumTv.setText("订单编号 " + data.getNum());

            ImageLoaderUtil.displaySmallSizeImage(data.getProPicUrl(), handler.headIv);
            handler.couponTv.setVisibility(View.GONE);
            // Each button carries its row position so onClick can map it back to an order.
            handler.btn1.setTag(position);
            handler.btn2.setTag(position);
            handler.btn1.setVisibility(View.VISIBLE);
            handler.btn2.setVisibility(View.GONE);

            // The button bar is hidden for every group except 3.
            if (3 != groupData.getGroupDM()) {
                handler.btnLl.setVisibility(View.GONE);
            }
            handler.btn2.setVisibility(View.GONE);
            handler.moneyLl.setVisibility(View.GONE);
            // Sign-up orders show registration type and order time. Other orders add subject and
            // model to the name and show either the booked slot (train type other than 2) or a
            // validity range built from the first 11 characters of the start and end.
            if (data.getOrderType() == 0) {
                handler.nameTv.setText(data.getCoachName() + " " + getOrderTypeStr(data.getOrderType(), -1)
                        + " " + data.getCarType());
                handler.tv1.setText(getRegTypeStr(data.getRegType()));
                handler.tv2.setText("下单时间:" + data.getOrderTime());
            } else {
                handler.nameTv.setText(data.getCoachName() + " " + getOrderTypeStr(data.getOrderType(), data.getTrainType())
                        + " " + data.getCarType() + " " + data.getTestSub() + " " + data.getCarModel());
                handler.tv1.setText("下单时间:" + data.getOrderTime());
                if (2 != data.getTrainType()) {
                    handler.tv2.setText("预约时段:" + data.getTrainStartTime() + "~" + getTimeStr(data.getTrainEndTime()));
                    handler.tv2.setVisibility(View.VISIBLE);
                } else {
                    handler.tv2.setText("有效期:" + data.getTrainStartTime().substring(0, 11) + "~"
                            + data.getTrainEndTime().substring(0, 11));
                    handler.tv2.setVisibility(View.VISIBLE);
                }
            }

            // Only order types 1 to 3 show the consumer code.
            if (data.getOrderType() > 0 && data.getOrderType() < 4) {
                handler.couponTv.setVisibility(View.VISIBLE);
                handler.couponTv.setText("消费码 " + data.getCustomerCode());
            }

            if (3 == groupData.getGroupDM()) { // 待付款
                if (data.getOrderType() == 0) {
                    handler.moneyLl.setVisibility(View.VISIBLE);
                    handler.moneyAllTv.setText("总价:" + data.getDealSum());
                    handler.moneyPayTv.setText("订金:" + data.getDeposit());
                    // The balance is deal sum minus deposit, so a 3000 total with a 500 deposit
                    // shows 2500.
                    handler.moneyUnpayTv.setText("尾款:" + String.valueOf((data.getDealSum() - data.getDeposit())));
                    // A payDeposit of 0 means the deposit is still due, so the deposit amount and
                    // its button are shown; otherwise the balance is due.
                    if (data.getPayDeposit() == 0) {
                        handler.payTitleTv.setText("待付订金:");
                        handler.payMoneyTv.setText(String.valueOf(data.getDeposit()));
                        handler.btn1.setText("支付订金");
                    } else {
                        handler.payTitleTv.setText("待付尾款:");
                        handler.payMoneyTv.setText(String.valueOf((data.getDealSum() - data.getDeposit())));
                        handler.btn1.setText("支付尾款");
                    }
                } else {
                    handler.payTitleTv.setText("需支付:");
                    handler.payMoneyTv.setText(String.valueOf(data.getDealSum()));
                    handler.btn1.setText("立即付款");
                }
            } else if (4 == groupData.getGroupDM()) { // 待接受
                handler.payTitleTv.setText("");
                handler.payMoneyTv.setText("");
                if (2 == data.getTrainType()) { // 体验订单
                    handler.btn1.setText("体验完毕");
                } else {
                    handler.btn1.setText("立即联系");
                }
            } else if (7 == groupData.getGroupDM()) { // 待评价
                handler.payTitleTv.setText("");
                handler.payMoneyTv.setText("");
                // The review button appears only for completed (status 2), not-yet-reviewed orders
                // that are not type 5; any other order hides both buttons.
                if (data.getOrderType() != 5 && data.getStatus() == 2 && data.getStatusAppraise() == 0) {
                    handler.btn1.setText("立即评价");
                } else {
                    handler.btn1.setVisibility(View.GONE);
                    handler.btn2.setVisibility(View.GONE);
                }
            } else if (2 == groupData.getGroupDM()) { // 退款中
                if (data.getOrderType() == 0) {
                    handler.moneyLl.setVisibility(View.VISIBLE);
                    handler.moneyAllTv.setText("总价:" + data.getDealSum());
                    handler.moneyPayTv.setText("订金:" + data.getDeposit());
                    handler.moneyUnpayTv.setText("尾款:" + String.valueOf((data.getDealSum() - data.getDeposit())));
                }
                handler.payTitleTv.setVisibility(View.GONE);
                handler.payMoneyTv.setVisibility(View.GONE);
                handler.btn1.setText("撤销退款");
            } else if (8 == groupData.getGroupDM()) {
                handler.payTitleTv.setText("");
                handler.payMoneyTv.setText("");
				handler.btn1.setText("再次购买");
			}

            // The order's own status gives the state label. Status 2 splits on review state; -1,
            // -6 and -7 mean refunding; -2 to -5 mean cancelled; any other value is unknown.
            String orderStateStr;
            switch (data.getStatus()) {
                case 0: // 待付款
                    orderStateStr = "待付款";
                    break;

                case 1: // 待培训
                    orderStateStr = "待培训";
                    break;

                case 2: // 已完成
                    if (data.getStatusAppraise() == 0) { // 待评价
                        orderStateStr = "待评价";
                    } else { // 已评价
                        orderStateStr = "已完成";
                    }
                    break;

                case -1: // 退款中
                case -6: // 退款中
                case -7: // 退款中
                    orderStateStr = "退款中";
                    break;

                case -2: // 已取消
                case -3: // 已取消
                case -4: // 已取消
                case -5: // 已取消
                    orderStateStr = "已取消";
                    break;
                default:
                    orderStateStr = "未知";
            }
            handler.orderStateTv.setText(orderStateStr);

            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Either button opens the same detail screen as tapping its row, using the position
            // stored in the tag.
            onItemClick(null, v, (Integer) v.getTag(), 0);
        }
    }

    /**
     * View holder stored as each row's tag so recycled rows skip the findViewById lookups.
     */
    class Handler {
        TextView orderNumTv;
        TextView couponTv;
        ImageView headIv;
        TextView nameTv, tv1, tv2;
        TextView orderStateTv;

        LinearLayout moneyLl;
        TextView moneyAllTv, moneyPayTv, moneyUnpayTv;
        TextView payTitleTv, payMoneyTv;

        LinearLayout btnLl;
        TextView btn1;
        TextView btn2;
    }
}
