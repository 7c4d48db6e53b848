/*
 * Holds the static key used for purchase-signature checks and decodes Base64 data.
 */
package app.ui;

import android.util.Base64;

import java.security.PublicKey;

/**
 * The key that purchase signatures are checked against. The app ships no key, so publicKey stays
 * null and no purchase ever verifies.
 */
public final class SecurityUtils {
    /**
     * Has no initializer, so it is null until assigned.
     */
    public static PublicKey publicKey;

    /**
     * DEFAULT flags accept line breaks in the input; malformed Base64 makes decode throw
     * IllegalArgumentException.
     */
    public static byte[] decode(byte[] base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
