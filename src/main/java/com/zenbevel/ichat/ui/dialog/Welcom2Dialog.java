package com.zenbevel.ichat.ui.dialog;

import android.content.Context;

import com.zenbevel.ichat.db.InternationalizationHelper;

/**
 * The second consent dialog, shown when the user declines the terms on the welcome screen: it
 * asks again to agree to the user licence and the privacy policy. Either button closes it and is
 * passed on to the welcome screen's listener.
 */
public class Welcom2Dialog extends CommonDialog {

    public Welcom2Dialog() {
    }

    public Welcom2Dialog(Context context, final WebDialog.AgreeClickListener listener) {
        super(context,
                InternationalizationHelper.getString("A01_01_B013"),
                InternationalizationHelper.getString("A01_02_L027")
                        + InternationalizationHelper.getString("A01_01_B013")
                        + InternationalizationHelper.getString("A01_02_L031")
                        + InternationalizationHelper.getString("A01_02_L032")
                        + InternationalizationHelper.getString("A01_02_L028"),
                InternationalizationHelper.getString("A01_02_L029"),
                InternationalizationHelper.getString("A02_01_L108"),
                new DialogClickListener() {
                    @Override
                    public void agree(CommonDialog dialog) {
                        dialog.dismiss();
                        listener.agree();
                    }

                    @Override
                    public void disagree(CommonDialog dialog) {
                        dialog.dismiss();
                        listener.disAgree();
                    }
                });
    }
}
