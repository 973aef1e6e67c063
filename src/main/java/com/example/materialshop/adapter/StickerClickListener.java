/*
 * Decides what a click on a sticker cell does, checking in this order: re-request the group when
 * the adapter is refreshing, ask for an ad when the group's permission is "02" and not bought,
 * select the sticker when its resource is marked downloaded and its file exists, otherwise hand
 * over to handleItemClick.
 */
package com.example.materialshop.adapter;

import android.view.View;

import com.example.materialshop.bean.MaterialBitmap;
import com.example.solnenex.bean.Resource;
import com.example.materialshop.utils.cache.FileUtils3;

class StickerClickListener implements android.view.View.OnClickListener {

    final StickerAdapter owner;
    final MaterialBitmap material;
    final String path;
    final int position;
    final Resource resource;
    final StickerAdapter.StickerViewHolder holder;

    StickerClickListener(StickerAdapter stickeradapter, StickerAdapter.StickerViewHolder stickerviewholder, MaterialBitmap materialbitmap, Resource resource, int i, String s)
    {
        owner = stickeradapter;
        holder = stickerviewholder;
        material = materialbitmap;
        this.resource = resource;
        position = i;
        path = s;
    }

    @Override
    public void onClick(View view)
    {
        if(owner.isRefreshing==true){
            owner.tryDownload(holder);
        }else if(owner.group.getPermission().equals("02")&&!owner.group.isBuy()){
            StickerAdapter.listener.onWatchAd(material);
        }else if (resource.isDownState() && FileUtils3.exists(resource.getPath())) {
            owner.selectBitmap(material);
        }
        else{
            owner.handleItemClick(material, position, holder, resource, path);
        }
    }
}
