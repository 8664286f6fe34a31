/*
 * Shows a block of text passed in the intent, with an optional title, inside an input field under
 * a toolbar with a back arrow. The options menu shares or copies the field's current text with
 * surrounding whitespace trimmed, so any edits the user made are included.
 */
package solmenia.app.translatez.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import solmenia.app.translatez.R;
import solmenia.app.translatez.binding.SearchBarBinding;
import solmenia.app.translatez.utils.ClipboardHelper;

public class TextActivity extends BaseActivity {

    private SearchBarBinding binding;

    private void showText() {
        String text = getIntent().getStringExtra("text_result_extra");
        binding.searchInput.setText(text);

        String title = getIntent().getStringExtra("text_title_extra");
        // With no title extra, the activity keeps its default title.
        if (title != null) {
            setTitle(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SearchBarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The inherited adContainer field is assigned here, before loadBannerAd is called at the
        // end of onCreate.
        adContainer = binding.resultsLayout;

        setSupportActionBar(binding.toolbar);
        // Safe to dereference because setSupportActionBar has just installed the toolbar as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        showText();

        loadBannerAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Home finishes the activity directly and is the only item that returns true here.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        // Share and copy both act on the trimmed field text, then fall through to the superclass,
        // whose return value is passed back.
        if (itemId == R.id.share_menu_req_id) {
            shareText(binding.searchInput.getText().toString().trim());

        } else if (itemId == R.id.copy_menu_req_id) {
            ClipboardHelper.copyText(getApplicationContext(), binding.searchInput.getText().toString().trim());
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
