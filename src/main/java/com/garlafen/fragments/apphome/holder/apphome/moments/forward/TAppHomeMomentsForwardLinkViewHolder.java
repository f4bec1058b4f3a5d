/*
 * Binds a forwarded link. The base inflates the link layout, and the text view then shows the
 * referenced title. Tapping the layout opens the address in the main activity's web view fragment,
 * with the current activity cast to GarlaFenMainActivity without a check.
 */
package com.garlafen.fragments.apphome.holder.apphome.moments.forward;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.fragments.apphome.holder.apphome.moments.TAppHomeMomentsBaseViewHolder;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;

public class TAppHomeMomentsForwardLinkViewHolder extends TAppHomeMomentsForwardBaseViewHolder {


    LinearLayout linkLayout;
    TextView linkContentTextView;

    public TAppHomeMomentsForwardLinkViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TAppHomeMomentsBaseViewHolder holder, final TMomentsMessage data, int position, boolean showPriorityLayout) {
        super.convert(holder, data, position, showPriorityLayout);

        linkLayout = getForwardInnerView(R.id.link_layout);
        linkContentTextView = getForwardInnerView(R.id.link_text_view);
        String content = data.getReference().getBody().getTitle();
        // A null or empty title falls back to the address. For example, a body with title "" shows
        // its address as the link text.
        if (TextUtils.isEmpty(content)) {
            content = data.getReference().getBody().getAddress();
        }
        linkContentTextView.setText(content);

        linkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The address is read from data when the tap happens, which is why data is final.
                // The title is never passed to the web view.
                bundle.putString("webview_url", data.getReference().getBody().getAddress());
                ((GarlaFenMainActivity) getCurrentActivity()).openFragment(GarlaFenTrancode.t_code_webview_fragment, bundle);
            }
        });

    }

    @Override
    public int getForwardInnerView() {
        return R.layout.p_msg_item_link_text;
    }
}
