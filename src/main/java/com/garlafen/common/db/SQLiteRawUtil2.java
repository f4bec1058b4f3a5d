package com.garlafen.common.db;

/**
 * Raw SQLite helpers for the room member tables; the app's SQLiteRawUtil2.
 */
public class SQLiteRawUtil2 extends com.zenbevel.ichat.db.SQLiteRawUtil2 {
}
