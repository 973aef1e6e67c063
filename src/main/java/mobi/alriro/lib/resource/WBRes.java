package mobi.alriro.lib.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import lib.image.bitmap.util.BitmapUtil;

import mobi.alriro.lib.resource.buy.BuyMaterial;

/**
 * One entry of a resource list: its name, its icon (from assets, app resources or a file in the
 * cache) and its purchase data. A free entry has no buy name and no BuyMaterial.
 */
public class WBRes {

    /**
     * Where a file name points: ASSERT the app's assets, CACHE a path on the device, RES a
     * resource id.
     */
    public enum LocationType {
        ASSERT, CACHE, RES
    }

    private Context context;
    private String name;
    protected String iconFileName;
    protected int iconID = -1;
    protected LocationType iconType;
    private String buyName;
    private BuyMaterial buyMaterial;
    private boolean freeUse;
    private boolean isNewValue;
    private int colorIcon;
    private String materialId;
    private Long groupId;
    private int progress;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public int getIconID() {
        return iconID;
    }

    public LocationType getIconType() {
        return iconType;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    /**
     * Loads the icon from where iconType says; null when nothing is set.
     */
    public Bitmap getIconBitmap() {
        if (iconType == LocationType.RES) {
            return BitmapUtil.decodeResource(getResources(), iconID);
        }
        if (iconFileName == null) {
            return null;
        }
        if (iconType == LocationType.ASSERT) {
            return BitmapUtil.loadBitmap(getResources(), iconFileName);
        }
        if (iconType == LocationType.CACHE) {
            return BitmapFactory.decodeFile(iconFileName);
        }
        return null;
    }

    public String getBuyName() {
        return buyName;
    }

    public void setBuyName(String buyName) {
        this.buyName = buyName;
    }

    public BuyMaterial getBuyMaterial() {
        return buyMaterial;
    }

    public void setBuyMaterial(BuyMaterial buyMaterial) {
        this.buyMaterial = buyMaterial;
    }

    public boolean isFreeUse() {
        return freeUse;
    }

    public void setFreeUse(boolean freeUse) {
        this.freeUse = freeUse;
    }

    public boolean getIsNewValue() {
        return isNewValue;
    }

    public void setIsNewValue(boolean isNewValue) {
        this.isNewValue = isNewValue;
    }

    public int getColorIcon() {
        return colorIcon;
    }

    public void setColorIcon(int colorIcon) {
        this.colorIcon = colorIcon;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    /**
     * Download progress of the resource, 0 to 100.
     */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
