/*
 * Encrypts and decrypts short UTF-8 texts with AES in CBC mode with PKCS5 padding. The same
 * purpose always yields the same key, so decryption needs the purpose used for encryption. The
 * Base64 output of defaultEncrypt is the input of defaultDecrypt.
 */
package si.zennonex.blagajna.webapp.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of short texts under a named purpose (e.g. "valu-webhook"): AES/CBC with a
 * key derived from the purpose and a random IV put in front of the cipher text, as Base64 (which
 * may hold line breaks).
 */
public final class CryptoUtil {

    private CryptoUtil() {
    }

    public static String defaultEncrypt(String purpose, String text) {
        try {
            // A fresh 16-byte IV on each call makes the same text encrypt differently each time;
            // decryption reads it back from the first 16 bytes.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(purpose), new IvParameterSpec(iv));
            byte[] enc = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + enc.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            // Layout is the IV, then the cipher text. For example, a 5-byte text pads to one
            // 16-byte block, giving 32 bytes before Base64.
            return Base64.encodeToString(out, Base64.DEFAULT);
        } catch (Exception e) {
            // Any failure is rethrown unchecked, so callers handle no checked exception.
            throw new IllegalStateException(e);
        }
    }

    public static String defaultDecrypt(String purpose, String encrypted) {
        try {
            byte[] in = Base64.decode(encrypted, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(purpose), new IvParameterSpec(Arrays.copyOf(in, 16)));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A wrong purpose or damaged input usually ends here as a padding error, wrapped in
            // the same way as on encrypt.
            throw new IllegalStateException(e);
        }
    }

    private static SecretKeySpec key(String purpose) throws Exception {
        // Keeps the first 16 bytes of the purpose's SHA-256 digest, so the key is AES-128.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(purpose.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
