/*
 * Lets the user pick one photo, upload it, and save its server URL as the chat background for the
 * signed-in user. The value is kept in preferences under the login user id followed by
 * "ChangeChat". onCreate previews the saved value, the title's right button stores "reset", and
 * the sure button stores the URL from the latest upload. The over button opens the photo picker,
 * onActivityResult passes the chosen path to UploadUrl, and UploadUrl.onPostExecute sets
 * mChatBackground and the preview, so sure only saves a new image once an upload has finished.
 */
package com.zenbevel.ichat.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.UploadFileResult;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.UploadService;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.selectphoto.SelectModel;
import com.zenbevel.selectphoto.intent.PhotoPickerIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 该页面可以设置全局的聊天背景， 具体实现从我的相册选择
 */
public class ChangeChatBackActivity extends BaseActivity implements View.OnClickListener{
    private static final int REQUEST_CODE_PICK_PHOTO = 1;
    private ImageView mChaIv;
    /**
     * URL of the last uploaded image; it stays null until an upload succeeds, and sure stores
     * whatever it holds at that moment.
     */
    private String mChatBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_chang_chatbg);

        getSupportActionBar().hide();

        SkinUtils.setLeftIcon((ImageView) findViewById(R.id.iv_title_left));
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setTextColor(SkinUtils.getTitleColor());
        title.setText(InternationalizationHelper.getString("setbg"));

        TextView titleright = (TextView) findViewById(R.id.tv_title_right);
        titleright.setTextColor(SkinUtils.getTitleColor());
        titleright.setText(InternationalizationHelper.getString("rcb"));

        TextView over = (TextView) findviewById(R.id.over);
        over.setText(InternationalizationHelper.getString("cx"));

        TextView sure = (TextView) findViewById(R.id.sure);
        sure.setText(InternationalizationHelper.getString("sure"));

        titleright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the marker "reset" instead of a URL; onCreate treats it like an empty
                // value and skips the preview.
                PreferenceUtils.putString(ChangeChatBackActivity.this, MyApplication.getInstance().getLoginUserId()+"ChangeChat","reset");
                finish();
            }
        });

        mChaIv = (ImageView) findViewById(R.id.chat_bg);

        sure = (TextView) findViewById(R.id.sure);
        over = (TextView) findViewById(R.id.over);

        sure.setOnClickListener(this);
        over.setOnClickListener(this);

        String chatSession = PreferenceUtils.getString(ChangeChatBackActivity.this, MyApplication.getInstance().getLoginUserId()+"ChangeChat");

        if (!TextUtils.isEmpty(chatSession) && !chatSession.equals("reset")) {
            // If the saved URL cannot be loaded, Glide shows the chat_bg colour instead.
            Glide.with(this).load(chatSession).apply(new RequestOptions().error(getResources().getDrawable(R.color.chat_bg))).into(mChaIv);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.over:
            gotoOver();
            break;
            case R.id.sure:
                // Saves mChatBackground as it stands, whether or not an upload has completed.
                PreferenceUtils.putString(ChangeChatBackActivity.this, MyApplication.getInstance().getLoginUserId()+"ChangeChat", mChatBackground);
                finish();
                break;
        }
    }

    private void gotoOver(){
        ArrayList<String> selectedPhotos = new ArrayList<>();
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        // Multi-select mode, but capped at one photo below, so onActivityResult reads only the
        // first path.
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true); // 是否显示拍照
        intent.setMaxTotal(1); // 最多选择照片数量
        intent.setSelectedPaths(selectedPhotos); // 已选中的照片地址， 用于回显选中状态
        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_PHOTO && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The progress dialog stays up until UploadUrl.onPostExecute dismisses it.
                DialogHelper.showDefaulteMessageProgressDialog(this);
                final ArrayList<String> photos = data.getStringArrayListExtra("select_result");
                ChangeChatBackActivity.UploadUrl uploadUrl = new ChangeChatBackActivity.UploadUrl();
                uploadUrl.execute(photos.get(0));
            } else {
                ToastUtil.showToast(ChangeChatBackActivity.this, InternationalizationHelper.getString("JX_selectionFailure"));
            }
        }
    }
    /**
     * Uploads off the main thread: doInBackground posts the file with the user's token and id and
     * returns the raw response text, and onPostExecute parses that text on the main thread.
     */
    class UploadUrl extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            UploadService service = new UploadService();
            Map<String, String> paramss = new HashMap<>();
            paramss.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
            paramss.put("userId", MyApplication.getInstance().getLoginUserId());
            List<String> files = new ArrayList<>();
            files.add(params[0]);
            return service.uploadFile(mConfig.Upload_V1_URL, paramss, files);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            DialogHelper.dismissProgressDialog();
            // A missing data block or an empty image list ends processing here quietly, leaving
            // mChatBackground and the preview as they were.
            UploadFileResult uploadFileResult = JSON.parseObject(s, UploadFileResult.class);
            if (uploadFileResult == null || uploadFileResult.getData() == null) {
                return;
            }
            List<UploadFileResult.Sources> list = uploadFileResult.getData().getImages();
            if (list == null || list.isEmpty()) {
                return;
            }
            // The original-size URL of the first image becomes the value sure will save; if it
            // cannot load, the preview falls back to the black colour.
            mChatBackground = list.get(0).getOriginalUrl();
            Glide.with(ChangeChatBackActivity.this).load(mChatBackground).apply(new RequestOptions().error(ContextCompat.getDrawable(ChangeChatBackActivity.this, R.color.app_black))).into(mChaIv);
        }
    }
}
