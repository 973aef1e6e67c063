/*
 * Builds the list of stickers for one sticker category by scanning the app's bundled assets, then
 * serves that list to the resource framework through the WBManager interface. The constructor
 * picks a category branch and calls one of two loaders. Image loaders read a single asset folder
 * and create one ImgStickerRes per file. Animated loaders read matching icon and gif subfolders
 * and create a WebpStickerRes or GifStickerRes per pair. All loading happens once, during
 * construction; afterwards the list is only read through getCount and getRes(int).
 */
package video.editor.daily.resources;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.resource.GifStickerRes;
import mobi.alriro.ffplayerlib.resource.ImgStickerRes;
import mobi.alriro.ffplayerlib.resource.VideoStickerRes;
import mobi.alriro.ffplayerlib.resource.WebpStickerRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.type.StickerTypeEnum;

public class VideoStickerManager implements WBManager {

    private Context context;
    /**
     * Filled only during construction, in the order the asset listing returns the files; positions
     * here are the indices that getRes(int) serves.
     */
    private List<VideoStickerRes> stickerResList;
    /**
     * Kept only so callers can ask which category this instance was built for; loading does not
     * read it after the constructor.
     */
    private StickerTypeEnum type;


    /**
     * Exactly one branch runs per type; a type with no branch here leaves the list empty, so
     * getCount returns 0.
     */
    public VideoStickerManager(Context context, StickerTypeEnum type) {
        this.context = context;
        this.stickerResList = new ArrayList<>();
        this.type = type;
        if (type == StickerTypeEnum.EMOJI) {
            loadImageSticker("emoji");
        } else if (type == StickerTypeEnum.GIFEMOJI) {
            loadGifSticker("emoji_gif", "gif_emoji");
        } else if (type == StickerTypeEnum.GIFLIGHT) {
            // The larger width is screen width / 3 rounded, so a 1080 px wide screen gives 360,
            // twice the 180 default of the two-argument loaders.
            loadGifSticker("light_gif", "gif_light", Math.round(DensityUtil.getScreenWidth(context) / 3.0F));
        } else if (type == StickerTypeEnum.GIFTHUGLIFE) {
            loadGifSticker("thug_life_gif", "gif_thug_life", Math.round(DensityUtil.getScreenWidth(context) / 3.0F));
        } else if (type == StickerTypeEnum.FIRE) {
            loadImageSticker("fire", Math.round(DensityUtil.getScreenWidth(context) / 3.0F));
        } else if (type == StickerTypeEnum.GIFCMOJI) {
            loadGifSticker("cmoji_gif", "gif_cmoji");
        } else if (type == StickerTypeEnum.GIFLOVEDAY) {
            loadGifSticker("loveday_gif", "gif_loveday");
        } else if (type == StickerTypeEnum.LOVEDAY1) {
            loadImageSticker("loveday_1");
        } else if (type == StickerTypeEnum.PMOJI) {
            loadImageSticker("pmoji");
        } else if (type == StickerTypeEnum.QMOJI) {
            loadGifSticker("qmoji_gif", "gif_qmoji");
        } else if (type == StickerTypeEnum.RAINBOW) {
            loadImageSticker("rainbow");
        } else if (type == StickerTypeEnum.TRAVEL) {
            loadImageSticker("travel");
        } else if (type == StickerTypeEnum.UNICORN) {
            loadImageSticker("unicorn");
        } else if (type == StickerTypeEnum.SUNGLASSES) {
            loadImageSticker("sunglasses");
        } else if (type == StickerTypeEnum.MOTHERSDAY) {
            loadGifSticker("mothersday", "gif_mothersday");
        } else if (type == StickerTypeEnum.MOM_01) {
            loadImageSticker("mom_01");
        } else if (type == StickerTypeEnum.MOM_02) {
            // The MOM_02 to MOM_04 categories load folders whose names differ from the enum names;
            // MOM_04 reads the same valentine_2 folder as LOVE_2.
            loadImageSticker("mothersday_1");
        } else if (type == StickerTypeEnum.MOM_03) {
            loadImageSticker("mothersday_2");
        } else if (type == StickerTypeEnum.MOM_04) {
            loadImageSticker("valentine_2");

        } else if (type == StickerTypeEnum.FLAG) {
            loadImageSticker("flag");
        } else if (type == StickerTypeEnum.FOOTBALL) {
            loadImageSticker("football");

        } else if (type == StickerTypeEnum.SOCIAL_IOCN) {
            loadImageSticker("social_icon");

        } else if (type == StickerTypeEnum.HAILLOWEEN) {
            loadImageSticker("halloween");
        } else if (type == StickerTypeEnum.NY_2) {
            loadImageSticker("ny_2");
        } else if (type == StickerTypeEnum.NY_3) {
            loadImageSticker("ny_3");
        } else if (type == StickerTypeEnum.LOVE_1) {
            loadImageSticker("valentine_1");
        } else if (type == StickerTypeEnum.LOVE_2) {
            loadImageSticker("valentine_2");
        } else if (type == StickerTypeEnum.SPRING) {
            loadImageSticker("spring");
        } else if (type == StickerTypeEnum.EASTER) {
            loadImageSticker("easter");
        } else if (type == StickerTypeEnum.GIF_EASTER) {
            loadGifSticker("easter_gif", "gif_easter");

        } else if (type == StickerTypeEnum.HALLOWEEN_2019) {
            loadImageSticker("halloween_2019");
        } else if (type == StickerTypeEnum.HALLOWEEN_01) {
            loadImageSticker("halloween_01");
        } else if (type == StickerTypeEnum.HALLOWEEN_02) {
            loadImageSticker("halloween_02");

        } else if (type == StickerTypeEnum.STICKER_TKS_DAY) {
            loadImageSticker("tks_day");

        } else if (type == StickerTypeEnum.VALENTINES_01) {
            loadImageSticker("valentines_01");
        } else if (type == StickerTypeEnum.VALENTINES_02) {
            loadImageSticker("valentines_02");

        } else if (type == StickerTypeEnum.EASTER_01) {
            loadImageSticker("easter01");
        } else if (type == StickerTypeEnum.EASTER_02) {
            loadImageSticker("easter02");
        } else if (type == StickerTypeEnum.EASTER_03) {
            // Loads exactly what GIF_EASTER loads, so both categories get identical entries.
            loadGifSticker("easter_gif", "gif_easter");
        } else if (type == StickerTypeEnum.EASTER_04) {
            loadImageSticker("easter");
        } else if (type == StickerTypeEnum.EASTER_05) {
            loadImageSticker("spring");


        } else if (type == StickerTypeEnum.VIRUS) {
            loadImageSticker("virus");
        } else if (type == StickerTypeEnum.LIGHT) {
            loadImageSticker("light");
        } else if (type == StickerTypeEnum.HALLOWEEN_1) {
            // Reuses "qmoji_gif" as the key, so entries get group "gif_qmoji_gif" and names
            // qmoji_gif_0, qmoji_gif_1, …, the same names QMOJI produces, while the files come
            // from the halloween folders.
            loadGifSticker("qmoji_gif", "halloween_1");
        } else if (type == StickerTypeEnum.HALLOWEEN_2) {
            loadGifSticker("qmoji_gif", "halloween_2");
        }
    }

    private void loadGifSticker(String key, String folder) {
        // Default display width is screen width / 6 rounded, e.g. 1080 / 6 = 180.
        loadGifSticker(key, folder, Math.round(DensityUtil.getScreenWidth(context) / 6.0F));
    }

    /**
     * Expects assets laid out as stickers/<folder>/icon and stickers/<folder>/gif and pairs the
     * two listings by position, so the nth icon file belongs to the nth animation file.
     */
    private void loadGifSticker(String key, String folder, int width) {
        String[] icons, gifs;
        try {
            icons = context.getAssets().list("stickers/" + folder
                    + "/icon");
            gifs = context.getAssets().list("stickers/" + folder
                    + "/gif");
            int k = 0;
            // Iterates over the animations but only emits while a matching icon exists: with 5
            // gifs and 3 icons, only the first 3 pairs become stickers.
            for (int i = 0; i < gifs.length; i++) {
                if (i < icons.length) {
                    stickerResList.add(initResItem(context, "gif_" + key,
                            key + "_" + k,
                            "stickers/" + folder + "/icon/" + icons[i],
                            "stickers/" + folder + "/gif/" + gifs[i],
                            width));
                    // Counts emitted stickers; because it advances exactly when an item is added,
                    // the names run key_0, key_1, … with no gaps.
                    k++;
                }
            }
        } catch (IOException e) {
            // An IOException can only come from the two list calls, before anything is added, so a
            // failed folder adds no entries and construction carries on.
            e.printStackTrace();
        }
    }

    private void loadImageSticker(String name) {
        loadImageSticker(name, Math.round(DensityUtil.getScreenWidth(context) / 6.0F));
    }

    /**
     * Every file directly under stickers/<name> becomes one static sticker; the folder name serves
     * both as the group name and as the name prefix.
     */
    private void loadImageSticker(String name, int width) {
        String[] icons;
        try {
            icons = context.getAssets().list("stickers/" + name);

            for (String icon : icons) {
                // The resource name keeps the full file name, extension included, e.g. a file
                // 01.png in the emoji folder becomes "emoji_01.png".
                stickerResList.add(initResItem(context, name,
                        name + "_" + icon,
                        "stickers/" + name + "/" + icon,
                        width));
            }

        } catch (
                IOException e) {
            // The exception comes from the listing call, so a failing folder leaves the list as it
            // was.
            e.printStackTrace();
        }
    }

    private VideoStickerRes initResItem(Context ctx, String groupName,
                                        String resName, String iconFile,
                                        String sticker_path, int width) {

        // Tests the whole path, not only the extension, so "stickers/gif_x/gif/a.webp" becomes a
        // WebpStickerRes and anything without "webp" anywhere in it falls to GifStickerRes.
        if (sticker_path.contains("webp")) {
            WebpStickerRes stickerRes = new WebpStickerRes();
            stickerRes.setContext(ctx);
            stickerRes.setName(resName);
            stickerRes.setGroupName(groupName);
            stickerRes.setWebpPath(sticker_path);
            stickerRes.setIconType(WBRes.LocationType.ASSERT);
            stickerRes.setImageType(WBRes.LocationType.ASSERT);
            stickerRes.setIconFileName(iconFile);
            stickerRes.setShowWidth(width);
            return stickerRes;
        } else {
            GifStickerRes asset = new GifStickerRes();
            asset.setContext(ctx);
            asset.setName(resName);
            asset.setGroupName(groupName);
            asset.setGifPath(sticker_path);
            asset.setIconType(WBRes.LocationType.ASSERT);
            asset.setImageType(WBRes.LocationType.ASSERT);
            asset.setIconFileName(iconFile);
            asset.setShowWidth(width);
            return asset;
        }

    }

    /**
     * Static stickers need no separate icon: only the image file path is stored, and both are read
     * from assets.
     */
    private VideoStickerRes initResItem(Context ctx, String groupName,
                                        String resName,
                                        String imgFile, int width) {

        ImgStickerRes asset = new ImgStickerRes();
        asset.setContext(ctx);
        asset.setName(resName);
        asset.setImageType(WBRes.LocationType.ASSERT);
        asset.setImageFileName(imgFile);
        asset.setGroupName(groupName);
        asset.setShowWidth(width);

        return asset;
    }

    @Override
    public int getCount() {
        return stickerResList.size();
    }

    @Override
    public WBRes getRes(int index) {
        // Index must be in 0 to getCount() - 1; any other value throws IndexOutOfBoundsException
        // from the list.
        return stickerResList.get(index);
    }

    @Override
    public boolean isRes(String s) {
        // Lookup by name is not supported by this manager; callers must go through the index-based
        // accessors.
        return false;
    }

    @Override
    public WBRes getRes(String s) {
        // Always returns null, whatever name is passed.
        return null;
    }

    public StickerTypeEnum getType() {
        return type;
    }
}
