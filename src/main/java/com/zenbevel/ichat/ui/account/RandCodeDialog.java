/*
 * Shows a centered captcha dialog. When its view is built, it draws a new four-letter image code
 * into an ImageView and keeps the matching text in randcode. The confirm button compares the typed
 * text with that code, ignoring case. Only on a match does it post a RandCodeEvent on the default
 * EventBus and close. Tapping the image draws a new code and replaces the stored one, so the old
 * text stops matching.
 */
package com.zenbevel.ichat.ui.account;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.event.RandCodeEvent;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.view.RoundButton;
import com.tormenia.baselib.utils.RxCaptcha;

import de.greenrobot.event.EventBus;

public class RandCodeDialog extends DialogFragment {
    ImageView img_close;
    ImageView imageView;
    RoundButton button;
    private EditText et_randcode;
    /**
     * Text of the code currently drawn; it is overwritten on every initData call, so only the
     * latest image's code is accepted.
     */
    private String randcode;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_randcode,container,false);
        // initView must run first, because initData draws into imageView, which stays null until
        // it is looked up there.
        initView(v);
        initData();
        return v;
    }

    /**
     * Draws a captcha and records its text; it runs once when the view is created and again on
     * every tap of the image.
     */
    private void initData() {
        RxCaptcha instance = RxCaptcha.Companion.build();
        instance.type(RxCaptcha.TYPE.LETTER);//设置验证码类型
        instance.backColor(0xa3a3ab);//设置背景色
        instance.codeLength(4);//设置验证码长度
        instance.lineNumber(4);//设置干扰线的数量
        //生成验证图片，放入ImageView
        instance.into(imageView);
        //获取验证码文本
        randcode= instance.getCode();
    }

    private void initView(View v) {
        img_close = v.findViewById(R.id.img_close);
        imageView = v.findViewById(R.id.img_randcode);
        button = v.findViewById(R.id.rb_switch);
        et_randcode = v.findViewById(R.id.et_randcode);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank entry is stopped here with its own message, before any comparison with
                // the code.
                if (TextUtils.isEmpty(et_randcode.getText().toString())){
                    ToastUtil.showToast(button.getContext(), InternationalizationHelper.getString("P01_01_L29"));
                    return;
                }
                // Case is ignored, so typing abcd matches a code drawn as ABCD.
                if (!et_randcode.getText().toString().equalsIgnoreCase(randcode)){
                    ToastUtil.showToast(button.getContext(), InternationalizationHelper.getString("P01_01_L30"));
                    return;
                }
                // Listeners receive an event with no fields, so they learn only that the check
                // passed, not the typed text.
                EventBus.getDefault().post(new RandCodeEvent());
                dismiss();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is centered and made as wide as the screen less 120 px, for example 1080 px
        // gives 960 px; the window background is replaced with a transparent drawable.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = ScreenUtil.getScreenWidth(this.getContext())-120;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

}
