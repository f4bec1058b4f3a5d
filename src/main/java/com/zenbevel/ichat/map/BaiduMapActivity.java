/*
 * Builds a simple screen in code, with no layout file: a centred text block and one button. The
 * extras are read once in onCreate and captured by the click handler; missing coordinates default
 * to 0, 0. The button hands a geo: URI to whatever app handles ACTION_VIEW.
 */
package com.zenbevel.ichat.map;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.BaseActivity;

import java.util.Locale;

/**
 * Shows a shared location (extras latitude, longitude, and the optional userName and address):
 * who and where, and a button that opens the place in a map app.
 */
public class BaiduMapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final double latitude = getIntent().getDoubleExtra("latitude", 0);
        final double longitude = getIntent().getDoubleExtra("longitude", 0);
        String userName = getIntent().getStringExtra("userName");
        final String address = getIntent().getStringExtra("address");

        // 24 dp in pixels: on a density 2 screen pad is 48.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);

        TextView placeView = new TextView(this);
        placeView.setGravity(Gravity.CENTER);
        StringBuilder text = new StringBuilder();
        // Name and address lines appear only when non-empty; the coordinates always do.
        if (!TextUtils.isEmpty(userName)) {
            text.append(userName).append('\n');
        }
        if (!TextUtils.isEmpty(address)) {
            text.append(address).append('\n');
        }
        // Locale.US keeps a dot as the decimal mark on every device; 31.2 and 121.5 show as
        // 31.200000, 121.500000.
        text.append(String.format(Locale.US, "%.6f, %.6f", latitude, longitude));
        placeView.setText(text);
        layout.addView(placeView);

        Button open = new Button(this);
        open.setText(InternationalizationHelper.getString("JX_ShowOnMap"));
        open.setOnClickListener(v -> {
            // The address is URI-encoded and put in parentheses as the label of the query point:
            // with address Bund the URI is geo:31.200000,121.500000?q=31.200000,121.500000(Bund).
            String label = TextUtils.isEmpty(address) ? "" : "(" + Uri.encode(address) + ")";
            Uri uri = Uri.parse(String.format(Locale.US, "geo:%f,%f?q=%f,%f%s", latitude, longitude, latitude, longitude, label));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                // With no app able to open the URI the activity does not crash; it shows a toast
                // with the button's own label text.
                showToast(InternationalizationHelper.getString("JX_ShowOnMap"));
            }
        });
        layout.addView(open);
        setContentView(layout);
    }
}
