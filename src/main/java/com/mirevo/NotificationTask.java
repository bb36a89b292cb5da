package com.mirevo;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import com.mirevo.engine.AndroidActivity;

import java.lang.ref.WeakReference;

class NotificationTask implements Runnable {

    /**
     * Held weakly so a pending notification doesn't keep a finished activity in memory.
     */
    private WeakReference activityRef;
    String[] ids;
    String text;
    final NotificationService service;

    public NotificationTask(NotificationService service, AndroidActivity activity, String[] ids, String text) {
        this.service = service;
        activityRef = new WeakReference(activity);
        this.ids = ids;
        this.text = text;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void run() {
        AndroidActivity activity = (AndroidActivity) activityRef.get();

        // Delivered in-game only when the activity is alive, has a renderer and the game is
        // ready. Otherwise a system notification is posted.
        if (activity != null && activity.getRenderer() != null
                && activity.isGameReady()) {
            // Bring the notification to the game!
            Logger.info("Passing Notification to App: '" + text + "'");
            activity.postToGameThread(new ReceivedNotificationTask(this));
        } else {
            // Post notification to android system
            Logger.info("Posting Notification: '" + text + "'");

            Notification n = new Notification(DrawableIds.icon, text,
                    System.currentTimeMillis());
            Intent notificationIntent = new Intent(service, AndroidActivity.class);
            // Request code 0 and no flags mean every notification resolves to the same
            // PendingIntent for the activity.
            PendingIntent pendingIntent = PendingIntent.getActivity(service, 0,
                    notificationIntent, 0);
            n.flags = Notification.FLAG_AUTO_CANCEL;

            n.setLatestEventInfo(service,
                    service.getText(StringIds.app_name), text, pendingIntent);
            // A fresh id for each post keeps earlier notifications from being replaced.
            service.notificationManager.notify(service.nextId.getAndIncrement(), n);

        }

        // Tidy up service before finishing
        synchronized (service.notificationLists) {
            // Unregisters from every id it was scheduled under, whichever branch ran above.
            for (String id : ids) {

                service.listenersFor(id).remove(this);
            }
        }

        // Stop service if necessary
        service.stopIfIdle();
    }
}
