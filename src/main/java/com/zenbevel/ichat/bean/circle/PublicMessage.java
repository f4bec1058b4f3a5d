/*
 * Models one moment as the server sends it, with nested types for its body, uploaded resources,
 * counters and the quoted moment of a forward. Static helpers pick the first resource of a Body or
 * return null, and PublicMessage, Body and Reference all go through them, so the null rules for
 * media sit in one place. compareTo defines the feed order, so sorting a list of moments puts
 * pinned ones first and then newest first. Praises and comments travel with the moment as lists of
 * Praise and Comment.
 */
package com.zenbevel.ichat.bean.circle;

import com.garlafen.bean.moments.forward.TMomentsMessageForwardImages;
import java.io.Serializable;
import java.util.List;

/**
 * A moment (time-line post) as the server describes one: the author, the body (text, images,
 * audios, videos), a forwarded moment (reference, refMsgId), and the praises and comments
 * loaded with it. visible is who may see it (2: only the author).
 */
public class PublicMessage implements Serializable, Comparable<PublicMessage> {
    private String messageId;
    private String userId;
    private String nickName;
    private String avatarUrl;
    /**
     * May be null; the getFirst accessors below then return null instead of throwing.
     */
    private Body body;
    private long time;
    private long updateTime;
    /**
     * A String, not a boolean. Only exactly "1" counts as pinned in compareTo, so "true", " 1" or
     * null all sort as not pinned.
     */
    private String isTop;
    private int isPraise;
    /**
     * These counters and the ones inside count are separate fields, and nothing here keeps them
     * equal.
     */
    private int praise;
    private int commnet;
    private int visible;
    private String location;
    private double latitude;
    private double longitude;
    private String emojiId;
    private long editTimeRemaining;
    /**
     * Held apart from reference.msgId, and nothing here keeps the two in step.
     */
    private String refMsgId;
    private Reference reference;
    private Count count;
    /**
     * The setters store the list reference as given, so the list stays shared with whoever passed
     * it, and either list may be null.
     */
    private List<Praise> praises;
    private List<Comment> comments;

    /**
     * Pinned moments (isTop "1") first, then the newest first.
     */
    @Override
    public int compareTo(PublicMessage other) {
        // Pinned state is decided before time, so a pinned moment sorts ahead of every unpinned
        // one, however old it is.
        boolean top = "1".equals(isTop);
        boolean otherTop = "1".equals(other.isTop);
        if (top != otherTop) {
            return top ? -1 : 1;
        }
        // The arguments are swapped to sort newest first. With this.time 100 and other.time 200,
        // Long.compare(200, 100) is positive, so this moment goes after the newer one. Equal
        // pinned state and time give 0, and because Collections.sort is stable, such moments keep
        // their incoming order.
        return Long.compare(other.time, time);
    }

    /**
     * Returns the same field as getNickName under a second spelling.
     */
    public String getNickname() {
        return nickName;
    }

    /**
     * Same value as getMessageId, matching the msgId naming that Reference uses.
     */
    public String getMsgId() {
        return messageId;
    }

    /**
     * These four accessors delegate to the static helpers, so a moment and its Reference follow
     * identical null rules.
     */
    public String getFirstImageOriginal() {
        return firstImageOriginal(body);
    }

    public String getFirstAudio() {
        return firstAudio(body);
    }

    public String getFirstVideo() {
        return firstVideo(body);
    }

    public String getFirstFrame() {
        return firstFrame(body);
    }

    /**
     * Static and package-visible so nested classes can call it. Reference passes its BodyBean,
     * which fits because BodyBean extends Body.
     */
    static String firstImageOriginal(Body body) {
        return body == null ? null : firstOriginal(body.getImages());
    }

    static String firstAudio(Body body) {
        return body == null ? null : firstOriginal(body.getAudios());
    }

    /**
     * Uses firstOriginal like images and audios, so this is the video file's original URL, not the
     * cover that firstFrame returns.
     */
    static String firstVideo(Body body) {
        return body == null ? null : firstOriginal(body.getVideos());
    }

    /**
     * The cover of the first video (its first frame, see TMomentsMessageResource.getFirstFrame).
     */
    static String firstFrame(Body body) {
        // The checks stop at the first true one, so the list is only indexed once it is known to
        // be non-null and non-empty. A video list of [null, v2] gives null, not v2's frame.
        if (body == null || body.getVideos() == null || body.getVideos().isEmpty() || body.getVideos().get(0) == null) {
            return null;
        }
        // Only the first video is read; later videos never affect the result.
        return body.getVideos().get(0).getFirstFrame();
    }

    private static String firstOriginal(List<Resource> resources) {
        // A null list, an empty list or a null first element all yield null. Only index 0 is read,
        // so [null, r2] yields null even though r2 exists.
        if (resources == null || resources.isEmpty() || resources.get(0) == null) {
            return null;
        }
        return resources.get(0).getOriginalUrl();
    }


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

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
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

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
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

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getEmojiId() {
        return emojiId;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public long getEditTimeRemaining() {
        return editTimeRemaining;
    }

    public void setEditTimeRemaining(long editTimeRemaining) {
        this.editTimeRemaining = editTimeRemaining;
    }

    public String getRefMsgId() {
        return refMsgId;
    }

    public void setRefMsgId(String refMsgId) {
        this.refMsgId = refMsgId;
    }

    public Reference getReference() {
        return reference;
    }

    public void setReference(Reference reference) {
        this.reference = reference;
    }

    public Count getCount() {
        return count;
    }

    public void setCount(Count count) {
        this.count = count;
    }

    public List<Praise> getPraises() {
        return praises;
    }

    public void setPraises(List<Praise> praises) {
        this.praises = praises;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    /**
     * What a moment says: type 1 text, 2 images, 3 voice, 4 video, 5 file, 6 video with
     * pictures, 7 link; fanyiState 1 while the translation is shown.
     */
    public static class Body implements Serializable {
        /**
         * Read and written directly, with no getter or setter, unlike the other fields. A new Body
         * starts at 0.
         */
        public int fanyiState;
        private int type;
        private String text;
        private String title;
        private String address;
        /**
         * Stored apart from text, and nothing in this class copies one into the other when
         * fanyiState changes.
         */
        private String translateText;
        /**
         * Each list may be null, and the first-item helpers treat null and empty the same way.
         */
        private List<Resource> images;
        private List<Resource> audios;
        private List<Resource> videos;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTranslateText() {
            return translateText;
        }

        public void setTranslateText(String translateText) {
            this.translateText = translateText;
        }

        public List<Resource> getImages() {
            return images;
        }

        public void setImages(List<Resource> images) {
            this.images = images;
        }

        public List<Resource> getAudios() {
            return audios;
        }

        public void setAudios(List<Resource> audios) {
            this.audios = audios;
        }

        public List<Resource> getVideos() {
            return videos;
        }

        public void setVideos(List<Resource> videos) {
            this.videos = videos;
        }

        /**
         * The cover of the first video (see PublicMessage.getFirstFrame).
         */
        public String getFirstFrame() {
            // Passes this Body to the outer static helper, so a Body can give its cover without
            // its PublicMessage.
            return firstFrame(this);
        }
    }

    /**
     * An uploaded file of a moment (see TMomentsMessageResource: original and thumbnail URLs,
     * first frame, size in bytes, length in seconds) with the name it was uploaded under.
     */
    public static class Resource extends TMomentsMessageForwardImages {
        /**
         * The only field this subclass adds. The values the helpers read, getOriginalUrl and
         * getFirstFrame, come from the parent class.
         */
        private String originalFileName;

        public String getOriginalFileName() {
            return originalFileName;
        }

        public void setOriginalFileName(String originalFileName) {
            this.originalFileName = originalFileName;
        }
    }

    /**
     * Counters of a moment.
     */
    public static class Count implements Serializable {
        /**
         * Plain int counters that start at 0. A moment whose count is null gets no zero-filled
         * Count here, so check getCount() for null first.
         */
        private int praise;
        private int comment;
        private int share;
        private int forward;

        public int getForward() {
            return forward;
        }

        public void setForward(int forward) {
            this.forward = forward;
        }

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

        public int getShare() {
            return share;
        }

        public void setShare(int share) {
            this.share = share;
        }
    }

    /**
     * The moment a forwarded moment quotes.
     */
    public static class Reference implements Serializable {
        private String msgId;
        private String userId;
        private String nickname;
        /**
         * Typed as BodyBean, a Body subclass, so the shared static helpers accept it unchanged.
         */
        private BodyBean body;

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public BodyBean getBody() {
            return body;
        }

        public void setBody(BodyBean body) {
            this.body = body;
        }

        /**
         * Same first-item rules as the moment's own accessors, applied to the quoted body. A null
         * body makes all four return null.
         */
        public String getFirstImageOriginal() {
            return firstImageOriginal(body);
        }

        public String getFirstAudio() {
            return firstAudio(body);
        }

        public String getFirstVideo() {
            return firstVideo(body);
        }

        public String getFirstFrame() {
            return firstFrame(body);
        }

        /**
         * The body of the quoted moment, in the same form as a moment's body.
         */
        public static class BodyBean extends Body {
        }
    }
}
