/*
 * Builds its view in code, with no layout: a title, the address field, a Next button and a link to
 * phone registration. Next runs checkEmail(), which validates the format and sends the account
 * check. The reply comes back as an AccountCheckEvent on the main thread, which helloEventBus
 * filters by event code before deciding. The "nick" argument is passed on unchanged to whichever
 * screen follows. Bus registration happens in onCreateView and is undone in onDestroy.
 */
package com.zenbevel.ichat.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.event.AccountCheckEvent;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Registration with an e-mail address, the e-mail twin of RegistePhoneFragment: the address is
 * checked with the server (account check, event 114); a free one goes on to the verification code
 * (RegisteVerCodeActivity with account and email set to the address), a taken one is refused. The
 * link below switches back to the phone number.
 */
public class RegisteEmailFragment extends Fragment {

    /**
     * Tags this fragment's account check so that AccountCheckEvents for other requests, posted on
     * the same bus, are ignored.
     */
    private static final int EVENT_EMAIL_CHECK = 114;
    /**
     * Account type passed to accountCheck for an e-mail address.
     */
    private static final int EMAIL_ACCOUNT_TYPE = 2;

    private Activity activity;
    private EditText emailView;
    private String nick;

    /**
     * No-argument constructor, which the framework needs to recreate the fragment; activity is
     * then filled in by onCreateView.
     */
    public RegisteEmailFragment() {
    }

    public RegisteEmailFragment(Activity activity) {
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Overwrites the activity given to the constructor, so both constructors end up with the
        // current host.
        activity = getActivity();
        Bundle arguments = getArguments();
        nick = arguments == null ? null : arguments.getString("nick");
        // onCreateView can run again while the fragment lives on, and EventBus rejects a second
        // registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 24 dp in pixels: at density 3.0 this gives 72 px of padding on each side, and 36 px
        // above the phone link.
        int pad = (int) (24 * inflater.getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(inflater.getContext());
        title.setText(InternationalizationHelper.getString("A01_01_118"));
        title.setTextSize(22);
        root.addView(title);

        emailView = new EditText(inflater.getContext());
        emailView.setSingleLine(true);
        emailView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailView.setHint(InternationalizationHelper.getString("JX_InputEmail"));
        String account = arguments == null ? null : arguments.getString("account");
        // The passed account is shown only when it is an e-mail address, so a phone number from
        // the previous step is not put in this field.
        if (!TextUtils.isEmpty(account) && Patterns.EMAIL_ADDRESS.matcher(account).matches()) {
            emailView.setText(account);
        }
        root.addView(emailView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button next = new Button(inflater.getContext());
        next.setText(InternationalizationHelper.getString("A01_04_L036"));
        next.setOnClickListener(v -> checkEmail());
        root.addView(next, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView usePhone = new TextView(inflater.getContext());
        usePhone.setPadding(0, pad / 2, 0, 0);
        usePhone.setText(InternationalizationHelper.getString("A01_01_122"));
        usePhone.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), RegistePhoneActivity.class);
            intent.putExtra("nick", nick);
            startActivity(intent);
            // Finishes this screen so that Back from phone registration does not return to it.
            getActivity().finish();
        });
        root.addView(usePhone);
        return root;
    }

    private void checkEmail() {
        String email = emailView.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ToastUtil.showToast(activity, InternationalizationHelper.getString("JX_InputEmail"));
            return;
        }
        // Nothing is decided here; the answer arrives later in helloEventBus.
        RegistOrLoginHelper.getInstance().accountCheck(activity, "", email, EMAIL_ACCOUNT_TYPE, EVENT_EMAIL_CHECK);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(AccountCheckEvent event) {
        if (event.event != EVENT_EMAIL_CHECK) {
            return;
        }
        if (event.isExist()) {
            ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A01_01_149"));
            return;
        }
        // The address is read from the field again when the reply arrives, not taken from the
        // request.
        String email = emailView.getText().toString().trim();
        Intent intent = new Intent(getActivity(), RegisteVerCodeActivity.class);
        intent.putExtra("account", email);
        intent.putExtra("nick", nick);
        // An e-mail registration carries no country code, so an empty prefix is sent.
        intent.putExtra("mobilePrefix", "");
        intent.putExtra("email", email);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
