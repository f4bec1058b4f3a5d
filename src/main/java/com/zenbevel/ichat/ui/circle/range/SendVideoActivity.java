/*
 * Lets the user pick one local video, add text, a location, a visibility setting and people to
 * remind, and then publishes it as a circle post. Picking goes through MediaPickerActivity, after
 * a permission request when permissionManagerUtil.isThanM() is true. onActivityResult stores the
 * video path and a thumbnail. The location, visibility and remind screens also report back through
 * onActivityResult into shared fields. Publishing runs in two steps: UploadTask uploads the video
 * and thumbnail files off the main thread and keeps the server's file descriptions as JSON in
 * mVideoData and mImageData; on success, sendAudio posts the message and returns the new message
 * id to the caller.
 */
package com.zenbevel.ichat.ui.circle.range;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Area;
import com.zenbevel.ichat.bean.UploadFileResult;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.helper.UploadService;
import com.zenbevel.ichat.listeners.PermissionManagerUtil;
import com.zenbevel.ichat.sp.LocationSp;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.account.LoginHistoryActivity;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.ui.circle.view.GoogleMapPickerActivity;
import com.zenbevel.ichat.ui.circle.view.MapPickerActivity;
import com.zenbevel.ichat.util.BitmapUtil;
import com.zenbevel.ichat.util.CameraUtil;
import com.zenbevel.ichat.util.DeviceInfoUtil;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.TipDialog;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/**
 * Handles clicks on the location, visibility and remind rows itself, and receives permission
 * results as a PermissionGrantedListener; only the record-video grant leads to any action.
 */
public class SendVideoActivity extends BaseActivity implements View.OnClickListener,
        PermissionManagerUtil.PermissionGrantedListener{

    /**
     * Request codes let onActivityResult tell which launched screen is returning; each must differ
     * from the others.
     */
    private static final int REQUEST_CODE_SELECT_VIDE0 = 0x100;
    private static final int REQUEST_CODE_SELECT_LOCATE = 3;
    private static final int REQUEST_CODE_SELECT_TYPE = 4;
    private static final int REQUEST_CODE_SELECT_REMIND = 5;
    private ImageView mIconImageView;
    private TextView mVideoTextTv;
    private ImageView mImageView;
    private View mFloatLayout;
    private EditText mTextEdit;
    private Button mReleaseBtn;
    private TextView selectVideoTv;

    // 视频文件属性
    private long mTimeLen;
    /**
     * Set only after the picked file is confirmed to exist; the release button and UploadTask both
     * refuse to continue while it is empty.
     */
    private String mVideoFilePath;
    /**
     * Thumbnail from AvatarHelper; UploadTask writes it to a file and uploads it together with the
     * video.
     */
    private Bitmap mThumbBmp;
    private ImageView mIVLocation;
    private ImageView mIVSee;
    private ImageView mIVAt;
    private TextView mTVLocation;
    private TextView mTVSee;
    private TextView mTVAt;
    private TextView mTVAs;
    private TextView mTVWs;
    private int mSelectedId;
    private int visible = 1;// 1：公开 2：私有 3：指定可见 4：指定不可见
    /**
     * Holds the THIS_CIRCLE_PERSON extra from SeeCircleActivity; sendAudio sends it only when
     * visible is 3 or 4, so a stale value under other settings is ignored.
     */
    private String lookPeople;
    /**
     * People to remind, from AtSeeCircleActivity; sent as userRemindLook only when non-empty, and
     * cleared when the user confirms switching to private.
     */
    private String atlookPeople;
    /**
     * Starts from the app's location helper when the activity instance is created, so a post
     * carries the current position unless the map picker replaces it.
     */
    private double latitude= MyApplication.getInstance().getLocationHelper().getLatitude();
    private double longitude= MyApplication.getInstance().getLocationHelper().getLongitude();
    private String address= MyApplication.getInstance().getLocationHelper().getAddress();
    private List<MediaItem> mMediaSelectedList;
    private PermissionManagerUtil permissionManagerUtil;
    /**
     * Upload limit in bytes: 1024 * 1024 * 25 = 26,214,400, checked against the video file length
     * in doInBackground.
     */
    private long maxFileLength = 1024 * 1024 * 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_video);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the preview image and the bitmap reference so the thumbnail is not held after
        // the screen closes.
        mImageView.setImageBitmap(null);
        mThumbBmp = null;
    }

    private void initView() {
        permissionManagerUtil=new PermissionManagerUtil(SendVideoActivity.this,this);
        getSupportActionBar().hide();
        SkinUtils.setLeftIcon((ImageView) findViewById(R.id.iv_title_left));
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_center);
        tvTitle.setTextColor(SkinUtils.getTitleColor());
        tvTitle.setText(InternationalizationHelper.getString("JX_SendVideo"));

        mTextEdit = (EditText) findViewById(R.id.text_edit);
        mTextEdit.setHint(InternationalizationHelper.getString("addMsgVC_Mind"));
        selectVideoTv = (TextView) findViewById(R.id.selectVideoTv);
        selectVideoTv.setText(InternationalizationHelper.getString("addMsgVC_AddVideo"));

        mIVLocation = (ImageView) findViewById(R.id.iv_location);
        mTVLocation = (TextView) findViewById(R.id.tv_location);
        mTVLocation.setText(InternationalizationHelper.getString("JXUserInfoVC_Loation"));
        findViewById(R.id.rl_location).setOnClickListener(this);

        mIVSee = (ImageView) findViewById(R.id.iv_see);
        mTVSee = (TextView) findViewById(R.id.tv_see);
        mTVSee.setText(InternationalizationHelper.getString("JX_open"));
        mTVWs = (TextView) findViewById(R.id.w_s);
        mTVWs.setText(InternationalizationHelper.getString("JX_canSee"));
        findViewById(R.id.rl_see).setOnClickListener(this);

        mIVAt = (ImageView) findViewById(R.id.iv_at);
        mTVAt = (TextView) findViewById(R.id.tv_at);

        mTVAs = (TextView) findViewById(R.id.a_s);
        mTVAs.setText(InternationalizationHelper.getString("JX_remindingHim"));
        findViewById(R.id.rl_at).setOnClickListener(this);

        mFloatLayout = findViewById(R.id.float_layout);
        mImageView = (ImageView) findViewById(R.id.image_view);
        mIconImageView = (ImageView) findViewById(R.id.icon_image_view);
        mVideoTextTv = (TextView) findViewById(R.id.text_tv);
        mReleaseBtn = (Button) findViewById(R.id.release_btn);
        mReleaseBtn.setBackground(SkinUtils.getDrawable());
        mReleaseBtn.setText(InternationalizationHelper.getString("JX_Publish"));
        mIconImageView.setBackgroundResource(R.drawable.add_video);
        mVideoTextTv.setText(InternationalizationHelper.getString("circle_add_video"));
        mFloatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this check is true, the picker opens only after the permission is granted,
                // through onRecordVideoPermissionSuccess; otherwise it opens directly.
                if(permissionManagerUtil.isThanM()){
                    permissionManagerUtil.requestVideoNeedPermission();
                }else{
                    showLocalVideoList();
                }
            }
        });

        mReleaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mVideoFilePath)) {
                    Toast.makeText(SendVideoActivity.this, InternationalizationHelper.getString("JX_AddFile"),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Starts the upload; a successful upload goes on to sendAudio from onPostExecute.
                new UploadTask().execute();
            }
        });

    }

    private void showLocalVideoList() {
        // Asks for a single video, so the picker should return at most one item.
        MediaOptions options = new MediaOptions.Builder()
                .selectVideo()
                .canSelectMultiVideo(false)
                .build();

        if (options != null) {
            MediaPickerActivity.open(SendVideoActivity.this, REQUEST_CODE_SELECT_VIDE0, options);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_location:
                Intent intent = new Intent();
                // A non-empty current country from LocationSp selects MapPickerActivity; an empty
                // one selects GoogleMapPickerActivity. Both return through
                // REQUEST_CODE_SELECT_LOCATE.
                if (LocationSp.getInstance(this).getCurCountry("").length() > 0) {
                    intent.setClass(this, MapPickerActivity.class);
                } else {
                    intent.setClass(this, GoogleMapPickerActivity.class);
                }
                startActivityForResult(intent, REQUEST_CODE_SELECT_LOCATE);
                break;
            case R.id.rl_see:
                Intent tintent = new Intent(this, SeeCircleActivity.class);
                startActivityForResult(tintent, REQUEST_CODE_SELECT_TYPE);
                break;
            case R.id.rl_at:
                // Reminding is not offered for private posts (visible == 2); the dialog only
                // informs the user and changes nothing.
                if (visible == 2) {
                    final TipDialog tipDialog = new TipDialog(this);
                    tipDialog.setmConfirmOnClickListener(InternationalizationHelper.getString("JX_functionChosenPrivate"), new TipDialog.ConfirmOnClickListener() {
                        @Override
                        public void confirm() {
                            tipDialog.dismiss();

                        }
                    });
                    tipDialog.show();
                } else {

                    // Passes the current visibility and chosen viewers so the remind screen can
                    // work from the same audience.
                    Intent aintent = new Intent(this, AtSeeCircleActivity.class);
                    aintent.putExtra("REMIND_TYPE", visible);
                    aintent.putExtra("REMIND_PERSON", lookPeople);
                    startActivityForResult(aintent, REQUEST_CODE_SELECT_REMIND);

                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择视频事件处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SELECT_VIDE0 && resultCode == RESULT_OK && data != null) {

            String filePath = "";
            mMediaSelectedList = MediaPickerActivity.getMediaItemSelected(data);
            if (mMediaSelectedList != null) {
                // Keeps the path of the last item returned; with single selection that is the one
                // picked video.
                for (MediaItem item : mMediaSelectedList) {
                    filePath = item.getPathOrigin(SendVideoActivity.this);
                }
            } else {
                Log.e("", "Error to get media, NULL");
            }

            // An empty path, either from no items or a null list, ends here with a toast, and any
            // earlier selection stays in place.
            if(TextUtils.isEmpty(filePath)){
                com.zenbevel.ichat.util.ToastUtil.showToast(SendVideoActivity.this, InternationalizationHelper.getString("select_failed"));
                return;
            }
            File mFile = new File(filePath);
            if(!mFile.exists()){
                com.zenbevel.ichat.util.ToastUtil.showToast(SendVideoActivity.this, InternationalizationHelper.getString("select_failed"));
                return;
            }

            mVideoFilePath = filePath;

            // The thumbnail arrives through this callback; the preview and mThumbBmp update
            // together.
            AvatarHelper.getInstance().getVideoThumb(filePath, bitmap -> {
                mThumbBmp = bitmap;
                mImageView.setImageBitmap(bitmap);
            });
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_LOCATE) {
            // The coordinates and address are overwritten before validation, so on the failure
            // branch the fields keep the returned values and only the label update is skipped.
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            address = data.getStringExtra("address");
            // A location counts as chosen only when both coordinates are non-zero and the address
            // is non-empty; for example, latitude 0 with any longitude shows the notice.
            if (latitude != 0 && longitude != 0 && !TextUtils.isEmpty(address)) {
                Log.e("zq", "纬度:" + latitude + "   经度：" + longitude + "   位置：" + address);

                mTVLocation.setText(address);
            } else {
                com.zenbevel.ichat.util.ToastUtil.showToast(mContext, InternationalizationHelper.getString("JXLoc_StartLocNotice"));
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_TYPE) {
            // Defaults to 1 (public) when the extra is missing.
            visible = data.getIntExtra("THIS_CIRCLE_TYPE", 1);
            if (visible == 1) {
                mTVSee.setText(InternationalizationHelper.getString("JX_open"));
            } else if (visible == 2) {
                mTVSee.setText(InternationalizationHelper.getString("JX_private"));
                // Switching to private while people are already chosen for reminding asks the
                // user, and confirming clears those people and their label.
                if (!TextUtils.isEmpty(atlookPeople)) {
                    final TipDialog tipDialog = new TipDialog(this);
                    tipDialog.setmConfirmOnClickListener(InternationalizationHelper.getString("JX_functionChosenReminder"), new TipDialog.ConfirmOnClickListener() {
                        @Override
                        public void confirm() {
                            tipDialog.dismiss();
                            atlookPeople = "";
                            mTVAt.setText(atlookPeople);
                        }
                    });
                    tipDialog.show();
                }
            } else if (visible == 3) {
                // Modes 3 and 4 both read the chosen people; only the label differs, with 4
                // prefixed by the JX_Except text.
                lookPeople = data.getStringExtra("THIS_CIRCLE_PERSON");
                String lookPeopleName = data.getStringExtra("THIS_CIRCLE_PERSON_NAME");
                mTVSee.setText(lookPeopleName);

            } else if (visible == 4) {
                lookPeople = data.getStringExtra("THIS_CIRCLE_PERSON");
                String lookPeopleName = data.getStringExtra("THIS_CIRCLE_PERSON_NAME");
                mTVSee.setText(InternationalizationHelper.getString("JX_Except") + " " + lookPeopleName);
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_REMIND) {
            atlookPeople = data.getStringExtra("THIS_CIRCLE_REMIND_PERSON");
            String atlookPeopleName = data.getStringExtra("THIS_CIRCLE_REMIND_PERSON_NAME");
            mTVAt.setText(atlookPeopleName);
        }
    }

    /**
     * Filled by UploadTask.doInBackground and read by sendAudio; mImageData stays unset when the
     * server returns no images.
     */
    private String mVideoData;
    private String mImageData;

    /**
     * Posts the message after a successful upload, so it relies on mVideoData already being set by
     * UploadTask. On success, it returns the new id as msg_id with RESULT_OK and closes the
     * screen.
     */
    public void sendAudio() {
        Map<String, String> params = new HashMap<String, String>();
        // Reads the token through UserSp, passing MyApplication's mAccessToken as the argument to
        // getAccessToken.
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("type", "4");
        params.put("flag", "3");
        params.put("visible", String.valueOf(visible));
        // Visibility 3 sends the people as userLook and 4 as userNotLook; 1 and 2 send no list.
        if (visible == 3) {
            params.put("userLook", lookPeople);
        } else if (visible == 4) {
            params.put("userNotLook", lookPeople);
        }

        if (!TextUtils.isEmpty(atlookPeople)) {
            params.put("userRemindLook", atlookPeople);
        }
        params.put("text", mTextEdit.getText().toString());
        params.put("videos", mVideoData);
        // Images are sent only when there is real content: an empty string, "{}" or "[{}]" is left
        // out.
        if (!TextUtils.isEmpty(mImageData) && !mImageData.equals("{}")&& !mImageData.equals("[{}]")) {
            params.put("images", mImageData);
        }
        // 纬度
        params.put("latitude", String.valueOf(latitude));
        // 经度
        params.put("longitude", String.valueOf(longitude));
        // 位置
        params.put("location", address);
        // Falls back to cityId "0" when no default city is available.
        Area defaultCity = Area.getDefaultCity();
        if (defaultCity != null) {
            params.put("cityId", String.valueOf(defaultCity.getId()));

        } else {
            params.put("cityId", "0");
        }

        params.put("model", DeviceInfoUtil.getModel());
        params.put("osVersion", DeviceInfoUtil.getOsVersion());
        // serialNumber is included only when a device id can be read.
        if (!TextUtils.isEmpty(DeviceInfoUtil.getDeviceId(mContext))) {
            params.put("serialNumber", DeviceInfoUtil.getDeviceId(mContext));
        }
        params.put("languageType", LocaleHelper.getCurLanguage(this));

        // Cancelling only dismisses the dialog; the request below is still sent and its callbacks
        // still run.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {

                DialogHelper.dismissProgressDialog();
            }
        });
        // The parameters go to MSG_ADD_URL through HttpUtils.get().
        HttpUtils.get().url(mConfig.MSG_ADD_URL)
                .params(params)
                .build()
                .execute(new IChatCallBack<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> objectResult) {
                        DialogHelper.dismissProgressDialog();
                        // The server's data is the new message id, which is handed back to the
                        // activity that opened this screen.
                        String id = objectResult.getData();
                        Intent data = new Intent();
                        data.putExtra("msg_id", id);
                        setResult(RESULT_OK, data);
                        finish();

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        // On error the screen stays open with its fields intact, so pressing
                        // release again runs the whole upload again.
                        ToastUtil.showErrorNet(SendVideoActivity.this);

                    }
                });
    }

    /**
     * 上传视频文件任务
     */
    private class UploadTask extends AsyncTask<Void, Integer, Integer> {

        /**
         * Result codes from doInBackground: 1 token invalid, 2 no video, 3 upload failed, 5 file
         * too large, 4 success; onPostExecute maps each one to a message or to sendAudio.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress dialog opened here stays up across the later sendAudio call; every
            // failure branch in onPostExecute dismisses it.
            DialogHelper.showDefaulteMessageProgressDialogAddCancel(SendVideoActivity.this, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    DialogHelper.dismissProgressDialog();
                }
            });
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // validate token expire
            if (!LoginHelper.isTokenValidation()) {
                return 1;
            }

            if (TextUtils.isEmpty(mVideoFilePath)) {
                return 2;
            }else {
                File mFile=new File(mVideoFilePath);
                // For example, a 31,457,280-byte file exceeds 26,214,400 and returns 5 before
                // anything is uploaded.
                if(mFile.length()>maxFileLength){
                    return 5;
                }

            }
            // Gets a path for the thumbnail file; if the bitmap cannot be saved there, the task
            // returns 3 and nothing is uploaded.
            Uri fileUri = CameraUtil.getOutputMediaFileUri(SendVideoActivity.this, 1);
            String bmpFilePath = fileUri.getPath();
            boolean isSuccess = BitmapUtil.saveBitmapToSDCard(mThumbBmp, bmpFilePath);
            if (!isSuccess) {
                return 3;
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", String.valueOf(MyApplication.getInstance().getLoginUserId()));
            params.put("access_token",
                    UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));

            List<String> fileList = new ArrayList<String>();
            // The video goes first and the thumbnail second, so one upload request carries both
            // files.
            fileList.add(mVideoFilePath);
            if (!TextUtils.isEmpty(bmpFilePath)) {
                fileList.add(bmpFilePath);
            }

            UploadService service = new UploadService();
            String json = service.uploadFile(mConfig.Upload_V1_URL, params, fileList);
            if (TextUtils.isEmpty(json)) {
                return 3;
            }
            UploadFileResult result = JSON.parseObject(json, UploadFileResult.class);
            // Copies the success flag into the result-success field before the result is passed to
            // defaultParser.
            result.setResultSuccess(result.getSuccess());
            boolean isOK = com.zenbevel.ichat.volley.Result.defaultParser(SendVideoActivity.this, result, true);
            if (isOK) {// 完全成功
                // Every file must succeed: for example, totalCount 2 with successCount 1 returns 3
                // even though the call itself succeeded.
                if (result.getTotalCount() != result.getSuccessCount()) {// 详细的错误的请求
                    return 3;
                }
                if (result.getData() == null) {// 全部失败，连参数也没返回
                    return 3;
                }
                UploadFileResult.Data data = result.getData();
                if (data.getVideos() == null || data.getVideos().size() <= 0) {
                    return 3;
                }
                // Trims the list to its first entry by removing from the end; with three videos it
                // removes index 2, then index 1, leaving index 0.
                while (data.getVideos().size() > 1) {
                    data.getVideos().remove(data.getVideos().size() - 1);
                }
                UploadFileResult.Sources source = data.getVideos().get(0);
                // Sets the size from the local file length rather than from the server's reply.
                source.setSize(new File(mVideoFilePath).length());
                // Serialized with sAudioVideosFilter, so only the fields that filter allows reach
                // the message request.
                mVideoData = JSON.toJSONString(data.getVideos(),
                        UploadFileResult.sAudioVideosFilter);//只上传视频，语音
                if (data.getImages() != null && data.getImages().size() > 0) {
                    mImageData = JSON.toJSONString(
                            data.getImages(), UploadFileResult.sImagesFilter);
                }

                return 4;
            } else {
                return 3;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A timed-out token opens LoginHistoryActivity without finishing this screen, so the
            // draft is still there after logging in again.
            if (result == 1) {// token TimeOut
                DialogHelper.dismissProgressDialog();
                startActivity(new Intent(SendVideoActivity.this, LoginHistoryActivity.class));

            } else if (result == 2) {
                DialogHelper.dismissProgressDialog();
                com.zenbevel.ichat.util.ToastUtil.showToast(SendVideoActivity.this, InternationalizationHelper.getString("JXAlert_NotHaveFile"));
            } else if (result == 3) {
                DialogHelper.dismissProgressDialog();
                com.zenbevel.ichat.util.ToastUtil.showToast(SendVideoActivity.this, InternationalizationHelper.getString("JX_uploadFailure"));
            } else if (result == 5) {
                DialogHelper.dismissProgressDialog();
                com.zenbevel.ichat.util.ToastUtil.showToast(SendVideoActivity.this, InternationalizationHelper.getString("File_too_large"));
            } else {
                // Reached for result 4, and also for any code not handled above.
                sendAudio();
            }
        }
    }

    /**
     * 回调函数
     **/
    @Override
    public void isGotoPermissionManager(boolean b) {

    }

    /**
     * The permission callbacks here are left empty; this screen acts only on the record-video
     * grant.
     */
    @Override
    public void onAudioChatPermissionSuccess(int type) {

    }

    @Override
    public void onVideoChatPermissionSuccess() {

    }

    @Override
    public void onAudioPermissionSuccess() {

    }

    @Override
    public void onCameraPermissionSuccess() {

    }

    @Override
    public void onLocationPermissionSuccess() {

    }

    @Override
    public void onIMEIPermissionSuccess() {

    }

    @Override
    public void onBluetoothPermissionSuccess() {

    }

    @Override
    public void onWriteExternalPermissionSucess(int writeable) {

    }

    @Override
    public void onRecordVideoPermissionSuccess() {
        // Opens the picker once permission is granted, which completes the click on the add-video
        // area when permissionManagerUtil.isThanM() is true.
        showLocalVideoList();
    }

    @Override
    public void onTakePhotosPermissionSuccess() {

    }

}
