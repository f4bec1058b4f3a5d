/*
 * Builds every screen from a shared frame. onCreate sets activity_base, keeps its title bar and
 * inflates the subclass layout from getLayoutId into the content frame. It then calls initTYView,
 * wires the back button from hasBack and finally calls initData. Each instance registers with
 * AppManager on create and is handed to AppManager.finishActivity on destroy. The title-bar
 * helpers work only after onCreate has set titleBar.
 */
package com.zenbevel.base.baseui.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;

import com.zenbevel.base.R;
import com.zenbevel.base.app.AppManager;
import com.zenbevel.base.baseui.widget.TitleBar;
import com.zenbevel.base.log.CrashHandler;
import com.zenbevel.base.log.LogUtils;

public abstract class BaseTYActivity extends AppCompatActivity {

    private TitleBar titleBar;

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Every lookup applies the one static config, shared by all instances, onto these
        // resources before returning them.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    protected void initTYView() {
    }

    protected abstract int getLayoutId();

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 崩溃日志记录初始化
        CrashHandler.getInstance().init(this);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_base);
        titleBar = findViewById(R.id.title_bar);
        FrameLayout content = findViewById(R.id.content_view);
        // Inflating with the frame as parent but attachToRoot false lets the layout's own layout
        // params apply, and addView then attaches it once.
        content.addView(getLayoutInflater().inflate(getLayoutId(), content, false));
        initTYView();
        // Empty text clears the left label; subclasses turn the back action off by overriding
        // hasBack.
        setLeft("", hasBack());
        LogUtils.Log().i(getClass().getSimpleName() + " onCreate");
        // 数据请求使用
        initData();
    }

    protected void initData() {

    }


    public boolean hasBack() {
        return true;
    }


    public void setTitle(String title) {
        titleBar.setCenterTitle(title);
    }


    // 隐藏标题栏
    public void hideTitle(boolean isHide) {
        if (isHide) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    // activity中获取titleBar
    public TitleBar getTitleBar() {
        return titleBar;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
        LogUtils.Log().i(getClass().getSimpleName() + " onDestroy");
    }

    public void setLeft(String text, boolean isBack) {
        // A null text leaves the current label unchanged.
        if (text != null) {
            titleBar.setTextLeft(text);
        }
        if (isBack) {
            titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // With isBack false the left image is hidden. With true its visibility is left as it
            // was, and a tap finishes the activity.
            titleBar.setImgLeftVisible(isBack);
        }
    }

    private static Configuration config = new Configuration();

    public void setRightClick(View.OnClickListener onClickListener, String text) {
        titleBar.setTextRight(text, onClickListener);
    }

    public void setImgRight(@DrawableRes int resource, View.OnClickListener onClickListener) {
        titleBar.setImgRight(resource, onClickListener);
    }

}
