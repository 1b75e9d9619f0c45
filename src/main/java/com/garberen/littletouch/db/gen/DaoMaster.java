/*
 * Ties seven DAOs into one schema at version 1. createAllTables and dropAllTables run each DAO's
 * static DDL. The constructor registers every DAO class so its config sits in daoConfigMap, and
 * newSession passes that map to a DaoSession. createDevSession opens the named file through
 * DevOpenHelper. That helper builds the tables on first open, and on a change of version it drops
 * and rebuilds them, which loses every stored row.
 */
package com.garberen.littletouch.db.gen;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // onCreate calls this with ifNotExists false. That works only because onCreate runs on a
        // database that has no tables yet.
        FriendInfoDao.createTable(db, ifNotExists);
        MailListDao.createTable(db, ifNotExists);
        EmoticonsBeanDao.createTable(db, ifNotExists);
        HeartWordsQuestionDao.createTable(db, ifNotExists);
        AnswerDao.createTable(db, ifNotExists);
        RelationCvHeartWordsDao.createTable(db, ifNotExists);
        SystemInterestedMessageDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        FriendInfoDao.dropTable(db, ifExists);
        MailListDao.dropTable(db, ifExists);
        EmoticonsBeanDao.dropTable(db, ifExists);
        HeartWordsQuestionDao.dropTable(db, ifExists);
        AnswerDao.dropTable(db, ifExists);
        RelationCvHeartWordsDao.dropTable(db, ifExists);
        SystemInterestedMessageDao.dropTable(db, ifExists);
    }

    /**
     * Opens (and creates) the database file dbName and returns a new session on it.
     */
    public static DaoSession createDevSession(Context context, String dbName) {
        // getWritableDb creates or upgrades the file before it returns, so onCreate or onUpgrade
        // of DevOpenHelper runs inside this call.
        Database db = new DevOpenHelper(context, dbName).getWritableDb();
        return new DaoMaster(db).newSession();
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(FriendInfoDao.class);
        registerDaoClass(MailListDao.class);
        registerDaoClass(EmoticonsBeanDao.class);
        registerDaoClass(HeartWordsQuestionDao.class);
        registerDaoClass(AnswerDao.class);
        registerDaoClass(RelationCvHeartWordsDao.class);
        registerDaoClass(SystemInterestedMessageDao.class);
    }

    public DaoSession newSession() {
        // With the Session scope, loading the same key twice in this session returns the same Java
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * This takes the scope as an argument. IdentityScopeType.None, for example, makes every load
     * build a fresh object.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables; a schema version change drops and recreates them. */
    private static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            // The file records SCHEMA_VERSION. Opening a file stored at another version makes the
            // helper call onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists true keeps a table missing from the old file from aborting the upgrade.
            // onCreate then builds all seven tables again, empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
