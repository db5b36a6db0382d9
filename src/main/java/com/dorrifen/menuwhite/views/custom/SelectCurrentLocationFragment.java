/*
 * Shows the "use current location" link with a progress bar. A tap raises a flag, shows the
 * progress and requests fine location if needed. handleLocationPermissionProgress then either
 * calls the listener or undoes the progress. The flag keeps a permission result that no tap
 * started from doing anything.
 */
package com.dorrifen.menuwhite.views.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.PermissionsActivity;
import com.dorrifen.menuwhite.views.MenuProgressBar;
import com.dorrifen.menuwhite.views.molecules.link.LinkView;
import com.dorrifen.sdk.resources.StringResourceManager;

/**
 * The "use current location" row of address entry. A tap asks for the location permission when
 * needed and tells the listener once it is granted.
 */
public class SelectCurrentLocationFragment extends Fragment {

    public interface LocationPermissionListener {
        void onLocationPermissionGranted();

        void onViewClicked();
    }

    private LocationPermissionListener listener;
    private MenuProgressBar progressBar;
    /**
     * True from a tap until the permission is refused or a caller resets it.
     */
    private boolean clickedUseCurrentLocation;

    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> handleLocationPermissionProgress());

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_select_current_location, container, false);
        LinkView link = root.findViewById(R.id.use_current_location);
        progressBar = root.findViewById(R.id.use_current_location_progress);
        link.setTitle(StringResourceManager.get().getString("use_current_location"));
        // Taps on the row and on the link both go through onClicked.
        root.setOnClickListener(v -> onClicked());
        link.setOnClickListener(v -> onClicked());
        return root;
    }

    private void onClicked() {
        if (listener != null) {
            // The listener hears of every tap before any permission check.
            listener.onViewClicked();
        }
        clickedUseCurrentLocation = true;
        progressBar.setVisibility(View.VISIBLE);
        // An already granted permission goes straight on without a request.
        if (PermissionsActivity.Permissions.LOCATION_PERMISSION.checkSelfPermission(requireContext())) {
            handleLocationPermissionProgress();
        } else {
            permissionLauncher.launch(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    public void setListener(LocationPermissionListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing before the view is created or after it is destroyed.
     */
    public void setVisibility(int visibility) {
        if (getView() != null) {
            getView().setVisibility(visibility);
        }
    }

    /**
     * After a tap: a granted permission goes on to the listener; a refused one just stops the
     * progress.
     */
    public void handleLocationPermissionProgress() {
        // Stops when no tap is pending, and also when the fragment is detached, since
        // requireContext would throw.
        if (!clickedUseCurrentLocation || getContext() == null) {
            return;
        }
        if (PermissionsActivity.Permissions.LOCATION_PERMISSION.checkSelfPermission(requireContext())) {
            if (listener != null) {
                // Progress stays visible on a grant; the listener or a later hideProgressBar call
                // must hide it.
                listener.onLocationPermissionGranted();
            }
        } else {
            hideProgressBar();
            // A refusal clears the flag, so a later result without a new tap is ignored.
            clickedUseCurrentLocation = false;
        }
    }

    public void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the host clear a pending tap, or set one, so that the next call to
     * handleLocationPermissionProgress acts on it.
     */
    public void setClickedUseCurrentLocation(boolean clicked) {
        clickedUseCurrentLocation = clicked;
    }
}
