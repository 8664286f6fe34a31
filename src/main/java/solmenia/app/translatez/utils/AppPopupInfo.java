package solmenia.app.translatez.utils;

/**
 * One app of the app config's "db-more-apps" list, offered in the in-house popup.
 */
public class AppPopupInfo {
    public String title;
    public String bundleId;
    public String description;
    public String iconUrl;
    public String imageUrl;
    public String targetUrl;
    public String popupId;
    public boolean popupEnabled;
}
