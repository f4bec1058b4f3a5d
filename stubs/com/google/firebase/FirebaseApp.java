// Stand-in for FirebaseApp of Firebase (the old instance-id and messaging API, not served in that form): the Firebase app of this process (no Firebase service is reached).
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp sInstance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseApp();
        }
        return sInstance;
    }
}
