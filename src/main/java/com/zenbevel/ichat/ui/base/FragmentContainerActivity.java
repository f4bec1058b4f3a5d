package com.zenbevel.ichat.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * An activity that is one fragment screen: the fragment of {@link #createFragment()} fills the
 * window and gets the intent's extras as its arguments (unless it comes with arguments of its
 * own). The activities of the older screens that
 * now live as fragments (TNewZanFragment, TShakeFragment, ...) are built on it.
 */
public abstract class FragmentContainerActivity extends BaseActivity {

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.widget_frame);
        setContentView(container);
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = createFragment();
        if (fragment.getArguments() == null) {
            Bundle extras = getIntent().getExtras();
            fragment.setArguments(extras == null ? new Bundle() : new Bundle(extras));
        }
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
    }
}
