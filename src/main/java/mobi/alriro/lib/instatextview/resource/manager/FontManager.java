/*
 * Keeps one shared, ordered list of font resources. The constructor fills it with a fixed set of
 * asset fonts, headed by a Default entry, and callers may insert cache-stored fonts into it later.
 * Lookups by index, by object and by name all read that same list, so its order is the order
 * callers see and index into.
 */
package mobi.alriro.lib.instatextview.resource.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.instatextview.resource.FontRes;
import mobi.alriro.lib.instatextview.resource.TManager;
import mobi.alriro.lib.resource.WBRes;

/**
 * 字体管理器
 */
public class FontManager implements TManager {

	private static FontManager fontManager;
	private Context context;
	/**
	 * Order matters: index 0 is Default, and cache fonts go in at index 2.
	 */
	List<FontRes> resList = new ArrayList<FontRes>();

	/**
	 * The list is filled at construction, so getInstance never hands out an empty manager.
	 */
	private FontManager() {
		initManagerLibrary();
	}

	public static FontManager getInstance() {
		if (fontManager == null) {
			fontManager = new FontManager();
		}
		return fontManager;
	}

	/**
	 * Rebuilds from scratch and drops any cache fonts added earlier; each default item takes
	 * whatever context is stored at this moment.
	 */
	public void initManagerLibrary() {
		resList.clear();
		defaultFontList();
	}

	private void defaultFontList() {
		// The Default entry has an empty font file name, unlike every other entry here.
		resList.add(initAssetItem("Default", ""));

		resList.add(initAssetItem("BriskPro", "text_fonts/Brisk-Pro.otf"));
		resList.add(initAssetItem("Gilroy", "text_fonts/Gilroy-ExtraBold.otf"));
		resList.add(initAssetItem("Coffee", "text_fonts/I-Need-Coffee.ttf"));
		resList.add(initAssetItem("JaimeBlues", "text_fonts/Jaime Blues.ttf"));
		resList.add(initAssetItem("Filxgirdl", "text_fonts/Filxgirl.TTF"));
		resList.add(initAssetItem("Sail-Regular", "text_fonts/Sail-Regular.otf"));
		resList.add(initAssetItem("danielbd", "text_fonts/danielbd.ttf"));
		resList.add(initAssetItem("arabic02", "text_fonts/arabic02.ttf"));
		resList.add(initAssetItem("arabic03", "text_fonts/arabic03.ttf"));
		resList.add(initAssetItem("Blackout", "text_fonts/Blackout.ttf"));
		resList.add(initAssetItem("Fonarto_XT", "text_fonts/Fonarto_XT.otf"));
		resList.add(initAssetItem("OhMyGodStars", "text_fonts/OhMyGodStars.ttf"));
		resList.add(initAssetItem("Too_Freakin_Cute_Demo", "text_fonts/Too_Freakin_Cute_Demo.ttf"));
	}

	/**
	 * 初始化assets中的字体资源
	 */
	protected FontRes initAssetItem(String name, String fileName) {
		FontRes res = new FontRes();
		res.setContext(context);
		res.setName(name);
		res.setFontFileName(fileName);
		// Both overloads tag items as asset-located; this one leaves the extra text height unset.
		res.setLocationType(WBRes.LocationType.ASSERT);
		return res;
	}

	/**
	 * 初始化assets中的字体资源
	 */
	protected FontRes initAssetItem(String name, String fileName, int textAddHeight) {
		FontRes res = new FontRes();
		res.setContext(context);
		res.setName(name);
		res.setFontFileName(fileName);
		res.setLocationType(WBRes.LocationType.ASSERT);
		res.setTextAddHeight(textAddHeight);
		return res;
	}

	/**
	 * 把sd中的字体作为字体资源,插入列表的第三个位置；
	 * 
	 * @param fontName 字体名
	 */
	public FontRes addSdcardItem(String name, String fileName, String fontName) {
		FontRes res = new FontRes();
		res.setContext(context);
		res.setName(name);
		res.setFontName(fontName);
		res.setFontFileName(fileName);
		res.setLocationType(WBRes.LocationType.CACHE);

		// The item goes in at index 2, after Default and BriskPro in the default order; on an
		// empty list it is returned but not stored.
		if (resList != null && resList.size() > 0) {
			resList.add(2, res);
		}
		return res;
	}

	/**
	 * 把sd中的字体作为字体资源,插入列表的第三个位置；
	 */
	public FontRes addSdcardItem(String name, String fileName) {
		FontRes res = new FontRes();
		res.setContext(context);
		res.setName(name);
		res.setFontFileName(fileName);
		res.setLocationType(WBRes.LocationType.CACHE);

		// Same placement as the overload above; no font name is set here.
		if (resList != null && resList.size() > 0) {
			resList.add(2, res);
		}
		return res;
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public FontRes getRes(int index) {
		return resList.get(index);
	}

	public int indexOf(FontRes res) {
		return resList.indexOf(res);
	}

	@Override
	public WBRes getRes(String name) {

		// A linear scan returns the first entry whose name matches, so with duplicate names the
		// earlier one wins; it returns null when nothing matches.
		for (int i = 0; i < resList.size(); i++) {
			WBRes res = resList.get(i);

			if (res.getName().equals(name)) {
				return res;
			}
		}
		return null;
	}

	@Override
	public boolean isRes(String name) {
		// Reports false whatever the name.
		return false;
	}

	/**
	 * Only items built after this call get this context; existing entries keep the one they were
	 * given.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

}
