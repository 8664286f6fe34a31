/*
 * Drives the translator's text tab through Robolectric as a user would, then reads the results
 * back from the tab's views and from the Realm history. Each test starts the main activity through
 * the base class and types or shares text with the helpers below. It then waits until the target
 * label shows the expected translation before asserting anything else. The helpers look the tab up
 * again on each call, and history() returns the stored "text" conversations, which the assertions
 * read newest first. The pairs checked, such as "hello my friend" to "hola mi amigo", are the
 * answers expected from the test host.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.enums.LanguageSide;
import solmenia.app.translatez.f.Conversation;
import solmenia.app.translatez.helper.RealmDatabase;

/** Text tab (J2-J4, J14 text): typed and shared text, detected language, tools, star, failures. */
public class TextTabTest extends AppTestBase {

    /**
     * Looked up again on every call through the application instance, so each assertion reads the
     * fragment's current view.
     */
    static View tab() {
        return MainApplication.getAppInstance().getTranslateFragment().getView();
    }

    /**
     * Works for any TextView on the tab, the EditText searchInput included; an id bound to another
     * view type fails with a ClassCastException.
     */
    static String text(int id) {
        return ((TextView) tab().findViewById(id)).getText().toString();
    }

    /** Taps the source panel, types the text and presses Done, as a user does. */
    static void type(String text) {
        // Clicking the panel first mirrors the user opening the editor; IME_ACTION_DONE then
        // submits the text as the keyboard's Done key does.
        tab().findViewById(R.id.panel).performClick();
        EditText input = tab().findViewById(R.id.searchInput);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Saved history of type "text"; after two translations "good night" sits at index 0 and "hello
     * my friend" at index 1.
     */
    static List<Conversation> history() {
        return RealmDatabase.getInstance().getApiTranslatesByType("text");
    }

    @Test
    public void typedTextsAreTranslatedAndSavedEmptyTextIsIgnoredAutoShowsDetected() {
        MainActivity activity = startMain(null);
        type("hello my friend");
        waitUntil("the first translation", () -> text(R.id.fourthLabel).equals("hola mi amigo"));
        assertEquals("hello my friend", text(R.id.firstLabel));

        // Whitespace-only input leaves both labels on the previous pair, and the size check below
        // shows no third history entry is stored.
        type("   ");
        assertEquals("hello my friend", text(R.id.firstLabel));
        assertEquals("hola mi amigo", text(R.id.fourthLabel));

        type("good night");
        waitUntil("the second translation", () -> text(R.id.fourthLabel).equals("bueno noche"));
        assertEquals("good night", text(R.id.firstLabel));
        // Two entries, not three, confirm the blank input was never saved; getLabel holds the
        // source text and getTag the translation.
        List<Conversation> saved = history();
        assertEquals(2, saved.size());
        assertEquals("good night", saved.get(0).getLabel());
        assertEquals("bueno noche", saved.get(0).getTag());
        assertEquals("hello my friend", saved.get(1).getLabel());
        assertEquals("hola mi amigo", saved.get(1).getTag());

        // The source language label opens the picker; picking "auto" retranslates with detection
        tab().findViewById(R.id.leftPanel).performClick();
        // The click starts the language picker for a result, and the test answers in its place
        // with the uuid of the "auto" language and FROM as the side.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent picked = new Intent().putExtra("language_id_extra", RealmDatabase.getInstance().findLanguageByKey("auto").getUuid())
                .putExtra("type_language_extra", LanguageSide.FROM);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked);
        // With "auto" the source label shows the detected language, while the target keeps "bueno
        // noche" because the same text is translated again.
        waitUntil("the detected language", () -> text(R.id.secondLabel).equals("English - Detected"));
        assertEquals("bueno noche", text(R.id.fourthLabel));
    }

    @Test
    public void sharedTextIsTranslatedOnTheTextTab() {
        // A text/plain ACTION_SEND start puts the shared string on the text tab without any
        // typing.
        startMain(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello my friend"));
        waitUntil("the shared text translated", () -> text(R.id.fourthLabel).equals("hola mi amigo"));
        assertEquals("hello my friend", history().get(0).getLabel());
    }

    @Test
    public void starThenUnstarFromTheToolbar() {
        MainActivity activity = startMain(null);
        type("hello my friend");
        waitUntil("the translation", () -> text(R.id.fourthLabel).equals("hola mi amigo"));
        // The star is read from the toolbar menu; its icon resource tells starred
        // (ic_favoritefill) from unstarred (ic_favorite).
        MenuItem star = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_starred);
        assertTrue(star.isVisible());
        assertEquals(R.drawable.ic_favorite, shadowOf(star.getIcon()).getCreatedFromResId());

        // The first selection stores the pair as a favourite under en, es and "text"; the second
        // removes it and restores the outline icon.
        activity.onOptionsItemSelected(star);
        assertNotNull(RealmDatabase.getInstance().findTranslate("hello my friend", "hola mi amigo", "en", "es", "text"));
        assertEquals(1, RealmDatabase.getInstance().getTranslatesByType("text").size());
        assertEquals(R.drawable.ic_favoritefill, shadowOf(star.getIcon()).getCreatedFromResId());

        activity.onOptionsItemSelected(star);
        assertNull(RealmDatabase.getInstance().findTranslate("hello my friend", "hola mi amigo", "en", "es", "text"));
        assertEquals(R.drawable.ic_favorite, shadowOf(star.getIcon()).getCreatedFromResId());
    }

    @Test
    public void swapPasteCopyAndShare() {
        MainActivity activity = startMain(null);
        type("mi amigo");
        // "mi amigo" comes back unchanged from English to Spanish, so the wait also checks the
        // history size to be sure the save happened before the swap.
        waitUntil("the translation", () -> text(R.id.fourthLabel).equals("mi amigo") && history().size() == 1);

        // Swap: the languages change sides and the source text is translated the other way
        tab().findViewById(R.id.sortButton).performClick();
        assertEquals("Spanish", text(R.id.secondLabel));
        assertEquals("English", text(R.id.thirdLabel));
        waitUntil("the swapped translation", () -> text(R.id.fourthLabel).equals("my friend"));

        // Copy the result, then paste it into the editor
        tab().findViewById(R.id.more2Button).performClick();
        // more2Button has just copied the result; the clipboard is then overwritten with "gracias"
        // so the paste below has known text to insert.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("my friend", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText("", "gracias"));
        tab().findViewById(R.id.panel).performClick();
        // With the editor open, settingsButton pastes the clipboard into searchInput; Done then
        // translates it Spanish to English, the direction the swap left, giving "thanks".
        tab().findViewById(R.id.settingsButton).performClick();
        assertEquals("gracias", text(R.id.searchInput));
        ((EditText) tab().findViewById(R.id.searchInput)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil("the pasted text translated", () -> text(R.id.fourthLabel).equals("thanks"));

        // Share opens a chooser with the result
        tab().findViewById(R.id.moreButton).performClick();
        // The share button starts a chooser whose EXTRA_INTENT carries the send intent, with the
        // current result as EXTRA_TEXT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("thanks", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void serverDownShowsTheMessageAndSavesNothing() {
        startMain(null);
        // Stops the host before typing so the request cannot be answered; the expected outcome is
        // the network-error toast, an empty result label and no history entry.
        host.stop();
        host = null;
        type("hello my friend");
        String message = MainApplication.getAppInstance().getString(R.string.msg_network_error);
        waitUntil("the network message", () -> ShadowToast.showedToast(message));
        assertEquals("", text(R.id.fourthLabel));
        assertTrue(history().isEmpty());
    }
}
