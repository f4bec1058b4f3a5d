/*
 * Shows a date-time picker in a dimmed popup anchored to the bottom of a parent view, with a 取消/确定
 * (cancel/confirm) button bar above an EcDatePicker. The constructors build the whole view tree
 * once. showDatePop sets the output pattern, clears any cached result and shows the popup. While
 * the popup is open, picker changes arrive through onDateChanged and are cached. The confirm
 * button reports the cached values, or reads them from the picker if nothing was cached, and
 * passes them to the listener. Cancel, or a press above the popup, reports null and -1 for every
 * field.
 */
package com.briribex.common.datepicker;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.briribex.common.util.ScreenUtil;
import com.briribex.common.util.StringUtil;
import com.briribex.common.util.TimeUtil;
import com.briribex.common.widget.MyPopupWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间选择弹窗的工具类
 */
public class DatePickerView implements EcDatePicker.OnDateChangedListener {
	/**
	 * The year through second fields hold the last selection, from onDateChanged or from the
	 * confirm fallback. They are passed to the listener unchanged.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int second;

	private Button okBtn, cancelBtn;
	private EcDatePicker ecDatePicker;
	/**
	 * Formatted result text; showDatePop sets it to null, and confirm only computes it from the
	 * picker while it is empty.
	 */
	private String formatDate;
	/**
	 * Output pattern given to showDatePop; it must be set before confirm runs, because a null
	 * pattern makes the SimpleDateFormat constructor throw.
	 */
	private String format;

	private MyPopupWindow m_picDownPop;
	private Activity activity;
	private OnDataChangeFinishedListenr onDataChangeFinishedListenr;

	public DatePickerView(Activity activity) {
		this.activity = activity;
		initPhotoPopWnd();
	}

	public DatePickerView(Activity activity, OnDataChangeFinishedListenr onDataChangeFinishedListenr) {
		this.activity = activity;
		this.onDataChangeFinishedListenr = onDataChangeFinishedListenr;
		initPhotoPopWnd();
	}

	public OnDataChangeFinishedListenr getOnDataChangeFinishedListenr() {
		return onDataChangeFinishedListenr;
	}

	public void setOnDataChangeFinishedListenr(OnDataChangeFinishedListenr onDataChangeFinishedListenr) {
		this.onDataChangeFinishedListenr = onDataChangeFinishedListenr;
	}

	/**
	 * Builds a vertical root: a 45dp button row (cancel, a vertical divider, confirm), a
	 * horizontal divider, then the picker row. The picker row has weight 1, so it fills the
	 * remaining height.
	 */
	private View onInitDatePickerView() {
		int colorBg = Color.rgb(238,238,238);
		int colorTv = Color.rgb(121,121,121);
		int colorImg = Color.rgb(180,179,179);

		LinearLayout m_llPopup = new LinearLayout(activity);
		m_llPopup.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		m_llPopup.setOrientation(LinearLayout.VERTICAL);
		m_llPopup.setBackgroundColor(colorBg);

		LinearLayout layoutBtn = new LinearLayout(activity);
		layoutBtn.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(45)));
		layoutBtn.setOrientation(LinearLayout.HORIZONTAL);
		layoutBtn.setBackgroundColor(colorBg);

		// Both buttons share these weight-1 params, so they split the row width equally around the
		// divider.
		LinearLayout.LayoutParams btnParms = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		btnParms.weight = 1;
		cancelBtn = new Button(activity);
		cancelBtn.setLayoutParams(btnParms);
		cancelBtn.setGravity(Gravity.CENTER);
		cancelBtn.setBackgroundColor(colorBg);
		cancelBtn.setText("取消");
		cancelBtn.setTextSize(16);
		cancelBtn.setTextColor(colorTv);
		okBtn = new Button(activity);
		okBtn.setLayoutParams(btnParms);
		okBtn.setGravity(Gravity.CENTER);
		okBtn.setBackgroundColor(colorBg);
		okBtn.setText("确定");
		okBtn.setTextSize(16);
		okBtn.setTextColor(colorTv);

		layoutBtn.addView(cancelBtn);
		layoutBtn.addView(onInitImgLine(1, colorImg));
		layoutBtn.addView(okBtn);

		LinearLayout layoutTime = new LinearLayout(activity);
		LinearLayout.LayoutParams datePickerParms = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		datePickerParms.weight = 1;
		layoutTime.setLayoutParams(datePickerParms);
		layoutTime.setOrientation(LinearLayout.HORIZONTAL);
		layoutTime.setBackgroundColor(colorBg);

		LinearLayout.LayoutParams datePickerWeightParms = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		datePickerWeightParms.weight = 1;
		ecDatePicker = new EcDatePicker(activity);
		ecDatePicker.setLayoutParams(datePickerWeightParms);
		ecDatePicker.setBackground(colorBg);
		layoutTime.addView(ecDatePicker);

		m_llPopup.addView(layoutBtn);
		m_llPopup.addView(onInitImgLine(0, colorImg));
		m_llPopup.addView(layoutTime);
		return m_llPopup;
	}

	/**
	 * 方向：1=垂直、0=水平
	 */
	private View onInitImgLine(int orientation, int bgColor) {
		View line = new View(activity);
		// Divider thickness is 0.5dp converted to pixels; the other dimension matches the parent.
		int deviation = ScreenUtil.dip2px(0.5F);
		if(orientation == 1) {
			line.setLayoutParams(new LayoutParams(deviation, LayoutParams.MATCH_PARENT));
		} else {
			line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, deviation));
		}
		line.setBackgroundColor(bgColor);
		return line;
	}

	/**
	 * 初始化弹窗
	 */
	private void initPhotoPopWnd() {
		// onInitDatePickerView must run before the listeners are attached, since it creates
		// ecDatePicker, okBtn and cancelBtn.
		m_picDownPop = new MyPopupWindow(activity);
		View parent = onInitDatePickerView();

		if (ecDatePicker != null)
			ecDatePicker.setOnDateChangedListener(this);
		if (okBtn != null) {
			okBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (m_picDownPop != null)
						m_picDownPop.dismiss();
					// Empty means no onDateChanged arrived since showDatePop, so the values are
					// read directly from the picker.
					if (StringUtil.isEmpty(formatDate)) {
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date dateObj;
						try {
							// The picker fields are joined into "yyyy-MM-dd HH:mm:ss" text,
							// parsed, and re-formatted with the caller's pattern. For example,
							// 2020, 3, 5, 9, 7, 0 can yield "2020-03-05" with pattern
							// "yyyy-MM-dd". If parsing fails, the current time is used instead.
							dateObj = simpleDateFormat.parse(
									ecDatePicker.getYear() + "-" + TimeUtil.unitFormat(ecDatePicker.getMonth()) + "-" + TimeUtil.unitFormat(ecDatePicker.getDayOfMonth())
											+ " " + TimeUtil.unitFormat(ecDatePicker.getHourOfDay()) + ":" + TimeUtil.unitFormat(ecDatePicker.getMinute()) + ":" + TimeUtil.unitFormat(ecDatePicker.getSecond()));
						} catch (ParseException e) {
							e.printStackTrace();
							dateObj = new Date();
						}
						SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(format);
						formatDate = simpleDateFormat2.format(dateObj);

						year = ecDatePicker.getYear();
						month = ecDatePicker.getMonth();
						day = ecDatePicker.getDayOfMonth();
						hour = ecDatePicker.getHourOfDay();
						minute = ecDatePicker.getMinute();
						second = ecDatePicker.getSecond();
					}

					if(getOnDataChangeFinishedListenr() != null) {
						getOnDataChangeFinishedListenr().onDataFinished(formatDate, year, month, day, hour, minute, second);
					}
				}
			});
		}
		if (cancelBtn != null) {
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (m_picDownPop != null)
						m_picDownPop.dismiss();
					if(getOnDataChangeFinishedListenr() != null) {
						// Cancel reports null text and -1 for all six fields, so listeners can
						// tell it apart from a real selection.
						getOnDataChangeFinishedListenr().onDataFinished(null, -1, -1, -1, -1, -1, -1);
					}
				}
			});
		}

		// Styling runs after the picker exists, because each setter only forwards to ecDatePicker
		// and does nothing while it is null.
		setBackground(Color.rgb(238,238,238));
		setTextSize(30);
		setFlagTextSize(20);
		setTextColor(Color.rgb(121,121,121));
		setFlagTextColor(Color.rgb(160,159,159));
		setSoundEffectsEnabled(false);

		m_picDownPop.setDimBackGroud(true);
		m_picDownPop.setContentView(parent);
		m_picDownPop.setWindowSize(ScreenUtil.screenMin, ScreenUtil.dip2px(220));
		m_picDownPop.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Negative Y lies above the listened view, so a press more than 20 pixels above it
				// counts as cancel. Returning true consumes the event.
				if(event.getY() < -20 && event.getAction() == MotionEvent.ACTION_DOWN) {
					if(getOnDataChangeFinishedListenr() != null) {
						getOnDataChangeFinishedListenr().onDataFinished(null, -1, -1, -1, -1, -1, -1);
					}
					m_picDownPop.dismiss();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 设置时间的字体颜色；
	 */
	public void setTextColor(int color) {
		if (ecDatePicker != null)
			ecDatePicker.setTextColor(color);
	}

	/**
	 * 设置标签文字颜色；
	 */
	public void setFlagTextColor(int color) {
		if (ecDatePicker != null)
			ecDatePicker.setFlagTextColor(color);
	}

	/**
	 * 文本数字字体的大小；
	 */
	public void setTextSize(float size) {
		if (ecDatePicker != null)
			ecDatePicker.setTextSize(size);
	}

	/**
	 * 标签文字文本的大小；
	 */
	public void setFlagTextSize(float size) {
		if (ecDatePicker != null)
			ecDatePicker.setFlagTextSize(size);
	}

	/**
	 * 设置背景色；
	 */
	public void setBackground(int background) {
		if (ecDatePicker != null)
			ecDatePicker.setBackground(background);
	}

	/**
	 * 是否有声音反馈； 默认为禁用/false；
	 */
	public void setSoundEffectsEnabled(boolean enabled) {
		if (ecDatePicker != null) {
			// A new Sound is built on every call and handed to the picker before the enabled flag
			// is applied.
			Sound sound = new Sound(activity);
			ecDatePicker.setSoundEffect(sound);
			ecDatePicker.setSoundEffectsEnabled(enabled);
		}
	}

	/**
	 * 显示弹窗View
	 *
	 * @param parent 父View
	 */
	public void showDatePop(View parent, String onFormat) {
		// The popup is rebuilt only if it was never created.
		if(m_picDownPop == null) {
			initPhotoPopWnd();
		}
		format = onFormat;
		// Clearing the cached text forces confirm to read from the picker unless a change arrives
		// during this showing.
		formatDate = null;

		if(ecDatePicker != null) {
			ecDatePicker.setFormat(format);
		}

		// Dismissing first lets repeated calls re-anchor to a new parent without stacking popups.
		m_picDownPop.dismiss();
		m_picDownPop.setParentView(parent);
		m_picDownPop.showAsLocation(Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 设置时间改动回调
	 */
	@Override
	public void onDateChanged(EcDatePicker datePicker, String format, int year, int month, int day, int hour, int minute, int second) {
		// The picker supplies already-formatted text, so confirm reports this string as is.
		this.formatDate = format;
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
	}

	public static String Pub_FormatDate;

	public interface OnDataChangeFinishedListenr {
		/**
		 * 返回年月日时分秒
		 */
		void onDataFinished(String format, int year, int month, int day, int hour, int minute, int second);
	}

}
