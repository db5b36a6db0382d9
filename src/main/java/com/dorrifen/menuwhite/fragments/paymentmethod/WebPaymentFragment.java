/*
 * Runs a payment approval page in a WebView and reports one outcome to popupCordinator.
 * onViewCreated loads, or posts to, the approval URL. Every finished page load passes its URL to
 * onPageReached, which matches it against the success and failure words. onBackPressed covers
 * leaving by hand. Both paths share isFinished, so only the first of them reports.
 */
package com.dorrifen.menuwhite.fragments.paymentmethod;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.fragments.BaseFragment;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The page where a payment is approved (PayPal and the like, or a card's 3-D Secure page): the
 * approval URL is loaded, or posted to with the processor's params when it gives them. A page that
 * reaches a URL containing "success" approved the payment, with that URL's query parameters; one
 * that reaches "fail", "error" or "cancel" did not, and neither does going back. A refused page
 * (fail, error) asks checkout to show an error.
 */
public class WebPaymentFragment extends BaseFragment {

    public static final String BUNDLE_APPROVAL_URL = "bundle_approval_url";
    public static final String BUNDLE_PARAMS = "bundle_web_payment_params";
    public static final String BUNDLE_SHOULD_SHOW_ERROR = "should_show_error";

    /**
     * Set by whichever outcome comes first. Later page loads, or a back press after that, report
     * nothing.
     */
    private boolean isFinished;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment_tokenization_direct, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = view.findViewById(R.id.web_view);
        // Turned on before the first load, so the approval page has scripts and DOM storage from
        // the start.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onPageReached(url);
            }
        });
        String url = requireArguments().getString(BUNDLE_APPROVAL_URL);
        String params = requireArguments().getString(BUNDLE_PARAMS);
        if (params != null) {
            // The params string goes out as the POST body, byte for byte in UTF-8, so any form
            // encoding must already be in it.
            webView.postUrl(url, params.getBytes(StandardCharsets.UTF_8));
        } else {
            webView.loadUrl(url);
        }
    }

    private void onPageReached(String url) {
        if (isFinished || url == null) {
            return;
        }
        // success is checked first, so a URL that holds both success and error counts as approved.
        // For example, a URL ending in ?status=success&token=abc hands on {status=success,
        // token=abc}. A parameter name given twice keeps its first value.
        if (url.contains("success")) {
            isFinished = true;
            Uri uri = Uri.parse(url);
            Map<String, String> urlParams = new HashMap<>();
            for (String name : uri.getQueryParameterNames()) {
                urlParams.put(name, uri.getQueryParameter(name));
            }
            popupCordinator.onWebPaymentFinished(urlParams, null, false);
        } else if (url.contains("fail") || url.contains("error") || url.contains("cancel")) {
            isFinished = true;
            // The flag is put on the activity's intent, so it outlives this fragment. It is true
            // for fail or error, and false whenever the URL also contains cancel.
            requireActivity().getIntent().putExtra(BUNDLE_SHOULD_SHOW_ERROR, !url.contains("cancel"));
            popupCordinator.onWebPaymentCanceled(false);
        }
    }

    /**
     * Going back leaves the payment unapproved.
     */
    @Override
    public boolean onBackPressed() {
        if (!isFinished) {
            isFinished = true;
            popupCordinator.onWebPaymentCanceled(false);
        }
        // Returns false whether or not this press reported the cancel.
        return false;
    }
}
