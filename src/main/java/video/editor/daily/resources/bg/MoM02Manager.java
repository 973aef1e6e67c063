/*
 * Provides a single shared set of four tiled webp backgrounds, all flagged as new and tinted with
 * one light-blue icon colour. Entries "1" and "2" are free; "3" and "4" carry the purchase name
 * "buy_bg" and a BuyMaterial from BuyMaterialManager. The private constructor fills the list once,
 * on the first getInstance call, and later calls read it through index and name lookups. Each
 * entry comes from an init* helper that picks BgImageRes or BgTileImageRes from the background
 * kind and sets the asset-based icon and image paths.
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
public class MoM02Manager extends EffectItemMananger implements WBManager {
	/**
	 * Stored before any item is created, so the resources built in the constructor hold it.
	 */
	private Context context;
	/**
	 * Null until the first getInstance call, then reused for the life of the process.
	 */
	private static MoM02Manager bgImageManager;
	/**
	 * List order defines the indexes: positions 0 and 1 are free tiles, 2 and 3 are purchasable.
	 */
	private List<WBRes> resList = new ArrayList<WBRes>();


	private MoM02Manager(Context context) {
		this.context = context;
		// The four-argument initNewAssetItem gives a new-flagged tile with no purchase record.
		resList.add(initNewAssetItem("1", "bg/mom_02/01.webp", "bg/mom_02/01.webp", BgResType.TILE));
		resList.add(initNewAssetItem("2", "bg/mom_02/02.webp", "bg/mom_02/02.webp", BgResType.TILE));
		// The six-argument form sets buyName "buy_bg", attaches the created BuyMaterial, then sets
		// the new flag.
		resList.add(initNewAssetItem("3", "bg/mom_02/03.webp", "bg/mom_02/03.webp", BgResType.TILE,"buy_bg",Color.parseColor("#98E8FF")));
		resList.add(initNewAssetItem("4", "bg/mom_02/04.webp", "bg/mom_02/04.webp", BgResType.TILE,"buy_bg",Color.parseColor("#98E8FF")));

	}



	/**
	 * A Context passed after the first call is ignored.
	 */
	public static MoM02Manager getInstance(Context context) {
		if (bgImageManager == null) {
			bgImageManager = new MoM02Manager(context);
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
	 * Only 0 to 3 are valid; other indexes make ArrayList throw IndexOutOfBoundsException.
	 */
	public WBRes getRes(int i) {
		return resList.get(i);
	}

	/**
	 * Returns -1 for an item not in this set.
	 */
	public int indexOf(WBRes res) {
		return resList.indexOf(res);
	}

	/**
	 * Only IMAGE yields a plain BgImageRes; every other kind, null included, yields
	 * BgTileImageRes.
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
		res.setColorIcon(Color.parseColor("#98E8FF"));

		return res;
	}

	/**
	 * Same as initAssetItem above with the new flag added.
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
		res.setColorIcon(Color.parseColor("#98E8FF"));

		return res;
	}

	/**
	 * Returns the first item whose name compares equal, or null when none matches; "9" gives null.
	 * Passing null throws NullPointerException inside compareTo.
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
	 * No path is ever recognised; the method returns false.
	 */
	@Override
	public boolean isRes(String path) {
		return false;
	}

	/**
	 * Purchasable form: stores buyName and attaches the BuyMaterial that BuyMaterialManager
	 * creates from it.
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


		res.setColorIcon(Color.parseColor("#98E8FF"));

		res.setBuyMaterial(buy);
		return res;
	}

	/**
	 * Reuses the six-argument initAssetItem and then flags the result as new.
	 */
	protected BgImageRes initNewAssetItem(String name, String iconFileName, String imageFileName, BgResType bgType, String buyName, int rgb) {
		BgImageRes res = initAssetItem(name, iconFileName, imageFileName, bgType, buyName, rgb);
		res.setIsNewValue(true);
		res.setColorIcon(Color.parseColor("#98E8FF"));
		return res;
	}

	/**
	 * Creates a blur entry holding only a name and an asset icon.
	 */
	protected BlurBackgroundRes initAssetItem(String name, String iconFileName) {
		BlurBackgroundRes res = new BlurBackgroundRes();
		res.setContext(context);
		res.setName(name);
		res.setIconFileName(iconFileName);
		res.setIconType(WBRes.LocationType.ASSERT);

		res.setColorIcon(Color.parseColor("#98E8FF"));

		return res;
	}

	/**
	 * Solid-colour entry: color sets the fill and the kind is always COLOR; the int is what sets
	 * it apart from the two-argument blur builder.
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

		res.setColorIcon(Color.parseColor("#98E8FF"));

		return res;
	}

}
