/*
 * Binds rows of a sticker-group management list. For built-in groups the button toggles a hidden
 * flag stored in preferences under the group name and asks the sticker menu manager to reload its
 * built-in data. For downloaded groups it loads the icon from a URL, shows a move handle, and asks
 * for confirmation in a delete dialog before passing the group and its position to the listener;
 * long-pressing the handle passes the row to the listener for moving.
 */
package video.editor.daily.widgets.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.materialshop.utils.imageloader.ImageRequest;
import com.example.materialshop.utils.imageloader.RequestFactory;
import com.example.materialshop.utils.loader.ResourceUrls;

import java.util.List;

import mobi.alriro.lib.sysutillib.PreferencesUtil;
import video.editor.daily.R;
import video.editor.daily.resources.StickerGroupRes;
import video.editor.daily.resources.StickerMenuManager;
import video.editor.daily.widgets.DeleteDialog;

public class StickerGroupMangerAdapter extends BaseQuickAdapter<StickerGroupRes, BaseViewHolder> {
    /**
     * Must be set before a downloaded group is deleted or its move handle long-pressed, since
     * those handlers call it directly.
     */
    private OnStickerMangerListener listener;

    public StickerGroupMangerAdapter(List<StickerGroupRes> data) {
        super(R.layout.item_sticker_group, data);
    }

    public interface OnStickerMangerListener {
        void deleteStickerGroupByPosition(StickerGroupRes groupRes,int position);

        void moveStickerGroupByPosition(BaseViewHolder holder, int position);
    }


    public void setOnStickerMangerListener(OnStickerMangerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, StickerGroupRes item) {
        helper.setText(R.id.tv_group_name, item.getName());

        ImageView iv_sticker = helper.getView(R.id.iv_sticker);
        ImageButton btn_move = (ImageButton) helper.getView(R.id.btn_move);
        ImageButton btn_del_item = (ImageButton) helper.getView(R.id.btn_del_item);
        // Built-in groups use an in-memory icon and cannot be moved; their button shows and
        // toggles visibility instead of deleting.
        if (item.isSystem()) {
            iv_sticker.setImageBitmap(item.getIconBitmap());
            btn_move.setVisibility(View.GONE);
            String groupName = item.getName();
            // A stored true means the group is hidden; the default false means visible.
            if (PreferencesUtil.getBoolean(getContext(), "systemStickerGroupState", groupName, false)) {
                btn_del_item.setImageResource(R.mipmap.img_sticker_mantage_hide);
            } else {
                btn_del_item.setImageResource(R.mipmap.img_sticker_mantage_visible);
            }


            btn_del_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is the negation of the stored one; e.g. stored false gives
                    // true, which shows the hide icon and writes true.
                    boolean currentState = !PreferencesUtil.getBoolean(getContext(), "systemStickerGroupState", groupName, false);
                    if (currentState) {
                        btn_del_item.setImageResource(R.mipmap.img_sticker_mantage_hide);
                    } else {
                        btn_del_item.setImageResource(R.mipmap.img_sticker_mantage_visible);
                    }
                    PreferencesUtil.putBoolean(getContext(), "systemStickerGroupState", groupName, currentState);
                    // Reloads the built-in group data so the changed visibility takes effect in
                    // the sticker menu.
                    StickerMenuManager.getInstance(getContext()).refreshSystemData();
                }
            });
        } else {
            // The icon URL is resolved against the base resource URL and cached under a
            // subdirectory named after the group, with a placeholder shown while loading.
            ImageRequest imageRequest = RequestFactory.newRequest(getContext());
            imageRequest.setUrl(ResourceUrls.toBaseUrl(item.getMaterialGroup().getIconUrl()));
            imageRequest.setSubdir(item.getMaterialGroup().getGroupName());
            imageRequest.setPlaceholder(R.drawable.shape_sticker_bg);
            imageRequest.into(iv_sticker);
            btn_del_item.setImageResource(R.mipmap.img_sticker_mantage_del);
            btn_move.setVisibility(View.VISIBLE);
            btn_del_item.setOnClickListener(v -> {
                final DeleteDialog dialog = new DeleteDialog(getContext());
                dialog.show();
                dialog.setOnClickListener(view -> {
                    switch (view.getId()) {
                        case R.id.btn_exit_cancel:
                            dialog.dismiss();
                            break;
                        // Reads the adapter position at confirm time rather than bind time, so the
                        // current position of the row is passed.
                        case R.id.btn_exit_ok:
                            // 确定删除sticker
                            listener.deleteStickerGroupByPosition(item,helper.getAdapterPosition());
                            dialog.dismiss();
                            break;
                    }
                });
            });
            // Passes the holder and its layout position so the listener can start dragging the
            // row; returning false reports the long click as not consumed.
            btn_move.setOnLongClickListener(view -> {
                listener.moveStickerGroupByPosition(helper,helper.getLayoutPosition());
                return false;
            });
        }
    }
}
