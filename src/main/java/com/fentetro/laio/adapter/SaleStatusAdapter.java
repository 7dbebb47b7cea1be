/*
 * Shows a list of SaleStatusData rows, each with its Times text and a status label chosen from the
 * numeric Status code. Row views are reused through a ViewHolder held in each view's tag. setList
 * replaces the whole list, and getCount treats a null list as empty.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.data.index.SaleStatusData;

import java.util.List;

public class SaleStatusAdapter extends BaseAdapter {
    private Context mContext;
    private List<SaleStatusData> mList;
    private LayoutInflater mInflater;
    
    public SaleStatusAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }
    
    public void setList(List<SaleStatusData> list) {
        mList = list;
        // A null list skips notifyDataSetChanged, so rows already on screen stay until a later
        // refresh, even though getCount now reports zero.
        if (mList != null) {
            notifyDataSetChanged();
        }
    }
    
    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }
    
    @Override
    public SaleStatusData getItem(int position) {
        return mList == null ? null : mList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder stored as the tag only when no recycled view is
        // given; otherwise the holder is read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_sale_status_item, null);
            // The holder field txtName is bound to the txt_Times view, which shows data.Times.
            holder.txtName = (TextView) convertView.findViewById(R.id.txt_Times);
            holder.txtStatus = (TextView) convertView.findViewById(R.id.txt_Status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SaleStatusData data = mList.get(position);
        holder.txtName.setText(data.Times);
        // Status codes -2 through 3 each have their own label; any other code leaves the status
        // text as the reused view had it.
        switch (data.Status) {
            case -2: {
                holder.txtStatus.setText("已过期");
                break;
            }
            case -1: {
                holder.txtStatus.setText("已下架");
                break;
            }
            case 0: {
                holder.txtStatus.setText("待审核");
                break;
            }
            case 1: {
                holder.txtStatus.setText("可购买");
                break;
            }
            case 2: {
                holder.txtStatus.setText("待付款");
                break;
            }
            case 3: {
                holder.txtStatus.setText("已售出");
                break;
            }
            
            default:
                break;
        }
        return convertView;
    }
    
    class ViewHolder {
        TextView txtName;
        TextView txtStatus;
    }
    
}
