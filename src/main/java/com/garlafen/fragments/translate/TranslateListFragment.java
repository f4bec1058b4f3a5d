/*
 * Lets the user choose how messages in one chat are shown: original plus translation ("0") or
 * translation only ("1"). The "type" argument marks the starting check icon. A tap marks the
 * chosen row and calls updateSetting, which sends the value for the "userId" argument through
 * RequestHelper behind a progress dialog. On success it stores the value via FriendDao, shows a
 * toast, posts a TextAndTranslationEvent on EventBus and goes back; on error it only dismisses the
 * dialog and shows a toast.
 */
package com.garlafen.fragments.translate;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.http.RequestHelper;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Settings;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.event.TextAndTranslationEvent;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

/**
 * Description:翻译显示页面
 */
public class TranslateListFragment extends EasyFragment {

    /**
     * Filled in by TranslateListFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.iv_select_two)
    ImageView ivSelectTwo;
    @BindView(R.id.rl_two)
    RelativeLayout rlTwo;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.iv_select_only)
    ImageView ivSelectOnly;
    @BindView(R.id.rl_only)
    RelativeLayout rlOnly;
    @BindView(R.id.rl_root)
    LinearLayout rlRoot;

    /**
     * "0" or "1" from the arguments; any other value leaves both icons as the layout sets them.
     */
    private String type = "";
    /**
     * Sent with every update; stays null when no arguments were given.
     */
    private String userId;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_translate_show;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActionBar();
        // Without arguments, type and userId are never read, so neither icon is set.
        if (getArguments() == null) return;
        type = getArguments().getString("type");
        userId = getArguments().getString("userId");
        if (type != null) {
            if (type.equals("0")) {
                ivSelectTwo.setVisibility(View.VISIBLE);
                ivSelectOnly.setVisibility(View.GONE);
            } else if (type.equals("1")) {
                ivSelectTwo.setVisibility(View.GONE);
                ivSelectOnly.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Left empty; view setup happens in onViewCreated.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean viewCreated) {

    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }


    @OnClick({R.id.rl_two, R.id.rl_only})
    public void onViewClicked(View view) {
        Intent intent = new Intent("chat_message_lang_show");
        //show_type 消息显示方式:0显示双语，1显示翻译
        switch (view.getId()) {
            case R.id.rl_two:
                ivSelectTwo.setVisibility(View.VISIBLE);
                ivSelectOnly.setVisibility(View.GONE);
                intent.putExtra("value","0");
                // The icon switches before the server answers; only the dialog and toast report
                // the outcome.
                updateSetting("0");
                break;
            case R.id.rl_only:
                ivSelectTwo.setVisibility(View.GONE);
                ivSelectOnly.setVisibility(View.VISIBLE);
                intent.putExtra("value","1");
                updateSetting("1");
                break;
        }
    }
    private void updateSetting(final String textAndTranslation) {
        // The cancel listener is empty, so cancelling only hides the dialog; the request still
        // runs and its callbacks still fire.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        RequestHelper.setSingleTranslate(userId, null, null, textAndTranslation, new IChatCallBack<Settings>(Settings.class) {
            @Override
            public void onResponse(ObjectResult<Settings> result) {
                DialogHelper.dismissProgressDialog();
                // The local record is changed only after the server accepts the value.
                FriendDao.getInstance().updateTextAndTranslation(userId, textAndTranslation);
                ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A02_02_L008"));
                // 每条消息  只显示原语种和译文的格式
                EventBus.getDefault().post(new TextAndTranslationEvent(textAndTranslation));
                // The screen closes only on success; after an error it stays open so the user can
                // try again.
                goBack();
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A02_02_L030"));
            }
        });
    }

    /**
     * Runs from onViewCreated and from notifyRefreshActionBar, so a refresh reloads the title.
     */
    private void initActionBar() {
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A02_04_L245"));
    }

}
