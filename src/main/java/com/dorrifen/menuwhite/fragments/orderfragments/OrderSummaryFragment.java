/*
 * Shows the cart, its backend-calculated total and the preselected payment method, and drives
 * checkout through PaymentViewModel. onViewCreated binds the views and sets up the 3-D Secure
 * components. It then builds one OrderHelper shared with the view model, registers LiveData
 * observers, and shows the cart, the smart-order row and the calculation. Tapping place order
 * disables the button, and each outcome the view model posts either re-enables it, shows a dialog,
 * or opens another screen. Activity result launchers bring the CVV, web-payment and travel-type
 * results back to the view model or the helper.
 */
package com.dorrifen.menuwhite.fragments.orderfragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.dorrifen.menuwhite.ErrorHelper;
import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.OrderActivity;
import com.dorrifen.menuwhite.activities.PopupActivity;
import com.dorrifen.menuwhite.callbacks.ThreeDRedirectCallback;
import com.dorrifen.menuwhite.data.WebPaymentMethodData;
import com.dorrifen.menuwhite.flows.PopupFlow;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.fragments.paymentmethod.WebPaymentFragment;
import com.dorrifen.menuwhite.helper.CalculationsHelper;
import com.dorrifen.menuwhite.helper.OrderHelper;
import com.dorrifen.menuwhite.utils.AlertDialogUtils;
import com.dorrifen.menuwhite.utils.CurrencyUtils;
import com.dorrifen.menuwhite.viewmodels.PaymentViewModel;
import com.dorrifen.menuwhite.viewmodels.PaymentViewModelFactory;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.sdk.models.Calculations;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.PaymentMethod;
import com.dorrifen.sdk.models.TravelTypeModel;
import com.dorrifen.sdk.models.Venue;
import com.dorrifen.sdk.models.items.ItemInterface;
import com.dorrifen.sdk.utils.Preferences;

/**
 * The order summary (cart and checkout) of the ordering flow: the cart is calculated by the
 * backend, the preselected payment method is shown, and "place order" pays through
 * PaymentViewModel.
 */
public class OrderSummaryFragment extends BaseFragment implements ThreeDRedirectCallback {

    /**
     * Argument key that newInstance writes and onViewCreated reads.
     */
    private static final String BUNDLE_IS_REORDERING = "bundle_item_is_reordering";

    /**
     * The same instance is handed to the view model, so cart, calculation and smart-order state
     * set here are what the payment uses.
     */
    private OrderHelper helper;
    private PaymentViewModel viewModel;
    private LinearLayout itemsView;
    private TextView totalView;
    private TextView paymentMethodView;
    private TextView messageView;
    private TextView smartOrderView;
    /**
     * Disabled on every tap; each path that stops or cancels placing re-enables it.
     */
    private Button placeOrderButton;

    /**
     * The summary of the cart; a re-order is reported as such when it is placed.
     */
    public static OrderSummaryFragment newInstance(boolean isReordering) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(BUNDLE_IS_REORDERING, isReordering);
        OrderSummaryFragment fragment = new OrderSummaryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_summary, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        itemsView = view.findViewById(R.id.order_summary_items);
        totalView = view.findViewById(R.id.order_summary_total);
        paymentMethodView = view.findViewById(R.id.order_summary_payment_method);
        messageView = view.findViewById(R.id.order_summary_message);
        placeOrderButton = view.findViewById(R.id.button_place_order);
        smartOrderView = view.findViewById(R.id.order_summary_smart_order);
        placeOrderButton.setText(resourceManager().getString("place_order"));

        // The Adyen 3-D Secure components are set up before the view model posts any action.
        initiateAdyenSDK();
        // The helper must exist before the factory, because the view model receives this instance.
        helper = new OrderHelper(coreModule);
        // The provider is scoped to this fragment, so the same view model comes back when the view
        // is created again.
        viewModel = new ViewModelProvider(this, new PaymentViewModelFactory(requireActivity().getApplication(),
                coreModule, helper)).get(PaymentViewModel.class);
        viewModel.init();
        viewModel.onCreate();
        // Missing arguments count as not reordering.
        viewModel.setUpReorderFlag(getArguments() != null && getArguments().getBoolean(BUNDLE_IS_REORDERING));
        observeViewModel();
        showCart();
        showSmartOrder();
        // Runs last; its callback is what enables the place-order button.
        calculate();

        placeOrderButton.setOnClickListener(v -> {
            // Disabled at once so repeated taps can't start a second placement while one is
            // running.
            placeOrderButton.setEnabled(false);
            viewModel.handlePlaceOrder();
        });
    }

    private com.dorrifen.sdk.resources.StringResourceManager resourceManager() {
        return com.dorrifen.sdk.resources.StringResourceManager.get();
    }

    private void observeViewModel() {
        viewModel.orderPlaced.observe(getViewLifecycleOwner(), order -> {
            // The message is the "order_placed" text, a space, and the order code, and the cart
            // rows are cleared.
            messageView.setText(resourceManager().getString("order_placed") + " " + order.getCode());
            itemsView.removeAllViews();
        });
        viewModel.showResponseErrorMessage.observe(getViewLifecycleOwner(), error -> {
            // A failed placement makes the button usable again before the error is shown.
            placeOrderButton.setEnabled(true);
            ErrorHelper.handleError(getContext(), error);
        });
        viewModel.enablePlaceOrderListener.observe(getViewLifecycleOwner(), v -> placeOrderButton.setEnabled(true));
        viewModel.goToMenuScreen.observe(getViewLifecycleOwner(), v -> goToMenuScreen());
        observeThreeDSecure();
        observePrompts();
    }

    /**
     * What keeps the order from being placed (PaymentViewModel.handlePopup) is told in a dialog,
     * after which the customer can place the order again.
     */
    private void observePrompts() {
        viewModel.showClosingTimeErrorMessage.observe(getViewLifecycleOwner(), v ->
                showPrompt(getString("it_is_closing_time"), getString("it_is_closing_time_message")));
        viewModel.paymentMethodChanged.observe(getViewLifecycleOwner(), v ->
                showPrompt(getString("add_payment_method"), getString("no_payment_methods_message")));
        // This event carries its own title and message instead of fixed string keys.
        viewModel.paymentMethodNotAvailable.observe(getViewLifecycleOwner(), data -> showPrompt(data.getTitle(), data.getMessage()));
        viewModel.paymentMethodExpired.observe(getViewLifecycleOwner(), v ->
                showPrompt(getString("payment_method_expired_dialog_title"), getString("payment_method_expired_dialog_message")));
        viewModel.notificationDisabled.observe(getViewLifecycleOwner(), v ->
                showPrompt(getString("turn_on_notifications"), getString("turn_on_notifications_message")));
        viewModel.goToTableEnter.observe(getViewLifecycleOwner(), v -> showTableEnter());
    }

    /**
     * The button is re-enabled before the dialog opens, so the customer can retry once it is
     * dismissed.
     */
    private void showPrompt(String title, String message) {
        placeOrderButton.setEnabled(true);
        AlertDialogUtils.ONE_BUTTON.showAlertDialogOne(getContext(), title, message);
    }

    /**
     * Dine-in at a table: the number the customer enters picks the area's table the order is
     * brought to.
     */
    private void showTableEnter() {
        placeOrderButton.setEnabled(true);
        // A numeric keyboard is requested, but the raw text goes to setCurrentSingularPoint as
        // entered, even when empty; cancel sets nothing.
        EditText number = new EditText(requireContext());
        number.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(requireContext())
                .setTitle(getString("table"))
                .setMessage(getString("select_table_footer_message"))
                .setView(number)
                .setPositiveButton(getString("ok"), (dialog, which) -> coreModule.setCurrentSingularPoint(number.getText().toString()))
                .setNegativeButton(getString("cancel"), null)
                .show();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an OrderActivity host forwards redirect intents here through
        // notifyRedirectComponent.
        if (context instanceof OrderActivity) {
            ((OrderActivity) context).setThreeDRedirectCallback(this);
        }
    }

    /**
     * A card that needs 3-D Secure: the first time, the customer is told what comes (the overlay,
     * request 128); then the issuer's page opens through Adyen's redirect (or its 3DS2 component),
     * and the result goes back to the view model, which authorizes the payment and places the order.
     */
    private void observeThreeDSecure() {
        viewModel.toThreeDSecureOverlay.observe(getViewLifecycleOwner(), this::showThreeDSecureOverlay);
        viewModel.goToCvvRecollection.observe(getViewLifecycleOwner(), v -> goToCvvRecollection());
        viewModel.toWebPaymentMethod.observe(getViewLifecycleOwner(), this::goToWebPayment);
        viewModel.showGenericErrorMessage.observe(getViewLifecycleOwner(), v -> {
            placeOrderButton.setEnabled(true);
            ErrorHelper.handleError(getContext(), null);
        });
        // Without both components, none of the Adyen results or actions are observed.
        if (threeDComponent != null && redirectThreeDComponent != null) {
            threeDComponent.observe(getViewLifecycleOwner(), viewModel::handleActionComponentData);
            threeDComponent.observeErrors(getViewLifecycleOwner(), error -> viewModel.handleActionComponentError());
            // The fragment is the owner, so a result that arrives on return from the browser is
            // delivered once the screen is started again.
            redirectThreeDComponent.observe(this, viewModel::handleActionRedirectComponentData);
            redirectThreeDComponent.observeErrors(this, error -> viewModel.handleActionRedirectComponentError());
            viewModel.handleActionThreeDComponent.observe(getViewLifecycleOwner(),
                    action -> threeDComponent.handleAction(requireActivity(), action));
            // The view model is notified before the redirect action starts.
            viewModel.handleActionRedirectThreeDComponent.observe(getViewLifecycleOwner(), action -> {
                viewModel.notifyRedirectComponent();
                redirectThreeDComponent.handleAction(requireActivity(), action);
            });
        }
    }

    /**
     * The preselected card's CVV, entered again on the card screen, goes to the view model, which
     * checks it with the payment and carries on.
     */
    private final androidx.activity.result.ActivityResultLauncher<Intent> cvvLauncher = registerForActivityResult(
            new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), result -> {
                Intent data = result.getData();
                // Only an OK result that carries the CVV extra continues the payment; backing out
                // re-enables the button instead.
                if (result.getResultCode() == Activity.RESULT_OK && data != null && data.hasExtra(BUNDLE_CVV_RECOLLECTION)) {
                    viewModel.onEnteredCvvRecollection(data.getStringExtra(BUNDLE_CVV_RECOLLECTION));
                } else {
                    placeOrderButton.setEnabled(true);
                }
            });

    private void goToCvvRecollection() {
        // Opens AuthActivity in its payment-methods flow, flagged for payment type and CVV
        // recollection.
        Intent intent = new Intent(requireContext(), com.dorrifen.menuwhite.activities.AuthActivity.class);
        com.dorrifen.menuwhite.activities.BaseActivity.AuthFlow.PAYMENT_METHODS.attachTo(intent);
        intent.putExtra(BUNDLE_PAYMENT_TYPE, true);
        intent.putExtra(BUNDLE_CVV_RECOLLECTION, true);
        cvvLauncher.launch(intent);
    }

    /**
     * The launcher's result carries no request code, so the code from the last goToWebPayment is
     * kept here for handleResult.
     */
    private int webPaymentRequestCode;

    /**
     * The approval page's result goes to the view model, which places the order once approved; a
     * page left unapproved lets the customer place the order again.
     */
    private final androidx.activity.result.ActivityResultLauncher<Intent> webPaymentLauncher = registerForActivityResult(
            new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), result -> {
                // A missing result or a PayPal cancel re-enables the button, but the result still
                // goes to the view model in every case.
                if (result.getData() == null || result.getData().getBooleanExtra("paypal_canceled", false)) {
                    placeOrderButton.setEnabled(true);
                }
                viewModel.handleResult(webPaymentRequestCode, result.getResultCode(), result.getData());
            });

    /**
     * A payment approved on a web page (PayPal and the like, or a card's 3-D Secure page) opens it
     * over the summary.
     */
    private void goToWebPayment(WebPaymentMethodData data) {
        // Stored before launching so the result callback reports the matching request code.
        webPaymentRequestCode = data.getRequestCode();
        Intent intent = new Intent(requireContext(), PopupActivity.class);
        PopupFlow.WEB_PAYMENT.attachTo(intent);
        intent.putExtra(WebPaymentFragment.BUNDLE_APPROVAL_URL, data.getApprovalUrl());
        intent.putExtra(WebPaymentFragment.BUNDLE_PARAMS, data.getParams());
        intent.putExtra(BUNDLE_IS_THREE_D_SECURE, data.isThreeDSecure());
        webPaymentLauncher.launch(intent);
    }

    /**
     * The dialog can't be cancelled, so the customer must pick a button. Continue records the
     * visit and feeds handleResult REQUEST_THREE_D_SECURE with RESULT_OK and no data, as if a
     * screen had returned. Cancel only re-enables the button.
     */
    private void showThreeDSecureOverlay(Double total) {
        new AlertDialog.Builder(requireContext())
                .setTitle(resourceManager().getString("three_d_secure_title"))
                .setMessage(String.format(resourceManager().getString("three_d_secure_message"),
                        CurrencyUtils.getFormattedLocalizedCurrency(total)))
                .setCancelable(false)
                .setPositiveButton(resourceManager().getString("continue"), (dialog, which) -> {
                    Preferences.threeDSecureVisited(requireContext(), true);
                    viewModel.handleResult(REQUEST_THREE_D_SECURE, Activity.RESULT_OK, null);
                })
                .setNegativeButton(resourceManager().getString("cancel"), (dialog, which) -> placeOrderButton.setEnabled(true))
                .show();
    }

    @Override
    public void notifyRedirectComponent(Intent intent) {
        // Without the redirect component the intent is ignored.
        if (redirectThreeDComponent != null) {
            redirectThreeDComponent.handleIntent(intent);
        }
    }

    /**
     * A pickup order at a venue with smart orders offers them: the row opens the travel-type
     * picker, and the chosen type makes the order a smart one, whose trip is tracked once placed.
     */
    private void showSmartOrder() {
        Venue venue = coreModule.getCurrentVenue();
        OrderType orderType = coreModule.getCurrentOrderType();
        // If any condition fails the method returns without touching the row, which keeps whatever
        // visibility the layout gives it.
        if (venue == null || !venue.isSmartOrdersEnabled() || orderType == null || !orderType.isSmartOrderType()) {
            return;
        }
        TravelTypeModel travelType = helper.getTravelingTypeModel();
        smartOrderView.setVisibility(View.VISIBLE);
        // Shows the plain "smart_order" text until a travel type is set and expanded; then ": "
        // and that type's text are appended.
        smartOrderView.setText(getString("smart_order") + (travelType != null && helper.isSmartOrderExpanded()
                ? ": " + getString(TravelTypeSelectionFragment.travelTypeKey(travelType.getTravelType())) : ""));
        // The current type, or null if none, is passed so the picker can start from it.
        smartOrderView.setOnClickListener(v -> orderCoordinator.onGoToTravelingTypeOverlay(
                travelType != null ? travelType.getTravelType() : null, travelTypeLauncher));
    }

    private final androidx.activity.result.ActivityResultLauncher<Intent> travelTypeLauncher = registerForActivityResult(
            new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), result -> {
                // A cancelled picker keeps the previous type. Calling showSmartOrder again
                // refreshes the text and the type the click listener captured.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    helper.setTravelingTypeModel(result.getData().getParcelableExtra(BUNDLE_TRAVELING_TYPE));
                    helper.setSmartOrderExpanded(true);
                    showSmartOrder();
                }
            });

    /**
     * One row per cart entry; tapping an item's row opens its item screen to update it.
     */
    private void showCart() {
        // The helper reloads the cart entries before the rows are rebuilt.
        helper.updateCartItems();
        itemsView.removeAllViews();
        for (ItemInterface item : helper.getCartItems()) {
            MenuTextView row = new MenuTextView(requireContext());
            row.setText(item.getQuantity() + " x " + item.getName());
            // The index is looked up in coreModule's cart at tap time, not taken from the loop
            // position.
            row.setOnClickListener(v -> orderCoordinator.onUpdateItem(this, item, coreModule.getCart().indexOf(item)));
            itemsView.addView(row);
        }
        PaymentMethod paymentMethod = coreModule.getPreselectedPaymentMethod();
        // With no preselected method the text is empty.
        paymentMethodView.setText(paymentMethod != null ? viewModel.getPaymentMethodTitle(paymentMethod) : "");
    }

    /**
     * The backend prices the cart; placing the order waits for it, as the payment amount comes
     * from the calculation.
     */
    private void calculate() {
        // The result is stored in the shared helper even if the fragment is detached, so the view
        // model still has the total. Only the views need isAdded.
        coreModule.postCalculationsAsync(CalculationsHelper.INSTANCE.createCalculationRequest(coreModule), response -> {
            Calculations calculations = response.getCalculations();
            helper.setCalculations(calculations);
            helper.setTotal(calculations.getTotal());
            if (isAdded()) {
                totalView.setText(CurrencyUtils.getFormattedLocalizedCurrency(calculations.getTotal()));
                // An empty cart leaves the button disabled even after a successful calculation; an
                // error leaves it as it was.
                placeOrderButton.setEnabled(!helper.getCartItems().isEmpty());
            }
        }, error -> {
            if (isAdded()) {
                ErrorHelper.handleError(getContext(), error);
            }
        });
    }

    /**
     * Back on top, as after an item was updated: the cart and its price are shown again.
     */
    @Override
    public void onUpdateView() {
        // The view model is updated first, then the cart rows and the price are rebuilt.
        super.onUpdateView();
        viewModel.onUpdateView();
        showCart();
        calculate();
    }

    /**
     * Back to the venue's menu, as when the order can no longer be placed.
     */
    public void goToMenuScreen() {
        // With no coordinator the host activity is finished; with neither, nothing happens.
        if (orderCoordinator != null) {
            orderCoordinator.onGoBackToMenu();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public int getScreenName() {
        // Returns the string resource id used as this screen's analytics name.
        return R.string.analytics_order_summary;
    }
}
