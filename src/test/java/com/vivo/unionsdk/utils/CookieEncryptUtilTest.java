/*
 * Checks Base64Util and CookieEncryptUtil against real files in the Robolectric application's
 * files directory. Each test writes through the utility and reads the result back, covering round
 * trips, blank input that is refused without creating any file, and cookie bytes that hold no
 * plaintext and do not decrypt under a different file name.
 */
package com.vivo.unionsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CookieEncryptUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void base64EncodeThenDecodeGivesTheTextBack() {
        String text = "账号 player_001 / a line long enough to be broken by Base64's default flag 0123456789";
        String encoded = Base64Util.encode(text);
        // Android's default Base64 flag wraps output into lines, so a newline shows the input was
        // long enough to be wrapped and that decode accepts wrapped text.
        assertTrue(encoded.contains("\n"));
        assertEquals(text, Base64Util.decode(encoded));
    }

    @Test
    public void lastAccountIsWrittenAndReadBackAndEmptyTextWritesNothing() {
        // The test expects the last account to be kept in a file named "last" directly under
        // getFilesDir().
        File last = new File(context.getFilesDir(), "last");
        assertFalse(CookieEncryptUtil.writeLastAccount(context, ""));
        assertFalse(last.exists());
        assertNull(CookieEncryptUtil.readLastAccount(context));

        assertTrue(CookieEncryptUtil.writeLastAccount(context, "player_001"));
        assertEquals("player_001", CookieEncryptUtil.readLastAccount(context));
    }

    @Test
    public void encryptedFileOpensWithItsKeyOnly() throws Exception {
        assertTrue(CookieEncryptUtil.encrypt(context, "cookie_a", "token=abc123"));
        File file = new File(context.getFilesDir(), "cookie_a");
        byte[] stored = Files.readAllBytes(file.toPath());
        // ISO-8859-1 maps every byte to exactly one char, so a plaintext copy of the token would
        // show up here as a substring.
        assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains("abc123"));
        assertEquals("token=abc123", CookieEncryptUtil.decrypt(context, "cookie_a"));

        // the same bytes under another name are decrypted with that other key
        Files.write(new File(context.getFilesDir(), "cookie_b").toPath(), stored);
        // A wrong name is expected to give null, not garbled text or an exception.
        assertNull(CookieEncryptUtil.decrypt(context, "cookie_b"));
    }

    @Test
    public void blankKeyOrTextIsRefusedAndMissingFileDecryptsToNull() throws Exception {
        assertFalse(CookieEncryptUtil.encrypt(context, "", "token=abc123"));
        assertFalse(CookieEncryptUtil.encrypt(context, "cookie_c", ""));
        // Neither refused call may leave a file behind, so the decrypt below finds nothing and
        // yields null.
        assertFalse(new File(context.getFilesDir(), "cookie_c").exists());
        assertNull(CookieEncryptUtil.decrypt(context, "cookie_c"));
    }
}
