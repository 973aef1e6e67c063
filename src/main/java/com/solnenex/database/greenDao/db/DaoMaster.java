/*
 * Sets up the SQLite schema for the three entity tables and hands out sessions that carry their
 * DAOs. The constructor registers each DAO class so that its table configuration lands in
 * daoConfigMap, which newSession passes to DaoSession. SCHEMA_VERSION is given to the open
 * helpers. When a stored database has an older version, DevOpenHelper drops all three tables and
 * recreates them empty, so their rows are lost.
 */
package com.solnenex.database.greenDao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * Raising this value sends an existing database through onUpgrade the next time it is opened;
     * with DevOpenHelper that deletes every stored row.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        MaterialGroupDao.createTable(db, ifNotExists);
        MaterialInfoDao.createTable(db, ifNotExists);
        ResourceDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        MaterialGroupDao.dropTable(db, ifExists);
        MaterialInfoDao.dropTable(db, ifExists);
        ResourceDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each DAO must be registered here, or DaoSession's lookup of its config returns null and the
     * session constructor fails.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MaterialGroupDao.class);
        registerDaoClass(MaterialInfoDao.class);
        registerDaoClass(ResourceDao.class);
    }

    /**
     * Session scope caches loaded entities per session, so loading the same key twice in one
     * session yields the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
