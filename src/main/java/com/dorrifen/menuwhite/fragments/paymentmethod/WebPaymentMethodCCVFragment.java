/*
 * Hosts a WebView where the user adds a payment method on a page whose URL comes from the CCV view
 * model, and asks the view model to store the method once a finished page's URL contains
 * "success". onViewCreated wires the LiveData observers and requests the URL before it configures
 * the WebView client. The URL observer loads the page, and the page callbacks drive the progress
 * overlay. isProcessing is set when storing starts and is cleared by the success or error handler;
 * while it is set, onBackPressed returns false.
 */
package com.dorrifen.menuwhite.fragments.paymentmethod;

import android.graphics.Bitmap;
import android.os.Build;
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
import com.dorrifen.menuwhite.utils.Utils;
import com.dorrifen.menuwhite.viewmodels.payment.CCVPaymentMethodViewModel;
import com.dorrifen.menuwhite.viewmodels.payment.CCVPaymentMethodViewModelFactory;

public class WebPaymentMethodCCVFragment extends BaseFragment {
    /**
     * Created in setupViewModel and scoped to this fragment by ViewModelProvider, so a recreated
     * view gets the same instance.
     */
    private CCVPaymentMethodViewModel ccvViewModel;
    /**
     * Assigned in initViews during onCreateView, before any observer can call loadUrl on it.
     */
    private WebView webView;
    private boolean isProcessing;

    /**
     * Inflating the layout of the fragment
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each web payment-method fragment in this package inflates this same layout, which must
        // contain web_view and parent.
        View view = inflater.inflate(R.layout.fragment_payment_tokenization_direct, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        // Shown before the first page loads; onPageFinished hides it.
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
        // The URL request goes out before initData attaches the WebViewClient. LiveData dispatches
        // only to observers whose owner is started, and the view lifecycle is not yet started
        // here, so the client is in place before loadUrl runs.
        setupViewModel();
        initData();
    }

    /**
     * Setup Payment Method View Model
     */
    private void setupViewModel() {
        ccvViewModel = new ViewModelProvider(this, new CCVPaymentMethodViewModelFactory(requireActivity().getApplication(), coreModule)).get(CCVPaymentMethodViewModel.class);
        observeChanges();

        // The result comes back through the getUrl LiveData observed above.
        ccvViewModel.getUrlAndToken();
    }

    private void observeChanges() {
        ccvViewModel.getUrl.observe(getViewLifecycleOwner(), url -> webView.loadUrl(url));
        ccvViewModel.storePaymentMethodSuccess.observe(getViewLifecycleOwner(), unused -> handleOnSuccess());
        // Storing errors go to handleOnError, which also clears isProcessing.
        ccvViewModel.showPaymentMethodStoringErrorMessage.observe(getViewLifecycleOwner(), this::handleOnError);
        ccvViewModel.showResponseErrorMessage.observe(getViewLifecycleOwner(), error -> {
            // A 401 status attaches an action that finishes the activity. A 500 status or a null
            // error passes a null action to ErrorHelper instead.
            ErrorHelper.handleError(getContext(), error, error != null && error.networkResponse != null && error.networkResponse.statusCode == 401 ? view -> authCoordinator.finishActivity() : null);
        });
    }

    private void initData() {
        webView.getSettings().setJavaScriptEnabled(true);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs for every navigation start, redirects included, so the overlay covers each
                // page change.
                getActiveCoordinator().showProgressOverlay(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getActiveCoordinator().showProgressOverlay(false);

                // A finished page such as "/pay/success" starts storing. A page such as
                // "/pay/form" only hides the overlay.
                if (validateSuccessUrl(url)) {
                    isProcessing = true;
                    getActiveCoordinator().showProgressOverlay(true);

                    // Hiding the WebView stops touches on the page while the store request runs
                    // under the overlay.
                    webView.setVisibility(View.INVISIBLE);

                    ccvViewModel.initiateStoreCCVPaymentMethod();
                }
            }
        };

        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(webViewClient);
        // setOnScrollChangeListener exists on View only from API 23, so older devices keep the
        // keyboard open while scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> Utils.hideKeyboard(requireActivity()));
        }
    }

    private void handleOnError(VolleyError error) {
        isProcessing = false;

        getActiveCoordinator().showProgressOverlay(false);

        // The action handed to ErrorHelper pops this fragment from the back stack.
        ErrorHelper.handleError(getContext(), error, view -> getFragmentManager().popBackStack());
    }

    private void handleOnSuccess() {
        isProcessing = false;
        getActiveCoordinator().showProgressOverlay(false);
        authCoordinator.onPaymentMethodAdded();
    }

    private boolean validateSuccessUrl(String url) {
        // A case-sensitive substring test anywhere in the URL: "/pay/success" matches,
        // "/pay/Success" does not.
        return url != null && url.contains("success");
    }

    /**
     * Hides the progress overlay
     */
    @Override
    public void onPause() {
        super.onPause();

        // Pausing hides the overlay even while a page load or store request is still running.
        getActiveCoordinator().showProgressOverlay(false);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false from the success URL until the store result arrives, and true otherwise.
        return !isProcessing;
    }
}
