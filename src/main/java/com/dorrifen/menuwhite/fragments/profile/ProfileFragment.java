/*
 * Builds the profile tab's links into one LinearLayout and rebuilds them whenever the view is
 * created, resumed or updated, so they follow sign-in state and config. addLinks picks the links
 * from the account, the app config and coreModule's feature flags, and each link calls
 * tabNavigationCoordinator. The static addLink draws every row and its divider and is shared with
 * other link lists.
 */
package com.dorrifen.menuwhite.fragments.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.coordinators.TabNavigationCoordinator;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.models.config.Config;
import com.dorrifen.menuwhite.utils.ConfigUtils;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.dividerview.DividerView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.sdk.models.CustomerAccount;

/**
 * The profile tab: links to the account, payment methods, receipts, inbox, promotions, referrals
 * and settings. Payment methods and receipts show when the app's config enables them, the inbox
 * when the brand has rich messages for the user, referrals when the brand's program is on.
 */
public class ProfileFragment extends BaseFragment {

    /**
     * Null until onCreateView, which is why onResume and onUpdateView check it before rebuilding.
     */
    private LinearLayout links;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile, container, false);
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()));
        links = root.findViewById(R.id.profile_links);
        MenuTextView title = root.findViewById(R.id.profile_title);
        title.setText(getString("profile"));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addLinks();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Signing in or out happens in other activities; the links follow on return.
        if (links != null) {
            addLinks();
        }
    }

    @Override
    public void onUpdateView() {
        super.onUpdateView();
        if (links != null) {
            addLinks();
        }
    }

    private void addLinks() {
        // Cleared first because addLinks runs on view creation and again on every resume and
        // update; without this the rows would pile up. On first show it runs twice, once from
        // onViewCreated and once from onResume.
        links.removeAllViews();
        TabNavigationCoordinator coordinator = tabNavigationCoordinator;
        // Without a coordinator no link could navigate, so the list stays empty.
        if (coordinator == null) {
            return;
        }
        Config config = ConfigUtils.getConfig(requireContext());
        // The customer counts as signed in only when coreModule says so and an account is also
        // present. Otherwise the sign-in link heads the list.
        CustomerAccount account = coreModule.isLoggedIn() ? coreModule.getAccount() : null;
        if (account == null) {
            addLink(getString("sign_in"), v -> coordinator.startAuthProcess(this, false));
        } else {
            // The signed-in customer's name and email head the links.
            addLink(account.getFirstname() + " " + account.getLastName() + "\n" + account.getEmail(),
                    v -> coordinator.onGoToAccount());
            // The header line and this link open the same account screen.
            addLink(getString("account"), v -> coordinator.onGoToAccount());
        }
        if (config.showPaymentMethods()) {
            addLink(getString("payment_methods"), v -> coordinator.onGoToPaymentMethods());
        }
        if (config.showReceipts()) {
            addLink(getString("receipts"), v -> coordinator.onGoToReceipts());
        }
        if (coreModule.hasRichMessagesFeatureEnabled()) {
            addLink(getString("inbox"), v -> coordinator.goToInbox());
        }
        // Promotions and settings are always listed. The other links depend on config or
        // coreModule flags and keep the order shown.
        addLink(getString("promotions"), v -> coordinator.goToPromotions());
        if (coreModule.isReferralsEnabled()) {
            addLink(getString("refer_a_friend"), v -> coordinator.goToShareReferral());
        }
        addLink(getString("settings"), v -> coordinator.onGoToSettings());
    }

    private void addLink(String text, View.OnClickListener listener) {
        addLink(links, text, listener);
    }

    /**
     * A tappable line of a list of links (the profile's, the settings'), with a divider under it.
     */
    public static void addLink(LinearLayout links, String text, View.OnClickListener listener) {
        Context context = links.getContext();
        MenuTextView link = new MenuTextView(context, 6);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.margin_24);
        // Relative padding puts the full margin on the start and end sides, mirrored in
        // right-to-left layouts, and half of it above and below.
        link.setPaddingRelative(padding, padding / 2, padding, padding / 2);
        link.setText(text);
        link.setBackground(ResourceManager.getBackgroundDefaultToColorPressed(context));
        link.setOnClickListener(listener);
        links.addView(link, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each link is followed by a full-width divider that is stroke_height pixels tall, so the
        // last link also has one under it.
        links.addView(new DividerView(context), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.stroke_height)));
    }

    @Override
    public int getScreenName() {
        return R.string.analytics_profile_tab;
    }
}
