package solmenia.app.translatez.billing;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that a purchase's JSON was signed by Google Play with the app's key.
 */
public class PurchaseVerifier {

    // The app's base64 X.509 RSA public key from the Play Console. Empty here, so no purchase
    // verifies; tests set a key of their own.
    public static String base64Key = "";

    public static boolean verifyPurchase(String base64Key, String signedData, String signature) {
        if (TextUtils.isEmpty(base64Key) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64Key, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // A malformed key or signature verifies nothing.
            return false;
        }
    }
}
