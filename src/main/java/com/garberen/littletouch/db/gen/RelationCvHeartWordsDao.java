/*
 * Maps RelationCvHeartWords entities to the RELATION_CV_HEART_WORDS table for greenDAO, each row
 * pairing a question id with a conversation id string under a numeric key. The key column _id is
 * an SQLite INTEGER PRIMARY KEY, so a row inserted with a null id gets a row id from SQLite, and
 * updateKeyAfterInsert copies it back into the entity. Binding and reading follow the Properties
 * ordinals: ordinal n is bind index n+1 and cursor column offset+n. Schema changes must touch
 * Properties, createTable, both bindValues overloads and both readEntity overloads together.
 */
package com.garberen.littletouch.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garberen.littletouch.db.entity.RelationCvHeartWords;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RELATION_CV_HEART_WORDS".
 */
public class RelationCvHeartWordsDao extends AbstractDao<RelationCvHeartWords, Long> {

    public static final String TABLENAME = "RELATION_CV_HEART_WORDS";

    /**
     * Properties of entity RelationCvHeartWords.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property name "id" maps to column "_id"; as primary key it is the value greenDAO loads,
         * updates and deletes by.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Nullable Long because QUESTION_ID has no NOT NULL, so a missing question is stored as
         * NULL.
         */
        public final static Property QuestionId = new Property(1, Long.class, "question_Id", false, "QUESTION_ID");
        public final static Property ConversationId = new Property(2, String.class, "conversationId", false, "CONVERSATION_ID");
    }


    public RelationCvHeartWordsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike MAIL_LIST no column is NOT NULL, so every field may be null; INTEGER PRIMARY KEY
        // makes _id the SQLite row id itself.
        db.execSQL("CREATE TABLE " + constraint + "\"RELATION_CV_HEART_WORDS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION_ID\" INTEGER," + // 1: question_Id
                "\"CONVERSATION_ID\" TEXT);"); // 2: conversationId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RELATION_CV_HEART_WORDS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RelationCvHeartWords entity) {
        // Cleared first so that a null field binds as NULL rather than keeping a value from an
        // earlier row.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound; on insert SQLite then picks the row id, usually one more than
        // the largest in the table, e.g. 3 after rows 1 and 2.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long question_Id = entity.getQuestion_Id();
        if (question_Id != null) {
            stmt.bindLong(2, question_Id);
        }

        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(3, conversationId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RelationCvHeartWords entity) {
        // Same bindings as the DatabaseStatement overload; both must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long question_Id = entity.getQuestion_Id();
        if (question_Id != null) {
            stmt.bindLong(2, question_Id);
        }

        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(3, conversationId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read as a Long from offset+0; a NULL cell gives null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RelationCvHeartWords readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0 to 2, each null-checked since no column is
        // NOT NULL.
        RelationCvHeartWords entity = new RelationCvHeartWords( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // question_Id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // conversationId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RelationCvHeartWords entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_Id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setConversationId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(RelationCvHeartWords entity, long rowId) {
        // Copies the insert's row id into the entity so later updates and deletes find the row;
        // because _id is the row id, rowId 7 sets id 7 and returns 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RelationCvHeartWords entity) {
        if(entity != null) {
            // Returns null both for a null entity and for one not yet inserted.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RelationCvHeartWords entity) {
        // Expects a non-null entity; true once an id is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
