/*
 * Keeps a process-wide registry of KxMessage objects keyed by getMsgkey, reached through a lazily
 * created synchronized singleton. Adding a message with an existing key replaces the earlier one,
 * and updataMessage removes an entry. getHistory returns the map itself, so changes made through
 * it change the registry.
 */
package com.briribex.common.util;

import com.briribex.data.bean.KxMessage;

import java.util.HashMap;
import java.util.Map;

public class MessageManager {
    private static MessageManager smanager;
    private Map<String, KxMessage> sendMessage=new HashMap<String, KxMessage>();

    public synchronized static MessageManager getInstance(){
        if (smanager==null){
            smanager=new MessageManager();
        }
        return smanager;
    }

    public  void sendMessageToManager(KxMessage message){
        sendMessage.put(message.getMsgkey(), message);
    }
    public KxMessage getMessage(String key){
        return sendMessage.get(key);
    }
    public void updataMessage(String key){
        sendMessage.remove(key);
    }

    public Map<String, KxMessage> getHistory() {
        return sendMessage;
    }

    public boolean isContain(String key){
        return sendMessage.containsKey(key);
    }

}
