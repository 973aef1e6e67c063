/*
 * Lets a RecyclerView reorder its rows by dragging them up or down, and passes each move and the
 * end of each drag to an ItemTouchListener. Long-press drag and swipe are both turned off, so a
 * drag starts only when ItemTouchHelper.startDrag is called. A held row is painted white, and
 * clearView makes it transparent again before it reports the final position.
 */
package com.example.materialshop.views;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.materialshop.R;

public class ItemTouchCallback extends ItemTouchHelper.Callback {
    /**
     * Receives itemTouchOnMove for each drag step and itemMoveEnd when the row is released.
     */
    ItemTouchListener adapter;
    
    public ItemTouchCallback(ItemTouchListener adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
    
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
    
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only the UP and DOWN drag flags are set, with no swipe flags, which matches
        // isItemViewSwipeEnabled returning false.
        return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
    }
    
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        adapter.itemTouchOnMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the row
        // at its new position.
        return true;
    }
    
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    
    }
    
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The idle call comes with a null holder, so only the start of a drag paints the row
        // white.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setBackgroundColor(viewHolder.itemView.getContext().getResources().getColor(R.color.white));
        }
    }
    
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setBackgroundColor(viewHolder.itemView.getContext().getResources().getColor(android.R.color.transparent));
        adapter.itemMoveEnd(viewHolder.getAdapterPosition());
    }
}
