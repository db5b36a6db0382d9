/*
 * Builds a WebView in code and adds it straight to the base layout's fragment container, with no
 * fragment involved. With a plain WebViewClient set, followed links load inside this view.
 */
package com.dorrifen.menuwhite.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.dorrifen.menuwhite.R;

/**
 * A web page inside the app: the address under "bundle_web_address".
 */
public class WebViewActivity extends BaseActivity {

    public static final String BUNDLE_WEB_ADDRESS = "bundle_web_address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(savedInstanceState);
        setActionbarClose();

        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        ((FrameLayout) findViewById(R.id.fragment_container)).addView(webView);
        String address = getIntent().getStringExtra(BUNDLE_WEB_ADDRESS);
        // Without an address the view stays blank.
        if (address != null) {
            webView.loadUrl(address);
        }
    }
}
