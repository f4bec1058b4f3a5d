/*
 * Keeps the current user's sync records, each a type plus a timeline value, through named
 * statements of the inherited Dataset helper, using one shared instance. Each method builds a
 * fresh KxSyncBean stamped with the id from KxAppConfig.getUserIdByUser(), so callers supply only
 * type and timeline. updateSync looks the record up by that user and type, then inserts it if none
 * is found and updates it otherwise.
 */
package com.briribex.data.localdata;

import com.briribex.common.dbutil.Dataset;
import com.briribex.data.bean.KxSyncBean;

import java.util.List;

public class KxAppDBSync extends Dataset {
    /**
     * Created once when the class loads; newInstance hands back this same object every time.
     */
    private static KxAppDBSync userDbHelper = new KxAppDBSync();

    public static KxAppDBSync newInstance() {
        return userDbHelper;
    }

    public void addSync(KxSyncBean syncBean) {
        if (syncBean == null)
            return;
        long time = syncBean.getTimeline();
        int type = syncBean.getSynctype();
        // Copying into a new bean means only the user id, timeline and type reach the statement,
        // whatever else the caller's bean carries.
        KxSyncBean newSyncBean = new KxSyncBean();
        newSyncBean.setUserid(KxAppConfig.getUserIdByUser());
        newSyncBean.setTimeline(time);
        newSyncBean.setSynctype(type);
        insert("insertSync", newSyncBean);
    }

    public List<KxSyncBean> selectSync() {
        return queryForList("selectSync", KxAppConfig.getUserIdByUser());
    }

    public long getSyncByTypeId(KxSyncBean syncBean) {
        int type = syncBean.getSynctype();
        KxSyncBean nSyncBean = new KxSyncBean();
        nSyncBean.setUserid(KxAppConfig.getUserIdByUser());
        nSyncBean.setSynctype(type);
        // A null result means no row exists for this user and type, and it is reported as 0.
        Object time = queryForObject("selectSyncByID", nSyncBean);
        if (time == null)
            return 0;
        return (Long) time;
    }

    public KxSyncBean getSyncbeanById(KxSyncBean syncBean) {
        return (KxSyncBean) queryForObject("getSyncbeanById", syncBean);
    }

    public void deleteSync() {
        delete("deleteSyncByID", KxAppConfig.getUserIdByUser());
    }

    public void updateSync(KxSyncBean syncBean) {
        int type = syncBean.getSynctype();
        long time = syncBean.getTimeline();
        KxSyncBean nSyncBean = new KxSyncBean();
        nSyncBean.setUserid(KxAppConfig.getUserIdByUser());
        nSyncBean.setSynctype(type);
        nSyncBean.setTimeline(time);
        // The lookup key holds the caller's type under the current user id, so a user and type
        // pair gets at most one insert from this method.
        KxSyncBean mSyncBean = getSyncbeanById(nSyncBean);
        if (mSyncBean == null) {
            addSync(nSyncBean);
        } else {
            update("updateSync", nSyncBean);
        }
    }
}
