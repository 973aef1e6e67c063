/*
 * Builds a typeface list from the font manager plus the fonts saved in the local database. Saved
 * records of type "03" are parsed from JSON, filtered to those usable now, sorted by insert time
 * and registered with FontManager. Then every entry the manager holds is turned into a Typeface.
 * Entries whose typeface cannot be made are dropped, and their file is deleted when they live in
 * the cache location.
 */
package com.example.materialshop.utils.loader;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.example.materialshop.bean.MaterialFont;
import com.example.solnenex.bean.MaterialInfo;
import com.example.materialshop.utils.DaoManager;
import com.example.materialshop.utils.GroupUtils;
import com.example.materialshop.utils.common.JsonUtils;
import com.example.materialshop.utils.cache.FileUtils3;
import com.solnenex.database.greenDao.db.DaoSession;
import com.solnenex.database.greenDao.db.MaterialInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.functions.Function;

import mobi.alriro.lib.instatextview.resource.FontRes;
import mobi.alriro.lib.instatextview.resource.manager.FontManager;
import mobi.alriro.lib.resource.WBRes;

final class FontLoader implements Function<String, List<Typeface>> {
    private final Context context;

    FontLoader(Context context) {
        this.context = context;
    }

    @Override
    public List<Typeface> apply(String s) throws Exception {
        List<Typeface> typefaceList = new LinkedList<>();

        FontManager iFontLibraryManager =
                FontManager.getInstance();

        iFontLibraryManager.initManagerLibrary();

        DaoSession session = DaoManager.getDaoSession();

        //选择查询字体
        QueryBuilder<MaterialInfo> qb = session.
                getMaterialInfoDao().queryBuilder();

        if (qb != null) {

            // Type "03" selects font records, whose JSON carries the fields InfoCopier.copyInfo
            // sets for fonts.
            qb.where(MaterialInfoDao.Properties.
                    MaterialType.eq("03"));

            List<MaterialInfo> localFontList =
                    qb.list();

            if (localFontList != null && localFontList.size() > 0) {

                List<MaterialFont> fonts = new
                        ArrayList<>();

                for (MaterialInfo info : localFontList) {

                    String json = info.getJson();

                    if (!TextUtils.isEmpty(json)) {

                        MaterialFont font = JsonUtils.
                                fromJson(json,
                                        MaterialFont.class);

                        // A font is kept only if it is downloaded, GroupUtils.isTimeOut is false
                        // for its startTime and useDays, it is bought, and its file exists.
                        if (!font.isUnDownLoad() &&
                                !GroupUtils.isTimeOut(font.getStartTime(),
                                        font.getUseDays()) && font.isBuy() && FileUtils3.exists(font.getFontPath
                                        ())) {

                            fonts.add(font);
                        }
                    }
                }

                // Fonts are sorted by ascending insert time so they are registered oldest first;
                // InfoCopier sets insertTime to startTime plus 100.
                if (fonts.size() > 0) {

                    //排序字体
                    Collections.sort(fonts,
                            new FontLoadHelper.FontSortComparator());

                    for (MaterialFont font : fonts) {

                        //添加字体使用字体的预览名称的路径，进行字体查询
                        FontManager.getInstance().addSdcardItem(font.getLocalName(),
                                font.getFontPath(),
                                font.getName());
                    }
                }
            }

        }

        // Loops over every entry in the manager, not just the fonts added above.
        int fontCount = iFontLibraryManager.getCount();

        for (int i = 0; i < fontCount; i++) {

            FontRes fontRes = iFontLibraryManager.getRes(i);

            //获取Typeface
            Typeface src = fontRes.getFontTypeface(context);

            //添加
            if (src != null) {

                try {

                    typefaceList.add(src);
                } catch (Exception e) {

                    // A failed add or a null typeface deletes the font file only for CACHE-located
                    // entries; entries from other locations keep their files.
                    if (fontRes.getLocationType() ==
                            WBRes.LocationType.CACHE) {

                        FileUtils3.delete(fontRes.getFontFileName());
                    }
                }
            } else {

                if (fontRes.getLocationType() == WBRes.LocationType.CACHE) {

                    FileUtils3.delete(fontRes.getFontFileName());
                }
            }
        }

        return typefaceList;
    }
}
