package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import solmenia.app.translatez.activity.LanguageActivity;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.activity.UpgradePremiumActivity;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.enums.LanguageSide;
import solmenia.app.translatez.f.Note;
import solmenia.app.translatez.helper.RealmDatabase;

/** J6: the language picker opened from the text tab's language labels. */
public class LanguagePickerTest extends AppTestBase {

    @Test
    public void picksComeBackAsRecentsAndRetranslate() {
        MainActivity main = startMain(null);
        View tab = MainApplication.getAppInstance().getTranslateFragment().getView();
        translate(tab, "hello my friend");
        assertEquals("hola mi amigo", text(tab, R.id.fourthLabel));

        // two picks in turn from the target label: each comes back, is saved and retranslates
        pick(main, tab, R.id.rightPanel, "French");
        waitUntil("French translation", () -> text(tab, R.id.fourthLabel).equals("bonjour mon ami"));
        pick(main, tab, R.id.rightPanel, "Italian");
        waitUntil("Italian translation", () -> text(tab, R.id.fourthLabel).equals("ciao mio amico"));
        assertEquals("Italian", text(tab, R.id.thirdLabel));

        // results as the picker returns them: at most five recents per side, newest first, a repeat moves up
        for (String name : new String[]{"German", "Portuguese", "Dutch", "Russian", "German"}) {
            Intent data = new Intent().putExtra("language_id_extra", RealmDatabase.getInstance().findLanguageByName(name).getUuid())
                    .putExtra("type_language_extra", LanguageSide.TO);
            shadowOf(main).receiveResult(new Intent(main, LanguageActivity.class), Activity.RESULT_OK, data);
            waitUntil(name + " applied", () -> text(tab, R.id.thirdLabel).equals(name) && text(tab, R.id.fourthLabel).length() > 0);
        }

        // an "auto" recent of the target side (a swap from detection leaves one) is not offered
        RealmDatabase.getInstance().saveRecentLanguage(new Note(RealmDatabase.getInstance().findLanguageByKey("auto").getUuid(), LanguageSide.TO.toString()));
        tab.findViewById(R.id.rightPanel).performClick();
        LanguageActivity picker = startNext(main);
        List<String> rows = rows(picker);
        assertEquals("Translate to", text(picker.findViewById(R.id.listHeader), R.id.titleText));
        assertEquals(Arrays.asList("Pick a language", "Recent languages", "German", "Russian", "Dutch",
                "Portuguese", "", "All languages", "Afrikaans"), rows.subList(0, 9));
        assertFalse(rows.contains("Detect Language"));
        List<String> all = rows.subList(8, rows.size() - 1);
        assertEquals(all.stream().sorted().collect(Collectors.toList()), all);
        assertTrue(all.contains("Spanish"));
        // each language shows its flag, found by name from its tag
        assertNotNull(((ImageView) row(picker, "Spanish").findViewById(R.id.flagImage)).getDrawable());

        // back returns nothing
        picker.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());

        // the source side of the text tab offers detection
        tab.findViewById(R.id.leftPanel).performClick();
        picker = startNext(main);
        rows = rows(picker);
        assertEquals("Translate from", text(picker.findViewById(R.id.listHeader), R.id.titleText));
        assertTrue(rows.contains("Detect Language"));

        // a download button tapped by a free user offers the upgrade screen
        actionButton(picker, "French").performClick();
        confirmDialog();
        assertEquals(UpgradePremiumActivity.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    static void translate(View tab, String text) {
        TextTabTest.type(text);
        waitUntil("translation", () -> text(tab, R.id.fourthLabel).length() > 0);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the picker from a label of the tab, taps the language and hands the result to main. */
    static void pick(MainActivity main, View tab, int label, String name) {
        tab.findViewById(label).performClick();
        Intent request = shadowOf(main).peekNextStartedActivity();
        LanguageActivity picker = startNext(main);
        row(picker, name).performClick();
        waitUntil("the picker to finish", picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** The texts of every row of the picker's list, in order (scrolling the list row by row), without the action button's word. */
    static List<String> rows(Activity picker) {
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            List<String> texts = visibleTexts(row(picker, i));
            texts.remove(picker.getString(R.string.label_offline));
            rows.add(String.join(" ", texts));
        }
        return rows;
    }

    static View row(Activity picker, int position) {
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        settle(picker);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View row(Activity picker, String name) {
        return row(picker, rows(picker).indexOf(name));
    }

    static View actionButton(Activity picker, String name) {
        return row(picker, name).findViewById(R.id.actionButton);
    }

    static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
