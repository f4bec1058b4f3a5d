/*
 * Lets the user pick one language entry from a list and returns it to the starting activity as a
 * result. start launches it for result with an int "type" extra. onCreate loads the list from
 * InternationalizationHelper, drops the "hi" and "th" entries when type is 1, copies the rest into
 * commonList and shows it through LangSelectAdapter. A tap on a row sends that LangBean back under
 * the "flag" key with RESULT_OK and closes the screen.
 */
package com.zenbevel.ichat.ui.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.LangSelectAdapter;
import com.zenbevel.ichat.bean.LangBean;
import com.zenbevel.ichat.db.InternationalizationHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectFlagActivity extends TranslateBasicActivity implements View.OnClickListener {

    @BindView(R.id.flag_list_view)
    ListView flagListView;

    private List<LangBean> langBeanList;
    private List<LangBean> supportTranslateList;
    /**
     * 常用语言列表
     */
    private List<LangBean> commonList;

    private LangSelectAdapter adapter;
    private int type;
    /**
     * The request code comes back to the caller's onActivityResult, together with the chosen
     * LangBean when a row is tapped.
     */
    public static void start(Activity context, int type, int request) {
        Intent intent = new Intent(context, SelectFlagActivity.class);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_flag);
        super.onCreate(savedInstanceState);
        // Binding runs after setContentView so that flag_list_view already exists in the inflated
        // layout.
        ButterKnife.bind(this);
        initActionBar();
        langBeanList = InternationalizationHelper.getFlagList();
        Intent intent = getIntent();
        // A missing extra gives 0, which skips the filtering and keeps the full list.
        type = intent.getIntExtra("type", 0);
        //type为1时 hi表示印地语去掉 th 表示泰语去掉
        if (type == 1) {
            // Removal changes the list object returned by getFlagList itself, not a copy made
            // here.
            if (langBeanList != null && langBeanList.size() > 0) {
                for (int i = 0; i < langBeanList.size(); i++) {
                    if (langBeanList.get(i).getType().equals("hi")) {
                        langBeanList.remove(i);
                    }
                }
                for (int j = 0; j < langBeanList.size(); j++) {
                    if (langBeanList.get(j).getType().equals("th")) {
                        langBeanList.remove(j);
                    }
                }
            }
        }
        commonList = new ArrayList<>();
        supportTranslateList = new ArrayList<>();

        // commonList is a new ArrayList, so later changes to langBeanList do not change the rows
        // the adapter shows.
        commonList.addAll(langBeanList);
        adapter = new LangSelectAdapter(this, commonList, 2);
        flagListView.setAdapter(adapter);
        flagListView.setOnItemClickListener(listener);
    }

    private void initActionBar(){
        getSupportActionBar().hide();
        //标题
        TextView titleView = (TextView) findViewById(R.id.t_title_left);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });        titleView.setText(InternationalizationHelper.getString("A04_03_T001"));

        //操作按钮
        TextView textView = (TextView) findViewById(R.id.t_title_right_text_view);
        // INVISIBLE keeps the button's layout space while hiding it, so its text and click handler
        // have no visible effect.
        textView.setVisibility(View.INVISIBLE);
        textView.setText(InternationalizationHelper.getString("A01_03_B006"));
        textView.setOnClickListener(this);
    }

    /**
     * 过滤支持翻译的语言
     */
    private void filterSupportTranslateFLag() {
        for(LangBean bean: langBeanList) {
            String type = bean.getType();
            if("zh".equals(type) || "en".equals(type) || "jp".equals(type) || "kor".equals(type)
                    || "fra".equals(type) || "de".equals(type)) {
                supportTranslateList.add(bean);
            }
        }
    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int id, long l) {
            // The position indexes commonList, the same list the adapter was built on, so it
            // matches the tapped row.
            LangBean langBean = commonList.get(id);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Because the entry is stored with putSerializable, LangBean must implement
            // Serializable, and the caller reads it back under "flag".
            bundle.putSerializable("flag", langBean);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

}
