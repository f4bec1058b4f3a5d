/*
 * Carries one public className string given at construction.
 */
package com.garlafen.event;

public class GetIPSucEvent {

    public String className;

    public GetIPSucEvent(String className) {
        this.className = className;
    }
}
