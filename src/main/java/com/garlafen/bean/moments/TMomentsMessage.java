package com.garlafen.bean.moments;

import com.alibaba.fastjson.annotation.JSONField;
import com.garlafen.bean.moments.forward.TMomentsMessageForward;
import com.garlafen.bean.moments.message.TMomentsMessageBody;
import com.zenbevel.ichat.bean.circle.PublicMessage;

import java.util.List;

/**
 * A moment as the moments screens read it: the moment bean (PublicMessage) with its body and
 * reference in the screens' types, its likes and comments as the moments service lists them
 * (praiseList, commentList), and refmsgid, the name these screens give the id of the moment it
 * forwards. A list of moments may start with a header entry that only carries listHeader.
 */
public class TMomentsMessage extends PublicMessage {
    private List<TMomentsPraise> praiseList;
    private List<TMomentsComment> commentList;
    private TMomentsHeader listHeader;

    @Override
    public TMomentsMessageBody getBody() {
        return (TMomentsMessageBody) super.getBody();
    }

    public void setBody(TMomentsMessageBody body) {
        super.setBody(body);
    }

    @Override
    public TMomentsMessageForward getReference() {
        return (TMomentsMessageForward) super.getReference();
    }

    public void setReference(TMomentsMessageForward reference) {
        super.setReference(reference);
    }

    @JSONField(serialize = false)
    public String getRefmsgid() {
        return getRefMsgId();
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
     * List order: the header entry first, then as moments go (pinned ones, then the newest).
     */
    @Override
    public int compareTo(PublicMessage other) {
        TMomentsHeader otherHeader = other instanceof TMomentsMessage ? ((TMomentsMessage) other).listHeader : null;
        if ((listHeader != null) != (otherHeader != null)) {
            return listHeader != null ? -1 : 1;
        }
        return super.compareTo(other);
    }
}
