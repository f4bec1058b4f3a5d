/*
 * Builds a two-kind form in code: normal or password, an amount field, and one words field used
 * either as greetings or as the password. Confirm checks the amount first, then requires words for
 * the password kind. It ends the screen with a result code for the kind, so the caller can tell
 * the kinds apart by the code as well as by the type extra.
 */
package com.zenbevel.ichat.ui.me.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.BaseActivity;

/**
 * The red packet form of a single chat: a normal packet with greetings or a password packet, and
 * its amount. The result code says the kind (10 normal, 11 password) and the extras carry "type"
 * ("1" normal, "3" password), "money", "count" ("1") and "greetings" or "password".
 */
public class SendRedPacketActivity extends BaseActivity {

    /**
     * Both codes are above RESULT_FIRST_USER (1), so they do not clash with RESULT_OK (-1) or
     * RESULT_CANCELED (0).
     */
    public static final int RESULT_NORMAL = 10;
    public static final int RESULT_PASSWORD = 11;

    private EditText mMoneyView;
    private EditText mWordsView;
    /**
     * send reads only this button's state; when it is not checked, the packet is normal.
     */
    private RadioButton mPasswordKind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);

        RadioGroup kinds = new RadioGroup(this);
        kinds.setOrientation(RadioGroup.HORIZONTAL);
        RadioButton normal = new RadioButton(this);
        normal.setText(InternationalizationHelper.getString("JX_RedPacketNormal"));
        // The fixed framework ids give the RadioGroup ids to track the check by. They are unique
        // within this layout.
        normal.setId(android.R.id.button1);
        mPasswordKind = new RadioButton(this);
        mPasswordKind.setText(InternationalizationHelper.getString("JX_RedPacketPassword"));
        mPasswordKind.setId(android.R.id.button2);
        kinds.addView(normal);
        kinds.addView(mPasswordKind);
        // Normal is checked from the start, so a packet is normal unless the user picks password.
        kinds.check(normal.getId());
        layout.addView(kinds);

        mMoneyView = new EditText(this);
        mMoneyView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mMoneyView.setHint(InternationalizationHelper.getString("JX_RedPacketMoney"));
        layout.addView(mMoneyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mWordsView = new EditText(this);
        mWordsView.setHint(InternationalizationHelper.getString("JX_RedPacketGreetings"));
        layout.addView(mWordsView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button send = new Button(this);
        send.setText(InternationalizationHelper.getString("JX_Confirm"));
        send.setOnClickListener(v -> send());
        layout.addView(send);
        setContentView(layout);
    }

    private void send() {
        String money = mMoneyView.getText().toString().trim();
        // The amount is checked first, so a bad amount is reported even when the password is also
        // missing.
        if (!RedPacketForm.isAmount(money)) {
            showToast(InternationalizationHelper.getString("JX_RedPacketMoney"));
            return;
        }
        String words = mWordsView.getText().toString().trim();
        boolean password = mPasswordKind.isChecked();
        // Greetings may be empty for a normal packet. A password packet needs non-empty words
        // after trimming, so spaces alone fail.
        if (password && TextUtils.isEmpty(words)) {
            showToast(InternationalizationHelper.getString("JX_RedPacketPassword"));
            return;
        }
        Intent data = new Intent();
        data.putExtra("type", password ? "3" : "1");
        data.putExtra("money", money);
        // A single-chat packet always has one share.
        data.putExtra("count", "1");
        // The words travel under "password" or under "greetings" depending on the kind, so the
        // caller reads one key or the other, never both.
        data.putExtra(password ? "password" : "greetings", words);
        setResult(password ? RESULT_PASSWORD : RESULT_NORMAL, data);
        finish();
    }
}
