/*
 * Runnable that passes a delivered notification's ids and text to native code, stamped with the
 * current time in milliseconds.
 */
package com.mirevo;

import com.mirevo.engine.PhobicNativeInterface;

class ReceivedNotificationTask implements Runnable {

	final NotificationTask task;

	ReceivedNotificationTask(NotificationTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		PhobicNativeInterface.receivedNotification(task.ids, task.text,
				System.currentTimeMillis());
	}
}
