/*
 * Shared intent and preference keys, request and result codes, and process-wide mutable settings
 * used across screens.
 */
package video.editor.daily.utils;

/**
 * 存放常量的地方
 *
 */

public class MagoConfig {

    /**
     * Not final, so any code can reassign this key at runtime.
     */
    public static String CUTTING_VOIDE_URL_KEY = "CUTTING_VOIDE_URL_KEY";

    public static final String HELP_RED_DOT = "HELP_RED_DOT";
    public static final String HELP_RED_DOT_KEY = "HELP_RED_DOT_KEY";

    public static final String SETTING_RED_DOT = "SETTING_RED_DOT";
    public static final String SETTING_RED_DOT_KEY = "SETTING_RED_DOT_KEY";

    public static final String SELECT_INDEX_KEY = "selectPos";

    public static final String ADD_VIDE_KEY = "ADD_VIDEO_KEY";
    public static final String ADD_VIDE_VALUE = "add video";

    /**
     * 裁剪视频 请求码
     */
    public static final int REQUEST_CODE_CUTTING_VIDEO = 6;
    public static final String CUTTING_VIDEO_KEY = "cutting_video_key";

    public static final String CUTTING_PHOTO_KEY = "cutting_photo_key";

    /**
     * A custom code, distinct from Android's Activity.RESULT_OK, which is -1; the sender and
     * receiver must both use this value.
     */
    public static final int RESULT_OK = 100;

    /**
     * 保存缩放系数
     */
    public static float savePxTimeScale = 0f;
    /**
     * 保存背景图的切换
     */
    public static int BACKGROUND_SELECT = 0;
    /**
     * 预览时视频等比缩小倍数
     */
    public static final String PRE_SELECTION_VIDEO_SIZE = "PRE_SELECTION_VIDEO_SIZE";

    /**
     * Key and value pair kept separate from the scaled-size key above.
     */
    public static final String PRE_SELECTION_VIDEO_ORIGINAL_SIZE = "PRE_SELECTION_VIDEO_ORIGINAL_SIZE";
    public static final String PRE_SELECTION_VIDEO_ORIGINAL_SIZE_VALUE = "PRE_SELECTION_VIDEO_ORIGINAL_SIZE_VALUE";

}
