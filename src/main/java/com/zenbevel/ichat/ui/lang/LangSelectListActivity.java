/*
 * Shows the language list from InternationalizationHelper.getFlagList() and, when a row is tapped,
 * broadcasts that language's type and closes. The message position and translation type read from
 * the starting intent are kept in fields only to be sent back in the broadcast, so its receiver
 * can tell which message and which kind of translation the choice belongs to. Leaving through the
 * left title sends nothing.
 */
package com.zenbevel.ichat.ui.lang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.LangSelectAdapter;
import com.zenbevel.ichat.bean.LangBean;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.Constants;
import com.zenbevel.ichat.view.PullToRefreshSlideListView;

import java.util.List;

/**
 * 國際化语言選擇列表顯示Activity
 */
public class LangSelectListActivity extends BaseActivity {
    private LangSelectAdapter langAdapter;
    private PullToRefreshSlideListView mListView;
    private List<LangBean> datalist;
    private int curindex;  //当前消息的游标，新值传回时需要
    private int translatetype;  //翻译类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_langselect);
        Intent intent = getIntent();
        // Falls back to 10000 when the caller gives no position, and to translation type 1 on the
        // next line; both are passed on unchanged.
        curindex = intent.getIntExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, 10000);
        translatetype = intent.getIntExtra("translatetype", 1);
        initView();
    }

    private void initView() {
        getSupportActionBar().hide();
        TextView mTileleftTextview = (TextView) findViewById(R.id.t_title_left);
        mTileleftTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        TextView ttext = (TextView) findViewById(R.id.t_title_right_text_view);
        ttext.setVisibility(View.INVISIBLE);
        mListView = (PullToRefreshSlideListView) findViewById(R.id.pull_refresh_list);
        datalist = InternationalizationHelper.getFlagList();
        langAdapter = new LangSelectAdapter(this, datalist, 2);
        mListView.setAdapter(langAdapter);

        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes datalist by the row id, not the position, so this relies on the
                // adapter's item ids matching indices into datalist; a null entry ends the tap
                // without a broadcast.
                LangBean lb = datalist.get((int) id);
                if (lb == null) {
                    return;
                }
                sendResult(lb.getType());
            }
        });
    }


    private void sendResult(String value) {
        // finish() follows the broadcast, so each opening yields at most one choice; the broadcast
        // is the only way back, as no activity result is set.
        Intent intent = new Intent("chat_message_lang_translate");
        intent.putExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, curindex);
        intent.putExtra("translatetype", translatetype);
        intent.putExtra("value", value);
        sendBroadcast(intent);
        finish();
    }
}
