/*
 * Stores strings as files in the app's private files directory, along two separate paths.
 * readLastAccount and writeLastAccount keep one Base64-encoded value in a fixed file named "last".
 * encrypt runs a string through CryptoUtil.encrypt with a key and writes the bytes to a file named
 * after that key; decrypt reads that file back and runs it through CryptoUtil.decrypt with the
 * same key. The key is both the file name and the crypto key, so decrypt only returns what encrypt
 * stored under the same key. Most failures come back as false or null, but encrypt and decrypt
 * also throw IOException when opening or closing their streams fails.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CookieEncryptUtil {

    /**
     * Resolves the path against the application context's files directory and returns null when
     * nothing exists there, so decrypt can tell an unwritten key apart from a read error.
     */
    private static File getExistingFile(Context ctx, String filePath) {
        Context context = ctx.getApplicationContext();
        File file = new File(context.getFilesDir(), filePath);
        LogUtil.e("CookieEncryptUtil", "file.exists():" + file.exists() + " file.getAbsolutePath():" + file.getAbsolutePath());
        if (!file.exists()) {
            return null;
        }
        return file;
    }

    public static String readLastAccount(Context ctx) {
        String str = null;
        FileInputStream fis = null;
        File file;
        try {
            Context context = ctx.getApplicationContext();
            // This path must match the one writeLastAccount builds, or reads will miss the written
            // value.
            file = new File(context.getFilesDir() + File.separator + "last");
            if (!file.exists()) {
                return str;
            }
            fis = new FileInputStream(file);
            // The whole file goes into one array sized from the file length. The bytes become a
            // String with the platform default charset before Base64 decoding.
            byte[] cookie = new byte[(int) file.length()];
            fis.read(cookie);
            str = Base64Util.decode(new String(cookie));
        } catch (Exception e) {
            // a failed read leaves the result null
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LogUtil.w("CookieEncryptUtil", "updateLastAccount failed");
                }
            }
        }
        return str;
    }

    public static boolean writeLastAccount(Context ctx, String originStr) {
        // Null or empty input writes nothing and returns false, so any stored value is kept.
        if (!TextUtils.isEmpty(originStr)) {
            String content = Base64Util.encode(originStr);
            FileOutputStream fos = null;
            try {
                Context context = ctx.getApplicationContext();
                File file = new File(context.getFilesDir() + File.separator + "last");
                if (!file.exists()) {
                    file.createNewFile();
                }
                // FileOutputStream without append truncates the file, so each successful write
                // replaces the previous value.
                fos = new FileOutputStream(file);
                // Base64 output is ASCII, so the default-charset getBytes writes the same bytes on
                // any platform charset compatible with ASCII.
                fos.write(content.getBytes());
                fos.flush();
            } catch (Exception e) {
                LogUtil.w("CookieEncryptUtil", "updateLastAccount failed");
                if (fos != null) {
                    try {
                        fos.close();
                        return false;
                    } catch (IOException closeException) {
                        LogUtil.w("CookieEncryptUtil", "updateLastAccount failed");
                        return false;
                    }
                }
                return false;
            } catch (Throwable th) {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException closeException) {
                        LogUtil.w("CookieEncryptUtil", "updateLastAccount failed");
                        return false;
                    }
                }
                throw th;
            }
            // Reached only after write and flush succeed, so the result now depends on close
            // alone.
            try {
                fos.close();
                return true;
            } catch (IOException e) {
                LogUtil.w("CookieEncryptUtil", "updateLastAccount failed");
                return false;
            }
        }
        return false;
    }

    public static boolean encrypt(Context ctx, String strKey, String originStr) throws IOException {
        LogUtil.d("CookieEncryptUtil", "strKey = " + strKey);
        // Both are required because the key also names the destination file.
        if (TextUtils.isEmpty(strKey) || TextUtils.isEmpty(originStr)) {
            LogUtil.w("CookieEncryptUtil", "encrypt failed strKey or originStr is null!");
            return false;
        }
        // The file is created or reused before encrypting; if encryption then fails, the file is
        // left as it was, empty when newly created.
        File destFile = getOrCreateFile(ctx, strKey);
        if (destFile == null) {
            LogUtil.w("CookieEncryptUtil", "encrypt failed destFile is null!");
            return false;
        }
        byte[] encryptBytes;
        try {
            encryptBytes = CryptoUtil.encrypt(strKey, originStr);
        } catch (Exception e) {
            LogUtil.w("CookieEncryptUtil", "encrypt failed!");
            return false;
        }
        // Copies in 1024-byte chunks; ByteArrayInputStream returns -1 at the end, which the length
        // <= 0 test ends on.
        InputStream inputStream = new ByteArrayInputStream(encryptBytes);
        // Opening the stream truncates any earlier contents; a failure to open is thrown to the
        // caller.
        OutputStream outputStream = new FileOutputStream(destFile);
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int length = inputStream.read(buffer);
                if (length <= 0) {
                    break;
                }
                outputStream.write(buffer, 0, length);
            }
        } catch (Exception e) {
            LogUtil.w("CookieEncryptUtil", "encrypt failed write file error!");
            return false;
        } finally {
            // An IOException from either close replaces the return value, even the false from the
            // catch, and reaches the caller.
            outputStream.close();
            inputStream.close();
        }
        LogUtil.d("CookieEncryptUtil", "encrypt success!");
        return true;
    }

    public static String decrypt(Context ctx, String strKey) throws IOException {
        String originStr = null;
        LogUtil.d("CookieEncryptUtil", "strKey = " + strKey);
        // Unlike encrypt, this never creates the file, so an unknown key gives null.
        File destFile = getExistingFile(ctx, strKey);
        if (destFile == null) {
            LogUtil.w("CookieEncryptUtil", "decrypt failed destFile is null!");
            return null;
        }
        FileInputStream inputStream = new FileInputStream(destFile);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int length = inputStream.read(buffer);
                if (length == -1) {
                    break;
                }
                outputStream.write(buffer, 0, length);
            }
            // The full file contents are decrypted with the same key that names the file.
            byte[] dencryptCookie = CryptoUtil.decrypt(strKey, outputStream.toByteArray());
            // A null from CryptoUtil.decrypt becomes a null result; otherwise the bytes are
            // decoded as UTF-8.
            originStr = dencryptCookie != null ? new String(dencryptCookie, "UTF-8") : null;
        } catch (Exception e) {
            LogUtil.w("CookieEncryptUtil", "decrypt failed read file error! e = " + e.toString());
            originStr = null;
        } finally {
            inputStream.close();
            outputStream.close();
        }
        // This also runs after a caught failure, so callers must check for null rather than rely
        // on the log.
        LogUtil.d("CookieEncryptUtil", "decrypt success");
        return originStr;
    }

    private static File getOrCreateFile(Context ctx, String strKey) {
        File destFile = new File(ctx.getApplicationContext().getFilesDir(), strKey);
        LogUtil.e("CookieEncryptUtil", "file.exists():" + destFile.exists() + " file.getAbsolutePath():" + destFile.getAbsolutePath());
        try {
            if (destFile.exists()) {
                return destFile;
            }
            // A false from createNewFile is treated as failure, as is an IOException below.
            if (!destFile.createNewFile()) {
                return null;
            }
            return destFile;
        } catch (IOException e) {
            return null;
        }
    }
}
