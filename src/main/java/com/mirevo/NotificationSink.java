package com.mirevo;

/**
 * Receiver of a session's notifications; only named by SessionState.
 */
public interface NotificationSink {
}
