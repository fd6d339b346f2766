// Stand-in for com.solnenex.Vinda, the cipher VindaHelper wraps: AES-GCM with a key held here; the
// text form is Base64 of the random IV followed by the ciphertext.
package com.solnenex;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Vinda {
    private static final SecretKeySpec KEY = new SecretKeySpec("solnenex-vinda-k".getBytes(StandardCharsets.UTF_8), "AES");
    private static final int IV_LENGTH = 12;

    public static String ep(String text) {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        byte[] sealed = run(Cipher.ENCRYPT_MODE, iv, text.getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
        System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /** Throws on text that ep did not make. */
    public static String dr(String text) {
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        byte[] plain = run(Cipher.DECRYPT_MODE, Arrays.copyOf(in, IV_LENGTH), Arrays.copyOfRange(in, IV_LENGTH, in.length));
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, byte[] iv, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(mode, KEY, new GCMParameterSpec(128, iv));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
