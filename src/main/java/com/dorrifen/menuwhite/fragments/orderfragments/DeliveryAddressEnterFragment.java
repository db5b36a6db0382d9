/*
 * Drives the screen where a delivery address is searched for, picked, placed on a map, saved or
 * removed. Typing three or more characters in the address input schedules a debounced autocomplete
 * request, and its suggestions fill a list. A picked suggestion, a map result or a device location
 * fix turns into the deliveryAddress field, which initData renders into the detail inputs. Save
 * either re-geocodes hand-edited text first or goes straight to preSaveAddress, which copies the
 * inputs back, validates them, stores the address remotely for logged-in users or locally for
 * guests, and then fetches delivery venues. The launch arguments choose add or edit mode; edit
 * mode locks most inputs and shows a remove link.
 */
package com.dorrifen.menuwhite.fragments.orderfragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dorrifen.menuwhite.ErrorHelper;
import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.accessibility.AccessibilityHandler;
import com.dorrifen.menuwhite.activities.ActivityStackManager;
import com.dorrifen.menuwhite.activities.BaseActivity;
import com.dorrifen.menuwhite.adapters.delivery.DeliveryAddressesAdapter;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.utils.AlertDialogUtils;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.utils.TypefaceProvider;
import com.dorrifen.menuwhite.utils.Utils;
import com.dorrifen.menuwhite.views.CustomTypefaceSpan;
import com.dorrifen.menuwhite.views.Font;
import com.dorrifen.menuwhite.views.custom.MenuScrollView;
import com.dorrifen.menuwhite.views.custom.SelectCurrentLocationFragment;
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton;
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView;
import com.dorrifen.menuwhite.views.molecules.headingviews.LargeHeadingView;
import com.dorrifen.menuwhite.views.molecules.input.DefaultInputView;
import com.dorrifen.menuwhite.views.molecules.link.LinkView;
import com.dorrifen.menuwhite.views.molecules.map.MapDeliveryView;
import com.dorrifen.sdk.models.Address;
import com.dorrifen.sdk.models.CustomerLocation;
import com.dorrifen.sdk.models.DeliveryAddress;
import com.dorrifen.sdk.models.DeliveryVenue;
import com.dorrifen.sdk.models.DirectoryVenue;
import com.dorrifen.sdk.models.Discount;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.deliver.AutocompleteAddressesRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.deliver.StoreCustomerDeliveryAddressRequest;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery.PostAddressDetailsResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery.PostAutocompleteAddressesResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery.PostStoreCustomerDeliveryAddressResponse;
import com.dorrifen.sdk.modules.modulesmodels.locationmodels.MLocation;
import com.dorrifen.sdk.resources.StringResourceManager;
import com.dorrifen.sdk.resources.StringResourceParameter;
import com.dorrifen.sdk.utils.LastDeliveryAddressUtil;
import com.dorrifen.sdk.utils.OnDeliveryAddressSaved;
import com.dorrifen.sdk.utils.Preferences;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Contains the logic of selecting delivery address, both automatically and manually.
 */
public class DeliveryAddressEnterFragment extends BaseFragment implements DeliveryAddressesAdapter.OnItemClick, SelectCurrentLocationFragment.LocationPermissionListener, BaseActivity.DeepLinkCallback {

    /**
     * Length cap for the building and apartment inputs. A length filter enforces it, and
     * handleInputsError shows the maximum-characters hint when the text length equals it exactly.
     */
    private final static int MAX_INPUT_CHARS = 50;
    /**
     * Length cap for the street and instructions inputs. A length filter enforces it, and their
     * watchers show the note variant of the maximum-characters hint at exactly this length.
     */
    private final static int MAX_INPUT_CHARS_INSTRUCTION = 255;
    /**
     * Distance in meters, compared in handleSaveClickSuccess with getDistance, which returns the
     * Location.distanceTo result in meters.
     */
    private final static int MAX_DISTANCE_CONFIRM_SAVING = 200; //meters
    /**
     * Decimal places kept when coordinates from the map or geocoder are rounded with HALF_UP; for
     * example 52.123456789 becomes 52.12345679.
     */
    private final static int MAX_DECIMAL_SCALE = 8;
    /**
     * Remote Config boolean keys. In initDataForDeliveryAddress the province, postcode or city
     * input can be visible only while its flag is true, whatever the address holds.
     */
    private static final String DELIVERY_SHOW_REGION = "delivery_show_region";
    private static final String DELIVERY_SHOW_POSTCODE = "delivery_show_postcode";
    private static final String DELIVERY_SHOW_CITY = "delivery_show_city";
    /**
     * Created in initDataWithoutDeliveryAddress, or lazily on the first autocomplete response if
     * that method has not run.
     */
    private DeliveryAddressesAdapter adapter;
    private RecyclerView recyclerViewAddresses;
    private LinearLayout layoutAddressDetails;
    private DefaultInputView inputStreetDetails;
    private DefaultInputView inputDeliveryAddress;
    private MenuButton buttonSave;
    private SelectCurrentLocationFragment useCurrentLocationFragment;
    private MapDeliveryView mapInfoLayout;
    /**
     * Add or edit mode, taken from deliveryFlow when it exists and otherwise read straight from
     * the arguments. When null, saveAddressForLoggedInUser decides by comparing with the
     * customer's current address.
     */
    private DeliveryDetailFlow deliveryDetailFlow;
    /**
     * Flow parsed from the arguments in onAttach; it is handed to the coordinator when the address
     * is saved and cleared in deleteAddress.
     */
    private DeliveryFlow deliveryFlow;
    /**
     * The address being built or edited, null until one is picked. The search watcher sets it back
     * to null on each accepted keystroke and also hides Save, so Save works only on an address
     * that came from a suggestion, the map or edit mode.
     */
    private DeliveryAddress deliveryAddress;
    private LinkView removeAddressLinkView;
    private LinkView useMapView;
    private LargeHeadingView deliverToHeadingView;
    /**
     * Value returned from onBackPressed. saveAddress sets it to false, and it becomes true again
     * when a save or venue request ends, whether it succeeded or failed.
     */
    private boolean pressBack = true;
    private DefaultInputView inputBuildingDetails;
    private DefaultInputView inputApartmentDetails;
    private MenuScrollView scrollView;
    /**
     * True only when the flow's detail mode is EDIT_ADDRESS. It is set in onAttach because
     * initViews reads it while building the views.
     */
    private boolean isEditMode = false;
    private DefaultInputView inputInstructionsDetails;
    private DefaultInputView inputCityDetails;
    private DefaultInputView inputProvinceDetails;
    private DefaultInputView inputPostcodeDetails;
    /**
     * Set by building-number edits and by map results. It makes handleSaveClick re-geocode the
     * typed text first, and preSaveAddress stores it as the address's custom flag. initData clears
     * it, so callers that set it do so after initData.
     */
    private boolean isAddressChanged;
    /**
     * Root view height minus scroll view height, recomputed on every global layout. It grows while
     * the resized window makes room for the keyboard, and it feeds the visibility checks for
     * focused inputs.
     */
    private int scrollHeightDiff;
    private Discount discount;
    private DefaultHeadingView viewHeadingDetails;
    /**
     * Id of the address opened in edit mode, or null when adding. When set, it is copied onto any
     * newly picked address so that an edit keeps the same record.
     */
    private String deliveryAddressId;

    /**
     * Receives the map screen's result. A result without a data Intent is ignored.
     */
    ActivityResultLauncher<Intent> handleDeliveryMapLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getData() != null) {
                    handleDeliveryMapActivityResult(result.getData());
                }
            }
    );

    /**
     * Debounces typing in the address search field. Each change cancels the pending search and
     * drops the chosen address.
     */
    private final TextWatcher onDeliveryAddressChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //Nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Ignored while the fragment is detached or hidden, and while the input is disabled.
            // initDataForDeliveryAddress disables it, so text written from code by
            // onAddressDetailsChanged does not restart a search.
            if (getContext() == null || !isFragmentVisible() || !inputDeliveryAddress.getInputMenu().isEnabled()) {
                return;
            }

            // Cancelling first means only the last change within 250 ms sends a request. Typing
            // abc and then d 200 ms later sends a single search for abcd.
            handler.removeCallbacks(runnable);
            // Any accepted edit discards the chosen address; Save is hidden below for the same
            // reason.
            deliveryAddress = null;
            inputDeliveryAddress.removeError("");

            // Three trimmed characters are needed to search. With fewer, the search options
            // (current location and map) come back, and the results, details, map preview and
            // remove link are hidden.
            if (s.toString().trim().length() >= 3) {
                handler.postDelayed(runnable, 250);
            } else {
                recyclerViewAddresses.setVisibility(View.GONE);
                layoutAddressDetails.setVisibility(View.GONE);
                useCurrentLocationFragment.setVisibility(View.VISIBLE);
                useMapView.setVisibility(View.VISIBLE);
                mapInfoLayout.setVisibility(View.GONE);
                removeAddressLinkView.setVisibility(View.GONE);
            }
            buttonSave.setVisibility(View.GONE);
            showKeyboard(inputDeliveryAddress.getInputMenu());
        }

        @Override
        public void afterTextChanged(Editable s) {
            //Nothing
        }
    };

    /**
     * Shows the note-length hint when the street text reaches exactly MAX_INPUT_CHARS_INSTRUCTION,
     * and clears it before edits that start below that length.
     */
    private final TextWatcher onStreetAddressChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // s is the text before the edit, so the hint is cleared only when an edit begins below
            // the cap.
            if (s.length() < MAX_INPUT_CHARS_INSTRUCTION) {
                inputStreetDetails.setErrorText(null);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == MAX_INPUT_CHARS_INSTRUCTION) {
                inputStreetDetails.setErrorText(setSpanStringInfo(true));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Nothing
        }
    };

    /**
     * Besides the length hint, every building-number change marks the address as changed and
     * rewrites the formatted address line.
     */
    private final TextWatcher onBuildingAddressChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            clearInputsError(s, inputBuildingDetails);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            handleInputsError(s, inputBuildingDetails);
            // Rebuilds the search field's text from street and building. Because that field is
            // disabled while details are shown, this does not start a search.
            onAddressDetailsChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {
            //Nothing
        }
    };

    /**
     * Length hint only; apartment edits neither mark the address as changed nor touch the
     * formatted line.
     */
    private final TextWatcher onApartmentChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            clearInputsError(s, inputApartmentDetails);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            handleInputsError(s, inputApartmentDetails);
        }

        @Override
        public void afterTextChanged(Editable s) {
            //Nothing
        }
    };

    /**
     * Same cap handling as the street watcher, with the note variant of the hint.
     */
    private final TextWatcher onInstructionChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (s.length() < MAX_INPUT_CHARS_INSTRUCTION) {
                inputInstructionsDetails.setErrorText(null);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == MAX_INPUT_CHARS_INSTRUCTION) {
                inputInstructionsDetails.setErrorText(setSpanStringInfo(true));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            //Nothing
        }
    };

    /**
     * Bound to the main looper, so the debounced search runs on the UI thread and can change
     * views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Debounced search step. It switches the screen to the results list and sends the autocomplete
     * request, and does nothing if the fragment was detached or hidden during the 250 ms delay.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (getContext() == null || !isFragmentVisible()) {
                return;
            }
            layoutAddressDetails.setVisibility(View.GONE);
            recyclerViewAddresses.setVisibility(View.VISIBLE);
            useCurrentLocationFragment.setVisibility(View.GONE);
            useMapView.setVisibility(View.GONE);
            mapInfoLayout.setVisibility(View.GONE);

            fetchAddressResults();
        }
    };
    /**
     * Limits autocomplete failures to one error dialog at a time; the callback passed to
     * ErrorHelper clears it again.
     */
    private boolean isErrorDialogDisplayed;

    /**
     * Reads the launch arguments before any view exists: the flow, edit mode, an optional discount
     * and, in edit mode, the address to edit. It also registers as the host activity's deep-link
     * callback, and the cast assumes the host is a BaseActivity.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ((BaseActivity)context).setDeepLinkCallback(this);

        deliveryFlow = DeliveryFlow.getDeliveryFlow(getArguments());
        isEditMode = deliveryFlow != null && deliveryFlow.getDeliveryDetailFlow() == DeliveryDetailFlow.EDIT_ADDRESS;
        // Must be assigned before getAddressForEditMode runs below, because that method reads it.
        deliveryDetailFlow = deliveryFlow != null ? deliveryFlow.getDeliveryDetailFlow() : DeliveryDetailFlow.getDeliveryDetailFlow(getArguments());
        discount = getArguments() != null && getArguments().containsKey("bundle_discount_object") ? getArguments().getParcelable("bundle_discount_object") : null;
        String deliveryAddressId = getArguments() != null ? getArguments().getString("bundle_delivery_address_id") : null;
        // Null outside edit mode, so the add flow starts from the search view.
        this.deliveryAddress = getAddressForEditMode(context, deliveryAddressId);
        // The id is kept apart because picking a new place replaces deliveryAddress with a fresh
        // object.
        this.deliveryAddressId = this.deliveryAddress != null ? this.deliveryAddress.getId() : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        orderCoordinator.setStatusbarColor(ResourceManager.getBackgroundDefault(getContext()));
        orderCoordinator.setActionbarColor(ResourceManager.getBackgroundDefault(getContext()));
        orderCoordinator.setToolbarDividerVisibility(View.INVISIBLE);

        View view = inflater.inflate(R.layout.fragment_delivery_address_enter, container, false);

        return initViews(view);
    }

    /**
     * initData runs here, after onCreateView's initViews has found and configured every view it
     * fills.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This screen joins the order stack, so removing the last address closes it.
        ActivityStackManager.get().add("order_stack", requireActivity());

        scrollView.animateHeadingViewToActionBar((BaseActivity) getActivity(), orderCoordinator);
        initData();
    }

    // START: Initialization of Views

    private void findViewsIds(View view) {
        // Every view is looked up once. The current-location picker is a child fragment found
        // through the child fragment manager, which is why initViews checks it for null.
        scrollView = view.findViewById(R.id.scroll_view);
        inputDeliveryAddress = view.findViewById(R.id.view_delivery_address_input);
        recyclerViewAddresses = view.findViewById(R.id.recycler_view_addresses);
        useCurrentLocationFragment = (SelectCurrentLocationFragment) getChildFragmentManager().findFragmentById(R.id.fragment_select_current_location);

        // Only visible if an address is selected
        layoutAddressDetails = view.findViewById(R.id.layout_address_details);

        //Only visible in Add Flow
        viewHeadingDetails = view.findViewById(R.id.view_heading_details);

        inputProvinceDetails = view.findViewById(R.id.view_province);
        inputCityDetails = view.findViewById(R.id.view_city);
        inputStreetDetails = view.findViewById(R.id.view_street);
        inputBuildingDetails = view.findViewById(R.id.view_building_number);
        inputApartmentDetails = view.findViewById(R.id.view_apartment_details);
        inputPostcodeDetails = view.findViewById(R.id.view_postcode);
        inputInstructionsDetails = view.findViewById(R.id.view_instructions_details);

        mapInfoLayout = view.findViewById(R.id.map_info_layout);

        // Only visible in Edit Flow
        removeAddressLinkView = view.findViewById(R.id.link_view_delete_address);
        buttonSave = view.findViewById(R.id.button_save);
        deliverToHeadingView = view.findViewById(R.id.deliverToHeadingView);
        useMapView = view.findViewById(R.id.use_map_view);
        View deliveryEnterAddressLayout = view.findViewById(R.id.delivery_enter_address_layout);
        deliveryEnterAddressLayout.setBackgroundColor(ResourceManager.getBackgroundPoop(getContext()));
    }

    /**
     * Configures the inputs once: hints, accessibility labels, length filters, watchers and the
     * mode-specific layout. Data is filled in later by initData.
     */
    private View initViews(View view) {
        findViewsIds(view);
        mapInfoLayout.hideRefineLocation(isEditMode);
        mapInfoLayout.updatePinLocation(isEditMode);

        if (useCurrentLocationFragment != null) {
            useCurrentLocationFragment.setListener(this);
        }
        removeAddressLinkView.setContentDescription(AccessibilityHandler.get().getCallback().getDeliveryDeleteAddressButton());
        prepareLinkView(removeAddressLinkView);
        buttonSave.setButtonContentDescription(AccessibilityHandler.get().getCallback().getDeliverySaveButton());
        buttonSave.setTitle(getString("save"));
        deliverToHeadingView.setTitle(getString("deliver_to"));
        deliverToHeadingView.setTitleContentDescription(AccessibilityHandler.get().getCallback().getDeliveryDeliverToHeadingLabel());
        // In edit mode the search field and the add-details heading are hidden, so the address
        // cannot be re-searched, only moved on the map, given new instructions or removed.
        if (isEditMode) {
            //Edit Mode
            viewHeadingDetails.setVisibility(View.GONE);
            inputDeliveryAddress.setVisibility(View.GONE);
        } else {
            //Add
            viewHeadingDetails.setTitle(getString("add_details"));
            viewHeadingDetails.setTitleContentDescription(AccessibilityHandler.get().getCallback().getDeliveryAddDetailsHeadingLabel());
            viewHeadingDetails.setDividerStyle(2);

            inputDeliveryAddress.setHintText(getString("delivery_address"));
            inputDeliveryAddress.setInputContentDescription(AccessibilityHandler.get().getCallback().getDeliveryAddressInput());
            inputDeliveryAddress.setInputInfoContentDescription(AccessibilityHandler.get().getCallback().getDeliveryAddressTopLabel());
            inputDeliveryAddress.setContentDescriptionForEditTextIcon(AccessibilityHandler.get().getCallback().getDeliveryAddressClearButton());
            inputDeliveryAddress.addOnTextChangeListener(onDeliveryAddressChanged);
            // The clear icon enables the search field before clearing it. The watcher's enabled
            // check then passes, and the empty text returns the screen to the search options.
            inputDeliveryAddress.setOnIconClickListnener(view1 -> {
                if(inputDeliveryAddress.getInputMenu() != null &&  inputDeliveryAddress.getInputMenu().getText() != null) {
                    inputDeliveryAddress.setEnableInput(true);
                    inputDeliveryAddress.getInputMenu().getText().clear();
                }
            });
        }

        // Start: Inputs UI extra handling
        inputStreetDetails.getInputMenu().setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_INPUT_CHARS_INSTRUCTION)});
        // Building and apartment are capped at 50 characters, street and instructions at 255; the
        // watchers added below only signal when the cap is reached.
        inputBuildingDetails.getInputMenu().setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_INPUT_CHARS)});
        inputInstructionsDetails.getInputMenu().setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_INPUT_CHARS_INSTRUCTION)});
        inputApartmentDetails.getInputMenu().setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_INPUT_CHARS)});
        inputStreetDetails.addOnTextChangeListener(onStreetAddressChanged);
        inputBuildingDetails.addOnTextChangeListener(onBuildingAddressChanged);
        inputInstructionsDetails.addOnTextChangeListener(onInstructionChanged);
        inputApartmentDetails.addOnTextChangeListener(onApartmentChanged);
        // End: Inputs UI extra handling
        useMapView.setContentDescription(AccessibilityHandler.get().getCallback().getSelectLocationManualLocationCell());
        useMapView.setTitle(getString("delivery_choose_on_map"));
        useMapView.setTitleContentDescription(AccessibilityHandler.get().getCallback().getSelectLocationManualLocationTitleLabel());
        // Opens the map without coordinates; the chosen point comes back through
        // handleDeliveryMapLauncher.
        useMapView.setOnClickListener(view1 -> {
            Utils.hideKeyboardFrom(getApplicationContext(), inputDeliveryAddress.getInputMenu());
            orderCoordinator.onGoToDeliveryMap(handleDeliveryMapLauncher);
        });

        inputProvinceDetails.setHintText(getString("province_placeholder"));
        inputProvinceDetails.setInputContentDescription(AccessibilityHandler.get().getCallback().getDeliveryProvinceInput());
        inputProvinceDetails.setInputInfoContentDescription(AccessibilityHandler.get().getCallback().getDeliveryProvinceTopLabel());
        inputProvinceDetails.setContentDescriptionForEditTextIcon(AccessibilityHandler.get().getCallback().getDeliveryProvinceClearButton());

        inputPostcodeDetails.setHintText(getString("postal_code_placeholder"));

        inputCityDetails.setHintText(getString("city_placeholder"));
        inputCityDetails.setInputContentDescription(AccessibilityHandler.get().getCallback().getDeliveryCityInput());
        inputCityDetails.setInputInfoContentDescription(AccessibilityHandler.get().getCallback().getDeliveryCityTopLabel());
        inputCityDetails.setContentDescriptionForEditTextIcon(AccessibilityHandler.get().getCallback().getDeliveryCityClearButton());
        // The street hint says required only when adding, because edit mode shows the street
        // read-only.
        inputStreetDetails.setHintText(isEditMode ? getString("delivery_address_street") : getString("street", new StringResourceParameter("required", getString("required"))));
        inputStreetDetails.setInputContentDescription(AccessibilityHandler.get().getCallback().getDeliveryStreetInput());
        inputStreetDetails.setInputInfoContentDescription(AccessibilityHandler.get().getCallback().getDeliveryStreetTopLabel());
        inputStreetDetails.setErrorTextContentDescription(AccessibilityHandler.get().getCallback().getDeliveryStreetBottomLabel());
        inputStreetDetails.setContentDescriptionForEditTextIcon(AccessibilityHandler.get().getCallback().getDeliveryStreetClearButton());

        // Runs after the street hint is set. In edit mode it disables street, province, building,
        // city, apartment and postcode, and leaves instructions editable.
        prepareEditFlowInputs();

        inputBuildingDetails.setHintText(getString("building_number_placeholder"));
        inputBuildingDetails.setInputContentDescription(AccessibilityHandler.get().getCallback().getDeliveryBuildingInput());
        inputBuildingDetails.setInputInfoContentDescription(AccessibilityHandler.get().getCallback().getDeliveryBuildingTopLabel());
        inputBuildingDetails.setContentDescriptionForEditTextIcon(AccessibilityHandler.get().getCallback().getDeliveryBuildingClearButton());

        inputApartmentDetails.setHintText(getString("apartment_floor_input_placeholder", new StringResourceParameter("apartment", getString("apartment")), new StringResourceParameter("floor", getString("floor"))));
        inputApartmentDetails.setInputContentDescription(AccessibilityHandler.get().getCallback().getDeliveryApartmentFloorInput());
        inputApartmentDetails.setInputInfoContentDescription(AccessibilityHandler.get().getCallback().getDeliveryApartmentTopLabel());
        inputApartmentDetails.setContentDescriptionForEditTextIcon(AccessibilityHandler.get().getCallback().getDeliveryApartmentClearButton());
        inputInstructionsDetails.setHintText(getString("instructions_input_placeholder"));
        inputInstructionsDetails.setInputContentDescription(AccessibilityHandler.get().getCallback().getDeliveryInstructionsInput());
        inputInstructionsDetails.setInputInfoContentDescription(AccessibilityHandler.get().getCallback().getDeliveryInstructionsTopLabel());
        inputInstructionsDetails.setContentDescriptionForEditTextIcon(AccessibilityHandler.get().getCallback().getDeliveryInstructionsClearButton());
        buttonSave.setOnClickListener(view1 -> {
            handleSaveClick();
        });

        recyclerViewAddresses.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewAddresses.setNestedScrollingEnabled(false);

        setBackground();
        // Only these four inputs scroll themselves clear of the Save button when they gain focus.
        handleFocusState(inputStreetDetails, inputBuildingDetails, inputApartmentDetails, inputInstructionsDetails);
        // Removed again in onDestroyView, since the listener reads scrollView and the other views
        // of this layout.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(scrollGlobalLayoutListener);

        return view;
    }

    /**
     * One params object is shared by six inputs. Edit mode pulls them up by a negative margin and
     * hides their dividers and input; add mode shows the dividers with no margin.
     */
    private void prepareEditFlowInputs() {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (isEditMode) {
            disabledEditFlowInputs(inputStreetDetails);
            disabledEditFlowInputs(inputProvinceDetails);
            disabledEditFlowInputs(inputBuildingDetails);
            disabledEditFlowInputs(inputCityDetails);
            disabledEditFlowInputs(inputApartmentDetails);
            disabledEditFlowInputs(inputPostcodeDetails);

            layoutParams.setMargins(0, getApplicationContext().getResources().getDimensionPixelSize(R.dimen.minus_margin_14), 0, 0);
        } else {
            showDividerInAddAddressFlow(inputStreetDetails);
            showDividerInAddAddressFlow(inputProvinceDetails);
            showDividerInAddAddressFlow(inputBuildingDetails);
            showDividerInAddAddressFlow(inputCityDetails);
            showDividerInAddAddressFlow(inputApartmentDetails);
            showDividerInAddAddressFlow(inputPostcodeDetails);

            layoutParams.setMargins(0, 0, 0, 0);
        }

        inputBuildingDetails.setLayoutParams(layoutParams);
        inputProvinceDetails.setLayoutParams(layoutParams);
        inputCityDetails.setLayoutParams(layoutParams);
        inputApartmentDetails.setLayoutParams(layoutParams);
        inputPostcodeDetails.setLayoutParams(layoutParams);
        inputInstructionsDetails.setLayoutParams(layoutParams);
    }

    private void showDividerInAddAddressFlow(DefaultInputView inputView) {
        inputView.setDividerVisibility(true);
    }

    private void disabledEditFlowInputs(DefaultInputView inputView) {
        inputView.setDividerVisibility(false);
        inputView.setDisabled(true);
    }

    private void setBackground() {
        deliverToHeadingView.setBackgroundColor(ResourceManager.getBackgroundDefault(getContext()));
        inputDeliveryAddress.setBackgroundColor(ResourceManager.getBackgroundDefault(getContext()));
        useMapView.setBackground(ResourceManager.getBackgroundPoopDrawable(getContext()));
        layoutAddressDetails.setBackgroundColor(ResourceManager.getBackgroundDefault(getContext()));

    }

    private void prepareLinkView(LinkView linkView) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, getApplicationContext().getResources().getDimensionPixelSize(R.dimen.margin_8), 0, 0);
        linkView.setLayoutParams(layoutParams);
        // The remove link shows only in the edit flow, and a click asks for confirmation before
        // deleting.
        linkView.setVisibility(deliveryDetailFlow != null && deliveryDetailFlow == DeliveryDetailFlow.EDIT_ADDRESS ? View.VISIBLE : View.GONE);
        linkView.setTitle(getString("remove_address"));
        linkView.setBackground(ResourceManager.getBackgroundDefaultToColorPressed(getContext()));
        linkView.setOnClickListener(view1 -> showDialog());
    }
    // END: Initialization of Views

    // START: Initial Data population of the views

    /**
     * Based on the availability of the delivery address we fill all the views with the correct data.
     */
    private void initData() {
        // Every render clears the change flag, so callers such as the map handlers set it after
        // calling.
        isAddressChanged = false;

        if (deliveryAddress != null) {
            initDataForDeliveryAddress();
        } else {
            initDataWithoutDeliveryAddress();
        }
    }

    /**
     * There is a delivery address available so we show the details of the address.
     */
    private void initDataForDeliveryAddress() {
        // Renders a known address. In edit mode an empty field shows the no_details text instead
        // of staying blank, and detailOf turns that text back into an empty value on save.
        initLayoutAddressDetails();
        useCurrentLocationFragment.setVisibility(View.GONE);
        useMapView.setVisibility(View.GONE);
        inputDeliveryAddress.addOnTextChangeListener(null);
        String formattedAddress = deliveryAddress.getFormattedAddress() != null ? deliveryAddress.getFormattedAddress() : "";
        inputDeliveryAddress.setInputText(TextUtils.isEmpty(formattedAddress) && isEditMode ? getString("no_details") : formattedAddress);
        inputDeliveryAddress.addOnTextChangeListener(onDeliveryAddressChanged);
        // Disabling the search field makes onDeliveryAddressChanged ignore later text written from
        // code; the clear icon enables it again.
        inputDeliveryAddress.setEnableInput(false);

        //from detail view
        inputProvinceDetails.setInputText(TextUtils.isEmpty(deliveryAddress.getDistrict()) && isEditMode ? getString("no_details") : deliveryAddress.getDistrict());
        inputProvinceDetails.setDisabled(isEditMode);
        // Visible when the region flag is on and either the screen is in edit mode or the address
        // has a district.
        inputProvinceDetails.setVisibility((isEditMode || !TextUtils.isEmpty(deliveryAddress.getDistrict())) && FirebaseRemoteConfig.getInstance().getBoolean(DELIVERY_SHOW_REGION) ? View.VISIBLE : View.GONE);

        inputPostcodeDetails.setInputText(TextUtils.isEmpty(deliveryAddress.getPostcode()) && isEditMode ? getString("no_details") : deliveryAddress.getPostcode());
        inputPostcodeDetails.setDisabled(isEditMode);
        inputPostcodeDetails.setVisibility((isEditMode || !TextUtils.isEmpty(deliveryAddress.getPostcode())) && FirebaseRemoteConfig.getInstance().getBoolean(DELIVERY_SHOW_POSTCODE) ? View.VISIBLE : View.GONE);

        inputCityDetails.setInputText(TextUtils.isEmpty(deliveryAddress.getPlace()) && isEditMode ? getString("no_details") : deliveryAddress.getPlace());
        inputCityDetails.setDisabled(isEditMode);
        inputCityDetails.setVisibility((isEditMode || !TextUtils.isEmpty(deliveryAddress.getDistrict())) && FirebaseRemoteConfig.getInstance().getBoolean(DELIVERY_SHOW_CITY) ? View.VISIBLE : View.GONE);

        //from detail view
        String deliveryAddressStreetName = deliveryAddress.getStreetName();
        inputStreetDetails.setVisibility(View.VISIBLE);
        // The street watcher is detached while the text is written from code and attached again
        // afterwards.
        inputStreetDetails.removeTextChangeListener();
        inputStreetDetails.setInputText(TextUtils.isEmpty(deliveryAddressStreetName) && isEditMode ? getString("no_details") : deliveryAddressStreetName);

        if (isEditMode) {
            inputStreetDetails.setDisabled(true);
        }

        inputStreetDetails.addOnTextChangeListener(onStreetAddressChanged);

        // from detail view
        inputBuildingDetails.setVisibility(View.VISIBLE);
        inputBuildingDetails.removeTextChangeListener();
        if (isEditMode) {
            inputBuildingDetails.setDisabled(true);
        }
        String deliveryAddressStreetNumber = deliveryAddress.getStreetNumber();
        inputBuildingDetails.setInputText(TextUtils.isEmpty(deliveryAddressStreetNumber) && isEditMode ? getString("no_details") : deliveryAddressStreetNumber);
        inputBuildingDetails.addOnTextChangeListener(onBuildingAddressChanged);
        if (isEditMode) {
            inputBuildingDetails.setDisabled(true);
        }
        // Apartment and notes
        String apartmentDetails = !TextUtils.isEmpty(inputApartmentDetails.getInputText()) ? inputApartmentDetails.getInputText() : deliveryAddress.getApartmentNumber();
        inputApartmentDetails.setInputText(TextUtils.isEmpty(apartmentDetails) && isEditMode ? getString("no_details") : apartmentDetails);
        if (isEditMode) {
            inputApartmentDetails.setDisabled(true);
        }
        String instructionsDetails = !TextUtils.isEmpty(inputInstructionsDetails.getInputText()) ? inputInstructionsDetails.getInputText() : deliveryAddress.getNotes();
        inputInstructionsDetails.setInputText(instructionsDetails);

        buttonSave.setVisibility(View.VISIBLE);
        // The padding needs the button's measured height, which exists only at draw time. The
        // listener removes itself so it runs once, and the bottom padding lets the last input
        // scroll out from under the button.
        buttonSave.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                buttonSave.getViewTreeObserver().removeOnPreDrawListener(this);
                scrollView.setPadding(0, 0, 0, buttonSave.getHeight());
                scrollView.setClipToPadding(false);
                return true;
            }
        });

        mapInfoLayout.setVisibility(View.VISIBLE);

        mapInfoLayout.setDeliveryAddress(deliveryAddress);
        mapInfoLayout.setContentDescription(AccessibilityHandler.get().getCallback().getDeliveryMapCell());
        // Tapping the map preview reopens the map at the given coordinates, and the result returns
        // through the same launcher.
        mapInfoLayout.setListener((latitude, longitude) -> {
            Utils.hideKeyboardFrom(getApplicationContext(), inputDeliveryAddress.getInputMenu());
            orderCoordinator.onGoToDeliveryMap(handleDeliveryMapLauncher, latitude, longitude, true);
        });
    }

    private void initLayoutAddressDetails() {
        layoutAddressDetails.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Edit mode has no heading above the details, so no top margin; add mode leaves 8dp below
        // the search field.
        if (isEditMode) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(0, getApplicationContext().getResources().getDimensionPixelSize(R.dimen.margin_8), 0, 0);
        }
        layoutAddressDetails.setLayoutParams(layoutParams);
    }

    /**
     * There is no delivery address so we show only the address search options.
     */
    private void initDataWithoutDeliveryAddress() {
        // Shows only the search options: the detail inputs, results list, Save and map preview are
        // hidden.
        layoutAddressDetails.setVisibility(View.GONE);
        recyclerViewAddresses.setVisibility(View.GONE);
        useCurrentLocationFragment.setVisibility(View.VISIBLE);
        useMapView.setVisibility(View.VISIBLE);

        buttonSave.setVisibility(View.GONE);

        // A new adapter on each call, so earlier suggestions are dropped.
        adapter = new DeliveryAddressesAdapter(getContext(), this);
        recyclerViewAddresses.setAdapter(adapter);

        if (getActivity() != null) {
            // Resize mode shrinks the window for the keyboard, which is what changes
            // scrollHeightDiff in the layout listener.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        showKeyboard(inputDeliveryAddress.getInputMenu());

        mapInfoLayout.setVisibility(View.GONE);
        mapInfoLayout.setDeliveryAddress(null);
        useMapView.setTitleContentDescription(AccessibilityHandler.get().getCallback().getDeliveryChooseManuallyOnMap());
        inputDeliveryAddress.setEnableInput(true);
    }
    // END: Initial Data population of the views

    // START Analytics data
    @Override
    public int getScreenName() {
        return  R.string.analytics_delivery_address_configuration;
    }
    //END Analytics data

    // START: Functionality

    /**
     * In case we have results from autocomplete the user can choose an item from the list.
     * @param address is the chosen address
     */
    @Override
    public void onItemClicked(Address address) {
        // Fetches full details for the picked suggestion. A result without a street number goes to
        // the map so the user can choose a precise point; otherwise it becomes the address shown.
        orderCoordinator.showProgressOverlay(true);

        Utils.hideKeyboardFrom(getApplicationContext(), inputDeliveryAddress.getInputMenu());
        coreModule.postAutocompleteAddressDetails(
                address.getId(),
                postAddressDetailsResponse -> {
                    orderCoordinator.showProgressOverlay(false);
                    // A failure only hides the overlay, and the list stays for another pick.
                    if (TextUtils.isEmpty(postAddressDetailsResponse.getAddress().getStreetNumber())) {
                        handleItemClickEmptyAddress(postAddressDetailsResponse);
                    } else {
                        handleItemClickSuccess(postAddressDetailsResponse);
                    }
                },
                error -> orderCoordinator.showProgressOverlay(false)
        );
    }

    private void handleItemClickEmptyAddress(PostAddressDetailsResponse postAddressDetailsResponse) {
        // The search watcher is detached around the call to open the map and attached again right
        // after.
        inputDeliveryAddress.removeTextChangeListener();
        orderCoordinator.onGoToDeliveryMap(
                handleDeliveryMapLauncher,
                postAddressDetailsResponse.getAddress().getLatitude(),
                postAddressDetailsResponse.getAddress().getLongitude(),
                false
        );
        inputDeliveryAddress.addOnTextChangeListener(onDeliveryAddressChanged);
    }

    private void handleItemClickSuccess(PostAddressDetailsResponse postAddressDetailsResponse) {
        // Both inputs are emptied first, so the new address gets empty apartment and notes and
        // initDataForDeliveryAddress does not carry over the previous place's text.
        inputInstructionsDetails.setInputText("");
        inputApartmentDetails.setInputText("");

        // Rounds the received coordinates to MAX_DECIMAL_SCALE places in place before they are
        // copied.
        overrideCoordinates(
                postAddressDetailsResponse.getAddress(),
                postAddressDetailsResponse.getAddress().getLatitude(),
                postAddressDetailsResponse.getAddress().getLongitude()
        );

        deliveryAddress = convertAddressToDeliveryAddress(
                postAddressDetailsResponse.getAddress(),
                inputApartmentDetails.getInputText(),
                inputInstructionsDetails.getInputText()
        );

        // In edit mode the edited record's id is kept; otherwise the suggestion's own id is used.
        deliveryAddress.setId(deliveryAddressId == null ? postAddressDetailsResponse.getAddress().getId() : deliveryAddressId);
        recyclerViewAddresses.setVisibility(View.GONE);
        buttonSave.setVisibility(View.VISIBLE);
        buttonSave.requestFocus();
        initData();
    }

    /**
     * Requires a non-empty formatted address and street number, and a street name that is more
     * than spaces. preSaveAddress sets the street name from the input just before this check.
     */
    private boolean isAddressValid(){
        return deliveryAddress != null &&  !TextUtils.isEmpty(deliveryAddress.getFormattedAddress()) &&
                !TextUtils.isEmpty(deliveryAddress.getStreetNumber()) &&
                !TextUtils.isEmpty(deliveryAddress.getStreetName().trim());
    }

    /**
     * Used only to decide whether handleSaveClick re-geocodes; both the search text and the
     * building number must be non-empty.
     */
    private boolean isInputAddressValid() {
        return !TextUtils.isEmpty(inputDeliveryAddress.getInputText()) &&
                !TextUtils.isEmpty(inputBuildingDetails.getInputText());
    }

    /**
     * Stop showing list of addresses and continue to delivery address details.
     */
    private void saveAddress(DeliveryAddress newAddress, DeliveryAddress deliveryAddressSaved) {
        // Back is blocked and the search watcher detached until the save ends. The success and
        // error paths of callDeliveryVenuesApi and addNewAddressError attach the watcher again and
        // allow back.
        boolean isLoggedIn = coreModule.isLoggedIn();

        inputDeliveryAddress.removeTextChangeListener();
        pressBack = false;

        if (isLoggedIn) {
            saveAddressForLoggedInUser(newAddress, deliveryAddressSaved);
        } else {
            saveAddressForNonLoggedUser();
        }
    }

    private void saveAddressForLoggedInUser(DeliveryAddress newAddress, DeliveryAddress deliveryAddressSaved) {
        // An explicit flow decides between storing a new record and updating one.
        if (deliveryDetailFlow != null) {
            switch (deliveryDetailFlow) {
                case ADD_NEW_ADDRESS:
                    addNewAddress();
                    break;
                case EDIT_ADDRESS:
                    updateAddress();
                    break;
            }
        } else {
            // Without a flow, a user with no current address gets a new stored record. The same
            // current address goes straight to the venue lookup, and a different one goes through
            // updateAddress.
            if (coreModule.getCustomerDeliveryAddress() == null) {
                addNewAddress();
            } else {
                if (coreModule.getCustomerDeliveryAddress().equals(deliveryAddress)) {
                    setProcessingBackground(buttonSave, true, getString("just_a_moment"), scrollView);
                    callDeliveryVenuesApi();
                } else {
                    updateAddress();
                }
            }
        }
    }

    /**
     * Guests have no remote list. The address becomes the in-memory current address and, unless
     * editing, is also written to internal storage as the last address.
     */
    private void saveAddressForNonLoggedUser() {
        setProcessingBackground(buttonSave, true, getString("just_a_moment"), scrollView);
        saveAddressInputs();

        // In the edit flow the file is not rewritten here.
        if (deliveryDetailFlow != DeliveryDetailFlow.EDIT_ADDRESS){
            LastDeliveryAddressUtil.saveAddressToInternalStorage(getApplicationContext(), deliveryAddress);
        }

        coreModule.setCustomerDeliveryAddress(deliveryAddress);
        callDeliveryVenuesApi();
    }

    /**
     * Outside the edit flow nothing is sent to the backend and only venues are fetched. In the
     * edit flow the record is updated remotely first.
     */
    private void updateAddress() {
        setProcessingBackground(buttonSave, true, getString("just_a_moment"), scrollView);

        // Notes come from the input when editing, or when the address had none.
        if (TextUtils.isEmpty(deliveryAddress.getNotes()) || deliveryDetailFlow == DeliveryDetailFlow.EDIT_ADDRESS) {
            deliveryAddress.setNotes(inputInstructionsDetails.getInputText());
        }

        if (deliveryDetailFlow != DeliveryDetailFlow.EDIT_ADDRESS) {
            callDeliveryVenuesApi();
            return;
        }
        // The saved address is changed on the backend first, and in the customer's list after.
        coreModule.updateCustomerDeliveryAddress(Preferences.getUserId(getApplicationContext()), deliveryAddress.getId(),
                StoreCustomerDeliveryAddressRequest.getAddressRequestBody(deliveryAddress), response -> {
                    coreModule.updateCustomerDeliveryAddressById(deliveryAddress);
                    callDeliveryVenuesApi();
                }, this::addNewAddressError);
    }

    /**
     * Fills only fields that are still empty, so values set earlier (for example by
     * preSaveAddress) win. The formatted line is rebuilt only when it differs from the search
     * field's text.
     */
    private void saveAddressInputs() {
        // Saving the inputs into current delivery address object
        if (TextUtils.isEmpty(deliveryAddress.getApartmentNumber())) {
            deliveryAddress.setApartmentNumber(detailOf(inputApartmentDetails));
        }

        if (TextUtils.isEmpty(deliveryAddress.getNotes())) {
            deliveryAddress.setNotes(inputInstructionsDetails.getInputText());
        }

        if (TextUtils.isEmpty(deliveryAddress.getStreetNumber())) {
            deliveryAddress.setStreetNumber(detailOf(inputBuildingDetails));
        }

        if (deliveryAddress.getFormattedAddress() != null && !deliveryAddress.getFormattedAddress().equals(inputDeliveryAddress.getInputText())) {
            deliveryAddress.setFormattedAddress(prepareFormattedAddressToSave());
        }
    }

    private void addNewAddress() {
        setProcessingBackground(buttonSave, true, getString("just_a_moment"), scrollView);

        // An empty street, formatted address or number falls back to the raw input text before the
        // request body is built.
        if (TextUtils.isEmpty(deliveryAddress.getStreetName())) {
            deliveryAddress.setStreetName(inputStreetDetails.getInputText());
        }

        if (TextUtils.isEmpty(deliveryAddress.getFormattedAddress().trim())) {
            deliveryAddress.setFormattedAddress(inputDeliveryAddress.getInputText());
        }

        if (TextUtils.isEmpty(deliveryAddress.getStreetNumber())) {
            deliveryAddress.setStreetNumber(inputBuildingDetails.getInputText());
        }

        // The outcome lands in addNewAddressSuccess or addNewAddressError.
        coreModule.postStoreCustomerDeliveryAddress(
                Preferences.getUserId(getApplicationContext()),
                StoreCustomerDeliveryAddressRequest.getAddressRequestBody(deliveryAddress),
                this::addNewAddressSuccess,
                this::addNewAddressError);
    }

    /**
     * The server's copy replaces the local object. Fields it lacks are then filled from the
     * inputs, and the result is stored as the last address.
     */
    private void addNewAddressSuccess(PostStoreCustomerDeliveryAddressResponse postStoreCustomerDeliveryAddressResponse) {
        deliveryAddress = postStoreCustomerDeliveryAddressResponse.getDeliveryAddress();
        saveAddressInputs();
        LastDeliveryAddressUtil.saveAddressToInternalStorage(getApplicationContext(), deliveryAddress);
        // It is the current delivery address, as a guest's saved one is.
        coreModule.setCustomerDeliveryAddress(deliveryAddress);
        callDeliveryVenuesApi();
    }

    /**
     * Undoes what the save paths set: the button reads Save again, the watcher is attached again,
     * and back is allowed.
     */
    private void addNewAddressError(VolleyError error) {
        setProcessingBackground(buttonSave, false, getString("save"), scrollView);
        ErrorHelper.handleError(getContext(), error);
        inputDeliveryAddress.addOnTextChangeListener(onDeliveryAddressChanged);
        pressBack = true;
    }

    // START: Dialog Methods
    private void showDialog() {
        // Confirming calls deleteAddress; the cancel button has no action.
        AlertDialogUtils.TWO_BUTTONS.showAlertDialogTwo(getContext(),
                getString("remove_address_dialog_title"), null,
                getString("remove"), getString("cancel"),
                v -> deleteAddress());
    }

    /**
     * Confirm leads to preSaveAddress, except when the current place is empty and there is no
     * saved address, which leads to updateAddress. The negative button is made bold when the
     * dialog shows.
     */
    private void showConfirmSaveDialog(boolean isCurrentPlaceEmpty, boolean hasSavedAddress) {
        AlertDialogUtils.TWO_BUTTONS.showAlertDialogTwo(getContext(), getString("address_confirmation_title"),
                getString("address_confirmation_body"),
                getString("confirm"),
                getString("cancel"), null,
                view -> {
                    // handleSaveClickSuccess passes false for both flags, so from there confirm
                    // runs preSaveAddress.
                    if (isCurrentPlaceEmpty) {
                        if (hasSavedAddress) {
                            preSaveAddress();
                        } else {
                            updateAddress();
                        }
                    } else {
                        preSaveAddress();
                    }

                },
                null,
                dialog -> ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(Typeface.DEFAULT, Typeface.BOLD));
    }

    private void deleteAddress() {
        deliveryFlow.clearDeliveryDetailFlow();
        // Logged-in users delete the record remotely with the overlay shown; guests only remove
        // the local file.
        if (coreModule.isLoggedIn()) {
            orderCoordinator.showProgressOverlay(true);

            coreModule.deleteCustomerDeliveryAddress(
                    Preferences.getUserId(getApplicationContext()),
                    deliveryAddress.getId(),
                    StoreCustomerDeliveryAddressRequest.getAddressRequestBody(deliveryAddress),
                    this::deleteAddressLoggedInUserSuccess,
                    this::deleteAddressLoggedInUserError
            );
        } else {
            deleteAddressNonLoggedInUser();
        }
    }

    private void deleteAddressLoggedInUserSuccess(PostStoreCustomerDeliveryAddressResponse response) {
        if (response != null) {
            // After a successful delete the remaining list is reloaded. An empty list finishes
            // every activity in the stack, which includes this one from onViewCreated; otherwise
            // the coordinator is told whether the current address was removed.
            coreModule.getCustomerDeliveryAddressesAsync(
                    Preferences.getUserId(getApplicationContext()),
                    getCustomerDeliveryAddressesResponse -> {
                        orderCoordinator.showProgressOverlay(false);
                        if (getCustomerDeliveryAddressesResponse != null) {
                            List<DeliveryAddress> addresses = getCustomerDeliveryAddressesResponse.getDeliveryAddresses();
                            boolean isCurrentAddressIsDeleted = handleDeletedAddress(addresses, deliveryAddress);
                            if (CollectionUtils.isEmpty(addresses)) {
                                ActivityStackManager.get().finishAllActivities();
                            } else {
                                orderCoordinator.onDeliveryAddressDeleted(isCurrentAddressIsDeleted);
                            }
                        }
                    },
                    this::deleteAddressLoggedInUserError
            );
        }
    }

    private void deleteAddressLoggedInUserError(VolleyError error) {
        orderCoordinator.showProgressOverlay(false);
        ErrorHelper.handleError(getContext(), error);
    }

    private void deleteAddressNonLoggedInUser() {
        // File.delete returns false when nothing was removed, for example when no file exists, and
        // then the screen stays open.
        if (deleteAddressFromInternalStorage()) {
            coreModule.setCustomerDeliveryAddress(null);
            ActivityStackManager.get().finishAllActivities();
        }
    }

    /**
     * Clears local references to the deleted address. The current address falls back to the first
     * remaining one, or to null with the order type cleared. The no-venues address is cleared, and
     * the last-address file is removed if it holds this address.
     */
    private boolean handleDeletedAddress(List<DeliveryAddress> addresses, DeliveryAddress deliveryAddress) {
        boolean isCurrentAddressIsDeleted = false;

        DeliveryAddress currentDeliveryAddress = coreModule.getCustomerDeliveryAddress();
        DeliveryAddress lastDeliveryAddress = LastDeliveryAddressUtil.getLastAddressFromInternalStorage(getApplicationContext());

        // These checks rely on DeliveryAddress.equals.
        if (deliveryAddress.equals(currentDeliveryAddress)) {
            isCurrentAddressIsDeleted = true;

            if (!CollectionUtils.isEmpty(addresses)) {
                coreModule.setCustomerDeliveryAddress(addresses.get(0));
            } else {
                coreModule.setCustomerDeliveryAddress(null);
                coreModule.setCurrentOrderType(null);
            }
        }

        if (deliveryAddress.equals(coreModule.getNoVenuesDeliveryAddress())) {
            coreModule.setNoVenuesDeliveryAddress(null);
        }

        if (lastDeliveryAddress != null && lastDeliveryAddress.equals(deliveryAddress)) {
            // Remove the last address from internal storage
            deleteAddressFromInternalStorage();
        }

        return isCurrentAddressIsDeleted;
    }

    /**
     * API call to delivery venues and get the results in order to handle the UI
     */
    private void callDeliveryVenuesApi() {
        // Both overrides restore the Save button, attach the search watcher again and allow back.
        new OnDeliveryAddressSaved(discount, deliveryAddress) {

            @Override
            public void onApiCallsSuccess(List<DeliveryVenue> deliveryVenuesResponse, List<DirectoryVenue> directoryVenuesResponse) {
                if (getActivity() != null) {
                    // Success moves onto the UI thread and is skipped if the fragment has no
                    // activity. The coordinator receives this fragment's discount, flow and
                    // address.
                    getActivity().runOnUiThread(() -> {
                        setProcessingBackground(buttonSave, false, getString("save"), scrollView);
                        orderCoordinator.onAddressSavedFromDetail(DeliveryAddressEnterFragment.this.discount, deliveryVenuesResponse, directoryVenuesResponse, DeliveryAddressEnterFragment.this.deliveryFlow, DeliveryAddressEnterFragment.this.deliveryAddress);
                        inputDeliveryAddress.addOnTextChangeListener(onDeliveryAddressChanged);
                        pressBack = true;
                    });
                }
            }

            @Override
            public void onApiCallsError(VolleyError error) {

                // The error path runs on whatever thread calls it, with no activity check.
                setProcessingBackground(buttonSave, false, getString("save"), scrollView);
                ErrorHelper.handleError(getContext(), error);
                inputDeliveryAddress.addOnTextChangeListener(onDeliveryAddressChanged);
                pressBack = true;
            }
        };
    }
    // END: Dialog Methods

    @Override
    public void onResume() {
        super.onResume();

        if (useCurrentLocationFragment != null) {
            // Lets the location picker update its permission progress state, for example after the
            // user returns from a permission prompt.
            useCurrentLocationFragment.handleLocationPermissionProgress();
        }
    }

    // END: Functionality

    // START: Other

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the addOnGlobalLayoutListener call in initViews.
        if (scrollView != null) {
            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(scrollGlobalLayoutListener);
        }
    }

    /**
     * s is the text before the edit: below MAX_INPUT_CHARS the hint is cleared before the edit
     * applies.
     */
    private void clearInputsError(CharSequence s, DefaultInputView inputView) {
        if (s.length() < MAX_INPUT_CHARS) {
            inputView.setErrorText(null);
        }
    }


    /**
     * Fires only at exactly the cap, since the length filter blocks longer text.
     */
    private void handleInputsError(CharSequence s, DefaultInputView inputView) {
        if (s.length() == MAX_INPUT_CHARS) {
            inputView.setErrorText(setSpanStringInfo(false));
        }
    }

    private CharSequence setSpanStringInfo(boolean isNote) {
        // The leading B and its space form the icon part; the rest is the localized
        // maximum-characters text with 255 for notes and 50 otherwise.
        String fullString = "B " +
                StringResourceManager.get().getString("maximum_characters",
                        new StringResourceParameter("number_of_characters", String.valueOf(isNote ? MAX_INPUT_CHARS_INSTRUCTION : MAX_INPUT_CHARS)));

        SpannableString spannableString = new SpannableString(fullString);

        //Set the icon B color
        spannableString.setSpan(new CustomTypefaceSpan(TypefaceProvider.getTypeFace(getContext(), Font.ICON_IDLE)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans cover characters 0 to 2, the B and the space, so only they use the icon font
        // and error colour.
        spannableString.setSpan(new ForegroundColorSpan(ResourceManager.getSystemError(getContext())), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Any building edit counts as a change and rewrites the search field from street and building.
     */
    private void onAddressDetailsChanged() {
        isAddressChanged = true;
        inputDeliveryAddress.setInputText(prepareFormattedAddressToSave());
    }

    /**
     * At first we focus on the input and then show the keyboard.
     */
    private void showKeyboard(View view) {
        // Waits 200 ms on the view's queue, then requests focus before showing the keyboard.
        view.postDelayed(() -> {
            view.requestFocus();
            Utils.showKeyboard(getContext(), view);
        }, 200);
    }
    // END: Other

    // START: API Calls

    private void fetchAddressResults() {
        // Sends the whole current search text. The last known device location goes with it when
        // coreModule has one, and null otherwise.
        CustomerLocation customerLocation = null;
        MLocation location = coreModule.getCurrentLocation();
        if (location != null) {
            customerLocation = new CustomerLocation(location.getLatitude(), location.getLongitude());
        }

        AutocompleteAddressesRequest autocompleteAddressesRequest = new AutocompleteAddressesRequest(
                inputDeliveryAddress.getInputText(),
                1,
                customerLocation);
        coreModule.postAutocompleteAddresses(
                autocompleteAddressesRequest,
                this::fetchAddressResultsSuccess,
                this::fetchAddressResultsError
        );
    }

    private void fetchAddressResultsSuccess(PostAutocompleteAddressesResponse postAutocompleteAddressesResponse) {
        // Created here only if initDataWithoutDeliveryAddress has not run yet.
        if (adapter == null) {
            adapter = new DeliveryAddressesAdapter(getContext(), this);
            recyclerViewAddresses.setAdapter(adapter);
        }

        adapter.updateData(postAutocompleteAddressesResponse.getLocationProvider(), postAutocompleteAddressesResponse.getAddresses());
    }

    private void fetchAddressResultsError(VolleyError error) {
        // Shows at most one error dialog at a time while requests keep failing as the user types.
        if (getContext() != null && !isErrorDialogDisplayed) {
            ErrorHelper.handleError(getContext(), error, dialog -> isErrorDialogDisplayed = false);
            isErrorDialogDisplayed = true;
        }
    }
    // END: API Calls

    // START: Edit Mode Methods

    private DeliveryAddress getAddressForEditMode(Context context, String deliveryAddressId) {
        // Null unless in edit mode. Guests edit their single last address; logged-in users look
        // theirs up by the id from the arguments.
        DeliveryAddress deliveryAddress = null;

        if (deliveryDetailFlow != null && deliveryDetailFlow == DeliveryDetailFlow.EDIT_ADDRESS) {
            if (!coreModule.isLoggedIn()) {
                deliveryAddress = LastDeliveryAddressUtil.getLastAddress(coreModule, context);
            } else {
                deliveryAddress = coreModule.getCustomerDeliveryAddressById(deliveryAddressId);
            }
        }
        return deliveryAddress;
    }

    /**
     * Removes the guest's saved-address file; the result is true only if a file was deleted.
     */
    private boolean deleteAddressFromInternalStorage() {
        return new File(getApplicationContext().getFilesDir(), "my_saved_address").delete();
    }

    private DeliveryAddress convertAddressToDeliveryAddress(Address address, String apartmentDetails, String instructionDetails) {
        // Maps geocoder fields onto a new DeliveryAddress, with the administrative area becoming
        // the district. The id is left for the caller to set.
        DeliveryAddress deliveryAddress = new DeliveryAddress();
        deliveryAddress.setPlace(address.getPlace());
        deliveryAddress.setStreetNumber(address.getStreetNumber());
        deliveryAddress.setStreetName(address.getStreetName());
        deliveryAddress.setCountry(address.getCountry());
        deliveryAddress.setLatitude(address.getLatitude());
        deliveryAddress.setLongitude(address.getLongitude());
        deliveryAddress.setPostcode(address.getPostcode());
        deliveryAddress.setLocality(address.getLocality());
        deliveryAddress.setDistrict(address.getAdministrativeArea());
        deliveryAddress.setFormattedAddress(getFormattedAddress(address));
        deliveryAddress.setApartmentNumber(apartmentDetails);
        deliveryAddress.setNotes(instructionDetails);
        deliveryAddress.setNumberFirst(address.isNumberFirst());
        deliveryAddress.setCustom(address.isCustom());
        return deliveryAddress;
    }

    private String getFormattedAddress(Address address) {
        // Orders number and street by the number-first flag: for number 12 and street Main St,
        // number-first gives "12 Main St", otherwise "Main St 12".
        return String.format("%1$s %2$s", address.isNumberFirst() ? address.getStreetNumber() : address.getStreetName(), address.isNumberFirst() ? address.getStreetName() : address.getStreetNumber());
    }
    // END: Edit Mode Methods

    // START: SelectCurrentLocationFragment Listener
    @Override
    public void onLocationPermissionGranted() {
        // Switching to device location drops any saved manual location and marks the delivery,
        // dine-in and takeout data for refresh before a fix is requested.
        Preferences.saveManualLocation(getApplicationContext(), null);
        coreModule.setShouldUpdate(true);
        coreModule.setShouldUpdateDineIn(true);
        coreModule.setShouldUpdateTakeout(true);
        coreModule.clearManualLocation();
        // The map starts at the device's location, once a fix is known (fixes come off the main
        // thread).
        coreModule.searchForLocation(location -> new Handler(Looper.getMainLooper()).post(() -> {
            // The fix arrives later and is posted to the main thread; if the fragment is no longer
            // added, the UI is not touched.
            if (!isAdded()) {
                return;
            }
            // Resets the picker's progress state, then opens the map without coordinates, as the
            // map link does.
            useCurrentLocationFragment.hideProgressBar();
            useCurrentLocationFragment.setClickedUseCurrentLocation(false);
            orderCoordinator.onGoToDeliveryMap(handleDeliveryMapLauncher);
        }));
    }

    /**
     * Deep-link callback. Its arguments are not used, and the screen is re-rendered from the
     * current deliveryAddress.
     */
    @Override
    public void updateOrderUI(String address, String instructions, String recipientInfo) {
        Utils.hideKeyboardFrom(getApplicationContext(), inputDeliveryAddress.getInputMenu());
        initData();
    }

    @Override
    public void onViewClicked() {
        Utils.hideKeyboardFrom(getApplicationContext(), inputDeliveryAddress.getInputMenu());
    }

    private void handleDeliveryMapActivityResult(@NonNull Intent intent) {
        // Missing extras default to 0 and false.
        boolean refineLocation;
        double latitude = intent.getDoubleExtra("bundle_location_latitude", 0);
        double longitude = intent.getDoubleExtra("bundle_location_longitude", 0);
        refineLocation = intent.getBooleanExtra("bundle_refine_location", false);
        boolean thresholdCrossed = intent.getBooleanExtra("bundle_distance_threshold_crossed", false);
        // A refine that stays within the map's distance threshold only moves the current address's
        // pin. Any other result is reverse-geocoded into a new address.
        if (refineLocation && !thresholdCrossed) {
            updateCurrentDeliveryAddress(latitude, longitude);
        } else {
            updateAddressByCoordinates(latitude, longitude);
        }
    }

    private void updateCurrentDeliveryAddress(double latitude, double longitude) {
        // Does nothing without a current address.
        if (deliveryAddress != null) {
            deliveryAddress.setLatitude(new BigDecimal(latitude).setScale(MAX_DECIMAL_SCALE, RoundingMode.HALF_UP).doubleValue());
            deliveryAddress.setLongitude(new BigDecimal(longitude).setScale(MAX_DECIMAL_SCALE, RoundingMode.HALF_UP).doubleValue());
            // initData clears isAddressChanged, so the flag is set after it to mark the moved pin
            // as a change.
            initData();
            isAddressChanged = true;
        }
    }

    private void updateAddressByCoordinates(double latitude, double longitude) {
        // Reverse-geocodes the chosen point and replaces the address, keeping the chosen
        // coordinates rather than the returned ones and emptying apartment and notes.
        coreModule.postAutocompleteAddressDetails(
                latitude,
                longitude,
                postAddressDetailsResponse -> {

                    orderCoordinator.showProgressOverlay(false);
                    inputInstructionsDetails.setInputText("");
                    inputApartmentDetails.setInputText("");

                    //Set the selected coordinates not received ones
                    overrideCoordinates(postAddressDetailsResponse.getAddress(), latitude, longitude);

                    deliveryAddress = convertAddressToDeliveryAddress(
                            postAddressDetailsResponse.getAddress(), "", "");

                    // As in handleItemClickSuccess, an edit keeps its record id.
                    deliveryAddress.setId(deliveryAddressId == null ? postAddressDetailsResponse.getAddress().getId() : deliveryAddressId);
                    recyclerViewAddresses.setVisibility(View.GONE);
                    buttonSave.setVisibility(View.VISIBLE);
                    buttonSave.requestFocus();
                    initData();
                    // Set after initData, which resets it.
                    isAddressChanged = true;

                    // With no street name, the screen jumps to the top and focuses the street
                    // input to be filled in; otherwise the keyboard is dismissed.
                    if (TextUtils.isEmpty(deliveryAddress.getStreetName())) {
                        scrollView.setScrollY(0);
                        showKeyboard(inputStreetDetails.getInputMenu());
                    } else {
                        Utils.hideKeyboardFrom(getApplicationContext(), inputDeliveryAddress.getInputMenu());
                    }
                },
                error -> orderCoordinator.showProgressOverlay(false)
        );
    }

    /**
     * Changes the given Address in place. new BigDecimal(double) takes the exact binary value,
     * which HALF_UP then rounds to 8 places.
     */
    private void overrideCoordinates(Address address, double latitude, double longitude) {
        address.setLatitude(new BigDecimal(latitude).setScale(MAX_DECIMAL_SCALE, RoundingMode.HALF_UP).doubleValue());
        address.setLongitude(new BigDecimal(longitude).setScale(MAX_DECIMAL_SCALE, RoundingMode.HALF_UP).doubleValue());
    }
    // END: SelectCurrentLocationFragment Listener

    // START: Keyboard handling
    private final ViewTreeObserver.OnGlobalLayoutListener scrollGlobalLayoutListener = () -> {
        //Recalculate the height difference and scroll to the focused input if it is hidden
        scrollHeightDiff = scrollView.getRootView().getHeight() - scrollView.getHeight();
        // Only the four detail inputs are checked; the search field is not.
        View focusInputView = getFocusedInputView();
        // The scroll waits 100 ms and runs only when the focused input would be hidden under the
        // keyboard.
        if (focusInputView != null && !Utils.isVisibleWhileSoftKeyboardShowing(focusInputView, scrollHeightDiff)) {
            focusInputView.postDelayed(() -> {
                scrollToPosition(focusInputView);
            }, 100);
        }
    };

    private View getFocusedInputView() {
        // Returns the first of street, building, apartment and instructions that holds focus, or
        // null.
        View focusInputView = null;
        for (View view : Arrays.asList(inputStreetDetails, inputBuildingDetails, inputApartmentDetails, inputInstructionsDetails)) {
            if (view.hasFocus()) {
                focusInputView = view;
                break;
            }
        }
        return focusInputView;
    }

    private void handleFocusState(DefaultInputView... views) {
        // Scrolls at once when an input gains focus while hidden. The layout listener covers the
        // case where the keyboard appears after focus.
        for (DefaultInputView view : views) {
            view.addOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus && !Utils.isVisibleWhileSoftKeyboardShowing(view, scrollHeightDiff)) {
                    scrollToPosition(view);
                }
            });
        }
    }

    private void scrollToPosition(View view) {
        // Compares screen positions of the view's top and Save's top.
        int[] viewPosition = new int[2];
        view.getLocationOnScreen(viewPosition);

        int[] buttonPosition = new int[2];
        buttonSave.getLocationOnScreen(buttonPosition);

        int margin = (int) getResources().getDimension(R.dimen.margin_48);

        // Scrolls only by the shortfall. With Save at y=1500, the view at y=1480 and a 144 px
        // margin, diff is 1500-1480-144 = -124, so the content scrolls up 124 px.
        int diff = buttonPosition[1] - viewPosition[1] - margin;
        if (diff < 0) {
            // Scroll the ScrollView only if necessary
            scrollView.scrollBy(0, Math.abs(diff));
        }

    }
    // END: Keyboard handling

    // START: Save Address
    private void handleSaveClick() {
        // The keyboard is hidden first, so later scroll checks see the full window.
        Utils.hideKeyboardFrom(getApplicationContext(), inputDeliveryAddress.getInputMenu());

        // Hand-edited text is re-geocoded together with place, region and country before saving.
        // Otherwise the inputs go straight to preSaveAddress.
        if (isAddressChanged && isInputAddressValid() && deliveryAddress != null) {
            orderCoordinator.showProgressOverlay(true);

            CustomerLocation customerLocation = null;
            MLocation location = coreModule.getCurrentLocation();

            if (location != null) {
                customerLocation = new CustomerLocation(location.getLatitude(), location.getLongitude());
            }

            // The query joins the search text with the address's place, region and country,
            // separated by spaces.
            String addressRecord = inputDeliveryAddress.getInputText() + " " + deliveryAddress.getPlace() + " " + deliveryAddress.getRegion() + " " + deliveryAddress.getCountry();

            AutocompleteAddressesRequest autocompleteAddressesRequest = new AutocompleteAddressesRequest(
                    addressRecord,
                    1,
                    customerLocation);

            coreModule.postAutocompleteAddresses(
                    autocompleteAddressesRequest,
                    this::handleSaveClickSuccess,
                    this::handleSaveClickError
            );
        } else {
            preSaveAddress();
        }
    }

    private void handleSaveClickError(VolleyError volleyError) {
        orderCoordinator.showProgressOverlay(false);
        ErrorHelper.handleError(getContext(), volleyError);
    }

    private void handleSaveClickSuccess(PostAutocompleteAddressesResponse response) {
        // With no match for the edited text, the user is asked to confirm saving anyway.
        if (!CollectionUtils.isEmpty(response.getAddresses())) {
            Address address = response.getAddresses().get(0);

            // Read before the details request so the distance check can compare the new pin with
            // the last saved address.
            DeliveryAddress deliveryAddressSaved = LastDeliveryAddressUtil.getLastAddress(coreModule, getApplicationContext());

            coreModule.postAutocompleteAddressDetails(
                    address.getId(),
                    postAddressDetailsResponse -> {
                        orderCoordinator.showProgressOverlay(false);
                        // The re-geocode response is only used as a gate here; its data is not
                        // copied into deliveryAddress. Whether or not the new pin is more than
                        // MAX_DISTANCE_CONFIRM_SAVING (200 m) from the last saved address,
                        // preSaveAddress copies the inputs and validates them first.
                        if (deliveryAddressSaved != null && getDistance(deliveryAddress.getLatitude(), deliveryAddress.getLongitude(), deliveryAddressSaved.getLatitude(), deliveryAddressSaved.getLongitude()) > MAX_DISTANCE_CONFIRM_SAVING) {
                            preSaveAddress();
                        } else {
                            preSaveAddress();
                        }
                    },
                    this::handleSaveClickError
            );
        } else {
            orderCoordinator.showProgressOverlay(false);
            showConfirmSaveDialog(false, false);
        }
    }

    private String prepareFormattedAddressToSave() {
        // Based on the number-first flag take the building number + street name or street name + building number
        String streetName = deliveryAddress != null && deliveryAddress.isNumberFirst() ? inputBuildingDetails.getInputText() : inputStreetDetails.getInputText();
        String streetNumber = deliveryAddress != null && deliveryAddress.isNumberFirst() ? inputStreetDetails.getInputText() : inputBuildingDetails.getInputText();
        String address = String.format("%1$s %2$s", streetName, streetNumber);
        // Empty only when both parts are empty; one empty part still leaves a space, for example "
        // 12".
        return TextUtils.isEmpty(streetName) && TextUtils.isEmpty(streetNumber) ? "" : address;
    }

    /**
     * A detail as saved: the edit screen shows "No details" in an empty one, which stays empty.
     */
    private String detailOf(DefaultInputView input) {
        return isEditMode && input.getInputText().equals(getString("no_details")) ? "" : input.getInputText();
    }

    private void preSaveAddress() {
        // The inputs always overwrite the address before validation, so what is on screen is what
        // is saved; custom records whether the text was edited by hand.
        deliveryAddress.setFormattedAddress(prepareFormattedAddressToSave());
        deliveryAddress.setStreetName(inputStreetDetails.getInputText());
        deliveryAddress.setStreetNumber(detailOf(inputBuildingDetails));
        deliveryAddress.setCustom(isAddressChanged);
        deliveryAddress.setApartmentNumber(detailOf(inputApartmentDetails));
        deliveryAddress.setNotes(inputInstructionsDetails.getInputText());

        // The last saved address is read here and passed along, but only the logged-in path
        // receives it.
        if (isAddressValid()) {
            DeliveryAddress deliveryAddressSaved = LastDeliveryAddressUtil.getLastAddress(coreModule, getApplicationContext());
            saveAddress(deliveryAddress, deliveryAddressSaved);
        } else {
            // Only the first missing field gets the Required error, street before building.
            if (TextUtils.isEmpty(inputStreetDetails.getInputText())) {
                inputStreetDetails.setErrorText(StringUtils.capitalize(getString("required")));
            } else if (TextUtils.isEmpty(detailOf(inputBuildingDetails))) {
                inputBuildingDetails.setErrorText(StringUtils.capitalize(getString("required")));
            }
        }
    }

    /**
     * Distance in meters between two coordinates, using Location.distanceTo.
     */
    private float getDistance(final double latitude1, final double longitude1, final double latitude2, final double longitude2) {
        final Location pointLocation1 = new Location("");
        pointLocation1.setLatitude(latitude1);
        pointLocation1.setLongitude(longitude1);
        final Location pointLocation2 = new Location("");
        pointLocation2.setLatitude(latitude2);
        pointLocation2.setLongitude(longitude2);
        return pointLocation1.distanceTo(pointLocation2);
    }
    // END: Save Address

    @Override
    public boolean onBackPressed() {
        // Back is refused while a save is in progress.
        return pressBack;
    }

}
