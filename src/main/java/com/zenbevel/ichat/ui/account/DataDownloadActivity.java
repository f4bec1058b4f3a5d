/*
 * The activity registers on EventBus first, then shows InitDataFragment, and waits for the
 * SyncDataSuccessEvent that the sync posts. On that event, delivered on the main thread, it opens
 * the main screen and closes itself. Unregistering in onDestroy keeps a closed activity from
 * receiving later events.
 */
package com.zenbevel.ichat.ui.account;

import android.content.Intent;
import android.os.Bundle;

import com.zenbevel.ichat.event.SyncDataSuccessEvent;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.fragments.app.InitDataFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * After a login: downloads the user's friends and groups (the progress dialog InitDataFragment,
 * which starts the sync) and then opens the main screen.
 */
public class DataDownloadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // On re-creation the fragment manager restores the existing dialog, so showing it again
        // would start a second one.
        if (savedInstanceState == null) {
            new InitDataFragment(this).show(getSupportFragmentManager(), "InitDataFragment");
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(SyncDataSuccessEvent event) {
        Intent intent = new Intent(this, GarlaFenMainActivity.class);
        // With CLEAR_TOP, a main screen already in the task has the activities above it removed
        // instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
