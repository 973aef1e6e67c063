/*
 * Supplies a fixed in-memory list of four tiled background resources read from app assets, and
 * serves it through the WBManager lookup methods. One shared instance is built on the first
 * getInstance call. Its constructor fills resList through the initNewAssetItem factories, and
 * every later lookup only reads that list. Each factory picks BgImageRes for IMAGE and
 * BgTileImageRes for every other type, points icon and image at asset paths, and sets a fixed icon
 * color. The six-argument factories also attach a BuyMaterial created from the buy name.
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

public class MoM03Manager extends EffectItemMananger implements WBManager {
	/**
	 * Single shared instance; it keeps the Context passed on the first getInstance call.
	 */
	private static MoM03Manager bgImageManager;
	private Context context;
	/**
	 * Resources in display order; getCount, getRes(int) and indexOf all use this order, and only
	 * the constructor adds to it.
	 */
	private List<WBRes> resList = new ArrayList<WBRes>();
	private MoM03Manager(Context context){
		this.context = context;
		// All four entries use the new-item factories, so each is flagged new; the names "1" to
		// "4" are the keys that getRes(String) matches.
		resList.add(initNewAssetItem("1", "bg/mom_03/valentine01.webp", "bg/mom_03/valentine01.webp", BgResType.TILE));
		resList.add(initNewAssetItem("2", "bg/mom_03/valentine02.webp", "bg/mom_03/valentine02.webp", BgResType.TILE));
		// Entries 3 and 4 also carry the buy name "buy_bg" and a BuyMaterial created for it.
		resList.add(initNewAssetItem("3", "bg/mom_03/valentine03.webp", "bg/mom_03/valentine03.webp", BgResType.TILE, "buy_bg", Color.parseColor("#FFE1BC")));
		resList.add(initNewAssetItem("4", "bg/mom_03/valentine04.webp", "bg/mom_03/valentine04.webp", BgResType.TILE, "buy_bg", Color.parseColor("#FFE1BC")));
	}
	
	public static MoM03Manager getInstance(Context context){
		// Created lazily, so the context argument of any later call is ignored once the instance
		// exists.
		if(bgImageManager == null){
			bgImageManager = new MoM03Manager(context);
		}
		return bgImageManager;
	}
	
	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int index) {
		// The index is the list position, so any index outside 0 to getCount()-1 throws
		// IndexOutOfBoundsException.
		return resList.get(index);
	}
	 
	@Override
	public WBRes getRes(String name) {
		// A linear scan returns the first resource whose name equals the argument exactly
		// (compareTo gives 0), or null if none matches; a null argument throws
		// NullPointerException from compareTo.
		for(int i = 0; i < resList.size(); i++){
			WBRes res = resList.get(i);
			if(res.getName().compareTo(name) == 0){
				return res;
			}
		}
		return null;
	}
	
	public boolean contains(WBRes res) {
		// The list searches with equals, so the result follows whatever equality WBRes defines.
		return resList.contains(res);
	}
	
	public int indexOf(WBRes res) {
		return resList.indexOf(res);
	}

	@Override
	public boolean isRes(String material) {
		// Always answers false, whatever material name is passed.
		return false;
	}
	
	protected BgImageRes initAssetItem(String name, String icon, String imagePath, BgResType bgType) {
		BgImageRes item = null;
		// Only IMAGE yields a plain BgImageRes; TILE and any other type become BgTileImageRes.
		if(bgType == BgResType.IMAGE){
			item = new BgImageRes();
		}else{
			item = new BgTileImageRes();
		}
		item.setContext(context);
		item.setName(name);
		item.setIconFileName(icon);
		// Icon and image are both tagged ASSERT, matching the asset-relative paths passed in.
		item.setIconType(WBRes.LocationType.ASSERT);
		item.setBgType(bgType);
		item.setImageFileName(imagePath);
		item.setImageType(WBRes.LocationType.ASSERT);
		item.setColorIcon(Color.parseColor("#FFE1BC"));
		return item;
	}
	
	protected BgImageRes initNewAssetItem(String name, String icon, String imagePath, BgResType bgType) {
		BgImageRes item = null;
		if(bgType == BgResType.IMAGE){
			item = new BgImageRes();
		}else{
			item = new BgTileImageRes();
		}
		item.setContext(context);
		item.setName(name);
		item.setIconFileName(icon);
		item.setIconType(WBRes.LocationType.ASSERT);
		item.setBgType(bgType);
		// Differs from the four-argument initAssetItem only in setting the new flag.
		item.setIsNewValue(true);
		item.setImageFileName(imagePath);
		item.setImageType(WBRes.LocationType.ASSERT);
		item.setColorIcon(Color.parseColor("#FFE1BC"));
		return item;
	}
	
    protected BgImageRes initAssetItem(String name, String icon, String imagePath, BgResType bgType, String buyName, int iconColor) {
        BgImageRes item = null;
        if(bgType == BgResType.IMAGE){
            item = new BgImageRes();
        }else{
            item = new BgTileImageRes();
        }
        item.setContext(context);
        item.setName(name);
        item.setIconFileName(icon);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setBgType(bgType);
        item.setImageFileName(imagePath);
        item.setImageType(WBRes.LocationType.ASSERT);
        item.setBuyName(buyName);
        // The BuyMaterial comes from the shared BuyMaterialManager by buy name and is stored on
        // the item together with that name.
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        item.setColorIcon(Color.parseColor("#FFE1BC"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }
    
    protected BgImageRes initNewAssetItem(String name, String icon, String imagePath, BgResType bgType, String buyName, int iconColor) {
        // Builds the paid item first, then adds the new flag and sets the icon color again.
        BgImageRes item = initAssetItem(name, icon, imagePath, bgType, buyName,iconColor);
        item.setIsNewValue(true);
        item.setColorIcon(Color.parseColor("#FFE1BC"));
        return item;
    }
	
	protected BlurBackgroundRes initAssetItem(String image, String icon){
		// Blur background entry: its name is the image path, and only an icon is set, with no
		// image file or background type.
		BlurBackgroundRes res = new BlurBackgroundRes();
		res.setContext(context);
		res.setName(image);
		res.setIconFileName(icon);
		res.setIconType(WBRes.LocationType.ASSERT);
		res.setColorIcon(Color.parseColor("#FFE1BC"));
		return res;
	}
	
	protected BgImageRes initAssetItem(String name, String icon, int color){
		// Solid-color entry: the color argument is the fill, and the type is forced to COLOR
		// whatever the caller wants.
		BgColorImageRes res = new BgColorImageRes();
		res.setContext(context);
		res.setName(name);
		res.setColor(color);
		res.setIconType(WBRes.LocationType.ASSERT);
		res.setImageType(WBRes.LocationType.ASSERT);
		res.setIconFileName(icon);
		res.setBgType(BgResType.COLOR);
		res.setColorIcon(Color.parseColor("#FFE1BC"));
		return res;
	}
}
