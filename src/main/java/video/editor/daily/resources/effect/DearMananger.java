/*
 * Provides one shared list of five touch-animation frame effects, built on the first getInstance
 * call and read by index through WBManager. Each entry is a TouchAnimRes that names the frame part
 * class to run and an asset icon. The constructor stores the Context before filling the list,
 * because both initAssetsItem overloads read it from the field. The first two entries have no
 * purchase data; the last three also get the buy name buy_Frame and a BuyMaterial, and every entry
 * gets the same icon colour from the constructor.
 */
package video.editor.daily.resources.effect;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.ValentinedayOneAnimPart;
import mobi.alriro.ffplayerlib.frame.Valentines2020_02FramePart;
import mobi.alriro.ffplayerlib.frame.Valentines2020_03FramePart;
import mobi.alriro.ffplayerlib.frame.Valentines2020_04FramePart;
import mobi.alriro.ffplayerlib.frame.Valentines2020_05FramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.TouchAnimRes;

public class DearMananger extends EffectItemMananger implements WBManager {

	/**
	 * Set before any builder runs; the builders take no Context parameter and read this field
	 * instead.
	 */
	private Context context;
	private List<WBRes> resList;
	private static DearMananger itemManager;

	public static DearMananger getInstance(Context context) {
		if (itemManager == null) {
			itemManager = new DearMananger(context);
		}
		return itemManager;
	}

	private DearMananger(Context context) {
		this.context = context;
		resList = new ArrayList<>();
		resList.add(initAssetsItem("Dear01", "frame/icon/love02.webp", Valentines2020_02FramePart.class,Color.parseColor("#764DA2")));
		resList.add(initAssetsItem("Dear02", "frame/icon/love05.webp", Valentines2020_05FramePart.class,Color.parseColor("#764DA2")));

		// Entry names run from Dear01 to Dear05, but the icon files and frame part classes do not
		// follow the same numbering; for example, Dear03 uses love01 with ValentinedayOneAnimPart.
		resList.add(initAssetsItem("Dear03", "frame/icon/love01.webp", ValentinedayOneAnimPart.class,"buy_Frame",Color.parseColor("#764DA2")));
		resList.add(initAssetsItem("Dear04", "frame/icon/love03.webp", Valentines2020_03FramePart.class,"buy_Frame",Color.parseColor("#764DA2")));
		resList.add(initAssetsItem("Dear05", "frame/icon/love04.webp", Valentines2020_04FramePart.class,"buy_Frame",Color.parseColor("#764DA2")));
	}

	/**
	 * Free entry: sets no buy name and no BuyMaterial, and uses the given colour as the icon
	 * colour.
	 */
	private TouchAnimRes initAssetsItem(String name, String iconFileName, Class clazz, int butColor) {
		TouchAnimRes touchAnimRes = new TouchAnimRes();
		touchAnimRes.setContext(context);
		touchAnimRes.setName(name);
		touchAnimRes.setaClass(clazz);
		touchAnimRes.setIconFileName(iconFileName);
		touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
		touchAnimRes.setColorIcon(butColor);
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
	 * Paid entry: buyName is stored and also passed to BuyMaterialManager to create the attached
	 * BuyMaterial.
	 */
	private TouchAnimRes initAssetsItem(String name, String iconFileName, Class clazz, String buyName, int buyTextColor) {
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
}
