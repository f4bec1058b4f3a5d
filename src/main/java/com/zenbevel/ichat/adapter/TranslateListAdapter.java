/*
 * Shows translation history as RecyclerView rows with the source text, the translated text or a
 * spinner, an audio play button and a menu. Each MyViewHolder keeps the position it was last bound
 * to and uses it for copy, delete and play, so list changes need notifyDataSetChanged to refresh
 * those positions. Playback uses one MediaPlayer shared by all rows, driven by changePlay through
 * playState and curPlayView, with startTime limiting how soon a play tap is acted on.
 * playTranslateResult speaks a translation through the SpeechSynthesizer given to one constructor.
 */
package com.zenbevel.ichat.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.CommonPopWindow;
import com.garlafen.common.ui.TFontSizeUtil;

import java.io.IOException;
import java.util.List;

public class TranslateListAdapter extends RecyclerView.Adapter<TranslateListAdapter.MyViewHolder> {
    private Context context;
    /**
     * LEFT and RIGHT are the view types returned by getItemViewType; both inflate the same layout
     * in onCreateViewHolder.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    private List<ChatMessage> chatMessageList;
    private String mLoginUserId;
    private int type;
    private static final String TRANSLATOR_ID = "_translator";
    /**
     * When true, rows show the result view even if the result is empty, instead of the spinner.
     */
    private boolean isResutsShow = false;// 初始为false
    private ImageView curPlayView;//当前播放的view
    /**
     * Time the last playback started, in ms since the epoch; it is 0 until the first play, so the
     * first tap always passes the one-second check.
     */
    private long startTime = 0;
    private MediaPlayer mediaPlayer = null;
    /**
     * State 2 is entered only through stop(), which releases the player, so resuming restarts the
     * file from the beginning.
     */
    private int playState = 0; //设置播放状态 0未播放 1播放中 2播放暂停
    public SpeechSynthesizer mTts;

    public TranslateListAdapter(List<ChatMessage> chatMessages, Context context) {
        this.chatMessageList = chatMessages;
        this.context = context;
        // The login user id is read once here and later used to delete messages from the
        // translator conversation.
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
    }

    public TranslateListAdapter(List<ChatMessage> chatMessages, Context context, int type) {
        this.chatMessageList = chatMessages;
        this.context = context;
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        this.type = type;
    }


    public TranslateListAdapter(List<ChatMessage> chatMessages, TextToSpeech mTts) {
        this.chatMessageList = chatMessages;

    }

    /**
     * Only this constructor sets mTts; with any other one, playTranslateResult returns without
     * speaking.
     */
    public TranslateListAdapter(List<ChatMessage> chatMessages, SpeechSynthesizer mTts) {
        this.chatMessageList = chatMessages;
        this.mTts = mTts;
    }





    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == LEFT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_translator_history_item, parent, false);
            TFontSizeUtil.onReSizeFontSizeWithView(view);
        } else {
             view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_translator_history_item, parent, false);
            TFontSizeUtil.onReSizeFontSizeWithView(view);
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ChatMessage message = chatMessageList.get(position);
        // The result prefers getTextlang and falls back to getTargetText when that is null or
        // empty; toCopy and playTranslateResult use the same fallback.
        String result = message.getTextlang();
        if (TextUtils.isEmpty(result)) {
            result = message.getTargetText();
        }
        holder.beforeTransView.setText(message.getContent());
        // Spinner case: results are not forced visible and no translation has arrived yet.
        // Example: isResutsShow false and both texts empty gives the spinner; setting isResutsShow
        // true shows an empty result view instead.
        if (!isResutsShow() && TextUtils.isEmpty(result)) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.afterTransView.setVisibility(View.GONE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.afterTransView.setVisibility(View.VISIBLE);
            holder.afterTransView.setText(result);
        }
        holder.playView.setImageResource(R.drawable.cur_translator_audio_play);
        // The stored position is the one the click handlers use; it changes only when the row is
        // rebound.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return chatMessageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (chatMessageList.get(position).getReadPersons() == 0) {
            return LEFT;
        } else {
            return RIGHT;
        }
    }

    public boolean isResutsShow() {
        return isResutsShow;
    }

    public void setResutsShow(boolean isResutsShow) {
        this.isResutsShow = isResutsShow;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, CommonPopWindow.ItemWindowClickListener {
        TextView beforeTransView;
        TextView afterTransView;
        ImageView playView;
        ImageView btnMenu;
        int position = -1;
        private LinearLayout allLayout;
        ProgressBar progressBar;
        CommonPopWindow commonPopWindow;

        public MyViewHolder(View itemView) {
            super(itemView);
            beforeTransView = (TextView) itemView.findViewById(R.id.chat_to_text);
            afterTransView = (TextView) itemView.findViewById(R.id.chat_to_text_lang);
            playView = (ImageView) itemView.findViewById(R.id.chat_to_text_voice);
            progressBar = (ProgressBar) itemView.findViewById(R.id.img_progress);
            allLayout = (LinearLayout) itemView.findViewById(R.id.chat_to_warp_view);
            btnMenu = (ImageView) itemView.findViewById(R.id.btn_menu);

            // A long press on the whole row copies; taps on the play icon and the menu button go
            // to onClick.
            allLayout.setOnLongClickListener(this);
            playView.setOnClickListener(this);
            btnMenu.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_menu:
                    showMenu();
                    break;
                case R.id.chat_to_text_voice:
                    int postion = getPostion();
                    ChatMessage msg = chatMessageList.get(postion);
                    if (!TextUtils.isEmpty(msg.getFilePath())) {
                        long endTime = System.currentTimeMillis();
                        long count = (endTime - startTime);
                        // A tap counts only when more than 1000 ms have passed since the last
                        // playback started. Example: startTime 10000 and a tap at 10800 gives
                        // count 800, which is ignored; a tap at 11500 gives 1500 and reaches
                        // changePlay. A tap meant to stop playback within its first second is
                        // ignored the same way.
                        if (count > 1000 && count / 1000 > 0) {
                            changePlay(msg.getFilePath(), playView);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        private void toCopy(int position) {
            ChatMessage chatMessage = chatMessageList.get(position);
            String beforeStr = chatMessage.getContent();
            String resultStr = chatMessage.getTextlang();
            if (TextUtils.isEmpty(resultStr)) {
                resultStr = chatMessage.getTargetText();
            }
            // Source and result are joined with no separator, e.g. "hello" and "bonjour" are
            // copied as "hellobonjour".
            beforeStr += resultStr;
            boolean copyFlag = copy(beforeStr);
            if (copyFlag) {
                ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L169"));
            }
        }

        /**
         * Any exception while getting the clipboard or setting the clip is caught and reported as
         * false, so toCopy then shows no toast.
         */
        private boolean copy(String copyStr) {
            try {
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setPrimaryClip(ClipData.newPlainText("Label", copyStr));
                return true;
            } catch (Exception e) {
                return false;
            }

        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getPostion() {
            return position;
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getPostion();
            toCopy(position);
            // Returning false leaves the long press unconsumed, so other long-click handling on
            // the view can still run.
            return false;
        }

        public void showMenu() {
            commonPopWindow = new CommonPopWindow(context);
            // Menu ids 1 and 2 are the values clickItem switches on: 1 copies, 2 deletes.
            commonPopWindow.addTextView(R.drawable.copy, InternationalizationHelper.getString("A02_01_L033"), 1);
            commonPopWindow.addTextView(R.drawable.delete, InternationalizationHelper.getString("A03_02_L063"), 2);
            commonPopWindow.addItemWindowClickListener(this);
            commonPopWindow.show(btnMenu);
        }


        @Override
        public void clickItem(int type) {
            switch (type) {
                case 1:
                    int postion = getPostion();
                    toCopy(postion);
                    break;
                case 2:
                    // 删除
                    try {
                        int postion1 = getPostion();
                        ChatMessage msg = chatMessageList.get(postion1);
                        // The message is deleted from storage under the login user and the
                        // translator conversation id before it leaves the list; if the DAO throws,
                        // the list is left unchanged and a toast is shown.
                        ChatMessageDao.getInstance().deleteSingleChatMessage(mLoginUserId, TRANSLATOR_ID, msg);
                        chatMessageList.remove(msg);
                        // A full refresh rebinds every row so each holder's stored position
                        // matches the shortened list.
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L155"));
                    }
                    break;
                case 3:
                    if (type == 0) {
                        int postion1 = getPostion();
                        ChatMessage msg = chatMessageList.get(postion1);
                    } else if (type == 1) {
                        int postion1 = getPostion();
                        ChatMessage msg = chatMessageList.get(postion1);
                    }
                    break;
                default:
                    break;
            }
            if (commonPopWindow != null) {
                commonPopWindow.dismiss();
            }

        }

    }

    public void mediaPlayerRelease() {
        if (mediaPlayer != null) {
            // Rewinds and stops before release; the null check means repeated calls do nothing,
            // and both play and changePlay call this.
            mediaPlayer.seekTo(0);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void playTranslateResult(ChatMessage chatMessage) {

        //获取目标语言
        String lang = chatMessage.getClang();
        //获取结果字符串
        String result = chatMessage.getTextlang();
        if (TextUtils.isEmpty(result)) {
            result = chatMessage.getTargetText();
        }

        if (mTts == null) {
            return;
        }

        if ("fra".equals(lang)) {// 法语
            mTts.speak(result);
        } else if ("ru".equals(lang)) {// 俄语
            mTts.speak(result);
        } else if ("spa".equals(lang)) {// 西班牙语
            mTts.speak(result);
        } else if ("vie".equals(lang)) {// 越南语
            mTts.speak(result);
        } else if ("yue".equals(lang) || "cht".equals(lang)) {
            mTts.speak(result);
        } else {
            mTts.speak(result);
        }
    }

    private void changePlay(String filePath, ImageView audioView) {
        // For the same view as last time, playState decides between play and stop. For another
        // view, the previous view's icon is reset, the old player is released and the new file is
        // played.
        if (curPlayView == audioView) {
            if (playState == 0) { //当前未播放，点击后 播放
                play(filePath, audioView);
            } else if (playState == 1) { //当前为播放中，点击后 停止
                if (audioView != null) {
                    audioView.setImageResource(R.drawable.cur_translator_audio_play);
                }
                // stop sets playState to 2, so the next tap on this view plays again.
                stop();
            } else if (playState == 2) {// 之前为播放暂停状态，点击后，继续播放
                play(filePath, audioView);
            }
        } else {
            if (curPlayView != null) {
                curPlayView.setImageResource(R.drawable.cur_translator_audio_play);
            }
            curPlayView = audioView;
            mediaPlayerRelease();
            play(filePath, audioView);
        }
    }

    private void stop() {
        mediaPlayerRelease();
        playState = 2;
    }

    private void play(String filePath, final ImageView playView) {

        try {
            mediaPlayerRelease();

            // State and icon are set before setDataSource and prepare, so an IOException from
            // either is undone in the catch block.
            playState = 1;
            playView.setImageResource(R.drawable.cur_translator_audio_playing);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (playView != null) {
                        playView.setImageResource(R.drawable.cur_translator_audio_play);
                    }
                    // On completion the player is released and the state returns to 0, so the next
                    // tap plays from the start.
                    mediaPlayerRelease();
                    playState = 0;
                }

            });
            // startTime is set only after a successful start, which opens the one-second window
            // checked in onClick.
            startTime = System.currentTimeMillis();
        } catch (IOException e) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (playView != null) {
                playView.setImageResource(R.drawable.cur_translator_audio_play);
            }
            playState = 0;
        }

    }

}
