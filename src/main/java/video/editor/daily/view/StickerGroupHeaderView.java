/*
 * Shows sticker groups as a vertical list header: initView inflates the layout and gives the
 * RecyclerView a vertical LinearLayoutManager, and initData binds a given list through the inner
 * adapter, replacing any earlier adapter. Each row shows the group name and icon, hides the move
 * button and puts a visibility icon on the delete button, whose click does nothing.
 */
package video.editor.daily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import video.editor.daily.R;
import video.editor.daily.resources.StickerGroupRes;

public class StickerGroupHeaderView extends LinearLayout {

    /**
     * Replaced wholesale by initData; the starting empty list is never shown because no adapter is
     * set until then.
     */
    private List<StickerGroupRes> headerGroupResList = new ArrayList<>();
    private StickerGroupAdapter adapter;
    private RecyclerView rv_header;

    public StickerGroupHeaderView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.header_sticker_group, this, true);

        rv_header = findViewById(R.id.rv_header);
        rv_header.setLayoutManager(new LinearLayoutManager(getContext()));
    }


    public StickerGroupHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Builds a fresh adapter on each call, so calling it again rebinds the whole list.
     */
    public void initData(List<StickerGroupRes> groupResList) {
        headerGroupResList = groupResList;
        adapter = new StickerGroupAdapter(headerGroupResList);
        rv_header.setAdapter(adapter);
    }


    /**
     * Binds every row from item_sticker_group using BaseQuickAdapter's layout-based view holders.
     */
    private class StickerGroupAdapter extends BaseQuickAdapter<StickerGroupRes, BaseViewHolder> {

        public StickerGroupAdapter(List<StickerGroupRes> list) {
            super(R.layout.item_sticker_group, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, StickerGroupRes item) {
            helper.setText(R.id.tv_group_name, item.getName());
            ImageView iv_sticker = helper.getView(R.id.iv_sticker);
            ImageButton btn_move = helper.getView(R.id.btn_move);
            ImageButton btn_del_item = helper.getView(R.id.btn_del_item);

            // Hidden on every row, so groups cannot be reordered from this header.
            btn_move.setVisibility(GONE);
            iv_sticker.setImageBitmap(item.getIconBitmap());
            btn_del_item.setImageResource(R.mipmap.img_sticker_mantage_visible);

            // Empty handler: tapping the button does nothing.
            btn_del_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
