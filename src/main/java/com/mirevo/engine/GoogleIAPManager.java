/*
 * Connects the Market billing service to the engine's native code without calling into native code
 * on the callback threads. Each connect, disconnect and start callback of the nested Service wraps
 * its arguments in a task posted to the game thread through the activity. Those tasks call back
 * through the static accessors, which reach the private native methods. The Service is built
 * around an existing context, which must be an AndroidActivity.
 */
package com.mirevo.engine;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IMarketBillingService;
import com.mirevo.BillingBinderTask;
import com.mirevo.BillingConnectTask;
import com.mirevo.BillingIntentTask;

/**
 * In-app billing through the Market. Its service is the nested Service, which the engine reaches
 * as GoogleIAPManager$Service.
 */
public class GoogleIAPManager {
  public static class Service extends android.app.Service implements ServiceConnection {
    private static final String TAG = "GoogleIAPManager$Service";

    private AndroidActivity activity;

    private native void connected(IMarketBillingService service);
    private native void disconnected();
    private native void handle(Intent intent, int startId);

    /**
     * The cast throws ClassCastException for any other context; attaching it makes this Service's
     * Context calls, such as unbindService, go through that activity.
     */
    public Service(Context context) {
      attachBaseContext(context);

      activity = (AndroidActivity)context;
    }

    // Accessors used by the tasks run on the game thread
    public static void notifyDisconnected(Service service) {
      service.disconnected();
    }

    public static void dispatchIntent(Service service, Intent intent, int startId) {
      service.handle(intent, startId);
    }

    public static void notifyConnected(Service service, IMarketBillingService billingService) {
      service.connected(billingService);
    }

    @Override
    public IBinder onBind(Intent intent) {
      // Returning null lets no client bind to this service.
      return null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
      activity.postToGameThread(new BillingBinderTask(this, binder));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      activity.postToGameThread(new BillingConnectTask(this));
    }

    @Override
    public void onStart(Intent intent, int startId) {
      activity.postToGameThread(new BillingIntentTask(this, intent, startId));
    }

    public void unbind() {
      // A call made before any bind, or a repeated one, returns quietly.
      try {
        unbindService(this);
      }
      catch(IllegalArgumentException exception) {
        // Service wasn't bound
      }
    }
  }
}
