/*
 * Shows a list of chat messages in a RecyclerView, each row holding the original text and its
 * translation, placed in a left or right layout by getReadPersons. The translation is getTextlang,
 * or getTargetText when that is empty; while it is empty and the results flag is off, a progress
 * bar takes its place. Tapping a row's play icon plays the message's audio file through the one
 * shared mediaPlayer field, at most one start per second, and a long press copies the text to the
 * clipboard. playTranslateResult speaks a message's translation through the SpeechSynthesizer, if
 * one was supplied.
 */
package com.garlafen.fragments.translate;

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
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.common.ui.TFontSizeUtil;

import java.io.IOException;
import java.util.List;

/**
 * Description:翻译列表Adapter
 */
public class TranslateListDoubleAdapter extends RecyclerView.Adapter<TranslateListDoubleAdapter.MyViewHolder> {

    /**
     * View types returned by getItemViewType and tested again in onCreateViewHolder.
     */
    public static final int LEFT = 0;
    public static final int RIGHT=1;
    private Context context;
    private List<ChatMessage> chatMessageList;
    /**
     * Set only by the SpeechSynthesizer constructor; playTranslateResult does nothing while it is
     * null.
     */
    public SpeechSynthesizer mTts;
    // 录音播放
    private MediaPlayer mediaPlayer;

    /**
     * When true, rows show the translation view even if its text is empty, instead of the progress
     * bar.
     */
    private boolean isResutsShow=false;

    /**
     * Time in ms of the last successful playback start; taps within 1000 ms of it are ignored.
     */
    private long startTime = 0;


    /**
     * Only this constructor stores the context that copy and the long-press toast use.
     */
    public TranslateListDoubleAdapter(List<ChatMessage> chatMessageList,  Context context) {
        this.mediaPlayer=null;
        this.chatMessageList = chatMessageList;
        this.context = context;
    }

    public TranslateListDoubleAdapter(List<ChatMessage> chatMessageList,  TextToSpeech mTts) {
        this.mediaPlayer=null;
        this.chatMessageList = chatMessageList;
    }
    /**
     * Keeps the synthesizer for playTranslateResult; context is not set here.
     */
    public TranslateListDoubleAdapter(List<ChatMessage> chatMessageList,  SpeechSynthesizer mTts) {
        this.mediaPlayer=null;
        this.chatMessageList = chatMessageList;
        this.mTts = mTts;
    }


    @Override
    public TranslateListDoubleAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //支持多布局
        View view = null;
        // LEFT inflates the left item layout and any other type the right one; both layouts need
        // the ids MyViewHolder looks up, since it sets listeners on them right away.
        if(viewType==LEFT){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_translator_left_item, parent, false);
            TFontSizeUtil.onReSizeFontSizeWithView(view);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_translator_right_item, parent, false);
            TFontSizeUtil.onReSizeFontSizeWithView(view);
        }
        TranslateListDoubleAdapter.MyViewHolder holder = new TranslateListDoubleAdapter.MyViewHolder (view);
        // A non-recyclable holder is not reused for another position, so its stored position stays
        // tied to one row, at the cost of a fresh inflate per row.
        holder.setIsRecyclable(false);  //防止这个错乱我放在oncreateviewholder里面的

        return holder;
    }

    @Override
    public void onBindViewHolder(TranslateListDoubleAdapter.MyViewHolder holder, int position) {
        ChatMessage message = chatMessageList.get(position);
        String textlang=message.getTextlang();

        // Same fallback as onLongClick and playTranslateResult: an empty getTextlang falls back to
        // getTargetText.
        if(TextUtils.isEmpty(textlang)){
            textlang=message.getTargetText();
        }

        holder.beforeTransView.setText(message.getContent());
        // E.g. textlang "" with the flag off shows the spinner; with the flag on, an empty
        // translation view is shown instead.
        if(!isResutsShow()&&TextUtils.isEmpty(textlang)){
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.afterTransView.setVisibility(View.GONE);

        }else{
            holder.progressBar.setVisibility(View.GONE);
            holder.afterTransView.setVisibility(View.VISIBLE);
            holder.afterTransView.setText(textlang);
        }
        // The click handlers read chatMessageList at this bind-time index.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return chatMessageList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A getReadPersons of 0 picks LEFT; every other value picks RIGHT.
        if(chatMessageList.get(position).getReadPersons()==0){
            return LEFT;
        }else{
            return RIGHT;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView beforeTransView;
        TextView afterTransView;
        ImageView playView;
        /**
         * Stays -1 until onBindViewHolder calls setPosition.
         */
        int position=-1;
        ProgressBar progressBar;
        private LinearLayout allLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            beforeTransView = (TextView) itemView.findViewById(R.id.chat_to_text);
            afterTransView= (TextView) itemView.findViewById(R.id.chat_to_text_lang);
            playView = (ImageView) itemView.findViewById(R.id.chat_to_text_voice);
            progressBar = itemView.findViewById(R.id.img_progress);
            allLayout = itemView.findViewById(R.id.chat_to_warp_view);
            // Long press covers the whole wrapper; a click only reacts on the play icon.
            allLayout.setOnLongClickListener(this);
            playView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.chat_to_text_voice:
                    int postion = this.getPostion();
                    ChatMessage markMessage = chatMessageList.get(postion);
                    if (!TextUtils.isEmpty(markMessage.getFilePath())) {
                        // E.g. a start at 5000 ms blocks a tap at 5800 (800 is not > 1000), but a
                        // tap at 6100 plays; a failed start does not update startTime, so retrying
                        // is not blocked.
                        if ((System.currentTimeMillis() - startTime) > 1000) {
                            // Stops and frees any current playback first, so only one clip plays
                            // at a time.
                            mediaPlayerRelease();
                            try {
                                mediaPlayer = new MediaPlayer();
                                mediaPlayer.setDataSource(markMessage.getFilePath());
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                        // Releases the shared field's player only if it is the
                                        // one that completed.
                                        if (mediaPlayer == TranslateListDoubleAdapter.this.mediaPlayer) {
                                            mediaPlayerRelease();
                                        }
                                    }
                                });
                                // Recorded only after start() succeeds.
                                startTime = System.currentTimeMillis();
                            } catch (IOException e) {
                                // 播放失败时忽略
                                mediaPlayer.release();
                                // Cleared so a later mediaPlayerRelease skips the already released
                                // player.
                                mediaPlayer = null;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Returns false on any exception, so the caller shows no toast then.
         */
        private boolean copy(String copyStr) {
            try {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", copyStr);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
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
        public boolean onLongClick(View view) {
            // 获取postion
            int postion = this.getPostion();
            ChatMessage chatMessage = chatMessageList.get(postion);
            String content=chatMessage.getContent();
            String textlang=chatMessage.getTextlang();
            if(TextUtils.isEmpty(textlang)){
                textlang=chatMessage.getTargetText();
            }
            // Original and translation are joined without a separator, e.g. "Hello" and "Bonjour"
            // become "HelloBonjour".
            boolean flag = copy(content+textlang);
            if (flag) {
                ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L169"));
            }
            // Returning false reports the long click as not consumed.
            return false;
        }
    }

    public boolean isResutsShow() {
        return isResutsShow;
    }

    /**
     * Affects only rows bound afterwards; rows already on screen change once they are rebound.
     */
    public void setResutsShow(boolean resutsShow) {
        isResutsShow = resutsShow;
    }


    /**
     * Sets the field to null afterwards, so extra calls do nothing; it runs before each new
     * playback, on completion, and can be called by the host.
     */
    public void mediaPlayerRelease() {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    public void playTranslateResult(ChatMessage chatMessage){
        String clang=chatMessage.getClang();
        String textlang=chatMessage.getTextlang();
        if(TextUtils.isEmpty(textlang)){
            textlang=chatMessage.getTargetText();
        }
        // Whatever the value of clang, each branch passes the same text to mTts.speak.
        if(null!= mTts){
            if ("fra".equals(clang)||"ru".equals(clang) || "spa".equals(clang)||"vie".equals(clang)) {
                mTts.speak(textlang);
            }else if ("yue".equals(clang)) {
                mTts.speak(textlang);
            }
            else if ("cht".equals(clang)) {
                mTts.speak(textlang);
            }else{
                mTts.speak(textlang);
            }
        }

    }

}
