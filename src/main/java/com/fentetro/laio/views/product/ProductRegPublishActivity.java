/*
 * Lets a teacher pick one of three enrollment product groups, enter a price, choose added
 * services, accept the service agreement and publish the product. The three groups live in
 * parallel view arrays indexed by position 0 to 2, and each position maps to a registration type
 * (0→2, 1→0, 2→1) that keys the price, service and protocol caches. Requests go out through
 * Product, and their replies return as numbered actions in messageBack, which fill the caches and
 * redraw. The publish button validates against those cached prices before sending, and groups
 * whose type is -1 in ConfigallTea.TypeforR are hidden at start.
 */
package com.fentetro.laio.views.product;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.index.EnrollAddressActivity;
import com.fentetro.laio.activity.productdetails.EnrollProDetailsActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.model.product.Product;
import com.fentetro.laio.model.product.ProductMoneyModel;
import com.fentetro.laio.model.product.ProductVasModel;
import com.fentetro.sdk.BrowserPopupwindow;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.layout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ProductRegPublishActivity extends BaseTeaActivity implements View.OnClickListener,
        AutoLinearLayout.OnChangeListener {

    private Drawable radioSelected, radioNormal;

    /**
     * Parallel arrays of length 3 indexed by group position, not by registration type; after
     * setGroup only the selected position's money field is enabled.
     */
    private LinearLayout[] group;
    private ImageView radio[];

    private TextView serveBtn[];
    private TextView acceptIv;
    private TextView talkTv;
    private TextView subBtn;
    private EditText money[];

    private AutoLinearLayout addedServices;

    /**
     * Copies of the last submitted type, service JSON and amount, written just before publishing.
     */
    private int regType;
    private String vasList;
    private double regMoney;

    // 控制分组选择
    private int curGroup = -1;
    // 控制是否选择同意
    private boolean isAccept = true;
    /**
     * Added-service lists keyed by registration type, filled by action 10497; getVasData reuses
     * them, so a type is requested only until its reply has been cached.
     */
    private Map<Integer, List<ProductVasModel>> vasMaps = new HashMap<>();
    /**
     * Registration type of the selected group; the default 2 matches position 0 under the
     * position-to-type mapping.
     */
    private int curVasType = 2;
    // 保存数据
    private Map<Integer, Product> protocolMaps = new HashMap<>();
    /**
     * Registration type of the protocol last requested, used as the key when the 10502 reply is
     * cached.
     */
    private int clickProtocol = 2;

    /**
     * Service-agreement URL from action 10498; once set, talk_tv opens it without a new request.
     */
    private String serverProtocol = null;

    /**
     * Price limits indexed by group position; action 10501 maps RegType 2, 0 and 1 to slots 0, 1
     * and 2, and a slot stays null until its price arrives.
     */
    private ProductMoneyModel[] moneyRt = new ProductMoneyModel[3];

    Product p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_reg_publish_activity);

        radioSelected = getResources().getDrawable(R.drawable.radio_selected);
        radioNormal = getResources().getDrawable(R.drawable.radio_normal);
        // setCompoundDrawables draws with each drawable's existing bounds, so the agreement icons
        // need bounds set here or they would draw at zero size.
        radioSelected.setBounds(0, 0, radioSelected.getMinimumWidth(), radioSelected.getMinimumHeight());
        radioNormal.setBounds(0, 0, radioNormal.getMinimumWidth(), radioNormal.getMinimumHeight());

        group = new LinearLayout[3];
        radio = new ImageView[3];
        serveBtn = new TextView[3];
        money = new EditText[3];

        group[0] = (LinearLayout) findViewById(R.id.group1);
        group[1] = (LinearLayout) findViewById(R.id.group2);
        group[2] = (LinearLayout) findViewById(R.id.group3);

        radio[0] = (ImageView) findViewById(R.id.radio1);
        radio[1] = (ImageView) findViewById(R.id.radio2);
        radio[2] = (ImageView) findViewById(R.id.radio3);

        serveBtn[0] = (TextView) findViewById(R.id.serve_btn_1);
        serveBtn[1] = (TextView) findViewById(R.id.serve_btn_2);
        serveBtn[2] = (TextView) findViewById(R.id.serve_btn_3);

        money[0] = (EditText) findViewById(R.id.money1);
        money[1] = (EditText) findViewById(R.id.money2);
        money[2] = (EditText) findViewById(R.id.money3);

        acceptIv = (TextView) findViewById(R.id.accept_tv);
        talkTv = (TextView) findViewById(R.id.talk_tv);
        subBtn = (TextView) findViewById(R.id.sub_btn);

        addedServices = (AutoLinearLayout) findViewById(R.id.added_services);

        group[0].setOnClickListener(this);
        group[1].setOnClickListener(this);
        group[2].setOnClickListener(this);

        serveBtn[0].setOnClickListener(this);
        serveBtn[1].setOnClickListener(this);
        serveBtn[2].setOnClickListener(this);

        acceptIv.setOnClickListener(this);
        talkTv.setOnClickListener(this);
        subBtn.setOnClickListener(this);

        addedServices.setOnChangeListener(this);
        addedServices.setState(AutoLinearLayout.CheckState.MULTI);
        addedServices.setGap(getResources().getDimensionPixelOffset(R.dimen.app_gap));

        // 获取产品价格
        Loading.show(this);
        // The reply arrives as action 10501 and fills moneyRt and the money fields; publishing is
        // refused for a group until its slot is filled.
        Product.getMoney(this);
        // TypeforR is indexed by registration type, so slot 2 governs group 0, slot 0 governs
        // group 1 and slot 1 governs group 2, matching setGroup's mapping.
        if (ConfigallTea.TypeforR[2] == -1) {
            group[0].setVisibility(View.GONE);
        }
        if (ConfigallTea.TypeforR[0] == -1) {
            group[1].setVisibility(View.GONE);
        }
        if (ConfigallTea.TypeforR[1] == -1) {
            group[2].setVisibility(View.GONE);
        }
        // The first visible group is selected; if all are hidden curGroup stays -1 and pressing
        // publish does nothing.
        if (group[0].getVisibility() == View.VISIBLE) {
            setGroup(0);
        } else if (group[1].getVisibility() == View.VISIBLE) {
            setGroup(1);
        } else if (group[2].getVisibility() == View.VISIBLE) {
            setGroup(2);
        }

    }

    @Override
    public void messageBack(int action, String jsonMsg) {
        switch (action) {
            case 10497:
                Loading.close();
                // 拿到VasClass VasList
                try {
                    // The list is cached under its VasClass, but tiles are redrawn only if that
                    // class is still current, so a late reply for a group the user has left does
                    // not replace the visible tiles. Because put runs after the loop, any parse
                    // failure leaves nothing cached.
                    JSONObject jo = new JSONObject(jsonMsg);

                    int vasClass = jo.getInt("VasClass");
                    List<ProductVasModel> list = new ArrayList<>();
                    JSONArray ja = jo.getJSONArray("VasList");
                    for (int i = 0; i < ja.length(); i++) {
                        list.add(ProductVasModel.prase(ja.getJSONObject(i)));
                    }
                    vasMaps.put(vasClass, list);
                    if (vasClass == curVasType) {
                        setVasTabViews(vasClass);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10501:
                Loading.close();

                try {
                    // Each price goes to its group's slot and is shown truncated to an int; for
                    // example, RegType 0 with price 3999.5 lands in moneyRt[1] and shows "3999".
                    // Entries with any other RegType are skipped.
                    JSONArray ja = new JSONObject(jsonMsg).getJSONArray("PriceList");
                    for (int i = 0; i < ja.length(); i++) {
                        ProductMoneyModel pmm = ProductMoneyModel.prase(ja.getJSONObject(i));
                        if (pmm.getRegType() == 0) {
                            moneyRt[1] = pmm;
                            money[1].setText("" + (int) pmm.getPrice());
                        } else if (pmm.getRegType() == 1) {
                            moneyRt[2] = pmm;
                            money[2].setText("" + (int) pmm.getPrice());
                        } else if (pmm.getRegType() == 2) {
                            moneyRt[0] = pmm;
                            money[0].setText("" + (int) pmm.getPrice());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 10502: {
                Loading.close();
                // 解析数据，加入maps中，并显示到webView上
                Product p = Product.prase(jsonMsg);
                // Stored under clickProtocol, the type set by the getProtocolData call that sent
                // the request, so later taps on that serve button load from the cache.
                protocolMaps.put(clickProtocol, p);
                BrowserPopupwindow.getInstence(this).show().loadHtml(p.getContent());
                break;
            }
            case 10499:
                Loading.close();
                p = Product.prase(jsonMsg);
                // Code 1 brings up a dialog whose button opens the product details with Status 1
                // and the returned proId; this screen stays open.
                if (p.getCode() == 1) {
                    Utils.showDialog(this, "产品发布成功", "查看详情", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent io = new Intent();
                            io.putExtra("Status", 1);
                            io.putExtra("proId", p.getProId());
                            io.setClass(ProductRegPublishActivity.this, EnrollProDetailsActivity.class);
                            startActivity(io);
                        }
                    });
                } else {
                    // A failure message that mentions address management is treated as a missing
                    // enrollment address and leads to EnrollAddressActivity; any other failure
                    // shows the server message unchanged.
                    if (p.getContent() != null && p.getContent().indexOf("地址管理") != -1) {
                        Utils.showDialog(ProductRegPublishActivity.this, "请先设置招生地址", "去设置",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(ProductRegPublishActivity.this,
                                                EnrollAddressActivity.class));
                                    }

                                });
                    } else {
                        Utils.showDialog(this, p.getContent());
                    }

                }

                break;
            case 10498:
                Loading.close();
                Product p1 = Product.prase(jsonMsg);
                // 加载服务协议地址到webView
                serverProtocol = p1.getUrl();
                BrowserPopupwindow.getInstence(this).show().loadUrl(serverProtocol);
                break;

            default:
                super.messageBack(action, jsonMsg);
                break;
        }
    }

    @Override
    public void messageBackFailed(int errorCode, String msg) {
        // Any failed request closes the loading indicator and shows the error text.
        Loading.close();
        Utils.showDialog(this, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sub_btn:
                // 发布按钮：校验金额后调用发布接口
                if (curGroup < 0) {
                    return;
                }
                if (!isAccept) {
                    Utils.showDialog(this, "请先同意服务协议");
                    return;
                }
                if (money[curGroup].getText() == null || money[curGroup].getText().length() <= 0) {
                    Utils.showDialog(this, "请输入产品金额");
                    return;
                }
                float proMoney = Float.parseFloat(money[curGroup].getText().toString());
                ProductMoneyModel pm = moneyRt[curGroup];
                // moneyRt[curGroup] is null when action 10501 has not yet supplied this group's
                // price.
                if (pm == null) {
                    Utils.showDialog(this, "请先设置您的教练车型");
                    return;
                }
                // Bounds are inclusive: with min 3000 and max 5000, 2999 is rejected while 3000
                // and 5000 pass.
                if (proMoney < pm.getMinPrice() || proMoney > pm.getMaxPrice()) {
                    Utils.showDialog(this, "请输入" + pm.getMinPrice() + "到" + pm.getMaxPrice() + "的金额");
                    return;
                }
                JSONArray ja = new JSONArray();
                try {
                    // Only tiles toggled on in change() go into the array, as Id and Name pairs.
                    // If the list for this type has not arrived, the loop throws inside the try,
                    // the exception is printed and publishing continues with an empty array.
                    for (ProductVasModel p : vasMaps.get(curVasType)) {
                        if (p.isChecked()) {
                            JSONObject jo = new JSONObject();
                            jo.put("Id", p.getId());
                            jo.put("Name", p.getName());
                            ja.put(jo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                regType = curVasType;
                vasList = ja.toString();
                regMoney = proMoney;
                Loading.show(this);
                // The registration type, not the group position, is what gets published; the reply
                // returns as action 10499.
                Product.publish(this, 1, curVasType, proMoney, ja);
                break;
            case R.id.group1:
                setGroup(0);
                break;
            case R.id.serve_btn_1:
                getProtocolData(0);
                break;
            case R.id.group2:
                setGroup(1);
                break;
            case R.id.serve_btn_2:
                getProtocolData(1);
                break;
            case R.id.group3:
                setGroup(2);
                break;
            case R.id.serve_btn_3:
                getProtocolData(2);
                break;
            case R.id.accept_tv:
                // Toggles the icon and flag; publishing requires isAccept.
                if (isAccept) {
                    isAccept = false;
                    acceptIv.setCompoundDrawables(radioNormal, null, null, null);
                } else {
                    isAccept = true;
                    acceptIv.setCompoundDrawables(radioSelected, null, null, null);
                }
                break;
            case R.id.talk_tv:
                // 显示平台服务协议，未获取时先请求
                if (serverProtocol != null) {
                    BrowserPopupwindow.getInstence(this).show().loadUrl(serverProtocol);
                    return;
                }
                Loading.show(this);
                // The reply, action 10498, caches the URL and opens it.
                Product.getServerProtocol(this, 0, curVasType);
                break;
        }
    }

    /**
     * Selecting the current group again does nothing. Otherwise it maps the position to a type,
     * loads that type's services and restyles all three rows; for example, position 1 gives
     * curVasType 0 and leaves only money[1] enabled with the orange border, while the other two
     * become disabled and gray.
     */
    private void setGroup(int position) {
        if (curGroup == position) {
            return;
        }
        // 分组位置对应的类型：0→2，1→0，2→1
        curVasType = position == 0 ? 2 : position == 1 ? 0 : 1;
        // getVasData reads only curVasType, so it can run before curGroup is updated.
        getVasData();

        curGroup = position;
        int i = 0;
        for (; i < 3; i++) {
            int resId;
            int tcResId;
            boolean isEnabled;
            Drawable drawable;
            if (position == i) {
                resId = R.drawable.radio_selected;
                tcResId = R.color.tc_style2;
                isEnabled = true;
                drawable = getResources().getDrawable(R.drawable.group_orange_border_white_body);
            } else {
                resId = R.drawable.radio_normal;
                tcResId = R.color.tc_gray;
                isEnabled = false;
                drawable = getResources().getDrawable(R.drawable.group_gray_border_white_body);
            }

            radio[i].setImageResource(resId);

            money[i].setEnabled(isEnabled);

            // setBackground exists only from API 16, so older devices fall back to the deprecated
            // setBackgroundDrawable.
            if (Config.SDK < 16) {
                money[i].setBackgroundDrawable(drawable);
            } else {
                money[i].setBackground(drawable);
            }

            money[i].setTextColor(getResources().getColor(tcResId));

        }
    }

    /**
     * Shows the protocol for a group position from the cache when present; otherwise it requests
     * it, and action 10502 shows and caches the result.
     */
    private void getProtocolData(int position) {
        // 对于未获取过的合同模板，进行询问并保存数据
        // 分组位置对应的类型：0→2，1→0，2→1
        clickProtocol = position == 0 ? 2 : position == 1 ? 0 : 1;
        if (protocolMaps.get(clickProtocol) != null) {
            BrowserPopupwindow.getInstence(this).show().loadHtml(protocolMaps.get(clickProtocol).getContent());
            return;
        }
        Loading.show(this);
        Product.getProtocol(this, 0, clickProtocol);
    }

    /**
     * Draws the cached services of curVasType or requests them; the reply, action 10497, draws
     * them only if the type is still current.
     */
    private void getVasData() {
        if (vasMaps.get(curVasType) != null) {
            setVasTabViews(curVasType);
            return;
        }
        Loading.show(this);
        Product.getVas(this, 0, curVasType, null);
    }

    /**
     * Rebuilds the service tiles from scratch and clears every checked flag, so returning to a
     * group starts with no services selected. Tile order equals list order, which change() relies
     * on when it indexes by position. Callers pass only a type already present in vasMaps.
     */
    private void setVasTabViews(int type) {
        addedServices.removeAllViews();
        int gap = getResources().getDimensionPixelOffset(R.dimen.app_gap);
        List<ProductVasModel> list = vasMaps.get(type);
        for (ProductVasModel obj : list) {
            obj.setChecked(false);
            TextView t = new TextView(this);
            t.setText(obj.getName());
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_note));
            t.setTextColor(getResources().getColor(R.color.tc_gray));
            t.setPadding(gap, gap, gap, gap);
            if (Config.SDK < 16) {
                t.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_gray_border_white_body));
            } else {
                t.setBackground(getResources().getDrawable(R.drawable.group_gray_border_white_body));
            }
            addedServices.addView(t);
        }
    }

    @Override
    public void change(View v, int position, AutoLinearLayout.ChangeState state) {
        if (state == AutoLinearLayout.ChangeState.NORMAL) {
            vasMaps.get(curVasType).get(position).setChecked(false);
            if (Config.SDK < 16) {
                v.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_gray_border_white_body));
            } else {
                v.setBackground(getResources().getDrawable(R.drawable.group_gray_border_white_body));
            }
            ((TextView) v).setTextColor(getResources().getColor(R.color.tc_gray));
        } else if (state == AutoLinearLayout.ChangeState.DOWN) {
            vasMaps.get(curVasType).get(position).setChecked(true);
            v.setBackgroundColor(getResources().getColor(R.color.tc_style2));
            ((TextView) v).setTextColor(getResources().getColor(com.fentetro.sdk.R.color.RGB_FFF));
        }

    }

    @Override
    protected void setTitleFunc() {
        setTitle("招生产品发布");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        // Id 0 closes the screen; the only button this class adds is the left back button.
        if (id == 0) {
            finish();
        }
    }

}
