/*
 * A single, eagerly created instance forwards each call unchanged to the listener set by register.
 * All callers share that listener, and a later register replaces it.
 */
package com.example.materialshop.utils.proxy;

import android.content.Context;

import com.example.materialshop.bean.MaterialBitmapGroup;

/**
 * 把商城的回调转给宿主注册的 ProxyListener。
 */
public class AppNavigator {

    private static final AppNavigator instance = new AppNavigator();
    private ProxyListener listener;

    public static AppNavigator getInstance() {
        return instance;
    }

    public static void register(ProxyListener listener) {
        // Stores the listener in the shared instance, so callers that already hold it see the new
        // listener without fetching it again.
        instance.listener = listener;
    }

    public void refreshBackGroundGroupList(Context context) {
        // None of the forwarders checks for null, so calling any of them before register throws
        // NullPointerException.
        listener.refreshBackGroundGroupList(context);
    }

    public void refreshFontList(Context context) {
        listener.refreshFontList(context);
    }

    public void refreshStickerGroupList(Context context) {
        listener.refreshStickerGroupList(context);
    }

    public void sendName(String name, String type) {
        listener.sendName(name, type);
    }

    public void showGalleryVideoActivity(Context context) {
        listener.showGalleryVideoActivity(context);
    }

    public void updateStickerCurrentItem() {
        listener.updateStickerCurrentItem();
    }

    public void updateStickerGroupState(Context context, MaterialBitmapGroup info) {
        listener.updateStickerGroupState(context, info);
    }
}
