/*
 * Passes RecyclerView touch gestures to a listener. Drags begin on long press and report the old
 * and new adapter positions through onItemMove. Swipes report the direction and position through
 * onItemSwiped. The movement flags allow vertical drags and horizontal swipes.
 */
package com.fenvalio.top_kpop_music.c;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final TouchActionListener listener;

    public ItemTouchCallback(TouchActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Because this returns false, a swipe starts only when code calls
        // ItemTouchHelper.startSwipe, even though the flags below permit start and end swipes.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // up/down drag, start/end swipe
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        listener.onItemMove(source.getAdapterPosition(),target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move took effect, so the drag continues from
        // the target position. The listener must actually move the item in its adapter, or the
        // view and the data drift apart.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemSwiped(direction, viewHolder.getAdapterPosition());
    }


    /**
     * Implemented by whoever owns the adapter's data, which receives positions as reported by
     * getAdapterPosition.
     */
    public interface TouchActionListener {
        void onItemMove(int from, int to);
        void onItemSwiped(int direction, int from);
    }
}
