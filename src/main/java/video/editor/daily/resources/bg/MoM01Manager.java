/*
 * Holds one shared catalogue of four tiled webp backgrounds, every entry flagged as new and tinted
 * with one pink icon colour. The first two entries are free; the last two carry the purchase name
 * "buy_bg" and a BuyMaterial from BuyMaterialManager. getInstance builds the catalogue once, and
 * the index, name, contains and indexOf lookups read it afterwards. The init* helpers choose the
 * resource class from the background kind and fill in asset paths and location types; the
 * six-argument forms add the purchase data.
 */
package video.editor.daily.resources.bg;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.resource.BlurBackgroundRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.BgColorImageRes;
import video.editor.daily.resources.BgImageRes;
import video.editor.daily.resources.BgResType;
import video.editor.daily.resources.BgTileImageRes;
import video.editor.daily.resources.EffectItemMananger;

/**
 * 背景图管理类
 * 
 */
public class MoM01Manager extends EffectItemMananger implements WBManager {
	/**
	 * Assigned before the constructor adds items, so each built resource gets it.
	 */
	private Context context;
	/**
	 * Built lazily on the first getInstance call and kept from then on.
	 */
	private static MoM01Manager bgImageManager;
	/**
	 * Insertion order fixes the indexes: 0 and 1 are free, while 2 and 3 need purchase.
	 */
	private List<WBRes> resList = new ArrayList<WBRes>();

	private MoM01Manager(Context context) {
		this.context = context;
		// The four-argument initNewAssetItem builds a new-flagged tile without any purchase data.
		resList.add(initNewAssetItem("1", "bg/mom_01/1.webp", "bg/mom_01/1.webp", BgResType.TILE));
		resList.add(initNewAssetItem("2", "bg/mom_01/2.webp", "bg/mom_01/2.webp", BgResType.TILE));
		// This six-argument call goes through initAssetItem, which sets buyName "buy_bg" and
		// attaches its BuyMaterial, and then marks the item as new.
		resList.add(initNewAssetItem("3", "bg/mom_01/3.webp", "bg/mom_01/3.webp", BgResType.TILE,"buy_bg",Color.parseColor("#FF97AA")));
		resList.add(initNewAssetItem("4", "bg/mom_01/4.webp", "bg/mom_01/4.webp", BgResType.TILE,"buy_bg",Color.parseColor("#FF97AA")));

	}

	/**
	 * Only the first Context is kept; later arguments have no effect once the instance exists.
	 */
	public static MoM01Manager getInstance(Context context) {
		if (bgImageManager == null) {
			bgImageManager = new MoM01Manager(context);
		}
		return bgImageManager;
	}

	public boolean contains(WBRes res) {
		return resList.contains(res);
	}

	public int getCount() {
		return resList.size();
	}

	/**
	 * Valid indexes are 0 to 3; any other value makes ArrayList throw IndexOutOfBoundsException.
	 */
	public WBRes getRes(int i) {
		return resList.get(i);
	}

	public int indexOf(WBRes res) {
		return resList.indexOf(res);
	}

	/**
	 * Returns BgImageRes only for IMAGE; any other kind or null falls through to BgTileImageRes.
	 */
	protected BgImageRes initAssetItem(String name, String iconFileName, String imageFileName, BgResType bgType) {
		BgImageRes res = null;
		if(bgType == BgResType.IMAGE){
			res = new BgImageRes();
		}else {
			res = new BgTileImageRes();
		}

		res.setContext(context);
		res.setName(name);
		res.setIconFileName(iconFileName);
		res.setIconType(WBRes.LocationType.ASSERT);
		res.setBgType(bgType);
		res.setImageFileName(imageFileName);
		res.setImageType(WBRes.LocationType.ASSERT);
		res.setColorIcon(Color.parseColor("#FF97AA"));

		return res;
	}

	/**
	 * Same as initAssetItem above, plus the new flag; the constructor uses this form for both free
	 * items.
	 */
	protected BgImageRes initNewAssetItem(String name, String iconFileName, String imageFileName, BgResType bgType) {
		BgImageRes res = null;
		if(bgType == BgResType.IMAGE){
			res = new BgImageRes();
		}else {
			res = new BgTileImageRes();
		}

		res.setContext(context);
		res.setName(name);
		res.setIconFileName(iconFileName);
		res.setIconType(WBRes.LocationType.ASSERT);
		res.setBgType(bgType);
		res.setIsNewValue(true);
		res.setImageFileName(imageFileName);
		res.setImageType(WBRes.LocationType.ASSERT);
		res.setColorIcon(Color.parseColor("#FF97AA"));

		return res;
	}

	/**
	 * Walks the list and returns the first exact name match, or null; "5" returns null here. A
	 * null name makes compareTo throw NullPointerException.
	 */
	public WBRes getRes(String name) {
		for (int i = 0; i < resList.size(); i++) {
			WBRes res = resList.get(i);
			if (res.getName().compareTo(name) == 0) {
				return res;
			}
		}
		return null;
	}

	/**
	 * Returns false for any path.
	 */
	@Override
	public boolean isRes(String path) {
		return false;
	}

	/**
	 * Adds purchase data on top of the asset fields: buyName is stored, and the material built
	 * from it is attached after the tint.
	 */
	protected BgImageRes initAssetItem(String name, String iconFileName, String imageFileName, BgResType bgType, String buyName, int rgb) {
		BgImageRes res = null;
		if(bgType == BgResType.IMAGE){
			res = new BgImageRes();
		}else {
			res = new BgTileImageRes();
		}

		res.setContext(context);
		res.setName(name);
		res.setIconFileName(iconFileName);
		res.setIconType(WBRes.LocationType.ASSERT);
		res.setBgType(bgType);
		res.setImageFileName(imageFileName);
		res.setImageType(WBRes.LocationType.ASSERT);
		res.setBuyName(buyName);

		BuyMaterial buy = BuyMaterialManager.getInstance().createBuyMaterial(buyName);


		res.setColorIcon(Color.parseColor("#FF97AA"));

		res.setBuyMaterial(buy);
		return res;
	}

	/**
	 * Delegates to the six-argument initAssetItem and then sets the new flag, so the result is new
	 * and purchasable.
	 */
	protected BgImageRes initNewAssetItem(String name, String iconFileName, String imageFileName, BgResType bgType, String buyName, int rgb) {
		BgImageRes res = initAssetItem(name, iconFileName, imageFileName, bgType, buyName, rgb);
		res.setIsNewValue(true);
		res.setColorIcon(Color.parseColor("#FF97AA"));
		return res;
	}

	/**
	 * Blur entry that carries only a name and an icon.
	 */
	protected BlurBackgroundRes initAssetItem(String name, String iconFileName) {
		BlurBackgroundRes res = new BlurBackgroundRes();
		res.setContext(context);
		res.setName(name);
		res.setIconFileName(iconFileName);
		res.setIconType(WBRes.LocationType.ASSERT);


		res.setColorIcon(Color.parseColor("#FF97AA"));

		return res;
	}
	/**
	 * Colour-fill entry; its kind is always COLOR, and the int is what sets it apart from the blur
	 * overload.
	 */
	protected BgImageRes initAssetItem(String name, String iconFileName, int color) {
		BgColorImageRes res = new BgColorImageRes();
		res.setContext(context);
		res.setName(name);
		res.setColor(color);
		res.setIconType(WBRes.LocationType.ASSERT);
		res.setImageType(WBRes.LocationType.ASSERT);
		res.setIconFileName(iconFileName);
		res.setBgType(BgResType.COLOR);

		res.setColorIcon(Color.parseColor("#FF97AA"));

		return res;
	}

}
