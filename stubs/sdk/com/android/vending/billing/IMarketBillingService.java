/*
 * Stand-in for the Market billing service's interface, which this build cannot bundle. The code
 * only hands it to the engine; nothing here answers any request, so no purchase is ever paid.
 */
package com.android.vending.billing;

import android.os.IInterface;

public interface IMarketBillingService extends IInterface {
}
