package solmenia.app.translatez.e;

public interface SettingsListener {
    void setFlags(boolean hasItems, boolean fromHistory);

    void reset();

    void showMessage(String id, boolean fromHistory);
}
