/*
 * Builds one DAO per entity for a single session, from the configurations DaoMaster registered,
 * and exposes them through getters. Each config is cloned before its identity scope is set, so the
 * entity caches belong to this session alone.
 */
package com.solnenex.database.greenDao.db;

import com.example.materialshop.bean.MaterialGroup;
import com.example.solnenex.bean.MaterialInfo;
import com.example.solnenex.bean.Resource;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig materialGroupDaoConfig;
    private final DaoConfig materialInfoDaoConfig;
    private final DaoConfig resourceDaoConfig;

    private final MaterialGroupDao materialGroupDao;
    private final MaterialInfoDao materialInfoDao;
    private final ResourceDao resourceDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the shared map's config untouched; a missing entry (a DAO not registered
        // in DaoMaster) makes get return null and this line throw.
        materialGroupDaoConfig = daoConfigMap.get(MaterialGroupDao.class).clone();
        materialGroupDaoConfig.initIdentityScope(type);

        materialInfoDaoConfig = daoConfigMap.get(MaterialInfoDao.class).clone();
        materialInfoDaoConfig.initIdentityScope(type);

        resourceDaoConfig = daoConfigMap.get(ResourceDao.class).clone();
        resourceDaoConfig.initIdentityScope(type);

        materialGroupDao = new MaterialGroupDao(materialGroupDaoConfig, this);
        materialInfoDao = new MaterialInfoDao(materialInfoDaoConfig, this);
        resourceDao = new ResourceDao(resourceDaoConfig, this);

        // Maps each entity class to its DAO, so that session-level calls taking an entity can find
        // the right DAO.
        registerDao(MaterialGroup.class, materialGroupDao);
        registerDao(MaterialInfo.class, materialInfoDao);
        registerDao(Resource.class, resourceDao);
    }
    
    /**
     * The getters return the same DAO instances for the whole life of the session; each is created
     * once in the constructor.
     */
    public MaterialGroupDao getMaterialGroupDao() {
        return materialGroupDao;
    }

    public MaterialInfoDao getMaterialInfoDao() {
        return materialInfoDao;
    }

    public ResourceDao getResourceDao() {
        return resourceDao;
    }

}
