/*
 * Lists the saved background groups for management, each row built from the item_sticker_group
 * layout. A row shows the group name and an icon loaded by URL into a subdirectory named after the
 * group, plus delete and move buttons. Delete opens a confirmation dialog, and only its OK button
 * forwards the group and its current layout position to the listener. A long press on the move
 * button hands the holder and its position to the listener. The listener is used without a null
 * check, so it must be set before rows can be tapped.
 */
package video.editor.daily.widgets.adapters;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.materialshop.bean.MaterialBgGroup;
import com.example.materialshop.utils.imageloader.ImageRequest;
import com.example.materialshop.utils.imageloader.RequestFactory;
import com.example.materialshop.utils.loader.ResourceUrls;

import java.util.List;

import video.editor.daily.R;
import video.editor.daily.widgets.DeleteDialog;

public class BgGroupManagerAdapter extends BaseQuickAdapter<MaterialBgGroup, BaseViewHolder> {

    /**
     * Receives the delete and move actions; set it through setOnBgGroupMangerListener.
     */
    private OnBgGroupMangerListener listener;

    public BgGroupManagerAdapter(List<MaterialBgGroup> itemList) {
        super(R.layout.item_sticker_group, itemList);
    }

    public void setOnBgGroupMangerListener(OnBgGroupMangerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, MaterialBgGroup bgGroup) {
        baseViewHolder.setText(R.id.tv_group_name, bgGroup.getGroupName());
        final ImageView imageView = baseViewHolder.getView(R.id.iv_sticker);
        final ImageButton btnMove = baseViewHolder.getView(R.id.btn_move);
        final ImageButton btnDelete = baseViewHolder.getView(R.id.btn_del_item);
        //image loader 加载图片
        Log.e("MM","url="+ ResourceUrls.getIconGroupUrl(bgGroup.getIconUrl()));
        ImageRequest request = RequestFactory.newRequest(getContext());
        request.setUrl(ResourceUrls.getIconGroupUrl(bgGroup.getIconUrl()));
        // The group name is used as the subdirectory for the loaded icon.
        request.setSubdir(bgGroup.getGroupName());
        // The sticker background shape is shown until the icon loads.
        request.setPlaceholder(R.drawable.shape_sticker_bg);
        request.into(imageView);

        //样式修改
        btnDelete.setImageResource(R.mipmap.img_sticker_mantage_del);
        btnMove.setVisibility(View.VISIBLE);

        // Each tap on delete creates and shows a new confirmation dialog.
        btnDelete.setOnClickListener(v -> {
            DeleteDialog deleteDialog = new DeleteDialog(getContext());
            deleteDialog.show();
            deleteDialog.setOnClickListener(v1 -> {
                switch (v1.getId()) {
                    case R.id.btn_exit_cancel:
                        deleteDialog.dismiss();
                        break;
                    case R.id.btn_exit_ok:
                        // The position is read when OK is pressed, not when the row was bound, so
                        // it reflects any moves made since.
                        listener.deleteBgGroupByPosition(bgGroup, baseViewHolder.getLayoutPosition());
                        deleteDialog.dismiss();
                        break;
                    default:
                        break;
                }
            });
        });
        // The move handle starts on a long press. Returning false leaves the event unconsumed, so
        // other long-click handling can still run.
        btnMove.setOnLongClickListener(v -> {
            listener.moveBgGroupByPosition(baseViewHolder, baseViewHolder.getLayoutPosition());
            return false;
        });
    }

    /**
     * Callbacks for deleting a group and starting a move, each given the row's layout position.
     */
    public interface OnBgGroupMangerListener {
        void deleteBgGroupByPosition(MaterialBgGroup bgGroup, int position);

        void moveBgGroupByPosition(BaseViewHolder baseViewHolder, int position);
    }
}
