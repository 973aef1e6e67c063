package com.example.materialshop.utils.proxy;

import android.content.Context;

import com.example.materialshop.bean.MaterialBitmapGroup;

/**
 * 把商城的回调转给宿主注册的 ProxyListener；未注册时不做任何事。
 */
public class AppNavigator {

    private static final AppNavigator instance = new AppNavigator();
    private ProxyListener listener;

    public static AppNavigator getInstance() {
        return instance;
    }

    public static void register(ProxyListener listener) {
        instance.listener = listener;
    }

    public void refreshBackGroundGroupList(Context context) {
        if (listener != null) listener.refreshBackGroundGroupList(context);
    }

    public void refreshFontList(Context context) {
        if (listener != null) listener.refreshFontList(context);
    }

    public void refreshStickerGroupList(Context context) {
        if (listener != null) listener.refreshStickerGroupList(context);
    }

    public void sendName(String name, String type) {
        if (listener != null) listener.sendName(name, type);
    }

    public void showGalleryVideoActivity(Context context) {
        if (listener != null) listener.showGalleryVideoActivity(context);
    }

    public void updateStickerCurrentItem() {
        if (listener != null) listener.updateStickerCurrentItem();
    }

    public void updateStickerGroupState(Context context, MaterialBitmapGroup info) {
        if (listener != null) listener.updateStickerGroupState(context, info);
    }
}
