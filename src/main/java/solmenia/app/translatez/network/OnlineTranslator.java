/*
 * Sends one text to the web translation endpoint and parses the reply. The request runs on the
 * shared client's threads, and every outcome, success or failure, is posted to the main thread.
 */
package solmenia.app.translatez.network;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import solmenia.app.translatez.utils.UrlConstants;

public class OnlineTranslator {

    public interface OnlineTranslationCallback {
        void onTranslated(String translatedText, String detectedLanguage);

        void onFailed(Throwable error);
    }

    public static void translate(String text, String from, String to, OnlineTranslationCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // addQueryParameter percent-encodes each value, so spaces and '&' in the text stay part of
        // q.
        HttpUrl url = HttpUrl.get(UrlConstants.TRANSLATE_URL + "/translate_a/single").newBuilder()
                .addQueryParameter("client", "gtx")
                .addQueryParameter("sl", from)
                .addQueryParameter("tl", to)
                .addQueryParameter("dt", "t")
                .addQueryParameter("q", text)
                .build();

        NetworkInitializer.client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onFailed(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including the thrown
                // status error.
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    JSONArray json = new JSONArray(r.body().string());
                    // Element 0 holds the sentence parts, and the first item of each part is its
                    // translated piece. Example: [[["Hola. ","Hello.
                    // "],["Adiós","Bye"]],null,"en"] gives "Hola. Adiós" with detected language
                    // "en".
                    JSONArray parts = json.getJSONArray(0);
                    StringBuilder translated = new StringBuilder();
                    for (int i = 0; i < parts.length(); i++) {
                        translated.append(parts.getJSONArray(i).getString(0));
                    }
                    // isNull is also true when index 2 is absent, so a short reply gives a null
                    // language instead of an error.
                    String detected = json.isNull(2) ? null : json.getString(2);
                    mainHandler.post(() -> callback.onTranslated(translated.toString(), detected));
                } catch (Exception e) {
                    mainHandler.post(() -> callback.onFailed(e));
                }
            }
        });
    }
}
