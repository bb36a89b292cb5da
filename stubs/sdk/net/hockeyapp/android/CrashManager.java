/*
 * Stand-in for the crash-reporting SDK's registration and its server, which this build cannot
 * reach. register names the app's files directory for ExceptionHandler, and, when the listener
 * says so, submits each report saved before to the stand-in server: a folder under the app's cache
 * directory (crash-server/<appId>) that keeps what it receives. Submitted reports are removed.
 */
package net.hockeyapp.android;

import android.content.Context;

import java.io.File;

public final class CrashManager {

    private CrashManager() {
    }

    public static File serverDir(Context context, String appId) {
        return new File(new File(context.getCacheDir(), "crash-server"), appId);
    }

    /**
     * Returns how many reports were submitted.
     */
    public static int register(Context context, String appId, CrashManagerListener listener) {
        File filesDir = context.getFilesDir();

        ExceptionHandler.setReportDir(filesDir);

        File[] saved = filesDir.listFiles();
        int sent = 0;

        if (saved == null || !listener.onCrashesFound()) {
            return 0;
        }

        File server = serverDir(context, appId);
        server.mkdirs();

        for (int i = 0; i < saved.length; i++) {
            if (saved[i].getName().endsWith(ExceptionHandler.SUFFIX) && saved[i].renameTo(new File(server, saved[i].getName()))) {
                sent++;
            }
        }

        return sent;
    }
}
