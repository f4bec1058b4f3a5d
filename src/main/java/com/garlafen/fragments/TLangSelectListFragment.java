/*
 * Shows a list of translation languages and, when one is tapped, sends its language code for the
 * user id from the fragment arguments through RequestHelper.setSingleTranslate. On a response the
 * code is stored in the local friend record, a TranslationLanguageEvent with the code and the
 * tapped LangBean is posted on EventBus, a toast is shown and the fragment closes. On an error
 * only a toast is shown and the list stays open.
 */
package com.garlafen.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zenbevel.http.RequestHelper;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.LangSelectAdapter;
import com.zenbevel.ichat.bean.LangBean;
import com.zenbevel.ichat.bean.Settings;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.Constants;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.PullToRefreshSlideListView;
import com.garlafen.event.TranslationLanguageEvent;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;

import java.util.List;

import okhttp3.Call;

public class TLangSelectListFragment extends EasyFragment {

    private PullToRefreshSlideListView mListView;
    private List<LangBean> datalist;
    private LangSelectAdapter langAdapter;
    private int curindex;
    private int translatetype;
    private String userId;

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_lang_select;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {
        // Builds the action bar and the list only when createView is true; otherwise the existing
        // views are left untouched.
        if (createView) {
            notifyRefreshActionBar();
            initView(); //初始化页面
        }
    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A03_02_L064"));
    }

    private void initView() {
        Bundle arguments = getArguments();
        // Without arguments the fields keep their Java defaults, so userId stays null, and that
        // null is what later reaches the request and the database update.
        if (arguments != null) {
            // Falls back to 10000 and 1 when these keys are absent from the bundle.
            curindex = arguments.getInt(Constants.CHAT_REMOVE_MESSAGE_POSITION, 10000);
            translatetype = arguments.getInt("translatetype", 1);
            userId = arguments.getString("userId");
        }
        mListView = (PullToRefreshSlideListView) findViewById(R.id.pull_refresh_list);
        datalist = InternationalizationHelper.getFlagList();
        langAdapter = new LangSelectAdapter(getCurrentActivity(), datalist, 2);
        mListView.setAdapter(langAdapter);
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up by the row id rather than by position, so the index depends
                // on what LangSelectAdapter returns from getItemId.
                LangBean langBean = datalist.get((int) id);
                if (langBean == null) {
                    return;
                }
                String lang_code = langBean.getType();
                // Rows with a null or empty language code are ignored and nothing is sent.
                if (!TextUtils.isEmpty(lang_code)) {
                    updateSetting(lang_code, langBean);
                }
            }
        });
    }

    private void updateSetting(String translationLanguage, LangBean langBean) {
        RequestHelper.setSingleTranslate(userId, null, translationLanguage, null, new IChatCallBack(Settings.class) {
            @Override
            public void onResponse(ObjectResult result) {
                // These steps run only in onResponse, so the friend record and event listeners
                // change only after a response arrives; goBack comes last, after the toast.
                FriendDao.getInstance().updateTranslationLanguage(userId, translationLanguage);
                EventBus.getDefault().post(new TranslationLanguageEvent(translationLanguage, langBean));
                ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A02_02_L008"));
                goBack();
            }

            @Override
            public void onError(Call call, Exception e) {
                // Nothing local changes here and the fragment stays open, so the user can pick a
                // language again.
                ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A02_02_L030"));
            }
        });
    }
}
