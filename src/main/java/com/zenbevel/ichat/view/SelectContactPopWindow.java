/*
 * Shows a wrap-content popup of six action rows inflated from the tongxunlu_dialog layout. Every
 * row's text view reports clicks to the listener passed to the constructor. The caller configures
 * the popup afterwards: labels with setShowContent, which rows are shown with setViewVisibility,
 * and the box width with setViewWidth. A release of a touch above or below the central pop_layout
 * box dismisses the popup.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.util.LocaleHelper;

import java.util.Locale;

public class SelectContactPopWindow extends PopupWindow {
	private TextView mSend_text, mSend_picture, mSend_voice, mSend_video, mSend_contacts, mBlack_list, mComment;
	private View mMenuView;
	private String firstStr,secondStr,thirdStr,forthStr,fifthStr;

	/**
	 * Row containers, separate from the text views, so that setViewVisibility can hide a whole
	 * row.
	 */
	private LinearLayout firstLayout,secondLayout,thirdLayout,fourthLayout,fifthLayout,sixthLayout;

	public SelectContactPopWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.tongxunlu_dialog, null);
		mSend_text = (TextView) mMenuView.findViewById(R.id.btn_send_text);
		mSend_picture = (TextView) mMenuView.findViewById(R.id.btn_send_picture);
		mSend_voice = (TextView) mMenuView.findViewById(R.id.btn_send_voice);
		mSend_video = (TextView) mMenuView.findViewById(R.id.btn_send_video);
		mSend_contacts = (TextView) mMenuView.findViewById(R.id.btn_local_contacts_view);
		mBlack_list = (TextView) mMenuView.findViewById(R.id.btn_black_list_view);
		firstLayout = (LinearLayout)mMenuView.findViewById(R.id.first_layout);
		secondLayout = (LinearLayout)mMenuView.findViewById(R.id.second_layout);
		thirdLayout = (LinearLayout)mMenuView.findViewById(R.id.third_layout);
		fourthLayout = (LinearLayout)mMenuView.findViewById(R.id.fourth_layout);
		fifthLayout = (LinearLayout)mMenuView.findViewById(R.id.fifth_layout);
		sixthLayout = (LinearLayout)mMenuView.findViewById(R.id.sixth_layout);


		// Text gravity follows the language code returned by LocaleHelper.getPersistedData. zh and
		// tw centre five labels, en left-aligns them, and any other code keeps the layout's
		// gravity. mSend_video is not changed in any branch.
		if (LocaleHelper.getPersistedData(context,Locale.getDefault().getLanguage()).equals("zh")) {
			mSend_text.setGravity(Gravity.CENTER);
			mSend_picture.setGravity(Gravity.CENTER);
			mSend_voice.setGravity(Gravity.CENTER);
			mSend_contacts.setGravity(Gravity.CENTER);
			mBlack_list.setGravity(Gravity.CENTER);
		}else if (LocaleHelper.getPersistedData(context,Locale.getDefault().getLanguage()).equals("en")){
			mSend_text.setGravity(Gravity.LEFT);
			mSend_picture.setGravity(Gravity.LEFT);
			mSend_voice.setGravity(Gravity.LEFT);
			mSend_contacts.setGravity(Gravity.LEFT);
			mBlack_list.setGravity(Gravity.LEFT);
		}else if (LocaleHelper.getPersistedData(context,Locale.getDefault().getLanguage()).equals("tw")){
			mSend_text.setGravity(Gravity.CENTER);
			mSend_picture.setGravity(Gravity.CENTER);
			mSend_voice.setGravity(Gravity.CENTER);
			mSend_contacts.setGravity(Gravity.CENTER);
			mBlack_list.setGravity(Gravity.CENTER);
		}

		//添加方法
		mSend_text.setOnClickListener(itemsOnClick);
		mSend_picture.setOnClickListener(itemsOnClick);
		mSend_voice.setOnClickListener(itemsOnClick);
		mSend_video.setOnClickListener(itemsOnClick);
		mSend_contacts.setOnClickListener(itemsOnClick);
		mBlack_list.setOnClickListener(itemsOnClick);


		// 设置 SelectContactPopWindow 的 View
		this.setContentView(mMenuView);
		// 设置 SelectContactPopWindow 弹出窗口的宽
		this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置 SelectContactPopWindow 弹出窗口的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置 SelectContactPopWindow 弹出窗口可点击
		this.setFocusable(true);
		// 设置 SelectContactPopWindow 弹出窗口动画
		this.setAnimationStyle(R.style.Buttom_Popwindow);

		// 设置 SelectContactPopWindow 弹出窗口的背景
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// An ARGB value of zero is fully transparent, so only the inflated layout's own drawing is
		// visible.
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			// Only the vertical position is checked. For example, with pop_layout spanning top 200
			// to bottom 600, an ACTION_UP at y 150 or 650 dismisses, while one at 400 does not,
			// even if it falls left or right of the box. The listener returns true, so the root
			// view consumes every touch it receives.
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.pop_layout)
						.getTop();
				int bottom = mMenuView.findViewById(R.id.pop_layout)
						.getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top) {
						dismiss();
					}else if (y > bottom){
						dismiss();
					}
				}
				return true;
			}
		});

	}


	/**
	 * Labels are applied in argument order: text, picture, voice, video, contacts, then black
	 * list. This text overrides anything set by the layout.
	 */
	public void setShowContent(String firstStr,String secondStr,String thirdStr,String forthStr,String fifthStr,String sixthStr){
		this.firstStr = firstStr;
		this.secondStr = secondStr;
		this.thirdStr = thirdStr;
		this.forthStr = forthStr;
		this.fifthStr = fifthStr;
		mSend_text.setText(firstStr);
		mSend_picture.setText(secondStr);
		mSend_voice.setText(thirdStr);
		mSend_video.setText(forthStr);
		mSend_contacts.setText(fifthStr);
		mBlack_list.setText(sixthStr);
	}

	/**
	 * Each argument should be a View visibility constant (VISIBLE, INVISIBLE or GONE). They are
	 * applied in order to the first through sixth row containers, and GONE also removes a row's
	 * space.
	 */
	public void setViewVisibility(int first,int second,int third,int forth,int fifth,int sixth){

		firstLayout.setVisibility(first);
		secondLayout.setVisibility(second);
		thirdLayout.setVisibility(third);
		fourthLayout.setVisibility(forth);
		fifthLayout.setVisibility(fifth);
		sixthLayout.setVisibility(sixth);
	}

	public void setViewWidth(int width) {

		LinearLayout view = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);
		// The box's LayoutParams are replaced with a new LinearLayout.LayoutParams that keeps the
		// current height, so any margins, weight or gravity set earlier are lost. width may be a
		// pixel size or MATCH_PARENT/WRAP_CONTENT.
		view.setLayoutParams(new LinearLayout.LayoutParams(width, view.getLayoutParams().height));

	}

}
