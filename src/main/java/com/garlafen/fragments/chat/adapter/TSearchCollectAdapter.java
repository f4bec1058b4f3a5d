/*
 * Renders collected items, optionally highlighted by a search keyword, with one layout per item
 * type: 5 text, 1 image, 2 video, 4 voice, 3 file and 7 merged forward. The host sets the keyword,
 * fragment, model and listener through setters, then calls setCollectionDataList. An empty model
 * limits the list to a three-row preview, and a non-empty one shows everything. Voice rows
 * download their audio on tap when it is not stored locally, otherwise they play it.
 * Merged-forward rows parse a JSON body into a preview of up to four messages and open
 * TChatCombineFragment when tapped.
 */
package com.garlafen.fragments.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.audio_x.VoiceAnimView;
import com.zenbevel.ichat.audio_x.VoicePlayer;
import com.zenbevel.ichat.bean.collection.CollectionEvery;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.XmppMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.downloader.DownloadVideoListener;
import com.zenbevel.ichat.downloader.Downloader;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.CollectionUtil;
import com.zenbevel.ichat.util.DES;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.view.jzvideo.JVCideoPlayerStandardforchat;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.fragments.chat.chatcombineui.TChatCombineFragment;
import com.garlafen.utils.FileUtil;
import com.garlafen.view.ninegrid.TNineGridImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.GlideHelper;
import utils.RegexUtil;
import utils.filecol.FileSdInitUtil;

public class TSearchCollectAdapter extends BaseMultiItemQuickAdapter<CollectionEvery, BaseViewHolder> {


    /**
     * The same list is handed to setNewInstance, and getItemCount reads its size directly to apply
     * the preview cap.
     */
    private List<CollectionEvery> collectionDataList;
    private EasyFragment easyFragment;
    private String keyWord;
    private Context mContext;
    private AdapterOnItemClickListener clickListener;
    /**
     * Only emptiness matters: null or empty means preview mode, and any other value means the full
     * search screen.
     */
    private String model;

    public TSearchCollectAdapter(Context mContext) {
        this.mContext = mContext;
        collectionDataList = new ArrayList<>();
        // Maps getItemType values to layouts; types 1, 2 and 3 share the image layout, and convert
        // shows or hides video_photo to tell them apart.
        addItemType(5, R.layout.item_search_collection_chat_record);
        addItemType(1, R.layout.item_search_collection_img);
        addItemType(2, R.layout.item_search_collection_img);
        addItemType(4, R.layout.item_search_collection_voice);

        addItemType(3, R.layout.item_search_collection_img);
        addItemType(7, R.layout.item_search_collection_merge);

    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setEasyFragment(EasyFragment easyFragment) {
        this.easyFragment = easyFragment;
    }

    public void setClickListener(AdapterOnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public int getItemCount() {
        // Example: 10 items with no model show 3 rows; the same 10 items with any non-empty model
        // show all 10.
        if (TextUtils.isEmpty(model)) {
            //其他地方
            return Math.min(collectionDataList.size(), 3);
        } else {
            //搜索界面
            return collectionDataList.size();
        }
    }

    public void setCollectionDataList(List<CollectionEvery> collectionEveryList) {
        this.collectionDataList = collectionEveryList;
        setNewInstance(collectionDataList);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CollectionEvery item) {
        // The layout position is used for the type lookup and is passed on to voice rows as their
        // tag and download position.
        int pos = baseViewHolder.getLayoutPosition();
        TextView tv_content = null;

        // The merged-forward layout has no tv_content or sender views, so tv_content stays null
        // for type 7, and only the type 7 branch avoids using it.
        if (getItemViewType(pos) != 7) {
            tv_content = baseViewHolder.getView(R.id.tv_content);
            TextView tv_from_title = baseViewHolder.getView(R.id.tv_from_title);
            TextView tv_from = baseViewHolder.getView(R.id.tv_from);
            tv_from_title.setText(InternationalizationHelper.getString("A02_04_L082") + ": ");
            tv_from.setText(RegexUtil.getHightLight(item.getFromNickname(), keyWord));
        }

        switch (item.getItemType()) {
            case 5:
                tv_content.setText(RegexUtil.getHightLight(item.getBody(), keyWord));
                break;
            case 1: {
                //图片
                ImageView img = baseViewHolder.getView(R.id.img);
                JVCideoPlayerStandardforchat video_photo = baseViewHolder.getView(R.id.video_photo);
                video_photo.setVisibility(View.GONE);
                tv_content.setText(InternationalizationHelper.getString("A02_04_L121"));
                // Casts the constructor context to Activity, so a non-Activity context throws
                // ClassCastException on image rows.
                GlideHelper.loadImgHavePlace((Activity) mContext, item.getBody(), img);
            }
            break;
            case 2: {
                //视频
                ImageView img = baseViewHolder.getView(R.id.img);
                JVCideoPlayerStandardforchat video_photo = baseViewHolder.getView(R.id.video_photo);
                video_photo.setVisibility(View.VISIBLE);
                tv_content.setText(InternationalizationHelper.getString("A01_04_L009"));
                showContentWithVideoType(item, video_photo);
            }
            break;
            case 4: {
                //语音
                LinearLayout llCollectVoice = baseViewHolder.getView(R.id.ll_collect_voice);
                LinearLayout llSearchVoice = baseViewHolder.getView(R.id.ll_search_voice);
                TextView tv_tip = baseViewHolder.getView(R.id.tv_content);
                // In preview mode a voice row shows only a text summary, and no tap handler is
                // attached here.
                if (TextUtils.isEmpty(model)) {
                    tv_tip.setText(RegexUtil.getHightLight(item.getFromNickname(), keyWord) + ":[" + InternationalizationHelper.getString("A02_07_L003") + "]");
                    llSearchVoice.setVisibility(View.VISIBLE);
                    llCollectVoice.setVisibility(View.GONE);
                } else {
                    llSearchVoice.setVisibility(View.GONE);
                    llCollectVoice.setVisibility(View.VISIBLE);
                    TNineGridImageView imgAvatar = baseViewHolder.getView(R.id.img_avatar);
                    TextView tvName = baseViewHolder.getView(R.id.tv_name);
                    AvatarHelper.displaySingleAvatarUrl(item.getFrom(), item.getAvatarUrl(), imgAvatar);
                    tvName.setText(RegexUtil.getHightLight(item.getFromNickname(), keyWord));
                    VoiceAnimView voiceAnimView = baseViewHolder.getView(R.id.chat_voice);
                    showContentWithVoice(item, voiceAnimView, pos);
                    // When the audio is not stored locally, the first tap downloads it into the
                    // voice directory under a name derived from the URL and refills the view when
                    // the download succeeds; only a later tap plays it through VoicePlayer.
                    baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String dirPath = FileUtil.getmVoicesDirInside();
                            String fileName = StringUtils.urlToDownName(item.getBody());
                            if (!FileUtil.isVoiceExist(item.getBody())) {
                                Downloader.getInstance().init(dirPath);
                                Downloader.getInstance().addDownload(item.getBody(), new DownloadVideoListener(new DownloadVideoListener.VideoDownLoadListener() {
                                    @Override
                                    public void loadVideoSuccess(String mVideo_thumb_path, int position) {
                                        showContentWithVoice(item, voiceAnimView, position);
                                    }

                                }, pos), fileName, "audio");
                            } else {
                                VoicePlayer.instance().playVoiceUrl(voiceAnimView);
                            }
                        }
                    });
                }
            }
            break;
            case 3: {
                ImageView img_type = baseViewHolder.getView(R.id.img);
                JVCideoPlayerStandardforchat video_photo = baseViewHolder.getView(R.id.video_photo);
                video_photo.setVisibility(View.GONE);
                // File rows highlight the keyword in the file name rather than the body.
                tv_content.setText(RegexUtil.getHightLight(item.getFileName(), keyWord));
                showConentWithFileType(item, img_type);
            }
            break;
            case 7:
                //合并转发
                setMergeData(item, baseViewHolder, pos);
                break;
        }
    }

    private void setMergeData(CollectionEvery item, BaseViewHolder baseViewHolder, int pos) {
        // With an empty body nothing is bound and no tap handler is set.
        if (!TextUtils.isEmpty(item.getBody())) {
            try {
                // The body is expected to be JSON with title, title2 and record keys, where record
                // is an array of ChatMessage objects; any parse or binding exception is caught and
                // printed, leaving the row unbound.
                JSONObject msgJsonObject = JSONObject.parseObject(item.getBody());
                String title = msgJsonObject.getString("title");
                String title2 = msgJsonObject.getString("title2");
                final List<ChatMessage> chatMessageListNew = JSONArray.parseArray(msgJsonObject.getString("record"), ChatMessage.class);
                StringBuilder mergeMsgs = new StringBuilder();
                if (chatMessageListNew != null) {//取四条消息拼接
                    // Example: 6 records produce 4 "sender:content" lines separated by newlines
                    // with none trailing; 2 records produce 2 lines.
                    int shownCount = Math.min(chatMessageListNew.size(), 4);
                    for (int j = 0; j < shownCount; j++) {
                        ChatMessage temp = chatMessageListNew.get(j);
                        String msgContent;
                        if (temp.getType() == 1) {
                            msgContent = temp.getContent();
                        } else {
                            // Only type 1 shows its own content; every other type is shown as the
                            // placeholder text that XmppMessage gives for that type.
                            msgContent = XmppMessage.getContentByMessageType(temp.getType());
                        }
                        if (j == shownCount - 1) {
                            mergeMsgs.append(temp.getFromUserName()).append(":").append(msgContent);
                        } else {
                            mergeMsgs.append(temp.getFromUserName()).append(":").append(msgContent).append("\n");
                        }
                    }
                }
                String finalAllTitle;
                // With no title2, title itself is treated as a localisation key; otherwise the raw
                // title and title2 are joined by a localised connector. The same emptiness test is
                // passed on to TChatCombineFragment.start.
                if (TextUtils.isEmpty(title2)) {
                    finalAllTitle = InternationalizationHelper.getString(title);
                } else {
                    finalAllTitle = title + InternationalizationHelper.getString("A01_02_L031") + title2;
                }
                TextView tv_record_from = baseViewHolder.getView(R.id.tv_record_from);
                tv_record_from.setText(String.format(InternationalizationHelper.getString("A02_03_L32"), finalAllTitle));
                TextView tv_record_content = baseViewHolder.getView(R.id.tv_record_content);

                tv_record_content.setText(mergeMsgs.toString());
                baseViewHolder.getView(R.id.ll_merge_forward).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatMessage message = collectionEvery2ChatMessage(item);
                        TChatCombineFragment.start(easyFragment, (ArrayList<ChatMessage>) chatMessageListNew, finalAllTitle, item.getFrom(), TextUtils.isEmpty(title2), message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * 收藏的信息转成聊天实体类
     *
     * @param collectionEvery
     */
    private ChatMessage collectionEvery2ChatMessage(CollectionEvery collectionEvery) {
        // Returns null when the body is empty, so callers receive no message for such items.
        if (!TextUtils.isEmpty(collectionEvery.getBody())) {
            ChatMessage chatMessageNew = new ChatMessage();
            chatMessageNew.setFromUserId(collectionEvery.getFrom());
            chatMessageNew.setFrom(collectionEvery.getFrom());
            chatMessageNew.setFromUserName(collectionEvery.getFromNickname());

            //历史-特殊处理
            if (collectionEvery.getCreateTime() < AppConfig.CorrectionTIME) {
                if (FileUtil.judgeStringIsAudio(collectionEvery.getBody())) {
                    chatMessageNew.setType(3);
                } else if (FileUtil.judgeStringIsImg(collectionEvery.getBody())) {
                    chatMessageNew.setType(2);
                } else if (FileUtil.judgeStringIsVideo(collectionEvery.getBody())) {
                    chatMessageNew.setType(6);
                } else if (FileUtil.judgeStringIsFile(collectionEvery.getBody()) || collectionEvery.getType() == 9 || collectionEvery.getType() == 3) {
                    chatMessageNew.setType(9);
                } else {
                    chatMessageNew.setType(1);
                }
            } else {
                chatMessageNew.setType(ChatInternetHelper.collectionTypeToChatMessageType(collectionEvery.getType()));
            }


            chatMessageNew.setContent(collectionEvery.getBody());
            chatMessageNew.setPacketId(collectionEvery.getMsgId());
            chatMessageNew.setFilePath(collectionEvery.getBody());
            chatMessageNew.setAvatarUrl(collectionEvery.getAvatarUrl());
            chatMessageNew.setFileSize(collectionEvery.getFileSize());

            chatMessageNew.setFileName(collectionEvery.getFileName());
            // Integer.parseInt throws NumberFormatException for a null or non-numeric duration,
            // which would escape from the tap handler.
            if (chatMessageNew.getType() == 3) {
                chatMessageNew.setTimeLen(Integer.parseInt(collectionEvery.getDuration()));
            }
            decryptDES(chatMessageNew);
            return chatMessageNew;
        }
        return null;
    }


    /**
     * 消息解密
     */
    private void decryptDES(ChatMessage entity) {
        // Decrypts the content in place only when the message is flagged as encrypted; on failure
        // the exception is printed and the content is left as it was.
        if (entity.getIsEncrypt() == 1) {

            try {
                entity.setContent(DES.decryptDES(entity.getContent(), "12345678"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showContentWithVideoType(CollectionEvery message, JVCideoPlayerStandardforchat holder) {

        boolean noLocalFile;
        // A local copy is looked for at the video directory plus a name derived from the URL; if
        // it exists, both the thumbnail and the player use the local path, otherwise they use the
        // remote URL.
        String dirPath = FileSdInitUtil.getInstance().getmVideosDirInside();
        String fileName = StringUtils.urlToDownName(message.getBody());
        if (TextUtils.isEmpty(dirPath + fileName)) {
            noLocalFile = true;
        } else {
            noLocalFile = !new File(dirPath + fileName).exists();
        }

        if (noLocalFile) {

            Glide.with(mContext).load(message.getBody()).apply(new RequestOptions().placeholder(R.drawable.defaultpic)).into(holder.thumbImageView);
            holder.setUp(message.getBody(), 0, "");

        } else {
            Glide.with(mContext).load(dirPath + fileName).apply(new RequestOptions().placeholder(R.drawable.defaultpic)).into(holder.thumbImageView);
            holder.setUp(dirPath + fileName, 0, "");
        }
    }

    private void showConentWithFileType(CollectionEvery message, ImageView img_type) {
        String collectAddress = message.getBody();
        // The extension comes from the collected address; if it is empty the icon is left
        // untouched, png and jpg load the file itself as a preview, and other types get a type
        // icon.
        String upr = CollectionUtil.getFileType(collectAddress);
        if (TextUtils.isEmpty(upr)) {
            return;
        }
        if (upr.equals("png") || upr.equals("jpg")) {
            Glide.with(mContext).load(collectAddress).into(img_type);
        } else {
            FileUtil.fillFileView(upr, img_type);
        }
    }

    private void showContentWithVoice(CollectionEvery message, VoiceAnimView chat_voice, int position) {
        //收藏内容转消息实体

        chat_voice.setTag(position);
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setContent(message.getBody());
        // Throws NumberFormatException if the duration is null or not numeric.
        chatMessage.setTimeLen(Integer.parseInt(message.getDuration()));

        String voicePath = FileUtil.getVoicePath(message.getBody());

        // When the audio is cached, the local path serves as both file path and file name;
        // otherwise the remote URL and the collected file name are used.
        if (FileUtil.isVoiceExist(message.getBody())) {
            chatMessage.setFilePath(voicePath);
            chatMessage.setFileName(voicePath);
        } else {
            chatMessage.setFilePath(message.getBody());
            chatMessage.setFileName(message.getFileName());
        }

        chat_voice.fillData(chatMessage);


    }
}
