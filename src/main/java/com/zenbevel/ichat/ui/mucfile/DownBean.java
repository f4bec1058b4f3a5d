package com.zenbevel.ichat.ui.mucfile;

/**
 * The download state of one file: state (0 not downloaded, 1 downloading, 2 paused, 3 waiting,
 * 4 failed, 5 downloaded), bytes received (cur) and total (max), its address and the local file.
 */
public class DownBean {
    public String url;
    public String path;
    public int state;
    public long cur;
    public long max;
}
