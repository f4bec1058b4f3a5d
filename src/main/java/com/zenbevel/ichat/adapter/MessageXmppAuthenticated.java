/*
 * Carries one isAuthenticated boolean in a public mutable field.
 */
package com.zenbevel.ichat.adapter;

public class MessageXmppAuthenticated {
    public boolean isAuthenticated;

    public MessageXmppAuthenticated(boolean isAuthenticated) {
        this.isAuthenticated = isAuthenticated;
    }
}
