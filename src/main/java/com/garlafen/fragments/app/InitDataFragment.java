/*
 * Shows a full-screen, non-cancelable progress dialog while friends and groups are synced.
 * initView starts the sync service and a Timer whose task asks a main-thread Handler to raise the
 * shown percentage by one while it is below the target currentProgress. EventBus sync events move
 * that target up by halving the remaining gap, and it becomes 100 only once the local friend load
 * and the group sync have both reported finishing. At 100 the timer stops, SyncDataSuccessEvent is
 * posted and the dialog dismisses itself; onDestroy unregisters and stops the timer.
 */
package com.garlafen.fragments.app;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventLoadLocalFriend;
import com.zenbevel.ichat.adapter.MessageSyncGroup;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.event.MessageSyncFriend;
import com.zenbevel.ichat.event.SyncDataSuccessEvent;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.xmpp.SyncGroupAndFriendIntentService;
import com.zenbevel.media.ILoader;
import com.zenbevel.media.MediaHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class InitDataFragment extends DialogFragment {
    @BindView(R.id.img_2u)
    ImageView img2u;
    private Activity activity;
    private Handler handler = new Handler(Looper.getMainLooper());
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    private String mLoginUserId;
    private int progressData;
    private int pageSize = 500;
    /**
     * Set by the local friend load event and the finished group sync; currentProgress goes to 100
     * only when both are true, in either order.
     */
    boolean friendSuccess;
    boolean groupSuccess;
    boolean favoriteInfoSuccess;
    private ObjectAnimator animation;
    private Timer timer;
    /**
     * Ceiling that progressData climbs toward; it starts at 5 so the bar moves a little before any
     * sync event arrives, and only syncDataSuccess sets it to exactly 100.
     */
    int currentProgress = 5;
    public boolean isNeedShowSelectLikes;

    public InitDataFragment(Activity activity) {
        this.activity = activity;
    }

    /**
     * Used by the system to bring the dialog back (rotation, process restore); initView then takes
     * the activity it is attached to.
     */
    public InitDataFragment() {
        this(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_init_data, container, false);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        setCancelable(false);
        tvProgress.setText(progressData + "%");
        getMyInfo();

        if (activity == null) {
            activity = getActivity();
        }
        Intent intent = new Intent(activity, SyncGroupAndFriendIntentService.class);
        activity.startService(intent);
        animation = ObjectAnimator.ofInt(progress, "progress", 0, 90);
        animation.setInterpolator(new DecelerateInterpolator());

        //动画
        timer = new Timer();
        // Created on the thread running initView, the main thread here, so the UI updates below
        // run there; it hides the handler field of the same name, and the timer task posts to this
        // one.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        progressData += 1;
                        tvProgress.setText(progressData + "%");
                        progress.setProgress(progressData);

                        // Reached only after currentProgress becomes 100, because the timer task
                        // stops posting once progressData equals min(currentProgress, 100).
                        if (progressData == 100) {
                            // 任务完成时，结束当前计时器
                            timer.cancel();
                            EventBus.getDefault().post(new SyncDataSuccessEvent());
                            // The success event has already been posted even when the fragment or
                            // its activity is gone; only the dismissal is skipped.
                            if (isDetached()||getActivity().isDestroyed()||getActivity().isFinishing()){
                                return;
                            }

                            dismissAllowingStateLoss();
                        }

                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

        // Runs on the Timer's own thread, so it only compares the counters and leaves all view
        // work to the handler.
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                if (progressData < Math.min(currentProgress, 100)) {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        };
        // The period is worked out once, here; with progressData at its starting 0 it is 10 ms, so
        // the bar gains one point per tick until it meets the target.
        timer.schedule(task, 0, progressData <30?10:progressData<90?progressData / 3:progressData / 10);
    }



    private void getMyInfo() {
        MediaHelper.loadUserInfo(MyApplication.getInstance().getLoginUserId(), new ILoader() {

            @Override
            public void onLoad(User info) {
                if (info == null) {
                    return;
                }
                UserSp.getInstance(getContext()).saveUser(info);
            }
        });


    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public  void helloEventBus(MessageEventLoadLocalFriend messageEventLoadLocalFriend) {
        friendSuccess=true;
        syncDataSuccess();
    }

    private void syncDataSuccess(){
        if (friendSuccess&&groupSuccess){
            currentProgress=100;
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public  void helloEventBus(MessageSyncGroup groupBean) {
        if (groupBean.isFinish) {
            groupSuccess=true;
            syncDataSuccess();
        } else {
            if (100-currentProgress>0){
                if ( groupBean.pageCount!=0) {
                    // Adds half the remaining gap scaled by the page ratio, in integer steps: from
                    // 5 with pageIndex 1 of pageCount 2, 95/2=47, 47*1/2=23, giving 28. From 99
                    // the half gap is 1/2=0, so only syncDataSuccess can bring it to 100.
                    currentProgress=currentProgress+(100-currentProgress)/2*groupBean.pageIndex/ groupBean.pageCount;
                }else {
                    // With no page count the whole half gap is added, e.g. 5 becomes 5+47=52.
                    currentProgress=currentProgress+(100-currentProgress)/2;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public  void helloEventBus(MessageSyncFriend groupBean) {
        // The friend sync only moves the target; its finishing event sets no flag, since
        // friendSuccess comes from the local friend load event.
        if (!groupBean.isFinish) {
            if (100-currentProgress>0) {
                if ( groupBean.pageCount!=0) {
                    currentProgress=currentProgress+(100-currentProgress)/2*groupBean.pageIndex/ groupBean.pageCount;
                }else {
                    currentProgress=currentProgress+(100-currentProgress)/2;
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to the screen size and clears its background so only the
        // layout's own drawing shows.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = ScreenUtil.getScreenWidth(getContext());
        wlp.height = ScreenUtil.getScreenHeight(getContext());
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The progress timer ends with the dialog, also when it goes before reaching 100.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Resets DialogFragment's private mDismissed and mShownByMe flags by reflection before
            // adding the fragment; if the fields cannot be found or set, the error is printed and
            // showing goes ahead unchanged.
            Class clazz = Class.forName("androidx.fragment.app.DialogFragment");
            Object object = this;
            Field dismissedFiled = clazz.getDeclaredField("mDismissed");
            dismissedFiled.setAccessible(true);
            dismissedFiled.set(object, false);

            Field shownByMeFiled = clazz.getDeclaredField("mShownByMe");
            shownByMeFiled.setAccessible(true);
            shownByMeFiled.set(object, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, where a plain commit would throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
