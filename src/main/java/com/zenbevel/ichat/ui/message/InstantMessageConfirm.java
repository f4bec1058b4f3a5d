/*
 * Shows a bottom popup that asks the user to confirm sending to one friend or to a row of friends,
 * optionally with a preview of a chat message. The four constructors store the friend, friend list
 * and message they are given, then call initView(). initView() inflates the layout, hides the
 * parts that have no data, builds a preview that matches the message type, and sets the popup's
 * size, animation and background. Send and Cancel both go to the caller's listener. Releasing a
 * touch outside the pop_layout area dismisses the popup.
 */
package com.zenbevel.ichat.ui.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.audio_x.VoiceAnimView;
import com.zenbevel.ichat.audio_x.VoicePlayer;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.downloader.DownloadVideoListener;
import com.zenbevel.ichat.downloader.Downloader;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.ui.mucfile.MucFileBean;
import com.zenbevel.ichat.ui.mucfile.MucFileDetails;
import com.zenbevel.ichat.util.CollectionUtil;
import com.zenbevel.ichat.view.jzvideo.JCVideoPlayerStandard;
import com.garlafen.fragments.chat.adapter.HorFriendListViewAdapter;
import com.garlafen.utils.FileUtil;
import com.garlafen.view.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InstantMessageConfirm extends PopupWindow {
    private Context context;
    /**
     * Shared by Send and Cancel, so this listener receives clicks from either button.
     */
    private View.OnClickListener itemsOnClick;
    private View mMenuView;
    private TextView mTvName;
    private Button mSend;
    private Button mCancle;
    private ImageView mIvHead;
    private TextView tipTextView;
    private RecyclerView rc_friends;
    /**
     * Set only by the constructors that take a list; null otherwise.
     */
    private List<Friend> friendList;
    private FrameLayout ll_content;
    /**
     * Set only by the single-friend constructors. When it is null, the single-friend row is
     * hidden.
     */
    private Friend friend;
    /**
     * Optional. Only the constructors that take a message set it, and a preview is built only when
     * it is set.
     */
    private ChatMessage chatMessage;
    private ImageView img_pre;
    private ImageView img_back;
    private LinearLayout ll_pre_img;
    private LinearLayout ll_o;
    private LinearLayout ll_single_friend;


    /**
     * The fields must be assigned before initView(), because it reads friend, friendList and
     * chatMessage to decide what to show.
     */
    public InstantMessageConfirm(Activity context, View.OnClickListener itemsOnClick, Friend friend, ChatMessage chatMessage) {
        super(context);
        this.context = context;
        this.itemsOnClick = itemsOnClick;
        this.friend = friend;
        this.chatMessage = chatMessage;
        initView();
    }

    public InstantMessageConfirm(Activity context, View.OnClickListener itemsOnClick, List<Friend> friend, ChatMessage chatMessage) {
        super(context);
        this.context = context;
        this.itemsOnClick = itemsOnClick;
        friendList = new ArrayList<>();
        // Copies the caller's friends into a new list, so later changes to the caller's list do
        // not reach the popup.
        friendList.addAll(friend);
        this.chatMessage = chatMessage;
        initView();
    }


    public InstantMessageConfirm(Activity context, View.OnClickListener itemsOnClick, List<Friend> friend) {
        super(context);
        this.context = context;
        this.itemsOnClick = itemsOnClick;
        friendList = new ArrayList<>();
        friendList.addAll(friend);
        initView();
    }

    public InstantMessageConfirm(Activity context, View.OnClickListener itemsOnClick, Friend friend) {
        super(context);
        this.context = context;
        this.itemsOnClick = itemsOnClick;
        this.friend = friend;
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);

        mMenuView = mInflater.inflate(R.layout.message_instantconfirm, null);
        ll_content = (FrameLayout) mMenuView.findViewById(R.id.ll_content);
        rc_friends = (RecyclerView) mMenuView.findViewById(R.id.rc_friends);
        ll_single_friend = (LinearLayout) mMenuView.findViewById(R.id.ll_single_friend);
        ll_pre_img = (LinearLayout) mMenuView.findViewById(R.id.ll_pre_img);
        ll_o = (LinearLayout) mMenuView.findViewById(R.id.ll_o);
        mSend = (Button) mMenuView.findViewById(R.id.btn_send);
        mCancle = (Button) mMenuView.findViewById(R.id.btn_cancle);
        tipTextView = (TextView) mMenuView.findViewById(R.id.tv_instant_popuwindow_title);
        mIvHead = (ImageView) mMenuView.findViewById(R.id.iv_instant_head);
        img_back = (ImageView) mMenuView.findViewById(R.id.img_back);
        img_pre = (ImageView) mMenuView.findViewById(R.id.img_pre);
        mTvName = (TextView) mMenuView.findViewById(R.id.tv_constacts_name);
        tipTextView.setText(InternationalizationHelper.getString("A02_04_L066"));
        mSend.setText(InternationalizationHelper.getString("A03_01_B001"));
        mCancle.setText(InternationalizationHelper.getString("A01_05_L004"));
        if (friend != null) {
            mTvName.setText(friend.getNickName());
            // Two fixed user ids get bundled drawables instead of a loaded avatar. getUserId()
            // must not be null here, or equals() throws.
            if (friend.getUserId().equals("10000")) {
                mIvHead.setImageResource(R.drawable.im_notice);
            } else if (friend.getUserId().equals("10001")) {
                mIvHead.setImageResource(R.drawable.im_new_friends);
            } else {
                AvatarHelper.getInstance().displayAvatarUrl(friend.getAvatarUrl(), mIvHead);
            }
        } else {
            ll_single_friend.setVisibility(View.GONE);
        }
        // An empty list is treated like no list: the friends row is hidden.
        if (friendList != null && friendList.size() > 0) {
            rc_friends.setVisibility(View.VISIBLE);
            HorFriendListViewAdapter mAdapter = new HorFriendListViewAdapter();
            rc_friends.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rc_friends.setAdapter(mAdapter);
            // The selected friends are handed to the adapter after it is attached to the
            // RecyclerView.
            mAdapter.setSelectedList(friendList);
        } else {
            rc_friends.setVisibility(View.GONE);
        }
        // One preview view is inflated, and only the child that matches the message type is made
        // visible. For a type not handled below, the view is still added, but none of these setups
        // run.
        if (chatMessage != null) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.view_share_img, null);
            if (chatMessage.getType() == 29) {
                TextView content = (TextView) inflate.findViewById(R.id.tv_content);
                content.setText("[" + InternationalizationHelper.getString("A02_07_L004") + "]");
                content.setVisibility(View.VISIBLE);
            } else if (chatMessage.getType() == 1) {
                TextView content = (TextView) inflate.findViewById(R.id.tv_content);
                content.setText(chatMessage.getContent());
                content.setVisibility(View.VISIBLE);
            } else if (chatMessage.getType() == 2) {
                RoundImageView img = (RoundImageView) inflate.findViewById(R.id.img);
                // The same content URL is loaded twice: into the small thumbnail and into img_pre,
                // the full preview shown when the thumbnail is tapped.
                Glide.with(context).load(chatMessage.getContent()).into(img);
                Glide.with(context).load(chatMessage.getContent()).into(img_pre);
                img.setVisibility(View.VISIBLE);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Swaps the main content for the full image; img_back swaps it back.
                        ll_o.setVisibility(View.GONE);
                        ll_pre_img.setVisibility(View.VISIBLE);
                    }
                });
                img_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll_o.setVisibility(View.VISIBLE);
                        ll_pre_img.setVisibility(View.GONE);
                    }
                });
            } else if (chatMessage.getType() == 6) {
                JCVideoPlayerStandard videoplayer = (JCVideoPlayerStandard) inflate.findViewById(R.id.video_photo);
                Glide.with(context)
                        .load(chatMessage.getContent())
                        .apply(new RequestOptions().placeholder(R.drawable.defaultpic))
                        .into(videoplayer.thumbImageView);
                // The content URL feeds both the thumbnail above and the player source.
                videoplayer.setUp(chatMessage.getContent(), 0, "");
                videoplayer.setVisibility(View.VISIBLE);
            } else if (chatMessage.getType() == 3) {
                LinearLayout voice = (LinearLayout) inflate.findViewById(R.id.ll_voice);
                voice.setVisibility(View.VISIBLE);
                VoiceAnimView voiceAnimView = (VoiceAnimView) inflate.findViewById(R.id.chat_voice);
                voiceAnimView.fillData(chatMessage);
                voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: with packet id p and file type t taken from the content URL,
                        // the voice is looked for at the inside voices dir, then the separator,
                        // then p.t.
                        final String chatVoiceType = CollectionUtil.getFileType(chatMessage.getContent());
                        final String filePath = FileUtil.getmVoicesDirInside();
                        final String voiceName = chatMessage.getPacketId() + "."
                                + chatVoiceType;
                        final String voicePath = filePath + File.separator + voiceName;

                        // If the file is missing, the first tap only downloads it and refills the
                        // voice view on success. Playback starts on a later tap, when the else
                        // branch finds the file.
                        if (!FileUtil.isFileExists(voicePath)) {
                            // The downloader is pointed at the voices dir before the download is
                            // queued under voiceName, so the file lands where the check above
                            // looks.
                            Downloader.getInstance().init(filePath);
                            Downloader.getInstance().addDownload(chatMessage.getContent(), new DownloadVideoListener(new DownloadVideoListener.VideoDownLoadListener() {
                                @Override
                                public void loadVideoSuccess(String filePath, int position) {
                                    // Both path and name are set to the full downloaded path, the
                                    // same as in the else branch.
                                    chatMessage.setFilePath(filePath);
                                    chatMessage.setFileName(filePath);
                                    voiceAnimView.fillData(chatMessage);
                                }

                            }, 0), voiceName, "audio");
                        } else {
                            chatMessage.setFilePath(voicePath);
                            chatMessage.setFileName(voicePath);
                            voiceAnimView.fillData(chatMessage);
                            VoicePlayer.instance().playVoice(voiceAnimView);
                        }
                    }
                });

            } else if (chatMessage.getType() == 9) {
                RelativeLayout file = (RelativeLayout) inflate.findViewById(R.id.rl_file);
                ImageView img_type = (ImageView) inflate.findViewById(R.id.img_type);
                TextView tv_filename = (TextView) inflate.findViewById(R.id.tv_title);
                file.setVisibility(View.VISIBLE);
                String fileType = CollectionUtil.getFileType(chatMessage.getContent());
                // Image files use their own URL as the icon; any other type gets an icon from
                // FileUtil.
                if (fileType.equals("png") || fileType.equals("jpg")) {
                    Glide.with(context).load(chatMessage.getContent()).into(img_type);
                } else {
                    FileUtil.fillFileView(fileType, img_type);
                }
                tv_filename.setText(FileUtil.getFileNameFromMessage(chatMessage));
                file.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a file record from the message for the details screen. The
                        // message's timeLen is used as the file size and its send time as the
                        // time.
                        MucFileBean mucFileBean = new MucFileBean();
                        mucFileBean.setLocalFilePath(chatMessage.getFilePath());
                        mucFileBean.setUserId(chatMessage.getFromUserId());
                        mucFileBean.setName(FileUtil.getFileNameFromMessage(chatMessage));
                        mucFileBean.setUrl(chatMessage.getContent());
                        mucFileBean.setNickname(chatMessage.getFromUserName());
                        mucFileBean.setSize(chatMessage.getTimeLen());
                        mucFileBean.setTime(chatMessage.getTimeSend());
                        mucFileBean.setType(FileUtil.getMucFileType(FileUtil.getFileType(mucFileBean.getUrl())));
                        MucFileDetails.start(context, mucFileBean);
                    }
                });
            }
            // The preview is added to ll_content only when a message was given.
            ll_content.addView(inflate);
        }

        // 设置按钮监听
        mSend.setOnClickListener(itemsOnClick);
        mCancle.setOnClickListener(itemsOnClick);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Example: if pop_layout's top is at 800 px, releasing at y = 300 dismisses the
                // popup, while releasing at 900 inside the box keeps it. Only ACTION_UP is
                // checked, so a drag that ends inside does not dismiss.
                int height = mMenuView.findViewById(R.id.pop_layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    } else {
                        int bottom = mMenuView.findViewById(R.id.pop_layout)
                                .getBottom();
                        if (y > bottom) {
                            dismiss();

                        }
                    }
                }
                // Returns true for every event, so touches on mMenuView are consumed whether or
                // not they dismiss.
                return true;
            }
        });

    }

}
