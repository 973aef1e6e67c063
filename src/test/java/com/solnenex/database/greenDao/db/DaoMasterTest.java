/*
 * Stores a group row and an info row that points to it through DaoMaster.DevOpenHelper, then reads
 * both back by key and deletes the info row. The readback uses a new session, which starts with an
 * empty identity scope, so the values come from the database rather than from objects cached by
 * the first session.
 */
package com.solnenex.database.greenDao.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.materialshop.bean.MaterialGroup;
import com.example.solnenex.bean.MaterialInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoMasterTest {

    @Test
    public void groupAndInfoAreStoredAndReadBackByKey() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "material.db");
        DaoMaster master = new DaoMaster(helper.getWritableDb());
        DaoSession session = master.newSession();

        // The null key lets the database assign the id, which insert returns; that id then links
        // the info row to its group.
        long groupId = session.getMaterialGroupDao().insert(new MaterialGroup(null, "Cats", "{}", "0", "14",
                "02", "{\"isBuy\":false}", "icon.png", "cute", "/sdcard/cats", 1000L));
        session.getMaterialInfoDao().insert(new MaterialInfo("m-1", "cat1", 7L, "0", "14",
                "02", "cat1.png", "{}", "cute", groupId, "Cats", "/sdcard/cats/cat1.png"));
        // Opening a new session here keeps the loads below from returning the instances the first
        // session inserted.
        session = master.newSession();

        MaterialGroup group = session.getMaterialGroupDao().load(groupId);
        assertEquals("Cats", group.getGroupName());
        assertEquals("{\"isBuy\":false}", group.getJson());
        // getInsertTime returns a boxed Long, so the expected value is boxed too.
        assertEquals(Long.valueOf(1000L), group.getInsertTime());
        MaterialInfo info = session.getMaterialInfoDao().load("m-1");
        assertEquals(Long.valueOf(groupId), info.getGroupId());
        assertEquals("/sdcard/cats/cat1.png", info.getPath());

        // Once deleteByKey has run, loading the same key returns null.
        session.getMaterialInfoDao().deleteByKey("m-1");
        assertNull(session.getMaterialInfoDao().load("m-1"));
    }
}
