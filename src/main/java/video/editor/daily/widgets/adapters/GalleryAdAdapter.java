/*
 * Lays out a three-column gallery: a search header at position 0, one cell per objectList entry,
 * then two filler views. Each bound media cell gets its thumbnail, duration and click handler
 * through a Runnable queued in runnableDeque. The queue runs at once while scrollState equals -1,
 * its initial value; otherwise it waits for the caller to invoke executeRunnable. The queue is
 * capped at the number of MediaHolders created, dropping the oldest work, and thumbnail callbacks
 * use the layout manager to find the holder now shown at the bound position. Cell selection goes
 * to a GalleryAdapter.GalleryAdapterListener and the header's search button to
 * SearchVideoListener.
 */
package video.editor.daily.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import mobi.alriro.ffplayerlib.util.VideoThumbnailLoader;
import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.widgets.CircleImageView;

public class GalleryAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Media entries only; adapter positions are one higher than list indexes because of the header
     * at position 0.
     */
    private List<Object> objectList;

    private GalleryAdapter.GalleryAdapterListener listener;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Every MediaHolder created so far; its size caps the pending queue and it is searched to map
     * a view back to its holder.
     */
    private List<MediaHolder> mediaHolderList;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat formatter;
    private int iconSize;
    private int scrollState=-1;
    /**
     * putRun pushes at the head and executeRunnable takes from the tail, so queued tasks run
     * oldest first.
     */
    private Deque<Runnable> runnableDeque;

    public GalleryAdAdapter(Context context, List<Object> objectList, RecyclerView.LayoutManager layoutManager) {
        this.context = context;
        this.layoutManager=layoutManager;
        if (objectList != null) {
            this.objectList = objectList;
        } else {
            this.objectList = new ArrayList<>();
        }
        mediaHolderList = new ArrayList<>();
        dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        // Duration in milliseconds shown as elapsed time; GMT removes any zone offset, and with no
        // hour field 75,000 ms shows as 01:15 and 3,700,000 ms as 01:40.
        formatter = new SimpleDateFormat("mm:ss",Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Three square cells per row after subtracting DensityUtil.dip2px(context, 18) from the
        // screen width; a 1080-pixel width with a 54-pixel result gives (1080 - 54) / 3 = 342.
        iconSize=(DensityUtil.getScreenWidth(context)-DensityUtil.dip2px(context,18))/3;

        runnableDeque=new LinkedList<>();
    }

    /**
     * Keeps at most one pending task per created holder. Example: with 9 holders and 9 queued
     * tasks, a tenth push drops the first. After release empties mediaHolderList, each pushed task
     * is dropped at once.
     */
    private void putRun(Runnable runnable){
        synchronized (runnableDeque){
            runnableDeque.push(runnable);
            if(runnableDeque.size()>mediaHolderList.size()){
                runnableDeque.pollLast();
            }
        }
    }
    /**
     * position is the adapter position, one more than the objectList index, and is used later to
     * find which view now shows this cell.
     */
    private void setItemIcon(final int position, final MediaHolder mediaHolder, final VideoItemInfo info){
        putRun(new Runnable() {
            @Override
            public void run() {
                if (info != null) {
                    // Cleared again when the task runs, since that may be well after the bind.
                    mediaHolder.iconImage.setImageBitmap(null);
                    if (info.isVideo()) {
                        VideoThumbnailLoader.getInstance().loadVideoIcon(PlayerConfig.context, info.getPath(), new VideoThumbnailLoader.OnBitmapCropListener() {

                            // Returns the created holder whose itemView is the view the layout
                            // manager now places at position, or null when there is no such view
                            // or no layout manager.
                            private MediaHolder findHolderByPosition(){
                                MediaHolder holder=null;
                                View view=null;
                                if(layoutManager!=null){
                                    view=layoutManager.findViewByPosition(position);
                                    synchronized (mediaHolderList){
                                        for(MediaHolder h:mediaHolderList){
                                            if(h.itemView==view){
                                                holder=h;
                                                break;
                                            }
                                        }
                                    }
                                }
                                return holder;
                            }

                            @Override
                            public void onBitmapCropFinish(final Bitmap bitmap, boolean isTargetIcon) {
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    // A target-icon result goes to the holder captured at queue
                                    // time; other results go to whichever holder now shows the
                                    // position.
                                    if(isTargetIcon)
                                        mediaHolder.iconImage.setImageBitmap(bitmap);
                                    else{
                                        // Falls back to the holder captured at bind time when no
                                        // attached view matches and it is still bound to this position.
                                        MediaHolder holder=findHolderByPosition();
                                        if(holder!=null){
                                            holder.iconImage.setImageBitmap(bitmap);
                                        }else if(mediaHolder.getAdapterPosition()==position) mediaHolder.iconImage.setImageBitmap(bitmap);
                                    }
                                }
                            }
                        });
                    }
                    // Runs for every non-null info, video or not; only the thumbnail load depends
                    // on isVideo.
                    mediaHolder.totalTime.setText(formatter.format(info.getDuration()));
                    mediaHolder.mediaLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // listener is called without a null check, so setListener must come
                            // before any click.
                            listener.onSelet(info);
                        }
                    });
                }
            }
        });


       if(scrollState==-1)executeRunnable();
    }
    /**
     * Drains the queue on the calling thread while holding its lock, so putRun calls from other
     * threads wait until it finishes.
     */
    public void executeRunnable(){
        synchronized (runnableDeque){
            while(runnableDeque.size()>0){
                runnableDeque.pollLast().run();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Four entries give 7 positions: 0 is the header, 1 to 4 are media cells, 5 and 6 are
        // fillers.
        return objectList.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        // 2 is filler, 3 the header, 1 a media cell; onCreateViewHolder maps these to holder
        // classes.
        if (position >= objectList.size() + 1) return 2;
        else if (position == 0) return 3;
        else return 1;
    }

    /**
     * Whole-string match of digits only: "123" gives true, "12a" false.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MediaHolder) {
            MediaHolder mediaHolder = (MediaHolder) holder;


            // position - 1 turns the adapter position into the objectList index; entries that are
            // not VideoItemInfo leave the cell as it was.
            if (objectList.get(position - 1) instanceof VideoItemInfo) {
                // Clears the old thumbnail right away so a recycled cell does not show the
                // previous entry while its task waits.
                mediaHolder.iconImage.setImageBitmap(null);

                setItemIcon(position,mediaHolder, (VideoItemInfo) objectList.get(position - 1));
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            View view = View.inflate(context, R.layout.gallery_ad_list_item, null);
            MediaHolder holder= new MediaHolder(view);
            mediaHolderList.add(holder);
            return holder;
        } else if (viewType == 3) {
            View view = View.inflate(context, R.layout.gallery_video_search_item, null);
            return new HeadHolder(view);
        } else {
            View view = new View(context);
            return new FillHolder(view);
        }
    }

    public class MediaHolder extends RecyclerView.ViewHolder {
        public CircleImageView iconImage;
        public ImageView imgMask;
        public TextView totalTime;
        public RelativeLayout mediaLayout;

        public MediaHolder(View view) {
            super(view);
            // Square cell of side iconSize replaces the inflated view's layout params.
            view.setLayoutParams(new RecyclerView.LayoutParams(iconSize,iconSize));
            mediaLayout = (RelativeLayout) view.findViewById(R.id.studio_media_layout);
            totalTime = (TextView) view.findViewById(R.id.video_time_text);
            iconImage = (CircleImageView) view.findViewById(R.id.img_studio_icon);
            imgMask=(ImageView)view.findViewById(R.id.img_studio_mask);

            iconImage.setClipOutLines(false);
            iconImage.setClipRadius(DensityUtil.dip2px(view.getContext(),0));

        }
    }


    public class FillHolder extends RecyclerView.ViewHolder {
        public FillHolder(View view) {
            super(view);
            int width = DensityUtil.getScreenWidth(context) / 3;
            // A third of the screen wide and 90 dp tall, leaving blank space after the last media
            // row.
            view.setLayoutParams(new RecyclerView.LayoutParams(width, DensityUtil.dip2px(context, 90)));
        }
    }

    public class HeadHolder extends RecyclerView.ViewHolder {
        public HeadHolder(View view) {
            super(view);

            // -1 is MATCH_PARENT, so the header takes the full width at 45 dp high.
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, DensityUtil.dip2px(context, 45)));
            view.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchVideoListener != null)
                        searchVideoListener.onSearchVideo();

                }
            });
        }
    }

    public void setListener(GalleryAdapter.GalleryAdapterListener listener) {
        this.listener = listener;
    }

    public void setAdView(View view) {
    }

    /**
     * Afterwards putRun drops every task until new holders are created, and findHolderByPosition
     * finds nothing.
     */
    public void release() {
        if(mediaHolderList!=null)
        mediaHolderList.clear();
    }

    private SearchVideoListener searchVideoListener;

    public void setSearchListener(SearchVideoListener listener) {
        searchVideoListener = listener;
    }

    public interface SearchVideoListener {
        void onSearchVideo();
    }

    /**
     * Any value but -1 switches setItemIcon to queued mode; the caller must then run the queue
     * with executeRunnable.
     */
    public void setScrollState(int newState) {
        scrollState=newState;
    }

}
