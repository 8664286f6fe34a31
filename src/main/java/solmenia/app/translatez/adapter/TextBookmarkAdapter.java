/*
 * RecyclerView adapter for a mixed list of native ads and Project bookmarks; each Project row
 * shows a title, a date and a Glide-loaded thumbnail. getItemViewType returns 0 for ads, and 1 or
 * 2 for a Project depending on its deleted flag, which serves as the selection mark.
 * onCreateViewHolder and onBindViewHolder switch on the same codes, and ad rows get no binding. A
 * long press turns on selection mode and marks an item; later taps in that mode toggle marks. Both
 * gestures report adapter positions to a NativeAdListener, which must be set before any tap.
 */
package solmenia.app.translatez.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.nativead.NativeAd;

import solmenia.app.translatez.R;
import solmenia.app.translatez.binding.BookmarkItemBinding;
import solmenia.app.translatez.binding.NativeAdItemBinding;
import solmenia.app.translatez.f.Project;
import solmenia.app.translatez.utils.DateFormatter;

import java.util.List;

public class TextBookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller, not copied, and removeItem changes it in place. Every element must
     * be either a NativeAd or a Project.
     */
    private final List<Object> items;
    private final Context context;
    /**
     * Boxed, and unboxed in onItemClicked, so it must never be set to null.
     */
    private Boolean selectionMode = false;
    private NativeAdListener listener;
    /**
     * Chooses which date each row shows: the modified date when true, the creation date when
     * false.
     */
    private Boolean showStarred;

    public TextBookmarkAdapter(Context context, List<Object> items, Boolean showStarred) {
        super();
        this.context = context;
        this.items = items;
        this.showStarred = showStarred;
    }

    /**
     * Removes the item from the shared list and animates the row out; an out-of-range position
     * makes List.remove throw.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public Boolean getSelectionMode() {
        return selectionMode;
    }

    /**
     * Changing the mode neither rebinds rows nor clears marks already set.
     */
    public void setSelectionMode(Boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setShowStarred(boolean showStarred) {
        this.showStarred = showStarred;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // option to switch item layout per item as well
        Object object = items.get(position);
        if (object instanceof NativeAd) {
            return 0;
        } else {
            // Any non-ad item is cast to Project, so any other type fails here with
            // ClassCastException.
            Project item = (Project) object;
            if (item.getDeleted()) {
                return 2; // selected
            } else {
                return 1; // selectable
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
            case 2:
                // Types 1 and 2 share the same holder and binding; the type only reflects the mark
                // at bind time.
                TextItemHolder vh = (TextItemHolder) holder;
                Project item = (Project) items.get(position);
                bindItem(vh, item, position);
                break;
            case 0:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {

        switch (itemType) {
            case 1:
            case 2:
                return new TextItemHolder(BookmarkItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));

            default:
            // Any unknown type falls into the ad case and gets an ad holder.
            case 0:
                LayoutInflater.from(parent.getContext()).inflate(R.layout.native_layout, parent, false);
                return new NativeAdHolder(NativeAdItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
    }

    public static class TextItemHolder extends RecyclerView.ViewHolder {
        public BookmarkItemBinding binding;
        public TextItemHolder(BookmarkItemBinding bookmark) {
            super(bookmark.getRoot());
            binding = bookmark;
        }
    }

    static class NativeAdHolder extends RecyclerView.ViewHolder {

        NativeAdHolder(NativeAdItemBinding nativeAd) {
            super(nativeAd.getRoot());
        }
    }

    /**
     * In selection mode, a tap flips the mark and updates its check icon directly, without
     * notifying the adapter. The listener is told of every tap, whether or not the mode is on.
     */
    private void onItemClicked(Project item, TextItemHolder holder, int position, View view) {

        if (selectionMode) {
            item.setDeleted(!item.getDeleted());
            holder.binding.checkImage.setVisibility(item.getDeleted() ? View.VISIBLE : View.GONE);
        }
        listener.onItemTapped(position);
    }

    /**
     * Only an unmarked item reacts: the mode turns on, the item is marked and the listener is
     * notified. A long press on an already marked item is still consumed but does nothing else.
     */
    private boolean onItemLongClicked(Project item, TextItemHolder holder, int position, View view) {

        if (!item.getDeleted()) {
            selectionMode = true;
            item.setDeleted(selectionMode);
            holder.binding.checkImage.setVisibility(View.VISIBLE);
            listener.onItemLongPressed(position);
        }
        return true;
    }

    private void bindItem(TextItemHolder holder, Project item, int position) {

        String origin = item.getTitle();
        // An equal title and description give "Scan <title> text"; otherwise the text is "<title>
        // to <description>". getTitle must not return null.
        String text = !item.getTitle().equals(item.getDescription()) ?
            origin + " to " + item.getDescription() : "Scan " + origin + " text";
        holder.binding.titleText.setText(text);
        // showStarred must be non-null here, since it is unboxed.
        holder.binding.dateText.setText(DateFormatter.format(showStarred ? item.getModifiedDate() : item.getCreationDate()));

        // load the thumbnail at 400x400; a recycled row drops its last picture, and a late load
        // is shown only while the row still shows its item (the tag)
        holder.binding.thumbnailImage.setImageDrawable(null);
        holder.binding.thumbnailImage.setTag(item.getCategory());
        // Items with a null category load nothing and keep the cleared thumbnail.
        if (item.getCategory() != null) {

            RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().centerCrop();
            RequestBuilder<Bitmap> loader = request.apply(new RequestOptions().override(400, 400));
            loader.load(item.getCategory());
            // ALL keeps both the source data and the resized result on disk, so rebinding the same
            // item can skip a fresh fetch.
            RequestBuilder<Bitmap> cachedLoader = loader.diskCacheStrategy(DiskCacheStrategy.ALL);
            cachedLoader.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide's default behaviour.
                    return false;
                }

                // Needs context to be an Activity, since it is cast in order to call
                // runOnUiThread.
                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // Images are loaded in a background thread. Update the UI in the main thread.
                    ((Activity) context).runOnUiThread(() -> {
                        // For example, a row rebound from category A to B ignores A's bitmap if it
                        // arrives late.
                        if (model.equals(holder.binding.thumbnailImage.getTag()))
                            holder.binding.thumbnailImage.setImageBitmap(resource);
                    });
                    return false;
                }
            });
            // Starts the load without a view target, so the bitmap reaches the view only through
            // the listener above.
            cachedLoader.submit();
        }

        holder.binding.checkImage.setVisibility(item.getDeleted() ? View.VISIBLE : View.GONE);

        holder.binding.itemLayout.setOnClickListener(view -> {
            // Reads the position at tap time rather than the bound one, so it stays correct after
            // removals shift rows.
            onItemClicked(item, holder, holder.getAdapterPosition(), view);
        });

        holder.binding.itemLayout.setOnLongClickListener(view -> {
            onItemLongClicked(item, holder, holder.getAdapterPosition(), view);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    /**
     * Receives the adapter positions of taps, and of the long presses that start selection.
     */
    public interface NativeAdListener {
        void onItemTapped(int position);
        void onItemLongPressed(int position);
    }
}
