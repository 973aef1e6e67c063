/*
 * Maps MaterialInfo objects to the MATERIAL_INFO table and back. Unlike the tables with numeric
 * keys, this one keys on a String held in a TEXT PRIMARY KEY NOT NULL column, so the caller must
 * set materialId before inserting. SQLite assigns no key here, and updateKeyAfterInsert just
 * returns the entity's own id. The CREATE TABLE list, the bind indices of both bindValues
 * overloads, the cursor offsets of both readEntity methods and the Properties ordinals share one
 * column order and must change together. RESOURCE_ID and GROUP_ID hold plain INTEGER values, and
 * no foreign key is declared.
 */
package com.solnenex.database.greenDao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.solnenex.bean.MaterialInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MaterialInfoDao extends AbstractDao<MaterialInfo, String> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "MATERIAL_INFO";

    /**
     * Created once per DaoSession, with that session's cloned config.
     */
    public MaterialInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, repeated creation succeeds; with false, creation fails when the
        // table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A TEXT primary key is not a rowid alias, and SQLite would otherwise accept NULL in it,
        // so the NOT NULL constraint is what forces a key onto every row.
        db.execSQL("CREATE TABLE " + constraint + "\"MATERIAL_INFO\" (" +
                "\"_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: materialId
                "\"NAME\" TEXT," + // 1: name
                "\"RESOURCE_ID\" INTEGER," + // 2: resourceId
                "\"MATERIAL_PRICE\" TEXT," + // 3: materialPrice
                "\"MATERIAL_TYPE\" TEXT," + // 4: materialType
                "\"PERMISSION\" TEXT," + // 5: permission
                "\"ICON_URL\" TEXT," + // 6: iconUrl
                "\"JSON\" TEXT," + // 7: json
                "\"LABELS\" TEXT," + // 8: labels
                "\"GROUP_ID\" INTEGER," + // 9: groupId
                "\"GROUP_NAME\" TEXT," + // 10: groupName
                "\"PATH\" TEXT);"); // 11: path
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATERIAL_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialInfo entity) {
        // Clearing first matters because statements may be reused: any field skipped below as null
        // becomes NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // A null materialId leaves index 1 unbound, so the insert violates the NOT NULL constraint
        // on _id and fails.
        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(1, materialId);
        }
 
        // String fields use bindString; name, at ordinal 1, goes to index 2.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        // Long fields go through bindLong; index 3 is ordinal 2 plus one, matching RESOURCE_ID's
        // place in the table.
        Long resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindLong(3, resourceId);
        }
 
        String materialPrice = entity.getMaterialPrice();
        if (materialPrice != null) {
            stmt.bindString(4, materialPrice);
        }
 
        String materialType = entity.getMaterialType();
        if (materialType != null) {
            stmt.bindString(5, materialType);
        }
 
        String permission = entity.getPermission();
        if (permission != null) {
            stmt.bindString(6, permission);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(7, iconUrl);
        }
 
        // json and labels sit at indices 8 and 9 here; MATERIAL_INFO puts ICON_URL before JSON
        // while MATERIAL_GROUP puts it after, so the order is set per table and not shared.
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(8, json);
        }
 
        String labels = entity.getLabels();
        if (labels != null) {
            stmt.bindString(9, labels);
        }
 
        // GROUP_ID, at index 10 (ordinal 9), is bound as a number, like RESOURCE_ID.
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(10, groupId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(11, groupName);
        }
 
        // Index 12 is the last of the twelve columns.
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(12, path);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialInfo entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement; the two must
        // keep the same indices and null handling.
        stmt.clearBindings();
 
        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(1, materialId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindLong(3, resourceId);
        }
 
        String materialPrice = entity.getMaterialPrice();
        if (materialPrice != null) {
            stmt.bindString(4, materialPrice);
        }
 
        String materialType = entity.getMaterialType();
        if (materialType != null) {
            stmt.bindString(5, materialType);
        }
 
        String permission = entity.getPermission();
        if (permission != null) {
            stmt.bindString(6, permission);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(7, iconUrl);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(8, json);
        }
 
        String labels = entity.getLabels();
        if (labels != null) {
            stmt.bindString(9, labels);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(10, groupId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(11, groupName);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(12, path);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id; a NULL there comes back as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public MaterialInfo readEntity(Cursor cursor, int offset) {
        // The constructor's arguments follow column order; each isNull check turns an SQL NULL
        // into a Java null, including for the two Long fields at offsets 2 and 9.
        MaterialInfo entity = new MaterialInfo(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // materialId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // resourceId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // materialPrice
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // materialType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // permission
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // iconUrl
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // json
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // labels
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // groupId
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // groupName
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // path
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(MaterialInfo entity, long rowId) {
        // rowId is ignored because the key is the caller's string, not SQLite's rowid; for
        // example, inserting id "a1" returns "a1" whatever rowid SQLite used.
        return entity.getMaterialId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(MaterialInfo entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getMaterialId();
        } else {
            return null;
        }
    }
    
    /**
     * Properties of entity MaterialInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key property maps the field materialId to _id, so queries on MaterialId
         * compare strings.
         */
        public final static org.greenrobot.greendao.Property MaterialId = new org.greenrobot.greendao.Property(0, String.class, "materialId", true, "_id");
        public final static org.greenrobot.greendao.Property Name = new org.greenrobot.greendao.Property(1, String.class, "name", false, "NAME");
        public final static org.greenrobot.greendao.Property ResourceId = new org.greenrobot.greendao.Property(2, Long.class, "resourceId", false, "RESOURCE_ID");
        public final static org.greenrobot.greendao.Property MaterialPrice = new org.greenrobot.greendao.Property(3, String.class, "materialPrice", false, "MATERIAL_PRICE");
        public final static org.greenrobot.greendao.Property MaterialType = new org.greenrobot.greendao.Property(4, String.class, "materialType", false, "MATERIAL_TYPE");
        public final static org.greenrobot.greendao.Property Permission = new org.greenrobot.greendao.Property(5, String.class, "permission", false, "PERMISSION");
        public final static org.greenrobot.greendao.Property IconUrl = new org.greenrobot.greendao.Property(6, String.class, "iconUrl", false, "ICON_URL");
        /**
         * Ordinal 7 must equal the cursor offset for json and be one less than its bind index.
         */
        public final static org.greenrobot.greendao.Property Json = new org.greenrobot.greendao.Property(7, String.class, "json", false, "JSON");
        public final static org.greenrobot.greendao.Property Labels = new org.greenrobot.greendao.Property(8, String.class, "labels", false, "LABELS");
        public final static org.greenrobot.greendao.Property GroupId = new org.greenrobot.greendao.Property(9, Long.class, "groupId", false, "GROUP_ID");
        public final static org.greenrobot.greendao.Property GroupName = new org.greenrobot.greendao.Property(10, String.class, "groupName", false, "GROUP_NAME");
        /**
         * Path, at ordinal 11, is the last column.
         */
        public final static org.greenrobot.greendao.Property Path = new org.greenrobot.greendao.Property(11, String.class, "path", false, "PATH");
    }

    /**
     * Overwrites every field of an existing object from the row, nulls included, using the same
     * offsets as the constructing readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, MaterialInfo entity, int offset) {
        entity.setMaterialId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // getLong is reached only when the column is not NULL, so a missing resource id stays null
        // rather than becoming a number.
        entity.setResourceId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMaterialPrice(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMaterialType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPermission(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIconUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setJson(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLabels(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGroupId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setGroupName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    public boolean hasKey(MaterialInfo entity) {
        // A null materialId counts as having no key.
        return entity.getMaterialId() != null;
    }

    /**
     * Returning true allows update operations for this entity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
