/*
 * Holds a fixed list of four tiled New Year backgrounds read from app assets, and serves it
 * through the WBManager lookups from one lazily created shared instance. The private constructor
 * fills resList once using the plain initAssetItem factories, so no entry is flagged new. Entries
 * 3 and 4 are paid items tied to the buy name "buy_tg". Each factory chooses the resource class
 * from the background type and sets a fixed icon color. The plain factories and the new-item
 * factories use different colors.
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

public class NewYearManager extends EffectItemMananger implements WBManager {
	/**
	 * Single shared instance; it keeps the Context from the first getInstance call.
	 */
	private static NewYearManager bgImageManager;
	private Context context;
	/**
	 * Resources in display order, filled only in the constructor and read by every lookup.
	 */
	private List<WBRes> resList = new ArrayList<WBRes>();
	private NewYearManager(Context context){
		this.context = context;
		// The names "1" to "4" are the keys for getRes(String), and list order is the index order.
		resList.add(initAssetItem("1", "bg/newyear/img_2020_bg1.png", "bg/newyear/img_2020_bg1.png", BgResType.TILE));
		resList.add(initAssetItem("2", "bg/newyear/img_2020_bg2.png", "bg/newyear/img_2020_bg2.png", BgResType.TILE));
		// Only these two entries get a BuyMaterial, which is created for "buy_tg".
		resList.add(initAssetItem("3", "bg/newyear/img_2020_bg3.png", "bg/newyear/img_2020_bg3.png", BgResType.TILE, "buy_tg", Color.parseColor("#E0372F")));
		resList.add(initAssetItem("4", "bg/newyear/img_2020_bg4.png", "bg/newyear/img_2020_bg4.png", BgResType.TILE, "buy_tg", Color.parseColor("#E0372F")));
	}
	
	public static NewYearManager getInstance(Context context){
		// Created on first use; later calls return the same object and ignore their context.
		if(bgImageManager == null){
			bgImageManager = new NewYearManager(context);
		}
		return bgImageManager;
	}
	
	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int index) {
		// Throws IndexOutOfBoundsException for any index outside 0 to getCount()-1.
		return resList.get(index);
	}
	 
	@Override
	public WBRes getRes(String name) {
		// Returns the first exact name match, or null if none matches; a null name throws from
		// compareTo.
		for(int i = 0; i < resList.size(); i++){
			WBRes res = resList.get(i);
			if(res.getName().compareTo(name) == 0){
				return res;
			}
		}
		return null;
	}
	
	public boolean contains(WBRes res) {
		return resList.contains(res);
	}
	
	public int indexOf(WBRes res) {
		return resList.indexOf(res);
	}

	@Override
	public boolean isRes(String material) {
		// Always false for any material name.
		return false;
	}
	
	protected BgImageRes initAssetItem(String name, String icon, String imagePath, BgResType bgType) {
		BgImageRes item = null;
		// IMAGE gives BgImageRes; every other type, including TILE, gives BgTileImageRes.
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
		// Plain items get the same icon color as the paid factory below, while both new-item
		// factories use another fixed color.
		item.setColorIcon(Color.parseColor("#E0372F"));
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
		// The new flag is the only extra field compared with the plain four-argument factory.
		item.setIsNewValue(true);
		item.setImageFileName(imagePath);
		item.setImageType(WBRes.LocationType.ASSERT);
		item.setColorIcon(Color.parseColor("#2F2F2F"));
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
        // The shared BuyMaterialManager creates the purchase record for the buy name, and it is
        // stored on the item.
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        // The fixed color set two lines below replaces this one, so the final icon color does not
        // depend on iconColor.
        item.setColorIcon(iconColor);
        item.setBuyMaterial(buyMaterial);
        item.setColorIcon(Color.parseColor("#E0372F"));
        return item;
    }
    
    protected BgImageRes initNewAssetItem(String name, String icon, String imagePath, BgResType bgType, String buyName, int iconColor) {
        // Reuses the paid factory, then marks the item new and switches to the new-item icon
        // color.
        BgImageRes item = initAssetItem(name, icon, imagePath, bgType, buyName,iconColor);
        item.setIsNewValue(true);
        item.setColorIcon(Color.parseColor("#2F2F2F"));
        return item;
    }
	
	protected BlurBackgroundRes initAssetItem(String image, String icon){
		// Blur entry named by its image path, with an icon only and no image file or background
		// type.
		BlurBackgroundRes res = new BlurBackgroundRes();
		res.setContext(context);
		res.setName(image);
		res.setIconFileName(icon);
		res.setIconType(WBRes.LocationType.ASSERT);
		res.setColorIcon(Color.parseColor("#2F2F2F"));
		return res;
	}
	
	protected BgImageRes initAssetItem(String name, String icon, int color){
		// Solid-color entry whose type is always COLOR, and whose fill is the color argument.
		BgColorImageRes res = new BgColorImageRes();
		res.setContext(context);
		res.setName(name);
		res.setColor(color);
		res.setIconType(WBRes.LocationType.ASSERT);
		res.setImageType(WBRes.LocationType.ASSERT);
		res.setIconFileName(icon);
		res.setBgType(BgResType.COLOR);
		res.setColorIcon(Color.parseColor("#2F2F2F"));
		return res;
	}
}
