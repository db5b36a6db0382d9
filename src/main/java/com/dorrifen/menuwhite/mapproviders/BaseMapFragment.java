/*
 * Inflates the provider's layout and, when no map fragment is already in place, puts the
 * provider's own map fragment into the delegate container as a child. Callers ask for the map
 * through getMapAsync, which hands the delegate and the callback to the provider's factory,
 * waiting for a view if none exists yet. MapKit is initialized in onAttach when no provider has
 * been chosen, because onCreateView and onViewCreated both call MapKit.provider(), which throws
 * without one.
 */
package com.dorrifen.menuwhite.mapproviders;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorrifen.menuwhite.models.map.MapClient;

/**
 * Holds the map provider's own map fragment (Google or Huawei) in the provider's layout, and hands
 * out its map as a MapClient.
 */
public class BaseMapFragment extends Fragment {

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (MapProvider.get() == null) {
            MapKit.init(context);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(MapKit.provider().getFragmentLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation, the child fragment manager restores the delegate, so a new one is
        // added only when none is found. commitNow makes the delegate findable immediately, which
        // getMapAsync's check relies on.
        if (getDelegate() == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(MapKit.provider().getFragmentDelegateId(), MapKit.provider().getFactory().newMapFragment())
                    .commitNow();
        }
    }

    /**
     * The callback runs once the provider's map is ready; before the view exists the request
     * waits for it.
     */
    public void getMapAsync(MapClient.OnMapReadyCallback callback) {
        if (getView() != null && getDelegate() != null) {
            MapKit.provider().getFactory().getMapAsync(getDelegate(), callback);
            return;
        }
        // Waits for a view lifecycle owner and then forwards the request. A null owner, which is
        // emitted when the view is destroyed, is ignored.
        getViewLifecycleOwnerLiveData().observe(this, owner -> {
            if (owner != null && getDelegate() != null) {
                MapKit.provider().getFactory().getMapAsync(getDelegate(), callback);
            }
        });
    }

    /**
     * Null until onViewCreated has committed the provider's map fragment into the delegate
     * container.
     */
    private Fragment getDelegate() {
        return getChildFragmentManager().findFragmentById(MapKit.provider().getFragmentDelegateId());
    }
}
