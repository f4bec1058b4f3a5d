/*
 * Shows the logged-in user's moments feed: a pull-to-refresh list of PublicMessage items under a
 * header holding a cover image, the user's avatar and a bar for MyZan records, loaded ten at a
 * time from the server. requestData drives paging: a refresh resets the cursor and clears the
 * list, and each response appends a page and keeps the last message id as the cursor for the next
 * pull-up. Comments and replies arrive as EventBus events, open an input dialog, post to the
 * server and then reload the list, scrolling to the touched message. The cover comes from a
 * per-user local file when present, otherwise from the server's moment cover, and can be replaced
 * by a capture or pick, crop and upload chain handled in onActivityResult. onCreate must run
 * initViews before initDatas and requestData, and the EventBus registration made there is released
 * in onDestroy.
 */
package com.zenbevel.ichat.ui.discover;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventDongtai;
import com.zenbevel.ichat.adapter.MessageEventHongdian;
import com.zenbevel.ichat.adapter.MessageEventSecond;
import com.zenbevel.ichat.adapter.MessageEventThree;
import com.zenbevel.ichat.adapter.MessageEventshuaxinfaxian;
import com.zenbevel.ichat.adapter.PublicMessageAdapter;
import com.zenbevel.ichat.bean.MyZan;
import com.zenbevel.ichat.bean.UploadFileResult;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.circle.Comment;
import com.zenbevel.ichat.bean.circle.PublicMessage;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.CircleMessageDao;
import com.zenbevel.ichat.db.dao.MyZanDao;
import com.zenbevel.ichat.downloader.DownloadListener;
import com.zenbevel.ichat.downloader.Downloader;
import com.zenbevel.ichat.downloader.FailReason;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.UploadService;
import com.zenbevel.ichat.listeners.PermissionManagerUtil;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.NewZanActivity;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.ui.circle.BasicInfoActivity;
import com.zenbevel.ichat.ui.circle.SelectPicPopupWindow;
import com.zenbevel.ichat.ui.circle.range.SendAudioActivity;
import com.zenbevel.ichat.ui.circle.range.SendShuoshuoActivity;
import com.zenbevel.ichat.ui.circle.range.SendVideoActivity;
import com.zenbevel.ichat.util.CameraUtil;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.ThreadManager;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.volley.Result;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Serves as its own click listener for the title's right icon and as the permission listener given
 * to PermissionManagerUtil, whose take-photos callback continues the cover flow.
 */
public class DiscoverActivity extends BaseActivity implements PermissionManagerUtil.PermissionGrantedListener, View.OnClickListener {

    /**
     * Cover image in the header; it is filled from the local cache, the downloaded moment cover,
     * the user's avatar as fallback, or a freshly cropped photo.
     */
    ImageView ivHeadBg;
    private File mCurrentFile;
    PermissionManagerUtil permissionManagerUtil;
    /**
     * Page size sent to the server; a response with exactly this many items is taken to mean that
     * more pages may follow.
     */
    private static final int PAGERSIZE = 10;
    private PublicMessageAdapter mAdapter;
    private PullToRefreshListView mListView;
    /**
     * Paging cursor: the id of the last message loaded so far. It is null before the first page
     * and is reset to null on every refresh.
     */
    private String messageId;
    /**
     * Message to scroll to after the next response; set by Shuoshuo_refresh and cleared after one
     * response, whether it succeeds or fails.
     */
    private String scrollToMsgId;
    /**
     * False once a page came back shorter than PAGERSIZE or empty; pull-up then stops asking the
     * server until a refresh sets it true again.
     */
    private boolean more;
    private String mUserId;
    private View mHeadView;
    /**
     * Only serves as the source for clone() when a new comment is built; it is replaced on every
     * submit.
     */
    private Comment mComment;
    private LinearLayout zuixindongtai;
    private ImageView gerentouxiang;
    private TextView gerencount;
    private String mUserName;
    private SelectPicPopupWindow menuWindow;
    /**
     * Holds the camera's output target after takePhoto, then the crop output after either a
     * capture or a pick.
     */
    private Uri mNewPhotoUri;// 拍照或选择图片后的路径
    /**
     * Suffix joined to the user id to name the local cover file.
     */
    private String backGroundPath = "backgroundimage10000";
    /**
     * Full local path of this user's cached cover, built in onCreate; it stays empty until then.
     */
    private String backGroundImagePath = "";
    /**
     * Backing list shared with mAdapter; requestData clears it and appends to it in place, so the
     * adapter is notified after each change.
     */
    private List<PublicMessage> mMessages;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_discover);

        permissionManagerUtil = new PermissionManagerUtil(this,this);

        getSupportActionBar().hide();

        ImageView leftIcon = (ImageView) findViewById(R.id.iv_title_left);
        SkinUtils.setLeftIcon(leftIcon);
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setTextColor(SkinUtils.getTitleColor());
        title.setText(InternationalizationHelper.getString("WeiboViewControlle_MyFriend"));

        ImageView rightIcon = (ImageView) findViewById(R.id.iv_title_right);
        SkinUtils.setRightIcon(rightIcon);
        rightIcon.setOnClickListener(this);

        User u = MyApplication.getInstance().getLoginUser();
        mUserId = u.getUserId();
        mUserName = u.getNickName();
        // Must be set before initViews, whose isHaveTouXiang reads this path to choose between the
        // cached cover and a server lookup.
        backGroundImagePath = MyApplication.getInstance().mPicturesDir + File.separator + mUserId + backGroundPath + ".jpg";
        // Downloads started in getinfo land under the same pictures directory.
        Downloader.getInstance().init(MyApplication.getInstance().mPicturesDir + File.separator);
        mListView = (PullToRefreshListView) findViewById(R.id.discover_listview);
        more = true;
        // Lets the helloEventBus methods receive events from here on; the registration is undone
        // in onDestroy.
        EventBus.getDefault().register(this);
        // initViews needs mListView, found above, and creates zuixindongtai, which requestData's
        // updateTip touches. initDatas creates mMessages and mAdapter, which requestData clears
        // and fills.
        initViews();// 注意顺序
        initDatas();
        requestData(true);
    }

    // 右上角"添加"点击事件
    @Override
    public void onClick(View v) {
        // A new popup is built on each tap, and itemsOnClick reads menuWindow to dismiss it.
        menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
        ImageView rightIcon = (ImageView) findViewById(R.id.iv_title_right);
        int width = menuWindow.getContentView().getMeasuredWidth();
        width = rightIcon.getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        menuWindow.showAsDropDown(rightIcon,2 * screenWidth, 0);
    }

    // 为弹出窗口"添加"实现监听
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Each choice closes the popup first. The four send options share REQUEST_CODE_SEND_MSG,
        // so all their results reach the first branch of onActivityResult; the picture button
        // passes type 1 and the text button type 0. new_comment opens NewZanActivity with OpenALL
        // true and expects no result.
        public void onClick(View v) {
            menuWindow.dismiss();
            Intent i = new Intent();
            switch (v.getId()) {
                case R.id.btn_send_picture:
                    i.setClass(DiscoverActivity.this, SendShuoshuoActivity.class);
                    i.putExtra("type", 1);
                    startActivityForResult(i, REQUEST_CODE_SEND_MSG);
                    break;
                case R.id.btn_send_text:
                    i.setClass(DiscoverActivity.this, SendShuoshuoActivity.class);
                    i.putExtra("type", 0);
                    startActivityForResult(i, REQUEST_CODE_SEND_MSG);
                    break;
                case R.id.btn_send_voice:
                    i.setClass(DiscoverActivity.this, SendAudioActivity.class);
                    startActivityForResult(i, REQUEST_CODE_SEND_MSG);
                    break;
                case R.id.btn_send_video:
                    i.setClass(DiscoverActivity.this, SendVideoActivity.class);
                    startActivityForResult(i, REQUEST_CODE_SEND_MSG);
                    break;
                case R.id.new_comment:
                    i = new Intent(DiscoverActivity.this, NewZanActivity.class);
                    i.putExtra("OpenALL", true);
                    startActivity(i);
                    break;
            }
        }
    };

    // 初始化页面
    public void initViews() {
        // The header is inflated without a parent and is added to the list further down, which is
        // why mListView must already be found in onCreate.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.space_cover_view, null);
        ivHeadBg = (ImageView) mHeadView.findViewById(R.id.cover_img);
        ImageView ivAvatar = (ImageView) mHeadView.findViewById(R.id.avatar_img);
        ivHeadBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AvatarHelper.getInstance().displayAvatar(mUserId, ivAvatar, true);
        // Runs here, after ivHeadBg is found, because it draws into that view.
        isHaveTouXiang();
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentInfo(mUserId);
            }
        });
        ivHeadBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // When isThanM() is true, the chooser waits for the take-photos permission
                // callback; otherwise it opens at once.
                if (permissionManagerUtil.isThanM()){
                    permissionManagerUtil.requestTakephotosPermissions();
                }else {
                    showSelectAvatarDialog();
                }

            }
        });

        zuixindongtai = (LinearLayout) mHeadView.findViewById(R.id.zuixindongtai);
        gerencount = (TextView) mHeadView.findViewById(R.id.dongtaicount);
        gerentouxiang = (ImageView) mHeadView.findViewById(R.id.gerentouxiang);
        zuixindongtai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the bar at once; updateTip shows it again on the next refresh or
                // newdongtai event if the count is still above zero.
                zuixindongtai.setVisibility(View.GONE);
                Intent intent = new Intent(DiscoverActivity.this, NewZanActivity.class);
                intent.putExtra("OpenALL", false);
                startActivity(intent);
            }
        });

        // Added as a non-selectable header, so it takes list positions ahead of the messages,
        // which showToFirst accounts for.
        mListView.getRefreshableView().addHeaderView(mHeadView, null, false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // Pulling down reloads from the first page; pulling up appends the next page using the
        // stored cursor.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData(false);
            }
        });
    }

    public void initDatas() {
        // Must run before requestData, which clears and fills this list; the adapter holds the
        // same instance.
        mMessages = new ArrayList<PublicMessage>();
        mAdapter = new PublicMessageAdapter(this, mMessages);
        mListView.getRefreshableView().setAdapter(mAdapter);
    }

    // 进入个人信息页面
    private void intentInfo(String mUserId) {
        Intent intent = new Intent(this, BasicInfoActivity.class);
        intent.putExtra("userId", mUserId);
        startActivity(intent);
    }

    // 接收发表说说、拍照、选择图片和裁剪返回的结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A new post's id is recorded locally for the current user, then the feed reloads from the
        // first page.
        if (requestCode == REQUEST_CODE_SEND_MSG && resultCode == RESULT_OK) {// 发表说说
            if (data != null) {
                String msgId = data.getStringExtra("msg_id");
                CircleMessageDao.getInstance().addMessage(mUserId, msgId);
                requestData(true);
            }
        } else if (requestCode == REQUEST_CODE_CAPTURE_CROP_PHOTO) {
            // 拍照(选择照片)
            if (resultCode == RESULT_OK) {
                if (mNewPhotoUri != null) {
                    // The captured photo becomes the crop source, and a fresh output uri replaces
                    // mNewPhotoUri so that the crop branch below finds the cropped file there.
                    Uri uri = mNewPhotoUri;
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
                    // Cropping uses the same arguments as the gallery branch, and its result
                    // returns with REQUEST_CODE_CROP_PHOTO.
                    CameraUtil.cropImage(this, uri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);
                    try {
                        copyFileUsingFileStreams(new File(mNewPhotoUri.getPath()), new File(backGroundImagePath));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    ToastUtil.showToast(this, InternationalizationHelper.getString("JX_selectionFailure"));
            }
        } else if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    // The returned uri is resolved to a file path and wrapped as a file uri to
                    // serve as the crop source.
                    String filePath = CameraUtil.getImagePathFromUri(this, data.getData());
                    Uri uri = Uri.fromFile(new File(filePath));

                    // The crop output goes to a fresh uri, kept in mNewPhotoUri for the crop
                    // branch.
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);

                    CameraUtil.cropImage(this, uri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);
                } else
                    ToastUtil.showToast(this, InternationalizationHelper.getString("JX_selectionFailure"));
            }
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (mNewPhotoUri != null) {
                    // mNewPhotoUri now names the cropped file. It is shown, its upload started,
                    // and it is cached as the local cover.
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    AvatarHelper.getInstance().displayNoCacheImage(mNewPhotoUri.toString(), ivHeadBg);
                    // The upload runs asynchronously; the local copy below is made right away,
                    // whatever the upload's later outcome.
                    updataImg(mNewPhotoUri.getPath());
                    try {
                        // Overwriting the cached file lets isHaveTouXiang show this cover on the
                        // next start without a server lookup.
                        copyFileUsingFileStreams(new File(mNewPhotoUri.getPath()), new File(backGroundImagePath));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    ToastUtil.showToast(this, InternationalizationHelper.getString("JX_c_crop_failed"));
            }
        }

    }

    /**
     * Uploads one local image by its file path. If every file in the batch was stored, it sends
     * the first returned original URL on to updateBackGroundUrl.
     */
    public void updataImg(String url) {
        Map<String, String> params = new HashMap<>();
        // Appending "" turns the login id into a string for the form map.
        params.put("userId", MyApplication.getInstance().getLoginUserId() + "");
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        List<String> files = new ArrayList<String>();
        files.add(url);

        if (files.size() <= 0)
            return;
        // The upload runs on the app's pool, off the main thread; its answer is read on the main
        // thread.
        ThreadManager.getPool().execute(() -> {
            String json = new UploadService().uploadFile(mConfig.Upload_V1_URL, params, files);
            runOnUiThread(() -> {
                try {
                    UploadFileResult uploadResult = JSON.parseObject(json,UploadFileResult.class);
                    // Copies getSuccess() into the result-success field before the object goes to
                    // Result.defaultParser.
                    uploadResult.setResultSuccess(uploadResult.getSuccess());
                    if (!Result.defaultParser(this, uploadResult, true))
                        return;
                    // Example: one file sent and one stored gives 1 == 1 and continues; zero
                    // stored out of one shows the upload-failure toast.
                    if (uploadResult.getSuccessCount() != uploadResult.getTotalCount()) {
                        ToastUtil.showToast(this, InternationalizationHelper.getString("JX_uploadFailure"));
                        return;
                    }
                    UploadFileResult.Images urlList = uploadResult.getData();
                    List<UploadFileResult.Sources> src = urlList.getImages();
                    // With a single file sent, the first source is that file's stored image.
                    updateBackGroundUrl(src.get(0).getOriginalUrl());
                } catch (Exception e) {
                    ToastUtil.showToast(this, InternationalizationHelper.getString("JX_uploadFailure"));
                }
            });
        });
    }

    /**
     * Fetches the current user to find a server-side cover; it is called only from isHaveTouXiang
     * when no local cover file exists.
     */
    private void getinfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        // Uses the user id stored in UserSp, with an empty string as the default.
        params.put("userId", UserSp.getInstance(MyApplication.getContext()).getUserId(""));
        HttpUtils.get().url(mConfig.USER_GET_URL)
                .params(params)
                .build()
                .execute(new IChatCallBack<User>(User.class) {
                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        User vEntry = result.getData();
                        if (vEntry == null) {
                            return;
                        }
                        String https = vEntry.getMomentCover();
                        // A null or empty cover URL leaves the avatar as the header image.
                        if (!TextUtils.isEmpty(https)) {
                            Downloader.getInstance().addDownload(https, new DownloadListener() {
                                @Override
                                public void onStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onFailed(String imageUri, FailReason failReason, View view) {
                                }

                                @Override
                                public void onComplete(String imageUri, String filePath, boolean loadedFromNet, View view) {
                                    // The downloaded file is shown and copied to the per-user
                                    // cache path, so the next isHaveTouXiang call finds it
                                    // locally.
                                    AvatarHelper.getInstance().displayImage(filePath, ivHeadBg);
                                    try {
                                        copyFileUsingFileStreams(new File(filePath), new File(backGroundImagePath));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCancelled(String imageUri, View view) {
                                }
                            });
                        } else {
                            AvatarHelper.getInstance().displayAvatar(mUserId, ivHeadBg, false);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure only shows a toast; the avatar placeholder set by
                        // isHaveTouXiang stays in place.
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Tells the server the new cover URL; a failure shows a network toast.
     */
    public void updateBackGroundUrl(String url) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("url", url);
        HttpUtils.get().url(mConfig.UPLOAD_BACKGROUND_URL)
                .params(params)
                .build()
                .execute(new IChatCallBack<PublicMessage>(PublicMessage.class) {
                    @Override
                    public void onResponse(ObjectResult<PublicMessage> result) {
                        result.getResultCode();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(DiscoverActivity.this);
                    }
                });
    }

    // 接收消息
    private void requestData(final boolean refresh) {
        // A refresh resets all paging state before the request: the cursor is cleared, the list is
        // emptied and redrawn, more is set true and the MyZan bar is updated.
        if (refresh) {
            updateTip();
            messageId = null;
            mMessages.clear();
            mAdapter.notifyDataSetChanged();
            more = true;
        }
        // Reached only on a pull-up after a short or empty page, because a refresh has just set
        // more to true. Example: pages of 10 then 7 items set more false, so the next pull-up
        // shows the no-more-data toast and sends nothing.
        if (!more) {
            ToastUtil.showToast(this, InternationalizationHelper.getString("JX_no_more_data"));
            refreshComplete();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));// 用户凭证
        params.put("pageSize", String.valueOf(PAGERSIZE));// 请求数量
        // The first request after a refresh sends no cursor.
        if (messageId != null) {
            params.put("messageId", messageId);// 共次消息中的倒数第一个标识
        }
        HttpUtils.get().url(mConfig.MSG_LIST)
                .params(params)
                .build()
                .execute(new IChatListCallBack<PublicMessage>(PublicMessage.class) {
                    @Override
                    public void onResponse(ArrayResult<PublicMessage> result) {
                        List<PublicMessage> data = result.getData();
                        if (data != null && data.size() > 0) {
                            mMessages.addAll(data);
                            // The last item's id becomes the cursor for the next pull-up.
                            messageId = data.get(data.size() - 1).getMessageId();
                            // Example: 10 items keep more true; 3 items set it false.
                            if (data.size() == PAGERSIZE)
                                more = true;
                            else
                                more = false;
                        } else {
                            more = false;
                        }
                        mAdapter.notifyDataSetChanged();
                        // The scroll waits until the new page is in the adapter so the target can
                        // be found; if the target is not in this page, showToFirst leaves the
                        // position as it is.
                        if (scrollToMsgId != null) {
                            showToFirst(scrollToMsgId);
                            scrollToMsgId = null;
                        }
                        refreshComplete();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(DiscoverActivity.this);
                        scrollToMsgId = null;
                        refreshComplete();
                    }
                });
    }

    // 停止刷新
    private void refreshComplete() {
        // Stopping is posted 360 ms later on the list's own queue. Each exit of requestData calls
        // this, including the early no-more-data return and the error path, so the pull indicator
        // stops in every case.
        mListView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        }, 360);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventDongtai message) {

        // Only the newdongtai event refreshes the bar; other events are just logged.
        if (message.event.equals("newdongtai")) {
            Log.e("xuan", "helloEventBus:MessageEventDongtai  newdongtai");
            updateTip();
        } else {
            Log.e("xuan", "helloEventBus:MessageEventDongtai ");
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventshuaxinfaxian message) {
        Log.e("xuan", "helloEventBus:MessageEventshuaxinfaxian ");
        // Any MessageEventshuaxinfaxian reloads the feed from the first page.
        requestData(true);
    }

    public void updateTip() {
        // The count of stored MyZan records drives both the bar and the value posted in
        // MessageEventHongdian.
        int count = MyZanDao.getInstance().getZansize();
        Log.e("hhh", count + "eee");
        if (count == 0) {
            zuixindongtai.setVisibility(View.GONE);
            // Zero hides the bar and posts 0 to subscribers of MessageEventHongdian.
            EventBus.getDefault().post(new MessageEventHongdian(0));
        } else {
            List<MyZan> m = MyZanDao.getInstance().queryZan();
            // zan有多个需要显示最新的一条
            if (m != null && m.size() - 1 > -1) {
                MyZan zan = m.get(m.size() - 1);
                AvatarHelper.getInstance().displayAvatar(zan.getFromUserId(), gerentouxiang,true);
            }
            zuixindongtai.setVisibility(View.VISIBLE);
            // Example: a count of 3 shows "3" followed by the localized JX_PieceNewMessage text,
            // and MessageEventHongdian(3) is posted.
            gerencount.setText(count + InternationalizationHelper.getString("JX_PieceNewMessage"));
            Log.e("dongtai", count + "----");
            EventBus.getDefault().post(new MessageEventHongdian(count));

        }
    }

    // 接收评论
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventSecond message) {
        // Only the pinglun event opens the dialog; the target message id comes from the event.
        if (message.event.equals("pinglun")) {
            // 普通的评论
            DialogHelper.showLimitSingleInputDialog(this, InternationalizationHelper.getString("JX_Comment"), InternationalizationHelper.getString("ENTER_PINLUNT"), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 发表评论
                    String content = ((EditText) v).getText().toString().trim();
                    // Whitespace-only input trims to empty and is dropped without a message.
                    if (TextUtils.isEmpty(content))
                        return;
                    // 199 characters are accepted; 200 or more show JX_replyNote and nothing is
                    // sent.
                    if (content.length() >= 200) {
                        ToastUtil.showToast(DiscoverActivity.this, InternationalizationHelper.getString("JX_replyNote"));
                        return;
                    }
                    mComment = new Comment();
                    // If clone() returns null, a plain new Comment is used instead.
                    Comment c = mComment.clone();
                    if (c == null)
                        c = new Comment();
                    c.setBody(content);
                    c.setUserId(mUserId);
                    c.setNickName(mUserName);
                    c.setTime(TimeUtils.sk_time_current_time());
                    // addCommentsecond takes the message id itself, not a list index.
                    addCommentsecond(message.id, c);
                }
            });
        }
    }

    // 接收回复
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final MessageEventThree message) {
        // Only the huifu event opens the reply dialog; message.comment is the comment being
        // replied to.
        if (message.event.equals("huifu")) {
            // 回复评论
            DialogHelper.showLimitSingleInputDialog(this, InternationalizationHelper.getString("JX_Reply"), InternationalizationHelper.getString("ENTER_REPLY"), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 发表回复
                    String content = ((EditText) v).getText().toString().trim();
                    if (TextUtils.isEmpty(content))
                        return;
                    mComment = new Comment();
                    Comment c = mComment.clone();
                    if (c == null)
                        c = new Comment();

                    // The reply targets the replied comment's author and nickname; its toBody is
                    // carried over from that comment's own toBody.
                    c.setToUserId(message.comment.getUserId());
                    c.setToNickname(message.comment.getNickName());
                    c.setToBody(message.comment.getToBody());
                    c.setBody(content);
                    c.setUserId(mUserId);
                    c.setNickName(mUserName);
                    c.setTime(TimeUtils.sk_time_current_time());
                    // Here message.id is an index into mMessages, so the list must still hold the
                    // same messages when the reply is sent.
                    addComment(message.id, c);
                }
            });
        }
    }

    /**
     * Posts a comment on the message at the given index. toUserId and toNickname are sent only
     * when non-empty, so a plain comment sends just the token, messageId and body.
     */
    private void addComment(int index, final Comment comment) {
        final PublicMessage message = mMessages.get(index);
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("messageId", message.getMessageId());
        if (!TextUtils.isEmpty(comment.getToUserId()))
            params.put("toUserId", comment.getToUserId());
        if (!TextUtils.isEmpty(comment.getToNickname()))
            params.put("toNickname", comment.getToNickname());
        params.put("body", comment.getBody());
        HttpUtils.get().url(mConfig.MSG_COMMENT_ADD)
                .params(params)
                .build()
                .execute(new IChatCallBack<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        // The new comment, carrying the id the server returned, goes to the front
                        // of the message's comment list, which is created if missing.
                        List<Comment> comments = message.getComments();
                        if (comments == null) {
                            comments = new ArrayList<>();
                            message.setComments(comments);
                        }
                        comment.setCommentId(result.getData());
                        comments.add(0, comment);

                        // The feed then reloads and scrolls back to this message.
                        Shuoshuo_refresh(message.getMessageId());

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(DiscoverActivity.this);
                    }
                });
    }

    /**
     * Posts a comment by message id; the reply fields go out only when isReplaySomeBody() is true.
     * On success the server's id is stored on the comment and the feed reloads, scrolling to that
     * message.
     */
    private void addCommentsecond(final String msgId, final Comment comment) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("messageId", msgId);
        if (comment.isReplaySomeBody()) {
            params.put("toUserId", comment.getToUserId() + "");
            params.put("toNickname", comment.getToNickname());
            params.put("toBody", comment.getToBody());
        }
        params.put("body", comment.getBody());
        HttpUtils.get().url(mConfig.MSG_COMMENT_ADD)
                .params(params)
                .build()
                .execute(new IChatCallBack<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        comment.setCommentId(result.getData());
                        Shuoshuo_refresh(msgId);

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(DiscoverActivity.this);
                    }
                });
    }

    /**
     * Called after a comment is posted, so the view returns to the commented message once the
     * reloaded feed arrives.
     */
    public void Shuoshuo_refresh(String id) {

        // requestData(true) clears mMessages at once and refills it only when the network answers;
        // the list scrolls to the message once the answer is shown.
        scrollToMsgId = id;
        requestData(true);//刷新
    }

    /**
     * Linear search for the first message whose id matches under StringUtils.strEquals. Example: a
     * match at index 0 selects position 2 and index 4 selects 6; with no match the scroll position
     * is left as is.
     */
    public void showToFirst(String id) {
        // 滚动到匹配的条目，列表头部占两个位置
        int position = -1;
        for (int i = 0; i < mMessages.size(); i++) {
            PublicMessage pm = mMessages.get(i);
            if (StringUtils.strEquals(id, pm.getMessageId())) {
                position = i + 2;
                break;
            }
        }
        if (position != -1)
            mListView.getRefreshableView().setSelection(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onWriteExternalPermissionSucess(int requestCode) {

    }

    @Override
    public void onAudioPermissionSuccess() {

    }

    @Override
    public void onVideoChatPermissionSuccess() {

    }

    @Override
    public void onAudioChatPermissionSuccess(int requestCode) {

    }

    @Override
    public void onIMEIPermissionSuccess() {

    }

    /**
     * Continues the cover flow that a header tap started by requesting permission first.
     */
    @Override
    public void onTakePhotosPermissionSuccess() {
        showSelectAvatarDialog();
    }

    @Override
    public void onLocationPermissionSuccess() {

    }

    @Override
    public void onBluetoothPermissionSuccess() {

    }

    @Override
    public void onRecordVideoPermissionSuccess() {

    }

    @Override
    public void onCameraPermissionSuccess() {

    }

    /**
     * Cache first: a local cover file wins. Without one, the avatar is shown as a placeholder and
     * getinfo looks for a server cover, which it then caches.
     */
    private void isHaveTouXiang() {
        String path = backGroundImagePath;
        File file = new File(path);
        if (file.exists()) {
            AvatarHelper.getInstance().displayNoCacheImage(path, ivHeadBg);
        } else {
            AvatarHelper.getInstance().displayAvatar(mUserId, ivHeadBg, false);
            getinfo();
        }
    }

    private void showSelectAvatarDialog() {
        // Index 0 is the camera item, matching which == 0 below; any other choice opens the
        // gallery.
        final String[] items = new String[] { InternationalizationHelper.getString("PHOTOGRAPH"), InternationalizationHelper.getString("ALBUM") };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Item 0 starts checked; a tap on any item acts at once and closes the dialog.
        builder.setTitle(InternationalizationHelper.getString("JX_set_cover")).setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // 拍照
                    takePhoto();
                } else {
                    selectPhoto();
                }
                dialog.dismiss();
            }
        }).show();
    }

    // 拍照获取图片
    private void takePhoto() {
        // A fresh target uri is stored first so the capture branch of onActivityResult can find
        // the photo.
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
        CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_CROP_PHOTO);
    }

    // 选择图片
    private void selectPhoto() {
        // No uri is prepared here; the gallery's result carries the chosen image.
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_CROP_PHOTO);
    }

    /**
     * The request codes have distinct values, so each result lands in exactly one branch of
     * onActivityResult.
     */
    private static final int REQUEST_CODE_SEND_MSG = 1;
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 4;// 相机截图
    private static final int REQUEST_CODE_CROP_PHOTO = 3;// 裁剪图片
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 2;// 选择图片

    /**
     * Copies source to dest byte for byte, overwriting dest. Example: a 2500-byte file is read as
     * 1024, 1024 and 452 bytes, then read returns -1 and the loop ends.
     */
    private static void copyFileUsingFileStreams(File source, File dest) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(dest);
            byte[] buf = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
        } finally {
            // Both streams are closed even when a read or write throws; the IOException still
            // reaches the caller, which prints it.
            if (input != null)
                input.close();
            if (output != null)
                output.close();
        }
    }

    @Override
    public void isGotoPermissionManager(boolean isGoto) {

    }
}
