/*
 * Lists conversations as rows with a label, a tag and two language flags, and uses each item's
 * pinned flag as its selection mark. A long press enters selection mode, which shows a checkbox on
 * every row. In that mode taps toggle selection instead of being reported. The listener hears
 * ordinary taps and the start of selection mode. Selection mode is left only from outside, through
 * setSelectionMode.
 */
package solmenia.app.translatez.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import solmenia.app.translatez.binding.ListItemBinding;
import solmenia.app.translatez.f.Conversation;
import solmenia.app.translatez.f.Phrase;

import java.util.ArrayList;
import java.util.List;

public class TextHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<Conversation> items;
    private BookmarkSelectionListener listener;
    /**
     * Cleared while onBindViewHolder restores a checkbox, so that change is not written back to an
     * item.
     */
    private boolean checkListenerEnabled = true;
    /**
     * When true, every row shows its checkbox and a tap changes selection.
     */
    private boolean selectionMode = false;

    public TextHistoryAdapter(Context context, ArrayList<Conversation> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * A tap in selection mode flips the pinned flag and redraws that row. Otherwise the
     * position goes to the listener, if one is set.
     */
    private void handleItemClick(int position) {
        if (selectionMode) {
            Conversation conversation = items.get(position);
            conversation.setPinned(!conversation.getPinned());
            notifyItemChanged(position);
        } else {
            if (listener != null) {
                listener.onItemClick(position);
            }
        }
    }

    /**
     * Looks up a mipmap by name in this app's package. getIdentifier returns 0 when no resource
     * matches.
     */
    private int getFlagResourceId(String imageRef) {
        return context.getResources().getIdentifier(imageRef, "mipmap", context.getPackageName());
    }

    private void onItemCheckChanged(Conversation translation, CompoundButton checkbox, boolean isChecked) {
        if (checkListenerEnabled) {
            translation.setPinned(isChecked);
        }
    }

    /**
     * Enters selection mode with the pressed row already toggled and rebinds every row so all
     * checkboxes appear. It then tells the listener.
     */
    private void handleItemLongClick(int position) {
        selectionMode = true;
        Conversation conversation = items.get(position);
        conversation.setPinned(!conversation.getPinned());
        notifyDataSetChanged();

        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    /**
     * Only sets the field. Rows keep their current checkbox visibility until they are bound again.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setListener(BookmarkSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookmarkViewHolder viewHolder = (BookmarkViewHolder) holder;

        Conversation conversation = items.get(position);
        viewHolder.binding.labelText.setText(conversation.getLabel());
        viewHolder.binding.tagText.setText(conversation.getTag());

        Phrase sourcePhrase = conversation.getSourcePhrase();
        Phrase targetPhrase = conversation.getTargetPhrase();
        // Builds each resource name from a phrase tag; for example, a tag fr gives flag_fr.
        String sourceTag = String.format("flag_%s", sourcePhrase.getTag());
        String targetTag = String.format("flag_%s", targetPhrase.getTag());
        viewHolder.binding.sourceFlag.setImageResource(getFlagResourceId(sourceTag));
        viewHolder.binding.targetFlag.setImageResource(getFlagResourceId(targetTag));

        int visibility = selectionMode ? View.VISIBLE : View.GONE;
        viewHolder.binding.checkBox.setVisibility(visibility);

        // Keep the check listener from firing while the stored state is restored
        checkListenerEnabled = false;
        // A recycled holder still carries the previous row's listener at this point. Without the
        // flag, setChecked would write this row's state onto that earlier conversation.
        viewHolder.binding.checkBox.setChecked(conversation.getPinned());
        checkListenerEnabled = true;
        // Attached only after setChecked, and bound to this position's conversation.
        viewHolder.binding.checkBox.setOnCheckedChangeListener((checkBox, isChecked) -> {
            onItemCheckChanged(conversation, checkBox, isChecked);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        ListItemBinding binding = ListItemBinding.inflate(inflater, parent, false);
        return new BookmarkViewHolder(binding);
    }

    public interface BookmarkSelectionListener {
        void onItemClick(int position);

        void onSelectionChanged();
    }

    class BookmarkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ListItemBinding binding;

        BookmarkViewHolder(ListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.getRoot().setOnClickListener(this);
            this.binding.getRoot().setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position in the adapter's data.
            handleItemClick(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press already in selection mode returns false and leaves the event
            // unconsumed.
            if (!selectionMode) {
                handleItemLongClick(getAdapterPosition());
                return true;
            }
            return false;
        }
    }
}
