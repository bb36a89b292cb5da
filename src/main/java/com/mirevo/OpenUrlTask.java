/*
 * Runnable that asks the system to view the URL with ACTION_VIEW, so whichever installed app
 * handles that URI opens it. If none does, startActivity throws ActivityNotFoundException.
 */
package com.mirevo;

import android.content.Intent;
import android.net.Uri;

import com.mirevo.engine.PhobicNativeInterface;

public class OpenUrlTask implements Runnable {

	final PhobicNativeInterface nativeInterface;
	final String url;

	public OpenUrlTask(PhobicNativeInterface nativeInterface, String url) {
		this.nativeInterface = nativeInterface;
		this.url = url;
	}

	@Override
	public void run() {
		PhobicNativeInterface.getActivity(nativeInterface).startActivity(
				new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
