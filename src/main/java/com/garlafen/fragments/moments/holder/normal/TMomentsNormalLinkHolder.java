/*
 * Shows a link moment as a single line of text and opens the moment's address in TOpenWebFragment
 * when the row is tapped.
 */
package com.garlafen.fragments.moments.holder.normal;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.fragments.TOpenWebFragment;
import com.garlafen.fragments.moments.holder.TMomentsBaseViewHolder;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;

public class TMomentsNormalLinkHolder extends TMomentsNormalBaseViewHolder {


    LinearLayout linkLayout;
    TextView linkContentTextView;

    public TMomentsNormalLinkHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getInnerView() {
        return R.layout.p_msg_item_link_text;
    }

    @Override
    public void convert(TMomentsBaseViewHolder holder, TMomentsMessage data, int position, boolean isLoadMove) {
        super.convert(holder, data, position, isLoadMove);
        linkLayout = getInnerView(R.id.link_layout);
        linkContentTextView = getInnerView(R.id.link_text_view);
        // The title wins when it is non-empty; an empty title makes the row display the raw
        // address instead.
        String content = TextUtils.isEmpty(data.getBody().getTitle()) ? data.getBody().getAddress() : data.getBody().getTitle();
        linkContentTextView.setText(content);
        linkLayout.setOnClickListener((v) -> {
            // The body's address is always what gets opened, even when the title was the text
            // displayed.
            TOpenWebFragment.start(getCurrentEasyFragment(), "commenurl", "", data.getBody().getAddress());
        });
    }
}
