/*
 * Provides the shared host for every screen activity: one fragment container with a custom
 * toolbar, a footer button, a progress overlay and a tab bar, plus a default for every
 * BaseCoordinator navigation call. Subclasses call initViews from onCreate, then place fragments
 * with replaceFragment (no history) or addFragment (stacked). The back stack drives the back
 * button's visibility, and Back first asks the top BaseFragment. Navigation either pushes a
 * fragment here or starts PopupActivity, OrderActivity, AuthActivity, ReceiptActivity or
 * InboxActivity with extras. The OrderFlow and AuthFlow enums say which screen those open with,
 * and empty coordinator methods act only where a subclass overrides them.
 */
package com.dorrifen.menuwhite.activities;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.coordinators.BaseCoordinator;
import com.dorrifen.menuwhite.data.ReorderingData;
import com.dorrifen.menuwhite.flows.PopupFlow;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.fragments.orderfragments.VenueInfoFragment;
import com.dorrifen.menuwhite.utils.AlertDialogUtils;
import com.dorrifen.menuwhite.utils.DeepLinkUtils;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.Animation;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.tab.TabNavigationView;
import com.dorrifen.sdk.models.DeliveryAddress;
import com.dorrifen.sdk.models.DeliveryPromise;
import com.dorrifen.sdk.models.DeliveryVenue;
import com.dorrifen.sdk.models.DirectoryType;
import com.dorrifen.sdk.models.DirectoryVenue;
import com.dorrifen.sdk.models.Discount;
import com.dorrifen.sdk.models.FBResponse;
import com.dorrifen.sdk.models.News;
import com.dorrifen.sdk.models.Order;
import com.dorrifen.sdk.models.TravelTypeModel;
import com.dorrifen.sdk.models.Venue;
import com.dorrifen.sdk.models.richmessages.RichMessage;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.utils.Preferences;

import java.util.List;

/**
 * Base of every screen host: a fragment container under the action bar (the toolbar), a footer
 * button, a progress overlay and the tab bar, which only the tab shell shows. It carries the
 * navigation every coordinator shares: each method opens the screen it names, in this activity
 * (fragments) or in the activity that hosts that flow.
 */
public class BaseActivity extends AppCompatActivity implements BaseCoordinator,
        FragmentManager.OnBackStackChangedListener {

    /**
     * Extra holding an Animation ordinal. finish plays that animation when the activity closes,
     * and startSignIn sets it for AuthActivity.
     */
    public static final String INTENT_AUTH_TRANSITION = "intent_auth_transition";

    /**
     * Set in onCreate from MenuCoreModule.get(), so subclasses can use it only after
     * super.onCreate.
     */
    protected MenuCoreModule coreModule;
    protected TabNavigationView tabNavigationView;
    /**
     * Pixel height of the platform's status_bar_height dimen, or 0 when the platform has no such
     * resource.
     */
    protected int statusBarHeight;

    /**
     * The inflated custom toolbar. Its parent is the support Toolbar when an action bar exists,
     * and toolbar_slot otherwise.
     */
    private View toolbarView;
    private ImageButton backButton;
    private ImageButton rightButton;
    private MenuTextView toolbarTitle;
    private View toolbarOverlay;
    private View toolbarDivider;
    private View footerButton;
    private MenuTextView footerTitle;
    private MenuTextView footerInfo;
    private View progressOverlay;

    /**
     * Remembered so setActionbarStyle can tell whether the bar is still transparent and so the
     * getters report the last colour set.
     */
    private int actionbarColor;
    private int statusbarColor;
    /**
     * Set by a screen that fills in order fields from a deep link, and read back by hosts through
     * getDeepLinkCallback.
     */
    private DeepLinkCallback deepLinkCallback;
    /** An order push while this screen is in front (PushNotificationUtils' broadcast): its text, if any, in an alert. */
    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses only the body text; a broadcast without one shows nothing.
            String message = intent.getStringExtra("notification_body_message");
            if (!TextUtils.isEmpty(message)) {
                AlertDialogUtils.ONE_BUTTON.showAlertDialogOne(BaseActivity.this, null, message);
            }
        }
    };
    /** Set while onBackPressed asks onBackPress, so an override calling super.onBackPressed() ends. */
    private boolean backPressing;
    /**
     * A foodspot slot chosen (RESULT_OK) opens the foodspot venue's menu for a foodspot order.
     */
    private final ActivityResultLauncher<Intent> foodspotLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // Registered as a field initialiser so the launcher exists before the activity
                // starts, as the activity result API requires. The venue is read from the core's
                // current venue, not from the returned Intent.
                if (result.getResultCode() == RESULT_OK) {
                    onGoToMenuScreen(coreModule.getCurrentVenue(), DirectoryType.FOODSPOT);
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coreModule = MenuCoreModule.get();
        setContentView(R.layout.activity_base);

        // getIdentifier returns 0 for a missing resource, which the next line turns into a height
        // of 0.
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = statusBarId > 0 ? getResources().getDimensionPixelSize(statusBarId) : 0;

        // Keeps the back button in step with every push and pop through onBackStackChanged.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // Registered without recursion, so only fragments of this activity's own manager are
        // reported.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f,
                                                      @NonNull View v, Bundle savedInstanceState) {
                        // Only the screens this activity hosts, not their child fragments.
                        if (f.getParentFragment() == null) {
                            onFragmentsViewCreated(v);
                        }
                    }
                }, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed and removed in onPause, so the alert shows on the activity
        // in front and on no other.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("notification_receiver"));
    }

    @Override
    protected void onPause() {
        // Removed before super.onPause, mirroring onResume, so no alert is raised while the
        // activity is leaving the front.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
        super.onPause();
    }

    /**
     * Finds the shared views and sets up the toolbar. Subclasses call it from onCreate and add
     * their own views after super.
     */
    protected void initViews(Bundle savedInstanceState) {
        // initViews must precede any toolbar or footer setter, because those fields are null until
        // here. updateBackButton returns early while backButton is still null.
        tabNavigationView = findViewById(R.id.tab_navigation_view);
        toolbarDivider = findViewById(R.id.toolbar_divider);
        footerButton = findViewById(R.id.footer_button);
        footerTitle = findViewById(R.id.footer_button_title);
        footerInfo = findViewById(R.id.footer_button_info);
        progressOverlay = findViewById(R.id.progress_overlay);
        progressOverlay.setBackground(ResourceManager.getBackdropDefault(this));
        footerButton.setBackgroundColor(ResourceManager.getButtonDefault(this));
        footerTitle.setTextColor(ResourceManager.getLightFontColor(this));
        footerInfo.setTextColor(ResourceManager.getLightFontColor(this));
        toolbarDivider.setBackgroundColor(ResourceManager.getLineDefault(this));

        // Inflated without a parent so it can be given to the action bar as its custom view, or
        // added to toolbar_slot when the theme has no action bar.
        toolbarView = LayoutInflater.from(this).inflate(R.layout.view_toolbar, null);
        backButton = toolbarView.findViewById(R.id.toolbar_back);
        rightButton = toolbarView.findViewById(R.id.toolbar_right_icon);
        toolbarTitle = toolbarView.findViewById(R.id.toolbar_title);
        toolbarOverlay = toolbarView.findViewById(R.id.toolbar_overlay);
        // The toolbar's back button goes through onBackPress, the same path as the system Back, so
        // an override applies to both.
        backButton.setOnClickListener(v -> onBackPress());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setElevation(0);
            actionBar.setCustomView(toolbarView, new ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Without this, the support Toolbar's start inset would leave a gap before the back
            // button.
            if (toolbarView.getParent() instanceof androidx.appcompat.widget.Toolbar) {
                ((androidx.appcompat.widget.Toolbar) toolbarView.getParent()).setContentInsetsAbsolute(0, 0);
            }
        } else {
            ((ViewGroup) findViewById(R.id.toolbar_slot)).addView(toolbarView);
        }
        // The colours are applied only after every toolbar view is found, since setActionbarColor
        // tints the title and both buttons.
        setActionbarColor(ResourceManager.getBackgroundDefault(this));
        setStatusbarColor(ResourceManager.getBackgroundDefault(this));
        setStatusbarStyle(true);
        updateBackButton();
    }

    // Fragments

    public Fragment getActiveFragment() {
        // findFragmentById returns the fragment most recently added to the container. With
        // addFragment that is the one on top, even though the ones below are only hidden.
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Shows the fragment in place of the current one, without adding to the back stack.
     */
    public void replaceFragment(Fragment fragment, Animation animation) {
        // replace removes every fragment already in the container, so a hidden stack below is
        // dropped from view. commitAllowingStateLoss lets this run after state is saved, at the
        // cost of the change being lost if that state is restored.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(animation.getAnimationEnter(), animation.getAnimationExit());
        transaction.replace(R.id.fragment_container, fragment, fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the fragment on top of the current one; back returns to the one below.
     */
    public void addFragment(Fragment fragment, Animation animation) {
        // The class name serves as both the fragment tag and the back-stack entry name, so two
        // screens of one class share both.
        String tag = fragment.getClass().getName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The last two animations play when the entry is popped, so Back reverses the slide.
        transaction.setCustomAnimations(animation.getAnimationEnter(), animation.getAnimationExit(),
                animation.getAnimationEnter(), animation.getAnimationExit());
        Fragment current = getActiveFragment();
        if (current != null) {
            // The screen below is hidden, not removed, so it keeps its view and state and
            // reappears unchanged when this entry is popped.
            transaction.hide(current);
        }
        transaction.add(R.id.fragment_container, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    public int getScreenName() {
        Fragment fragment = getActiveFragment();
        // An empty container, or a fragment that is not a BaseFragment, reports the empty-screen
        // analytics name.
        return fragment instanceof BaseFragment ? ((BaseFragment) fragment).getScreenName()
                : R.string.analytics_empty_screen_name;
    }

    @Override
    public void onFragmentsViewCreated(View view) {
    }

    @Override
    public void onBackStackChanged() {
        // Runs on every push and pop, so the back button's visibility always matches the current
        // stack depth.
        updateBackButton();
    }

    /**
     * Hook for the deep link that opened the app; hosts with tabs or flows act on it.
     */
    protected void handleDeepLink() {
    }

    public void setDeepLinkCallback(DeepLinkCallback deepLinkCallback) {
        this.deepLinkCallback = deepLinkCallback;
    }

    public DeepLinkCallback getDeepLinkCallback() {
        return deepLinkCallback;
    }

    // Back and finish

    /**
     * Back asks the screen on top first: a BaseFragment that returns false keeps the user on it.
     * Otherwise the top of the back stack is popped when a screen lies under it, or the activity
     * closes.
     */
    @Override
    public void onBackPress() {
        back();
    }

    /**
     * A screen with nothing beneath it (the first one added to the back stack) closes the activity
     * rather than leaving it blank.
     */
    private void back() {
        Fragment fragment = getActiveFragment();
        if (fragment instanceof BaseFragment && !((BaseFragment) fragment).onBackPressed()) {
            return;
        }
        // Counts the screens in the container. For example, a replaced first screen plus one added
        // gives 1 entry and 2 screens, so Back pops. If the first screen was itself added with
        // addFragment (1 entry, 1 screen), popping would leave the container blank, so the
        // activity finishes instead.
        int screens = 0;
        for (Fragment added : getSupportFragmentManager().getFragments()) {
            screens += added.getId() == R.id.fragment_container ? 1 : 0;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0 && screens > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * An onBackPress override that hands Back on to super.onBackPressed() gets the plain back.
     */
    @Override
    public void onBackPressed() {
        // An override of onBackPress that calls super.onBackPressed() lands here with the flag set
        // and gets back(), instead of looping into onBackPress again. The finally block resets the
        // flag even if onBackPress throws.
        if (backPressing) {
            back();
            return;
        }
        backPressing = true;
        try {
            onBackPress();
        } finally {
            backPressing = false;
        }
    }

    @Override
    public void finish() {
        // The transition is set right after super.finish. The stored ordinal indexes
        // Animation.values(), so it depends on Animation keeping its declaration order.
        super.finish();
        if (getIntent() != null && getIntent().hasExtra(INTENT_AUTH_TRANSITION)) {
            Animation animation = Animation.values()[getIntent().getIntExtra(INTENT_AUTH_TRANSITION, 0)];
            overridePendingTransition(animation.getAnimationEnter(), animation.getAnimationExit());
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void finishActivity(int result, Intent data) {
        // The result is set before finish, so the caller's launcher receives both the code and the
        // data.
        setResult(result, data);
        finish();
    }

    // Progress, toolbar, status bar and footer

    @Override
    public void showProgressOverlay(boolean show) {
        if (progressOverlay != null) {
            progressOverlay.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The bar that holds the toolbar: the action bar's own view, or the toolbar when the theme has
     * no action bar.
     */
    public View getToolbar() {
        // When the action bar hosts the view, the whole support Toolbar is returned so callers act
        // on the full bar; otherwise the inflated view itself is returned.
        return toolbarView.getParent() instanceof androidx.appcompat.widget.Toolbar
                ? (View) toolbarView.getParent() : toolbarView;
    }

    @Override
    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    public String getToolbarTitle() {
        return toolbarTitle.getText().toString();
    }

    @Override
    public void setToolbarDividerVisibility(int visibility) {
        toolbarDivider.setVisibility(visibility);
    }

    @Override
    public void setActionbarColor(int color) {
        actionbarColor = color;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(color));
        } else {
            toolbarView.setBackgroundColor(color);
        }
        // Transparent counts as light. Example: white has luminance 1.0, so the title and icons
        // take the default font colour; a dark navy near 0.05 gets the light font colour. Exactly
        // 0.5 is treated as dark.
        boolean light = color == Color.TRANSPARENT || androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.5;
        int iconColor = light ? ResourceManager.getFontDefaultColor(this) : ResourceManager.getLightFontColor(this);
        toolbarTitle.setTextColor(iconColor);
        backButton.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        rightButton.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public int getActionBarColor() {
        return actionbarColor;
    }

    public int getActionbarColor() {
        return actionbarColor;
    }

    @Override
    public void setStatusbarColor(int color) {
        statusbarColor = color;
        getWindow().setStatusBarColor(color);
    }

    public int getStatusbarColor() {
        return statusbarColor;
    }

    /**
     * Dark status bar icons on a light status bar, light icons otherwise.
     */
    @Override
    public void setStatusbarStyle(boolean statusbarBackgroundLight) {
        View decor = getWindow().getDecorView();
        // Reads the current flags and flips only the light-status-bar bit, leaving the other
        // system UI flags as they were.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(statusbarBackgroundLight
                ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 0: the bar is transparent, without title, over the content; 1: the bar is solid.
     */
    @Override
    public void setActionbarStyle(int actionbarType) {
        // INVISIBLE keeps the title's space in the layout. Any value other than 0 counts as solid,
        // and solid restores the default background only if the bar is still transparent, so a
        // colour set earlier is kept.
        toolbarTitle.setVisibility(actionbarType == 0 ? View.INVISIBLE : View.VISIBLE);
        if (actionbarType == 0) {
            setActionbarColor(Color.TRANSPARENT);
        } else if (actionbarColor == Color.TRANSPARENT) {
            setActionbarColor(ResourceManager.getBackgroundDefault(this));
        }
    }

    public void setActionbarBack() {
        backButton.setImageResource(R.drawable.abc_ic_ab_back_material);
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setActionbarClose() {
        setActionbarClose(false);
    }

    /**
     * A close button in place of back; lightIcon draws it in the light font colour, for dark
     * screens.
     */
    public void setActionbarClose(boolean lightIcon) {
        // The close icon reuses the back button and its onBackPress listener.
        backButton.setImageResource(R.drawable.abc_ic_clear_material);
        backButton.setVisibility(View.VISIBLE);
        // With false, the tint that setActionbarColor gave the button stays in place.
        if (lightIcon) {
            backButton.setColorFilter(ResourceManager.getLightFontColor(this), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void setActionbarButtonsBackground(boolean show) {
        // Each button gets its own circle in the default background colour; false removes any
        // background, not just the circle.
        for (View button : new View[]{backButton, rightButton}) {
            if (show) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(ResourceManager.getBackgroundDefault(this));
                button.setBackground(circle);
            } else {
                button.setBackground(null);
            }
        }
    }

    @Override
    public void setActionbarButtonsAlpha(float alpha) {
        backButton.setAlpha(alpha);
        rightButton.setAlpha(alpha);
    }

    @Override
    public void setActionbarIconRight(int imageResId, String contentDescription, View.OnClickListener listener) {
        rightButton.setImageResource(imageResId);
        rightButton.setContentDescription(contentDescription);
        rightButton.setOnClickListener(listener);
        // Resource id 0 hides the button, though the listener and description are still assigned.
        rightButton.setVisibility(imageResId != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getActionbarBackButton() {
        return backButton;
    }

    /**
     * Covers the bar with the given colour, for example while the screen below is busy; 0 removes
     * the cover.
     */
    @Override
    public void setActionbarOverlay(int alpha) {
        // The argument is used as the whole ARGB colour, so both the alpha and the RGB of the
        // cover come from the caller.
        toolbarOverlay.setBackgroundColor(alpha);
        toolbarOverlay.setVisibility(alpha != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLeftActionbarButtonColorOverlay(int color) {
        backButton.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * 0: the brand's button colour; 1: the disabled colour.
     */
    @Override
    public void setFooterButtonStyle(int style) {
        // Any style other than 1 gives the brand's default button colour.
        footerButton.setBackgroundColor(style == 1 ? ResourceManager.getButtonDisabled(this)
                : ResourceManager.getButtonDefault(this));
    }

    @Override
    public void setFooterButtonTopMargin(int topMarginValue) {
        ((ViewGroup.MarginLayoutParams) footerButton.getLayoutParams()).topMargin = topMarginValue;
        footerButton.requestLayout();
    }

    @Override
    public void setFooterButtonTitle(String title) {
        footerTitle.setText(title);
    }

    public String getFooterButtonTitle() {
        return footerTitle.getText().toString();
    }

    @Override
    public void setFooterButtonInfo(String info) {
        footerInfo.setText(info);
        // Null or empty info hides the second line, leaving only the title.
        footerInfo.setVisibility(info != null && !info.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public String getFooterButtonInfo() {
        return footerInfo.getText().toString();
    }

    @Override
    public void setFooterButtonVisibility(int visibility) {
        footerButton.setVisibility(visibility);
    }

    @Override
    public void setFooterButtonOnClickListener(View.OnClickListener listenerClick) {
        footerButton.setOnClickListener(listenerClick);
    }

    @Override
    public View getFooterButtonView() {
        return footerButton;
    }

    private void updateBackButton() {
        if (backButton == null) {
            return;
        }
        // Back shows while a fragment is stacked, or when this activity is not the task root and
        // an activity below can be returned to.
        boolean canGoBack = getSupportFragmentManager().getBackStackEntryCount() > 0 || !isTaskRoot();
        // The back arrow is set only when the button has no image, so a close icon set earlier is
        // kept.
        if (canGoBack && backButton.getDrawable() == null) {
            setActionbarBack();
        }
        // INVISIBLE rather than GONE keeps the button's space, so the title does not shift.
        backButton.setVisibility(canGoBack ? View.VISIBLE : View.INVISIBLE);
    }

    // Navigation shared by every coordinator

    private void startPopup(PopupFlow flow, Bundle extras) {
        Intent intent = new Intent(this, PopupActivity.class);
        // A null flow leaves the Intent without a PopupFlow extra, so the extras alone describe
        // the popup.
        if (flow != null) {
            flow.attachTo(intent);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    private void startOrder(Bundle extras) {
        Intent intent = new Intent(this, OrderActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * Only the listed types are stored. A null or other value gives an empty bundle without the
     * key, and Parcelable is tested before Serializable, so an object implementing both goes in as
     * Parcelable.
     */
    private static Bundle bundleOf(String key, Object value) {
        Bundle bundle = new Bundle();
        if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof android.os.Parcelable) {
            bundle.putParcelable(key, (android.os.Parcelable) value);
        } else if (value instanceof java.io.Serializable) {
            bundle.putSerializable(key, (java.io.Serializable) value);
        }
        return bundle;
    }

    /**
     * Opens the menu of the venue, in the ordering flow.
     */
    private void startMenu(Discount discount, Venue venue, DirectoryType directoryType,
                           DeliveryAddress deliveryAddress) {
        // Each key is added only when its value is non-null, so a missing argument leaves its key
        // absent. DirectoryType goes by name, so renaming a constant changes what is sent.
        Bundle extras = new Bundle();
        if (venue != null) {
            // The menu opens on the current venue.
            coreModule.setCurrentVenue(venue);
            extras.putInt(BaseFragment.BUNDLE_INITIAL_VENUE_ID, venue.getId());
        }
        if (directoryType != null) {
            extras.putString(BaseFragment.BUNDLE_DIRECTORY_TYPE, directoryType.name());
        }
        if (discount != null) {
            extras.putParcelable(BaseFragment.BUNDLE_DISCOUNT, discount);
        }
        if (deliveryAddress != null) {
            extras.putParcelable(BaseFragment.BUNDLE_DELIVERY_ADDRESS, deliveryAddress);
        }
        startOrder(extras);
    }

    @Override
    public void onGoToMenuScreen(Venue selectedVenue, DirectoryType directoryType) {
        // All menu overloads end in startMenu; only the four-argument discount overload also
        // passes a delivery address, and deliveryPromise is not forwarded.
        startMenu(null, selectedVenue, directoryType, null);
    }

    @Override
    public void onGoToMenuScreen(Discount discount, Venue selectedVenue, DirectoryType directoryType) {
        startMenu(discount, selectedVenue, directoryType, null);
    }

    @Override
    public void onGoToMenuScreenWithDiscount(Discount discount, Venue selectedVenue, DirectoryType directoryType) {
        startMenu(discount, selectedVenue, directoryType, null);
    }

    @Override
    public void onGoToMenuScreenWithDiscount(Discount discount, Venue selectedVenue, DirectoryType directoryType,
                                             DeliveryAddress deliveryAddress, DeliveryPromise deliveryPromise) {
        startMenu(discount, selectedVenue, directoryType, deliveryAddress);
    }

    /**
     * Opens the menu of the venue with the reordered cart.
     */
    public void startReorderingFlow(int venueId, ReorderingData reorderingData) {
        // Hides any overlay the caller showed while the reorder was prepared.
        showProgressOverlay(false);
        // The menu prefers the core's current venue (MenuViewModel.fetchVenueInfo): the one last
        // viewed is let go, so the menu opens the order's venue sent below.
        coreModule.setCurrentVenue(null);
        Bundle extras = new Bundle();
        extras.putInt(BaseFragment.BUNDLE_INITIAL_VENUE_ID_REORDERING, venueId);
        extras.putBoolean(BaseFragment.BUNDLE_ITEM_IS_REORDERING, true);
        // The order type travels as an ordinal, so its enum must keep its order.
        extras.putInt(BaseFragment.BUNDLE_REORDERING_ORDER_TYPE, reorderingData.getOrderType().ordinal());
        // A reorder without a validation code sends OPEN_MENU_WITHOUT_VALIDATION_WARNING in place
        // of an ordinal.
        extras.putInt(BaseFragment.BUNDLE_WARNING_CODE_REORDERING, reorderingData.getValidationCheckCode() != null
                ? reorderingData.getValidationCheckCode().ordinal() : BaseFragment.OPEN_MENU_WITHOUT_VALIDATION_WARNING);
        if (reorderingData.getDeliveryAddress() != null) {
            extras.putParcelable(BaseFragment.BUNDLE_DELIVERY_ADDRESS, reorderingData.getDeliveryAddress());
        }
        startOrder(extras);
    }

    @Override
    public void onGoToNewsDetailsScreen(BaseFragment eventSource, News news, boolean isFromHome) {
        // A null news gives a bundle holding only the announcement flag.
        Bundle extras = bundleOf(BaseFragment.BUNDLE_NEWS, news);
        extras.putBoolean(BaseFragment.BUNDLE_NEWS_SHOW_AS_ANNOUNCEMENT, isFromHome);
        startPopup(null, extras);
    }

    @Override
    public void onGoToVenueInfoScreen(int venueId, VenueInfoFragment.InitialState state) {
        onGoToVenueInfoScreen(venueId, null, state);
    }

    @Override
    public void onGoToVenueInfoScreen(int venueId, Discount discount, VenueInfoFragment.InitialState state) {
        // Unlike most screens here, venue info is pushed in this activity, so Back returns to the
        // screen that asked.
        addFragment(VenueInfoFragment.newInstance(venueId, discount, state), Animation.ACTIVITY_SLIDE);
    }

    @Override
    public void onSelectedReceipt(long receiptId) {
        Intent intent = new Intent(this, ReceiptActivity.class);
        intent.putExtra(BaseFragment.BUNDLE_RECEIPT_ORDER_ID, receiptId);
        startActivity(intent);
    }

    @Override
    public void goToRichMessageDetails(RichMessage richMessage) {
        Intent intent = new Intent(this, InboxActivity.class);
        intent.putExtra("rich_message_extra", richMessage);
        startActivity(intent);
    }

    @Override
    public void goToUseCredit(boolean isSelectedUseBalance) {
        startPopup(null, bundleOf(BaseFragment.BUNDLE_USE_CREDIT, isSelectedUseBalance));
    }

    @Override
    public void goToChangeCreditAmount() {
        startPopup(null, bundleOf(BaseFragment.BUNDLE_CHANGE_CREDIT_AMOUNT, true));
    }

    @Override
    public void goToEnterPromoCode(boolean showPromoIsAppliedIndicator) {
        startPopup(PopupFlow.PROMOTION_CODE, bundleOf(BaseFragment.BUNDLE_IS_PROMOTIONS_CODE, showPromoIsAppliedIndicator));
    }

    @Override
    public void goToRedemptionCodeForCredit(double totalAmount) {
        // Credit redemption passes no discount, so withActiveCode tests the credit case.
        startPopup(null, withActiveCode(bundleOf(BaseFragment.BUNDLE_CREDIT_AMOUNT, totalAmount), null));
    }

    @Override
    public void goToRedemptionCodeForDiscount(Discount discount) {
        startPopup(null, withActiveCode(bundleOf(BaseFragment.BUNDLE_DISCOUNT_POS_REDEMPTION, discount), discount));
    }

    /**
     * The code still active for the credit (no discount) or for the same discount is shown again
     * instead of redeeming a second time, as the rewards tab's banner asks.
     */
    private Bundle withActiveCode(Bundle extras, Discount discount) {
        // With no discount, the stored code is reused when the stored value equals 3. With a
        // discount, it is reused when that value is not 3 and the stored active discount has the
        // same id and type. Both cases also need the core to report an active reward or cash code;
        // otherwise the extras go out unchanged.
        boolean credit = Preferences.isActiveRedemptionCodeForDiscount(this) == 3;
        Discount active = Preferences.getActiveDiscount(this);
        if (coreModule.hasActiveRewardOrCashRedemptionCode() && (discount == null ? credit : !credit && active != null
                && active.getId() == discount.getId() && active.getType() == discount.getType())) {
            extras.putParcelable(BaseFragment.BUNDLE_DISCOUNT_REDEEM, Preferences.getActiveCreditRedemptionCode(this));
        }
        return extras;
    }

    @Override
    public void onStartLoyaltyCardOverlay() {
        startPopup(null, bundleOf(BaseFragment.BUNDLE_IS_LOYALTY_CARD, true));
    }

    @Override
    public void onGoToDiscountAddingScreen(Discount discount) {
        Bundle extras = bundleOf(BaseFragment.BUNDLE_DISCOUNT, discount);
        extras.putBoolean(BaseFragment.BUNDLE_IS_ADD_DISCOUNT, true);
        startPopup(null, extras);
    }

    @Override
    public void onGoToDiscountPreviewScreen(Discount discount) {
        Bundle extras = bundleOf(BaseFragment.BUNDLE_DISCOUNT, discount);
        extras.putBoolean(BaseFragment.BUNDLE_DISCOUNT_PREVIEW, true);
        startPopup(null, extras);
    }

    @Override
    public void onGoToDeliveryConfigureSelection(ActivityResultLauncher<Intent> launcher, Discount discount,
                                                 BaseFragment.DeliveryFlow deliveryFlow) {
        // With a launcher the result returns to the screen that owns it. Without one the address
        // entry starts and any result it sets is not delivered.
        Intent intent = deliveryIntent(OrderFlow.DELIVERY_ADDRESS_ENTER, deliveryFlow, null, discount);
        if (launcher != null) {
            launcher.launch(intent);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onGoToDeliveryConfigureSelection(Discount discount, BaseFragment.DeliveryFlow deliveryFlow) {
        onGoToDeliveryConfigureSelection(null, discount, deliveryFlow);
    }

    @Override
    public void onAddressSavedFromDetail(Discount discount, List<DeliveryVenue> deliveryVenues, List<DirectoryVenue> venues,
                                         BaseFragment.DeliveryFlow flow, DeliveryAddress deliveryAddress) {
        // The saved address goes back as the result and this activity closes, so the caller's
        // launcher receives it.
        Intent data = new Intent();
        data.putExtra(BaseFragment.BUNDLE_DELIVERY_ADDRESS, deliveryAddress);
        finishActivity(RESULT_OK, data);
    }

    @Override
    public void openLinkInBrowser(String link) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException ignored) {
            // No browser: nothing to open the link with.
        }
    }

    @Override
    public void openExternalLink(String url, String linkHeader) {
        openLinkInBrowser(url);
    }

    // Flows that other screens start; the tab shell and the ordering flow override what they use.

    @Override
    public void onGoToFoodspotSelection(boolean isDelivery) {
        // The result comes back through foodspotLauncher, which opens the menu on RESULT_OK.
        Intent intent = new Intent(this, OrderActivity.class);
        OrderFlow.FOODSPOT.attachTo(intent);
        foodspotLauncher.launch(intent);
    }

    @Override
    public void onGoToRegistrationProcess(boolean isFromCheckoutFlow, boolean isSmsLoginEnabled) {
        startSignIn();
    }

    /**
     * Sign-in and registration run in an AuthActivity without a flow.
     */
    private void startSignIn() {
        Intent intent = new Intent(this, AuthActivity.class);
        // The transition ordinal makes AuthActivity's finish play the same slide when it closes.
        intent.putExtra(INTENT_AUTH_TRANSITION, Animation.ACTIVITY_SLIDE.ordinal());
        startActivity(intent);
    }

    /**
     * The travel-type picker of a smart order, over the screen that asked; its choice comes back
     * to that screen's launcher.
     */
    @Override
    public void onGoToTravelingTypeOverlay(TravelTypeModel.TravelType travelType, ActivityResultLauncher<Intent> startForResultPopup) {
        startForResultPopup.launch(new Intent(this, PopupActivity.class).putExtra(BaseFragment.BUNDLE_TRAVELING_TYPE, travelType));
    }

    @Override
    public void onGoToVerifyPhone() {
    }

    @Override
    public void onGoToVerifyEmail() {
    }

    @Override
    public void onGoToDeliverAddressEnter() {
    }

    @Override
    public void onGoToDeliveryCateringSelection(BaseFragment initialDeliveryFragment) {
        Intent intent = new Intent(this, OrderActivity.class);
        OrderFlow.CATERING_DELIVERY.attachTo(intent);
        startActivity(intent);
    }

    @Override
    public void onGoToDeliveryConfiguration(Discount discount, BaseFragment.DeliveryFlow flowType) {
        // The saved addresses, to pick, edit or remove one, or to add a new one.
        startActivity(deliveryIntent(OrderFlow.DELIVERY_ADDRESSES, flowType, null, discount));
    }

    @Override
    public void onGoToDeliveryAddressEnter(Discount discount, BaseFragment.DeliveryFlow flowType) {
        // No launcher is passed, so the address entry's result is not delivered.
        startStoreFinderDeliveryFlow(null, flowType, discount);
    }

    @Override
    public void onGoToDeliverAddressEnter(BaseFragment eventSource, Discount discount, BaseFragment.DeliveryFlow flow, String order) {
        // The address entry opens on the saved address of that id (its edit flow).
        startActivity(deliveryIntent(OrderFlow.DELIVERY_ADDRESS_ENTER, flow, order, discount));
    }

    /**
     * An OrderActivity of the delivery flow, with the address id (or null) and the discount.
     */
    private Intent deliveryIntent(OrderFlow orderFlow, BaseFragment.DeliveryFlow deliveryFlow, String addressId, Discount discount) {
        // putInBundle is called on deliveryFlow unconditionally, so callers must pass a non-null
        // flow. The discount is added only when present.
        Intent intent = new Intent(this, OrderActivity.class);
        orderFlow.attachTo(intent);
        deliveryFlow.putInBundle(intent, addressId);
        if (discount != null) {
            intent.putExtra(BaseFragment.BUNDLE_DISCOUNT, discount);
        }
        return intent;
    }

    @Override
    public void onTableEnterStarted(BaseFragment eventSource, int venueId) {
    }

    @Override
    public void goToLoyaltyProgramFragment() {
    }

    @Override
    public void goToFeedback(String siteId) {
    }

    @Override
    public void goToInstructionsScreen(String header, String description, int imageId, int buttonText) {
    }

    @Override
    public void onAddressSavedFromConfig(boolean isUserLoggedIn, Discount discount, int configurationId,
                                         List<DeliveryVenue> deliveryVenues, List<DirectoryVenue> venues,
                                         BaseFragment.DeliveryFlow flow, DeliveryAddress deliveryAddress) {
    }

    @Override
    public void onLogInComplete(boolean isFromDeepLink) {
    }

    @Override
    public void startStoreFinderDeliveryFlow(ActivityResultLauncher<Intent> launcher, BaseFragment.DeliveryFlow deliveryFlow, Discount discount) {
        Intent intent = deliveryIntent(OrderFlow.DELIVERY_ADDRESS_ENTER, deliveryFlow, null, discount);
        if (launcher != null) {
            launcher.launch(intent);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void addLocationManually(ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(this, OrderActivity.class);
        OrderFlow.MANUAL_LOCATION.attachTo(intent);
        // The launcher is used without a null check, so callers must pass one.
        launcher.launch(intent);
    }

    @Override
    public void locationEnabledForSmartOrders() {
    }

    @Override
    public void onGoToDeliveryAddressEnter(BaseFragment.DeliveryFlow deliveryFlow) {
        // Chains to onGoToDeliveryAddressEnter(null, flow) and then startStoreFinderDeliveryFlow
        // with no launcher and no discount.
        onGoToDeliveryAddressEnter(null, deliveryFlow);
    }

    @Override
    public void onGoToDelivery(DeliveryAddress deliveryAddress, int configurationId, Discount discount) {
    }

    @Override
    public void onGoToDelivery(DeliveryAddress deliveryAddress) {
        // The menu finds the venue that delivers to the address (MenuViewModel.fetchDeliveryVenues).
        startMenu(null, null, DirectoryType.DELIVERY, deliveryAddress);
    }

    @Override
    public void onStartReceiptCodeScanner() {
    }

    @Override
    public void onStartScanLoyaltyCodeOverlay() {
    }

    @Override
    public void onStartLoyaltyCardKioskOverlay(boolean showConfigureCardPopup) {
        startPopup(null, bundleOf(BaseFragment.BUNDLE_IS_LOYALTY_CARD_KIOSK, true));
    }

    @Override
    public void onStartLoyaltyCardCashRegisterOverlay(boolean showConfigureCardPopup) {
    }

    @Override
    public void onGoToDemographicPopup(long venueId) {
    }

    @Override
    public void onGoToSocialRegisterDataAdd(FBResponse displayPolicyError) {
    }

    @Override
    public void onGoToTermsUpdate() {
    }

    @Override
    public void onGoToDeleteAccountScreen() {
    }

    @Override
    public void goToUseCreditOnCashRegister() {
    }

    @Override
    public void startPasswordlessAuthProcess(BaseFragment eventSource) {
        startSignIn();
    }

    @Override
    public void startAuthProcess(BaseFragment eventSource, boolean isDeepLinkLogin) {
        startSignIn();
    }

    @Override
    public void startAuthProcessFromAddReferrals(BaseFragment eventSource, boolean isDeepLinkLogin) {
        startSignIn();
    }

    @Override
    public void goToVerifyPhoneEnterCode(String phone) {
    }

    @Override
    public void onGoToVehicleDetails() {
    }

    @Override
    public void startCouponPosRedemptionFragment(String storeId) {
    }

    /**
     * A link from the brand's config (home screen, lists) is handled like a deep link into the app.
     */
    @Override
    public void onOpenConfigDeepLink(Uri data) {
        // The link is stored before handleDeepLink runs. In a host that does not override the
        // hook, the link is only stored.
        DeepLinkUtils.getInstance().setDeepLink(data);
        handleDeepLink();
    }

    @Override
    public void onOrderAgainClickFromHome(int venueId, int orderId, com.dorrifen.sdk.models.OrderType.Type orderType) {
    }

    @Override
    public void onGoToDiscountDetailsFragment(Discount discount, BaseFragment eventSource, boolean isAddingDiscount) {
        // Only the discount reaches the popup; eventSource and isAddingDiscount do not change what
        // opens.
        startPopup(null, bundleOf(BaseFragment.BUNDLE_DISCOUNT, discount));
    }

    @Override
    public void onGoToDiscountCards(ActivityResultLauncher<Intent> discountCardListLauncher) {
    }

    @Override
    public void onGoToSmartOrdersOverlay() {
    }

    @Override
    public void onGoToTurnOnLocationSmartOrdersScreen() {
    }

    @Override
    public void onGoToOrder(Order order) {
        // An order is shown on its receipt, which follows its status and may cancel it.
        onSelectedReceipt(order.getId());
    }

    @Override
    public void startSelectTakeoutTypeScreen(BaseFragment eventSource, Venue selectedVenue, Discount discount) {
        // A popup asks whether to pick up by takeout or curbside; the choice opens the menu.
        Bundle extras = bundleOf(BaseFragment.BUNDLE_SELECTED_TAKEOUT_TYPE_VENUE, selectedVenue);
        // The discount key is added only when a discount is given.
        if (discount != null) {
            extras.putParcelable(BaseFragment.BUNDLE_SELECTED_TAKEOUT_TYPE_DISCOUNT, discount);
        }
        startPopup(null, extras);
    }

    @Override
    public void startSelectTakoutTypeScreen(BaseFragment initialDeliveryFragment, Venue selectedVenue) {
        // Forwards with no discount.
        startSelectTakeoutTypeScreen(initialDeliveryFragment, selectedVenue, null);
    }

    /**
     * A screen that fills in the order from a deep link (address, instructions, recipient).
     */
    public interface DeepLinkCallback {
        void updateOrderUI(String address, String instructions, String recipientInfo);

        /**
         * By default a callback offers no launcher, so hosts must handle null.
         */
        default ActivityResultLauncher<Intent> getResultLauncher() {
            return null;
        }
    }

    /**
     * What an OrderActivity opens with, carried on its Intent.
     */
    public enum OrderFlow {
        NEWS, ACTIVE_ORDERS, CATERING_DELIVERY, DELIVERY_ADDRESS_ENTER, FOODSPOT,
        ORDER_TYPE,
        DELIVERY_MAP, DELIVERY_ADDRESSES, MANUAL_LOCATION;

        public static final String EXTRA_ORDER_FLOW = "extra_order_flow";

        public void attachTo(Intent intent) {
            // Stored as an ordinal and mapped back through values(), so sender and receiver depend
            // on the same constant order.
            intent.putExtra(EXTRA_ORDER_FLOW, ordinal());
        }

        public static OrderFlow detachFrom(Intent intent) {
            // A null Intent or a missing extra gives null, meaning no flow was requested.
            return intent != null && intent.hasExtra(EXTRA_ORDER_FLOW)
                    ? values()[intent.getIntExtra(EXTRA_ORDER_FLOW, 0)] : null;
        }
    }

    /**
     * What an AuthActivity opens with, carried on its Intent.
     */
    public enum AuthFlow {
        /**
         * Stored by ordinal like OrderFlow, so the constant order matters.
         */
        PAYMENT_METHODS, ACCOUNT;

        public static final String EXTRA_AUTH_FLOW = "extra_auth_flow";

        public void attachTo(Intent intent) {
            intent.putExtra(EXTRA_AUTH_FLOW, ordinal());
        }

        public static AuthFlow detachFrom(Intent intent) {
            // Null here is what sends AuthActivity into plain sign-in.
            return intent != null && intent.hasExtra(EXTRA_AUTH_FLOW)
                    ? values()[intent.getIntExtra(EXTRA_AUTH_FLOW, 0)] : null;
        }
    }
}
