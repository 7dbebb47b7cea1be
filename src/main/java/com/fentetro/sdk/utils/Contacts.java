/*
 * Holds one name and number pair, and loads all pairs on a new thread from the phone-number table
 * of the contacts provider. The finished list travels in a Message to a ContactsHandler. Its
 * handleMessage passes the list to complate on the handler's thread.
 */
package com.fentetro.sdk.utils;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录联系人（姓名与号码），在后台线程读取，读完在主线程交给 ContactsHandler。
 */
public class Contacts {
    private String name;
    private String number;

    public Contacts(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    /** 须在主线程创建 */
    public static abstract class ContactsHandler extends Handler {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // msg.obj carries the List built in getAsyncContacts, hence the unchecked cast.
            complate((List<Contacts>) msg.obj);
        }

        public abstract void complate(List<Contacts> list);
    }

    public static void getAsyncContacts(final Activity act, final ContactsHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Contacts> list = new ArrayList<Contacts>();
                // One row per phone number, so a contact with two numbers yields two entries;
                // indices 0 and 1 follow the projection order.
                Cursor c = act.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                if (c != null) {
                    while (c.moveToNext()) {
                        list.add(new Contacts(c.getString(0), c.getString(1)));
                    }
                    c.close();
                }
                // Sent even when the query returned null, in which case complate receives an empty
                // list.
                handler.sendMessage(handler.obtainMessage(0, list));
            }
        }).start();
    }
}
