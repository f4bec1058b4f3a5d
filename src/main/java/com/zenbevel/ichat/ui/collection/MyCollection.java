/*
 * Shows the signed-in user's saved collection items in a pull-to-refresh list and, when opened in
 * send mode, lets the user pick one to return to the calling screen. getMyCollectionList fetches
 * the items, and afterGetData turns each server record into a ChatMessage and then into a
 * PublicMessage for display. The two lists are filled in the same order, so a row index picks
 * matching entries in both. Tapping a row stores it in itemMessage. On newer Android versions the
 * preview dialog waits for the write-storage permission callback. Confirming the dialog puts the
 * message JSON and its packet id into the result and closes the screen.
 */
package com.zenbevel.ichat.ui.collection;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.SendCollectionAdapter;
import com.zenbevel.ichat.bean.circle.PublicMessage;
import com.zenbevel.ichat.bean.collection.CollectionEvery;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.listeners.PermissionManagerUtil;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.ui.dialog.CollectionConfirmView;
import com.zenbevel.ichat.ui.message.ChatActivity;
import com.zenbevel.ichat.util.DES;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollection extends BaseActivity implements PermissionManagerUtil.PermissionGrantedListener {
    /**
     * Intent extra key under which the chosen item's JSON is returned to the caller.
     */
    private static final String SELECT_COLLECTION_ITEM = "Collection_Item";
    private PullToRefreshListView mPullToRefreshListView;
    private SendCollectionAdapter collectionAdapter;
    /**
     * Parsed messages in list order; a row tap reads from here, so it must stay index-aligned with
     * showMessageList.
     */
    private List<ChatMessage> mChatMessageList;
    private List<PublicMessage> showMessageList;  //将ChatMessage转化为PublicMessage的集合，供显示用
    /**
     * Used both as the intent extra key and as the value that switches the screen into send mode.
     */
    private static final String SEND_COLLECTION_TYPE = "Send_Collection";
    private PermissionManagerUtil permissionManagerUtil;
    /**
     * Message of the last tapped row, kept so the permission callback can open its preview later.
     */
    private ChatMessage itemMessage;
    /**
     * Request code for the permission request made when a row is tapped.
     */
    private static final int CLICK_COLLECTION_CODE = 10001;
    /**
     * Permission requests with this code are ignored by the grant callback, so no preview opens on
     * load.
     */
    private static final int INIT_COLLECTION_CODE = 10002; //收藏页面初始化时的请求码
    /**
     * Passed to toJsonString when the chosen message is serialized; defaults to true if the caller
     * does not set it.
     */
    private boolean isGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_my_collection);
        mChatMessageList = new ArrayList<>();
        showMessageList = new ArrayList<>();
        permissionManagerUtil = new PermissionManagerUtil(this, this);
        initView();
    }

    private void initView() {
        initActionBar();
        // Send mode is on only when the extra equals the constant itself; any other value, or
        // none, leaves rows unclickable in effect.
        final String type = getIntent().getStringExtra(SEND_COLLECTION_TYPE);

        isGroup = getIntent().getBooleanExtra("isGroup", true);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.no_more_data_layout, null);
        TextView noDataView = (TextView) emptyView.findViewById(R.id.noDataMessageView);
        noDataView.setText(InternationalizationHelper.getString("JX_no_collection_data_yet"));
        // The empty view shows the translated "no collection data" text whenever the adapter has
        // no rows.
        mPullToRefreshListView.setEmptyView(emptyView);

        collectionAdapter = new SendCollectionAdapter(this, showMessageList);
        mPullToRefreshListView.setAdapter(collectionAdapter);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getMyCollectionList();
            }
        });
        // Name and head-image value of the chat partner, passed to the confirm dialog so the
        // preview shows who will receive the item.
        toName = getIntent().getStringExtra("Friend_Name");
        String imgName = getIntent().getStringExtra("Friend_Head");
        if (imgName != null) {
            userId = imgName;
        }
        if (SEND_COLLECTION_TYPE.equals(type)) {
            // In send mode the adapter hides its delete controls, so the list is used only for
            // picking.
            collectionAdapter.setIsShowDelete(false);
        }
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list adds a header row, so tap positions are one higher than data indexes;
                // position 1 maps to mChatMessageList index 0.
                itemMessage = mChatMessageList.get(position - 1);

                if (SEND_COLLECTION_TYPE.equals(type)) {
                    MyApplication.isSendCollection = true;
                    // From Android 6.0 on, the dialog opens from onWriteExternalPermissionSucess
                    // once the request (code 0) is granted; on older versions it opens at once.
                    if (permissionManagerUtil.isThanM()) {
                        permissionManagerUtil.requestWriteExternalPermission(0);
                    } else {
                        showPreviewDialog(itemMessage);
                    }
                }
            }
        });
        getMyCollectionList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Filled from intent extras in initView; userId holds the Friend_Head extra and is used as the
     * dialog's head image.
     */
    String toName = "";
    String userId = "";

    /**
     * Builds a confirm dialog for one message: text (type 1) shows its content, image (type 2)
     * shows the picture, and every other type shows only the file name after the last slash, e.g.
     * "/sdcard/docs/plan.pdf" shows "plan.pdf".
     */
    private void showPreviewDialog(final ChatMessage chatMessage) {
        final CollectionConfirmView dialog = new CollectionConfirmView(this, chatMessage);
        dialog.setToName(toName);
        dialog.setHeadImage(userId);
        if (chatMessage.getType() == 1) {
            dialog.showTextContent(chatMessage.getContent());
        } else if (chatMessage.getType() == 2) {
            dialog.showImage(chatMessage.getContent());
        } else {
            String filePath = chatMessage.getFilePath();
            dialog.showTextContent(filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()));
        }
        dialog.setYesOnclickListener(new CollectionConfirmView.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Intent intent = new Intent(MyCollection.this, ChatActivity.class);
                String json = chatMessage.toJsonString(isGroup);
                intent.putExtra(SELECT_COLLECTION_ITEM, json);
                // A message without a packet id gets a fresh UUID with its dashes removed, 32 hex
                // characters, so the caller always receives a non-empty messageId.
                String messageId = chatMessage.getPacketId();
                if (TextUtils.isEmpty(messageId)) {
                    messageId = UUID.randomUUID().toString().replaceAll("-", "");
                    chatMessage.setPacketId(messageId);
                }
                intent.putExtra("messageId", messageId);
                intent.putExtra("chatMessageStr", json);
                // Returns the chosen item to the activity that started this one for a result, then
                // closes this screen.
                setResult(RESULT_OK, intent);
                MyCollection.this.finish();
            }
        });
        dialog.setNoOnclickListener(new CollectionConfirmView.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void initActionBar() {
        getSupportActionBar().hide();
        ImageView mQuitImg = (ImageView) findViewById(R.id.iv_title_left);
        SkinUtils.setLeftIcon(mQuitImg);
        mQuitImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 更新标题栏
        TextView mTitleTv = (TextView) findViewById(R.id.tv_title_center);
        mTitleTv.setTextColor(SkinUtils.getTitleColor());
        mTitleTv.setText(InternationalizationHelper.getString("JX_MyCollection"));
    }

    /**
     * 获取当前用户的收藏列表
     */
    public void getMyCollectionList() {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("userId", MyApplication.getInstance().getLoginUserId());
        HttpUtils.get().url(mConfig.Collection_LIST_OTHER).params(params).build().execute(new IChatListCallBack<CollectionEvery>(CollectionEvery.class) {
            @Override
            public void onResponse(ArrayResult<CollectionEvery> response) {
                DialogHelper.dismissProgressDialog();
                afterGetData(response.getData());
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onError(Call call, Exception e) {
                // The error path posts its UI work to the main thread before touching views.
                MyCollection.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissProgressDialog();
                        mPullToRefreshListView.onRefreshComplete();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
            }
        });
    }

    /**
     * Replaces both lists with freshly parsed data. Each record's msg is JSON whose "body" field
     * holds the message JSON with quotes escaped as &quot;; these are restored before ChatMessage
     * parses it. Records with empty msg or invalid JSON are skipped.
     */
    public void afterGetData(List<CollectionEvery> bodyMsgs) {  //根据获取到的msg解析为ChatMessage
        showMessageList.clear();
        mChatMessageList.clear();  //重新请求获取数据时，需要先清空原有的数据缓存
        // Null or empty data still resets the adapter to the cleared lists, so old rows disappear,
        // and a "no collection data" toast is shown.
        if (bodyMsgs == null || bodyMsgs.size() == 0) {
            collectionAdapter.setChatMessageList(mChatMessageList);
            collectionAdapter.setDatas(showMessageList);
            ToastUtil.showToast(this, InternationalizationHelper.getString("JX_no_collection_data"));
            return;
        }
        // Holds the source records that parsed, in the same order as mChatMessageList, so index i
        // gives each message its create time and emoji id.
        List<CollectionEvery> parsedEvery = new ArrayList<>();
        for (CollectionEvery collectionEvery : bodyMsgs) {
            String msg = collectionEvery.getMsg();  //由于msg的内容为经过转义的JSON字符串，直接将其直接转换为ChatMessage对象构造函数新创建一个JSONObject然后从中获取body的值，并去除其转义符
            if (!TextUtils.isEmpty(msg)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(msg);
                    String bodyStr = jsonObject.getString("body").replaceAll("&quot;", "\"");
                    ChatMessage chatMessage = new ChatMessage(bodyStr);
                    // The sender id is read from the raw msg text, not from the parsed body.
                    chatMessage.setFromUserId(getFromUserId(msg));
                    // Content flagged as encrypted is decrypted in place before it is stored or
                    // displayed.
                    decryptDES(chatMessage);
                    mChatMessageList.add(chatMessage);
                    parsedEvery.add(collectionEvery);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        collectionAdapter.setChatMessageList(mChatMessageList);
        //ChatMessage --> PublicMessage
        for (int i = 0; i < mChatMessageList.size(); i++) {
            ChatMessage chatMessage = mChatMessageList.get(i);
            PublicMessage publicMessage = new PublicMessage();
            publicMessage.setUserId(chatMessage.getFromUserId());
            publicMessage.setNickName(chatMessage.getFromUserName());
            publicMessage.setTime(parsedEvery.get(i).getCreateTime());
            publicMessage.setMessageId(chatMessage.getPacketId());
            publicMessage.setEmojiId(parsedEvery.get(i).getEmojiId());
            PublicMessage.Body body = new PublicMessage.Body();
            // Maps chat types to display types: 1 text to 1, 2 image to 2, 3 audio to 3, 6 video
            // to 4, 9 file to 5. Any other chat type gets a body with no type or content set.
            if (chatMessage.getType() == 1) {
                body.setType(1);
                body.setText(chatMessage.getContent());
            } else if (chatMessage.getType() == 2) {
                body.setType(2);
                List<PublicMessage.Resource> images = new ArrayList<>();
                PublicMessage.Resource resource = new PublicMessage.Resource();
                resource.setOriginalUrl(chatMessage.getContent());
                images.add(resource);
                body.setImages(images);
            } else if (chatMessage.getType() == 3) {
                body.setType(3);
                List<PublicMessage.Resource> audios = new ArrayList<>();
                PublicMessage.Resource resource = new PublicMessage.Resource();
                resource.setOriginalUrl(chatMessage.getContent());
                audios.add(resource);
                body.setAudios(audios);
            } else if (chatMessage.getType() == 6) {
                body.setType(4);
                List<PublicMessage.Resource> videos = new ArrayList<>();
                PublicMessage.Resource resource = new PublicMessage.Resource();
                resource.setOriginalUrl(chatMessage.getContent());
                videos.add(resource);
                body.setVideos(videos);
            } else if (chatMessage.getType() == 9) {
                body.setType(5);
                String filePath = chatMessage.getFilePath();
                // File rows use the lower-cased file name as title, e.g. "/x/Report.PDF" becomes
                // "report.pdf", and the content as address.
                body.setTitle(filePath.substring(filePath.lastIndexOf("/") + 1).toLowerCase());
                body.setAddress(chatMessage.getContent());
            }
            publicMessage.setBody(body);
            showMessageList.add(publicMessage);
            // The adapter is given the growing list after every row is added.
            collectionAdapter.setDatas(showMessageList);
            if (permissionManagerUtil.isThanM()) {
                // Runs once per row on Android 6.0 and later; the grant callback returns early for
                // this code.
                permissionManagerUtil.requestWriteExternalPermission(INIT_COLLECTION_CODE);
            }
        }
    }

    /**
     * Only messages whose isEncrypt flag is 1 are changed. A decryption exception is printed and
     * the content is left as it was.
     */
    private void decryptDES(ChatMessage chatMessage) {
        if (chatMessage.getIsEncrypt() == 1) {
            try {
                String content = DES.decryptDES(chatMessage.getContent(), "12345678");
                chatMessage.setContent(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the text from=\" (seven characters) in the raw msg and returns the eight characters
     * after it. For example, in ...from=\"10012345\"... it returns "10012345".
     */
    public String getFromUserId(String msg) {
        Log.e("zq", "收藏的msg:" + msg);
        int start = msg.indexOf("from=\\\"");
        return msg.substring(start + 7, start + 15);
    }

    @Override
    public void onWriteExternalPermissionSucess(int requestCode) {
        if (requestCode == INIT_COLLECTION_CODE) {
            return;
        }
        showPreviewDialog(itemMessage);
    }

    @Override
    public void onVideoChatPermissionSuccess() {

    }

    @Override
    public void onAudioChatPermissionSuccess(int checkCount) {

    }

    @Override
    public void onTakePhotosPermissionSuccess() {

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
    public void onBluetoothPermissionSuccess() {

    }

    @Override
    public void onRecordVideoPermissionSuccess() {

    }

    @Override
    public void onIMEIPermissionSuccess() {

    }

    @Override
    public void isGotoPermissionManager(boolean isGotoPermissionManager) {

    }
}
