/*
 * Builds the crash-report description for the HockeyApp crash manager from the activity's pending
 * history and pending native log, and reports whether saved crashes should be sent.
 */
package com.mirevo;

import com.mirevo.engine.AndroidActivity;

import net.hockeyapp.android.CrashManagerListener;

public class ActivityCrashReport extends CrashManagerListener {
  
  final AndroidActivity activity;
  
  private ActivityCrashReport(AndroidActivity activity) {
    super();
    this.activity = activity;
  }
  
  public ActivityCrashReport(AndroidActivity activity, GameOptions options) {
    this(activity);
  }
  
  @Override
  public String getDescription() {
    // Each part is captured only while its pending value is empty, so the first call fixes the
    // text and later calls return the same string; for example, history "A" and native log "B"
    // give "AB".
    if (AndroidActivity.getPendingHistory(activity).length() == 0)
      AndroidActivity.setPendingHistory(activity, Logger.getHistory());
    
    if((activity.nativeInterface != null) && (AndroidActivity.getPendingNativeLog(activity).length() == 0))
      AndroidActivity.setPendingNativeLog(activity, activity.nativeInterface.getLogBuffer());
    
    return (AndroidActivity.getPendingHistory(activity) + AndroidActivity.getPendingNativeLog(activity));
  }
  
  @Override
  public boolean onCrashesFound() {
    // Saved crashes are sent exactly when the activity reports itself debuggable.
    return activity.isDebuggable();
  }
}
