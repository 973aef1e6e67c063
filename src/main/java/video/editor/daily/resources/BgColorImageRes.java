/*
 * Background resource that is a solid color rather than a picture: it renders a square bitmap
 * filled with its color and saves or restores name, background type, display name and color
 * through BgColorImageMemento.
 */
package video.editor.daily.resources;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import mobi.alriro.ffplayerlib.mementos.ObjectMemento;

import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.mementos.BgColorImageMemento;

public class BgColorImageRes extends BgImageRes {


    protected int color;
    private boolean isExpand;

    @Override
    public ObjectMemento createMemento() {
        BgColorImageMemento memento = new BgColorImageMemento();
        memento.setName(this.getName());
        memento.setBgType(this.getBgType());
        memento.setShowName(this.getShowName());
        memento.setColor(color);
        return memento;
    }

    public int getColor() {
        return color;
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        // Allocates a new bitmap on every call; at 2 bytes per pixel in RGB_565 an 800 by 800
        // square takes 1,280,000 bytes and the 600 low-phone size 720,000.
        int size=800;
        if(RightVideoApplication.isLowPhone){
            size=600;
        }
        // RGB_565 has no alpha channel, so the stored result is opaque.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);

        return bitmap;
    }

    public boolean isExpand() {
        return isExpand;
    }

    @Override
    public void restoreFromMemento(ObjectMemento objectMemento) {
        // Other memento types are ignored, leaving this resource unchanged.
        if (objectMemento instanceof BgColorImageMemento) {
            BgColorImageMemento memento = (BgColorImageMemento) objectMemento;
            this.setName(memento.getName());
            this.setBgType(memento.getBgType());
            this.setShowName(memento.getShowName());
            this.color = memento.getColor();
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }
}
