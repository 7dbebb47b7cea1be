/*
 * Lets the user pick or photograph, crop and upload one face of a voucher image (type 2, 4 or 6
 * from the intent), and shows the stored copy with its review state. The state list comes either
 * from the intent or from request 9991. setListPicState takes the entry at index num, sets which
 * buttons and review message are visible, and pushes the entry onto mDownloadPicList when its
 * Status is 1. downloadPic then loads that image from the local file cache when the cached update
 * time matches, or requests it with 9990 and decodes it in String2BitmapTask, which posts the
 * bitmap to mHandler and records the file in the cache table. A newly cropped photo is shown at
 * once and hex-encoded by Bitmap2StringTask into mImageA, which the confirm button sends with
 * request 9989.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.BitmapUtil;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.CrashHandler;
import com.fentetro.laio.common.StringUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.ImageCacheData;
import com.fentetro.laio.data.me.ApplyGetPicData;
import com.fentetro.laio.data.me.ApplyImageStateList;
import com.fentetro.laio.data.me.UploadPicData;
import com.fentetro.laio.database.ImageCacheAdaper;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;
import com.fentetro.sdk.widget.phone.Iphoto;
import com.fentetro.sdk.widget.phone.Photo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 上传图片
 */
public class ApplyVoucherStateActivity extends BaseTeaActivity implements View.OnClickListener
{
    /**
     * Voucher type codes arrive as the param_key extra. Each code also picks a row of mTypeSise
     * and starts the upload type string, e.g. 2 gives "2A".
     */
    public static final int  VOUCHERTYPE_COACH   = 2, // 教练证
                    VOUCHERTYPE_DRIVING  = 4, // 行驶证
                    VOUCHERTYPE_CAR = 6;
    /**
     * Bundle keys shared by String2BitmapTask, which fills the message, and mHandler, which reads
     * it back.
     */
    private final String Type_Key = "Type", // key
                    Bitmap_Key = "Bitmap"; // 图片
    /**
     * Suffix for the only face handled here. It is appended to the voucher type for uploads and
     * matched against image type strings.
     */
    private final String FACK_FRONT = "A";
    private TextView mTxtUploadTip, mTxtTitleFront, mTxtStateFront;
    private ImageView mImgFrontVoucher, mImgTip;
    private Button mBtnFrontUpload;
    private ImageTextButton okBtn;
    private LinearLayout mLLayStateFront;
    /**
     * ObjectType is sent with the state-list request. mVoucherType stays 0 if the extra is
     * missing, and then setTitle changes nothing.
     */
    private int ObjectType = 1, mVoucherType = 0;
    private String mVoucherFace = FACK_FRONT;
    /**
     * Per-voucher image entries. Null until the intent or the 9991 response supplies them.
     */
    private ApplyImageStateList mImageStateListData;
    /**
     * Multiplier from the mTypeSise units to the crop output size in pixels.
     */
    private final int mScale = 10;
    // 各类型裁剪尺寸（宽, 高），按证件类型下标取值
    private final float[][] mTypeSise ={
                    {66, 96},
                    {85.6f, 54},
                    {95, 66},
                    {90, 62},
                    {95, 66},
                    {95, 66},
                    {80, 60},
    };
    /**
     * Database access to the image cache table. Created in onCreate and used by downloadPic.
     */
    private ImageCacheAdaper imageCacheAdaper = null;
    /**
     * Entries whose images still have to be shown. downloadPic pops one at a time, and each
     * doResult call pops the next.
     */
    private Stack<ApplyImageStateList.ApplyImageStateInfo> mDownloadPicList = new Stack<ApplyImageStateList.ApplyImageStateInfo>();
    /**
     * Set once an upload succeeds, so that the back button reports RESULT_OK.
     */
    private boolean isChange = false;
    /**
     * Hex string of the last cropped photo, filled by Bitmap2StringTask. Null means there is
     * nothing new to upload.
     */
    private String mImageA = null;

    /**
     * Routes replies to requests sent with this activity as listener: 9989 is the upload and 9991
     * the state list. Other codes go to the base class.
     */
    public void messageBack(int code, String result)
    {
        switch (code)
        {
            case 9989:
                closeWaitDialog();
                parseUploadPicResult(result);
                break;
            case 9991:
                closeWaitDialog();
                getImageStateListResult(result);
                break;
            default:
                super.messageBack(code, result);
                break;
        }
    }

    /**
     * Length reports for this activity's own requests are ignored.
     */
    public void messageBack(int code, int lenght, int tcplenght)
    {

    }

    /**
     * Reads the voucher type, an optional preloaded state list and the list index num from the
     * intent before initView, which needs all three.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_voucher_state);
        imageCacheAdaper = new ImageCacheAdaper(this);
        Intent intent = getIntent();
        mVoucherType = intent.getIntExtra("param_key", 0);
        mImageStateListData = (ApplyImageStateList) intent
                        .getSerializableExtra("param_key_two");
        num = intent.getIntExtra("num", 0);
        initView();
    }

    public void initView()
    {
        mTxtUploadTip = (TextView) findViewById(R.id.txtUploadTip);
        mImgTip = (ImageView) findViewById(R.id.imgUploadExample);
        mTxtTitleFront = (TextView) findViewById(R.id.txtTitle_front);
        mImgFrontVoucher = (ImageView) findViewById(R.id.imgFront_voucher);
        mBtnFrontUpload = (Button) findViewById(R.id.btnFront_upload);
        mLLayStateFront = (LinearLayout) findViewById(R.id.lLay_State_Front);
        mTxtStateFront = (TextView) findViewById(R.id.txtState_Front);

        mImgFrontVoucher.setOnClickListener(this);
        mBtnFrontUpload.setOnClickListener(this);
        setTitle();
        // With no preloaded list, the state is fetched first and the view is filled when the
        // response arrives.
        if (null == mImageStateListData)
        {
            CMD_getImageStateList(ObjectType);
        }
        else
        {
            setListPicState();
        }
    }

    /**
     * 设置标题
     */
    public void setTitle()
    {
        // Sets the title, tip text and example image for the voucher type. this.setTitle with a
        // string is Activity's own setter, not a recursive call.
        switch (mVoucherType)
        {
            case VOUCHERTYPE_COACH:
                this.setTitle("上传教练证");
                mTxtUploadTip.setText(Html.fromHtml(getString(R.string.upload_picture_tip_one)));
                mImgTip.setImageDrawable(getResources().getDrawable(R.drawable.picture_1));
                break;
            case VOUCHERTYPE_DRIVING:
                this.setTitle("上传行驶证");
                mTxtUploadTip.setText(Html.fromHtml(getString(R.string.upload_picture_tip_one)));
                mImgTip.setImageDrawable(getResources().getDrawable(R.drawable.picture_2));
                break;
            case VOUCHERTYPE_CAR:
                this.setTitle("上传车辆照片");
                // Only the car type renames the front caption.
                mTxtTitleFront.setText("车辆照片");
                mTxtUploadTip.setText(Html.fromHtml(getString(R.string.upload_picture_tip_two)));
                mImgTip.setImageDrawable(getResources().getDrawable(R.drawable.picture_3));
                break;
            default:
                break;
        }
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnFront_upload:
                mVoucherFace = FACK_FRONT;
                // Crop size is the type's table row times mScale. The int cast applies before the
                // multiplication, so a fractional width is cut first, e.g. 85.6 becomes 850. Type
                // 6, row {80, 60}, gives 800 x 600.
                goCrop((int) mTypeSise[mVoucherType][0] * mScale,
                                (int) mTypeSise[mVoucherType][1] * mScale);
                break;

            default:
                break;
        }
    }

    /** 上传手机拍照或者相册照片 */
    public void goCrop(final int with, final int height)
    {
        // 调用系统裁切照片功能
        Photo.create(this).setCrop(true).setWidth(with).setHeight(height)
                        .setAspectX((int) (with * 1.0f / height * 100)).setAspectY(100)
                        .setCompleteListener(new Iphoto()
                        {
                            @Override
                            public void complete(Bitmap bitmap)
                            {

                                // Gets the bitmap cropped to width x height. The aspect is set to
                                // (int)(width / height * 100) against 100, so 800 x 600 gives
                                // 133:100. A null bitmap changes nothing.
                                if (null != bitmap)
                                {
                                    // The photo is shown at once while the hex encoding runs in
                                    // the background. Until that task finishes, mImageA stays null
                                    // and confirm reports no change.
                                    doResult(mVoucherFace, bitmap);
                                    new Bitmap2StringTask(mVoucherFace).execute(bitmap, with,
                                                    height);// 图片转换
                                }
                            }
                        });
    }

    /** 结果回调 */
    public void doResult(String type, Bitmap bitmap)
    {
        // 图片显示
        if (type.toUpperCase().contains(FACK_FRONT))
        {
            // Any type that contains A after upper-casing goes to the front image, such as "A"
            // from a new crop or "2A" from the server list.
            mImgFrontVoucher.setImageBitmap(bitmap);
        }

        // Keeps draining mDownloadPicList so cached and downloaded images load one after another.
        // With an empty stack it does nothing.
        downloadPic();
    }

    public void uploadPic()
    {
        // A null mImageA means no encoded photo yet, so nothing is sent.
        if (mImageA == null)
        {
            showToastShortTime("您的设置未做更改，请变更后再提交");
            return;
        }
        if (mImageA != null)
        {
            // The type is the voucher code followed by the face, e.g. 2 becomes "2A".
            CMD_uploadPic(mVoucherType + FACK_FRONT, mImageA);
        }
    }

    /** 上传图片 */
    public void CMD_uploadPic(String type, String photo)
    {
        // If serialisation throws, content stays null and no dialog is shown and no request is
        // sent.
        UploadPicData data = new UploadPicData();
        data.setType(type);
        data.setPhoto(photo);
        String content = null;
        try
        {
            content = data.getUploadPicData();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (null != content)
        {
            if (type.contains(FACK_FRONT))
            {
                showWaitDialog("正在上传...");
            }
            mylog.i("上传图片：" + type);
            // The reply comes back through messageBack with code 9989.
            DataLoadTask.getInstance().loadData((short) 9989, content, this);
        }
    }

    public void parseUploadPicResult(String result)
    {
        closeWaitDialog();
        try
        {
            JSONObject jobj = new JSONObject(result);
            UploadPicData data = UploadPicData.InitData(jobj);
            // A code of 0 keeps the user here with the server's message. Any other code marks the
            // change, reports RESULT_OK and closes the screen.
            if (data.getCode() == 0)
            {
                showPrompt(data.getContent());
            }
            else
            {
                isChange = true;
                showToastShortTime(data.getContent());
                setResult(RESULT_OK);
                finish();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /** 下载图片信息 */
    public void getTypePic(String type, String updateTime)
    {
        CMD_getPic(type, updateTime);
    }

    /**
     * 获取图片
     */
    private void CMD_getPic(final String type, String PhotoUpdateTime)
    {
        // Builds request 9990 for one image type. It uses its own listener, so the reply reaches
        // parsePicResult rather than this activity's messageBack.
        ApplyGetPicData tmp = new ApplyGetPicData();
        tmp.setType(type);
        tmp.setPhotoUpdateTime(PhotoUpdateTime);
        String content = null;
        try
        {
            content = tmp.getApplyGetPicData();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        mylog.i("下载图片：" + content);
        if (null != content)
        {
            showWaitDialog();
            DataLoadTask.getInstance().loadData((short) 9990, content,
                            new ResponseListener()
                            {
                                @Override
                                public void messageBack(int code, int lenght, int tcplenght)
                                {
                                    // Only logs the transfer lengths for this download.
                                    mylog.i(this.toString() + ">>type=" + type + ",lenght="
                                                    + lenght + ",tcplength=" + tcplenght);
                                }

                                @Override
                                public void messageBack(int code, String result)
                                {
                                    closeWaitDialog();
                                    parsePicResult(result);
                                }
                            });
        }
    }

    public void parsePicResult(String result)
    {
        try
        {
            JSONObject jsonObjs = new JSONObject(result);
            ApplyGetPicData data = ApplyGetPicData.InitData(jsonObjs);
            // Here a code of 1 means the image is present. The hex content is decoded off the main
            // thread, together with the returned type and update time used for caching.
            if (data.getCode() == 1)
            {
                new String2BitmapTask(data.getTypeResult(), data.getResultPhotoUpdateTime())
                                .execute(data.getContent());
            }
            else
            {
                showPrompt(data.getContent());
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /** 获取证件状态 */
    private void CMD_getImageStateList(int ObjectType)
    {
        // Requests the list for ObjectType. If content is null nothing is sent; otherwise the
        // reply returns through messageBack code 9991.
        ApplyImageStateList tmp = new ApplyImageStateList();
        tmp.setObjectType(ObjectType);
        String content = null;
        try
        {
            content = tmp.getApplyImageStateListData();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        if (null != content)
        {
            showWaitDialog();
            DataLoadTask.getInstance().loadData((short) 9991, content,
                            this);
        }
    }

    public void getImageStateListResult(String result)
    {
        closeWaitDialog();
        try
        {
            JSONObject jsonObjs = new JSONObject(result);
            // Replaces any earlier list, then applies it to the view.
            mImageStateListData = ApplyImageStateList.InitData(jsonObjs);
            setListPicState();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Index of the state-list entry this screen shows, from the num extra. It must point at an
     * existing entry.
     */
    private int num = 0;

    public void setListPicState()
    {
        // With no authentication state, only a toast is shown.
        if (ConfigallTea.authState == null)
        {
            Toast.makeText(this, "未获取到认证信息，请重试！", Toast.LENGTH_SHORT).show();
        }
        else if (mImageStateListData.getInfo() != null)
        {
            ApplyImageStateList.ApplyImageStateInfo info = (ApplyImageStateList.ApplyImageStateInfo) mImageStateListData.getInfo().get(num);
            // Entries match when their type text contains the voucher code, e.g. "6A" for 6.
            if (info.Type.contains(mVoucherType + ""))
            {
            	// AuthStatus 1 or 2 hides the upload and confirm buttons for the front face; any
            	// other status shows them. okBtn must already exist from setActionBarButtonFunc
            	// before this runs.
            	if( ConfigallTea.authState.AuthStatus == 1 || ConfigallTea.authState.AuthStatus == 2)
					
				{
					if (info.Type.contains(FACK_FRONT))
					{
						mBtnFrontUpload.setVisibility(View.GONE);
						okBtn.setVisibility(View.GONE);
					}
				}
            	else
            	{
            		mBtnFrontUpload.setVisibility(View.VISIBLE);
					okBtn.setVisibility(View.VISIBLE);
            	}

                // Check 0 or 1 hides the review message. Other values show CheckMsg from the
                // server.
                if (info.Check == 1 || info.Check == 0)
                {
                    mLLayStateFront.setVisibility(View.GONE);
                    mTxtStateFront.setText("");
                }
                else
                {
                    mLLayStateFront.setVisibility(View.VISIBLE);
                    mTxtStateFront.setText(info.CheckMsg);
                }
                // Only Status 1 entries have an image to fetch.
                if (info.Status == 1)
                {
                    mDownloadPicList.add(info);
                }
                downloadPic();
            }
        }
    }

    public void downloadPic()
    {
        // Pops one entry per call. The next pop happens when doResult runs for this one, so if a
        // download fails the rest stay queued.
        if (mDownloadPicList.size() > 0)
        {
            ApplyImageStateList.ApplyImageStateInfo info = mDownloadPicList.pop();
            // The cache row is keyed by user UUID and image type.
            ImageCacheData imageCacheData = imageCacheAdaper.query(ConfigAll.UserUUID, info.Type);
            if (imageCacheData != null)
            {
                // The cached file is used only when both update times exist and match after
                // trimming, ignoring case. Otherwise, or if the file is gone, the image is fetched
                // again with an empty update time.
                if (info.UpdateTime != null && imageCacheData.getUpdateTime() != null
                                && info.UpdateTime.trim().equalsIgnoreCase(
                                                imageCacheData.getUpdateTime().trim()))
                {
                    File file = new File(ConfigAll.APP_IMAGE_PATH, imageCacheData.getImgName());
                    if (file.exists())
                    {
                        mylog.i("加载缓存图片路径：" + file.getAbsolutePath());
                        Bitmap bitmap = BitmapUtil.getBitmapFromFile(file.getAbsolutePath());
                        doResult(info.Type, bitmap);
                    }
                    else
                    {
                        mylog.i("缓存图片路径不存在：" + file.getAbsolutePath());
                        getTypePic(info.Type, "");
                    }
                }
                else
                {
                    getTypePic(info.Type, "");
                }
            }
            else
            {
                getTypePic(info.Type, "");
            }
        }
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // Drops the possibly large hex string and asks for a garbage collection.
        mImageA = null;
        System.gc();
    }

    /**
     * Encodes a cropped bitmap off the main thread and stores the result in mImageA for the given
     * face.
     */
    class Bitmap2StringTask extends AsyncTask<Object, Integer, String>
    {
        String type = null;

        Bitmap2StringTask(String type)
        {
            this.type = type;
        }

        @Override
        protected String doInBackground(Object... params)
        {
            Bitmap bitmap = (Bitmap) params[0];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Compresses to JPEG at quality 75, then converts to hex text for the upload request.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            return StringUtil.byte2HexStr(baos.toByteArray());
        }

        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            if (result != null)
            {
                // Only face A is stored.
                if (type.equalsIgnoreCase(FACK_FRONT))
                {
                    mImageA = result;
                }
            }
        }
    }

    /** string转bitmap */
    class String2BitmapTask extends AsyncTask<String, Integer, Boolean>
    {
        /**
         * The task's own adapter for the cache table, released at the end of onPostExecute.
         */
        ImageCacheAdaper adaper = new ImageCacheAdaper(ApplyVoucherStateActivity.this);
        public String type, updateTime;

        String2BitmapTask(String type, String UpdateTime)
        {
            this.type = type;
            this.updateTime = UpdateTime;
        }

        @Override
        protected Boolean doInBackground(String... params)
        {
            try
            {
                // Decoding runs on the background thread. mHandler was created on the main thread
                // with the activity, so the view update it triggers runs there.
                Bitmap bitmap = BitmapUtil.getBitmapFromHexString(params[0]);
                Message msg = mHandler.obtainMessage();
                Bundle b = new Bundle();
                b.putString(Type_Key, type);
                b.putParcelable(Bitmap_Key, bitmap);// bitmap
                msg.setData(b);
                msg.sendToTarget();

                // 缓存路径：用户UUID_类型.jpg
                String path = ConfigAll.APP_IMAGE_PATH + ConfigAll.UserUUID + "_"
                                + type + ".jpg";
                // Writes the file under the same name that onPostExecute records in the cache
                // table.
                BitmapUtil.saveBitmaptoFile(bitmap, path);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Any failure skips the cache-table update.
                CrashHandler.getInstance().handleCrashInfo(e); // 保存下载失败相关信息
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);
            if (result)
            {
                // 存数据库
                mylog.i("更新数据库type：" + type);
                // Updates the existing row for this user and type, or inserts one. It stores the
                // file name and the server update time that downloadPic compares later.
                if (adaper.query(ConfigAll.UserUUID, type) != null)
                {
                    adaper.update(ConfigAll.UserUUID, type, ConfigAll.UserUUID + "_" + type
                                    + ".jpg", updateTime);
                }
                else
                {
                    adaper.insert(ConfigAll.UserUUID, type, ConfigAll.UserUUID + "_" + type
                                    + ".jpg", updateTime);
                }
            }
            else
            {
                // 转换失败，重试（未处理）
                mylog.i("String 转 bitmap 失败 |type：" + type);
            }
            // Each task instance runs once, so the adapter is dropped afterwards.
            adaper = null;
        }
    }

    /**
     * Receives decoded images from String2BitmapTask and shows them through doResult, which also
     * moves on to the next queued download.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (msg != null)
            {
                Bundle b = msg.getData();
                if (b != null)
                {
                    doResult(b.getString(Type_Key), (Bitmap) b.getParcelable(Bitmap_Key));
                }
            }
        }
    };

    @Override
    protected void setTitleFunc()
    {

    }

    @Override
    protected void setActionBarButtonFunc()
    {
        addLeftButton(Config.abBack.clone());
        // The confirm button is created with 2, the id that actionBarButtonCallBack maps to
        // uploadPic.
        addRightButton(okBtn = new ImageTextButton(this,2, "确认", null));
    }

    @Override
    protected void actionBarButtonCallBack(int id,View v,Event e)
    {
    	// Id 0 is the back button. It reports RESULT_OK if an upload succeeded, otherwise
    	// RESULT_CANCELED.
    	switch (id)
		{
		case 0:
			if (isChange)
			{
				setResult(RESULT_OK);
			}
			else
			{
				setResult(RESULT_CANCELED);
			}
			finish();
			break;
		case 2:
			uploadPic();
			break;
		}
    }
}
