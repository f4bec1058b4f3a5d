/*
 * Shows a swipeable pager of images passed in through the fragment arguments, with an "n/total"
 * counter and an optional checkbox that marks pages for removal. Page changes go through
 * onPageSelected into updateSelectIndex, which refreshes the counter and the shared current-page
 * fields imageUrl, chatMessage and imageID that later actions read. A receiver registered in
 * onCreateView and unregistered in onDestroyView closes the preview on "singledown" and opens a
 * SaveWindow action menu on "longpress". When isReadDel is 1 the window is marked secure, save,
 * collect, forward and share are refused, and leaving broadcasts a delete request for the chat
 * position. The TipEditDialog callbacks post a room invite with the entered memo.
 */
package com.zenbevel.ichat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenbevel.base.utils.SaveImgInterface;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.ImagesAdapter;
import com.zenbevel.ichat.bean.collection.Collectiion;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.ScanResultsHelper;
import com.zenbevel.ichat.listeners.OnBackListener;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.message.InstantMessageActivity;
import com.zenbevel.ichat.util.Constants;
import com.zenbevel.ichat.util.ShareUtil;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.SaveWindow;
import com.zenbevel.ichat.view.TipEditDialog;
import com.zenbevel.ichat.util.SystemUtil;
import com.garlafen.activity.GarlaFenMainActivity;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xys.libzxing.zxing.utils.QRHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import utils.MediaUtil;

/**
 * One instance serves as the pager listener, the dialog's confirm listener, the pager's click
 * listener and the back listener, so all of them read and write the same fields.
 */
public class MultiImagePreviewFragment extends EasyFragment implements
        ViewPager.OnPageChangeListener, TipEditDialog.ConfirmOnClickListener, View.OnClickListener, OnBackListener {

    private ViewPager mViewPager;

    private CheckBox mCheckBox;
    private TextView mIndexCountTv;

    private ArrayList<String> mImages;

    /**
     * Page indexes the user has unchecked. addInRemoveList checks before adding, so each index
     * appears at most once.
     */
    private List<Integer> mRemovePosition = new ArrayList<>();
    /**
     * Page to open first, from the "position" argument, default 0. It is not the same value as the
     * chat position in the field position.
     */
    private int mPosition;

    /**
     * When false the checkbox is hidden and mRemovePosition is never touched.
     */
    private boolean mChangeSelected;
    private SaveWindow mSaveWindow;
    /**
     * imageUrl, chatMessage and imageID describe the current page. They stay null until
     * updateSelectIndex gets a valid index.
     */
    private String imageUrl;
    private ChatMessage chatMessage;
    private ArrayList<String> mImagesMsgId;
    private ArrayList<ChatMessage> chatMessages;
    /**
     * Chat list position sent back in CHAT_MESSAGE_DELETE_ACTION broadcasts when the preview
     * closes for read-and-delete content.
     */
    private int position;//阅后即焚删除
    /**
     * Created with the fragment, so regrist and onDestroyView register and unregister the same
     * instance.
     */
    private My_BroadcastReceivers my_broadcastReceiver = new My_BroadcastReceivers();
    private String imageID;
    /**
     * 1 marks read-and-delete content; any other value, default 0, leaves every menu action
     * enabled.
     */
    private int isReadDel;
    private ImagesAdapter imagesAdapter;
    /**
     * Used together with the login user id and imageID to look up the stored message for
     * forwarding and sharing.
     */
    private String mFriendUserId;

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_images_preview;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isInit) {
        // Only a GarlaFenMainActivity host gets marginTitle(true); other hosts skip it.
        if (getCurrentActivity() instanceof GarlaFenMainActivity) {
            ((GarlaFenMainActivity)getCurrentActivity()).marginTitle(true);
        }
        Bundle bundle = getArguments();
        // Created even when there are no arguments, so the adapter and counter work on an empty
        // list. With 0 images index 0 is not below size 0, so the counter is cleared.
        mImages = new ArrayList<>();
        if (null != bundle) {
            ArrayList<String> extraImages = bundle.getStringArrayList("images");
            // Read by index in parallel with mImages. The chats give it (updateSelectIndex calls
            // chatMessages.get(index) for every valid image index, so it must be at least as long
            // as the image list); the preview of picked pictures (MultiImagePreviewActivity) has none.
            chatMessages = (ArrayList<ChatMessage>) bundle.getSerializable("images_message");
            mImagesMsgId = bundle.getStringArrayList("msg_id");
            mPosition = bundle.getInt("position", 0);
            mChangeSelected = bundle.getBoolean("change_selected", false);
            mFriendUserId = bundle.getString("friend_user_id");
            // Both isReadDel and position default to 0 when the arguments lack them.
            isReadDel=bundle.getInt("isReadDel",0);
            position = bundle.getInt(Constants.CHAT_REMOVE_MESSAGE_POSITION,0);

            // A null or empty list leaves mImages empty.
            if (extraImages != null && extraImages.size() > 0) {
                mImages.addAll(extraImages);
            }
        }
        // Built before initView, which sets it on the pager. It holds the same mImages list that
        // the counter reads.
        imagesAdapter = new ImagesAdapter(getCurrentContext(), mImages, chatMessages);
        // FLAG_SECURE keeps read-and-delete images out of screenshots. onDestroyView clears it
        // again.
        if (isReadDel == 1){
            getCurrentActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Pairs with unregisterReceiver in onDestroyView.
        regrist();
        initView();
    }


    /**
     * A click on the pager itself removes this fragment through the host's fragment manager, after
     * EasyFragment's own handling.
     */
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.view_pager) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @Override
    protected void notifyRefreshActionBar() {
        if (getCurrentActivity() instanceof GarlaFenMainActivity) {
            ((GarlaFenMainActivity)getCurrentActivity()).marginTitle(true);
        }
        // Hides the title bar again on every refresh request, as initView does.
        hideTitleLayout();
    }

    private void regrist(){
        IntentFilter filter = new IntentFilter();
        // "singledown" closes the preview; "longpress" opens the action menu.
        filter.addAction("singledown");
        filter.addAction("longpress");
        SystemUtil.registerNotExported(getCurrentContext(), my_broadcastReceiver, filter);
    }

    private void initView() {
        hideTitleLayout();
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mIndexCountTv = (TextView) findViewById(R.id.index_count_tv);
        mCheckBox = (CheckBox) findViewById(R.id.check_box);
        // Gap of 10 pixels between pages.
        mViewPager.setPageMargin(10);
        mViewPager.setAdapter(imagesAdapter);
        mViewPager.setOnClickListener(this);

        // 初始化索引（1/4）
        updateSelectIndex(mPosition);

        // 初始化当前页面（有可能进来的时候是第2,3...个具体某个图片）
        if (mPosition < mImages.size())
            mViewPager.setCurrentItem(mPosition);

        // Added after setCurrentItem so the first jump does not trigger onPageSelected;
        // updateSelectIndex was already called directly above.
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * Runs on every page change and once at start. It refreshes the adapter and counter, caches
     * the current page's url, message and message id, and rebinds the checkbox to this index.
     */
    public void updateSelectIndex(final int index) {
        Log.d("talon","updateSelectIndex" + index);
        imagesAdapter.notifyDataSetChanged();
        // For index 1 of 4 images the text is "2/4".
        if (index >= mImages.size()) {
            mIndexCountTv.setText(null);
        } else {
            mIndexCountTv.setText((index + 1) + "/" + mImages.size());
        }
        // Negative or too-large indexes keep the previous values, so a long press then acts on the
        // last valid page.
        if (index < mImages.size() && index > -1){
            imageUrl = mImages.get(index);
            if (chatMessages != null) {
                chatMessage = chatMessages.get(index);
            }
            // When present, the id list is read by the same index as the images.
            if (mImagesMsgId != null && mImagesMsgId.size() > 0){
                imageID = mImagesMsgId.get(index);
            }
        }
        if (!mChangeSelected) {
            mCheckBox.setVisibility(View.GONE);
        } else {
            // Cleared first so that setChecked, which restores this page's state, does not fire
            // the previous page's listener and add or remove that page's index.
            mCheckBox.setOnCheckedChangeListener(null);
            // Checked means the image is kept. If page 2 is in the remove list, the box shows
            // unchecked on page 2.
            if (isInRemoveList(index)) {
                mCheckBox.setChecked(false);
            } else {
                mCheckBox.setChecked(true);
            }
            // The new listener captures this index, so toggling always edits the entry for the
            // page now shown.
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        removeFromRemoveList(index);
                    } else {
                        addInRemoveList(index);
                    }
                }
            });
        }
    }

    /**
     * Skipping an index that is already present keeps the list free of duplicates.
     */
    private void addInRemoveList(int position) {
        if (isInRemoveList(position)) {
            return;
        }
        mRemovePosition.add(position);
    }

    private void removeFromRemoveList(int position) {
        if (!isInRemoveList(position)) {
            return;
        }
        // The Integer cast selects List.remove(Object), which removes the value. With list [3] and
        // position 3, remove(3) on the int would throw, while the cast removes the 3.
        mRemovePosition.remove((Integer) position);
    }

    private boolean isInRemoveList(int position) {
        return mRemovePosition.indexOf(position) != -1;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //更新选中的position
        updateSelectIndex(position);
    }
    /**
     * Sent as "roomId" in the invite request.
     */
    String roomId;
    TipEditDialog tipEditDialog;

    /**
     * Text typed in TipEditDialog, delivered by inputContent and reset to "" after each send.
     */
    private String verifyStr;
    @Override
    public void confirm() {//发送

        if (TextUtils.isEmpty(verifyStr)) {
            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A02_01_L085"));
            return;
        }
        // 把验证消息发送给群主或管理员，进行邀请
        startSendInvite();

    }

    @Override
    public void cancel() {
        tipEditDialog.dismiss();
    }

    @Override
    public void inputContent(String content) {
        verifyStr = content;
    }

    @Override
    public void onBackPressed() {
            if (isReadDel == 1){
                Intent intent1 = new Intent(Constants.CHAT_MESSAGE_DELETE_ACTION);
                intent1.putExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION,position);
                getCurrentActivity().sendBroadcast(intent1);
            }
    }

    /**
     * Handles the two actions registered in regrist.
     */
    private class My_BroadcastReceivers extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("singledown")){
                //阅后即焚发送广播
                if (isReadDel == 1){
                    Intent intent1 = new Intent(Constants.CHAT_MESSAGE_DELETE_ACTION);
                    intent1.putExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION,position);
                    getCurrentActivity().sendBroadcast(intent1);
                }
                // Closes after the delete broadcast, so the chat is told before the preview goes
                // away.
                goBack();
            }else if (intent.getAction().equals("longpress")){
                // An empty url shows a toast. An empty message id returns silently, so images
                // without ids get no menu.
                if (TextUtils.isEmpty(imageUrl)){
                    Toast.makeText(getCurrentActivity(), InternationalizationHelper.getString("A05_01_L077"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(imageID)){
                    return;
                }
                // A new window is built on each long press, and every choice dismisses it before
                // acting.
                mSaveWindow = new SaveWindow(getActivity(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {//二维码/收藏/发给朋友
                                mSaveWindow.dismiss();
                                switch (v.getId()) {
                                    case R.id.save_image:
                                        //保存图片
                                        if (isReadDel == 1){
                                            Toast.makeText(getCurrentActivity(), InternationalizationHelper.getString("A02_04_L188"), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        urlToBitmap(imageUrl);
                                        break;
                                    case R.id.collection:
                                        //收藏到收藏表
                                        if (isReadDel == 1){
                                            Toast.makeText(getCurrentActivity(), InternationalizationHelper.getString("A02_04_L187"), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        collectionEmotion(imageUrl);
                                        break;
                                    case R.id.iv_qr:
                                        //识别图中二维码
                                        Glide.with(getCurrentContext())
                                                .asBitmap()
                                                .load(imageUrl)
                                                .apply(new RequestOptions().dontAnimate())
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                        if (resource != null){
                                                            String result = QRHelper.decodeQR(resource);
                                                            if (TextUtils.isEmpty(result)) {
                                                                showToast(InternationalizationHelper.getString("A02_04_L033"));
                                                            } else {
                                                                ScanResultsHelper.getInstance(getCurrentActivity()).processScanResult(result,MultiImagePreviewFragment.this);
                                                            }
                                                        }else {
                                                            showToast(InternationalizationHelper.getString("A02_04_L033"));
                                                        }
                                                    }
                                                });
                                        break;
                                    case R.id.send_to_friend_view:
                                        //发送给朋友
                                        if (isReadDel == 1){
                                            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_04_L232"));
                                            return;
                                        }

                                        // Finds the stored message for this image, serializes it
                                        // to JSON and opens InstantMessageActivity in "reply_chat"
                                        // mode, then closes the preview.
                                        ChatMessage chat = ChatMessageDao.getInstance().findMsgById(MyApplication.getInstance().getLoginUserId(), mFriendUserId, imageID);

                                        ArrayList<String> msgIds = new ArrayList<String>();
                                        msgIds.add(chat.toJsonString(true));
                                        InstantMessageActivity.start(getCurrentContext(), "reply_chat", msgIds);

                                        goBack();
                                        break;
                                    case R.id.share_view:
                                        //分享
                                        if (isReadDel == 1){
                                            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_04_L232"));
                                            return;
                                        }

                                        // This local chatMessage hides the field of the same name;
                                        // the field is not changed here.
                                        ChatMessage chatMessage = ChatMessageDao.getInstance().findMsgById(MyApplication.getInstance().getLoginUserId(), mFriendUserId, imageID);
                                        ShareUtil.getInstance().shareToOtherApp(getCurrentActivity(), chatMessage,mFriendUserId);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                // The menu is anchored below the pager.
                mSaveWindow.showAsDropDown(mViewPager);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("talon","onResume");
        // Refreshes the pages each time the fragment comes back to the foreground.
        imagesAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a cancelable progress dialog and posts the invite with the room id, memo and login
     * user id. The input is cleared before the request, so after a failure the user has to type it
     * again.
     */
    private void startSendInvite() {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogHelper.dismissProgressDialog();
            }
        });

        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().getAccessToken()));

        params.put("roomId", roomId);
        params.put("memo", verifyStr);
        params.put("memberId", MyApplication.getInstance().getLoginUserId());

        if (tipEditDialog != null) {
            tipEditDialog.clearContent();
        }
        verifyStr = "";// 清空本次输入的验证内容
        HttpUtils.post().url(mConfig.ROOM_ADD_INVITE)
                .params(params)
                .build()
                .execute(new IChatListCallBack<MucRoom.Invites>(MucRoom.Invites.class) {

                    @Override
                    public void onResponse(ArrayResult<MucRoom.Invites> result) {
                        DialogHelper.dismissProgressDialog();
                        // Result code 1 means success; any other code shows the server's message.
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A02_01_L094"));
                        } else {
                            ToastUtil.showToast(getContext(), result.getResultMsg());
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Network errors show a toast and close the progress dialog, as success
                        // does.
                        ToastUtil.showErrorNet(getContext());
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * Needs the current page's chatMessage for the sender fields and returns silently without it.
     * The message id is added only when imageID is non-empty.
     */
    public void collectionEmotion(final String emotiondImage) {
        if (chatMessage == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("body", emotiondImage);
        params.put("type", "2");
        params.put("from", chatMessage.getFromUserId());
        params.put("fromNickname", chatMessage.getFromUserName());
        if (!TextUtils.isEmpty(imageID)){
            params.put("msgId", imageID);
        }
        HttpUtils.post().url(MyApplication.getInstance().getConfig().Collection_ADD)
                .params(params)
                .build()
                .execute(new IChatCallBack<Collectiion>(Collectiion.class) {
                    @Override
                    public void onResponse(ObjectResult<Collectiion> result) {
                        // Only code 1 gives feedback and broadcasts "CollectionRefresh" so
                        // collection lists can reload. Other codes are silent.
                        if (result.getResultCode() == 1) {
                            Toast.makeText(getCurrentActivity(),"收藏成功",Toast.LENGTH_SHORT).show();
                            MyApplication.getInstance().sendBroadcast(new Intent("CollectionRefresh"));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(getCurrentContext());
                    }
                });

    }

    /**
     * Glide.with(this) ties the load to this fragment's lifecycle. When the bitmap is ready,
     * MediaUtil writes it to the gallery and one of the two toasts reports the outcome.
     */
    public void urlToBitmap(String url){
        Glide.with(this)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().dontAnimate())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        MediaUtil.saveImageToGallery(getContext(), resource, new SaveImgInterface() {
                            @Override
                            public void saveSuccess(String filePath) {
                                Toast.makeText(getCurrentActivity(),InternationalizationHelper.getString("A02_04_L087"),Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void saveFailed(String msg) {
                                ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A02_04_L126"));
                            }
                        });

                    }
                });
    }

    @Override
    public void onDestroyView() {
        Log.d("talon","onResume");
        imagesAdapter.notifyDataSetChanged();
        // Both window flags are cleared whether or not they were set, and the receiver from
        // regrist is unregistered here.
        super.onDestroyView();
        getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getCurrentActivity().unregisterReceiver(my_broadcastReceiver);
    }
}
