/*
 * Holds string resource ids by name, including app_class, chartboost_id and the hockeyapp ids;
 * ChartBoostStringIds carries the same values in decimal, so editing one table leaves the other
 * stale.
 */
package com.mirevo;

public final class StringIds {
	public static final int app_class=0x7f060005;
	public static final int app_name=0x7f060004;
	public static final int application_abort=0x7f060009;
	public static final int chartboost_id=0x7f06000a;
	public static final int chartboost_sig=0x7f06000b;
	public static final int googleanalytics_id=0x7f060002;
	public static final int hockeyapp_dev_id=0x7f060001;
	public static final int hockeyapp_id=0x7f060000;
	public static final int more_games=0x7f060007;
	public static final int publisher=0x7f060006;
	public static final int question_image=0x7f060008;
	public static final int short_app=0x7f060003;
}
