/*
 * Checks the diagnosis log file. Lines of the form tag:message are appended only while diagnosis
 * is enabled in preferences, and turning diagnosis off deletes the file. A file that has grown
 * past 100 MB is started afresh on the next write.
 */
package ralmeto.com.vibcall.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    private final File logFile = new File(Log.LOG_FILE);
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Creates the log's directory in the test storage and removes any file left by an earlier
        // test, so each test starts with no log.
        logFile.getParentFile().mkdirs();
        Log.removeLogFile();
    }

    @Test
    public void eachLevelAppendsOneLineOnlyWhileDiagnosisIsOn() throws Exception {
        Log.v(app, "tag", "off");
        assertFalse(logFile.exists());

        PreferencesController.setEnableDiagnosis(app, true);
        Log.v(app, "v", "one");
        Log.i(app, "i", "two");
        Log.e(app, "e", "three");
        Log.w(app, "w", "four");
        // A null context writes nothing, as the expected list holds only four lines.
        Log.w(null, "w", "no context");
        assertEquals(Arrays.asList("v:one", "i:two", "e:three", "w:four"), Files.readAllLines(logFile.toPath()));

        PreferencesController.setEnableDiagnosis(app, false);
        assertFalse(logFile.exists());
    }

    @Test
    public void aLogOf100MegabytesIsStartedAfresh() throws Exception {
        PreferencesController.setEnableDiagnosis(app, true);
        try (RandomAccessFile file = new RandomAccessFile(logFile, "rw")) {
            // One byte short of 100 MB, so the next write is still appended, giving 104857599 + 9
            // = 104857608 bytes. Only the write after that finds the file past the limit and
            // starts it afresh.
            file.setLength(100L * 1024 * 1024 - 1);
        }
        Log.i(app, "tag", "kept");
        assertEquals(100L * 1024 * 1024 + "tag:kept\n".length() - 1, logFile.length());

        Log.i(app, "tag", "fresh");
        assertEquals(Collections.singletonList("tag:fresh"), Files.readAllLines(logFile.toPath()));
    }
}
