/*
 * A solid-colour background whose color is an int. Its memento saves the name and color.
 */
package mobi.alriro.ffplayerlib.resource;

import mobi.alriro.ffplayerlib.mementos.ColorBackgroundMemento;
import mobi.alriro.ffplayerlib.mementos.ObjectMemento;

/**
 * 纯色背景
 */
public class ColorBackgroundRes extends BackgroundRes {
    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public ColorBackgroundMemento createMemento() {
        ColorBackgroundMemento memento = new ColorBackgroundMemento();
        // fitType is not saved, so a restore keeps the current fit.
        memento.setName(getName());
        memento.setColor(color);
        return memento;
    }

    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        // A memento of any other type leaves the name and color unchanged.
        if (memento instanceof ColorBackgroundMemento) {
            setName(((ColorBackgroundMemento) memento).getName());
            color = ((ColorBackgroundMemento) memento).getColor();
        }
    }
}
