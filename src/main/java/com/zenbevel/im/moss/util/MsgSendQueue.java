/*
 * Holds up to five outgoing packets in a thread-safe first-in-first-out queue, drops the oldest
 * when full, and sends them all through the TCPClient singleton.
 */
package com.zenbevel.im.moss.util;

import com.zenbevel.im.moss.TCPClient;
import com.zenbevel.im.moss.protocol.Packet;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MsgSendQueue{

    private Queue<Packet>  m_queuePacket = new ConcurrentLinkedQueue<Packet>();
    private static final int MaxPacketNum = 5;

    public void push (Packet pkt)
    {
        // Checking before adding keeps the size at five or less: pushing a sixth packet first
        // polls the oldest one away.
        if (m_queuePacket.size() >= MaxPacketNum)
        {
            // 队列已满时丢弃最早的包
            m_queuePacket.poll();
        }
        m_queuePacket.add(pkt);
    }

    public Packet pop ()
    {
       return m_queuePacket.poll();
    }

    public void sendAll(){
        Packet pkt = m_queuePacket.poll();
        while(pkt != null){
            TCPClient.getInstance().sendMsg(pkt);
            pkt = m_queuePacket.poll();
        }
    }

    public void clear(){
        m_queuePacket.clear();
    }

}
