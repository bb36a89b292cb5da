/*
 * Runnable that wraps the billing binder as an IMarketBillingService and passes it to the given
 * service's notifyConnected callback on whatever thread runs it.
 */
package com.mirevo;

import android.os.IBinder;

import com.android.vending.billing.IMarketBillingService;
import com.mirevo.engine.GoogleIAPManager;

public class BillingBinderTask implements Runnable {

	final IBinder binder;
	final GoogleIAPManager.Service service;

	public BillingBinderTask(GoogleIAPManager.Service service, IBinder binder) {
		this.service = service;
		this.binder = binder;
	}

	@Override
	public void run() {
		GoogleIAPManager.Service.notifyConnected(service, IMarketBillingService.Stub.asInterface(binder));
	}
}
