/*
 * Appends diagnostic lines of the form tag:message to a single log file on external storage, but
 * only while the diagnosis preference is on. The four level methods behave identically. The file
 * is deleted when it reaches 100 MB, and also when diagnosis is turned off through
 * PreferencesController.
 */
package ralmeto.com.vibcall.Utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class Log {

    /**
     * Resolved once when the class loads; every write and removeLogFile use this same path.
     */
    public static final String LOG_FILE = Environment.getExternalStorageDirectory() + "/vibcall.log";

    public static void v(Context context, String tag, String message) {
        // A null context, or diagnosis being off (its default), makes the call a no-op; only tag
        // and message are written, never the level.
        if (context == null || !PreferencesController.getEnableDiagnosis(context))
            return;
        writeToFile(tag + ":" + message, LOG_FILE);
    }

    public static void e(Context context, String tag, String message) {
        if (context == null || !PreferencesController.getEnableDiagnosis(context))
            return;
        writeToFile(tag + ":" + message, LOG_FILE);
    }

    public static void i(Context context, String tag, String message) {
        if (context == null || !PreferencesController.getEnableDiagnosis(context))
            return;
        writeToFile(tag + ":" + message, LOG_FILE);
    }

    public static void w(Context context, String tag, String message) {
        if (context == null || !PreferencesController.getEnableDiagnosis(context))
            return;
        writeToFile(tag + ":" + message, LOG_FILE);
    }


    public static void removeLogFile() {
        File file = new File(LOG_FILE);
        file.delete();
    }

    /**
     * Exceptions are printed and swallowed, so a failed write never reaches the logging caller.
     */
    private static void writeToFile(String log, String filename) {
        try {

            File file = new File(filename);

            // check the file exists and its size.
            // if it is 100MB or more, delete it
            if(file.exists())
            {
                double bytes = file.length();
                double kilobytes = (bytes / 1024);
                double megabytes = (kilobytes / 1024);

                // Example: a file of 104,857,600 bytes is 102,400 KB and exactly 100 MB, so it is
                // deleted and this line starts a fresh file.
                if(megabytes >= 100)
                {
                    file.delete();
                }
            }
            // Append mode, so each call adds one line to the existing file. The writer is closed
            // even when the write fails.
            try (BufferedWriter bos = new BufferedWriter(new FileWriter(filename, true))) {
                bos.write(log + "\n");
                bos.flush();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

}
