package com.zenbevel.ichat.bean.message;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's rooms, with the total number of rooms.
 */
public class RoomAndSizeModel implements Serializable {
    private int size;
    private List<MucRoom> list;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<MucRoom> getList() {
        return list;
    }

    public void setList(List<MucRoom> list) {
        this.list = list;
    }

}
