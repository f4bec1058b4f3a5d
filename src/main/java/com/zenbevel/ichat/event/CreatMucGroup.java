package com.zenbevel.ichat.event;

/**
 * Posted after a card group or friend group named name was created.
 */
public class CreatMucGroup {
    public final String name;

    public CreatMucGroup(String name) {
        this.name = name;
    }
}
