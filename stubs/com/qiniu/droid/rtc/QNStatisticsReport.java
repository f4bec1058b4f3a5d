// Stand-in for com.qiniu.droid.rtc.QNStatisticsReport: the Qiniu RTC SDK's statistics of one track.
package com.qiniu.droid.rtc;

public class QNStatisticsReport {
    public String userId;
    public String trackId;
    public QNTrackKind trackKind;
    public int audioBitrate;
    public int audioPacketLostRate;
    public int videoBitrate;
    public int videoPacketLostRate;
    public int width;
    public int height;
    public int frameRate;
    public int rtt;
    public int networkGrade;
}
