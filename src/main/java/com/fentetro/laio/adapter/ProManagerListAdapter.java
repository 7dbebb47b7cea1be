/*
 * Lists products in a paged pull-to-refresh list, showing a name, a coloured status label, an HTML
 * intro and a withdraw button, and withdraws a product through a server request. loadData records
 * a status filter and a withdraw permission next to the base request. These two values then decide
 * whether rows respond to taps, whether the withdraw button shows, and how the list changes after
 * a successful withdrawal. Tapping casts the context to ProManagerListActivity and withdrawal
 * prompts cast it to BaseTeaActivity, so the adapter must live in such an activity.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.index.ProManagerListActivity;
import com.fentetro.laio.activity.productdetails.EnrollProDetailsActivity;
import com.fentetro.laio.data.index.ProManagerData;
import com.fentetro.laio.data.index.ProManagerDropData;
import com.fentetro.laio.data.index.ProManagerListData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品列表Adapter
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ProManagerListAdapter extends AbsPullListViewAdapter<ProManagerData, ProManagerListAdapter.ViewHolder> {
    // Status mirrors the filter passed to loadData. Only 0 and -1 are named; any other value makes
    // a successful withdrawal remove the row instead of relabelling it.
    private final int Status_All = 0; // 全部
    private final int Status_Drop = -1; // 已下架
    private int Status = Status_All; // 默认全部
    private boolean canoffShelf = false; //产品是否拥有下架权限

    public ProManagerListAdapter(Context context, PullToRefreshListView listView) {
        super(context, listView);
    }

    // Both Status and canoffShelf are replaced on every call, so changing the filter also resets
    // the permission.
    public void loadData(JSONObject requst, short commandId, int Status, boolean canoffShelf) {
        super.loadData(requst, commandId);
        this.Status = Status;
        this.canoffShelf = canoffShelf;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without withdraw permission, taps do nothing.
        if (canoffShelf) {
            Intent intent = new Intent(mContext, EnrollProDetailsActivity.class);
            intent.putExtra("proId", getItem(position).getId());
            intent.putExtra("Status", getItem(position).getStatus());
            ((ProManagerListActivity) mContext).startActivityForResult(intent, 5);
        }

    }


    @Override
    public ViewHolder setItemHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.textName = (TextView) convertView.findViewById(R.id.txt_Name);
        holder.textStatus = (TextView) convertView.findViewById(R.id.txt_Status);
        holder.txtIntro = (TextView) convertView.findViewById(R.id.txt_Intro);
        holder.btnDrop = (Button) convertView.findViewById(R.id.btnDrop);
        return holder;
    }

    @Override
    public View createItemView() {
        View view = (View) mInflater.inflate(R.layout.activity_product_manager_list_item, null);
        return view;
    }

    @Override
    public void doReslut(int code, String result) {
        ProManagerListData listData = JSON.parseObject(result, new TypeReference<ProManagerListData>() {
        });
        if (listData != null) {
            addListData(listData.getProList(), listData.isMore());
        }

    }


    class ViewHolder {
        TextView textName;
        TextView textStatus;
        Button btnDrop;
        TextView txtIntro;
    }

    @Override
    public void setItemViewContent(ViewHolder holder, ProManagerData item, final int position) {
        if (item != null) {

            String status = "";
            // Statuses -2, -1 and 2 make the button INVISIBLE, and 3 makes it GONE so it takes no
            // space. Status 1 shows it only with permission. Statuses 2 and 3 keep the row's
            // previous text colour. Any other value gives an empty label and leaves the button and
            // colour as they were.
            switch (item.getStatus()) {
                case -2:
                    status = "已过期";
                    holder.btnDrop.setVisibility(View.INVISIBLE);
                    holder.textStatus.setTextColor(Color.argb(0xff, 150, 150, 150));
                    break;
                case -1:
                    status = "已下架";
                    holder.btnDrop.setVisibility(View.INVISIBLE);
                    holder.textStatus.setTextColor(Color.argb(0xff, 0xff, 0x76, 0x54));
                    break;
                case 1:
                    status = "销售中";
                    if (canoffShelf) {
                        holder.btnDrop.setVisibility(View.VISIBLE);
                    } else {
                        holder.btnDrop.setVisibility(View.INVISIBLE);
                    }
                    holder.textStatus.setTextColor(Color.argb(0xff, 0x0f, 0xa7, 0xdc));
                    break;
                case 2:
                    status = "待付款";
                    holder.btnDrop.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    status = "已售出";
                    holder.btnDrop.setVisibility(View.GONE);
                    break;
            }
            holder.textName.setText(item.getName());
            holder.textStatus.setText(status);
            // The intro is parsed as HTML, so tags in it show as formatting rather than literal
            // text.
            holder.txtIntro.setText(Html.fromHtml(item.getIntro()));
            // The listener is rebuilt on each bind with this row's position, including rows where
            // the button is hidden.
            holder.btnDrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productDrop(position);
                }
            });

        }
    }


    // Reads ProType and ProId from the item at position when the button is pressed, sends them
    // with command 10515, and shows the reply's Content as a prompt whatever the outcome.
    public void productDrop(final int position) {// 产品下架
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ProType", getItem(position).getProType());
            jsonObject.put("ProId", getItem(position).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData((short) 10515, jsonObject.toString(), new ResponseListener() {

            @Override
            public void messageBack(int command, String str) {
                ProManagerDropData dropData = JSON.parseObject(str, new TypeReference<ProManagerDropData>() {
                });
                // Code 1 means the product was withdrawn; any other code leaves the row as it was.
                if (dropData.getCode() == 1) {
                    mylog.e("--------产品下架成功------->>>>");
                    ((BaseTeaActivity) mContext).showPrompt(dropData.getContent());
                    // 下架成功 刷新列表
                    // In the all or withdrawn views the item stays and is marked -1; in other
                    // filtered views it is removed because it no longer matches the filter.
                    if (Status == Status_All || Status == Status_Drop) {
                        getItem(position).setStatus(Status_Drop);
                    } else {
                        // Removing by index shifts later items. The notifyDataSetChanged below
                        // rebinds the rows, which also gives their button listeners their new
                        // positions.
                        mList.remove(position);
                    }
                    ProManagerListAdapter.this.notifyDataSetChanged();

                } else {
                    ((BaseTeaActivity) mContext).showPrompt(dropData.getContent());

                    ProManagerListAdapter.this.notifyDataSetChanged();
                }

            }
        });
    }
}
