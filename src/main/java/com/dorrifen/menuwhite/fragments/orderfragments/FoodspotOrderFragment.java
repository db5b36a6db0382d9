/*
 * Runs foodspot ordering around a FoodspotOrderViewModel. The fragment looks up the code itself
 * through coreModule and sets the current foodspot, venue and order type. It then asks the view
 * model for slots with initData, passing null or a picked day's date. The view model answers
 * through LiveData: slot data fills SlotsAdapter, working days fill DaysAdapter, errors go to
 * ErrorHelper, and a saved configuration finishes the activity with RESULT_OK. The fragment shows
 * the progress bar before each load and hides it when slots or an error arrive; the bar also
 * follows the view model's own visibility flag.
 */
package com.dorrifen.menuwhite.fragments.orderfragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.menuwhite.ErrorHelper;
import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.data.FoodspotOrderConfigData;
import com.dorrifen.menuwhite.data.OrderInAdvanceData;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.viewmodels.order.FoodspotOrderViewModel;
import com.dorrifen.menuwhite.viewmodels.order.FoodspotOrderViewModelFactory;
import com.dorrifen.menuwhite.views.MenuProgressBar;
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.headingviews.LargeHeadingView;
import com.dorrifen.menuwhite.views.molecules.input.FoodspotCodeInputView;
import com.dorrifen.sdk.models.Foodspot;
import com.dorrifen.sdk.models.FoodspotTime;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.Venue;
import com.dorrifen.sdk.utils.DateUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Foodspot ordering: the foodspot is found by its code, then one of its serving slots is picked
 * for the order. A foodspot chosen before opens straight on its slots. Another day can be picked on
 * a calendar of the days the venue takes orders in advance for (it also opens when today has no
 * slots); days without serving hours can't be picked, and a picked day's slots follow.
 */
public class FoodspotOrderFragment extends BaseFragment {

    private FoodspotOrderViewModel viewModel;
    private FoodspotCodeInputView codeInput;
    private MenuProgressBar progressBar;
    private MenuTextView inAdvance;
    private RecyclerView days;
    /**
     * Both adapters are created with the fragment and outlive its views. They read viewModel and
     * progressBar only from click handlers.
     */
    private final DaysAdapter daysAdapter = new DaysAdapter();
    private final SlotsAdapter adapter = new SlotsAdapter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this, new FoodspotOrderViewModelFactory(requireActivity().getApplication(),
                coreModule, analyticsCallback)).get(FoodspotOrderViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_foodspot_order, container, false);
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()));
        LargeHeadingView heading = root.findViewById(R.id.foodspot_heading);
        heading.setTitle(getString("foodspot"));
        codeInput = root.findViewById(R.id.foodspot_code_input);
        progressBar = root.findViewById(R.id.foodspot_progress);
        MenuButton findButton = root.findViewById(R.id.foodspot_find_button);
        findButton.setTitle(getString("continue"));
        findButton.setOnClickListener(v -> findFoodspot());
        inAdvance = root.findViewById(R.id.foodspot_in_advance);
        inAdvance.setText(getString("order_in_advance"));
        // The view model prepares the working days and answers through getWorkingDays, which fills
        // and shows the day row.
        inAdvance.setOnClickListener(v -> viewModel.prepareCalendarDates());
        days = root.findViewById(R.id.foodspot_days);
        days.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        days.setAdapter(daysAdapter);
        RecyclerView slots = root.findViewById(R.id.foodspot_slots);
        slots.setLayoutManager(new LinearLayoutManager(requireContext()));
        slots.setAdapter(adapter);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.getFoodspotConfigData().observe(getViewLifecycleOwner(), this::showSlots);
        viewModel.getShowFoodspotTimesError().observe(getViewLifecycleOwner(), error -> {
            progressBar.setVisibility(View.GONE);
            ErrorHelper.handleError(getContext(), error, null);
        });
        viewModel.getProgressBarVisible().observe(getViewLifecycleOwner(),
                show -> progressBar.setVisibility(Boolean.TRUE.equals(show) ? View.VISIBLE : View.GONE));
        viewModel.getWorkingDays().observe(getViewLifecycleOwner(), this::showCalendar);
        viewModel.getShowWorkingDaysError().observe(getViewLifecycleOwner(),
                error -> ErrorHelper.handleError(getContext(), error, null));
        viewModel.getOnConfigurationSaved().observe(getViewLifecycleOwner(),
                saved -> getActiveCoordinator().finishActivity(Activity.RESULT_OK, new Intent()));

        // Runs on every view creation, whether or not a foodspot is already chosen.
        viewModel.initCalendarDates();
        // If a foodspot and a venue are already current, code entry is skipped and the slots load
        // at once. Without both, the screen waits for a code.
        if (coreModule.getCurrentFoodspot() != null && coreModule.getCurrentVenue() != null) {
            progressBar.setVisibility(View.VISIBLE);
            viewModel.initData(null);
        }
    }

    /**
     * A known code makes its foodspot and venue current, with the venue's foodspot order type, and
     * loads the slots; an unknown one marks the code as wrong.
     */
    private void findFoodspot() {
        // Surrounding spaces are ignored. A blank code marks the field and sends no request.
        String code = codeInput.getInputFieldText().trim();
        if (code.isEmpty()) {
            codeInput.setError();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        coreModule.findFoodspotByCode(code, response -> {
            Foodspot foodspot = response.getFoodspot();
            coreModule.setCurrentFoodspot(foodspot);
            // The venue is fetched only after the foodspot is known, since its id comes from the
            // foodspot. The foodspot is already stored as current before the venue arrives.
            coreModule.getVenueV2((int) foodspot.getVenueId(), venueResponse -> {
                Venue venue = venueResponse.getVenue();
                coreModule.setCurrentVenue(venue);
                // Every order type is checked, and the last FOODSPOT one wins. With none, the
                // current order type is left as it was.
                for (OrderType orderType : venue.getOrderTypes()) {
                    if (orderType.getType() == OrderType.Type.FOODSPOT) {
                        coreModule.setCurrentOrderType(orderType);
                    }
                }
                // Slots are requested only after the foodspot, venue and order type have all been
                // made current.
                viewModel.initData(null);
            }, error -> {
                progressBar.setVisibility(View.GONE);
                ErrorHelper.handleError(getContext(), error, null);
            });
        }, error -> {
            progressBar.setVisibility(View.GONE);
            // A failed lookup also clears slots from an earlier code, so none of them can be
            // picked for the wrong foodspot.
            adapter.setTimes(null);
            codeInput.setError();
        });
    }

    private void showSlots(FoodspotOrderConfigData data) {
        progressBar.setVisibility(View.GONE);
        // Another day only where the venue takes orders in advance.
        Venue venue = coreModule.getCurrentVenue();
        // Checked on every slot update, because the current venue can change from one code to the
        // next.
        inAdvance.setVisibility(venue != null && venue.isAvailableOrderingInAdvance() ? View.VISIBLE : View.GONE);
        adapter.setTimes(data.getFoodspotTimes());
    }

    /**
     * The days after minDate (the day before today, so today stays selectable) up to maxDate.
     */
    private void showCalendar(OrderInAdvanceData data) {
        List<Calendar> calendarDays = new ArrayList<>();
        // Cloned, so stepping the day forward does not move the data's minDate. Each listed day is
        // cloned again for the same reason.
        Calendar day = (Calendar) data.getMinDate().clone();
        day.add(Calendar.DATE, 1);
        // maxDate is included. With minDate on day 9 and maxDate on day 12 of a month, days 10, 11
        // and 12 are listed. A maxDate before minDate's next day lists none.
        while (!day.after(data.getMaxDate())) {
            calendarDays.add((Calendar) day.clone());
            day.add(Calendar.DATE, 1);
        }
        daysAdapter.setDays(calendarDays, data.getDisabledDates(), data.getHighlighted());
        days.setVisibility(View.VISIBLE);
    }

    /**
     * Matches by year and day of year only, so two Calendars at different hours of the same date
     * count as the same day.
     */
    private static boolean isSameDay(Calendar day, List<Calendar> days) {
        for (Calendar other : days) {
            if (other.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && other.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getScreenName() {
        // getScreenName can be asked for before onCreate has built the view model, hence the
        // fallback name.
        return viewModel != null ? viewModel.getScreenName() : R.string.analytics_order_configuration;
    }

    private class DaysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<Calendar> days = new ArrayList<>();
        /**
         * setDays replaces these rather than copying into them, so they are the lists from
         * OrderInAdvanceData as given.
         */
        private List<Calendar> disabled = new ArrayList<>();
        private List<Calendar> highlighted = new ArrayList<>();

        void setDays(List<Calendar> newDays, List<Calendar> disabledDays, List<Calendar> highlightedDays) {
            days.clear();
            days.addAll(newDays);
            disabled = disabledDays;
            highlighted = highlightedDays;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            MenuTextView day = new MenuTextView(parent.getContext());
            int padding = getResources().getDimensionPixelSize(R.dimen.margin_16);
            day.setPadding(padding, padding, padding, padding);
            day.setBackground(ResourceManager.getBackgroundDefaultToColorPressed(parent.getContext()));
            return new RecyclerView.ViewHolder(day) {
            };
        }

        /**
         * A day without serving hours is shown but can't be picked; a picked day loads its slots.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Calendar day = days.get(position);
            MenuTextView view = (MenuTextView) holder.itemView;
            view.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(day.getTime()));
            boolean enabled = !isSameDay(day, disabled);
            view.setEnabled(enabled);
            // Besides being disabled, a disabled day is dimmed to 40% opacity.
            view.setAlpha(enabled ? 1f : 0.4f);
            view.setActivated(isSameDay(day, highlighted));
            // Binding a recycled view to a disabled day sets its listener to null, so a click
            // handler from an earlier day cannot linger.
            view.setOnClickListener(enabled ? v -> {
                progressBar.setVisibility(View.VISIBLE);
                // The picked day's Date goes to initData, which answers through
                // getFoodspotConfigData just like the first load.
                viewModel.initData(day.getTime());
            } : null);
        }

        @Override
        public int getItemCount() {
            return days.size();
        }
    }

    private class SlotsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<FoodspotTime> times = new ArrayList<>();

        void setTimes(List<FoodspotTime> newTimes) {
            times.clear();
            // Null clears the list, as after a failed code lookup.
            if (newTimes != null) {
                times.addAll(newTimes);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            MenuTextView row = new MenuTextView(parent.getContext());
            int padding = getResources().getDimensionPixelSize(R.dimen.margin_16);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setBackground(ResourceManager.getBackgroundDefaultToColorPressed(parent.getContext()));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FoodspotTime time = times.get(position);
            ((MenuTextView) holder.itemView).setText(DateUtils.dateToTimeString(time.getDeliveryAt()));
            // Tapping a slot saves the configuration. The save comes back through
            // getOnConfigurationSaved, which finishes the activity.
            holder.itemView.setOnClickListener(v -> viewModel.onSaveConfiguration(time));
        }

        @Override
        public int getItemCount() {
            return times.size();
        }
    }
}
