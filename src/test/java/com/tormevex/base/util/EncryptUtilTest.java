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

    @Test(expected = IllegalArgumentException.class)
    public void otherBytesDoNotDecrypt() {
        EncryptUtil.decrypt("not ciphertext".getBytes(StandardCharsets.UTF_8));
    }
}
