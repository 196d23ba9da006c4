/*
 * Decrypts the first lenght bytes of data with the password's default-charset bytes as key
 * material, then gunzips the plaintext.
 */
package com.calvera.crypto;

import java.io.IOException;

public class SecureDecoder {

    public static final byte[] decode(byte[] data, int lenght, String passwd) throws IOException {

        return GzipUtil.gunzip(DesHelper.decrypt(data, 0, lenght, passwd.getBytes()));
    }
}
