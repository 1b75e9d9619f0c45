/*
 * Maps EmoticonsBean objects to the ten columns of table EMOTICONS_BEAN for greenDAO. Writing
 * binds columns by position 1..10, and reading takes them back from cursor offsets 0..9. The
 * primitive fields RID, Index and isSelect are always bound and their columns are NOT NULL. The ID
 * and the String fields are bound only when non-null. isSelect is stored as the integer 1 or 0 and
 * read back as true for any value that is not zero. The key is SQLite's rowid, copied into the
 * entity after insert.
 */
package com.garberen.littletouch.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garberen.littletouch.db.entity.EmoticonsBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EMOTICONS_BEAN".
 */
public class EmoticonsBeanDao extends AbstractDao<EmoticonsBean, Long> {

    public static final String TABLENAME = "EMOTICONS_BEAN";

    /**
     * Properties of entity EmoticonsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0..9 set the positions used by every bind and cursor read below. Adding or
         * moving a column means changing createTable, both bindValues and both readEntity
         * together.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property RID = new Property(1, int.class, "RID", false, "RID");
        public final static Property UID = new Property(2, String.class, "UID", false, "UID");
        public final static Property Ico = new Property(3, String.class, "Ico", false, "ICO");
        public final static Property Name = new Property(4, String.class, "Name", false, "NAME");
        public final static Property Opern = new Property(5, String.class, "Opern", false, "OPERN");
        /**
         * INDEX is an SQL keyword. The double quotes around each column name in createTable let it
         * still serve as a column name.
         */
        public final static Property Index = new Property(6, int.class, "Index", false, "INDEX");
        public final static Property CreateDate = new Property(7, String.class, "CreateDate", false, "CREATE_DATE");
        public final static Property UpdateDate = new Property(8, String.class, "UpdateDate", false, "UPDATE_DATE");
        public final static Property IsSelect = new Property(9, boolean.class, "isSelect", false, "IS_SELECT");
    }


    public EmoticonsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL columns here match the primitive fields, which always have a value to bind.
        // The TEXT columns accept NULL for fields that are null.
        db.execSQL("CREATE TABLE " + constraint + "\"EMOTICONS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: ID
                "\"RID\" INTEGER NOT NULL ," + // 1: RID
                "\"UID\" TEXT," + // 2: UID
                "\"ICO\" TEXT," + // 3: Ico
                "\"NAME\" TEXT," + // 4: Name
                "\"OPERN\" TEXT," + // 5: Opern
                "\"INDEX\" INTEGER NOT NULL ," + // 6: Index
                "\"CREATE_DATE\" TEXT," + // 7: CreateDate
                "\"UPDATE_DATE\" TEXT," + // 8: UpdateDate
                "\"IS_SELECT\" INTEGER NOT NULL );"); // 9: isSelect
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMOTICONS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EmoticonsBean entity) {
        // Clearing first stops a String bound for the previous row from staying in a column whose
        // field is null now.
        stmt.clearBindings();

        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        // getRID returns a primitive, so no null check is needed and the NOT NULL column always
        // receives a value.
        stmt.bindLong(2, entity.getRID());

        String UID = entity.getUID();
        if (UID != null) {
            stmt.bindString(3, UID);
        }

        String Ico = entity.getIco();
        if (Ico != null) {
            stmt.bindString(4, Ico);
        }

        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(5, Name);
        }

        String Opern = entity.getOpern();
        if (Opern != null) {
            stmt.bindString(6, Opern);
        }
        stmt.bindLong(7, entity.getIndex());

        String CreateDate = entity.getCreateDate();
        if (CreateDate != null) {
            stmt.bindString(8, CreateDate);
        }

        String UpdateDate = entity.getUpdateDate();
        if (UpdateDate != null) {
            stmt.bindString(9, UpdateDate);
        }
        // isSelect true binds 1 and false binds 0, since SQLite has no boolean column type.
        stmt.bindLong(10, entity.getIsSelect() ? 1L: 0L);
    }

    /**
     * This overload takes Android's own SQLiteStatement and binds the same values. Both overloads
     * must stay identical or the two write paths store rows differently.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EmoticonsBean entity) {
        stmt.clearBindings();

        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getRID());

        String UID = entity.getUID();
        if (UID != null) {
            stmt.bindString(3, UID);
        }

        String Ico = entity.getIco();
        if (Ico != null) {
            stmt.bindString(4, Ico);
        }

        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(5, Name);
        }

        String Opern = entity.getOpern();
        if (Opern != null) {
            stmt.bindString(6, Opern);
        }
        stmt.bindLong(7, entity.getIndex());

        String CreateDate = entity.getCreateDate();
        if (CreateDate != null) {
            stmt.bindString(8, CreateDate);
        }

        String UpdateDate = entity.getUpdateDate();
        if (UpdateDate != null) {
            stmt.bindString(9, UpdateDate);
        }
        stmt.bindLong(10, entity.getIsSelect() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EmoticonsBean readEntity(Cursor cursor, int offset) {
        // The primitive columns are read without isNull checks because their NOT NULL constraint
        // means a value is always present.
        EmoticonsBean entity = new EmoticonsBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.getInt(offset + 1), // RID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // UID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Ico
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Opern
            cursor.getInt(offset + 6), // Index
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // CreateDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // UpdateDate
            cursor.getShort(offset + 9) != 0 // isSelect
        );
        // The constructor arguments follow the column order. Several of them are Strings, so
        // swapping two of them would still compile but store each value in the wrong field.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EmoticonsBean entity, int offset) {
        // This fills an existing instance in place, using the same offsets as the constructor path
        // above.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRID(cursor.getInt(offset + 1));
        entity.setUID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIco(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOpern(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIndex(cursor.getInt(offset + 6));
        entity.setCreateDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdateDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // A stored 1 gives true and a stored 0 gives false, reversing the binding of column 10.
        entity.setIsSelect(cursor.getShort(offset + 9) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(EmoticonsBean entity, long rowId) {
        // After insert the entity carries the new rowid as its ID, so a later update finds the
        // row.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EmoticonsBean entity) {
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EmoticonsBean entity) {
        // A null ID means the bean has never been inserted, so there is no row to address by key.
        return entity.getID() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
