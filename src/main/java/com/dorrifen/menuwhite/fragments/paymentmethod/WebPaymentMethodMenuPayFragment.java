/*
 * Hosts a WebView where the user adds a MenuPay payment method, with both a page URL and a token
 * supplied by the view model through LiveData. onViewCreated registers the observers and requests
 * the URL and token before it attaches the WebViewClient. When a finished page's URL contains
 * "success", the fragment hides the WebView and passes the most recently received token to the
 * store call. The success and error handlers clear isProcessing and the overlay. onBackPressed
 * returns false while isProcessing is set.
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
import com.dorrifen.menuwhite.viewmodels.payment.MenuPayPaymentMethodViewModel;
import com.dorrifen.menuwhite.viewmodels.payment.MenuPayPaymentMethodViewModelFactory;

public class WebPaymentMethodMenuPayFragment extends BaseFragment {
    private MenuPayPaymentMethodViewModel menuPayViewModel;
    private WebView webView;
    /**
     * Holds the latest value from the getToken LiveData and stays null until that LiveData emits.
     * It is read only when a success URL finishes loading.
     */
    private String token;
    /**
     * True from the success URL until the store request reports success or error.
     */
    private boolean isProcessing;

    /**
     * Inflating the layout of the fragment
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same tokenization layout as the other web payment-method fragments; it must contain
        // web_view and parent.
        View view = inflater.inflate(R.layout.fragment_payment_tokenization_direct, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        // Stays visible until the first page finishes in onPageFinished.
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
        setupViewModel();
        // initData runs after the observers are registered. LiveData does not dispatch until the
        // view lifecycle is started, so the client is attached before the first loadUrl.
        initData();
    }

    /**
     * Setup MenuPay View Model
     */
    private void setupViewModel() {
        // Built with the application and coreModule from BaseFragment; ViewModelProvider reuses an
        // existing instance for this fragment.
        menuPayViewModel = new ViewModelProvider(this, new MenuPayPaymentMethodViewModelFactory(requireActivity().getApplication(), coreModule)).get(MenuPayPaymentMethodViewModel.class);
        observeChanges();

        // A single request feeds both the getUrl and getToken observers.
        menuPayViewModel.getUrlAndToken();
    }

    private void observeChanges() {
        menuPayViewModel.getUrl.observe(getViewLifecycleOwner(), url -> webView.loadUrl(url));

        // The qualified this is needed because the lambda parameter token shadows the field.
        menuPayViewModel.getToken.observe(getViewLifecycleOwner(), token -> WebPaymentMethodMenuPayFragment.this.token = token);
        menuPayViewModel.storePaymentMethodSuccess.observe(getViewLifecycleOwner(), success -> handleOnSuccess());
        // Store errors go to handeOnError, which clears isProcessing.
        menuPayViewModel.showPaymentMethodStoringErrorMessage.observe(getViewLifecycleOwner(), this::handeOnError);
        menuPayViewModel.showResponseErrorMessage.observe(getViewLifecycleOwner(), error -> {
            // A 401 status makes the ErrorHelper action finish the activity. A null error or any
            // other status passes a null action.
            ErrorHelper.handleError(getContext(), error, error != null && error.networkResponse != null && error.networkResponse.statusCode == 401 ? (view) -> authCoordinator.finishActivity() : null);
        });
    }

    private void initData() {
        webView.getSettings().setJavaScriptEnabled(true);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every navigation start, redirects included, shows the overlay.
                getActiveCoordinator().showProgressOverlay(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getActiveCoordinator().showProgressOverlay(false);

                // For example, "/pay/success" starts storing, while "/pay/form" only hides the
                // overlay.
                if (validateSuccessUrl(url)) {
                    isProcessing = true;
                    webView.setVisibility(View.INVISIBLE);
                    // The overlay replaces the hidden WebView while the store request runs.
                    getActiveCoordinator().showProgressOverlay(true);
                    // Passes the field as it stands now; a success page that finishes before
                    // getToken emits passes null.
                    menuPayViewModel.initiateStoreMenuPayPaymentMethod(token);
                }
            }
        };

        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(webViewClient);
    }

    private void handeOnError(VolleyError error) {
        isProcessing = false;

        getActiveCoordinator().showProgressOverlay(false);

        // The ErrorHelper action pops this fragment from the back stack.
        ErrorHelper.handleError(getContext(), error, view -> getFragmentManager().popBackStack());
    }

    private void handleOnSuccess() {
        isProcessing = false;
        getActiveCoordinator().showProgressOverlay(false);
        authCoordinator.onPaymentMethodAdded();
    }

    private boolean validateSuccessUrl(String url) {
        // A case-sensitive substring test: "/pay/success" matches, "/pay/SUCCESS" does not.
        return url != null && url.contains("success");
    }

    /**
     * Hides the progress overlay
     */
    @Override
    public void onPause() {
        super.onPause();

        // Pausing hides the overlay even during a page load or store request.
        getActiveCoordinator().showProgressOverlay(false);
    }

    @Override
    public boolean onBackPressed() {
        // False during storing, true otherwise.
        return !isProcessing;
    }
}
