/*
 * A single static, mutable list of image sticker resources shared across the process.
 */
package video.editor.daily.utils;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.resource.ImgStickerRes;

public class StickerSwap {

    public static List<ImgStickerRes> resList = new ArrayList<>();

}
