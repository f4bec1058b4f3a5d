/*
 * Supplies the China-region variant of the app theme by subclassing TThemeDefault and reassigning
 * its public fields in the constructor. The parent's field initializers run first, so each
 * assignment here replaces a default value and any field left alone keeps its default.
 * TThemeDefault.getTheme() returns this class whenever AppUtil.isInChina() is true. The title-span
 * override colours the whole title in one colour instead of the parent's three-part layout.
 */
package com.garlafen.common.config.theme;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;

import utils.AppUtil;

public class TThemeCn extends TThemeDefault{

    /**
     * Resource ids are assigned here rather than resolved, so callers still turn them into colours
     * or drawables.
     */
    public TThemeCn() {

        /*
          首页背景色
         */
        homeBackgroundColor = R.color.t_color_F3F4F7;
        /*
          首页banner背景
         */
        homeBannerBgResId = R.drawable.banner_radius_shape_inchina;
        /*
          首页按钮背景
         */
        homeButtonBgResId = R.drawable.rect_60b3d8_round30;
        /*
          标题栏的背景色
         */
        titleBgColor = com.media.ui.R.color.white;
        /*
          标题栏底部阴影边框
         */
        titleShadowBarColor = com.media.ui.R.color.white;
        /*
          标题栏里的logo
         */
        titleIconResId = R.mipmap.t_icon_title_nav_cn;
        /*
          通用按钮的背景色
         */
        commonButtonBgColor = R.color.t_color_shadow_inchina_title;
        /*
          聊天收到的消息，2U图标
         */
        iconCuA2uResId = R.drawable.t_icon_cu;

        /*
          无意义id显示，默认系统 "2U: "
         */
        if (AppUtil.isInChina()) {
            // The shorter title is what makes the override below necessary, because the parent
            // splits the title at indices 2 and 3.
            titleStr = "2U";
            accidLabelInfo = "<font color='#4CB7A5'>2U: </font>";
        }

        // Set whatever isInChina() returns, unlike the title fields above.
        inviteWebsiteStringId = R.string.official_website_inchina;
        // Has the same thirteen ids in the same order as the parent's English list, with Chinese
        // names, so a stored selection id maps to the same topic in either theme.
        userFavoriteLikeStr = "[ " +
                "{   \"id\": \"62a061451c63631b08448f50\",   \"name\": \"科技\" }, " +
                "{   \"id\": \"62a0614d1c63631b08448f51\",   \"name\": \"金融\" }, " +
                "{   \"id\": \"62a061561c63631b08448f52\",   \"name\": \"运动\" }, " +
                "{   \"id\": \"62a85753ad79e022a47f7a31\",   \"name\": \"美食\" }, " +
                "{   \"id\": \"62a85753ad79e022a47f7a32\",   \"name\": \"绘画\" }, " +
                "{   \"id\": \"62a85753ad79e022a47f7a33\",   \"name\": \"音乐\" }, " +
                "{   \"id\": \"62a85753ad79e022a47f7a34\",   \"name\": \"萌宠\" }, " +
                "{   \"id\": \"62a85753ad79e022a47f7a35\",   \"name\": \"旅行\" }, " +
                "{   \"id\": \"62a85754ad79e022a47f7a36\",   \"name\": \"影视\" }, " +
                "{   \"id\": \"62a85754ad79e022a47f7a37\",   \"name\": \"游戏\" }, " +
                "{   \"id\": \"62a85754ad79e022a47f7a38\",   \"name\": \"美妆\" }, " +
                "{   \"id\": \"62a85754ad79e022a47f7a39\",   \"name\": \"亲子\" }, " +
                "{   \"id\": \"62a85754ad79e022a47f7a3a\",   \"name\": \"摄影\" }]";

    }


    /**
     * When in China, one span covers 0..titleStr.length(), which is 0..2 for "2U". The parent's
     * 2..3 span needs at least three characters and would run past that title's end.
     */
    @Override
    public SpannableString loadTitleIconSpanString() {
        if (AppUtil.isInChina()) {
            SpannableString ssString = new SpannableString(titleStr);
            ssString.setSpan(new ForegroundColorSpan(MyApplication.getContext().getColor(R.color.t_color_35C758)), 0, titleStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ssString;
        }
        return super.loadTitleIconSpanString();
    }

}
