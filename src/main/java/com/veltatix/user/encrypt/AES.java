/*
 * A stateless singleton. Each call builds its own Cipher, so concurrent calls share only the
 * constant key. Any failure comes back as null, never as an exception.
 */
package com.veltatix.user.encrypt;

import android.util.Base64;

import com.veltatix.base.utils.LogUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the legacy login's password: AES (ECB, PKCS5 padding) with the key the account
 * server shares, the result in Base64 without line breaks.
 */
public class AES {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * The key's UTF-8 length must be 16, 24 or 32 bytes. With any other length init throws, and
     * aesEncrypt then returns null for every input.
     */
    private static final byte[] KEY = "veltatix-myvideo".getBytes(StandardCharsets.UTF_8);

    /**
     * The instance is created only when getInstance is first called, and class initialization
     * makes that happen once across threads.
     */
    private static final class Holder {
        private static final AES INSTANCE = new AES();
    }

    private AES() {
    }

    public static AES getInstance() {
        return Holder.INSTANCE;
    }

    /** The text encrypted, or null when it cannot be. */
    public String aesEncrypt(String text) {
        try {
            // A new Cipher is made per call because Cipher objects keep state between init and
            // doFinal.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // NO_WRAP keeps the output on one line. A null text throws inside the try, so the
            // method returns null for it.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }
}
