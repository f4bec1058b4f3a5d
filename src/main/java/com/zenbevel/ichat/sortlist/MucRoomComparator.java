package com.zenbevel.ichat.sortlist;

import com.zenbevel.ichat.bean.message.MucRoomMember;

import java.util.Comparator;

/**
 * Orders room members by the sort keys they carry themselves (first letter, whole pinyin), in
 * the order of {@link BaseComparator}.
 */
public class MucRoomComparator implements Comparator<MucRoomMember> {

    @Override
    public int compare(MucRoomMember o1, MucRoomMember o2) {
        return BaseComparator.compareKeys(o1.getFirstLetter(), o1.getWholeSpell(), o2.getFirstLetter(), o2.getWholeSpell());
    }
}
