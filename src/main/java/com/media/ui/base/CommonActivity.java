package com.media.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Base of the call and translator room activities: one container that shows the fragment given
 * to startFragment; subclasses build the screen in initialize() (after super.initialize()) and say
 * whether the window has no title, is immersive, full screen, and leaves room for the status bar.
 * The room screen shown with startFragment is kept in baseFragment.
 */
public class CommonActivity extends AppCompatActivity {

    private int containerId;
    /** This activity, for the subclasses. */
    protected Context context;
    /** The room screen shown last with startFragment, or null. */
    protected BaseFragment baseFragment;

    /**
     * Sets the window up as the subclass asks (full screen, immersive); subclasses call it first
     * and then build their screen.
     */
    public void initialize() {
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isImmersive()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    protected boolean isNoTitle() {
        return false;
    }

    public boolean isImmersive() {
        return false;
    }

    protected boolean isNeedLoadStatusBar() {
        return true;
    }

    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isNoTitle()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        context = this;
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        container.setFitsSystemWindows(isNeedLoadStatusBar() && !isImmersive());
        setContentView(container);
        initialize();
    }

    /**
     * Shows fragment in the activity's container (in place of the one shown).
     */
    public void startFragment(Fragment fragment) {
        if (fragment instanceof BaseFragment) {
            baseFragment = (BaseFragment) fragment;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }
}
