/*
 * Holds string resource ids under the same twelve names as StringIds, written in decimal; each
 * equals its hex counterpart there, e.g. 2131099653 is 0x7f060005, so editing one table leaves the
 * other out of step.
 */
package com.mirevo;

public final class ChartBoostStringIds {
    public static final int googleanalytics_id=2131099650;
    public static final int app_class=2131099653;
    public static final int application_abort=2131099657;
    public static final int app_name=2131099652;
    public static final int chartboost_id=2131099658;
    public static final int chartboost_sig=2131099659;
    public static final int hockeyapp_dev_id=2131099649;
    public static final int hockeyapp_id=2131099648;
    public static final int more_games=2131099655;
    public static final int publisher=2131099654;
    public static final int question_image=2131099656;
    public static final int short_app=2131099651;
}
