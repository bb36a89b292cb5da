/*
 * Stand-in for the crash-reporting SDK's listener: it gives a crash report its description, and
 * tells whether saved reports may be sent.
 */
package net.hockeyapp.android;

public abstract class CrashManagerListener {
	public abstract String getDescription();

	public abstract boolean onCrashesFound();
}
