/*
 * Lists music entries loaded once from MusicInfoProvider at construction, behind one header row at
 * position 0 inflated from the scan layout. Adapter positions are offset by one, so row p shows
 * list entry p-1. Tapping a music row reports the entry and its adapter position to the listener,
 * then moves the selection marker through update; tapping the header calls the listener's
 * no-argument onClick. Durations are shown as mm:ss.
 */
package video.editor.daily.widgets.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentalix.onlinemusic.widgets.adapter.MusicInfoProvider;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import mobi.alriro.ffplayerlib.resource.MusicRes;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

public class LibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<MusicRes> resList;
    /**
     * Shared by every row; GMT keeps a millisecond duration from gaining a zone offset.
     */
    private SimpleDateFormat formatter;
    private static final int HEAD_HOLDER = 0, NORMAL_HOLDER = 1;
    private OnItemClickListener listener;
    /**
     * Adapter position of the marked row, -1 for none; since the header holds 0, real selections
     * start at 1.
     */
    private int selectedPos = -1;

    public LibraryAdapter(Context context) {
        this.context = context;
        resList = new MusicInfoProvider(context).getList();
        formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    @Override
    public int getItemCount() {
        // One extra row for the header; a null list shows nothing, not even the header.
        return resList != null ? resList.size() +1 :0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, final int position) {
        if (viewholder instanceof Holder) {
            if (resList == null) return;
            // Shifts by one for the header: position 1 reads entry 0.
            final MusicRes res = resList.get(position - 1);
            Holder holder = (Holder) viewholder;
            holder.name.setText(res.getMusicName());
            holder.time.setText(formatter.format(res.getMusicTotalTime()));
            // The position != HEAD_HOLDER test excludes 0, which only the header occupies.
            if (selectedPos == position && position != HEAD_HOLDER) {
                holder.selected.setImageResource(R.mipmap.img_mymusic_point_pressed);
            } else {
                holder.selected.setImageResource(R.mipmap.img_mymusic_point);
            }
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener hears first, then both the old and new rows redraw; with no
                        // listener set the tap neither reports nor selects.
                        listener.onClick(res, position);
                        update(position);
                    }
                }
            });
        } else {
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onClick();
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == NORMAL_HOLDER) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_library_item, null, true);
            holder = new Holder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_scan, null, true);
            // Header height is fixed at 74 dp converted to pixels.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 74)));
            holder = new HeadHolder(view);
        }
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Saves the old position before overwriting it so both the old and new rows are rebound.
     */
    public void update(int pos) {
        int origin = selectedPos;
        selectedPos = pos;
        notifyItemChanged(origin);
        notifyItemChanged(selectedPos);
    }

    class HeadHolder extends RecyclerView.ViewHolder {
        public HeadHolder(View view) {
            super(view);
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        private ImageView selected;
        private TextView name, time;

        Holder(View view) {
            super(view);
            selected = view.findViewById(R.id.img_selected_music);
            name = view.findViewById(R.id.txt_music_name);
            time = view.findViewById(R.id.txt_music_time);

            name.setTypeface(RightVideoApplication.TextFont);
            time.setTypeface(RightVideoApplication.TextFont);
        }
    }

    /**
     * The two-argument callback is for music rows, with the adapter position, one more than the
     * list index; the no-argument one is for the header.
     */
    public interface OnItemClickListener {
        void onClick(MusicRes res, int position);
        void onClick();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return HEAD_HOLDER;
        return NORMAL_HOLDER;
    }
}
