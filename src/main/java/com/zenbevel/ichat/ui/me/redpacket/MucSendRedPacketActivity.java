/*
 * Builds the form in code as a vertical layout: three kind buttons, the money, count and greetings
 * fields, and a confirm button. Confirm reads every field trimmed and checks the amount, then the
 * count, then non-empty words for the password kind. On the first failure it shows a toast and the
 * screen stays open. If all checks pass, the strings go back with RESULT_OK and the screen closes.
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
 * The red packet form of a group chat: a normal, lucky or password packet, its amount, the number
 * of packets and the greetings (the password of a password packet). The extras of the result are
 * "type" ("1" normal, "2" lucky, "3" password), "money", "count" and "words".
 */
public class MucSendRedPacketActivity extends BaseActivity {

    /**
     * The kind buttons. Each carries its type code as its tag, which send reads back.
     */
    private RadioGroup mKinds;
    private EditText mMoneyView;
    private EditText mCountView;
    private EditText mWordsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16dp in pixels, used as padding on all four sides; at density 3.0 it is 48.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);

        mKinds = new RadioGroup(this);
        mKinds.setOrientation(RadioGroup.HORIZONTAL);
        addKind("1", "JX_RedPacketNormal");
        addKind("2", "JX_RedPacketLucky");
        addKind("3", "JX_RedPacketPassword");
        // Checking the first kind (normal) up front means send always finds a checked button. The
        // user can switch kinds but cannot clear the choice.
        mKinds.check(mKinds.getChildAt(0).getId());
        layout.addView(mKinds);

        mMoneyView = field(layout, "JX_RedPacketMoney", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mCountView = field(layout, "JX_RedPacketCount", InputType.TYPE_CLASS_NUMBER);
        mWordsView = field(layout, "JX_RedPacketGreetings", InputType.TYPE_CLASS_TEXT);

        Button send = new Button(this);
        send.setText(InternationalizationHelper.getString("JX_Confirm"));
        send.setOnClickListener(v -> send());
        layout.addView(send);
        setContentView(layout);
    }

    private void addKind(String type, String nameKey) {
        RadioButton button = new RadioButton(this);
        // A generated id lets the group track the check and lets send look the button up by id.
        button.setId(android.view.View.generateViewId());
        button.setTag(type);
        button.setText(InternationalizationHelper.getString(nameKey));
        mKinds.addView(button);
    }

    private EditText field(LinearLayout layout, String hintKey, int inputType) {
        EditText field = new EditText(this);
        field.setInputType(inputType);
        field.setHint(InternationalizationHelper.getString(hintKey));
        layout.addView(field, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return field;
    }

    private void send() {
        String money = mMoneyView.getText().toString().trim();
        String count = mCountView.getText().toString().trim();
        String words = mWordsView.getText().toString().trim();
        // Maps the checked button back to its tag; the lucky button gives "2".
        String type = (String) findViewById(mKinds.getCheckedRadioButtonId()).getTag();
        // With isAmount, "0.5" passes, while "0", "1.234" (three decimals) and an empty field
        // fail.
        if (!RedPacketForm.isAmount(money)) {
            showToast(InternationalizationHelper.getString("JX_RedPacketMoney"));
            return;
        }
        // With isCount, "3" passes, while "0" and "1.5" fail.
        if (!RedPacketForm.isCount(count)) {
            showToast(InternationalizationHelper.getString("JX_RedPacketCount"));
            return;
        }
        // Only the password kind requires words; for kinds 1 and 2 the greetings may be empty.
        if ("3".equals(type) && TextUtils.isEmpty(words)) {
            showToast(InternationalizationHelper.getString("JX_RedPacketPassword"));
            return;
        }
        Intent data = new Intent();
        data.putExtra("type", type);
        // Money and count go back as the strings typed, such as "5.00" and "3", not as numbers.
        data.putExtra("money", money);
        data.putExtra("count", count);
        data.putExtra("words", words);
        setResult(RESULT_OK, data);
        finish();
    }
}
