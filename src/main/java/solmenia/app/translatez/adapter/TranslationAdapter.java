package solmenia.app.translatez.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.binding.LanguageDividerBinding;
import solmenia.app.translatez.binding.LanguageFooterBinding;
import solmenia.app.translatez.binding.LanguageItemBinding;
import solmenia.app.translatez.binding.LanguageSectionBinding;
import solmenia.app.translatez.binding.LanguageTitleBinding;
import solmenia.app.translatez.helper.OfflineTranslator;
import solmenia.app.translatez.f.Phrase;

import java.util.ArrayList;
import java.util.List;

/** with sections, dividers and footer */

public class TranslationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TITLE_HOLDER = 1;
    private static final int FOOTER_HOLDER = 2;
    private static final int SECTION_HOLDER = 4;
    private static final int DIVIDER_HOLDER = 3;
    private static final int LANGUAGE_HOLDER = 5;
    private static final int OTHER_LANGUAGE_HOLDER = 6;

    private final Context context;
    private final List<Phrase> recentItems;
    private final List<Phrase> otherItems;
    private final String[] sectionTitles;
    private String selectedCode;
    private final boolean isCompact;
    private ItemListener listener;

    /**
     * The lists and sectionTitles are stored without copying, so changes by the caller affect rows
     * and getItemCount.
     */
    public TranslationAdapter(Context context, ArrayList<Phrase> recentItems, ArrayList<Phrase> otherItems,
                              String[] sectionTitles, boolean isCompact) {

        this.context = context;
        this.recentItems = recentItems;
        this.otherItems = otherItems;
        this.sectionTitles = sectionTitles;
        this.isCompact = isCompact;
    }

    /**
     * Render a "Language-Card" in a row of the RecyclerView
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void bindItem(LanguageHolder holder, Phrase item) {

        // flag image from the mipmap resources
        String flagTitle = String.format("flag_%s", item.getTag());
        // getIdentifier returns 0 when no mipmap named flag_<tag> exists.
        int res = context.getResources().getIdentifier(flagTitle, "mipmap", context.getPackageName());
        holder.binding.flagImage.setImageResource(res);

        // render language name
        holder.binding.nameText.setText(item.getText());

        // show "check" icon if item is currently selected
        String currentCode = item.getUuid();
        // currentCode must be non-null. A null selectedCode simply shows no check mark.
        holder.binding.checkImage.setVisibility(currentCode.equals(selectedCode) ? View.VISIBLE : View.GONE);

        // strip the region part, e.g. en-US -> en
        String langCode = item.getTranslation();
        // Only the part before the first hyphen is kept, e.g. "zh-TW" becomes "zh". The download
        // and pending sets are checked against that base code.
        if (langCode.contains("-"))
        {
            int index = langCode.indexOf("-");
            langCode = langCode.substring(0, index);
        }

        // hide the action button for languages that are not downloaded and either pending or not flagged
        OfflineTranslator offlineTranslator = MainApplication.getAppInstance().offlineTranslator;
        boolean isDownloaded = offlineTranslator.downloadedLanguages.contains(langCode);
        boolean isPending = offlineTranslator.pendingLanguages.contains(langCode);
        // Same as isDownloaded || (item.getLearned() && !isPending), so a downloaded language always
        // shows the button.
        boolean showLoadButton = !((!item.getLearned() || isPending) && !isDownloaded);

        holder.binding.actionButton.setVisibility(showLoadButton ? View.VISIBLE : View.GONE);
        holder.binding.pendingView.setVisibility(isPending ? View.VISIBLE : View.GONE);

        // set listener
        if (showLoadButton) {

            // English gets a fixed icon regardless of isDownloaded and isCompact.
            if (langCode.equals("en")) {
                holder.binding.actionButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_done));
            } else {

                int resIcon;
                if (isDownloaded) {
                    resIcon = isCompact ? R.drawable.ic_delete : R.drawable.ic_offline_pin;
                } else {
                    resIcon = R.drawable.ic_offline_download;
                }
                holder.binding.actionButton.setImageDrawable(context.getResources().getDrawable(resIcon));
            }

            // set click
            holder.binding.actionButton.setOnClickListener(view -> {
                onItemClicked(item, holder, view);
            });
        }
    }

    /**
     * Callback when the action button of an item is tapped
     * @param item selected item
     */
    private void onItemClicked(Phrase item, LanguageHolder holder, View view) {
        // Compares the full code, not the stripped one, so "en-US" still reaches the listener.
        if (listener != null && !item.getTranslation().equals("en")) {
            // notify the listener, except for English
            listener.onItemSelected(item, holder.getAdapterPosition());
        }
    }

    /**
     * @param newCode std language code
     */
    public void setSelectedCode(String newCode) {
        // Only stores the code. Rows show the check mark on their next bind.
        selectedCode = newCode;
    }

    /**
     * @param listener click-listener
     */
    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * return number of items/rows for RecyclerView
     */
    @Override
    public int getItemCount() {
        // +5 for title, footer, two section headers and the divider between RecentItems and OtherItems
        return recentItems.size() + otherItems.size() + 5;
    }

    /**
     * return the format of the current row
     * @param position of row
     * @return format-type
     */
    @Override
    public int getItemViewType(int position) {
        // With R recent and O other items the rows are: 0 title, 1 header, 2..R+1 recent, R+2
        // divider, R+3 header, R+4..R+O+3 other, last footer. For example, R=2 and O=3 give recent
        // at 2-3, divider 4, header 5, other 6-8 and footer 9.
        if (position == 0) {
            return TITLE_HOLDER;
        }
        else if (position == getItemCount() - 1) {
            return FOOTER_HOLDER;
        }
        else if (position == recentItems.size() + 2)
        {
            return DIVIDER_HOLDER;
        }
        else if (position == 1 || position == recentItems.size() + 3)
        {
            return SECTION_HOLDER;
        }
        else if (position <= recentItems.size() + 1)
        {
            // Rows 2..R+1, since rows 0 and 1 and the divider are handled above.
            return LANGUAGE_HOLDER;
        }
        else {
            return OTHER_LANGUAGE_HOLDER;
        }
    }

    /**
     * draw a row in the RecyclerView
     * @param holder view holder
     * @param position of row
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TITLE_HOLDER:
                break;

            case SECTION_HOLDER:
                SectionHolder sectionHolder = (SectionHolder)holder;
                // Row 1 uses sectionTitles[0] and the second header uses sectionTitles[1], so the
                // array needs at least two entries.
                if (position == 1) {
                    sectionHolder.binding.titleText.setText(sectionTitles[0]);
                } else {
                    sectionHolder.binding.titleText.setText(sectionTitles[1]);
                }
                break;

            case DIVIDER_HOLDER:
                break;

            case LANGUAGE_HOLDER:
                // Minus 2 skips the title and the first header.
                bindItem((LanguageHolder) holder, recentItems.get(position - 2));
                break;

            case OTHER_LANGUAGE_HOLDER:
                // Minus R+4 skips the title, both headers, the divider and the recent rows. With
                // R=2, row 6 maps to index 0.
                int index = position - (recentItems.size() + 4);
                bindItem((LanguageHolder) holder, otherItems.get(index));
                break;

            case FOOTER_HOLDER:
                break;
        }
    }

    /**
     * Create a ViewHolder for current format of a row
     * @param parent view-group for a row
     * @param itemType format-type for current row
     * @return view-holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        switch (itemType) {
            case TITLE_HOLDER:
                return new TitleHolder(LanguageTitleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));

            case SECTION_HOLDER:
                return new SectionHolder(LanguageSectionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));

            case DIVIDER_HOLDER:
                return new DividerHolder(LanguageDividerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));

            case FOOTER_HOLDER:
                return new FooterHolder(LanguageFooterBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));

            // Both language types, and any unknown type, get a LanguageHolder. The casts in
            // onBindViewHolder rely on this.
            default:
                return new LanguageHolder(LanguageItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
    }

    /**
     * Holder for the title row
     */
    static class TitleHolder extends RecyclerView.ViewHolder {
        TitleHolder(LanguageTitleBinding title) {
            super(title.getRoot());
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(LanguageFooterBinding footer) {
            super(footer.getRoot());
        }
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        LanguageSectionBinding binding;
        SectionHolder(LanguageSectionBinding section) {
            super(section.getRoot());
            binding = section;
        }
    }

    static class DividerHolder extends RecyclerView.ViewHolder {
        DividerHolder(LanguageDividerBinding divider) {
            super(divider.getRoot());
        }
    }

    /**
     * Data-holder for a Language-Card
     */
    class LanguageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LanguageItemBinding binding;
        /**
         * Non-static, so taps can read the adapter's listener, lists and selectedCode.
         */
        LanguageHolder(LanguageItemBinding languageItem) {
            super(languageItem.getRoot());
            binding = languageItem;
            languageItem.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (listener != null) {

                Phrase phrase = null;
                // Uses the same offsets as onBindViewHolder: minus 2 for recent rows and minus R+4
                // for other rows.
                switch (getItemViewType()) {
                    case LANGUAGE_HOLDER:
                        phrase = recentItems.get(getAdapterPosition() - 2);
                        break;

                    case OTHER_LANGUAGE_HOLDER:
                        int index = getAdapterPosition() - (recentItems.size() + 4);
                        phrase = otherItems.get(index);
                        break;

                    default:
                        break;
                }

                if (phrase != null) {
                    // The selection is recorded before notifying. Nothing is redrawn here, so the
                    // check mark moves on the next bind.
                    selectedCode = phrase.getUuid();
                    listener.onItemAction(phrase);
                }
            }
        }
    }

    /**
     * Receives taps on language rows and on their action buttons
     */
    public interface ItemListener {
        /**
         * onItemSelected comes from the action button and never for "en". onItemAction comes from
         * a tap on the row.
         */
        void onItemSelected(Phrase item, int pos);
        void onItemAction(Phrase item);
    }
}
