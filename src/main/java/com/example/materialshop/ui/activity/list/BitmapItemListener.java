/*
 * Forwards each StickerAdapter item action (material info insert, item click, watch-ad request) to
 * the owning MaterialBitmapFragment's callback. The callback field is read at each event, so a
 * callback set by setCallback after this listener is made is still used.
 */
package com.example.materialshop.ui.activity.list;

import com.example.materialshop.adapter.StickerAdapter;
import com.example.materialshop.bean.MaterialBitmap;

class BitmapItemListener implements StickerAdapter.OnStickerActionListener {
    final MaterialBitmapFragment owner;

    BitmapItemListener(MaterialBitmapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void insertMaterialInfo(MaterialBitmap material) {
        owner.callback.insertMaterialInfo(material);
    }

    @Override
    public void onItemClick(MaterialBitmap materialBitmap) {
        owner.callback.onItemClick(materialBitmap);
    }

    @Override
    public void onWatchAd(MaterialBitmap materialBitmap) {
        owner.callback.onWatchAd(materialBitmap);
    }
}
