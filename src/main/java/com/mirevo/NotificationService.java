/*
 * Android service that schedules delayed notifications on a Handler and keeps them grouped by id.
 * notificationLists maps each id to the set of pending NotificationTasks subscribed to it, and one
 * task may be listed under several ids. scheduleNotification adds a task and posts it.
 * cancelNotification removes a task from the handler and from every list, and a task that runs
 * removes itself. After each change, stopIfIdle stops the service once no lists remain and no
 * client is bound.
 */
package com.mirevo;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.mirevo.engine.AndroidActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class NotificationService extends Service {

	/**
	 * Maps an id to a Set of tasks; all access synchronizes on this map.
	 */
	Map notificationLists = new HashMap();
	NotificationManager notificationManager;
	/**
	 * Source of distinct system notification ids, starting at 0 and incremented once per posted
	 * notification.
	 */
	AtomicInteger nextId = new AtomicInteger(0);

	/**
	 * Holds Intent.FilterComparison keys, so binds with filter-equal intents count as one client.
	 */
	private Set clients = new HashSet();
	/**
	 * True while cancelAll iterates the key set, so cancelNotification skips removing map entries,
	 * which would break that iteration.
	 */
	private boolean stopping = false;
	private final IBinder binder = new LocalBinder(this);
	private final Handler handler = new Handler();

	/**
	 * Returns the id's set and creates an empty one on first use, so cancelling an unknown id
	 * briefly creates an empty list and then removes it.
	 */
	final Set listenersFor(String id) {
		synchronized (notificationLists) {
			if (!notificationLists.containsKey(id))
				notificationLists.put(id, new HashSet());

			return (Set) notificationLists.get(id);
		}
	}

	/**
	 * First drops ids whose sets have emptied, for example after their task ran. It collects them
	 * before removing, because removing while iterating the key set would fail.
	 */
	final void stopIfIdle() {
		Set notificationsToRemove = new HashSet();

		synchronized (notificationLists) {
			Set keys = notificationLists.keySet();

			for (Object id : keys) {
				if (((Set) notificationLists.get(id)).size() == 0) {
					notificationsToRemove.add(id);
				}
			}

			// Removing keys from the key set removes their map entries too.
			keys.removeAll(notificationsToRemove);
		}

		// Stop when no notifications are pending and no clients are bound
		if (notificationLists.isEmpty() && clients.size() == 0)
			stopSelf();
	}

	public void cancelAll() {
		synchronized (notificationLists) {
			stopping = true;

			for (Object id : notificationLists.keySet()) {
				cancelNotification((String) id);
			}

			stopping = false;
			notificationLists.clear();

			// Stop service if necessary
			stopIfIdle();
		}
	}

	public void scheduleNotification(AndroidActivity activity, String[] ids,
			String text, long delay) {

		NotificationTask task = new NotificationTask(this, activity, ids, text);

		synchronized (notificationLists) {
			for (String id : ids) {
				// The same task object goes into every id's set, so later removal by identity
				// finds it in each one.
				listenersFor(id).add(task);
			}
		}

		// The exact task instance is posted, and removeCallbacks later matches that same instance.
		handler.postDelayed(task, delay);
	}

	public void cancelNotification(String id) {
		synchronized (notificationLists) {
			for (Object obj : listenersFor(id)) {
				Runnable task = (Runnable) obj;

				// Unposting stops a task that has not yet run; a task that has already run has
				// removed itself from the sets.
				handler.removeCallbacks(task);

				// Remove from any other subscribed lists
				for (Object key : notificationLists.keySet()) {
					// The task stays in this id's own set, which is discarded with the map entry
					// afterwards, or by clear in cancelAll.
					if (((String) key).compareTo(id) != 0)
						((Set) notificationLists.get(key)).remove(task);
				}
			}
		}

		// Removing the list may cause the service to stop
		if (!stopping) {
			synchronized (notificationLists) {
				// The lock is taken again here, and stopIfIdle then purges any other ids left
				// empty by the loop above.
				notificationLists.remove(id);

				// Stop service if necessary
				stopIfIdle();
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each binding intent counts as a client, compared as Intent.filterEquals does, and
		// stopIfIdle keeps the service alive while any remain.
		clients.add(new Intent.FilterComparison(intent));
		return binder;
	}

	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		Logger.info("PhobicNotificationService created");
	}

	@Override
	public void onDestroy() {
		Logger.info("PhobicNotificationService stopped");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// After the system kills the service, it is not recreated to redeliver start commands.
		return START_NOT_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		clients.remove(new Intent.FilterComparison(intent));

		// Stop service if necessary
		stopIfIdle();
		return false;
	}

}
