/*
 * Shows a teacher's submitted certification application. On creation it sends two requests: the
 * applicant's profile (code 9986) and the state of each uploaded voucher photo (code 9991), and
 * both replies arrive in messageBack. Each photo-state entry whose type code ends in A is
 * recorded, and its review message is shown or hidden according to the global auth status. When
 * its status is 1, the picture is queued and fetched with request 9990. The reply is hex-decoded
 * off the main thread by String2BitmapTask, saved as a JPEG, recorded in the image cache table and
 * passed through mHandler to doResult, which reveals the matching row and then pops the next
 * queued entry.
 */
package com.fentetro.laio.activity.applypublist;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.common.BitmapUtil;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.CrashHandler;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.data.me.ApplyGetPicData;
import com.fentetro.laio.data.me.ApplyGetPublistFillInfoData;
import com.fentetro.laio.data.me.ApplyImageStateList;
import com.fentetro.laio.database.ImageCacheAdaper;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for the profile and photo-state replies and for resubmit clicks; the hosting activity
 * must be a CoachingCertificationActivity because onCreate casts to it.
 */
public class SubmitSuccessFragment extends BaseFragment implements IResponseListener, View.OnClickListener {
    /**
     * 2教练证 4行驶证 6车辆照 8半身照
     */
    public final static int VOUCHERTYPE_COACH = 2;
    public final static int VOUCHERTYPE_DRIVING = 4;
    public final static int VOUCHERTYPE_CAR = 6;
    public final static int VOUCHERTYPE_HALF_BODY = 8;

    /**
     * Bundle keys written by String2BitmapTask.doInBackground and read back by mHandler; both
     * sides must use the same keys, including the literal path key.
     */
    private final String Type_Key = "Type";
    private final String Bitmap_Key = "Bitmap";
    private final String ImageView_Key = "ImageView";
    /**
     * Compared with the second character of a photo type code such as 6A; only codes with this
     * letter are processed in loadView and displayed in doResult.
     */
    private final String FACK_FRONT = "A";

    private CoachingCertificationActivity mParent;
    private TextView tv_CoachName, tv_City, tv_District, tv_School, tv_IDCardNum, tv_checkmes;
    /**
     * Parallel arrays indexed by row: 0 is the car photo (type 6), 1 the driving permit (4), 2 the
     * coaching certificate (2) and 3 the half-body photo (8); loadView and doResult depend on this
     * order.
     */
    private RelativeLayout[] rlArr = new RelativeLayout[4];
    private ImageView[] ivArr = new ImageView[4];
    private TextView[] tvArr = new TextView[4];
    private LinearLayout ll_Resubmit;
    private Widget_Image_Text_Btn witb_Resubmit;
    public ApplyGetPublistFillInfoData mInfoData;
    private ApplyImageStateList mImageStateListData;
    /**
     * Photo-state entries keyed by type code and filled in loadView; the coach entry is keyed by
     * the upper-cased code, the others by the code as received.
     */
    private Map<String, ApplyImageStateList.ApplyImageStateInfo> mImageStateMap = new HashMap<String, ApplyImageStateList.ApplyImageStateInfo>();

    /**
     * Last decoded bitmap, assigned on the AsyncTask background thread and cleared in onDestroy.
     */
    private Bitmap bitmap1;
    /**
     * Becomes true only after a 9986 reply while AuthStatus is -2; it is forwarded to the parent
     * activity when resubmit is clicked.
     */
    private boolean reSubmit;
    /**
     * Photo entries with Status 1 that still need fetching; loadView clears it before adding its
     * own entry, and downloadPic pops one entry at a time.
     */
    private Stack<ApplyImageStateList.ApplyImageStateInfo> mDownloadPicList = new Stack<ApplyImageStateList.ApplyImageStateInfo>();
    private ImageCacheAdaper imageCacheAdaper = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true, false);
        mParent = (CoachingCertificationActivity) getActivity();
        imageCacheAdaper = new ImageCacheAdaper(getActivity());
        // View lookup and both network requests happen only when the fragment has no view yet.
        if (null == getView()) {
            setContentView(R.layout.submitsuccess);
            init();
        }

    }

    /**
     * Binds the widgets and hides the resubmit area while AuthStatus is 1 or 2, showing it for any
     * other value. It then sends the photo-state request before the profile request; each shows
     * the loading indicator, and the first reply closes it.
     */
    private void init() {
        tv_CoachName = (TextView) getView().findViewById(R.id.tv_CoachName);
        tv_City = (TextView) getView().findViewById(R.id.tv_City);
        tv_District = (TextView) getView().findViewById(R.id.tv_District);
        tv_School = (TextView) getView().findViewById(R.id.tv_School);
        tv_IDCardNum = (TextView) getView().findViewById(R.id.tv_IDCardNum);
        tv_checkmes = (TextView) getView().findViewById(R.id.tv_checkmes);

        rlArr[0] = (RelativeLayout) getView().findViewById(R.id.rl_GroupPhoto);
        rlArr[1] = (RelativeLayout) getView().findViewById(R.id.rl_DrivingPermit);
        rlArr[2] = (RelativeLayout) getView().findViewById(R.id.rl_CoachingCertified);
        rlArr[3] = (RelativeLayout) getView().findViewById(R.id.rl_half_body);

        ivArr[0] = (ImageView) getView().findViewById(R.id.iv_GroupPhoto);
        ivArr[1] = (ImageView) getView().findViewById(R.id.iv_DrivingPermit);
        ivArr[2] = (ImageView) getView().findViewById(R.id.iv_CoachingCertified);
        ivArr[3] = (ImageView) getView().findViewById(R.id.iv_half_body);

        tvArr[0] = (TextView) getView().findViewById(R.id.tv_checkmes1);
        tvArr[1] = (TextView) getView().findViewById(R.id.tv_checkmes2);
        tvArr[2] = (TextView) getView().findViewById(R.id.tv_checkmes3);
        tvArr[3] = (TextView) getView().findViewById(R.id.tv_checkmes4);


        ll_Resubmit = (LinearLayout) getView().findViewById(R.id.ll_Resubmit);
        witb_Resubmit = (Widget_Image_Text_Btn) getView().findViewById(R.id.witb_Resubmit);
        witb_Resubmit.setOnClickListener(this);

        if (ConfigallTea.authState.AuthStatus == 2 || ConfigallTea.authState.AuthStatus == 1) {
            ll_Resubmit.setVisibility(View.GONE);
        } else {
            ll_Resubmit.setVisibility(View.VISIBLE);
        }
        ObtainState();
        LoadView();
    }

    private void ObtainState() {

        // The request body carries object type 1; if building the JSON fails, content stays null,
        // no request is sent and the photo rows are never hidden or filled.
        ApplyImageStateList tmp = new ApplyImageStateList();
        tmp.setObjectType(1);
        String content = null;
        try {
            content = tmp.getApplyImageStateListData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != content) {
            Loading.show(getActivity());
            DataLoadTask.getInstance().loadData((short) 9991, content, this);
        }
    }

    /**
     * The profile request 9986 carries no body; its reply fills the text fields in messageBack.
     */
    private void LoadView() {
        Loading.show(getActivity());
        DataLoadTask.getInstance().loadData((short) 9986, null, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.witb_Resubmit:
                // Tells the parent whether photos must be uploaded again; this stays false unless
                // a profile reply arrived while AuthStatus was -2.
                mParent.reSubmit(reSubmit);
                break;
        }
    }

    @Override
    protected void setTitleFunc() {


    }

    @Override
    protected void setActionBarButtonFunc() {
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {


    }

    @Override
    public void messageBackFailed(int errorCode, String error) {
        // Any failed request closes the shared loading indicator and shows the server's error text
        // in a dialog.
        Loading.close();
        DialogUtils.showCancleDialog(getActivity(), getString(R.string.tip), error);
    }

    @Override
    public void messageBack(int code, String result) {
        Loading.close();
        switch (code) {
            case 9986:
                try {
                    JSONObject jobj = new JSONObject(result);
                    mInfoData = ApplyGetPublistFillInfoData.InitData(jobj);
                    if (null != mInfoData) {
                        tv_CoachName.setText("教练：" + mInfoData.getName());
                        tv_City.setText("城市：" + mInfoData.getCityName());
                        tv_District.setText("区域：" + mInfoData.getDistrictName());
                        tv_School.setText("驾校：" + mInfoData.getSchoolName());

                        // An 18-character ID hides characters 6 to 13, so 123456789012345678
                        // becomes 123456********5678. Any other ID longer than three characters
                        // hides its last four, so AB12345 becomes AB1****. Shorter IDs display as
                        // an empty number.
                        String idcardnum = "";
                        if (mInfoData.getIDCardNum().length() == 18) {
                            idcardnum = mInfoData.getIDCardNum().replace(mInfoData.getIDCardNum().substring(6, 14), "********");
                        } else if (mInfoData.getIDCardNum().length() > 3) {
                            idcardnum = mInfoData.getIDCardNum().replace(mInfoData.getIDCardNum().substring(mInfoData.getIDCardNum().length() - 4, mInfoData.getIDCardNum().length()), "****");
                        }

                        tv_IDCardNum.setText("证件号码：" + idcardnum);

                        // Only status -2 shows the overall review opinion, and only when that
                        // opinion is non-empty.
                        if (ConfigallTea.authState.AuthStatus == -2) {
                            if (ConfigallTea.authState.AuthDetail.length() != 0) {
                                tv_checkmes.setVisibility(View.VISIBLE);
                                tv_checkmes.setText("审核意见：" + ConfigallTea.authState.AuthDetail);
                            }
                            // 审核未通过，重新报名必须允许用户重新上传照片
                            reSubmit = true;

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 9991:
                try {
                    JSONObject jsonObjs = new JSONObject(result);
                    mImageStateListData = ApplyImageStateList.InitData(jsonObjs);
                    // All four rows are hidden first. A row becomes visible again only once its
                    // picture has been decoded and reaches doResult, so entries without a
                    // downloadable picture leave their row hidden.
                    if (mImageStateListData.getInfo() != null) {
                        rlArr[0].setVisibility(View.GONE);
                        rlArr[1].setVisibility(View.GONE);
                        rlArr[2].setVisibility(View.GONE);
                        rlArr[3].setVisibility(View.GONE);
                        for (ApplyImageStateList.ApplyImageStateInfo info : mImageStateListData.getInfo()) {
                            loadView(info);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void messageBack(int code, int lenght, int tcplenght) {

    }

    /**
     * Handles one photo-state entry whose Type is a digit followed by a side letter; 4A gives type
     * 4 and side A. Entries shorter than two characters, or with a non-digit first character, are
     * skipped. Entries with another letter are ignored, and a digit other than 2, 4, 6 or 8 only
     * clears the queue.
     */
    private void loadView(ApplyImageStateList.ApplyImageStateInfo infoData) {
        if (infoData == null || null == infoData.Type || infoData.Type.length() < 2)
            return;
        int type = 0;
        String s = "0";
        try {
            type = Integer.parseInt(infoData.Type.substring(0, 1));
            s = infoData.Type.substring(1, 2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        if (s.equalsIgnoreCase(FACK_FRONT)) {
            // 要下载的图片list
            mDownloadPicList.clear();
            switch (type) {
                case VOUCHERTYPE_COACH:
                    mImageStateMap.put(infoData.Type.toUpperCase(), infoData); // "2A"
                    // Only Status 1 queues the picture for download; with any other status the row
                    // stays hidden.
                    if (infoData.Status == 1) {
                        mDownloadPicList.add(infoData);
                    }
                    if (ConfigallTea.authState.AuthStatus == 1 || ConfigallTea.authState.AuthStatus == 2) {
                        // 如果已认证 或正在认证中，信息都不能修改
                        tvArr[2].setVisibility(View.GONE);
                    } else {
                        // Outside the locked states, the review message appears only when it is
                        // non-empty and Check is -1; otherwise the view keeps its layout
                        // visibility.
                        if (infoData.CheckMsg.length() != 0 && infoData.Check == -1) {
                            tvArr[2].setVisibility(View.VISIBLE);
                            tvArr[2].setText("审核意见：" + infoData.CheckMsg);
                        }
                    }
                    break;
                case VOUCHERTYPE_DRIVING:
                    mImageStateMap.put(infoData.Type, infoData); // "4A"
                    if (infoData.Status == 1) {
                        mDownloadPicList.add(infoData);
                    }
                    if (ConfigallTea.authState.AuthStatus == 1 || ConfigallTea.authState.AuthStatus == 2) {
                        // 如果已认证 或正在认证中，信息都不能修改
                        tvArr[1].setVisibility(View.GONE);
                    } else {
                        if (infoData.CheckMsg.length() != 0 && infoData.Check == -1) {
                            tvArr[1].setVisibility(View.VISIBLE);
                            tvArr[1].setText("审核意见：" + infoData.CheckMsg);
                        }
                    }
                    break;

                case VOUCHERTYPE_CAR:
                    mImageStateMap.put(infoData.Type, infoData); // "6A"
                    if (infoData.Status == 1) {
                        mDownloadPicList.add(infoData);
                    }
                    if (ConfigallTea.authState.AuthStatus == 1 || ConfigallTea.authState.AuthStatus == 2) {
                        // 如果已认证 或正在认证中，信息都不能修改
                        tvArr[0].setVisibility(View.GONE);
                    } else {
                        if (infoData.CheckMsg.length() != 0 && infoData.Check == -1) {
                            tvArr[0].setVisibility(View.VISIBLE);
                            tvArr[0].setText("审核意见：" + infoData.CheckMsg);
                        }
                    }

                    break;
                case VOUCHERTYPE_HALF_BODY:
                    mImageStateMap.put(infoData.Type, infoData); // "8A"
                    if (infoData.Status == 1) {
                        mDownloadPicList.add(infoData);
                    }
                    if (ConfigallTea.authState.AuthStatus == 1 || ConfigallTea.authState.AuthStatus == 2) {
                        // 如果已认证 或正在认证中，信息都不能修改
                        tvArr[3].setVisibility(View.GONE);
                    } else {
                        if (infoData.CheckMsg.length() != 0 && infoData.Check == -1) {
                            tvArr[3].setVisibility(View.VISIBLE);
                            tvArr[3].setText("审核意见：" + infoData.CheckMsg);
                        }
                    }
                    break;
            }

            // Starts fetching the entry just queued, if there is one; the argument plays no part
            // in choosing it.
            downloadPic(type);
        }
    }

    /**
     * Pops one queued entry and requests its picture, and does nothing when the stack is empty.
     * doResult calls this again after each picture, so remaining entries are fetched one after
     * another.
     */
    public void downloadPic(int Btype) {
        if (mDownloadPicList.size() > 0) {
            ApplyImageStateList.ApplyImageStateInfo info = mDownloadPicList.pop();
            getTypePic(info.Type, "");

        }
    }

    public void getTypePic(String type, String updateTime) {
        CMD_getPic(type, updateTime);
    }

    /**
     * Sends request 9990 with the type code and update time. The reply goes to an inline listener,
     * not to the switch in messageBack. If the body cannot be built, nothing is sent and the chain
     * of downloads stops.
     */
    private void CMD_getPic(String type, String PhotoUpdateTime) {
        ApplyGetPicData tmp = new ApplyGetPicData();
        tmp.setType(type);
        tmp.setPhotoUpdateTime(PhotoUpdateTime);
        String content = null;
        try {
            content = tmp.getApplyGetPicData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != content) {
            Loading.show(getActivity());
            DataLoadTask.getInstance().loadData((short) 9990, content, new ResponseListener() {

                @Override
                public void messageBack(int code, String result) {
                    Loading.close();
                    parsePicResult(result);
                }
            });
        }
    }

    /**
     * On code 1, the first character of the returned type code selects the row, so 2A gives 2 for
     * the coaching certificate, and the content, a hex string, is decoded in the background. Any
     * other code shows the content as an error message. A malformed reply is only logged, which
     * also ends the download chain.
     */
    public void parsePicResult(String result) {
        try {
            JSONObject jsonObjs = new JSONObject(result);
            ApplyGetPicData data = ApplyGetPicData.InitData(jsonObjs);
            if (data.getCode() == 1) {
                int Btype = Integer.valueOf(data.getTypeResult().substring(0, 1));
                // The reference is kept so onDestroy can cancel the task; each new picture
                // replaces it.
                task = (String2BitmapTask) new String2BitmapTask(data.getTypeResult(), data.getResultPhotoUpdateTime(), Btype)
                        .execute(data.getContent());
            } else {
                DialogUtils.showCancleDialog(getActivity(), getString(R.string.tip), data.getContent());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    String2BitmapTask task;

    /**
     * Decodes one picture off the main thread, writes it to the app image folder and notifies
     * mHandler from the background thread; onPostExecute then records the file name and update
     * time in the image cache table.
     */
    class String2BitmapTask extends AsyncTask<String, Integer, Boolean> {
        public String type, updateTime;
        public int Btype;
        /**
         * Created when the task is constructed and released after the task's single onPostExecute.
         */
        ImageCacheAdaper adaper = new ImageCacheAdaper(getActivity());

        String2BitmapTask(String type, String updateTime, int Btype) {
            this.type = type;
            this.updateTime = updateTime;
            this.Btype = Btype;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {

                // Updates the existing cache row for this user and type, or inserts one, so
                // repeated downloads update the row rather than adding another.
                if (adaper.query(ConfigAll.UserUUID, type) != null) {
                    adaper.update(ConfigAll.UserUUID, type, ConfigAll.UserUUID + "_" + type + ".jpg", updateTime);
                } else {
                    adaper.insert(ConfigAll.UserUUID, type, ConfigAll.UserUUID + "_" + type + ".jpg", updateTime);
                }

            }
            adaper = null;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Skips decoding if the task was cancelled before its background work began.
            if (isCancelled()) {
                return false;
            }
            try {
                bitmap1 = BitmapUtil.getBitmapFromHexString(params[0]);
                Message msg = mHandler.obtainMessage();
                // Files are named by user UUID and type code, so type 8A gives <UserUUID>_8A.jpg
                // and a newer download for the same type overwrites the old file.
                String path = ConfigAll.APP_IMAGE_PATH + ConfigAll.UserUUID + "_" + type + ".jpg";
                BitmapUtil.saveBitmaptoFile(bitmap1, path);
                Bundle bundle = new Bundle();
                bundle.putString(Type_Key, type);
                bundle.putString("path", path);
                bundle.putParcelable(Bitmap_Key, bitmap1);
                bundle.putInt(ImageView_Key, Btype);
                msg.setData(bundle);
                // The message is posted before this method returns, so doResult can run before
                // onPostExecute has written the cache row.
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                // A failure while decoding or saving is reported to the crash handler and returns
                // false, so no cache row is written, doResult is not reached and the download
                // chain stops.
                CrashHandler.getInstance().handleCrashInfo(e);
                return false;
            }
            return true;
        }
    }

    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * constructs the fragment; doResult touches views and needs the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    doResult(bundle.getString(Type_Key), (Bitmap) bundle.getParcelable(Bitmap_Key), bundle.getInt(ImageView_Key), bundle.getString("path"));
                }
            }
        }

    };

    /**
     * Shows the row for Btype with its placeholder drawable while the image loader reads the saved
     * file, then moves on to the next queued picture, if any. Types without the side letter
     * display nothing but still continue the chain.
     */
    public void doResult(String type, Bitmap bitmap, int Btype, String path) {
        if (type.toUpperCase().contains(FACK_FRONT)) {
            if (Btype == VOUCHERTYPE_HALF_BODY) {
                rlArr[3].setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImageforCertification("file://" + path, ivArr[3], R.drawable.picture_3);
            }
            if (Btype == VOUCHERTYPE_COACH) {
                rlArr[2].setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImageforCertification("file://" + path, ivArr[2], R.drawable.picture_3);
            }
            if (Btype == VOUCHERTYPE_DRIVING) {
                rlArr[1].setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImageforCertification("file://" + path, ivArr[1], R.drawable.picture_2);
            }
            if (Btype == VOUCHERTYPE_CAR) {
                rlArr[0].setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImageforCertification("file://" + path, ivArr[0], R.drawable.picture_1);
            }
        }

        downloadPic(Btype);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);// 退出时，关闭正在运行的task
        }
        bitmap1 = null;
        if (bitmap1 != null && !bitmap1.isRecycled()) {
            bitmap1.recycle();
        }
        System.gc();// 以便释放更多的堆内存空间
    }
}
