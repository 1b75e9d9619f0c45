/*
 * Maps HeartWordsQuestion objects to the three columns of table HEART_WORDS_QUESTION (_id,
 * SUBJECT, TC_TYPE). The answer list Result is not a column. It lives in ANSWER rows whose
 * ANSWE_ID holds this table's _id. Unlike the other DAOs shown, this one keeps the DaoSession it
 * was built with and passes it to each entity in attachEntity. Only a question that holds that
 * session can fetch its answers through AnswerDao when getResult is first called.
 */
package com.garberen.littletouch.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garberen.littletouch.db.entity.HeartWordsQuestion;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HEART_WORDS_QUESTION".
 * Attaching an entity gives it the session, so its answers (Result) load on first use.
 */
public class HeartWordsQuestionDao extends AbstractDao<HeartWordsQuestion, Long> {

    public static final String TABLENAME = "HEART_WORDS_QUESTION";

    /**
     * Properties of entity HeartWordsQuestion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This constant is named Id, while the entity's property is ID and its getter is getID.
         * Queries on the key use HeartWordsQuestionDao.Properties.Id.
         */
        public final static Property Id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property Subject = new Property(1, String.class, "Subject", false, "SUBJECT");
        public final static Property TcType = new Property(2, int.class, "TcType", false, "TC_TYPE");
    }

    /**
     * attachEntity receives only the entity, so the session from the constructor is kept here for
     * it.
     */
    private DaoSession daoSession;

    public HeartWordsQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HEART_WORDS_QUESTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: ID
                "\"SUBJECT\" TEXT," + // 1: Subject
                "\"TC_TYPE\" INTEGER NOT NULL );"); // 2: TcType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEART_WORDS_QUESTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartWordsQuestion entity) {
        stmt.clearBindings();

        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }

        String Subject = entity.getSubject();
        if (Subject != null) {
            stmt.bindString(2, Subject);
        }
        // TcType is a primitive int and is always bound, matching its NOT NULL column.
        stmt.bindLong(3, entity.getTcType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HeartWordsQuestion entity) {
        stmt.clearBindings();

        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }

        String Subject = entity.getSubject();
        if (Subject != null) {
            stmt.bindString(2, Subject);
        }
        stmt.bindLong(3, entity.getTcType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HeartWordsQuestion readEntity(Cursor cursor, int offset) {
        // Only the three columns are read. Result stays null on a new instance until getResult
        // runs its query.
        HeartWordsQuestion entity = new HeartWordsQuestion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Subject
            cursor.getInt(offset + 2) // TcType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HeartWordsQuestion entity, int offset) {
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubject(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTcType(cursor.getInt(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(HeartWordsQuestion entity, long rowId) {
        // The new rowid becomes the question's ID. Answers must carry this same value in ANSWE_ID
        // for getResult to find them.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HeartWordsQuestion entity) {
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HeartWordsQuestion entity) {
        // A null ID means the question has never been inserted. No answer row can point to it yet.
        return entity.getID() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(HeartWordsQuestion entity) {
        super.attachEntity(entity);
        // Without this, the entity's session stays null and getResult loads nothing from ANSWER,
        // returning Result as it stands, possibly null.
        entity.__setDaoSession(daoSession);
    }
    
}
