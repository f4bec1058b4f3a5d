/*
 * Binds one like-or-comment notification row: who acted, what they did, how long ago, and a
 * preview of the post it concerns. convert reads every field from getData() at position rather
 * than from the model argument. It first picks one of three layouts from the reply text: a like
 * icon, a plain comment line, or a reply block with a target name. It then measures elapsed time
 * from the record's send time in seconds against the current clock and builds a day, hour and
 * minute string from label keys. Last it loads the sender's avatar and shows a text, image, voice
 * or video preview chosen by the record type.
 */
package com.garlafen.fragments.time.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.MyZan;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.DateUtils;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;
import com.garlafen.ui.recyclerview.swipe.TSwipeRecyclerView;
import com.garlafen.ui.widget.TCommonImageView;
import com.garlafen.ui.widget.headimage.THeadAvatarView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TNewZanAdapter extends TBaseCommonAdapter<MyZan, TBaseViewHolder> {
    private Activity activity;
    private EasyFragment easyFragment;
    private String queryString;
    private TSwipeRecyclerView swipeRecyclerView;


    public TNewZanAdapter(Activity activity,
                          EasyFragment easyFragment,
                          TSwipeRecyclerView swipeRecyclerView,
                          List<MyZan> data) {
        // The base adapter receives the recycler view, the row layout and the data list.
        super(swipeRecyclerView, R.layout.new_zan_item, data);
        this.activity = activity;
        this.easyFragment = easyFragment;
        this.swipeRecyclerView = swipeRecyclerView;
    }

    @Override
    protected void convert(TBaseViewHolder holder, MyZan model, int position, boolean isSelected) {
        List<MyZan> myfriends = getData();
        THeadAvatarView fromImage = holder.getView(R.id.fromimage);
        TCommonImageView toImage = holder.getView(R.id.toimage);
        TextView fromname = holder.getView(R.id.fromname);//点赞人
        TextView pinglun = holder.getView(R.id.pinglun);
        TextView time = holder.getView(com.briribex.R.id.time);

        TextView text_pinglun = holder.getView(R.id.text_pinglun);
        TCommonImageView videotheum = holder.getView(R.id.videotheum);
        ImageView voice_bg = holder.getView(R.id.voice_bg);
        ImageView videoPlay = holder.getView(R.id.videoplay);
        ImageView voiceplay = holder.getView(R.id.voiceplay);

        ImageView image_dianzhan = holder.getView(R.id.image_dianzhan);
        RelativeLayout huifude = holder.getView(R.id.huifude);
        TextView tousername = holder.getView(R.id.tousername);
        TextView huifuneirong = holder.getView(R.id.huifuneirong);
        TextView reply_text = holder.getView(R.id.reply_text);

        // The reply text decides the layout. A null value and the value "101" both lead to the
        // like-icon layout.
        String strHuifu = myfriends.get(position).getHuifu();
        fromname.setText(myfriends.get(position).getFromUsername());


        if (strHuifu == null) {//直接显示点赞
            image_dianzhan.setVisibility(View.VISIBLE);
            pinglun.setVisibility(View.GONE);
            huifude.setVisibility(View.GONE);
        } else {
            if (strHuifu.equals("101")) { //并且101的值赋在huifu值上
                image_dianzhan.setVisibility(View.VISIBLE);
                pinglun.setVisibility(View.GONE);
                huifude.setVisibility(View.GONE);
            } else {
                TLogUtils.i(strHuifu);
                // A reply that is not "101" and has a null target name is a plain comment. Only
                // pinglun is visible, and it shows the raw reply text.
                if (myfriends.get(position).getTousername() == null) {
                    image_dianzhan.setVisibility(View.GONE);
                    pinglun.setVisibility(View.VISIBLE);
                    huifude.setVisibility(View.GONE);
                    pinglun.setText(myfriends.get(position).getHuifu());//评论的内容
                    tousername.setText(":");
                    reply_text.setText(InternationalizationHelper.getString("A02_06_T006"));//评论
                } else {
                    // With a non-null target name the reply block is shown. An empty name still
                    // uses the comment label and a non-empty one uses the reply label; the name is
                    // followed by a colon.
                    if (TextUtils.isEmpty(myfriends.get(position).getTousername())) {
                        reply_text.setText(InternationalizationHelper.getString("A02_06_T006"));//评论
                    } else {
                        reply_text.setText(InternationalizationHelper.getString("A02_01_L100"));//"回复"
                    }
                    image_dianzhan.setVisibility(View.GONE);
                    pinglun.setVisibility(View.GONE);
                    huifude.setVisibility(View.VISIBLE);
                    tousername.setText(myfriends.get(position).getTousername() + ":");
                    // Special characters are replaced and newlines become CRLF before the HTML
                    // helper converts the text. Only the plain string form of its result is set on
                    // the view.
                    String feed = StringUtils.replaceSpecialChar(strHuifu).replaceAll("\n", "\r\n");
                    huifuneirong.setText(HtmlUtils.transform200SpanString(feed, true).toString());
                }

            }
        }


        //获取当前时间
        String str = null;
        // The current time is formatted and parsed back with the same pattern, so the now side of
        // the difference is cut to whole seconds.
        Date date = new Date();
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        str = mSimpleDateFormat.format(date);
        // The send time is in seconds, and multiplying by 1000 turns it into milliseconds. That
        // value goes as a string to DateUtils.timedateString, whose output is parsed with the same
        // pattern below.
        long una = Long.valueOf(myfriends.get(position).getSendtime());
        una = una * 1000;
        String strtime = DateUtils.timedateString("" + una);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String difStr = "";
        try {
            Date begin = df.parse(str);
            Date end = df.parse(strtime);
            // Example: a difference of 90,061,000 ms gives day = 1, hour = 25 - 24 = 1 and min =
            // 1501 - 1440 - 60 = 1. Leftover seconds are dropped.
            long between = (begin.getTime() - end.getTime());//得到两者的毫秒数
            long day = between / (24 * 60 * 60 * 1000);
            long hour = (between / (60 * 60 * 1000) - day * 24);
            long min = ((between / (60 * 1000)) - day * 24 * 60 - hour * 60);
            // Units that are zero are left out. When minutes are zero, the last shown unit gets
            // one of the trailing suffix keys instead of the minute key. A send time in the future
            // makes every part zero or negative and falls through to the last branch.
            if (day > 0) {
                if (hour > 0) {
                    if (min > 0) {
                        difStr = day + InternationalizationHelper.getString("A03_01_L050")//天
                                + hour + InternationalizationHelper.getString("A03_01_L051")//小时
                                + min + InternationalizationHelper.getString("A02_04_L136");//分钟
                    } else {
                        difStr = day + InternationalizationHelper.getString("A03_01_L050")//天
                                + hour + InternationalizationHelper.getString("A03_01_L069");//以前
                    }
                } else {
                    if (min > 0) {
                        difStr = day + InternationalizationHelper.getString("A03_01_L050")//天
                                + min + InternationalizationHelper.getString("A02_04_L136");//分钟
                    } else {
                        difStr = day + InternationalizationHelper.getString("A03_01_L070");//以前
                    }
                }
            } else {
                if (hour > 0) {
                    if (min > 0) {
                        difStr = hour + InternationalizationHelper.getString("A03_01_L051")//小时
                                + min + InternationalizationHelper.getString("A02_04_L136");//分钟
                    } else {
                        difStr = hour + InternationalizationHelper.getString("A03_01_L069");//以前
                    }
                } else {
                    if (min > 0) {
                        difStr = min + InternationalizationHelper.getString("A02_04_L136");//分钟
                    } else {
                        // Under one minute, or for a future time, a fixed label is shown with no
                        // number.
                        difStr = InternationalizationHelper.getString("A05_01_L080");
                    }
                }
            }
        } catch (Exception e) {
            // If either parse throws, difStr stays empty and the time text is cleared.
            e.printStackTrace();
        }
        time.setText(difStr);

        String headurl = myfriends.get(position).getAvatarUrl();

        // The avatar is reloaded from the record's URL on every bind.
        fromImage.loadSingleHead(headurl);

        // The record type picks which preview view is visible. Every listed case sets all six
        // preview views, while any other type value changes none of them.
        switch (myfriends.get(position).getType()) {
            case 1:case 7://文字
                text_pinglun.setVisibility(View.VISIBLE);
                videotheum.setVisibility(View.GONE);
                voice_bg.setVisibility(View.GONE);
                toImage.setVisibility(View.GONE);
                voiceplay.setVisibility(View.GONE);
                videoPlay.setVisibility(View.GONE);
                // Null or empty content is shown as an empty string.
                String content = (myfriends.get(position).getContent());

                text_pinglun.setText(TextUtils.isEmpty(content) ? "" : content);
                break;

            case 2://图片
            case 5:case 6://图片
                text_pinglun.setVisibility(View.GONE);
                videotheum.setVisibility(View.GONE);
                voice_bg.setVisibility(View.GONE);
                toImage.setVisibility(View.VISIBLE);
                voiceplay.setVisibility(View.GONE);
                videoPlay.setVisibility(View.GONE);
                // Image types load the preview from contenturl.
                String url_pic = myfriends.get(position).getContenturl();
                toImage.loadUrl(url_pic);
                break;
            case 3://语音
                text_pinglun.setVisibility(View.GONE);
                videotheum.setVisibility(View.GONE);
                voice_bg.setVisibility(View.VISIBLE);
                toImage.setVisibility(View.GONE);
                voiceplay.setVisibility(View.GONE);
                videoPlay.setVisibility(View.GONE);
                // Voice shows a fixed icon and loads nothing from the record.
                voice_bg.setImageResource(R.mipmap.ticon_voice);
                break;
            case 4://视频
                text_pinglun.setVisibility(View.GONE);
                videotheum.setVisibility(View.VISIBLE);
                voice_bg.setVisibility(View.GONE);
                toImage.setVisibility(View.GONE);
                voiceplay.setVisibility(View.GONE);
                // Video shows the thumbnail from contenturl together with a play icon.
                videoPlay.setVisibility(View.VISIBLE);
                videoPlay.setImageResource(R.mipmap.jc_play_normal);
                String url = myfriends.get(position).getContenturl();
                videotheum.loadUrl(url);
                break;

        }
    }
}
