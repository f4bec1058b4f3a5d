/*
 * An EditText with a clear icon in the right compound-drawable slot: the icon shows while there is
 * text, and a tap on it empties the field. setClearIconVisible is the single place that decides
 * visibility, combining the text state with the mNeverVisible and mFocusClear flags. Text changes,
 * focus changes and touch events call it. It also provides a horizontal shake animation for
 * signalling bad input.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import androidx.core.view.MotionEventCompat;

import com.zenbevel.ichat.R;

public class ClearEditText extends EditText implements
		View.OnFocusChangeListener, TextWatcher{
	/**
	 * 删除按钮的引用
	 */
	private Drawable mClearDrawable;
	/**
	 * 是否仅在获得焦点时显示删除图标
	 */
	private boolean mFocusClear=false;
	/**
	 * 是否永不显示删除图标
	 */
	private boolean mNeverVisible=false;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.search_clear);
		}
		mClearDrawable.setBounds(-10, 0, mClearDrawable.getIntrinsicWidth()-10,
				mClearDrawable.getIntrinsicHeight());
		// 默认设置隐藏图标
		setClearIconVisible(false);
		// 设置焦点改变的监听
		setOnFocusChangeListener(this);
		// 设置输入框里面内容发生改变的监听
		addTextChangedListener(this);

		// Index 0 is the left drawable, which is shifted 10 pixels to the right to mirror the
		// clear icon's offset.
		Drawable drawable = getCompoundDrawables()[0];
		if(drawable != null){
			drawable.setBounds(10,0,
					drawable.getIntrinsicWidth()+10,
					drawable.getIntrinsicHeight());
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int actionMasked = MotionEventCompat.getActionMasked(event);
		// Action 0 is ACTION_DOWN. While an error is shown, the first press clears it and
		// refreshes the icon. Returning false there means the rest of that gesture is not
		// delivered to this view, so the same touch cannot clear the text.
		if (actionMasked == 0 && !TextUtils.isEmpty(getError())) {
			setError(null, null);
			boolean isvivible = getText().length() > 0;
			setClearIconVisible(isvivible);

			return false;

		}


		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Hit band for the icon, measured from the right edge. For example, with width
				// 600, right padding 20 and a 40-pixel icon, a release with x between 540 and 580
				// counts.
				boolean touchable = event.getX() > (getWidth()
						- getPaddingRight() - mClearDrawable
						.getIntrinsicWidth())
						&& (event.getX() < ((getWidth() - getPaddingRight())));

				if (touchable) {
					// Emptying the text triggers onTextChanged, which hides the icon again.
					this.setText("");
				}
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus changes affect the icon only in focus mode. Losing focus hides the icon even when
		// there is text.
		if(mFocusClear){
			if(hasFocus){
				boolean isvivible = getText().length() > 0;
				setClearIconVisible(isvivible);
			}else{
				setClearIconVisible(false);
			}
		}
	}
	/**
	 * 设置光标焦点状态下是否显示删除图标
	 */
	public void setFocusClear(boolean focusClear){
		this.mFocusClear=focusClear;
	}

	/**
	 * 设置是否永不显示删除图标
	 */
	public void setNeverVisible(boolean neverVisible){
		this.mNeverVisible=neverVisible;
		setClearIconVisible(false);
	}

	/**
	 * 设置删除图标的显示与隐藏
	 */
	public void setClearIconVisible(boolean visible) {
		// mNeverVisible overrides everything. Showing the icon also clears any error, and in focus
		// mode the icon further requires focus.
		visible=visible&&!mNeverVisible;
		setCompoundDrawablePadding(20);
		if (visible && !TextUtils.isEmpty(getError())) {
			setError(null);
		}
		if(mFocusClear){
			visible=visible&&hasFocus();
		}
		// Hiding drops the current drawable and reloads search_clear, so after the first hide the
		// icon shown is always search_clear, even when a different right drawable was given at
		// construction.
		mClearDrawable =visible? mClearDrawable:null;
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.search_clear);
		}
		Drawable right=visible? mClearDrawable:null;
		if(right!=null){
			right.setBounds(-10, 0, mClearDrawable.getIntrinsicWidth()-10,
					mClearDrawable.getIntrinsicHeight()-2);
		}
		if(getCompoundDrawables()[2]!=right){
			setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
					null, getCompoundDrawables()[3]);
		}
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
		invalidate();


	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count,
			int after) {
		// Runs on every edit, and the icon follows whether the new text is empty.
		setClearIconVisible(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}



	@Override
	public void afterTextChanged(Editable s) {

	}


	/**
	 * 设置晃动动画
	 */
	public void setShakeAnimation(){
		this.setAnimation(shakeAnimation(5));
	}

	/**
	 * 晃动动画
	 *
	 * @param counts
	 *            1秒钟晃动多少下
	 */
	public static Animation shakeAnimation(int counts) {
		// Moves between 0 and 10 pixels horizontally. CycleInterpolator(counts) repeats that swing
		// counts times within the 1000 ms duration, so setShakeAnimation's value of 5 gives five
		// swings in one second.
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

}
