/*
 * start() packs the text, the read-then-delete flag and the message position into the intent, and
 * onCreate reads them back into a padded, scrollable, selectable text view. Leaving by back or by
 * a tap on the text goes through onBackPressed. When isReadDel is 1, onBackPressed broadcasts
 * CHAT_MESSAGE_DELETE_ACTION with the position before it finishes.
 */
package com.zenbevel.ichat.ui.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.Constants;

/**
 * Shows a text message in full, selectable; a tap closes it. A read-then-delete message (isReadDel
 * 1) asks the chat to delete the message at its position when the screen is left, as the picture
 * preview does.
 */
public class PreviewTextActivity extends BaseActivity {

    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_IS_READ_DEL = "isReadDel";

    private int mIsReadDel;
    private int mPosition;

    /**
     * A plain preview: isReadDel 0 and position 0, so leaving sends no broadcast.
     */
    public static void start(Context context, String content) {
        start(context, content, 0, 0);
    }

    public static void start(Context context, String content, int isReadDel, int position) {
        Intent intent = new Intent(context, PreviewTextActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_IS_READ_DEL, isReadDel);
        intent.putExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, position);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it, startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mIsReadDel = getIntent().getIntExtra(EXTRA_IS_READ_DEL, 0);
        // Missing extras default to 0, which means no deletion and position 0.
        mPosition = getIntent().getIntExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, 0);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        ScrollView scrollView = new ScrollView(this);
        // fillViewport stretches the text to the full height, so the vertical centering also
        // centers short text on screen.
        scrollView.setFillViewport(true);
        TextView textView = new TextView(this);
        textView.setPadding(pad, pad, pad, pad);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(20);
        textView.setTextIsSelectable(true);
        textView.setText(getIntent().getStringExtra(EXTRA_CONTENT));
        // Routing the tap through onBackPressed means a tap also sends the deletion broadcast.
        textView.setOnClickListener(v -> onBackPressed());
        scrollView.addView(textView);
        setContentView(scrollView);
    }

    @Override
    public void onBackPressed() {
        // Only the value 1 triggers the broadcast; any other value just closes the screen.
        if (mIsReadDel == 1) {
            Intent intent = new Intent(Constants.CHAT_MESSAGE_DELETE_ACTION);
            intent.putExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, mPosition);
            sendBroadcast(intent);
        }
        finish();
    }
}
