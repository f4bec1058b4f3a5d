package com.zenbevel.ichat.call;

import java.util.List;

/**
 * EventBus payload of a voice meeting invitation: the group chat screen sends an invitation
 * message (file name and object id of the meeting) to each member in meetinglist.
 */
public class MessageEventMeeting {
    public final String roomid;
    public final String filename;
    public final String number;
    public final String userid;
    public final String nickname;
    public final String objectId;
    public final List<String> meetinglist;

    public MessageEventMeeting(String roomid, String filename, String number, String userid, String nickname,
                               String objectId, List<String> meetinglist) {
        this.roomid = roomid;
        this.filename = filename;
        this.number = number;
        this.userid = userid;
        this.nickname = nickname;
        this.objectId = objectId;
        this.meetinglist = meetinglist;
    }
}
