/*
 * Hosts a WebView for adding a Cybersource payment method, with a URL requested from the view
 * model and page results judged by the view model's URL checks. onViewCreated registers observers
 * and requests the URL before it attaches the WebViewClient. Every finished page is tested for
 * both failure and success, with no else between the tests. A success URL that carries a transient
 * token starts storing with that URL; any other success URL finalizes storing. isProcessing covers
 * the time between a success URL and the store result, and onBackPressed returns false during it.
 */
package com.dorrifen.menuwhite.fragments.paymentmethod;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.VolleyError;
import com.dorrifen.menuwhite.ErrorHelper;
import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.viewmodels.payment.CybersourcePaymentMethodViewModel;
import com.dorrifen.menuwhite.viewmodels.payment.CybersourcePaymentMethodViewModelFactory;

public class WebPaymentMethodCybersourceFragment extends BaseFragment {
    /**
     * A URL containing this marker keeps the overlay up after the page finishes.
     */
    private static final String DATA_COLLECTION = "data_collection";
    /**
     * A success URL containing this marker is passed whole to the store call.
     */
    private static final String TOKEN = "transient_token";
    private CybersourcePaymentMethodViewModel cybersourcePaymentMethodViewModel;
    private WebView webView;
    private boolean isProcessing;

    /**
     * Inflating the layout of the fragment
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain web_view and parent, which initViews looks up.
        View view = inflater.inflate(R.layout.fragment_payment_tokenization_direct, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        // onPageFinished hides this overlay, except on data-collection pages.
        getActiveCoordinator().showProgressOverlay(true);
        webView = view.findViewById(R.id.web_view);
        getActiveCoordinator().setToolbarTitle(getString("add_payment_method"));
        view.findViewById(R.id.parent).setBackgroundColor(ResourceManager.getBackgroundDefault(getContext()));
    }

    /**
     * Sets up the view model and the WebView
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers are registered before initData attaches the client. LiveData does not deliver
        // until the view lifecycle starts, so loadUrl runs with the client attached.
        setupViewModel();
        initData();
    }

    /**
     * Setup Payment Method View Model
     */
    private void setupViewModel() {
        // The factory takes the application and coreModule from BaseFragment.
        cybersourcePaymentMethodViewModel = new ViewModelProvider(this, new CybersourcePaymentMethodViewModelFactory(requireActivity().getApplication(), coreModule)).get(CybersourcePaymentMethodViewModel.class);
        observeChanges();

        // This getUrl() method only starts the request. The URL arrives through the getUrl
        // LiveData field of the same name observed in observeChanges.
        cybersourcePaymentMethodViewModel.getUrl();
    }

    private void observeChanges() {
        cybersourcePaymentMethodViewModel.getUrl.observe(getViewLifecycleOwner(), url -> webView.loadUrl(url));
        cybersourcePaymentMethodViewModel.storePaymentMethodSuccess.observe(getViewLifecycleOwner(), unused -> handleOnSuccess());
        // Store failures clear isProcessing in handleOnError.
        cybersourcePaymentMethodViewModel.showPaymentMethodStoringErrorMessage.observe(getViewLifecycleOwner(), this::handleOnError);
        cybersourcePaymentMethodViewModel.showResponseErrorMessage.observe(getViewLifecycleOwner(), error -> {
            // Only a 401 status gives ErrorHelper an action, one that finishes the activity. Other
            // statuses, a missing response or a null error pass null.
            ErrorHelper.handleError(getContext(), error, error != null && error.networkResponse != null && error.networkResponse.statusCode == 401 ? (view) -> authCoordinator.finishActivity() : null);
        });
    }

    private void initData() {
        webView.getSettings().setJavaScriptEnabled(true);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Fires on every navigation, redirects included.
                getActiveCoordinator().showProgressOverlay(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // For example, ".../data_collection/..." leaves the overlay showing, while any
                // other finished page hides it.
                if (!url.contains(DATA_COLLECTION)) {
                    getActiveCoordinator().showProgressOverlay(false);
                }

                // This check does not return early, so the success check below still runs on the
                // same URL.
                if (cybersourcePaymentMethodViewModel.validateFailUrl(url)) {
                    authCoordinator.onFailedTokenization();
                }

                if (cybersourcePaymentMethodViewModel.validateSuccessUrl(url)) {
                    // Set before the store call so that back presses are refused until
                    // handleOnSuccess or handleOnError clears it.
                    isProcessing = true;

                    // An invisible WebView takes no touches while the overlay covers the store
                    // request.
                    webView.setVisibility(View.INVISIBLE);
                    getActiveCoordinator().showProgressOverlay(true);

                    // For example, ".../success?transient_token=..." goes to initiate with the
                    // full URL, and ".../success" with no token goes to finalize.
                    if (url.contains(TOKEN)) {
                        cybersourcePaymentMethodViewModel.initiateStoreCybersourcePaymentMethod(url);
                    } else {
                        cybersourcePaymentMethodViewModel.finalizeStoreCybersourcePaymentMethod();
                    }

                }
            }
        };

        webView.getSettings().setDomStorageEnabled(true);
        // Attached after the observers, and before the first page loads for the reason given
        // above.
        webView.setWebViewClient(webViewClient);
    }

    private void handleOnSuccess() {
        isProcessing = false;
        getActiveCoordinator().showProgressOverlay(false);
        // Clearing the flag and overlay first leaves the screen usable before the coordinator
        // moves on.
        authCoordinator.onPaymentMethodAdded();
    }

    private void handleOnError(VolleyError error) {
        isProcessing = false;
        getActiveCoordinator().showProgressOverlay(false);
        // The ErrorHelper action pops this fragment from the back stack.
        ErrorHelper.handleError(getContext(), error, view -> getFragmentManager().popBackStack());
    }

    /**
     * Hides the progress overlay
     */
    @Override
    public void onPause() {
        super.onPause();

        // Pausing hides the overlay even if a request is still running.
        getActiveCoordinator().showProgressOverlay(false);
    }

    @Override
    public boolean onBackPressed() {
        // Back is refused only while isProcessing is set.
        return !isProcessing;
    }
}
