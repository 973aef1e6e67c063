/*
 * Shows VideoItemInfo entries as square cells, each with an asynchronously loaded thumbnail, its
 * duration as mm:ss and a click that reports the entry to a GalleryAdapterListener. Thumbnail
 * callbacks are matched to the cell through the path stored as the ImageView's tag, so a result
 * arriving after the cell was rebound to another video is ignored.
 */
package video.editor.daily.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import mobi.alriro.ffplayerlib.util.VideoThumbnailLoader;
import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Stored as given, or an empty list when null is passed, so later size and get calls never see
     * null.
     */
    private List<VideoItemInfo> infoList;

    private GalleryAdapterListener listener;
    private SimpleDateFormat formatter;
    private SimpleDateFormat bigFormatter;

    private Handler handler = new Handler();


    public GalleryAdapter(Context context, List<VideoItemInfo> infoList) {
        this.context = context;
        if (infoList != null) {
            this.infoList = infoList;
        } else {
            this.infoList = new ArrayList<>();
        }
        // Duration in milliseconds as minutes and seconds; GMT keeps the zone offset out, so
        // 65,000 ms shows as 01:05.
        formatter = new SimpleDateFormat("mm:ss");
        bigFormatter = new SimpleDateFormat("MM-dd-yy HH:mm");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    private String FormetFileSize(long l) {
        String wrongSize = "";
        DecimalFormat dbdf = new DecimalFormat("#.00");
        if (l < 1024) {
            wrongSize = dbdf.format((double) l) + "B";
        } else if (l < 1048576) {
            wrongSize = dbdf.format((double) l / 1024) + "K";
        } else if (l < 1073741824) {
            wrongSize = dbdf.format((double) l / 1048576) + "M";
        } else {
            wrongSize = dbdf.format((double) l / 1024 / 1024 / 1024) + "G";
        }

        return wrongSize;
    }

    @Override
    public int getItemCount() {
        // One cell per entry, with no extra positions.
        return infoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= infoList.size()) return 2;
        else return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GalleryHolder) {
            final GalleryHolder galleryHolder = (GalleryHolder) holder;
            VideoItemInfo info = infoList.get(position);
            if (info != null) {
                // Removes the recycled cell's old thumbnail before the new one loads.
                galleryHolder.iconImage.setImageBitmap(null);
                final String path = info.getPath();
                // The path object becomes the tag and the callback compares by reference, so only
                // the callback for the path last bound to this ImageView sets its bitmap.
                galleryHolder.iconImage.setTag(path);
                VideoThumbnailLoader.getInstance().loadVideoIcon(PlayerConfig.context, path, new VideoThumbnailLoader.OnBitmapCropListener() {
                    @Override
                    public void onBitmapCropFinish(final Bitmap bitmap, boolean isTargetIcon) {
                        if (bitmap != null && !bitmap.isRecycled() && galleryHolder.iconImage.getTag() == path) {
                            galleryHolder.iconImage.setImageBitmap(bitmap);

                        }
                    }
                });
                galleryHolder.timeText.setText(formatter.format(info.getDuration()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry is read from infoList at click time by the bound position, and
                        // listener has no null check, so setListener must run before any click.
                        listener.onSelet(infoList.get(position));
                    }
                });
            }


        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            View view = View.inflate(context, R.layout.gallery_list_item, null);
            return new GalleryHolder(view);
        } else {
            View view = new View(context);
            return new FillHolder(view);
        }
    }

    public class GalleryHolder extends RecyclerView.ViewHolder {
        public ImageView iconImage;
        public TextView timeText;

        public GalleryHolder(View view) {
            super(view);
            // Square side of a third of the screen width, e.g. 360 pixels on a 1080-pixel screen.
            int size = DensityUtil.getScreenWidth(context) / 3;
            view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            iconImage = (ImageView) view.findViewById(R.id.img_video_icon);
            timeText = (TextView) view.findViewById(R.id.video_time_text);
        }
    }

    public class FillHolder extends RecyclerView.ViewHolder {
        public FillHolder(View view) {
            super(view);

            int width = DensityUtil.getScreenWidth(context) / 3;
            // A third of the screen wide and 90 dp tall.
            view.setLayoutParams(new RecyclerView.LayoutParams(width, DensityUtil.dip2px(context, 90)));
        }
    }

    public void setListener(GalleryAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped entry; GalleryAdAdapter reports its selections through this same
     * interface.
     */
    public interface GalleryAdapterListener {
        void onSelet(VideoItemInfo item);
    }
}
