/*
 * Exercises the voice tab: recognized speech, typed input on the right side, speaking the result,
 * and shared text marked for this tab. Recognition is simulated by speak(), which clicks a mic
 * button, checks that a RecognizerIntent request was started and feeds a result straight back to
 * the activity. Each test waits on the text views first. It then inspects the "voice" history, the
 * favourites, the cache folder or Robolectric's media, speech and toast shadows. In the speaking
 * test the player listeners are installed before the activity starts so that every player it
 * creates is recorded.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.f.Conversation;
import solmenia.app.translatez.helper.RealmDatabase;

/** Voice tab (J5, J13, J14 "&voicetab"): speech results, typed input on either side, speaking. */
public class VoiceTabTest extends AppTestBase {

    static View tab() {
        return MainApplication.getAppInstance().getVoiceFragment().getView();
    }

    static String text(int id) {
        return ((TextView) tab().findViewById(id)).getText().toString();
    }

    static List<Conversation> history() {
        return RealmDatabase.getInstance().getApiTranslatesByType("voice");
    }

    /**
     * Selects the second tab (index 1) of first_tabs, then calls settle on the activity before any
     * voice view is read.
     */
    static MainActivity startOnVoiceTab() {
        MainActivity activity = startMain(null);
        ((TabLayout) activity.findViewById(R.id.first_tabs)).getTabAt(1).select();
        settle(activity);
        return activity;
    }

    /** Taps a mic button and answers the recognizer request it starts, as the recognizer would. */
    static void speak(MainActivity activity, int micButton, int resultCode, String... phrases) {
        tab().findViewById(micButton).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        // With no phrases the result intent is null, as the RESULT_NO_MATCH case below uses;
        // otherwise the phrases go into EXTRA_RESULTS in the given order.
        Intent result = phrases.length == 0 ? null
                : new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(phrases)));
        shadowOf(activity).receiveResult(request, resultCode, result);
    }

    @Test
    public void recognizedPhrasesAreTranslatedAndSavedAndAnEmptyResultChangesNothing() {
        MainActivity activity = startOnVoiceTab();
        speak(activity, R.id.fromMicButton, Activity.RESULT_OK, "hello my friend");
        // "hello my friend" from the left mic yields "hola mi amigo" on the right; the next phrase
        // replaces both sides.
        waitUntil("the first phrase translated", () -> text(R.id.toTextView).equals("hola mi amigo"));
        speak(activity, R.id.fromMicButton, Activity.RESULT_OK, "good night");
        waitUntil("the second phrase translated", () -> text(R.id.toTextView).equals("bueno noche"));
        assertEquals("good night", text(R.id.fromTextView));
        // Newest first: index 0 is the second phrase and index 1 the first.
        List<Conversation> saved = history();
        assertEquals(2, saved.size());
        assertEquals("good night", saved.get(0).getLabel());
        assertEquals("bueno noche", saved.get(0).getTag());
        assertEquals("hola mi amigo", saved.get(1).getTag());

        // Nothing recognized on the right side: texts, history and direction stay as they were
        speak(activity, R.id.toMicButton, RecognizerIntent.RESULT_NO_MATCH);
        // The condition holds at once, so this call only gives waitUntil one pass before the
        // unchanged views are checked.
        waitUntil("the result handled", () -> true);
        assertEquals("good night", text(R.id.fromTextView));
        assertEquals("bueno noche", text(R.id.toTextView));
        assertEquals(2, history().size());
        // Starring now saves "good night" and "bueno noche" as en to es, showing that the failed
        // right-side result left the direction as it was.
        activity.onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_starred));
        assertNotNull(RealmDatabase.getInstance().findTranslate("good night", "bueno noche", "en", "es", "voice"));
    }

    @Test
    public void typedInputOnTheRightSideIsTranslatedTowardTheLeft() {
        startOnVoiceTab();
        // Clicking the right text view opens inputEditText for typing on the Spanish side; Done
        // translates the text toward the left.
        tab().findViewById(R.id.toTextView).performClick();
        EditText input = tab().findViewById(R.id.inputEditText);
        input.setText("gracias amigo");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil("the translation on the left", () -> text(R.id.fromTextView).equals("thanks friend"));
        assertEquals("gracias amigo", text(R.id.toTextView));
        // The saved entry keeps the typed text as its label, with es as the source language and en
        // as the target, the reverse of the left mic.
        Conversation saved = history().get(0);
        assertEquals("gracias amigo", saved.getLabel());
        assertEquals("es", saved.getSourcePhrase().getTranslation());
        assertEquals("en", saved.getTargetPhrase().getTranslation());
    }

    @Test
    public void translationIsSpokenOnlineByTheMediaPlayerAndOfflineByTextToSpeech() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every data source gets an empty MediaInfo, so the shadow player can prepare whatever
        // audio the app hands it; the create listener records each player's shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity activity = startOnVoiceTab();

        // Online: the translation is spoken when it arrives, with audio from the web host
        speak(activity, R.id.fromMicButton, Activity.RESULT_OK, "hello my friend");
        waitUntil("the translation", () -> text(R.id.toTextView).equals("hola mi amigo"));
        // Only the most recently created player is checked, and it must reach STARTED.
        waitUntil("the audio playing", () -> !players.isEmpty()
                && players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED);
        // The audio is written to the cache folder under a translate_tts prefix; bytes 0 to 3 and
        // 8 to 11 hold RIFF and WAVE, the header of a WAV file.
        File[] audio = activity.getCacheDir().listFiles((dir, name) -> name.startsWith("translate_tts"));
        byte[] wav = Files.readAllBytes(audio[0].toPath());
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(wav, 8, 4, "US-ASCII"));
        // Once spoken, the player is released and its audio file deleted
        ShadowMediaPlayer player = players.get(players.size() - 1);
        waitUntil("the speech to end", () -> player.getState() == ShadowMediaPlayer.State.END);
        // Once the player reaches END, no translate_tts file may remain in the cache.
        assertEquals(0, activity.getCacheDir().listFiles((dir, name) -> name.startsWith("translate_tts")).length);

        // Offline: the device's TextToSpeech (set up once the engine reports its data) speaks it
        Intent check = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        shadowOf(activity).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int playersBefore = players.size();
        tab().findViewById(R.id.toSpeakButton).performClick();
        // No locale has been made available to the TTS shadow yet, so Spanish is refused with a
        // toast; adding es-ES lets the second click speak.
        assertEquals("Speech is not supported for Spanish.", ShadowToast.getTextOfLatestToast());
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es", "ES"));
        tab().findViewById(R.id.toSpeakButton).performClick();
        assertEquals("hola mi amigo", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // An unchanged player count shows that the offline path used TextToSpeech and created no
        // media player.
        assertEquals(playersBefore, players.size());
    }

    @Test
    public void sharedVoicetabTextIsTranslatedOnTheVoiceTab() {
        MainActivity activity = startMain(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "hello my friend&voicetab"));
        // The "&voicetab" suffix sends the shared text to the voice tab, and the assertions below
        // show the suffix is dropped from the translated text and the history label.
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.first_tabs)).getSelectedTabPosition());
        waitUntil("the shared text translated", () -> text(R.id.toTextView).equals("hola mi amigo"));
        assertEquals("hello my friend", text(R.id.fromTextView));
        assertEquals("hello my friend", history().get(0).getLabel());
    }
}
