/*
 * Maps SystemInterestedMessage objects to rows of the SYSTEM_INTERESTED_MESSAGE SQLite table for
 * greenDAO's AbstractDao. createTable and dropTable manage the schema. bindValues writes an entity
 * into a prepared statement using 1-based parameter positions, and the readEntity methods rebuild
 * it from cursor columns counted from an offset. The column order in Properties, CREATE TABLE,
 * binding and reading must all agree, or values land in the wrong fields. The key is messageId,
 * stored in "_id", and updateKeyAfterInsert copies the new row id back into the entity after an
 * insert.
 */
package com.garberen.littletouch.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garberen.littletouch.db.entity.SystemInterestedMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SYSTEM_INTERESTED_MESSAGE".
 */
public class SystemInterestedMessageDao extends AbstractDao<SystemInterestedMessage, Long> {

    /**
     * Used by SystemInterestedMessageManager to build its raw UPDATE statement, so renaming the
     * table must keep this constant in step.
     */
    public static final String TABLENAME = "SYSTEM_INTERESTED_MESSAGE";

    /**
     * Properties of entity SystemInterestedMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor column index relative to the row offset, and each bind
         * position is one higher, so messageId is bound at 1 and read at offset + 0. The key is a
         * boxed Long so it can be null before insert.
         */
        public final static Property messageId = new Property(0, Long.class, "messageId", true, "_id");
        public final static Property type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property fromAccount = new Property(2, String.class, "fromAccount", false, "FROM_ACCOUNT");
        public final static Property fromName = new Property(3, String.class, "fromName", false, "FROM_NAME");
        public final static Property avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property sex = new Property(5, int.class, "sex", false, "SEX");
        /**
         * Stored as an INTEGER holding 1 for true and 0 for false, as bindValues and readEntity
         * convert it.
         */
        public final static Property isAgree = new Property(6, boolean.class, "isAgree", false, "IS_AGREE");
        public final static Property msg = new Property(7, String.class, "msg", false, "MSG");
        public final static Property time = new Property(8, long.class, "time", false, "TIME");
        public final static Property unread = new Property(9, int.class, "unread", false, "UNREAD");
        public final static Property isDead = new Property(10, int.class, "isDead", false, "IS_DEAD");
    }


    /**
     * Takes the column and statement configuration from DaoConfig and registers with the session
     * that owns this DAO.
     */
    public SystemInterestedMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the key and the four text columns may hold NULL. Every primitive field is NOT NULL,
        // matching readEntity, which reads those columns without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_INTERESTED_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: messageId
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"FROM_ACCOUNT\" TEXT," + // 2: fromAccount
                "\"FROM_NAME\" TEXT," + // 3: fromName
                "\"AVATAR\" TEXT," + // 4: avatar
                "\"SEX\" INTEGER NOT NULL ," + // 5: sex
                "\"IS_AGREE\" INTEGER NOT NULL ," + // 6: isAgree
                "\"MSG\" TEXT," + // 7: msg
                "\"TIME\" INTEGER NOT NULL ," + // 8: time
                "\"UNREAD\" INTEGER NOT NULL ," + // 9: unread
                "\"IS_DEAD\" INTEGER NOT NULL );"); // 10: isDead
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_INTERESTED_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SystemInterestedMessage entity) {
        // Null fields are skipped, not bound, so this clear is what leaves their positions NULL.
        // Without it, a reused statement would keep the previous entity's values in those
        // positions.
        stmt.clearBindings();
 
        Long messageId = entity.getMessageId();
        if (messageId != null) {
            // A null key is left unbound. For an INTEGER PRIMARY KEY column, SQLite then assigns
            // the row id itself.
            stmt.bindLong(1, messageId);
        }
        stmt.bindLong(2, entity.getType());
 
        String fromAccount = entity.getFromAccount();
        if (fromAccount != null) {
            stmt.bindString(3, fromAccount);
        }
 
        String fromName = entity.getFromName();
        if (fromName != null) {
            stmt.bindString(4, fromName);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
        stmt.bindLong(6, entity.getSex());
        // The boolean is written as 1 for true and 0 for false.
        stmt.bindLong(7, entity.getIsAgree() ? 1L: 0L);
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(8, msg);
        }
        stmt.bindLong(9, entity.getTime());
        stmt.bindLong(10, entity.getUnread());
        stmt.bindLong(11, entity.getIsDead());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SystemInterestedMessage entity) {
        // Same bindings as the DatabaseStatement version above, but for Android's SQLiteStatement,
        // so any change to one method must be made to the other.
        stmt.clearBindings();
 
        Long messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindLong(1, messageId);
        }
        stmt.bindLong(2, entity.getType());
 
        String fromAccount = entity.getFromAccount();
        if (fromAccount != null) {
            stmt.bindString(3, fromAccount);
        }
 
        String fromName = entity.getFromName();
        if (fromName != null) {
            stmt.bindString(4, fromName);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
        stmt.bindLong(6, entity.getSex());
        stmt.bindLong(7, entity.getIsAgree() ? 1L: 0L);
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(8, msg);
        }
        stmt.bindLong(9, entity.getTime());
        stmt.bindLong(10, entity.getUnread());
        stmt.bindLong(11, entity.getIsDead());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's block, and a NULL there gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SystemInterestedMessage readEntity(Cursor cursor, int offset) {
        // Columns offset + 0 through offset + 10 hold the fields in Properties order, so with
        // offset 3, isAgree is read from column 9. Only the key and text columns are null-checked,
        // because the other columns are NOT NULL.
        SystemInterestedMessage entity = new SystemInterestedMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // messageId
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fromAccount
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fromName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.getInt(offset + 5), // sex
            cursor.getShort(offset + 6) != 0, // isAgree
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // msg
            cursor.getLong(offset + 8), // time
            cursor.getInt(offset + 9), // unread
            cursor.getInt(offset + 10) // isDead
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SystemInterestedMessage entity, int offset) {
        // Fills an existing object in place, using the same column mapping as the
        // constructor-based readEntity above.
        entity.setMessageId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setFromAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFromName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSex(cursor.getInt(offset + 5));
        entity.setIsAgree(cursor.getShort(offset + 6) != 0);
        entity.setMsg(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTime(cursor.getLong(offset + 8));
        entity.setUnread(cursor.getInt(offset + 9));
        entity.setIsDead(cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SystemInterestedMessage entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the insert's row id equals the key, so the entity and
        // the row now share messageId.
        entity.setMessageId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SystemInterestedMessage entity) {
        // A null entity gives a null key instead of a lookup.
        if(entity != null) {
            return entity.getMessageId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SystemInterestedMessage entity) {
        // True only when messageId is set, which is the case after an insert or a read from the
        // table.
        return entity.getMessageId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets callers such as SystemInterestedMessageManager.updateMessage issue
        // updates on this table.
        return true;
    }
    
}
