/*
 * Plays a recorded video file in a loop-free preview with confirm and cancel buttons. Confirming
 * posts the file's duration, size and path on the default EventBus and closes. Cancelling closes
 * without posting anything.
 */
package com.zenbevel.ichat.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.VideoView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.xmpp.MessageVideoFile;

import de.greenrobot.event.EventBus;

public class VideoPreviewActivitysecond extends Activity {

    private String originalPath;
    private long length;
    private VideoView preview;
    private ImageView done;
    private ImageView cancle;

    private int timelen;
    private int shijian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_preview);

        originalPath = getIntent().getStringExtra("filepath");
        // When "fileSize" is absent, Integer.MIN_VALUE is widened to a long and passed on as the
        // size.
        length = getIntent().getLongExtra("fileSize",Integer.MIN_VALUE);

        // Defaults to 0 when the intent carries no "timeLen".
        timelen=getIntent().getIntExtra("timeLen",0);
        shijian = getIntent().getIntExtra("shijian",0);
        preview = (VideoView) findViewById(R.id.preview_midea);
        done = (ImageView) findViewById(R.id.qurenzhege);
        cancle = (ImageView) findViewById(R.id.quxiaozhege);

        // Playback starts right away from the file path; the path is not checked first.
        preview.setVideoPath(originalPath);
        preview.start();

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribers to MessageVideoFile on the default bus get the values read in
                // onCreate. finish() follows, so the preview closes after handing them off.
                EventBus.getDefault().post(new MessageVideoFile(timelen,length,originalPath));
                finish();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without posting, so no listener learns of the file.
                finish();
            }
        });
    }

}
