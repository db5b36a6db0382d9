/*
 * Shows an order's feedback page in a WebView. newInstance puts the URL into the arguments, and
 * onViewCreated sets the toolbar title and loads that URL.
 */
package com.dorrifen.menuwhite.fragments.orderfragments;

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

/**
 * The feedback page of an order (ORDER_FEEDBACK_KEY: the URL a feedback request push gives).
 */
public class OrderFeedbackFragment extends BaseFragment {

    /**
     * The URL lives in the arguments so it survives recreation, and requireArguments in
     * onViewCreated throws if the fragment was made without this factory.
     */
    public static OrderFeedbackFragment newInstance(String feedbackUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(ORDER_FEEDBACK_KEY, feedbackUrl);
        OrderFeedbackFragment fragment = new OrderFeedbackFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The payment tokenization layout is reused only for its web_view.
        return inflater.inflate(R.layout.fragment_payment_tokenization_direct, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActiveCoordinator().setToolbarTitle(getString("order_feedback"));
        WebView webView = view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(requireArguments().getString(ORDER_FEEDBACK_KEY));
    }
}
