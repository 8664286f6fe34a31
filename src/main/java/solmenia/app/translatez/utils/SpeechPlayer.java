/*
 * Fetches spoken audio for a text and language from a web text-to-speech endpoint and plays it.
 * speak cancels any pending FetchSpeechTask and starts a new one. The task downloads the audio in
 * the background, then on the main thread writes it to a cache file and plays it. currentTask and
 * soundPool are static, so all callers share one pending request and, below Android M, one
 * SoundPool.
 */
package solmenia.app.translatez.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;

import solmenia.app.translatez.application.MainApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class SpeechPlayer {

    private static AsyncTask<Void, Void, String> currentTask;
    private static SoundPool soundPool;

    /**
     * Synchronized on the class, so concurrent downloads run one after another; the text is
     * URL-encoded as UTF-8 and the whole response is read into memory in 2048-byte chunks.
     */
    private static synchronized byte[] fetchSpeechAudio(final String lang, final String text)
            throws IOException {
        URL url = new URL(String.format(Locale.ENGLISH,
                UrlConstants.TRANSLATE_URL + "/translate_tts?client=gtx&ie=UTF-8&tl=%s&q=%s",
                lang,
                URLEncoder.encode(text, "UTF-8")));
        URLConnection streamConnection = url.openConnection();
        // Sends a browser-style User-Agent header with the request.
        streamConnection.setRequestProperty("User-Agent",
                "Mozilla/5.0 (Windows; U; Windows NT 6.1; en-GB;     rv:1.9.2.13)"
                        + " Gecko/20101203 Firefox/3.6.13 (.NET CLR 3.5.30729)");

        streamConnection.connect();
        InputStream in = streamConnection.getInputStream();

        byte[] buffer = new byte[2048];
        int len;

        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        try {
            while ((len = in.read(buffer)) != -1) {
                byteStream.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        byteStream.close();

        return byteStream.toByteArray();
    }

    /**
     * A cancelled AsyncTask never reaches onPostExecute, so the cancel keeps an earlier, slower
     * request from playing after a newer one; exceptions from cancel are only printed.
     */
    public static void speak(final String lang, final String text) {
        try {
            if (currentTask != null) currentTask.cancel(true);
            currentTask = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        FetchSpeechTask task = new FetchSpeechTask(text, lang);
        currentTask = task;
        task.execute();
    }

    /**
     * The bytes go through a temporary cache file because both players load from a file. On API 23
     * and up it is deleted after playback completes; below that, once the sound has loaded and
     * play was called.
     */
    private static void playAudio(byte[] audio) throws Exception {
        final File tempMp3 = File.createTempFile("translate_tts", "mp3",
                MainApplication.getAppInstance().getCacheDir());
        tempMp3.deleteOnExit();
        FileOutputStream fos = new FileOutputStream(tempMp3);
        fos.write(audio);
        fos.close();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            try (FileInputStream input = new FileInputStream(tempMp3)) {
                mediaPlayer.setDataSource(input.getFD());
            }
            mediaPlayer.prepare();
            // The player and its file go once the speech ends (or fails)
            mediaPlayer.setOnCompletionListener(player -> {
                player.release();
                tempMp3.delete();
            });
            mediaPlayer.start();

        } else {
            // One pool at a time: the one of the last speech is released
            if (soundPool != null) soundPool.release();
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
            final int soundId = soundPool.load(tempMp3.getAbsolutePath(), 1);

            AudioManager audioManager = (AudioManager) MainApplication.getAppInstance()
                    .getSystemService(Context.AUDIO_SERVICE);
            // The stream's maximum volume level is used as both the left and right volume.
            final float volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(soundId, volume, volume, 1, 0, 1f);
                    tempMp3.delete();
                }
            });
        }
    }

    /**
     * doInBackground leaves audio null when the download fails, so onPostExecute skips playback;
     * the String result is always null and unused.
     */
    static class FetchSpeechTask extends AsyncTask<Void, Void, String> {

        private String text;
        private String language;
        private byte[] audio;

        FetchSpeechTask(final String text, final String language) {
            super();
            this.text = text;
            this.language = language;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                audio = fetchSpeechAudio(language, text);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (audio != null) playAudio(audio);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
}
