/*
 * Supplies the video transition choices as TransRes entries through WBManager. The constructor
 * adds twelve plain transitions, then six more tied to the buy name "trans", each with a
 * buy-material object from BuyMaterialManager. It then records in proIndex where that second block
 * starts. getInstance keeps one instance. Callers read entries by position and use getProIndex and
 * contains to learn where, and whether, an entry sits in this list.
 */
package video.editor.daily.resources;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.mementos.VideoTransitionType;
import mobi.alriro.ffplayerlib.resource.TransRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

public class TransManager implements WBManager {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static TransManager transManager;

    private List<TransRes> transResList = new ArrayList<>();
    private int proIndex;//内置特效结束的位置

    private TransManager(Context context) {
        // Order matters: getRes(int) and proIndex both count by position in this list, with None
        // at index 0.
        transResList.add(initResItem(context, "None", "trans/img_tran_none.png", "trans/img_tran_none_pressed.png", VideoTransitionType.NONE));
        transResList.add(initResItem(context, "fade", "trans/img_tran_01.png", "trans/img_tran_01_pressed.png", VideoTransitionType.FADE));
        transResList.add(initResItem(context, "Black", "trans/img_tran_02.png", "trans/img_tran_02_pressed.png", VideoTransitionType.GRADIENT_BLACK));
        transResList.add(initResItem(context, "White", "trans/img_tran_03.png", "trans/img_tran_03_pressed.png", VideoTransitionType.GRADIENT_WHITE));
        transResList.add(initResItem(context, "Pull down", "trans/img_tran_04.png", "trans/img_tran_04_pressed.png", VideoTransitionType.WIPE_DOWN));
        transResList.add(initResItem(context, "Pull left", "trans/img_tran_05.png", "trans/img_tran_05_pressed.png", VideoTransitionType.WIPE_LEFT));
        transResList.add(initResItem(context, "Pull right", "trans/img_tran_06.png", "trans/img_tran_06_pressed.png", VideoTransitionType.WIPE_RIGHT));
        transResList.add(initResItem(context, "Pull up", "trans/img_tran_07.png", "trans/img_tran_07_pressed.png", VideoTransitionType.WIPE_UP));
        transResList.add(initResItem(context, "Slide down", "trans/img_tran_08.png", "trans/img_tran_08_pressed.png", VideoTransitionType.SLIDE_DOWN));
        transResList.add(initResItem(context, "Slide left", "trans/img_tran_09.png", "trans/img_tran_09_pressed.png", VideoTransitionType.SLIDE_LEFT));
        transResList.add(initResItem(context, "Slide right", "trans/img_tran_10.png", "trans/img_tran_10_pressed.png", VideoTransitionType.SLIDE_RIGHT));
        transResList.add(initResItem(context, "Slide up", "trans/img_tran_11.png", "trans/img_tran_11_pressed.png", VideoTransitionType.SLIDE_UP));

        /*
         * video tran item need buy
         * */
        transResList.add(initResItem(context, "rotate scall", "trans/img_tran_12.png", "trans/img_tran_12_pressed.png", VideoTransitionType.ROTATE_SCALE,"trans"));
        transResList.add(initResItem(context, "cross zoom", "trans/img_tran_13.png", "trans/img_tran_13_pressed.png", VideoTransitionType.CROSS_ZOOM,"trans"));
        transResList.add(initResItem(context, "mosaic","trans/img_tran_14.png","trans/img_tran_14_pressed.png",VideoTransitionType.MOSAIC,"trans"));
        transResList.add(initResItem(context, "tran1","trans/img_tran_15.png","trans/img_tran_15_pressed.png",VideoTransitionType.POLKA_DOTS_CURTAIN,"trans"));
        transResList.add(initResItem(context, "tran2","trans/img_tran_16.png","trans/img_tran_16_pressed.png",VideoTransitionType.DIRECTION_ALWARP,"trans"));
        transResList.add(initResItem(context, "tran3","trans/img_tran_17.png","trans/img_tran_17_pressed.png",VideoTransitionType.COLOUR_DISTANCE,"trans"));
        // 18 entries minus 6 gives 12, which is the index of "rotate scall", the first of the six
        // entries with a buy name. This subtraction has to change if that block grows or shrinks.
        proIndex=transResList.size()-6;
    }

    public static TransManager getInstance(Context context) {
        if (transManager == null) {
            transManager = new TransManager(context);
        }
        return transManager;
    }

    /**
     * Builds an entry with asset icons for the normal and selected states and no buy information.
     */
    private TransRes initResItem(Context context, String name, String iconFileName, String selectedIconPath, VideoTransitionType transType) {
        TransRes iconRes = new TransRes();
        iconRes.setContext(context);
        iconRes.setName(name);
        iconRes.setIconType(WBRes.LocationType.ASSERT);
        iconRes.setIconFileName(iconFileName);
        iconRes.setSelectedIconPath(selectedIconPath);
        iconRes.setVideoTransType(transType);
        return iconRes;
    }

    /**
     * Same as the overload above, plus the buy name and a buy material that BuyMaterialManager
     * creates from it.
     */
    private TransRes initResItem(Context context, String name, String iconFileName, String selectedIconPath, VideoTransitionType transType,String buyName) {
        TransRes iconRes = new TransRes();
        iconRes.setContext(context);
        iconRes.setName(name);
        iconRes.setIconType(WBRes.LocationType.ASSERT);
        iconRes.setIconFileName(iconFileName);
        iconRes.setSelectedIconPath(selectedIconPath);
        iconRes.setVideoTransType(transType);
        iconRes.setBuyName(buyName);
        iconRes.setBuyMaterial(BuyMaterialManager.getInstance().createBuyMaterial(buyName));
        return iconRes;
    }


    /**
     * Uses List.contains, so the result depends on how TransRes defines equals.
     */
    public boolean contains(WBRes res){
        return transResList.contains(res);
    }

    public int getProIndex() {
        return proIndex;
    }

    /**
     * Always 18, since entries are added only in the constructor.
     */
    @Override
    public int getCount() {
        return transResList.size();
    }

    @Override
    public WBRes getRes(int index) {
        return transResList.get(index);
    }

    /**
     * Returns null for any name.
     */
    @Override
    public WBRes getRes(String name) {
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }


}
