/*
 * Runnable that carries an Intent and its start id to the billing service's dispatchIntent, so the
 * dispatch runs on whichever thread executes the task.
 */
package com.mirevo;

import android.content.Intent;

import com.mirevo.engine.GoogleIAPManager;

public class BillingIntentTask implements Runnable {

	final Intent intent;
	final GoogleIAPManager.Service service;
	final int startId;

	public BillingIntentTask(GoogleIAPManager.Service service, Intent intent, int startId) {
		this.service = service;
		this.intent = intent;
		this.startId = startId;
	}

	@Override
	public void run() {
		GoogleIAPManager.Service.dispatchIntent(service, intent, startId);
	}
}
