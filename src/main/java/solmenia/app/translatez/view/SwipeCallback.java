package solmenia.app.translatez.view;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards swipes of RecyclerView rows to a listener along with the row's adapter position, and
 * refuses every move.
 */
public class SwipeCallback extends ItemTouchHelper.SimpleCallback {

    public interface OnSwipeListener {
        void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    private final OnSwipeListener listener;

    public SwipeCallback(int dragDirs, int swipeDirs, OnSwipeListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false rejects every drag-to-reorder move, even when drag directions were
        // given.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position can be RecyclerView.NO_POSITION when the row was already removed from the
        // adapter.
        listener.onItemSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }
}
