/*
 * Hosts a WebView for adding a PowerTranz payment method, with a URL requested from a view model
 * built with coreModule and analyticsCallback. onViewCreated registers the observers and requests
 * the URL and token before attaching the WebViewClient. When a finished page's URL contains
 * "success", the WebView is hidden and the view model is asked to store the method. The success
 * and error handlers then clear isProcessing and the overlay. While isProcessing is set,
 * onBackPressed returns false.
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
import com.dorrifen.menuwhite.viewmodels.payment.PowerTranzPaymentMethodViewModel;
import com.dorrifen.menuwhite.viewmodels.payment.PowerTranzPaymentMethodViewModelFactory;

public class WebPaymentMethodPowerTranzFragment extends BaseFragment  {
    /**
     * Created in setupViewModel; ViewModelProvider keeps one instance per fragment across view
     * recreation.
     */
    private PowerTranzPaymentMethodViewModel powerTranzPaymentMethodViewModel;
    private WebView webView;
    /**
     * True from a success URL until the store request reports success or error.
     */
    private boolean isProcessing;

    /**
     * Inflating the layout of the fragment
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_tokenization_direct, container, false);
        // initView also stores the WebView reference that observers later use.
        return initView((view));
    }

    /**
     * Sets up the view model and the WebView
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViewModel();
        // Observers are registered first, but LiveData holds delivery until the view lifecycle
        // starts, so the client set in initData is attached before loadUrl.
        initData();
    }

    /**
     * Setup PowerTranz Payment Method View Model
     */
    private void setupViewModel() {
        // Unlike the factories of the other web payment-method fragments, this one also receives
        // analyticsCallback.
        powerTranzPaymentMethodViewModel = new ViewModelProvider(this, new PowerTranzPaymentMethodViewModelFactory(requireActivity().getApplication(), coreModule, analyticsCallback)).get(PowerTranzPaymentMethodViewModel.class);
        observeChanges();

        // The resulting URL arrives through the getUrl observer.
        powerTranzPaymentMethodViewModel.getUrlAndToken();
    }

    private void observeChanges() {
        powerTranzPaymentMethodViewModel.getUrl.observe(getViewLifecycleOwner(), url -> webView.loadUrl(url));
        powerTranzPaymentMethodViewModel.storePaymentMethodSuccess.observe(getViewLifecycleOwner(), success -> handleOnSuccess());
        // Store failures clear isProcessing in handleOnError.
        powerTranzPaymentMethodViewModel.showPaymentMethodStoringErrorMessage.observe(getViewLifecycleOwner(), this::handleOnError);
        powerTranzPaymentMethodViewModel.showResponseErrorMessage.observe(getViewLifecycleOwner(), error -> {
            // Uses the application context rather than the fragment context. A 401 status gives
            // ErrorHelper an action that finishes the activity; other errors pass null.
            ErrorHelper.handleError(requireActivity().getApplicationContext(), error, error != null && error.networkResponse != null && error.networkResponse.statusCode == 401 ? view -> authCoordinator.finishActivity() : null);
        });
    }

    private View initView(View view) {
        // onPageFinished hides this overlay once the first page is done.
        getActiveCoordinator().showProgressOverlay(true);
        webView = view.findViewById(R.id.web_view);
        getActiveCoordinator().setToolbarTitle(getString("add_payment_method"));
        view.findViewById(R.id.parent).setBackgroundColor(ResourceManager.getBackgroundDefault(getContext()));

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing hides the overlay even if a page load or store request is pending.
        getActiveCoordinator().showProgressOverlay(false);
    }

    private void initData() {
        webView.getSettings().setJavaScriptEnabled(true);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Shown on each navigation start, redirects included.
                getActiveCoordinator().showProgressOverlay(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getActiveCoordinator().showProgressOverlay(false);

                // For example, "/pay/success" starts storing, while "/pay/form" only leaves the
                // overlay hidden.
                if (validateSuccessUrl(url)) {
                    isProcessing = true;
                    // The invisible WebView takes no touches while the store request runs.
                    webView.setVisibility(View.INVISIBLE);
                    getActiveCoordinator().showProgressOverlay(true);
                    // The result returns through the storePaymentMethodSuccess or
                    // showPaymentMethodStoringErrorMessage observers.
                    powerTranzPaymentMethodViewModel.initiateStorePowerTranzPaymentMethod();
                }
            }
        };

        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(webViewClient);
    }

    private void handleOnSuccess() {
        isProcessing = false;
        getActiveCoordinator().showProgressOverlay(false);
        authCoordinator.onPaymentMethodAdded();
    }

    private void handleOnError(VolleyError error) {
        isProcessing = false;
        getActiveCoordinator().showProgressOverlay(false);
        // The ErrorHelper action pops this fragment from the back stack.
        ErrorHelper.handleError(getContext(), error, view -> getFragmentManager().popBackStack());
    }

    private boolean validateSuccessUrl(String url) {
        // A case-sensitive substring test anywhere in the URL; a null URL gives false.
        return url != null && url.contains("success");
    }

    @Override
    public boolean onBackPressed() {
        // False only while isProcessing is set.
        return !isProcessing;
    }
}
