/*
 * Maps MaterialGroup objects to the MATERIAL_GROUP table and back. The same column order is kept
 * in four places: the CREATE TABLE list, the bind indices of both bindValues overloads (ordinal
 * plus one), the cursor offsets of both readEntity methods, and the Properties ordinals. Changing
 * one without the others shifts values into the wrong columns. The key is a nullable Long in the
 * _id column; when it is null on insert, SQLite assigns a rowid and updateKeyAfterInsert copies it
 * back into the entity.
 */
package com.solnenex.database.greenDao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.materialshop.bean.MaterialGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MaterialGroupDao extends AbstractDao<MaterialGroup, Long> {

    /**
     * This is the table name as used in SQL; the quoted identifier in createTable and dropTable
     * repeats it and must match.
     */
    public static final String TABLENAME = "MATERIAL_GROUP";

    public MaterialGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement succeeds on an existing table; with false it fails
        // if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid alias, so a NULL id gets an
        // automatically assigned value; every other column is nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"MATERIAL_GROUP\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: groupId
                "\"GROUP_NAME\" TEXT," + // 1: groupName
                "\"GROUP_TRANSLATE_NAMES\" TEXT," + // 2: groupTranslateNames
                "\"GROUP_PRICE\" TEXT," + // 3: groupPrice
                "\"GROUP_TYPE\" TEXT," + // 4: groupType
                "\"PERMISSION\" TEXT," + // 5: permission
                "\"JSON\" TEXT," + // 6: json
                "\"ICON_URL\" TEXT," + // 7: iconUrl
                "\"LABELS\" TEXT," + // 8: labels
                "\"PATH\" TEXT," + // 9: path
                "\"INSERT_TIME\" INTEGER);"); // 10: insertTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table does nothing instead of raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATERIAL_GROUP\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialGroup entity) {
        // Statements may be reused across entities, so bindings are cleared first; a null field is
        // then simply left unbound and goes in as NULL rather than keeping the previous entity's
        // value.
        stmt.clearBindings();

        // A null groupId leaves index 1 unbound, so an insert stores NULL and SQLite picks the id.
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(1, groupId);
        }

        // String columns are bound with bindString at the index one above their ordinal; for
        // example, groupName has ordinal 1 and goes to index 2.
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }

        String groupTranslateNames = entity.getGroupTranslateNames();
        if (groupTranslateNames != null) {
            stmt.bindString(3, groupTranslateNames);
        }

        String groupPrice = entity.getGroupPrice();
        if (groupPrice != null) {
            stmt.bindString(4, groupPrice);
        }

        String groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindString(5, groupType);
        }

        String permission = entity.getPermission();
        if (permission != null) {
            stmt.bindString(6, permission);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(7, json);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(8, iconUrl);
        }

        String labels = entity.getLabels();
        if (labels != null) {
            stmt.bindString(9, labels);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(10, path);
        }

        // Index 11 is the last of the eleven columns, matching ordinal 10 of InsertTime.
        Long insertTime = entity.getInsertTime();
        if (insertTime != null) {
            stmt.bindLong(11, insertTime);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialGroup entity) {
        // Same binding as the DatabaseStatement overload, for Android's own statement type; the
        // two must keep identical indices.
        stmt.clearBindings();

        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(1, groupId);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }

        String groupTranslateNames = entity.getGroupTranslateNames();
        if (groupTranslateNames != null) {
            stmt.bindString(3, groupTranslateNames);
        }

        String groupPrice = entity.getGroupPrice();
        if (groupPrice != null) {
            stmt.bindString(4, groupPrice);
        }

        String groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindString(5, groupType);
        }

        String permission = entity.getPermission();
        if (permission != null) {
            stmt.bindString(6, permission);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(7, json);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(8, iconUrl);
        }

        String labels = entity.getLabels();
        if (labels != null) {
            stmt.bindString(9, labels);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(10, path);
        }

        Long insertTime = entity.getInsertTime();
        if (insertTime != null) {
            stmt.bindLong(11, insertTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so offset + 0 is _id;
        // with offset 3 in a joined query, the key is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public MaterialGroup readEntity(Cursor cursor, int offset) {
        // The constructor's argument order equals the column order; isNull is checked first, so an
        // SQL NULL reaches the entity as a Java null rather than as a primitive default.
        MaterialGroup entity = new MaterialGroup(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupTranslateNames
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupPrice
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // groupType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // permission
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // json
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // iconUrl
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // labels
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // path
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // insertTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MaterialGroup entity, long rowId) {
        // rowId is the value SQLite assigned on insert; for example, inserting with a null groupId
        // and getting rowid 12 sets groupId to 12 and returns 12 as the key.
        entity.setGroupId(Long.valueOf(rowId));
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MaterialGroup entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    /**
     * Properties of entity MaterialGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the primary key; the last argument is the SQL column
         * used in queries, here _id rather than GROUP_ID.
         */
        public final static org.greenrobot.greendao.Property GroupId = new org.greenrobot.greendao.Property(0, Long.class, "groupId", true, "_id");
        public final static org.greenrobot.greendao.Property GroupName = new org.greenrobot.greendao.Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static org.greenrobot.greendao.Property GroupTranslateNames = new org.greenrobot.greendao.Property(2, String.class, "groupTranslateNames", false, "GROUP_TRANSLATE_NAMES");
        public final static org.greenrobot.greendao.Property GroupPrice = new org.greenrobot.greendao.Property(3, String.class, "groupPrice", false, "GROUP_PRICE");
        public final static org.greenrobot.greendao.Property GroupType = new org.greenrobot.greendao.Property(4, String.class, "groupType", false, "GROUP_TYPE");
        public final static org.greenrobot.greendao.Property Permission = new org.greenrobot.greendao.Property(5, String.class, "permission", false, "PERMISSION");
        public final static org.greenrobot.greendao.Property Json = new org.greenrobot.greendao.Property(6, String.class, "json", false, "JSON");
        public final static org.greenrobot.greendao.Property IconUrl = new org.greenrobot.greendao.Property(7, String.class, "iconUrl", false, "ICON_URL");
        public final static org.greenrobot.greendao.Property Labels = new org.greenrobot.greendao.Property(8, String.class, "labels", false, "LABELS");
        public final static org.greenrobot.greendao.Property Path = new org.greenrobot.greendao.Property(9, String.class, "path", false, "PATH");
        /**
         * INSERT_TIME is declared INTEGER and read with getLong, matching the Long type here.
         */
        public final static org.greenrobot.greendao.Property InsertTime = new org.greenrobot.greendao.Property(10, Long.class, "insertTime", false, "INSERT_TIME");
    }

    /**
     * Refreshes an existing object in place with the same offsets as the constructing readEntity;
     * every field is overwritten, with null where the column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, MaterialGroup entity, int offset) {
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupTranslateNames(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupPrice(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPermission(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setJson(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIconUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLabels(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setInsertTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
    }

    @Override
    public boolean hasKey(MaterialGroup entity) {
        // A null groupId means the entity has no key yet.
        return entity.getGroupId() != null;
    }

    /**
     * Returning true permits update operations on this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
