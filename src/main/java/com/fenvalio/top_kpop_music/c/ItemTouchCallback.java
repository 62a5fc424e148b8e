package com.fenvalio.top_kpop_music.c;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.f;

/**
 * Enables long-press drag and disables swipe from this callback; the flags below decide the
 * allowed directions.
 */
public class ItemTouchCallback extends f.f_2 {

    private final TouchActionListener listener;

    public ItemTouchCallback(TouchActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean c() {
        return true;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public int c(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {
        // up/down drag, start/end swipe
        return d(3, 48);
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.d0 source, RecyclerView.d0 target) {
        // Returning true means the move is always accepted; the listener must reorder its data to
        // match.
        listener.onItemMove(source.n(),target.n());
        return true;
    }

    @Override
    public void b(RecyclerView.d0 viewHolder, int direction) {
        listener.onItemSwiped(direction, viewHolder.n());
    }


    public interface TouchActionListener {
        void onItemMove(int from, int to);
        void onItemSwiped(int direction, int from);
    }
}
