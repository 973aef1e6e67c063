/*
 * Keeps one shared catalogue of six colour-shifting GPU filter effects, created on the first
 * getInstance call and exposed by index through WBManager. The constructor adds three free entries
 * through the four-argument initAssetsItem and three paid ones through the six-argument form. Each
 * entry is a FilterRes that ties an asset icon to a GPUFilterType. Paid entries also store the buy
 * name and a BuyMaterial obtained from BuyMaterialManager, and every builder sets the same fixed
 * icon colour.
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

public class ColorfulMananger extends EffectItemMananger implements WBManager {

	/**
	 * Index order matches the constructor: entries 0 to 2 are free, and entries 3 to 5 need
	 * buy_filter.
	 */
	private List<WBRes> resList=new ArrayList<>();

	/**
	 * Created lazily once; the Context passed to later getInstance calls is not used.
	 */
	private static ColorfulMananger itemManager;
	public static ColorfulMananger getInstance(Context context){
		if(itemManager==null){
			itemManager=new ColorfulMananger(context);
		}
		return itemManager;
	}
	private ColorfulMananger(Context context){

			resList.add(initAssetsItem(context,"Spotlight"	,"filter/icon/img_effect_09"+".webp",GPUFilterType.SPOTLIGHT));
			resList.add(initAssetsItem(context,"Hue Sat"	,"filter/icon/img_effect_10"+".webp",GPUFilterType.HUE_SATURATION));
			resList.add(initAssetsItem(context,"Invert"	,"filter/icon/img_effect_11"+".webp",GPUFilterType.VIDEO_INVERT));
			// Two entries share the name Rainbow and differ only in filter type: VIDEO_RAINBOW_HOR
			// here and VIDEO_RAINBOW at index 5.
			resList.add(initAssetsItem(context,"Rainbow"	,"filter/icon/img_effect_07"+".webp",GPUFilterType.VIDEO_RAINBOW_HOR,"buy_filter", Color.parseColor("#FF6DD5")));
			resList.add(initAssetsItem(context,"Psychedlic"	,"filter/icon/img_effect_06"+".webp",GPUFilterType.PSYCHEDLIC,"buy_filter",Color.parseColor("#FF6DD5")));
			resList.add(initAssetsItem(context,"Rainbow"	,"filter/icon/img_effect_08"+".webp",GPUFilterType.VIDEO_RAINBOW,"buy_filter",Color.parseColor("#FF6DD5")));
	}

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
	 * Paid filter builder: sets both the buy name and the BuyMaterial created from it on the
	 * FilterRes.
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
		filterRes.setColorIcon(Color.parseColor("#FF85DC"));
		filterRes.setBuyMaterial(buyMaterial);
		return filterRes;
	}
	/**
	 * Paid builder that also sets the new flag.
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
		filterRes.setColorIcon(Color.parseColor("#FF85DC"));
		filterRes.setBuyMaterial(buyMaterial);
		return filterRes;
	}
	/**
	 * Free builder: with no buy name or BuyMaterial, the entry carries only its name, icon, filter
	 * type and icon colour.
	 */
	protected FilterRes initAssetsItem(Context context, String name, String iconFileName, GPUFilterType gpuFilterType){
		FilterRes filterRes = new FilterRes();
		filterRes.setContext(context);
		filterRes.setName(name);
		filterRes.setIconType(WBRes.LocationType.ASSERT);
		filterRes.setIconFileName(iconFileName);
		filterRes.setGpuFilterType(gpuFilterType);
		filterRes.setColorIcon(Color.parseColor("#FF85DC"));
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
		filterRes.setColorIcon(Color.parseColor("#FF85DC"));
		return filterRes;
	}
}
