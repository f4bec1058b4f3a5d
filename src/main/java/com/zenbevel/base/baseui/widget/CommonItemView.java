/*
 * A configurable settings-row view that inflates the standard item layout into itself. The
 * attribute constructor reads the ItemView styleable attributes, then init shows each child only
 * when its attribute was given. Afterwards, setValueText and getValueText manage the right-hand
 * text, and the getters expose every child.
 */
package com.zenbevel.base.baseui.widget;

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
import android.widget.TextView;

import com.zenbevel.base.R;

public class CommonItemView extends FrameLayout {

    /**
     * Child views found in init; unset until init runs.
     */
    private EditText et_value;
    private TextView tvLeft, tvRight;
    private ImageView image_start, image_end, imgRight, switchView, img_name;
    /**
     * Attribute values read in the constructor and used by init; setLeftText also writes textLeft.
     */
    private Drawable mDrawableStart, mDrawableSwitch, mDrawableEnd, mDrawableRight, mDrawableNameRight;
    private String textLeft, textRight, editHint;
    /**
     * Set by init: view is this FrameLayout itself and line is the divider.
     */
    View view, line;
    private int textLeftColor, textRightColor;

    private boolean isShowLine;

    /**
     * Only the attribute constructor inflates the layout, so with this one every child-view field
     * stays unset.
     */
    public CommonItemView(Context context) {
        super(context);
    }

    public CommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before init because init bases every child's visibility on them.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        mDrawableStart = ta.getDrawable(R.styleable.ItemView_ItemView_icon_start);
        mDrawableEnd = ta.getDrawable(R.styleable.ItemView_ItemView_icon_end);
        mDrawableSwitch = ta.getDrawable(R.styleable.ItemView_ItemView_drawable_switch);
        textLeft = ta.getString(R.styleable.ItemView_ItemView_text_left);
        textLeftColor = ta.getColor(R.styleable.ItemView_ItemView_text_left_color, Color.parseColor("#333333"));
        textRight = ta.getString(R.styleable.ItemView_ItemView_text_right);
        // Both text colors default to #333333 here, while CommonItemNoHeightView uses a lighter
        // right color.
        textRightColor = ta.getColor(R.styleable.ItemView_ItemView_text_right_color, Color.parseColor("#333333"));
        isShowLine = ta.getBoolean(R.styleable.ItemView_ItemView_line, false);
        editHint = ta.getString(R.styleable.ItemView_ItemView_Edit_hint);
        mDrawableRight = ta.getDrawable(R.styleable.ItemView_ItemView_right_img);
        mDrawableNameRight = ta.getDrawable(R.styleable.ItemView_ItemView_icon_name_right);
        // The TypedArray is recycled once its values are copied into fields.
        ta.recycle();
        init();
    }

    /**
     * 添加布局
     */
    private void init() {
        // With a root given, inflate attaches the layout to this view and returns the root, so
        // view is this FrameLayout.
        view = LayoutInflater.from(getContext()).inflate(R.layout.item_icon_and_text, this);
        image_start = view.findViewById(R.id.image_start);
        image_end = view.findViewById(R.id.image_end);
        img_name = view.findViewById(R.id.img_name);
        tvLeft = view.findViewById(R.id.tv_name);
        tvRight = view.findViewById(R.id.tv_value);
        et_value = view.findViewById(R.id.et_value);
        switchView = view.findViewById(R.id.switchView);
        imgRight = view.findViewById(R.id.image_right);
        line = view.findViewById(R.id.line);
        // Colors are set only when the matching text attribute exists; a label hidden here keeps
        // the layout's color if shown later.
        if (TextUtils.isEmpty(textLeft)) {
            tvLeft.setVisibility(GONE);
        } else {
            tvLeft.setText(textLeft);
            tvLeft.setVisibility(VISIBLE);
            tvLeft.setTextColor(textLeftColor);
        }
        if (TextUtils.isEmpty(textRight)) {
            tvRight.setVisibility(GONE);
        } else {
            tvRight.setText(textRight);
            tvRight.setTextColor(textRightColor);
            tvRight.setVisibility(VISIBLE);
        }
        if (mDrawableStart == null) {
            image_start.setVisibility(GONE);
        } else {
            image_start.setVisibility(VISIBLE);
            image_start.setImageDrawable(mDrawableStart);
        }

        if (mDrawableEnd == null) {
            image_end.setVisibility(GONE);
        } else {
            image_end.setVisibility(VISIBLE);
            image_end.setImageDrawable(mDrawableEnd);
        }
        if (mDrawableSwitch == null) {
            switchView.setVisibility(GONE);
        } else {
            switchView.setVisibility(VISIBLE);
            switchView.setImageDrawable(mDrawableSwitch);
        }
        // The edit field appears only when a hint attribute is given, or later through
        // setEditTextText.
        if (TextUtils.isEmpty(editHint)) {
            et_value.setVisibility(GONE);
        } else {
            et_value.setVisibility(VISIBLE);
            et_value.setHint(editHint);
        }

        if (mDrawableRight == null) {
            imgRight.setVisibility(GONE);
        } else {
            imgRight.setVisibility(VISIBLE);
            imgRight.setImageDrawable(mDrawableRight);
        }

        if (mDrawableNameRight == null) {
            img_name.setVisibility(GONE);
        } else {
            img_name.setVisibility(VISIBLE);
            img_name.setImageDrawable(mDrawableNameRight);
        }

        // The divider shows only when the line attribute is true.
        line.setVisibility(isShowLine ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the right label even when it is hidden.
     */
    public String getValueText() {
        return tvRight.getText().toString();
    }

    /**
     * Empty input hides the label but keeps its old text. For example, after setValueText("abc")
     * and then setValueText(""), the label is gone but getValueText still returns "abc".
     */
    public void setValueText(String mValueText) {
        if (TextUtils.isEmpty(mValueText)) {
            tvRight.setVisibility(GONE);
        } else {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(mValueText);
        }
    }

    /**
     * view is this row, so the listener covers the whole item.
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

    /**
     * Same EditText as getEt_value.
     */
    public EditText getEditText() {
        return et_value;
    }

    /**
     * Always reveals the edit field, even for null or empty text.
     */
    public void setEditTextText(String textViewText) {
        et_value.setVisibility(View.VISIBLE);
        et_value.setText(textViewText);
    }

    /**
     * Same ImageView as getImgRight.
     */
    public ImageView getRightImg() {
        return imgRight;
    }


    public ImageView getImage_start() {
        return image_start;
    }

    //右边可放置图片 设置onclick和src就行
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
     * Null or empty input is ignored, so the left label cannot be cleared or hidden here. textLeft
     * is stored, but init, its only other reader, has already run.
     */
    public void setLeftText(String leftText) {
        if (!TextUtils.isEmpty(leftText)) {
            textLeft = leftText;
            tvLeft.setText(leftText);
            tvLeft.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The divider view, whose visibility came from the line attribute in init.
     */
    public View getLine() {
        return line;
    }
}
