/*
 * Callback for a finished database update, with or without a count.
 */
package com.zenbevel.ichat.db.dao;

/**
 * 数据库更新回调监听
 */

public interface OnCompleteListener {
    void onCompleted();

    void onCompleted(int count);
}
