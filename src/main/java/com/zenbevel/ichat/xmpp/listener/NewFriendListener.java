package com.zenbevel.ichat.xmpp.listener;

import com.zenbevel.ichat.bean.message.NewFriendMessage;

/**
 * Told by {@link com.zenbevel.ichat.xmpp.ListenerManager} about friend requests and answers.
 */
public interface NewFriendListener {

    /**
     * A new-friend message arrived or changed.
     *
     * @return true when this listener showed it to the user
     */
    boolean onNewFriend(NewFriendMessage message);

    /** The send state of a new-friend message to toUserId changed. */
    void onNewFriendSendStateChange(String toUserId, NewFriendMessage message, int messageState);
}
