/*
 * Keeps one process-wide greenDAO DaoSession whose database file name is the current uid from
 * TokenManager followed by ddq.db, so a uid of 42 opens 42ddq.db.
 */
package com.garberen.littletouch.db;

import android.content.Context;

import com.garberen.littletouch.db.gen.DaoMaster;
import com.garberen.littletouch.db.gen.DaoSession;
import com.garberen.littletouch.manager.TokenManager;

public class DBHelper {
    private static DaoSession daoSession;
    private static Context appContext;


    private DBHelper() {
    }

    /**
     * Creates the session only on the first call and returns the cached one after that, even if
     * the uid has since changed.
     */
    public static DaoSession getDaoSession(Context context) {

        if (daoSession==null)
        {
            daoSession= DaoMaster.createDevSession(context, TokenManager.getInstance().getUid()+"ddq.db");
        }
        return daoSession;
    }

    /**
     * Always builds a new session for the current uid, replacing any cached one, and keeps the
     * given context.
     */
    public static void initialize(Context context) {
        appContext = context;
        daoSession = DaoMaster.createDevSession(DBHelper.appContext, TokenManager.getInstance().getUid()+"ddq.db");
    }


}
