/*
 * Binds one home feed news item with image, title and date to its row views, and handles taps on
 * it. convert looks up the row's views from the holder, sizes and colours the separator line, and
 * fills the image, title and date from the data bean. A tap on the row passes the bound position
 * to the adapter's item click listener when one is set. A tap on the more icon opens a bottom menu
 * whose choices call the news service. Successful follow and collect calls write the new flag into
 * the shared data bean and redraw the row, so the next bind and the next menu see it.
 */
package com.garlafen.fragments.apphome.holder.apphome;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.SingleBottomHomeBean;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.http.service.TServiceNewsHelper;
import com.garlafen.data.TAppHomeDataBean;
import com.garlafen.fragments.apphome.model.ItemAppHomeBottomType;
import com.garlafen.ui.apphome.HomeNewsImagView;
import com.garlafen.ui.dialog.SingleBottomHomeDialog;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;

/**
 * The view fields are reassigned on every convert call, so they always refer to the views of the
 * row bound last.
 */
public class TAppHomeNewsTImgBTitleViewHolder extends TAppHomeBaseViewHolder {

    public TAppHomeNewsTImgBTitleViewHolder(TBaseCommonAdapter homeBottomAdapter) {
        super(homeBottomAdapter);
    }

    View tApphomeModule1Line;
    public HomeNewsImagView tApphomeModule1Img;
    public TextView tApphomeModule1Title;
    public TextView tApphomeModule1Remark;
    public LinearLayout rl_root;
    public View img_more;
    @Override
    public void convert(TBaseViewHolder holder, final TAppHomeDataBean data, final int position, boolean isScrolling) {

        tApphomeModule1Img = holder.getView(R.id.t_apphome_module_1_img);
        tApphomeModule1Title = holder.getView(R.id.t_apphome_module_1_title);
        tApphomeModule1Remark = holder.getView(R.id.t_apphome_module_1_remark);
        tApphomeModule1Line = holder.getView(R.id.t_apphome_module_1_line);
        rl_root = holder.getView(R.id.rl_root);
        img_more = holder.getView(R.id.img_more);
        // The cast needs the separator's parent to be a LinearLayout. The height comes from the
        // x5dp dimension in pixels, truncated by the int cast, and is reset on every bind.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tApphomeModule1Line.getLayoutParams();
        layoutParams.height = (int) MyApplication.getContext().getResources().getDimension(R.dimen.x5dp);
        tApphomeModule1Line.setLayoutParams(layoutParams);
        tApphomeModule1Line.setBackgroundColor(loadBackgroundColor());
        // getMsgtype must not be null, because equals is called on it. Only items whose msgtype
        // equals the MSGTYPE_TIMGBTITLE data type pass a video to the image view; other types skip
        // this call.
        if(data.getMsgtype().equals(ItemAppHomeBottomType.MSGTYPE_TIMGBTITLE.getDataType())){
            tApphomeModule1Img.setVideo(data.getVideo());
        }

        // The title goes through Html.fromHtml, so markup in it is shown as styled text rather
        // than as raw tags.
        tApphomeModule1Img.setList(data.getImg());
        tApphomeModule1Title.setText(Html.fromHtml(data.getTitle()));
        tApphomeModule1Remark.setText(data.getDatetime());
        // position is the value captured at bind time, and the adapter's listener receives it
        // unchanged.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHomeBottomAdapter().getOnItemClickListener()!=null)
                    getHomeBottomAdapter().getOnItemClickListener().onItemClickListener(position);

            }
        });
        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current usercollect, follow and goodcollect flags from the bean are passed
                // to the dialog, and the chosen entry comes back in click as a HomeMoreEnum.
                new SingleBottomHomeDialog(holder.getContext(), "url_news", data.getUsercollect(), data.getFollow(), data.getGoodcollect(), new SingleBottomHomeDialog.SingleBottomDialogListener() {
                    @Override
                    public void click(SingleBottomHomeBean.HomeMoreEnum homeMoreEnum, int index) {
                        // Every menu action needs login. With no login the choice is dropped, and
                        // because the listener is null nothing runs after login. The current
                        // activity must be a GarlaFenMainActivity for the cast.
                        if (!LoginHelper.login(getHomeBottomAdapter().getCurrentEasyFragment().getChildFragmentManager(), (GarlaFenMainActivity) getHomeBottomAdapter().getCurrentActivity(), null)) {
                            return;
                        }
                        // Each branch matches one enum value, and a value that matches none of
                        // them does nothing.
                        if (homeMoreEnum == SingleBottomHomeBean.HomeMoreEnum.focus){
                            //关注用户
                            TServiceNewsHelper.getInstance(holder.getContext()).followUser(data.getUserid(), new TAsyncCallback() {
                                @Override
                                public void response(TResponse response) {
                                    if(response.isSuccess()){
                                        ToastUtil.showToast(holder.getContext(), InternationalizationHelper.getString("A03_05_L005"));
                                        data.setFollow(1);
                                        getAdapter().notifyItemChanged(position);
                                    }else {
                                        ToastUtil.showErrorNet(holder.getContext(), response.getReturnmsg());
                                    }
                                }
                            });
                        }else if (homeMoreEnum == SingleBottomHomeBean.HomeMoreEnum.unFocus){
                            //取消关注用户
                            TServiceNewsHelper.getInstance(holder.getContext()).unFollowUser(data.getUserid(), new TAsyncCallback() {
                                @Override
                                public void response(TResponse response) {
                                    if(response.isSuccess()){
                                        data.setFollow(0);
                                        getAdapter().notifyItemChanged(position);
                                        ToastUtil.showToast(holder.getContext(), InternationalizationHelper.getString("A03_05_L007"));
                                    }else {
                                        ToastUtil.showErrorNet(holder.getContext(), response.getReturnmsg());
                                    }
                                }
                            });
                        }else if (homeMoreEnum == SingleBottomHomeBean.HomeMoreEnum.collect){
                            //收藏新闻
                            TServiceNewsHelper.getInstance(holder.getContext()).collectNews(String.valueOf(data.getInfoid()), new TAsyncCallback() {
                                @Override
                                public void response(TResponse response) {
                                    if(response.isSuccess()){
                                        data.setUsercollect(1);
                                        getAdapter().notifyItemChanged(position);
                                        ToastUtil.showToast(holder.getContext(), InternationalizationHelper.getString("A03_02_L027"));
                                    }else {
                                        ToastUtil.showErrorNet(holder.getContext(), response.getReturnmsg());
                                    }
                                }
                            });
                        }else if (homeMoreEnum == SingleBottomHomeBean.HomeMoreEnum.unCollect){
                            //取消收藏新闻
                            TServiceNewsHelper.getInstance(holder.getContext()).unCollectNews(String.valueOf(data.getInfoid()), new TAsyncCallback() {
                                @Override
                                public void response(TResponse response) {

                                    if(response.isSuccess()){
                                        data.setUsercollect(0);
                                        getAdapter().notifyItemChanged(position);
                                        ToastUtil.showToast(holder.getContext(), InternationalizationHelper.getString("A05_01_L017"));
                                    }else {
                                        ToastUtil.showErrorNet(holder.getContext(), response.getReturnmsg());
                                    }
                                }
                            });
                        }else if (homeMoreEnum == SingleBottomHomeBean.HomeMoreEnum.shield){
                            //屏蔽用户
                            TServiceNewsHelper.getInstance(holder.getContext()).shieldUser(data.getUserid(), new TAsyncCallback() {
                                @Override
                                public void response(TResponse response) {
                                    if(response.isSuccess()){
                                        try {
                                            getAdapter().remove(position);
                                            getAdapter().notifyDataSetChanged();
                                        } catch (Exception e) {
                                        }
                                        ToastUtil.showToast(holder.getContext(), InternationalizationHelper.getString("A02_02_L055"));
                                    }else {
                                        ToastUtil.showErrorNet(holder.getContext(), response.getReturnmsg());
                                    }
                                }
                            });
                        }else if (homeMoreEnum == SingleBottomHomeBean.HomeMoreEnum.report){
                            //举报新闻
                            TServiceNewsHelper.getInstance(holder.getContext()).reportNews(String.valueOf(data.getInfoid()), new TAsyncCallback() {
                                @Override
                                public void response(TResponse response) {
                                    if(response.isSuccess()){
                                        ToastUtil.showToast(holder.getContext(), InternationalizationHelper.getString("A04_01_L048"));
                                    }else {
                                        ToastUtil.showErrorNet(holder.getContext(), response.getReturnmsg());
                                    }
                                }
                            });
                        }
                    }
                    // Dismissing the dialog without a choice does nothing.
                    @Override
                    public void cancel() {
                    }
                }).show();
            }
        });
    }
}
