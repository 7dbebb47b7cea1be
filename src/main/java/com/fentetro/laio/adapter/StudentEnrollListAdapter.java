/*
 * Lists orders in a pull-to-refresh list and lets the user accept an order that allows
 * registration. doReslut parses each page into OrdGrpDetailsListData and adds its OrderList along
 * with the More flag. setItemViewContent renders the order's HTML View text, an enroll button and
 * a state label. Accepting an order, from a row tap or from the enroll button, sends the order id
 * in a JSON request through DataLoadTask. The reply goes to parseAcceptOrder, which opens the next
 * enrollment screen for a result, passing the buyer's name, phone, car type and the order id.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.index.StudentEnrollNextActivity;
import com.fentetro.laio.data.me.OrdDetailsData;
import com.fentetro.laio.data.me.OrdGrpDetailsData;
import com.fentetro.laio.data.me.OrdGrpDetailsListData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

public class StudentEnrollListAdapter extends
        AbsPullListViewAdapter<OrdGrpDetailsData, StudentEnrollListAdapter.ViewHolder> {
    private Handler mHandler;
    
    public void setChangerHandle(Handler mHandler) {
        this.mHandler = mHandler;
    }
    
    public StudentEnrollListAdapter(Context context, PullToRefreshListView mPullRefreshListView) {
        super(context, mPullRefreshListView);
    }
    
    @Override
    public void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a row accepts the order only when InviteCanRegister is 1, as with the enroll
        // button.
        if (mList.get(position).InviteCanRegister == 1) {
            acceptOrder(mList.get(position).Id);
        }
    }
    
    @Override
    public View createItemView() {
        View view = mInflater.inflate(R.layout.activity_studentenroll_list_item, null);
        return view;
    }
    
    /**
     * Holds the three row views, looked up once for each inflated row.
     */
    public class ViewHolder {
        TextView txtContent; // 订单描述
        TextView tvEnroll; // 报名buttom
        TextView txtState; // 状态
    }
    
    @Override
    public ViewHolder setItemHolder(View v) {
        ViewHolder holder = new ViewHolder();
        holder.txtContent = (TextView) v.findViewById(R.id.txt_OrderContent);
        holder.tvEnroll = (TextView) v.findViewById(R.id.tvEnroll);
        holder.txtState = (TextView) v.findViewById(R.id.txtState);
        return holder;
    }
    
    @Override
    public void setItemViewContent(ViewHolder holder, final OrdGrpDetailsData data, int position) {
        if (data == null) {
            return;
        }
        // The enroll button is hidden with INVISIBLE rather than GONE, so it keeps its space in
        // the row layout.
        if (data.InviteCanRegister == 1) {
            holder.tvEnroll.setVisibility(View.VISIBLE);
            holder.tvEnroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    acceptOrder(data.Id);
                }
            });
        } else {
            holder.tvEnroll.setVisibility(View.INVISIBLE);
        }
        // View carries HTML markup, which Html.fromHtml renders instead of showing it as raw text.
        holder.txtContent.setText(Html.fromHtml(data.View));
        
        String state = "";
        // The label depends on Status first: negative codes map to refunding, cancelled or
        // refunded labels, 0 defers to StatusAccepted, and 1 defers to OrderType and then
        // StatusTrain. For example, Status 1 with OrderType 0 shows the awaiting-confirmation
        // label before StatusTrain is read, while OrderType 1 with StatusTrain 2 shows in
        // training. Unmatched codes leave the label empty.
        switch (data.Status) {
            case -7:
                state = "退款中";
                break;
            case -6:
                state = "退款中";
                break;
            case -5:
                state = "已取消";
                break;
            case -4:
                state = "已取消";
                break;
            case -3:
                state = "已取消";
                break;
            case -2:
                state = "已退款";
                break;
            case -1:
                state = "退款中";
                break;
            case 0:
                switch (data.StatusAccepted) {
                    case 0:
                        state = "受理中";
                        break;
                    case 1:
                        state = "已受理,待教练确认";
                        break;
                    case 2:
                        state = "已受理,待付款";
                        break;
                    default:
                        break;
                }
                
                break;
            case 1:
                
                if (data.OrderType == 0) {
                    state = "待确认";
                    break;
                }
                switch (data.StatusTrain) {
                    case 0:
                        state = "待培训";
                        break;
                    case 1:
                        state = "待培训";
                        break;
                    case 2:
                        state = "培训中";
                        break;
                    case 3:
                        state = "待确认";
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                state = "已完成";
                break;
            default:
                break;
        }
        holder.txtState.setText(state);
        
    }
    
    /**
     * 接受邀请
     * 
     * @param dataid
     */
    public void acceptOrder(int dataid) {
        // The request body is a JSON object holding only OrderId.
        JSONObject json = new JSONObject();
        json.put("OrderId", dataid);
        // The message type is passed as a short. The reply arrives later through the listener, not
        // as a return value, and is handed to parseAcceptOrder.
        DataLoadTask.getInstance().loadData((short) 10577, json.toString(),
                new ResponseListener() {
                    @Override
                    public void messageBack(int tcpType, String result) {
                        parseAcceptOrder(result);
                    }
                });
    }
    
    public void parseAcceptOrder(String result) {
        // The reply is parsed as OrdDetailsData, and its buyer name, id, phone and car type are
        // copied into extras under fixed string keys.
        OrdDetailsData orderData = JSON.parseObject(result, OrdDetailsData.class);
        // The context must be a BaseTeaActivity, because it is cast to start the next screen with
        // request code 10.
        Intent intent = new Intent(mContext, StudentEnrollNextActivity.class);
        intent.putExtra("name", orderData.BuyerName);
        intent.putExtra("orderid", orderData.Id);
        intent.putExtra("phone", orderData.BuyerTel);
        intent.putExtra("car_type", orderData.CarType);
        ((BaseTeaActivity) mContext).startActivityForResult(intent, 10);
    }
    
    @Override
    public void doReslut(int tcpType, String result) {
        // Each result page is parsed and appended together with its More flag.
        OrdGrpDetailsListData listReturnData = JSON.parseObject(result, OrdGrpDetailsListData.class);
        addListData(listReturnData.OrderList, listReturnData.More);
    }
    
}
