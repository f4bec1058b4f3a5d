package com.garlafen.common.db.dao;

/**
 * Told when a batch write of FriendDao (e.g. addRoom) has finished; the same callback as the app
 * database's OnCompleteListener, so it can be passed to those methods.
 */
public interface OnCompleteListener extends com.zenbevel.ichat.db.dao.OnCompleteListener {
}
