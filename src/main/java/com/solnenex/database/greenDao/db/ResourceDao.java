/*
 * Maps Resource objects to the RESOURCE table and back. The Long key sits in an INTEGER PRIMARY
 * KEY column, so an entity inserted without a resourceId has SQLite's rowid written back by
 * updateKeyAfterInsert. downState is a primitive boolean stored as 1 or 0 in a NOT NULL column, so
 * it is always bound and is read without a null check. The column order in CREATE TABLE, the bind
 * indices of both bindValues overloads, the cursor offsets of both readEntity methods and the
 * Properties ordinals must stay aligned.
 */
package com.solnenex.database.greenDao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.solnenex.bean.Resource;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 资源类表
 */
public class ResourceDao extends AbstractDao<Resource, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "RESOURCE";

    /**
     * Created once per DaoSession, with that session's cloned config.
     */
    public ResourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creation does nothing on an existing table; with false, it fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY aliases the rowid, so a NULL id is replaced by a generated
        // one; DOWN_STATE is the only column declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RESOURCE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: resourceId
                "\"NAME\" TEXT," + // 1: name
                "\"SOURCE_TYPE\" TEXT," + // 2: sourceType
                "\"CONTENT_URL\" TEXT," + // 3: contentUrl
                "\"STATUS\" TEXT," + // 4: status
                "\"MD5_CODE\" TEXT," + // 5: md5Code
                "\"MATERIAL_IDS\" TEXT," + // 6: materialIds
                "\"PATH\" TEXT," + // 7: path
                "\"DOWN_STATE\" INTEGER NOT NULL );"); // 8: downState
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, no error is raised when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESOURCE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Resource entity) {
        // Statements may be reused, so bindings are cleared first; null fields skipped below then
        // go in as NULL instead of an earlier entity's values.
        stmt.clearBindings();
 
        // Left unbound when null, so SQLite chooses the id on insert.
        Long resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindLong(1, resourceId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String sourceType = entity.getSourceType();
        if (sourceType != null) {
            stmt.bindString(3, sourceType);
        }
 
        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(4, contentUrl);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
 
        // md5Code is stored as given; its format is not checked here.
        String md5Code = entity.getMd5Code();
        if (md5Code != null) {
            stmt.bindString(6, md5Code);
        }
 
        String materialIds = entity.getMaterialIds();
        if (materialIds != null) {
            stmt.bindString(7, materialIds);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(8, path);
        }
        // Always bound, because a primitive boolean cannot be null and the column rejects NULL:
        // true gives 1 and false gives 0.
        stmt.bindLong(9, entity.isDownState() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Resource entity) {
        // Same binding as the DatabaseStatement version, for Android's SQLiteStatement; both must
        // agree on indices and on the 1/0 encoding.
        stmt.clearBindings();
 
        Long resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindLong(1, resourceId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String sourceType = entity.getSourceType();
        if (sourceType != null) {
            stmt.bindString(3, sourceType);
        }
 
        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(4, contentUrl);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
 
        String md5Code = entity.getMd5Code();
        if (md5Code != null) {
            stmt.bindString(6, md5Code);
        }
 
        String materialIds = entity.getMaterialIds();
        if (materialIds != null) {
            stmt.bindString(7, materialIds);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(8, path);
        }
        stmt.bindLong(9, entity.isDownState() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is _id within this entity's block of cursor columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Resource readEntity(Cursor cursor, int offset) {
        // The arguments follow column order; the last one reads DOWN_STATE as a short and treats
        // any non-zero value as true, so 1 gives true and 0 gives false.
        Resource entity = new Resource(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // resourceId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sourceType
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contentUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // md5Code
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // materialIds
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // path
                cursor.getShort(offset + 8) != 0 // downState
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Resource entity, long rowId) {
        // Copies SQLite's assigned rowid into the entity; inserting with a null resourceId and
        // receiving rowid 5 sets resourceId to 5 and returns 5.
        entity.setResourceId(Long.valueOf(rowId));
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Resource entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getResourceId();
        } else {
            return null;
        }
    }
    
    /**
     * Properties of entity Resource.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the key flag set to true; queries on ResourceId compare against _id.
         */
        public final static org.greenrobot.greendao.Property ResourceId = new org.greenrobot.greendao.Property(0, Long.class, "resourceId", true, "_id");
        public final static org.greenrobot.greendao.Property Name = new org.greenrobot.greendao.Property(1, String.class, "name", false, "NAME");
        public final static org.greenrobot.greendao.Property SourceType = new org.greenrobot.greendao.Property(2, String.class, "sourceType", false, "SOURCE_TYPE");
        public final static org.greenrobot.greendao.Property ContentUrl = new org.greenrobot.greendao.Property(3, String.class, "contentUrl", false, "CONTENT_URL");
        public final static org.greenrobot.greendao.Property Status = new org.greenrobot.greendao.Property(4, String.class, "status", false, "STATUS");
        public final static org.greenrobot.greendao.Property Md5Code = new org.greenrobot.greendao.Property(5, String.class, "md5Code", false, "MD5_CODE");
        public final static org.greenrobot.greendao.Property MaterialIds = new org.greenrobot.greendao.Property(6, String.class, "materialIds", false, "MATERIAL_IDS");
        public final static org.greenrobot.greendao.Property Path = new org.greenrobot.greendao.Property(7, String.class, "path", false, "PATH");
        /**
         * boolean.class marks DownState as primitive; it maps to the NOT NULL INTEGER column.
         */
        public final static org.greenrobot.greendao.Property DownState = new org.greenrobot.greendao.Property(8, boolean.class, "downState", false, "DOWN_STATE");
    }

    /**
     * Overwrites every field of an existing object from the row, using the same offsets and the
     * same non-zero test for downState.
     */
    @Override
    public void readEntity(Cursor cursor, Resource entity, int offset) {
        entity.setResourceId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSourceType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContentUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMd5Code(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMaterialIds(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // No isNull check is made here, since the NOT NULL column always holds a value.
        entity.setDownState(cursor.getShort(offset + 8) != 0);
    }

    @Override
    public boolean hasKey(Resource entity) {
        // A null resourceId means the entity has no key yet.
        return entity.getResourceId() != null;
    }

    /**
     * Returning true allows update operations for Resource.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
