/*
 * Builds the fixed list of four frame overlays and serves them by index through WBManager. Each
 * overlay is a TouchAnimRes that links an asset icon to a frame part class. getInstance creates
 * the single instance lazily, and every item receives the stored application context. The first
 * item is free, and the other three carry the "buy_Frame" purchase key and a BuyMaterial from the
 * BuyMaterialManager singleton. All four use the same icon color.
 */
package video.editor.daily.resources.effect;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.CameraFramePart;
import mobi.alriro.ffplayerlib.frame.ColourEdgeFramePart;
import mobi.alriro.ffplayerlib.frame.FilmFramePart;
import mobi.alriro.ffplayerlib.frame.TksVideotapeFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.TouchAnimRes;

public class FlimMananger extends EffectItemMananger implements WBManager{
    private static FlimMananger itemManager;

    /**
     * Set once in the constructor and passed to every item the list holds.
     */
    private Context context;
    /**
     * Holds four items, filled only in the constructor, so getCount always returns 4.
     */
    private List<WBRes> resList;

    private FlimMananger(Context context) {

        this.context = context.getApplicationContext();
        resList = new ArrayList<>();

        // Index 0 and the only free entry. The class object itself is stored, and no frame part is
        // instantiated here.
        resList.add(initAssetsItem("ColourEdge","frame/icon/img_frame_44.webp", ColourEdgeFramePart.class,
                Color.parseColor("#84B9F0")));
        // Indices 1 to 3 are paid, and each one has its own BuyMaterial created for the shared
        // "buy_Frame" key.
        resList.add(initAssetsItem("Film","frame/icon/img_frame_43.webp", FilmFramePart.class,
                "buy_Frame",Color.parseColor("#84B9F0")));
        resList.add(initAssetsItem("Camera","frame/icon/img_frame_46.webp", CameraFramePart.class,
                "buy_Frame",Color.parseColor("#84B9F0")));
        resList.add(initAssetsItem("Movie1","frame/icon/img_frame_45.webp", TksVideotapeFramePart.class,
                "buy_Frame",Color.parseColor("#84B9F0")));
    }

    /**
     * The instance is built on the first call and then reused. Only the application context of the
     * first caller's context is kept.
     */
    public static FlimMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new FlimMananger(context);
        }
        return itemManager;
    }

    /**
     * Free variant: sets the name, frame class, asset icon and color, but no buy name or
     * BuyMaterial.
     */
    private TouchAnimRes initAssetsItem(String name, String iconName, Class frameClass, int color) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(frameClass);
        touchAnimRes.setIconFileName(iconName);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setColorIcon(color);
        return touchAnimRes;
    }
    /**
     * Paid variant: creates the BuyMaterial for buyName through BuyMaterialManager and attaches it
     * together with the buy name and icon color.
     */
    private TouchAnimRes initAssetsItem(String name, String iconName, Class frameClass, String buyName,int color) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(frameClass);
        touchAnimRes.setIconFileName(iconName);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setBuyName(buyName);
        BuyMaterial buyMaterial= BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        touchAnimRes.setColorIcon(color);
        touchAnimRes.setBuyMaterial(buyMaterial);
        return touchAnimRes;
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
     * Matches by WBRes equality through List.contains, not by name or index.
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
        // Valid indices run from 0 to 3; for example, index 2 returns the "Camera" entry. Any
        // index outside that range makes ArrayList throw IndexOutOfBoundsException.
        return resList.get(index);
    }
}
