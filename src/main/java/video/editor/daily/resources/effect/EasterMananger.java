/*
 * Builds a fixed list of four animated frame items and serves them by position through WBManager.
 * Each item is a GifFrameRes with an asset icon and a frame path string. getInstance creates the
 * one shared instance lazily, and the constructor fills the list once, so the order of the add
 * calls is the index order. The first item has no purchase data. The other three use the
 * "buy_touch" purchase key and a BuyMaterial from the BuyMaterialManager singleton.
 */
package video.editor.daily.resources.effect;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.GifFrameRes;

public class EasterMananger extends EffectItemMananger implements WBManager {

    /**
     * Null until the first getInstance call. The context from that first call is the one every
     * item gets, and contexts passed on later calls are ignored.
     */
    private static EasterMananger itemManager;
    private Context context;
    private List<WBRes> resList;

    private EasterMananger(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        // Index 0 and the only free entry. It is built with no buy name and no BuyMaterial.
        resList.add(initAssetsItem("Leaves","frame/icon/img_frame_easter_01.webp","easter04"));
        resList.add(initAssetsItem("Rabbit","frame/icon/img_frame_easter_02.webp","easter02",
                "buy_touch", Color.parseColor("#E80F0F")));
        resList.add(initAssetsItem("Easter","frame/icon/img_frame_easter_03.webp","easter03",
                "buy_touch", Color.parseColor("#E80F0F")));
        resList.add(initAssetsItem("Bunny","frame/icon/img_frame_easter_04.webp","easter05",
                "buy_touch", Color.parseColor("#E80F0F")));

    }

    public static EasterMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new EasterMananger(context);
        }
        return itemManager;
    }

    /**
     * Builds a free item: only the shared fields and the fixed icon color are set, with no buy
     * name or BuyMaterial.
     */
    private GifFrameRes initAssetsItem(String name, String iconName, String framePath) {
        GifFrameRes gifFrameRes = new GifFrameRes();
        gifFrameRes.setContext(context);
        gifFrameRes.setName(name);
        gifFrameRes.setIconType(WBRes.LocationType.ASSERT);
        gifFrameRes.setIconFileName(iconName);
        gifFrameRes.setFramePath(framePath);
        gifFrameRes.setColorIcon(Color.parseColor("#FFB927"));
        return gifFrameRes;
    }
    /**
     * Builds a paid item. The BuyMaterial is created from buyName by BuyMaterialManager and then
     * attached, so buyName must be a key that manager can handle.
     */
    private GifFrameRes initAssetsItem(String name, String iconName, String framePath, String buyName , int color) {
        GifFrameRes gifFrameRes = new GifFrameRes();
        gifFrameRes.setContext(context);
        gifFrameRes.setName(name);
        gifFrameRes.setIconType(WBRes.LocationType.ASSERT);
        gifFrameRes.setIconFileName(iconName);
        gifFrameRes.setFramePath(framePath);
        gifFrameRes.setBuyName(buyName);
        BuyMaterial buyMaterial= BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        gifFrameRes.setColorIcon(Color.parseColor("#FFB927"));
        gifFrameRes.setBuyMaterial(buyMaterial);
        return gifFrameRes;
    }

    @Override
    public WBRes getRes(String s) {
        return null;
    }

    @Override
    public boolean isRes(String s) {
        return false;
    }

    /**
     * Delegates to List.contains, so a match follows WBRes equality, not position.
     */
    public boolean contains(WBRes wbRes) {
        return resList.contains(wbRes);
    }
    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * 根据index获得资源中的一项
     *
     * @param index
     * @return
     */
    @Override
    public WBRes getRes(int index) {
        // Valid indices run from 0 to 3, and ArrayList throws IndexOutOfBoundsException for any
        // other index. For example, index 1 returns the "Rabbit" item.
        return resList.get(index);
    }
}
