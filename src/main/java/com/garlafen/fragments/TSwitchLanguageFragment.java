/*
 * Lists the app's available languages with a check mark next to the current one and switches the
 * language once the user confirms. Tapping a row opens a confirmation dialog. Only on confirm is
 * the locale stored through LocaleHelper and sent to the server, after which a flag is written and
 * the host activity is closed. After each tap the current language is re-read from LocaleHelper
 * and the list redrawn, so the check follows the stored locale.
 */
package com.garlafen.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.CommonAdapter;
import com.zenbevel.ichat.util.CommonViewHolder;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.view.TipDialog;
import com.garlafen.fragments.setting.bean.Language;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import utils.AppUtil;

/*
@描述：语言切换界面
 */
public class TSwitchLanguageFragment extends EasyFragment {
    private List<Language> languages;
    private LanguageAdapter languageAdapter;
    /**
     * Abbreviation compared against each row's abbreviation to place the check mark.
     */
    private String currentLanguage;//当前选中语言
    private TipDialog tipDialog;
    private ListView mListView;
    private boolean   isReSizeFontSize = true;

    /**
     * Builds the screen only when isSupportHidden is true.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isSupportHidden) {
        if(isSupportHidden) initView();
    }

    /**
     * Rebuilds the title bar with the same title that initView sets.
     */
    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A04_03_L002"));
    }

    protected void initView(){
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A04_03_L002"));
        currentLanguage = LocaleHelper.getLanguage(getCurrentActivity());
        languages = new ArrayList<>();
        initLanguageData();
        initUI();
    }

    private void initLanguageData() {
        // Fills the list before initUI creates the adapter over it, so the adapter sees the
        // entries without a notify.
        languages.addAll(AppUtil.getLocalLanguage());
    }

    void initUI(){
        mListView = (ListView) findViewById(R.id.lg_lv);
        languageAdapter = new LanguageAdapter(getCurrentActivity(),languages);
        mListView.setAdapter(languageAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isReSizeFontSize = false;
                // Passes the abbreviation of the tapped row, which the confirm callback later
                // applies.
                switchLanguage(languages.get(position).getAbbreviation());
                currentLanguage = LocaleHelper.getLanguage(getCurrentActivity());
                // Forces every row to be redrawn against the re-read current language.
                languageAdapter.notifyDataSetInvalidated();
            }
        });
    }

    private void switchLanguage(final String language) {
        Log.e("++++++++SwitchLanguage","1开始切换语言");
        tipDialog = new TipDialog(getCurrentActivity());
        tipDialog.setCancleable(true);
        tipDialog.setmConfirmOnClickListener(InternationalizationHelper.getString("A04_03_125"), new TipDialog.ConfirmOnClickListener() {
            @Override
            public void confirm() {
                // Inside confirm the locale is saved locally first, then the server update is
                // started, then the activity is finished. The request is not awaited.
                LocaleHelper.setLocale(getCurrentActivity(),language);
                updateLang(language);
                RefreshToHomePage();
            }
        });
        tipDialog.show();

    }

    private void updateLang(String language) {
        HashMap<String,String> map = new HashMap<>();
        map.put("lang", language);
        map.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        // Both callbacks are empty, so the response is ignored and the locale already set locally
        // stays as it is.
        HttpUtils.post().url(mConfig.USER_UPDATElANG).params(map).build().execute(new IChatCallBack<String>(String.class) {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(ObjectResult<String> response) {}
        });
    }

    private void RefreshToHomePage(){
        // Writes "1" under the lang key before finishing the host activity.
        UserSp.getInstance(getCurrentContext()).setKeyLang("1");
        getCurrentActivity().finish();
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.a_activity_switch_language;
    }

    class LanguageAdapter extends CommonAdapter<Language> {

        LanguageAdapter(Context context, List<Language> data){
            super(context,data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given.
            CommonViewHolder holder = CommonViewHolder.get(getCurrentActivity(), convertView, parent, R.layout.item_switch_language, position);
            TextView language = holder.getView(R.id.language);
            language.setText(data.get(position).getFullName());
            ImageView img_check = holder.getView(R.id.check);
            // The check is set both ways since rows are recycled. If no abbreviation matches, no
            // row shows a check.
            if (data.get(position).getAbbreviation().equals(currentLanguage)){
                img_check.setVisibility(View.VISIBLE);
            }else {
                img_check.setVisibility(View.GONE);
            }
            if(TSwitchLanguageFragment.this.isReSizeFontSize){
            }
            return holder.getConvertView();
        }
    }
}
