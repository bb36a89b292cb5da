/*
 * Runnable that pins the activity's requested orientation to the display's current rotation, then
 * marks rotation as locked on the native interface. It first tries the standard
 * rotation-to-orientation mapping. If the display rotation changes after that request, the device
 * is flagged as backwards, the flag is saved in the "fixes" preferences and a mapping with 90 and
 * 270 swapped is applied. Once the flag is set, later runs go straight to the swapped mapping.
 */
package com.mirevo;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Surface;

import com.mirevo.engine.PhobicNativeInterface;

public class OrientationTask implements Runnable {

	final PhobicNativeInterface nativeInterface;

	public OrientationTask(PhobicNativeInterface nativeInterface) {
		this.nativeInterface = nativeInterface;
	}

	@Override
	public void run() {
		// Lock the rotation to the current device
		final int rotation = PhobicNativeInterface
				.getActivity(nativeInterface).getWindowManager()
				.getDefaultDisplay().getRotation();

		// The standard mapping and the check are tried only while the device is not yet known to
		// be backwards.
		if (!PhobicNativeInterface.isRotationBackwards(nativeInterface)) {
			switch (rotation) {
			case Surface.ROTATION_0:
				PhobicNativeInterface
						.getActivity(nativeInterface)
						.setRequestedOrientation(
								ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case Surface.ROTATION_90:
				PhobicNativeInterface
						.getActivity(nativeInterface)
						.setRequestedOrientation(
								ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case Surface.ROTATION_180:
				PhobicNativeInterface
						.getActivity(nativeInterface)
						.setRequestedOrientation(
								ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				break;
			case Surface.ROTATION_270:
				PhobicNativeInterface
						.getActivity(nativeInterface)
						.setRequestedOrientation(
								ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				break;

			}

			// Re-read after the request; on a device whose constants agree with its rotation
			// values, this matches the value read before.
			final int lockedRotation = PhobicNativeInterface
					.getActivity(nativeInterface).getWindowManager()
					.getDefaultDisplay().getRotation();

			// Any difference, for example reading ROTATION_90 before LANDSCAPE was requested and a
			// different value after, marks the device as backwards.
			if (rotation != lockedRotation) {
				PhobicNativeInterface.setRotationBackwards(nativeInterface, true);

				// Stored as "rotationBackwards" in the private "fixes" preferences; commit writes
				// it synchronously.
				PhobicNativeInterface
						.getActivity(nativeInterface)
						.getSharedPreferences("fixes", Context.MODE_PRIVATE)
						.edit()
						.putBoolean("rotationBackwards", true)
						.commit();
			}
		}

		// This runs right after detection in the same call, overriding the first request, and on
		// every later call once the flag is set.
		if (PhobicNativeInterface.isRotationBackwards(nativeInterface)) {
			switch (rotation) {
			case Surface.ROTATION_0:
				PhobicNativeInterface
						.getActivity(nativeInterface)
						.setRequestedOrientation(
								ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			// Only 90 and 270 differ from the standard table: 90 maps to REVERSE_LANDSCAPE here,
			// and 270 maps to LANDSCAPE.
			case Surface.ROTATION_90:
				PhobicNativeInterface
						.getActivity(nativeInterface)
						.setRequestedOrientation(
								ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				break;
			case Surface.ROTATION_180:
				PhobicNativeInterface
						.getActivity(nativeInterface)
						.setRequestedOrientation(
								ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				break;
			case Surface.ROTATION_270:
				PhobicNativeInterface
						.getActivity(nativeInterface)
						.setRequestedOrientation(
								ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;

			}
		}

		// Mark the orientation as locked
		PhobicNativeInterface.setRotationLocked(nativeInterface, true);
	}
}
