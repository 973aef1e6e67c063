/*
 * Resource entry that loads its icon from iconFileName through BitmapUtil, passing an extra
 * argument of 2 when RightVideoApplication.isMediumPhone is set. It also carries a Class value
 * that callers set and read.
 */
package video.editor.daily.resources;

import android.graphics.Bitmap;

import lib.image.bitmap.util.BitmapUtil;

import mobi.alriro.lib.resource.WBRes;

import video.editor.daily.application.RightVideoApplication;

public class TouchAnimRes extends WBRes  {
    private Class aClass;

    @Override
    public Bitmap getIconBitmap() {
        if (RightVideoApplication.isMediumPhone) {
            return BitmapUtil.loadBitmap(getResources(), iconFileName, 2);
        } else {
            return BitmapUtil.loadBitmap(getResources(), iconFileName);
        }
    }

    public Class getaClass() {
        return aClass;
    }

    public void setaClass(Class aClass) {
        this.aClass = aClass;
    }
}
