/*
 * Bottom-styled dialog fragment that previews a share item for one friend and, on send, turns it
 * into a chat message that is sent, stored and announced to listeners. start packs the ShareData
 * and Friend into arguments, onViewCreated reads them back and builds the preview text, and the
 * send button uses the same two values. Clicks arrive through TSendToFragment_ViewBinding, which
 * routes three views to onViewClicked.
 */
package com.garlafen.fragments.share;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.base.baseui.fragment.BaseDialogFragment;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.SendMessageHelper;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.xmpp.ListenerManager;
import com.garlafen.bean.ShareData;
import com.garlafen.event.FragmentConstant;
import com.garlafen.utils.ChatMsgConvertUtil;
import com.garlafen.view.ninegrid.TNineGridImageView;

/***
 * 分享类型
 */

public class TSendToFragment extends BaseDialogFragment {
    @BindView(R.id.tv_send_to)
    TextView tvSendTo;
    @BindView(R.id.user_head_image_view)
    TNineGridImageView userHeadImageView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;
    @BindView(R.id.tv_string)
    TextView tvString;
    @BindView(R.id.tv_tips)
    EditText tvTips;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(com.zenbevel.im.R.id.btn_send)
    Button btnSend;
    /**
     * This field is static, so every instance shares it; getBundle overwrites it whenever a
     * fragment with arguments is created, and the send path reads it from here.
     */
    public static ShareData mShareData;

    private Friend friend;

    @Override
    protected int getLayout() {
        return R.layout.fragment_share_to;
    }


    /**
     * The argument keys used here must match the ones read in getBundle.
     */
    public static void start(Fragment fragment, ShareData shareData, Friend friend) {
        TSendToFragment showClearDialog = new TSendToFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FragmentConstant.SHARE_DATA, shareData);
        bundle.putSerializable("Friend", friend);
        showClearDialog.setArguments(bundle);
        showClearDialog.show(fragment);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NO_TITLE, com.zenbevel.base.R.style.DialogStyleBottom);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBundle();
        // Without share data or a friend, the preview text and user row stay as the layout has
        // them.
        if (mShareData == null) {
            return;
        }
        if (friend == null) {
            return;
        }
        String title = "";
        // Three independent checks pick a localised label by app type; an unknown type leaves the
        // label empty.
        if ("2unews".equals(mShareData.getApptype())) {
            title = InternationalizationHelper.getString("A04_01_L49");
        }
        if ("2umall".equals(mShareData.getApptype())) {
            title = InternationalizationHelper.getString("A01_04_L016");
        }
        if (FragmentConstant.SHARE_TIME.equals(mShareData.getApptype())) {
            title = InternationalizationHelper.getString("A03_01_L056");
        }

        // For example, a title "Hello" with app type "2unews" gives "[" + string A02_01_L053 +
        // "]Hello-2U" + string A04_01_L49; an empty title drops out, leaving "]-2U".
        tvString.setText("[" + InternationalizationHelper.getString("A02_01_L053") + "]" +
                (TextUtils.isEmpty(mShareData.getTitle()) ? "" : mShareData.getTitle()) + "-2U" + title);

        ShareHelper.showOrtherUser(tvName, null, userHeadImageView, friend);

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setDialogFullWidth(true);
    }

    @OnClick({R.id.tv_string, R.id.btn_cancel, com.zenbevel.im.R.id.btn_send})
    public void onViewClicked(View view) {
        // tv_string is also bound to this method but has no case, so its clicks fall through to
        // default and do nothing.
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case com.zenbevel.im.R.id.btn_send:
                // Builds the message from the friend's user id, the static share data and the
                // friend.
                ChatMessage chatMessage = ChatMsgConvertUtil.genertNewsMsg(friend.getUserId(), mShareData, friend);

                // The steps run in order: the message is sent, then saved under the login user and
                // friend ids, then listeners are notified with its group flag, and only then is
                // the dialog closed.
                SendMessageHelper.sendMessage(chatMessage);
                // 存数据库
                ChatMessageDao.getInstance().saveNewSingleChatMessage(MyApplication.getInstance().getLoginUserId(),
                        friend.getUserId(), chatMessage);
                // 刷新界面
                ListenerManager.getInstance().notifyNewMesssage(MyApplication.getInstance().getLoginUserId(),
                        friend.getUserId(), chatMessage, chatMessage.isGroup());
                dismiss();
                break;
            default:
        }
    }
    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mShareData = (ShareData) bundle.getSerializable(FragmentConstant.SHARE_DATA);
            friend = (Friend) bundle.getSerializable("Friend");
        }
    }

    public void show(Fragment fragment) {
        showAllowingStateLoss(fragment);
    }

    private void goBack() {
        dismissAllowingStateLoss();
    }


    @Override
    public void onStart() {
        // The window exists only after super.onStart, so the full-screen size is applied here;
        // both null checks skip this when no dialog is shown.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);
            }
        }
    }

}
