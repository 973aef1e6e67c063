/*
 * Backs a horizontal RecyclerView strip of video parts: each entry of the VideoShowHandler list
 * becomes a thumbnail item whose width comes from its handler. A blank spacer item sits at each
 * end, and an add-video button comes just before the last spacer. The spacers are sized from the
 * screen width so the first and last real items can scroll to roughly mid-screen. Taps on parts
 * and on the add button both go to a single OnItemClickListener. Every part holder created is
 * kept, so release() can hand all their thumbnail views to BitmapRecycler when the strip is
 * discarded.
 */
package video.editor.daily.widgets.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lib.image.bitmap.util.BitmapRecycler;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.widgets.VideoShowHandler;

public class PartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; only
     * their being distinct matters.
     */
    private static int PART_HOLDER=1;
    private static int ADD_PART_HOLDER=2;
    private static int FILL_HOLDER=4;
    private List<VideoShowHandler> partShowList;
    private int handPadding;
    private int endPadding;
    /**
     * These hold part indexes, not adapter positions, for the part shown as selected and the part
     * shown as being moved; -1 matches no part.
     */
    private int selectPartPos=-1;
    private int movePos=-1;
    private OnItemClickListener onItemClickListener;
    /**
     * Every PartHolder ever created, including ones RecyclerView has scrolled off screen, so
     * release() can reach all their images.
     */
    private List<PartHolder> partHolderList;

    public PartAdapter(Context context, List<VideoShowHandler> partShowList) {
        this.context = context;
        // Leading spacer width is half the screen minus 51dp. For example, 1080px at density 3
        // gives 540 - 153 = 387px, which puts the first part's left edge near the centre. The
        // trailing spacer is 6dp wider, 405px in that example.
        handPadding=DensityUtil.getScreenWidth(context)/2-DensityUtil.dip2px(context,51);
        endPadding=handPadding+DensityUtil.dip2px(context,6);
        this.partShowList = partShowList;
        this.partHolderList=new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Layout order is spacer, parts, add button, spacer. With 2 parts the count is 5:
        // positions 0 and 4 are spacers, 1 and 2 are parts, and 3 is the add button.
        if(position==0||position==getItemCount()-1){
            return FILL_HOLDER;
        }
        if(position==getItemCount()-2){
            return ADD_PART_HOLDER;
        }
        return PART_HOLDER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==PART_HOLDER){
            View view= View.inflate(context, R.layout.item_video_part_list,null);
            PartHolder partHolder=new PartHolder(view);
            partHolderList.add(partHolder);
            return partHolder;
        }else if(viewType==ADD_PART_HOLDER){
            View view= View.inflate(context, R.layout.item_add_part_list,null);
            return new AddPartHolder(view);
        }else if(viewType==FILL_HOLDER){
            View view=new View(context);
            return new FillHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof PartHolder){
            final PartHolder partHolder= (PartHolder) holder;
            // Adapter positions are shifted by one for the leading spacer, so position 1 binds
            // partShowList[0]; the index is stored on the holder for listeners.
            partHolder.position=position-1;
            VideoShowHandler videoShowHandler=partShowList.get(partHolder.position);
            partHolder.transButton.setVisibility(View.GONE);
            // Holders are reused, so both branches are needed to clear a highlight or shadow left
            // by a previously bound part.
            if(selectPartPos==partHolder.position) {
                partHolder.select.setBackgroundResource(R.drawable.shape_part_select_bg);
            }else {
                partHolder.select.setBackground(null);
            }
            if(movePos==partHolder.position){
                partHolder.shadow.setVisibility(View.VISIBLE);
                partHolder.select.setVisibility(View.GONE);
            }else {
                partHolder.shadow.setVisibility(View.GONE);
                partHolder.select.setVisibility(View.VISIBLE);
            }
            final VideoPart videoPart=videoShowHandler.getVideoPart();
            // The old thumbnail goes to BitmapRecycler before the handler's bitmap is set on the
            // reused view.
            BitmapRecycler.recycle(partHolder.image);
            int height=DensityUtil.dip2px(context,30);
            partHolder.image.setImageBitmap(videoShowHandler.getThumbBitmap());
            int w= DensityUtil.dip2px(context,0);
            // Item width is the handler's own width, so parts can differ in length on the strip;
            // height is fixed at 30dp.
            RecyclerView.LayoutParams itemLayoutParams=new RecyclerView.LayoutParams(videoShowHandler.getWidth(),height+w);
            partHolder.itemView.setLayoutParams(itemLayoutParams);
            partHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener!=null){
                        // Passes the adapter position captured at bind time, which is one more
                        // than the part index held in partHolder.position.
                        onItemClickListener.onItemClick((PartHolder) holder,videoPart,position);
                    }
                }
            });
        }else if(holder instanceof AddPartHolder){
            int width=DensityUtil.dip2px(context,30);
            int height=DensityUtil.dip2px(context,30);
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width,height);
            holder.itemView.setLayoutParams(layoutParams);
            ((AddPartHolder) holder).btnAddVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener!=null)
                        onItemClickListener.onAddVideoClick();
                }
            });
        }else if(holder instanceof FillHolder){
            DensityUtil.dip2px(context,30);
            int height=DensityUtil.dip2px(context,30);
            // Position 0 is the leading spacer; the only other spacer is the last position, which
            // gets the wider endPadding.
            if(position==0){
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(handPadding,height);
                holder.itemView.setLayoutParams(layoutParams);
            }else {
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(endPadding,height);
                holder.itemView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Three items beyond the parts (two spacers and the add button), so an empty list still
        // shows the button between spacers.
        return partShowList.size()+3;
    }

    public static class PartHolder extends RecyclerView.ViewHolder{

        public ImageView image;
        public TextView timeText;
        public View select;
        public View mask;
        public View shadow;
        public View filterTag;
        public View transButton;
        public ImageView transImage;
        /**
         * Index into partShowList of the part this holder shows, rewritten on each bind.
         */
        public int position;

        public PartHolder(View itemView) {
            super(itemView);
            image=(ImageView)itemView.findViewById(R.id.part_img);
            timeText=(TextView)itemView.findViewById(R.id.part_time);
            select=itemView.findViewById(R.id.item_select);
            mask=itemView.findViewById(R.id.item_mask);
            shadow=itemView.findViewById(R.id.item_shadow);
            filterTag=itemView.findViewById(R.id.filter_tag);
            transButton=itemView.findViewById(R.id.item_trans);
            transImage=(ImageView)itemView.findViewById(R.id.image_trans);
        }
    }

    public static class AddPartHolder extends RecyclerView.ViewHolder{

        private ImageView btnAddVideo;

        public AddPartHolder(View itemView) {
            super(itemView);
            btnAddVideo=(ImageView)itemView.findViewById(R.id.btn_add_video);
        }
    }

    public static class FillHolder extends RecyclerView.ViewHolder{
        public FillHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(PartHolder partHolder,VideoPart videoPart, int position);
        void onAddVideoClick();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only swaps the list reference; positions and item count follow the new list once
     * RecyclerView rebinds.
     */
    public void setPartShowList(List<VideoShowHandler> partShowList) {
        this.partShowList = partShowList;
    }

    /**
     * Synchronized, so two threads calling release() do not walk and clear the holder list at the
     * same time.
     */
    public synchronized void release(){
        for (PartHolder holder :partHolderList){
            BitmapRecycler.recycle(holder.image);
        }
        partHolderList.clear();
    }
}
