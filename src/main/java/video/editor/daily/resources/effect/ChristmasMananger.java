/*
 * Supplies a single shared list of three Christmas frame effects through the WBManager index API.
 * The first getInstance call stores its Context in an instance field, and the private builder
 * overloads read that field, so the constructor assigns it before adding entries. Overloads that
 * take a String frame path build GifFrameRes items; overloads that take a Class build TouchAnimRes
 * items carrying the frame part class. The constructor calls the Class-based initNewAssetsItem
 * forms, so each listed entry is a TouchAnimRes flagged as new, and the second one also gets a
 * BuyMaterial for buy_Frame.
 */
package video.editor.daily.resources.effect;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.Christmas2020_02FramePart;
import mobi.alriro.ffplayerlib.frame.Christmas2020_03FramePart;
import mobi.alriro.ffplayerlib.frame.Christmas2020_04FramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.GifFrameRes;
import video.editor.daily.resources.TouchAnimRes;

public class ChristmasMananger extends EffectItemMananger implements WBManager {

	/**
	 * Captured from the first getInstance call. Every builder reads it, so it must be set before
	 * resList is filled.
	 */
	private Context context;
	/**
	 * Built in the constructor; its order fixes the index that getRes(int) returns, from 0 for
	 * frame02 to 2 for frame04.
	 */
	private List<WBRes> resList;

	private static ChristmasMananger itemManager;

	public static ChristmasMananger getInstance(Context context) {
		if (itemManager == null) {
			itemManager = new ChristmasMananger(context);
		}
		return itemManager;
	}

	private ChristmasMananger(Context context) {
		this.context = context;
		resList = new ArrayList<>();

		// All three entries share the name Xmas, so they differ only in icon path and frame part
		// class; contains and getRes(int) do not look at the name.
		resList.add(initNewAssetsItem("Xmas" ,"frame/christmas/frame02.png" , Christmas2020_02FramePart.class));
		// Resolves to the five-argument Class overload, which sets the buy name, creates the
		// BuyMaterial and uses the given icon colour.
		resList.add(initNewAssetsItem("Xmas" ,"frame/christmas/frame03.png" , Christmas2020_03FramePart.class , "buy_Frame", Color.parseColor("#4F7300")));
		resList.add(initNewAssetsItem("Xmas" ,"frame/christmas/frame04.png", Christmas2020_04FramePart.class));


	}


	/**
	 * Free GIF frame entry: stores the asset frame path and a fixed icon colour, with no new flag
	 * and no purchase data.
	 */
	private GifFrameRes initAssetsItem(String name, String iconFileName, String framePath) {
		GifFrameRes gitFrameRes = new GifFrameRes();
		gitFrameRes.setContext(context);
		gitFrameRes.setName(name);
		gitFrameRes.setIconType(WBRes.LocationType.ASSERT);
		gitFrameRes.setIconFileName(iconFileName);
		gitFrameRes.setFramePath(framePath);
		gitFrameRes.setColorIcon(Color.parseColor("#B5B5B5"));
		return gitFrameRes;
	}

	/**
	 * Same as the three-argument GifFrameRes builder, but with a different fixed icon colour and
	 * the new flag set.
	 */
	private GifFrameRes initNewAssetsItem(String name, String iconFileName, String framePath) {
		GifFrameRes git = new GifFrameRes();
		git.setContext(context);
		git.setName(name);
		git.setIconType(WBRes.LocationType.ASSERT);
		git.setIconFileName(iconFileName);
		git.setFramePath(framePath);
		git.setColorIcon(Color.parseColor("#4F7300"));
		git.setIsNewValue(true);
		return git;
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
	 * Paid GIF frame entry: creates a BuyMaterial from buyName and uses buyTextColor as the icon
	 * colour; unlike the TouchAnimRes paid builders, it does not call setBuyName.
	 */
	private GifFrameRes initAssetsItem(String name, String iconFileName, String framePath, String buyName, int buyTextColor) {
		GifFrameRes gitFrameRes = new GifFrameRes();
		gitFrameRes.setContext(context);
		gitFrameRes.setName(name);
		gitFrameRes.setIconType(WBRes.LocationType.ASSERT);
		gitFrameRes.setIconFileName(iconFileName);
		gitFrameRes.setFramePath(framePath);
		BuyMaterial buy = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
		gitFrameRes.setColorIcon(buyTextColor);
		gitFrameRes.setBuyMaterial(buy);
		return gitFrameRes;
	}
	/**
	 * Paid GIF frame entry flagged as new. Like the other GifFrameRes paid builder, it attaches a
	 * BuyMaterial but stores no buy name.
	 */
	private GifFrameRes initNewAssetsItem(String name, String iconFileName, String framePath, String buyName, int buyTextColor) {
		GifFrameRes gitFrameRes = new GifFrameRes();
		gitFrameRes.setContext(context);
		gitFrameRes.setName(name);
		gitFrameRes.setIconType(WBRes.LocationType.ASSERT);
		gitFrameRes.setIconFileName(iconFileName);
		gitFrameRes.setFramePath(framePath);
		gitFrameRes.setIsNewValue(true);
		BuyMaterial buy = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
		gitFrameRes.setColorIcon(buyTextColor);
		gitFrameRes.setBuyMaterial(buy);
		return gitFrameRes;
	}

	/**
	 * Free touch-animation entry holding the frame part class; it sets no icon colour.
	 */
	private TouchAnimRes initAssetsItem(String name , String iconFileName , Class clazz){
		TouchAnimRes touchAnimRes = new TouchAnimRes();
		touchAnimRes.setContext(context);
		touchAnimRes.setName(name);
		touchAnimRes.setaClass(clazz);
		touchAnimRes.setIconFileName(iconFileName);
		touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
		return touchAnimRes;
	}
	/**
	 * Free touch-animation entry flagged as new, with a fixed icon colour; the first and third
	 * list entries come from here.
	 */
	private TouchAnimRes initNewAssetsItem(String name , String iconFileName , Class clazz){
		TouchAnimRes touchAnimRes = new TouchAnimRes();
		touchAnimRes.setContext(context);
		touchAnimRes.setName(name);
		touchAnimRes.setaClass(clazz);
		touchAnimRes.setIconFileName(iconFileName);
		touchAnimRes.setIsNewValue(true);
		touchAnimRes.setColorIcon(Color.parseColor("#4F7300"));
		touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
		return touchAnimRes;
	}
	
	/**
	 * Paid touch-animation entry: stores buyName, creates the matching BuyMaterial and takes the
	 * icon colour from buyTextColor.
	 */
	private TouchAnimRes initAssetsItem(String name , String iconFileName , Class clazz , String buyName , int buyTextColor){
		TouchAnimRes touchAnimRes = new TouchAnimRes();
		touchAnimRes.setContext(context);
		touchAnimRes.setName(name);
		touchAnimRes.setaClass(clazz);
		touchAnimRes.setIconFileName(iconFileName);
		touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
		touchAnimRes.setBuyName(buyName);
		BuyMaterial buy = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
		touchAnimRes.setColorIcon(buyTextColor);
		touchAnimRes.setBuyMaterial(buy);
		return touchAnimRes;
	}
	/**
	 * Paid variant flagged as new; the constructor uses it for the frame03 entry with buy_Frame.
	 */
	private TouchAnimRes initNewAssetsItem(String name , String iconFileName , Class clazz , String buyName , int buyTextColor){
		TouchAnimRes touchAnimRes = new TouchAnimRes();
		touchAnimRes.setContext(context);
		touchAnimRes.setName(name);
		touchAnimRes.setaClass(clazz);
		touchAnimRes.setIconFileName(iconFileName);
		touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
		touchAnimRes.setIsNewValue(true);
		touchAnimRes.setBuyName(buyName);
		BuyMaterial buy = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
		touchAnimRes.setColorIcon(buyTextColor);
		touchAnimRes.setBuyMaterial(buy);
		return touchAnimRes;
	}
}
