/*
 * Login callback: loginSuccess must be implemented, and recoveryAccount defaults to a no-op.
 */
package com.zenbevel.ichat.listeners;

public interface LoginListener {
    void loginSuccess();

    default void recoveryAccount() {

    }
}
