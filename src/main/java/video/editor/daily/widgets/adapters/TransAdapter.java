/*
 * Shows transition resources as icon cells in a RecyclerView, each cell one sixth of the screen
 * wide. selectedPos marks the chosen transition, which is drawn with its selected icon. A tap or
 * setSelectedPos moves the selection and redraws only the old and new cells, and taps are reported
 * to TransAdapterListener. Holders are tracked so release() can pass their icon views to
 * BitmapRecycler.
 */
package video.editor.daily.widgets.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import lib.image.bitmap.util.BitmapRecycler;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.resource.TransRes;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;

public class TransAdapter extends RecyclerView.Adapter {
    private Context context;

    private List<MyHolder> holderList;
    private List<TransRes> transResList;

    private int itemSize;
    /**
     * -1 means no transition is selected.
     */
    private int selectedPos = -1;

    TransAdapterListener listener;

    /**
     * List height in pixels, at five cells per row and at least one row. For example, 12
     * transitions give 12 / 5 = 2 rows, so 2 * itemSize; 3 transitions give 0 rows, which is
     * raised to 1.
     */
    public int getHeight() {
        int rows=getItemCount()/5;
        return (rows==0?1:rows)* itemSize;
    }

    public TransAdapter(Context context, List<TransRes> transResList) {
        this.context = context;
        holderList = new ArrayList<>();
        this.transResList = transResList;
        // Cell width in pixels; a 1080-pixel-wide screen gives 180.
        itemSize = DensityUtil.getScreenWidth(context) / 6;
    }

    public void setListener(TransAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return transResList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder holder1 = (MyHolder) holder;
        // A reused holder's old image goes to BitmapRecycler before a new one is set.
        BitmapRecycler.recycle(holder1.item);
        final TransRes res = transResList.get(position);
        // The selected cell uses the resource's selected icon; every other cell uses its normal
        // icon.
        if (selectedPos == position)
            holder1.item.setImageBitmap(res.getSelectedIcon());
        else
            holder1.item.setImageBitmap(res.getIconBitmap());
        holder1.itemView.setTag(res);
        // The selection moves only when a listener is set. The old and new cells are redrawn, then
        // the chosen resource is reported.
        holder1.itemView.setOnClickListener(v->{
                if (listener != null) {
                    int selPos = selectedPos;
                    selectedPos = position;
                    notifyItemChanged(selPos);
                    notifyItemChanged(position);
                    listener.onSelectTrans(res);
                }
        });
        // The badge is visible for any transition with buy material and hidden for the rest; its
        // image is cleared when isLook is true.
        if (res.getBuyMaterial() != null) {
            holder1.vipp.setVisibility(View.VISIBLE);
            if (res.getBuyMaterial().isLook()) {
                if (true) {
                    holder1.vipp.setImageDrawable(null);
                } else {
                    holder1.vipp.setImageDrawable(context.getResources().getDrawable(R.mipmap.img_material_pro));
                }
            }
        } else {
            holder1.vipp.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_trans_item, null, true);
        // Cells are itemSize wide and wrap their height. The params are set here because the view
        // is inflated without a parent.
        view.setLayoutParams(new RecyclerView.LayoutParams(itemSize, RecyclerView.LayoutParams.WRAP_CONTENT));
        MyHolder holder = new MyHolder(view);
        holderList.add(holder);
        return holder;
    }

    public void release() {
        for (MyHolder holder : holderList) {
            BitmapRecycler.recycle(holder.item);
        }
        holderList.clear();
    }

    /**
     * Redraws the previously selected cell and, unless the new index is -1, the new one; passing
     * -1 clears the selection.
     */
    public void setSelectedPos(int selectedPos) {
        int selectPos = this.selectedPos;
        this.selectedPos = selectedPos;
        notifyItemChanged(selectPos);
        if (this.selectedPos != -1)
            notifyItemChanged(selectedPos);
    }

    /**
     * Rebinds every cell so the badges are redrawn.
     */
    public void setIsVipPRo() {
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView item;
        private ImageView vipp;
        private LinearLayout linearLayout;

        public MyHolder(View itemView) {
            super(itemView);
            item = (ImageView) itemView.findViewById(R.id.img_trans_icon);
            linearLayout = itemView.findViewById(R.id.trans_ll);
            vipp = itemView.findViewById(R.id.image_vipp);
        }
    }

    public interface TransAdapterListener {
        void onSelectTrans(TransRes res);
    }
}
