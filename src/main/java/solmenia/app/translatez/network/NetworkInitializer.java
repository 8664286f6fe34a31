/*
 * Creates the shared HTTP client once; OnlineTranslator reads it directly, so init must run first.
 */
package solmenia.app.translatez.network;

import okhttp3.OkHttpClient;

public class NetworkInitializer {

    static OkHttpClient client;

    public static synchronized void init() {
        if (client == null) {
            client = new OkHttpClient();
        }
    }
}
