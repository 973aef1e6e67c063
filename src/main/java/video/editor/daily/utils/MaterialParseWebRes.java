/*
 * Converts a downloaded MaterialInfo into a WBRes by its type code: "01" yields a background
 * image, and "14" yields a WEBP or image sticker. Any other code returns null before the shared
 * fields are set. Every returned resource gets its material id, group id, context, cache icon type
 * and, when the info has a path, a name.
 */
package video.editor.daily.utils;

import android.content.Context;
import android.text.TextUtils;

import com.example.solnenex.bean.MaterialInfo;

import mobi.alriro.ffplayerlib.resource.ImgStickerRes;
import mobi.alriro.ffplayerlib.resource.WebpStickerRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.resources.BgImageRes;

public class MaterialParseWebRes {
    public static WBRes parse(MaterialInfo info, Context context) {
        WBRes wbRes = null;
        switch (info.getMaterialType()){
            case "01":
                wbRes =new BgImageRes();
                break;
            case "14":
                    int width = DensityUtil.getScreenWidth(context);
                    // Stickers are shown at one sixth of the screen width: 1080 gives 180, and
                    // 1000 gives round(166.67) = 167.
                    int maxWidth = Math.round((float) width / 6);
                    long time = System.currentTimeMillis();
                    String format = info.getResourceDto().getSourceType();
                    // The format comparison is case-sensitive, so a null, empty, lowercase or
                    // other format falls to the image-sticker branch.
                    if (!TextUtils.isEmpty(format) && format.equals("WEBP")) {
                        WebpStickerRes webpRes = new WebpStickerRes();
                        // The WEBP branch stores the resource path as the animation file and the
                        // info path as the image file name; the image branch uses the resource
                        // path as the image file name.
                        webpRes.setWebpPath(info.getResourceDto().getPath());
                        webpRes.setGroupName(info.getGroupName());
                        webpRes.setImageType(WBRes.LocationType.CACHE);
                        webpRes.setImageFileName(info.getPath());
                        webpRes.setShowWidth(maxWidth);
                        wbRes = webpRes;
                    } else {
                        ImgStickerRes imgStickerRes = new ImgStickerRes();
                        imgStickerRes.setGroupName(info.getGroupName());
                        imgStickerRes.setImageType(WBRes.LocationType.CACHE);
                        imgStickerRes.setImageFileName(info.getResourceDto().getPath());
                        imgStickerRes.setShowWidth(maxWidth);
                        imgStickerRes.setAddTime(time);
                        wbRes = imgStickerRes;
                    }
                    wbRes.setIconFileName(info.getPath());
                break;
        }
        if (wbRes == null) {
            return null;
        }
        wbRes.setMaterialId(info.getMaterialId());
        wbRes.setGroupId(info.getGroupId());
        wbRes.setContext(context);
        if (!TextUtils.isEmpty(info.getPath())) {
            // The name keeps the final slash: "a/b/c.png" gives "/c.png". The path must contain a
            // '/', because otherwise lastIndexOf returns -1 and substring(-1) throws.
            wbRes.setName(info.getPath().substring(info.getPath().lastIndexOf("/")));
        }
        wbRes.setIconType(WBRes.LocationType.CACHE);
        return wbRes;
    }
}
