/*
 * Holds resource ids, by name, for five settings such as use_accelerometer and report_exceptions.
 */
package com.mirevo;

public final class FeatureFlagIds {
	public static final int mdotm_install=0x7f070000;
	public static final int report_exceptions=0x7f070001;
	public static final int show_actionbar=0x7f070002;
	public static final int use_accelerometer=0x7f070003;
	public static final int use_rotation=0x7f070004;
}
