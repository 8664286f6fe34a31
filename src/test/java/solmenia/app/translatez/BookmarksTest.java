/*
 * Checks the bookmarks screen reached from MainActivity's toolbar. The test seeds the database
 * with one voice and one text translation plus one entry added through insertTranslate, translates
 * a phrase through the web host and stars it. It then opens the bookmarks activity three times:
 * once to tap a history row, once to switch to the starred tab and tap a row, and once to run edit
 * mode. A tap finishes the bookmarks activity, tap hands that result back to main, and shown reads
 * the result from the text tab's four labels.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solmenia.app.translatez.LanguagePickerTest.confirmDialog;
import static solmenia.app.translatez.LanguagePickerTest.text;
import static solmenia.app.translatez.LanguagePickerTest.translate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import solmenia.app.translatez.activity.BookmarkTranslateActivity;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.f.Conversation;
import solmenia.app.translatez.f.Exchange;
import solmenia.app.translatez.f.Phrase;
import solmenia.app.translatez.helper.RealmDatabase;
import solmenia.app.translatez.translate.BookmarkHistoryFragment;
import solmenia.app.translatez.translate.TextBookmarkFragment;

/** J8: the bookmarks screen of the text tab: history and starred pages, edit mode, tap to show. */
public class BookmarksTest extends AppTestBase {

    @Test
    public void listDeleteAndShowInTextTab() {
        MainActivity main = startMain(null);
        View tab = MainApplication.getAppInstance().getTranslateFragment().getView();
        RealmDatabase store = RealmDatabase.getInstance();
        // This is a voice-type entry; the assertions below show it never appears on the history
        // page and that it survives the delete.
        store.insertApiTranslate(new Conversation("voice only", "solo voz", language("English"), language("Spanish"), "voice"));
        store.insertApiTranslate(new Conversation("ciao amico", "olá amigo", language("Italian"), language("Portuguese"), "text"));
        // Stored with insertTranslate rather than insertApiTranslate, so it shows on the starred
        // page and not in the history.
        store.insertTranslate(new Exchange("bonjour mon ami", "hallo mein freund", language("French"), language("German"), "text"));
        translate(tab, "hello my friend");
        // Stars the translation just made, which is why it heads the starred page.
        main.onOptionsItemSelected(menuItem(main, R.id.menu_starred));

        // page 0: the text tab's history, newest first; a tap shows the entry in the text tab
        BookmarkTranslateActivity bookmarks = openBookmarks(main);
        TabLayout tabs = bookmarks.findViewById(R.id.tabLayout);
        assertEquals("History", tabs.getTabAt(0).getText());
        View history = page(bookmarks, TextBookmarkFragment.class);
        // The list is newest first: the phrase translated in the test comes before the seeded text
        // entry, and the voice entry is absent.
        assertEquals(Arrays.asList("hello my friend", "hola mi amigo", "ciao amico", "olá amigo"), visibleTexts(history));
        // Row 1 is the second entry, so afterwards the tab shows the Italian to Portuguese pair.
        tap(main, bookmarks, history, 1);
        assertEquals(Arrays.asList("Italian", "ciao amico", "Portuguese", "olá amigo"), shown(tab));

        // page 1: the starred translations
        bookmarks = openBookmarks(main);
        tabs = bookmarks.findViewById(R.id.tabLayout);
        assertEquals("Starred", tabs.getTabAt(1).getText());
        // Clicking the tab's view switches the pager, and settle lays out the new page before it
        // is read.
        tabs.getTabAt(1).view.performClick();
        settle(bookmarks);
        View starred = page(bookmarks, BookmarkHistoryFragment.class);
        assertEquals(Arrays.asList("hello my friend", "hola mi amigo", "bonjour mon ami", "hallo mein freund"), visibleTexts(starred));
        tap(main, bookmarks, starred, 1);
        assertEquals(Arrays.asList("French", "bonjour mon ami", "German", "hallo mein freund"), shown(tab));

        // edit mode: select all; cancel keeps them, leaving edit mode clears the selection, confirm deletes
        bookmarks = openBookmarks(main);
        // Each call to openBookmarks builds a new bookmarks activity, so the page has to be looked
        // up again.
        history = page(bookmarks, TextBookmarkFragment.class);
        MenuItem edit = menuItem(bookmarks, R.id.item_edit);
        assertTrue(edit.isVisible());
        bookmarks.onOptionsItemSelected(edit);
        // In edit mode the add button selects every row, and the menu button asks for confirmation
        // before deleting.
        bookmarks.findViewById(R.id.addButton).performClick();
        bookmarks.findViewById(R.id.menuButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancel leaves both text entries in place.
        assertEquals(2, store.getApiTranslatesByType("text").size());
        // Leaving and re-entering edit mode clears the selection, so the menu button then opens no
        // new dialog.
        bookmarks.onOptionsItemSelected(edit);
        bookmarks.onOptionsItemSelected(edit);
        bookmarks.findViewById(R.id.menuButton).performClick();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        bookmarks.findViewById(R.id.addButton).performClick();
        bookmarks.findViewById(R.id.menuButton).performClick();
        confirmDialog();
        settle(bookmarks);
        // Only the text-type entries were deleted; the voice entry remains.
        assertEquals(0, store.getApiTranslatesByType("text").size());
        assertEquals(1, store.getApiTranslatesByType("voice").size());
        assertTrue(history.findViewById(R.id.headerPanel).isShown());
        assertFalse(edit.isVisible());
    }

    /** Opens the bookmarks from the toolbar of the main screen. */
    static BookmarkTranslateActivity openBookmarks(MainActivity main) {
        // startNext consumes the intent that this menu action queued.
        main.onOptionsItemSelected(menuItem(main, R.id.menu_bookmark));
        return startNext(main);
    }

    /** Taps an entry of a page and hands the result (request 6) to main. */
    static void tap(MainActivity main, Activity bookmarks, View page, int row) {
        ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(row).performClick();
        // A tap ends the bookmarks activity with a result instead of opening another screen.
        assertTrue(bookmarks.isFinishing());
        // The result code and data come from the finished bookmarks activity, and the pending
        // request is found through a new intent naming the same class.
        shadowOf(main).receiveResult(new Intent(main, BookmarkTranslateActivity.class),
                shadowOf(bookmarks).getResultCode(), shadowOf(bookmarks).getResultIntent());
        settle(main);
    }

    /** The text tab's source language and text, target language and translation. */
    static List<String> shown(View tab) {
        // The order is source language, source text, target language, translation.
        return Arrays.asList(text(tab, R.id.secondLabel), text(tab, R.id.firstLabel), text(tab, R.id.thirdLabel), text(tab, R.id.fourthLabel));
    }

    static Phrase language(String name) {
        return RealmDatabase.getInstance().findLanguageByName(name);
    }

    /** A toolbar menu item, as the toolbar shows it. */
    static MenuItem menuItem(Activity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    static View page(Activity activity, Class<? extends Fragment> type) {
        // Returns the view of the first fragment of the given type; the cast limits this helper to
        // BookmarkTranslateActivity.
        for (Fragment fragment : ((BookmarkTranslateActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }
}
