/*
 * Shows the music resources of a MusicManager as tiles a quarter of the screen wide, each with a
 * name, an icon, a coloured rounded background and a marker on the selected tile. Tapping the icon
 * reports the MusicRes to the listener and moves the selection through setSelectPos. The selected
 * position is a static field, so every instance of the adapter shares it. Created holders are
 * remembered so release can recycle their icons.
 */
package video.editor.daily.widgets.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentalix.onlinemusic.resources.MusicManager;

import lib.image.bitmap.util.BitmapRecycler;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.resource.MusicRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.MyHolder> {

    private Context mContext;
    private MusicManager itemMananger;
    /**
     * Each holder created, added in onCreateViewHolder and cleared by release.
     */
    private List<MyHolder> holders;
    private OnMusicListener onMusicListener;

    public MusicListAdapter(Context context, MusicManager manager) {
        this.mContext = context;
        this.itemMananger = manager;
        holders = new ArrayList<MusicListAdapter.MyHolder>();
    }

    @Override
    public int getItemCount() {
        return itemMananger.getCount();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView item, selected;
        private TextView name;
        private RelativeLayout rlBg;

        public MyHolder(View itemView) {
            super(itemView);
            item = (ImageView) itemView.findViewById(R.id.music_item);
            selected = (ImageView) itemView.findViewById(R.id.music_selected);
            name = (TextView) itemView.findViewById(R.id.music_name);
            rlBg = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
        }
    }

    public void release() {
        for (MyHolder h : holders) {
            BitmapRecycler.recycle(h.item);
        }
        holders.clear();
    }

    public void setOnMusicListener(OnMusicListener listener) {
        this.onMusicListener = listener;
    }

    /**
     * Static and shared by all instances; it starts at 0, so the first tile is marked before any
     * tap.
     */
    public static int selectPos;

    /**
     * Redraws the old row before storing the new position so both rows rebind with the right
     * marker.
     */
    public void setSelectPos(int pos) {
        notifyItemChanged(selectPos);
        selectPos = pos;
        notifyItemChanged(pos);
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, final int i) {
        final WBRes r = itemMananger.getRes(i);
        // Each resource from the manager must be a MusicRes, or this cast throws
        // ClassCastException.
        final MusicRes m = (MusicRes) r;
        myHolder.name.setText(m.getMusicName());
        myHolder.name.setTypeface(RightVideoApplication.TextFont);

        // Recycles the reused holder's previous icon before the new one is set.
        BitmapRecycler.recycle(myHolder.item);
        myHolder.item.setImageBitmap(r.getIconBitmap());

        if (selectPos == i) {
            myHolder.selected.setVisibility(View.VISIBLE);
        } else {
            myHolder.selected.setVisibility(View.INVISIBLE);
        }
        // Only the icon takes taps, not the whole tile; with no listener set, a tap neither
        // reports nor selects.
        myHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMusicListener != null) {
                    onMusicListener.onMusic(m);
                    setSelectPos(i);
                }
            }
        });
        // Builds a new rounded rectangle on each bind, with 6 dp corners and the resource's
        // colour.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(DensityUtil.dip2px(mContext,6));                     // 设置4个角的弧度
        gd.setColor(r.getColorIcon());
        myHolder.rlBg.setBackground(gd);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.layout_music_item, null, true);
        // A quarter of the screen width, e.g. 270 px on a 1080 px screen.
        int width = (int) (DensityUtil.getScreenWidth(mContext) / 4f);
        v.setLayoutParams(new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.MATCH_PARENT));
        MyHolder holder = new MyHolder(v);
        holders.add(holder);
        return holder;
    }

    public interface OnMusicListener {
        void onMusic(MusicRes m);
    }

}
