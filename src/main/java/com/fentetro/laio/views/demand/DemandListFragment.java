/*
 * Shows one tab of demands as a paged, pull-to-refresh list whose rows come from server requests
 * answered through the IResponseListener callbacks. onCreate builds the list view and asks for
 * page 1. back() turns refresh and load-more gestures into page requests, and messageBack appends
 * each returned page to the shared list, records whether more pages exist and tells the list it
 * succeeded. The row button acts by tab: it requests detail and opens CompetingOrderActivity,
 * offers a dial/SMS popup, or sends a delete. The delete reply and the return from that activity
 * each clear the list and reload page 1.
 */
package com.fentetro.laio.views.demand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.model.demand.Demand;
import com.fentetro.laio.model.demand.DemandProtos;
import com.fentetro.laio.model.sys.Msg;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Sms;
import com.fentetro.sdk.utils.Tel;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.listview.pulllistview.PageListView;
import com.fentetro.sdk.widget.popupwindow.OptionPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Built with the tab index, which the constructor also keeps in the arguments, so a fragment
 * recreated by the system through the no-arg constructor reads its tab back in onCreate.
 */
@SuppressLint("ValidFragment")
public class DemandListFragment extends BaseFragment implements PageListView.onCallBackListener, View.OnClickListener, IResponseListener
{
    /**
     * Hosting activity, cast in onCreate; replies this fragment does not handle, and all failures,
     * are forwarded to it.
     */
    private BaseTeaActivity act       = null;
    private Demand          demand;
    private static final int     PAGE_NUM_DEFAULT = 10;
    /**
     * Backing list shared with the adapter, which reads it directly; replies only append, so every
     * reload clears it before requesting page 1.
     */
    private List<DemandProtos.DemandItem>    list = new ArrayList<DemandProtos.DemandItem>();
    private PageListView  listview;
    private DemandAdapter<DemandProtos.DemandItem> adapter;
    /**
     * Tab index; it picks the server status filter, the row button's text and the button's action,
     * so it must be 0 to 3 to fit the four-entry arrays.
     */
    private int             ptype  = 0;

    /**
     * Server DemandStatus filter for each tab, indexed by ptype; the hex literal is the int -2.
     */
    private int[]           status =
                                           { 0, 1, 0xffffffFE, 2 };

    /**
     * Last page requested; a load-more asks for page + 1.
     */
    private int             page   = 1;
    /**
     * Copied from the last list reply's isMore(); while false, a load-more sends no request.
     */
    private boolean         hasMore = false;

    public DemandListFragment()
    {
    }

    @SuppressLint("ValidFragment")
    public DemandListFragment(int position)
    {
        super();
        ptype = position;
        Bundle args = new Bundle();
        args.putInt("ptype", position);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState, true, false);
        ptype = getArguments().getInt("ptype");
        act = (BaseTeaActivity) getActivity();
        // Builds the list only when no view exists yet, then asks for the first page of
        // PAGE_NUM_DEFAULT items.
        if(getView() == null)
        {
            demand = new Demand();
            listview = new PageListView(getActivity());
            adapter = new DemandAdapter<DemandProtos.DemandItem>(getActivity(), R.layout.demand_list_item, list);
            listview.setDivider(null);
            listview.setDividerHeight((int) getResources().getDimension(R.dimen.app_gap));
            listview.setAdapter(adapter);
            listview.setOnCallBackListener(this);
            setContentView(listview);
            list.clear();
            getListFromServer(1, PAGE_NUM_DEFAULT);
        }
    }

    private int getStatus(int pos)
    {
        return status[pos];
    }

    /**
     * Clamps the page to at least 1 (0 becomes 1), stores it in page and sends request 10354 with
     * the tab's status filter, page and page size; the reply arrives in messageBack(int, String)
     * under the same code.
     */
    private void getListFromServer(int Page, int PageNum)
    {
        if(Page < 1)
        {
            Page = 1;
        }
        page = Page;
        JSONObject js = new JSONObject();
        js.put("DemandStatus", getStatus(ptype));
        js.put("Page", Page);
        js.put("PageNum", PageNum);
        DataLoadTask.getInstance().loadData((short) 10354, js.toString(), this);
    }

    /**
     * REFRESH empties the list and the view first, resets paging and asks for page 1; MORE asks
     * for the next page only when the last reply said more exist, otherwise it just calls
     * success() with no request; any other state reloads page 1 without notifying the adapter
     * first.
     */
    @Override
    public void back(PageListView.RlState state)
    {
        switch (state)
        {
        case REFRESH:
            list.clear();
            adapter.notifyDataSetChanged();
            page = 1;	//设置当前页为1
            // Held true until the page-1 reply overwrites it from isMore().
            hasMore = true;
            getListFromServer(1, PAGE_NUM_DEFAULT);
            break;
        case MORE:
            if(hasMore)
            {
                getListFromServer(page + 1, PAGE_NUM_DEFAULT);
            }
            else
            {
            	listview.success();
            }
            break;
        default:
            list.clear();
            getListFromServer(1, PAGE_NUM_DEFAULT);
            break;
        }
    }

    /**
     * Every reply first closes the loading dialog, then is dispatched by request code: 10354 list
     * page, 10357 demand detail, 10359 delete; other codes go to the activity.
     */
    @Override
    public void messageBack(int code, String result)
    {
        Loading.close();
        switch (code)
        {
        case 10354:
            DemandProtos.DemandListRsp demandListRsp = JSON.parseObject(result, DemandProtos.DemandListRsp.class);
            // Appends rather than replaces, so a page arriving after the list was not cleared adds
            // to the rows already shown.
            hasMore = demandListRsp.isMore();
            list.addAll(demandListRsp.getDemandList());
            adapter.notifyDataSetChanged();
            listview.success();
        	Msg.setReadMsg(act, 12);
            break;
            case 10357:
                DemandProtos.DemandDetailRsp rsp = JSON.parseObject(result, DemandProtos.DemandDetailRsp.class);
                // The Intent is built from this instance's class, so Android starts its own
                // instance; this one only carries the back listener.
                CompetingOrderActivity competingOrderActivity = new CompetingOrderActivity();
                competingOrderActivity.setOnBackListener(new com.fentetro.laio.views.demand.CompetingOrderActivity.onBackListener()
                {
                    @Override
                    public void back()
                    {

                        list.clear();
                        adapter.notifyDataSetChanged();
                        getListFromServer(1, PAGE_NUM_DEFAULT);
                    }
                });
                Intent intent = new Intent(getActivity(), competingOrderActivity.getClass());
                // Passes the raw detail JSON as "data" with type 1; request code 10 makes
                // onActivityResult reload the list when that screen returns.
                intent.putExtra("data", result);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 10);
                break;
            case 10359:
                // Shows the server's message from the delete reply, then reloads from page 1 so
                // the removed demand disappears.
                DemandProtos.delRes res = JSON.parseObject(result, DemandProtos.delRes.class);
                Toast.makeText(getActivity(),res.getContent(),Toast.LENGTH_SHORT).show();
                list.clear();
                adapter.notifyDataSetChanged();
                getListFromServer(1, PAGE_NUM_DEFAULT);
                break;
        default:
            act.messageBack(code, result);
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
        // Reloads from page 1 whatever the result code, after returning from the screen opened
        // with request code 10.
        case 10:
            list.clear();
            adapter.notifyDataSetChanged();
            getListFromServer(1, PAGE_NUM_DEFAULT);
            break;
        default:
            break;
        }
    }

    /**
     * Forwards the error, closes loading and calls failed() on the list.
     */
    @Override
    public void messageBackFailed(int errorCode, String error)
    {
        act.messageBackFailed(errorCode, error);
        Loading.close();
        listview.failed();
    }

    /**
     * Closes loading and forwards this three-int reply to the activity unchanged.
     */
    @Override
    public void messageBack(int code, int lenght, int tcplenght)
    {
        Loading.close();
        act.messageBack(code, lenght, tcplenght);
    }

    @Override
    protected void setTitleFunc()
    {
    }

    @Override
    protected void setActionBarButtonFunc()
    {
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event event)
    {
    }

    @Override
    public void onClick(View v)
    {
        // The tag holds the row position set in getView; a tag at or beyond the list size is
        // ignored, so with 3 items a tag of 5 does nothing.
        if(Integer.valueOf(v.getTag().toString()) < list.size())
        {
            final DemandProtos.DemandItem item = list.get((Integer) v.getTag());	//保存当前按钮所在的item，用于拨号或者发短信
            switch (v.getId())
            {
            case R.id.sub_btn:
                // Tab 0 requests the demand detail (10357) and shows loading; tabs 1 and 3 offer
                // dial or SMS to the buyer's phone; any other tab deletes the demand through
                // Demand.del.
                if(ptype == 0)
                { // 抢单
                    getDemandDetail(item.getDemandUUID(), this);
                    Loading.show(getActivity());
                }
                else if(ptype == 1 || ptype == 3)
                {
                    OptionPopupWindow.show(getActivity(), new String[]
                            { "拨号", "短信", "取消" }, new OptionPopupWindow.onSetChangeItemListener()
                    {
                        @Override
                        public void onClick(View v, int position)
                        {
                        	OptionPopupWindow.closeWithAnim();
                            // Index 0 is dial and 1 is SMS; 2 ("取消") only closes the popup.
                            if(position == 0)
                            {
                                Tel.getInstence().dial(getActivity(), item.getBuyerTel());
                            }
                            else if(position == 1)
                            {
                                Sms.getInstence().send(getActivity(), item.getBuyerTel(), "");
                            }
                        }
                    });
                }
                else
                { // 删除
                    demand.del(this, item.getDemandUUID());
                }
                break;
            }
        }
    }

    /**
     * Binds rows from the fragment's list; typeNames is indexed by the item's proType, btnNames by
     * the tab and the state arrays by demand status plus 2.
     */
    private class DemandAdapter<T> extends ArrayAdapter<T>
    {
        private String[] typeNames  =
                                            { "报名", "培训", "", "陪练" };

        private String[] stateNames =
                                            { "抢单失败", "已取消", "待抢单", "抢单中", "已完成" };

        private String[] btnNames =
                                            { "立即抢单", "立即联系", " 删  除 ", "立即联系" };

        @SuppressWarnings("deprecation")
		private int[]   stateColors =
                                            { Color.GRAY, Color.GRAY, Color.RED,
                                                    getResources().getColor(R.color.tc_style2), Color.BLUE,
                                                    Color.GREEN };

        private int     resId;

        public DemandAdapter(Context context, int resource, List<T> objects)
        {
            super(context, resource, objects);
            resId = resource;
        }

        private void setTitle(Handler handler, int type)
        {
            handler.titleTv.setText(typeNames[type]);
            if(type == 0)
            {// 报名不显示时间
                handler.timeTv.setVisibility(View.GONE);
            }
            else
            {
                handler.timeTv.setVisibility(View.VISIBLE);
            }
        }

        private void setState(Handler handler, int state)
        {
            // Demand status is offset by 2, so status -2 maps to index 0 and status 2 to index 4.
            handler.stateTv.setText(stateNames[state + 2]);
            handler.stateTv.setTextColor(stateColors[state + 2]);
        }

        private void setSubBtn(Handler handler)
        {
            // Button text depends only on the tab; for example, ptype 2 shows the delete text.
            handler.subBtn.setText(btnNames[ptype]);
        }

        /**
         * Recycles rows through the Handler holder; a position outside the list returns
         * convertView unbound, which may be null.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if(position < list.size())
            {
                DemandProtos.DemandItem item = (DemandProtos.DemandItem) list.get(position);
                Handler handler;
                if(convertView == null)
                {
                    convertView = getActivity().getLayoutInflater().inflate(resId, null);
                    handler = new Handler();
                    handler.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
                    handler.addrTv = (TextView) convertView.findViewById(R.id.location_tv);
                    handler.testTv = (TextView) convertView.findViewById(R.id.test_tv);
                    handler.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
                    handler.outTimeTv = (TextView) convertView.findViewById(R.id.out_time_tv);
                    handler.stateTv = (TextView) convertView.findViewById(R.id.state_tv);
                    handler.subBtn = (TextView) convertView.findViewById(R.id.sub_btn);
                    // The click listener is attached once, when the row is inflated, while its
                    // position tag is refreshed on every bind below.
                    handler.subBtn.setOnClickListener(DemandListFragment.this);
                    convertView.setTag(handler);
                }
                else
                {
                    handler = (Handler) convertView.getTag();
                }
                // Recycled rows move between positions, so the tag onClick reads must be reset on
                // each bind.
                handler.subBtn.setTag(position);
                setSubBtn(handler);
                // setTitle also sets the time view's visibility; the block below repeats that and
                // fills in the time text.
                setTitle(handler, item.getProType());
                setState(handler, item.getDemandStatus());
                handler.addrTv.setText(item.getAddr());
                handler.testTv.setText(item.getDemandName());
                if(item.getProType() == 0)
                {// 报名不显示时间
                    handler.timeTv.setVisibility(View.GONE);
                }
                else
                {
                    handler.timeTv.setVisibility(View.VISIBLE);
                    handler.timeTv.setText("时间:" + item.getTrainIntro());
                }
                handler.outTimeTv.setText("过期时间:" + item.getDeadTime());
            }
            return convertView;
        }
    }

    /**
     * View holder stored as the row's tag so a recycled row skips the findViewById lookups.
     */
    class Handler
    {
        TextView titleTv;
        TextView addrTv;
        TextView testTv;
        TextView timeTv;
        TextView outTimeTv;
        TextView stateTv;
        TextView subBtn;
    }

    /**
     * Sends request 10357 with the demand UUID, and the detail reply goes to the given listener;
     * it is static and uses no fragment state.
     */
    public static void getDemandDetail(String DemandUUID, IResponseListener listener)
    {
        JSONObject js = new JSONObject();
        js.put("DemandUUID",DemandUUID);
        DataLoadTask.getInstance().loadData((short) 10357, js.toString(), listener);

    }

}
