/*
 * Orders room members for a sorted list. Members with an empty first letter come first, then those
 * whose first letter is "#", then all others by whole spelling.
 */
package com.zenbevel.ichat.sortlist;

import android.text.TextUtils;

import java.util.Comparator;

public class BaseRoomMemberComparator<MucRoomMember>
        implements Comparator<BaseSortModel<com.zenbevel.ichat.bean.message.MucRoomMember>> {
    @Override
    public int compare(BaseSortModel<com.zenbevel.ichat.bean.message.MucRoomMember> o1,
            BaseSortModel<com.zenbevel.ichat.bean.message.MucRoomMember> o2) {
        // Empty first letters sort first; between two empties, a member whose role is 1 sorts first.
        if (TextUtils.isEmpty(o1.getFirstLetter())) {
            if (TextUtils.isEmpty(o2.getFirstLetter())) {
                boolean r1 = o1.getBean().getRole() == 1;
                boolean r2 = o2.getBean().getRole() == 1;
                if (r1 != r2) {
                    return r1 ? -1 : 1;
                }
                return 0;
            }
            return -1;
        }
        if (TextUtils.isEmpty(o2.getFirstLetter())) {
            return 1;
        }
        // Among non-empty letters, "#" sorts ahead of any letter, and two "#" members fall back to
        // whole-spelling order.
        if (o1.getFirstLetter().equals("#")) {
            if (o2.getFirstLetter().equals("#")) {
                return o1.getWholeSpell().compareTo(o2.getWholeSpell());
            }
            return -1;
        } else if (o2.getFirstLetter().equals("#")) {
            return 1;
        }
        // String.compareTo compares char by char, so "ZHANG" sorts after "LI", and case
        // differences also change the order.
        return o1.getWholeSpell().compareTo(o2.getWholeSpell());
    }
}
