/*
 * Decrypts AES text. The key string's UTF-8 bytes form the key, BytesDecoder turns the cipher text
 * into bytes, and the plaintext bytes are read back as UTF-8.
 */
package com.ixvoro.android.transportboss.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

    /**
     * Any failure, such as a key that is not 16, 24 or 32 bytes, is printed and yields null.
     */
    public String decryptText(String key ,String cipherText){
        try {
            byte[] aesKeyBytes = key.getBytes("UTF-8");
            byte[] cipherBytes = BytesDecoder.decodeToBytes(cipherText);

            byte[] processed = aesDecryptBytes(aesKeyBytes, cipherBytes);

            String result = new String(processed, "UTF-8");
            return result;
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public byte[] aesDecryptBytes(byte[] key, byte[] data) throws GeneralSecurityException {

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
