/*
 * Builds the whole input bar in code as a vertical stack: a quote line, a scrolling public-account
 * menu, the input row (swapped for a silence notice when muted), then the face and tools panels,
 * both hidden at start. Taps, typing, recording and panel picks become calls on the one listener
 * set through setChatBottomListener. Until a listener is set, nothing is sent and tool picks are
 * ignored. Three flags steer the view: voice mode swaps the text field for the hold-to-talk
 * button, the group flag routes "@" texts and audio calls, and the silent flag hides input. A
 * voice recording lives in mRecorder from touch down until release or cancel.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.PublicMenu;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import utils.filecol.FileSdInitUtil;

/**
 * The input bar under a chat: a text field (with @ mentions), a hold-to-talk button for voice
 * messages, the face panel ({@link ChatFaceView}) and the tools panel ({@link ChatToolsView}:
 * photo, camera, calls, file, location, card, collection). What the user sends or picks goes to
 * the {@link ChatBottomListener}.
 */
public class ChatBottomView extends LinearLayout {

    /**
     * What the chat screen does for the input bar.
     */
    public interface ChatBottomListener {
        /** "@" was typed in a group: pick the member to mention. */
        void sendAt();

        /** Sends a text that mentions members. */
        void sendAtMessage(String text);

        /** Sends a text; false when it was not sent (empty, too long), so it stays in the field. */
        boolean sendText(String text);

        /** Sends an animated face by its name. */
        void sendGif(String name);

        /** Sends a collected face by its URL. */
        void sendMyEmoji(String url);

        /** Sends a recorded voice: its file and length in seconds. */
        void sendVoice(String filePath, int timeLen);

        /** A recording starts: stop any voice that plays. */
        void stopVoicePlay();

        /** Long press on the voice button: speech to text. */
        void showRecognizer();

        /** The user types (for the "typing" state). */
        void onInputState();

        /**
         * Of the tool entries, onToolClick calls clickPhoto, clickCamera, clickVideo,
         * clickAudioChat, clickAudioMeetingChat, clickFile, clickLocation, clickCard and
         * clickWork, each after closing the tools panel. This class's own code calls none of the
         * others.
         */
        void clickPhoto();

        void clickCamera();

        void clickVideo();

        void clickAudioChat();

        /**
         * Group voice meeting (the voice call entry of a group). The older group screen
         * (MucChatActivity) starts its meeting from clickAudioChat, where this goes by default.
         */
        default void clickAudioMeetingChat() {
            // Implementers with no separate meeting flow need not override this, because a group
            // audio tap then reaches clickAudioChat.
            clickAudioChat();
        }

        void clickVideoChat();

        void clickAudioTranslate();

        void clickFile();

        void clickLocation();

        void clickCard();

        /** Sends a contact from the phone's address book; the older chat screens have no such entry. */
        default void clickContact() {
        }

        void clickRedpacket();

        void clickWork();
    }

    /** A voice shorter than this is dropped. */
    private static final long MIN_VOICE_MS = 1000;
    /** A voice is cut off at this length. */
    private static final long MAX_VOICE_MS = 60 * 1000;
    /** Sending the "typing" state at most this often. */
    private static final long INPUT_STATE_INTERVAL_MS = 3000;

    /**
     * Null until setChatBottomListener; every handler that reports outward checks it first.
     */
    private ChatBottomListener mListener;

    private TextView mQuoteView;
    private TextView mVoiceButton;
    private AtMyEditText mChatEdit;
    private TextView mRecordButton;
    private TextView mFaceButton;
    private TextView mMoreButton;
    private TextView mSendButton;
    private TextView mSilentView;
    private LinearLayout mInputRow;
    private HorizontalScrollView mMenuScroll;
    private LinearLayout mMenuRow;
    private ChatFaceView mFaceView;
    private ChatToolsView mToolsView;

    /**
     * True while the hold-to-talk button stands in place of the text field.
     */
    private boolean mVoiceMode;
    private boolean mGroup;
    private boolean mSilent;

    /**
     * Non-null only while a recording runs. It is assigned only after start() succeeds and cleared
     * first in stopRecord, so it also blocks a second start.
     */
    private MediaRecorder mRecorder;
    private String mRecordPath;
    /**
     * Read from elapsedRealtime at start, so changes to the wall clock cannot distort the voice
     * length.
     */
    private long mRecordStart;
    /**
     * Raw screen Y at touch down, compared with the release point to detect a slide upward.
     */
    private float mRecordDownY;
    /**
     * Time of the last typing notice, 0 at first. The first change with text therefore fires at
     * once, since the time since boot is far past 3 s.
     */
    private long mLastInputState;

    public ChatBottomView(Context context) {
        super(context);
        // Every constructor runs the same init, so the view works whether it is inflated from XML
        // or built in code.
        init(context);
    }

    public ChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Rounds to the nearest pixel. At density 2.625, dp(40) is 105.5 before the cast, giving 105;
     * at density 0.75, dp(4) is 3.5, giving 3.
     */
    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView iconButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        button.setTextColor(0xFF666666);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /**
     * Children are added in the order they appear from top to bottom. initEvents runs last because
     * its listeners use every field created here.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF5F5F5);

        mQuoteView = new TextView(context);
        mQuoteView.setTextColor(0xFF888888);
        mQuoteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mQuoteView.setSingleLine(true);
        mQuoteView.setEllipsize(TextUtils.TruncateAt.END);
        mQuoteView.setPadding(dp(12), dp(4), dp(12), dp(4));
        mQuoteView.setVisibility(GONE);
        addView(mQuoteView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mQuoteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the quote drops it.
                mQuoteView.setText("");
                mQuoteView.setVisibility(GONE);
            }
        });

        // Stays hidden until fillRoomMeun gets at least one entry.
        mMenuScroll = new HorizontalScrollView(context);
        mMenuRow = new LinearLayout(context);
        mMenuRow.setOrientation(HORIZONTAL);
        mMenuScroll.addView(mMenuRow);
        mMenuScroll.setVisibility(GONE);
        addView(mMenuScroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        mInputRow = new LinearLayout(context);
        mInputRow.setOrientation(HORIZONTAL);
        mInputRow.setGravity(Gravity.CENTER_VERTICAL);
        mInputRow.setPadding(dp(4), dp(4), dp(4), dp(4));

        mVoiceButton = iconButton(context, "\uD83C\uDFA4");
        mInputRow.addView(mVoiceButton, new LayoutParams(dp(40), dp(40)));

        mChatEdit = new AtMyEditText(context, null);
        mChatEdit.setMaxLines(4);
        mChatEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mInputRow.addView(mChatEdit, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mRecordButton = new TextView(context);
        mRecordButton.setGravity(Gravity.CENTER);
        mRecordButton.setTextColor(0xFF333333);
        mRecordButton.setBackgroundColor(Color.WHITE);
        mRecordButton.setText(InternationalizationHelper.getString("JX_HoldToTalk"));
        mRecordButton.setVisibility(GONE);
        mInputRow.addView(mRecordButton, new LayoutParams(0, dp(40), 1f));

        mFaceButton = iconButton(context, "\u263A");
        mInputRow.addView(mFaceButton, new LayoutParams(dp(40), dp(40)));
        mMoreButton = iconButton(context, "+");
        mInputRow.addView(mMoreButton, new LayoutParams(dp(40), dp(40)));
        mSendButton = new TextView(context);
        mSendButton.setGravity(Gravity.CENTER);
        mSendButton.setTextColor(Color.WHITE);
        mSendButton.setBackgroundColor(0xFF4CB7A5);
        mSendButton.setText(InternationalizationHelper.getString("JX_Send"));
        mSendButton.setVisibility(GONE);
        mInputRow.addView(mSendButton, new LayoutParams(dp(56), dp(36)));

        // The notice sits under the input row in the same holder, so setSlient can replace one
        // with the other in place by switching visibilities.
        mSilentView = new TextView(context);
        mSilentView.setGravity(Gravity.CENTER);
        mSilentView.setTextColor(0xFF999999);
        mSilentView.setText(InternationalizationHelper.getString("JX_TotalSilence"));
        mSilentView.setVisibility(GONE);

        LinearLayout inputHolder = new LinearLayout(context);
        inputHolder.setOrientation(VERTICAL);
        inputHolder.addView(mInputRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inputHolder.addView(mSilentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        addView(inputHolder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mFaceView = new ChatFaceView(context);
        mFaceView.setVisibility(GONE);
        addView(mFaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(220)));
        mToolsView = new ChatToolsView(context);
        mToolsView.setVisibility(GONE);
        addView(mToolsView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        initEvents();
    }

    private void initEvents() {
        mVoiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVoiceMode(!mVoiceMode);
            }
        });
        mVoiceButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.showRecognizer();
                }
                return true;
            }
        });
        mFaceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility is read before anything is hidden, so a second tap closes the panel.
                // Opening faces also leaves voice mode so the field is there to take them; the
                // tools button below leaves the mode as it is.
                boolean show = mFaceView.getVisibility() != VISIBLE;
                setVoiceMode(false);
                hideKeyboard();
                mToolsView.setVisibility(GONE);
                mFaceView.setVisibility(show ? VISIBLE : GONE);
            }
        });
        mMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean show = mToolsView.getVisibility() != VISIBLE;
                hideKeyboard();
                mFaceView.setVisibility(GONE);
                mToolsView.setVisibility(show ? VISIBLE : GONE);
            }
        });
        mSendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInput();
            }
        });
        mChatEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the field closes both panels, leaving only the keyboard under the text.
                mFaceView.setVisibility(GONE);
                mToolsView.setVisibility(GONE);
            }
        });
        mChatEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send and More swap places: any text, even spaces, shows Send, and an empty field
                // shows More.
                boolean hasText = s.length() > 0;
                mSendButton.setVisibility(hasText ? VISIBLE : GONE);
                mMoreButton.setVisibility(hasText ? GONE : VISIBLE);
                long now = SystemClock.elapsedRealtime();
                // Typing notices are at most one per 3 s. Starting with a notice at 10,000 ms, a
                // change at 12,000 ms sends none, and one at 13,001 ms sends the next.
                if (hasText && mListener != null && now - mLastInputState > INPUT_STATE_INTERVAL_MS) {
                    mLastInputState = now;
                    mListener.onInputState();
                }
            }
        });
        mFaceView.setEmotionClickListener(new ChatFaceView.EmotionClickListener() {
            @Override
            public void onNormalFaceClick(SpannableString value) {
                // getSelectionStart gives -1 when the field has no selection; it is clamped to 0
                // so the face then goes at the start.
                int start = Math.max(0, mChatEdit.getSelectionStart());
                mChatEdit.getEditableText().insert(start, value);
            }

            @Override
            public void onGifFaceClick(String value) {
                if (mListener != null) {
                    mListener.sendGif(value);
                }
            }

            @Override
            public void onCollecionClick(String value) {
                if (mListener != null) {
                    mListener.sendMyEmoji(value);
                }
            }
        });
        mToolsView.setOnToolsClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onToolClick(v.getId());
            }
        });
        mRecordButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onRecordTouch(event);
            }
        });
    }

    /**
     * Without a listener this returns before the panel is closed. Each tool matches either its
     * layout id or its image id, so a tap on either part works.
     */
    private void onToolClick(int id) {
        if (mListener == null) {
            return;
        }
        mToolsView.setVisibility(GONE);
        if (id == R.id.im_photo_layout || id == R.id.im_photo_img) {
            mListener.clickPhoto();
        } else if (id == R.id.im_camera_layout || id == R.id.im_camera_img) {
            mListener.clickCamera();
        } else if (id == R.id.im_video_layout || id == R.id.im_video_img) {
            // "Video" (JX_Video1): a video to send; the calls have their title bar buttons
            mListener.clickVideo();
        } else if (id == R.id.im_audio_layout || id == R.id.im_audio_img) {
            // In a group, the audio entry goes to the meeting call instead of the one-to-one call.
            if (mGroup) {
                mListener.clickAudioMeetingChat();
            } else {
                mListener.clickAudioChat();
            }
        } else if (id == R.id.im_file_layout || id == R.id.im_file_img) {
            mListener.clickFile();
        } else if (id == R.id.im_loc_layout || id == R.id.im_loc_img) {
            mListener.clickLocation();
        } else if (id == R.id.im_card_layout || id == R.id.im_card_img) {
            mListener.clickCard();
        } else if (id == R.id.im_work_layout || id == R.id.im_work_img) {
            mListener.clickWork();
        }
    }

    /**
     * Text made only of whitespace is ignored, but a real text is sent untrimmed.
     */
    private void sendInput() {
        if (mListener == null) {
            return;
        }
        String text = mChatEdit.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        // A group text containing "@" takes the mention path, and the field is always emptied,
        // with clearData called first. Any other text stays in the field unless sendText reports
        // that it was sent.
        if (mGroup && text.contains("@")) {
            mListener.sendAtMessage(text);
            mChatEdit.clearData();
            mChatEdit.setText("");
        } else if (mListener.sendText(text)) {
            mChatEdit.setText("");
        }
        // The quote is dropped after every non-empty attempt, whichever path was taken.
        mQuoteView.setText("");
        mQuoteView.setVisibility(GONE);
    }

    /**
     * Entering voice mode closes the keyboard and panels and shows More instead of Send, because
     * the field is hidden. Leaving voice mode only brings the field and its icon back.
     */
    private void setVoiceMode(boolean voice) {
        mVoiceMode = voice;
        mVoiceButton.setText(voice ? "\u2328" : "\uD83C\uDFA4");
        mChatEdit.setVisibility(voice ? GONE : VISIBLE);
        mRecordButton.setVisibility(voice ? VISIBLE : GONE);
        if (voice) {
            hideKeyboard();
            mFaceView.setVisibility(GONE);
            mToolsView.setVisibility(GONE);
            mSendButton.setVisibility(GONE);
            mMoreButton.setVisibility(VISIBLE);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the field's window token, so it closes the keyboard whichever view in the
            // window holds focus.
            imm.hideSoftInputFromWindow(mChatEdit.getWindowToken(), 0);
        }
    }

    private boolean onRecordTouch(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true on down keeps the move, up and cancel events coming to this button.
            case MotionEvent.ACTION_DOWN:
                mRecordDownY = event.getRawY();
                startRecord();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The 60 s cap is checked only on move events. Reaching it sends the voice; the
                // later release then finds mRecorder null and does nothing.
                if (mRecorder != null && SystemClock.elapsedRealtime() - mRecordStart > MAX_VOICE_MS) {
                    stopRecord(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Sliding up more than 80dp before letting go cancels the voice.
                stopRecord(mRecordDownY - event.getRawY() < dp(80));
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A gesture the system takes away always drops the voice.
                stopRecord(false);
                return true;
            default:
                return false;
        }
    }

    private void startRecord() {
        // A second touch down during a recording is ignored, so only one recorder exists at a
        // time.
        if (mRecorder != null) {
            return;
        }
        if (mListener != null) {
            // Any voice that is playing is stopped first, so the microphone does not pick it up.
            mListener.stopVoicePlay();
        }
        String dir = FileSdInitUtil.getInstance().getmVoicesDirInside();
        File folder = TextUtils.isEmpty(dir) ? getContext().getCacheDir() : new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // A random UUID with its dashes removed keeps each file name unique in the voices folder.
        mRecordPath = new File(folder, UUID.randomUUID().toString().replace("-", "") + ".amr").getAbsolutePath();
        MediaRecorder recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start. Another order throws IllegalStateException, which the catch below handles.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(mRecordPath);
            recorder.prepare();
            recorder.start();
            mRecorder = recorder;
            mRecordStart = SystemClock.elapsedRealtime();
            mRecordButton.setText(InternationalizationHelper.getString("JX_ReleaseToSend"));
        } catch (IOException | RuntimeException e) {
            // On failure the recorder is released, the partial file deleted and the path cleared.
            // The error text is shown, and ToastUtil shows nothing when the message is null.
            recorder.release();
            new File(mRecordPath).delete();
            mRecordPath = null;
            ToastUtil.showToast(getContext(), e.getMessage());
        }
    }

    private void stopRecord(boolean send) {
        MediaRecorder recorder = mRecorder;
        if (recorder == null) {
            return;
        }
        // Cleared before stopping, so a repeated release or cancel finds nothing to stop.
        mRecorder = null;
        mRecordButton.setText(InternationalizationHelper.getString("JX_HoldToTalk"));
        // The length is measured before stop(), so the time stop() takes is not counted.
        long length = SystemClock.elapsedRealtime() - mRecordStart;
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop fails when nothing was recorded
            recorded = false;
        }
        recorder.release();
        String path = mRecordPath;
        mRecordPath = null;
        // A voice is dropped, and its file deleted, when it was cancelled, when stop failed, when
        // it ran under 1000 ms, or when it has no path.
        if (!send || !recorded || length < MIN_VOICE_MS || path == null) {
            if (path != null) {
                new File(path).delete();
            }
            return;
        }
        if (mListener != null) {
            // The cast applies to the clamped milliseconds, then integer division gives seconds.
            // 2500 ms gives 2, 65,000 ms is clamped to 60,000 and gives 60, and 1000 to 1999 ms
            // gives 1.
            mListener.sendVoice(path, (int) Math.min(MAX_VOICE_MS, length) / 1000);
        }
    }

    /**
     * Drops a voice that is being recorded.
     */
    public void recordCancel() {
        // Does nothing when no recording is running.
        stopRecord(false);
    }

    public void setChatBottomListener(ChatBottomListener listener) {
        this.mListener = listener;
        // The same listener also goes to the text field.
        mChatEdit.addChatBottomListener(listener);
    }

    /**
     * A group chat: "@" in the text asks for a member to mention.
     */
    public void setGroup(boolean group) {
        // Read only when sending text and when the audio tool is picked.
        this.mGroup = group;
    }

    /**
     * Whether the group is silenced for this user: the input is replaced by the notice.
     */
    public void setSlient(boolean silent) {
        this.mSilent = silent;
        mInputRow.setVisibility(silent ? GONE : VISIBLE);
        mSilentView.setVisibility(silent ? VISIBLE : GONE);
        // Muting also drops a recording in progress and closes the keyboard and both panels, so no
        // input path stays open.
        if (silent) {
            recordCancel();
            hideKeyboard();
            mFaceView.setVisibility(GONE);
            mToolsView.setVisibility(GONE);
        }
    }

    public boolean isSlient() {
        return mSilent;
    }

    /**
     * Chatting with the user's own computer: no calls.
     */
    public void setIsComputer(boolean isComputer) {
        // Only switches to the computer layout; false leaves the current tools layout unchanged.
        if (isComputer) {
            mToolsView.setComputerLayout();
        }
    }

    public AtMyEditText getmChatEdit() {
        return mChatEdit;
    }

    /** The line showing the quoted message above the input. */
    public TextView getQuoteView() {
        return mQuoteView;
    }

    /**
     * Puts the text into the field (to edit a withdrawn message again), cursor at its end.
     */
    public void setInputText(String text) {
        // Voice mode is left first so the field is visible. A null text becomes empty, and the
        // cursor goes to the end.
        setVoiceMode(false);
        mChatEdit.setText(text == null ? "" : text);
        mChatEdit.setSelection(mChatEdit.getText().length());
        mChatEdit.requestFocus();
    }

    /**
     * Closes the panels and the keyboard (the text stays).
     */
    public void reset() {
        mFaceView.setVisibility(GONE);
        mToolsView.setVisibility(GONE);
        hideKeyboard();
    }

    /**
     * Shows the menu of a public account above the input: one button per menu entry, opening its
     * page (or the first page of its sub-menu).
     */
    public void fillRoomMeun(List<PublicMenu> menus) {
        // Old entries are always removed first, so a null or empty list leaves the row empty and
        // hidden.
        mMenuRow.removeAllViews();
        if (menus == null || menus.isEmpty()) {
            mMenuScroll.setVisibility(GONE);
            return;
        }
        for (final PublicMenu menu : menus) {
            TextView item = new TextView(getContext());
            item.setText(menu.getName());
            item.setGravity(Gravity.CENTER);
            item.setTextColor(0xFF333333);
            item.setPadding(dp(16), 0, dp(16), 0);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = menu.getUrl();
                    // An entry with no URL of its own opens the URL of its first sub-entry; with
                    // neither, the tap does nothing.
                    if (TextUtils.isEmpty(url) && menu.getMenuList() != null && !menu.getMenuList().isEmpty()) {
                        url = menu.getMenuList().get(0).getUrl();
                    }
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK lets the page open even when the view's context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            getContext().startActivity(intent);
                        } catch (android.content.ActivityNotFoundException e) {
                            // When no app can open the URL, the URL itself is shown.
                            ToastUtil.showToast(getContext(), url);
                        }
                    }
                }
            });
            mMenuRow.addView(item, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mMenuScroll.setVisibility(VISIBLE);
    }
}
