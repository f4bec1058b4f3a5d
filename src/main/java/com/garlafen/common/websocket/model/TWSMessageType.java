/*
 * Maps the integer type codes carried by websocket chat messages to named constants, each holding
 * six boolean capability flags plus, for system accounts, an account string. Constants are built
 * through overloaded constructors that take the flags in a fixed positional order, and any flag a
 * constructor does not receive stays false. convert turns a received code back into a constant by
 * scanning in declaration order, and isLocation tests a raw code against the location-sharing
 * range. The AV chat builders in this document read getType to stamp the code onto outgoing
 * messages, so the numbers here are what those messages carry.
 */
package com.garlafen.common.websocket.model;

/**
 * Every field is assigned only in a constructor and no setters exist, so each constant's code and
 * flags are fixed once the enum loads; the flag getters just return them.
 */
public enum TWSMessageType {
    /**
     * Codes are not declared in ascending order and may be negative, as here; convert matches them
     * exactly, so declaration order only matters for codes used twice.
     */
    MsgTipContactFriend(-10000),

    Unknown(0),

    /************ SINGLE/MULTI CHAT BEGIN ***********/
    MsgText(1, true, true, true),
    /**
     * Positional flags read collect, auto-send-read, read-delete, upload, AV chat, not-visible; so
     * MsgImage(2, true, true, true, true) sets the first four true and leaves AV chat and
     * not-visible false.
     */
    MsgImage(2, true, true, true, true),
    /**
     * A position cannot be skipped, so reaching a later flag means spelling out every earlier one:
     * MsgVoice passes false for auto-send-read to get read-delete and upload as true.
     */
    MsgVoice(3, true, false, true, true),
    MsgLocation(4, false, true),
    MsgGif(5, false, true, true),
    MsgVideo(6, true, true, true, true),
    MsgAudio(7),
    MsgCard(8),
    MsgFile(9, true, false, false, true),
    MsgTip(10),
    /**
     * Shares code 12 with GroupMySelfInviteMemberJoin further down; because convert returns the
     * first match in declaration order, convert(12) always yields this constant.
     */
    MsgTipInviteToGroup(12),
    MsgContact(15),
    MsgWork(22),
    MsgMergeForword(29, true, false, false, false, false, false),
    MsgTranslateAudio(30, false, true, false, false, false, true),
    MsgShareMall(40),
    MsgShareNews(41),
    MsgShareApplication(45),
    MsgWebShare(50, false, true),
    MsgImageText(80),
    MsgImageTextMany(81),
    MsgLink(82, false, true),
    MsgInputing(201, false, false, false, false, false, true),
    MsgBack(202, false, false, false, false, false, true),
    Recepted(25),
    Read(26),
    RedPacket(28, false, true),   // 红包消息
    RedPacketReceived(83), // 对方领取红包
    PushMall(42),
    PushNews(43),

    // AV-1v1
    AudioChatConnectRequest(100, false, false, false, false, true, true),
    AudioChatConnectReady(101, false, false, false, false, true, true),
    AudioChatConnectAccept(102, false, false, false, false, true, true),
    AudioChatConnectRefuse(103, false, false, false, false, true, false),
    AudioChatConnectEnd(104, false, false, false, false, true, false),
    AudioChatBusy(105, false, false, false, false, true, false),
    AudioChatConnectTimeout(106, false, false, false, false, true, false),
    VideoChatConnectTimeout(107, false, false, false, false, true, false),
    VideoChatConnectRequest(110, false, false, false, false, true, true),
    VideoChatConnectReady(111, false, false, false, false, true, true),
    VideoChatConnectAccept(112, false, false, false, false, true, true),
    VideoChatConnectRefuse(113, false, false, false, false, true, false),
    VideoChatConnectEnd(114, false, false, false, false, true, false),

    // AV-Meet-CC
    MeetingVideoChatInvite(115, false, false, false, false, true, true),
    MeetingVideoChatJoin(116, false, false, false, false, true, true),
    MeetingVideoChatExit(117, false, false, false, false, true, true),
    MeetingVideoChatKickOut(118, false, false, false, false, true, true), // KICK_OUT

    // AV-Meet-MC
    MeetingAudioChatInvite(120, false, false, false, false, true, true),
    MeetingAudioChatJoin(122, false, false, false, false, true, true),
    MeetingAudioChatCancelOrRefuseInGroup(123, false, false, false, false, true, false),
    MeetingSwitchToAudioChat(124, false, false, false, false, true, true),
    MeetingAudioChatNoticeInGroup(129, false, false, false, false, true, false),
    MeetingAudioChatEndInGroup(143, false, false, false, false, true, false),

    TranslateAudioChatConnectRequest(130, false, false, false, false, true, true),
    TranslateAudioChatConnectReady(131, false, false, false, false, true, true),
    TranslateAudioChatConnectAccept(132, false, false, false, false, true, true),
    TranslateAudioChatConnectRefuse(133, false, false, false, false, true, false),
    TranslateAudioChatConnectEnd(134, false, false, false, false, true, false),
    TranslateAudioChatConnectTimeout(135, false, false, false, false, true, true),
    TranslateAudioChatToText(136, false, false, false, false, true, true),

    /**
     * isLocation relies on LocationShareInvite holding the lowest and LocationShareEnd the highest
     * code of this group; changing either number moves the range it accepts.
     */
    LocationShareInvite(150, false, false, false, false, false, false),
    LocationShareing(152, false, false, false, false, false, true),
    LocationShareEnd(153, false, false, false, false, false, false),

    /************ SINGLE/MULTI CHAT END ***********/

    // MOMENTS
    MomentCommentNotify(27),    // 朋友圈评论通知
    MomentPraise(301, false, false, false, false, false, true),  // 点赞通知
    MomentComment(302, false, false, false, false, false, true),
    MomentRemind(304, false, false, false, false, false, true),

    // FRIENDS
    FriendDeleteFromLocal(305, false, false, false, false, false, true),  // 删除本地数据
    FriendSayHello(500, false, false, false, false, false, true),
    FriendAddAccept(501, false, false, false, false, false, true),
    FriendAddReply(502, false, false, false, false, false, false),
    FriendAttention(503, false, false, false, false, false, true),
    FriendAttentionCancel(504, false, false, false, false, false, true),
    FriendAttentionDelete(505, false, false, false, false, false, true),
    FriendRecommend(506, false, false, false, false, false, true),
    FriendBlack(507, false, false, false, false, false, true),
    FriendNoVerifyToFriend(508, false, false, false, false, false, false),   // 直接变成好友
    FriendBlackToCancel(509, false, false, false, false, false, true), // 变成取消黑名单
    FriendBatchContact(510, false, false, false, false, false, true),

    /**
     * Reuses code 12 from MsgTipInviteToGroup, so convert never returns this constant; it is
     * reachable only by direct reference.
     */
    GroupMySelfInviteMemberJoin(12),

    // TYPE-FILEWITHGROUP
    GroupFileAdd(401, false, false, false, false, false, false),
    GroupFileDel(402, false, false, false, false, false, false),
    GroupFileDownload(403, false, false, false, false, false, false),

    // TYPE-HTTPSOCKET_GROUP_MANAGE
    GroupUpdateNickName(901, false, false, false, false, false, false),    // 更新成员昵称
    GroupUpdateRoomName(902, false, false, false, false, false, false),    // 更新房间昵称
    GroupDeleteRoom(903, false, false, false, false, false, false),  // 群被解散
    GroupMemberDelete(904, false, false, false, false, false, false),   // 群员被踢
    GroupNewNotice(905, false, false, false, false, false, false),   // 新群公告
    GroupMemberSlient(906, false, false, false, false, false, false),   // 成员禁言
    GroupMemberAdd(907, false, false, false, false, false, false),   // 成员入群
    GroupSetManager(913, false, false, false, false, false, false),   // 设置管理员通知
    GroupShowRead(915, false, false, false, false, false, false),   // 群已读开关
    GroupAuth(916, false, false, false, false, false, false),  // 群部分功能设置权限开关
    GroupQuit(917, false, false, false, false, false, false),   // 成员退群
    GroupAllowAddFriend(920, false, false, false, false, false, false),    // 群成员互加好友
    GroupSlientOn(921, false, false, false, false, false, false),  // 开启全员禁言
    GroupSlientOff(922, false, false, false, false, false, false),  // 关闭全员禁言
    GroupAddManager(923, false, false, false, false, false, false),  // 添加管理员
    GroupDeleteManager(924, false, false, false, false, false, false),  // 删除管理员
    GroupTransfer(925, false, false, false, false, false, false),  // 群主转让
    GroupInvite(926, false, false, false, false, false, false),  // 邀请入群

    CHAT_RISK_REMINDER(930, false, false, false, false, false, false),
    ACCOUNT_RISK_REMINDER(931, false, false, false, false, false, false),

    // TYPE-LIVE
    LiveSendDanmu(910),
    LiveSendGift(911),
    LiveSendHeart(912),
    LiveJoinRoom(914),

    Translator(1916, false, false, false, false, false, false),

    // SYSTEM ACCOUNT
    AccountSystem10000(10000, "10000"),
    AccountNewFriend10001(10001, "10001"), // 新的朋友
    AccountMoments10002(10002, "10002"),    // 朋友圈
    AccountContact10003(10003, "10003"),    // 我的通讯录
    AccountFunction10004(10004, "10004"),   // 功能
    AccountNotice10006(10006, "10006"),     // 通知
    AccountMall10008(10008, "10008"),
    AccountNews10009(10009, "10009"),
    AccountFile20001(20001, "20001"),
    AccountAI20002(20002, "20002");

    /**
     * Numeric code compared by convert and isLocation; it is not unique across constants.
     */
    private int type;
    private String account;
    /**
     * Flag defaults are false and constructors overwrite only the ones they receive, so a constant
     * declared as MsgAudio(7) reports false from all six flag getters.
     */
    private boolean isSupportCollect = false;
    private boolean isSupportAutoSendRead = false;
    private boolean isSupportReadDel = false;
    private boolean isSupportUpload = false;
    private boolean isAVChat = false;
    private boolean isNotVisibleChat = false;

    /**
     * Overloads grow one trailing flag at a time, matching the positional order the constants use;
     * the code-and-account overloads set at most the collect flag.
     */
    TWSMessageType(int type) {
        this.type = type;
    }

    TWSMessageType(int type, String account) {
        this.type = type;
        this.account = account;
    }

    TWSMessageType(int type, String account, boolean isSupportCollect) {
        this.type = type;
        this.account = account;
        this.isSupportCollect = isSupportCollect;
    }

    TWSMessageType(int type, boolean isSupportCollect) {
        this.type = type;
        this.isSupportCollect = isSupportCollect;
    }

    TWSMessageType(int type, boolean isSupportCollect, boolean isSupportAutoSendRead) {
        this.type = type;
        this.isSupportCollect = isSupportCollect;
        this.isSupportAutoSendRead = isSupportAutoSendRead;
    }

    TWSMessageType(int type, boolean isSupportCollect, boolean isSupportAutoSendRead, boolean isSupportReadDel) {
        this.type = type;
        this.isSupportCollect = isSupportCollect;
        this.isSupportAutoSendRead = isSupportAutoSendRead;
        this.isSupportReadDel = isSupportReadDel;
    }

    TWSMessageType(int type, boolean isSupportCollect, boolean isSupportAutoSendRead, boolean isSupportReadDel, boolean isSupportUpload) {
        this.type = type;
        this.isSupportCollect = isSupportCollect;
        this.isSupportAutoSendRead = isSupportAutoSendRead;
        this.isSupportReadDel = isSupportReadDel;
        this.isSupportUpload = isSupportUpload;
    }

    TWSMessageType(int type, boolean isSupportCollect, boolean isSupportAutoSendRead, boolean isSupportReadDel, boolean isSupportUpload, boolean isAVChat) {
        this.type = type;
        this.isSupportCollect = isSupportCollect;
        this.isSupportAutoSendRead = isSupportAutoSendRead;
        this.isSupportReadDel = isSupportReadDel;
        this.isSupportUpload = isSupportUpload;
        this.isAVChat = isAVChat;
    }

    TWSMessageType(int type, boolean isSupportCollect, boolean isSupportAutoSendRead, boolean isSupportReadDel, boolean isSupportUpload, boolean isAVChat, boolean isNotVisibleChat) {
        this.type = type;
        this.isSupportCollect = isSupportCollect;
        this.isSupportAutoSendRead = isSupportAutoSendRead;
        this.isSupportReadDel = isSupportReadDel;
        this.isSupportUpload = isSupportUpload;
        this.isAVChat = isAVChat;
        this.isNotVisibleChat = isNotVisibleChat;
    }

    /**
     * Linear scan over values(), which allocates a fresh array on each call, returning the first
     * constant whose code equals the argument; any unmatched code, such as 11 or 999, falls back
     * to Unknown, so a result of Unknown cannot tell a real code 0 from an unrecognized one.
     */
    public static TWSMessageType convert(int type) {
        for (TWSMessageType msg : TWSMessageType.values()) {
            if (msg.getType() == type) {
                return msg;
            }
        }
        return TWSMessageType.Unknown;
    }

    /**
     * Inclusive range check between the codes of LocationShareInvite and LocationShareEnd, that is
     * 150 through 153; it tests the raw number, so 151 also returns true although no constant
     * declares it, while 149 and 154 return false.
     */
    public static boolean isLocation(int type) {
        return LocationShareInvite.getType() <= type && type <= LocationShareEnd.getType();
    }

    public boolean isNotVisibleChat() {
        return isNotVisibleChat;
    }

    public boolean isAVChat() {
        return isAVChat;
    }

    public boolean isSupportCollect() {
        return isSupportCollect;
    }

    public boolean isSupportAutoSendRead() {
        return isSupportAutoSendRead;
    }

    public boolean isSupportReadDel() {
        return isSupportReadDel;
    }

    public boolean isSupportUpload() {
        return isSupportUpload;
    }

    public int getType() {
        return type;
    }

    public String getAccount() {
        return account;
    }
}
