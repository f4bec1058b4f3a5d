package com.garlafen.common.db;

/**
 * Makes DAOs for tables that share one bean under many table names; the app's UnlimitDaoManager.
 */
public class UnlimitDaoManager extends com.zenbevel.ichat.db.UnlimitDaoManager {
}
