/*
 * Binds a mall goods row of the app home list and handles its menu actions. convert fills the
 * image, title, shop name and mall label, and gives the separator the theme background. Once Glide
 * delivers the image, convert sizes it to full display width at the image's own aspect ratio. A
 * row tap goes to the home adapter's item click listener. The more button opens a bottom dialog
 * whose choices, after a login check, collect or uncollect the goods through the portal service or
 * open the shop web page. A successful collect change flips the bean's flag and rebinds the row,
 * so the next dialog shows the new state.
 */
package com.garlafen.fragments.apphome.holder.apphome;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.SingleBottomHomeBean;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.http.service.TServicePortalHelper;
import com.garlafen.data.TAppHomeDataBean;
import com.garlafen.fragments.TOpenWebFragment;
import com.garlafen.ui.dialog.SingleBottomHomeDialog;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;

/**
 * 点击查看商品详情
 */
public class TAppHomeGoodsViewHolder extends TAppHomeBaseViewHolder {

    /**
     * These fields are reassigned on each convert, so they point at the views of the most recently
     * bound row.
     */
    ImageView tApphomeModule7Img;
    View tApphomeModule7Line;
    public View img_more;
    TextView tApphomeModule7Remark;
    TextView tApphomeModule7Title;
    TextView t_apphome_mall_label;

    public TAppHomeGoodsViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }


    @Override
    public void convert(final TBaseViewHolder holder, final TAppHomeDataBean data, final int position, boolean isScrolling) {
        tApphomeModule7Img = holder.getView(R.id.t_apphome_module_7_img);
        tApphomeModule7Title = holder.getView(R.id.t_apphome_module_7_title);
        tApphomeModule7Remark = holder.getView(R.id.t_apphome_module_7_remark);
        t_apphome_mall_label = holder.getView(R.id.t_apphome_mall_label);
        tApphomeModule7Line = holder.getView(R.id.t_apphome_module_7_line);
        img_more = holder.getView(R.id.img_more);

        // The cast requires the separator to sit in a LinearLayout; its height comes from the x5dp
        // dimension resource.
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) tApphomeModule7Line.getLayoutParams();
        layoutParams1.height = (int) MyApplication.getContext().getResources().getDimension(R.dimen.x5dp);
        tApphomeModule7Line.setLayoutParams(layoutParams1);
        tApphomeModule7Line.setBackgroundColor(loadBackgroundColor());

        Glide.with(MyApplication.getContext())
                .load(data.getImg())
                .apply(new RequestOptions()
                        .error(R.mipmap.t_icon_apphome_default700)
                        .placeholder(R.mipmap.t_icon_apphome_default700))
                .into(new DrawableImageViewTarget(tApphomeModule7Img) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getView().getLayoutParams();
                        layoutParams.width = ScreenUtil.getDisplayWidth();
                        // Example: a 600x400 image on a 1080-pixel display becomes 1080 wide and
                        // 400/600*1080 = 720 high.
                        layoutParams.height = (int) ((double) resource.getIntrinsicHeight() / (double) resource.getIntrinsicWidth() * layoutParams.width);
                        getView().setLayoutParams(layoutParams);
                        // The drawable is set directly instead of through super, so the transition
                        // argument is not applied.
                        getView().setImageDrawable(resource);
                    }
                });
        tApphomeModule7Remark.setText(data.getShopname());
        // The label text is looked up by key from InternationalizationHelper on every bind.
        t_apphome_mall_label.setText(InternationalizationHelper.getString("A01_04_L016"));
        tApphomeModule7Title.setText(data.getTitle());
        holder.getConvertView().setOnClickListener(view -> {
            if (getHomeBottomAdapter().getOnItemClickListener() != null) {
                getHomeBottomAdapter().getOnItemClickListener().onItemClickListener(position);
            }
        });
        img_more.setOnClickListener(view -> {
            // The usercollect, follow and goodcollect flags are read from the bean when the button
            // is tapped, not when the row was bound, so the dialog sees any earlier toggle.
            new SingleBottomHomeDialog(getHomeBottomAdapter().getCurrentActivity(), "url_mall", data.getUsercollect(), data.getFollow(), data.getGoodcollect(), new SingleBottomHomeDialog.SingleBottomDialogListener() {
                @Override
                public void click(SingleBottomHomeBean.HomeMoreEnum type, int actionPosition) {
                    // Every action, including opening the shop page, runs only when
                    // LoginHelper.login returns true.
                    if (LoginHelper.login(getHomeBottomAdapter().getCurrentEasyFragment().getChildFragmentManager(), getHomeBottomAdapter().getCurrentActivity(), null)){
                        if (type == SingleBottomHomeBean.HomeMoreEnum.collect) {
                            TServicePortalHelper.getInstance(MyApplication.getContext()).shopGoodsCollect(String.valueOf(data.getShopid()), data.getPrdid(), new TAsyncCallback() {
                                @Override
                                public void response(TResponse response) {
                                    if (response.isSuccess()){
                                        // The flag toggles between 1 and 0: 1 becomes 0, and 0 or
                                        // any other value becomes 1. notifyItemChanged then
                                        // rebinds the row at the position captured at bind time.
                                        data.setGoodcollect(data.getGoodcollect()==1?0:1);
                                        getHomeBottomAdapter().notifyItemChanged(position);
                                        ToastUtil.showToast(MyApplication.getContext(), InternationalizationHelper.getString("A03_02_L027"));
                                    }else {
                                        // On failure the bean stays unchanged and the server's
                                        // return message is shown.
                                        ToastUtil.showErrorNet(holder.getContext(),response.getReturnmsg());
                                    }
                                }
                            });
                        } else if (type == SingleBottomHomeBean.HomeMoreEnum.unCollect) {
                            // Cancelling follows the collect case: on success it toggles the flag,
                            // rebinds the row and shows a toast, and on failure it shows the error
                            // message.
                            TServicePortalHelper.getInstance(MyApplication.getContext()).shopGoodsCancelCollect(String.valueOf(data.getShopid()), String.valueOf(data.getPrdid()), new TAsyncCallback() {
                                @Override
                                public void response(TResponse response) {
                                    if (response.isSuccess()){
                                        data.setGoodcollect(data.getGoodcollect()==1?0:1);
                                        getHomeBottomAdapter().notifyItemChanged(position);
                                        ToastUtil.showToast(MyApplication.getContext(), InternationalizationHelper.getString("A03_02_L027"));
                                    }else {
                                        ToastUtil.showErrorNet(holder.getContext(),response.getReturnmsg());
                                    }
                                }
                            });
                        } else if (type == SingleBottomHomeBean.HomeMoreEnum.enterTheShopHomepage) {
                            // Opens the shop home page as a web fragment started from the current
                            // fragment.
                            TOpenWebFragment.start(getHomeBottomAdapter().getCurrentEasyFragment(), "my_mall", "", "index.html");
                        }

                    }
                }

                @Override
                public void cancel() {

                }
            }).show();
        });
    }

}
