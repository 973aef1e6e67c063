/*
 * Memento that adds an int color to the background image memento and rebuilds into a color
 * resource, whose restore reads that color back.
 */
package video.editor.daily.mementos;

import mobi.alriro.ffplayerlib.resource.BackgroundRes;

import video.editor.daily.resources.BgColorImageRes;

public class BgColorImageMemento extends BgImageMemento {

   
	private static final long serialVersionUID = 1L;
	private int color;
	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public BackgroundRes createBackgroundRes() {
		return new BgColorImageRes();
	}
	
	
}
