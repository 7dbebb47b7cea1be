/*
 * Lets the user set a training site by picking a point on a map, then fills the form and submits
 * the site with resolved district codes. Tapping the location row opens the map screen; its result
 * is reverse-geocoded, which fills the district and address fields, stores the POI list and
 * coordinates, and calls checkDis to reject places outside the user's registered area. The
 * optional POI popup replaces the street address and coordinates with a chosen nearby point. On
 * the done button, submit validates the form and starts up to three asynchronous lookups in the
 * local district table; each success goes through submit1, and only after all of them answer is
 * the edit sent, with the reply handled in messageBack.
 */
package com.fentetro.laio.views.member;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.DistrictData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.model.member.MemberProtos;
import com.fentetro.laio.model.member.Train;
import com.fentetro.sdk.map.BaiduGeocoder;
import com.fentetro.sdk.map.BaiduMapActivity;
import com.fentetro.sdk.map.BaiduMapProtos;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Tools;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;
import com.fentetro.sdk.widget.popupwindow.ListViewPopupwindow;

import java.util.List;

/**
 * Geocoded state is shared across callbacks: location being null means no valid place is chosen,
 * and submit refuses to run until one is.
 */
public class TrainSiteEditActivity extends BaseTeaActivity implements View.OnClickListener {
    private EditText nameEt, disEt, addrEt;
    private LinearLayout addrMoreLl, locationLl;
    private ListViewPopupwindow listPopup;
    private List<BaiduMapProtos.poisBuf> pois;
    private double lng, lat;
    /**
     * province, city and dis first hold geocoded names and are then overwritten by the lookup
     * callbacks with each row's DM code, which is what siteEdit receives.
     */
    private String name, addr, province, city, dis;
    /**
     * getProvince, getCity and getDistrict keep the names from the latest reverse geocode and are
     * used to trim POI and map addresses down to the street part.
     */
    private String getProvince;
    private String getCity;
    private String getDistrict;
    private int provinceId = 0, cityId = 0, disId = 0;
    private Train train;
    private BaiduMapProtos.resultBuf location;
    private GeoCoder mSearch;
    /**
     * aCnt is how many district lookups submit starts; aIndex counts how many have succeeded so
     * far.
     */
    private int aCnt = 0, aIndex = 0;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        // listPopup and train are built once here and reused for every popup and every submit.
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.train_site_edit_activity);
        nameEt = (EditText) this.findViewById(R.id.name_et);
        disEt = (EditText) this.findViewById(R.id.dis_et);
        addrEt = (EditText) this.findViewById(R.id.addr_et);
        addrMoreLl = (LinearLayout) this.findViewById(R.id.addr_more_ll);
        locationLl = (LinearLayout) this.findViewById(R.id.location_ll);
        locationLl.setOnClickListener(this);
        addrMoreLl.setOnClickListener(this);
        listPopup = new ListViewPopupwindow<>();
        train = new Train();

    }

    private void checkAddr() {
        // pois is only set by a successful reverse geocode and is cleared by checkDis when the
        // place is rejected.
        if (pois == null) {
            Toast.makeText(this, "请先定位训练场", Toast.LENGTH_SHORT).show();
        } else {
            listPopup.show(TrainSiteEditActivity.this, pois, new ListViewPopupwindow.Adapter() {

                @Override
                public View getView(View v, int position, Object data, ViewGroup parent) {
                    BaiduMapProtos.poisBuf cd = (BaiduMapProtos.poisBuf) data;
                    // A POI whose address is only city plus district carries no street, so it is
                    // shown as a hidden zero-height view. For example, with city "X市" and district
                    // "Y区", an address of "X市Y区" is hidden.
                    if (cd.getAddr().equals(getCity + getDistrict)) {
                        TextView t = new TextView(TrainSiteEditActivity.this);
                        t.setHeight(0);
                        v = t;
                        v.setVisibility(View.GONE);
                    } else {
                        // A recycled view may be the hidden placeholder, so a new styled TextView
                        // is built instead of reusing it.
                        if (v == null || v.getVisibility() == View.GONE) {
                            int gap = getResources().getDimensionPixelOffset(R.dimen.app_gap);
                            v = new TextView(TrainSiteEditActivity.this);
                            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.tc_gray));
                            ((TextView) v).setPadding(gap, gap, gap, gap);
                            ((TextView) v).setSingleLine(true);
                        }
                        ((TextView) v).setText(cd.getAddr());
                    }
                    return v;
                }
            }, new ListViewPopupwindow.onChangeItemListener() {
                @Override
                public void onClick(View v, int position, Object data) {
                    listPopup.close();
                    BaiduMapProtos.poisBuf poi = (BaiduMapProtos.poisBuf) data;
                    String[] temp = null;
                    String[] temp1 = null;
                    // Address trimming keeps the part after the district, then the part after the
                    // city. For "X市Y区Z路1号" with district "Y区", the split gives ["X市", "Z路1号"]; the
                    // last part does not contain the city, so temp1 stays null and "Z路1号" is used.
                    if (getDistrict != null && poi.getAddr().contains(getDistrict)) {
                        temp = poi.getAddr().split(getDistrict);
                    }
                    if (temp != null && temp[temp.length - 1].contains(getCity)) {
                        temp1 = temp[temp.length - 1].split(getCity);
                    }

                    String getAddress;
                    if (temp1 != null && temp1.length != 0) {
                        getAddress = temp1[temp1.length - 1];
                    } else if (temp != null && temp.length != 0 && !temp[temp.length - 1].equals(getCity)) {
                        getAddress = temp[temp.length - 1];
                    } else
                        getAddress = poi.getAddr();

                    addrEt.setText(getAddress);

                    // Coordinates change only when the POI has a point; otherwise the geocoded
                    // coordinates are kept.
                    if (poi.getPoint() != null) {
                        lat = poi.getPoint().getY();
                        lng = poi.getPoint().getX();
                    }

                }
            });
        }
    }

    private void checkDis() {
        BaiduMapProtos.addressComponentBuf add = location.getAddressComponent();
        String city = add.getCity();
        // The city must match a live district row whose DM starts with the first four characters
        // of the user's authorised district code. The "市" suffix is removed from the city name so
        // the LIKE match is looser.
        String where = "IsDel = 0 and substr(DM, 1, 4) = '" + ConfigallTea.authState.getDistrictDM().substring(0, 4)
                + "' and MC like '%"
                + escapeSql(city.replaceAll("市", "")) + "%'";
        // For names that Tools.isProvinceForCityName accepts, only the first two characters of the
        // code are compared, which widens the allowed area.
        if (Tools.isProvinceForCityName(city)) {
            where = "IsDel = 0 and substr(DM, 1, 2) = '" + ConfigallTea.authState.getDistrictDM().substring(0, 2) + "' and MC like '%"
                    + escapeSql(city.replaceAll("市", "")) + "%'";
        }
        Loading.show(this);
        PublicDBManager.getInstance(this).queryList(DistrictData.class, "laio_district",
                where, null,
                new DBCallBack<DistrictData>() {
                    @Override
                    public void onCallBackList(List<DistrictData> list) {
                        Loading.close();
                        // With no matching row, every piece of located state is cleared, so submit
                        // will show its locate prompt until the user picks a new place.
                        if (list.size() <= 0) {
                            Toast.makeText(TrainSiteEditActivity.this, "训练场的所在区域不能超出您的入驻城市范围,请重新选择!", Toast.LENGTH_SHORT)
                                    .show();
                            location = null;
                            pois = null;
                            disEt.setText("");
                            addrEt.setText("");
                            lng = 0;
                            lat = 0;
                        }
                    }
                });
    }

    private void submit() {
        name = nameEt.getText().toString();
        addr = addrEt.getText().toString();
        if (name == null || name.length() <= 0) {
            Toast.makeText(this, "请输入训练场名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (addr == null || addr.length() <= 0 || location == null) {
            Toast.makeText(this, "请定位训练场地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // Counters and ids are reset on each tap, so a second submit does not add to the counts
        // left over from the first.
        aCnt = 0;
        aIndex = 0;
        provinceId = 0;
        cityId = 0;
        disId = 0;
        province = location.getAddressComponent().getProvince();
        city = location.getAddressComponent().getCity();
        dis = location.getAddressComponent().getDistrict();
        String citySql = "";
        // aCnt must be final before any lookup starts, because a callback that answers early
        // compares aIndex against it.
        if (province != null && province.length() > 0) {
            aCnt++;
        }
        if (city != null && city.length() > 0) {
            citySql = "IsDel = 0 and  MC like '%" + escapeSql(city.replaceAll("市", "")) + "%'";
            // When province and city have the same name, the city row is found by matching the
            // province row's 2- or 4-character DM prefix. It then takes the row named "市辖区" or
            // "市辖县", depending on whether the district ends in "区" or "县". A district with neither
            // suffix keeps the plain name match.
            if (province.equals(city)) {
                int c;
                if (Tools.isProvinceForCityName(city)) {
                    c = 2;
                } else {
                    c = 4;
                }
                if (dis.endsWith("区")) {
                    citySql = "substr(DM, 1, " + c + ") = (select substr(DM, 1, " + c + ") from laio_district where MC like '%"
                            + escapeSql(province.replaceAll("市", "")) + "%') and MC = '市辖区'";
                } else if (dis.endsWith("县")) {
                    citySql = "substr(DM, 1, " + c + ") = (select substr(DM, 1, " + c + ") from laio_district where MC like '%"
                            + escapeSql(province.replaceAll("市", "")) + "%') and MC = '市辖县'";
                }
            }
            aCnt++;
        }
        if (dis != null && dis.length() > 0) {
            aCnt++;
        }
        Loading.show(this);
        // The three lookups run independently and may answer in any order. Each writes only its
        // own id and code fields, so order does not matter.
        if (province != null && province.length() > 0) {
            PublicDBManager.getInstance(this).queryList(DistrictData.class, "laio_district",
                    "IsDel = 0 and  MC like '%" + escapeSql(province.replaceAll("省", "").replaceAll("市", "")) + "%'", null,
                    new DBCallBack<DistrictData>() {
                        @Override
                        public void onCallBackList(List<DistrictData> list) {
                            if (list.size() > 0) {
                                provinceId = list.get(0).getId();
                                province = list.get(0).getDM();
                                submit1();
                            } else {
                                // A failed lookup does not advance aIndex, so the edit is never
                                // sent for this attempt.
                                onDistrictNotFound();
                            }
                        }
                    });
        }
        if (city != null && city.length() > 0) {
            PublicDBManager.getInstance(this).queryList(DistrictData.class, "laio_district",
                    citySql, null,
                    new DBCallBack<DistrictData>() {
                        @Override
                        public void onCallBackList(List<DistrictData> list) {
                            if (list.size() > 0) {
                                cityId = list.get(0).getId();
                                city = list.get(0).getDM();
                                submit1();
                            } else {
                                onDistrictNotFound();
                            }
                        }
                    });
        }
        if (dis != null && dis.length() > 0) {
            PublicDBManager.getInstance(this).queryList(DistrictData.class, "laio_district",
                    "IsDel = 0 and  MC = '" + escapeSql(dis) + "'", null,
                    new DBCallBack<DistrictData>() {
                        @Override
                        public void onCallBackList(List<DistrictData> list) {
                            if (list.size() > 0) {
                                disId = list.get(0).getId();
                                dis = list.get(0).getDM();
                                submit1();
                            } else {
                                onDistrictNotFound();
                            }
                        }
                    });
        }
    }

    // Sends the edit once every started district lookup has answered.
    private void submit1() {
        // The edit goes out when the success count reaches aCnt. With province, city and district
        // all present, aCnt is 3 and the third success sends it.
        aIndex++;
        if (aIndex >= aCnt) {
            train.siteEdit(name, provinceId, province, cityId, city, disId, dis, addr, lng, lat, this);
        }
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal.
    private static String escapeSql(String value) {
        // For example, "O'Hare" becomes "O''Hare". This escaping is applied to each name built
        // into the query strings here.
        return value.replace("'", "''");
    }

    // Ends the spinner and tells the user when a district lookup matches no row.
    private void onDistrictNotFound() {
        // This closes the spinner that submit opened, since submit1 will not be reached for this
        // attempt.
        Loading.close();
        Toast.makeText(this, "未能匹配训练场所在区域,请重新定位", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void messageBack(int code, String result) {
        switch (code) {
            case 10343: {
                // The reply's content is shown whether or not it succeeded. A result code of 1
                // counts as success.
                MemberProtos.TrainSiteRes res = JSON.parseObject(result, MemberProtos.TrainSiteRes.class);
                Toast.makeText(this, res.getContent() + "", Toast.LENGTH_SHORT).show();
                if (res.getCode().intValue() == 1) {
                    // TrainActivity.canLoad is set before going back to TrainActivity.
                    // FLAG_ACTIVITY_CLEAR_TOP with SINGLE_TOP reuses the existing TrainActivity
                    // and closes the activities above it, this one included.
                    TrainActivity.canLoad = true;
                    Intent i = new Intent(this, TrainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                }
                // The spinner stays open from submit through the lookups and is closed here once
                // the reply arrives.
                Loading.close();
            }
            break;
            default:
                super.messageBack(code, result);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_ll: {
                Intent intent = new Intent(TrainSiteEditActivity.this, BaiduMapActivity.class);
                intent.putExtra("title", "定位训练场");
                intent.putExtra("autuLocation", true);
                // The request code 10000 is the one that onActivityResult matches to handle the
                // picked place.
                startActivityForResult(intent, 10000);
            }
            break;
            case R.id.addr_more_ll: {
                checkAddr();
            }
            break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10000: {
                if (data != null) {
                    // When the map screen leaves out coordinates, the ConfigAll defaults are used.
                    double longi = data.getDoubleExtra("longi", ConfigAll.defaultLng);
                    double lati = data.getDoubleExtra("lati", ConfigAll.defaultLat);
                    String address = data.getStringExtra("addrName");
                    BaiduGeocoder baiduGeocoder = new BaiduGeocoder();
                    // Nothing below runs when the map screen returns no data, so earlier location
                    // state is kept.
                    baiduGeocoder.reverse(this, lati, longi, new BaiduGeocoder.ResponseListener() {

                        @Override
                        public void success(BaiduMapProtos.resultBuf obj) {
                            location = obj;
                            pois = obj.getPois();
                            // This local dis hides the field; it builds the display text from the
                            // non-empty parts, such as "P省 C市 D区".
                            String dis = "";
                            BaiduMapProtos.addressComponentBuf add = obj.getAddressComponent();
                            if (add.getProvince() != null && add.getProvince().length() > 0) {
                                dis += add.getProvince() + " ";
                                getProvince = add.getProvince();

                            }
                            if (add.getCity() != null && add.getCity().length() > 0) {
                                dis += add.getCity() + " ";
                                getCity = add.getCity();

                            }
                            if (add.getDistrict() != null && add.getDistrict().length() > 0) {
                                dis += add.getDistrict();
                                getDistrict = add.getDistrict();
                            }

                            // The map's address name is cut to the part after the district.
                            // "C市D区E街" with district "D区" becomes "E街"; an address that is just
                            // the district name is kept whole.
                            if (getDistrict != null && address.contains(getDistrict) && !address.equals(getDistrict)) {
                                String[] temp = address.split(getDistrict);
                                String conductaddress = temp[temp.length - 1];
                                addrEt.setText(conductaddress);
                            } else {

                                addrEt.setText(address);
                            }
                            disEt.setText(dis);
                            // The stored coordinates come from the geocode result rather than from
                            // the raw extras.
                            lng = obj.getLocation().getLng();
                            lat = obj.getLocation().getLat();
                            // The area check runs after the fields are filled, and it may clear
                            // them again if the place is out of range.
                            checkDis();
                        }
                    });

                }
            }
            break;
        }
    }

    @Override
    protected void setTitleFunc() {
        this.setTitle("自定义训练场");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        // The id 1 given to this right button is the id that actionBarButtonCallBack sends to
        // submit.
        addRightButton(new ImageTextButton(this, 1, "完成", null));
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                finish();
                break;
            case 1:
                submit();
                break;
            default:
                break;
        }
    }
}
