/*
 * Shows the text animation choices as square icon cells and tracks one selected position. The
 * selected cell shows the resource's selected icon and every other cell shows its plain icon.
 * Tapping a cell moves the selection, redraws the old and new cells and reports the resource to
 * the listener. The selection can also be set from outside, either by index or by matching a
 * sticker's animation class. Every created holder is kept so release can hand each icon view to
 * BitmapRecycler.
 */
package video.editor.daily.widgets.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lib.image.bitmap.util.BitmapRecycler;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.animtext.resources.AnimTextRes;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;

/*
文字变色页面变色
 */
public class BaseTextAnimAdapter extends RecyclerView.Adapter {
    private Context context;
    public interface BaseTextAnimAdapterListener{

        void onSelectAnim(AnimTextRes animTextRes);
    }
    BaseTextAnimAdapterListener listener;
    public void setListener(BaseTextAnimAdapterListener listener){
        this.listener=listener;
    }

    private List<MyHolder> holderList;

    private int itemSize;

    private List<AnimTextRes> transResList;

    public BaseTextAnimAdapter(Context context, List<AnimTextRes> list) {
        this.context=context;
        holderList = new ArrayList<>();
        transResList = list;
        // Each cell is a sixth of the screen width, to fit the six-column grid the panel uses, so
        // a 1080 px wide screen gives 180 px cells.
        itemSize = DensityUtil.getScreenWidth(context) / 6;
    }

    /**
     * Rows are the item count divided by 6, rounded up, with at least one row. For example, 12
     * items give 2 rows, so 2 * itemSize.
     */
    public int getHeight() {
        int h = (getItemCount() + 5) / 6;
        if (h == 0) {
            h = 1;
        }
        return h * itemSize;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The item is inflated without a parent, so the square layout params set next are what
        // give the cell its size in the grid.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.layout_text_anim_item, null, true);
        view.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
        MyHolder myHolder = new MyHolder(view);
        // Kept for release, which walks every holder this adapter has created.
        holderList.add(myHolder);
        return myHolder;
    }

    /**
     * -1 means no cell is selected.
     */
    private int selectedPos = -1;

    public void setSelectedPos(int pos){
        int last = selectedPos;
        selectedPos = pos;
        notifyItemChanged(last);
        if(selectedPos!=-1){
             notifyItemChanged(selectedPos);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        MyHolder holder = (MyHolder) viewHolder;
        // Holders are reused for other positions, so the view's current image goes to
        // BitmapRecycler before a new icon is set.
        BitmapRecycler.recycle(holder.item);
        final AnimTextRes res = transResList.get(position);


        if (selectedPos == position) {
            holder.item.setImageBitmap(res.getSelectedIcon());
        } else {
            holder.item.setImageBitmap(res.getIconBitmap());
        }

        holder.itemView.setTag(res);
        // The position is the one captured at bind time. Selection only moves when a listener is
        // set; without one a tap changes nothing.
        holder.itemView.setOnClickListener(v -> {
            if(listener!=null){
                int last=selectedPos;
                selectedPos=position;
                notifyItemChanged(last);
             notifyItemChanged(position);

                listener.onSelectAnim(res);
            }
        });
    }

    @Override
    public int getItemCount() {
        return transResList.size();
    }

    public void release() {


        for (MyHolder holder : holderList) {
            BitmapRecycler.recycle(holder.item);
        }

        holderList.clear();
    }

    public void setIsVipPRo(boolean vip) {
        notifyDataSetChanged();
    }

    public void setSelectedSticker(AnimTextSticker textSticker) {
       for (int i=0;i<transResList.size();i++){
         // Matches by exact runtime class. If several resources share the class, the last one
         // wins; if none match, selectedPos keeps its previous value.
         if(  textSticker .getAnimText().getClass()==transResList.get(i).getAnimClass()){
             selectedPos=i;
         }
       }

       notifyDataSetChanged();
    }


    class MyHolder extends RecyclerView.ViewHolder {

        private ImageView item;


        public MyHolder(View itemView) {
            super(itemView);
            item = (ImageView) itemView.findViewById(R.id.img_anim_icon);

        }
    }


}
