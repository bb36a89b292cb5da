/*
 * Exercises the integrations the engine drives inside a launched activity: an analytics session,
 * interstitial and banner ads, the Chartboost lifecycle, the billing service callbacks, and
 * libraries that report themselves as not linked. Each test reaches a manager through engine(...).
 * It then either waits on the shared log for the callbacks the engine writes, or pumps the device
 * and reads state directly. The after-hook turns interstitial failures off again. setLoadsFail is
 * static on MoPubInterstitial, so a test that left it on would make every later load fail.
 */
package com.mirevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.view.View;

import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.mirevo.device.Device;
import com.mirevo.engine.GoogleIAPManager;
import com.mirevo.engine.InternalException;
import com.mirevo.engine.flurry.PhobicFlurryManager;
import com.mirevo.engine.mopub.PhobicMoPubManager;
import com.mirevo.engine.mopub.PhobicMoPubManagerImpl;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class IntegrationsTest extends EngineTestCase {

  @Before
  public void start() {
    launch();
  }

  @After
  public void loadsSucceedAgain() {
    MoPubInterstitial.setLoadsFail(false);
  }

  /**
   * The tests that read private state cast this result again to PhobicMoPubManagerImpl, so they
   * rely on the mopub accessor returning that class.
   */
  private PhobicMoPubManager mopub() {
    return (PhobicMoPubManager)engine("mopub");
  }

  @Test
  public void flurrySessionLogsItsLabelAndScreenSize() {
    // The label passed in comes back as the param of the StartAndroidSession event. The second
    // event reports the screen size bucket, which is normal on this device.
    PhobicFlurryManager flurry = (PhobicFlurryManager)engine("flurry", ClassParameter.from(String.class, "level-1"));
    flurry.startSession();
    assertEquals("7YQXK2M4PZ9R3C8D6WJB", FlurryAgent.getSessionKey());
    assertEquals("[StartAndroidSession {param=level-1}, AndroidScreenSize {param=normal}]", FlurryAgent.getEvents().toString());

    // An InternalException shown by the activity is expected to land in Flurry's error list as
    // "InternalException: <message>".
    activity.showException(new InternalException("lost save"));
    assertEquals("[InternalException: lost save]", FlurryAgent.getErrors().toString());
    flurry.stopSession();
    assertEquals(null, FlurryAgent.getSessionKey());
  }

  @Test
  public void interstitialLoadsAndShowsAndAnUnknownOneFails() {
    PhobicMoPubManager mopub = mopub();
    // Publisher, app, key and value are all empty, so the default targeting applies;
    // keywordsAndDefaultsShapeTheTargeting traces it.
    mopub.loadInterstitial("main", "", "", "", "");
    waitForLog("interstitialLoaded(main)");
    assertTrue(mopub.isReady("main"));
    assertTrue(mopub.showInterstitial("main"));
    // Closing the shown interstitial uses it up: isReady turns false until the slot is loaded
    // again.
    waitForLog("interstitialClosed()");
    assertFalse(mopub.isReady("main"));

    mopub.loadInterstitial("nosuch", "", "", "", "");
    // logSinceMark is read right after the call, without waiting, so an unknown name must log its
    // failure before loadInterstitial returns.
    assertTrue(logSinceMark().endsWith("interstitialFailed(nosuch)\n"));
    assertFalse(mopub.showInterstitial("nosuch"));
  }

  @Test
  public void failedInterstitialIsReloadedOnlyAfterItsBackoff() {
    PhobicMoPubManager mopub = mopub();
    // With loads failing, the first load of "level" fails and the slot enters its backoff.
    MoPubInterstitial.setLoadsFail(true);
    mopub.loadInterstitial("level", "", "", "", "");
    waitForLog("interstitialFailed(level)");

    MoPubInterstitial.setLoadsFail(false);
    long start = System.currentTimeMillis();
    // Loads succeed again, yet the reload is expected to land at least 5000 ms after this call,
    // because a slot that just failed waits out its backoff first.
    mopub.loadInterstitial("level", "", "", "", "");
    waitForLog("interstitialLoaded(level)");
    assertTrue(System.currentTimeMillis() - start >= 5000);
  }

  @Test
  public void keywordsAndDefaultsShapeTheTargeting() {
    PhobicMoPubManager mopub = mopub();
    mopub.addKeyword("level", "3");
    // Empty publisher and app fill in the defaults, and then the passed key and value follow as
    // "mode:hard". After them comes "testing:1", and the added keyword "level:3" ends the string.
    assertEquals("publisher:mirevo,zone:phobicapp,mode:hard,testing:1,level:3", target(mopub, "", "", "mode", "hard"));
    mopub.clearKeywords();
    // A non-empty publisher replaces the default, an empty key adds no pair, and cleared keywords
    // add nothing, leaving three entries.
    assertEquals("publisher:acme,zone:phobicapp,testing:1", target(mopub, "acme", "", "", ""));
  }

  /**
   * Loads "main" with the given targeting and pumps so the load runs. It then reads the keywords
   * from the MoPubInterstitial in the wrapper's private interstitial field; the wrapper map is
   * keyed by the name given to loadInterstitial.
   */
  private String target(PhobicMoPubManager mopub, String publisher, String app, String key, String value) {
    mopub.loadInterstitial("main", publisher, app, key, value);
    Device.pump(20);
    InterstitialAdWrapper wrapper = (InterstitialAdWrapper)PhobicMoPubManagerImpl.getInterstitials((PhobicMoPubManagerImpl)mopub).get("main");
    return ((MoPubInterstitial)ReflectionHelpers.getField(wrapper, "interstitial")).getKeywords();
  }

  @Test
  public void bannerShowsAndHides() {
    PhobicMoPubManager mopub = mopub();
    Device.pump(20);
    mopub.showBanner("bottom");
    Device.pump(20);
    MoPubView banner = PhobicMoPubManagerImpl.getBanner((PhobicMoPubManagerImpl)mopub);
    assertEquals(View.VISIBLE, banner.getVisibility());
    assertTrue(banner.isLoaded());
    // The banner carries the same default targeting as an interstitial loaded with empty
    // arguments.
    assertEquals("publisher:mirevo,zone:phobicapp,testing:1", banner.getKeywords());

    mopub.hideBanner();
    Device.pump(20);
    // Hiding sets GONE rather than INVISIBLE, so the banner no longer takes layout space.
    assertEquals(View.GONE, banner.getVisibility());
  }

  @Test
  public void chartBoostFollowsTheActivity() {
    Chartboost chartboost = Chartboost.sharedChartboost();
    assertEquals("4f7b433509b6025804000002", chartboost.getAppId());
    assertEquals("started", chartboost.getState());
    // The Chartboost state is expected to follow the activity controller: started after launch,
    // stopped after pause and stop, destroyed after destroy.
    controller.pause().stop();
    assertEquals("stopped", chartboost.getState());
    controller.destroy();
    assertEquals("destroyed", chartboost.getState());
  }

  @Test
  public void billingServiceEventsReachTheEngineInOrder() {
    GoogleIAPManager.Service billing = new GoogleIAPManager.Service(activity);
    ComponentName market = new ComponentName("com.android.vending", "MarketBillingService");
    // The events are fed by hand in connect, start, disconnect order, with start id 3, which must
    // reach handle unchanged.
    billing.onServiceConnected(market, new Binder());
    billing.onStart(new Intent("com.android.vending.billing.RESPONSE_CODE"), 3);
    billing.onServiceDisconnected(market);
    String log = waitForLog("disconnected()");
    // matches() needs the whole returned log to be exactly these three lines, so an extra event or
    // a different order fails.
    assertTrue(log, log.matches("(?s)connected\\(service\\)\nhandle\\(Intent \\{ act=com.android.vending.billing.RESPONSE_CODE \\}, 3\\)\ndisconnected\\(\\)\n"));
  }

  @Test
  public void absentLibrariesFailWithTheirNames() {
    // Each call is expected to throw InternalException naming its library. facebookValid differs:
    // it answers false instead of throwing.
    expectNotLinked("Facebook", "facebook", ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
    expectNotLinked("Tapjoy", "tapjoy", ClassParameter.from(String.class, "id"), ClassParameter.from(String.class, "secret"));
    expectNotLinked("Urban Airship", "urbanAirship");
    expectNotLinked("Google Analytics", "googleAnalytics", ClassParameter.from(String.class, "UA-1"));
    expectNotLinked("Amazon", "amazonObserver");
    assertEquals(false, engine("facebookValid"));
  }

  /**
   * Fails when the call returns normally or the message differs. Any other exception type escapes
   * and fails the test as well.
   */
  private void expectNotLinked(String library, String method, ClassParameter... parameters) {
    try {
      engine(method, parameters);
      fail(library + " was linked");
    }
    catch(InternalException expected) {
      assertEquals(library + " Library not linked", expected.getMessage());
    }
  }
}
