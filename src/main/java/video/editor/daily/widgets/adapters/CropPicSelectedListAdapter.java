/*
 * Shows the picked picture parts as a horizontal strip of thumbnails and puts an "add picture"
 * cell after the last part. The adapter reads picPartList but never changes it, so the caller
 * changes the list and then calls removeData or addData. Thumbnails load asynchronously from the
 * shared IconBitmapPool. A view tag on each icon keeps a late callback from drawing into a
 * recycled cell. Taps, long presses and delete taps update the single selection in seletPos,
 * redraw the rows involved, and then pass the event on to OnItemClickListener.
 */
package video.editor.daily.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bitmap.crop.lib.util.OnBitmapCropListener;
import lib.image.bitmap.util.BitmapRecycler;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import mobi.alriro.ffplayerlib.part.PicPart;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.utils.IconBitmapPool;
import video.editor.daily.widgets.CircleImageView;

public class CropPicSelectedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PicPart> picPartList;
    private Context mContext;

    private OnItemClickListener itemClickListener;
    /**
     * Adapter position of the selected part, or -1 when none is selected. Binding shows the mask
     * only on this row. A tap sets it, and a long press or a delete tap resets it to -1.
     */
    private int seletPos = -1;

    private SimpleDateFormat formatter;
    private IconBitmapPool iconBitmapPool;

    // 视图样式
    private static int ADD_PART_HOLDER = 2;// 添加视图
    private static int PART_HOLDER = 1;// 图片片段视图

    public CropPicSelectedListAdapter(Context context, List<PicPart> picPartList) {
        this.mContext = context;

        formatter = new SimpleDateFormat("mm:ss.SSS");
        // Uses a zero-offset zone so a millisecond count prints as an elapsed duration and not as
        // a local clock time. For example, 83500 formats as "01:23.500".
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        iconBitmapPool = IconBitmapPool.getSingleton();
        this.picPartList = picPartList;
    }

    /**
     * Only tells RecyclerView about the change, so the part must already be gone from picPartList.
     * The range change rebinds the rows after pos so that their click handlers capture their new
     * positions.
     */
    public void removeData(int pos) {
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, picPartList.size());
    }

    /**
     * Like removeData, this expects the part to be in picPartList already.
     */
    public void addData(int pos) {
        notifyItemInserted(pos);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * SimpleDateFormat accepts a Number here and reads it as milliseconds, with any fraction
     * truncated.
     */
    public String formatterTime(double video_length) {
        return formatter.format(video_length);
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell always takes the extra last slot. With 3 parts the count is 4, positions 0
        // to 2 are parts and position 3 is the add button.
        if (position == getItemCount() - 1)
            return ADD_PART_HOLDER;
        return PART_HOLDER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == PART_HOLDER) {
            View v = View.inflate(mContext, R.layout.view_crop_pic_selected_item, null);
            SelectedListHolder holder = new SelectedListHolder(v);
            return holder;
        } else if (viewType == ADD_PART_HOLDER) {
            View v = View.inflate(mContext, R.layout.item_add_pic_list, null);
            AddPartHolder holder = new AddPartHolder(v);
            return holder;
        }
        return null;
    }

    public void setSeletPos(int seletPos) {
        this.seletPos = seletPos;
    }

    @Override
    public int getItemCount() {
        return picPartList.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SelectedListHolder) {
            final SelectedListHolder partHolder = (SelectedListHolder) holder;
            final PicPart part = picPartList.get(position);
            if (part == null) {
                return;
            }
            // Only the first cell gets the 10dp left margin. The else branch resets it because
            // holders are reused at other positions.
            if (position == 0) {
                ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).leftMargin
                        = DensityUtil.dip2px(mContext, 10);
            } else {
                ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).leftMargin = 0;
            }
            // 图片特殊处理下
            if (iconBitmapPool.isCache()) {
                // With a caching pool the view only lets go of the old bitmap. Without caching,
                // the bitmap the view held is recycled before the new load starts.
                partHolder.icon.setImageBitmap(null);
            } else {
                BitmapRecycler.recycle(partHolder.icon);
            }
            //  加载图片
            partHolder.icon.setTag(part);
            // The part is stored as the icon's tag before the request is made. The request asks
            // for size 100 instead of 190 when RightVideoApplication.isLowPhone is set.
            iconBitmapPool.getBitmap(
                    mContext,
                    picPartList.get(position).getUri(),
                    new OnBitmapCropListener() {
                        @Override
                        public void onBitmapCropFinish(Bitmap bitmap) {
                            // If the holder was rebound to another part before the load finished,
                            // the tag no longer matches and the bitmap is ignored. Null or already
                            // recycled bitmaps are skipped as well.
                            if (null != bitmap && !bitmap.isRecycled() && partHolder.icon.getTag() == part) {
                                partHolder.icon.setImageBitmap(bitmap);
                            }
                        }
                    },
                    RightVideoApplication.isLowPhone ? 100 : 190);

            //  设置点击事件
            partHolder.position = position;
            if (partHolder.icon != null) {
                partHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // Moving the selection redraws the old row to hide its mask and the
                            // new row to show it. A repeat tap on the selected row does not redraw
                            // anything and only reports the click again. Clicks are ignored while
                            // no listener is set.
                            if (position != seletPos) {
                                int old = seletPos;
                                seletPos = position;
                                if (old >= 0)
                                    notifyItemChanged(old);
                                notifyItemChanged(position);
                                itemClickListener.onItemClickSelected(position);
                            } else {
                                itemClickListener.onItemClickSelected(position);
                            }
                        }
                    }
                });
                // 长按事件
                partHolder.icon.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override public boolean onLongClick(View v) {
                        // A long press first clears any selection and reports
                        // onItemClickNoSelected, then reports the long press with the holder and
                        // vibrates for 100 ms.
                        if (itemClickListener != null && seletPos >= 0) {
                            int old = seletPos;
                            seletPos = -1;
                            notifyItemChanged(old);
                            itemClickListener.onItemClickNoSelected();
                        }
                        if (itemClickListener != null) {
                            itemClickListener.onItemLongClick(partHolder, position);
                        }
                        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(100);
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
            //  设置时间
            partHolder.timeTxt.setText(formatterTime(picPartList.get(position).getLengthInTime()));

            //  设置遮罩
            if (position == seletPos) {
                partHolder.imageMask.setVisibility(View.VISIBLE);
            } else {
                partHolder.imageMask.setVisibility(View.GONE);
            }

            //  删除图片
            if (partHolder.delete != null) {
                partHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Like a long press, the delete tap clears the selection before passing
                        // the position on to onDelButtonClick.
                        if (itemClickListener != null && seletPos >= 0) {
                            int old = seletPos;
                            seletPos = -1;
                            notifyItemChanged(old);
                            itemClickListener.onItemClickNoSelected();
                        }
                        if (itemClickListener != null) {
                            itemClickListener.onDelButtonClick(position);
                        }
                    }
                });
            }
        } else if (holder instanceof AddPartHolder) {
            ((AddPartHolder) holder).btnAddPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onAddPicClick();
                    }
                }
            });
        }
    }

    // 图片片段视图
    public static class SelectedListHolder extends RecyclerView.ViewHolder {
        private CircleImageView icon;

        private ImageView delete, imageMask;
        public ImageView imageGary;
        private TextView timeTxt;

        public int position;

        /**
         * Each part cell is forced to a fixed 75x80 dp size, and its icon is clipped with a 4dp
         * corner radius.
         */
        public SelectedListHolder(View itemView) {
            super(itemView);
            icon = (CircleImageView) itemView.findViewById(R.id.bg_icon_image);
            icon.setClipOutLines(true);
            icon.setClipRadius(DensityUtil.dip2px(itemView.getContext(), 4));

            int mWidth = DensityUtil.dip2px(itemView.getContext(), 75);
            int mHeight = DensityUtil.dip2px(itemView.getContext(), 80);

            itemView.setLayoutParams(new RecyclerView.LayoutParams(mWidth, mHeight));

            delete = (ImageView) itemView.findViewById(R.id.item_delete);
            imageMask = (ImageView) itemView.findViewById(R.id.image_mask);
            imageGary = (ImageView) itemView.findViewById(R.id.image_gray);
            timeTxt = (TextView) itemView.findViewById(R.id.item_time_txt);
        }
    }

    // 添加图片
    public static class AddPartHolder extends RecyclerView.ViewHolder {
        private ImageView btnAddPic;

        public AddPartHolder(View itemView) {
            super(itemView);
            btnAddPic = (ImageView) itemView.findViewById(R.id.btn_crop_pic_add);
        }
    }

    // 交互回调
    public interface OnItemClickListener {
        /**
         * The position given to these callbacks is the adapter position captured when the row was
         * bound, which for parts equals the index in picPartList.
         */
        void onItemClickSelected(int position);// 选择某个图片片段(点击)
        void onItemLongClick(SelectedListHolder partHolder, int position);// 长按某个图片片段
        void onItemClickNoSelected();// 取消选择的图片片段
        void onAddPicClick();// 添加图片
        void onDelButtonClick(int position);// 点击删除按钮
    }
}
