package com.zenbevel.ichat.view;

import java.io.Serializable;

/**
 * One face set of the face panel, or one face of a set: the icon shown on the set's tab
 * (titleId), the set's number (type: 0 the system faces, 2 and up the animated sets) and, for
 * a face, its drawable name ("emoji{set}_{n}").
 */
public class EmotionType implements Serializable {

    private int titleId;
    private int type;
    private String drawableName;

    public EmotionType(int titleId, int type) {
        this.titleId = titleId;
        this.type = type;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDrawableName() {
        return drawableName;
    }

    public void setDrawableName(String drawableName) {
        this.drawableName = drawableName;
    }
}
