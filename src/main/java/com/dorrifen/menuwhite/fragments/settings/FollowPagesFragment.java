/*
 * Builds one tappable text row per social network listed in the brand config; a tap on a row opens
 * that network's URL in the browser through the active coordinator. The rows are created in code
 * inside the social_links container, so the list has exactly as many entries as the config holds.
 * A missing config or a missing network list leaves the container empty, and only the heading is
 * shown.
 */
package com.dorrifen.menuwhite.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.utils.ConfigUtils;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView;
import com.dorrifen.sdk.brandresources.BrandConfig;
import com.dorrifen.sdk.brandresources.socialnetworks.SocialNetwork;

import java.util.List;

/**
 * The brand's pages on social networks, from the brand's config; each opens in the browser.
 */
public class FollowPagesFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_pages, container, false);
        view.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()));
        ((DefaultHeadingView) view.findViewById(R.id.view_title)).setTitle(getString("follow_us"));
        LinearLayout links = view.findViewById(R.id.social_links);
        BrandConfig brandConfig = ConfigUtils.getBrandConfig(requireContext());
        // A null config and a null network list are treated the same way: no rows are added.
        List<SocialNetwork> networks = brandConfig != null ? brandConfig.getSocialNetworks() : null;
        if (networks != null) {
            // The horizontal padding is the full dimension and the vertical padding is half of it;
            // for example, 48 px gives 48 on the left and right and 24 at the top and bottom.
            int padding = getResources().getDimensionPixelSize(R.dimen.margin_24);
            for (SocialNetwork network : networks) {
                MenuTextView link = new MenuTextView(requireContext(), 6);
                link.setPaddingRelative(padding, padding / 2, padding, padding / 2);
                link.setText(network.getTitle());
                // The network's accessibility identifier becomes the row's content description,
                // which accessibility services read in place of the visible title.
                link.setContentDescription(network.getAccessibilityIdentifier());
                // The lambda captures the loop's network, so each row opens its own URL, read at
                // the moment of the tap.
                link.setOnClickListener(v -> getActiveCoordinator().openLinkInBrowser(network.getUrl()));
                links.addView(link, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        return view;
    }

    @Override
    public int getScreenName() {
        return R.string.analytics_follow_us;
    }
}
