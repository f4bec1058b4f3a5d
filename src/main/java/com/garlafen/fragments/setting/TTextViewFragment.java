/*
 * Shows a screen with a title and a body given as an HTML string, both passed in by start through
 * the arguments bundle.
 */
package com.garlafen.fragments.setting;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.garlafen.activity.GarlaFenTrancode;

public class TTextViewFragment extends EasyFragment{
	
	TextView textView;
	
	public static void start(EasyFragment fragment,String title, String content){
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("content", content);
		fragment.newIntent(GarlaFenTrancode.t_code_textview_fragment,bundle);
	}
	private String title;
	private String content;

	

	@Override
	protected void onCreateView(Bundle savedInstanceState, boolean createView) {
		// Both values are read before notifyRefreshActionBar, which uses title. getArguments() is
		// dereferenced directly, so the screen needs the bundle that start builds.
		title = getArguments().getString("title");
		content = getArguments().getString("content");
		
		notifyRefreshActionBar();
		
		textView = (TextView) findViewById(R.id.tv_content);
		// Null or empty content leaves the text view as laid out. Any other content is parsed with
		// Html.fromHtml before display.
		if(!TextUtils.isEmpty(content)){
			textView.setText(Html.fromHtml(content));
		}
	}

	@Override
	protected void notifyRefreshActionBar() {
		loadActionBarThreeTextView();
		initTitleBarLImgTitleRText(title);
	}

	@Override
	protected int inflateLayoutId() {
		return R.layout.fragment_textview;
	}

}
