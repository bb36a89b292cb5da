/*
 * ServiceConnection that stores the bound NotificationService on the renderer, then runs the tasks
 * queued while no service was available. On disconnect it clears the reference.
 */
package com.mirevo;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class NotificationServiceConnection implements ServiceConnection {
    final GameRenderer bridge;

    NotificationServiceConnection(GameRenderer bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {

        bridge.notificationService = ((LocalBinder) service).getService();

        // Are there pending tasks waiting for the service?
        synchronized (bridge.pendingTasks) {
            Runnable task;
            // Polls until the queue is empty while holding its lock, so no task can be queued in
            // the middle of the drain.
            while ((task = (Runnable) bridge.pendingTasks.poll()) != null)
                task.run();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        bridge.notificationService = null;
    }
}
