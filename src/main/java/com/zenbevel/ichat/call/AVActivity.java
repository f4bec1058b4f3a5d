package com.zenbevel.ichat.call;

/**
 * The video call screen. It is the call screen of {@link AVActivityForPersonal} (which shows the
 * video views when the session has video), under the name the video paths start; the call
 * state flags (isoutorincall, isinvideocall, isinvideocalljid) are that screen's.
 */
public class AVActivity extends AVActivityForPersonal {
}
