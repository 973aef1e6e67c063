/*
 * Pairs an animation effect class with the asset path of its icon for the selected state, on top
 * of the base resource it extends.
 */
package mobi.alriro.animtext.resources;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import mobi.alriro.animtext.AnimText;
import mobi.alriro.lib.resource.WBRes;

/**
 * 文字动画资源：动画类和选中时的图标
 */
public class AnimTextRes extends WBRes {
    private Class<? extends AnimText> animClass;
    private String selectedIconPath;

    public Class<? extends AnimText> getAnimClass() {
        return animClass;
    }

    public void setAnimClass(Class<? extends AnimText> animClass) {
        this.animClass = animClass;
    }

    public void setSelectedIconPath(String selectedIconPath) {
        this.selectedIconPath = selectedIconPath;
    }

    /**
     * 选中时的图标, 在 assets 的 selectedIconPath 下
     */
    public Bitmap getSelectedIcon() {
        // Decodes the icon again on every call, with no caching. Try-with-resources closes the
        // asset stream.
        try (InputStream in = getContext().getAssets().open(selectedIconPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
