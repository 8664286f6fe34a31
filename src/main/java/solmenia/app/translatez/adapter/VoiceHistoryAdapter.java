/*
 * Lists voice exchanges as rows with a label, a tag and two language flags, and treats each item's
 * pinned flag as its selection mark. A long press switches on selection mode, showing checkboxes
 * on all rows. After that, taps toggle items instead of reaching the listener. The listener learns
 * of ordinary taps and of selection mode starting. Turning selection mode off happens from outside
 * through setSelectionMode.
 */
package solmenia.app.translatez.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import solmenia.app.translatez.binding.ListItemBinding;
import solmenia.app.translatez.f.Exchange;
import solmenia.app.translatez.f.Phrase;

import java.util.ArrayList;
import java.util.List;

public class VoiceHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Held by reference, so pinned changes made here alter the caller's objects directly.
     */
    private final List<Exchange> items;
    private TranslationSelectionListener listener;
    /**
     * Turned off while a checkbox is restored during binding, so the restore is not saved back.
     */
    private boolean checkListenerEnabled = true;
    /**
     * When true, every row shows its checkbox and a tap changes selection.
     */
    private boolean selectionMode = false;

    public VoiceHistoryAdapter(Context context, ArrayList<Exchange> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * In selection mode a tap only flips the item's pinned flag and redraws that row; the
     * listener is not told. Outside it, the position goes to the listener if one is set.
     */
    private void handleItemClick(int position) {
        if (selectionMode) {
            Exchange conversation = items.get(position);
            conversation.setPinned(!conversation.getPinned());
            notifyItemChanged(position);
        } else {
            if (listener != null) {
                listener.onItemClick(position);
            }
        }
    }

    /**
     * Finds a mipmap by name in this app's package. getIdentifier gives 0 when nothing matches.
     */
    private int getFlagResourceId(String imageRef) {
        return context.getResources().getIdentifier(imageRef, "mipmap", context.getPackageName());
    }

    private void onItemCheckChanged(Exchange translation, CompoundButton checkbox, boolean isChecked) {
        if (checkListenerEnabled) {
            translation.setPinned(isChecked);
        }
    }

    /**
     * Switches selection mode on with the pressed row already toggled, rebinds all rows so the
     * checkboxes show, and then notifies the listener.
     */
    private void handleItemLongClick(int position) {
        selectionMode = true;
        Exchange conversation = items.get(position);
        conversation.setPinned(!conversation.getPinned());
        notifyDataSetChanged();

        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    /**
     * Only stores the flag. Visible rows change their checkboxes only when they are next bound.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setListener(TranslationSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TranslationViewHolder viewHolder = (TranslationViewHolder) holder;

        Exchange translation = items.get(position);
        viewHolder.binding.labelText.setText(translation.getLabel());
        viewHolder.binding.tagText.setText(translation.getTag());

        Phrase sourcePhrase = translation.getSourcePhrase();
        Phrase targetPhrase = translation.getTargetPhrase();
        // Each resource name comes from a phrase tag; for example, a tag fr becomes flag_fr.
        String sourceTag = String.format("flag_%s", sourcePhrase.getTag());
        String targetTag = String.format("flag_%s", targetPhrase.getTag());
        viewHolder.binding.sourceFlag.setImageResource(getFlagResourceId(sourceTag));
        viewHolder.binding.targetFlag.setImageResource(getFlagResourceId(targetTag));

        int visibility = selectionMode ? View.VISIBLE : View.GONE;
        viewHolder.binding.checkBox.setVisibility(visibility);

        // Keep the check listener from firing while the stored state is restored
        checkListenerEnabled = false;
        // The recycled holder's checkbox still has the listener of the row it showed before.
        // Without the flag, this call would copy the state onto that older exchange.
        viewHolder.binding.checkBox.setChecked(translation.getPinned());
        checkListenerEnabled = true;
        // Set after setChecked and tied to the exchange at this position.
        viewHolder.binding.checkBox.setOnCheckedChangeListener((checkBox, isChecked) -> {
            onItemCheckChanged(translation, checkBox, isChecked);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        ListItemBinding binding = ListItemBinding.inflate(inflater, parent, false);
        return new TranslationViewHolder(binding);
    }

    public interface TranslationSelectionListener {
        void onItemClick(int position);

        void onSelectionChanged();
    }

    class TranslationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ListItemBinding binding;

        TranslationViewHolder(ListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.getRoot().setOnClickListener(this);
            this.binding.getRoot().setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition maps the tapped row to its current index in items.
            handleItemClick(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // Once selection mode is on, a long press returns false and is not consumed.
            if (!selectionMode) {
                handleItemLongClick(getAdapterPosition());
                return true;
            }
            return false;
        }
    }
}
