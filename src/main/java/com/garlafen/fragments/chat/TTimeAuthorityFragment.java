/*
 * Shows two switches for the time-message settings between the current user and a given user, and
 * sends each change to the server. initBundle sets the two flags from the arguments, and initView
 * sets each switch to the inverse of its flag. A switch click flips its flag and calls the
 * matching ApiHelper request. On success a ChangeTimeAuthorityEvent carrying both flags is posted
 * through the EventBus.
 */
package com.garlafen.fragments.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.service.ApiHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.view.SwitchButton;
import com.garlafen.event.ChangeTimeAuthorityEvent;
import com.garlafen.fragments.card.internet.RequestResult;

import de.greenrobot.event.EventBus;

/**
 * desc   : 设置时间权限
 */

public class TTimeAuthorityFragment extends EasyFragment {
    @BindView(R.id.switch_dont_lookat_him)
    SwitchButton switchDontLookatHim;
    @BindView(R.id.tv_time_title)
    TextView tvTimeTitle;
    @BindView(R.id.tv_dont_seed)
    TextView tvDontSeed;
    @BindView(R.id.switch_dont_seed)
    SwitchButton switchDontSeed;
    @BindView(R.id.ll_dont_seed)
    LinearLayout llDontSeed;
    @BindView(R.id.tv_dont_lookat_him)
    TextView tvDontLookatHim;
    @BindView(R.id.ll_dont_lookat_him)
    LinearLayout llDontLookatHim;

    private String userId;
    private User user;
    /**
     * Each switch shows the negation of its flag, so switchDontSeed is checked when this flag is
     * false.
     */
    private boolean beShownTimeMessage;
    /**
     * Shown inverted by switchDontLookatHim and flipped by that switch's clicks.
     */
    private boolean showTimeMessage;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBundle();
        notifyRefreshActionBar();
        initView();
    }

    private void initView() {
        // For example, a beShownTimeMessage of true leaves switchDontSeed unchecked.
        switchDontSeed.setChecked(!beShownTimeMessage);
        switchDontLookatHim.setChecked(!showTimeMessage);
    }


    private void initBundle() {
        userId = getArguments().getString("userId");
        user = (User) getArguments().getSerializable("user");
        // Bundle.getBoolean returns false for a missing key, so both flags default to false.
        beShownTimeMessage = getArguments().getBoolean("beShownTimeMessage");
        showTimeMessage = getArguments().getBoolean("showTimeMessage");
        // A user with friend data overrides both argument flags. Only a value of 1 counts as true,
        // so 0 or any other number gives false.
        if (user != null && user.getFriends() != null) {
            beShownTimeMessage = user.getFriends().getBeshownTimeMessage() == 1;
            showTimeMessage = user.getFriends().getShowTimeMessage() == 1;
        }
    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A02_04_L249"));
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_settime_jurisdiction;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {

    }


    @OnClick({R.id.switch_dont_lookat_him, R.id.switch_dont_seed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.switch_dont_lookat_him:
                // The flag flips before the request and is restored on error. The event is
                // posted only on success and carries both current flags.
                showTimeMessage = !showTimeMessage;
                ApiHelper.changeTimePropeity(getCurrentActivity(), userId, showTimeMessage, new RequestResult() {
                    @Override
                    public void onSuccess(Object o) {
                        EventBus.getDefault().post(new ChangeTimeAuthorityEvent(beShownTimeMessage, showTimeMessage));
                    }

                    @Override
                    public void onError(String message) {
                        showTimeMessage = !showTimeMessage;
                        switchDontLookatHim.setChecked(!showTimeMessage);
                    }
                });
                break;
            case R.id.switch_dont_seed:
                // Same flip, request and restore as the other switch, but for beShownTimeMessage
                // through changeTimePropeityBe.
                beShownTimeMessage = !beShownTimeMessage;
                ApiHelper.changeTimePropeityBe(getCurrentActivity(), userId, beShownTimeMessage, new RequestResult() {
                    @Override
                    public void onSuccess(Object o) {
                        EventBus.getDefault().post(new ChangeTimeAuthorityEvent(beShownTimeMessage, showTimeMessage));
                    }

                    @Override
                    public void onError(String message) {
                        // The switch is set again from the restored flag so its checked state
                        // matches it.
                        beShownTimeMessage = !beShownTimeMessage;
                        switchDontSeed.setChecked(!beShownTimeMessage);
                    }
                });
                break;
        }
    }
}
