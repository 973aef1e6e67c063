/*
 * Serializable snapshot of a background image's type and display name, with the type defaulting to
 * IMAGE. createBackgroundRes gives a new empty BgImageRes, which BgImageRes.restoreFromMemento can
 * fill from this object.
 */
package video.editor.daily.mementos;

import mobi.alriro.ffplayerlib.mementos.BackgroundMemento;
import mobi.alriro.ffplayerlib.resource.BackgroundRes;

import video.editor.daily.resources.BgImageRes;
import video.editor.daily.resources.BgResType;

/**
 * 
 *背景图片的备忘录
 *
 */
public class BgImageMemento extends BackgroundMemento {

	private static final long serialVersionUID = 1L;
	private BgResType bgType=BgResType.IMAGE;
	private String showName;
	@Override
	public BackgroundRes createBackgroundRes() {
		return new BgImageRes();
	}
	public BgResType getBgType() {
		return bgType;
	}
	public String getShowName() {
		return showName;
	}
	public void setBgType(BgResType bgType) {
		this.bgType = bgType;
	}
	public void setShowName(String showName) {
		this.showName = showName;
	}
}
