/*
 * Runnable, posted to the UI thread by SplashDelayTask, that restores the activity's orientation
 * and then marks rotation as unlocked.
 */
package com.mirevo;

import com.mirevo.engine.PhobicNativeInterface;

class HideSplashTask implements Runnable {

	final SplashDelayTask task;

	HideSplashTask(SplashDelayTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		PhobicNativeInterface.getActivity(task.nativeInterface)
				.restoreOrientation();
		PhobicNativeInterface.setRotationLocked(task.nativeInterface,
				false);
	}
}
