/*
 * Wraps an AlertDialog built from the loading layout, resizing its fonts once at construction,
 * with an optional title line that show hides and setTitle reveals.
 */
package com.zenbevel.ichat.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.garlafen.common.ui.TFontSizeUtil;

public class LoadingWillDialog {

    Context context;

    AlertDialog alertDialog;

    TextView title;

    public LoadingWillDialog(Context context) {
        this.context = context;
        View views = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TFontSizeUtil.onReSizeFontSizeWithViewPopup(views);
        title = views.findViewById(R.id.title);
        alertDialog = new AlertDialog.Builder(context)
                .setView(views)
                .create();

    }

    public int dip2Px(int dip) {
        //px/dp
        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel; for example, 10 dp at density
        // 2.625 gives 26.25 + 0.5 = 26.75, which truncates to 26.
        return (int) (dip * density + 0.5f);
    }

    public void show() {
        alertDialog.show();
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        alertDialog.getWindow().setAttributes(params);
        //背景透明度
        alertDialog.getWindow().setDimAmount(0.0f);
        // The back key can close the dialog, but touches outside it cannot.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        // The title is hidden on every show, so setTitle must be called after show for the title
        // to appear.
        title.setVisibility(View.GONE);
    }

    public void setTitle(String titleSelf){
        title.setVisibility(View.VISIBLE);
        title.setText(titleSelf);
    }

    public void dismiss() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }


}
