/*
 * Describes one transition: its type, a duration fixed at 1000 ms (no setter changes it), two icon
 * asset paths and a resource object. The GPU filter is created on first request and reused after
 * that. Icons are decoded from the app's assets on every call.
 */
package mobi.alriro.ffplayerlib.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import mobi.alriro.ffplayerlib.mementos.VideoTransitionType;
import mobi.alriro.ffplayerlib.resource.TransRes;
import mobi.alriro.lib.filter.gpu.transitions.GPUImageTransitionFilter;

/**
 * 两段视频之间的转场: 前一段的结尾和后一段的开头共用同一个实例
 */
public class PartTransition {
    private VideoTransitionType videoTransType;
    private GPUImageTransitionFilter transitionFilter;
    private String iconFileName;
    private String selectedIconPath;
    private TransRes transRes;
    /**
     * 转场时长 ms
     */
    private long duration = 1000;

    public PartTransition(VideoTransitionType videoTransType) {
        this.videoTransType = videoTransType;
    }

    public VideoTransitionType getVideoTransType() {
        return videoTransType;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * 滤镜在第一次使用时创建
     */
    public GPUImageTransitionFilter getTransitionFilter() {
        // The first call creates the filter; later calls return that same instance, so any state
        // set on it carries over.
        if (transitionFilter == null) {
            transitionFilter = new GPUImageTransitionFilter();
        }
        return transitionFilter;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public String getSelectedIconPath() {
        return selectedIconPath;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public void setSelectedIconPath(String selectedIconPath) {
        this.selectedIconPath = selectedIconPath;
    }

    /**
     * 轨道上显示的图标, 从 assets 读取; 没有时返回 null
     */
    public Bitmap getIcon(Context context) {
        // Nothing is cached: each call decodes a new bitmap, and a null iconFileName gives null.
        return loadAsset(context, iconFileName);
    }

    public Bitmap getSelectedIcon(Context context) {
        return loadAsset(context, selectedIconPath);
    }

    /**
     * Shared by both icon getters. A null path returns null without opening assets, and any
     * failure to open or read the file also returns null.
     */
    private static Bitmap loadAsset(Context context, String path) {
        if (path == null) {
            return null;
        }
        // try-with-resources closes the asset stream whether decoding succeeds or throws;
        // decodeStream itself returns null for data it can't read as an image.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public void setTransRes(TransRes transRes) {
        this.transRes = transRes;
    }
}
