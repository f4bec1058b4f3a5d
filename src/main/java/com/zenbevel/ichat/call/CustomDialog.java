/*
 * Builds an AlertDialog from the custom_dialog layout with an icon, a title, a message and up to
 * two buttons, and returns it without showing it, so the caller must call show().
 */
package com.zenbevel.ichat.call;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevel.ichat.R;

/**
 * 自定义View dialog
 */
public class CustomDialog {
	
	/**
	 * 创建Dialog
	 * @param ctxt
	 * @param iconBitmapId 图标
	 * @param title 标题
	 * @param msg 内容
	 * @param positiveString 确认句
	 * @param positivelistener 确认
	 * @param negativeString 否认句
	 * @param negativelistener 否认
	 */
	public static AlertDialog create(final Context ctxt, final int iconBitmapId, final String title, final String msg, 
			final String positiveString, final DialogInterface.OnClickListener positivelistener, 
			final String negativeString, final DialogInterface.OnClickListener negativelistener)
	{
		LayoutInflater inflater = (LayoutInflater) ctxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because the builder's setView hosts the layout.
		View layout = inflater.inflate(R.layout.custom_dialog, null);
		//custom_dialog_imageView_icon对应图标
		((ImageView) layout.findViewById(R.id.custom_dialog_imageView_icon)).setImageResource(iconBitmapId);
		//custom_dialog_textView_title对应标题
		((TextView) layout.findViewById(R.id.custom_dialog_textView_title)).setText(title != null ? title : "");
		//custom_dialog_textView_msg提示文字
		((TextView) layout.findViewById(R.id.custom_dialog_textView_msg)).setText(msg);
		AlertDialog.Builder builder = new AlertDialog.Builder(ctxt);
		builder.setView(layout);
		// A button is added only when both its label and its listener are non-null; otherwise the
		// dialog has no such button.
		if(positivelistener != null && positiveString != null)
		{
			builder.setPositiveButton(positiveString, positivelistener);
		}
		if(negativelistener != null && negativeString != null)
		{
			builder.setNegativeButton(negativeString, negativelistener);
		}
		// A null title was turned into empty text above, while msg is passed on as given.
		return builder.create();
	}
}
