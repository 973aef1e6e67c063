/*
 * Holds one transition choice: its transition type and the asset path of the icon shown while it
 * is selected. Equality and hashing look only at the type reference. Two entries with the same
 * type therefore count as the same set member or map key, whatever their other fields hold.
 */
package mobi.alriro.ffplayerlib.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import mobi.alriro.ffplayerlib.mementos.VideoTransitionType;
import mobi.alriro.lib.resource.WBRes;

/**
 * 转场资源; 转场类型相同即相等
 */
public class TransRes extends WBRes {
    private VideoTransitionType videoTransType;
    private String selectedIconPath;

    public VideoTransitionType getVideoTransType() {
        return videoTransType;
    }

    public void setVideoTransType(VideoTransitionType videoTransType) {
        this.videoTransType = videoTransType;
    }

    public String getSelectedIconPath() {
        return selectedIconPath;
    }

    public void setSelectedIconPath(String selectedIconPath) {
        this.selectedIconPath = selectedIconPath;
    }

    /**
     * 选中时的图标, 在 assets 的 selectedIconPath 下
     */
    public Bitmap getSelectedIcon() {
        // A null or missing path, or any other exception, lands in the catch and gives null.
        // Try-with-resources closes the stream on both paths.
        try (InputStream in = getContext().getAssets().open(selectedIconPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TransRes && ((TransRes) o).videoTransType == videoTransType;
    }

    @Override
    public int hashCode() {
        return videoTransType != null ? videoTransType.hashCode() : 0;
    }
}
