/*
 * Collects a personal signature in a small dialog-style screen and hands it back to the caller.
 * Confirm returns non-empty text under the "logan" extra with result code 256. Confirm with empty
 * text, cancel, back and a touch outside the window all finish without setting a result, so the
 * caller sees RESULT_CANCELED.
 */
package com.zenbevel.ichat.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;

public class MySignatureActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText inputEdit;
    private TextView cancelView, postiveView;
    private TextView editTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside the window finishes the activity, the same as cancel.
        setFinishOnTouchOutside(true);
        setContentView(R.layout.activity_my_signature);
        this.inputEdit = (EditText) findViewById(R.id.edit_frame_view);
        this.cancelView = (TextView) findViewById(R.id.cancel_view);
        this.postiveView = (TextView) findViewById(R.id.positive_view);
        this.editTitleView = (TextView) findViewById(R.id.edit_title_view);
        this.cancelView.setOnClickListener(this);
        this.postiveView.setOnClickListener(this);
        this.cancelView.setText(InternationalizationHelper.getString("JX_Cencal"));
        this.postiveView.setText(InternationalizationHelper.getString("JX_Confirm"));
        this.editTitleView.setText(InternationalizationHelper.getString("PERSONALIZED_SIGNATURE"));
        this.inputEdit.setHint(InternationalizationHelper.getString("ENTER_PERSONALIZED_SIGNATURE"));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.positive_view:
                // TextUtils.isEmpty only tests for length zero, so a signature made of spaces
                // still counts and is returned.
                if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra("logan", inputEdit.getText().toString());
                    // The caller must match code 256, not RESULT_OK, to pick up the text.
                    setResult(256, intent);
                }
                finish();
                break;
            case R.id.cancel_view:
                finish();
                break;
        }
    }
}
