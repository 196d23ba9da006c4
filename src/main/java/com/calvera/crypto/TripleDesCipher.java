/*
 * Builds a DESede key from password bytes zero-padded to 24 bytes, then decrypts with CBC and
 * PKCS7 padding, using the key's own first 8 bytes as the IV. Key setup happens once, in the
 * constructor, and its errors are printed rather than thrown. Each decrypt call creates a fresh
 * Cipher from that key.
 */
package com.calvera.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

class TripleDesCipher {

    private KeySpec keySpec;

    private SecretKeyFactory keyFactory;

    private SecretKey key;

    public TripleDesCipher(final byte[] passwd) {

        initKey(passwd);
    }

    private void initKey(byte[] passwd) {
        try {
            keyFactory = SecretKeyFactory.getInstance("DESede");
            // DESedeKeySpec needs at least 24 bytes and uses only the first 24, so longer
            // passwords are passed unpadded and truncated by the spec.
            keySpec = new DESedeKeySpec(padKey(passwd));
            key = keyFactory.generateSecret(keySpec);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    // Zero-pads keys shorter than 24 bytes to the DESede key length.
    private byte[] padKey(byte[] passwd) {
        int alen = passwd.length;
        // For example, a 10-byte password keeps its 10 bytes followed by 14 zero bytes.
        if (passwd.length < 24) {
            byte[] t_passwd = new byte[24];

            byte[] temp = new byte[24 - alen];

            for (int i = 0; i < 24 - alen; i++) {
                // Java already zero-fills new arrays, so this loop stores the same values.
                temp[i] = 0;
            }

            System.arraycopy(passwd, 0, t_passwd, 0, alen);
            System.arraycopy(temp, 0, t_passwd, alen, 24 - alen);
            passwd = t_passwd;
        }
        return passwd;
    }

    // The IV is the first 8 bytes of the encoded key.
    private IvParameterSpec makeIv(byte[] b) {
        byte[] t = new byte[8];
        // The encoded DESede key is 24 bytes, so copying 8 stays in range.
        System.arraycopy(b, 0, t, 0, 8);
        IvParameterSpec param = new IvParameterSpec(t);
        return param;
    }

    public byte[] decrypt(byte[] bytes, int offset, final int length) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        IvParameterSpec ips = makeIv(key.getEncoded());
        Cipher cipher;

        cipher = Cipher.getInstance("DESede/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, ips);

        // Only bytes[offset, offset+length) are decrypted; a length that is not a multiple of 8
        // gives IllegalBlockSizeException, and a wrong key usually fails padding removal with
        // BadPaddingException.
        return cipher.doFinal(bytes, offset, length);

    }
}
