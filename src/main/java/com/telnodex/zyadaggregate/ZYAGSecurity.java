/*
 * Seals and opens config data with AES-GCM under one key built into the class. encryptData draws a
 * fresh random IV on every call and puts it in front of the ciphertext and tag. decryptData splits
 * that layout apart again and gives null instead of throwing when the data cannot be opened.
 */
package com.telnodex.zyadaggregate;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Config file and config response format: a 12-byte random IV followed by the AES-GCM ciphertext
 * (with its 16-byte tag) of the UTF-8 JSON.
 */
public class ZYAGSecurity {
    /**
     * Sixteen ASCII characters, which makes this a 128-bit AES key.
     */
    private static final byte[] KEY = "ZYAG-Config-Key1".getBytes();
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    public static byte[] encryptData(byte[] data) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(data);
            // Copies the IV into a buffer already sized for the whole result; for example, 100
            // bytes of JSON give 12 + 100 + 16 = 128 bytes.
            byte[] result = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
            System.arraycopy(sealed, 0, result, IV_LENGTH, sealed.length);
            return result;
        } catch (GeneralSecurityException e) {
            // Cipher setup failures are rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    // 无法解密（格式不符、密钥不同或数据被改动）时返回 null
    public static byte[] decryptData(byte[] data) {
        // Input no longer than the 12-byte IV is turned away before any cipher work.
        if (data == null || data.length <= IV_LENGTH) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The IV is read from the first 12 bytes, and the rest is decrypted and tag-checked in
            // one doFinal; a tag mismatch raises AEADBadTagException, a GeneralSecurityException,
            // so it is caught below.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
