/*
 * Shows a moment that carries one file. The base class inflates the file layout, convert finds the
 * icon, name and click area in it, and dealMomentFile fills them from the message body. A png or
 * jpg address is loaded as a 100x100 Glide thumbnail, and any other extension gets a type icon
 * from FileUtil. A tap copies the address to the clipboard and opens a dialog whose confirm button
 * opens the address in the web view fragment.
 */
package com.garlafen.fragments.apphome.holder.apphome.moments;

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
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.utils.FileUtil;

public class TAppHomeMomentsNormalFileViewHolder extends TAppHomeMomentsNormalBaseViewHolder {

    ImageView file_image;
    TextView fileName;//文件名称
    RelativeLayout file_click;//文件整体区域

    /**
     * The isforWard argument is not stored; forwarding state arrives per bind through convert
     * instead.
     */
    public TAppHomeMomentsNormalFileViewHolder(TBaseCommonAdapter adapter, boolean isforWard) {
        super(adapter);
    }

    @Override
    public void convert(TAppHomeMomentsBaseViewHolder holder, TMomentsMessage data, int position, boolean isforWard) {
        super.convert(holder, data, position, isforWard);

        file_click = getInnerView(R.id.collection_file);
        file_image = getInnerView(R.id.file_img);
        fileName = getInnerView(R.id.file_name);

        dealMomentFile(holder.getContext(), data);
    }

    /**
     * 文件的处理 只有一个
     * 文件类型  设置对应的图片
     *
     * @param context
     * @param data
     */
    public void dealMomentFile(final Context context, TMomentsMessage data) {
        final String filePath = data.getBody().getAddress();//地址
        // With no address, the freshly inflated views keep their layout defaults and the click
        // area gets no listener.
        if (TextUtils.isEmpty(filePath)) return;

        fileName.setText("[" + InternationalizationHelper.getString("A02_07_L002") + "]" + data.getBody().getTitle());

        // Example: for a/b/report.PDF, index is the last dot and type becomes pdf, so FileUtil
        // picks the icon. A path without a dot leaves the icon as inflated.
        int index = filePath.lastIndexOf(".");
        if (index != -1) {
            String type = filePath.substring(index + 1).toLowerCase();
            if (type.equals("png") || type.equals("jpg")) {
                Glide.with(context).load(filePath).apply(new RequestOptions().override(100, 100)).into(file_image);
            } else {
                FileUtil.fillFileView(type, file_image);
            }
        }

        file_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialog dialog = new MessageDialog(context);
                // The clipboard gets the address after special-character replacement, with each
                // newline turned into CRLF, passed through HtmlUtils.
                CharSequence content = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(filePath).replaceAll("\n", "\r\n"), true);
                //复制
                ClipboardManager cmb1 = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb1.setText(content);
                dialog.setContentText(InternationalizationHelper.getString("A05_01_L133"));
                dialog.setOnSureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到网页打开链接
                        dialog.dismiss();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("webview_url", filePath);
                        // The cast requires the current activity to be GarlaFenMainActivity; any
                        // other activity makes it throw ClassCastException.
                        GarlaFenMainActivity activity = (GarlaFenMainActivity) getCurrentActivity();
                        activity.openFragment(GarlaFenTrancode.t_code_webview_fragment, bundle1);

                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public int getInnerView() {
        return R.layout.p_msg_item_normal_file;
    }
}
