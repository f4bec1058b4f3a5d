/*
 * Full-screen player that reads a video URL from the starting intent and hands it to the bound
 * player view. It frees every player when the activity is destroyed.
 */
package com.zenbevel.ichat.video;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.jzvideo.Jzvd;
import com.zenbevel.ichat.view.jzvideo.JzvdStd;

public class ShowVideoActivity extends AppCompatActivity{



    @BindView(R.id.jzvd)
    JzvdStd jzvd;
    private String videoUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_video);
        // Must run before initView, because jzvd stays null until binding fills it.
        ButterKnife.bind(this);
        // Reads the URL before initView uses it; a missing "url" extra leaves videoUrl null.
        initBundle();
        initView();
    }

    private void initView() {
        jzvd.setUp(videoUrl,"", 0);
    }

    private void initBundle() {
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("url");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all players, so playback does not go on after the screen closes.
        Jzvd.releaseAllVideos();
    }
}
