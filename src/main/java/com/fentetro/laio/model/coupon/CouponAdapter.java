/*
 * Fills a list with one row per TicketDataList: name, value, note and scope text, a minus and a
 * plus control, a quantity field and a submit button. A row is inflated once and then recycled,
 * because its ViewHolder and four listener objects are stored as view tags and each getView only
 * rebinds the listeners to the new position and quantity field. change() keeps the field to digits
 * by restoring the text saved in oldi before the last edit. Submit compares the quantity with
 * PerMaxQuantity and either shows a dialog or sends Coupon.grant for CouponGrantActivity.studentId
 * and shows a loading indicator.
 */
package com.fentetro.laio.model.coupon;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.views.coupon.CouponGrantActivity;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;

import java.util.List;
import java.util.regex.Pattern;

public class CouponAdapter extends BaseAdapter {
    public List<TicketDataList> DataList;
    public Activity context;
    LayoutInflater listContainer;
    /**
     * With matches() the whole text must be digits: "12" passes, while "1a", " 3" and "-3" fail.
     */
    Pattern isNumberp = Pattern.compile("^\\d+");
    /**
     * Text of a quantity field just before its latest edit; there is one for the whole adapter,
     * written by the watcher of whichever row is being edited.
     */
    private String oldi = "";
    /**
     * Holds the holder of the row bound last; getView overwrites it on every call.
     */
    ViewHolder viewHolder = new ViewHolder();

    public CouponAdapter(List<TicketDataList> DataList, Activity context) {
        this.DataList = DataList;
        this.context = context;
        listContainer = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return DataList == null ? 0 : DataList.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list yields the boxed Integer 0 instead of a row.
        return DataList.size() == 0 ? 0 : DataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubOnClick sublistener;
        AddOnClick addlistener;
        editTextChange editListener;
        submitOnClick submitlistener;

        if (convertView == null) {

            // each row needs its own holder, otherwise recycled rows point at another row's views
            viewHolder = new ViewHolder();
            convertView = listContainer
                    .inflate(R.layout.coupon_list, null);
            viewHolder.tv_TicketName = (TextView) convertView
                    .findViewById(R.id.tv_TicketName);
            viewHolder.tv_TicketValue = (TextView) convertView
                    .findViewById(R.id.tv_TicketValue);
            viewHolder.tv_TicketContent = (TextView) convertView
                    .findViewById(R.id.tv_TicketContent);
            viewHolder.tv_TicketPro = (TextView) convertView
                    .findViewById(R.id.tv_TicketPro);
            viewHolder.sub_ll = (LinearLayout) convertView
                    .findViewById(R.id.sub_ll);
            viewHolder.add_ll = (LinearLayout) convertView
                    .findViewById(R.id.add_ll);
            viewHolder.coupon_num_et = (EditText) convertView
                    .findViewById(R.id.coupon_num_et);
            viewHolder.submit_btn = (TextView) convertView
                    .findViewById(R.id.submit_btn);
            sublistener = new SubOnClick();
            viewHolder.sub_ll
                    .setOnClickListener(sublistener);
            addlistener = new AddOnClick();
            viewHolder.add_ll
                    .setOnClickListener(addlistener);
            editListener = new editTextChange();
            viewHolder.coupon_num_et
                    .addTextChangedListener(editListener);
            submitlistener = new submitOnClick();
            viewHolder.submit_btn
                    .setOnClickListener(submitlistener);
            // Listeners are kept on the row under the child view ids so a recycled row reuses
            // them. addTextChangedListener adds a watcher rather than replacing one, so a new
            // watcher made on each bind would stack watchers on the same field.
            convertView.setTag(viewHolder);
            convertView.setTag(viewHolder.sub_ll.getId(), sublistener);
            convertView.setTag(viewHolder.add_ll.getId(), addlistener);
            convertView.setTag(viewHolder.coupon_num_et.getId(), editListener);
            convertView.setTag(viewHolder.submit_btn.getId(), submitlistener);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            sublistener = (SubOnClick) convertView.getTag(viewHolder.sub_ll
                    .getId());
            addlistener = (AddOnClick) convertView.getTag(viewHolder.add_ll
                    .getId());
            editListener = (editTextChange) convertView
                    .getTag(viewHolder.coupon_num_et.getId());
            submitlistener = (submitOnClick) convertView
                    .getTag(viewHolder.submit_btn.getId());

        }
        viewHolder.tv_TicketName.setText(DataList.get(position).TicketName);
        viewHolder.tv_TicketValue.setText(DataList.get(position).TicketValue
                + "元优惠券");
        viewHolder.tv_TicketContent.setText("注:"
                + DataList.get(position).TicketContent);
        viewHolder.tv_TicketPro.setText("适用:"
                + DataList.get(position).TicketPro);

        // The same listener objects serve whichever item the recycled row now shows, so they are
        // pointed at this position and field on every bind.
        sublistener.setPosition(position, viewHolder.coupon_num_et);
        addlistener.setPosition(position, viewHolder.coupon_num_et);
        editListener.setPosition(position, viewHolder.coupon_num_et);
        submitlistener.setPosition(position, viewHolder.coupon_num_et);
        // Every bind resets the quantity to 1, so a number typed in a row is lost once the row
        // scrolls away and returns. This setText also runs the row's watcher, and "1" passes the
        // digit check.
        viewHolder.coupon_num_et.setText("1");

        return convertView;
    }

    public class ViewHolder {
        TextView tv_TicketName;
        TextView tv_TicketValue;
        TextView tv_TicketContent;
        TextView tv_TicketPro;
        LinearLayout sub_ll;
        LinearLayout add_ll;
        EditText coupon_num_et;
        TextView submit_btn;
    }

    /**
     * Watcher for the quantity field: beforeTextChanged saves the old text in oldi, onTextChanged
     * checks the new text with change(), and afterTextChanged does nothing.
     */
    class editTextChange implements TextWatcher {
        int position;
        EditText edit;

        public void setPosition(int position, EditText edit) {
            this.position = position;
            this.edit = edit;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            oldi = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            change(s.toString(), edit);
        }

    }

    /**
     * Example: the field holds "12" and the user types "a", so oldi is "12", "12a" fails the
     * pattern and the field is set back to "12". That setText re-enters the watcher, which stores
     * "12a" in oldi but then sees "12" and stops. Deleting all text sets "1".
     */
    private void change(String s, EditText edit) {
        if (s != null && s.length() > 0) {
            if (!isNumberp.matcher(s).matches()) {// 判断字符串是否为数字
                edit.setText(oldi);
            }

        } else {
            edit.setText("1");
        }

    }

    class SubOnClick implements View.OnClickListener {
        int position;
        EditText edit;

        public void setPosition(int position, EditText edit) {
            this.position = position;
            this.edit = edit;
        }

        @Override
        public void onClick(View v) {
            // Normalises the text first, so an empty field becomes "1" and Integer.valueOf gets
            // digits.
            change(edit.getText().toString(), edit);
            int num = Integer.valueOf(edit.getText().toString());
            // Minus stops at 1: 3 becomes 2, and 1 stays 1.
            if (num > 1) {
                edit.setText(num - 1 + "");
            }

        }
    }

    class AddOnClick implements View.OnClickListener {
        int position;
        EditText edit;

        public void setPosition(int position, EditText edit) {
            this.position = position;
            this.edit = edit;
        }

        @Override
        public void onClick(View v) {
            change(edit.getText().toString(), edit);
            int num = Integer.valueOf(edit.getText().toString());
            // Plus has no upper bound here; the PerMaxQuantity limit is applied only on submit.
            edit.setText(num + 1 + "");
        }
    }

    class submitOnClick implements View.OnClickListener {
        int position;
        EditText edit;

        public void setPosition(int position, EditText edit) {
            this.position = position;
            this.edit = edit;
        }

        @Override
        public void onClick(View v) {
            String couNum = edit.getText().toString();
            // Empty text is treated as 0.
            if (couNum == null || couNum.length() <= 0) {
                couNum = "0";
            }

            int num = Integer.valueOf(couNum);
            // PerMaxQuantity is an Integer and is unboxed here. Example: with a maximum of 5, a
            // quantity of 6 shows the dialog naming the limit, and 5 sends the grant.
            if (num > DataList.get(position).PerMaxQuantity) {
                Utils.showDialog(context, "该优惠券最多只能发放"
                        + DataList.get(position).PerMaxQuantity + "张", null);
            } else {
                Coupon.grant(context,
                        DataList.get(position).TicketReleaseUUID,
                        CouponGrantActivity.studentId, num);
                // The loading indicator is shown right after the request is issued; grant passes
                // its own failures to Utils.rFailed.
                Loading.show(context, "正在提交");
            }
        }
    }

}
