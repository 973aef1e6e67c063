/*
 * Backs a photo or video picker grid, binding each cursor row's media URI to a square thumbnail
 * cell and tracking which items the user has selected. Thumbnails are loaded asynchronously from a
 * shared bitmap pool, and each holder remembers its current URI so late results for a recycled
 * cell are dropped. Selection lives in a list of MediaItem objects shared by reference with the
 * caller. A parallel list of selected picker views carries the 1-based order badge.
 * updateMediaSelected toggles an item, keeps the count at or below the cap, and renumbers the
 * remaining badges after a removal.
 */
package video.editor.daily.widgets.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cursoradapter.widget.CursorAdapter;

import lib.image.bitmap.util.BitmapRecycler;
import bitmap.crop.lib.util.OnBitmapCropListener;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.utils.IconBitmapPool;
import video.editor.daily.widgets.CircleImageView;
import video.editor.daily.widgets.MyPickerImageView;

import vn.soltarix.mediapicker.MediaItem;
import vn.soltarix.mediapicker.MediaOptions;
import vn.soltarix.mediapicker.utils.MediaUtils;
import vn.soltarix.mediapicker.widget.PickerImageView;

public class GalleryMediaAdapter extends CursorAdapter implements AbsListView.RecyclerListener {

    private OnSelectedClickListener selectedClickListener;
    private int mItemHeight = 0;
    /**
     * Despite the name, this holds the selection cap passed in as maxSelected; updateMediaSelected
     * compares the selected count against it.
     */
    private int mNumColumns = 0;
    /**
     * Picker views currently showing a selection badge, kept in selection order so their numbers
     * can be recomputed after a removal.
     */
    private List<PickerImageView> mPickerImageViewSelected = new ArrayList<>();
    /**
     * Held by reference and mutated in place, so the caller's list sees every add, remove and
     * clear made here.
     */
    private List<MediaItem> mMediaListSelected;
    private int mMediaType;
    private MediaOptions mMediaOptions;
    private AbsListView.LayoutParams mGridViewLayoutParams;
    private IconBitmapPool iconBitmapPool;
    /**
     * Every holder ever created by newView, kept so release can recycle all their bitmaps.
     */
    private List<ViewHolder> holderList;
    /**
     * Created on the thread that builds the adapter; the limit Toast is posted through it so it
     * shows on that thread's looper.
     */
    private Handler handler = new Handler();

    public GalleryMediaAdapter(Context context, Cursor cursor, int flags, int mediaType, int maxSelected, MediaOptions options) {
        this(context, cursor, flags, null, mediaType, maxSelected, options);
    }

    public GalleryMediaAdapter(Context context, Cursor cursor, int flags, List<MediaItem> mMediaListSelected, int mediaType, int maxSelected, MediaOptions options) {
        super(context, cursor, flags);
        this.mMediaType = mediaType;
        this.mMediaOptions = options;
        int gridColumn = 3;
        int widthPx = DensityUtil.getScreenWidth(context);
        int paddingPx = DensityUtil.dip2px(context, 10);
        // Three equal columns share the screen width minus 10dp of padding; for example, 1080 px
        // wide with 30 px of padding gives (1080 - 30) / 3 = 350 px per cell.
        int width = (widthPx - paddingPx) / gridColumn;
        mNumColumns = maxSelected;
        this.mMediaListSelected = mMediaListSelected;
        mGridViewLayoutParams = new AbsListView.LayoutParams(width, width);
        iconBitmapPool = IconBitmapPool.getSingleton();
        holderList = new ArrayList<>();
    }

    /**
     * In single-select mode for the current type (1 uses the photo options, 2 the video options),
     * empties the selection and returns true so the caller can also clear its badges; any other
     * type, or multi-select, leaves the list alone and returns false.
     */
    private boolean syncMediaSelectedAsOptions() {
        switch (mMediaType) {
            case 1:
                if (!mMediaOptions.canSelectMultiPhoto()) {
                    mMediaListSelected.clear();
                    return true;
                }
                break;
            case 2:
                if (!mMediaOptions.canSelectMultiVideo()) {
                    mMediaListSelected.clear();
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Get media list of selected.
     *
     * @return {@link MediaItem} list
     */
    public List<MediaItem> getMediaSelectedList() {
        return mMediaListSelected;
    }

    public int getNumColumns() {
        return mNumColumns;
    }

    /**
     * @return true if MediaItem is selected, otherwise false.
     */
    public boolean isSelected(MediaItem mediaItem) {
        // Requires a selected list from the constructor or setMediaSelectedList, since the list
        // starts unset otherwise.
        return mMediaListSelected.contains(mediaItem);
    }

    /**
     * @return true if has Item is selected, otherwise false.
     */
    public boolean hasSelected() {
        if (mMediaListSelected.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * @return true if item is selected, otherwise false.
     */
    public boolean isSelected(Uri uri) {
        if (uri == null) {
            return false;
        }
        // Matches by URI rather than by MediaItem equality, so every selected entry must have a
        // non-null URI.
        for (MediaItem mediaItem : mMediaListSelected) {
            if (mediaItem.getUri().equals(uri)) {
                return true;
            }
        }
        return false;
    }

    public void setMediaSelected(MediaItem mediaSelected) {
        // The return value is ignored here; in single-select mode the call simply replaces the
        // previous choice with this one.
        syncMediaSelectedAsOptions();
        // Duplicates are skipped, so selecting the same item twice keeps one entry.
        if (!mMediaListSelected.contains(mediaSelected)) {
            mMediaListSelected.add(mediaSelected);
        }
    }

    /**
     * 始终更新媒体库最新的集合
     */
    public void setMediaSelectedList(List<MediaItem> mediaList) {
        // Replaces the reference rather than copying it, then rebinds all cells against the new
        // list.
        this.mMediaListSelected = mediaList;
        notifyDataSetChanged();
    }

    public void setMediaType(int mediaType) {
        this.mMediaType = mediaType;
    }

    /**
     * Cấu hình tối đa ảnh được chọn
     */
    public void setNumColumns(int numColumns) {
        this.mNumColumns = numColumns;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        ViewHolder holder = (ViewHolder) view.getTag();
        Uri uri;
        // Type 1 reads a photo URI from the row; any other value reads a video URI.
        int mediaType = mMediaType;
        if (mediaType == 1) {
            uri = MediaUtils.getPhotoUri(cursor);
        } else {
            uri = MediaUtils.getVideoUri(cursor);
        }

        boolean update = false;
        // Reloading happens only when the cell now shows a different URI, so rebinding the same
        // row keeps its current bitmap.
        if (!uri.equals(holder.showUri)) {
            // The old bitmap is recycled only when the pool is not caching; with caching on it is
            // left untouched.
            if (!iconBitmapPool.isCache()) {
                BitmapRecycler.recycle(holder.imageView);
            }
            // The placeholder shape is shown until the asynchronous load completes.
            holder.imageView.setImageResource(R.drawable.shape_gallery_default);
            holder.showUri = uri;
            if (iconBitmapPool.getBitmap(context, uri, new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    // The holder may have been rebound to another URI before this callback fires;
                    // comparing against showUri drops such stale bitmaps, as well as null or
                    // recycled ones.
                    if (holder.showUri != null && holder.showUri.equals(uri) && bitmap != null && !bitmap.isRecycled()) {
                        holder.imageView.setImageBitmap(bitmap);
                    }
                }
            })) {
                update = true;
            }
        }

        // A true result from the pool triggers a full rebind of the grid.
        if (update) {
            notifyDataSetChanged();
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        View view = View.inflate(mContext, R.layout.item_gallery_media,null);
        int padding = DensityUtil.dip2px(context, 2);
        view.setPadding(padding,padding,padding,padding);
        // The thumbnail is found as a CircleImageView with outline clipping off and a zero radius,
        // so it draws as a plain rectangle.
        holder.imageView = (CircleImageView) view.findViewById(R.id.thumbnail);
        holder.imageView.setClipOutLines(false);
        holder.imageView.setClipRadius(DensityUtil.dip2px(context,0));

        holder.selectBg = view.findViewById(R.id.img_studio_mask);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        holder.selectBg.setLayoutParams(layoutParams);

        holder.selected = (FrameLayout) view.findViewById(R.id.layout_selected);
        holder.numSelected = (TextView) view.findViewById(R.id.num_selected);

        RelativeLayout.LayoutParams layoutParamsMedia = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int margin = DensityUtil.dip2px(context, 2);
        layoutParamsMedia.setMargins(margin,margin,margin,margin);
        // The same LayoutParams instance gives both the thumbnail and the selection frame a 2dp
        // margin on each side.
        holder.imageView.setLayoutParams(layoutParamsMedia);
        holder.selected.setLayoutParams(layoutParamsMedia);


        // Every cell shares the one square width-by-width LayoutParams built in the constructor.
        view.setLayoutParams(mGridViewLayoutParams);

        view.setTag(holder);
        holderList.add(holder);
        return view;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        // Once a cell scrolls off and is recycled, its thumbnail is removed from the badge list so
        // later renumbering or clearing does not touch a view now showing other media.
        ImageView imageView = (ImageView) view.findViewById(R.id.thumbnail);
        mPickerImageViewSelected.remove(imageView);
    }

    public void setItemHeight(int height) {
        // An unchanged height returns early to avoid a needless rebind.
        if (height == mItemHeight) {
            return;
        }
        mItemHeight = height;
        notifyDataSetChanged();
    }

    public void setOnSelectedClickListener(OnSelectedClickListener listener) {
        selectedClickListener = listener;
    }

    /**
     * Recycles the bitmap of every holder ever created, then forgets the holders; the selection
     * list itself is kept.
     */
    public void release() {
        mPickerImageViewSelected.clear();
        for (ViewHolder holder : holderList) {
            BitmapRecycler.recycle(holder.imageView);
        }
        holderList.clear();
    }

    public void releaseSelectedList(Uri uri) {
        if (mMediaListSelected != null) {
            // Walking backwards lets remove(i) run without shifting indices still to be visited,
            // and removes every entry with this URI, duplicates included.
            for (int i = mMediaListSelected.size() - 1; i >= 0; i--) {
                if (mMediaListSelected.get(i).getUri().equals(uri)) {
                    mMediaListSelected.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void releaseSelectedListAll() {
        if (mMediaListSelected != null) {
            mMediaListSelected.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles one item: removes it if already selected, adds it if below the cap, otherwise shows
     * a limit Toast. The passed view must be a MyPickerImageView, since it is cast to one for its
     * number and URI.
     */
    public void updateMediaSelected(MediaItem selectedMedia, PickerImageView imageView) {
        if (mMediaListSelected.contains(selectedMedia)) {
            mMediaListSelected.remove(selectedMedia);
            imageView.setSelected(false);
            ((MyPickerImageView) imageView).setUri(null);
            mPickerImageViewSelected.remove(imageView);
            // Renumbers the remaining badges by each view's URI position in the list; with [A, B,
            // C] and A removed, B becomes 1 and C becomes 2. The list must hold only
            // MyPickerImageView instances or the cast fails.
            for (MyPickerImageView im : (List<MyPickerImageView>) (List) mPickerImageViewSelected) {
                Uri uri = im.getUri();
                int i = 1;
                for (MediaItem item : mMediaListSelected) {
                    if (item.getUri().equals(uri)) {
                        im.setNumber(i);
                        im.invalidate();
                    }
                    i++;
                }
            }


        } else if (mMediaListSelected.size() < mNumColumns) {
            // In single-select mode the previous selection was just cleared, so every old badge is
            // unselected before the new item is added.
            if (syncMediaSelectedAsOptions()) {
                for (PickerImageView img : mPickerImageViewSelected
                ) {
                    img.setSelected(false);
                }
                mPickerImageViewSelected.clear();
            }
            mMediaListSelected.add(selectedMedia);
            imageView.setSelected(true);
            mPickerImageViewSelected.add(imageView);
        } else if (mMediaListSelected.size() >= mNumColumns) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "Please select " + mNumColumns + " photo only.", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // After a removal, or when the cap blocked the add, indexOf returns -1, so the view's
        // number becomes 0; otherwise it is the item's 1-based position.
        int index = mMediaListSelected.indexOf(selectedMedia) + 1;
        ((MyPickerImageView) imageView).setNumber(index);
        ((MyPickerImageView) imageView).setUri(selectedMedia.getUri());
        imageView.invalidate();
    }

    public interface OnSelectedClickListener {
        void selectedClick(Uri uri);
    }

    public class ViewHolder {
        CircleImageView imageView;
        TextView numSelected;
        View selectBg;
        FrameLayout selected;
        Uri showUri;

    }

}
