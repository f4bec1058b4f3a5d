package com.garlafen.bean.moments;

import com.briribex.common.bean.BaseBean;
import com.garlafen.bean.moments.forward.TMomentsMessageForward;
import com.garlafen.bean.moments.message.TMomentsMessageBody;
import com.garlafen.bean.moments.message.TMomentsMessageResource;
import com.garlafen.fragments.moments.model.TMomentsMessageTopType;
import java.util.List;

/**
 * A moment (circle message): author, time, content (body), the moment it forwards (refmsgid/reference), likes and comments. A list of moments may start with a header entry that only carries listHeader.
 */
public class TMomentsMessage extends BaseBean implements Comparable<TMomentsMessage> {
    private String messageId;
    private String userId;
    private String nickName;
    private String avatarUrl;
    private long time;
    private long updateTime;
    private long editTimeRemaining;
    private String location;
    private String isTop;
    private String emojiId;
    private String refmsgid;
    private TMomentsMessageForward reference;
    private TMomentsMessageBody body;
    private Count count;
    private int isPraise;
    private int praise;
    private int commnet;
    private List<TMomentsPraise> praiseList;
    private List<TMomentsComment> commentList;
    private TMomentsHeader listHeader;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getEditTimeRemaining() {
        return editTimeRemaining;
    }

    public void setEditTimeRemaining(long editTimeRemaining) {
        this.editTimeRemaining = editTimeRemaining;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getEmojiId() {
        return emojiId;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public String getRefmsgid() {
        return refmsgid;
    }

    public void setRefmsgid(String refmsgid) {
        this.refmsgid = refmsgid;
    }

    public TMomentsMessageForward getReference() {
        return reference;
    }

    public void setReference(TMomentsMessageForward reference) {
        this.reference = reference;
    }

    public TMomentsMessageBody getBody() {
        return body;
    }

    public void setBody(TMomentsMessageBody body) {
        this.body = body;
    }

    public Count getCount() {
        return count;
    }

    public void setCount(Count count) {
        this.count = count;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getCommnet() {
        return commnet;
    }

    public void setCommnet(int commnet) {
        this.commnet = commnet;
    }

    public List<TMomentsPraise> getPraiseList() {
        return praiseList;
    }

    public void setPraiseList(List<TMomentsPraise> praiseList) {
        this.praiseList = praiseList;
    }

    public List<TMomentsComment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<TMomentsComment> commentList) {
        this.commentList = commentList;
    }

    public TMomentsHeader getListHeader() {
        return listHeader;
    }

    public void setListHeader(TMomentsHeader listHeader) {
        this.listHeader = listHeader;
    }

    /**
     * The counters of a moment.
     */
    public static class Count implements java.io.Serializable {
        private int praise;
        private int comment;
        private int forward;

        public int getPraise() {
            return praise;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }

        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public int getForward() {
            return forward;
        }

        public void setForward(int forward) {
            this.forward = forward;
        }
    }

    private static String firstUrl(List<TMomentsMessageResource> list) {
        return list == null || list.isEmpty() ? null : list.get(0).getOriginalUrl();
    }

    public String getFirstAudio() {
        return body == null ? null : firstUrl(body.getAudios());
    }

    public String getFirstVideo() {
        return body == null ? null : firstUrl(body.getVideos());
    }

    public String getFirstFrame() {
        return body == null ? null : body.getFirstFrame();
    }

    /**
     * List order: the header entry first, then pinned moments, then the newest.
     */
    @Override
    public int compareTo(TMomentsMessage other) {
        if ((listHeader != null) != (other.listHeader != null)) {
            return listHeader != null ? -1 : 1;
        }
        boolean top = TMomentsMessageTopType.Top.getType().equals(isTop);
        boolean otherTop = TMomentsMessageTopType.Top.getType().equals(other.isTop);
        if (top != otherTop) {
            return top ? -1 : 1;
        }
        return Long.compare(other.time, time);
    }
}
