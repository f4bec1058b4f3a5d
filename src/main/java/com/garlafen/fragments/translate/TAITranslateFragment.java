/*
 * Settings screen for translating chats with one friend: a real-time switch, a target language and
 * a display mode. After the views are bound, onViewCreated reads the arguments, wires the switch
 * and loads the friend's current values from the server into three String fields, the widgets and
 * the local Friend row. A switch click flips curremtStatus between "0" and "1" and sends it,
 * together with the held language and display values, through updateSetting. On success that
 * method stores them on the friend and posts a TranslateEvent; on failure it rolls the switch
 * back. Language and display choices come back as EventBus events from the screens opened by
 * onViewClicked. They only update the fields and labels, and within this class they reach the
 * server with the next switch toggle.
 */
package com.garlafen.fragments.translate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.base.baseui.widget.CommonItemView;
import com.zenbevel.http.RequestHelper;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.LangBean;
import com.zenbevel.ichat.bean.Settings;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.SwitchButton;
import com.zenbevel.media.ILoader;
import com.zenbevel.media.MediaHelper;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.event.TextAndTranslationEvent;
import com.garlafen.event.TranslateEvent;
import com.garlafen.event.TranslationLanguageEvent;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import okhttp3.Call;

public class TAITranslateFragment extends EasyFragment {
    /**
     * The bound view fields are filled by TAITranslateFragment_ViewBinding and set to null on
     * unbind, which is why the async callbacks check switchTranslate1 for null.
     */
    @BindView(R.id.switch_translate)
    Switch switchTranslate;
    @BindView(R.id.rl_real_time_translate)
    RelativeLayout rlRealTimeTranslate;
    @BindView(R.id.civ_translate)
    CommonItemView civTranslate;
    @BindView(R.id.civ_show)
    CommonItemView civShow;
    @BindView(R.id.switch_translate1)
    SwitchButton switchTranslate1;
    int REQUESTCODE_TRANSLATE = 291;
    int REQUESTCODE_SHOW = 291;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_ai_translate_setting;
    }

    private Settings mCurrentPrivacySetting;
    String userId;
    /**
     * Friend passed in the arguments. updateSetting writes to and saves this object, not the row
     * looked up in initData.
     */
    private Friend friend;
    private List<LangBean> datalist;
    /**
     * realTimeTranslation and textAndTranslation hold "0" or "1", and translationLanguage holds a
     * LangBean type. updateSetting sends all three.
     */
    String  realTimeTranslation;
    String  translationLanguage;
    String  textAndTranslation;
    /**
     * Switch state as "0" or "1". It stays empty until the server returns a real-time value, and
     * an empty value counts as off on the first click.
     */
    private String curremtStatus;
    /**
     * Real-time value from the arguments, used when the server has none.
     */
    String realTimeTranslationBundle;
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {

    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();

    }

    /**
     * getBundle must run before initData, because initData returns at once when userId is still
     * empty.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActionBar();
        getBundle();
        initView();
        initData();
    }

    private void initView() {

        // An empty or "0" state becomes "1" and anything else becomes "0"; for example "1" turns
        // into "0". The held language and display values are sent unchanged, and isStatus is true.
        switchTranslate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(curremtStatus) || "0".equals(curremtStatus)) {
                    curremtStatus = "1";
                } else {
                    curremtStatus = "0";
                }
                updateSetting(curremtStatus, translationLanguage, textAndTranslation, true);
            }
        });

    }

    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("userId");
            friend=(Friend) bundle.getSerializable("friend");
            realTimeTranslationBundle=bundle.getString("realTimeTranslation");
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Without a userId nothing is loaded and the widgets keep their layout defaults.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Local row for this friend, separate from the friend field. It may be null, in which case
        // nothing is saved.
        final Friend friend = FriendDao.getInstance().getFriend(
                getCurrentUserId(), userId);
        MediaHelper.loadUserInfo(userId, new ILoader() {
            @Override
            public void onLoad(User data) {
                if (null == data || data.getFriends() == null) {
                    return;
                }
                // The view may already be gone when the load returns.
                if (switchTranslate1 == null) return;
                realTimeTranslation = data.getFriends().getRealTimeTranslation();
                translationLanguage = data.getFriends().getTranslationLanguage();
                textAndTranslation = data.getFriends().getTextAndTranslation();

                // The server values are copied into the local row as they are, including null or
                // empty ones.
                if (friend != null) {
                    friend.setRealTimeTranslation(realTimeTranslation);
                    friend.setTranslationLanguage(translationLanguage);
                    friend.setTextAndTranslation(textAndTranslation);
                    FriendDao.getInstance().createOrUpdateFriend(friend);
                }

                // When the server has a real-time value, the state and the switch follow it.
                // Otherwise the field takes the argument value, while the switch and curremtStatus
                // are left untouched.
                if (!TextUtils.isEmpty(realTimeTranslation) &&
                        switchTranslate1 != null) {
                    curremtStatus = TextUtils.isEmpty(realTimeTranslation) ? "0" : realTimeTranslation;

                    switchTranslate1.setChecked("1".equals(curremtStatus));
                }else {
                    realTimeTranslation=realTimeTranslationBundle;
                }


                // The server's language type is shown by the matching entry's name. With no type,
                // the label shows the first list entry, but translationLanguage stays empty, so a
                // later toggle sends it empty.
                if (!TextUtils.isEmpty(translationLanguage) &&
                        civTranslate != null) {

                    LangBean langBean = filterLangBeanByType(translationLanguage);
                    if (langBean!=null&&!TextUtils.isEmpty(langBean.getLang())){

                        civTranslate.getTvRight().setVisibility(View.VISIBLE);
                        civTranslate.setValueText(langBean.getLang());
                    }
                }else {
                    LangBean langBean=getFirstBean();
                    if (langBean!=null&&!TextUtils.isEmpty(langBean.getLang())){

                        civTranslate.getTvRight().setVisibility(View.VISIBLE);
                        civTranslate.setValueText(langBean.getLang());
                    }

                }

                // "1" shows the L248 text and any other value the L247 text. A missing value
                // defaults to "1".
                if (!TextUtils.isEmpty(textAndTranslation)
                        && civShow != null) {
                    civShow.setValueText("1".equals(textAndTranslation) ? InternationalizationHelper
                            .getString("A02_04_L248") : InternationalizationHelper.getString("A02_04_L247"));
                    civShow.getTvRight().setVisibility(View.VISIBLE);
                }else {
                    textAndTranslation="1";
                    civShow.getTvRight().setVisibility(View.VISIBLE);
                    civShow.setValueText("1".equals(textAndTranslation) ? InternationalizationHelper
                            .getString("A02_04_L248") : InternationalizationHelper.getString("A02_04_L247"));
                }
            }
        });

    }
    /**
     * Linear search by type over a freshly fetched flag list. Returns null for an empty type or
     * when nothing matches.
     */
    private LangBean filterLangBeanByType(String type){
        if (TextUtils.isEmpty(type)){
            return null;
        }
        datalist = InternationalizationHelper.getFlagList();
        for (int i = 0; i < datalist.size(); i++) {
            LangBean langBean = datalist.get(i);
            if (type.equals(langBean.getType())) {

                return langBean;
            }
        }
        return null;
    }


    /**
     * First entry of the flag list, or null when the list is empty.
     */
    private LangBean getFirstBean(){
        datalist = InternationalizationHelper.getFlagList();
        if (datalist.size()>0){
            return datalist.get(0);
        }
        return null;
    }

    private void initActionBar() {
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper
                .getString("A04_03_158"));
    }

    /**
     * On success it copies the three values onto the friend field, saves it, resyncs the switch
     * and toasts. A switch change always posts a TranslateEvent; other changes post one only when
     * real-time is "1".
     */
    private void updateSetting(final String realTimeTranslation, final String translationLanguage, final String textAndTranslation, final boolean isStatus) {
        RequestHelper.setSingleTranslate(userId, realTimeTranslation, translationLanguage,
                textAndTranslation, new IChatCallBack(Settings.class) {
                    @Override
                    public void onResponse(ObjectResult response) {
                        if (switchTranslate1 == null) return;
                        friend.setRealTimeTranslation(realTimeTranslation);
                        friend.setTranslationLanguage(translationLanguage);
                        friend.setTextAndTranslation(textAndTranslation);
                        FriendDao.getInstance().createOrUpdateFriend(friend);
                        switchTranslate1.setChecked("1".equals(curremtStatus));
                        ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A02_02_L008"));
                        if (isStatus) {
                            EventBus.getDefault().post(new TranslateEvent(friend));
                        } else {
                            if (realTimeTranslation.equals("1")) {
                                EventBus.getDefault().post(new TranslateEvent(friend));
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        if (isStatus) {
                            // Rolls back the toggle: an attempted "1" becomes "0" and anything
                            // else becomes "1". For example, an off-to-on change that fails puts
                            // curremtStatus back to "0" and unchecks the switch.
                            curremtStatus = "1".equals(realTimeTranslation) ? "0" : "1";
                        }
                        if (switchTranslate1 != null) {
                            switchTranslate1.setChecked("1".equals(curremtStatus));
                        }
                        ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A02_02_L030"));
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final TextAndTranslationEvent message) {
        textAndTranslation = message.textAndTranslation;
        civShow.getTvRight().setVisibility(View.VISIBLE);
        civShow.setValueText(textAndTranslation.equals("0") ? InternationalizationHelper
                .getString("A02_04_L247") : InternationalizationHelper.getString("A02_04_L248"));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final TranslationLanguageEvent message) {
        LangBean langBean = message.langBean;

        if (langBean != null && !TextUtils.isEmpty(langBean.getType()
        ) && !TextUtils.isEmpty(langBean.getLang())) {
            translationLanguage = langBean.getType();
            civTranslate.getTvRight().setVisibility(View.VISIBLE);
            civTranslate.setValueText(langBean.getLang());
        }
    }


    /**
     * civ_show opens the display-mode screen with the current value under "type"; civ_translate
     * opens the language picker. Both pass the userId.
     */
    @OnClick({R.id.civ_show, R.id.civ_translate})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.civ_show:
                bundle.putString("type", textAndTranslation);
                bundle.putString("userId", userId);
                newIntent(GarlaFenTrancode.t_code_ai_translate_visible, bundle);
                break;
            case R.id.civ_translate:
                bundle.putString("userId", userId);
                bundle.putString("userId", userId);
                newIntent(GarlaFenTrancode.t_code_chat_select_lang, bundle);
                break;
        }
    }


}
