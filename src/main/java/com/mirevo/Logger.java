package com.mirevo;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class Logger {

    /**
     * The default tag acts as a sentinel. While it is unchanged, messages are buffered instead of
     * being sent to the Android log.
     */
    static private String tag = "com.mirevo.phobicapp";
    static private boolean enabled = true;
    static private List buffer = Collections.synchronizedList(new ArrayList(50));
    static private LinkedList history = new LinkedList();

    /**
     * Returns the global log history
     */
    public static String getHistory() {
        StringBuilder builder = new StringBuilder();
        int count = 0;

        // Both passes read the same copy, so the capacity computed in the first matches the text
        // appended in the second.
        LinkedList logHistory;
        synchronized (history) {
            logHistory = (LinkedList) history.clone();
        }
        for (Object line : logHistory) {
            // Add one for each newline. For example, lines "ab" and "c" need 3 + 2 = 5 chars.
            count += ((String) line).length() + 1;
        }

        builder.ensureCapacity(count);
        for (Object line : logHistory) {
            builder.append((String) line + '\n');
        }

        return builder.toString();
    }

    /**
     * Logs an info message. The message is added to the log history, and
     * to the Android log if the logger is set to a tag other than the default
     *
     * @param message - Message to log. Call toString() on this for string-like messages
     */
    public static void info(Object message) {
        if (message == null) {
            // Substituting "(null)" means toString is never called on null.
            message = "(null)";
        }

        addToHistory("I: " + message.toString());

        // enabled gates only info messages. warn and error ignore it.
        if (tag.compareTo("com.mirevo.phobicapp") == 0) {

            buffer.add(message.toString());

        } else {

            if (enabled)
                Log.i(tag, message.toString());
        }
    }

    public static void addToHistory(String message) {
        synchronized (history) {

            // Caps history at 200 entries by dropping the oldest first, so adding the 201st evicts
            // the first.
            while (history.size() >= 200) {
                history.poll();
            }
            history.add(message);
        }
    }

    /**
     * Sets the log tag that log messages will have.
     *
     * @param category - The middle part of the log tag
     * @param tag      - The last part of the log tag
     */
    public static void setLogTag(String category, String tag) {
        // Passing "mirevo" and "phobicapp" reproduces the default tag, so later messages
        // keep going to the buffer.
        Logger.tag = "com." + category + "." + tag;

        // Buffered messages are dropped without reaching the Android log. The history still keeps
        // them.
        buffer.clear();
    }

    /**
     * Logs a warning message. The message is added to the log history,
     * and to the Android log if the logger is set to a tag other than the
     * default.
     *
     * @param message - Message to log. Call toString() on this for string-like messages
     */
    public static void warn(Object message) {
        if (message == null)
            message = "(null)";

        addToHistory("W: " + message.toString());

        if (tag.compareTo("com.mirevo.phobicapp") == 0) {
            buffer.add(message.toString());
        } else {
            Log.w(tag, message.toString());
        }
    }

    /**
     * Returns whether the logger will log messages.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Logs an error message. The message is added to the log history,
     * and to the Android log if the logger is set to a tag other than the
     * default
     *
     * @param message - Message to log. Call toString() on this for string-like messages
     */
    public static void error(Object message) {
        if (message == null) {
            message = "(null)";
        }

        addToHistory("E: " + message.toString());

        if (tag.compareTo("com.mirevo.phobicapp") == 0) {
            buffer.add(message.toString());
        } else {
            Log.e(tag, message.toString());
        }
    }
}
