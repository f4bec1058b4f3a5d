/*
 * Shows a moment that shares a file: a name line, a thumbnail or type icon chosen from the
 * address's extension, and a tap action. Tapping copies a processed form of the address to the
 * clipboard and opens a dialog. Its confirm button dismisses the dialog and opens the raw address
 * in a webview fragment.
 */
package com.garlafen.fragments.moments.holder.normal;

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

public class TMomentsNormalFileHolder extends TMomentsNormalBaseViewHolder {

    ImageView file_image;
    TextView text_tv;
    RelativeLayout file_click;

    public TMomentsNormalFileHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getInnerView() {
        return R.layout.p_msg_item_normal_file;
    }

    @Override
    public void convert(TMomentsBaseViewHolder holder, TMomentsMessage message, int position, boolean isLoadMove) {
        super.convert(holder, message, position, isLoadMove);
        file_click = getInnerView(R.id.collection_file);
        file_image = getInnerView(R.id.file_img);
        text_tv = getInnerView(R.id.file_name);
        String fileUrl = message.getBody().getAddress();
        // With no address the method stops here. The freshly inflated file views keep their layout
        // defaults and get no click listener.
        if (TextUtils.isEmpty(fileUrl)) return;
        // The label is a localized tag in square brackets followed by the body's title.
        text_tv.setText("[" + InternationalizationHelper.getString("A02_07_L002") + "]" + message.getBody().getTitle());
        // The suffix is everything after the last dot, lowercased. A name ending in report.PDF
        // yields pdf and goes to FileUtil.fillFileView, while photo.JPG yields jpg and is loaded
        // as an image. Only png and jpg count as images, so jpeg gets a file icon. With no dot,
        // the image view is left untouched.
        int i = fileUrl.lastIndexOf(".");
        if (i != -1) {
            String suffix = fileUrl.substring(i + 1).toLowerCase();
            if (suffix.equals("png") || suffix.equals("jpg")) {
                // Glide is asked for a 100 by 100 pixel result rather than the full-size image.
                RequestOptions requestOptions = new RequestOptions().override(100, 100);
                Glide.with(getContext()).load(fileUrl).apply(requestOptions).into(file_image);
            } else {
                FileUtil.fillFileView(suffix, file_image);
            }
        }
        file_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clipboard gets a transformed copy: StringUtils replaces special characters,
                // line feeds become CR LF pairs, and the result then goes through HtmlUtils.
                String url = StringUtils.replaceSpecialChar(fileUrl);
                url = url.replaceAll("\n", "\r\n");
                CharSequence charSequence = HtmlUtils.transform200SpanString(url, true);
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(charSequence);
                MessageDialog dialog = new MessageDialog(getContext());
                dialog.setContentText(InternationalizationHelper.getString("A05_01_L133"));
                // The confirm listener captures the dialog so that it can dismiss it before
                // opening the webview.
                dialog.setOnSureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        // The webview receives the unprocessed address. The cast requires the
                        // current activity to be GarlaFenMainActivity.
                        bundle.putString("webview_url", fileUrl);
                        ((GarlaFenMainActivity) getCurrentActivity()).openFragment(GarlaFenTrancode.t_code_webview_fragment, bundle);
                    }
                });
                dialog.show();
            }
        });
    }
}
