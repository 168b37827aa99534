/*
 * Builds a full-screen web view in onCreate, keeps its page history across recreation through
 * onSaveInstanceState, and destroys it in onDestroy, after which mWebView is null.
 */
package com.bratania.Help;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a help page in a web view. The page address comes in the extra "AdvURL" (usually a
 * file:///android_asset/help/... page); links open inside the view, and Back goes back through
 * the visited pages before closing the screen.
 */
public class ActivityHelp extends Activity {

    public static final String EXTRA_URL = "AdvURL";
    private static final String DEFAULT_URL = "file:///android_asset/help/index.html";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = mWebView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        // A plain WebViewClient keeps clicked links inside this view instead of handing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);

        String url = getIntent() != null ? getIntent().getStringExtra(EXTRA_URL) : null;
        // A missing or empty extra falls back to the help index page.
        if (url == null || url.isEmpty())
            url = DEFAULT_URL;
        // A restored history wins over the extra: loadUrl runs only on first start or when
        // restoreState returns null, so recreation keeps the current page.
        if (savedInstanceState == null || mWebView.restoreState(savedInstanceState) == null)
            mWebView.loadUrl(url);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mWebView != null)
            mWebView.saveState(outState);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack())
            mWebView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            // Clearing the field makes the null checks in the other methods skip the destroyed
            // view.
            mWebView = null;
        }
        super.onDestroy();
    }
}
