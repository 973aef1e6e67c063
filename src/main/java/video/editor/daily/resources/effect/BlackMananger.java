/*
 * Builds, once per process, a fixed catalogue of five GPU filter effects and serves it by index
 * through WBManager. getInstance creates the single instance on its first call with the Context
 * passed then, and later Contexts are not used. The private constructor fills resList in display
 * order through the initAssetsItem overloads, which wrap an asset icon path and a GPUFilterType in
 * a FilterRes; the six-argument form also attaches a BuyMaterial created from a buy name.
 * getRes(String) returns null and isRes returns false for any input.
 */
package video.editor.daily.resources.effect;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.resource.FilterRes;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;

public class BlackMananger extends EffectItemMananger implements WBManager {

	/**
	 * Holds the entries in the order the constructor adds them, so getRes(int) returns Solarize
	 * for index 0 and Ghost for index 4.
	 */
	private List<WBRes> resList=new ArrayList<>();

	/**
	 * Set by the first getInstance call and never reset, so every later call returns this same
	 * instance and list.
	 */
	private static BlackMananger itemManager;
	public static BlackMananger getInstance(Context context){
		if(itemManager==null){
			itemManager=new BlackMananger(context);
		}
		return itemManager;
	}
	private BlackMananger(Context context){
			// The first two entries use the four-argument overload and carry no purchase data; the
			// last three pass the buy name buy_filter.
			resList.add(initAssetsItem(context,"Solarize"	,"filter/icon/img_effect_14"+".webp",GPUFilterType.SOLARIZE));
			resList.add(initAssetsItem(context,"Gary"	,"filter/icon/img_effect_16"+".webp",GPUFilterType.VIDEO_GRAY));
			resList.add(initAssetsItem(context,"Ink"	,"filter/icon/img_effect_12"+".webp",GPUFilterType.VIDED_MEIT,"buy_filter", Color.parseColor("#F6E072")));
			resList.add(initAssetsItem(context,"Light"	,"filter/icon/img_effect_13"+".webp",GPUFilterType.LIGHTNING,"buy_filter",Color.parseColor("#50E3C2")));
			resList.add(initAssetsItem(context,"Ghost"	,"filter/icon/img_effect_15"+".webp",GPUFilterType.DEVIL,"buy_filter",Color.parseColor("#50E3C2")));
	}

	/**
	 * Uses List.contains, so a match depends on the equals method of the stored WBRes objects.
	 */
	public boolean contains(WBRes res){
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
	 * Paid filter builder: the buy name is stored and also handed to BuyMaterialManager to create
	 * the BuyMaterial attached to the entry, while the icon colour is the same fixed value used by
	 * the free builders.
	 */
	protected FilterRes initAssetsItem(Context context, String name, String iconFileName, GPUFilterType gpuFilterType,String buyName,int butColor){
		FilterRes filterRes = new FilterRes();
		filterRes.setContext(context);
		filterRes.setName(name);
		filterRes.setIconType(WBRes.LocationType.ASSERT);
		filterRes.setIconFileName(iconFileName);
		filterRes.setGpuFilterType(gpuFilterType);
		filterRes.setBuyName(buyName);
		BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
		filterRes.setColorIcon(Color.parseColor("#4A4A4A"));
		filterRes.setBuyMaterial(buyMaterial);
		return filterRes;
	}
	/**
	 * Same as the six-argument initAssetsItem, but also flags the entry as new through
	 * setIsNewValue(true).
	 */
	protected FilterRes initNewAssetsItem(Context context, String name, String iconFileName, GPUFilterType gpuFilterType,String buyName,int butColor){
		FilterRes filterRes = new FilterRes();
		filterRes.setContext(context);
		filterRes.setName(name);
		filterRes.setIconType(WBRes.LocationType.ASSERT);
		filterRes.setIconFileName(iconFileName);
		filterRes.setGpuFilterType(gpuFilterType);
		filterRes.setIsNewValue(true);
		filterRes.setBuyName(buyName);
		BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
		filterRes.setColorIcon(Color.parseColor("#4A4A4A"));
		filterRes.setBuyMaterial(buyMaterial);
		return filterRes;
	}
	/**
	 * Free builder: sets no buy name and no BuyMaterial, only the name, the asset icon, the filter
	 * type and the fixed icon colour.
	 */
	protected FilterRes initAssetsItem(Context context, String name, String iconFileName, GPUFilterType gpuFilterType){
		FilterRes filterRes = new FilterRes();
		filterRes.setContext(context);
		filterRes.setName(name);
		filterRes.setIconType(WBRes.LocationType.ASSERT);
		filterRes.setIconFileName(iconFileName);
		filterRes.setGpuFilterType(gpuFilterType);
		filterRes.setColorIcon(Color.parseColor("#4A4A4A"));
		return filterRes;
	}
	/**
	 * Free builder that also sets the new flag.
	 */
	protected FilterRes initNewAssetsItem(Context context, String name, String iconFileName, GPUFilterType gpuFilterType){
		FilterRes filterRes = new FilterRes();
		filterRes.setContext(context);
		filterRes.setName(name);
		filterRes.setIconType(WBRes.LocationType.ASSERT);
		filterRes.setIconFileName(iconFileName);
		filterRes.setGpuFilterType(gpuFilterType);
		filterRes.setIsNewValue(true);
		filterRes.setColorIcon(Color.parseColor("#4A4A4A"));
		return filterRes;
	}
}
