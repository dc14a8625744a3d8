package app.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The SDK's log. Nothing is written while disabled (the init reply's switch_log turns it on or
 * off); once a log directory is set, each line is also appended to a file in it.
 */
public class Logger {
    public static boolean disabled;
    private static String logDir;

    public static String getLogDir() {
        return logDir;
    }

    public static void setLogDir(String dir) {
        logDir = dir;
    }

    public static String getSeparator() {
        return File.separator;
    }

    public static void log(Object message) {
        log(4, "fensatia", new Object[]{message});
    }

    /**
     * level 16 is an error line, any other a debug line.
     */
    public static void log(int level, String tag, Object[] messages) {
        if (disabled) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Object message : messages) {
            text.append(message);
        }
        Log.println(level == 16 ? Log.ERROR : Log.DEBUG, tag, text.toString());
        write(tag + ": " + text);
    }

    public static void print(String message) {
        log(4, "fensatia", new Object[]{message});
    }

    private static void write(String line) {
        if (logDir == null) {
            return;
        }
        File dir = new File(logDir);
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "fensatia.log"), true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            Log.e("fensatia", "log write failed", e);
        }
    }
}
