/*
 * Applies the current skin, an int read from MyApplication.getCurrentSkin(), to views and
 * resources across the app. Each method reads the skin index again and branches on values 0 to 4,
 * picking resources suffixed normal, blue, green, red or pink. For other values, getAppColor falls
 * back to the normal color, getTitleDrawable returns null and the view setters leave views
 * unchanged. Skin 2 is treated specially: title text turns white, the back, add and scan icons use
 * white variants, and bar backgrounds use app_skin_black instead of green. All resources come from
 * the application context, so no method needs a caller context.
 */
package com.zenbevel.ichat.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;

import utils.AppUtil;

/**
 * Holds only static methods and keeps no state, so a skin change takes effect the next time any of
 * these methods is called.
 */
public class SkinUtils {

    /**
     * Sets text color lists and top icons on the six bottom tabs for skins 0 to 4; any other skin
     * value leaves the tabs as they are. Icons are tied to positions, so rbContact gets the find
     * drawables and rbFind the live drawables. Changing one tab's look means editing that position
     * in all five branches.
     */
    public static void setIconStyle(RadioButton rbChat,RadioButton rbContact,RadioButton rbFind,RadioButton rbMe, RadioButton rbMoments, RadioButton rbApp) {
        // getCurrentSkin() is called again in each else-if, so the value is read once per
        // comparison rather than stored once.
        if(MyApplication.getInstance().getCurrentSkin()==0){
            // Each tab gets a ColorStateList rather than a single color, so the tab's text color
            // can follow its state from the resource alone.
            rbChat.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text));
            rbContact.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text));
            rbFind.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text));
            rbMe.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text));
            rbMoments.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text));
            rbApp.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text));
            // setCompoundDrawables uses each drawable's existing bounds, so every icon comes from
            // getDrawable(int), which sets them first; only the top slot is filled and the other
            // three are cleared with null.
            rbChat.setCompoundDrawables(null, getDrawable(R.drawable.tab_chat_normal_bg), null, null);
            rbContact.setCompoundDrawables(null, getDrawable(R.drawable.tab_find_normal_bg), null, null);
            rbFind.setCompoundDrawables(null, getDrawable(R.drawable.tab_live_normal_bg), null, null);
            rbMe.setCompoundDrawables(null, getDrawable(R.drawable.tab_group_normal_bg), null, null);
            rbMoments.setCompoundDrawables(null, getDrawable(R.drawable.tab_my_normal_bg), null, null);
            rbApp.setCompoundDrawables(null, getDrawable(R.drawable.tab_dail_dail_normal_bg), null, null);
        }else if(MyApplication.getInstance().getCurrentSkin()==1){
            rbChat.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text_blue));
            rbContact.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text_blue));
            rbFind.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text_blue));
            rbMe.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text_blue));
            rbMoments.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text_blue));
            rbApp.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text_blue));
            rbChat.setCompoundDrawables(null, getDrawable(R.drawable.tab_chat_blue_bg), null, null);
            rbContact.setCompoundDrawables(null, getDrawable(R.drawable.tab_find_blue_bg), null, null);
            rbFind.setCompoundDrawables(null, getDrawable(R.drawable.tab_live_blue_bg), null, null);
            rbMe.setCompoundDrawables(null, getDrawable(R.drawable.tab_group_blue_bg), null, null);
            rbMoments.setCompoundDrawables(null, getDrawable(R.drawable.tab_my_blue_bg), null, null);
            rbApp.setCompoundDrawables(null, getDrawable(R.drawable.tab_dail_dail_blue_bg), null, null);
        }else if(MyApplication.getInstance().getCurrentSkin()==2){
            rbChat.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text_green));
            rbContact.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text_green));
            rbFind.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text_green));
            rbMe.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text_green));
            rbMoments.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text_green));
            rbApp.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text_green));

            rbChat.setCompoundDrawables(null, getDrawable(R.drawable.tab_chat_green_bg),
                    null, null);
            rbContact.setCompoundDrawables(null, getDrawable(R.drawable.tab_find_green_bg), null, null);
            rbFind.setCompoundDrawables(null, getDrawable(R.drawable.tab_live_green_bg), null, null);
            rbMe.setCompoundDrawables(null, getDrawable(R.drawable.tab_group_green_bg), null, null);
            rbMoments.setCompoundDrawables(null, getDrawable(R.drawable.tab_my_green_bg), null, null);
            // The green app-tab icon is tab_dail_dail_my_green_bg, unlike the
            // tab_dail_dail_<skin>_bg pattern used by the other skins.
            rbApp.setCompoundDrawables(null, getDrawable(R.drawable.tab_dail_dail_my_green_bg), null, null);
        }else if(MyApplication.getInstance().getCurrentSkin()==3){
            rbChat.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text_red));
            rbContact.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text_red));
            rbFind.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text_red));
            rbMe.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text_red));
            rbMoments.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text_red));
            rbApp.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text_red));
            rbChat.setCompoundDrawables(null, getDrawable(R.drawable.tab_chat_red_bg),
                    null, null);
            rbContact.setCompoundDrawables(null, getDrawable(R.drawable.tab_find_red_bg), null, null);
            rbFind.setCompoundDrawables(null, getDrawable(R.drawable.tab_live_red_bg), null, null);
            rbMe.setCompoundDrawables(null, getDrawable(R.drawable.tab_group_red_bg), null, null);
            rbMoments.setCompoundDrawables(null, getDrawable(R.drawable.tab_my_red_bg), null, null);
            rbApp.setCompoundDrawables(null, getDrawable(R.drawable.tab_dail_dail_red_bg), null, null);
        }else if(MyApplication.getInstance().getCurrentSkin()==4){
            rbChat.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text_pink));
            rbContact.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text_pink));
            rbFind.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text_pink));
            rbMe.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text_pink));
            rbMoments.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text_pink));
            rbApp.setTextColor(MyApplication.getContext().getResources().getColorStateList(
                    R.color.main_tab_btn_text_pink));
            rbChat.setCompoundDrawables(null, getDrawable(R.drawable.tab_chat_pink_bg),
                    null, null);
            rbContact.setCompoundDrawables(null, getDrawable(R.drawable.tab_find_pink_bg), null, null);
            rbFind.setCompoundDrawables(null, getDrawable(R.drawable.tab_live_pink_bg), null, null);
            rbMe.setCompoundDrawables(null, getDrawable(R.drawable.tab_group_pink_bg), null, null);
            rbMoments.setCompoundDrawables(null, getDrawable(R.drawable.tab_my_pink_bg), null, null);
            rbApp.setCompoundDrawables(null, getDrawable(R.drawable.tab_dail_dail_pink_bg), null, null);
        }
    }

    /**
     * Loads a drawable and sets bounds 8 pixels smaller than its minimum size in each dimension,
     * anchored at the top-left; a 48 by 48 icon gets bounds 0, 0, 40, 40. An icon under 8 pixels
     * wide or high would get a negative extent.
     */
    private static Drawable getDrawable(int id){
        Drawable drawable = MyApplication.getContext().getResources().getDrawable(
                id);
        drawable.setBounds(0, 0,
                drawable.getMinimumWidth() - 8,
                drawable.getMinimumHeight()  -8);
        return drawable;
    }
    /**
     * Public no-argument overload: returns the back_elipse_login_btn drawable with no bounds set,
     * whatever the current skin.
     */
    public static Drawable getDrawable(){
        return MyApplication.getContext().getResources().getDrawable(R.drawable.back_elipse_login_btn);
    }
    /**
     * Returns the skin's main color; 0 and any value outside 1 to 4 both give app_skin_normal, so
     * every path assigns a color resource.
     */
    public static int getAppColor(){
        int color = 0;
        if(MyApplication.getInstance().getCurrentSkin()==0){
            color = MyApplication.getContext().getResources().getColor(R.color.app_skin_normal);
        }else if(MyApplication.getInstance().getCurrentSkin()==1){
            color = MyApplication.getContext().getResources().getColor(R.color.app_skin_blue);
        }else if(MyApplication.getInstance().getCurrentSkin()==2){
            color = MyApplication.getContext().getResources().getColor(R.color.app_skin_green);
        }else if(MyApplication.getInstance().getCurrentSkin()==3){
            color = MyApplication.getContext().getResources().getColor(R.color.app_skin_red);
        }else if(MyApplication.getInstance().getCurrentSkin()==4){
            color = MyApplication.getContext().getResources().getColor(R.color.app_skin_pink);
        }else {
            color = MyApplication.getContext().getResources().getColor(R.color.app_skin_normal);
        }
        return color;
    }
    /**
     * title的颜色，默认是黑色，而绿色主题下是白色
     */
    public static int getTitleColor(){
        int color = 0;
        // Only skin 2 selects color_text_white; every other value, including out-of-range ones,
        // selects color_black.
        if(MyApplication.getInstance().getCurrentSkin()==2){
            color = MyApplication.getContext().getResources().getColor(R.color.color_text_white);
        }else {
            color = MyApplication.getContext().getResources().getColor(R.color.color_black);
        }
        return color;
    }

    //返回按钮
    public static void setLeftIcon(ImageView img){
        // Uses the same skin 2 test as getTitleColor, so the back arrow switches to its other
        // variant whenever the title color does.
        if(MyApplication.getInstance().getCurrentSkin()==2){
            img.setImageResource(R.mipmap.ic_title_back_arrow_back);
        }else {
            img.setImageResource(R.mipmap.ic_title_back_arrow);
        }
    }

    //添加按钮
    public static void setRightIcon(ImageView img){
        // Skin 2 gets the white add icon; every other skin value, valid or not, gets ic_app_add.
        if(MyApplication.getInstance().getCurrentSkin()==2){
            img.setImageResource(R.drawable.ic_app_add_white);
        }else {
            img.setImageResource(R.drawable.ic_app_add);
        }
    }

    //扫一扫按钮
    public static void setScanIcon(ImageView img){
        // Same rule as the add icon: skin 2 selects the white scan drawable, all other values the
        // default one.
        if(MyApplication.getInstance().getCurrentSkin()==2){
            img.setImageResource(R.drawable.ic_app_shao_white);
        }else {
            img.setImageResource(R.drawable.ic_app_shao);
        }
    }

    /**
     * Fills the view with a title whose coloring depends on region and language, and is
     * independent of the current skin.
     */
    public static void set2UTitleStyle(TextView view,String tilt) {
        SpannableString spannableString;
        // Both AppUtil checks must be true to take the single-color branch; a Chinese language
        // outside China, or the reverse, takes the three-color branch.
        if(AppUtil.isInChina()&&AppUtil.isZhLanguage()){
            String str = InternationalizationHelper.getString("app_name_china_title");
            spannableString = new SpannableString(str);
            // The span covers the whole string from 0 to its length, so the string's length does
            // not matter in this branch.
            spannableString.setSpan(new ForegroundColorSpan(MyApplication.getContext().getResources().getColor(R.color.t_color_35C758)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            String str = InternationalizationHelper.getString("A01_04_L046");
            spannableString = new SpannableString(str);
            // The three spans cover characters 0 to 1, character 2, and 3 to the end; for a
            // five-character string that gives two, one and two characters in the three colors.
            // The string needs at least 3 characters, because setSpan rejects an end beyond the
            // text length.
            spannableString.setSpan(new ForegroundColorSpan(MyApplication.getContext().getResources().getColor(R.color.t_color_35C758)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(MyApplication.getContext().getResources().getColor(R.color.t_color_EE4235)), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(MyApplication.getContext().getResources().getColor(R.color.t_color_4285F4)), 3, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spannableString);
    }

    /**
     * Builds a ColorDrawable for title bars from the skin color; skin 2 maps to app_skin_black
     * rather than the app_skin_green used by getAppColor, and a skin outside 0 to 4 returns null,
     * which callers receive unchanged.
     */
    public static Drawable getTitleDrawable(){
        Drawable drawable = null;
        if(MyApplication.getInstance().getCurrentSkin()==0){
            drawable = new ColorDrawable(MyApplication.getContext().getResources().getColor(R.color.app_skin_normal));
        }else if(MyApplication.getInstance().getCurrentSkin()==1){
            drawable = new ColorDrawable(MyApplication.getContext().getResources().getColor(R.color.app_skin_blue));
        }else if(MyApplication.getInstance().getCurrentSkin()==2){
            drawable = new ColorDrawable(MyApplication.getContext().getResources().getColor(R.color.app_skin_black));
        }else if(MyApplication.getInstance().getCurrentSkin()==3){
            drawable = new ColorDrawable(MyApplication.getContext().getResources().getColor(R.color.app_skin_red));
        }else if(MyApplication.getInstance().getCurrentSkin()==4){
            drawable = new ColorDrawable(MyApplication.getContext().getResources().getColor(R.color.app_skin_pink));
        }
        return drawable;
    }

    /**
     * Sets the view's background color with the same mapping as getTitleDrawable, including black
     * for skin 2; for a skin outside 0 to 4 the existing background is left as it is.
     */
    public static void setActionBarColor(View view){
        if(MyApplication.getInstance().getCurrentSkin()==0){
            view.setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.app_skin_normal));
        }else if(MyApplication.getInstance().getCurrentSkin()==1){
            view.setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.app_skin_blue));
        }else if(MyApplication.getInstance().getCurrentSkin()==2){
            view.setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.app_skin_black));
        }else if(MyApplication.getInstance().getCurrentSkin()==3){
            view.setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.app_skin_red));
        }else if(MyApplication.getInstance().getCurrentSkin()==4){
            view.setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.app_skin_pink));
        }
    }
}
