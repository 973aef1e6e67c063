/*
 * Glide listener used by MultiTypeAdapter for full-width banner images. When the bitmap arrives,
 * it sizes the image and its enclosing card from the screen size, not from the bitmap. Failed
 * loads fall through to Glide's default handling.
 */
package com.example.materialshop.adapter;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import mobi.alriro.lib.sysutillib.DensityUtil;

class CoverSizeListener implements RequestListener<Bitmap> {
    final MultiTypeAdapter adapter;
    final ImageView image;
    final CardView card;

    CoverSizeListener(MultiTypeAdapter multiTypeAdapter, ImageView image, CardView card) {
        this.adapter = multiTypeAdapter;
        this.image = image;
        this.card = card;
    }

    @Override
    public boolean onLoadFailed( GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;//返回false 设置为默认
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        // The image width is the screen width minus 70dp, and the height is four thirds of that,
        // dividing first. On a 1080px screen at density 3, the width is 1080 - 210 = 870, and the
        // height is (870 / 3) * 4 = 1160. Because the division comes first, up to 2px of the exact
        // 4:3 height can be lost.
        int imageWidth = DensityUtil.getScreenWidth(adapter.context) - DensityUtil.dip2px(adapter.context, 70.0F);
        int imageHeight = (imageWidth / 3) * 4;
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        image.setLayoutParams(frameLayoutParams);

        int sideMargin = DensityUtil.dip2px(adapter.context, 20.0F);
        int cardWidth = DensityUtil.getScreenWidth(adapter.context) - sideMargin * 2;
        // The card fills the screen width less 20dp on each side, and the screen height less
        // 200dp. The margins set below match those side gaps.
        int cardHeight = DensityUtil.getScreenHeight(adapter.context) - DensityUtil.dip2px(adapter.context, 200.0F);

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(cardWidth, cardHeight);
        linearLayoutParams.setMargins(sideMargin, 0, sideMargin, 0);

        card.setLayoutParams(linearLayoutParams);
        // Returning false lets Glide still put the bitmap into the target after the resize.
        return false;
    }
}
