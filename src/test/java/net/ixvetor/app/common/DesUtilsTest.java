/*
 * Checks DesUtils.decryptDES against answers sealed here the way the tests expect the backend to:
 * DES/CBC/PKCS5Padding under a fixed IV, then Base64. The one-argument form opens answers sealed
 * with the default key; the two-argument form derives its key from a login id.
 */
package net.ixvetor.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two keys OperationResponseHandler decrypts the backend's answers with. */
@RunWith(RobolectricTestRunner.class)
public class DesUtilsTest {

    private static String encrypt(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"),
                new IvParameterSpec(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}));
        return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void decryptsWithTheDefaultKeyBeforeLogin() throws Exception {
        String answer = "{\"result\":200,\"data\":\"ok\"}";
        assertEquals(answer, DesUtils.decryptDES(encrypt("CHANGEME", answer)));
    }

    @Test
    public void decryptsWithTheLoginKeyAfterLogin() throws Exception {
        String answer = "{\"result\":500,\"data\":\"密码错误\"}";
        // The sealing key is "app" followed by the login id's last five characters, 67890.
        String sealed = encrypt("app" + "67890", answer);
        assertEquals(answer, DesUtils.decryptDES("loginid1234567890", sealed));
        // A login id that differs in those last five characters yields null rather than an
        // exception.
        assertNull(DesUtils.decryptDES("loginid1234500000", sealed));
    }
}
