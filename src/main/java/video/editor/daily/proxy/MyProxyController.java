/*
 * Singleton bridge that the material shop module calls back into once init registers it with
 * AppNavigator. Each callback turns a shop event into an app action: reloading background or
 * sticker group data through their managers, refreshing or updating views kept in the pages map,
 * posting typed events, or opening the video gallery. The pages map is shared state keyed by the
 * two module name constants, and the views must be put into that public map from outside before
 * the matching callbacks can reach them.
 */
package video.editor.daily.proxy;

import android.content.Context;
import android.content.Intent;

import com.example.materialshop.bean.MaterialBitmapGroup;
import com.example.materialshop.utils.proxy.AppNavigator;
import com.example.materialshop.utils.proxy.ProxyListener;

import java.util.HashMap;
import java.util.Map;

import video.editor.daily.activity.MixGalleryActivity;
import video.editor.daily.event.EventMethods;
import video.editor.daily.resources.BgGroupManager;
import video.editor.daily.resources.StickerMenuManager;
import video.editor.daily.widgets.StickerSelectView;
import video.editor.daily.widgets.text.BaseTextFontView;

public class MyProxyController implements ProxyListener {
    private static MyProxyController myProxyController;

    public static MyProxyController getInstance() {
        if (myProxyController == null)
            myProxyController = new MyProxyController();
        return myProxyController;
    }

    /**
     * Views keyed by STICKER_VIEW or FONT_VIEW; a missing key makes the related callback do
     * nothing.
     */
    public Map<String, Object> pages = new HashMap<>();

    public void init() {
        AppNavigator.register(this);
    }

    public static final String STICKER_VIEW = "StickerSelectView";  //获取资源界面 模块名
    public static final String FONT_VIEW = "TextFontAdapter/BaseTextFontView";  //获取资源界面 模块名

    @Override
    public void refreshBackGroundGroupList(Context context) {
        BgGroupManager.getInstance(context).refreshAllData();
    }

    @Override
    public void refreshFontList(Context context) {
        // The font view is removed after one refresh, so a later call does nothing until the view
        // is put back; the sticker entry, by contrast, stays in the map.
        Object object = pages.get(FONT_VIEW);
        if (object != null) {
            BaseTextFontView baseTextFontView = (BaseTextFontView) object;
            baseTextFontView.refreshFontList();
            pages.remove(FONT_VIEW);
        }
    }

    @Override
    public void refreshStickerGroupList(Context context) {
        StickerMenuManager.getInstance(context).refreshSystemData();
    }





    @Override
    public void sendName(String name, String type) {
        // Maps a short group code to a pair of events, view type then download type, both carrying
        // the same type string; for example name "st" posts the sticker pair. Codes other than bg,
        // st, ft, ef and th are ignored.
        if ("bg".equals(name)) {
            EventMethods.solneNexBackgroundViewType(type);
            EventMethods.solneNexBackgroundDownloadType(type);
        } else if ("st".equals(name)) {
            EventMethods.solneNexStickerViewType(type);
            EventMethods.solneNexStickerDownloadType(type);
        } else if ("ft".equals(name)) {
            EventMethods.solneNexFontViewType(type);
            EventMethods.solneNexFontDownloadType(type);
        } else if ("ef".equals(name)) {
            EventMethods.solneNexEffectViewType(type);
            EventMethods.solneNexEffectDownloadType(type);
        } else if ("th".equals(name)) {
            EventMethods.solneNexTouchViewType(type);
            EventMethods.solneNexTouchDownloadType(type);
        }
    }
    @Override
    public void showGalleryVideoActivity(Context context) {
        Intent intent = new Intent(context, MixGalleryActivity.class);
        intent.putExtra("gallery_type_key", 1);
        context.startActivity(intent);
    }


    @Override
    public void updateStickerCurrentItem() {
        StickerSelectView stickerSelectView= (StickerSelectView) pages.get(STICKER_VIEW);
        if (stickerSelectView != null) {
            stickerSelectView.updateCurrentItem();
        }
    }

    @Override
    public void updateStickerGroupState(Context context,MaterialBitmapGroup info) {
        StickerMenuManager.getInstance(context).updateMaterialGroupBuyState(info);
    }
}
