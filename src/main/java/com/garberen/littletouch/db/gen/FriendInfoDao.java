/*
 * Maps FriendInfo objects to the twelve columns of table FRIEND_INFO for greenDAO. Writing binds
 * columns by position 1..12, and reading takes them back from cursor offsets 0..11. The ID and the
 * String fields are bound only when non-null. The int, float and boolean fields are always bound
 * into NOT NULL columns. Distance and Spacing are floats stored as REAL, and DeviceN is a boolean
 * stored as 1 or 0. The key is SQLite's rowid, copied into the entity after insert.
 */
package com.garberen.littletouch.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garberen.littletouch.db.entity.FriendInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FRIEND_INFO".
 */
public class FriendInfoDao extends AbstractDao<FriendInfo, Long> {

    public static final String TABLENAME = "FRIEND_INFO";

    /**
     * Properties of entity FriendInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Unlike the other entities here, the key's Java property is named id and read with getId.
         * The column is still _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "UID", false, "UID");
        public final static Property NickName = new Property(2, String.class, "NickName", false, "NICK_NAME");
        public final static Property Gender = new Property(3, int.class, "Gender", false, "GENDER");
        public final static Property ImageURL = new Property(4, String.class, "ImageURL", false, "IMAGE_URL");
        /**
         * The float is widened to double by bindDouble and narrowed back by getFloat. Both steps
         * are exact for any float, so Distance is read back as it was stored.
         */
        public final static Property Distance = new Property(5, float.class, "Distance", false, "DISTANCE");
        /**
         * A boolean kept in an INTEGER NOT NULL column as 1 or 0.
         */
        public final static Property DeviceN = new Property(6, boolean.class, "DeviceN", false, "DEVICE_N");
        public final static Property OnLineStat = new Property(7, int.class, "OnLineStat", false, "ON_LINE_STAT");
        public final static Property OnLineState = new Property(8, String.class, "OnLineState", false, "ON_LINE_STATE");
        public final static Property Spacing = new Property(9, float.class, "Spacing", false, "SPACING");
        public final static Property Alias = new Property(10, String.class, "Alias", false, "ALIAS");
        public final static Property FirstLetter = new Property(11, String.class, "FirstLetter", false, "FIRST_LETTER");
    }


    public FriendInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Gender, Distance, DeviceN, OnLineStat and Spacing come from primitive fields, hence NOT
        // NULL. The other columns take NULL for null fields.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" TEXT," + // 1: UID
                "\"NICK_NAME\" TEXT," + // 2: NickName
                "\"GENDER\" INTEGER NOT NULL ," + // 3: Gender
                "\"IMAGE_URL\" TEXT," + // 4: ImageURL
                "\"DISTANCE\" REAL NOT NULL ," + // 5: Distance
                "\"DEVICE_N\" INTEGER NOT NULL ," + // 6: DeviceN
                "\"ON_LINE_STAT\" INTEGER NOT NULL ," + // 7: OnLineStat
                "\"ON_LINE_STATE\" TEXT," + // 8: OnLineState
                "\"SPACING\" REAL NOT NULL ," + // 9: Spacing
                "\"ALIAS\" TEXT," + // 10: Alias
                "\"FIRST_LETTER\" TEXT);"); // 11: FirstLetter
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendInfo entity) {
        // Clearing first stops a String bound for the previous friend from staying in a column
        // whose field is null now.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String UID = entity.getUID();
        if (UID != null) {
            stmt.bindString(2, UID);
        }

        String NickName = entity.getNickName();
        if (NickName != null) {
            stmt.bindString(3, NickName);
        }
        // Gender is a primitive int and is always bound, so the NOT NULL column always gets a
        // value.
        stmt.bindLong(4, entity.getGender());

        String ImageURL = entity.getImageURL();
        if (ImageURL != null) {
            stmt.bindString(5, ImageURL);
        }
        // bindDouble takes a double, so the float Distance is widened exactly before binding.
        stmt.bindDouble(6, entity.getDistance());
        // DeviceN true binds 1 and false binds 0.
        stmt.bindLong(7, entity.getDeviceN() ? 1L: 0L);
        // OnLineStat is an int and is bound on every call. The String OnLineState goes to a
        // separate column, position 9.
        stmt.bindLong(8, entity.getOnLineStat());

        String OnLineState = entity.getOnLineState();
        if (OnLineState != null) {
            stmt.bindString(9, OnLineState);
        }
        stmt.bindDouble(10, entity.getSpacing());

        String Alias = entity.getAlias();
        if (Alias != null) {
            stmt.bindString(11, Alias);
        }

        String FirstLetter = entity.getFirstLetter();
        if (FirstLetter != null) {
            stmt.bindString(12, FirstLetter);
        }
    }

    /**
     * This overload takes Android's SQLiteStatement and must bind exactly what the
     * DatabaseStatement overload above binds.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String UID = entity.getUID();
        if (UID != null) {
            stmt.bindString(2, UID);
        }

        String NickName = entity.getNickName();
        if (NickName != null) {
            stmt.bindString(3, NickName);
        }
        stmt.bindLong(4, entity.getGender());

        String ImageURL = entity.getImageURL();
        if (ImageURL != null) {
            stmt.bindString(5, ImageURL);
        }
        stmt.bindDouble(6, entity.getDistance());
        stmt.bindLong(7, entity.getDeviceN() ? 1L: 0L);
        stmt.bindLong(8, entity.getOnLineStat());

        String OnLineState = entity.getOnLineState();
        if (OnLineState != null) {
            stmt.bindString(9, OnLineState);
        }
        stmt.bindDouble(10, entity.getSpacing());

        String Alias = entity.getAlias();
        if (Alias != null) {
            stmt.bindString(11, Alias);
        }

        String FirstLetter = entity.getFirstLetter();
        if (FirstLetter != null) {
            stmt.bindString(12, FirstLetter);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields a null key, not a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FriendInfo readEntity(Cursor cursor, int offset) {
        // The arguments follow the column order and FriendInfo's constructor order. Most of them
        // are Strings or ints, so a swap would compile and quietly put values in the wrong fields.
        FriendInfo entity = new FriendInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // UID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // NickName
            cursor.getInt(offset + 3), // Gender
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ImageURL
            cursor.getFloat(offset + 5), // Distance
            cursor.getShort(offset + 6) != 0, // DeviceN
            cursor.getInt(offset + 7), // OnLineStat
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // OnLineState
            cursor.getFloat(offset + 9), // Spacing
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Alias
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // FirstLetter
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FriendInfo entity, int offset) {
        // This updates an existing instance in place from the same offsets 0..11.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGender(cursor.getInt(offset + 3));
        entity.setImageURL(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDistance(cursor.getFloat(offset + 5));
        // A stored 1 gives true and a stored 0 gives false for DeviceN.
        entity.setDeviceN(cursor.getShort(offset + 6) != 0);
        entity.setOnLineStat(cursor.getInt(offset + 7));
        entity.setOnLineState(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // The column holds minutes and setSpacing takes seconds; each value that setSpacing stores comes back unchanged.
        entity.setSpacing(cursor.getFloat(offset + 9) * 60);
        entity.setAlias(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFirstLetter(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }

    @Override
    protected final Long updateKeyAfterInsert(FriendInfo entity, long rowId) {
        // The new rowid becomes the friend's id, which later updates and deletes use as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FriendInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FriendInfo entity) {
        // A null id means the friend has never been inserted, so it has no row to address by key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
