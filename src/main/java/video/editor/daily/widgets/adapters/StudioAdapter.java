/*
 * Lists the user's saved items in a grid of half-screen-wide cards. Each VideoItemInfo in
 * objectList shows a thumbnail, its added date and its duration; any other object in the list
 * turns the same card into the native ad slot. Tapping a thumbnail selects that one card, tracked
 * by seletPos, and shows its selectedLayout. Play, share and a confirmed delete are handed to the
 * StudioAdapterListener. Video thumbnails load asynchronously and are applied only if the card
 * still shows the same item.
 */
package video.editor.daily.widgets.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import mobi.alriro.ffplayerlib.util.VideoThumbnailLoader;
import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

public class StudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The list passed in is kept as the backing list, so changes made through that reference show
     * up after a notify call; null becomes an empty list.
     */
    private List<Object> objectList;

    private int iconSize;
    private View nativeAdView;

    private static final int TYPE_MEDIA = 1;
    private static final int TYPE_AD = 2;

    private StudioAdapterListener listener;
    private SimpleDateFormat dateFormat;
    /**
     * Formats a duration in milliseconds as minutes and seconds; GMT keeps the zone offset out, so
     * 95000 ms shows as 01:35.
     */
    private SimpleDateFormat formatter;

    /**
     * Position of the selected card, or -1 when none is selected.
     */
    private int seletPos = -1;

    public StudioAdapter(Context context, List<Object> list) {
        this.context = context;
        if (list != null)
            this.objectList = list;
        else
            this.objectList = new ArrayList<>();
        // Added times are shown in the device's default time zone.
        dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

        formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        // Half of the screen width minus 30dp; on a 1080px screen at density 3 that is (1080 - 90)
        // / 2 = 495px.
        iconSize = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 30)) / 2;
    }

    @Override
    public int getItemCount() {
        return objectList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount equals the list size, so each bound position gets TYPE_MEDIA and ad entries
        // are shown by the MediaHolder itself.
        if (position >= objectList.size()) {
            return TYPE_AD;
        } else {
            return TYPE_MEDIA;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MEDIA) {
            // Inflated without a parent; MediaHolder sets the card's layout params itself.
            View view = View.inflate(context, R.layout.studio_list_item, null);
            return new MediaHolder(view);
        } else {
            View view = new View(context);
            return new FillHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MediaHolder) {
            MediaHolder mediaHolder = ((MediaHolder) holder);

            // Any entry that is not a VideoItemInfo is shown as the ad card.
            if (objectList.get(position) instanceof VideoItemInfo) {
                mediaHolder.showMedia();

                final VideoItemInfo info = (VideoItemInfo) objectList.get(position);
                if (info != null) {
                    // The old image is cleared and the view tagged with this item, so a thumbnail
                    // that arrives late for an earlier item is not applied.
                    mediaHolder.iconImage.setImageBitmap(null);
                    mediaHolder.iconImage.setTag(info);
                    // Only videos show the share button and load a thumbnail.
                    if (info.isVideo()) {
                        mediaHolder.shareBtn.setVisibility(View.VISIBLE);
                        VideoThumbnailLoader.getInstance().loadBitmap(PlayerConfig.thumbConfig, info.getPath(), new VideoThumbnailLoader.OnBitmapCropListener() {
                            @Override
                            public void onBitmapCropFinish(Bitmap bitmap, boolean success) {
                                // The loaded bitmap is used only if it is alive and the view is
                                // still tagged with the same item.
                                if (bitmap != null && !bitmap.isRecycled() && mediaHolder.iconImage.getTag() == info) {
                                    mediaHolder.iconImage.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                    mediaHolder.timeText.setText(dateFormat.format(info.getAddedTime()));
                    mediaHolder.totalTime.setText(formatter.format(info.getDuration()));

                    mediaHolder.iconImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the selected card does nothing; otherwise the old and the
                            // new card are both redrawn so only one shows the selection.
                            if (seletPos != position) {
                                int oldPos = seletPos;
                                seletPos = position;
                                notifyItemChanged(oldPos);
                                notifyItemChanged(position);
                            }
                        }
                    });

                    mediaHolder.playBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onPlayBtnClick(info);
                            }
                        }
                    });

                    mediaHolder.shareBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onShareBtnClick(info);
                            }
                        }
                    });

                    mediaHolder.delBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new AlertDialog.Builder(context).setMessage(R.string.studio_dialog_title)
                                    .setPositiveButton(R.string.studio_dialog_yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (listener != null) {
                                                // Passes the position captured at bind time;
                                                // removing the item from the list is left to the
                                                // listener. The selection is cleared only when a
                                                // listener is set.
                                                listener.onDelBtnClick(info, position);
                                                seletPos = -1;
                                            }
                                        }
                                    }).setNegativeButton(R.string.studio_dialog_no, null).show();
                        }
                    });

                    // Each bind redraws the highlight from seletPos, so a reused card never keeps
                    // another item's selection.
                    if (position == seletPos) {
                        mediaHolder.imgMask.setSelected(true);
                        mediaHolder.selectedLayout.setVisibility(View.VISIBLE);
                    } else {
                        mediaHolder.imgMask.setSelected(false);
                        mediaHolder.selectedLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                mediaHolder.showAD();
                // A view can have only one parent, so the shared ad view is detached from its old
                // container (emptying that container) before it is added to this card.
                if (nativeAdView != null) {
                    ViewGroup viewGroup = (ViewGroup) nativeAdView.getParent();
                    if(viewGroup != null){
                        viewGroup.removeAllViews();
                    }
                    mediaHolder.adView.addView(nativeAdView);
                }
            }

        }
    }


    public class FillHolder extends RecyclerView.ViewHolder {

        public FillHolder(View view) {
            super(view);
            // Filler cell half the screen wide and 90dp tall.
            int width = DensityUtil.getScreenWidth(context) / 2;
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, DensityUtil.dip2px(context, 90));
            view.setLayoutParams(params);
        }
    }

    public class MediaHolder extends RecyclerView.ViewHolder {

        public ImageView iconImage;
        public ImageView imgMask;

        public ImageView playBtn;
        public ImageView shareBtn;
        public ImageView delBtn;

        public TextView timeText;
        public TextView totalTime;

        public RelativeLayout mediaLayout;
        public RelativeLayout textLayout;
        public RelativeLayout selectedLayout;

        public FrameLayout adView;

        public MediaHolder(View view) {
            super(view);

            // The card is iconSize wide and 5/4 of it tall: for 495px that is 495 * 5 / 4 = 618px
            // in integer math.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(iconSize, iconSize*5/4);
            view.setLayoutParams(params);

            mediaLayout = (RelativeLayout) view.findViewById(R.id.studio_media_layout);
            textLayout = (RelativeLayout) view.findViewById(R.id.studio_text_layout);
            adView = (FrameLayout) view.findViewById(R.id.studio_ad_view);
            selectedLayout = (RelativeLayout) view.findViewById(R.id.studio_selected_layout);

            iconImage = (ImageView) view.findViewById(R.id.img_studio_icon);
            imgMask = (ImageView) view.findViewById(R.id.img_studio_mask);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(iconSize, iconSize);
            mediaLayout.setLayoutParams(params1);

            // One square params object is shared by the selection layer, the thumbnail and the
            // mask, so all three cover the same iconSize area.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
            selectedLayout.setLayoutParams(layoutParams);
            iconImage.setLayoutParams(layoutParams);
            imgMask.setLayoutParams(layoutParams);

            timeText = (TextView) view.findViewById(R.id.studio_time_text);
            timeText.setTypeface(RightVideoApplication.TextFont);

            totalTime = (TextView) view.findViewById(R.id.video_time_text);

            playBtn = (ImageView) view.findViewById(R.id.btn_studio_play);
            delBtn = (ImageView) view.findViewById(R.id.btn_studio_delete);
            shareBtn = (ImageView) view.findViewById(R.id.btn_studio_share);
        }

        /**
         * showAD and showMedia switch the same three views in opposite ways; each bind calls one
         * of them, so a reused card shows the right mode.
         */
        public void showAD() {
            mediaLayout.setVisibility(View.GONE);
            textLayout.setVisibility(View.GONE);
            adView.setVisibility(View.VISIBLE);
        }

        public void showMedia() {
            mediaLayout.setVisibility(View.VISIBLE);
            textLayout.setVisibility(View.VISIBLE);
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * The new ad view is used only when an ad card is next bound.
     */
    public void setAdView(View nativeAdView) {
        this.nativeAdView = nativeAdView;
    }

    public void setListener(StudioAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * onDelBtnClick receives the position the card had when it was bound.
     */
    public interface StudioAdapterListener {
        void onPlayBtnClick(VideoItemInfo info);
        void onShareBtnClick(VideoItemInfo info);
        void onDelBtnClick(VideoItemInfo info, int position);
    }
}
