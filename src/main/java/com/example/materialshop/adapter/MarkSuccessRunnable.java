/*
 * Runs 500 ms after insertAndSelect: marks the item's resource downloaded, clears the adapter's
 * single-download flag, resets state to 0 and rebinds with the "success" payload.
 */
package com.example.materialshop.adapter;

class MarkSuccessRunnable implements Runnable {

    final StickerAdapter owner;
    final int position;

    MarkSuccessRunnable(StickerAdapter stickeradapter, int i)
    {
        owner = stickeradapter;
        position = i;
    }

    @Override
    public void run()
    {
        owner.materials.get(position).getResourceDto().setDownState(true);
        owner.isDownloading=false;
        owner.materials.get(position).setState(0);
        owner.notifyItemChanged(position,"success");
    }
}
