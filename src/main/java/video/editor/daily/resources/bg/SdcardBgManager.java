/*
 * Turns a downloaded material group into a list of tiled background resources whose icons and
 * images live in the cache rather than in assets. The constructor sorts the group's materials by
 * their sort value and derives each one's cached image path. It computes a state code from
 * purchase status, expiry and file presence, then builds one item per material. A BuyMaterial is
 * attached only when the group type is not "01". Afterwards the list is read through the same
 * WBManager lookups as the asset managers, but each group gets its own instance.
 */
package video.editor.daily.resources.bg;

import android.content.Context;
import android.graphics.Color;

import com.example.materialshop.bean.MaterialBg;
import com.example.materialshop.bean.MaterialBgGroup;
import com.example.solnenex.bean.Resource;
import com.example.materialshop.utils.common.JsonUtils;
import com.example.materialshop.utils.common.FileNameUtils;
import com.example.materialshop.utils.cache.FileUtils3;
import com.example.materialshop.utils.cache.CacheManager;
import com.example.materialshop.utils.loader.ResourceUrls;
import com.example.materialshop.utils.GroupUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.BgImageRes;
import video.editor.daily.resources.BgResType;
import video.editor.daily.resources.BgTileImageRes;
import video.editor.daily.resources.EffectItemMananger;

public class SdcardBgManager extends EffectItemMananger implements WBManager {

	private Context context;
	private List<WBRes> resList = new ArrayList<WBRes>();
	
	
	/**
	 * materialBgGroup must be non-null; a null or empty material list leaves resList empty.
	 */
	public SdcardBgManager(Context context, MaterialBgGroup materialBgGroup) {
		this.context = context;
		resList.clear();
		List<MaterialBg> materialList = materialBgGroup.getStickerMaterialDtos();
		if (materialList != null && materialList.size() > 0) {
			// Sorted ascending by sort value; equal values keep their input order because
			// Collections.sort is stable.
			Collections.sort(materialList, new MyComparator());
			for (int i = 0, n = materialList.size(); i < n; i++) {
				MaterialBg material = materialList.get(i);

				String imageFileName = getBgResourcePath(material);

				Resource res = material.getResourceDto();
				boolean isNoDeadline = true; // 不过期
				boolean isSdcardRes = false; // SDcard已存在
				// Expiry is judged for the whole group, so it is the same for every material in
				// the loop.
				isNoDeadline = !isOverdue(materialBgGroup);
				// A material counts as present only if its resource is marked downloaded and the
				// file exists at the computed cache path; getResourceDto must not return null.
				isSdcardRes = res.isDownloaded() && FileUtils3.exists(getBgResourcePath(material));
				
				// 资源状态码
				int state = 0;
				// Codes: 3 when bought, unexpired, present and started (start time above 0); 5 or
				// 6 when bought but expired, depending on whether the file is present; 7 when not
				// bought but present; otherwise 0. For example, a bought, unexpired group whose
				// file is missing falls through to 0.
				if (materialBgGroup.isBuy() && isNoDeadline && isSdcardRes && materialBgGroup.getStartTime() > 0) {
					state = 3;
				}
				else if (materialBgGroup.isBuy() && !isNoDeadline) {
					if (isSdcardRes)
						state = 5;
					else
						state = 6;
				}
				else if (!materialBgGroup.isBuy() && isSdcardRes) {
					state = 7;
				}

				// Group type "01" gives items without purchase data, and any other type gets
				// "buy_bg" plus a free-use flag. Names are "0" plus the 1-based position, so the
				// tenth item is "010", not "10"; a null group type throws here.
				if (materialBgGroup.getGroupType().equals("01")) {
					resList.add(initSdcardItem(material.getGroupName(), "0" + (i + 1), material.getPath(), imageFileName, BgResType.TILE, materialBgGroup.getBgColor(), material, state));
				} else {
					// Free use needs the group to be both bought and not expired.
					boolean isFreeUse = false;
					if (materialBgGroup.isBuy() && isNoDeadline)
						isFreeUse = true;
					resList.add(initSdcardItem(material.getGroupName(), "0" + (i + 1), material.getPath(), imageFileName, BgResType.TILE, "buy_bg", materialBgGroup.getBgColor(), material, isFreeUse, state));
				}
			}
		}
	}

	private String getBgResourcePath(MaterialBg material){
		// The file name comes from the original background URL built from the content URL and
		// group name, and is then resolved inside the external cache folder for that group.
		String sdcardResPath = FileNameUtils.getFileName(ResourceUrls.getOriginalBackgroundUrl(material.getResourceDto().getContentUrl(), material.getGroupName()));
		// 获取原始大图
		String imagePath = CacheManager.getExternalCache().getBgFilePath(this.context, material.getGroupName(), sdcardResPath).toString();
		return imagePath;
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int index) {
		return resList.get(index);
	}
	 
	@Override
	public WBRes getRes(String name) {
		for(int i = 0; i < resList.size(); i++){
			WBRes res = resList.get(i);
			// Exact match on the generated names such as "01"; the first hit wins, and the method
			// returns null if nothing matches.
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
	
	protected BgImageRes initSdcardItem(String groupName, String name, String icon, String imagePath, BgResType bgType, String color, MaterialBg materialBg, int state) {
		BgImageRes item = null;
		if(bgType == BgResType.IMAGE){
			item = new BgImageRes();
		}else{
			item = new BgTileImageRes();
		}
		item.setGroupName(groupName);
		item.setContext(context);
		item.setName(name);
		item.setIconFileName(icon);
		item.setIconType(WBRes.LocationType.CACHE);
		item.setBgType(bgType);
		// Every cache item is flagged new and keeps the whole material serialized as JSON.
		item.setIsNewValue(true);
		item.setImageFileName(imagePath);
		item.setImageType(WBRes.LocationType.CACHE);
		// Color.parseColor throws IllegalArgumentException if the group's color string cannot be
		// parsed, which aborts the constructor.
		item.setColorIcon(Color.parseColor(color));
		item.setBgJson(JsonUtils.toJson(materialBg));
		item.setState(state);
		return item;
	}
	
    /**
     * A null group counts as not overdue. Otherwise the group is overdue once its use period from
     * its start time has passed.
     */
    public boolean isOverdue(MaterialBgGroup materialGroup) {
        if (materialGroup == null) {
            return false;
        }
        return GroupUtils.isTimeOut(materialGroup.getStartTime(), materialGroup.getUseDays());
    }
	
    protected BgImageRes initSdcardItem(String groupName, String name, String icon, String imagePath, BgResType bgType, String buyName, String color, MaterialBg mbg, boolean isfreeuse, int state) {
        BgImageRes item = null;
        if(bgType == BgResType.IMAGE){
            item = new BgImageRes();
        }else{
            item = new BgTileImageRes();
        }
        item.setGroupName(groupName);
        item.setContext(context);
        item.setName(name);
        item.setIconFileName(icon);
        item.setIconType(WBRes.LocationType.CACHE);
        item.setBgType(bgType);
        item.setImageFileName(imagePath);
        item.setImageType(WBRes.LocationType.CACHE);
        item.setBuyName(buyName);
        // The purchase record comes from the shared BuyMaterialManager for the given buy name.
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        item.setBuyMaterial(buyMaterial);
        item.setIsNewValue(true);
        item.setColorIcon(Color.parseColor(color));
        item.setBgJson(JsonUtils.toJson(mbg));
        // The free-use flag and the state both come from the constructor's checks for this group.
        item.setFreeUse(isfreeuse);
        item.setState(state);
        return item;
    }
    
    /**
     * Orders materials by getSort ascending and returns 0 for equal values, so those count as
     * ties.
     */
    class MyComparator implements Comparator<MaterialBg> {
        @Override
        public int compare(MaterialBg object1, MaterialBg object2) {
            int i = 0;
            if (object1.getSort() < object2.getSort())
                i = -1;
            else if (object1.getSort() > object2.getSort())
                i = 1;
            return i;
        }
    }
}
