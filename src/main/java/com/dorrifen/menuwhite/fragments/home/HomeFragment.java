/*
 * Reads the home config JSON from preferences, keeps the blocks that have a type, and makes one
 * resolver per block, adding each resolver's view to the home container in config order. The
 * resolvers list is the state the methods share. onUpdateView refreshes every resolver in it, and
 * onResume and onPause look in it for a venue list to decide on location updates. It is cleared at
 * each onCreateView, so a rebuilt view holds only its own resolvers.
 */
package com.dorrifen.menuwhite.fragments.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.PermissionsActivity;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.resolvers.BaseResolver;
import com.dorrifen.menuwhite.resolvers.ReceiptListResolver;
import com.dorrifen.menuwhite.resolvers.RichMessagesResolver;
import com.dorrifen.menuwhite.resolvers.TextResolver;
import com.dorrifen.menuwhite.resolvers.VenueListResolver;
import com.dorrifen.menuwhite.utils.ConfigUtils;
import com.dorrifen.menuwhite.utils.HomeConfig;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.sdk.brandresources.enabledfeatures.EnabledFeatures;
import com.dorrifen.sdk.brandresources.enabledfeatures.PoweredByMenuEnabledFeature;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.utils.Preferences;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: the brand's home screen config, a list of blocks, each turned into its view by a
 * resolver, top to bottom. Blocks of a type without a resolver are left out.
 */
public class HomeFragment extends BaseFragment {

    private final List<BaseResolver> resolvers = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()));
        LinearLayout blocks = root.findViewById(R.id.home_container);

        // Without the clear, a view rebuilt for the same fragment instance would keep the old
        // resolvers and keep updating views that no longer show.
        resolvers.clear();
        for (HomeConfig block : getHomeBlocks()) {
            BaseResolver resolver = createResolver(block);
            if (resolver != null) {
                resolvers.add(resolver);
                blocks.addView(resolver.getView());
            }
        }
        return root;
    }

    private List<HomeConfig> getHomeBlocks() {
        List<HomeConfig> blocks = new ArrayList<>();
        // An empty or missing config, malformed JSON, a JSON null, null entries and entries
        // without a type all end in fewer blocks or none, never in an error.
        String json = Preferences.getHomeConfig(requireContext());
        if (!TextUtils.isEmpty(json)) {
            try {
                HomeConfig[] parsed = new Gson().fromJson(json, HomeConfig[].class);
                if (parsed != null) {
                    for (HomeConfig block : parsed) {
                        // Dropping untyped blocks here matters because createResolver switches on
                        // getType, and a switch on a null enum throws NullPointerException.
                        if (block != null && block.getType() != null) {
                            blocks.add(block);
                        }
                    }
                }
            } catch (JsonSyntaxException ignored) {
                // A broken home config shows an empty home screen.
            }
        }
        return blocks;
    }

    private BaseResolver createResolver(HomeConfig block) {
        // Each case returns a new resolver or null. A null leaves the block out, so the blocks
        // after it close up with no gap.
        switch (block.getType()) {
            case HERO:
            case TEXT_VIEW:
                return new TextResolver(requireContext(), getActiveCoordinator(), block);
            case MEDIUM_IMAGE_LIST:
                return new RichMessagesResolver(this, getActiveCoordinator(), block);
            case RECEIPT_LIST:
                return new ReceiptListResolver(this, getActiveCoordinator(), block);
            case VENUE_LIST:
                return new VenueListResolver(this, getActiveCoordinator(), block);
            case POWERED_BY_MENU:
                // The app config's powered-by line, when it is turned on.
                EnabledFeatures features = ConfigUtils.getConfig(requireContext()).getEnabledFeatures();
                // Missing enabled features count as turned off.
                PoweredByMenuEnabledFeature poweredBy = features != null ? features.getPoweredByMenu() : null;
                if (poweredBy == null || !poweredBy.isPoweredByMenuEnabled()) {
                    return null;
                }
                // The block is changed in place, so the text resolver gets the feature's title
                // instead of the description the config held.
                block.setDescription(poweredBy.getTitle());
                return new TextResolver(requireContext(), getActiveCoordinator(), block);
            default:
                return null;
        }
    }

    @Override
    public void onUpdateView() {
        super.onUpdateView();
        for (BaseResolver resolver : resolvers) {
            resolver.updateView();
        }
    }

    /** Home's venues follow the device's location while Home shows, as the store finder's do. */
    @Override
    public void onResume() {
        super.onResume();
        // Both checks run on each resume, so a permission granted later takes effect at the next
        // resume.
        if (hasNearestVenues() && PermissionsActivity.Permissions.LOCATION_PERMISSION.checkSelfPermission(requireContext())) {
            MenuCoreModule.get().startLocationUpdates();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping skips the permission check, so stop is called whenever a venue list exists,
        // even when start was skipped for lack of permission.
        if (hasNearestVenues()) {
            MenuCoreModule.get().stopLocationUpdates();
        }
    }

    /**
     * True when any block became a venue list. The result depends only on the resolvers built by
     * the last onCreateView.
     */
    private boolean hasNearestVenues() {
        for (BaseResolver resolver : resolvers) {
            if (resolver instanceof VenueListResolver) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getScreenName() {
        return R.string.analytics_home_tab;
    }
}
