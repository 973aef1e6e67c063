/*
 * Derives the font's download status from the database and stores it in mSolneNexList, with the
 * converted local font, then completes without emitting an item. The result is 3 when isFontReady
 * holds and the font file exists, 2 when it holds but the file is missing, and 0 otherwise.
 */
package com.example.materialshop.ui.activity;

import com.example.materialshop.bean.MaterialFont;
import com.example.solnenex.bean.MaterialInfo;
import com.example.solnenex.bean.SolneNexList;
import com.example.materialshop.utils.DaoManager;
import com.example.materialshop.utils.cache.FileUtils3;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class FontDetailLoadObservable implements ObservableOnSubscribe<SolneNexList> {

    final FontDetailActivity activity;

    FontDetailLoadObservable(FontDetailActivity fontDetailActivity) {
        this.activity = fontDetailActivity;
    }

    @Override
    public void subscribe(ObservableEmitter<SolneNexList> emitter) throws Exception {
        int status = 0;
        MaterialFont localFont;
        // The MaterialInfo key is the id as a string, e.g. id 12 loads key "12".
        MaterialInfo unique = DaoManager.getDaoSession().load(MaterialInfo.class, this.activity.mSolneNexList.getId() + "");
        if (unique != null && (localFont = this.activity.toMaterialFont(unique)) != null) {
            if (this.activity.isFontReady(localFont)) {
                if (FileUtils3.exists(localFont.getFontPath())) {
                    status = 3;
                } else {
                    status = 2;
                }
            }
            // Set whenever conversion succeeded, even if isFontReady is false.
            this.activity.mSolneNexList.setMaterialInfo(localFont);
        }
        this.activity.mSolneNexList.setStatus(status);
        emitter.onComplete();
    }
}
