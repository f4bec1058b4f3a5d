/*
 * Dialog-like screen for an audio meeting invitation that names the inviter from the "fromusrname"
 * extra. Cancel just closes it. Confirm posts a MessageEventMeetinginvite on the default EventBus,
 * carrying 9527 plus the "callnumber" and "muserid" extras, then closes.
 */
package com.zenbevel.ichat.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.call.MessageEventMeetinginvite;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.ActionBackActivity;

import de.greenrobot.event.EventBus;

public class SipcheckeddActivity extends ActionBackActivity {

    private TextView mTitleTv;

    private TextView mDesTv;

    private Button mLeftBtn;

    private Button mRightBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_checked);

        // setFinishOnTouchOutside exists only from API 11, so the check skips it on older systems;
        // where applied, a touch outside the window does not close the screen.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Do something for 3.0 and above versions
            setFinishOnTouchOutside(false);
        }
        initView();
    }

    private void initView() {
        mTitleTv = findViewById(R.id.title_tv);
        mDesTv = findViewById(R.id.des_tv);
        mLeftBtn = findViewById(R.id.left_btn);
        mRightBtn = findViewById(R.id.right_btn);

        mTitleTv.setText(InternationalizationHelper.getString("INVITATION_NOTICE"));

        String fromusrname = getIntent().getStringExtra("fromusrname");

        // Shows the inviter name, a full-width colon, then the localized audio-meeting invitation
        // text.
        mDesTv.setText(fromusrname + "：" + InternationalizationHelper.getString("JXMeeting_InviteAudioMeeting"));
        mLeftBtn.setText(InternationalizationHelper.getString("JX_Cencal"));
        mRightBtn.setText(InternationalizationHelper.getString("JX_Confirm"));

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras are read from the launching intent at click time; the screen closes right
                // after posting, leaving the meeting join to whichever subscriber handles the
                // event.
                EventBus.getDefault().post(new MessageEventMeetinginvite(9527,getIntent().getStringExtra("callnumber"),getIntent().getStringExtra("muserid")));

                finish();
            }
        });

    }


}
