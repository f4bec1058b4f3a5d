/*
 * Binds one home-feed news row: title, author, reformatted release date, comment and read counts,
 * and a media view fed from the item's first video and all of its images. Tapping the row forwards
 * its bind-time position to the home adapter's item-click listener. The more button sends
 * logged-out users to the login flow; otherwise it opens SingleBottomHomeDialog, whose chosen
 * action calls TServiceNewsHelper asynchronously. On success the callback updates the follow or
 * collect flag in the shared data bean and redraws the row, or removes the row after a shield; on
 * failure it shows the server's return message.
 */
package com.garlafen.fragments.apphome.holder.apphome;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.util.TimeUtil;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.SingleBottomHomeBean;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.util.DateFormatUtil;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.http.service.TServiceNewsHelper;
import com.garlafen.data.TAppHomeDataBean;
import com.garlafen.ui.apphome.HomeNewsImagView;
import com.garlafen.ui.dialog.SingleBottomHomeDialog;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;

public class TAppHomeNewReCommendViewHolder extends TAppHomeBaseViewHolder {
    /**
     * These view fields are reassigned on every convert call, so they always refer to the views of
     * the row bound most recently, not to a fixed row.
     */
    ImageView ll_news_comment;
    TextView tv_news_comment;
    ImageView ll_news_see;
    TextView tv_news_see;
    ImageView ll_news_more;
    TextView tv_title;
    TextView tv_time;
    TextView tv_author;
    public TAppHomeNewReCommendViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }
    /**
     * Media view that receives both the video URL and the comma-joined URL list; its visibility is
     * decided at the end of each bind.
     */
    HomeNewsImagView t_apphome_module_1_img;

    @Override
    public void convert(TBaseViewHolder holder, final TAppHomeDataBean dataBean, final int position, boolean initView) {

        tv_title = holder.getView(R.id.tv_title);
        tv_author=holder.getView(R.id.tv_author) ;
        tv_time = holder.getView(R.id.tv_time);
        t_apphome_module_1_img = holder.getView(R.id.t_apphome_module_1_img);
        ll_news_comment=holder.getView(R.id.ll_news_comment) ;
        tv_news_comment = holder.getView(R.id.tv_news_comment);
        ll_news_see=holder.getView(R.id.ll_news_see);
        tv_news_see = holder.getView(R.id.tv_news_see);
        ll_news_more = holder.getView(R.id.ll_news_more);

        tv_title.setText(dataBean.getTitle());
        tv_author.setText(dataBean.getAuthorname());
        // The release time string is converted from the DateFormatUtil.yMd_Hms pattern to the
        // DateFormatUtil._yyyy_MM_dd pattern before display.
        tv_time.setText(TimeUtil.str2str(dataBean.getRealeasetime(), DateFormatUtil.yMd_Hms,DateFormatUtil._yyyy_MM_dd)) ;
        // Both counts are turned into strings before StringUtils.formatNum, each with the same
        // true flag.
        tv_news_comment.setText(StringUtils.formatNum(dataBean.getCountcomment()+"",true)) ;
        tv_news_see.setText(StringUtils.formatNum(dataBean.getCountread()+"",true)) ;

        // the media view is shown when there is a video or at least one image
        boolean isStartVideo=false;
        // Collects media URLs separated by commas, video first: one video v plus images a and b
        // gives "v,a,b".
        StringBuilder str = new StringBuilder();
        if (dataBean.getVideos() != null ) {
            if(dataBean.getVideos().size() >0){
                // Only the first video is used; its URL is passed to setVideo and also leads the
                // list string.
                t_apphome_module_1_img.setVideo(dataBean.getVideos().get(0).getUrl());
                isStartVideo=true;
                str.append(dataBean.getVideos().get(0).getUrl() + ",");
            }else{
                // A non-null but empty video list explicitly clears the video by passing null.
                t_apphome_module_1_img.setVideo(null);
            }
        }
        if(dataBean.getImgs()!=null && dataBean.getImgs().size()>0) {
            isStartVideo=true;
            for (int i = 0; i < dataBean.getImgs().size(); i++) {
                // Every image except the last gets a trailing comma, so images a, b and c alone
                // give "a,b,c".
                if (i != dataBean.getImgs().size() - 1) {
                    str.append(dataBean.getImgs().get(i).getUrl() + ",");
                } else {
                    str.append(dataBean.getImgs().get(i).getUrl());
                }
            }
        }
        // setList runs on every bind, before visibility is set, so the view always receives this
        // item's list.
        t_apphome_module_1_img.setList(str.toString());
        if(isStartVideo){
            t_apphome_module_1_img.setVisibility(View.VISIBLE);
        }else{
            t_apphome_module_1_img.setVisibility(View.GONE);
        }


        // Does nothing when the home adapter has no item-click listener set.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHomeBottomAdapter().getOnItemClickListener() != null) {
                    getHomeBottomAdapter().getOnItemClickListener().onItemClickListener(position);
                }
            }
        });

        ll_news_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user gets the login flow instead of the dialog, and the handler
                // stops there.
                if(!LoginHelper.isLogin()){
                    LoginHelper.login(getHomeBottomAdapter().getCurrentEasyFragment().getChildFragmentManager(), (GarlaFenMainActivity) getHomeBottomAdapter().getCurrentActivity(),null);
                    return;
                }
                // The dialog gets the bean's current collect, follow and goodcollect values;
                // because the success callbacks below update the bean, the next click passes the
                // new values.
                new SingleBottomHomeDialog(holder.getContext(),"url_news", dataBean.getUsercollect(), dataBean.getFollow(), dataBean.getGoodcollect(), new SingleBottomHomeDialog.SingleBottomDialogListener() {
                    @Override
                    public void click(SingleBottomHomeBean.HomeMoreEnum type, int id) {
                        // Every chosen action goes through LoginHelper.login again, and a false
                        // result ends the handler before any request is sent.
                        if(!LoginHelper.login(getHomeBottomAdapter().getCurrentEasyFragment().getChildFragmentManager(), (GarlaFenMainActivity) getHomeBottomAdapter().getCurrentActivity(),null)){
                            return;
                        }
                        // Each branch sends exactly one request and returns; its callback runs
                        // later and uses the dataBean and position captured when this row was
                        // bound.
                        if (type == SingleBottomHomeBean.HomeMoreEnum.focus) {
                            TServiceNewsHelper.getInstance(holder.getContext()).followUser(dataBean.getUserid(), new TAsyncCallback() {
                                @Override
                                public void response(TResponse response) {
                                    if (response.isSuccess()) {
                                        ToastUtil.showToast(holder.getContext(), InternationalizationHelper.getString("A03_05_L005"));
                                        // Setting follow to 1 and notifying this position makes
                                        // the adapter rebind the row with the new flag.
                                        dataBean.setFollow(1);
                                        getHomeBottomAdapter().notifyItemChanged(position);
                                    } else {
                                        ToastUtil.showErrorNet(holder.getContext(),response.getReturnmsg());
                                    }
                                }
                            });
                            return;
                        } else if (type == SingleBottomHomeBean.HomeMoreEnum.unFocus) {
                            TServiceNewsHelper.getInstance(holder.getContext()).unFollowUser(dataBean.getUserid(), new TAsyncCallback() {
                                @Override
                                public void response(TResponse response) {
                                    if (response.isSuccess()) {
                                        // Unfollow reverses the follow branch: follow drops to 0
                                        // and the row is redrawn before the toast.
                                        dataBean.setFollow(0);
                                        getHomeBottomAdapter().notifyItemChanged(position);
                                        ToastUtil.showToast(holder.getContext(),InternationalizationHelper.getString("A03_05_L007"));

                                    } else {
                                        ToastUtil.showErrorNet(holder.getContext(),response.getReturnmsg());
                                    }
                                }
                            });
                            return;
                        } else if (type == SingleBottomHomeBean.HomeMoreEnum.collect) {
                            // Collect, uncollect and report send the item's infoid as a string,
                            // while follow, unfollow and shield send the author's userid.
                            TServiceNewsHelper.getInstance(holder.getContext()).collectNews(String.valueOf(dataBean.getInfoid()), new TAsyncCallback() {
                                @Override
                                public void response(TResponse response) {
                                    if (response.isSuccess()) {
                                        dataBean.setUsercollect(1);
                                        getHomeBottomAdapter().notifyItemChanged(position);
                                        ToastUtil.showToast(holder.getContext(),InternationalizationHelper.getString("A03_02_L027"));
                                    } else {
                                        ToastUtil.showErrorNet(holder.getContext(),response.getReturnmsg());
                                    }
                                }
                            });
                            return;
                        } else if (type == SingleBottomHomeBean.HomeMoreEnum.unCollect) {
                            TServiceNewsHelper.getInstance(holder.getContext()).unCollectNews(String.valueOf(dataBean.getInfoid()), new TAsyncCallback() {
                                @Override
                                public void response(TResponse response) {
                                    if (response.isSuccess()) {
                                        // Clearing usercollect to 0 means the next dialog opened
                                        // for this row receives the uncollected state.
                                        dataBean.setUsercollect(0);
                                        getAdapter().notifyItemChanged(position);
                                        ToastUtil.showToast(holder.getContext(),InternationalizationHelper.getString("A05_01_L017"));
                                    } else {
                                        ToastUtil.showErrorNet(holder.getContext(),response.getReturnmsg());
                                    }
                                }
                            });
                            return;
                        } else if (type == SingleBottomHomeBean.HomeMoreEnum.shield) {
                            TServiceNewsHelper.getInstance(holder.getContext()).shieldUser(dataBean.getUserid(), new TAsyncCallback() {
                                @Override
                                public void response(TResponse response) {
                                    if (response.isSuccess()) {
                                        // On shield success the row at the bound position is
                                        // removed and the whole list refreshed; any exception from
                                        // this is caught, so the toast below still appears.
                                        try {
                                            getAdapter().remove(position);
                                            getAdapter().notifyDataSetChanged();
                                        }catch (Exception e){}
                                        ToastUtil.showToast(holder.getContext(),InternationalizationHelper.getString("A02_02_L055"));
                                    } else {
                                        ToastUtil.showErrorNet(holder.getContext(),response.getReturnmsg());
                                    }
                                }
                            });
                            return;
                        } else if (type == SingleBottomHomeBean.HomeMoreEnum.report) {
                            // Report only shows a toast on success; no bean field changes and the
                            // row is not redrawn.
                            TServiceNewsHelper.getInstance(holder.getContext()).reportNews(String.valueOf(dataBean.getInfoid()), new TAsyncCallback() {
                                @Override
                                public void response(TResponse response) {
                                    if (response.isSuccess()) {
                                        ToastUtil.showToast(holder.getContext(),InternationalizationHelper.getString("A04_01_L048"));
                                    } else {
                                        ToastUtil.showErrorNet(holder.getContext(),response.getReturnmsg());
                                    }
                                }
                            });
                            return;
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                }).show();
            }
        });


    }
}
