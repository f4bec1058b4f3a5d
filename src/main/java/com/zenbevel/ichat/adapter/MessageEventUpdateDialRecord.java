/*
 * Carries one type string given to the constructor, held in a private field.
 */
package com.zenbevel.ichat.adapter;

public class MessageEventUpdateDialRecord {
    private String type;
    public MessageEventUpdateDialRecord(String type){
        this.type = type;
    }
}
