/*
 * Fragment that shows the name of the friend passed in its arguments and prepares a share caption
 * whose tail is a clickable link that opens a web page. TSendImgToFragment_ViewBinding binds the
 * views, and onViewCreated reads the arguments first so that the name can be shown.
 */
package com.garlafen.fragments.share;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.price.OpenWebActivity;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.view.CircleImageView;

/***
 * 分享图片详情到
 */

public class TSendImgToFragment extends EasyFragment {
    @BindView(R.id.tv_send_to)
    TextView tvSendTo;
    @BindView(R.id.user_head_image_view)
    CircleImageView userHeadImageView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;
    @BindView(R.id.tv_tips)
    EditText tvTips;

    /**
     * Null when no arguments or no friend were passed; the name view then shows an empty string.
     */
    Friend friend;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_share_to;
    }

    @Override
    protected void notifyRefreshActionBar() {

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isInflate) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBundle();
        tvName.setText(friend == null ? "" : friend.getNickName());

        // The caption is a bracketed localised prefix, followed by a dash and two more localised
        // strings.
        String prex = "[" + InternationalizationHelper.getString("A02_01_L053") + "]";
        String title = "-" + InternationalizationHelper.getString("A05_01_L005") +
                InternationalizationHelper.getString("A04_01_L49");
        String content = prex + title;
        SpannableString spannableString = new SpannableString(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toOpenActivity("www.baidu.com");
            }
        };
        // The span starts right after the prefix, so only the title part is clickable; with a
        // prefix of length 4 it covers index 4 up to the end of content.
        spannableString.setSpan(clickableSpan, prex.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


    }

    private void toOpenActivity(String targetUrl) {
        OpenWebActivity.start(getActivity(), targetUrl);
    }

    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // This key must match the one used by whoever put the Friend into the arguments.
            friend = (Friend)
                    bundle.getSerializable("TSendImgToFragment.friend");
        }
    }
}
