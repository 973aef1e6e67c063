/*
 * Holds static settings for the track views: context, typefaces, resource manager, screen class,
 * and thumbnail and row heights. init must run before AddVideoButton or TimeRuler is built,
 * because both read context in their field initialisers.
 */
package mobi.alriro.videotracks;

import android.content.Context;
import android.graphics.Typeface;

import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.lib.sysutillib.DensityUtil;

public class VideoTrackConfig {
	public static Context context;
	public static Typeface typeface;
	public static Typeface boldTypeface;
	public static WBManager resourceManager;
	public static boolean smallScreen, mediumScreen, largeScreen;
	private static int thumbHeight;
	private static int rowHeight;

	public static void init(Context appContext, Typeface defaultTypeface,Typeface boldTtypeface, WBManager manager) {
		context = appContext;
		typeface = defaultTypeface;
		boldTypeface = boldTtypeface;
		resourceManager = manager;

		int screenWidth = DensityUtil.getScreenWidth(context);
		// Width in pixels: up to 640 is small, up to 720 is medium, anything wider is large.
		// largeScreen leaves ThumbnailExtractTask's seek step at 0.
		if (screenWidth <= 640) {
			smallScreen = true;
		} else if (screenWidth <= 720) {
			mediumScreen = true;
		} else {
			largeScreen = true;
		}

		thumbHeight = DensityUtil.dip2px(context, 63);
		rowHeight = DensityUtil.dip2px(context, 53);
	}

	public static int getThumbHeight() {
		return thumbHeight;
	}
	/**
	 * Overrides the heights that init set; a later init resets them to 63dp and 53dp.
	 */
	public static void setSizes(int thumb,int row) {
		thumbHeight = thumb;
		rowHeight=row;
	}

	public static int getRowHeight() {
		return rowHeight;
	}
}
