/*
 * Builds the discover tab: a list of entry rows that all go through one shared click listener, and
 * most rows simply start another screen. The mall row is shown or hidden by MessageEventConfig
 * events from EventBus. The home row fetches an access token: a worker thread sends a signed form
 * POST, then passes the response body to a Handler as message 2000, which parses it, saves the
 * token and opens a web screen. onActivityResult runs a photo-then-crop chain that ends in
 * updatePic, which uploads the image for card recognition; sendCardData then stores the recognized
 * card and opens the result screen. EventBus registration in initView is paired with
 * unregistration in onDestroyView.
 */
package com.zenbevel.ichat.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briribex.common.util.MD5Util;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventConfig;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.circle.BusinessCard;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.listeners.PermissionManagerUtil;
import com.zenbevel.ichat.price.OpenWebActivity;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.QRcodeActivity;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.card.AddCardScanActivity;
import com.zenbevel.ichat.ui.discover.DiscoverActivity;
import com.zenbevel.ichat.ui.groupchat.FaceToFaceCreateGroupActivity;
import com.zenbevel.ichat.ui.me.BusinessCardListActivity;
import com.zenbevel.ichat.ui.me.NearPersonActivity;
import com.zenbevel.ichat.ui.message.LocalContactsActivity;
import com.zenbevel.ichat.ui.shake.ShakeActivity;
import com.zenbevel.ichat.ui.tool.TranslatorActivity;
import com.zenbevel.ichat.ui.tool.WebViewActivity;
import com.zenbevel.ichat.ui.translate.NewAudioTranslateDetailActivity;
import com.zenbevel.ichat.util.CameraUtil;
import com.zenbevel.ichat.util.CardUtils;
import com.zenbevel.ichat.util.Md5Util;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.Call;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.lorrevio.blue.model.DynamicBean;

/**
 * 朋友圈Tab
 */
public class FriendCircleFragment extends EasyFragment implements PermissionManagerUtil.PermissionGrantedListener {
    /**
     * Entry rows looked up in initView; each gets the shared onClick listener, and myMallLayout is
     * also shown or hidden by helloEventBus.
     */
    private RelativeLayout circlelayout, scanlayout, nearbylayout, newslayout, translatorLayout, rl_bluetooth, myMallLayout,
            localContactLayout, factCreateGroupLayout, myHomeLayout, myQrCodeLayout, rl_shake;
    /**
     * Labels whose text initView sets from InternationalizationHelper keys rather than from layout
     * resources.
     */
    private TextView newstext, circletext, scantext, nearbytext, tv_shake, tranlatorView, localContactTextView, faceCreateGroupTextView, myHomeView, myQrCodeTextView, myMallTextView;
    /**
     * File behind the current crop output Uri; onActivityResult reassigns it at each step of the
     * photo chain.
     */
    private File mCurrentFile;
    /**
     * Filled by the handler from the token response: resultCode from "returncode", and resultToken
     * from "access_token" once the code is 0.
     */
    private String resultToken;
    private String resultCode;
    /**
     * Starts at -1 until the first MessageEventConfig arrives, then holds that event's flag; only
     * the value 1 shows the mall row.
     */
    private int mallOpen = -1;
    /**
     * 拍照
     */
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 1;
    /**
     * 相冊
     */
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 2;
    /**
     * 裁剪
     */
    private static final int REQUEST_CODE_CROP_PHOTO = 3;
    /**
     * Recreated on every onCreateView with this fragment as listener; of its callbacks, only
     * onTakePhotosPermissionSuccess does anything here.
     */
    private PermissionManagerUtil permissionManagerUtil;
    /**
     * 用户照相或从图库选择后，保存到的同一个Uri对象，需两次返回后调用
     */
    private Uri mNewPhotoUri;

    /**
     * One listener for every row, dispatched by view id. Most cases only start an Activity. The
     * home row starts the asynchronous token request, and the QR code row opens a choice dialog.
     */
    View.OnClickListener onClick=new View.OnClickListener() {


        @Override
        public void onClick(View v) {

            switch(v.getId()){

                case R.id.translate_man_layout:
                    Intent intent=new Intent(getActivity(), TranslatorActivity.class);
                    startActivity(intent);
                    break;
                case R.id.my_circle_rl:
                    Intent nearwebview=new Intent(getActivity(), DiscoverActivity.class);
                    startActivity(nearwebview);
                    break;
                case R.id.my_scan_rl:
                    Intent scanwebview=new Intent(getActivity(), BusinessCardListActivity.class);
                    startActivity(scanwebview);
                    break;
                case R.id.nearest_rb:
                    Intent webview=new Intent(getActivity(), NearPersonActivity.class);
                    startActivity(webview);
                    break;
                case R.id.news_rb:
                    Intent wibwebview=new Intent(getActivity(), WebViewActivity.class);
                    // Passes a fixed news list address, plus a flag asking the web view to show
                    // its title bar.
                    wibwebview.putExtra("url","https://news.example/appnews/list");
                    wibwebview.putExtra("showtitle",true);
                    startActivity(wibwebview);
                    break;
                case R.id.rl_shake://加入摇一摇
                    Intent shakeIntent = new Intent(getActivity(), ShakeActivity.class);
                    startActivity(shakeIntent);
                    break;
                case R.id.bluetooth_rb:
                    // Looks up the stored friend record with a fixed id for the logged-in user.
                    // Its user id, nickname and the whole serialized object (under "dial_friend")
                    // go to the audio translate screen as a voice session.
                    String mLoginUserId = MyApplication.getInstance().getLoginUserId();
                    Friend mFriend = FriendDao.getInstance().getFriend(mLoginUserId, "10000003");
                    Intent voicetranslate = new Intent(getActivity(), NewAudioTranslateDetailActivity.class);
                    voicetranslate.putExtra("touserid", mFriend.getUserId());
                    voicetranslate.putExtra("isvoice", true);
                    voicetranslate.putExtra("username", mFriend.getNickName());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dial_friend", mFriend);
                    voicetranslate.putExtras(bundle);
                    startActivity(voicetranslate);
                    break;
                case R.id.contact_adress_layout:
                    Intent localIntent=new Intent(getActivity(), LocalContactsActivity.class);
                    startActivity(localIntent);
                    break;
                case R.id.face_create_group_layout:
                    Intent faceIntent = new Intent(getActivity(), FaceToFaceCreateGroupActivity.class);
                    startActivity(faceIntent);
                    break;
                case R.id.my_home_layout:
                    // Returns at once; the web screen opens later, from the handler, and only if a
                    // valid token comes back.
                    requestToken();
                    break;
                case R.id.my_qrcode_layout:
                    showSelectDialog();
                    break;
                case R.id.my_mall:
                    Intent mallIntent = new Intent(getActivity(), OpenWebActivity.class);
                    mallIntent.putExtra("openType", "my_mall");
                    mallIntent.putExtra("ec_url", "index.html");
                    startActivity(mallIntent);
                    break;

            }
        }
    };

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_friendcircle;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isFirstLoad) {
        // initView runs only on the first load, so views are found, listeners attached and
        // EventBus registered once. The permission helper is rebuilt on every call.
        if (isFirstLoad) {
            initView();
        }
        permissionManagerUtil = new PermissionManagerUtil(getActivity(), this);
    }

    private void initView() {
        // Registered before any view work so helloEventBus can receive mall events; onDestroyView
        // undoes this.
        EventBus.getDefault().register(this);
        findViewById(R.id.iv_title_left).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setTextColor(SkinUtils.getTitleColor());
        title.setText(InternationalizationHelper.getString("JXMainViewController_Find"));

        circlelayout = (RelativeLayout) findViewById(R.id.my_circle_rl);
        rl_shake = (RelativeLayout) findViewById(R.id.rl_shake);
        tv_shake = (TextView) findViewById(R.id.tv_shake);
        scanlayout = (RelativeLayout) findViewById(R.id.my_scan_rl);
        nearbylayout = (RelativeLayout) findViewById(R.id.nearest_rb);
        newslayout = (RelativeLayout) findViewById(R.id.news_rb);
        translatorLayout = (RelativeLayout) findViewById(R.id.translate_man_layout);
        rl_bluetooth = (RelativeLayout) findViewById(R.id.bluetooth_rb);
        myMallLayout = (RelativeLayout) findViewById(R.id.my_mall);
        localContactLayout = (RelativeLayout) findViewById(R.id.contact_adress_layout);
        factCreateGroupLayout = (RelativeLayout) findViewById(R.id.face_create_group_layout);
        myHomeLayout = (RelativeLayout) findViewById(R.id.my_home_layout);
        myQrCodeLayout = (RelativeLayout) findViewById(R.id.my_qrcode_layout);
        myQrCodeTextView = (TextView) findViewById(R.id.my_qrcode_text_view);

        newstext = (TextView) findViewById(R.id.newsTv);
        circletext = (TextView) findViewById(R.id.MyCircle);
        scantext = (TextView) findViewById(R.id.MyScan);
        nearbytext = (TextView) findViewById(R.id.nearTv);
        tranlatorView = (TextView) findViewById(R.id.translate_man_view);
        localContactTextView = (TextView) findViewById(R.id.contact_adress_view);
        faceCreateGroupTextView = (TextView) findViewById(R.id.face_create_group_view);
        myHomeView = (TextView) findViewById(R.id.my_home_text_view);
        myMallTextView = (TextView) findViewById(R.id.my_mall_text_view);

        nearbytext.setText(InternationalizationHelper.getString("JXNearVC_NearPer"));
        circletext.setText(InternationalizationHelper.getString("weibo_sharedmemories"));
        scantext.setText(InternationalizationHelper.getString("BUSINESSCARDCLIP"));
        newstext.setText(InternationalizationHelper.getString("CARD_AllINHERE"));
        tv_shake.setText(InternationalizationHelper.getString("JX_shake"));
        tranlatorView.setText(InternationalizationHelper.getString("tranlate_man"));
        localContactTextView.setText(InternationalizationHelper.getString("Phone_book"));
        faceCreateGroupTextView.setText(InternationalizationHelper.getString("face_to_face_create_group"));
        myHomeView.setText(InternationalizationHelper.getString("ar_myhome"));
        myQrCodeTextView.setText(InternationalizationHelper.getString("My_QR_code"));
        myMallTextView.setText(InternationalizationHelper.getString("JX_mall"));

        //这是朋友圈的点击事件
        circlelayout.setOnClickListener(onClick);
        scanlayout.setOnClickListener(onClick);
        nearbylayout.setOnClickListener(onClick);
        newslayout.setOnClickListener(onClick);
        rl_shake.setOnClickListener(onClick);
        translatorLayout.setOnClickListener(onClick);
        rl_bluetooth.setOnClickListener(onClick);
        localContactLayout.setOnClickListener(onClick);
        factCreateGroupLayout.setOnClickListener(onClick);
        myHomeLayout.setOnClickListener(onClick);
        myQrCodeLayout.setOnClickListener(onClick);
        myMallLayout.setOnClickListener(onClick);
    }

    //用eventbus的方式接收
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventConfig config) {
        // Runs on the main thread because of ThreadMode.MainThread, so it can change visibility
        // directly. For example, flag 1 makes the row VISIBLE, while 0 or any other value hides it
        // with GONE.
        mallOpen = config.flag;
        if (mallOpen == 1) {
            myMallLayout.setVisibility(View.VISIBLE);
        } else {
            myMallLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Shows a cancelable two-item list. Index 0 opens QRcodeActivity to share a link, and index 1
     * opens it to share a QR code, passing the logged-in user's id. Both set isShare to true.
     */
    private void showSelectDialog() {
        CharSequence[] strs = new CharSequence[]{InternationalizationHelper.getString("Share_link"),
                InternationalizationHelper.getString("Share_QR_code")};
        new AlertDialog.Builder(getActivity()).setItems(strs,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0://分享链接
                                Intent link_intent = new Intent(getActivity(), QRcodeActivity.class);
                                link_intent.putExtra("isShare", true);
                                link_intent.putExtra("shareType", "link");
                                startActivity(link_intent);
                                break;
                            case 1: //二维码
                                Intent intent = new Intent(getActivity(), QRcodeActivity.class);
                                intent.putExtra("isShare", true);
                                intent.putExtra("shareType", "qrcode");
                                intent.putExtra("userid", MyApplication.getInstance().getLoginUserId());
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                }).setCancelable(true).create().show();
    }

    /**
     * Receives message 2000 from requestToken's worker thread, so parsing the JSON, saving the
     * token and starting the web screen all run on this handler's thread, not the worker.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2000) {
                String json = (String) msg.obj;
                // An empty or null body means the request failed or returned nothing; the user
                // sees the failure toast and nothing else happens.
                if (TextUtils.isEmpty(json)) {
                    ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("Failed_get_access_token"));
                    return;
                }
                JSONObject object = JSON.parseObject(json);
                resultCode = object.getString("returncode");
                // Only a returncode of 0 continues. For example, "0" goes on to read access_token,
                // while "1" or "-2" shows the failure toast and stops.
                if (Integer.parseInt(resultCode) != 0) {
                    ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("Failed_get_access_token"));
                    return;
                }
                resultToken = object.getString("access_token");
                // 保存token到Preference
                UserSp.getInstance(getActivity()).setKeyJsAccessToken(resultToken);
                Intent intent = new Intent(getActivity(), OpenWebActivity.class);
                intent.putExtra("openType", "iot");
                intent.putExtra("ec_url", "index.html");
                startActivity(intent);
            }
        }
    };

    /**
     * Shows a cancelable progress dialog and builds the form parameters: md5accid is the MD5 of
     * the logged-in user's accid. It then runs the blocking httpPost on a new thread and hands the
     * response body to the handler.
     */
    private void requestToken() {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        // DynamicBean is used as a Map here, since httpPost takes a Map and reads every key and
        // value from it.
        DynamicBean para = new DynamicBean();
        para.put("md5accid", MD5Util.MD5(MyApplication.getInstance().getLoginUser().getAccid()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This is the step that needs the worker thread, because httpPost blocks until the
                // server answers.
                HttpResponse httpResponse = httpPost(MyApplication.getInstance().getConfig().IOT_GETACCESSTOKEN, para);
                // The dialog is dismissed as soon as the call returns, before the body is read, so
                // it closes on both success and failure.
                DialogHelper.dismissProgressDialog();
                try {
                    // If httpPost returned null after an exception, getEntity throws here, and the
                    // catch block shows the failure toast instead of posting a message.
                    String result = EntityUtils.toString(httpResponse.getEntity());
                    Message msg = Message.obtain();
                    msg.what = 2000;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("Failed_get_access_token"));
                }
            }
        }).start();
    }

    /**
     * Blocking form POST. Every entry of params becomes a UTF-8 url-encoded field, and each value
     * is cast to String. Four auth headers are added: AppID, CurTime, Nonce and a Signature
     * computed over the secret, nonce and time. Any exception is printed and null is returned, so
     * callers must handle a null response.
     */
    public HttpResponse httpPost(String urlStr, Map params) {
        StringBuilder param = new StringBuilder();
        HttpClient httpClient = new DefaultHttpClient();
        HttpResponse response = null;
        HttpPost post = new HttpPost(urlStr);
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        for (String key : (Set<String>) params.keySet()) {
            String value = (String) params.get(key);
            list.add(new BasicNameValuePair(key, value));
        }
        try {
            post.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
            // CurTime is in whole seconds: for example, 12345678 ms becomes "12345". The same
            // string goes into the header and into the signature input, so the two must stay in
            // sync.
            String curTime = String.valueOf((new Date().getTime()) / 1000);
            // A random UUID with its dashes removed gives 32 hex characters, making each request's
            // signature input unique.
            String nonce = UUID.randomUUID().toString().replaceAll("-", "");
            post.setHeader("AppID", "YOUR_APP_ID");
            post.setHeader("CurTime", curTime);
            post.setHeader("Nonce", nonce);
            // The signature input is the secret, then the nonce, then the time, in that order;
            // reordering them changes the hash.
            post.setHeader("Signature", Md5Util.toMD5("sha1", "YOUR_APP_SECRET" + nonce + curTime));
            response = httpClient.execute(post);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Opens the card scanning screen; it is reached only through the photo permission callback.
     */
    private void takePhoto() {
        Intent intent = new Intent(getActivity(), AddCardScanActivity.class);
        startActivity(intent);
    }

    /**
     * Three-step chain keyed by request code. Capture (1) or gallery pick (2) leads to a 1:1 crop
     * at 300x300, which returns as request 3. Crop (3) then uploads the result. A result code
     * other than RESULT_OK is silently ignored at every step.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("--------------------------------------------------" + requestCode);
        System.out.println("--------------------------------------------------" + resultCode);
        System.out.println("--------------------------------------------------" + data);
        System.out.println("--------------------------------------------------");
        if (requestCode == REQUEST_CODE_CAPTURE_CROP_PHOTO) {
            if (resultCode == getActivity().RESULT_OK) {
                if (mNewPhotoUri != null) {
                    // The captured image's Uri is kept before mNewPhotoUri is pointed at a new
                    // crop output file; otherwise cropImage would receive the same Uri as both
                    // input and output.
                    Uri uri = mNewPhotoUri;
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(getActivity(), 1);
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    CameraUtil.cropImage(getActivity(), uri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);
                } else {
                    ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("JX_selectionFailure"));
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {
            if (resultCode == getActivity().RESULT_OK) {
                if (data != null && data.getData() != null) {
                    // The gallery Uri is resolved to a file path and wrapped again with
                    // Uri.fromFile, so cropImage gets a file Uri as input, just like the capture
                    // path.
                    String path = CameraUtil.getImagePathFromUri(getActivity(), data.getData());
                    Uri uri = Uri.fromFile(new File(path));
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(getActivity(), 1);
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    CameraUtil.cropImage(getActivity(), uri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);
                } else {
                    ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("JX_selectionFailure"));
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            if (resultCode == getActivity().RESULT_OK) {
                // mNewPhotoUri now holds the crop output written at step 1 or 2; if it is null,
                // the crop-failed toast is shown instead of uploading.
                if (mNewPhotoUri != null) {
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    updatePic(mCurrentFile.getPath());
                } else {
                    ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("JX_c_crop_failed"));
                }
            }
        }
    }

    /**
     * Checks the network first, then the path, so an offline device shows an error even for an
     * empty path. It then reads the file, Base64-encodes it and posts it with the access token to
     * CARD_RECOGNIZE. The progress dialog stays open after a successful recognition, and
     * sendCardData closes it.
     */
    private void updatePic(String photo) {
        if (!MyApplication.getInstance().isNetworkActive()) {
            ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("JX_NetWorkError"));
            return;
        }
        // A null or empty path returns silently, with no dialog shown and no request sent.
        if (photo == null || photo.length() == 0) {
            return;
        }
        String base64 = CardUtils.base64Encode(CardUtils.readBytes(photo));
        System.out.println("Value Length: " + base64.length());

        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });


        final Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        map.put("data", base64);
        HttpUtils.post().url(mConfig.CARD_RECOGNIZE)
                .params(map)
                .build()
                .execute(new IChatCallBack<BusinessCard>(BusinessCard.class) {
                    @Override
                    public void onResponse(ObjectResult<BusinessCard> result) {
                        final BusinessCard businessCard = result.getData();
                        // A result with no card data counts as a failure: the dialog is closed and
                        // the save-failed toast is shown.
                        if (businessCard == null) {
                            DialogHelper.dismissProgressDialog();
                            ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("JX_SaveFiled"));
                            return;
                        }
                        // The card is passed straight on, so the user sees one dialog that spans
                        // both requests.
                        sendCardData(businessCard);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getActivity());
                    }
                });
    }

    /**
     * 识别名片成功后跳转到新页面
     */
    private void sendCardData(final BusinessCard card) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        map.put("name", card.getName());
        map.put("title", card.getTitle());
        map.put("company", card.getCompany());
        map.put("department", card.getDepartment());
        map.put("email", card.getEmail());
        map.put("telCell", card.getTelCell());
        map.put("telWork", card.getTelWork());
        map.put("addr", card.getAddr());
        map.put("createUserId", MyApplication.getInstance().getLoginUserId());
        HttpUtils.post().url(mConfig.CARD_CREATE)
                .params(map)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    // Built only in onResponse; a new one is created for each successful response.
                    private Intent intent;

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("JX_SaveSuessed"));
                        intent = new Intent(getActivity(), IdentifyCardActivity.class);
                        intent.putExtra("userinfo", card);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getActivity());
                    }
                });
    }

    /**
     * The only permission grant that leads anywhere: it opens the card scanning screen. All the
     * other callbacks below are empty, so those grants have no effect here.
     */
    @Override
    public void onTakePhotosPermissionSuccess() {
        takePhoto();
    }

    @Override
    public void onCameraPermissionSuccess() {

    }

    @Override
    public void onAudioPermissionSuccess() {

    }

    @Override
    public void onIMEIPermissionSuccess() {

    }

    @Override
    public void onRecordVideoPermissionSuccess() {

    }

    @Override
    public void onVideoChatPermissionSuccess() {

    }

    @Override
    public void onAudioChatPermissionSuccess(int callType) {

    }

    @Override
    public void onWriteExternalPermissionSucess(int callType) {

    }

    @Override
    public void onLocationPermissionSuccess() {

    }

    @Override
    public void onBluetoothPermissionSuccess() {

    }

    @Override
    public void isGotoPermissionManager(boolean isGoto) {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so events are no longer delivered to a fragment
        // whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Public no-argument constructor, which Android needs to recreate the fragment after a
     * configuration change or process restart.
     */
    public FriendCircleFragment() {
    }

}
