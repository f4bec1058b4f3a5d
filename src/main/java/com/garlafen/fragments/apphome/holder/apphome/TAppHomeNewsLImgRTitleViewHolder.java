/*
 * Binds a news row with the image on the left and the title on the right: it sizes and colors the
 * divider line, loads the cover image through Glide, renders the title as HTML and shows the date
 * text. Tapping the row forwards its bind-time position to the home adapter's item-click listener.
 * The more button opens SingleBottomHomeDialog at once, and a chosen action must pass
 * LoginHelper.login. It then sends one follow, unfollow, collect, uncollect, shield or report
 * request through TServiceNewsHelper. Success updates the data bean and redraws or removes the
 * row, while failure shows the server's return message.
 */
package com.garlafen.fragments.apphome.holder.apphome;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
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
import com.garlafen.ui.dialog.SingleBottomHomeDialog;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;

public class TAppHomeNewsLImgRTitleViewHolder extends TAppHomeBaseViewHolder {
    /**
     * The public view fields are overwritten on every convert call, so they hold the views of the
     * row bound most recently.
     */
    public ImageView tApphomeModule3Img;
    public TextView tApphomeModule3Title;
    public TextView tApphomeModule3Remark;
    View tApphomeModule3Line;
    public View img_more;
    public RelativeLayout rl_root;
    public TAppHomeNewsLImgRTitleViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TBaseViewHolder holder,  final TAppHomeDataBean dataBean, final int position, boolean initView) {
        this.tApphomeModule3Img = holder.getView(R.id.t_apphome_module_3_img);
        this.tApphomeModule3Title = holder.getView(R.id.t_apphome_module_3_title);
        this.tApphomeModule3Remark = holder.getView(R.id.t_apphome_module_3_remark);
        this.tApphomeModule3Line = holder.getView(R.id.t_apphome_module_3_line);
        this.rl_root = holder.getView(R.id.rl_root);
        this.img_more = holder.getView(R.id.img_more);
        // The cast requires the divider's parent to be a RelativeLayout; any other parent type
        // makes this line throw ClassCastException.
        RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) tApphomeModule3Line.getLayoutParams();
        // getDimension returns pixels as a float and the int cast truncates it, so a value of 7.5
        // px becomes a height of 7.
        lineParams.height = (int) MyApplication.getContext().getResources().getDimension(R.dimen.x5dp);
        // Setting the params back on the view is what applies the changed height; editing the
        // params object alone does not request a new layout.
        tApphomeModule3Line.setLayoutParams(lineParams);
        // The divider color is taken from the base class's loadBackgroundColor on each bind.
        tApphomeModule3Line.setBackgroundColor(loadBackgroundColor());
        // The image is loaded straight into the view, replacing any earlier request on it;
        // placeholder and error share the same mipmap.
        Glide.with(MyApplication.getContext()).load(dataBean.getImg()).apply(new RequestOptions().error(R.mipmap.timg_apphome_left).placeholder(R.mipmap.timg_apphome_left)).into(tApphomeModule3Img);

        // Html.fromHtml parses the title, so markup in it is shown as styled text rather than as
        // literal tags.
        tApphomeModule3Title.setText(Html.fromHtml(dataBean.getTitle()));
        // The date text is shown exactly as getDatetime returns it, with no reformatting.
        tApphomeModule3Remark.setText(dataBean.getDatetime());
        // Does nothing when the home adapter has no item-click listener set.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHomeBottomAdapter().getOnItemClickListener() != null) {
                    getHomeBottomAdapter().getOnItemClickListener().onItemClickListener(position);
                }
            }
        });
        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the row click, opening this dialog has no login check; the check happens
                // only once an action is chosen.
                new SingleBottomHomeDialog(holder.getContext(),"url_news", dataBean.getUsercollect(), dataBean.getFollow(), dataBean.getGoodcollect(), new SingleBottomHomeDialog.SingleBottomDialogListener() {
                    @Override
                    public void click(SingleBottomHomeBean.HomeMoreEnum type, int id) {
                        // LoginHelper.login returning false ends the handler before any request is
                        // sent.
                        if(!LoginHelper.login(getHomeBottomAdapter().getCurrentEasyFragment().getChildFragmentManager(), (GarlaFenMainActivity) getHomeBottomAdapter().getCurrentActivity(),null)){
                            return;
                        }
                        // Each branch sends one asynchronous request and returns; its callback
                        // uses the dataBean and position captured at bind time.
                        if (type == SingleBottomHomeBean.HomeMoreEnum.focus) {
                            TServiceNewsHelper.getInstance(holder.getContext()).followUser(dataBean.getUserid(), new TAsyncCallback() {
                                @Override
                                public void response(TResponse response) {
                                    if (response.isSuccess()) {
                                        ToastUtil.showToast(holder.getContext(), InternationalizationHelper.getString("A03_05_L005"));
                                        // Setting follow to 1 and notifying this position makes
                                        // the adapter rebind the row, so the next dialog gets the
                                        // followed state.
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
                                        // Resetting usercollect to 0 means the next dialog opened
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
                                        // removed and the whole list refreshed; exceptions here
                                        // are caught so the toast still shows.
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
                            // Report only shows a toast on success; the bean and the row stay
                            // unchanged.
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
