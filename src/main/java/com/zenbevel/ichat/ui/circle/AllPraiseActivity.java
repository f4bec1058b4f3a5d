/*
 * Shows everyone who praised a circle post. onCreate inflates the layout and finds the views
 * through initView. It then reads the PublicMessage passed as the "PublicMessage" serializable
 * extra and hands its praise list to the portrait layout. The no-data label is hidden when an
 * intent is present and shown otherwise, and setActionBar supplies a localized title.
 */
package com.zenbevel.ichat.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.circle.Praise;
import com.zenbevel.ichat.bean.circle.PublicMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.ui.circle.view.PortraitLayout;

import java.util.List;

/**
 * 说说所有赞列表
 */

public class AllPraiseActivity extends BaseActivity {

    private PortraitLayout mPortraitLayout;

    private TextView mNoDataTv;

    private List<Praise> mPraises;
    private ScrollView mTopLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_praise);

        // Views are looked up before the intent branch because both branches use mNoDataTv, and
        // setData uses mPortraitLayout.
        initView();
        Intent intent = getIntent();
        if(intent != null ){
            PublicMessage publicMessage = (PublicMessage) intent.getSerializableExtra("PublicMessage");
            mPraises=publicMessage.getPraises();
            mNoDataTv.setVisibility(View.GONE);
            setData();
        } else  {
            mNoDataTv.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mPortraitLayout=findViewById(R.id.portrait_layout);
        mNoDataTv = (TextView) findViewById(R.id.nodata_tv);
        mTopLayout = (ScrollView) findViewById(R.id.top_layout);
        // The label text comes from the localized string table by key rather than from a string
        // resource.
        mNoDataTv.setText(InternationalizationHelper.getString("JX_NoData"));
    }

    @Override
    protected void setActionBar() {
        super.setActionBar();
        getSupportActionBar().setTitle(InternationalizationHelper.getString("VIEW_POINT_PRAISE"));
    }

    private void setData() {
        mPortraitLayout.setmPraises(mPraises);
    }

}
