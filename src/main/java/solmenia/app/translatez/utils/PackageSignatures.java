/*
 * Looks up an installed package and reports either whether it exists or a lowercase hex SHA-1 of
 * its first signing certificate, with hashSignature doing the hashing for getSignatureHash.
 */
package solmenia.app.translatez.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.google.common.io.BaseEncoding;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PackageSignatures {

    /**
     * Returns null when the package is not found or reports no first signature, so callers must
     * treat null as no hash.
     */
    public static String getSignatureHash(final PackageManager pm, final String appPackageName) {
        try {
            final PackageInfo packageInfo = pm.getPackageInfo(appPackageName, PackageManager.GET_SIGNATURES);
            if (packageInfo == null
                    || packageInfo.signatures == null
                    || packageInfo.signatures.length == 0
                    || packageInfo.signatures[0] == null) {
                return null;
            }
            return hashSignature(packageInfo.signatures[0]);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(final PackageManager pm, final String appPackageName) {
        try {
            pm.getPackageInfo(appPackageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * SHA-1 yields 20 bytes, which base16 turns into a 40-character lowercase hex string; if the
     * digest algorithm is unavailable the result is null.
     */
    private static String hashSignature(final Signature signature) {
        byte[] sign = signature.toByteArray();
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA1");
            byte[] digest = md.digest(sign);
            return BaseEncoding.base16().lowerCase().encode(digest);
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }
}
