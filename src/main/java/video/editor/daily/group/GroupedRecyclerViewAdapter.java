/*
 * Maps a flat RecyclerView list onto groups, each laid out as header, children and footer in that
 * order. Subclasses supply the counts, whether each group has a header or footer, the layouts and
 * the binding. Every position lookup is recomputed from those answers by walking the groups from
 * the first, so nothing is cached, and a subclass must notify after its data changes. Binding
 * picks the row kind from the position and wires header clicks, child clicks and child long clicks
 * that report group and child indexes.
 */
package video.editor.daily.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter for a flat list made of groups: each group is an optional header, its children and an
 * optional footer, one after the other. Subclasses describe the groups; positions in the list are
 * worked out here from the group and children counts.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * These constants are the only view types; each one is also passed to its layout getter.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;
    private OnHeaderClickListener mOnHeaderClickListener;
    private OnChildClickListener mOnChildClickListener;
    private OnChildLongClickListener mOnChildLongClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    /**
     * Partial rebind of a child for notifyChildChanged with a payload; by default a full bind.
     */
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition, List<Object> payloads) {
        onBindChildViewHolder(holder, groupPosition, childPosition);
    }

    /**
     * Rows the group takes in the list: header, children and footer.
     */
    private int countGroupItem(int groupPosition) {
        // Example: a group with a header, 2 children and a footer takes 4 rows; with no header or
        // footer it takes just its children; with no children and neither extra it takes none.
        int count = getChildrenCount(groupPosition);
        if (hasHeader(groupPosition)) {
            count++;
        }
        if (hasFooter(groupPosition)) {
            count++;
        }
        return count;
    }

    /**
     * List position of the group's first row.
     */
    private int getGroupStart(int groupPosition) {
        int start = 0;
        // Sums the sizes of all earlier groups, so each call costs one pass over them. Example:
        // with group 0 and group 1 both 4 rows long, group 1 starts at 4.
        for (int i = 0; i < groupPosition; i++) {
            start += countGroupItem(i);
        }
        return start;
    }

    @Override
    public int getItemCount() {
        // The start of the group one past the last equals the total number of rows; it is 0 when
        // there are no groups.
        return getGroupStart(getGroupCount());
    }

    /**
     * The group that the list position falls in, or -1 past the end.
     */
    public int getGroupPositionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            start += countGroupItem(i);
            // Example with the two 4-row groups: position 5 is not below 4 but is below 8, so it
            // falls in group 1.
            if (position < start) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Index of the child among its group's children, or -1 when the position is a header or a
     * footer.
     */
    public int getChildPositionForPosition(int groupPosition, int position) {
        // Example: position 5 in group 1, which starts at 4 and has a header, gives 5 - 4 - 1 = 0,
        // the first child. Position 3 in group 0, which has 2 children, gives 2, outside 0..1, so
        // -1 (its footer).
        int child = position - getGroupStart(groupPosition) - (hasHeader(groupPosition) ? 1 : 0);
        return child >= 0 && child < getChildrenCount(groupPosition) ? child : -1;
    }

    /**
     * List position of the group's header, or -1 when the group has none.
     */
    public int getPositionForGroupHeader(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount() || !hasHeader(groupPosition)) {
            return -1;
        }
        return getGroupStart(groupPosition);
    }

    public int getPositionForChild(int groupPosition, int childPosition) {
        // A group out of range, or a child index at or past the count, gives -1, which the notify
        // methods below treat as nothing to do.
        if (groupPosition < 0 || groupPosition >= getGroupCount() || childPosition >= getChildrenCount(groupPosition)) {
            return -1;
        }
        // Example: child 2 of group 1 above is at 4 + 1 + 2 = 7.
        return getGroupStart(groupPosition) + (hasHeader(groupPosition) ? 1 : 0) + childPosition;
    }

    @Override
    public int getItemViewType(int position) {
        int groupPosition = getGroupPositionForPosition(position);
        // The header is the group's first row; any row that is neither the header nor a valid
        // child is taken to be the footer.
        if (hasHeader(groupPosition) && position == getGroupStart(groupPosition)) {
            return TYPE_HEADER;
        }
        if (getChildPositionForPosition(groupPosition, position) >= 0) {
            return TYPE_CHILD;
        }
        return TYPE_FOOTER;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        // The view type is only the row kind, so each kind uses one layout for every group.
        if (viewType == TYPE_HEADER) {
            layout = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layout = getFooterLayout(viewType);
        } else {
            layout = getChildLayout(viewType);
        }
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // A plain bind goes through the payload version with null, which leads to a full child
        // bind.
        onBindViewHolder(holder, position, null);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position, List<Object> payloads) {
        // Group and child indexes are fixed at bind time and captured by the listeners, so rows
        // must be rebound through the notify methods when the data shifts.
        final int groupPosition = getGroupPositionForPosition(position);
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            bindHeader(holder, groupPosition);
        } else if (type == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, groupPosition);
        } else {
            final int childPosition = getChildPositionForPosition(groupPosition, position);
            // Set before the subclass binds, so a listener the subclass puts on the row wins.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChildClickListener != null) {
                        mOnChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder, groupPosition, childPosition);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnChildLongClickListener != null) {
                        mOnChildLongClickListener.onChildLongClick(v, groupPosition, childPosition);
                        // The long click is consumed only when a listener is set; returning false
                        // otherwise lets the view handle it as usual.
                        return true;
                    }
                    return false;
                }
            });
            // Only a non-empty payload list goes to the partial bind; a null or empty list gives a
            // full bind.
            if (payloads != null && !payloads.isEmpty()) {
                onBindChildViewHolder(holder, groupPosition, childPosition, payloads);
            } else {
                onBindChildViewHolder(holder, groupPosition, childPosition);
            }
        }
    }

    /**
     * Binds a header and routes its clicks to the header listener; StickyHeaderLayout binds its
     * pinned copy the same way.
     */
    void bindHeader(final BaseViewHolder holder, final int groupPosition) {
        // The listener is replaced on every bind, so a recycled header always reports the group it
        // now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onHeaderClick(GroupedRecyclerViewAdapter.this, holder, groupPosition);
                }
            }
        });
        // Binding runs after the listener is set, so a subclass can still replace it.
        onBindHeaderViewHolder(holder, groupPosition);
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyGroupChanged(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < getGroupCount()) {
            // Rebinds every row of the group, header and footer included; an index out of range is
            // ignored.
            notifyItemRangeChanged(getGroupStart(groupPosition), countGroupItem(groupPosition));
        }
    }

    public void notifyChildChanged(int groupPosition, int childPosition) {
        int position = getPositionForChild(groupPosition, childPosition);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void notifyChildChanged(int groupPosition, int childPosition, Object payload) {
        int position = getPositionForChild(groupPosition, childPosition);
        if (position >= 0) {
            notifyItemChanged(position, payload);
        }
    }

    /**
     * A group keeps its children in the list whether it is expanded or not (getChildrenCount
     * does not depend on it), so expanding and collapsing rebind the children rows.
     */
    public void notifyChildrenInserted(int groupPosition) {
        notifyChildrenRange(groupPosition);
    }

    public void notifyChildrenRemoved(int groupPosition) {
        notifyChildrenRange(groupPosition);
    }

    private void notifyChildrenRange(int groupPosition) {
        // A group with no children gives -1 for child 0, so nothing is notified.
        int position = getPositionForChild(groupPosition, 0);
        if (position >= 0) {
            // The range covers the children only, not the header or the footer.
            notifyItemRangeChanged(position, getChildrenCount(groupPosition));
        }
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    public void setOnChildLongClickListener(OnChildLongClickListener listener) {
        mOnChildLongClickListener = listener;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);

        void setTabSelect(int groupPosition, int childPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }

    public interface OnChildLongClickListener {
        void onChildLongClick(View v, int groupPosition, int childPosition);
    }
}
