/*
 * Declares the calls the shop module makes back into the host: refreshing the background, font and
 * sticker lists, passing a name with its type, opening a gallery screen and updating sticker
 * state.
 */
package com.example.materialshop.utils.proxy;

import android.content.Context;

import com.example.materialshop.bean.MaterialBitmapGroup;

/**
 * 商城回调宿主应用的入口，由宿主实现并通过 AppNavigator.register 注册。
 */
public interface ProxyListener {

    void refreshBackGroundGroupList(Context context);

    void refreshFontList(Context context);

    void refreshStickerGroupList(Context context);

    void sendName(String name, String type);

    void showGalleryVideoActivity(Context context);

    void updateStickerCurrentItem();

    void updateStickerGroupState(Context context, MaterialBitmapGroup info);
}
