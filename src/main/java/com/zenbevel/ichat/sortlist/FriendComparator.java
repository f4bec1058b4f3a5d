package com.zenbevel.ichat.sortlist;

import com.zenbevel.ichat.bean.Friend;

import java.util.Comparator;

/**
 * Orders friends by the sort keys they carry themselves (first letter, whole pinyin), in the
 * order of {@link BaseComparator}.
 */
public class FriendComparator implements Comparator<Friend> {

    @Override
    public int compare(Friend o1, Friend o2) {
        return BaseComparator.compareKeys(o1.getFirstLetter(), o1.getWholeSpell(), o2.getFirstLetter(), o2.getWholeSpell());
    }
}
