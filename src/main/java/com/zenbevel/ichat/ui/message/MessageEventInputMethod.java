/*
 * Holds a single public, mutable state string set at construction.
 */
package com.zenbevel.ichat.ui.message;

public class MessageEventInputMethod
{
    public String state;
    public MessageEventInputMethod(String state)
    {
        this.state = state;
    }
}
