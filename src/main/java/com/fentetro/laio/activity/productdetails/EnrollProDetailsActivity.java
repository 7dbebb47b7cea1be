/*
 * Shows one enrollment product. It reads Status and proId from the launching intent, sends a
 * detail request and a comment request, and fills the page from the replies that come back through
 * messageBack, keyed by request code. The detail reply (10514) stores listdata and sends the
 * standards request (10512); reloadview then draws the photo, prices, value-added services and
 * addresses. The comment reply (9299) fills the rating and up to three comments. Two OptionTab
 * bars share one selection and swap four fragments that read listdata, so they depend on the
 * detail reply having arrived, and sharing asks for content (9333) and shares one random entry.
 */
package com.fentetro.laio.activity.productdetails;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.ShareContentData;
import com.fentetro.laio.fragment.FragmentProductDetail;
import com.fentetro.laio.fragment.FragmentServiceProtocol;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.OptionTab;
import com.fentetro.sdk.LvView;
import com.fentetro.sdk.map.BaiduMapActivity;
import com.fentetro.sdk.scrollview.ScrollViewContainer;
import com.fentetro.sdk.scrollview.ScrollViewOver;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;
import com.fentetro.sdk.widget.layout.AutoLinearLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名产品详细页面
 */
public class EnrollProDetailsActivity extends BaseTeaActivity implements
        View.OnClickListener, OptionTab.OptionTabChangeListener {
    private LvView lv;
    private RatingBar rb_lv;
    private TextView lvTv;

    /**
     * added_server_tv is both the collapsed summary of the services and the toggle that expands or
     * collapses added_server_al.
     */
    private TextView added_server_tv, comment_more_btn;

    private TextView addr1, addr1_enroll, addr3;
    private LinearLayout ll_add, comment_ll, location_ll;

    private AutoLinearLayout added_server_al;

    /**
     * Bounds are set once in initView, because setCompoundDrawables draws a drawable only at the
     * bounds it already has.
     */
    private Drawable yesIco, upIco, downIco, locationIco;

    private ImageView imgCoachPhoto;
    private LinearLayout feature_line, feature_al;
    private TextView tv_train_content;
    /**
     * optionTab sits in the page content and optionTabTop is the copy shown while the page is not
     * scrolled to the top; both always show the same selection.
     */
    private OptionTab optionTab, optionTabTop;

    private ScrollViewOver topScrollviewOver;

    private ScrollViewContainer scrollViewContainer;
    private TextView price_tv, subscription_privce_tv;
    public ImageTextButton sharebtn;

    /**
     * Read from the "Status" intent extra, or -3 when that extra is missing; only 1 shows the
     * share button.
     */
    private int Status = 0;

    /**
     * Filled from ConfigAll.UserUUID, not from the intent; used as MasterUUID for comments,
     * CoachAccUUID for sharing and the key passed to the evaluation list.
     */
    private String teacherUUID = "";

    /**
     * Index i holds the fragment for tab i, so this list must stay in the same order as strArray
     * and as the cases in switchFragment.
     */
    private List<BaseFragment> mfragmentList = new ArrayList<BaseFragment>();

    private String[] strArray = new String[]{"产品简介", "产品内容", "退费规则",
            "学员保障",};

    /**
     * Sent as ProId in both the detail request and the share request; it is 0 when the intent
     * carries no "proId".
     */
    private int proId = 0;
    // 拼接中的附加服务
    private String serviceStr = "";

    /**
     * Taken while the field is initialized, so the same manager handles every fragment swap in
     * onOptionTabChangeListener.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();


    private ShareContentData mShareContentData;

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean isPortrait) {
        // isPortrait is ignored and true is always passed up.
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_product_enroll_detail);
        if (getIntent() != null) {
            // Falls back to -3, which hides the share button below.
            Status = getIntent().getIntExtra("Status", -3);
            proId = getIntent().getIntExtra("proId", 0);
            teacherUUID = ConfigAll.UserUUID;
        }
        // 只有状态为1时显示分享按钮
        if (Status == 1) {
            // sharebtn is created in setActionBarButtonFunc, so this needs the action bar buttons
            // to be built during super.onCreate.
            sharebtn.setVisibility(View.VISIBLE);
        } else {
            sharebtn.setVisibility(View.GONE);
        }
        initView();
    }

    private void initView() {
        subscription_privce_tv = (TextView) findViewById(R.id.subscription_privce_tv);
        price_tv = (TextView) findViewById(R.id.price_tv);
        feature_line = (LinearLayout) findViewById(R.id.feature_line);
        feature_al = (LinearLayout) findViewById(R.id.feature_al);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        addr1 = (TextView) findViewById(R.id.addr1);
        addr1_enroll = (TextView) findViewById(R.id.addr1_enroll);
        addr3 = (TextView) findViewById(R.id.addr3);
        lv = (LvView) findViewById(R.id.lv);
        rb_lv = (RatingBar) findViewById(R.id.rb_lv);
        lvTv = (TextView) findViewById(R.id.lv_tv);
        added_server_tv = (TextView) findViewById(R.id.added_server_tv);
        added_server_al = (AutoLinearLayout) findViewById(R.id.added_server_al);
        // The same app_gap dimension is also used as the padding of every service chip in
        // addService.
        added_server_al.setGap(this.getResources().getDimensionPixelOffset(R.dimen.app_gap));
        location_ll = (LinearLayout) findViewById(R.id.location_ll);
        comment_ll = (LinearLayout) findViewById(R.id.comment_ll);
        comment_more_btn = (TextView) findViewById(R.id.comment_more_btn);
        comment_more_btn.setOnClickListener(this);
        added_server_tv.setOnClickListener(this);

        yesIco = this.getResources().getDrawable(R.drawable.yes_small_ico);
        yesIco.setBounds(0, 0, yesIco.getMinimumWidth(), yesIco
                .getMinimumHeight());
        locationIco = this.getResources().getDrawable(R.drawable.location_ico);
        locationIco.setBounds(0, 0, locationIco.getMinimumWidth(), locationIco
                .getMinimumHeight());
        upIco = this.getResources().getDrawable(R.drawable.up_ico);
        upIco.setBounds(0, 0, upIco.getMinimumWidth(), upIco.getMinimumHeight());
        downIco = this.getResources().getDrawable(R.drawable.down_ico);
        downIco.setBounds(0, 0, downIco.getMinimumWidth(), downIco
                .getMinimumHeight());
        imgCoachPhoto = (ImageView) this.findViewById(R.id.img_toach_photo);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imgCoachPhoto
                .getLayoutParams(); // 取图片控件当前的布局参数
        // Fixes the cover photo at a 4:3 ratio across the full screen width; with screenWidth 1080
        // the height is 1080 * 3 / 4 = 810 pixels.
        linearParams.width = ConfigallTea.screenWidth;
        linearParams.height = ConfigallTea.screenWidth * 3 / 4;
        imgCoachPhoto.setLayoutParams(linearParams); // 使设置好的布局参数应用到图片控件

        tv_train_content = (TextView) findViewById(R.id.tv_train_content);
        tv_train_content.setOnClickListener(this);
        optionTab = (OptionTab) findViewById(R.id.option_tab);
        optionTab.setOptionTabChangeListener(this);
        optionTabTop = (OptionTab) findViewById(R.id.option_tab_top);
        optionTabTop.setOptionTabChangeListener(this);
        topScrollviewOver = (ScrollViewOver) findViewById(R.id.top_scrollview);
        topScrollviewOver.autoHeight();
        scrollViewContainer = (ScrollViewContainer) findViewById(R.id.scrollViewContainer);
        // The top tab bar stays hidden while the container reports it is at the top and appears as
        // soon as it is scrolled away.
        scrollViewContainer.setOnScrollListener(new ScrollViewContainer.OnScrollListener() {
            @Override
            public void isTop(boolean isTop) {
                if (isTop) {
                    optionTabTop.setVisibility(View.GONE);
                } else {
                    optionTabTop.setVisibility(View.VISIBLE);
                }
            }
        });

        // The fragments and tab titles must exist before any reply arrives, because reloadview
        // selects tab 0, which looks up mfragmentList.
        initFragmentAndOptionTab();
        // 请求网络数据
        detail();
        // Both requests run in parallel; their replies may arrive in any order and each one closes
        // the loading indicator.
        Comment();
    }

    private void initFragmentAndOptionTab() {
        // Tab 0 holds a FragmentProductDetail and tabs 1 to 3 each hold their own
        // FragmentServiceProtocol, matching the type checks in switchFragment.
        FragmentProductDetail two = new FragmentProductDetail();
        FragmentServiceProtocol three = new FragmentServiceProtocol();
        FragmentServiceProtocol four = new FragmentServiceProtocol();
        FragmentServiceProtocol five = new FragmentServiceProtocol();

        mfragmentList.add(two);
        mfragmentList.add(three);
        mfragmentList.add(four);
        mfragmentList.add(five);
        optionTab.setTitle(strArray);
        optionTabTop.setTitle(strArray);
    }

    // 详情
    private void detail() {
        // The reply arrives in messageBack under code 10514.
        Loading.show(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ProType", 0);
            jsonObject.put("ProId", proId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The short code picks the server call, and the reply is delivered back to this activity's
        // messageBack under the same number.
        DataLoadTask.getInstance().loadData((short) 10514, jsonObject.toString(), this);
    }

    // 获取评论
    private void Comment() {
        Loading.show(this);
        JSONObject jsonObject = new JSONObject();
        try {
            // Comments are fetched for the current user's UUID, not for the product id.
            jsonObject.put("MasterUUID", teacherUUID);
            jsonObject.put("Type", 2);
            jsonObject.put("ObjectType", 1);
            jsonObject.put("Page", 1);
            // Asks for 4 entries on page 1 while at most 3 are shown, so a fourth entry means more
            // exist and the "more" button stays visible.
            jsonObject.put("PageNum", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply arrives in messageBack under code 9299.
        DataLoadTask.getInstance().loadData((short) 9299, jsonObject.toString(), this);
    }

    private void reloadview() {
        if (listdata != null) {
            ImageLoaderUtil.displayBigSizeImage(listdata.CarPicUrl,
                    imgCoachPhoto);
            tv_train_content.setText(listdata.CoachName + "  "
                    + listdata.Name);
            String dingjin_privce = "￥" + listdata.Deposit + "订金" + "(总价："
                    + (listdata.SalePrice != listdata.SalePriceMax ? "￥" + listdata.SalePrice + " - ￥" + listdata.SalePriceMax
                    : "￥" + listdata.SalePrice) + ")";
            // 隐藏场地信息
            ll_add.setVisibility(View.GONE);
            addr1_enroll.setText("已教学" + listdata.DealNo + "人");
            subscription_privce_tv
                    .setText("￥" + listdata.Deposit + "");
            // When SalePriceMax is null only SalePrice is shown, with no ￥ sign. Otherwise equal
            // prices show one value and different ones a range: SalePrice 3000 and SalePriceMax
            // 3500 give "订金(总价：￥3000 - ￥3500)".
            if (listdata.SalePriceMax == null) {
                price_tv.setText("订金(总价：" + listdata.SalePrice + ")");
            } else {
                price_tv
                        .setText("订金(总价："
                                + ((!listdata.SalePrice
                                .equals(listdata.SalePriceMax)) ? "￥"
                                + listdata.SalePrice + " - ￥"
                                + listdata.SalePriceMax : "￥"
                                + listdata.SalePrice) + ")");
            }
            added_server_al.removeAllViews();
            // Each service becomes a chip and its name is added after a 、 separator; for services
            // A and B serviceStr becomes "、A、B".
            for (VasData i : listdata.VasList) {
                addService(added_server_al, i);
                serviceStr += "、" + i.Name;
            }
            if (listdata.VasList.size() > 0) {
                // Drops the leading separator, so "、A、B" becomes "A、B".
                serviceStr = serviceStr.substring(1, serviceStr.length());
            } else {
                serviceStr = "暂无增值服务";
                // With no services the summary keeps the down arrow, and a tap on it does nothing
                // because onClick returns early for an empty VasList.
                added_server_tv.setCompoundDrawables(null, null, downIco, null);
            }
            added_server_tv.setText(serviceStr);
            location_ll.removeAllViews();
            for (int i = 0; i < listdata.AddrRegList.size(); i++) {
                // The index passed in decides the item's title number, whether its separator line
                // is hidden and which coordinates its click opens.
                addLocation(location_ll, listdata.AddrRegList.get(i), i);
            }
            // location_ll is only ever made visible here, never hidden again, so an empty address
            // list keeps whatever visibility the layout gives it.
            if (listdata.AddrRegList.size() > 0) {
                location_ll.setVisibility(View.VISIBLE);
            }

            // Selecting tab 0 fires onOptionTabChangeListener, which shows the product description
            // fragment from the listdata just loaded.
            optionTab.setSelection(0);

        }

    }

    /**
     * Numbering comes from the caller: i is 1-based, so the first standard shows as "1.xxx".
     */
    private void addFeature(LinearLayout al, String obj, int i) {

        TextView t = new TextView(this);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is the pixel value of ts_desc.
        t.setTextSize(0, getResources().getDimension(R.dimen.ts_desc));
        t.setPadding(5, 5, 5, 5);
        t.setText(i + "." + obj);
        al.addView(t);

    }

    private void addService(AutoLinearLayout al, VasData obj) {
        int gap = this.getResources().getDimensionPixelOffset(R.dimen.app_gap);
        TextView t = new TextView(this);
        t.setTextSize(0, getResources().getDimension(R.dimen.ts_desc));
        t.setTextColor(this.getResources().getColor(R.color.tc_style2));
        t.setBackgroundResource(R.drawable.group_orange_border_white_body);
        t.setPadding(gap, gap, gap, gap);
        t.setText(obj.Name);
        al.addView(t);
    }

    /**
     * Inserts one address row at index position; the caller adds rows in order 0, 1, 2 so each
     * lands at the end.
     */
    private void addLocation(LinearLayout ll, AddrRegData obj, int position) {
        View v = getLayoutInflater().inflate(
                R.layout.product_detail_location_item, null);
        View line = (View) v.findViewById(R.id.line);
        TextView tt = (TextView) v.findViewById(R.id.addr_title_tv);
        TextView t = (TextView) v.findViewById(R.id.added_server_tv);
        // The first row hides its separator line so no line appears above the list.
        if (position == 0) {
            line.setVisibility(View.GONE);
        }
        tt.setTextColor(Color.argb(255, 249, 113, 53));
        // Titles count from 1, so position 0 is shown as "招生地址1".
        tt.setText("招生地址" + (position + 1));
        t.setText(obj.Addr);
        ll.addView(v, position);
        // The row index is kept as the tag so the click handler can find the address again in
        // listdata.AddrRegList.
        t.setTag(position);
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recovers the index from the tag; this shadows the outer position parameter with
                // the same value.
                int position = Integer.parseInt(v.getTag().toString());

                // 跳转到地图
                Intent i = new Intent(EnrollProDetailsActivity.this,
                        BaiduMapActivity.class);
                i.putExtra("lati", listdata.AddrRegList.get(position).Lat);
                i.putExtra("longi", listdata.AddrRegList.get(position).Lng);
                // "enable" false is passed to the map screen together with the address
                // coordinates.
                i.putExtra("enable", false);
                startActivity(i);
            }
        });
    }

    private void addComment(LinearLayout ll, EvaluateInfoData obj) {
        View v = getLayoutInflater().inflate(R.layout.order_comment_item, null);
        TextView nameTv = (TextView) v.findViewById(R.id.name_tv);
        TextView timeTv = (TextView) v.findViewById(R.id.time_tv);
        TextView commentTv = (TextView) v.findViewById(R.id.comment_tv);
        nameTv.setText(obj.StuName);
        timeTv.setText(obj.Time);
        commentTv.setText(obj.Comment);
        ll.addView(v);
    }

    /**
     * Set by the 9299 reply and read later by the comment_more_btn click; it stays null until that
     * reply arrives.
     */
    public EvaluateData evaluateData;

    @Override
    public void messageBack(int code, String result) {
        // The base class handles the reply first, then each case below handles its own request
        // code.
        super.messageBack(code, result);
        switch (code) {
            case 10514: // 产品详情
                Loading.close();
                // listdata is set before the null check on result; RegType is read only when the
                // reply parsed.
                listdata = JSON.parseObject(result, EnrollProData.class);
                if (listdata == null) {
                    break;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("RegType", listdata.RegType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 获取产品标准
                DataLoadTask.getInstance().loadData((short) 10512, jsonObject.toString(), this);
                // The header is filled only for a non-empty reply; the standards request has
                // already been sent.
                if (result != null && !result.equals("")) {
                    reloadview();
                }
                break;
            case 9299: // 评论列表
                Loading.close();
                // The reply is parsed without a null check, so fields of evaluateData are read
                // directly.
                evaluateData = JSON.parseObject(result, EvaluateData.class);
                if (evaluateData.CreditRank != null) {
                    // CreditRank goes through String.valueOf into a BigDecimal before floatValue
                    // supplies the star rating.
                    BigDecimal b = new BigDecimal(
                            String.valueOf(evaluateData.CreditRank));
                    rb_lv.setRating(b.floatValue());
                }
                lvTv.setText("");
                comment_ll.removeAllViews();
                if (evaluateData.info.size() > 0) {
                    comment_ll.setVisibility(View.VISIBLE);
                }
                // One to three comments means all of them fit, so the "more" button is hidden;
                // with none the button stays and reads "暂无评论"; with four it stays as a link to the
                // full list.
                if (evaluateData.info.size() <= 3
                        && evaluateData.info.size() > 0) {
                    comment_more_btn.setVisibility(View.GONE);
                } else if (evaluateData.info.size() == 0) {
                    comment_more_btn.setText("暂无评论");
                }
                int resultsum;
                // Caps the rows at 3, so a reply of 4 entries adds only the first three.
                if (evaluateData.info.size() > 3) {
                    resultsum = 3;
                } else {
                    resultsum = evaluateData.info.size();
                }
                for (int i = 0; i < resultsum; i++) {
                    addComment(comment_ll, evaluateData.info.get(i));
                }
                break;
            case 10512: // 产品标准
                Loading.close();
                StandardsData standardsData = JSON.parseObject(result, StandardsData.class);
                feature_al.removeAllViews();
                for (int i = 0; i < standardsData.StandardList.size(); i++) {
                    // Passes i + 1 so the standards are numbered from 1.
                    addFeature(feature_al, standardsData.StandardList.get(i), i + 1);
                }
                // The standards block and its divider line are only shown when there is at least
                // one entry.
                if (standardsData.StandardList.size() > 0) {
                    feature_al.setVisibility(View.VISIBLE);
                    feature_line.setVisibility(View.VISIBLE);
                }
                break;
            case 9333: // 分享内容
                parseShareContent(result);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("报名产品详情");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        // 10 is the button id that actionBarButtonCallBack receives for a share tap.
        sharebtn = new ImageTextButton(this, 10, "分享", null);

        addRightButton(sharebtn);
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        // Id 0 closes the page and id 10 matches the share button built in setActionBarButtonFunc.
        switch (id) {
            case 0:
                this.finish();
                break;
            case 10:
                shardProduct();
                break;
            default:
                break;
        }
    }

    private void shardProduct() {
        getShareContent();
    }

    // 获取分享内容
    private void getShareContent() {
        JSONObject jsonObject = new JSONObject();
        try {
            // 分享到移动端
            jsonObject.put("MobileType", 1);
            // 产品类型(0.陪驾 1.报名 2.模拟报名)
            jsonObject.put("ObjectType", 1);
            jsonObject.put("ProId", proId);
            jsonObject.put("CoachAccUUID", teacherUUID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The wait dialog is closed in parseShareContent when the 9333 reply comes back.
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 9333, jsonObject.toString(), this);
    }

    /**
     * 解析分享内容，随机一条分享出去
     */
    public void parseShareContent(String result) {
        closeWaitDialog();
        mShareContentData = JSON.parseObject(result, ShareContentData.class);
        // The parsed content is also stored in the shared ConfigallTea.ShareContentData, and the
        // share below reads it from there.
        ConfigallTea.ShareContentData = mShareContentData;

        // Picks one entry of the enroll list at the index Func.getRandomPositon returns for the
        // list size, and shares its info text with enrolltitle as the title.
        showShare(ConfigallTea.ShareContentData.enroll
                .get(Func.getRandomPositon(ConfigallTea.ShareContentData.enroll.size())).info, "", ConfigallTea.ShareContentData.enrolltitle, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_train_content:
                optionTab.setSelection(1);
                // Opens the "产品内容" tab and scrolls the container down to the tab content.
                scrollViewContainer.toDown();
                break;
            case R.id.added_server_tv:// 增值服务
                if (listdata == null || listdata.VasList.size() <= 0) {
                    return;
                }
                // Toggles between two states: expanded shows the chips with empty summary text and
                // an up arrow; collapsed hides the chips and shows the joined names with a down
                // arrow.
                if (added_server_al.getVisibility() == View.VISIBLE) {
                    added_server_al.setVisibility(View.GONE);
                    added_server_tv.setText(serviceStr);
                    added_server_tv.setCompoundDrawables(null, null, downIco,
                            null);
                } else {
                    added_server_al.setVisibility(View.VISIBLE);
                    added_server_tv.setText("");
                    added_server_tv.setCompoundDrawables(null, null, upIco,
                            null);
                }
                break;
            case R.id.comment_more_btn: {
                // The evaluation list needs the photo URL and name from the detail reply, so
                // without listdata only a toast is shown.
                if (listdata == null) {
                    Toast.makeText(this, "商品信息未获取成功", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                Intent intent = new Intent(this,
                        CoachEvaluateListActivity.class);
                // param_key 1 and the teacher UUID are passed to CoachEvaluateListActivity
                // together with the photo, name and rating.
                intent.putExtra("param_key", 1);
                intent.putExtra("param_key_two", teacherUUID);
                intent.putExtra("headUrl", listdata.CarPicUrl);
                intent.putExtra("name", listdata.CoachName);
                // evaluateData is still null if the comment reply has not arrived yet; no rating is
                // passed then.
                intent.putExtra("exp", evaluateData != null ? evaluateData.CreditRank : null);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Set by the 10514 reply; reloadview, the tab fragments, the address clicks and the comment
     * button all read from it.
     */
    public EnrollProData listdata;

    /**
     * Both values are fixed and passed as the first and third arguments of
     * FragmentServiceProtocol.loadData for every protocol tab.
     */
    private int ReqType = 1;
    private int RequestType = 0;

    @Override
    public void onOptionTabChangeListener(View view, int position) {
        try {
            switch (view.getId()) {
                case R.id.option_tab:
                    // Mirrors the new position on the other bar through the call that does not
                    // notify the listener.
                    optionTabTop.setSelectionWithoutListener(position);
                    break;
                case R.id.option_tab_top:
                    optionTab.setSelectionWithoutListener(position);
                    break;
            }

            BaseFragment fragment = mfragmentList.get(position);
            // Replaces whatever fragment is in layout_container; commitAllowingStateLoss lets the
            // swap also run after the activity state has been saved.
            fragmentManager.beginTransaction().replace(R.id.layout_container, fragment).commitAllowingStateLoss();

            // Data is loaded into the fragment after the replace has been committed.
            switchFragment(fragment, position);

        } catch (Exception e) {
            // Any exception from the mirroring, the swap or switchFragment is printed, and the tab
            // change stops there.
            e.printStackTrace();
        }
    }

    /**
     * Tab 0 gets the product description from listdata.Intro; tabs 1 to 3 get the product id with
     * a second argument of 0, 1 or 2 for each protocol tab.
     */
    private void switchFragment(BaseFragment fragment, int position) {
        switch (position) {
            case 0:
                if (fragment instanceof FragmentProductDetail) {
                    ((FragmentProductDetail) fragment).loadData(listdata.Intro);
                }
                break;
            case 1:
                if (fragment instanceof FragmentServiceProtocol) {
                    ((FragmentServiceProtocol) fragment).loadData(ReqType, 0, RequestType, listdata.Id);
                }
                break;
            case 2:
                if (fragment instanceof FragmentServiceProtocol) {
                    ((FragmentServiceProtocol) fragment).loadData(ReqType, 1, RequestType, listdata.Id);
                }
                break;
            case 3:
                if (fragment instanceof FragmentServiceProtocol) {
                    ((FragmentServiceProtocol) fragment).loadData(ReqType, 2, RequestType, listdata.Id);
                }
                break;
        }
    }
}
