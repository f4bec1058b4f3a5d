/*
 * Shows a forwarded file inside the forward block and lets the user copy its address. After the
 * base inflates the file layout, convert fills the name and icon from the referenced message body.
 * It then attaches a click handler that copies the address to the clipboard and offers, through a
 * confirmation dialog, to open it in the in-app web view.
 */
package com.garlafen.fragments.moments.holder.forward;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.view.MessageDialog;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.fragments.moments.holder.TMomentsBaseViewHolder;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.utils.FileUtil;

public class TMomentsForwardFileHolder extends TMomentsForwardBaseViewHolder{

    /**
     * 文件
     */
    ImageView file_image;

    /**
     * 文件名称
     */
    TextView text_tv;

    /**
     * 打开文件
     */
    RelativeLayout file_click;


    public TMomentsForwardFileHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TMomentsBaseViewHolder holder, TMomentsMessage data, int position, boolean isScrolling) {
        super.convert( holder,  data,  position,  isScrolling);
        file_click = (RelativeLayout)getForwardInnerView(R.id.collection_file);
        file_image = (ImageView)getForwardInnerView(R.id.file_img);
        text_tv = (TextView)getForwardInnerView(R.id.file_name);
        final String filePath = data.getReference().getBody().getAddress();
        // With no address, nothing else is bound: this pass sets no title, no icon and no click
        // listener.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        text_tv.setText("[" + InternationalizationHelper.getString("A02_07_L002") +"]"+ data.getReference().getBody().getTitle());
        // The suffix is the text after the last dot, lower-cased. "report.PNG" gives "png" and is
        // loaded as an image scaled to 100 by 100; "notes.pdf" gives "pdf" and goes to FileUtil
        // for a type icon. A path with no dot sets no icon.
        int lastIndexOf = filePath.lastIndexOf(".");
        if (lastIndexOf != -1) {
            String suffix = filePath.substring(lastIndexOf + 1).toLowerCase();
            if (suffix.equals("png") || suffix.equals("jpg")) {
                Glide.with(getContext())
                        .load(filePath)
                        .apply(new RequestOptions().override(100, 100))
                        .into(file_image);
            } else {
                FileUtil.fillFileView(suffix, file_image);
            }
        }
        file_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制
                CharSequence contentText  = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(filePath).replaceAll("\n", "\r\n"), true);
                ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(contentText);
                // A new dialog is created on each tap, and only its confirm button is wired here.
                MessageDialog dialog = new MessageDialog(getContext());
                dialog.setContentText(InternationalizationHelper.getString("A05_01_L133"));
                dialog.setOnSureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        // Confirming opens the raw address in the web view fragment. The cast
                        // requires a GarlaFenMainActivity.
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("webview_url", filePath);
                        ((GarlaFenMainActivity)getCurrentActivity()).openFragment(GarlaFenTrancode.t_code_webview_fragment,bundle);
                    }
                });
                dialog.show();
            }
        });
    }


    @Override
    public int getForwardInnerView() {
        return R.layout.p_msg_item_normal_file;
    }
}
