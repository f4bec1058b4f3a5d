/*
 * Inflates a row layout into this FrameLayout and configures its labels, edit field, switch image,
 * icons and divider from styled attributes. The two-argument constructor copies the attributes
 * into fields and calls init, which hides each optional child that has no text or drawable. The
 * one-argument constructor skips the attributes, so every optional child starts hidden.
 * Afterwards, setValueText and getValueText treat the right-hand label as the row's value, other
 * setters change single children, and getters expose the children for direct edits.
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

public class TCommonItemView extends FrameLayout {


    /**
     * Drawables from the attributes; each one left null keeps its ImageView GONE.
     */
    private Drawable mDrawableStart ;
    private Drawable mDrawableEnd;
    private Drawable mDrawableSwitch;

    /**
     * Both label colors default to #333333 when their attribute is missing, and each is applied
     * only if its label text is non-empty.
     */
    private String textLeft;
    private int textLeftColor;
    private String textRight;

    private int textRightColor;
    private String editHint;


    private Drawable mDrawableRight;
    private Drawable mDrawableNameRight;
    /**
     * A zero in lineColor, lineLeftMargin or lineRightMargin is taken as unset and leaves the
     * layout's value.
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
     * Result of inflate, which is this view itself because it is passed as the root.
     */
    View view;

    private boolean isShowLine;


    public TCommonItemView(Context context) {
        super(context);
        init();
    }

    public TCommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Values are read by position in the R.styleable.ItemView array, so a change to that
        // styleable's attributes can shift which field gets which value.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        mDrawableStart = typedArray.getDrawable(4);
        mDrawableEnd = typedArray.getDrawable(2);
        mDrawableSwitch = typedArray.getDrawable(1);
        textLeft = typedArray.getString(11);
        textLeftColor = typedArray.getColor(12, Color.parseColor("#333333"));
        textRight = typedArray.getString(13);
        textRightColor = typedArray.getColor(14, Color.parseColor("#333333"));

        editHint = typedArray.getString(0);
        mDrawableRight = typedArray.getDrawable(10);
        mDrawableNameRight = typedArray.getDrawable(3);

        isShowLine= typedArray.getBoolean(5,false);
        lineColor = typedArray.getColor(6, 0);
        lineHeight = typedArray.getInt(7, 0);

        // The pixel dimension is truncated by the cast, so 10.9 becomes 10.
        lineLeftMargin = (int) typedArray.getDimension(8, 0);
        lineRightMargin = (int) typedArray.getDimension(9, 0);
        typedArray.recycle();

        // Runs only after every field is filled, since init decides visibility from them.
        init();

    }

    private void init() {
        // Each id below must exist in this layout; a missing one leaves its field null and init
        // throws when it first uses it.
        view = LayoutInflater.from(getContext()).inflate(R.layout.common_item_icon_and_text, this);
        image_start = (ImageView) view.findViewById(R.id.image_start);
        image_end = (ImageView) view.findViewById(R.id.image_end);
        img_name = (ImageView) view.findViewById(R.id.img_name);
        tvLeft = (TextView) view.findViewById(R.id.tvLeft);
        tvRight = (TextView) view.findViewById(R.id.tv_value);
        et_value = (EditText) view.findViewById(R.id.et_value);
        switchView = (ImageView) view.findViewById(R.id.switchView);
        imgRight = (ImageView) view.findViewById(R.id.image_right);
        line = view.findViewById(R.id.line);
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


        // The edit field appears only when a hint is supplied, unless setEditTextText shows it
        // later.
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

        // Color and margins are still applied below even when the flag keeps the line GONE.
        line.setVisibility(isShowLine ? View.VISIBLE : View.GONE);
        if (lineColor != 0) {
            line.setBackgroundColor(lineColor);
        }
        if (lineLeftMargin != 0) {
            // This cast only succeeds when the line's parent in the layout is a RelativeLayout.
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
     * Reads the right label even while it is GONE, so it can return text set before a hiding call.
     */
    public String getValueText() {
        return tvRight.getText().toString();
    }
    /**
     * Empty or null input hides the label without clearing it. After setValueText("5") and then
     * setValueText(""), getValueText still returns "5".
     */
    public void setValueText(String str) {
        if (TextUtils.isEmpty(str)) {
            tvRight.setVisibility(View.GONE);
        } else {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(str);
        }
    }

    /**
     * The listener goes on this whole row, because view is this FrameLayout.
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
     * Makes the edit field visible regardless of whether a hint was set at construction.
     */
    public void setEditTextText(String str) {
        et_value.setVisibility(VISIBLE);
        et_value.setText(str);
    }

    /**
     * Returns the same ImageView as getImgRight.
     */
    public ImageView getRightImg() {
        return imgRight;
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

    /**
     * Null or empty input is ignored, leaving the previous text and visibility in place.
     */
    public void setLeftText(String str) {
        if(!TextUtils.isEmpty(str)){
            textLeft = str;
            tvLeft.setText(str);
            tvLeft.setVisibility(View.VISIBLE);
        }
    }

   public View getLine() {
       return line;
   }
}
