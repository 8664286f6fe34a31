package solmenia.app.translatez.e;

import solmenia.app.translatez.f.TextLayoutCollection;

public interface ResultListener {
    void onLayoutsReady(TextLayoutCollection textLayoutCollection);

    void onResult(String first, String second, String third, boolean flag);
}
