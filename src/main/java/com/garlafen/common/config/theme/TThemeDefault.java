/*
 * Holds the default theme as public mutable fields of resource ids and strings that screens read
 * when styling the home page, title bar, buttons and chat labels. getTheme() is the entry point:
 * it checks AppUtil.isInChina() and builds either a TThemeCn, which overwrites fields in its
 * constructor, or a plain TThemeDefault. loadTitleIconSpanString() turns titleStr into coloured
 * text, resolving colours through MyApplication.getContext(), so the application context must
 * exist before it is called. The favourite-topic JSON strings are fixed preset lists shared by
 * both variants.
 */
package com.garlafen.common.config.theme;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;

import utils.AppUtil;

/**
 * Its int fields hold R resource ids, not ARGB values, so code that paints with them must resolve
 * them first.
 */
public class TThemeDefault {

    /*
      首页背景色
     */
    public int homeBackgroundColor = R.color.t_color_e9effe;
    /*
      首页按钮背景
     */
    public int homeButtonBgResId = R.drawable.rect_4297f5_round30;
    /*
      首页banner背景
     */
    public int homeBannerBgResId = R.drawable.banner_radius_shape;
    /*
      标题栏的背景色
     */
    public int titleBgColor = com.media.ui.R.color.white;
    /*
      标题栏底部阴影边框
     */
    public int titleShadowBarColor = com.media.ui.R.color.white;
    /*
      标题栏里的logo
     */
    public int titleIconResId = R.mipmap.t_icon_title_nav;
    /*
      标题栏的文字标识
     */
    public String titleStr = "2U.CHAT";
    /*
      通用按钮的背景色
     */
    public int commonButtonBgColor = R.color.t_color_shadow_outchina_button;
    /*
      聊天收到的消息，2U图标
     */
    public int iconCuA2uResId = R.drawable.t_icon_2u_u;

    /*
       无意义id显示，默认系统 "2U: "
      */
    public String accidLabelInfo = "<font color='#4CB7A5'>2U: </font>";


    /*
       邀请网址
      */
    public int inviteWebsiteStringId = R.string.official_website;


    /**
     * Builds a new object on each call with no caching, so a field changed on one returned theme
     * does not show up on the next call's result.
     */
    public static TThemeDefault getTheme() {
        if (AppUtil.isInChina()) {
            // Taken when isInChina() is true; TThemeCn's constructor then applies the regional
            // overrides.
            return new TThemeCn();
        } else {
            return new TThemeDefault();
        }
    }

    /**
     * Splits the title into three coloured ranges at fixed indices. For "2U.CHAT", 0..2 covers
     * "2U", 2..3 covers "." and 3..7 covers "CHAT". A title shorter than three characters makes
     * setSpan throw IndexOutOfBoundsException, so subclasses with shorter titles must override
     * this.
     */
    public SpannableString loadTitleIconSpanString() {
        // Wraps the current titleStr, so a subclass's constructor value is used.
        SpannableString ssString = new SpannableString(titleStr);
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at its edges.
        ssString.setSpan(new ForegroundColorSpan(MyApplication.getContext().getColor(R.color.t_color_35C758)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssString.setSpan(new ForegroundColorSpan(MyApplication.getContext().getColor(R.color.t_color_EE4235)), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The end is titleStr.length(), so the last span stretches to fit any title of three or
        // more characters.
        ssString.setSpan(new ForegroundColorSpan(MyApplication.getContext().getColor(R.color.t_color_4285F4)), 3, titleStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssString;
    }

    /*
      用户预选的喜好
     */
    public String userFavoriteLikeStr = "[  {    \"id\": \"62a061451c63631b08448f50\",    \"name\": \"Technology\"  },  {    \"id\": \"62a0614d1c63631b08448f51\",    \"name\": \"Business\"  },  {    \"id\": \"62a061561c63631b08448f52\",    \"name\": \"Sport\"  },  {    \"id\": \"62a85753ad79e022a47f7a31\",    \"name\": \"Food\"  },  {    \"id\": \"62a85753ad79e022a47f7a32\",    \"name\": \"Painting\"  },  {    \"id\": \"62a85753ad79e022a47f7a33\",    \"name\": \"Music\"  },  {    \"id\": \"62a85753ad79e022a47f7a34\",    \"name\": \"Cute pets\"  },  {    \"id\": \"62a85753ad79e022a47f7a35\",    \"name\": \"Travel\"  },  {    \"id\": \"62a85754ad79e022a47f7a36\",    \"name\": \"Movies\"  },  {    \"id\": \"62a85754ad79e022a47f7a37\",    \"name\": \"Game\"  },  {    \"id\": \"62a85754ad79e022a47f7a38\",    \"name\": \"Beauty\"  },  {    \"id\": \"62a85754ad79e022a47f7a39\",    \"name\": \"Parenting\"  },  {    \"id\": \"62a85754ad79e022a47f7a3a\",    \"name\": \"Photography\"  }]";

    /**
     * Not reassigned by TThemeCn, so both variants carry this Chinese list alongside
     * userFavoriteLikeStr. It has the same ids as the English list.
     */
    public String userFavoriteLikeStrZH = "[ {   \"id\": \"62a061451c63631b08448f50\",    \"name\": \"科技\"  },{\"id\":\"62a0614d1c63631b08448f51\",\"name\":\"金融\"},{\"id\":\"62a061561c63631b08448f52\",\"name\":\"运动\"},{\"id\":\"62a85753ad79e022a47f7a31\",\"name\":\"美食\"},{\"id\":\"62a85753ad79e022a47f7a32\",\"name\":\"绘画\"},{\"id\":\"62a85753ad79e022a47f7a33\",\"name\":\"音乐\"},{\"id\":\"62a85753ad79e022a47f7a34\",\"name\":\"萌宠\"},{\"id\":\"62a85753ad79e022a47f7a35\",\"name\":\"旅行\"},{\"id\":\"62a85754ad79e022a47f7a36\",\"name\":\"影视\"},{\"id\":\"62a85754ad79e022a47f7a37\",\"name\":\"游戏\"},{\"id\":\"62a85754ad79e022a47f7a38\",\"name\":\"美妆\"},{\"id\":\"62a85754ad79e022a47f7a39\",\"name\":\"亲子\"},{\"id\":\"62a85754ad79e022a47f7a3a\",\"name\":\"摄影\"}]";




}
