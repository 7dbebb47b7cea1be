/*
 * Runs the credential-upload screen of the coaching certification flow, one slot per document:
 * slot 0 for type 6, slot 1 for type 4, slot 2 for type 2 and slot 3 for type 8. On creation it
 * requests the current image states (request 9991), and loadView marks each slot and queues
 * approved images for display. downloadPic shows queued images from the on-disk cache or fetches
 * them (request 9990), and String2BitmapTask decodes and caches them. Picking and cropping a photo
 * hex-encodes it in Bitmap2StringTask and uploads it (request 9989), which marks the slot in
 * isUpload. Submit (request 9992) is only sent once isCanSubmit passes.
 */
package com.fentetro.laio.activity.applypublist;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.common.BitmapUtil;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.CrashHandler;
import com.fentetro.laio.common.StringUtil;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.ImageCacheData;
import com.fentetro.laio.data.me.ApplyGetPicData;
import com.fentetro.laio.data.me.ApplyImageStateList;
import com.fentetro.laio.data.me.UploadPicData;
import com.fentetro.laio.database.ImageCacheAdaper;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.phone.Iphoto;
import com.fentetro.sdk.widget.phone.Photo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请上架资质认证的fragment
 */
public class UploadDocumentsFragment extends BaseFragment implements
        View.OnClickListener, IResponseListener {
    /**
     * Log tag used by the two forwarding callbacks.
     */
    private static final String TAG = "UploadDocumentsFragment";

    /**
     * The three keys below name the Bundle entries that String2BitmapTask writes and mHandler
     * reads back, so both sides must use the same constants.
     */
    private final String Type_Key = "Type";
    private final String Bitmap_Key = "Bitmap";
    private final String ImageView_Key = "ImageView";
    /**
     * Face code expected as the second character of an image Type string such as "6A"; only this
     * face is handled anywhere in the class.
     */
    private final String FACK_FRONT = "A";
    /**
     * Voucher type codes, which are also the first digit of a Type string and the row index into
     * mTypeSise.
     */
    public static final int VOUCHERTYPE_COACH = 2;
    public static final int VOUCHERTYPE_DRIVING = 4;
    public static final int VOUCHERTYPE_CAR = 6;
    public static final int VOUCHERTYPE_HALF_BODY = 8;
    /**
     * Object type sent with the image-state request in getAuthState.
     */
    private int ObjectType = 1;
    private ApplyImageStateList mImageStateListData;
    /**
     * Filled by loadView with each front-face record, keyed by Type (upper-cased for type 2, as
     * received for the others).
     */
    private Map<String, ApplyImageStateList.ApplyImageStateInfo> mImageStateMap = new HashMap<String, ApplyImageStateList.ApplyImageStateInfo>();

    /**
     * Records with Status 1 waiting to be shown; downloadPic pops one at a time and is called
     * again through doResult, so the stack drains one image per round.
     */
    private Stack<ApplyImageStateList.ApplyImageStateInfo> mDownloadPicList = new Stack<ApplyImageStateList.ApplyImageStateInfo>();

    /**
     * Host activity; used for wait dialogs, prompts and toasts, and it receives the forwarded TCP
     * progress and failure callbacks.
     */
    private CoachingCertificationActivity mParent; // 主Activity
    // 通过标记判断是机动车，驾驶证还是教练证
    private int mVoucherType = 0;
    /**
     * Face of the image being cropped; every click path sets it to FACK_FRONT, and it is passed to
     * doResult and Bitmap2StringTask.
     */
    private String mVoucherFace = "A";
    /**
     * Multiplier applied to the mTypeSise row picked by voucher type to get the crop size, e.g.
     * type 6 uses {95, 66} and gives 950 by 660 pixels, while type 8 uses {80, 60} and gives 800
     * by 600.
     */
    private int mScale = 10;
    // 图片处理
    private float[][] mTypeSise = {{66, 96}, {85.6f, 54}, {95, 66}, {90, 62},
            {95, 66}, {95, 66}, {80, 60}, {0, 0}, {80, 60}};
    /**
     * Hex-encoded JPEG per slot, set in Bitmap2StringTask.onPostExecute and read by uploadPic; a
     * null entry means no new picture was chosen for that slot.
     */
    private String[] mImage = new String[4];

    // 数据库适配器
    private ImageCacheAdaper imageCacheAdaper = null;

    // 是否已上传状态
    private boolean[] isUpload = new boolean[4];

    // 头像、车、证的父控件
    private RelativeLayout[] rlArr = new RelativeLayout[4];

    // 图片
    private ImageView[] ivArr = new ImageView[4];
    /**
     * Per-slot tick icons, made visible when loadView sees Status 1 or when an upload succeeds;
     * isUpload is set together with them.
     */
    private ImageView[] ivUploadSuccessArr = new ImageView[4];
    // 上传按钮
    private TextView[] btnArr = new TextView[4];

    /**
     * Submit area, hidden by initView when AuthStatus is 1 or 2.
     */
    private LinearLayout ll_upload; // 提交布局
    /**
     * Submit button; its click runs tipBusinessCommitPhoto.
     */
    private Widget_Image_Text_Btn witb_upload; // 上传

    // 图片资源

    private Bitmap bitmap1, bitmap2, bitmap3;

    /**
     * Builds the layout only when there is no view yet, then creates the cache adapter before
     * initView, because initView starts the request whose reply reaches downloadPic, which queries
     * imageCacheAdaper.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true, false);
        mParent = (CoachingCertificationActivity) getActivity();

        if (getView() == null) {
            setContentView(R.layout.uploaddocuments);
            // 初始化数据库
            imageCacheAdaper = new ImageCacheAdaper(getActivity());

            initView();
        }

    }

    /**
     * 初始化View
     */
    private void initView() {
        // Index order across rlArr, ivArr, ivUploadSuccessArr, btnArr, isUpload and mImage is the
        // same: 0 car photo, 1 driving licence, 2 coach badge, 3 half-body photo.
        rlArr[0] = (RelativeLayout) getView().findViewById(R.id.rl_ManCarPhone);
        rlArr[1] = (RelativeLayout) getView().findViewById(R.id.rl_DrivingLicense);
        rlArr[2] = (RelativeLayout) getView().findViewById(R.id.rl_CoachBadges);
        rlArr[3] = (RelativeLayout) getView().findViewById(R.id.rl_half_body_photo);

        ivArr[0] = (ImageView) getView().findViewById(R.id.iv_ManCarPhone);
        ivArr[1] = (ImageView) getView().findViewById(R.id.iv_DrivingLicense);
        ivArr[2] = (ImageView) getView().findViewById(R.id.iv_CoachBadges);
        ivArr[3] = (ImageView) getView().findViewById(R.id.iv_half_body_photo);

        ivUploadSuccessArr[0] = (ImageView) getView().findViewById(R.id.iv_uploadsucess1);
        ivUploadSuccessArr[1] = (ImageView) getView().findViewById(R.id.iv_uploadsucess2);
        ivUploadSuccessArr[2] = (ImageView) getView().findViewById(R.id.iv_uploadsucess3);
        ivUploadSuccessArr[3] = (ImageView) getView().findViewById(R.id.iv_uploadsucess4);

        btnArr[0] = (TextView) getView().findViewById(R.id.btn_ManCarPhone);
        btnArr[1] = (TextView) getView().findViewById(R.id.btn_DrivingLicense);
        btnArr[2] = (TextView) getView().findViewById(R.id.btn_CoachBadges);
        btnArr[3] = (TextView) getView().findViewById(R.id.btn_half_body_photos);

        ll_upload = (LinearLayout) getView().findViewById(R.id.ll_upload);
        witb_upload = (Widget_Image_Text_Btn) getView().findViewById(
                R.id.witb_upload);

        // Image views and buttons all route to onClick; only the button ids and the submit id have
        // cases there, so image taps fall into default.
        ivArr[0].setOnClickListener(this);
        ivArr[1].setOnClickListener(this);
        ivArr[2].setOnClickListener(this);
        ivArr[3].setOnClickListener(this);

        btnArr[0].setOnClickListener(this);
        btnArr[1].setOnClickListener(this);
        btnArr[2].setOnClickListener(this);
        btnArr[3].setOnClickListener(this);
        witb_upload.setOnClickListener(this);

        // AuthStatus 1 or 2 locks the screen against a new submission; the per-slot controls are
        // locked later in loadView by the same test.
        if (ConfigallTea.authState != null) {
            if (ConfigallTea.authState.AuthStatus == 2 || ConfigallTea.authState.AuthStatus == 1) {
                ll_upload.setVisibility(View.GONE);
            }
        }
        // Starts the state request; the reply arrives in messageBack with code 9991.
        getAuthState();

    }

    /**
     * Applies one server image record to its slot; called once per record by getAuthStateList, and
     * each front-face record ends with a downloadPic call.
     */
    private void loadView(final ApplyImageStateList.ApplyImageStateInfo infoData) {
        // Type needs at least two characters: a one-digit voucher code and a face code.
        if (infoData != null && infoData.Type != null
                && infoData.Type.length() >= 2) {
            int typeStr;
            String key;
            try {
                // A non-digit first character makes parseInt throw, and the record is skipped
                // without touching the UI.
                typeStr = Integer.parseInt(infoData.Type.substring(0, 1)); // 证件类型编码
                key = infoData.Type.substring(1, 2); // 证件有正反面，所以有副编码
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
            // Back-face or other face codes are ignored entirely.
            if (key.equalsIgnoreCase(FACK_FRONT)) {
                // The stack is cleared for every front-face record, so when downloadPic runs below
                // it holds at most this record.
                mDownloadPicList.clear();
                // Codes other than 2, 4, 6 and 8 match no case, yet downloadPic still runs with an
                // empty stack and does nothing.
                switch (typeStr) {
                    case 2: // 教练证

                        // Stored here under the upper-cased key; the other cases store Type
                        // unchanged.
                        mImageStateMap.put(infoData.Type.toUpperCase(), infoData);
                        // Status 1 means an image exists on the server, so it is queued for
                        // display.
                        if (infoData.Status == 1) {
                            mDownloadPicList.add(infoData);
                        }
                        // While AuthStatus is 1 or 2 the upload button is hidden and the picture
                        // is not clickable, so this slot cannot be replaced.
                        if (ConfigallTea.authState.AuthStatus == 2 || ConfigallTea.authState.AuthStatus == 1) {
                            btnArr[2].setVisibility(View.GONE);
                            ivArr[2].setEnabled(false);
                        } else {
                            btnArr[2].setVisibility(View.VISIBLE);

                            // Check -1 turns the button into a re-upload button and gives the slot
                            // a highlighted border; the tick and isUpload stay unset, so
                            // isCanSubmit fails until a new upload succeeds for slots 0, 1 and 3.
                            if (infoData.Check == -1) {
                                btnArr[2].setBackgroundResource(R.drawable.border_coachingcertification);
                                btnArr[2].setText("重新上传");
                                btnArr[2].setTextColor(getResource().getColor(com.fentetro.sdk.R.color.white));
                                // Padding is read first and restored after setBackgroundResource,
                                // because setting a drawable background can replace the view's
                                // padding with the drawable's.
                                int left = rlArr[2].getPaddingLeft();
                                int top = rlArr[2].getPaddingTop();
                                int right = rlArr[2].getPaddingRight();
                                int bottom = rlArr[2].getPaddingBottom();
                                rlArr[2].setBackgroundResource(R.drawable.border_qrcode);
                                rlArr[2].setPadding(left, top, right, bottom);
                            } else if (infoData.Status == 1) {
                                ivUploadSuccessArr[2].setVisibility(View.VISIBLE);
                                isUpload[2] = true;
                            }
                        }


                        break;

                    case 4: // 驾驶证

                        // Cases 4, 6 and 8 repeat the type 2 logic for slots 1, 0 and 3 in that
                        // order.
                        mImageStateMap.put(infoData.Type, infoData);
                        if (infoData.Status == 1) {
                            mDownloadPicList.add(infoData);
                        }
                        if (ConfigallTea.authState.AuthStatus == 2 || ConfigallTea.authState.AuthStatus == 1) {
                            btnArr[1].setVisibility(View.GONE);
                            ivArr[1].setEnabled(false);
                        } else {
                            btnArr[1].setVisibility(View.VISIBLE);

                            if (infoData.Check == -1) {
                                btnArr[1].setBackgroundResource(R.drawable.border_coachingcertification);
                                btnArr[1].setText("重新上传");
                                btnArr[1].setTextColor(getResource().getColor(com.fentetro.sdk.R.color.white));
                                int left = rlArr[1].getPaddingLeft();
                                int top = rlArr[1].getPaddingTop();
                                int right = rlArr[1].getPaddingRight();
                                int bottom = rlArr[1].getPaddingBottom();
                                rlArr[1].setBackgroundResource(R.drawable.border_qrcode);
                                rlArr[1].setPadding(left, top, right, bottom);
                            } else if (infoData.Status == 1) {
                                ivUploadSuccessArr[1].setVisibility(View.VISIBLE);
                                isUpload[1] = true;
                            }
                        }


                        break;
                    case 6: //  汽车头像

                        mImageStateMap.put(infoData.Type, infoData);
                        if (infoData.Status == 1) {
                            mDownloadPicList.add(infoData);
                        }
                        if (ConfigallTea.authState.AuthStatus == 2 || ConfigallTea.authState.AuthStatus == 1) {
                            btnArr[0].setVisibility(View.GONE);
                            ivArr[0].setEnabled(false);
                        } else {
                            btnArr[0].setVisibility(View.VISIBLE);


                            if (infoData.Check == -1) {
                                btnArr[0].setBackgroundResource(R.drawable.border_coachingcertification);
                                btnArr[0].setText("重新上传");
                                btnArr[0].setTextColor(getResource().getColor(com.fentetro.sdk.R.color.white));
                                int left = rlArr[0].getPaddingLeft();
                                int top = rlArr[0].getPaddingTop();
                                int right = rlArr[0].getPaddingRight();
                                int bottom = rlArr[0].getPaddingBottom();
                                rlArr[0].setBackgroundResource(R.drawable.border_qrcode);
                                rlArr[0].setPadding(left, top, right, bottom);
                            } else if (infoData.Status == 1) {
                                ivUploadSuccessArr[0].setVisibility(View.VISIBLE);
                                isUpload[0] = true;
                            }
                        }


                        break;
                    case 8: //  半身照片

                        mImageStateMap.put(infoData.Type, infoData);
                        if (infoData.Status == 1) {
                            mDownloadPicList.add(infoData);
                        }
                        if (ConfigallTea.authState.AuthStatus == 2 || ConfigallTea.authState.AuthStatus == 1) {
                            btnArr[3].setVisibility(View.GONE);
                            ivArr[3].setEnabled(false);
                        } else {
                            btnArr[3].setVisibility(View.VISIBLE);

                            if (infoData.Check == -1) {
                                btnArr[3].setBackgroundResource(R.drawable.border_coachingcertification);
                                btnArr[3].setText("重新上传");
                                btnArr[3].setTextColor(getResource().getColor(com.fentetro.sdk.R.color.white));
                                int left = rlArr[3].getPaddingLeft();
                                int top = rlArr[3].getPaddingTop();
                                int right = rlArr[3].getPaddingRight();
                                int bottom = rlArr[3].getPaddingBottom();
                                rlArr[3].setBackgroundResource(R.drawable.border_qrcode);
                                rlArr[3].setPadding(left, top, right, bottom);
                            } else if (infoData.Status == 1) {
                                ivUploadSuccessArr[3].setVisibility(View.VISIBLE);

                                isUpload[3] = true;
                            }
                        }


                        break;
                }

                // Starts showing the queued image, if one was added above, with typeStr as the
                // slot marker.
                downloadPic(typeStr);

            }
        }

    }

    /**
     * Serialises the request with ObjectType; if serialisation throws, content stays null and
     * neither the wait dialog nor the request starts.
     */
    private void getAuthState() {
        ApplyImageStateList tmp = new ApplyImageStateList();
        tmp.setObjectType(ObjectType);
        String content = null;
        try {
            content = tmp.getApplyImageStateListData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The wait dialog opened here is closed in getAuthStateList when the 9991 reply arrives.
        if (content != null) {
            mParent.showWaitDialog();
            DataLoadTask.getInstance().loadData(
                    (short) 9991, content,
                    UploadDocumentsFragment.this);
        }
    }

    /**
     * Parses the state reply and passes each record to loadView in list order; a JSON error is
     * only printed, leaving the slots as laid out.
     */
    private void getAuthStateList(String result) {
        mParent.closeWaitDialog();
        try {
            JSONObject jsonObjs = new JSONObject(result);
            mImageStateListData = ApplyImageStateList.InitData(jsonObjs);
            // A null info list leaves every slot untouched.
            if (mImageStateListData.getInfo() != null) {

                for (ApplyImageStateList.ApplyImageStateInfo info : mImageStateListData
                        .getInfo()) {
                    loadView(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册人-上传照片(结果解析)
     *
     * @param result
     */
    public void parseUploadPicResult(String result) {
        // Code 0 means the upload failed and the server's text is shown; any other code marks the
        // slot chosen by mVoucherType, which still holds the type of the last clicked button.
        try {
            JSONObject jobj = new JSONObject(result);
            UploadPicData data = UploadPicData.InitData(jobj);
            // 上传失败
            if (data.getCode() == 0) {
                // On failure the slot's flag keeps its earlier value, so a slot that was already
                // approved stays submittable.
                DialogUtils.showCancleDialog(getActivity(),
                        getString(R.string.tip), data.getContent());
            } else {// 上传成功
                // Same mapping as elsewhere, e.g. mVoucherType 4 marks slot 1.
                if (mVoucherType == VOUCHERTYPE_HALF_BODY) {
                    ivUploadSuccessArr[3].setVisibility(View.VISIBLE);
                    isUpload[3] = true;
                }
                if (mVoucherType == VOUCHERTYPE_COACH) {
                    ivUploadSuccessArr[2].setVisibility(View.VISIBLE);
                    isUpload[2] = true;
                }
                if (mVoucherType == VOUCHERTYPE_DRIVING) {
                    ivUploadSuccessArr[1].setVisibility(View.VISIBLE);
                    isUpload[1] = true;
                }
                if (mVoucherType == VOUCHERTYPE_CAR) {
                    ivUploadSuccessArr[0].setVisibility(View.VISIBLE);
                    isUpload[0] = true;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared reply entry for requests sent with this fragment as listener: 9989 is the upload
     * reply and 9991 the state reply; other codes are ignored.
     */
    @Override
    public void messageBack(int code, String result) {
        // Closes any Loading indicator before dispatching.
        Loading.close();
        switch (code) {
            case 9989:
                parseUploadPicResult(result);
                break;
            case 9991:
                getAuthStateList(result);
                break;

            default:
                break;
        }

    }


    /**
     * Forwards progress with code and lengths to the host activity.
     */
    @Override
    public void messageBack(int code, int lenght, int tcplenght) {
        Log.i(TAG, "messageBack: ");
        ((CoachingCertificationActivity) getActivity()).messageBack(code,lenght,tcplenght);
    }

    /**
     * Forwards request failures to the host activity, which handles their display.
     */
    @Override
    public void messageBackFailed(int errorCode, String error) {
        Log.i(TAG, "messageBackFailed: ");
        ((CoachingCertificationActivity) getActivity()).messageBackFailed(errorCode,error);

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

    /**
     * Each upload button sets the voucher type and face first, because goCrop's callback and the
     * later upload reply both read these fields.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ManCarPhone://上传车屏头像
                mVoucherType = VOUCHERTYPE_CAR; // 车证类型
                mVoucherFace = FACK_FRONT;
                // The cast applies to the table value before scaling, e.g. (int) 85.6f times 10
                // would be 850, not 856.
                goCrop((int) mTypeSise[mVoucherType][0] * mScale,
                        (int) mTypeSise[mVoucherType][1] * mScale, mVoucherType);
                break;
            case R.id.btn_DrivingLicense:// 驾驶证
                mVoucherType = VOUCHERTYPE_DRIVING; // 驾驶证类型
                mVoucherFace = FACK_FRONT;
                goCrop((int) mTypeSise[mVoucherType][0] * mScale,
                        (int) mTypeSise[mVoucherType][1] * mScale, mVoucherType);
                break;

            case R.id.btn_CoachBadges:// 教练证
                mVoucherType = VOUCHERTYPE_COACH;
                mVoucherFace = FACK_FRONT;
                goCrop((int) mTypeSise[mVoucherType][0] * mScale,
                        (int) mTypeSise[mVoucherType][1] * mScale, mVoucherType);
                break;
            case R.id.btn_half_body_photos:// 半身照片
                mVoucherType = VOUCHERTYPE_HALF_BODY;
                mVoucherFace = FACK_FRONT;
                goCrop((int) mTypeSise[mVoucherType][0] * mScale,
                        (int) mTypeSise[mVoucherType][1] * mScale, mVoucherType);
                break;
            // Submit goes through tipBusinessCommitPhoto, which calls submit directly.
            case R.id.witb_upload://提交证件照
                tipBusinessCommitPhoto();

                break;
            default:
                break;
        }

    }


    /**
     * Public entry for submission; it adds nothing before calling submit.
     */
    public void tipBusinessCommitPhoto() {

        submit();

    }

    /**
     * Sends request 9992 with an empty body once the required slots are uploaded, and handles the
     * reply in its own listener instead of messageBack.
     */
    private void submit() {

        if (isCanSubmit()) {
            // The anonymous listener gets only this reply, so the 9992 code never reaches the
            // shared messageBack.
            DataLoadTask.getInstance().loadData((short) 9992, "", new ResponseListener() {
                @Override
                public void messageBack(int code, String result) {
                    BaseResponseStatusData data = JSON.parseObject(result, new TypeReference<BaseResponseStatusData>() {
                    });
                    // Code 0 only shows the server's text; code 1 refreshes the activity's auth
                    // state and calls goSubmit when the prompt is confirmed; other codes are
                    // ignored.
                    switch (data.Code) {
                        case 0:
                            mParent.showPrompt(data.getContent());
                            break;
                        // getApplyAuthState runs before the prompt is shown, without waiting for
                        // the dialog to close.
                        case 1:
                            mParent
                                    .getApplyAuthState();
                            mParent.showPrompt(
                                    data.getContent(),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialogInterface,
                                                int i) {
                                            mParent.goSubmit();
                                        }
                                    });
                            break;
                    }
                }

                @Override
                public void messageBackFailed(int errorCode, String error) {
                    // Shows the numeric error code followed by the error text.
                    mParent.showPrompt(errorCode + "服务器异常:"
                            + error);
                }
            });
        } else {
            // Shown when a required slot lacks a successful upload, including slots flagged Check
            // -1.
            mParent.showToastShortTime("请上传所有证件或重新上传审核失败的证件，再确认提交！");
        }


    }


    /**
     * Returns true only when slots 0, 1 and 3 are flagged; slot 2 is not part of this test.
     */
    public boolean isCanSubmit(){
        boolean isCan =false;
        // For example, approved car and licence images with a newly uploaded half-body photo give
        // true whatever slot 2's state is.
        if (isUpload[0] &&isUpload[1] &&isUpload[3]){
            isCan=true;
        }

        return isCan;
    }


    /**
     * Uploads the hex image held for slot i; a null entry shows a no-change dialog instead.
     */
    public void uploadPic(int i) {

        if (mImage[i] == null) {
            DialogUtils.showCancleDialog(getActivity(),
                    getString(R.string.tip), "您的设置未做更改，请变更后再提交");
        } else if (mImage[i] != null) {
            // The Type string joins mVoucherType with the face code, e.g. 6 and "A" give "6A"; it
            // comes from the field, not from the slot index passed in.
            CMD_uploadPic(mVoucherType + FACK_FRONT, mImage[i]);
        }
    }

    /**
     * Wraps Type and hex photo in the upload request; the reply comes back as code 9989 to
     * messageBack and then parseUploadPicResult.
     */
    public void CMD_uploadPic(String type, String photo) {
        UploadPicData data = new UploadPicData();
        data.setType(type);
        data.setPhoto(photo);

        String content = null;
        try {
            content = data.getUploadPicData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A serialisation failure leaves content null and sends nothing, so no reply arrives and
        // the slot stays as it was.
        if (content != null) {
            DataLoadTask.getInstance().loadData((short) 9989, content,
                    UploadDocumentsFragment.this);

        }
    }

    /**
     * 裁剪
     *
     * @param with
     * @param height
     * @param type
     */
    public void goCrop(int with, int height, final int type) {
        // Final copies let the callback pass width and height to Bitmap2StringTask, whose
        // doInBackground reads only the bitmap.
        final int withs = with;
        final int heights = height;

        // Aspect X is the width-to-height ratio times 100 against Y of 100, e.g. 950 by 660 gives
        // (int) 143.9 = 143.
        Photo.create(getActivity()).setCrop(true).setWidth(with)
                .setHeight(height)
                .setAspectX((int) ((with * 1.0f / height) * 100))
                .setAspectY(100).setCompleteListener(new Iphoto() {
            @Override
            public void complete(Bitmap bitmap) {
                // A null bitmap, such as after a cancelled pick, leaves the slot unchanged;
                // otherwise the preview is shown at once and then encoded and uploaded in the
                // background.
                if (bitmap != null) {
                    doResult(mVoucherFace, bitmap, type);
                    //截图获得的Bitmap,withs,heights暂时用不上
                    new Bitmap2StringTask(mVoucherFace, type).execute(bitmap, withs,
                            heights);
                }
            }
        });
    }

    /**
     * 回调
     *
     * @param type
     * @param bitmap
     * @param Btype  传参数用于上传异步
     */
    public void doResult(String type, Bitmap bitmap, int Btype) {
        // Puts the bitmap into the ImageView picked by Btype when the face code contains "A", then
        // continues draining the download stack.
        if (type.toUpperCase().contains(FACK_FRONT)) {
            if (Btype == VOUCHERTYPE_HALF_BODY) {// 半身照片
                ivArr[3].setImageBitmap(bitmap);
            }
            if (Btype == VOUCHERTYPE_COACH) {// 教练证
                ivArr[2].setImageBitmap(bitmap);
            }
            if (Btype == VOUCHERTYPE_DRIVING) {// 驾驶证
                ivArr[1].setImageBitmap(bitmap);
            }
            if (Btype == VOUCHERTYPE_CAR) {// 车屏头像
                ivArr[0].setImageBitmap(bitmap);
            }

        }
        // Called from every display path, so each image that is shown starts the next queued
        // download; an empty stack ends the chain.
        downloadPic(Btype);
    }

    /**
     * 下载图片
     *
     * @param Btype 作用是图片下载完调用
     */
    public void downloadPic(int Btype) {
        // Pops one record, then shows it from the cache when the stored update time matches the
        // server's and the file exists; otherwise it fetches from the network.
        if (mDownloadPicList.size() > 0) {
            ApplyImageStateList.ApplyImageStateInfo info = mDownloadPicList
                    .pop();
            // Cache rows are keyed by user UUID and Type, the same pair String2BitmapTask writes.
            ImageCacheData imageCacheData = imageCacheAdaper.query(
                    ConfigAll.UserUUID, info.Type);
            if (imageCacheData != null) {

                // Times are compared trimmed and case-insensitively; a null on either side counts
                // as stale and forces a network fetch.
                if (info.UpdateTime != null
                        && imageCacheData.getUpdateTime() != null
                        && info.UpdateTime.trim().equalsIgnoreCase(
                        imageCacheData.getUpdateTime().trim())) {
                    File file = new File(ConfigAll.APP_IMAGE_PATH,
                            imageCacheData.getImgName());
                    // A matching row whose file was deleted still falls back to the network.
                    if (file.exists()) {
                        bitmap1 = BitmapUtil.getBitmapFromFile(file
                                .getAbsolutePath());
                        doResult(info.Type, bitmap1, Btype);
                    } else {
                        // An empty update time is sent, so the server is asked for the image
                        // regardless of cache age.
                        getTypePic(info.Type, "");
                    }
                } else {
                    getTypePic(info.Type, "");
                }

            } else {
                getTypePic(info.Type, "");
            }

        }
    }

    /**
     * 直接从网络中获取图片
     *
     * @param type
     * @param updateTime
     */
    public void getTypePic(String type, String updateTime) {
        // Direct network path; passes both arguments unchanged to CMD_getPic.
        CMD_getPic(type, updateTime);
    }

    /**
     * 网络获图
     *
     * @param type
     */
    private void CMD_getPic(String type, String PhotoUpdateTime) {
        // Builds request 9990 for one Type; the reply goes to parsePicResult through its own
        // listener.
        ApplyGetPicData tmp = new ApplyGetPicData();
        tmp.setType(type);
        tmp.setPhotoUpdateTime(PhotoUpdateTime);
        String content = null;
        try {
            content = tmp.getApplyGetPicData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The Loading shown here is closed in the listener before parsing.
        if (content != null) {
            Loading.show(getActivity());
            DataLoadTask.getInstance().loadData((short) 9990,
                    content, new ResponseListener() {
                        @Override
                        public void messageBack(int code, String result) {
                            Loading.close();
                            parsePicResult(result);
                        }
                    });
        }
    }

    /**
     * 获取图片解析结果
     *
     * @param result
     */
    public void parsePicResult(String result) {
        try {
            JSONObject jsonObjs = new JSONObject(result);
            ApplyGetPicData data = ApplyGetPicData.InitData(jsonObjs);
            // Code 1 carries a hex image in the content field; any other code shows that content
            // as an error text.
            if (data.getCode() == 1) {// 成功
                // The slot marker is the first digit of the returned Type, e.g. "4A" gives 4, the
                // driving licence slot.
                int Btype = Integer.valueOf(data.getTypeResult().substring(0, 1));// 图片类型
                new String2BitmapTask(data.getTypeResult(),
                        data.getResultPhotoUpdateTime(), Btype)
                        .execute(data.getContent());
            } else {// 获取失败
                DialogUtils.showCancleDialog(getActivity(),
                        getString(R.string.tip), data.getContent());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 资源释放管理
     */
    @Override
    public void onDestroy() {
        // Drops the encoded images of slots 0 to 2 and recycles the three bitmaps, skipping any
        // already recycled.
        super.onDestroy();
        // Slot 3's entry is not cleared here.
        mImage[0] = null;
        mImage[1] = null;
        mImage[2] = null;
        if (bitmap1 != null && !bitmap1.isRecycled()) {
            bitmap1.recycle();
            bitmap1 = null;
        }
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            bitmap2.recycle();
            bitmap2 = null;
        }
        if (bitmap3 != null && !bitmap3.isRecycled()) {
            bitmap3.recycle();
            bitmap3 = null;
        }

        // Only requests a garbage collection; the runtime may ignore it.
        System.gc();
    }

    /**
     * Bitmap2String上传图片异步
     */
    class Bitmap2StringTask extends AsyncTask<Object, Integer, String> {
        // 图片类型|图片正反面
        String type;
        // 异步图片标记
        int Btype;

        /**
         * Encodes the cropped bitmap off the main thread and uploads it for the slot that Btype
         * names.
         */
        Bitmap2StringTask(String type, int Btype) {
            this.type = type;
            this.Btype = Btype;
        }

        @Override
        protected String doInBackground(Object... params) {
            // The bitmap is kept in bitmap3 so onDestroy can recycle it.
            bitmap3 = (Bitmap) params[0];
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG at quality 75, then each byte becomes hex text for the request body.
            bitmap3.compress(Bitmap.CompressFormat.JPEG, 75, stream);
            return StringUtil.byte2HexStr(stream.toByteArray());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only the front face is stored and uploaded; Btype picks the mImage entry and the
            // slot passed to uploadPic.
            if (result != null && type.equalsIgnoreCase(FACK_FRONT)) {// 正面
                if (Btype == VOUCHERTYPE_HALF_BODY) {// 半身照片
                    mImage[3] = result;
                    uploadPic(3);
                }
                if (Btype == VOUCHERTYPE_COACH) {// 教练证
                    mImage[2] = result;
                    uploadPic(2);
                }
                if (Btype == VOUCHERTYPE_DRIVING) {// 驾驶证
                    mImage[1] = result;
                    uploadPic(1);
                }
                if (Btype == VOUCHERTYPE_CAR) {// 车屏头像
                    mImage[0] = result;
                    uploadPic(0);
                }
            }


        }
    }

    /**
     * String2Bitmap异步
     */
    class String2BitmapTask extends AsyncTask<String, Integer, Boolean> {
        // 图片类型
        public String type;
        // 时间戳
        public String updateTime;
        // 异步图片标记
        public int Btype;

        /**
         * Created with the task, so getActivity() is read while the fragment is attached; cleared
         * again in onPostExecute.
         */
        ImageCacheAdaper adaper = new ImageCacheAdaper(getActivity());

        String2BitmapTask(String type, String updateTime, int Btype) {
            this.type = type;
            this.updateTime = updateTime;
            this.Btype = Btype;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Decodes the hex image; a decode or save exception is reported to CrashHandler
                // and makes the result false, which skips the cache table update.
                bitmap2 = BitmapUtil.getBitmapFromHexString(params[0]);

                // 异步加载显示图片
                Message msg = mHandler.obtainMessage();
                // The bitmap goes to the main thread through mHandler, because views may only be
                // touched there; the file is saved after the message is sent.
                Bundle bundle = new Bundle();
                bundle.putString(Type_Key, type);
                bundle.putParcelable(Bitmap_Key, bitmap2);
                bundle.putInt(ImageView_Key, Btype);
                msg.setData(bundle);
                msg.sendToTarget();
                // The file name is UUID_Type.jpg, e.g. "_4A.jpg" after the UUID, the same name
                // recorded in the table below.
                String path = ConfigAll.APP_IMAGE_PATH + ConfigAll.UserUUID
                        + "_" + type + ".jpg";
                BitmapUtil.saveBitmaptoFile(bitmap2, path);
            } catch (Exception e) {
                e.printStackTrace();
                CrashHandler.getInstance().handleCrashInfo(e);
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Updates the existing row for this user and Type or inserts a new one, storing the
            // server's update time so the next downloadPic can use the cached file.
            if (result) {
                if (adaper.query(ConfigAll.UserUUID, type) != null) {
                    adaper.update(ConfigAll.UserUUID, type, ConfigAll.UserUUID
                            + "_" + type + ".jpg", updateTime);
                } else {
                    adaper.insert(ConfigAll.UserUUID, type, ConfigAll.UserUUID
                            + "_" + type + ".jpg", updateTime);
                }
            }
            // The adapter is dropped after the single write because each task makes its own.
            adaper = null;
        }
    }

    /**
     * Created with the no-argument Handler, so it runs on the thread that builds the fragment,
     * normally the main thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Unpacks type, bitmap and slot marker written by String2BitmapTask and passes them to
            // doResult, which also starts the next queued download.
            if (msg != null) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    doResult(bundle.getString(Type_Key),
                            (Bitmap) bundle.getParcelable(Bitmap_Key),
                            bundle.getInt(ImageView_Key));
                }
            }
        }

    };
}
