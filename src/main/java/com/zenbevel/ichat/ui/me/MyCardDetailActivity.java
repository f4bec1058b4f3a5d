/*
 * Shows the card detail layout under a themed title bar whose centered text is the localized
 * "MYBUSINESSCARD" string; tapping the back icon finishes the activity. It loads and fills in no
 * card data of its own.
 */
package com.zenbevel.ichat.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.SkinUtils;

public class MyCardDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carddetail);
        initView();
    }


    private void initView() {
        // The action bar is hidden because the layout supplies its own title row.
        getSupportActionBar().hide();

        SkinUtils.setLeftIcon((ImageView) findViewById(R.id.iv_title_left));
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView content = (TextView) findViewById(R.id.tv_title_center);
        content.setTextColor(SkinUtils.getTitleColor());
        content.setText(InternationalizationHelper.getString("MYBUSINESSCARD"));
    }


}
