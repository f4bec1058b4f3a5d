package com.garlafen.common.config.sharedpreferences;

import android.content.Context;

import com.zenbevel.ichat.sp.TableVersionSp;

/**
 * Versions of the local tables per user, kept in the app's TableVersionSp so the friend table
 * version is the one FriendDao writes.
 */
public class TSpTableVersion {
    private static volatile TSpTableVersion instance;
    private final Context context;

    private TSpTableVersion(Context context) {
        this.context = context;
    }

    public static TSpTableVersion getInstance(Context context) {
        if (instance == null) {
            synchronized (TSpTableVersion.class) {
                if (instance == null) {
                    instance = new TSpTableVersion(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public int getFriendTableVersion(String ownerId) {
        return TableVersionSp.getInstance(context).getFriendTableVersion(ownerId);
    }
}
