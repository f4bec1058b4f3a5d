/*
 * Drives the screen of a translated voice call through its idle, dialling or ringing, and
 * connected states. Call state lives in the shared TranslateOption singleton rather than in the
 * fragment. initialize registers the fragment as that option's event and time listener and
 * rebuilds the UI from it, so a reopened screen resumes a running call. Tapping call runs connect,
 * which sends a signalling message through TranslateHelper; connected then starts TranslateRecord
 * and the Chronometer timer. Hangups, remote hangups and the one-minute ring timeout all end in
 * stopTranslate, which destroys the option and finishes the activity.
 */
package com.zenbevel.ichat.ui.translator;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.audio.NoticeVoicePlayer;
import com.zenbevel.ichat.bean.LangBean;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.broadcast.MsgBroadcast;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.tool.SelectFlagActivity;
import com.zenbevel.im.moss.log.ULog;
import com.zenbevel.media.ImageHelper;
import com.zenbevel.media.MessageHelper;
import com.zenbevel.media.PermissionHelper;
import com.zenbevel.state.UiState;
import com.google.gson.Gson;
import com.media.ui.base.BaseFragment;
import com.media.ui.interfaze.ITimeInfo;
import com.media.ui.util.LayoutHelper;
import com.media.ui.util.MusicHelper;
import com.media.ui.widget.NLinearLayoutManager;

import helper.AudioHelper;
import helper.ThreadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import utils.AppUtil;

public class TranslateFragment extends BaseFragment implements View.OnClickListener, ITranslateEvent, ITimeInfo {
    /**
     * Identifies the language picker that local_layout opens; onActivityResult ignores results
     * that carry any other code.
     */
    public static final int REQUEST_CODE = 1001;
    /**
     * Static, so every instance of this fragment shares the pending ring timeout; loadUserInfo and
     * stopTranslate each clear all of its callbacks.
     */
    private static final Handler handler_r = new Handler();

    private RelativeLayout local_layout;
    private LinearLayout call_layout, hangup_layout, audio_mute_layout, speaker_layout;
    private ImageView minimize_img, speaker_img, audio_mute_img, hangup_img, call_img, portrait_img, avatar_img, text_img;
    private TextView name_tv, avatar_tv, title_tv, desc_tv, local_tv, call_tv;
    private Chronometer duration_tv;

    /**
     * True while the transcript list is shown in place of the caller's portrait; text_img flips
     * it.
     */
    private boolean isShowing;
    private View bottom_layout;
    private RecyclerView recyclerView;
    private TranslateAdapter adapter;
    private List<ChatMessage> data = new ArrayList<>();

    private TranslateRecord translateRecord;

    /**
     * Wall-clock start of the connected call. connect and onAccept reset it and initialize
     * rebuilds it; hangup turns it into the call length in seconds.
     */
    private long timeMillis = System.currentTimeMillis();

    @Override
    public void initialize() {
        MessageHelper.setLastMessage(null);
        minimize_img = view.findViewById(R.id.minimize_img);
        bottom_layout = view.findViewById(R.id.bottom_layout);
        local_layout = view.findViewById(R.id.local_layout);
        local_tv = view.findViewById(R.id.local_tv);
        call_layout = bottom_layout.findViewById(R.id.call_layout);
        call_tv = call_layout.findViewById(R.id.call_tv);
        hangup_layout = bottom_layout.findViewById(R.id.hangup_layout);
        audio_mute_layout = bottom_layout.findViewById(R.id.audio_mute_layout);
        speaker_layout = bottom_layout.findViewById(R.id.speaker_layout);

        audio_mute_img = bottom_layout.findViewById(R.id.audio_mute_img);
        speaker_img = bottom_layout.findViewById(R.id.speaker_img);
        hangup_img = bottom_layout.findViewById(R.id.hangup_img);
        call_img = bottom_layout.findViewById(R.id.call_img);
        text_img = bottom_layout.findViewById(R.id.text_img);
        duration_tv = bottom_layout.findViewById(R.id.duration_tv);
        LayoutHelper.hide(text_img, duration_tv);

        LayoutHelper.setOnClickListener(this, local_layout, hangup_img, call_img, audio_mute_img, speaker_img, minimize_img, text_img);

        // Views must be bound here, before the state branch below, because connected and
        // connecting write to views that these methods and the lines above look up.
        loadUserInfo();
        loadLanguage();
        updateTranslate();

        translateRecord = new TranslateRecord();

        TranslateOption option = TranslateOption.getOption();
        option.event = this;
        option.timeInfo = this;
        // Three cases. A call that is already connected is resumed from its stored timer base. An
        // incoming call not yet answered shows the ringing controls. Otherwise only the call
        // button is shown.
        if (option.isConnected) {
            connected();
            startTime(TranslateOption.getOption().duration);
            // getDuration returns the Chronometer base in elapsedRealtime, so the clock minus the
            // base is the elapsed time. For example, a base of 1,000,000 with the clock at
            // 1,090,000 gives 90,000 ms, and timeMillis becomes the current time minus 90 seconds.
            timeMillis = System.currentTimeMillis() - (SystemClock.elapsedRealtime() - getDuration());
        } else if (!option.isOutgoing) {
            connecting();
        } else {
            LayoutHelper.hide(audio_mute_layout, hangup_layout, speaker_layout);
            LayoutHelper.show(call_layout);
        }
    }

    public void loadUserInfo() {
        portrait_img = view.findViewById(R.id.portrait_img);
        avatar_img = view.findViewById(R.id.avatar_img);
        avatar_tv = view.findViewById(R.id.avatar_tv);
        title_tv = view.findViewById(R.id.title_tv);
        desc_tv = view.findViewById(R.id.desc_tv);
        name_tv = view.findViewById(R.id.name_tv);

        TranslateOption option = TranslateOption.getOption();
        ImageHelper.glide_load(option.avatarUrl, true, avatar_img);
        name_tv.setText(option.chatName);
        ImageHelper.loadImage(option.chatUserId, portrait_img);

        // Incoming call: hang up automatically if not answered within a minute
        if (!option.isOutgoing) {
            // Clearing first leaves at most one timeout pending. The task re-reads the option when
            // it fires and hangs up after 60,000 ms only if the call is initialized and still not
            // connected.
            handler_r.removeCallbacksAndMessages(null);
            handler_r.postDelayed(() -> {
                TranslateOption option1 = TranslateOption.getOption();
                if (!option1.isConnected && option1.isInitialized) {
                    hangup();
                }
            }, 60 * 1000);
        }
    }

    public void updateTranslate() {
        // The adapter wraps the data list; addMessage does nothing until this has run.
        adapter = new TranslateAdapter(context, data);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new NLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    public void setText(String text) {
        title_tv.setText(text);
        desc_tv.setText(text);
    }

    /**
     * Sets isConnecting so the next connect takes the connected branch. The dialling side prepares
     * the music player and shows the in-call controls; the receiving side plays the ringtone and
     * shows the answer and hang-up buttons.
     */
    public void connecting() {
        call_tv.setText(InternationalizationHelper.getString("A02_04_B005"));
        TranslateOption option = TranslateOption.getOption();
        option.isConnecting = true;
        if (option.isOutgoing) {
            MusicHelper.getInstance().initMediaPlayer(context);
            LayoutHelper.hide(call_layout, local_layout);
            LayoutHelper.show(audio_mute_layout, hangup_layout, speaker_layout, desc_tv);
        } else {
            NoticeVoicePlayer.getInstance().playIncomePhone(MyApplication.getInstance());
            call_tv.setText(InternationalizationHelper.getString("A02_04_L009"));
            LayoutHelper.hide(audio_mute_layout, speaker_layout);
            LayoutHelper.show(hangup_layout, call_layout);
        }
    }

    public void connected() {
        // The UI changes go through runOnUiThread, so callers such as onAccept can invoke this
        // from any thread. Recording starts 300 ms after the block runs.
        runOnUiThread(() -> {
            new Handler().postDelayed(() -> translateRecord.startRecord(), 300);
            setText(" ");
            TranslateOption option = TranslateOption.getOption();
            option.isConnected = true;
            // Re-applies the stored speaker and mute choices, so a resumed call keeps them.
            AudioHelper.toggleSpeaker(context, option.isSpeakerOn);
            avatar_tv.setText(option.chatName);
            audio_mute_img.setImageResource(option.isAudioMute ? R.drawable.av_mute_hover : R.drawable.av_mute);
            speaker_img.setImageResource(option.isSpeakerOn ? R.drawable.av_handfree_hover : R.drawable.av_handfree);

            LayoutHelper.hide(call_layout, local_layout, avatar_img, avatar_tv, title_tv);
            LayoutHelper.show(audio_mute_layout, hangup_layout, speaker_layout, portrait_img, name_tv, desc_tv, text_img, duration_tv);

            // startTimer checks option.isStarted, so repeated calls to connected do not restart
            // the clock.
            startTimer();

            // Stops the incoming ringtone and the music player that connecting started.
            NoticeVoicePlayer.getInstance().stopPlayIncomePhone(MyApplication.getInstance());
            MusicHelper.getInstance().stopPlay();
        });
    }

    /**
     * A first tap while dialling (isConnecting false, isOutgoing true) sends type 130 and enters
     * connecting. Because connecting sets isConnecting, a later tap takes the connected branch, as
     * any tap on an incoming call does.
     */
    public void connect() {
        TranslateOption option = TranslateOption.getOption();

        // Connecting->Connected
        if (option.isConnecting || !option.isOutgoing) {
            timeMillis = System.currentTimeMillis();
            TranslateHelper.connect(option.chatUserId, option.chatName, option.localLanguage, null);
            connected();
        } else {
            // Normal->Connecting
            TranslateHelper.isConnect(option.chatUserId, option.chatName, option.localLanguage, null);
            connecting();
        }
    }

    /**
     * Tears the call down in this order: cancel the ring timeout, drop the shared option, notify
     * chat lists, reset UiState, stop sounds. The activity is finished only if translateRecord
     * exists and the activity is not already finishing.
     */
    public void stopTranslate() {
        handler_r.removeCallbacksAndMessages(null);
        TranslateOption.destroy();
        MsgBroadcast.broadcastMsgChatUpdate(context);
        UiState.setState(0);

        NoticeVoicePlayer.getInstance().stopPlayIncomePhone(MyApplication.getInstance());
        MusicHelper.getInstance().stopPlay();

        if (null == translateRecord) {
            return;
        }
        translateRecord.stopTranslate();

        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    public void hangup() {
        TranslateOption option = TranslateOption.getOption();

        // Connecting->Cancel
        // Connected->Hangup
        if (option.isConnected) {
            ChatMessage chatMessage;
            // Whole seconds since timeMillis, truncated; for example, 125,400 ms gives 125.
            int timeLen = (int) ((System.currentTimeMillis() - timeMillis) / 1000);
            chatMessage = TranslateHelper.disconnect(option.chatUserId, option.chatName, option.localLanguage, null, timeLen);
            // A null result from sending skips saving but still ends the call.
            if (chatMessage == null) {
                stopTranslate();
                return;
            }

            // Stores the end-of-call message and makes it the friend's latest chat content.
            ChatMessageDao.getInstance().saveNewSingleChatMessage(chatMessage.getFromUserId(), chatMessage.getToUserId(), chatMessage);
            FriendDao.getInstance().updateFriendContent(chatMessage.getFromUserId(), chatMessage.getToUserId(), chatMessage.getContent(), chatMessage.getType(), chatMessage.getTimeSend(), chatMessage.getPacketId());
        } else {
            // Not yet connected: sends the type 133 cancel message with no duration.
            ChatMessage chatMessage = TranslateHelper.hangup(option.chatUserId, option.chatName, option.localLanguage, null);
            if (chatMessage == null) {
                stopTranslate();
                return;
            }

            ChatMessageDao.getInstance().saveNewSingleChatMessage(chatMessage.getFromUserId(), chatMessage.getToUserId(), chatMessage);
            FriendDao.getInstance().updateFriendContent(chatMessage.getFromUserId(), chatMessage.getToUserId(), chatMessage.getContent(), chatMessage.getType(), chatMessage.getTimeSend(), chatMessage.getPacketId());
        }
        stopTranslate();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_translator;
    }

    @Override
    public void onClick(View v) {
        if (v == call_img) {
            // Connecting needs media permission, so connect runs only from the permission
            // callback.
            PermissionHelper.checkMediaPermission(getActivity(), true, () -> connect());
        } else if (v == hangup_img) {
            hangup();
        } else if (v == local_layout) {
            Intent intent = new Intent(getActivity(), SelectFlagActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        } else if (v == audio_mute_img) {
            // Mute is kept in the shared option and shown by the icon; nothing here changes the
            // audio path.
            boolean isAudioMute = !TranslateOption.getOption().isAudioMute;
            TranslateOption.getOption().isAudioMute = isAudioMute;
            audio_mute_img.setImageResource(isAudioMute ? R.drawable.av_mute_hover : R.drawable.av_mute);
        } else if (v == speaker_img) {
            boolean isSpeakerOn = !TranslateOption.getOption().isSpeakerOn;
            // The audio route is switched before the new state is stored.
            AudioHelper.toggleSpeaker(context, isSpeakerOn);
            TranslateOption.getOption().isSpeakerOn = isSpeakerOn;
            speaker_img.setImageResource(isSpeakerOn ? R.drawable.av_handfree_hover : R.drawable.av_handfree);
        } else if (v == minimize_img) {
            TranslateOption.getOption().showFloatingView(duration_tv);
        } else if (v == text_img) {
            isShowing = !isShowing;
            // The two groups are complementary: the transcript and avatar views show exactly when
            // the minimize, portrait, name and caption views hide.
            LayoutHelper.setVisibility(isShowing ? View.VISIBLE : View.GONE, recyclerView, avatar_img, avatar_tv, title_tv);
            LayoutHelper.setVisibility(!isShowing ? View.VISIBLE : View.GONE, minimize_img, portrait_img, name_tv, desc_tv);
        }
    }

    public void loadLanguage() {
        // Looks up the current app language on a worker thread and stores its Language.A2 code
        // there; only the label is set on the UI thread.
        ThreadHelper.runThread(() -> {
            String language = AppUtil.getCurrentLaguage();
            int position = Language.findIndex(language);
            TranslateOption.getOption().localLanguage = Language.A2[position];
            runOnUiThread(() -> {
                local_tv.setText(language);
            });
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data, without RESULT_OK, or for another request are ignored; the picker
        // returns a LangBean under the "flag" extra.
        if (data == null)
            return;
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode != REQUEST_CODE)
            return;
        LangBean bean = (LangBean) data.getExtras().getSerializable("flag");

        // The index is searched on a worker thread, but the language code and the label are both
        // set on the UI thread.
        ThreadHelper.runThread(() -> {
            int position = Language.findIndex(bean.getType());
            runOnUiThread(() -> {
                TranslateOption.getOption().localLanguage = Language.A2[position];
                local_tv.setText(bean.getLang());
            });
        });
    }

    @Override
    public void onAccept(String fromId, ChatMessage chatMessage) {
        TranslateOption option = TranslateOption.getOption();
        // The remote language comes from the accepting message, and the call clock restarts at
        // acceptance.
        option.remoteLanguage = chatMessage.getClang();
        ULog.d("onAccept,remoteLanguage:"+option.remoteLanguage);
        timeMillis = System.currentTimeMillis();
        connected();
    }

    @Override
    public void onReceive(String fromId, ChatMessage chatMessage) {
        // The message content is JSON parsed into a TextBean. The raw message is recorded in the
        // option before its text goes to the recorder.
        TextBean bean = new Gson().fromJson(chatMessage.getContent(), TextBean.class);
        TranslateOption.getOption().addMessage(fromId, chatMessage);

        if (null == translateRecord) {
            return;
        }
        translateRecord.addText(bean.getText());
    }

    @Override
    public void onHangup(String fromId, ChatMessage chatMessage) {
        stopTranslate();
    }

    @Override
    public void addMessage(String fromId, ChatMessage message) {
        if (null == adapter) {
            return;
        }
        adapter.addItem(message, recyclerView);
    }

    @Override
    public void onStartSpeaking() {
        runOnUiThread(() -> {
            // Shows a prompt at 13 sp and blanks it after 20,000 ms; onStopSpeaking may blank it
            // sooner.
            title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            setText(InternationalizationHelper.getString("A02_03_L65"));
            ThreadHelper.postUiDelayed(() -> setText(" "), 20 * 1000);
        });

    }

    @Override
    public void onStopSpeaking() {
        runOnUiThread(() -> setText(" "));
    }

    @Override
    public long getDuration() {
        // Returns the Chronometer base, which is an elapsedRealtime timestamp rather than a
        // length, or 0 before the view is bound.
        return duration_tv == null ? 0 : duration_tv.getBase();
    }

    @Override
    public String getTimeString() {
        return duration_tv == null ? "00:00:00" : duration_tv.getText().toString();
    }

    /**
     * isStarted is set after the first start and checked before any other. startRefreshTime(0)
     * starts the count from now.
     */
    public void startTimer() {
        TranslateOption option = TranslateOption.getOption();
        if (option.isStarted) {
            return;
        }
        startShake();
        startRefreshTime(0);
        option.isStarted = true;
    }

    /**
     * duration is a Chronometer base in elapsedRealtime milliseconds, and 0 means now. h is the
     * whole hours since that base, so 3,700,000 ms gives 1 and the format "01:%s", though
     * showDuration replaces the text on every tick. The base is saved back to the option so a
     * reopened screen can resume.
     */
    public void startTime(long duration) {
        if (null == duration_tv) {
            return;
        }
        duration_tv.setVisibility(View.VISIBLE);
        if (duration == 0) {
            duration = SystemClock.elapsedRealtime();
        }
        int h = (int) (Math.abs(SystemClock.elapsedRealtime() - duration) / 1000 / 3600);
        duration_tv.setBase(duration);
        duration_tv.setFormat("0" + h + ":%s");
        duration_tv.setOnChronometerTickListener(this::showDuration);
        duration_tv.start();
        TranslateOption.getOption().duration = getDuration();
    }

    public void startRefreshTime(long second) {
        runOnUiThread(() -> {
            if (null == duration_tv) {
                return;
            }
            duration_tv.setVisibility(View.VISIBLE);
            // second is subtracted from elapsedRealtime milliseconds directly, so the 0 passed by
            // startTimer starts the count at zero. h still comes from the base stored earlier in
            // option.duration.
            long duration = TranslateOption.getOption().duration;
            if (duration == 0) {
                duration = SystemClock.elapsedRealtime();
            }
            int h = (int) (Math.abs(SystemClock.elapsedRealtime() - duration) / 1000 / 3600);
            duration_tv.setBase(SystemClock.elapsedRealtime() - second);
            duration_tv.setFormat("0" + h + ":%s");
            duration_tv.setOnChronometerTickListener(this::showDuration);
            duration_tv.start();
            TranslateOption.getOption().duration = getDuration();
            if(null == TranslateOption.getOption().timer){
                return;
            }
            TranslateOption.getOption().timer.onStarted();
        });
    }

    private void showDuration(Chronometer chronometer) {
        // Formats the time since the base as hh:mm:ss; for example, 3,725 s gives 01:02:05.
        final long seconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
        chronometer.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
