/*
 * Shows one conversation's image and video messages in a three-column grid and lets the user open,
 * save, forward, delete or batch-download them. onViewCreated sets up the title bar and reads
 * friendId from the arguments. It then wires the adapter and loads the messages for the current
 * user and that friend from ChatMessageDao into chatMessages, which the adapter displays. The
 * title's right text toggles the adapter between browse and select mode, and processMode then
 * syncs the title text, the bottom bar's visibility and its buttons. Bottom-bar actions work on
 * the adapter's selected messages: they delete them locally and through ProcessorService, forward
 * them through InstantMessageActivity, or save them to the device.
 */
package com.garlafen.fragments.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenbevel.base.utils.SaveImgInterface;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.ServiceBean;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.downloader.DownloadVideoListener;
import com.zenbevel.ichat.downloader.FailReason;
import com.zenbevel.ichat.fragment.TimeMultiImagePreviewFragment;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.message.InstantMessageActivity;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.video.ShowVideoActivity;
import com.zenbevel.ichat.view.BottomForwardWindow;
import com.zenbevel.ichat.view.SaveWindow;
import com.zenbevel.ichat.xmpp.ProcessorService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.fragments.chat.adapter.ChatContentImgAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import utils.DownLoadUrils;
import utils.MediaUtil;
import utils.filecol.FileSdUtil;

public class TChatContentImgVideoFragment extends EasyFragment {

    /**
     * Peer or room id from the arguments, used in the DAO query, in the local table name and as
     * the room jid for group deletes.
     */
    private String friendId;

    /**
     * The click callbacks index this list by adapter position. initView starts it empty and
     * initData replaces it with the DAO result.
     */
    private List<ChatMessage> chatMessages;

    private ChatContentImgAdapter adapter;

    @BindView(com.zenbevel.base.R.id.rc)
    RecyclerView rc;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.btn_share)
    ImageView btnShare;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;
    @BindView(R.id.btn_download)
    ImageView btnDownload;
    @BindView(R.id.bottom_layout)
    LinearLayout boottomLayout;

    /**
     * Nothing to do here: the screen is set up in onViewCreated.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {

    }

    /**
     * initBundle must run before initData, which queries by friendId. initView must also run
     * before initData, which hands the result to the adapter.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifyRefreshActionBar();
        initBundle();

        initView(view);

        initData();
    }

    /**
     * Kept in a field so the click listener built together with it can dismiss it.
     */
    private SaveWindow mSaveImgWindow;

    private void initView(View view) {
        chatMessages = new ArrayList<>();
        adapter = new ChatContentImgAdapter(getCurrentActivity());
        rc.setLayoutManager(new GridLayoutManager(getCurrentContext(), 3));
        rc.setAdapter(adapter);

        adapter.setOnItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(final int position) {
                // Type 2 is handled as an image and type 6 as a video. A tap on any other type
                // does nothing.
                if (chatMessages.get(position).getType() == 2) {
                    TimeMultiImagePreviewFragment.start(TChatContentImgVideoFragment.this, chatMessages.get(position).getContent());
                } else if (chatMessages.get(position).getType() == 6) {
                    //视频
                    Intent intent = new Intent(getCurrentActivity(), ShowVideoActivity.class);
                    intent.putExtra("url", chatMessages.get(position).getContent());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClickListener(final int position) {
                // A long press on an image offers saving it through urlToBitmap. Any other type
                // gets a video save window that downloads the content and registers the file with
                // the media store.
                if (chatMessages.get(position).getType() == 2) {
                    mSaveImgWindow = new SaveWindow(getActivity(), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mSaveImgWindow.dismiss();
                            // The window closes for every button, but only save_image starts a
                            // save.
                            if (view.getId() == R.id.save_image) {
                                urlToBitmap(chatMessages.get(position).getContent());
                            }

                        }
                    });
                    mSaveImgWindow.showAsDropDown(findViewById(R.id.root_view));
                } else {
                    final SaveWindow sw = new SaveWindow(getCurrentContext(), new SaveWindow.SaveClickListener() {
                        @Override
                        public void saveVideo() {
                            DownLoadUrils.downLoadVideo(chatMessages.get(position).getContent(), new DownloadVideoListener(new DownloadVideoListener.VideoDownLoadListener() {
                                @Override
                                public void loadVideoSuccess(String videoPath, int progress) {
                                    FileSdUtil.insertIntoMediaStore(getCurrentContext(), true, new File(videoPath));
                                }
                            }));

                        }
                    });
                    sw.showTime(view);
                }
            }
        });

        // Checking an item enables the bottom buttons at once. Unchecking re-runs processMode,
        // which disables them again only when no selection remains.
        adapter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setBottomButtonGroup(true);
                } else {
                    processMode();
                }
            }
        });
        // processMode reads the title's right text view, which notifyRefreshActionBar sets up
        // before initView runs.
        initBottomButtonGroup();
        processMode();

        // The share and delete button listeners call bottomForwardWindow, so it must exist before
        // either is tapped.
        initBottomForwardLongWindow();

    }

    /**
     * Loads the URL as a Bitmap with Glide, without animation. Once it is ready, the bitmap is
     * saved to the gallery, with a toast for success or for failure.
     */
    public void urlToBitmap(final String avatarUrl) {
        Glide.with(this) // 加载图片
                .asBitmap()
                .load(avatarUrl)
                .apply(new RequestOptions().dontAnimate())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        MediaUtil.saveImageToGallery(getContext(), resource, new SaveImgInterface() {
                            @Override
                            public void saveSuccess(String filePath) {
                                Toast.makeText(getCurrentActivity(), InternationalizationHelper.getString("A02_04_L087"), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void saveFailed(String filePath) {
                                ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A02_04_L126"));
                            }
                        });
                    }
                });
    }

    /**
     * Needs an arguments Bundle holding friendId; without a Bundle this line throws.
     */
    private void initBundle() {
        Bundle bundle = getArguments();
        friendId = bundle.getString("friendId");
    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeTextView();
        // The right text's listener flips the adapter mode first and then refreshes the screen
        // through processMode.
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A02_02_L104"), InternationalizationHelper.getString("select"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.transMode();
                processMode();
            }
        });
    }

    /**
     * Mode 1 is treated as browse: the right text reads select, and the bottom bar is hidden and
     * disabled. Any other mode shows the bar and enables its buttons only while at least one
     * message is selected. For example, 0 selected leaves them disabled and 2 selected enables
     * them.
     */
    private void processMode() {
        TextView rightTextView = (TextView) titleContentView.findViewById(R.id.t_title_right_text_view);
        if (adapter.getMode() == 1) {
            rightTextView.setText(InternationalizationHelper.getString("select"));
            boottomLayout.setVisibility(View.GONE);
            setBottomButtonGroup(false);
        } else {
            rightTextView.setText(InternationalizationHelper.getString("A01_05_L004"));
            boottomLayout.setVisibility(View.VISIBLE);
            if (adapter.getChatMessageListSelected() != null && adapter.getChatMessageListSelected().size() > 0) {
                setBottomButtonGroup(true);
            } else {
                setBottomButtonGroup(false);
            }
        }
    }


    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_content_imgandvideo;
    }

    @Override
    public void initData() {
        super.initData();
        // Replaces the list object itself, so the position lookups in the click listeners read the
        // fresh list.
        chatMessages = ChatMessageDao.getInstance().getChatMessagesImgVideo(getCurrentUserId(), friendId);
        adapter.setData(chatMessages);
    }

    BottomForwardWindow bottomForwardWindow;

    private void initBottomForwardLongWindow() {
        bottomForwardWindow = new BottomForwardWindow(getCurrentContext());
        bottomForwardWindow.setClickEventListener(new BottomForwardWindow.ClickEventListener() {
            // Forwarding one by one and combined forwarding both lead to the same
            // sendToFriendClick.
            @Override
            public void bottomOneByOneClick() {
                sendToFriendClick();
            }

            @Override
            public void bottomCombineClick() {
                sendToFriendClick();
            }

            @Override
            public void onBottomDeleteClick() {
                bottomDeleteClick();
            }
        });
    }

    private void initBottomButtonGroup() {

        // Share and delete only open bottomForwardWindow; the action itself runs from that
        // window's callbacks.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomForwardWindow.showForwardWindow(findViewById(R.id.root_view));
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bottomForwardWindow.showConfirmDeleteWindow(findViewById(R.id.root_view));


            }
        });

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the selection is empty. Otherwise it shows a cancellable
                // progress dialog and saves the selected items one at a time.
                List<ChatMessage> chatMessageList = adapter.getChatMessageListSelected();
                if (chatMessageList != null && chatMessageList.size() > 0) {
                    showProgressDialogWithCancel();
                    Iterator<ChatMessage> iterator = chatMessageList.iterator();
                    queueToDownload(iterator);
                }

            }
        });
    }

    /**
     * Handles one message per call and calls itself again from each completion callback, on
     * success or failure. Downloads therefore run strictly in sequence, and a failed item does not
     * stop the rest. With three items, the fourth call finds hasNext false, dismisses the dialog
     * and shows the done toast.
     */
    private void queueToDownload(final Iterator<ChatMessage> iterator) {
        if (iterator.hasNext()) {

            final ChatMessage latChatMessage = iterator.next();
            // Type 2 is fetched as a bitmap and saved to the gallery with no result callback.
            // Every other type goes through the video downloader.
            if (latChatMessage.getType() == 2) {
                Glide.with(this) // 加载图片
                        .asBitmap()
                        .load(latChatMessage.getContent())
                        .apply(new RequestOptions().dontAnimate())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                MediaUtil.saveImageToGallery(getContext(), resource, null);
                                queueToDownload(iterator);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);

                                queueToDownload(iterator);
                            }
                        });
            } else {
                DownLoadUrils.downLoadVideo(latChatMessage.getContent(), new DownloadVideoListener(new DownloadVideoListener.VideoDownLoadListener() {
                    @Override
                    public void loadVideoSuccess(String videoPath, int progress) {
                        FileSdUtil.insertIntoMediaStore(getCurrentContext(), true, new File(videoPath), false);
                        queueToDownload(iterator);
                    }
                }) {
                    // This anonymous subclass overrides onFailed so that a failed video also
                    // advances the queue.
                    @Override
                    public void onFailed(String imageUri, FailReason failReason, View view) {
                        super.onFailed(imageUri, failReason, view);
                        queueToDownload(iterator);
                    }
                });
            }


        } else {
            dismissDialog();
            Toast.makeText(getCurrentActivity(), InternationalizationHelper.getString("A01_05_L011"), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Enables or disables all three bottom buttons together.
     */
    private void setBottomButtonGroup(boolean isClickable) {
        btnShare.setEnabled(isClickable);
        btnDelete.setEnabled(isClickable);
        btnDownload.setEnabled(isClickable);
    }


    /*
          Bottom Action Click method
     */

    /**
     * 多选删除聊天消息
     */
    public void bottomDeleteClick() {
        List<ChatMessage> chatMessageList = adapter.getChatMessageListSelected();


        // A selection of more than 100, such as 101, is rejected with a toast and nothing is
        // deleted. An empty selection is rejected as well.
        if (chatMessageList.size() > 100) {
            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_04_L031"));
            return;
        }

        if (chatMessageList.size() == 0) {
            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_03_L21"));
            return;
        }


        // The first message and the packet ids are read before the selection list is cleared
        // below. The first message's roomId alone decides between the single-chat and the group
        // delete request for the whole batch.
        ChatMessage firstMessage = chatMessageList.get(0);

        List<String> packIdList = new ArrayList<>();
        for (ChatMessage chatMessage : chatMessageList) {
            packIdList.add(chatMessage.getPacketId());
        }

        // Removes the selected messages from the grid's list, then empties the selection, and only
        // then redraws.
        chatMessages.removeAll(chatMessageList);
        chatMessageList.clear();
        adapter.notifyDataSetChanged();

        // Local rows are deleted by packetId from the per-conversation table, whose name is built
        // from the user id and friendId.
        String msgTableName = "msg_" + getCurrentUserId() + friendId;
        ChatMessageDao.getInstance().deleteRecordsByColumnName(msgTableName, "packetId", packIdList);

        if (TextUtils.isEmpty(firstMessage.getRoomId())) {
            deleteMessageListFromServer(packIdList);
        } else {
            deleteMessageListFromServerGGG(packIdList);
        }

        // Leaves select mode and refreshes the title and bottom bar once the deletion is done.
        adapter.transMode();
        processMode();
    }

    /**
     * Asks ProcessorService to run SINGLE_CHAT_DELETE for the packet ids, which travel in a
     * ServiceBean as a JSON array string.
     */
    private void deleteMessageListFromServer(List<String> packIdList) {
        ServiceBean bean = new ServiceBean();
        List<String> arrayTemp = new ArrayList<>();
        arrayTemp.add("SINGLE_CHAT_DELETE");
        bean.setActionList(arrayTemp);
        bean.setMessageIdList(JSON.toJSONString(packIdList));

        Intent intent = new Intent(getCurrentActivity(), ProcessorService.class);
        intent.putExtra("service_bean", bean);
        getCurrentActivity().startService(intent);
    }

    /**
     * Same request as deleteMessageListFromServer, but with MUC_CHAT_DELETE and friendId as the
     * room jid.
     */
    private void deleteMessageListFromServerGGG(List<String> packIdList) {
        ServiceBean bean = new ServiceBean();
        List<String> arrayTemp = new ArrayList<>();
        arrayTemp.add("MUC_CHAT_DELETE");
        bean.setActionList(arrayTemp);
        bean.setMessageIdList(JSON.toJSONString(packIdList));
        bean.setRoomJid(friendId);

        Intent intent = new Intent(getCurrentActivity(), ProcessorService.class);
        intent.putExtra("service_bean", bean);
        getCurrentActivity().startService(intent);
    }

    /**
     * 转发消息
     */
    public void sendToFriendClick() {
        List<ChatMessage> chatMessageList = adapter.getChatMessageListSelected();
        // Same 100-item and empty-selection limits as delete, with the selected count appended to
        // the too-many toast.
        if (chatMessageList.size() > 100) {
            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_04_L031") + " , " + InternationalizationHelper.getString("A02_01_L171") + chatMessageList.size());
            return;
        }

        if (chatMessageList.size() == 0) {
            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_03_L21"));
            return;
        }

        // Whether the first message has a roomId sets the serialization flag for every message in
        // the batch.
        boolean isRoom = !TextUtils.isEmpty(chatMessageList.get(0).getRoomId());
        ArrayList<String> msgList = new ArrayList<>();
        for (ChatMessage chatMessage : chatMessageList) {
            String msg = chatMessage.toJsonString(isRoom);
            msgList.add(msg);
        }
        // The serialized messages go to InstantMessageActivity with reply_chat. Afterwards the
        // selection is cleared and select mode is left.
        InstantMessageActivity.start(getCurrentContext(), "reply_chat", msgList);

        chatMessageList.clear();
        adapter.notifyDataSetChanged();

        adapter.transMode();
        processMode();
    }
}
