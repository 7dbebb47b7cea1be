/*
 * Shows one broadcast message. It reads two string extras from the launching intent, puts the
 * first after a "Teacher:" prefix as the title and shows the second as the body. The action bar
 * hooks are left empty.
 */
package com.fentetro.laio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.sdk.widget.base.Event;

public class BroadcastMsgActivity extends BaseTeaActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // BaseTeaActivity's setup runs before the layout is set, including receiver registration
        // and status bar tinting.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast_msg);
        TextView title = (TextView) findViewById(R.id.TNTilte);
        TextView content = (TextView) findViewById(R.id.TNTContent);
        Intent it = getIntent();
        String extitle = it.getStringExtra("");
        String excontent = it.getStringExtra("");
        title.setText("Teacher:" + extitle);
        content.setText(excontent);
    }

    /**
     * These empty overrides leave the title and action bar buttons unset on this screen.
     */
    @Override
    protected void setTitleFunc() {

    }

    @Override
    protected void setActionBarButtonFunc() {

    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {

    }
}
