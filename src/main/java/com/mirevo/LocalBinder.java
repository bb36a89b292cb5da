/*
 * In-process Binder that hands bound clients the NotificationService object directly through
 * getService.
 */
package com.mirevo;

import android.os.Binder;

public class LocalBinder extends Binder {

	final NotificationService service;

	public LocalBinder(NotificationService service) {
		this.service = service;
	}

	NotificationService getService() {
		return service;
	}
}
