/*
 * A dialog that asks for a group name and creates one of three kinds of group, chosen by the type
 * passed to the constructor. onViewCreated creates the ApiHelper and onStart sizes and centres the
 * window. A tap on the confirm button validates the trimmed name and sends the create request for
 * the current type. On success it posts an EventBus event carrying the name and closes the dialog;
 * cancel just closes it.
 */
package com.garlafen.fragments.card;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.base.baseui.fragment.BaseDialogFragment;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.CardGroupBean;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.event.CreatMucGroup;
import com.zenbevel.ichat.service.ApiHelper;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.event.CreatCardGroup;
import com.garlafen.fragments.card.internet.RequestResult;

import de.greenrobot.event.EventBus;

public class TNewCardGroupFragment extends BaseDialogFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_groupname)
    EditText etGroupname;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    /**
     * A value of 0 goes through ApiHelper.cardCreateGroup, 1 through
     * ChatInternetHelper.createMucGroup and 2 through createFriendGroup. Any other value makes
     * confirm do nothing after validation. The no-argument constructor leaves it at 0.
     */
    private int type;
    /**
     * Created in onViewCreated, so it stays null until the view exists; confirm with type 0
     * depends on it.
     */
    private ApiHelper apiHelper;

    public TNewCardGroupFragment() {
    }

    public TNewCardGroupFragment(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Brought back by the system (rotation, process restore): the type went with the caller,
        // so the dialog closes.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_new_crad_group;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {

        apiHelper = new ApiHelper(getActivity());
    }

  @Override
  public void onStart() {
    super.onStart();
    Window window = getDialog().getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.gravity = Gravity.CENTER;//设置居中
    // The width is the screen width from ScreenUtil minus 120, e.g. 1080 gives 960, which leaves a
    // 60 margin on each side of the centred dialog.
    params.width = ScreenUtil.getScreenWidth(getContext()) - 120;
    window.setAttributes(params);
    // A transparent window background lets the layout's own background show instead of the
    // window's default one.
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }

  @OnClick({R.id.tv_title, R.id.tv_cancle, R.id.tv_sure})
    public void onViewClicked(View view) {
        // tv_title is listed in @OnClick but has no case here, so tapping it does nothing.
        switch (view.getId()) {
            case R.id.tv_cancle:
                dismiss();
                break;
            case R.id.tv_sure:

                // Validation runs on the trimmed text. Empty input or more than 20 characters
                // shows a localized toast and keeps the dialog open; e.g. "  Sales  " becomes
                // "Sales" and passes, while a 21-character name is rejected.
                String name = etGroupname.getText().toString().trim();
                if (TextUtils.isEmpty(name)){
                    ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A02_01_L085"));
                    return;
                }
                if (name.length()>20){
                    ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A02_05_L116"));
                    return;
                }
                if (type == 0) {
                    apiHelper.cardCreateGroup(name, new RequestResult() {
                        @Override
                        public void onSuccess(Object object) {
                            EventBus.getDefault().post(new CreatCardGroup(name));
                            // The dialog is dismissed only on success, so a failed request leaves
                            // it open with the name still entered.
                            dismiss();
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                } else if (type == 1){
                    ChatInternetHelper.createMucGroup(getActivity(), name, new RequestResult<CardGroupBean>() {
                        @Override
                        public void onSuccess(CardGroupBean cardGroupBean) {
                            // Types 1 and 2 both post CreatMucGroup, so subscribers cannot tell
                            // them apart by event class.
                            EventBus.getDefault().post(new CreatMucGroup(name));
                            dismiss();
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }else if (type == 2){
                    ChatInternetHelper.createFriendGroup(getActivity(), name, new RequestResult<CardGroupBean>() {
                        @Override
                        public void onSuccess(CardGroupBean cardGroupBean) {
                            EventBus.getDefault().post(new CreatMucGroup(name));
                            dismiss();
                        }

                        @Override
                        public void onError(String error) {

                        }

                    });
                }
                break;
        }
    }

}
