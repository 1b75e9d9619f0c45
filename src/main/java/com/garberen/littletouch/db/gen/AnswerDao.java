/*
 * Maps Answer objects to the three columns of table ANSWER (_id, ANSWE_ID, TEXT) for greenDAO.
 * Writing binds the fields by position 1..3, and reading takes them back from cursor offsets 0..2.
 * A null Long or String field is left unbound, so the column gets SQL NULL, and a NULL read back
 * becomes null again. The one extra method lists every answer whose ANSWE_ID equals a given
 * question key, which HeartWordsQuestion.getResult uses to fill its answer list on first access.
 * The query behind that method is built once per DAO and then reused.
 */
package com.garberen.littletouch.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import com.garberen.littletouch.db.entity.Answer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "ANSWER".
 */
public class AnswerDao extends AbstractDao<Answer, Long> {

    public static final String TABLENAME = "ANSWER";

    /**
     * Properties of entity Answer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal 0 of this property must agree with cursor offset 0 in readEntity and bind
         * index 1 in bindValues. The true flag marks _id as the primary key, which as INTEGER
         * PRIMARY KEY is SQLite's rowid.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property Answe_ID = new Property(1, Long.class, "Answe_ID", false, "ANSWE_ID");
        public final static Property Text = new Property(2, String.class, "Text", false, "TEXT");
    }

    /**
     * This field starts null and is built on the first call of _queryHeartWordsQuestion_Result.
     * After that, all threads share it and each one runs its own per-thread copy.
     */
    private Query<Answer> heartWordsQuestion_ResultQuery;

    public AnswerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement reads CREATE TABLE IF NOT EXISTS "ANSWER" (...),
        // so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ANSWER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: ID
                "\"ANSWE_ID\" INTEGER," + // 1: Answe_ID
                "\"TEXT\" TEXT);"); // 2: Text
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANSWER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Answer entity) {
        // A statement is reused from row to row. Clearing it first stops a value bound for the
        // previous entity from staying in a column whose field is null now.
        stmt.clearBindings();

        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }

        Long Answe_ID = entity.getAnswe_ID();
        if (Answe_ID != null) {
            stmt.bindLong(2, Answe_ID);
        }

        String Text = entity.getText();
        if (Text != null) {
            stmt.bindString(3, Text);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Answer entity) {
        stmt.clearBindings();

        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }

        Long Answe_ID = entity.getAnswe_ID();
        if (Answe_ID != null) {
            stmt.bindLong(2, Answe_ID);
        }

        String Text = entity.getText();
        if (Text != null) {
            stmt.bindString(3, Text);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is the key. A NULL _id yields a null key, not a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Answer readEntity(Cursor cursor, int offset) {
        Answer entity = new Answer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // Answe_ID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // Text
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Answer entity, int offset) {
        // This fills an existing instance in place. Its offsets must follow the column order 0..2
        // of createTable, the same order as the constructor call above.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAnswe_ID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(Answer entity, long rowId) {
        // This copies SQLite's new rowid into the entity, so an Answer inserted with a null ID
        // leaves with its generated key and hasKey turns true.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Answer entity) {
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Answer entity) {
        // A null ID means the entity has no row yet, so nothing can be updated or deleted by key.
        return entity.getID() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "Result" to-many relationship of HeartWordsQuestion. */
    public List<Answer> _queryHeartWordsQuestion_Result(Long Answe_ID) {
        // Locking on the DAO lets two threads that arrive first at once build only one shared
        // query.
        synchronized (this) {
            if (heartWordsQuestion_ResultQuery == null) {
                QueryBuilder<Answer> queryBuilder = queryBuilder();
                // The eq(null) here only declares placeholder 0. The real question key is set on
                // each call below.
                queryBuilder.where(Properties.Answe_ID.eq(null));
                heartWordsQuestion_ResultQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy of the query owned by this thread, so setting its
        // parameter cannot disturb the same query running on another thread.
        Query<Answer> query = heartWordsQuestion_ResultQuery.forCurrentThread();
        query.setParameter(0, Answe_ID);
        return query.list();
    }
    
}
