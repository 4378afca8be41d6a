package com.tormevex.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** EncryptUtil reads what the server writes: AES/ECB/PKCS5 with the shared key, then Base64. */
@RunWith(RobolectricTestRunner.class)
public class EncryptUtilTest {

    @Test
    public void decryptsWhatTheServerEncrypted() throws Exception {
        String json = "{\"id\":12,\"title\":\"一年级上册\"}";
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("PnHomeworkAesKey".getBytes(StandardCharsets.UTF_8), "AES"));
        String data = Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        assertEquals(json, EncryptUtil.decrypt(EncryptUtil.decodeBase64(data)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void otherBytesDoNotDecrypt() {
        EncryptUtil.decrypt("not ciphertext".getBytes(StandardCharsets.UTF_8));
    }
}
