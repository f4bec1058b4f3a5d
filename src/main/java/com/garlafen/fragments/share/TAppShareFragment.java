/*
 * Shows a bottom-styled dialog that previews an application, parsed from a JSON string in the
 * arguments, and offers a horizontal row of share targets. The parsed ApplicationShareData is read
 * by the click handler, the share-bean builders and sendToFriend. Each target is a Friend whose
 * userId holds one of the SHARE_*_ID constants, and a click is routed by that id. Most targets
 * dismiss the dialog and hand off to ShareUtil, the timeline composer or the listener. The friend
 * target first captures and uploads a snapshot of the listener's view, then opens a chat with a
 * share-application message.
 */
package com.garlafen.fragments.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briribex.common.http.utils.GsonTools;
import com.briribex.common.http.utils.JsonTools;
import com.briribex.data.cfg.ConfigUtil;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.ui.base.BaseDialogFragment;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.circle.range.SendTimeCircleActivity;
import com.zenbevel.ichat.ui.message.InstantMessageActivity;
import com.zenbevel.ichat.util.ThirdShareUtil;
import com.zenbevel.media.ImageHelper;
import com.garlafen.adapter.TGoodsShareAdapter;
import com.garlafen.bean.ApplicationShareData;
import com.garlafen.bean.ShareData;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.share.ShareBean;
import com.garlafen.common.share.ShareUtil;
import com.garlafen.common.third.uploadfile.TUploadFileProvider;
import com.garlafen.common.third.uploadfile.listener.TUploadFileCallback;
import com.garlafen.common.third.uploadfile.listener.TUploadFileError;
import com.garlafen.common.third.uploadfile.result.TUploadFileResult;
import com.garlafen.common.websocket.model.TWSMessageType;
import com.garlafen.event.FragmentConstant;
import com.garlafen.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.AppUtil;

public class TAppShareFragment extends BaseDialogFragment {
    private static final String TAG = "TAppShareFragment";
    private ImageView ivHead;
    private TextView tvAppName;
    private TextView tvCompanyName;
    private TextView tvDesc;

    /**
     * Set only in bindData; the list, and so every click path that reads it, is built only after
     * it parses to non-null.
     */
    private ApplicationShareData info;
    /**
     * Held only in a field, not in the arguments Bundle, so every use null-checks it.
     */
    private OnShareEventListener listener;

    /**
     * These ids are stored as the userId of pseudo Friend entries and compared in the click
     * switch, so each must stay unique.
     */
    private static final String SHARE_FRIEND_ID = "SHARE_FRIEND_ID";
    private static final String SHARE_WX_ID = "SHARE_WX_ID";
    private static final String SHARE_WX_FRIEND_ID = "SHARE_WX_FRIEND_ID";
    private static final String SHARE_QQ_ID = "SHARE_QQ_ID";
    private static final String SHARE_TIME_ID = "SHARE_TIME_ID";
    private static final String SHARE_RELOAD_ID = "SHARE_RELOAD_ID";

    /**
     * Filled in bindData in display order and handed to the adapter; click positions index
     * straight into it.
     */
    private final List<Friend> shareItems = new ArrayList<>(6);

    /**
     * The JSON travels through arguments so bindData can read it once the view exists; the
     * listener is attached to the instance directly.
     */
    public static void start(EasyFragment from, String shareData, OnShareEventListener listener) {
        TAppShareFragment instance = new TAppShareFragment();
        instance.listener = listener;
        Bundle data = new Bundle();
        data.putString(FragmentConstant.SHARE_DATA, shareData);
        instance.setArguments(data);
        instance.show(from);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyleBottom);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_apps_share;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        TextView tvCancel = rootView.findViewById(R.id.tvCancel);
        tvCancel.setText(InternationalizationHelper.getString("A01_05_L004"));
        // Dismisses allowing state loss, so a tap after the state is saved does not throw.
        tvCancel.setOnClickListener(v -> goBack());

        ivHead = rootView.findViewById(R.id.ivHead);
        tvAppName = rootView.findViewById(R.id.tvAppName);
        tvCompanyName = rootView.findViewById(R.id.tvCompanyName);
        tvDesc = rootView.findViewById(R.id.tvDesc);
        TextView tvShare = rootView.findViewById(R.id.tvShare);
        tvShare.setText(InternationalizationHelper.getString("A02_04_L110"));
        // setAdapter uses this view, so it must be found before bindData runs from onViewCreated.
        rvFriends = rootView.findViewById(R.id.rcShares);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after initView has found every view that bindData fills.
        bindData();
    }

    private void bindData() {
        Bundle bundle = getArguments();
        // Missing arguments fall back to an empty string rather than null before parsing.
        String str = bundle == null ? "" : bundle.getString(FragmentConstant.SHARE_DATA);
        info = JsonTools.getBean(str, ApplicationShareData.class);

        // On a failed parse nothing is bound and no targets or adapter are created.
        if (info == null) return;

        ImageHelper.glide_load(info.getLogo(), true, R.drawable.default_img, ivHead);
        tvAppName.setText(info.getName());
        tvCompanyName.setText(info.getEnterpriseName());

        String desc = info.getDescription();
        // An empty or null description is replaced by a localized default text.
        desc = TextUtils.isEmpty(desc) ? InternationalizationHelper.getString("FE_A_0000000371") : desc;
        tvDesc.setText(desc);

        // 分享好友
        initDefFriend(shareItems);
        // 朋友圈
        initTimeFriend(shareItems);
        // 微信
        initWX(shareItems);
        // 微信朋友圈
        initWxFriend(shareItems);
        // 刷新
        initReload(shareItems);
        // Items appear in the order added: friend, timeline, WX, WX circle, reload.
        setAdapter();
    }

    private void initDefFriend(List<Friend> shareItems) {
        Friend friend = new Friend();
        friend.setUserId(SHARE_FRIEND_ID);
        friend.setNickName(InternationalizationHelper.getString("F01_01_L229"));
        friend.setAvaterResId(R.mipmap.icon_share_friend);
        shareItems.add(friend);
    }

    private void initWX(List<Friend> shareItems) {
        Friend friend = new Friend();
        friend.setUserId(SHARE_WX_ID);
        friend.setNickName(InternationalizationHelper.getString("A04_03_1143"));
        friend.setAvaterResId(R.mipmap.icon_share_wx);
        shareItems.add(friend);
    }

    private void initWxFriend(List<Friend> shareItems) {
        Friend friend = new Friend();
        friend.setUserId(SHARE_WX_FRIEND_ID);
        friend.setNickName(InternationalizationHelper.getString("A02_04_L226"));
        friend.setAvaterResId(R.mipmap.icon_share_wx_circle);
        shareItems.add(friend);
    }

    private void initQQ(List<Friend> shareItems) {
        Friend friend = new Friend();
        friend.setUserId(SHARE_QQ_ID);
        friend.setNickName("QQ");
        friend.setAvaterResId(R.mipmap.icon_share_qq);
        shareItems.add(friend);
    }

    private void initReload(List<Friend> shareItems) {
        Friend friend = new Friend();
        friend.setUserId(SHARE_RELOAD_ID);
        friend.setNickName(InternationalizationHelper.getString("FE_A_0000000370"));
        friend.setAvaterResId(R.mipmap.icon_share_reload);
        shareItems.add(friend);
    }

    private void initTimeFriend(List<Friend> shareItems) {
        Friend friend = new Friend();
        friend.setUserId(SHARE_TIME_ID);
        friend.setNickName(InternationalizationHelper.getString("A03_01_L056"));
        friend.setAvaterResId(R.mipmap.icon_app_share_time);
        // Checked items are skipped by the click handler, which returns before its switch.
        friend.setChecked(true);
        shareItems.add(friend);
    }

    private void setAdapter() {
        // Horizontal, non-reversed, so targets sit in one scrollable row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvFriends.setLayoutManager(linearLayoutManager);
        // Reuses the goods-share adapter with only the item layout swapped.
        TGoodsShareAdapter adapter = new TGoodsShareAdapter() {
            @Override
            public int getItemLayout() {
                return R.layout.item_thirdapp_share;
            }
        };
        adapter.setData(shareItems);
        rvFriends.setAdapter(adapter);

        adapter.setOnItemClickListener((v, position) -> {
            Friend shareItem = shareItems.get(position);
            if (shareItem.isChecked()) return;

            FragmentActivity activity = getActivity();
            String userId = shareItem.getUserId();
            // A switch on String compares with equals, so userId must be non-null; every item
            // built here sets one.
            switch (userId) {
                case SHARE_QQ_ID:
                    dismiss();
                    ShareUtil.ShareTencentQQUrl(activity, getShareQQBean());
                    break;
                case SHARE_WX_ID:
                    dismiss();
                    ShareUtil.ShareWeiXinUrl(activity, getShareWxBean(0));
                    break;
                case SHARE_WX_FRIEND_ID:
                    dismiss();
                    ShareUtil.ShareWeiXinUrl(activity, getShareWxBean(1));
                    break;
                case SHARE_TIME_ID:
                    dismiss();

                    // Kept in the field so the default branch, which passes mShareData on, can see
                    // it.
                    mShareData = new ShareData();
                    mShareData.setImg(info.getImg());
                    mShareData.setTitle(info.getName());
                    mShareData.setUrl(info.getUrl());
                    SendTimeCircleActivity.startLink(activity, 2, null, "", mShareData);
                    break;
                case SHARE_RELOAD_ID:
                    dismiss();
                    if (listener != null) {
                        listener.onReload();
                    }
                    break;
                case SHARE_FRIEND_ID:
                    File imageGallery;
                    // The capture runs only when a listener exists; with no listener or no
                    // snapshot the message is sent with an empty promotion URL.
                    if (listener != null && ((imageGallery = captureFromView(v.getContext())) != null)) {
                        TUploadFileProvider.getInstance(v.getContext()).uploadFileForChat(imageGallery.getAbsolutePath(), new TUploadFileCallback() {
                            @Override
                            public void onTUploadFileSuccess(TUploadFileResult result) {
                                // The uploaded image's original URL becomes the promotion URL in
                                // the message.
                                sendToFriend(result.getOriUrl());
                            }

                            @Override
                            public void onTUploadFileError(TUploadFileError error) {
                                // An upload failure still sends the message, just without a
                                // promotion URL.
                                sendToFriend("");
                            }

                            @Override
                            public void onTUploadFileProgress(int percent, long fileSize, long transferred) {

                            }
                        });
                        // The dialog stays open during upload; sendToFriend dismisses it later.
                        break;
                    } else {
                        sendToFriend("");
                    }
                    break;
                default:
                    dismiss();
                    // Passes this fragment, the last mShareData and the clicked item on to
                    // TSendToFragment.
                    TSendToFragment.start(this, mShareData, shareItem);
                    break;
            }
        });
    }

    ShareData mShareData;

    private RecyclerView rvFriends;

    /**
     * Returns a gallery file holding a half-size square crop of the listener's view, or null when
     * there is no listener or view.
     */
    private File captureFromView(Context context) {
        Bitmap drawingCache = null;
        if (listener != null) {
            View captureView = listener.getCaptureView();
            if (captureView != null) {
                captureView.setDrawingCacheEnabled(true);
                // Builds the cached bitmap that getDrawingCache returns on the next line.
                captureView.buildDrawingCache();
                drawingCache = captureView.getDrawingCache();

                // Square crop of the capture, scaled down to half size
                float cacheWidth = drawingCache.getWidth() * 1f;
                float scale = 0.5f;
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                // The crop side is the bitmap width, and the matrix halves it: a 1080-wide capture
                // becomes 540x540.
                drawingCache = Bitmap.createBitmap(drawingCache, 0, 0, (int) cacheWidth, (int) cacheWidth, matrix, false);

                // The cache is released only after createBitmap has produced an independent
                // bitmap.
                captureView.setDrawingCacheEnabled(false);
                captureView.destroyDrawingCache();
            }
        }
        // Only a non-null bitmap is written to a file; otherwise null signals no snapshot.
        return drawingCache != null ? FileUtil.getImageGalleryFile(context, drawingCache) : null;
    }

    private void sendToFriend(String promotionUrl) {
        // Drops the call once the dialog is no longer visible, for example when the upload
        // callback arrives after the user left.
        if (!isVisible()) return;

        // The context is read before dismiss so the chat can still be started afterwards.
        Context context = getContext();
        dismiss();
        ChatMessage chatMessage = new ChatMessage();
        // Mutates the shared info, so the URL is included in the JSON built below.
        info.setPromotionUrl(promotionUrl);
        chatMessage.setType(TWSMessageType.MsgShareApplication.getType());
        // The whole application data travels as JSON in ext1, tagged with the share-application
        // message type.
        chatMessage.setExt1(GsonTools.gsonString(info));

        List<String> params = new ArrayList<>();
        params.add(GsonTools.gsonString(chatMessage));
        // The chat screen gets the serialized message as its only parameter, under the
        // from_application_share tag.
        InstantMessageActivity.start(context, "from_application_share", params);
    }

    public void show(Fragment from) {
        // Shows allowing state loss so start works even after the host has saved state.
        showAllowingStateLoss(from);
    }

    private void goBack() {
        dismissAllowingStateLoss();
    }

    private ShareBean getShareQQBean() {
        ShareBean bean = getShareBean();
        // Uses the "qq" entry of the share configuration as the server.
        bean.setServer(ConfigUtil.newInstance(getContext()).getShareByType("qq"));
        return bean;
    }

    private ShareBean getShareWxBean(int scene) {
        ShareBean bean = getShareBean();
        bean.setServer(ConfigUtil.newInstance(getContext()).getShareByType("weixin"));
        // The WX item passes scene 0 and the WX-circle item passes scene 1.
        bean.setScene(scene);
        // Replaces the action URL set by getShareBean with an open-app link chosen by region and
        // ending in the app id.
        bean.setActionurl((AppUtil.isInChina() ? "https://cn-web.example/openApp/?appId=" : ("https://intl-web.example/openApp/?appId=")) + info.getAppId());
        return bean;
    }

    /**
     * Builds the common fields from info; callers then add a server and, for WX, a scene and a new
     * action URL.
     */
    private ShareBean getShareBean() {
        String logo = info.getLogo();
        String url = info.getUrl();
        String title = info.getName();
        String desc = info.getDescription();
        ShareBean bean = new ShareBean();
        bean.setActionurl(url);
        bean.setThumbimgurl(logo);
        // A local drawable id is set alongside the logo URL.
        bean.setThumbimgid(R.drawable.launcher_new);
        bean.setTitle(title);
        bean.setDescription(desc);
        return bean;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Stretches the dialog window to fill the screen in both directions after it is
                // shown.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result and its data to ThirdShareUtil, whatever the request or result
        // code.
        ThirdShareUtil.onActivityResult(getContext(), data);
    }

    /**
     * getCaptureView provides the view snapshotted for friend shares; onReload is called by the
     * reload item.
     */
    public interface OnShareEventListener {
        View getCaptureView();

        void onReload();
    }
}
