/*
 * Holds an int type and whether multiple choice is on. The constructor sets both, and setters can
 * change them later.
 */
package com.zenbevel.ichat.event;

public class CollectMultiChoiceEvent {
    private int type;
    private boolean isOpenMultipleChoice;

    public CollectMultiChoiceEvent(int type, boolean isOpenMultipleChoice) {
        this.isOpenMultipleChoice = isOpenMultipleChoice;
        this.type = type;
    }

    public boolean isOpenMultipleChoice() {
        return isOpenMultipleChoice;
    }

    /**
     * The setter name drops the "is" prefix, pairing with the boolean getter isOpenMultipleChoice.
     */
    public void setOpenMultipleChoice(boolean isOpenMultipleChoice) {
        this.isOpenMultipleChoice = isOpenMultipleChoice;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
