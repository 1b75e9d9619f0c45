/*
 * Maps MailList entities to the MAIL_LIST SQLite table for greenDAO, keyed by the phone string
 * rather than by a numeric row id. createTable and dropTable manage the schema. The two bindValues
 * overloads write an entity into an insert or update statement, and the two readEntity overloads
 * rebuild one from a cursor row. All four rely on the Properties ordinals: ordinal n is bind index
 * n+1 and cursor column offset+n. A column change must therefore touch Properties, the CREATE
 * TABLE text, both bind methods and both read methods together.
 */
package com.garberen.littletouch.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garberen.littletouch.db.entity.MailList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MAIL_LIST".
 */
public class MailListDao extends AbstractDao<MailList, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable, since callers can build
     * raw SQL from it.
     */
    public static final String TABLENAME = "MAIL_LIST";

    /**
     * Properties of entity MailList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true fourth argument marks the primary key; its ordinal 0 is why readKey reads
         * column offset+0 and bindValues binds it at index 1.
         */
        public final static Property Phone = new Property(0, String.class, "Phone", true, "PHONE");
        /**
         * Ordinals 1 to 6 follow the column order in createTable; reordering them without the bind
         * and read methods would put values into the wrong columns.
         */
        public final static Property Uid = new Property(1, String.class, "UID", false, "UID");
        public final static Property ImToken = new Property(2, String.class, "ImToken", false, "IM_TOKEN");
        public final static Property NickName = new Property(3, String.class, "NickName", false, "NICK_NAME");
        public final static Property ImageURL = new Property(4, String.class, "ImageURL", false, "IMAGE_URL");
        public final static Property PhoneName = new Property(5, String.class, "PhoneName", false, "PHONE_NAME");
        /**
         * The only primitive column, declared NOT NULL in the table, so it is bound and read
         * without any null check.
         */
        public final static Property RelationsType = new Property(6, int.class, "RelationsType", false, "RELATIONS_TYPE");
    }


    public MailListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "MAIL_LIST" (...),
        // which does nothing on a database that already has the table; with false SQLite raises an
        // error if it exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PHONE is TEXT PRIMARY KEY NOT NULL, so a row cannot be stored without a phone;
        // RELATIONS_TYPE is the only other NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "\"MAIL_LIST\" (" + //
                "\"PHONE\" TEXT PRIMARY KEY NOT NULL ," + // 0: Phone
                "\"UID\" TEXT," + // 1: UID
                "\"IM_TOKEN\" TEXT," + // 2: ImToken
                "\"NICK_NAME\" TEXT," + // 3: NickName
                "\"IMAGE_URL\" TEXT," + // 4: ImageURL
                "\"PHONE_NAME\" TEXT," + // 5: PhoneName
                "\"RELATIONS_TYPE\" INTEGER NOT NULL );"); // 6: RelationsType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true gives DROP TABLE IF EXISTS "MAIL_LIST", which is a no-op when the table is
        // missing; false makes a missing table an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAIL_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MailList entity) {
        // The statement may be reused across rows, so earlier bindings are cleared first; any
        // field skipped below then goes in as SQL NULL.
        stmt.clearBindings();

        // A null phone is left unbound, i.e. NULL, which the NOT NULL primary key refuses on
        // insert.
        String Phone = entity.getPhone();
        if (Phone != null) {
            stmt.bindString(1, Phone);
        }

        String UID = entity.getUID();
        if (UID != null) {
            stmt.bindString(2, UID);
        }

        String ImToken = entity.getImToken();
        if (ImToken != null) {
            stmt.bindString(3, ImToken);
        }

        String NickName = entity.getNickName();
        if (NickName != null) {
            stmt.bindString(4, NickName);
        }

        String ImageURL = entity.getImageURL();
        if (ImageURL != null) {
            stmt.bindString(5, ImageURL);
        }

        String PhoneName = entity.getPhoneName();
        if (PhoneName != null) {
            stmt.bindString(6, PhoneName);
        }
        // Bound with no null check, matching the NOT NULL column; the int value is widened to long
        // for bindLong.
        stmt.bindLong(7, entity.getRelationsType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MailList entity) {
        // Same bindings as the DatabaseStatement overload, for a plain Android SQLiteStatement;
        // the two must stay identical or rows would differ by statement type.
        stmt.clearBindings();

        String Phone = entity.getPhone();
        if (Phone != null) {
            stmt.bindString(1, Phone);
        }

        String UID = entity.getUID();
        if (UID != null) {
            stmt.bindString(2, UID);
        }

        String ImToken = entity.getImToken();
        if (ImToken != null) {
            stmt.bindString(3, ImToken);
        }

        String NickName = entity.getNickName();
        if (NickName != null) {
            stmt.bindString(4, NickName);
        }

        String ImageURL = entity.getImageURL();
        if (ImageURL != null) {
            stmt.bindString(5, ImageURL);
        }

        String PhoneName = entity.getPhoneName();
        if (PhoneName != null) {
            stmt.bindString(6, PhoneName);
        }
        stmt.bindLong(7, entity.getRelationsType());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the PHONE column at offset+0; offset lets the columns start later in a joined
        // cursor, e.g. offset 3 reads the key from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public MailList readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, which equals column order 0 to 6; each text
        // column is null-checked so a NULL cell becomes null.
        MailList entity = new MailList( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // Phone
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // UID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ImToken
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // NickName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ImageURL
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // PhoneName
            cursor.getInt(offset + 6) // RelationsType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MailList entity, int offset) {
        // Overwrites every field of an existing entity, the key included, using the same column
        // layout as the constructing readEntity.
        entity.setPhone(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImageURL(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhoneName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // No isNull check because the column is NOT NULL.
        entity.setRelationsType(cursor.getInt(offset + 6));
     }

    @Override
    protected final String updateKeyAfterInsert(MailList entity, long rowId) {
        // The key is the phone string itself, so the SQLite row id of the insert is ignored and
        // the entity is left unchanged.
        return entity.getPhone();
    }

    @Override
    public String getKey(MailList entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getPhone();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MailList entity) {
        // Unlike getKey this expects a non-null entity; an entity counts as keyed once its phone
        // is set.
        return entity.getPhone() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Marks MailList entities as updatable through this DAO.
        return true;
    }
    
}
