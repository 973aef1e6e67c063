/*
 * Keeps a single shared catalogue of six tiled backgrounds stored as webp assets, all tinted with
 * one dark icon colour. The private constructor fills the list in a fixed order, and callers reach
 * it through getInstance, then by index, by name or through contains and indexOf. Every item is
 * built by a protected init* helper that picks the resource class from the background kind and
 * sets the asset paths and the asset location type. Other helpers build new-flagged, purchasable,
 * blur and solid-colour entries the same way, though this catalogue uses only the plain tiled
 * form.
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
public class HalloweenManager extends EffectItemMananger implements WBManager {
	/**
	 * Set first in the constructor, so the items built right after it hold a non-null Context.
	 */
	private Context context;
	/**
	 * Filled on the first getInstance call and reused by every later call.
	 */
	private static HalloweenManager bgImageManager;
	/**
	 * Holds the catalogue in insertion order; indexes 0 to 5 map to names "1" to "6".
	 */
	private List<WBRes> resList = new ArrayList<WBRes>();

	private HalloweenManager(Context context) {
		this.context = context;
		// Each webp path serves as both the icon and the tiled image; TILE makes initAssetItem
		// return a BgTileImageRes.
		resList.add(initAssetItem("1", "bg/icon/halloween_1.webp", "bg/icon/halloween_1.webp", BgResType.TILE));
		resList.add(initAssetItem("2", "bg/icon/halloween_2.webp", "bg/icon/halloween_2.webp", BgResType.TILE));
		resList.add(initAssetItem("3", "bg/icon/halloween_3.webp", "bg/icon/halloween_3.webp", BgResType.TILE));
		resList.add(initAssetItem("4", "bg/icon/halloween_4.webp", "bg/icon/halloween_4.webp", BgResType.TILE));
		resList.add(initAssetItem("5", "bg/icon/halloween_5.webp", "bg/icon/halloween_5.webp", BgResType.TILE));
		resList.add(initAssetItem("6", "bg/icon/halloween_6.webp", "bg/icon/halloween_6.webp", BgResType.TILE));

	}

	/**
	 * Later calls get the same instance, whatever Context they pass.
	 */
	public static HalloweenManager getInstance(Context context) {
		if (bgImageManager == null) {
			bgImageManager = new HalloweenManager(context);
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
	 * getCount() is 6 here, so only 0 to 5 are valid indexes; other values make ArrayList throw
	 * IndexOutOfBoundsException.
	 */
	public WBRes getRes(int i) {
		return resList.get(i);
	}

	/**
	 * Returns -1 when res is not in the list; the match follows WBRes equality as ArrayList
	 * applies it.
	 */
	public int indexOf(WBRes res) {
		return resList.indexOf(res);
	}

	/**
	 * IMAGE builds a BgImageRes; any other kind, including null, builds a BgTileImageRes. Both
	 * locations are ASSERT, so the paths refer to bundled assets.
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
		res.setColorIcon(Color.parseColor("#2F2F2F"));

		return res;
	}

	/**
	 * Same as the four-argument initAssetItem, except that the item is marked as new before its
	 * image fields are set.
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
		res.setColorIcon(Color.parseColor("#2F2F2F"));

		return res;
	}

	/**
	 * Linear search: the first item whose name compares equal to name wins; "7" finds nothing and
	 * returns null. A null argument makes compareTo throw NullPointerException.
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
	 * Every path is reported as not belonging to this manager.
	 */
	@Override
	public boolean isRes(String path) {
		return false;
	}

	/**
	 * Purchasable variant that stores buyName and links the BuyMaterial created for it by
	 * BuyMaterialManager.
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

		res.setColorIcon(rgb);
		res.setBuyMaterial(buy);
		// The last tint call decides the icon colour this item keeps.
		res.setColorIcon(Color.parseColor("#2F2F2F"));
		return res;
	}

	/**
	 * Builds through the six-argument initAssetItem and then marks the item as new; the tint stays
	 * the fixed dark colour.
	 */
	protected BgImageRes initNewAssetItem(String name, String iconFileName, String imageFileName, BgResType bgType, String buyName, int rgb) {
		BgImageRes res = initAssetItem(name, iconFileName, imageFileName, bgType, buyName, rgb);
		res.setIsNewValue(true);
		res.setColorIcon(Color.parseColor("#2F2F2F"));
		return res;
	}

	/**
	 * A blur entry carries only a name and an icon file; no image path or background kind is set.
	 */
	protected BlurBackgroundRes initAssetItem(String name, String iconFileName) {
		BlurBackgroundRes res = new BlurBackgroundRes();
		res.setContext(context);
		res.setName(name);
		res.setIconFileName(iconFileName);
		res.setIconType(WBRes.LocationType.ASSERT);

		res.setColorIcon(Color.parseColor("#2F2F2F"));
		return res;
	}


	/**
	 * Solid-colour entry whose fill comes from color, with its kind always COLOR; the extra int is
	 * what separates it from the two-argument blur overload.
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

		res.setColorIcon(Color.parseColor("#2F2F2F"));
		return res;
	}

}
