/*
 * Hosts a WebView for one payment approval step and turns its outcome into exactly one local
 * broadcast. onCreate loads either a URL or inline HTML, and each finished page is matched on its
 * URL. A back press, or the activity finishing, sends a terminated result instead. sendResult is
 * guarded by resultSent, so the first outcome wins and also closes the activity.
 */
package com.dorrifen.sdk.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorrifen.sdk.models.PaymentProcessor;

/**
 * Shows a payment processor's approval page (a URL, or for Computop a ready HTML form) and reports
 * how it ended with the local broadcast "approval_broadcast" that the web-approval processors wait
 * for. The processor's page ends on a URL containing "success" when the card is approved, or
 * "fail"/"error" when it is not; leaving the page first reports a terminated payment.
 */
public class ApprovalActivity extends Activity {

    public static final String APPROVAL_BROADCAST = "approval_broadcast";
    public static final String TERMINATED_PAYMENT = "terminated_payment";

    /**
     * Set by the first sendResult call. Later calls send nothing: for example, onDestroy after a
     * success has already finished the activity.
     */
    private boolean resultSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onApprovalPageFinished(url);
            }
        });

        String approval = getIntent().getStringExtra(PaymentProcessor.APPROVAL_URL);
        if (approval == null) {
            // With no approval extra, a plain failure (not terminated) is reported and the
            // activity closes right away.
            sendResult(false, false);
        } else if (approval.startsWith("http")) {
            webView.loadUrl(approval);
        } else {
            // A null base URL is passed, and the string is rendered as UTF-8 HTML.
            webView.loadDataWithBaseURL(null, approval, "text/html", "UTF-8", null);
        }
    }

    void onApprovalPageFinished(String url) {
        if (url == null) {
            return;
        }
        // "success" is tested first, so a URL containing both "success" and "error" counts as
        // approved. A URL matching neither, such as an intermediate redirect, keeps the page open.
        if (url.contains("success")) {
            sendResult(true, false);
        } else if (url.contains("fail") || url.contains("error")) {
            sendResult(false, false);
        }
    }

    @Override
    public void onBackPressed() {
        sendResult(false, true);
    }

    @Override
    protected void onDestroy() {
        // isFinishing is false when the activity is only being recreated, for example on rotation,
        // so no result is sent then.
        if (isFinishing()) {
            sendResult(false, true);
        }
        super.onDestroy();
    }

    private void sendResult(boolean isSuccess, boolean terminated) {
        if (resultSent) {
            return;
        }
        resultSent = true;
        Intent result = new Intent(APPROVAL_BROADCAST);
        result.putExtra(PaymentProcessor.INTENT_SUCCESS, isSuccess);
        result.putExtra(TERMINATED_PAYMENT, terminated);
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        // Every outcome closes the screen; the onDestroy that follows finds resultSent already
        // set.
        finish();
    }
}
