// Stand-in for tmedia_pref_video_size_t of the doubango NGN SIP stack (native tinyWRAP, not served by any registry) (its tinyWRAP binding): the preferred video sizes.
package org.doubango.tinyWRAP;

public enum tmedia_pref_video_size_t {
    tmedia_pref_video_size_qvga, tmedia_pref_video_size_vga, tmedia_pref_video_size_480p,
    tmedia_pref_video_size_720p, tmedia_pref_video_size_1080p
}
