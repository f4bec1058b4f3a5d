/*
 * Shows a bottom-anchored action sheet whose rows depend on the type string and three status flags
 * passed at construction. onCreate places the window full width at the bottom of the screen, then
 * initView finds the list and cancel views and calls initData to build the rows and the adapter.
 * Tapping a row sends the enum item and its position to the listener and then dismisses. Tapping
 * cancel dismisses and then calls cancel. The listener is called without a null check, so callers
 * must pass one.
 */
package com.garlafen.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.SingleBottomHomeBean;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.ui.dialog.adapter.SingleBottomHomeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SingleBottomHomeDialog extends Dialog {
    private RecyclerView recyclerview;
    private SingleBottomHomeAdapter adapter;
    private SingleBottomDialogListener singleConfirmDialogInter;
    private Context context;
    private String type;
    private TextView tvCancle;
    /**
     * For each flag, zero means the action has not been taken yet, so the row offers it (focus or
     * collect); any other value offers the undo (unFocus or unCollect).
     */
    private int goodCollect;
    private int userCollect;
    private int userFollow;


    /**
     * Only stores the inputs; nothing is read until onCreate runs when the dialog is first shown.
     */
    public SingleBottomHomeDialog(Context context, String typ, int userCollect,int userFollow,int goodCollect, SingleBottomDialogListener inter) {
        super(context);
        this.context = context;
        this.type = typ;
        this.userCollect = userCollect;
        this.userFollow = userFollow;
        this.goodCollect = goodCollect;
        this.singleConfirmDialogInter = inter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_singlebottom);

        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.BottomDialog_Animation);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        // Passes the same MATCH_PARENT (-1) width and WRAP_CONTENT (-2) height again through the
        // window's own layout call.
        win.setLayout(-1, -2);
        // A transparent window background lets the inflated layout's own background be all that
        // shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(com.cyranor.media.R.color.transparent)));
        initView();
    }

    protected void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        initData();
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the cancel callback runs with the sheet already
                // closing.
                dismiss();
                singleConfirmDialogInter.cancel();
            }
        });
    }


    /**
     * Chooses the rows from type, for example "url_news" with userFollow 0 and userCollect 1 gives
     * focus, unCollect and report in that order.
     */
    private void initData() {
        List<SingleBottomHomeBean.HomeMoreEnum> list = new ArrayList<>();
        // type must be non-null because equals is called on it.
        if(type.equals("url_news")) {
            List<SingleBottomHomeBean.HomeMoreEnum> finalList = Arrays.asList(
                 userFollow == 0 ? SingleBottomHomeBean.HomeMoreEnum.focus :SingleBottomHomeBean.HomeMoreEnum.unFocus,
                    userCollect ==0 ?SingleBottomHomeBean.HomeMoreEnum.collect :SingleBottomHomeBean.HomeMoreEnum.unCollect,
                    SingleBottomHomeBean.HomeMoreEnum.report
            );
            list = finalList;
        }else if (type.equals("url_times")){
            List<SingleBottomHomeBean.HomeMoreEnum> finalList = Arrays.asList(
                    SingleBottomHomeBean.HomeMoreEnum.shield
            );
            list = finalList;
        }
        else if (type.equals("url_mall")){
            List<SingleBottomHomeBean.HomeMoreEnum> finalList = Arrays.asList(
                    goodCollect ==0 ?SingleBottomHomeBean.HomeMoreEnum.collect :SingleBottomHomeBean.HomeMoreEnum.unCollect
            );
            list = finalList;
        }
        else {
            List<SingleBottomHomeBean.HomeMoreEnum> finalList = Arrays.asList(
                    SingleBottomHomeBean.HomeMoreEnum.shield
            );
            list = finalList;
        }

        // A separate copy is needed because list is reassigned above, and the anonymous listener
        // below may only capture an effectively final local.
        List<SingleBottomHomeBean.HomeMoreEnum> finalList = list;

        adapter = new SingleBottomHomeAdapter(list,type, new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // position indexes the same list the adapter was built from, so it maps straight
                // to the tapped enum item.
                singleConfirmDialogInter.click(finalList.get(position),position);
                dismiss();
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(adapter);
    }



    public interface SingleBottomDialogListener {
        void click(SingleBottomHomeBean.HomeMoreEnum item,int position);

        void cancel();
    }


}
