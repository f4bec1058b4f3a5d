/*
 * Carries one public name string supplied when the object is built.
 */
package com.garlafen.event;

public class CreatCardGroup {
    public String name;

    public CreatCardGroup(String name) {
        this.name = name;
    }
}
