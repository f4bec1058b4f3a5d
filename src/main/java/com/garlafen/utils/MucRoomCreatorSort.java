package com.garlafen.utils;

import com.zenbevel.ichat.bean.message.MucRoomMember;

import java.util.Comparator;

/**
 * Orders room members by role: the owner (1) first, then the managers (2), then the others; the
 * order within a role is kept.
 */
public class MucRoomCreatorSort implements Comparator<MucRoomMember> {

    private static int rank(MucRoomMember member) {
        int role = member == null ? Integer.MAX_VALUE : member.getRole();
        return role <= 0 ? Integer.MAX_VALUE : role;
    }

    @Override
    public int compare(MucRoomMember a, MucRoomMember b) {
        return Integer.compare(rank(a), rank(b));
    }
}
