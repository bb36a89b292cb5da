/*
 * Java side of a native engine: the constructor creates the native app with getNewApp and reports
 * the display refresh rate. The many private methods provide services such as dialogs, GL setup,
 * assets, notifications, sharing, device and network info, storage paths and SDK managers. Most
 * delegate to AndroidActivity or GameRenderer, or post tasks to the UI or game thread. Rotation
 * flags and the pending orientation task are shared by the orientation methods and the
 * instance-state callbacks. The native declarations carry app, surface, input and editor events.
 */
package com.mirevo.engine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.mirevo.ActivityLifecycleListener;
import com.mirevo.AdLayer;
import com.mirevo.ClearKeepScreenOnTask;
import com.mirevo.FacebookManager;
import com.mirevo.FinishActivityTask;
import com.mirevo.GameRenderer;
import com.mirevo.GoogleAnalyticsManager;
import com.mirevo.KeepScreenOnTask;
import com.mirevo.OpenBrowserTask;
import com.mirevo.OpenUrlTask;
import com.mirevo.OrientationTask;
import com.mirevo.RefreshViewTask;
import com.mirevo.RestoreStateTask;
import com.mirevo.SaveStateTask;
import com.mirevo.SplashDelayTask;
import com.mirevo.StringIds;
import com.mirevo.TapjoyClient;
import com.mirevo.UrbanAirshipClient;
import com.mirevo.engine.flurry.PhobicFlurryManager;
import com.mirevo.engine.mopub.PhobicMoPubManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PhobicNativeInterface implements ActivityLifecycleListener {

    /**
     * Holds the value returned by getNewApp, and 0 before that call.
     */
    private long appHandle = 0;
    private AndroidActivity activity;
    private GameRenderer backend;
    private String appId;
    private String appSecret;

    private boolean rotationBackwards = false;
    private boolean rotationLocked = false;
    /**
     * Pending task that lockOrientation cancels. lockOrientation and unlockOrientation guard it
     * with synchronized(this), and setOrientationTask can also replace it.
     */
    private AsyncTask orientationTask = null;

    public PhobicNativeInterface(AndroidActivity activity, GameRenderer backend, String appId, String appSecret) {
        this.activity = activity;
        // Registering makes this object receive the activity's save and restore instance-state
        // callbacks.
        this.activity.addLifecycleListener(this);
        this.backend = backend;
        this.appId = appId;
        this.appSecret = appSecret;
        File docsDir = activity.getFilesDir();
        File cacheDir = activity.getCacheDir();
        // Construction fails with InternalException when either directory is null. docsDir and
        // cacheDir later call toString on these directories without checking.
        if (docsDir == null) {
            throw new InternalException("no docs directory");
        }
        if (cacheDir == null) {
            throw new InternalException("no cache directory");
        }
        // rotationBackwards defaults to false when never stored.
        SharedPreferences prefs = activity.getSharedPreferences("fixes", Context.MODE_PRIVATE);
        // Read from the private "fixes" preferences file.
        this.rotationBackwards = prefs.getBoolean("rotationBackwards", false);

        try {
            // The package info is fetched twice, once for the version name and once for the
            // version code. A missing package becomes InternalException.
            String packageVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_META_DATA).versionName;
            int packageVersionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_META_DATA).versionCode;
            // The lock object passed here is the same one that PhobicBackupAgent synchronizes on
            // during backup and restore. setRefreshRate runs only after getNewApp has returned.
            appHandle = getNewApp(this.appId, this.appSecret, packageVersion, packageVersionCode, AndroidActivity.getInstanceLock());

            float refreshRate = activity.getWindowManager().getDefaultDisplay().getRefreshRate();
            setRefreshRate(refreshRate);
        } catch (PackageManager.NameNotFoundException noPackageException)
        {
            throw new InternalException(noPackageException);
        }
    }

    private Context getContext() {
        return this.activity;
    }

    public static native void editorOpened(long stateId, View dialog);

    public static native void editorClosed(long stateId, boolean canceled);

    public static native void okClicked(int oid);

    public static native void cancelClicked(int oid);

    public static native void editorChanged(long stateId, String text);

    public static native void receivedNotification(String[] keys, String data, long time);

    /**
     * Static accessors give task classes access to private fields. Each setter returns the value
     * it stored.
     */
    public static AndroidActivity getActivity(PhobicNativeInterface instance) {
        return instance.activity;
    }

    public static AsyncTask setOrientationTask(PhobicNativeInterface instance, AsyncTask task) {
        instance.orientationTask = task;
        return task;
    }

    public static boolean setRotationBackwards(PhobicNativeInterface instance, boolean rotationBackwards) {
        instance.rotationBackwards = rotationBackwards;
        return rotationBackwards;
    }

    public static boolean isRotationBackwards(PhobicNativeInterface instance) {
        return instance.rotationBackwards;
    }

    public static boolean setRotationLocked(PhobicNativeInterface instance, boolean rotationLocked) {
        instance.rotationLocked = rotationLocked;
        return rotationLocked;
    }

    private boolean showPlatformMessage(int oid, String title, String message, String ok, String cancel, boolean showAds, boolean requireConfirm,
            boolean uncancelable) {
        // No icon resource is passed: resId is always 0, and the method always reports true.
        int resId = 0;
        activity.showMessageDialog(oid, title, message, ok, cancel, resId, showAds, requireConfirm, uncancelable);
        return true;
    }

    private void setupGL(boolean requireDepth, boolean requireStencil) {
        backend.initEgl(requireDepth, requireStencil);
    }

    private InputStream resourceStream(String name) throws IOException {
        return backend.openAsset(name);
    }
    
    private void scheduleNotification(String[] ids, String text, long delay) {
        backend.scheduleNotification(ids, text, delay);
    }

    private void cancelNotification(String id) {
        backend.cancelNotification(id);
    }

    private void cancelAllNotifications() {
        backend.cancelAllNotifications();
    }

    private void finish() {
        activity.runOnUiThread(new FinishActivityTask(this));
    }
    
    private void showEditor(long instanceId, String title, String txt) {
        activity.showEditorDialog(instanceId, title, txt);
    }

    /**
     * enabled=true clears keep-screen-on so the device idle timer can dim the screen; false keeps
     * the screen on.
     */
    private void idleTimer(boolean enabled) {
        if (enabled)
        {
            activity.runOnUiThread(new ClearKeepScreenOnTask(this));
        }
        else
        {
            activity.runOnUiThread(new KeepScreenOnTask(this));
        }
    }

    private void showPreferences() {
        activity.runOnUiThread(new RefreshViewTask(this));
    }

    private void lockOrientation() {
        // Any pending task, such as the SplashDelayTask started by unlockOrientation, is cancelled
        // with interruption allowed, and the field is cleared under the same lock.
        synchronized (this) {
            if (orientationTask != null) {
                orientationTask.cancel(true);
            }
            orientationTask = null;
        }
        // OrientationTask is posted only when rotationLocked is false.
        if (!rotationLocked) {
            activity.runOnUiThread(new OrientationTask(this));
        }
    }

    private void unlockOrientation() {
        synchronized (this) {
            // execute returns the task itself, which is stored so that a later lockOrientation can
            // cancel it.
            orientationTask = (new SplashDelayTask(this)).execute();
        }
    }

    private void shareText(String title, String subject, String payloadPlain, String payloadHtml) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // HTML wins whenever it is non-empty. For example, payloadHtml "" sends payloadPlain as
        // text/plain. Both payloads must be non-null.
        intent.putExtra(Intent.EXTRA_TEXT, payloadHtml.length() > 0 ? payloadHtml : payloadPlain);
        intent.setType(payloadHtml.length() > 0 ? "text/html" : "text/plain");
        // request code of the share chooser
        activity.startActivityForResult(Intent.createChooser(intent, title), 7600432);
    }

    private void showMoreGames() {
        // Opens PhobicBrowser with the "url" extra it reads, taken from the more_games string
        // resource.
        activity.startActivity(new Intent(Intent.ACTION_VIEW)
                .setClass(activity, PhobicBrowser.class)
                .putExtra("url", activity.getString(StringIds.more_games)));
    }

    private void showWebsite(String url) {
        // showWebsite posts OpenBrowserTask and openWebsite posts OpenUrlTask. Both run on the
        // game thread, not the UI thread.
        activity.postToGameThread(new OpenBrowserTask(this, url));
    }

    private void openWebsite(String url) {
        activity.postToGameThread(new OpenUrlTask(this, url));
    }

    private PhobicFlurryManager flurry(String flurryKey) {
        return backend.getFlurryManager(flurryKey);
    }

    private GoogleAnalyticsManager googleAnalytics(String trackerId) {
        return backend.getGoogleAnalyticsManager(trackerId);
    }

    private TapjoyClient tapjoy(String appId, String appSecret) {
        return backend.getTapjoyManager(appId, appSecret);
    }
    
    private UrbanAirshipClient urbanAirship() {
        return backend.getUrbanAirshipManager();
    }

    private AdLayer amazonObserver() {
        return backend.getAmazonObserver();
    }

    private FacebookManager facebook(boolean readPerms, boolean writePerms) {
        return backend.getFacebookManager(readPerms, writePerms);
    }

    private boolean facebookValid() {
        return backend.isFacebookReady();
    }

    private PhobicMoPubManager mopub() {
        return backend.getMoPubManager();
    }

    private String docsDir() {
        return activity.getFilesDir().toString();
    }

    private String cacheDir() {
        return activity.getCacheDir().toString();
    }

    private String externalCacheDir() {
        // Returns null when no external cache directory is available. getExternalCacheDir is
        // called twice, once for the check and once for the path.
        return activity.getExternalCacheDir() != null ? activity.getExternalCacheDir().toString() : null;
    }

    private String externalStorageDir() {
        // Same null handling as externalCacheDir, for the app's external files directory.
        return activity.getExternalFilesDir(null) != null ? activity.getExternalFilesDir(null).toString() : null;
    }

    private Song newSong(long id, String name, String path) {
        return new Song(activity, backend, id, name, path);
    }

    /**
     * Has an empty body; the flag is ignored.
     */
    private void debugEnabled(boolean enabled) {
    }

    private native long getNewApp(String appId, String appSecret, String appVersion, int appVersionCode, Object lock);
    public static native void interstitialNotAvailable(String string);
    public static native void interstitialFailed(String string);
    public static native void interstitialClosed();
    public static native void interstitialLoaded(String string);
    public static native void interstitialUnloaded(String string);
 
    private native void setRefreshRate(float refreshRate);

    private String getPackageName() {
        return this.activity.getPackageName();
    }
    
    private String getPackageVersion() {
        String version = null;
        try {
            version = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), PackageManager.GET_META_DATA).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new InternalException(e);
        }
        return version;
    }

    private String getAndroidManufacturer() {
        // Spaces are removed from the manufacturer, device and model strings. For example, "Big
        // Maker" becomes "BigMaker".
        return Build.MANUFACTURER.replaceAll(" ", "");
    }

    private String getAndroidSerial() {
        // Reads the Settings.Secure ANDROID_ID value for this app and device.
        return Settings.Secure.getString(this.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private String getAndroidDevice() {
        return Build.DEVICE.replaceAll(" ", "");
    }

    private String getAndroidAPILevel() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    private String getAndroidModel() {
        return Build.MODEL.replaceAll(" ", "");
    }

    private String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
    
    private boolean isRoaming() {
        boolean isRoaming = false;
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null)
        {
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Roaming is reported only for an active network that is both connected and available;
            // otherwise the result stays false.
            if ( (info != null) && 
                 info.isConnected() &&
                 info.isAvailable()
                )
            {
                isRoaming = info.isRoaming();
            }
        }
        return isRoaming;
    }
    
    private boolean hasConnection() {
        boolean hasConnection = false;
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null)
        {
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Uses the same test as isRoaming, so a network that is connected but not available
            // counts as no connection.
            if ( (info != null) && 
                 info.isConnected() &&
                 info.isAvailable()
                )
            {
                hasConnection = true;
            }
        }
        return hasConnection;
    }

    @Override
    public void onActivitySaveInstanceState(AndroidActivity activity, Bundle outState) {
        // Packs rotationLocked into a fresh bundle stored under "nativeBundle". The same bundle
        // object is handed to SaveStateTask on the game thread. outState must be non-null.
        Bundle appState = new Bundle();
        appState.putBoolean("rotationLocked", rotationLocked);
        this.activity.runOnGameThread(new SaveStateTask(this, appState));
        outState.putBundle("nativeBundle", appState);
    }
    
    @Override
    public void onActivityRestoreInstanceState(AndroidActivity activity, Bundle savedState)
    {
        Bundle nativeBundle = null;
        // Reads "nativeBundle" back and clones it, so later changes don't touch savedState.
        // With no such key, RestoreStateTask gets null.
        if (savedState.containsKey("nativeBundle"))
        {
            // getBundle on the key's value is assumed non-null here.
            nativeBundle = (Bundle)savedState.getBundle("nativeBundle").clone();
        }
        if (nativeBundle != null)
        {
            // lockOrientation runs on the calling thread before RestoreStateTask is posted.
            if (nativeBundle.getBoolean("rotationLocked"))
            {
                // lockOrientation tests the rotationLocked field, not the bundle value, so
                // OrientationTask is posted only when that field is false.
                lockOrientation();
            }
        }
        this.activity.postToGameThread(new RestoreStateTask(this, nativeBundle));
    }
    
    /**
     * Lifecycle, surface, input, sensor and state callbacks are forwarded to native code through
     * these declarations. drawFrame, update and backPressed return a boolean from native code.
     */
    public native void appDidWake();
    public native void appBecameFocus();
    public native void appLostFocus();
    public native void appDidSleep();
    public native void orientationChanged(int orientation);
    public native void surfaceCreated();
    public native void surfaceChanged(int width, int height, float refresh);
    public native void surfaceDestroyed();
    public native void externalStorageStateChanged(boolean mounted, boolean writeable);
    public native boolean drawFrame();
    public native boolean update();
    public native boolean backPressed(); //Hit Back
    public native void nativeRestoreInstanceState(Bundle savedState);
    public native void nativeSaveInstanceState(Bundle savedState);
    public native void touchDown(int fingerIndex, float x, float y, double pressure);
    public native void touchCancel(int fingerIndex, float x, float y, double pressure);
    public native void touchMove(int fingerIndex, float x, float y, double pressure);
    public native void touchLift(int fingerIndex, float x, float y, double pressure);
    public native void didAccel(float x, float y, float z);
    public native String getLogBuffer();
    public native void destroy();
    public native void start();
    public native void stop();
    public native void reportException(Throwable e);
}
