// Stand-in for JitsiMeetActivity of the Jitsi Meet SDK (React Native based, not served by any registry): an AppCompat activity showing the JitsiMeetView that initializeView makes.
package org.jitsi.meet.sdk;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class JitsiMeetActivity extends AppCompatActivity {

    private JitsiMeetView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = initializeView();
        if (view != null) {
            setContentView(view);
        }
    }

    protected JitsiMeetView initializeView() {
        return new JitsiMeetView(this);
    }
}
