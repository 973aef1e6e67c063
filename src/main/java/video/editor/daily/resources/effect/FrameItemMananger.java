/*
 * Builds, once per process, a fixed and ordered catalogue of frame effects and serves it by index
 * through the WBManager interface. The private constructor fills resList through the init helpers.
 * Overload resolution on the third argument picks the item type: a String frame path gives a
 * GifFrameRes, and a Class gives a TouchAnimRes that carries that frame part class. The
 * five-argument helpers also attach a BuyMaterial from BuyMaterialManager and an icon colour, and
 * the "New" variants mark the item as new. getInstance creates the instance lazily, and getCount,
 * getRes(int) and contains then read that same list.
 */
package video.editor.daily.resources.effect;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.BeachFramePart;
import mobi.alriro.ffplayerlib.frame.CDGoldSnowFramePart;
import mobi.alriro.ffplayerlib.frame.CDSnowflakeFramePart;
import mobi.alriro.ffplayerlib.frame.CameraFramePart;
import mobi.alriro.ffplayerlib.frame.ColorfulLoveFramePart;
import mobi.alriro.ffplayerlib.frame.ColourEdgeFramePart;
import mobi.alriro.ffplayerlib.frame.FilmFramePart;
import mobi.alriro.ffplayerlib.frame.GoldFramePart;
import mobi.alriro.ffplayerlib.frame.GoldHeartFramePart;
import mobi.alriro.ffplayerlib.frame.HWGhostFramePart;
import mobi.alriro.ffplayerlib.frame.HWSpiderFramePart;
import mobi.alriro.ffplayerlib.frame.JellyfishFramePart;
import mobi.alriro.ffplayerlib.frame.LightningFramePart;
import mobi.alriro.ffplayerlib.frame.MOMLoveFramePart;
import mobi.alriro.ffplayerlib.frame.MoMFlowerFramePart;
import mobi.alriro.ffplayerlib.frame.MosaicFramePart;
import mobi.alriro.ffplayerlib.frame.MotherLoveFramePart;
import mobi.alriro.ffplayerlib.frame.MothersDayFramePart;
import mobi.alriro.ffplayerlib.frame.PetalFramePart;
import mobi.alriro.ffplayerlib.frame.PurpleHeartFramePart;
import mobi.alriro.ffplayerlib.frame.RainbowLightFramePart;
import mobi.alriro.ffplayerlib.frame.SnowNewFramePart;
import mobi.alriro.ffplayerlib.frame.StarryFramePart;
import mobi.alriro.ffplayerlib.frame.SunLightFramePart;
import mobi.alriro.ffplayerlib.frame.SurfingFramePart;
import mobi.alriro.ffplayerlib.frame.TksLeaves01FramePart;
import mobi.alriro.ffplayerlib.frame.TksTurkeyFramePart;
import mobi.alriro.ffplayerlib.frame.TksVideotapeFramePart;
import mobi.alriro.ffplayerlib.frame.VDCandyFramePart;
import mobi.alriro.ffplayerlib.frame.VDHeartFramePart;
import mobi.alriro.ffplayerlib.frame.VDPinkLoveFramePart;
import mobi.alriro.ffplayerlib.frame.VDRoseFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.GifFrameRes;
import video.editor.daily.resources.TouchAnimRes;

public class FrameItemMananger extends EffectItemMananger implements WBManager {

    /**
     * Holds the lazily created sole instance; being static, it keeps the list and the context it
     * was first built with for as long as the class stays loaded.
     */
    private static FrameItemMananger itemManager;
    /**
     * Context given to every resource the helpers build; it is the one passed to the first
     * getInstance call.
     */
    private Context context;
    /**
     * Catalogue in display order: the entry at position i is what getRes(i) returns, so inserting
     * or reordering adds shifts every later index.
     */
    private List<WBRes> resList;

    /**
     * Each helper reads this.context, so the assignment must come before the first add, and the
     * list must exist before any entry is appended.
     */
    private FrameItemMananger(Context context) {
        this.context = context;
        resList = new ArrayList<>();

        //thanks giving items
        resList.add(initNewAssetsItem("Chilly", "frame/01_thanks/img_touch_01_chilly.png", TksLeaves01FramePart.class));
        resList.add(initNewAssetsItem("Maple", "frame/01_thanks/img_touch_02_maple.png", TksTurkeyFramePart.class));
        // The third argument is a String, so the five-argument GifFrameRes overload of
        // initNewAssetsItem runs: the item is marked new, gets buy material for "tg_2020_01", and
        // "#FF6600" parses to the opaque ARGB value 0xFFFF6600.
        resList.add(initNewAssetsItem("Barrage", "frame/01_thanks/img_touch_03_barrage.png", "diagonafflower", "tg_2020_01", Color.parseColor("#FF6600")));
        // A class literal in the same position selects the TouchAnimRes overload instead, which
        // also records "tg_2020_02" as the buy name.
        resList.add(initNewAssetsItem("Fall", "frame/01_thanks/img_touch_04_fall.png", PetalFramePart.class, "tg_2020_02", Color.parseColor("#FF6600")));


        // From here on the non-"new" helpers are used; entries with only three arguments carry no
        // buy material and no colour icon.
        resList.add(initAssetsItem("ColourEdge", "frame/icon/img_frame_44.webp", ColourEdgeFramePart.class));
        resList.add(initAssetsItem("Camera", "frame/icon/img_frame_46.webp", CameraFramePart.class));
        resList.add(initAssetsItem("Film", "frame/icon/img_frame_43.webp", FilmFramePart.class));
        // A String third argument, so this is a GifFrameRes whose frame path is "close_screen";
        // how that path is turned into frames is left to GifFrameRes.
        resList.add(initAssetsItem("Closing1", "frame/icon/img_frame_50.webp", "close_screen"));
        resList.add(initAssetsItem("MovieSense", "frame/icon/img_frame_54.webp", "film_screen"));
        resList.add(initAssetsItem("Closing2", "frame/icon/img_frame_53.webp", "close2_screen"));
        resList.add(initAssetsItem("Opening1", "frame/icon/img_frame_52.webp", "open2_screen"));
        resList.add(initAssetsItem("Opening2", "frame/icon/img_frame_51.webp", "open_screen"));
        resList.add(initAssetsItem("Rainbow1", "frame/icon/img_frame_32.webp", "frame/bigbow"));
        resList.add(initAssetsItem("Rainbow2", "frame/icon/img_frame_33.webp", "frame/smallbow"));
        // Five arguments with a class: a TouchAnimRes tied to the "buy_Frame" material name, which
        // several later entries reuse with their own colours.
        resList.add(initAssetsItem("Rainbow3", "frame/icon/img_frame_34.webp", RainbowLightFramePart.class, "buy_Frame", Color.parseColor("#E80F0F")));
        resList.add(initAssetsItem("Rainbow4", "frame/icon/img_frame_36.webp", SunLightFramePart.class, "buy_Frame", Color.parseColor("#E80F0F")));
        resList.add(initAssetsItem("Love1", "frame/icon/img_frame_27.webp", VDCandyFramePart.class));
        resList.add(initAssetsItem("Love2", "frame/icon/img_frame_28.webp", VDRoseFramePart.class));
        resList.add(initAssetsItem("Love3", "frame/icon/img_frame_29.webp", VDHeartFramePart.class));
        resList.add(initAssetsItem("Beach1", "frame/icon/img_frame_30.webp", SurfingFramePart.class));
        resList.add(initAssetsItem("Beach2", "frame/icon/img_frame_31.webp", BeachFramePart.class));
        resList.add(initAssetsItem("Movie1", "frame/icon/img_frame_45.webp", TksVideotapeFramePart.class, "buy_Frame", Color.parseColor("#E80F0F")));
        resList.add(initAssetsItem("heart1", "frame/icon/img_frame_8.webp", ColorfulLoveFramePart.class));
        resList.add(initAssetsItem("heart2", "frame/icon/img_frame_9.webp", GoldHeartFramePart.class));
        resList.add(initAssetsItem("Heart3", "frame/icon/img_frame_10.webp", MotherLoveFramePart.class));
        resList.add(initAssetsItem("Heart5", "frame/icon/img_frame_11.webp", PurpleHeartFramePart.class));
        resList.add(initAssetsItem("Heart6", "frame/icon/img_frame_12.webp", VDPinkLoveFramePart.class));
        resList.add(initAssetsItem("Heart7", "frame/icon/img_frame_13.webp", MOMLoveFramePart.class));
        resList.add(initAssetsItem("Heart8", "frame/icon/img_frame_14.webp", MothersDayFramePart.class));
        // Color.parseColor throws IllegalArgumentException on a malformed string, and every call
        // here runs inside the constructor, so one bad colour would make the first getInstance
        // call fail.
        resList.add(initAssetsItem("Snow1", "frame/icon/img_frame_1.webp", CDSnowflakeFramePart.class, "buy_Frame", Color.parseColor("#E80F0F")));
        resList.add(initAssetsItem("Snow2", "frame/icon/img_frame_2.webp", CDGoldSnowFramePart.class, "buy_Frame", Color.parseColor("#E80F0F")));
        // Color.BLUE is used directly as the colour int, with no parsing.
        resList.add(initAssetsItem("Snow3", "frame/icon/img_frame_3.webp", SnowNewFramePart.class, "buy_Frame", Color.BLUE));
        resList.add(initAssetsItem("Snow4", "frame/icon/img_frame_4.webp", MosaicFramePart.class));
        resList.add(initAssetsItem("Gold", "frame/icon/img_frame_5.webp", GoldFramePart.class));
        resList.add(initAssetsItem("White", "frame/icon/img_frame_6.webp", MoMFlowerFramePart.class));
        resList.add(initAssetsItem("Lantern", "frame/icon/img_frame_7.webp", "frame/light"));
        resList.add(initAssetsItem("Rain", "frame/icon/img_frame_15.webp", "frame/rain"));
        resList.add(initAssetsItem("Drop", "frame/icon/img_frame_16.webp", "frame/water"));
        resList.add(initAssetsItem("Starry", "frame/icon/img_frame_17.webp", StarryFramePart.class));
        // Although the name is just "2", the String path still selects the GifFrameRes overload,
        // here pointing at a single .webp file.
        resList.add(initAssetsItem("2", "frame/icon/img_frame_18.webp", "frame/gif/13.webp"));
        resList.add(initAssetsItem("Flash", "frame/icon/img_frame_19.webp", LightningFramePart.class, "buy_Frame", Color.parseColor("#ff83db")));
        resList.add(initAssetsItem("Jellyfish", "frame/icon/img_frame_20.webp", JellyfishFramePart.class));
        resList.add(initAssetsItem("Ghost", "frame/icon/img_frame_47.webp", HWGhostFramePart.class, "buy_Frame", Color.parseColor("#4CC6FF")));
        resList.add(initAssetsItem("Spider", "frame/icon/img_frame_48.webp", HWSpiderFramePart.class, "buy_Frame", Color.parseColor("#4CC6FF")));
        resList.add(initAssetsItem("3", "frame/icon/img_frame_49.webp", "frame/gif/11.webp"));

        // A run of entries named "4" to "11", each a GifFrameRes pointing at a file under
        // frame/gif, with no purchase data.
        resList.add(initAssetsItem("4", "frame/icon/img_frame_icon_02.webp", "frame/gif/02.webp"));
        resList.add(initAssetsItem("5", "frame/icon/img_frame_icon_03.webp", "frame/gif/03.webp"));
        resList.add(initAssetsItem("6", "frame/icon/img_frame_icon_05.webp", "frame/gif/05.webp"));
        resList.add(initAssetsItem("7", "frame/icon/img_frame_icon_06.webp", "frame/gif/06.webp"));
        resList.add(initAssetsItem("8", "frame/icon/img_frame_icon_07.webp", "frame/gif/07.webp"));
        resList.add(initAssetsItem("9", "frame/icon/img_frame_icon_08.webp", "frame/gif/08.webp"));
        resList.add(initAssetsItem("10", "frame/icon/img_frame_icon_09.webp", "frame/gif/09.webp"));
        resList.add(initAssetsItem("11", "frame/icon/img_frame_icon_10.webp", "frame/gif/10.webp"));


    }


    /**
     * Only the first call builds the list, using its context; every later call returns the same
     * instance and ignores its argument.
     */
    public static FrameItemMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new FrameItemMananger(context);
        }
        return itemManager;
    }


    /**
     * Delegates to List.contains, which compares entries with equals, so the result depends on how
     * WBRes defines equality.
     */
    public boolean contains(WBRes issFilterRes) {
        return resList.contains(issFilterRes);
    }

    @Override
    public int getCount() {
        // Fixed at the number of adds in the constructor, because no other code here changes
        // resList.
        return resList.size();
    }

    @Override
    public WBRes getRes(int i) {
        // Valid indices run from 0 to getCount()-1; ArrayList.get throws IndexOutOfBoundsException
        // for any index outside that range.
        return resList.get(i);
    }

    @Override
    public WBRes getRes(String name) {
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }

    /**
     * Base GifFrameRes builder: the icon is read from assets (LocationType.ASSERT) under iconfile
     * and the frame comes from framepath, with no new flag, buy material or colour.
     */
    private GifFrameRes initAssetsItem(String name, String iconfile, String framepath) {
        GifFrameRes res = new GifFrameRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(iconfile);
        res.setFramePath(framepath);
        return res;
    }

    /**
     * Same as the three-argument initAssetsItem, with the added setIsNewValue(true).
     */
    private GifFrameRes initNewAssetsItem(String name, String iconfile, String framepath) {
        GifFrameRes res = new GifFrameRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(iconfile);
        res.setFramePath(framepath);
        res.setIsNewValue(true);
        return res;
    }

    /**
     * Asks the shared BuyMaterialManager to create a BuyMaterial for buyName and attaches it
     * together with colorIcon; each item that reuses a buy name gets its own createBuyMaterial
     * call.
     */
    private GifFrameRes initAssetsItem(String name, String iconfile, String framepath, String buyName, int colorIcon) {
        GifFrameRes res = new GifFrameRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(iconfile);
        res.setFramePath(framepath);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        res.setColorIcon(colorIcon);
        res.setBuyMaterial(buyMaterial);
        return res;
    }

    /**
     * Combines the new flag with the purchase data of the five-argument GifFrameRes builder.
     */
    private GifFrameRes initNewAssetsItem(String name, String iconfile, String framepath, String buyName, int colorIcon) {
        GifFrameRes res = new GifFrameRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(iconfile);
        res.setFramePath(framepath);
        res.setIsNewValue(true);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        res.setColorIcon(colorIcon);
        res.setBuyMaterial(buyMaterial);
        return res;
    }

    /**
     * TouchAnimRes builder: stores the class c through setaClass instead of a path; it is chosen
     * whenever the third argument is a Class.
     */
    private TouchAnimRes initAssetsItem(String name, String iconfile, Class c) {
        TouchAnimRes res = new TouchAnimRes();
        res.setContext(context);
        res.setName(name);
        res.setaClass(c);
        res.setIconFileName(iconfile);
        res.setIconType(WBRes.LocationType.ASSERT);
        return res;
    }

    private TouchAnimRes initNewAssetsItem(String name, String iconfile, Class c) {
        TouchAnimRes res = new TouchAnimRes();
        res.setContext(context);
        res.setName(name);
        res.setaClass(c);
        res.setIconFileName(iconfile);
        res.setIsNewValue(true);
        res.setIconType(WBRes.LocationType.ASSERT);
        return res;
    }

    /**
     * Besides the BuyMaterial made from buyName, the name itself is also stored on the resource
     * through setBuyName.
     */
    private TouchAnimRes initAssetsItem(String name, String iconfile, Class c, String buyName, int colorIcon) {
        TouchAnimRes res = new TouchAnimRes();
        res.setContext(context);
        res.setName(name);
        res.setaClass(c);
        res.setIconFileName(iconfile);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setBuyName(buyName);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        res.setColorIcon(colorIcon);
        res.setBuyMaterial(buyMaterial);
        return res;
    }

    /**
     * Combines the new flag with the purchase data, buy name and colour of the five-argument
     * TouchAnimRes builder.
     */
    private TouchAnimRes initNewAssetsItem(String name, String iconfile, Class c, String buyName, int colorIcon) {
        TouchAnimRes res = new TouchAnimRes();
        res.setContext(context);
        res.setName(name);
        res.setaClass(c);
        res.setIconFileName(iconfile);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIsNewValue(true);
        res.setBuyName(buyName);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        res.setColorIcon(colorIcon);
        res.setBuyMaterial(buyMaterial);
        return res;
    }


}
