/*
 * Memento variant whose only difference is that createBackgroundRes yields a BgTileImageRes
 * instead of a plain image resource.
 */
package video.editor.daily.mementos;

import mobi.alriro.ffplayerlib.resource.BackgroundRes;

import video.editor.daily.resources.BgTileImageRes;

public class BgTileImageMemento extends BgImageMemento
{
	private static final long serialVersionUID = 1L;
	@Override
	public BackgroundRes createBackgroundRes()
	{
		return new BgTileImageRes();
	}
}
