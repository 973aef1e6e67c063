/*
 * Receives the icon bitmap from the image request built in StickerAdapter.onBindViewHolder and
 * puts it on the captured holder's icon view; that request is created with setShowImage(false).
 */
package com.example.materialshop.adapter;

import android.graphics.Bitmap;

import com.example.materialshop.utils.callback.BitmapCallback;

class ImageLoadCallback implements BitmapCallback {

    final StickerAdapter owner;
    final StickerAdapter.StickerViewHolder holder;

    ImageLoadCallback(StickerAdapter stickeradapter, StickerAdapter.StickerViewHolder stickerviewholder)
    {
        owner = stickeradapter;
        holder = stickerviewholder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap)
    {
        holder.iconView.setImageBitmap(bitmap);
    }
}
