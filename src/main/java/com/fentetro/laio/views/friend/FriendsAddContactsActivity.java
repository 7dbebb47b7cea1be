/*
 * Lists the phone's contacts in a sorted, sectioned list; tapping a row toggles its check mark,
 * and the action-bar add button sends every checked contact to the server. onStart reloads the
 * contacts asynchronously each time the activity starts and sorts them by name, while the adapter
 * draws each SortModel's check state and section header. The add reply (code 10272) either
 * finishes with RESULT_OK or shows the server message in a dialog. Going back returns RESULT_OK
 * only after an add has succeeded.
 */
package com.fentetro.laio.views.friend;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.model.member.Friends;
import com.fentetro.sdk.utils.Contacts;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.TextButton;
import com.fentetro.sdk.widget.listview.sortlistview.SortAdapter;
import com.fentetro.sdk.widget.listview.sortlistview.SortListView;
import com.fentetro.sdk.widget.listview.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.List;

public class FriendsAddContactsActivity extends BaseTeaActivity implements View.OnClickListener
{
    SortListView  slv;
    /**
     * Set only by a successful add reply; doResult uses it to choose the result code.
     */
    boolean       isChange = false;

    /**
     * Row renderer handed to SortListView; the section header is shown only on the first row of a
     * group (isFirst), with the group's key as its text.
     */
    private SortAdapter.ISortAdapter<Contacts> adapter  = new SortAdapter.ISortAdapter<Contacts>()
                                            {

                                                @Override
                                                public View getView(int position, View view, ViewGroup parent, boolean isFirst,
                                                        SortModel<Contacts> data)
                                                {
                                                    contactsHandler handler;
                                                    if(view == null)
                                                    {
                                                        view = getLayoutInflater().inflate(R.layout.friends_add_contacts_item,
                                                                null);
                                                        handler = new contactsHandler();
                                                        handler.cataLog = (TextView) view.findViewById(com.fentetro.sdk.R.id.cata_log);
                                                        handler.checkIv = (ImageView) view.findViewById(R.id.check_iv);
                                                        handler.nameTv = (TextView) view.findViewById(R.id.name_tv);
                                                        handler.numberTv = (TextView) view.findViewById(R.id.number_tv);
                                                        view.setOnClickListener(FriendsAddContactsActivity.this);
                                                        view.setTag(handler);
                                                    }
                                                    else
                                                    {
                                                        handler = (contactsHandler) view.getTag();
                                                    }
                                                    // Check image is reset on every bind because
                                                    // recycled rows can show another contact.
                                                    if(data.isChecked())
                                                    {
                                                        handler.checkIv.setBackgroundResource(R.drawable.bluechecked);
                                                    }
                                                    else
                                                    {
                                                        handler.checkIv.setBackgroundResource(R.drawable.bluenocheck);
                                                    }

                                                    if(isFirst)
                                                    {
                                                        handler.cataLog.setVisibility(View.VISIBLE);
                                                    }
                                                    else
                                                    {
                                                        handler.cataLog.setVisibility(View.GONE);
                                                    }
                                                    handler.cataLog.setText(data.getKey());
                                                    handler.nameTv.setText(data.getData().getName());
                                                    handler.numberTv.setText(data.getData().getNumber());
                                                    // The view id doubles as the list position so
                                                    // onClick can look up the row's model; it is reset
                                                    // on each bind because recycled rows move.
                                                    view.setId(position);
                                                    return view;
                                                }
                                            };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        slv = new SortListView(this);
        slv.setNoData("您的通讯录没有联系人信息，请手动添加");
        setContentView(slv);
        slv.setAdapter(adapter);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Loading is shown on every start and closed in the completion callback, where the fetched
        // contacts replace the list's data.
        Loading.show(this);
        Contacts.getAsyncContacts(this, new Contacts.ContactsHandler()
        {

            @Override
            public void complate(List<Contacts> list)
            {
                Loading.close();
                // sortCNKey returns null and sortENKey the contact's name.
                slv.setData(list, new SortListView.SortKeyCallback<Contacts>()
                {
                    @Override
                    public String sortCNKey(Contacts obj)
                    {
                        return null;
                    }

                    @Override
                    public String sortENKey(Contacts obj)
                    {
                        return obj.getName();
                    }
                });
            }
        });

    }

    static class contactsHandler
    {
        TextView  cataLog;
        ImageView checkIv;
        TextView  nameTv;
        TextView  numberTv;
    }

    @Override
    public void onClick(View v)
    {
        // Uses the view id that getView set to the position to flip that row's checked flag.
        SortModel<Contacts> data = slv.getItem(v.getId());
        if(data.isChecked())
        {
            slv.setChecked(v.getId(), false);
        }
        else
        {
            slv.setChecked(v.getId(), true);
        }
    }

    /**
     * Collects checked contacts in list order; returns an empty list when none are checked.
     */
    public List<Contacts> getCheckedContacs()
    {
        List<Contacts> list = new ArrayList<Contacts>();
        for (SortModel<Contacts> sm : slv.getData())
        {
            if(sm.isChecked())
            {
                list.add(sm.getData());
            }
        }
        return list;
    }

    @Override
    protected void setTitleFunc()
    {
        setTitle("通讯录");
    }

    @Override
    protected void setActionBarButtonFunc()
    {
        addLeftButton(Config.abBack.clone());
        // Button id 100 is the one actionBarButtonCallBack handles as the add action.
        addRightButton(new TextButton(this, 100, "添加"));
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e)
    {
        switch (id)
        {
        case 0:// 返回按钮
            doResult();
            break;
        case 100:// 添加按钮
            // Sends the checked contacts, even when none are checked, and then shows the
            // submitting dialog; the reply arrives in messageBack under code 10272.
            Friends.adds(this, getCheckedContacs());
            Loading.show(this, "正在提交");
            break;
        }
    }

    /**
     * Finishes with RESULT_OK only if an add succeeded during this visit, otherwise
     * RESULT_CANCELED.
     */
    private void doResult()
    {
        if(isChange)
        {
            setResult(RESULT_OK);
        }
        else
        {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void messageBack(int code, String result)
    {
        switch (code)
        {
        case 10272:
            Loading.close();
            Friends f = Friends.prase(result);
            // Code 1 means success: the message is toasted and the activity finishes; any other
            // code keeps the screen open with the message in a dialog.
            if(f.getCode() == 1)
            {
                Toast.makeText(this, f.getMsg(), Toast.LENGTH_SHORT).show();
                isChange = true;
                doResult();
            }
            else
            {
                Utils.showDialog(this, f.getMsg(), null);
            }
            break;
        default:
            // Other reply codes go to the base activity's handling.
            super.messageBack(code, result);
            break;
        }
    }

    /**
     * Closes loading and shows the error in a dialog; isChange and the checked rows are left as
     * they were.
     */
    @Override
    public void messageBackFailed(int errorCode, String error)
    {
        Loading.close();
        Utils.showDialog(this, error, null);
    }
}
