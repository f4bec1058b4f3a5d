/*
 * Builds the chat input's tool panel by inflating a fixed layout into this RelativeLayout and
 * looking up each tool's container, icon and label. Labels come from InternationalizationHelper
 * keys rather than plain string resources. A host screen passes one OnClickListener to
 * setOnToolsClickListener and tells the tools apart by the clicked view's id. The same listener
 * goes on both the container and the icon of each tool.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;

public class ChatToolsView extends RelativeLayout {
    View photoLayout, camerLayout, talkLayout, fileLayout, positiLayout, cardLayout,
            videosLayout, gongzuoLayout, hongbaoLayout;
    View photoImg, camerImg, talkImg, fileImg, positiImg, cardImg, videosImg, gongzuoImg, hongbaoImg;
    TextView photoTv, camerTv, talkTv, fileTv, positiTv, cardTv, videosTv, gongzuoTv, hongbaoTv;

    public ChatToolsView(Context context) {
        super(context);
        init(context);
    }

    public ChatToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so the panel works whether it is created in code or inflated
     * from XML. Inflating with this view as the root attaches the layout's children directly,
     * which is why findViewById can find them right afterwards.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chat_tools_view_all, this);
        photoLayout = findViewById(R.id.im_photo_layout);
        camerLayout = findViewById(R.id.im_camera_layout);
        talkLayout = findViewById(R.id.im_video_layout);
        fileLayout = findViewById(R.id.im_file_layout);
        positiLayout = findViewById(R.id.im_loc_layout);
        cardLayout = findViewById(R.id.im_card_layout);
        videosLayout = findViewById(R.id.im_audio_layout);
        gongzuoLayout = findViewById(R.id.im_work_layout);

        photoImg = findViewById(R.id.im_photo_img);
        camerImg = findViewById(R.id.im_camera_img);
        talkImg = findViewById(R.id.im_video_img);
        fileImg = findViewById(R.id.im_file_img);
        positiImg = findViewById(R.id.im_loc_img);
        cardImg = findViewById(R.id.im_card_img);
        videosImg = findViewById(R.id.im_audio_img);
        gongzuoImg = findViewById(R.id.im_work_img);

        photoTv = (TextView) findViewById(R.id.im_photo_tv);
        camerTv = (TextView) findViewById(R.id.im_camera_tv);
        talkTv = (TextView) findViewById(R.id.im_video_tv);
        fileTv = (TextView) findViewById(R.id.im_file_tv);
        positiTv = (TextView) findViewById(R.id.im_loc_tv);
        cardTv = (TextView) findViewById(R.id.im_card_tv);
        videosTv = (TextView) findViewById(R.id.im_audio_tv);
        gongzuoTv = (TextView) findViewById(R.id.im_work_tv);

        // Each label is resolved once here, so a later language change shows only on panels built
        // after it.
        photoTv.setText(InternationalizationHelper.getString("JX_Photo"));
        camerTv.setText(InternationalizationHelper.getString("PHOTOGRAPH"));
        talkTv.setText(InternationalizationHelper.getString("JX_Video1"));
        fileTv.setText(InternationalizationHelper.getString("JX_File"));
        positiTv.setText(InternationalizationHelper.getString("JX_Location"));
        cardTv.setText(InternationalizationHelper.getString("JX_Card"));
        videosTv.setText(InternationalizationHelper.getString("JX_VoiceChat"));
        gongzuoTv.setText(InternationalizationHelper.getString("JX_MyCollection"));
    }

    /**
     * Replaces the voice-chat tool's label, overriding the localized text set in init.
     */
    public void vcNameinSiMu(String vcname) {
        videosTv.setText(vcname);
    }

    /**
     * INVISIBLE hides the voice-chat tool but keeps its space in the layout, so the other tools do
     * not shift; setComputerLayout has the same effect.
     */
    public void setVideosBg() {
        videosLayout.setVisibility(INVISIBLE);
    }

    public void setComputerLayout() {
        videosLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Each tool gets the listener on both its container and its icon, so a tap anywhere on a tool
     * reaches it. The handler therefore sees two possible ids per tool and must match either one.
     * Calling this again replaces the earlier listener on every one of these views.
     */
    public void setOnToolsClickListener(OnClickListener listener) {

        photoLayout.setOnClickListener(listener);
        camerLayout.setOnClickListener(listener);
        talkLayout.setOnClickListener(listener);
        fileLayout.setOnClickListener(listener);
        positiLayout.setOnClickListener(listener);
        cardLayout.setOnClickListener(listener);
        videosLayout.setOnClickListener(listener);
        gongzuoLayout.setOnClickListener(listener);

        photoImg.setOnClickListener(listener);
        camerImg.setOnClickListener(listener);
        talkImg.setOnClickListener(listener);
        fileImg.setOnClickListener(listener);
        positiImg.setOnClickListener(listener);
        cardImg.setOnClickListener(listener);
        videosImg.setOnClickListener(listener);
        gongzuoImg.setOnClickListener(listener);
    }
}
