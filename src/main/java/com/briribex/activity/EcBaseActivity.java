/*
 * Base screen that builds its window from what each subclass returns: onCreate asks for the layout
 * id and the full-screen flag, removes the title bar and sets full-screen flags before any content
 * is set, then inflates the layout and fetches the input method manager that hideSoftInput relies
 * on. One main-looper Handler, held in a static field, is shared by every subclass.
 */
package com.briribex.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.briribex.common.slidingmenu.EcSlidingMenuActivity;

public abstract class EcBaseActivity extends EcSlidingMenuActivity {

	/**
	 * Static, so one handler serves every instance; it is created on the first getMainHandler
	 * call.
	 */
	private static Handler handler;
	protected InputMethodManager imm;


	public abstract boolean getFullScreen();

	public abstract int getLayoutId();

	public abstract void onCreate(Context context, Bundle savedInstanceState);

	public abstract String setTitle();

	protected void onCreate(Bundle savedInstanceState) {

		// 设置窗口的界面
		int layoutId = getLayoutId();
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which is why this check
		// comes before inflation.
		if (getFullScreen()) {// 是否需要全屏显示
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// A layout id of 0 or -1 skips inflation.
		if (layoutId != -1 && layoutId != 0) {
			this.setContentView(layoutId);
		}

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	protected void DealDataError(String strMsg) {

	}

	/**
	 * 隐藏软键盘；edname为空时使用当前获取焦点的视图
	 * 
	 * @param edname
	 */
	protected void hideSoftInput(EditText edname) {
		IBinder token = null;// 默认获取焦点不在输入编辑框上
		// 当edname参数不为空时，获取焦点处于输入编辑框上
		if (edname != null) {
			token = edname.getWindowToken();
		} else {
			// 默认获取焦点不在输入编辑框上
			if (this.getCurrentFocus() == null)
				return;
			token = getCurrentFocus().getWindowToken();
		}
		// imm is only assigned in onCreate, so this must not run before it.
		imm.hideSoftInputFromWindow(token, 0);
	}


	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	protected <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	/**
	 * 获取UI线程的handler，在主线程中显示提示框的时候，用到这个对象
	 * 
	 * @return
	 */
	protected final Handler getMainHandler() {
		if (handler == null) {
			handler = new Handler(getMainLooper());
		}
		return handler;
	}
}
