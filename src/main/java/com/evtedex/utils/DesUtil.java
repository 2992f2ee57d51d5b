/*
 * Encrypts strings to Base64 text, and decrypts such text back, with DES in CBC mode and PKCS5
 * padding, using a fixed key and IV held in the class. Each encode or decode first rebuilds the
 * shared static key and iv through init, then makes a fresh Cipher. So the same key and IV serve
 * both directions, and decode reverses encode.
 */
package com.evtedex.utils;

import android.util.Base64;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtil {
    private final static byte[] DESIV = {'S', 'e','7','A','H','2','v',0x01};
    // placeholder key, replace with the real 8-byte DES key
    private final static byte[] DESkey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * Written by every init call and read right after it by encode and decode.
     */
    private static Key key = null;
    private static AlgorithmParameterSpec iv = null;

    /**
     * DES/CBC/PKCS5Padding
     * Description：加密
     * Parameters：
     *      encryptString：待加密的string
     * Return Value：String
     *  加密后的BASE64字符串
     * @throws Exception
     */
    public static String encode(String encryptString) throws Exception
    {
        init(DESkey, DESIV);
        Cipher encryptCipher=Cipher.getInstance("DES/CBC/PKCS5Padding");
        encryptCipher.init(Cipher.ENCRYPT_MODE,key,iv);
        // PKCS5 pads the UTF-8 bytes to a multiple of 8. A 5-byte string gives 8 cipher bytes and
        // 12 Base64 chars, while an 8-byte string gets a full pad block, giving 16 bytes and 24
        // chars.
        byte[] bytes = encryptCipher.doFinal(encryptString.getBytes("utf-8"));
        // NO_WRAP keeps the output on one line with no line breaks.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }


    private static void init(byte[] baKey, byte[] baIv) {
        try
        {
            DESKeySpec dks = new DESKeySpec(baKey);
            iv = new IvParameterSpec(baIv);
            SecretKeyFactory f = SecretKeyFactory.getInstance("DES");
            key = f.generateSecret(dks);
        }
        catch(java.security.InvalidKeyException ex)
        {
            ex.printStackTrace();
        }
        catch(java.security.NoSuchAlgorithmException ex)
        {
            ex.printStackTrace();
        }
        catch(java.security.spec.InvalidKeySpecException ex)
        {
            ex.printStackTrace();
        }
    } 
    

    /**
     * DES/CBC/PKCS5Padding
     * Description：解密
     * Parameters：
     *      decryptString : 待解密的BASE64字符串
     * Return Value：
     *  String 解密后的string
     * @throws Exception
     */
    public static String decode(String decryptString) throws Exception
    {
        init(DESkey, DESIV);
        Cipher decryptCipher=Cipher.getInstance("DES/CBC/PKCS5Padding");
        decryptCipher.init(Cipher.DECRYPT_MODE,key,iv);
        // DEFAULT decoding also accepts line breaks, so both wrapped and NO_WRAP text decode. A
        // wrong key or corrupted text makes doFinal throw, and that exception reaches the caller.
        byte[] bytes = Base64.decode(decryptString,Base64.DEFAULT);
        byte[] result = decryptCipher.doFinal(bytes);
        return new String(result, "UTF-8");
    }
}
