/*
 * Shows a full-screen share sheet for a forwarded chat message that is either a business card
 * (type 8) or a group (type 2), with a QR code and a horizontal strip of recent friends. A static
 * start overload packs the message and its card or room into the fragment arguments. onViewCreated
 * then reads them, inflates the matching preview into the content frame, builds the QR text, loads
 * the friend list and renders the QR bitmap through a Handler. Tapping a friend opens a contact
 * picker for the trailing "more" entry. Tapping any other friend asks for confirmation, then sends
 * that friend a card message or a snapshot image of the group preview.
 */
package com.garlafen.fragments.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briribex.activity.application.ApplicationBase;
import com.zenbevel.base.baseui.fragment.BaseDialogFragment;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.SendMessageHelper;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.circle.BusinessCard;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.mvp.presenter.BaseChatPresenter;
import com.zenbevel.ichat.mvp.view.BaseChatContract;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.message.ShareMessageDialog;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.xmpp.ListenerManager;
import com.zenbevel.im.moss.TCPClient;
import com.garlafen.adapter.TGoodsShareAdapter;
import com.garlafen.bean.TCardBean;
import com.garlafen.event.FragmentConstant;
import com.garlafen.fragments.chat.TSelectContactFragment;
import com.garlafen.utils.ChatMsgConvertUtil;
import com.garlafen.utils.FileUtil;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.tormenia.baselib.baseui.listener.OnItemClickListener;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Dialog fragment whose message, card or room, QR text and friend list are all filled during
 * onViewCreated; the presenter is created only when a group snapshot is sent.
 */
public class TMessageShareDialog extends BaseDialogFragment {
    /**
     * Views from here down to vLine are injected by Butterknife from the layout that getLayout
     * returns.
     */
    @BindView(R.id.img_bottom_icon)
    ImageView imgBottomIcon;
    @BindView(R.id.tv_bottom_name)
    TextView tvBottomName;
    @BindView(R.id.tv_web)
    TextView tvWeb;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_accid)
    TextView tvAccid;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.rl_total_bottom)
    LinearLayout rlTotalBottom;
    @BindView(R.id.rv_friends)
    RecyclerView rvFriends;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_dialog_cancel)
    TextView tvDialogCancel;
    @BindView(R.id.ll_bottom2)
    LinearLayout llBottom2;
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;
    @BindView(R.id.item_save)
    TextView itemSave;
    @BindView(R.id.item_system)
    TextView itemSystem;
    @BindView(R.id.item_poster)
    TextView itemPoster;
    @BindView(R.id.item_copy)
    TextView itemCopy;
    @BindView(R.id.item_circle)
    TextView itemCircle;
    @BindView(R.id.item_facebook)
    TextView itemFacebook;
    @BindView(R.id.item_weibo)
    TextView itemWeibo;
    @BindView(R.id.item_google)
    TextView itemGoogle;
    @BindView(R.id.item_face_to_face)
    TextView itemFaceToFace;
    @BindView(R.id.ll_content)
    FrameLayout llContent;
    @BindView(R.id.ll_save)
    LinearLayout llSave;
    @BindView(R.id.user_head_image_view)
    TNineGridImageView userHeadImageView;
    @BindView(R.id.v_line)
    View vLine;
    /**
     * Recent friends of the logged-in user from FriendDao, with a synthetic Friend whose user id
     * is "more" appended last; item clicks index into this same list by adapter position.
     */
    List<Friend> friends;


    /**
     * Receives the QR bitmap built in createQrBitmap and sets it on imgQr; it is created in
     * initData before anything is posted to it.
     */
    private MyHandler handler;

    /**
     * QR image view taken from whichever preview layout initView inflated, so it is assigned only
     * for message types 8 and 2.
     */
    private ImageView imgQr;
    /**
     * Last QR bitmap produced; the handler stores the same object again when the posted message
     * arrives.
     */
    private Bitmap bitmap;


    /**
     * Text encoded into the QR code, set by initView: for a card, "userCardId=" plus the card id,
     * so id 42 gives "userCardId=42"; for a group, a base address followed by a group action query
     * carrying the room id.
     */
    private String targetUrl;

    private ChatMessage fowardChatMessage;// 要转发的消息

    private TCardBean businessCard;// 要转发的名片消息

    /**
     * Created anew on each group send confirmation, with a minimal view that supplies only
     * context, login data and the target friend.
     */
    private BaseChatPresenter chatPresenter;

    private MucRoom mucRoom;// 要转发的群消息


    /**
     * Opens the dialog for a business-card message, storing the message under
     * FragmentConstant.SHARE_DATA and the card under "data". initBundle casts "data" by message
     * type, so the message must be type 8 for the card to be read; type 2 would make the MucRoom
     * cast fail.
     */
    public static void start(EasyFragment fragment, ChatMessage message,
                             TCardBean card) {
        TMessageShareDialog dialog = new TMessageShareDialog();
        Bundle b = new Bundle();
        b.putSerializable(FragmentConstant.SHARE_DATA, message);
        b.putSerializable("data", card);
        dialog.setArguments(b);
        dialog.show(fragment);
    }

    /**
     * Same as the card overload but stores a MucRoom under "data"; initBundle reads it only when
     * the message type is 2, and type 8 would make the TCardBean cast fail.
     */
    public static void start(EasyFragment fragment, ChatMessage message,
                             MucRoom card) {
        TMessageShareDialog dialog = new TMessageShareDialog();
        Bundle b = new Bundle();
        b.putSerializable(FragmentConstant.SHARE_DATA, message);
        b.putSerializable("data", card);
        dialog.setArguments(b);
        dialog.show(fragment);
    }


    @Override
    protected int getLayout() {
        return R.layout.dialog_share_message1;
    }

    /**
     * Order matters: initBundle fills the message and the card or room that initView reads, and
     * initView sets targetUrl and imgQr before initData builds the QR code that the handler puts
     * into imgQr.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBundle();
        initView();
        initData(view);
    }

    /**
     * Hides the bottom bar, then picks the preview by message type; any other type leaves the
     * content frame empty and targetUrl unset.
     */
    protected void initView() {
        llBottom.setVisibility(View.GONE);
        switch (fowardChatMessage.getType()) {
            case 8: // business card
                loadCardView();
                // The QR text always uses the card id, whereas the card message sent in setAdapter
                // may carry the card user id instead.
                targetUrl = "userCardId=" + businessCard.getId();
                break;
            case 2: // group
                loadImgView();
                if (mucRoom != null) {
                    // Prefers the website address saved in UserSp and falls back to a fixed
                    // download page when it is empty; with no room passed, targetUrl stays unset.
                    if (!TextUtils.isEmpty(UserSp.getInstance(getContext()).getWebsiteUrl(""))) {
                        targetUrl = UserSp.getInstance(getContext()).getWebsiteUrl("") + "?action=group&shikuId=" + mucRoom.getId();
                    } else {
                        targetUrl = "http://www.share-host.example/im-download.html?action=group&shikuId=" + mucRoom.getId();
                    }
                }
                break;

        }
    }

    /**
     * Inflates the group preview without attaching it at inflate time, then adds it to llContent;
     * the title keeps the layout's own text when no room was passed.
     */
    private void loadImgView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_share_img, llContent, false);
        imgQr = view.findViewById(R.id.img_qr);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        if (mucRoom != null) {
            tvTitle.setText(mucRoom.getName());
        }
        llContent.addView(view);
    }

    /**
     * Fills the card preview from businessCard: name, account id prefixed by a localized label,
     * title, company and phone. It also switches the bottom icon and label to the card style and
     * shows tvWeb. businessCard must be non-null here.
     */
    private void loadCardView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_share_card, llContent, false);
        llContent.addView(view);
        TextView tvName2 = view.findViewById(R.id.tv_name2);
        TextView tvAccid2 = view.findViewById(R.id.tv_accid2);
        TextView tvPost = view.findViewById(R.id.tv_post);
        TextView tvCompany = view.findViewById(R.id.tv_company);
        TextView tvPhone = view.findViewById(R.id.tv_phone);
        imgQr = view.findViewById(R.id.img_qr);
        tvName2.setText(businessCard.getName());
        tvAccid2.setText(InternationalizationHelper.getString("A04_01_L011") + businessCard.getAccid());
        tvPost.setText(businessCard.getTitle());
        tvCompany.setText(businessCard.getCompany());
        tvPhone.setText(businessCard.getTelCell());
        imgBottomIcon.setImageResource(R.mipmap.button_card_my_yes);
        tvBottomName.setText(InternationalizationHelper.getString("A03_02_L001"));
        tvWeb.setVisibility(View.VISIBLE);
    }

    /**
     * Both start overloads show the dialog through this, which delegates to the base class method
     * showAllowingStateLoss.
     */
    public void show(Fragment fragment) {
        showAllowingStateLoss(fragment);
    }


    /**
     * Runs on every start, so the window is resized to fill the screen each time, with a
     * transparent background that leaves the layout to draw its own backdrop.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }


    @OnClick({R.id.tv_dialog_cancel, R.id.item_system})
    public void onViewClicked(View view) {
        // The cancel button dismisses the dialog.
        switch (view.getId()) {
            case R.id.tv_dialog_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Binds the friend strip as a horizontal list; the view parameter anchors confirmation popups
     * at the bottom centre. Each click dispatches on the forwarded message's type. The synthetic
     * "more" entry routes to TSelectContactFragment instead of a single friend.
     */
    private void setAdapter(View view) {
        // With no friend list, the strip is left without an adapter.
        if (friends == null) return;
        // 设置布局管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager
                .HORIZONTAL, false);
        rvFriends.setLayoutManager(mLayoutManager);
        TGoodsShareAdapter adapter = new TGoodsShareAdapter();
        adapter.setData(friends);
        rvFriends.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                switch (fowardChatMessage.getType()) {
                    case 8:
                        // Builds the card message for the tapped friend before branching, so the
                        // picker and single-friend paths share it. For sourceType 1 the card's
                        // user id is sent, otherwise the card id; with sourceType 1, cardUserId
                        // "u7" and id "c3", "u7" is sent.
                        ChatMessage chatMessage = ChatMsgConvertUtil.sendCardMsg(friends.get(position).getUserId(),
                                businessCard.getSourceType() == 1 ? businessCard.getCardUserId() : businessCard.getId(),
                                businessCard.getName(), businessCard.getAvatarUrl(),
                                businessCard.getSourceType(), friends.get(position));
                        // The "more" entry opens the contact picker as a child fragment, carrying
                        // the prepared message.
                        if (friends.get(position).getUserId().equals("more")) {
                            TSelectContactFragment.start(chatMessage).show(getChildFragmentManager(), "TMessageShareDialog");
                        } else {

                            // Confirmation popup for one friend; its click listener chooses
                            // between sending and closing.
                            ShareMessageDialog shareMessageDialog = new ShareMessageDialog(getActivity(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case com.zenbevel.im.R.id.btn_send:
                                            // Sends the message, saves it in the local single-chat
                                            // store under the login user and the friend, notifies
                                            // ListenerManager of the new message, shows a
                                            // localized toast and then closes the share dialog.
                                            SendMessageHelper.sendMessage(chatMessage);
                                            ChatMessageDao.getInstance().saveNewSingleChatMessage(
                                                    MyApplication.getInstance().getLoginUserId(),
                                                    friends.get(position).getUserId(), chatMessage);
                                            ListenerManager.getInstance().notifyNewMesssage(
                                                    MyApplication.getInstance().getLoginUserId(), friends.get(position).getUserId(),
                                                    chatMessage, chatMessage.isGroup());
                                            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A03_02_L022"));
                                            dismiss();
                                            break;
                                        // Cancel in the popup calls this dialog's dismiss.
                                        case R.id.btn_cancle:
                                            dismiss();
                                            break;
                                    }
                                }
                            }, friends.get(position));
                            shareMessageDialog.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                        break;
                    // A group share sends a picture of the llSave area rather than the link;
                    // nothing happens when no room was passed.
                    case 2:
                        if (mucRoom != null) {
                            // Captures llSave's current pixels through its drawing cache and
                            // writes them to a file named after the room id in the app cache path,
                            // so room "r1" gives cache path plus "/r1.jpg". The cache is disabled
                            // and destroyed only after the file is written.
                            llSave.setDrawingCacheEnabled(true);
                            llSave.buildDrawingCache();
                            Bitmap bitmap = llSave.getDrawingCache();
                            String path = ApplicationBase.getInstance().getCachePath() + File.separator + mucRoom.getId() + ".jpg";
                            FileUtil.bitmap2File(bitmap, path);
                            llSave.setDrawingCacheEnabled(false);
                            llSave.destroyDrawingCache();
                            // Mutates the forwarded message itself: path and name both become the
                            // snapshot path, and it is marked as not uploaded. The same object
                            // then goes to the picker or to ChatMsgConvertUtil.sendImageView.
                            fowardChatMessage.setFilePath(path);
                            fowardChatMessage.setFileName(path);
                            fowardChatMessage.setHasUploaded(false);
                            if (friends.get(position).getUserId().equals("more")) {
                                TSelectContactFragment.start(fowardChatMessage).show(getChildFragmentManager(), "TMessageShareDialog");
                            } else {

                                ShareMessageDialog shareMessageDialog = new ShareMessageDialog(getActivity(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case com.zenbevel.im.R.id.btn_send:
                                                // Throwaway view for the presenter. Only context,
                                                // access token, login user, user id, nickname and
                                                // target friend return real values, and every
                                                // progress, toast and state callback is empty, so
                                                // send results are not shown in this dialog.
                                                chatPresenter = new BaseChatPresenter(new BaseChatContract.IChatView() {
                                                    @Override
                                                    public void showProgressDialogWithCancel() {

                                                    }

                                                    @Override
                                                    public void showToast(String text) {

                                                    }

                                                    @Override
                                                    public void showDebugToast(String toast) {

                                                    }

                                                    @Override
                                                    public Context getCurrentContext() {
                                                        return getActivity();
                                                    }

                                                    @Override
                                                    public String getCurrentAccessToken() {
                                                        return MyApplication.getInstance().getAccessToken();
                                                    }

                                                    @Override
                                                    public User getCurrentLoginUser() {
                                                        return MyApplication.getInstance().getLoginUser();
                                                    }

                                                    @Override
                                                    public String getCurrentUserId() {
                                                        return MyApplication.getInstance().getLoginUserId();
                                                    }

                                                    @Override
                                                    public void forgetBundleLog() {

                                                    }

                                                    @Override
                                                    public String getCurrentLoginNickName() {
                                                        return MyApplication.getInstance().getLoginUser().getNickName();
                                                    }

                                                    @Override
                                                    public Friend getTargetFriend() {
                                                        return friends.get(position);
                                                    }

                                                    @Override
                                                    public void setTargetFriend(Friend targetFriend) {

                                                    }

                                                    @Override
                                                    public void logErrorInfo(String info) {

                                                    }

                                                    @Override
                                                    public void viewMessageBack(ChatMessage chatMessage) {

                                                    }

                                                    @Override
                                                    public void viewInitSpecialMenu(Object data) {

                                                    }

                                                    @Override
                                                    public void viewSendRed(Object data, String[] param) {

                                                    }

                                                    @Override
                                                    public void viewUploadImFile(String state, ChatMessage chatMessage) {

                                                    }

                                                    @Override
                                                    public void viewMessageSendState(String state, ChatMessage chatMessage) {

                                                    }

                                                    @Override
                                                    public void viewMessageSendProgressState(long progress, ChatMessage chatMessage) {

                                                    }

                                                    @Override
                                                    public void viewSendCardData(BusinessCard businessCard) {

                                                    }

                                                    @Override
                                                    public void viewShareToCircle() {

                                                    }

                                                    @Override
                                                    public void getSuccessNetSingleList(Object data) {

                                                    }

                                                    @Override
                                                    public void getFailedNetSingleList(Object data) {

                                                    }

                                                    @Override
                                                    public void viewInitFriendState(Object data) {

                                                    }

                                                    @Override
                                                    public void viewSaveMessageFromServer(List<ChatMessage> chatMessageList) {

                                                    }

                                                    @Override
                                                    public void viewUpdatePic(Object data) {

                                                    }

                                                    @Override
                                                    public void viewUpdateMyBalance(Object data) {

                                                    }

                                                    @Override
                                                    public void dismissDialog() {

                                                    }

                                                    @Override
                                                    public void viewTranslateText(Object obj, int currentLoad, String language) {

                                                    }

                                                    @Override
                                                    public void viewTranslateVoice(String text, int currentLoad, String language) {

                                                    }

                                                    @Override
                                                    public void viewDownloadFile(Map<String, Object> obj, int currentLoad, String filePath) {

                                                    }
                                                });

                                                // Converts the snapshot message into one addressed
                                                // to the tapped friend and sends it through the
                                                // presenter's compress-image path on the shared
                                                // TCPClient; the dialog closes right after, without
                                                // waiting for the send.
                                                ChatMessage sendMessage = ChatMsgConvertUtil.sendImageView(friends.get(position).getUserId(),
                                                        fowardChatMessage, friends.get(position));
                                                chatPresenter.sendCompressImageMessage(TCPClient.getInstance(), sendMessage);
                                                dismiss();
                                                break;
                                            case R.id.btn_cancle:
                                                dismiss();
                                                break;
                                        }
                                    }
                                }, friends.get(position));
                                shareMessageDialog.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }
                        }
                        break;
                }


            }
        });
    }

    /**
     * Encodes targetUrl into a 300 by 300 QR code, passing the launcher drawable as the logo
     * bitmap, then posts it to handler. The encoding runs on the calling thread, and only the
     * image update goes through the message queue.
     */
    private void createQrBitmap() {
        bitmap = EncodingUtils.createQRCode(targetUrl, 300, 300,
                BitmapFactory.decodeResource(getResources(), R.drawable.launcher));
        Message message = Message.obtain();
        message.obj = bitmap;
        handler.sendMessage(message);
    }

    /**
     * Shows the logged-in user's avatar, nickname and a localized description, hides the account
     * id, and shows the weibo entry only when isInChina is set. It then loads recent friends,
     * binds the strip and builds the QR code. handler is created first because createQrBitmap
     * posts to it.
     */
    private void initData(View view) {
        friends = new ArrayList<>();
        handler = new MyHandler();
        AvatarHelper.getInstance().displaySingleAvatarUrl(MyApplication.getInstance().getLoginUser().getUserId(),
                MyApplication.getInstance().getLoginUser().getAvatarUrl(), userHeadImageView);
        tvName.setText(MyApplication.getInstance().getLoginUser().getNickName());
        tvAccid.setVisibility(View.GONE);
        tvDes.setText(InternationalizationHelper.getString("A03_02_L104"));
        if (MyApplication.getInstance().isInChina) {
            itemWeibo.setVisibility(View.VISIBLE);
        } else {
            itemWeibo.setVisibility(View.GONE);
        }
        // Replaces the empty list created above; the "more" entry is added after the DAO result,
        // so it is always last.
        friends = FriendDao.getInstance().getNearlyFriendMsg(MyApplication.getInstance().getLoginUserId());
        Friend friend = new Friend();
        friend.setUserId("more");
        friends.add(friend);
        setAdapter(view);
        createQrBitmap();
    }


    /**
     * Reads the forwarded message and, by its type, the object under "data": a TCardBean for type
     * 8, a MucRoom for type 2. It requires arguments set by one of the start overloads.
     */
    private void initBundle() {
        fowardChatMessage = (ChatMessage) getArguments().getSerializable(FragmentConstant.SHARE_DATA);
        switch (fowardChatMessage.getType()) {
            case 8:
                businessCard = (TCardBean) getArguments().getSerializable("data");
                break;
            case 2:
                mucRoom = (MucRoom) getArguments().getSerializable("data");
                break;
        }
    }

    /**
     * Bound to the looper of the thread that created it in initData. Each message dismisses any
     * progress dialog shown through DialogHelper and puts the QR bitmap into imgQr.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogHelper.dismissProgressDialog();
            bitmap = (Bitmap) msg.obj;
            imgQr.setImageBitmap(bitmap);
        }
    }
}
