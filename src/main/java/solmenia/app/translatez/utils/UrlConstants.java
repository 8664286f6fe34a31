package solmenia.app.translatez.utils;

public class UrlConstants {

    // App config server; tests and the launcher point it at the local stand-in server
    public static String BASE_URL = "https://config.invalid";

    // Web host of the online translation and speech requests
    public static String TRANSLATE_URL = "https://translate.googleapis.com";
}
