/*
 * Screen listing the question-and-answer entries, with a button that opens TFeedBackFragment. On
 * creation it sets up the title bar and a RecyclerView whose adapter receives questionBeanList,
 * then initData asks SettingInternet for the entries. Results are posted to the UI thread,
 * appended to that list, and the adapter is told to redraw. Failures show a network error toast.
 */
package com.garlafen.fragments.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.base.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.setting.adapter.QuestionFeedBackAdapter;
import com.garlafen.fragments.setting.bean.QuestionBean;
import com.garlafen.fragments.setting.internet.SettingInternet;

import java.util.ArrayList;
import java.util.List;

public class QuestionFeedBackFragment extends EasyFragment {
    private List<QuestionBean.BeanListDTO> questionBeanList;
    private QuestionFeedBackAdapter adapter;
    public static void start(EasyFragment baseFragement) {
        // Opens this screen by passing its transaction code to newIntent on the given fragment,
        // with no extra arguments.
        baseFragement.newIntent(GarlaFenTrancode.t_code_question_feedback, null);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isFirstInit) {
        notifyRefreshActionBar();
        // The list must exist before the adapter is built, because it is handed to the adapter
        // here and filled later in onSuccess.
        questionBeanList = new ArrayList<>();

        RecyclerView rc = findViewById(R.id.rc);
        Button bt_feedback = findViewById(R.id.bt_feedback);

        rc.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        rc.setAdapter(adapter = new QuestionFeedBackAdapter(this,questionBeanList));

        bt_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TFeedBackFragment.start(QuestionFeedBackFragment.this);
            }
        });

        // initData runs only after adapter is assigned, since both callbacks use it.
        initData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
        SettingInternet.loadQaList(getCurrentContext(), new RequestResult<QuestionBean>() {
            @Override
            public void onSuccess(QuestionBean questionBean) {

                // The callback is not assumed to run on the main thread, so changes to the list
                // and the adapter are posted to it.
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Entries are appended rather than replaced, so each successful load adds
                        // to what is already shown.
                        questionBeanList.addAll(questionBean.getBeanList());
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(String error) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showErrorNet(getCurrentContext(), error);
                    }
                });
            }
        });
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_question_feedback;
    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeTextView();
        // The title comes from a localized string key, and the right-hand text is left empty.
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A04_03_1124"),"");
    }
}
