/*
 * Stand-in for the Market billing service's binder stub: it wraps the binder the service
 * connection hands over and answers nothing, so no purchase is ever paid.
 */
package com.android.vending.billing;

import android.os.IBinder;

public class IMarketBillingService$Stub implements IMarketBillingService {
    private final IBinder binder;

    private IMarketBillingService$Stub(IBinder binder) {
        this.binder = binder;
    }

    public static IMarketBillingService asInterface(IBinder binder) {
        return binder == null ? null : new IMarketBillingService$Stub(binder);
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
