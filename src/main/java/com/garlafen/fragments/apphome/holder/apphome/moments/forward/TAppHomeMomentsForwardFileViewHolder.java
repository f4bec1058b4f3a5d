/*
 * Shows a forwarded file entry in the moments feed. convert lets the base inflate the file item
 * layout and binds its three child views through the base cache. dealMomentFile then fills them
 * from the referenced body's address and title. Tapping the entry copies the address to the
 * clipboard and shows a dialog. Its confirm button opens the address in the main activity's web
 * view fragment.
 */
package com.garlafen.fragments.apphome.holder.apphome.moments.forward;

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
import com.garlafen.fragments.apphome.holder.apphome.moments.TAppHomeMomentsBaseViewHolder;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.utils.FileUtil;

public class TAppHomeMomentsForwardFileViewHolder extends TAppHomeMomentsForwardBaseViewHolder {

    RelativeLayout file_click;
    ImageView file_image;
    TextView fileName;

    public TAppHomeMomentsForwardFileViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TAppHomeMomentsBaseViewHolder holder, TMomentsMessage msg, int position, boolean showPriorityLayout) {
        super.convert(holder, msg, position, showPriorityLayout);

        file_click = getForwardInnerView(R.id.collection_file);
        file_image = getForwardInnerView(R.id.file_img);
        fileName = getForwardInnerView(R.id.file_name);

        dealMomentFile(holder.getContext(), msg);
    }

    public void dealMomentFile(final Context context,TMomentsMessage message) {
        final String filePath=message.getReference().getBody().getAddress();
        // A null or empty address returns before anything is set. The freshly inflated item then
        // keeps its layout defaults and gets no click handler.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // The name is a bracketed localized label followed by the title, for example
        // "[label]report.pdf".
        fileName.setText("["+ InternationalizationHelper.getString("A02_07_L002")+"]"+message.getReference().getBody().getTitle());
        // The extension is the text after the last dot in the whole path, lowercased, so
        // "docs/Report.PNG" gives "png". A path with no dot leaves the icon untouched.
        int index = filePath.lastIndexOf(".");
        if (index != -1) {
            String substring = filePath.substring(index + 1);
            substring =substring.toLowerCase();
            //如果是图片 加载缩略图 其他类型显示默认图标
            if (substring.equals("png") || substring.equals("jpg")) {
                // Glide loads the file address itself, resized to 100 by 100 pixels.
                Glide.with(context).load(filePath)
                        .apply(new RequestOptions().override(100, 100))
                        .into(file_image);
            } else {
                // Every other extension, jpeg and gif included, is passed to FileUtil.fillFileView
                // along with the image view.
                FileUtil.fillFileView(substring, file_image);
            }
        }

        file_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard gets a transformed copy of the address. Special characters are
                // replaced, each \n becomes \r\n, and the result goes through the HTML span
                // helper.
                CharSequence charSequence = HtmlUtils.transform200SpanString((StringUtils.replaceSpecialChar(filePath)).replaceAll("\n", "\r\n"), true);
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(charSequence);
                MessageDialog dialog = new MessageDialog(context);
                dialog.setContentText(InternationalizationHelper.getString("A05_01_L133"));
                dialog.setOnSureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming opens the raw filePath, not the copied text. The current
                        // activity must be a GarlaFenMainActivity.
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("webview_url", filePath);
                        ((GarlaFenMainActivity) getCurrentActivity()).openFragment(GarlaFenTrancode.t_code_webview_fragment, bundle);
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
