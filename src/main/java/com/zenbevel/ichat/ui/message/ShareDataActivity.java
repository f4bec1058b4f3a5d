/*
 * Receives content shared into the app by a send intent, shows a preview, and lets the user
 * forward it to a chat through InstantMessageActivity or to a circle post through
 * SendTimeCircleActivity. onCreate builds the screen. It then calls acceptValue at once, or, when
 * isThanM() is true, only after the write-storage permission callback succeeds. acceptValue fills
 * pathList, content and type. For text shares, processShareContent and getShareAboutWebLink turn
 * the text into a title-and-url JSON for the preview. onClick reads those fields, so the buttons
 * rely on acceptValue having run.
 */
package com.zenbevel.ichat.ui.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.ui.circle.range.SendTimeCircleActivity;
import com.zenbevel.ichat.util.ContentUriUtil;
import com.zenbevel.ichat.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import utils.filecol.FileSdUtil;

/**
 * 功能描述：分享数据 页面
 */

public class ShareDataActivity extends BaseActivity {
    private TextView shareToFriendView;
    private TextView shareToCircleView;
    private ImageView previewImageView;
    private TextView tvShareDataPreview;
    /**
     * Holds at most one resolved file path from the incoming intent. It is created in acceptValue
     * and stays null until then.
     */
    List<String> pathList;

    /**
     * Shared EXTRA_TEXT. processShareContent may replace it with a JSON string holding title, url
     * and urlshow keys.
     */
    private String content;
    /**
     * 1-image
     * 2-text
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_data_layout);
        previewImageView = (ImageView) this.findViewById(R.id.share_data_preview_image_view);
        tvShareDataPreview = (TextView) this.findViewById(R.id.tv_share_data_preview);
        shareToFriendView = (TextView) this.findViewById(R.id.share_data_send_friend_view);
        shareToCircleView = (TextView) this.findViewById(R.id.share_data_circle_view);
        initActionBar();
        shareToFriendView.setText(InternationalizationHelper.getString("A02_04_L048"));//发送给朋友
        shareToCircleView.setText(InternationalizationHelper.getString("A02_04_L049"));//分享到朋友圈
        shareToFriendView.setOnClickListener(this);
        shareToCircleView.setOnClickListener(this);

        // When the permission check applies, request code 512 is passed to the helper and
        // acceptValue runs later from onWriteExternalPermissionSuccess. Until then pathList,
        // content and type stay unset.
        if (getPermissionManagerUtil().isThanM()) {
            getPermissionManagerUtil().requestWriteExternalPermission(512);
        } else {
            acceptValue();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share_data_send_friend_view: {
                // When isLoginToast returns false, the click is ignored and the screen stays open;
                // the same check guards the circle button.
                if (!LoginHelper.isLoginToast()) {
                    return;
                }
                // The activity's own incoming share intent is passed on as the last argument, so
                // the shared data travels with it to the chat screen.
                Intent intent = getIntent();
                InstantMessageActivity.start(this, null, null, intent);
                finish();
                break;
            }
            case R.id.share_data_circle_view: {
                if (!LoginHelper.isLoginToast()) {
                    return;
                }
                // type 1 forwards only the first path, as a one-item list. type 2 forwards
                // content, which may by now be the JSON from getShareAboutWebLink. If type is
                // still 0, nothing happens and the screen stays open.
                if (type == 1) {
                    if (pathList.size() == 0) {
                        return;
                    }
                    ArrayList<String> shareFilePath = new ArrayList<>();
                    shareFilePath.add(pathList.get(0));
                    SendTimeCircleActivity.start(this, 1, shareFilePath);
                    finish();
                } else if (type == 2) {
                    SendTimeCircleActivity.startLink(this, type, null, content, null);
                    finish();
                }
                break;
            }
        }
    }

    private void acceptValue() {
        getIntent().getType();
        // Reads the incoming intent. A send action with a MIME type stores EXTRA_TEXT in content
        // and one resolved file path in pathList. The MIME type then picks the preview and sets
        // type.
        Uri uri = FileSdUtil.dealURI(getIntent());
        String path;
        pathList = new ArrayList<>();
        if (Intent.ACTION_SEND.equals(getIntent().getAction()) && getIntent().getType() != null) {
            Bundle extras = getIntent().getExtras();
            extras.keySet();
            // 分享出去 可能是文本,也可能是uri
            CharSequence sharedText = extras.getCharSequence(Intent.EXTRA_TEXT);
            content = sharedText == null ? null : sharedText.toString();
            //要同时支持 URI格式filepath 和绝对路径格式filepath 不能统一处理，会出现文件找不到的异常
            try {
                // Tries the content-URI resolver first and falls back to FileSdUtil only if that
                // throws. Whatever path results is added to the list.
                path = ContentUriUtil.getPath(this, uri);
            } catch (Exception e) {
                path = FileSdUtil.getFilePathFromURI(this, uri);
            }
            pathList.add(path);
        }
        // An empty list means the intent was not a send action with a type, so a toast is shown
        // and type stays 0.
        if (pathList.size() == 0) {
            ToastUtil.showToast(this, InternationalizationHelper.getString("A01_06_L11"));
        }


        // MIME types containing "image" get the image preview and type 1. The first path is loaded
        // as a file, with default_img as both placeholder and error image.
        if (Intent.ACTION_SEND.equals(getIntent().getAction()) && getIntent().getType().contains("image")) {
            Glide.with(this).load(new File(pathList.get(0)))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.default_img)
                            .error(R.drawable.default_img))
                    .into(previewImageView);
            tvShareDataPreview.setVisibility(View.GONE);
            previewImageView.setVisibility(View.VISIBLE);
            type = 1;

            //如果分享的内容是网址，则 隐藏图片预览，显示文本框
            if (!TextUtils.isEmpty(content) && content.contains("qq.com")) {
                // An image share whose text contains that domain string is shown as text instead.
                // type switches to 2, so the circle button sends content rather than the image.
                tvShareDataPreview.setVisibility(View.VISIBLE);
                previewImageView.setVisibility(View.GONE);
                type = 2;
                //通过Json格式获取到 url 和 title
                processShareContent();
            }
        } else if (Intent.ACTION_SEND.equals(getIntent().getAction()) && getIntent().getType().contains("text/plain")) {
            // Only MIME types containing "text/plain" reach here. Any other type keeps the
            // layout's default visibility and type 0.
            tvShareDataPreview.setVisibility(View.VISIBLE);
            previewImageView.setVisibility(View.GONE);
            type = 2;
            //通过Json格式获取到 url 和 title
            processShareContent();
        }
    }

    /**
     * 通过Json格式获取到 url 和 title
     * @see ShareDataActivity#getShareAboutWebLink
     */
    private void processShareContent() {
        // Null or empty content leaves the preview untouched. Otherwise content is rebuilt from
        // the intent and parsed as JSON, then shown as title, a blank line, then url. If content
        // is not JSON or has no url, the catch shows the raw content. Example: JSON with title
        // "News" and url U shows "News\n\nU".
        if (!TextUtils.isEmpty(content)) {
            content = getShareAboutWebLink(getIntent());
            try {
                JSONObject receiveRedJson = new JSONObject(content);
                String url = receiveRedJson.getString("url");
                String title = "";
                // The title key is read only when the raw string contains it. A JSON without a
                // title shows an empty first line.
                if (content.indexOf("title\":") > -1) {
                    title = receiveRedJson.getString("title");
                }
                tvShareDataPreview.setText(title + "\n\n" + url);
            } catch (Exception e) {
                e.printStackTrace();
                tvShareDataPreview.setText(content);
            }
        }
    }

    /**
     * 初始化导航栏
     */
    private void initActionBar() {
        // The layout supplies its own title row in place of the support action bar. The row's left
        // view closes the screen.
        getSupportActionBar().hide();
        findViewById(R.id.t_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.t_title_center_text_view)).setText(InternationalizationHelper.getString("A02_04_L110"));//分享内容

    }

    /**
     * 获取到分享过来的 标题，内容啦
     * 两个比较重要的属性 ：Intent.EXTRA_SUBJECT ; Intent.EXTRA_TEXT
     *
     * @param intent 外部跳转传值 的 intent
     */
    private String getShareAboutWebLink(Intent intent) {
        // Builds a JSON of title, url and a shortened urlshow from EXTRA_TEXT, or returns the text
        // as is. The url is everything from the first "http" to the end. The title is
        // EXTRA_SUBJECT, or else the text before "http". A null EXTRA_TEXT returns null.
        Bundle extras = intent.getExtras();
        CharSequence sharedText = extras.getCharSequence(Intent.EXTRA_TEXT);
        String text = sharedText == null ? null : sharedText.toString();
        if (text != null) {
            Log.e("webToShare", "shareContent为: " + text);
            int urlStartIndex = text.indexOf("http");
            int shareContentLength = text.length();
            //获取到分享的标题
            CharSequence subjectChar = extras.getCharSequence(Intent.EXTRA_SUBJECT);   //第三方分享过来的标题，其中将网址截掉不要,从第0~urlstart-1
            if (subjectChar == null) {
                // A found index is always below the text length, so only urlStartIndex > -1
                // decides. Without a subject, text lacking "http" is returned unchanged.
                if (urlStartIndex > -1 && shareContentLength > -1 && shareContentLength > urlStartIndex) {
                    subjectChar = text.substring(0, urlStartIndex);
                } else {
                    return text;
                }
            }
            Log.e("webToShare", "shareTitle为: " + subjectChar);
            if (urlStartIndex >= 0) {
                // Example: a 30-character text with "http" at index 10 and no subject gives the
                // title as characters 0 to 9 and urlText as characters 10 to 29. That url is 20
                // long, so urlShow equals urlText. A 25-character urlText would show its first 20
                // characters plus "...".
                String urlText = text.substring(urlStartIndex);
                String urlShow = urlText;
                if (urlText.length() > 20) {
                    urlShow = urlText.substring(0, 20) + "...";
                }
                JSONObject webJson = new JSONObject();  //新建Json数据，用来存放展示的Json数据，与自己生成的数据格式保持一致
                try {
                    webJson.put("title", subjectChar);
                    webJson.put("url", urlText);
                    webJson.put("urlshow", urlShow);
                } catch (Exception e) {
                    // If a put fails, the plain text is returned, so callers get either this JSON
                    // or the original text.
                    return text;
                }
                return webJson.toString();
            } else {
                return text;
            }
        }
        return text;
    }


    @Override
    public void onWriteExternalPermissionSuccess(int requestCode) {
        acceptValue();

    }
}
