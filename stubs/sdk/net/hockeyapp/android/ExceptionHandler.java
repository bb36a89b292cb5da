/*
 * Stand-in for the crash-reporting SDK's exception saver: the SDK's server is gone, and the SDK
 * would also take over the process's default exception handler. A report (the exception's trace
 * and the listener's description) is saved as a file in the app's files directory that
 * CrashManager.register last named; CrashManager sends the saved reports.
 */
package net.hockeyapp.android;

import com.mirevo.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;

public final class ExceptionHandler {
    static final String SUFFIX = ".stacktrace";

    private static File reportDir = null;

    private ExceptionHandler() {
    }

    static synchronized void setReportDir(File dir) {
        reportDir = dir;
    }

    /**
     * Returns the saved file, or null when no app has registered yet or the file can't be written.
     */
    public static synchronized File saveException(Throwable exception, CrashManagerListener listener) {
        if (reportDir == null) {
            Logger.error("Crash report not saved, no app registered: " + exception);
            return null;
        }

        StringWriter trace = new StringWriter();
        exception.printStackTrace(new PrintWriter(trace));

        // Written under another name first, so a saved report is always whole.
        String name = UUID.randomUUID().toString();
        File partial = new File(reportDir, name + ".partial");
        File file = new File(reportDir, name + SUFFIX);

        try {
            FileOutputStream out = new FileOutputStream(partial);
            try {
                out.write((trace.toString() + "\n" + listener.getDescription()).getBytes("UTF-8"));
            } finally {
                out.close();
            }
            if (!partial.renameTo(file)) {
                throw new IOException("can't rename " + partial);
            }
        } catch (IOException error) {
            Logger.error("Crash report not saved: " + error);
            return null;
        }

        return file;
    }
}
