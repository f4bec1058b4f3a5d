/*
 * Builds a dropdown menu whose rows are appended one at a time and then shown under an anchor
 * view. Each add method makes a single-line TextView, wraps it in its own vertical LinearLayout
 * and appends that to rootLayout, so rows appear in the order of the calls. Every add also
 * measures the row's text and raises maxWidth when the row is wider. show or showBasicInfoView
 * later uses maxWidth as the popup width. A row click reports that row's type through the
 * registered ItemWindowClickListener, which must be set before the menu can be clicked.
 */
package com.zenbevel.ichat.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.ScreenUtil;
import com.garlafen.common.ui.TFontSizeUtil;

import java.util.Locale;

public class CommonPopWindow extends PopupWindow{
    /**
     * Widest row seen so far, in pixels. It only grows, since rows are never removed, and it stays
     * 0 if nothing is added, which gives a zero-width popup.
     */
    int maxWidth = 0;
    private Context context;
    private int screenWidth;
    private int screenHeight;
    /**
     * Container from the inflated layout that receives every row wrapper.
     */
    private LinearLayout rootLayout;
    /**
     * Receives the type of a clicked row; the row click handlers call it with no null check.
     */
    private CommonPopWindow.ItemWindowClickListener listener;

    public interface ItemWindowClickListener{
        void clickItem(int type);

    }

    public CommonPopWindow(Context context){
        super(context);
        this.context = context;
        screenWidth = ScreenUtil.getScreenWidth(context);
        screenHeight = ScreenUtil.getScreenHeight(context);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so layout params on the layout's root are not applied.
        // rootLayout is taken from it here, before any row can be added.
        View rootView = layoutInflater.inflate(R.layout.common_window_layout, null);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.root_layout);
        setContentView(rootView);

        //设置弹出窗体可获得焦点
        this.setFocusable(true);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * Dark row with white text and a 1px white divider below it; type is handed to the listener
     * when the row is clicked.
     */
    public void addTextView(String itemString, final int type){
        final TextView itemTextView = new TextView(context);
        itemTextView.setText(itemString);
        itemTextView.setBackgroundColor(context.getResources().getColor(R.color.app_skin_black));
        itemTextView.setTextColor(context.getResources().getColor(R.color.white));
        // Start and end padding are 8dp, top and bottom 5dp; the width estimate below adds the
        // same two 8dp values.
        itemTextView.setPaddingRelative(ScreenUtil.dp2px(context, 8),
                ScreenUtil.dp2px(context, 5), ScreenUtil.dp2px(context, 8), ScreenUtil.dp2px(context, 5));
        itemTextView.setMinHeight(ScreenUtil.dp2px(context, 40));
        itemTextView.setMinimumHeight(ScreenUtil.dp2px(context, 40));
        itemTextView.setSingleLine();
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Row alignment follows the persisted language. "en" gives CENTER_VERTICAL, so the text
        // starts at the start edge; "zh", "tw" and any other value give CENTER.
        if(LocaleHelper.getPersistedData(context, Locale.getDefault().getLanguage()).equals("zh")){
            itemTextView.setGravity(Gravity.CENTER);
        }else if(LocaleHelper.getPersistedData(context, Locale.getDefault().getLanguage()).equals("en")){
            itemTextView.setGravity(Gravity.CENTER_VERTICAL);
        }else if(LocaleHelper.getPersistedData(context, Locale.getDefault().getLanguage()).equals("tw")){
            itemTextView.setGravity(Gravity.CENTER);
        }else{
            itemTextView.setGravity(Gravity.CENTER);
        }

        // Runs before the width is measured, so the measurement reads whatever text size this
        // helper leaves on the paint.
        TFontSizeUtil.onReSizeFontSizeWithViewSingle(itemTextView);
        itemTextView.setLayoutParams(itemParams);
        //计算宽度
        Rect textBounds = new Rect();
        // Measures the tight pixel bounds of the text with the current paint. The row's own width
        // can't be used here, because it is MATCH_PARENT and has not been measured yet.
        itemTextView.getPaint().getTextBounds(itemString, 0, itemString.length(), textBounds);
        // The estimate is text width plus both 8dp side paddings plus a 5dp margin. For example,
        // at density 2 a 100px text gives 100 + 16 + 16 + 10 = 142px.
        int tempWidth = textBounds.width() + ScreenUtil.dp2px(context, 8) + ScreenUtil.dp2px(context, 8) + ScreenUtil.dp2px(context, 5);
        if(tempWidth > maxWidth){
            maxWidth = tempWidth;
        }
        // Each row gets its own vertical wrapper, so the text and its divider stay together as one
        // child of rootLayout.
        LinearLayout innerLayout = new LinearLayout(context);
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        innerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        itemTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whichever listener is registered at click time, not the one present when
                // the row was added.
                listener.clickItem(type);
            }
        });
        innerLayout.addView(itemTextView);

        //添加分界线
        View line = new View(context);
        // The divider is exactly 1 pixel high, not 1dp, so it is a hairline on every density.
        LinearLayout.LayoutParams lineParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        line.setBackgroundColor(context.getResources().getColor(R.color.white));
        line.setLayoutParams(lineParms);
        innerLayout.addView(line);
        rootLayout.addView(innerLayout);  // add innerLayout to rootLayout.
    }

    /**
     * Light variant: white background, black text, always centred and no divider line. Its width
     * is measured the same way as the dark rows.
     */
    public void addWhiteBackgroundTextView(String itemString, int type){
        final TextView itemTextView = new TextView(context);
        itemTextView.setText(itemString);
        itemTextView.setBackgroundColor(context.getResources().getColor(R.color.white));
        itemTextView.setTextColor(context.getResources().getColor(R.color.black));
        itemTextView.setPaddingRelative(ScreenUtil.dp2px(context, 8),
                ScreenUtil.dp2px(context, 5), ScreenUtil.dp2px(context, 8), ScreenUtil.dp2px(context, 5));
        itemTextView.setMinHeight(ScreenUtil.dp2px(context, 40));
        itemTextView.setMinimumHeight(ScreenUtil.dp2px(context, 40));
        itemTextView.setSingleLine();
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        itemTextView.setGravity(Gravity.CENTER);

        TFontSizeUtil.onReSizeFontSizeWithViewSingle(itemTextView);
        itemTextView.setLayoutParams(itemParams);
        //计算宽度
        Rect textBounds = new Rect();
        itemTextView.getPaint().getTextBounds(itemString, 0, itemString.length(), textBounds);
        int tempWidth = textBounds.width() + ScreenUtil.dp2px(context, 8) + ScreenUtil.dp2px(context, 8) + ScreenUtil.dp2px(context, 5);
        if(tempWidth > maxWidth){
            maxWidth = tempWidth;
        }
        LinearLayout innerLayout = new LinearLayout(context);
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        innerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        itemTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.clickItem(type);
            }
        });
        innerLayout.addView(itemTextView);

        rootLayout.addView(innerLayout);  // add innerLayout to rootLayout.
    }

    /**
     * Dark row with a 20dp icon drawn at the start of the text, 8dp away from it, followed by the
     * same 1px divider.
     */
    public void addTextView(int resDrawableId, String itemString, final int type){
        final TextView itemTextView = new TextView(context);
        itemTextView.setText(itemString);
        itemTextView.setBackgroundColor(context.getResources().getColor(R.color.app_skin_black));
        itemTextView.setTextColor(context.getResources().getColor(R.color.white));
        itemTextView.setPaddingRelative(ScreenUtil.dp2px(context, 8),
                ScreenUtil.dp2px(context, 5), ScreenUtil.dp2px(context, 8), ScreenUtil.dp2px(context, 5));
        itemTextView.setMinHeight(ScreenUtil.dp2px(context, 40));
        itemTextView.setMinimumHeight(ScreenUtil.dp2px(context, 40));

        itemTextView.setSingleLine();
        itemTextView.setCompoundDrawablePadding(ScreenUtil.dp2px(context, 8));

        Drawable imageIcon= context.getResources().getDrawable(resDrawableId);
        // setCompoundDrawables draws with the bounds already on the drawable, so the icon is given
        // a 20dp square here; without bounds it would have zero size.
        imageIcon.setBounds(0, 0, ScreenUtil.dp2px(context, 20), ScreenUtil.dp2px(context, 20));
        itemTextView.setCompoundDrawables(imageIcon,null,null,null);

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Unlike the text-only row, there is no else branch here: a language other than "zh", "en"
        // or "tw" leaves the TextView's default gravity.
        if(LocaleHelper.getPersistedData(context, Locale.getDefault().getLanguage()).equals("zh")){
            itemTextView.setGravity(Gravity.CENTER);
        }else if(LocaleHelper.getPersistedData(context, Locale.getDefault().getLanguage()).equals("en")){
            itemTextView.setGravity(Gravity.CENTER_VERTICAL);
        }else if(LocaleHelper.getPersistedData(context, Locale.getDefault().getLanguage()).equals("tw")){
            itemTextView.setGravity(Gravity.CENTER);
        }
        TFontSizeUtil.onReSizeFontSizeWithViewSingle(itemTextView);

        itemTextView.setLayoutParams(itemParams);
        //计算宽度
        Rect textBounds = new Rect();
        itemTextView.getPaint().getTextBounds(itemString, 0, itemString.length(), textBounds);
        // Same estimate as the text-only row plus a further 26dp for the icon. At density 2 a
        // 100px text gives 100 + 16 + 16 + 10 + 52 = 194px.
        int tempWidth = textBounds.width() + ScreenUtil.dp2px(context, 8) + ScreenUtil.dp2px(context, 8) + ScreenUtil.dp2px(context, 5) + ScreenUtil.dp2px(context, 26);
        if(tempWidth > maxWidth){
            maxWidth = tempWidth;
        }
        LinearLayout innerLayout = new LinearLayout(context);
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        innerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        itemTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.clickItem(type);
            }
        });
        innerLayout.addView(itemTextView);

        //添加分界线
        View line = new View(context);
        LinearLayout.LayoutParams lineParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        line.setBackgroundColor(context.getResources().getColor(R.color.white));
        line.setLayoutParams(lineParms);
        innerLayout.addView(line);
        rootLayout.addView(innerLayout);  // add innerLayout to rootLayout.
    }

    /**
     * Sizes the popup to the widest row and drops it 10px below the anchor, shifted left so its
     * right edge sits 8dp inside the anchor's right edge. context must be an Activity for the cast
     * that reads the display metrics.
     */
    public void show(View anchor){
        this.setWidth(maxWidth);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int offsetX = anchor.getMeasuredWidth()/2;
        int offsetX2 = anchor.getMeasuredWidth() /3;
        // x offset = anchorWidth - maxWidth - 8dp. With a 120px anchor, maxWidth 300 and density 2
        // it is 120 - 300 - 16 = -196, so the popup spans -196 to 104 from the anchor's left edge.
        // getMeasuredWidth is read, so the anchor must already be measured.
        showAsDropDown(anchor, 0 - maxWidth + anchor.getMeasuredWidth() -  ScreenUtil.dp2px(context, 8), 10);
    }

    /**
     * Sizes and places the popup exactly as show does, with the same width and offsets.
     */
    public void showBasicInfoView(View anchor){
        this.setWidth(maxWidth);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int offsetX = anchor.getMeasuredWidth()/2;
        int offsetX2 = anchor.getMeasuredWidth() /3;
        showAsDropDown(anchor, 0 - maxWidth + anchor.getMeasuredWidth() -  ScreenUtil.dp2px(context, 8), 10);
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    public void addItemWindowClickListener(CommonPopWindow.ItemWindowClickListener listener){
        this.listener = listener;
    }

    /**
     * Clears the listener, so one must be added again before any row is clicked.
     */
    public void removeItemWindowClickListener(){
        this.listener = null;
    }


}
