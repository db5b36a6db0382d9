package com.dorrifen.menuwhite.fragments.paymentmethod;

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
import com.dorrifen.sdk.models.PaymentMethod;
import com.dorrifen.sdk.utils.Preferences;

import java.util.List;

/**
 * The customer's stored payment methods, read from the backend each time the screen shows, and
 * the row that adds a card (PaymentMethodAddFragment, through the coordinator).
 */
public class PaymentMethodsFragment extends com.dorrifen.menuwhite.fragments.BaseFragment {

    private LinearLayout list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_methods, container, false);
        view.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()));
        list = view.findViewById(R.id.payment_methods_list);
        SimpleItemView addCard = view.findViewById(R.id.view_add_card);
        addCard.setTitle(getString("add_payment_method"));
        addCard.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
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
        if (list == null) {
            return;
        }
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
        list.removeAllViews();
        if (paymentMethods == null) {
            return;
        }
        int padding = getResources().getDimensionPixelSize(R.dimen.margin_24);
        for (PaymentMethod paymentMethod : paymentMethods) {
            MenuTextView row = new MenuTextView(requireContext());
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.setText(getTitle(paymentMethod));
            row.setOnLongClickListener(v -> {
                confirmDelete(paymentMethod);
                return true;
            });
            list.addView(row);
        }
    }

    /**
     * A long press offers to delete the method; once the backend has deleted it, the list is read
     * again.
     */
    private void confirmDelete(PaymentMethod paymentMethod) {
        new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                .setMessage(getTitle(paymentMethod))
                .setPositiveButton(getString("delete"), (dialog, which) ->
                        coreModule.deletePaymentMethod(Preferences.getUserId(requireContext()), paymentMethod.getId(), response -> {
                            if (isAdded()) {
                                authCoordinator.onPaymentMethodDeleted();
                                loadPaymentMethods();
                            }
                        }, error -> {
                            if (isAdded()) {
                                ErrorHelper.handleError(getContext(), error);
                            }
                        }))
                .setNegativeButton(getString("cancel"), null)
                .show();
    }

    /**
     * A card reads "VISA (4242)"; any other method its type's name.
     */
    private static String getTitle(PaymentMethod paymentMethod) {
        PaymentMethod.Type type = paymentMethod.getPaymentMethodType();
        String name = type != null ? type.getTypeName() : "";
        String last4 = paymentMethod.getProperties() != null ? paymentMethod.getProperties().getLast4Digits() : null;
        return last4 != null && !last4.isEmpty() ? String.format("%s (%s)", name, last4) : name;
    }
}
