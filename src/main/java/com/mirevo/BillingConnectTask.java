package com.mirevo;

import com.mirevo.engine.GoogleIAPManager;

public class BillingConnectTask implements Runnable {
	final GoogleIAPManager.Service service;

	public BillingConnectTask(GoogleIAPManager.Service service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Forwards to notifyDisconnected, not to a connect callback.
		GoogleIAPManager.Service.notifyDisconnected(service);
	}
}
