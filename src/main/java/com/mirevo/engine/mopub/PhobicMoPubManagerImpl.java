package com.mirevo.engine.mopub;

import com.mopub.mobileads.MoPubView;
import com.mirevo.AdConfigurator;
import com.mirevo.BannerSetupTask;
import com.mirevo.DelayedLoadTask;
import com.mirevo.DestroyBannerTask;
import com.mirevo.HideBannerTask;
import com.mirevo.InterstitialAdWrapper;
import com.mirevo.InterstitialLoadTask;
import com.mirevo.Logger;
import com.mirevo.MoPubFactory;
import com.mirevo.ResourceArrayIds;
import com.mirevo.ResourceStringIds;
import com.mirevo.ShowBannerTask;
import com.mirevo.GameRenderer;
import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.InternalException;
import com.mirevo.engine.PhobicNativeInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Engine layer implementation for mobile ad framework MoPub
 */
public class PhobicMoPubManagerImpl implements PhobicMoPubManager {
    // Interstitial instances
    private InterstitialAdWrapper defaultInterstitial = null;
    /**
     * Maps each configured name to its MoPub ad unit id. It is filled once, in the constructor.
     */
    private Map<String, String> adUnitIds = new HashMap<String, String>();
    private Map<String, InterstitialAdWrapper> interstitials =
            new HashMap<String, InterstitialAdWrapper>();
    /**
     * Counts load failures per interstitial name and sets the backoff delay in loadInterstitial.
     */
    private Map<String, Long> failureCounts =
            new HashMap<String, Long>();
    private Map<String, Long> lastLoadTimes =
            new HashMap<String, Long>();
    /**
     * Accessed from several threads. Every read and write here synchronises on this map.
     */
    private Map<String, String> keywords = new HashMap<String, String>();

    // Banner tracking
    private MoPubView banner = null;
    private long bannerTime = 0;
    private boolean bannerShowing = false;

    // Activity
    private AndroidActivity activity;

    // Register factory
    static {
        GameRenderer.setMoPubFactory(new MoPubFactory(null));
    }

    /**
     * Constructor
     *
     * @param activity
     */
    public PhobicMoPubManagerImpl(AndroidActivity activity) {
        this.activity = activity;

        // Add the ad units
        for (String idPair : this.activity.getResources().getStringArray(
                this.activity.isDebuggable() ? ResourceArrayIds.mopub_keys_debug
                        : ResourceArrayIds.mopub_keys)) {
            // Each entry must be "name|id". The pipe is escaped because split takes a regex.
            // "a|b|c" gives three parts and is rejected. "a|" also fails, because split drops
            // trailing empty strings and leaves one part.
            String[] parts = idPair.split("\\|");
            if (parts.length != 2) {
                throw new InternalException("MoPub key entry incorrectly formatted: "
                        + idPair);
            } else if (adUnitIds.containsKey(parts[0])) {
                // A duplicate name is rejected rather than silently overwriting the earlier id.
                throw new InternalException("MoPub key duplicate: " + idPair);
            } else {
                adUnitIds.put(parts[0], parts[1]);
            }
        }

        // Load banner key
        String bannerKey = this.activity.getString(this.activity.isDebuggable() ?
                ResourceStringIds.mopub_banner_key_debug :
                ResourceStringIds.mopub_banner_key);

        // Set up the MoPub banner (debug or release)
        if (bannerKey.compareTo("NONE") != 0) {
            // "NONE" disables the banner. Setup touches views, so it is posted to the UI thread
            // and runs after this constructor returns.
            this.activity.runOnUiThread(new BannerSetupTask(this, bannerKey));
        }

        new AdConfigurator().configure(activity);
    }

    // Accessors used by the MoPub tasks
    public static AndroidActivity getActivity(PhobicMoPubManagerImpl manager) {
        return manager.activity;
    }

    public static MoPubView getBanner(PhobicMoPubManagerImpl manager) {
        return manager.banner;
    }

    public static MoPubView setBanner(PhobicMoPubManagerImpl manager, MoPubView banner) {
        manager.banner = banner;
        return banner;
    }

    public static boolean setBannerShowing(PhobicMoPubManagerImpl manager, boolean showing) {
        manager.bannerShowing = showing;
        return showing;
    }

    public static boolean isBannerShowing(PhobicMoPubManagerImpl manager) {
        return manager.bannerShowing;
    }

    public static long setBannerTime(PhobicMoPubManagerImpl manager, long time) {
        manager.bannerTime = time;
        return time;
    }

    public static Map getInterstitials(PhobicMoPubManagerImpl manager) {
        return manager.interstitials;
    }

    public static Map getFailureCounts(PhobicMoPubManagerImpl manager) {
        return manager.failureCounts;
    }

    public static Map getLastLoadTimes(PhobicMoPubManagerImpl manager) {
        return manager.lastLoadTimes;
    }

    /**
     * The banner's targeting: the resource defaults and the shared keywords.
     */
    public static String getBannerTarget(PhobicMoPubManagerImpl manager) {
        return manager.buildTargetString(manager.activity.getString(ResourceStringIds.publisher),
                manager.activity.getString(ResourceStringIds.short_app), "", "");
    }

    /**
     * Look up the ad key for a name
     *
     * @param key
     * @return Adunit id
     */
    private String lookupAdKey(String key) {
        return adUnitIds.get(key);
    }

    /**
     * Build the targeting string with optional values
     *
     * @param publisher
     * @param app
     * @param paramKey
     * @param paramValue
     * @return Targeting string
     */
    private String buildTargetString(String publisher, String app, String paramKey, String paramValue) {
        // Add each value only if it is non-zero length
        StringBuilder builder = new StringBuilder();
        // Empty fields are left out, and commas go only between entries that are present. For
        // publisher "p", app "", key "k", value "v" in a debuggable build, the result is
        // "publisher:p,k:v,testing:1".
        if (publisher.length() > 0) {
            builder.append("publisher:");
            builder.append(publisher);
        }
        if (app.length() > 0) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append("zone:");
            builder.append(app);
        }
        if (paramKey.length() > 0) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            // paramValue is appended even when empty, as long as paramKey is set.
            builder.append(paramKey);
            builder.append(":");
            builder.append(paramValue);
        }

        // If in debug mode, add the testing parameter.
        if (activity.isDebuggable()) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append("testing:1");
        }

        // Add the shared keywords too. This gets exclusive access to the map to avoid
        // conflicts with concurrent changes from other threads
        synchronized (keywords) {
            // Keywords come last, in HashMap order, which is unspecified. A keyword named like an
            // earlier field, such as "zone", is added as a second entry.
            for (String key : keywords.keySet()) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(key);
                builder.append(":");
                builder.append(keywords.get(key));
            }
        }

        return builder.toString();
    }

    /**
     * Add a keyword to the shared set
     * @param key Key to add
     * @param value Value to add
     */
    @Override
    public void addKeyword(String key, String value) {
        synchronized (keywords) {
            // An existing key is overwritten with the new value.
            keywords.put(key, value);
        }
    }

    /**
     * Clear all shared keywords
     */
    @Override
    public void clearKeywords() {
        synchronized (keywords) {
            keywords.clear();
        }
    }

    /* (non-Javadoc)
     * @see com.mirevo.engine.mopub.PhobicMoPubManager#destroy()
     */
    @Override
    public void destroy() {
        // Destroy the banner ad
        activity.runOnUiThread(new DestroyBannerTask(this));
    }

    /* (non-Javadoc)
     * @see com.mirevo.engine.mopub.PhobicMoPubManager#hideBanner()
     */
    @Override
    public void hideBanner() {
        // Changes to views must happen on the UI thread, so the work is posted there.
        activity.runOnUiThread(new HideBannerTask(this));
    }

    /**
     * Check if we are ready to show the named ad.  Primarily important for interstitials.
     * @param name Name of the interstitial to check
     * @return true if the interstitial exists and is loaded
     */
    @Override
    public boolean isReady(String name) {
        // Looks the interstitial up by its name.
        return interstitials.containsKey(name) && interstitials.get(name).isLoaded();
    }

    /**
     * Load an interstitial
     *
     * @param name
     *            Name of interstitial to load
     * @param publisher
     * @param app
     * @param paramKey
     * @param paramValue
     *
     */
    @Override
    public void loadInterstitial(final String name, String publisher, String app, String paramKey, String paramValue) {
        // Empty publisher and app values are replaced with the resource defaults before the target
        // string is built.
        final String target = buildTargetString(publisher.length() > 0 ? publisher :
            activity.getString(ResourceStringIds.publisher),
            app.length() > 0 ? app :
                activity.getString(ResourceStringIds.short_app), paramKey, paramValue);
        final String adUnitId = lookupAdKey(name);

        // Dump a warning if we can't find the named adunit
        if (adUnitId == null) {
            // An unknown name is reported to the native side as a failure straight away, and
            // nothing is loaded.
            Logger.error("MoPub ad key not found: " + name);
            PhobicNativeInterface.interstitialFailed(name);
        } else {
            // Create a new task for load
            InterstitialLoadTask task = new InterstitialLoadTask(this, adUnitId, name, target);

            // If we've had a load failure recently, throttle the load
            long delay = 0;
            if (failureCounts.containsKey(name)) {
                // The delay doubles with each failure, from 5000 ms and capped at 600000 ms. One
                // failure gives 5 s, two give 10 s, and seven give 320 s. Eight would give 640 s,
                // so it is capped at 600 s. A count of 0 gives 2.5 s. Whenever a name is in
                // failureCounts it must also be in lastLoadTimes, or unboxing the null in the
                // check below throws NullPointerException.
                delay = Math.min((long) (Math.pow(2, (failureCounts.get(name) - 1)) * 5000.0),
                        600000L);
            }

            // If we have a delay, start a delayed load
            if (delay != 0 && System.currentTimeMillis() - delay < lastLoadTimes.get(name)) {
                // Start a timer that will load after the delay has passed
                DelayedLoadTask delayedLoad = new DelayedLoadTask(this, delay, task);
                // Used only when less than the delay has passed since the last load. The task then
                // waits the full delay, not just the time remaining.
                delayedLoad.start();
            } else {
                // Run on UI
                activity.runOnUiThread(task);
            }
        }
    }

    /**
     * Remove a keyword from the shared set.
     * @param key Keyword to remove
     */
    @Override
    public void removeKeyword(String key) {
        synchronized (keywords) {
            keywords.remove(key);
        }
    }

    /**
     * Show a banner
     *
     * @param name
     *            Name of the ad to load
     */
    @Override
    public void showBanner(String name) {
        // Create a task to handle showing the banner asynchronously
        activity.runOnUiThread(new ShowBannerTask(this, name));
    }

    /**
     * Show an interstitial
     *
     * @param name
     *            Name of interstitial to show (loaded earlier)
     * @return true if we have the specified ad available to be shown
     *
     */
    @Override
    public boolean showInterstitial(final String name) {
        // The interstitials are keyed by name, as in isReady.
        if (interstitials.containsKey(name) &&
                interstitials.get(name).isLoaded()) {

            // Got the interstitial and it is available - show it
            if (interstitials.get(name).show()) {
                return true;
            } else {
                // A failed show returns false without calling interstitialFailed, unlike the
                // not-loaded case below.
                return false;
            }
        } else {
            // No interstitial of that name or not loaded at the moment
            PhobicNativeInterface.interstitialFailed(name);
            return false;
        }
    }

}
