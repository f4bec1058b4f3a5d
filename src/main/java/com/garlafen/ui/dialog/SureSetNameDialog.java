/*
 * Shows a centered confirmation fragment for a name: the constructor's name appears under a title
 * and body cut from one string resource, with disagree and agree buttons. onCreateView() inflates
 * the layout, binds the views and calls initView(), which fills the texts and routes both buttons
 * to onClick(). onClick() passes the choice and the dialog itself to the DialogClickListener.
 * show() adds the fragment through its own transaction, and onStart() sizes the window each time
 * the fragment starts.
 */
package com.garlafen.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.briribex.common.log.TLogUtils;
import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.ui.TFontSizeUtil;

import java.lang.reflect.Field;

public class SureSetNameDialog extends DialogFragment implements View.OnClickListener{
    public final String TAG="SureSetNameDialog";
    public Context mContext;

    public View mView;

    private int type;

    TextView tvDialogTitle;
    TextView tv_dialog_name;
    ImageView dialog_iv;
    TextView tvDisagree;
    TextView tvAgree;
    TextView tvDialogContent;
    LinearLayout llBottom;
    View viewLineBottom;
    View viewLineZ;

    public String title ;
    public String cancle ;
    public String sure ;
    public String content ;
    public String name ;
    public Spanned content2 ;


    /**
     * The name and listener are kept in fields and read once the view is created; the context is
     * replaced later in onCreateView().
     */
    public SureSetNameDialog(Context context , String name, DialogClickListener dialogClickListener) {
        TLogUtils.i("SureSetNameDialogCommonDialog");

        this.dialogClickListener = dialogClickListener;
        mContext = context;
        this.name = name;
    }

    public DialogClickListener dialogClickListener;


    /**
     * Both callbacks receive the dialog itself. onClick() never dismisses it, so closing is left
     * to the implementer.
     */
    public interface DialogClickListener{
        void agree(SureSetNameDialog dialog);
        void disagree(SureSetNameDialog dialog);
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        TLogUtils.i("SureSetNameDialogonCreateView");
        View view = inflater.inflate(R.layout.dialog_sure_set_name, container, false);
        // Replaces the context passed to the constructor with the one the fragment is attached to.
        mContext = getContext();
        mView = view;
        dialog_iv = view.findViewById(R.id.dialog_iv);
        // This id comes from com.cyranor.media.R, so dialog_sure_set_name must contain a view with
        // that id.
        tvDialogTitle = view.findViewById(com.cyranor.media.R.id.tv_dialog_title);
        tv_dialog_name = view.findViewById(R.id.tv_dialog_name);
        tvDisagree = view.findViewById(R.id.tv_disagree);
        tvAgree = view.findViewById(R.id.tv_agree);
        tvDialogContent = view.findViewById(R.id.tv_dialog_content);
        llBottom = view.findViewById(R.id.ll_bottom);
        viewLineBottom = view.findViewById(R.id.view_line_bottom);
        viewLineZ = view.findViewById(R.id.view_line_z);
          // Runs last, because initView() writes into every view bound above.
          initView();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TLogUtils.i("SureSetNameDialogonViewCreated");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        TLogUtils.i("SureSetNameDialogshow");
        // Sets DialogFragment's private mDismissed and mShownByMe fields to false by reflection
        // before the add. If either field is missing or can't be reached, the exception is only
        // printed and the transaction below still runs.
        try {
            Class clazzA = Class.forName( "androidx.fragment.app.DialogFragment");
            {
                Field field = clazzA.getDeclaredField("mDismissed");            //private字段
                field.setAccessible(true);                               //此处把field的isAccessible设为true
                field.set(this,false);
                 field = clazzA.getDeclaredField("mShownByMe");            //private字段
                field.setAccessible(true);                               //此处把field的isAccessible设为true
                field.set(this,false);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Adds the fragment directly instead of going through the base show().
        // commitAllowingStateLoss() succeeds even after the host has saved its state, where
        // commit() would throw, but the add may then be lost on restore.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        //此处使用commitAllowingStateLoss()代替commit()
        transaction.commitAllowingStateLoss();
    }

    protected void initView() {
        TLogUtils.i("SureSetNameDialoginitView");
        TFontSizeUtil.onReSizeFontSizeWithViewPopup(mView);
        tvDisagree.setText(InternationalizationHelper.getString("A01_01_183"));
        tvAgree.setText( InternationalizationHelper.getString("A01_03_B006"));
        // Splits the resource on '%': the first piece becomes the title and the second the
        // content, so "A%B" gives title "A" and content "B". Any later pieces are ignored, and
        // with no '%' the content keeps its earlier value.
        String [] temp = getString(R.string.A01_01_181).split("%");
        // The length check covers split() returning an empty array, which happens when the text is
        // made only of separators.
        if (temp.length>0) {
            title = temp[0];
            if (temp.length > 1)
                content = temp[1];
        }
        tvDialogTitle.setText(title);
        tvDialogContent.setText(content);
        tv_dialog_name.setText( name );

        tvDisagree.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
    }


    /**
     * These getters return null until onCreateView() has run.
     */
    public TextView getTvDialogTitle() {
        return tvDialogTitle;
    }

    public TextView getTvDisagree() {
        return tvDisagree;
    }

    public TextView getTvAgree() {
        return tvAgree;
    }

    public TextView getTvDialogContent() {
        return tvDialogContent;
    }

    @Override
    public void onStart() {
        super.onStart();
        TLogUtils.i("SureSetNameDialogonStart");
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.gravity = Gravity.CENTER;
        // Width is the screen width minus 80 dp, which leaves 40 dp on each side when centered.
        // For example, 1080 px at density 3 gives 1080 - 240 = 840 px.
        p.width = ScreenUtil.getScreenWidth(getContext())*1-ScreenUtil.dp2px(getContext(),80);
        dialogWindow.setAttributes(p);
        // A fully transparent window background means only the layout's own drawing is visible.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so the constructor must have received one.
        switch (v.getId()){
            case R.id.tv_disagree:
                dialogClickListener.disagree(this);
                break;
            case R.id.tv_agree:
                dialogClickListener.agree(this);
                break;
        }
    }

}
