/*
 * Builds a settings-style row by inflating a fixed layout into this FrameLayout and holding
 * references to its left and right labels, edit field, switch image, several icons and a divider
 * line. The two-argument constructor copies styled attributes into fields, and init then applies
 * them once, hiding each optional child whose text or drawable is absent. After that, the public
 * setters change single children in place and the getters hand out the child views for direct
 * edits. None of them re-run init, so the attribute fields only matter during construction.
 */
package com.garlafen.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbevel.ichat.R;

public class TCommonItemNoHeightView extends FrameLayout {


    /**
     * Drawables read from the attributes; init leaves the matching ImageView GONE for each one
     * that is null.
     */
    private Drawable mDrawableStart ;
    private Drawable mDrawableEnd;
    private Drawable mDrawableSwitch;

    /**
     * Label texts and colors; when their attributes are missing, textLeftColor falls back to
     * #333333 and textRightColor to #757575.
     */
    private String textLeft;
    private int textLeftColor;
    private String textRight;
    private String editHint;
    private int textRightColor;
    private float textRightSize;


    private Drawable mDrawableRight;
    private Drawable mDrawableNameRight;
    /**
     * Divider settings, where a zero color or margin means the layout's own value is kept.
     */
    private int lineColor;
    private int lineHeight;
    private int lineLeftMargin;
    private int lineRightMargin;

    private ImageView switchView;

    private ImageView image_start;
    private ImageView image_end;
    private ImageView imgRight;
    private EditText et_value;
    private ImageView img_name;
    private TextView tvLeft;
    private TextView tvRight;
    View line;
    /**
     * Holds the result of inflate. Because this view is passed as the root, that result is this
     * FrameLayout itself, not the inner layout.
     */
    View view;
    private boolean isShowLine;


    /**
     * Without attributes every field keeps its default, so init hides all optional children and
     * the line, and content has to come from the setters.
     */
    public TCommonItemNoHeightView(Context context) {
        super(context);
        init();
    }

    public TCommonItemNoHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by position in the R.styleable.ItemView array. Adding or renaming
        // attributes in that styleable can therefore shift which field receives which value.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        mDrawableStart = typedArray.getDrawable(4);
        mDrawableEnd = typedArray.getDrawable(2);
        mDrawableSwitch = typedArray.getDrawable(1);
        textLeft = typedArray.getString(11);
        textLeftColor = typedArray.getColor(12, Color.parseColor("#333333"));
        textRight = typedArray.getString(13);
        textRightColor = typedArray.getColor(14, Color.parseColor("#757575"));
        isShowLine = typedArray.getBoolean(5, false);
        editHint = typedArray.getString(0);
        mDrawableRight = typedArray.getDrawable(10);
        mDrawableNameRight = typedArray.getDrawable(3);
        lineColor = typedArray.getColor(6, 0);
        lineHeight = typedArray.getInt(7, 0);

        // getDimension returns pixels already scaled for the device, and the cast truncates them,
        // so 15.75 becomes 15.
        lineLeftMargin = (int) typedArray.getDimension(8, 0);
        lineRightMargin = (int) typedArray.getDimension(9, 0);
        // recycle must come after the last read, and the TypedArray must not be touched
        // afterwards.
        typedArray.recycle();

        // init has to run after the fields are filled, because it reads them to decide each
        // child's visibility and content.
        init();

    }

    private void init() {
        // Every id looked up below must exist in this layout; otherwise the field is null and init
        // throws on its first use.
        view = LayoutInflater.from(getContext()).inflate(R.layout.common_item_noheight_icon_and_text, this);
        image_start = (ImageView) view.findViewById(R.id.image_start);
        image_end = (ImageView) view.findViewById(R.id.image_end);
        img_name = (ImageView) view.findViewById(R.id.img_name);
        tvLeft = (TextView) view.findViewById(R.id.tvLeft);
        tvRight = (TextView) view.findViewById(R.id.tv_value);
        et_value = (EditText) view.findViewById(R.id.et_value);
        switchView = (ImageView) view.findViewById(R.id.switchView);
        imgRight = (ImageView) view.findViewById(R.id.image_right);
        line = view.findViewById(R.id.line);
        // TextUtils.isEmpty treats null and "" alike, so a missing attribute hides the label and
        // its color is never applied.
        if (!TextUtils.isEmpty(textLeft)) {
            tvLeft.setText(textLeft);
            tvLeft.setVisibility(View.VISIBLE);
            int color = textLeftColor;
            tvLeft.setTextColor(color);
        } else {
            tvLeft.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(textRight)) {
            tvRight.setText(textRight);
            int color = textRightColor;
            tvRight.setTextColor(color);
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.GONE);
        }

        if (mDrawableStart == null) {
            image_start.setVisibility(View.GONE);
        } else {
            image_start.setVisibility(View.VISIBLE);
            image_start.setImageDrawable(mDrawableStart);
        }

        if (mDrawableEnd == null) {
            image_end.setVisibility(View.GONE);
        } else {
            image_end.setVisibility(View.VISIBLE);
            image_end.setImageDrawable(mDrawableEnd);
        }

        if (mDrawableSwitch == null) {
            switchView.setVisibility(View.GONE);
        } else {
            switchView.setVisibility(View.VISIBLE);
            switchView.setImageDrawable(mDrawableSwitch);
        }


        // The edit field is shown only when a hint attribute is given, although setEditTextText
        // can show it later.
        if (TextUtils.isEmpty(editHint)) {
            et_value.setVisibility(View.GONE);
        } else {
            et_value.setVisibility(View.VISIBLE);
            et_value.setHint(editHint);
        }
        if (mDrawableRight == null) {
            imgRight.setVisibility(View.GONE);
        } else {
            imgRight.setVisibility(View.VISIBLE);
            imgRight.setImageDrawable(mDrawableRight);
        }

        if (mDrawableNameRight == null) {
            img_name.setVisibility(View.GONE);
        } else {
            img_name.setVisibility(View.VISIBLE);
            img_name.setImageDrawable(mDrawableNameRight);
        }

        // Visibility depends only on the flag, while the color and margins below are applied even
        // when the line stays GONE.
        line.setVisibility(isShowLine ? View.VISIBLE : View.GONE);
        // A color of 0 counts as unset, so the layout's background stays.
        if (lineColor != 0) {
            line.setBackgroundColor(lineColor);
        }
        if (lineLeftMargin != 0) {
            // The cast requires the line's parent in the layout to be a RelativeLayout; any other
            // parent throws ClassCastException here.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) line.getLayoutParams();
            layoutParams.leftMargin = lineLeftMargin;
            line.setLayoutParams(layoutParams);
        }
        if (lineRightMargin != 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) line.getLayoutParams();
            layoutParams.rightMargin = lineRightMargin;
            line.setLayoutParams(layoutParams);
        }
    }

    /**
     * Null or empty input sets an empty string but leaves visibility unchanged, so a label hidden
     * at init stays hidden. Non-empty input makes the label visible.
     */
    public void setRightText(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        } else {
            tvRight.setVisibility(View.VISIBLE);
        }
        tvRight.setText(str);
    }
    /**
     * The stored field is not read again after init, so the color takes effect only through the
     * direct setTextColor call.
     */
    public void setRightTextColor(int textRightColor) {
        this.textRightColor = textRightColor;
        tvRight.setTextColor(textRightColor);
    }

    /**
     * Keeps mDrawableEnd in step with the icon, using init's rule that a null drawable means GONE.
     */
    public void setDrawableEnd(Drawable drawableEnd) {
        this.mDrawableEnd = drawableEnd;
        if (mDrawableEnd == null) {
            image_end.setVisibility(View.GONE);
        } else {
            image_end.setVisibility(View.VISIBLE);
            image_end.setImageDrawable(mDrawableEnd);
        }
    }

    /**
     * TextView.setTextSize with one argument treats the value as scaled pixels (sp).
     */
    public void setRightTextSize(int textRightSize) {
        this.textRightSize = textRightSize;
        tvRight.setTextSize(textRightSize);
    }

    /**
     * Since view is this FrameLayout, the listener covers the whole row, whereas
     * setSwitchViewonClick targets only the switch image.
     */
    public void setItemClick(OnClickListener onClickListener) {
        view.setOnClickListener(onClickListener);
    }

    public void setSwitchViewonClick(OnClickListener onClickListener) {
        switchView.setOnClickListener(onClickListener);
    }

    public ImageView getSwitchView() {
        return switchView;
    }

    public EditText getEditText() {
        return et_value;
    }

    /**
     * Forces the edit field visible even when no hint attribute was given at construction.
     */
    public void setEditTextText(String str) {
        et_value.setVisibility(VISIBLE);
        et_value.setText(str);
    }

    public ImageView getImage_start() {
        return image_start;
    }
    public ImageView getImage_end() {
        return image_end;
    }
    public ImageView getImg_name() {
        return img_name;
    }
    public TextView getTvLeft() {
        return tvLeft;
    }
    public TextView getTvRight() {
        return tvRight;
    }
    public ImageView getImgRight() {
        return imgRight;
    }
    public EditText getEt_value() {
        return et_value;
    }
    public View getView() {
        return view;
    }
    public View getLine() {
        return line;
    }
    /**
     * Null or empty input is ignored, so the previous label text and visibility remain; this
     * method cannot hide the label.
     */
    public void setLeftText(String str) {
        if(!TextUtils.isEmpty(str)){
            textLeft = str;
            tvLeft.setText(str);
            tvLeft.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies init's null-means-GONE rule to the right icon, but unlike setDrawableEnd it does not
     * store the drawable in mDrawableRight.
     */
    public void setRightImg(Drawable drawable){
        if (drawable == null) {
            imgRight.setVisibility(View.GONE);
        } else {
            imgRight.setVisibility(View.VISIBLE);
            imgRight.setImageDrawable(drawable);
        }
    }

}
