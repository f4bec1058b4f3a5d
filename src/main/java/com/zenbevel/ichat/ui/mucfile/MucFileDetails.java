package com.zenbevel.ichat.ui.mucfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zenbevel.ichat.ui.base.FragmentContainerActivity;
import com.garlafen.fragments.chat.TMucFileDetailFragment;

/**
 * Shows one group or chat file (name, kind, download and open) in TMucFileDetailFragment, which
 * reads the file from the "mucFileBean" argument.
 */
public class MucFileDetails extends FragmentContainerActivity {

    public static void start(Context context, MucFileBean bean) {
        Intent intent = new Intent(context, MucFileDetails.class);
        intent.putExtra("mucFileBean", bean);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected Fragment createFragment() {
        return new TMucFileDetailFragment();
    }
}
