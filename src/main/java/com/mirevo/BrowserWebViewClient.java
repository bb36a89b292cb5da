/*
 * WebViewClient for the in-app browser that finishes the browser activity when navigation reaches
 * the mobile Twitter home URL.
 */
package com.mirevo;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirevo.engine.PhobicBrowser;

public class BrowserWebViewClient extends WebViewClient {

    final PhobicBrowser browser;

    private BrowserWebViewClient(PhobicBrowser browser) {
        this.browser = browser;
    }

    public BrowserWebViewClient(PhobicBrowser browser, EmptyMarker marker) {
        this(browser);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Only an exact string match closes the browser, so a missing trailing slash does not. The
        // load still goes on to the default handling.
        if (url.compareTo("https://mobile.twitter.com/") == 0) {
            browser.finish();
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

}
