/*
 * Checks the platform services the engine calls through the activity. These cover scheduled
 * notifications through a bound service, the in-app browser and outside links, text sharing,
 * orientation locking and its delayed release, and keep-screen-on. They also cover saving state
 * across a restart, asset lookup with extension fallback, network queries and the logger's
 * history. Most engine calls act only after a Device.pump, so tests pump before reading results.
 * Notification timing runs on Robolectric's main looper clock through advance(). The service field
 * is set only by tests that bind it.
 */
package com.mirevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.WindowManager;
import android.webkit.WebView;

import com.mirevo.device.Device;
import com.mirevo.engine.PhobicBrowser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

public class PlatformServicesTest extends EngineTestCase {
  private NotificationService service;

  @Before
  public void start() {
    launch();
  }

  /** The device binds the activity to the service as it would on the phone. */
  private void bindNotificationService() {
    // Creates the service through Robolectric and registers its binder with the shadow
    // application. A bindService from the activity for this component then connects to this very
    // instance, so the test can inspect it.
    ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
    service = controller.get();
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
      new ComponentName(activity, NotificationService.class), service.onBind(new Intent(activity, NotificationService.class)));
  }

  /**
   * Schedules one notification under a single id, due 1000 ms later; advance(1500) is enough for
   * it to fire.
   */
  private void schedule(String id, String text) {
    engine("scheduleNotification", ClassParameter.from(String[].class, new String[] {id}),
      ClassParameter.from(String.class, text), ClassParameter.from(long.class, 1000L));
  }

  /**
   * Moves Robolectric's main looper clock forward by millis, running every task that falls due in
   * that span without real waiting.
   */
  private void advance(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  @Test
  public void notificationsReachTheGameOrTheSystemAndCanBeCancelled() {
    bindNotificationService();
    schedule("daily", "Come back");
    schedule("weekly", "Never shown");
    // Both notifications are due at 1000 ms, so after 10 ms both are still pending when "weekly"
    // is cancelled.
    advance(10);
    engine("cancelNotification", ClassParameter.from(String.class, "weekly"));
    advance(1500);
    // With the game ready, the due notification reaches the engine with its ids and text, and
    // nothing of the cancelled one appears in the log.
    String log = waitForLog("receivedNotification([daily], Come back)");
    assertFalse(log, log.contains("weekly"));

    // With the activity not ready, the same path posts one system notification instead. Readiness
    // is restored afterwards so the rest of the test sees the game path.
    AndroidActivity_setReady(false);
    schedule("bonus", "Bonus ready");
    advance(1500);
    NotificationManager manager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
    assertEquals(1, shadowOf(manager).getAllNotifications().size());
    AndroidActivity_setReady(true);

    engine("cancelAllNotifications");
    advance(10);
    // Cancelling everything leaves the service running; it stops itself only once it is unbound.
    assertFalse(shadowOf(service).isStoppedBySelf());
    // The system unbinds with an intent equal to the binding one, not the same object.
    service.onUnbind(new Intent(activity, NotificationService.class));
    assertTrue(shadowOf(service).isStoppedBySelf());
  }

  /**
   * Flips the activity's ready flag, which decides above whether a notification goes to the game
   * or to the system.
   */
  private void AndroidActivity_setReady(boolean ready) {
    com.mirevo.engine.AndroidActivity.setReady(activity, ready);
  }

  @Test
  public void serviceKeepsATaskUnderEachIdUntilItFiresOrIsCancelled() {
    bindNotificationService();
    // One task scheduled under two ids is listed under both: each id's list holds that same single
    // entry.
    service.scheduleNotification(activity, new String[] {"a", "b"}, "twice", 1000);
    assertEquals(1, service.listenersFor("a").size());
    assertEquals(service.listenersFor("a"), service.listenersFor("b"));

    // Cancelling through one id removes the task from every id it was scheduled under, so "b" is
    // empty too.
    service.cancelNotification("a");
    assertTrue(service.listenersFor("b").isEmpty());

    service.scheduleNotification(activity, new String[] {"c"}, "fires", 1000);
    // A task that fires is removed from its ids as well, leaving "c" with no listeners after 1500
    // ms.
    advance(1500);
    assertTrue(service.listenersFor("c").isEmpty());
  }

  @Test
  public void browserOpensMoreGamesAndWebsitesAndGoesBack() {
    // The started intent is read at once here, while showWebsite is pumped first, so only the
    // website's start is expected to run later on the loop.
    engine("showMoreGames");
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(PhobicBrowser.class.getName(), intent.getComponent().getClassName());
    assertEquals("https://games.mirevo.example/more", intent.getStringExtra("url"));

    engine("showWebsite", ClassParameter.from(String.class, "https://mirevo.example/news"));
    Device.pump(20);
    intent = shadowOf(activity).getNextStartedActivity();
    assertEquals("https://mirevo.example/news", intent.getStringExtra("url"));

    // The captured intent is replayed into a real PhobicBrowser so that its WebView loads the url
    // extra.
    PhobicBrowser browser = Robolectric.buildActivity(PhobicBrowser.class, intent).setup().get();
    WebView webView = (WebView)browser.findViewById(ActivityViewIds.webview);
    assertEquals("https://mirevo.example/news", shadowOf(webView).getLastLoadedUrl());
    shadowOf(webView).setCanGoBack(true);
    // Back with history available is consumed: the WebView goes back once and the browser stays
    // open.
    assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertEquals(1, shadowOf(webView).getGoBackInvocations());
    assertFalse(browser.isFinishing());
    // Following this outside URL is expected to finish the browser rather than load in its
    // WebView.
    shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://mobile.twitter.com/");
    assertTrue(browser.isFinishing());
  }

  @Test
  public void websitesOpenOutsideAndTextIsShared() {
    // openWebsite hands the URL to the system as ACTION_VIEW instead of the in-app browser.
    engine("openWebsite", ClassParameter.from(String.class, "https://mirevo.example/"));
    Device.pump(20);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("https://mirevo.example/", intent.getDataString());

    // Sharing starts a chooser for a result, and its EXTRA_INTENT holds the send intent; non-empty
    // html is sent as text/html.
    share("<b>hi</b>");
    Intent sent = (Intent)shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("text/html", sent.getType());
    assertEquals("<b>hi</b>", sent.getStringExtra(Intent.EXTRA_TEXT));

    // With empty html the third argument, the plain text "hi", is sent as text/plain.
    share("");
    sent = (Intent)shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("text/plain", sent.getType());
    assertEquals("hi", sent.getStringExtra(Intent.EXTRA_TEXT));
  }

  private void share(String html) {
    engine("shareText", ClassParameter.from(String.class, "Share"), ClassParameter.from(String.class, "Subject"),
      ClassParameter.from(String.class, "hi"), ClassParameter.from(String.class, html));
  }

  private void lock() {
    engine("lockOrientation");
    Device.pump(20);
  }

  @Test
  public void orientationLocksToTheRotationAndUnlocksAfterItsDelay() {
    // At ROTATION_90 a lock is expected to request SCREEN_ORIENTATION_LANDSCAPE.
    shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
    lock();
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

    // An unlock followed at once by a lock: after pump(800) the orientation is still landscape, so
    // the unlock's delayed release does not undo the newer lock.
    engine("unlockOrientation");
    lock();
    Device.pump(800);
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

    // A plain unlock releases to UNSPECIFIED only after a delay, so the test pumps until that
    // happens instead of using a fixed count.
    engine("unlockOrientation");
    pumpUntil(new Callable() {
      public Object call() {
        return activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
      }
    });
  }

  @Test
  public void backwardsRotationFixIsReadFromFixes() {
    // The activity is torn down, and the flag is committed to the "fixes" preferences before
    // relaunching. The lock then uses a freshly started activity that sees the flag.
    controller.pause().stop().destroy();
    RuntimeEnvironment.getApplication().getSharedPreferences("fixes", Context.MODE_PRIVATE).edit().putBoolean("rotationBackwards", true).commit();
    launch();

    shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
    lock();
    // With rotationBackwards set, the same ROTATION_90 locks to REVERSE_LANDSCAPE instead.
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
  }

  @Test
  public void idleTimerSetsAndClearsKeepScreenOn() {
    // idleTimer(false) sets FLAG_KEEP_SCREEN_ON, and idleTimer(true) clears it again.
    engine("idleTimer", ClassParameter.from(boolean.class, false));
    Device.pump(20);
    assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    engine("idleTimer", ClassParameter.from(boolean.class, true));
    Device.pump(20);
    assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  @Test
  public void engineStateAndRotationLockSurviveARestart() {
    lock();
    android.os.Bundle state = new android.os.Bundle();
    // Saving stores the engine's state under "nativeBundle", including the rotationLocked flag and
    // a "frames" entry.
    controller.saveInstanceState(state);
    assertTrue(state.getBundle("nativeBundle").getBoolean("rotationLocked"));
    assertTrue(state.getBundle("nativeBundle").containsKey("frames"));

    controller.pause().stop().destroy();
    // Builds a new activity from the saved bundle; controller and activity are replaced so the
    // rest of the test uses the restored one.
    controller = Device.launch(state);
    activity = controller.get();
    waitForLog("rotationLocked=1)");
    Device.pump(20);
    // Once the restore has logged rotationLocked=1, the lock is reapplied. With no rotation set on
    // this display, that gives PORTRAIT.
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
  }

  @Test
  public void assetsFallBackThroughTheExtensionsAndAreCached() throws Exception {
    GameRenderer renderer = activity.renderer;
    // ".any" lets the lookup try extensions: level resolves to its .png, as its content shows, and
    // theme to an asset whose descriptor has a positive length.
    InputStream in = renderer.openAsset("/data/level.any");
    assertEquals("level data as png\n", new String(in.readAllBytes(), "UTF-8"));
    assertTrue(renderer.openAssetFd("/music/theme.any").getLength() > 0);
    assertTrue(renderer.assetExists("/data/level.any"));
    assertFalse(renderer.assetExists("/data/missing.any"));

    // The cache is keyed by the tried path without its leading slash and records each result:
    // level.png found, level.ogg not.
    java.util.Map cache = (java.util.Map)org.robolectric.util.ReflectionHelpers.getField(renderer, "assetExistsCache");
    assertEquals(Boolean.TRUE, cache.get("data/level.png"));
    assertEquals(Boolean.FALSE, cache.get("data/level.ogg"));
  }

  @Test
  public void connectionAndRoamingFollowTheActiveNetwork() {
    ConnectivityManager connectivity = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
    network.setRoaming(true);
    shadowOf(connectivity).setActiveNetworkInfo(network);
    assertEquals(true, engine("hasConnection"));
    assertEquals(true, engine("isRoaming"));

    // Once disconnected, roaming is reported false as well, so isRoaming also depends on being
    // connected.
    shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
    assertEquals(false, engine("hasConnection"));
    assertEquals(false, engine("isRoaming"));
  }

  @Test
  public void loggerKeepsTheLast200Lines() {
    for(int i = 0;i < 250;i++)
      Logger.addToHistory("line " + i);
    String[] lines = Logger.getHistory().split("\n");
    assertEquals(200, lines.length);
    assertEquals("line 50", lines[0]);
  }
}
