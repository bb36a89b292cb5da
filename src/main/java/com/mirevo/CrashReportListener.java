package com.mirevo;

/**
 * Gives a crash report its log, and tells whether saved reports may be sent.
 */
public abstract class CrashReportListener {
	public abstract String getLog();

	public abstract Boolean isReady();
}
