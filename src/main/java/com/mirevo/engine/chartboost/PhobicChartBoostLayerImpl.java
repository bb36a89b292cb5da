/*
 * Reads the ChartBoost id and signature from string resources when the activity is created, sets
 * up the shared Chartboost object and starts a session with it. It then passes the activity's
 * destroy, start and stop calls on to that object. The field is only assigned in onCreate, so
 * onCreate has to run before the other methods.
 */
package com.mirevo.engine.chartboost;

import com.chartboost.sdk.Chartboost;
import com.mirevo.ChartBoostLayer;
import com.mirevo.StringIds;
import com.mirevo.engine.AndroidActivity;

/**
 * PhobicEngine layer implementation for initializing and managing ChartBoost.
 */
public class PhobicChartBoostLayerImpl implements ChartBoostLayer {
    // The chartboost API
    private Chartboost chartboost;

    /* (non-Javadoc)
     * @see com.mirevo.ChartBoostLayer#onCreate(com.mirevo.engine.AndroidActivity)
     */
    @Override
    public void onCreate(AndroidActivity activity) {
        String chartBoostId = activity.getString(StringIds.chartboost_id);
        String chartBoostSig = activity.getString(StringIds.chartboost_sig);

        chartboost = Chartboost.sharedChartboost();
        // The id and signature must be passed in here before startSession is called on the next
        // line.
        chartboost.onCreate(activity, chartBoostId, chartBoostSig, null);
        chartboost.startSession();
    }

    /* (non-Javadoc)
     * @see com.mirevo.ChartBoostLayer#onDestroy(com.mirevo.engine.AndroidActivity)
     */
    @Override
    public void onDestroy(AndroidActivity activity) {
       chartboost.onDestroy(activity);
    }

    /* (non-Javadoc)
     * @see com.mirevo.ChartBoostLayer#onStart(com.mirevo.engine.AndroidActivity)
     */
    @Override
    public void onStart(AndroidActivity activity) {
       chartboost.onStart(activity);
    }

    /* (non-Javadoc)
     * @see com.mirevo.ChartBoostLayer#onStop(com.mirevo.engine.AndroidActivity)
     */
    @Override
    public void onStop(AndroidActivity activity) {
        chartboost.onStop(activity);
    }
}
