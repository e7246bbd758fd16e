/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text. One pair of methods uses the class key. The other pair builds an eight-character
 * key from KeyHead plus the last five characters of a login id. All four methods use the same IV
 * bytes, so text decrypts only with the key variant and login id that encrypted it. Exceptions are
 * printed and caught, never thrown to the caller.
 */
package net.ixvetor.app.common;

import org.apache.commons.codec.binary.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtils {

    private static final String KeyHead="app";
    private static final String decrypetKey = "CHANGEME";

    /**
     * DES算法，解密
     * @param decrypeString 待解密字符串
     * @return 解密后的字符串
     */
    public static String decryptDES(String decrypeString) {
        // Returns null when Base64 decoding, key setup or decryption fails, for example when the
        // padding check fails after the wrong key was used.
        byte[] byteMi = null;
        byte[] decryptedData = null;
        try {
            byteMi = Base64.decodeBase64(decrypeString);
            // getBytes uses the platform default charset, and DES needs eight key bytes.
            SecretKeySpec key = new SecretKeySpec(decrypetKey.getBytes(), DES);
            Cipher cipher = Cipher.getInstance(MODEL);
            cipher.init(Cipher.DECRYPT_MODE, key, IV_PARAM);
            decryptedData = cipher.doFinal(byteMi);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The plaintext bytes are turned back into a string with the default charset, which must
        // match the one used in encryptDES.
        return decryptedData == null ? null : new String(decryptedData);
    }

    /**
     *
     * DES算法，加密
     *
     * @param encrypeString
     *
     *            待加密字符串
     *
     * @return 加密后的字符串
     */

    public static String encryptDES(String encrypeString) {
        byte[] encryptedData = null;
        try {
            // Built from the same IV array as IV_PARAM, so encryption and decryption line up.
            IvParameterSpec zeroIv = new IvParameterSpec(IV);
            SecretKeySpec key = new SecretKeySpec(decrypetKey.getBytes(), DES);
            Cipher cipher = Cipher.getInstance(MODEL);
            cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
            encryptedData = cipher.doFinal(encrypeString.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Base64.encodeBase64String(encryptedData);
    }

    // 密钥由前缀加登录id末5位组成
    public static String encryptDES(String loginid, String encrypeString) {
        byte[] encryptedData = null;
        try {
            // Example: loginid "1234567890" gives the key "app67890", eight characters. A login id
            // shorter than five characters, or null, throws here; the catch absorbs it and
            // encryptedData stays null.
            String decrypetKey_ = KeyHead+loginid.substring(loginid.length()-5,loginid.length());
            IvParameterSpec zeroIv = new IvParameterSpec(IV);
            SecretKeySpec key = new SecretKeySpec(decrypetKey_.getBytes(), DES);
            Cipher cipher = Cipher.getInstance(MODEL);
            cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
            encryptedData = cipher.doFinal(encrypeString.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Base64.encodeBase64String(encryptedData);
    }
    public static String decryptDES(String loginid, String decrypeString) {
        byte[] byteMi = null;
        byte[] decryptedData = null;
        try {
            // The same login id used to encrypt must be passed here, or the derived key differs
            // and decryption returns null.
            String decrypetKey_ = KeyHead+loginid.substring(loginid.length()-5,loginid.length());
            byteMi = Base64.decodeBase64(decrypeString);
            SecretKeySpec key = new SecretKeySpec(decrypetKey_.getBytes(), DES);
            Cipher cipher = Cipher.getInstance(MODEL);
            cipher.init(Cipher.DECRYPT_MODE, key, IV_PARAM);
            decryptedData = cipher.doFinal(byteMi);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedData == null ? null : new String(decryptedData);
    }
    /**
     * Declared ahead of IV_PARAM, which wraps this array when the class loads.
     */
    private final static byte[] IV = { 1, 2, 3, 4, 5, 6, 7, 8 };

    private final static IvParameterSpec IV_PARAM = new IvParameterSpec(IV);

    private final static String DES = "DES";

    /**
     * With PKCS5 padding, ciphertext is the plaintext rounded up to the next multiple of 8 bytes:
     * 5 bytes give 8, and 8 bytes give 16.
     */
    private final static String MODEL = "DES/CBC/PKCS5Padding";

}
