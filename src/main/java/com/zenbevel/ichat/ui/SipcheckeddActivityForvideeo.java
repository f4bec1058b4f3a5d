/*
 * Same invitation dialog as the audio version, but for a video meeting. Cancel only closes it.
 * Confirm posts a MessageEventMeetinginviteForvideo on the default EventBus, carrying 9527 plus
 * the "callnumber" and "muserid" extras, then closes.
 */
package com.zenbevel.ichat.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.call.MessageEventMeetinginviteForvideo;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.ActionBackActivity;

import de.greenrobot.event.EventBus;

public class SipcheckeddActivityForvideeo extends ActionBackActivity {

    private TextView mTitleTv;

    private TextView mDesTv;

    private Button mLeftBtn;

    private Button mRightBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_checked);

        // setFinishOnTouchOutside exists only from API 11, so the check skips it on older systems;
        // where applied, touching outside the window does not dismiss the invitation.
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

        // Unlike the audio dialog, this description is fixed Chinese text rather than a string
        // looked up through InternationalizationHelper, so it reads the same in every language.
        mDesTv.setText(fromusrname + "：" + "邀请您视频会议");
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
                // Call number and user id come from the launching intent at click time; the
                // activity finishes immediately after posting, so any follow-up happens in the
                // event's subscriber.
                EventBus.getDefault().post(new MessageEventMeetinginviteForvideo(9527,getIntent().getStringExtra("callnumber"),getIntent().getStringExtra("muserid")));

                finish();
            }
        });

    }


}
