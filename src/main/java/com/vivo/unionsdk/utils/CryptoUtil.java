/*
 * Output layout is IV, then ciphertext, then a 16-byte GCM tag, so n UTF-8 bytes of text encrypt
 * to n + 28 bytes; for example, "hello" gives 33. decrypt expects exactly that layout.
 */
package com.vivo.unionsdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM keyed by the SHA-256 of the key text; the random 12-byte IV leads the output. A wrong
 * key fails the GCM tag check and decrypt throws.
 */
public class CryptoUtil {

    private static final int IV_LENGTH = 12;

    public static byte[] encrypt(String key, String text) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV per call makes the same text with the same key encrypt differently
        // each time.
        new SecureRandom().nextBytes(iv);
        byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
        // copyOf grows the IV array to the full output length, and the copy below fills the tail
        // after the first 12 bytes.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
        System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        return out;
    }

    public static byte[] decrypt(String key, byte[] bytes) throws Exception {
        byte[] iv = Arrays.copyOf(bytes, IV_LENGTH);
        // The tag is checked in doFinal, so altered bytes throw instead of returning text.
        return cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH);
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        // Hashing gives a 32-byte key from any key text, so the cipher always runs AES-256.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The 128 here is the tag length in bits, which is what adds 16 bytes to every output.
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
