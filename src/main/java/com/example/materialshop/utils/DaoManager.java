/*
 * Holds one greenDAO session for the material database in static fields. init opens the session
 * and every accessor reads it, so init must run first. Before init, getDaoSession returns null and
 * the instance methods throw NullPointerException.
 */
package com.example.materialshop.utils;

import android.content.Context;

import com.example.materialshop.bean.MaterialGroup;
import com.example.materialshop.utils.cache.CacheManager;
import com.solnenex.database.greenDao.db.DaoMaster;
import com.solnenex.database.greenDao.db.DaoSession;
import com.solnenex.database.greenDao.db.MaterialGroupDao;
import com.solnenex.database.greenDao.db.MaterialInfoDao;
import com.solnenex.database.greenDao.db.ResourceDao;

/**
 * 素材数据库：一个会话，库文件在 CacheManager.getDbPath 下，卸载后素材记录仍在。init 可反复调用，
 * 库文件不变时沿用已打开的库。
 */
public class DaoManager {

    private static final String DB_NAME = "material.db";
    private static DaoManager instance;
    private static DaoSession daoSession;
    private static DaoMaster.DevOpenHelper helper;
    private static String dbPath;

    public static void init(Context context) {
        String path = CacheManager.getExternalCache().getDbPath(context) + "/" + DB_NAME;
        if (path.equals(dbPath)) {
            return;
        }
        // The old helper is closed before the new one replaces it, so switching paths does not
        // leave the previous database open. Sessions handed out earlier still refer to that closed
        // database.
        if (helper != null) {
            helper.close();
        }
        dbPath = path;
        helper = new DaoMaster.DevOpenHelper(context, path);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * The instance holds no state of its own and only forwards to the static session, so the
     * object returned here works only after init.
     */
    public static DaoManager getInstance() {
        if (instance == null) {
            instance = new DaoManager();
        }
        return instance;
    }

    public MaterialGroupDao getMaterialGroupDao() {
        return daoSession.getMaterialGroupDao();
    }

    public MaterialInfoDao getMaterialInfoDao() {
        return daoSession.getMaterialInfoDao();
    }

    public ResourceDao getResourceDao() {
        return daoSession.getResourceDao();
    }

    public <T> T load(Class<T> entityClass, Object key) {
        return daoSession.load(entityClass, key);
    }

    public void insert(Object entity) {
        daoSession.insert(entity);
    }

    public void update(Object entity) {
        daoSession.update(entity);
    }

    public void delete(Object entity) {
        daoSession.delete(entity);
    }

    /**
     * insertOrReplace overwrites a row with the same key instead of failing as insert does.
     */
    public void saveGroup(MaterialGroup group) {
        daoSession.insertOrReplace(group);
    }
}
