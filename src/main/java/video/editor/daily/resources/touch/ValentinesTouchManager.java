/*
 * Builds the six Valentine's touch animation resources once, on the first getInstance call, and
 * serves them by index in the order they were added. Each resource pairs a name, an icon read from
 * the app's assets and the animation class to run, all with the same accent colour. Two of them
 * also carry a purchase material created for "buy_touch".
 */
package video.editor.daily.resources.touch;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.touchsticker.RedHeartAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.VDHeartBlueAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.VDHeartHitAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.VDHeartOneAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.VDHeartThreeAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.VDLoveAnimPart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.TouchAnimRes;

/**
 * Valentine's touch animations: the heart and love effects, the last two tied to "buy_touch".
 */
public class ValentinesTouchManager extends EffectItemMananger implements WBManager {

    private static ValentinesTouchManager itemManager;
    private List<WBRes> resList;
    /**
     * Held so initAssetItem can hand it to each resource; it is assigned before the list is built,
     * which the calls below rely on.
     */
    private Context context;

    private ValentinesTouchManager(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        // Insertion order is the order getRes(index) returns, so index 0 is "Love1" and index 5 is
        // "Red heart".
        resList.add(initAssetItem("Love1", "touchanim/icons/img_touch_27.webp", VDHeartOneAnimPart.class, null));
        resList.add(initAssetItem("Love2", "touchanim/icons/img_touch_29.webp", VDHeartHitAnimPart.class, null));
        resList.add(initAssetItem("Love4", "touchanim/icons/mom03.webp", VDHeartThreeAnimPart.class, null));
        resList.add(initAssetItem("Love5", "touchanim/icons/mom02.webp", VDLoveAnimPart.class, null));
        resList.add(initAssetItem("Love3", "touchanim/icons/img_touch_25.webp", VDHeartBlueAnimPart.class, "buy_touch"));
        resList.add(initAssetItem("Red heart", "touchanim/icons/img_touch_36.webp", RedHeartAnimPart.class, "buy_touch"));
    }

    public static ValentinesTouchManager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new ValentinesTouchManager(context);
        }
        return itemManager;
    }

    /**
     * Makes one resource whose icon is read from the assets. When buyName is not null the resource
     * also gets that buy name and a purchase material from BuyMaterialManager; otherwise it has
     * neither.
     */
    private WBRes initAssetItem(String name, String file, Class clz, String buyName) {
        TouchAnimRes assetRes = new TouchAnimRes();
        assetRes.setContext(context);
        assetRes.setName(name);
        assetRes.setaClass(clz);
        assetRes.setIconFileName(file);
        assetRes.setIconType(WBRes.LocationType.ASSERT);
        assetRes.setColorIcon(Color.parseColor("#E23E66"));
        if (buyName != null) {
            assetRes.setBuyName(buyName);
            assetRes.setBuyMaterial(BuyMaterialManager.getInstance().createBuyMaterial(buyName));
        }
        return assetRes;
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
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }
}
