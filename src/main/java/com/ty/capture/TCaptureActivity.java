/*
 * Shows a full-screen camera preview that is started on resume at a requested 1920x1080 size and
 * stopped on pause. Each tap on the preview steps it through six filters.
 */
package com.ty.capture;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.seu.magicfilter.utils.MagicFilterType;

import net.ossrs.yasea.SrsCameraView;

public class TCaptureActivity extends Activity {
    SrsCameraView cameraView;


    @Override
    protected void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        cameraView = new SrsCameraView(this);
        setContentView(cameraView);
    }

    @Override
    protected void onResume(){
        super.onResume();
        cameraView.setPreviewResolution(1920, 1080);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cameraView.startCamera();
            }
        });
        cameraView.setOnClickListener(new View.OnClickListener() {
            // A new listener is installed on every resume, so the tap count restarts at 0 after
            // each pause.
            int clickCount = 0;
            @Override
            public void onClick(View v) {
                clickCount++;
                // Taps 1 to 5 select SUNSET, WHITECAT, BRIGHTNESS, COOL and EMERALD; tap 6 gives 6
                // % 6 = 0, falls to the default BEAUTY, and the cycle repeats. Until the first
                // tap, this code sets no filter.
                switch (clickCount % 6){
                    default:
                        cameraView.setFilter(MagicFilterType.BEAUTY);
                        break;
                    case 1:
                        cameraView.setFilter(MagicFilterType.SUNSET);
                        break;
                    case 2:
                        cameraView.setFilter(MagicFilterType.WHITECAT);
                        break;
                    case 3:
                        cameraView.setFilter(MagicFilterType.BRIGHTNESS);
                        break;
                    case 4:
                        cameraView.setFilter(MagicFilterType.COOL);
                        break;
                    case 5:
                        cameraView.setFilter(MagicFilterType.EMERALD);
                        break;
                }
            }
        });
    }

    @Override
    protected void onPause(){
        // The camera is stopped before the activity's own pause handling runs.
        cameraView.stopCamera();
        super.onPause();
    }
}
