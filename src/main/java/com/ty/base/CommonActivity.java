/*
 * Shows an arbitrary fragment in a generic screen. Each show method stores the fragment in a
 * static field and starts this activity, and onCreate places that fragment into R.id.real_content.
 * Because the fragment travels in the static field instead of the Intent, the most recent show
 * call decides what every later onCreate displays.
 */
package com.ty.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.base.BaseActivity;

public class CommonActivity extends BaseActivity {
    /**
     * Holds the fragment between a show call and onCreate; it is not cleared afterwards, so a
     * recreated activity adds the same instance again.
     */
    private static Fragment fragment;

    public static void show(Context context, Fragment fragment2) {
        fragment = fragment2;
        context.startActivity(new Intent(context, CommonActivity.class));
    }

    public static void showFromFragment(Fragment view, Fragment fragment2) {
        fragment = fragment2;
        view.startActivity(new Intent(view.getActivity(), CommonActivity.class));
    }

    public static void showFromActivity(Activity view, Fragment fragment2, Bundle bundle) {
        fragment = fragment2;
        Intent intent = new Intent(view, CommonActivity.class);
        // Only this variant forwards extras, which the hosted fragment can then read from the
        // activity's Intent.
        intent.putExtras(bundle);
        view.startActivity(intent);
    }

    public static void showFromFragmentFroResult(Fragment view, Fragment fragment2, int code) {
        fragment = fragment2;
        // The result comes back to the calling fragment's onActivityResult with this code.
        view.startActivityForResult(new Intent(view.getActivity(), CommonActivity.class), code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        getSupportActionBar().hide();
        // With no stored fragment the screen shows only the empty layout.
        if (fragment == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.real_content, fragment).commit();
    }
}
