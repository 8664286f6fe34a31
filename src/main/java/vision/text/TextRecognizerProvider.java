/*
 * Obtains a TextRecognizer from the MlKitContext component registered under class k.
 */
package vision.text;

import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.text.internal.k;

public class TextRecognizerProvider {
    public static TextRecognizer getTextRecognizer() {
        return MlKitContext.getInstance().get(k.class).a();
    }
}
