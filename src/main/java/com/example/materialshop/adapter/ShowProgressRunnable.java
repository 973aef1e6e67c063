/*
 * Posted 500 ms after a download click to make the cell's progress ring visible, the same delay
 * used for the success and failure runnables.
 */
package com.example.materialshop.adapter;

import android.view.View;

class ShowProgressRunnable implements Runnable {

    final StickerAdapter owner;
    final StickerAdapter.StickerViewHolder holder;

    ShowProgressRunnable(StickerAdapter stickeradapter, StickerAdapter.StickerViewHolder stickerviewholder)
    {
        owner = stickeradapter;
        holder = stickerviewholder;
    }

    @Override
    public void run()
    {
        holder.progressView.setVisibility(View.VISIBLE);
    }
}
