/*
 * Gathers every touch animation resource into one flat list, in the order TouchGroupManager lists
 * its groups and, within each group, the order its effect manager lists its items. The list is
 * filled once, when getInstance first runs, and then serves index lookups and membership checks.
 */
package video.editor.daily.resources.touch;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectGroupRes;
import video.editor.daily.resources.TouchGroupManager;

/**
 * Every touch animation of every touch group, in group order, as one flat list.
 */
public class TouchAnimManager implements WBManager {

    /**
     * Built on the first getInstance call; groups or items added to TouchGroupManager afterwards
     * do not appear here.
     */
    private static TouchAnimManager itemManager;
    private final List<WBRes> resList = new ArrayList<>();

    private TouchAnimManager(Context context) {
        TouchGroupManager groups = TouchGroupManager.getInstance(context);
        for (int i = 0; i < groups.getCount(); i++) {
            WBManager manager = ((EffectGroupRes) groups.getRes(i)).getEffectManager();
            for (int j = 0; j < manager.getCount(); j++) {
                resList.add(manager.getRes(j));
            }
        }
    }

    public static TouchAnimManager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new TouchAnimManager(context);
        }
        return itemManager;
    }

    public boolean contains(WBRes res) {
        // Compares with the resources' equals, so it answers whether a resource came from any
        // touch group.
        return resList.contains(res);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
    }

    @Override
    public WBRes getRes(String name) {
        // Always null, as is isRes below: resources here are reached only by index.
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }
}
