/*
 * Shows saved project drafts as cards with a rounded thumbnail, the draft's date and its duration,
 * or one placeholder row when there are none. refresh replaces the list and redraws.
 * onCreateViewHolder stores the parent's context, which the thumbnail work later reads. Each bind
 * sets a default image and starts an RxJava job that builds the thumbnail on an io thread and
 * delivers it on the main thread, where the image view's tag decides whether the result still
 * belongs to that view. Taps go to the registered HomeDraftItemListener.
 */
package video.editor.daily.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectMemento;
import mobi.alriro.ffplayerlib.utils.UriVideoFrameUtil;
import mobi.alriro.ffplayerlib.utils.VideoFrameUtil;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;

public class HomeBottomDraftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own copy, filled by refresh; its size decides both the row count and whether
     * the placeholder view type is used.
     */
    private List<ProjectDraft> draftList = new ArrayList<>();
    /**
     * View-type ids returned by getItemViewType and compared in onCreateViewHolder.
     */
    private final int DRAFT_HOLDER = 1;
    public final int PLACE_HOLDER = 4;
    /**
     * getItemCount reports rows only while this equals DRAFT_HOLDER; any other value yields zero
     * rows.
     */
    private int type = DRAFT_HOLDER;
    private HomeDraftItemListener homeDraftItemListener;
    /**
     * Reset by refresh to one zero entry for each draft index from 0 to size-1.
     */
    private SparseIntArray downList = new SparseIntArray();
    /**
     * Set in onCreateViewHolder, so it is null until the first holder exists; loadDraft reads it
     * from the io thread.
     */
    private Context mContext;

    //VIEW 圆角处理
    private Bitmap bimapRound(Bitmap bitmap, float roundPX) {
        // Draws a filled round rectangle the size of the source, then draws the source over it
        // with SRC_IN, so only pixels inside the rounded shape remain and the corners stay
        // transparent; the output holds four bits per channel.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);// 防止锯齿
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPX, roundPX, paint);
        // SRC_IN keeps the source only where the mask drawn above is opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    private String getBigTime(long time) {
        // Formats a millisecond duration as a clock reading in GMT so no zone offset is added; HH
        // is hour of day, so 24 hours or more wrap around.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(time);
    }

    private String getDate(long date) {
        // Treats the value as epoch milliseconds and prints the GMT calendar date, e.g. 0 gives
        // 1970-01-01.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(date);
    }

    // 后台线程生成草稿缩略图，主线程显示
    private void loadDraft(ProjectDraft path, ImageView imgDraft, int position) {
        // Tags the view with this exact draft object so the async result can tell whether the view
        // was rebound to another draft in the meantime.
        imgDraft.setTag(path);
        // The map step runs on an io thread and the observer runs on the main thread, as set by
        // subscribeOn and observeOn below.
        Observable.just(path).map(new Function<ProjectDraft, Bitmap>() {
            @Override
            public Bitmap apply(ProjectDraft projectDraft) throws Exception {
                // Requested thumbnail size in pixels: 150, raised to 220 when the screen is wider
                // than 540 px.
                int left = 150;
                // Every failure path returns null. onError turns null into the missing-draft icon.
                if (projectDraft == null) {
                    return null;
                }
                if (projectDraft.checkDamage()) {
                    //损坏的
                    return null;
                }
                ProjectMemento nowMemento = projectDraft.getNowMemento();
                // Only a valid current memento gets a thumbnail; otherwise control falls through
                // to the final null.
                if (nowMemento.checkValid()) {
                    String firstVideoPath = nowMemento.firstVideoPath();
                    if (TextUtils.isEmpty(firstVideoPath)) {
                        return null;
                    }
                    if (DensityUtil.getScreenWidth(mContext) > 540) {
                        left = 220;
                    }
                    Bitmap bitmap;
                    if (firstVideoPath.contains("file://")) {
                        Uri uri = Uri.parse(firstVideoPath);
                        bitmap = UriVideoFrameUtil.getVideoThumbnail(mContext, uri, left);
                    } else {
                        bitmap = VideoFrameUtil.getVideoThumbnail(firstVideoPath, left, left);
                    }
                    if (bitmap != null) {
                        bitmap = bimapRound(bitmap, 25);
                        return bitmap;
                    }
                }
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Bitmap img) {
                // Reference comparison: only the same ProjectDraft object passes, so a recycled
                // view now showing another draft ignores this late result.
                if (imgDraft.getTag() != path) {
                    return;
                }
                if (img == null || img.isRecycled()) {
                    imgDraft.setImageResource(R.mipmap.img_draft_miss_icon);
                } else {
                    imgDraft.setImageBitmap(img);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Same tag check as onNext, so an error never overwrites a view already rebound to
                // another draft.
                if (imgDraft.getTag() == path) {
                    imgDraft.setImageResource(R.mipmap.img_draft_miss_icon);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private String getTime(long time) {
        // mm:ss only, for durations under an hour, e.g. 125,000 ms gives 02:05.
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(time);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // With an empty list the single row is the placeholder, which needs no binding.
        if (draftList.size() > 0 && holder instanceof ViewHolder ) {
            ViewHolder myHolder = (ViewHolder) holder;
            final ProjectDraft draft = draftList.get(position);
            ImageView imgDraft = myHolder.img_draft;
            // Resets the recycled image so the previous draft's thumbnail doesn't linger while the
            // new one loads.
            imgDraft.setImageResource(R.drawable.shape_home_draft_item);
            loadDraft(draft, imgDraft,position);
            long time = draft.getTime();
            // The draft name is parsed as epoch milliseconds for the date; a non-numeric name
            // throws NumberFormatException here.
            myHolder.tv_draft_date.setText(getDate(Long.parseLong(draft.getDraftName())));
            // Durations of one hour or more need the hour field.
            if (time >= 60 * 60 * 1000) {
                // Example: 3,723,000 ms shows 01:02:03, while 125,000 ms takes the else branch and
                // shows 02:05.
                myHolder.tv_draft_time.setText(getBigTime(time));
            } else {
                myHolder.tv_draft_time.setText(getTime(time));
            }
            myHolder.itemView.setOnClickListener(view -> {
                // Fades the card from 70% to full opacity over one second as touch feedback, then
                // reports the draft if a listener is set.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f, 1f);
                alphaAnimation.setDuration(1000);
                view.startAnimation(alphaAnimation);
                if (homeDraftItemListener != null) {
                    homeDraftItemListener.onClickDraftItem(draft);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();

        if (viewType == DRAFT_HOLDER) {
            View itemView = LayoutInflater.from(mContext)
                    .inflate(R.layout.home_my_draft_item, parent, false);
            return new ViewHolder(itemView);
        } else {
            View placeHolderItemView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_activity_home_bottom_placeholder, parent, false);
            return new HomePlaceHolder(placeHolderItemView);
        }
    }
    @Override
    public int getItemCount() {
        if (type == DRAFT_HOLDER) {
            // An empty list still gives one row so the placeholder shows: 0 drafts gives 1, 3
            // drafts gives 3.
            return draftList.size() == 0 ? 1 : draftList.size();
        }else{
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, never on the position.
        return draftList.size() == 0 ? PLACE_HOLDER : DRAFT_HOLDER;

    }

    /**
     * Holder for the empty-list row; onBindViewHolder skips it.
     */
    class HomePlaceHolder extends RecyclerView.ViewHolder{
        TextView textView;

        public HomePlaceHolder(View placeHolderItemView) {
            super(placeHolderItemView);
        }
        private View findViewById(int id) {
            return itemView.findViewById(id);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_draft;
        private TextView tv_draft_time;
        private TextView tv_draft_date;

        public ViewHolder(View view) {
            super(view);
             img_draft = view.findViewById(R.id.img_draft);
             tv_draft_time = view.findViewById(R.id.tv_draft_time);
             tv_draft_date = view.findViewById(R.id.tv_draft_date);
        }
    }

    /**
     * Receives the ProjectDraft of a tapped card.
     */
    public interface HomeDraftItemListener {
        void onClickDraftItem(ProjectDraft draft);
    }


    /**
     * Copies the given drafts into the adapter's own list, so later changes to the caller's list
     * show only after another refresh; passing null throws from addAll.
     */
    public void refresh(List<ProjectDraft> drafts) {
        draftList.clear();
        draftList.addAll(drafts);
        downList.clear();
        for (int i = 0; i < draftList.size(); i++) {
            downList.put(i, 0);
        }
        notifyDataSetChanged();
    }

    public void setHomeDraftItemListener(HomeDraftItemListener homeDraftItemListener) {
        this.homeDraftItemListener = homeDraftItemListener;
    }

}
