/*
 * Background resource for a picture, with extra shop fields (group name, JSON, state, buy flag)
 * and a type that defaults to IMAGE. Asset icons and images go through BitmapUtil, with an extra
 * argument of 2 on medium or low phones respectively, while other locations fall back to
 * BackgroundRes. createMemento and restoreFromMemento round-trip name, fit type, image type and
 * file, background type and display name through BgImageMemento.
 */
package video.editor.daily.resources;

import android.graphics.Bitmap;

import lib.image.bitmap.util.BitmapUtil;

import mobi.alriro.ffplayerlib.mementos.ObjectMemento;
import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.lib.resource.WBRes;

import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.mementos.BgImageMemento;

/**
 *
 *背景图片资源
 *
 */
public class BgImageRes extends BackgroundRes {
    private String groupName;
	private BgResType bgType=BgResType.IMAGE;
	private String showName;
	private String bgJson;
	private int state;
	private boolean isBuy;
	@Override
	public ObjectMemento createMemento() {
		BgImageMemento bgImageMemento=new BgImageMemento();
		bgImageMemento.setName(this.getName());
		bgImageMemento.setFitType(this.getFitType());
		bgImageMemento.setImageType(this.getImageType());
		bgImageMemento.setImageFileName(this.getImageFileName());
		bgImageMemento.setBgType(bgType);
		bgImageMemento.setShowName(showName);
		return bgImageMemento;
	}
	public String getBgJson() {
		return bgJson;
	}
	public BgResType getBgType() {
		return bgType;
	}

    public String getGroupName() {
        return groupName;
    }

    @Override
	public Bitmap getIconBitmap() {
		// The icon branch checks isMediumPhone, while the image loader below checks isLowPhone.
		Bitmap bitmap;
		if (getIconType()== WBRes.LocationType.ASSERT) {
			if(RightVideoApplication.isMediumPhone){
				bitmap=BitmapUtil.loadBitmap(getResources(), getIconFileName(),2);
			}else {
				bitmap=BitmapUtil.loadBitmap(getResources(), getIconFileName());
			}
		}else{
			bitmap=super.getIconBitmap();
		}
		return bitmap;
	}
	@Override
	public Bitmap getLocalImageBitmap() {
		// No image type set means no image: returns null rather than asking the superclass.
		if(imageType ==null)
			return null;
		Bitmap inBitmap;
		if (imageType == WBRes.LocationType.ASSERT)
		{
			if(RightVideoApplication.isLowPhone){
				inBitmap = BitmapUtil.loadBitmap(getResources(), imageFileName,2);
			}else{
				inBitmap = BitmapUtil.loadBitmap(getResources(), imageFileName);
			}
		}else{
			inBitmap = super.getLocalImageBitmap();
		}
		return inBitmap;
	}
	public String getShowName() {
		return showName;
	}

	public int getState() {
		return state;
	}

	public boolean isBuy() {
		return isBuy;
	}

	@Override
	public void restoreFromMemento(ObjectMemento memento) {
		// Accepts BgImageMemento and its subclasses, such as BgColorImageMemento and
		// BgTileImageMemento; any other memento leaves this resource unchanged.
		if (memento instanceof BgImageMemento) {
			BgImageMemento bgImageMemento = (BgImageMemento) memento;
			setName(bgImageMemento.getName());
			setImageType(bgImageMemento.getImageType());
			setImageFileName(bgImageMemento.getImageFileName());
			setFitType(bgImageMemento.getFitType());
			showName=bgImageMemento.getShowName();
			bgType=bgImageMemento.getBgType();
		}
	}
	public void setBgJson(String bgJson) {
		this.bgJson = bgJson;
	}
	public void setBgType(BgResType bgType) {
		this.bgType = bgType;
	}

	public void setBuy(boolean buy) {
		isBuy = buy;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public void setState(int state) {
		this.state = state;
	}

    /**
     * Fixed at 0 for every background image resource.
     */
    @Override
    public long getOriginatorMark() {
        return 0;
    }
}
