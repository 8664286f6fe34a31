/*
 * Keeps the offline language state in preferences and translates through WordTranslator on the
 * main thread. The downloaded and pending lists are read from preferences when the singleton is
 * first built. The model methods change them, and save writes both back and fires SyncNotifier.
 * Translation posts a task that checks both languages before calling the engine.
 */
package solmenia.app.translatez.helper;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.util.ArrayList;

import engine.WordTranslator;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.f.Phrase;
import solmenia.app.translatez.listeners.SyncNotifier;

public class OfflineTranslator {

    public interface Callback {
        void onSuccess(String text);

        void onError(Exception e);
    }

    public interface TranslationCallback {
        void onSuccess(String text);

        void onFailure(Exception e);
    }

    private static OfflineTranslator instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Base codes of the store's offline languages, with regions removed; empty until the task
     * posted by the constructor runs.
     */
    public ArrayList<String> offlineLanguages = new ArrayList<>();
    /**
     * Read during construction, so the application's preferences must already be loaded when
     * getInstance is first called.
     */
    public ArrayList<String> downloadedLanguages = load("offline-downloaded");
    public ArrayList<String> pendingLanguages = load("offline-pending");

    private OfflineTranslator() {
        // The language store opens after the application has created this instance
        handler.post(() -> {
            for (Phrase language : RealmDatabase.getInstance().getOfflineLanguages()) {
                offlineLanguages.add(stripRegion(language.getTranslation()));
            }
        });
    }

    public static synchronized OfflineTranslator getInstance() {
        if (instance == null) {
            instance = new OfflineTranslator();
        }
        return instance;
    }

    public void downloadModel(String code) {
        // Queues the code only once, so repeated requests leave one entry.
        if (!pendingLanguages.contains(code)) pendingLanguages.add(code);
        save();
    }

    /**
     * Moves a code from pending to downloaded; a code that was not pending is still added.
     */
    public void downloadModelDefault(String code) {
        pendingLanguages.remove(code);
        if (!downloadedLanguages.contains(code)) downloadedLanguages.add(code);
        save();
    }

    public void deleteModel(String code) {
        // Removes the base code from both lists, so "pt-BR" removes "pt".
        downloadedLanguages.remove(stripRegion(code));
        pendingLanguages.remove(stripRegion(code));
        save();
    }

    public void translate(String text, String from, String to, Callback callback) {
        // Posted rather than run inline, so the callback always arrives on the main thread after
        // translate returns; translateText works the same way with differently named callbacks.
        handler.post(() -> {
            try {
                callback.onSuccess(translateNow(text, from, to));
            } catch (Exception e) {
                callback.onError(e);
            }
        });
    }

    public void translateText(String text, String from, String to, TranslationCallback callback) {
        handler.post(() -> {
            try {
                callback.onSuccess(translateNow(text, from, to));
            } catch (Exception e) {
                callback.onFailure(e);
            }
        });
    }

    private String translateNow(String text, String from, String to) throws Exception {
        if (from.equals("auto")) from = WordTranslator.detect(text);
        for (String code : new String[]{from, to}) {
            // English is built in: it is never downloaded or removed
            if (!stripRegion(code).equals("en") && !downloadedLanguages.contains(stripRegion(code))) {
                throw new Exception("The language model is not downloaded: " + code);
            }
        }
        return WordTranslator.translate(text, from, to);
    }

    private static String stripRegion(String code) {
        // "zh-TW" becomes "zh"; a code without a hyphen comes back unchanged.
        return code.contains("-") ? code.substring(0, code.indexOf("-")) : code;
    }

    private static ArrayList<String> load(String key) {
        ArrayList<String> codes = new ArrayList<>();
        JSONArray array = MainApplication.getPreferences().optJSONArray(key);
        // optJSONArray gives null for a missing key or a value that is not an array, which leaves
        // the list empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            codes.add(array.optString(i));
        }
        return codes;
    }

    private void save() {
        MainApplication.putPreference("offline-downloaded", new JSONArray(downloadedLanguages));
        MainApplication.putPreference("offline-pending", new JSONArray(pendingLanguages));
        MainApplication.savePreferences();
        SyncNotifier.getInstance().notifyStateChanged();
    }
}
