/*
 * Shows a link moment: convert sets the text to the body title, or to the address when the title
 * is empty, and a tap on the link layout opens the address in TOpenWebFragment.
 */
package com.garlafen.fragments.apphome.holder.apphome.moments;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.fragments.TOpenWebFragment;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;

public class TAppHomeMomentsNormalLinkViewHolder extends TAppHomeMomentsNormalBaseViewHolder {

    TextView linkContentTextView;
    LinearLayout linkLayout;

    public TAppHomeMomentsNormalLinkViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TAppHomeMomentsBaseViewHolder holder, final TMomentsMessage data, int position, boolean isforWard) {
        super.convert(holder, data, position, isforWard);

        linkLayout = getInnerView(R.id.link_layout);
        linkContentTextView = getInnerView(R.id.link_text_view);
        //文字标题处理
        linkContentTextView.setText(TextUtils.isEmpty(data.getBody().getTitle()) ? data.getBody().getAddress() : data.getBody().getTitle());

        //点击事件
        linkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address is read from the data captured at bind time, so each bind's listener
                // opens its own message's link.
                TOpenWebFragment.start(getCurrentEasyFragment(), "commenurl", "", data.getBody().getAddress());
            }
        });
    }

    @Override
    public int getInnerView() {
        return R.layout.p_msg_item_link_text;
    }


}
