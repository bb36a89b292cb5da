/*
 * Stand-in for the Market billing service's interface, which this build cannot bundle. The code
 * only hands it to the engine; nothing here answers any request, so no purchase is ever paid.
 */
package com.android.vending.billing;

import android.os.IBinder;
import android.os.IInterface;

public interface IMarketBillingService extends IInterface {

    /**
     * The binder stub: it wraps the binder the service connection hands over and answers nothing.
     */
    public static class Stub implements IMarketBillingService {
        private final IBinder binder;

        private Stub(IBinder binder) {
            this.binder = binder;
        }

        public static IMarketBillingService asInterface(IBinder binder) {
            return binder == null ? null : new Stub(binder);
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }
    }
}
