/*
 * Shows the page named by the launching intent's "url" extra in a WebView with JavaScript enabled.
 * The Back key walks the page history and falls back to normal activity handling once no history
 * is left.
 */
package com.mirevo.engine;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mirevo.ActivityViewIds;
import com.mirevo.BrowserWebViewClient;
import com.mirevo.LayoutIds;

public class PhobicBrowser extends Activity
{
    private WebView webView;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.web_main);
        webView = (WebView)findViewById(ActivityViewIds.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras holding "url", because getExtras returns null
        // when an intent has no extras.
        webView.loadUrl(bundle.getString("url"));
        webView.setWebViewClient(new BrowserWebViewClient(this, null));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;
        // Back is consumed, and true is returned, only while the WebView has an earlier page.
        // Every other key, and Back on the first page, goes to Activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) &&
            webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
