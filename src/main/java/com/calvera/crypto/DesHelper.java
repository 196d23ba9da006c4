/*
 * Decrypts a byte range with a TripleDesCipher built from the password; any exception is printed
 * and null is returned.
 */
package com.calvera.crypto;

public class DesHelper {
    public static byte[] decrypt(byte[] data, int offset, final int length, byte[] passwd) {
        TripleDesCipher cipher = new TripleDesCipher(passwd);
        byte[] result = null;
        try {
            result = cipher.decrypt(data, offset, length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
