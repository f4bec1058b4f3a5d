/*
 * Shows a full-width popup at the bottom of a parent view with one of two panels, a delete
 * confirmation or the forward choices, picked by which show method is called. MyApplication's
 * isLongClicked flag is true while it is shown and false again after dismiss. Each action row
 * reports to the ClickEventListener and then closes the popup. The listener must be set with
 * setClickEventListener before a delete or forward row is tapped.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;

public class BottomForwardWindow extends PopupWindow implements View.OnClickListener {

    private LinearLayout quxiao_lin;
    private LinearLayout onebyone_layout,combine_forward_layout;
    private LinearLayout confirm_delete_lin,forward_lin;
    private LinearLayout deleteLayout;

    private ClickEventListener listener;

    public BottomForwardWindow(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.bottom_search_operation_layout, null);
        setContentView(contentView);
        confirm_delete_lin = (LinearLayout) contentView.findViewById(R.id.confirm_delete_lin);
        forward_lin = (LinearLayout) contentView.findViewById(R.id.forward_lin);
        deleteLayout = (LinearLayout) contentView.findViewById(R.id.delete_layout);
        ((TextView)contentView.findViewById(R.id.delete_text_view)).setText(InternationalizationHelper.getString("A05_01_L004"));
        deleteLayout.setOnClickListener(this);
        onebyone_layout = (LinearLayout) contentView.findViewById(R.id.onebyone_layout);
        combine_forward_layout = (LinearLayout) contentView.findViewById(R.id.combine_forward_layout);
        onebyone_layout.setOnClickListener(this);
        combine_forward_layout.setOnClickListener(this);
        // The combine row is wired to a click handler but hidden here, and nothing in this class
        // shows it again, so only one-by-one forwarding is offered.
        combine_forward_layout.setVisibility(View.GONE);

        quxiao_lin = (LinearLayout) contentView.findViewById(R.id.quxiao_lin);
        TextView quxiaoView = (TextView) contentView.findViewById(R.id.tv_quxiao);
        quxiaoView.setText(InternationalizationHelper.getString("A01_05_L004"));
        quxiao_lin.setOnClickListener(this);


        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //初始化时，设置层叠布局不可获取焦点
        setFocusable(false);
        //初始化时，设置点击外部不关闭层叠布局
        setOutsideTouchable(false);
        // It is neither focusable nor closed by outside touches, so it stays open until a row is
        // tapped or dismiss is called, while its own rows still receive taps.
        setTouchable(true);
        setAnimationStyle(R.style.ActivityDialogAnimation);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.white)));

    }

    /**
     * 显示 确认删除窗口
     *
     * @param parent 弹出窗口依附的视图
     */
    public void showConfirmDeleteWindow(View parent) {
        confirm_delete_lin.setVisibility(View.VISIBLE);
        forward_lin.setVisibility(View.GONE);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void showForwardWindow(View parent) {
        confirm_delete_lin.setVisibility(View.GONE);
        forward_lin.setVisibility(View.VISIBLE);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Both show methods pass through here, so the flag is set however the popup is opened.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        MyApplication.getInstance().isLongClicked=true;
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // Every row handler ends here, so the flag is cleared after any choice.
        MyApplication.getInstance().isLongClicked=false;
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel closes without telling the listener, while the other rows call it first, so
            // isLongClicked is still true during the callback.
            case R.id.quxiao_lin:
                dismiss();
                break;
            case R.id.delete_layout:
                listener.onBottomDeleteClick();
                dismiss();
                break;
            case R.id.onebyone_layout:
                listener.bottomOneByOneClick();
                dismiss();
                break;
            case R.id.combine_forward_layout:
                listener.bottomCombineClick();
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface ClickEventListener{
        void onBottomDeleteClick();
        void bottomOneByOneClick();
        void bottomCombineClick();
    }

    public void setClickEventListener(ClickEventListener listener) {
        this.listener = listener;
    }
}
