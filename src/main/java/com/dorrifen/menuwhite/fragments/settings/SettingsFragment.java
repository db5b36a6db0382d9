/*
 * Fills a container with link rows in a fixed order: general feedback; follow us, only when the
 * brand config lists at least one social network; one row per legal page; and sign out, only for a
 * logged-in customer. Each row is built by ProfileFragment.addLink, and every tap is routed
 * through settingsCoordinator. The set of rows is decided once per view creation, so a change in
 * login state or config shows only after the view is created again.
 */
package com.dorrifen.menuwhite.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrifen.menuwhite.ErrorHelper;
import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.fragments.profile.ProfileFragment;
import com.dorrifen.menuwhite.utils.AlertDialogUtils;
import com.dorrifen.menuwhite.utils.ConfigUtils;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView;
import com.dorrifen.sdk.brandresources.BrandConfig;
import com.dorrifen.sdk.brandresources.legalsettings.LegalSettings;

import java.util.Locale;

/**
 * The settings: general feedback, the brand's social pages and legal pages (from the brand's
 * config) and, for a signed-in customer, signing out.
 */
public class SettingsFragment extends BaseFragment {

    private LinearLayout links;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        view.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()));
        ((DefaultHeadingView) view.findViewById(R.id.view_title)).setTitle(getString("settings"));
        links = view.findViewById(R.id.settings_links);
        addLink(getString("general_feedback"), v -> settingsCoordinator.goToGeneralFeedback());
        BrandConfig brandConfig = ConfigUtils.getBrandConfig(requireContext());
        // An empty network list hides this entry just as a missing one does. The entry therefore
        // appears only when FollowPagesFragment would show at least one row.
        if (brandConfig != null && brandConfig.getSocialNetworks() != null && !brandConfig.getSocialNetworks().isEmpty()) {
            addLink(getString("follow_us"), v -> settingsCoordinator.onGoToMenuOnSocialMedia());
        }
        if (brandConfig != null && brandConfig.getLegalSettings() != null) {
            // Legal titles and links are chosen by the device's language code, read once while the
            // rows are built; for example, "fr" on a French device.
            String language = Locale.getDefault().getLanguage();
            for (LegalSettings page : brandConfig.getLegalSettings()) {
                // Each row captures its own page, and the link is resolved for the captured
                // language at the moment of the tap.
                addLink(page.getTitle(language), v -> settingsCoordinator.openLinkInBrowser(page.getLink(language)));
            }
        }
        if (coreModule.isLoggedIn()) {
            // Signing out asks for confirmation first; only the dialog's confirm button calls
            // signOut.
            addLink(getString("sign_out"), v -> AlertDialogUtils.TWO_BUTTONS.showAlertDialogTwo(requireContext(),
                    getString("logout_dialog_title"), getString("logout_dialog_message"), getString("sign_out"),
                    getString("cancel"), ok -> signOut()));
        }
        return view;
    }

    private void signOut() {
        // Success calls settingsCoordinator.onLogout directly, with no view check. On failure,
        // nothing happens if the view is gone; otherwise the error is shown, and the handler
        // receives a listener that also calls onLogout.
        coreModule.logout(response -> settingsCoordinator.onLogout(), error -> {
            // The session has ended on this device all the same.
            if (!isViewDestroyed()) {
                ErrorHelper.Companion.handleError(getContext(), error, v -> settingsCoordinator.onLogout());
            }
        });
    }

    /**
     * Every row goes into the links container, so the container must be bound before the first
     * call, as onCreateView does.
     */
    private void addLink(String text, View.OnClickListener listener) {
        ProfileFragment.addLink(links, text, listener);
    }

    @Override
    public int getScreenName() {
        return R.string.analytics_settings;
    }
}
