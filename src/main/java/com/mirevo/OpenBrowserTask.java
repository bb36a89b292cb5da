/*
 * Runnable that launches the in-app PhobicBrowser activity with the URL in the "url" extra. The
 * intent names the class, so no external app is chosen, unlike OpenUrlTask.
 */
package com.mirevo;

import android.content.Intent;

import com.mirevo.engine.PhobicBrowser;
import com.mirevo.engine.PhobicNativeInterface;

public class OpenBrowserTask implements Runnable {

	final PhobicNativeInterface nativeInterface;
	final String url;

	public OpenBrowserTask(PhobicNativeInterface nativeInterface, String url) {
		this.nativeInterface = nativeInterface;
		this.url = url;
	}

	@Override
	public void run() {
		PhobicNativeInterface
				.getActivity(nativeInterface)
				.startActivity(
						new Intent(Intent.ACTION_VIEW)
								.setClass(
										PhobicNativeInterface
												.getActivity(nativeInterface),
										PhobicBrowser.class).putExtra("url",
										url));
	}
}
