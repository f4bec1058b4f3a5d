/*
 * Settings screen that opens sub-pages, shows the app version and shows and clears the cache size.
 * onViewCreated sets up the action bar, the About text and two item labels, then starts a
 * background task that measures the cache. onViewClicked dispatches each bound item by view id to
 * a screen, dialog or action. onDetach cancels a cache task still running, so it cannot update
 * views once the fragment is detached.
 */
package com.garlafen.fragments.mine;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.briribex.common.ClearData;
import com.zenbevel.base.baseui.widget.CommonItemView;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.dialog.LogoutDialog;
import com.zenbevel.ichat.util.GetFileSizeUtil;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.view.MessageDialog;
import com.garlafen.activity.SuggestActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.fragments.TOpenWebFragment;
import com.garlafen.fragments.setting.QuestionFeedBackFragment;
import com.garlafen.fragments.setting.TGeneralPageDisplayFragment;
import com.garlafen.view.RoundButton;
import com.tormenia.baselib.utils.DeviceInfoUtil;

public class TSettingNFragment extends EasyFragment {
    @BindView(R.id.civ_common)
    CommonItemView civCommon;
    @BindView(R.id.civ_psw)
    CommonItemView civPsw;
    @BindView(R.id.civ_privacy)
    CommonItemView civPrivacy;
    @BindView(R.id.civ_feedback)
    CommonItemView civFeedBack;
    @BindView(R.id.civ_about)
    CommonItemView civAbout;
    @BindView(R.id.civ_clear_cache)
    CommonItemView civClearCache;
    @BindView(R.id.rb_exit)
    RoundButton rbExit;
    @BindView(R.id.rb_switch)
    RoundButton rbSwitch;
    @BindView(R.id.civ_question_feedback)
    CommonItemView civ_question_feedback;
    @BindView(R.id.civ_curse)
    CommonItemView civCurse;

    /**
     * Held so onDetach can cancel it. Set to null after cancellation.
     */
    CacheSizeCountTask cacheSizeCountTask;
    private String filePath = null;

    public TSettingNFragment() {

    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_t_setting;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {

    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActionBar();
        filePath = getCurrentContext().getCacheDir().getAbsolutePath();
        String version = DeviceInfoUtil.getVersionName(getCurrentActivity());
        // About text is the A04_03_L028 string, a space, the version name and, only when
        // AppConfig.DEBUG is true, a trailing " beta".
        civAbout.setValueText(InternationalizationHelper.getString("A04_03_L028")+" "+version+(AppConfig.DEBUG? " beta" :""));
        civ_question_feedback.setLeftText(InternationalizationHelper.getString("A04_01_L65"));
        civCurse.setLeftText(InternationalizationHelper.getString("A04_03_1124"));
        // Cache size is measured off the UI thread. The row stays blank until onPostExecute fills
        // it.
        cacheSizeCountTask = new CacheSizeCountTask();
        cacheSizeCountTask.execute();
    }


    @OnClick({R.id.civ_common, R.id.rb_switch, R.id.rb_exit, R.id.civ_clear_cache,
            R.id.civ_feedback, R.id.civ_psw, R.id.civ_about,
            R.id.civ_privacy, R.id.civ_question_feedback, R.id.civ_curse})
    public void onViewClicked(View view) {
        // One handler serves every id in the annotation, and ids not listed in the switch fall
        // through to default and do nothing.
        switch (view.getId()) {
            case R.id.civ_common:
                TGeneralPageDisplayFragment.start(this, 0);
                break;
            case R.id.civ_psw:
                // The account screen opens only when TimeUtils.isFastClick() returns false, so
                // repeated taps are ignored.
                if (TimeUtils.isFastClick()) return;
                TAccountFragment.start(this);
                break;
            case R.id.civ_feedback:
                SuggestActivity.start(getCurrentContext());
                break;
            case R.id.civ_privacy:
                newIntent(GarlaFenTrancode.t_code_privacy);
                break;
            case R.id.civ_about:
                newIntent(GarlaFenTrancode.t_code_about);
                break;
            case R.id.civ_clear_cache:
                // Clearing needs confirmation: nothing is deleted unless the dialog's sure button
                // is pressed.
                final MessageDialog dialog = new MessageDialog(getCurrentActivity());
                dialog.setContentText(InternationalizationHelper.getString("A04_03_L032"));
                dialog.setOnSureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cache is cleared and the row updated before the dialog closes, all
                        // on the UI thread.
                        clearCache();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.rb_exit:
                showExitDialog();
                break;
            case R.id.rb_switch:
                newIntent(GarlaFenTrancode.t_code_change_account);
                break;
            case R.id.civ_question_feedback:
                // Opens a web page for introduceUrl from the application config, passing
                // "my_curse" as the first argument.
                TOpenWebFragment.start(this,"my_curse", MyApplication.getInstance().getConfig().introduceUrl);
                break;
            case R.id.civ_curse:
                QuestionFeedBackFragment.start(this);
                break;
            default:
                break;
        }
    }

    private void showExitDialog() {
        LogoutDialog logoutDialog = new LogoutDialog(getCurrentContext());
        // showNow commits the dialog immediately rather than queueing the transaction. It uses the
        // tag "TSettingFragment".
        logoutDialog.showNow(getFragmentManager(), "TSettingFragment");
    }


    private void clearCache() {
        // Deletes the cache and then re-measures it synchronously on the calling thread. The row
        // therefore shows the size left after clearing, not zero by assumption.
        ClearData.clearAllCache(getCurrentContext());
        String text = GetFileSizeUtil.formatFileSize(GetFileSizeUtil.getTotalCacheSize(getCurrentContext()));
        civClearCache.setValueText(text);
    }

    private void initActionBar() {
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A04_03_L001"));
    }

    @Override
    public void onDetach() {
        // cancel(true) may interrupt the worker. A cancelled AsyncTask does not call
        // onPostExecute, so civClearCache is not touched after detach.
        if (cacheSizeCountTask != null) {
            cacheSizeCountTask.cancel(true);
            cacheSizeCountTask = null;
        }
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Inner class, so it can reach civClearCache and getCurrentContext. onPreExecute and
     * onPostExecute run on the UI thread, and doInBackground runs on a worker thread.
     */
    private class CacheSizeCountTask extends AsyncTask<Void, Long, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Blanks the old value while the new size is computed.
            civClearCache.setValueText("");
        }

        @Override
        protected Long doInBackground(Void... params) {  //后台运行
            return GetFileSizeUtil.getTotalCacheSize(getCurrentContext());
        }

        @Override
        protected void onPostExecute(Long result) {  //更新UI
            // Turns the byte count from doInBackground into display text with
            // GetFileSizeUtil.formatFileSize.
            civClearCache.setValueText(GetFileSizeUtil.formatFileSize(result));
        }
    }
}
