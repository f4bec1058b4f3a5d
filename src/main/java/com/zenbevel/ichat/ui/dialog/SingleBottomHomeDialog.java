/*
 * Shows a bottom sheet of HomeMoreEnum actions as a plain Dialog. The type string and the three
 * flags passed to the constructor pick the actions. onCreate sets the layout and the window, then
 * initView calls initData to build the list and the adapter. Tapping an item reports the enum and
 * its position and then dismisses. Cancel dismisses and then reports cancel. The listener is
 * called without a null check, so it must be given.
 */
package com.zenbevel.ichat.ui.dialog;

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
import com.zenbevel.ichat.bean.SingleBottomHomeBean.HomeMoreEnum;
import com.zenbevel.ichat.ui.dialog.adapter.SingleBottomHomeAdapter;
import com.garlafen.adapter.AdapterOnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * 弹窗底部-单列的弹框
 */
public class SingleBottomHomeDialog extends Dialog {
    private TextView tvCancle;
    private String type;
    private RecyclerView recyclerview;
    private SingleBottomHomeAdapter adapter;
    /**
     * For each of the three flags, 0 selects the focus or collect action and any other value
     * selects its undo form.
     */
    private int userCollect;
    private int userFollow;
    private int goodCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_singlebottom);
        //获取对话框的窗体
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);//底部显示
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);//添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度 -全屏
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度 -自适应
        dialogWindow.setAttributes(lp);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);//设置Dialog宽高 使之全屏

        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparent)));
        initView();
    }

    /**
     * The constructor only stores the values; views and the list are built in onCreate, when the
     * dialog is first shown.
     */
    public SingleBottomHomeDialog(Context context, String type,int userCollect,int userFollow,int goodCollect,final SingleBottomDialogListener listener) {
        super(context);
        this.context = context;
        this.type = type;
        this.userCollect = userCollect;
        this.userFollow = userFollow;
        this.goodCollect = goodCollect;
        singleConfirmDialogInter = listener;
    }

    private Context context;

    protected void initView() {
        recyclerview = findViewById(R.id.recyclerview);
        tvCancle = findViewById(R.id.tv_cancle);
        initData();

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Here dismiss runs before the listener, unlike in SingleBottomDialog.
                singleConfirmDialogInter.cancel();
            }
        });

    }

    private void initData() {
        List<HomeMoreEnum> reportEnumList = new ArrayList<>();
        final List<HomeMoreEnum> list;
        // type must be non-null, since equals is called on it. For example, "url_news" with
        // userFollow 0 and userCollect 3 gives focus, unCollect, shield and report.
        if (type.equals("url_news")){
            list = Arrays.asList(userFollow == 0 ? HomeMoreEnum.focus : HomeMoreEnum.unFocus, userCollect==0? HomeMoreEnum.collect:HomeMoreEnum.unCollect,
                HomeMoreEnum.shield, HomeMoreEnum.report);
        }else if (type.equals("url_times")){
            list = Arrays.asList(HomeMoreEnum.shield);
        }else if (type.equals("url_mall")){
            list = Arrays.asList(goodCollect==0? HomeMoreEnum.collect:HomeMoreEnum.unCollect);
        }else {
            // Any type not matched above gets only the shield action, the same as "url_times".
            list = Arrays.asList(HomeMoreEnum.shield);
        }
        adapter = new SingleBottomHomeAdapter(list,type,new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // list is final so this listener can read it; the position from the adapter
                // indexes it directly.
                singleConfirmDialogInter.click(list.get(position), position);
                dismiss();
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(adapter);
    }

    private SingleBottomDialogListener singleConfirmDialogInter;

    public interface SingleBottomDialogListener {
        void cancel();

        void click(HomeMoreEnum blackUsersBean, int position);
    }
}
