package vision.text;

import com.google.mlkit.common.b.i;
import com.google.mlkit.vision.text.internal.k;

public class TextRecognizerProvider {
    /**
     * The returned recognizer is Closeable and should be closed once no longer needed.
     */
    public static TextRecognizer getTextRecognizer() {
        return i.c().a(k.class).a();
    }
}
