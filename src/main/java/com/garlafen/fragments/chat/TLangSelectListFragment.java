/*
 * Lets the user pick a translation language from a recent list, a common list and a full list,
 * with a text search over the full list. The "type" argument decides what the choice does. With 0,
 * it saves the choice as a friend's translation language on the server and in FriendDao. With any
 * other value, it broadcasts the choice back to the chat along with the message position and
 * translate type. Each choice is also added to the user's language history, which later fills the
 * recent list.
 */
package com.garlafen.fragments.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.adapter.SelectFlagAdapter;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.Constants;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.common.config.sharedpreferences.TSpUser;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.db.dao.FriendDao;
import com.garlafen.common.http.service.TServiceIMHelper;
import com.garlafen.common.language.TLanguageMessageProvider;
import com.garlafen.common.language.TSysLanguage;
import com.garlafen.common.third.translate.TranslatorProvider;
import com.garlafen.common.websocket.model.TWSMessageType;
import com.garlafen.event.TranslationLanguageEvent;
import com.garlafen.fragments.setting.bean.Language;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.stream.Collectors;

import utils.AppUtil;

public class TLangSelectListFragment extends EasyFragment {

    @Override
    protected int inflateLayoutId() {
        return R.layout.a_activity_switch_language;
    }

    /**
     * Opens the picker for translating one chat message. Type 1 makes the choice return through
     * sendResult instead of a settings update.
     */
    public static void start(EasyFragment fragment, int position, int translatetype) {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.CHAT_REMOVE_MESSAGE_POSITION, position);
        bundle.putInt("translatetype", translatetype);
        bundle.putInt("type", 1);
        fragment.newIntent(GarlaFenTrancode.t_code_chat_select_lang, bundle);
    }


    /**
     * Opens the picker from a friend's settings. Type 0 makes the choice update userId's
     * translation language through updateSetting.
     */
    public static void start(EasyFragment fragment, String userId, String currentLanguage) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("currentLanguage", currentLanguage);
        bundle.putInt("type", 0);
        fragment.newIntent(GarlaFenTrancode.t_code_chat_select_lang, bundle);
    }

    private String userId;
    private String currentLanguage;
    /**
     * Message position echoed back in the result broadcast. It defaults to 10000 when the argument
     * is missing.
     */
    private int curindex;
    private int translatetype;
    private int type;//type=0:从设置进来
    private RecyclerView mListView;
    private SelectFlagAdapter languageAdapter;
    private View headerView;
    private RecyclerView history_rv,common_rv;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isFirstInflate) {
        // initBundle must run before initView, because initLanguageData marks selected items using
        // currentLanguage and the click handlers read type.
        if (isFirstInflate) {
            initBundle();
            notifyRefreshActionBar();
            initView();
        }
    }

    private List<Language> datalist;
    private List<Language> historyLanguageList;
    private List<Language> commonLanguageList;
    private SelectFlagAdapter mHistoryAdapter;
    private SelectFlagAdapter mCommonAdapter;

    private Language selectLanguage;

    private void initBundle() {
        Bundle bundle = getArguments();
        // With no arguments, type stays 0 and currentLanguage stays null, so no list item is
        // marked selected.
        if (bundle == null) {
            return;
        }
        type = bundle.getInt("type", 0);
        if (type == 0) {
            userId = bundle.getString("userId");
            currentLanguage = bundle.getString("currentLanguage");
        } else {
            // In message mode, the marked language is the app's current locale language rather
            // than a passed value.
            currentLanguage= LocaleHelper.getLanguage(getCurrentActivity());
            curindex = bundle.getInt(Constants.CHAT_REMOVE_MESSAGE_POSITION, 10000);
            translatetype = bundle.getInt("translatetype", TWSMessageType.MsgText.getType());
        }

    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeViewNoShadowBarRadius(R.color.t_color_EDEEF2);
        initTitleBarLImgCenterTitleRText(InternationalizationHelper.getString("A03_02_L064"));
    }

    protected void initView() {
        mListView = (RecyclerView) findViewById(R.id.lg_lv);
        t_fragment_search_edit = (EditText) findViewById(R.id.t_fragment_search_edit);
        search_btn = (TextView) findViewById(R.id.search_btn);
        initLanguageData();

        initHeadView();
        initSearch();
        initUI();
    }

    private void initLanguageData() {
        datalist = TranslatorProvider.getInstance(getCurrentContext()).filterToMicrosoftSupportLanguageList(AppUtil.getLocalLanguage());
        // Removes the punjabi entry. The index steps back after each removal, so the element that
        // shifts into that slot is still checked.
        for (int index = 0; index < datalist.size(); index++) {
            if (datalist.get(index).getType().equals(TSysLanguage.punjabi.getLang())) {
                datalist.remove(index);
                index--;
            }
        }
        // peek sets each element's selected flag while the stream is collected. An item is marked
        // when its abbreviation equals currentLanguage.
        historyLanguageList = TranslatorProvider.getInstance(getCurrentContext()).filterToMicrosoftSupportLanguageList(TSpUser.getInstance(getCurrentContext()).getLanguageUseHistory())
                .stream()
                .peek(item -> item.setSelect(item.getAbbreviation().equals(currentLanguage)))
                .collect(Collectors.toList());
        commonLanguageList = TranslatorProvider.getInstance(getCurrentContext()).filterToMicrosoftSupportLanguageList(TLanguageMessageProvider.getInstance(getCurrentContext()).loadSupportCommonLanguageList())
                .stream()
                .peek(item -> item.setSelect(item.getAbbreviation().equals(currentLanguage)))
                .collect(Collectors.toList());
    }

    private void initHeadView() {
        headerView = View.inflate(getCurrentContext(), R.layout.header_select_flag, null);
        history_rv = headerView.findViewById(R.id.history_rv);
        common_rv = headerView.findViewById(R.id.common_rv);

        // Visibility depends on the stored history before filtering, not on historyLanguageList.
        if (TSpUser.getInstance(getCurrentContext()).getLanguageUseHistory().isEmpty()) {
            history_rv.setVisibility(View.GONE);
        } else {
            history_rv.setVisibility(View.VISIBLE);
        }
        //最近使用
        mHistoryAdapter = new SelectFlagAdapter(true,3);
        mHistoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            //做一个判断：当前显示是，你就不让重复点
                if ((type == 0 && historyLanguageList.get(position).getAbbreviation().equals(currentLanguage))) {
                   return;
                }
                selectLanguage = historyLanguageList.get(position);
                switchLanguage(selectLanguage);
        });
        history_rv.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        history_rv.setAdapter(mHistoryAdapter);
        mHistoryAdapter.setList(historyLanguageList);
        //常用的
        mCommonAdapter = new SelectFlagAdapter(mHistoryAdapter.getData().isEmpty(),4);
        mCommonAdapter.setOnItemClickListener((adapter, view, position) -> {
            if ((type == 0 && commonLanguageList.get(position).getAbbreviation().equals(currentLanguage))) {
                return;
            }
            selectLanguage = commonLanguageList.get(position);
            switchLanguage(selectLanguage);
        });
        common_rv.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        common_rv.setAdapter(mCommonAdapter);
        mCommonAdapter.setList(commonLanguageList);
    }

    /**
     * Records the choice in the use history before acting on it, so the choice is kept even if the
     * later server update fails. It then either updates the setting (type 0) or returns the
     * result.
     */
    private void switchLanguage(Language selectLanguage) {
        if (null == selectLanguage) {
            return;
        }
        //记录使用的语言
        TSpUser.getInstance(MyApplication.getContext()).saveLanguageUseHistory(selectLanguage);

        if (type == 0) {
            updateSetting(selectLanguage.getType(), selectLanguage);
        } else {
            sendResult(selectLanguage.getType());
        }
    }

    private TextView search_btn;
    private EditText t_fragment_search_edit;

    private void initSearch() {

        search_btn.setVisibility(View.VISIBLE);
        t_fragment_search_edit.setHint(InternationalizationHelper.getString("A01_04_H001"));
        search_btn.setText(InternationalizationHelper.getString("A01_04_H001"));
        // The search runs only when the button is pressed. Empty text restores the full list and
        // shows both header lists; other text hides them and shows matches.
        search_btn.setOnClickListener(v -> {
            String searchText = t_fragment_search_edit.getText().toString();
            if (TextUtils.isEmpty(searchText)) {
                common_rv.setVisibility(View.VISIBLE);
                history_rv.setVisibility(View.VISIBLE);
                languageAdapter.setList(datalist);
                languageAdapter.setSearchMode(false);
            } else {
                common_rv.setVisibility(View.GONE);
                history_rv.setVisibility(View.GONE);
                // Case-insensitive substring match on full name, abbreviation or lang. For
                // example, "en" matches any item whose abbreviation contains "en".
                List<Language> searchList = datalist.stream()
                        .filter(items -> items.getFullName().toLowerCase().contains(searchText.toLowerCase())
                                || items.getAbbreviation().toLowerCase().contains(searchText.toLowerCase())
                                || items.getLang().toLowerCase().contains(searchText.toLowerCase()))
                        .peek(item -> item.setSelect(item.getAbbreviation().equals(currentLanguage)))
                        .collect(Collectors.toList());
                languageAdapter.setList(searchList);
                languageAdapter.setSearchMode(true);
            }
        });

        t_fragment_search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Clearing the field restores the full list straight away. Non-empty text is applied
            // only when search_btn is pressed.
            @Override
            public void afterTextChanged(Editable s) {
                String searchText = t_fragment_search_edit.getText().toString();
                if (TextUtils.isEmpty(searchText)) {
                    common_rv.setVisibility(View.VISIBLE);
                    history_rv.setVisibility(View.VISIBLE);
                    languageAdapter.setList(datalist);
                    languageAdapter.setSearchMode(false);
                }
            }
        });
    }

    void initUI() {
        languageAdapter = new SelectFlagAdapter(false,5);
        mListView.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        mListView.setAdapter(languageAdapter);
        languageAdapter.setOnItemClickListener((adapter1, view1, i) -> {
            // Reads from the adapter's current data, so during a search the tap maps to the
            // filtered item rather than to datalist.
            selectLanguage = languageAdapter.getData().get(i);
            switchLanguage(selectLanguage);

        });

        languageAdapter.setList(datalist);
        // The recent and common lists ride above the full list as its header view.
        languageAdapter.addHeaderView(headerView);
    }

    /**
     * Broadcasts action "chat_message_lang_translate" with the message position, translate type
     * and chosen language code, then closes this screen. The receiver reads these extras by the
     * same keys.
     */
    private void sendResult(String value) {
        Intent intent = new Intent("chat_message_lang_translate");
        intent.putExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, curindex);
        intent.putExtra("translatetype", translatetype);
        intent.putExtra("value", value);
        getCurrentActivity().sendBroadcast(intent);
        goBack();
    }

    private void updateSetting(String value, Language bean) {
        // Sends the new language code for userId. On success it writes the code to the local
        // friend record, posts a TranslationLanguageEvent carrying both the code and the Language,
        // shows a toast and closes the screen.
        TServiceIMHelper.getInstance(getContext()).updateFriendTextAndTranslation(userId, null, value,null, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) {
                    //修改好友数据
                    FriendDao.getInstance().updateTranslationLanguage(userId, value);
                    EventBus.getDefault().post(new TranslationLanguageEvent(value, bean));
                    ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A02_02_L008"));
                    goBack();
                } else {
                    ToastUtil.showToast(getContext(), response.getReturnmsg());
                }
            }
        });
    }
}
