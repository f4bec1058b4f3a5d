package com.garlafen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Entry to the feedback ("suggestion") screen from settings. The screen is the feedback fragment
 * ({@link GarlaFenTrancode#t_code_feedback_fragment}) in the main activity; this starts it there.
 */
public final class SuggestActivity {

    private SuggestActivity() {
    }

    public static void start(Context context) {
        // the feedback screen sets itself up only when it has arguments
        Bundle args = new Bundle();
        if (context instanceof GarlaFenMainActivity) {
            ((GarlaFenMainActivity) context).openFragment(GarlaFenTrancode.t_code_feedback_fragment, args);
        } else if (GarlaFenMainActivity.getMain() != null) {
            GarlaFenMainActivity.getMain().openFragment(GarlaFenTrancode.t_code_feedback_fragment, args);
        } else {
            Intent intent = new Intent(context, GarlaFenMainActivity.class);
            intent.putExtra(GarlaFenMainActivity.KEY_HOME_ACTION, 11);
            intent.putExtra(GarlaFenMainActivity.KEY_FRAGMENT_CODE, GarlaFenTrancode.t_code_feedback_fragment);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
