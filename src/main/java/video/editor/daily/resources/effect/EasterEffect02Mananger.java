/*
 * Builds, once per process, a list of three Easter touch-animation frame effects and serves them
 * by index through WBManager. The first two entries come from the free three-argument Class
 * overload. The third, Flower, comes from initAssetItem, which adds the buy name buy_touch and a
 * BuyMaterial. Overloads that take a String frame path build GifFrameRes entries instead. Each
 * builder sets the same fixed icon colour and reads the Context stored by the first getInstance
 * call.
 */
package video.editor.daily.resources.effect;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.EasterEggFramePart;
import mobi.alriro.ffplayerlib.frame.EasterFlowerFramePart;
import mobi.alriro.ffplayerlib.frame.EggFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.GifFrameRes;
import video.editor.daily.resources.TouchAnimRes;

public class EasterEffect02Mananger extends EffectItemMananger implements WBManager {

	/**
	 * Read by every builder, so the constructor assigns it before adding entries.
	 */
	private Context context;
	private List<WBRes> resList;

	private static EasterEffect02Mananger itemManager;

	public static EasterEffect02Mananger getInstance(Context context) {
		if (itemManager == null) {
			itemManager = new EasterEffect02Mananger(context);
		}
		return itemManager;
	}

	private EasterEffect02Mananger(Context context) {
		this.context = context;
		resList = new ArrayList<>();
		resList.add(initAssetsItem("Egg" ,"frame/icon/img_frame_egg_04"+".webp" ,  EggFramePart.class ));
		resList.add(initAssetsItem("GoldEgg" ,"frame/icon/img_frame_egg_01"+".webp" ,  EasterEggFramePart.class ));
		// The singular initAssetItem is the only Class-based builder with purchase data; the
		// five-argument initAssetsItem expects a String frame path, so a Class argument would not
		// match it.
		resList.add(initAssetItem("Flower" ,"frame/icon/img_frame_egg_02"+".webp" ,  EasterFlowerFramePart.class ,"buy_touch", Color.parseColor("#E80F0F")));

	}

	/**
	 * Returns the TouchAnimRes typed as WBRes; it stores buyName, creates the BuyMaterial from it
	 * and sets the fixed icon colour.
	 */
	private WBRes initAssetItem(String name, String iconFileName, Class clazz,String buyName , int buyTextColor) {
		TouchAnimRes touchAnimRes = new TouchAnimRes();
		touchAnimRes.setContext(context);
		touchAnimRes.setName(name);
		touchAnimRes.setaClass(clazz);
		touchAnimRes.setIconFileName(iconFileName);
		touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
		touchAnimRes.setBuyName(buyName);
		BuyMaterial buy = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
		touchAnimRes.setColorIcon(Color.parseColor("#FE6C75"));
		touchAnimRes.setBuyMaterial(buy);
		return touchAnimRes;
	}
	/**
	 * Free touch-animation builder with the shared fixed icon colour and no purchase data.
	 */
	private TouchAnimRes initAssetsItem(String name, String iconFileName, Class clazz) {
		TouchAnimRes touchAnimRes = new TouchAnimRes();
		touchAnimRes.setContext(context);
		touchAnimRes.setName(name);
		touchAnimRes.setaClass(clazz);
		touchAnimRes.setIconFileName(iconFileName);
		touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
		touchAnimRes.setColorIcon(Color.parseColor("#FE6C75"));
		return touchAnimRes;
	}

	public boolean contains(WBRes res) {
		return resList.contains(res);
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int i) {
		return resList.get(i);
	}

	@Override
	public WBRes getRes(String iconname) {
		return null;
	}

	@Override
	public boolean isRes(String iconname) {
		return false;
	}

	/**
	 * GIF frame builders take an asset frame path instead of a class; this free one sets no
	 * purchase data.
	 */
	private GifFrameRes initAssetsItem(String name, String iconFileName, String framePath) {
		GifFrameRes gitFrameRes = new GifFrameRes();
		gitFrameRes.setContext(context);
		gitFrameRes.setName(name);
		gitFrameRes.setIconType(WBRes.LocationType.ASSERT);
		gitFrameRes.setIconFileName(iconFileName);
		gitFrameRes.setFramePath(framePath);
		gitFrameRes.setColorIcon(Color.parseColor("#FE6C75"));
		return gitFrameRes;
	}

	/**
	 * Paid GIF frame builder: stores buyName and attaches a BuyMaterial created from it, keeping
	 * the fixed icon colour.
	 */
	private GifFrameRes initAssetsItem(String name, String iconFileName, String framePath, String buyName, int buyTextColor) {
		GifFrameRes gitFrameRes = new GifFrameRes();
		gitFrameRes.setContext(context);
		gitFrameRes.setName(name);
		gitFrameRes.setIconType(WBRes.LocationType.ASSERT);
		gitFrameRes.setIconFileName(iconFileName);
		gitFrameRes.setFramePath(framePath);
		gitFrameRes.setBuyName(buyName);
		BuyMaterial buy = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
		gitFrameRes.setColorIcon(Color.parseColor("#FE6C75"));
		gitFrameRes.setBuyMaterial(buy);
		return gitFrameRes;
	}
}
