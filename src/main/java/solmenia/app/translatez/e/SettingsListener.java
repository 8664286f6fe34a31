package solmenia.app.translatez.e;

public interface SettingsListener {
    void setFlags(boolean first, boolean second);

    void reset();

    void showMessage(String message, boolean flag);
}
