/*
 * Shows a forwarded link as a line of text that opens the link in a web fragment when tapped. It
 * binds after the base inflates the link layout and takes both the label and the target from the
 * referenced message body.
 */
package com.garlafen.fragments.moments.holder.forward;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.fragments.TOpenWebFragment;
import com.garlafen.fragments.moments.holder.TMomentsBaseViewHolder;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;

public class TMomentsForwardLinkHolder  extends TMomentsForwardBaseViewHolder {
    TextView linkContentTextView;
    LinearLayout linkLayout;


    public TMomentsForwardLinkHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TMomentsBaseViewHolder holder, TMomentsMessage data, int position, boolean isScrolling) {
        super.convert(holder, data, position, isScrolling);
        linkLayout = (LinearLayout)getForwardInnerView(R.id.link_layout);
        linkContentTextView = (TextView)getForwardInnerView(R.id.link_text_view);
        // The title is shown when present; an empty or null title falls back to the raw address.
        linkContentTextView.setText(TextUtils.isEmpty(data.getReference().getBody().getTitle())?data.getReference().getBody().getAddress() :
                data.getReference().getBody().getTitle());
        // The lambda reads the address at tap time, from the message captured when the row was
        // bound.
        linkLayout.setOnClickListener(v ->  TOpenWebFragment.start(getCurrentEasyFragment(), "commenurl","",
                data.getReference().getBody().getAddress()));

    }


    @Override
    public int getForwardInnerView() {
        return R.layout.p_msg_item_link_text;
    }

}
