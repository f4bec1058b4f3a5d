/*
 * Base activity for translation screens: on create it builds a vertical LinearLayoutManager for
 * subclasses and hides the support action bar; rightTv and tvTitle are not assigned here.
 */
package com.zenbevel.ichat.ui.tool;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenbevel.ichat.ui.base.BaseActivity;

public class TranslateBasicActivity extends BaseActivity {

    public LinearLayoutManager layoutManager;
    public TextView rightTv;
    public TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        initActionbar();
    }

    private void initActionbar() {
        getSupportActionBar().hide();
    }


}
