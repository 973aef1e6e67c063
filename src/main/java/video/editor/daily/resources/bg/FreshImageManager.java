/*
 * Keeps one process-wide catalogue of five tiled background images read from app assets. The
 * private constructor builds the catalogue, and the WBManager lookup methods serve it by position
 * or by name. getInstance creates the instance on its first call, and every item built then keeps
 * that call's Context. The protected init* builders fill a resource with a name, asset paths,
 * location types, background kind and a fixed icon tint. Their variants can also flag an item as
 * new, attach a purchase record, or build a blur or solid-colour entry instead.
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
public class FreshImageManager extends EffectItemMananger implements WBManager {
	/**
	 * Assigned in the constructor before any item is built, so each resource made by the init*
	 * builders receives this Context rather than null.
	 */
	private Context context;
	/**
	 * Created on the first getInstance call and returned unchanged afterwards.
	 */
	private static FreshImageManager bgImageManager;
	/**
	 * The field initializer runs before the constructor body, so the list exists when items are
	 * added; an item's position here is the index getRes(int) and indexOf work with.
	 */
	private List<WBRes> resList = new ArrayList<WBRes>();

	private FreshImageManager(Context context) {
		this.context = context;
		// Icon and full image share one asset path, and TILE sends the item down the
		// BgTileImageRes branch of initAssetItem.
		resList.add(initAssetItem("1", "bg/img_easter_bg_01.jpg", "bg/img_easter_bg_01.jpg", BgResType.TILE));
		resList.add(initAssetItem("2", "bg/img_easter_bg_02.jpg", "bg/img_easter_bg_02.jpg", BgResType.TILE));
		resList.add(initAssetItem("3", "bg/img_easter_bg_03.jpg", "bg/img_easter_bg_03.jpg", BgResType.TILE));
		resList.add(initAssetItem("4", "bg/spring_01.jpg", "bg/spring_01.jpg", BgResType.TILE));
		resList.add(initAssetItem("5", "bg/spring_02.jpg", "bg/spring_02.jpg", BgResType.TILE));

	}

	/**
	 * Any Context passed after the first call is ignored, because the existing instance is
	 * returned.
	 */
	public static FreshImageManager getInstance(Context context) {
		if (bgImageManager == null) {
			bgImageManager = new FreshImageManager(context);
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
	 * Valid indexes run from 0 to getCount() minus 1, so 0 to 4 here; anything else makes
	 * ArrayList throw IndexOutOfBoundsException.
	 */
	public WBRes getRes(int i) {
		return resList.get(i);
	}

	public int indexOf(WBRes res) {
		return resList.indexOf(res);
	}

	/**
	 * Only IMAGE yields a plain BgImageRes; TILE, COLOR or null take the else branch and yield a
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

		res.setColorIcon(Color.parseColor("#B8E986"));


		return res;
	}

	/**
	 * Same steps as the four-argument initAssetItem, plus the new flag.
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

		res.setColorIcon(Color.parseColor("#B8E986"));

		return res;
	}

	/**
	 * Scans in list order and returns the first item whose name compares equal, or null if none
	 * does; for example "6" returns null here. A null name makes String.compareTo throw
	 * NullPointerException.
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
	 * Returns false for every path, including null.
	 */
	@Override
	public boolean isRes(String path) {
		return false;
	}

	/**
	 * Purchase variant: stores buyName and attaches the BuyMaterial that BuyMaterialManager
	 * creates for that name.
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


		res.setColorIcon(Color.parseColor("#B8E986"));

		res.setBuyMaterial(buy);
		return res;
	}

	/**
	 * Builds through the six-argument initAssetItem and then flags the item as new; the tint call
	 * sets the same colour again.
	 */
	protected BgImageRes initNewAssetItem(String name, String iconFileName, String imageFileName, BgResType bgType, String buyName, int rgb) {
		BgImageRes res = initAssetItem(name, iconFileName, imageFileName, bgType, buyName, rgb);
		res.setIsNewValue(true);
		res.setColorIcon(Color.parseColor("#B8E986"));
		return res;
	}

	/**
	 * Blur entry with only a name and an icon; it has no image file or background kind.
	 */
	protected BlurBackgroundRes initAssetItem(String name, String iconFileName) {
		BlurBackgroundRes res = new BlurBackgroundRes();
		res.setContext(context);
		res.setName(name);
		res.setIconFileName(iconFileName);
		res.setIconType(WBRes.LocationType.ASSERT);


		res.setColorIcon(Color.parseColor("#B8E986"));

		return res;
	}
	/**
	 * Solid-colour entry: the int sets the fill colour and the background kind is always COLOR.
	 * Only that int argument sets this overload apart from the two-argument blur builder.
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

		res.setColorIcon(Color.parseColor("#B8E986"));

		return res;
	}

}
