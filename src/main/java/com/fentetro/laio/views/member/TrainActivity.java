/*
 * Shows the user's training sites in a swipe-menu list, lets them set one as default or delete it,
 * and hands a tapped site back to the caller. onCreate and onActivityResult call train.load, while
 * the swipe actions call train.edit. The answers come back through messageBack by tag. A list
 * answer refills the shared list, rebuilds the static trainMap and refreshes the adapter. A
 * successful edit answer triggers another load, so the screen always redraws from the server's
 * list. The add button opens TrainSiteListActivity, and the reload on return happens only while
 * the static canLoad flag is true.
 */
package com.fentetro.laio.views.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.TrainAddressData;
import com.fentetro.laio.model.member.MemberProtos;
import com.fentetro.laio.model.member.Train;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.listview.swipemenulistview.SwipeMenu;
import com.fentetro.sdk.widget.listview.swipemenulistview.SwipeMenuCreator;
import com.fentetro.sdk.widget.listview.swipemenulistview.SwipeMenuItem;
import com.fentetro.sdk.widget.listview.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainActivity extends BaseTeaActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * This hides the inherited Activity.RESULT_OK inside this class, so a caller must compare the
     * result code against 20001, not the platform value.
     */
    public final static int RESULT_OK = 20001;

    // Ids of the training sites currently listed
    public static Map<Integer, Integer> trainMap = new HashMap<Integer, Integer>();
    /**
     * Public and static, so other code can turn off the reload in onActivityResult; onCreate sets
     * it back to true.
     */
    public static boolean canLoad = true;

    private SwipeMenuListView listview;
    private TrainAdapter<MemberProtos.TrainItem> adapter;
    /**
     * The adapter and both click handlers index into this one list. It is refilled in place with
     * clear and addAll, so the adapter keeps the same reference.
     */
    private List<MemberProtos.TrainItem> list = new ArrayList<MemberProtos.TrainItem>();

    Train train;
    private TextView addBtn;

    /**
     * A row of view type 1 gets only a delete item at index 0. Any other row gets "set default" at
     * index 0 and delete at index 1.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {

            if (menu.getViewType() == 1) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(TrainActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x3B, 0x30)));
                deleteItem.setWidth(dp2px(60));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
            else {

                SwipeMenuItem openItem = new SwipeMenuItem(TrainActivity.this);
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC7, 0xC7, 0xCC)));
                openItem.setWidth(dp2px(60));
                openItem.setTitle("设为默认");
                openItem.setTitleSize(14);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(TrainActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x3B, 0x30)));
                deleteItem.setWidth(dp2px(60));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        }
    };

    private SwipeMenuListView.OnMenuItemClickListener menuClick = new SwipeMenuListView.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            MemberProtos.TrainItem mtTrain = list.get(position);

            // Default rows have only the delete item, which arrives as index 0, so it is remapped
            // to 1 to reach the delete case.
            if (menu.getViewType() == 1) index = 1;

            switch (index) {

                //Set as default a training
                case 0:
                    // Passing 0 asks for this site to become the default, and -1 below asks for
                    // its deletion. The answer arrives as tag 10344 in messageBack, which closes
                    // or keeps the loading dialog.
                    train.edit(TrainActivity.this, mtTrain.getId(), 0);
                    Loading.show(TrainActivity.this);
                    break;

                // Delete a training
                case 1:
                    train.edit(TrainActivity.this, mtTrain.getId(), -1);
                    Loading.show(TrainActivity.this);
                    break;
            }

            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_activity);

        train = new Train();

        addBtn = (TextView) findViewById(R.id.add_btn);
        addBtn.setOnClickListener(this);

        listview = (SwipeMenuListView) findViewById(R.id.listview);
        adapter = new TrainAdapter<MemberProtos.TrainItem>(this, list);
        listview.setOnItemClickListener(this);
        listview.setAdapter(adapter);

//        setting list menu
        listview.setMenuCreator(creator);
        listview.setOnMenuItemClickListener(menuClick);

        // Resets a flag that may have been left false, so returning children can trigger reloads
        // again.
        canLoad = true;
        train.load(this);
        Loading.show(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both requestCode and resultCode are ignored, so any child activity returning here
        // reloads the list while canLoad holds.
        if (canLoad) {
            train.load(this);
            Loading.show(this);
        }
    }

    public int dp2px(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 60 dp at density 2.625 gives 157.5
        // + 0.5 = 158 px, and at density 1.5 it gives 90.5, which truncates to 90.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chosen site's id, name and address go back to the caller under result code 20001,
        // and the screen closes.
        MemberProtos.TrainItem mtTrain = list.get(position);

        Intent intent = new Intent();
        intent.putExtra("id", mtTrain.getId());
        intent.putExtra("name", mtTrain.getName());
        intent.putExtra("addr", mtTrain.getAddr());
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * A view holder: it caches a row's three child views and is stored as the row's tag, so
     * recycled rows skip findViewById.
     */
    class Handler {
        ImageView defaultIv;
        TextView trainTv;
        TextView addrTv;
    }

    private class TrainAdapter<T> extends ArrayAdapter<T> {
        private int mySid = R.layout.train_item;

        public TrainAdapter(Context context, List<T> objects) {
            super(context, R.layout.train_item, objects);
        }

        @Override
        public int getViewTypeCount() {
            // Two types keep default and non-default rows in separate recycling pools, matching
            // the 1 or 0 that the swipe menu code tests.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            MemberProtos.TrainItem mtTrain = list.get(position);

            // Only an isDefault of exactly 1 maps to type 1; every other value counts as a normal
            // row.
            return mtTrain.getIsDefault() == 1 ? 1 : 0;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // For a position past the list's end, v is returned untouched, which may be null.
            if (position < list.size()) {
                MemberProtos.TrainItem mtTrain = list.get(position);
                Handler handler;

                if (v == null) {
                    handler = new Handler();
                    // Inflating with a null parent means the row's root layout parameters from XML
                    // are not applied.
                    v = getLayoutInflater().inflate(mySid, null);

                    handler.defaultIv = (ImageView) v.findViewById(R.id.default_iv);
                    handler.trainTv = (TextView) v.findViewById(R.id.train_tv);
                    handler.addrTv = (TextView) v.findViewById(R.id.addr_tv);


                    v.setTag(handler);
                }
                else {
                    handler = (Handler) v.getTag();
                }

                handler.trainTv.setText(mtTrain.getName());
                handler.addrTv.setText("地址：" + mtTrain.getAddr());

                if (mtTrain.getIsDefault() == 1) {
                    handler.defaultIv.setVisibility(View.VISIBLE);
                }
                else {
                    handler.defaultIv.setVisibility(View.GONE);
                }

            }

            return v;
        }
    }

    @Override
    public void messageBack(int tag, String jsonObject) {
        switch (tag) {
            // Tags 10329 and 10345 parse different response classes but refill the list the same
            // way.
            case 10329:
                Loading.close();
                TrainAddressData mTrainAddressData = JSON.parseObject(jsonObject, TrainAddressData.class);
                list.clear();
                list.addAll(mTrainAddressData.getTrainSiteList());
                // Each id is stored as both key and value, so the map works as a set of listed
                // ids. Clearing it first drops sites that are no longer returned.
                TrainActivity.trainMap.clear();
                for (MemberProtos.TrainItem i : list) {
                    TrainActivity.trainMap.put(i.getId(), i.getId());
                }
                adapter.notifyDataSetChanged();
                break;
            case 10345:
                Loading.close();
                MemberProtos.TrainListRes trainListRes = JSON.parseObject(jsonObject, MemberProtos.TrainListRes.class);
                list.clear();
                list.addAll(trainListRes.getTrainSiteList());
                TrainActivity.trainMap.clear();
                for (MemberProtos.TrainItem i : list) {
                    TrainActivity.trainMap.put(i.getId(), i.getId());
                }
                adapter.notifyDataSetChanged();
                break;
            case 10344:
                // The server's message is always shown. On code 1 the loading dialog stays open
                // until the reload's list answer closes it; any other code closes it here.
                MemberProtos.TrainEditRes trainEditRes = JSON.parseObject(jsonObject, MemberProtos.TrainEditRes.class);
                Toast.makeText(this, trainEditRes.getContent(), Toast.LENGTH_SHORT).show();
                if (trainEditRes.getCode() == 1) {
                    train.load(this);
                }
                else {
                    Loading.close();
                }
                break;
            default:
                // Unhandled tags fall through to the base activity.
                super.messageBack(tag, jsonObject);
                break;
        }
    }

    @Override
    public void messageBackFailed(int tag, String error) {
        super.messageBackFailed(tag, error);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("常用训练场");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int key, View view, Event event) {
        // Key 0 closes the screen without setting a result.
        switch (key) {
            case 0:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_btn:
                // The request code 10003 is not checked in onActivityResult.
                startActivityForResult(new Intent(this, TrainSiteListActivity.class), 10003);
                break;
            default:
                break;
        }
    }
}
