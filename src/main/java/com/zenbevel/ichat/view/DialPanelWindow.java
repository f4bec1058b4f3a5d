/*
 * Shows a phone-style dial pad at the bottom of a window and keeps the dialled string as keys are
 * pressed. The constructor inflates the layout in initWindow first and then wires the keys in
 * initView, because the lookups in initView read rootView. Taps on the keys, back, call, video,
 * delete and collapse controls all go to the single onClick switch. That switch appends to or
 * trims the shared StringBuilder and reports the result through ClickKeyListener.
 * setClickKeyListener must be called before any key is tapped.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbevel.ichat.R;

public class DialPanelWindow extends PopupWindow implements View.OnClickListener {
    private View rootView;
    private ExpandLayout expandLayout;
    private ImageView expandView;
    private TextView dialValueTextView;
    /**
     * Characters dialled so far. Nothing here clears it, so the same digits are still present if
     * the panel is shown again.
     */
    private StringBuilder stringBuilder;

    /**
     * Single receiver of key values and call actions; it is invoked without a null check.
     */
    private ClickKeyListener listener;

    public interface ClickKeyListener {
        void clickKeyValue(String dialValue);
        void clickBack();
        void clickAudio();
        void clickVideo();
    }

    public DialPanelWindow(Context context) {
        super(context);
        initWindow(context);
        initView();
    }

    private void initWindow(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_dial_panel_layout, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The panel is neither focusable nor outside-touchable. Touches outside it go to the
        // window beneath and do not dismiss it.
        setFocusable(false);
        setOutsideTouchable(false);
        setTouchable(true);
        setAnimationStyle(R.style.Buttom_Popwindow);
        // Gives the panel a solid white surface behind the keys.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.white)));
    }

    private void initView() {
        stringBuilder = new StringBuilder();
        expandLayout = (ExpandLayout)rootView.findViewById(R.id.panel_layout);
        dialValueTextView = (TextView)rootView.findViewById(R.id.dial_value_text);
        expandView = (ImageView)rootView.findViewById(R.id.expand_view);

        // Key containers are matched to characters in onClick by view id, not by their order here.
        LinearLayout key_one_layout = (LinearLayout)rootView.findViewById(R.id.key_one_layout);
        LinearLayout key_two_layout = (LinearLayout)rootView.findViewById(R.id.key_two_layout);
        LinearLayout key_three_layout = (LinearLayout)rootView.findViewById(R.id.key_three_layout);
        LinearLayout key_four_layout = (LinearLayout)rootView.findViewById(R.id.key_four_layout);
        LinearLayout key_five_layout = (LinearLayout)rootView.findViewById(R.id.key_five_layout);
        LinearLayout key_six_layout = (LinearLayout)rootView.findViewById(R.id.key_six_layout);
        LinearLayout key_seven_layout = (LinearLayout)rootView.findViewById(R.id.key_seven_layout);
        LinearLayout key_eight_layout = (LinearLayout)rootView.findViewById(R.id.key_eight_layout);
        LinearLayout key_nine_layout = (LinearLayout)rootView.findViewById(R.id.key_nine_layout);
        LinearLayout key_star_layout = (LinearLayout)rootView.findViewById(R.id.key_star_layout);
        LinearLayout key_zero_layout = (LinearLayout)rootView.findViewById(R.id.key_zero_layout);
        LinearLayout key_well_layout = (LinearLayout)rootView.findViewById(R.id.key_well_layout);

        ImageView dial_back = (ImageView)rootView.findViewById(R.id.dial_back);
        ImageView dial_key_call = (ImageView)rootView.findViewById(R.id.dial_key_call);
        ImageView dial_key_video = (ImageView)rootView.findViewById(R.id.dial_key_video);
        LinearLayout dial_key_del = (LinearLayout) rootView.findViewById(R.id.dial_key_del);

        expandLayout.initExpand(true);
        expandView.setOnClickListener(this);
        key_one_layout.setOnClickListener(this);
        key_two_layout.setOnClickListener(this);
        key_three_layout.setOnClickListener(this);
        key_four_layout.setOnClickListener(this);
        key_five_layout.setOnClickListener(this);
        key_six_layout.setOnClickListener(this);
        key_seven_layout.setOnClickListener(this);
        key_eight_layout.setOnClickListener(this);
        key_nine_layout.setOnClickListener(this);
        key_star_layout.setOnClickListener(this);
        key_zero_layout.setOnClickListener(this);
        key_well_layout.setOnClickListener(this);
        dial_back.setOnClickListener(this);
        dial_key_call.setOnClickListener(this);
        dial_key_video.setOnClickListener(this);
        dial_key_del.setOnClickListener(this);

    }

    /**
     * Appends one character and reports the whole buffer, not just the new key: pressing 1 then 2
     * reports "1" and then "12".
     */
    public void inputEvent(String value){
        stringBuilder.append(value);
        dialValueTextView.setText(stringBuilder.toString());
        listener.clickKeyValue(stringBuilder.toString());
    }

    public void showDialPanel(View rootView){
        // Gravity.BOTTOM with zero offsets puts the panel on the bottom edge of the window that
        // holds the given view.
        this.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

    }

    public void dismissDialPanel(){
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Every id handled here must also be registered with this listener in initView. An id that
        // matches no case falls to default and does nothing.
        switch (v.getId()){
            case R.id.expand_view:
                // Collapsing dismisses the panel; the dialled digits stay in the buffer.
                dismissDialPanel();
                break;
            case R.id.key_one_layout:
                inputEvent("1");
                break;
            case R.id.key_two_layout:
                inputEvent("2");
                break;
            case R.id.key_three_layout:
                inputEvent("3");
                break;
            case R.id.key_four_layout:
                inputEvent("4");
                break;
            case R.id.key_five_layout:
                inputEvent("5");
                break;
            case R.id.key_six_layout:
                inputEvent("6");
                break;
            case R.id.key_seven_layout:
                inputEvent("7");
                break;
            case R.id.key_eight_layout:
                inputEvent("8");
                break;
            case R.id.key_nine_layout:
                inputEvent("9");
                break;
            case R.id.key_star_layout:
                inputEvent("*");
                break;
            case R.id.key_zero_layout:
                inputEvent("0");
                break;
            case R.id.key_well_layout:
                inputEvent("#");
                break;
            case R.id.dial_back:
                listener.clickBack();
                break;
            case R.id.dial_key_del:
                // Delete on an empty buffer changes nothing, but it still refreshes the text and
                // reports an empty string to the listener.
                if(!TextUtils.isEmpty(stringBuilder.toString())){
                    // Removes only the last character, so "123" becomes "12".
                    stringBuilder.deleteCharAt(stringBuilder.toString().length() - 1);
                }
                dialValueTextView.setText(stringBuilder.toString());
                listener.clickKeyValue(stringBuilder.toString());
                break;
            case R.id.dial_key_call:
                listener.clickAudio();
                break;
            case R.id.dial_key_video:
                listener.clickVideo();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    public void setClickKeyListener(ClickKeyListener listener){
        this.listener = listener;
    }
}
