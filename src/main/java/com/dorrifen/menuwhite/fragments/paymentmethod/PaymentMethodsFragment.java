/*
 * Lists the customer's payment methods and the ways to add more. Each time the screen is created
 * or shown again, loadPaymentMethods asks coreModule for the stored methods. On success,
 * showPaymentMethods rebuilds list from the module's copy, and showAlternativePaymentMethods
 * rebuilds addList from the brand's allowed methods and the device preferences that isEnabled
 * reads. Rows in list open confirmDelete on a long press, which removes the method on the device
 * or on the backend and then reloads. All navigation goes through authCoordinator.
 */
package com.dorrifen.menuwhite.fragments.paymentmethod;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrifen.menuwhite.ErrorHelper;
import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.simpleitemviews.SimpleItemView;
import com.dorrifen.sdk.models.AllowedPaymentMethod;
import com.dorrifen.sdk.models.PaymentMethod;
import com.dorrifen.sdk.utils.Preferences;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * The customer's stored payment methods, read from the backend each time the screen shows, with
 * the alternative methods turned on for this device, and the rows that add a card
 * (PaymentMethodAddFragment, through the coordinator), a gift card or a lunch check, or turn on
 * an alternative method the brand allows (PaymentMethodEnablingFragment).
 */
public class PaymentMethodsFragment extends com.dorrifen.menuwhite.fragments.BaseFragment {

    /**
     * list holds the stored and enabled methods, and addList holds the offers. Both stay null
     * until onCreateView runs.
     */
    private LinearLayout list;
    private LinearLayout addList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_methods, container, false);
        view.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()));
        list = view.findViewById(R.id.payment_methods_list);
        addList = view.findViewById(R.id.payment_methods_add_list);
        SimpleItemView addCard = view.findViewById(R.id.view_add_card);
        addCard.setTitle(getString("add_payment_method"));
        addCard.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The add screen gets bundle_payment_type set to true here. The gift card and lunch
            // check rows pass bundle_gift_card instead.
            bundle.putBoolean("bundle_payment_type", true);
            authCoordinator.onGoToPaymentMethodAdd(bundle);
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        authCoordinator.setToolbarTitle(getString("payment_methods"));
        loadPaymentMethods();
    }

    /**
     * Shown again when the screen on top of it (adding a method) closes: the list is read again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            authCoordinator.setToolbarTitle(getString("payment_methods"));
            loadPaymentMethods();
        }
    }

    private void loadPaymentMethods() {
        // onHiddenChanged can fire before the view exists. This guard stops both the request and
        // any later use of a null list.
        if (list == null) {
            return;
        }
        // The allowed methods are checked for changes only once they have been loaded.
        if (coreModule.getAllAllowedPaymentMethods() != null) {
            coreModule.checkAllowedPaymentMethodChanges();
        }
        // The response object is ignored, because the rows come from
        // coreModule.getPaymentMethods(). isAdded drops answers that arrive after the fragment has
        // left.
        coreModule.getPaymentMethodsAsync(Preferences.getUserId(requireContext()), response -> {
            if (isAdded()) {
                showPaymentMethods(coreModule.getPaymentMethods());
            }
        }, error -> {
            if (isAdded()) {
                ErrorHelper.handleError(getContext(), error);
            }
        });
    }

    private void showPaymentMethods(List<PaymentMethod> paymentMethods) {
        // Clearing first makes each reload replace the rows instead of adding to them. A null list
        // leaves list empty, skips the offers and keeps addList as it was.
        list.removeAllViews();
        if (paymentMethods == null) {
            return;
        }
        for (PaymentMethod paymentMethod : paymentMethods) {
            addPaymentMethodRow(paymentMethod);
        }
        showAlternativePaymentMethods();
    }

    /**
     * A listed method; a long press offers to delete it.
     */
    private void addPaymentMethodRow(PaymentMethod paymentMethod) {
        // The sides get the full margin_24 size and the top and bottom get half of it. If it
        // resolves to 48 px, the row has 48 px left and right and 24 px above and below.
        int padding = getResources().getDimensionPixelSize(R.dimen.margin_24);
        MenuTextView row = new MenuTextView(requireContext());
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setText(getTitle(paymentMethod));
        row.setOnLongClickListener(v -> {
            confirmDelete(paymentMethod);
            return true;
        });
        list.addView(row);
    }

    /**
     * Each alternative method the brand allows is listed once it is turned on, and offered
     * otherwise; an allowed gift card or lunch check is offered on the add form.
     */
    private void showAlternativePaymentMethods() {
        addList.removeAllViews();
        AllowedPaymentMethod[] allowedPaymentMethods = coreModule.getAllAllowedPaymentMethods();
        if (allowedPaymentMethods == null) {
            return;
        }
        // The EnumSet drops a type the brand allows twice and iterates in the declaration order of
        // PaymentMethod.Type. The offers therefore follow that order, not the backend's order.
        Set<PaymentMethod.Type> types = EnumSet.noneOf(PaymentMethod.Type.class);
        for (AllowedPaymentMethod allowedPaymentMethod : allowedPaymentMethods) {
            if (allowedPaymentMethod.getPaymentMethodType() != null) {
                types.add(allowedPaymentMethod.getPaymentMethodType());
            }
        }
        for (PaymentMethod.Type type : types) {
            if (type == PaymentMethod.Type.GIFT_CARD || type == PaymentMethod.Type.LUNCH_CHECK) {
                Bundle bundle = new Bundle();
                // The add form tells the two apart by this flag: true for a gift card, false for a
                // lunch check.
                bundle.putBoolean("bundle_gift_card", type == PaymentMethod.Type.GIFT_CARD);
                addRow(getString(type == PaymentMethod.Type.GIFT_CARD ? "add_gift_card" : "swiss_lunch_check"),
                        v -> authCoordinator.onGoToPaymentMethodAdd(bundle));
            } else if (!PaymentMethod.isNonCreditCardPaymentMethod(type) || type == PaymentMethod.Type.CASH_PAYMENT
                    || type == PaymentMethod.Type.UNTOKENIZED_CREDIT_CARD) {
                // Card types, cash and untokenized cards get no row here. A card is added through
                // the add payment method row instead.
                continue;
            } else if (isEnabled(type)) {
                // An enabled alternative goes into list, not addList, so it sits with the stored
                // methods and can be long-pressed to turn it off. For example, PAY_PAL with
                // Preferences.isPayPalEnabled true gives a list row; false gives an addList row
                // that calls onPaymentMethodEnabling(PAY_PAL).
                addPaymentMethodRow(new PaymentMethod(type));
            } else {
                addRow(type.getTypeName(), v -> authCoordinator.onPaymentMethodEnabling(type));
            }
        }
    }

    /**
     * Offers go only into addList, and they have no long press.
     */
    private void addRow(String title, View.OnClickListener listener) {
        SimpleItemView row = new SimpleItemView(requireContext());
        row.setTitle(title);
        row.setOnClickListener(listener);
        addList.addView(row);
    }

    /**
     * Whether the alternative method is turned on for this device (CustomerModule.addPaymentMethod).
     */
    private boolean isEnabled(PaymentMethod.Type type) {
        Context context = requireContext();
        switch (type) {
            case PAY_PAL: return Preferences.isPayPalEnabled(context);
            case MERCADO_PAGO: return Preferences.isMercadoPagoEnabled(context);
            case IDEAL: return Preferences.isIdealEnabled(context);
            case BANK: return Preferences.isBankEnabled(context);
            case TRANSFER: return Preferences.isTransferEnabled(context);
            case USSD: return Preferences.isUSSDEnabled(context);
            case VISAQR: return Preferences.isVisaQREnabled(context);
            case PAYMAYA: return Preferences.isPayMayaEnabled(context);
            case GCASH: return Preferences.isGcashEnabled(context);
            case GOOGLE_PAY: return Preferences.isGooglePayEnabled(context);
            case MOBILE_PAYMENT_P2C: return Preferences.isMobilePaymentP2CEnabled(context);
            case MOBILE_PAYMENT_C2P: return Preferences.isMobilePaymentC2PEnabled(context);
            case ZELLE: return Preferences.isZelleEnabled(context);
            case IMMEDIATE_CREDIT: return Preferences.isImmediateCreditEnabled(context);
            case BANPLUS_PAY: return Preferences.isBanPlusPayEnabled(context);
            case DEPOSIT: return Preferences.isDepositEnabled(context);
            // A type with no preference here counts as not enabled, so if the brand allows it, it
            // is always offered for enabling.
            default: return false;
        }
    }

    /**
     * A long press offers to delete the method; once the backend has deleted it, the list is read
     * again.
     */
    private void confirmDelete(PaymentMethod paymentMethod) {
        new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                .setMessage(getTitle(paymentMethod))
                .setPositiveButton(getString("delete"), (dialog, which) -> {
                    // A method turned on for this device only (id -1) is turned off here.
                    if (paymentMethod.getId() != null && paymentMethod.getId() == -1) {
                        // This branch tells authCoordinator nothing and reloads at once, since no
                        // backend call is made.
                        coreModule.deletePaymentMethod(paymentMethod.getPaymentMethodType());
                        loadPaymentMethods();
                        return;
                    }
                    // A stored method is deleted on the backend by user id and method id. Only on
                    // success is authCoordinator told and the list reloaded; a failure shows the
                    // error and leaves the rows unchanged.
                    coreModule.deletePaymentMethod(Preferences.getUserId(requireContext()), paymentMethod.getId(), response -> {
                        if (isAdded()) {
                            authCoordinator.onPaymentMethodDeleted();
                            loadPaymentMethods();
                        }
                    }, error -> {
                        if (isAdded()) {
                            ErrorHelper.handleError(getContext(), error);
                        }
                    });
                })
                .setNegativeButton(getString("cancel"), null)
                .show();
    }

    /**
     * A card reads "VISA (4242)"; any other method its type's name.
     */
    private static String getTitle(PaymentMethod paymentMethod) {
        PaymentMethod.Type type = paymentMethod.getPaymentMethodType();
        // A null type gives an empty name, so such a card's title starts with a space before the
        // digits in brackets. An empty or missing last4 leaves just the name.
        String name = type != null ? type.getTypeName() : "";
        String last4 = paymentMethod.getProperties() != null ? paymentMethod.getProperties().getLast4Digits() : null;
        return last4 != null && !last4.isEmpty() ? String.format("%s (%s)", name, last4) : name;
    }
}
