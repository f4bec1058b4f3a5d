/*
 * Carries two separate public flags, beShownTimeMessage and showTimeMessage, which the only
 * constructor sets together.
 */
package com.garlafen.event;

public class ChangeTimeAuthorityEvent {
    public boolean beShownTimeMessage;
    public boolean showTimeMessage;

    public ChangeTimeAuthorityEvent(boolean beShownTimeMessage, boolean showTimeMessage) {
        this.beShownTimeMessage = beShownTimeMessage;
        this.showTimeMessage = showTimeMessage;
    }
}
