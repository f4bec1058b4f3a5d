package com.zenbevel.ichat.sp;

import android.content.Context;

/**
 * The version of each user's local friend table: every full sync from the server writes its rows
 * with the next version and then deletes the rows of older versions.
 */
public class TableVersionSp extends CommonSp {

    private static final String SP_NAME = "table_version";

    private static final String KEY_FRIEND_TABLE = "friend_table_version_";

    private static volatile TableVersionSp instance;

    public static TableVersionSp getInstance(Context context) {
        if (instance == null) {
            synchronized (TableVersionSp.class) {
                if (instance == null) {
                    instance = new TableVersionSp(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private TableVersionSp(Context context) {
        super(context, SP_NAME);
    }

    public int getFriendTableVersion(String ownerId) {
        return getValue(KEY_FRIEND_TABLE + ownerId, 0);
    }

    public void setFriendTableVersion(String ownerId, int version) {
        setValue(KEY_FRIEND_TABLE + ownerId, version);
    }
}
