/*
 * Shows a screen that offers to enable one payment method type and adds that type when the user
 * taps the action button. onAttach decodes the type from the fragment arguments. onCreateView
 * inflates the layout and binds the views, and onViewCreated then fills the image, heading,
 * description and button text for that type. The click handler adds the type through coreModule,
 * logs an analytics event and tells authCoordinator, if one is set. All later steps read the
 * paymentMethodType field, so onAttach must run before the view is built.
 */
package com.dorrifen.menuwhite.fragments.paymentmethod;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.accessibility.AccessibilityHandler;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.fragments.permissions.Style;
import com.dorrifen.menuwhite.models.analytics.AnalyticsCustomAttributes;
import com.dorrifen.menuwhite.models.analytics.EventData;
import com.dorrifen.menuwhite.models.analytics.LinkLocations;
import com.dorrifen.menuwhite.models.analytics.attributes.Attributes;
import com.dorrifen.menuwhite.models.analytics.type.ProfileType;
import com.dorrifen.menuwhite.utils.DrawablesUtil;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton;
import com.dorrifen.menuwhite.views.elements.imageview.MenuImageView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.headingviews.LargeHeadingView;
import com.dorrifen.sdk.models.PaymentMethod;
import com.dorrifen.sdk.resources.StringResourceParameter;

public class PaymentMethodEnablingFragment extends BaseFragment {

    /**
     * Each of these view fields is assigned in initView and must be set before setData runs in
     * onViewCreated.
     */
    private MenuImageView imageview;
    private LargeHeadingView viewTitle;
    private MenuButton buttonAction;
    /**
     * Set once in onAttach and read by initView, setData, both image helpers and the click
     * handler.
     */
    private PaymentMethod.Type paymentMethodType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The argument holds an enum ordinal, not a name, so reordering the constants of
        // PaymentMethod.Type changes which type a stored int selects. With a 2 in
        // "bundle_payment_type", values()[2] picks the third declared constant. A missing key
        // gives ordinal 0, and an int outside the array throws ArrayIndexOutOfBoundsException. A
        // null Bundle falls back to a fixed constant instead, which need not be ordinal 0. Either
        // way the field is never left null, because values() holds no nulls.
        paymentMethodType = getArguments() != null
                ? PaymentMethod.Type.values()[getArguments().getInt("bundle_payment_type", 0)]
                : PaymentMethod.Type.PAY_PAL;
    }

    @Override
    public int getScreenName() {
        // Doubles as the SOURCE_PAGE attribute value in the click handler's analytics event.
        return R.string.analytics_add_payment_method;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound here, but their type-specific content waits for setData in
        // onViewCreated, once the view hierarchy is returned.
        return initView(inflater.inflate(R.layout.fragment_enable_paypal, container, false));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after initView, so imageview, viewTitle and buttonAction are already bound when
        // setData uses them.
        setData();
    }

    private View initView(View view) {
        imageview = view.findViewById(R.id.imageview);
        viewTitle = view.findViewById(R.id.view_title);
        ((MenuTextView)view.findViewById(R.id.tvPrivacyPolicy)).setText(Style.ONBOARD.getPrivacyPolicyText(getContext()));
        buttonAction = view.findViewById(R.id.button_action);
        // setData sets this same title again, so both calls must be changed together to alter the
        // button text.
        buttonAction.setTitle(getString("use", new StringResourceParameter[0]));
        if(paymentMethodType != null) {
            // Relies on onAttach having run, since that is where paymentMethodType is assigned.
            // The toolbar belongs to the active coordinator, not to this fragment's layout.
            getActiveCoordinator().setToolbarTitle(paymentMethodType.getTypeName());
        }
        view.findViewById(R.id.enable_payment_layout).setBackgroundColor(ResourceManager.getBackgroundDefault(getContext()));
        return view;
    }

    /**
     * The switch statement cannot take a null, so this depends on onAttach always assigning the
     * type. A type with no case here keeps whatever heading text the layout provides and gets no
     * button content description.
     */
    private void setData() {
        // Passes both the brand asset string and the bundled drawable for the same type. For a
        // type that neither helper matches, the values are "" and null.
        imageview.setImage(getExternalImage(), getImage());

        switch (paymentMethodType) {
            case PAY_PAL:
                viewTitle.setTitle(getString("use_pay_pal", new StringResourceParameter[0]));
                viewTitle.setDescription(getString("paypal_description", new StringResourceParameter[0]));
                setContentDescription(AccessibilityHandler.get().getCallback().getEnablePayPalButton());
                break;

            case MERCADO_PAGO:
                viewTitle.setTitle(getString("use_mercado_pago", new StringResourceParameter[0]));
                viewTitle.setDescription(getString("mercado_pago_description", new StringResourceParameter[0]));
                setContentDescription(AccessibilityHandler.get().getCallback().getEnableMercadoPagoButton());
                break;

            case IDEAL:
                viewTitle.setTitle(getString("use_ideal", new StringResourceParameter[0]));
                viewTitle.setDescription(getString("ideal_description", new StringResourceParameter[0]));
                setContentDescription(AccessibilityHandler.get().getCallback().getEnableIdealButton());
                break;

            // BANK, TRANSFER, USSD and VISAQR share one title key and one accessibility getter.
            // They differ only in their description key, and the two image helpers also group them
            // together.
            case BANK:
                viewTitle.setTitle(getString("paystack_use", new StringResourceParameter[0]));
                viewTitle.setDescription(getString("paystack_bank_description", new StringResourceParameter[0]));
                setContentDescription(AccessibilityHandler.get().getCallback().getEnablePayStackButton());
                break;

            case TRANSFER:
                viewTitle.setTitle(getString("paystack_use", new StringResourceParameter[0]));
                viewTitle.setDescription(getString("paystack_transfer_description", new StringResourceParameter[0]));
                setContentDescription(AccessibilityHandler.get().getCallback().getEnablePayStackButton());
                break;

            case USSD:
                viewTitle.setTitle(getString("paystack_use", new StringResourceParameter[0]));
                viewTitle.setDescription(getString("paystack_ussd_description", new StringResourceParameter[0]));
                setContentDescription(AccessibilityHandler.get().getCallback().getEnablePayStackButton());
                break;

            case VISAQR:
                viewTitle.setTitle(getString("paystack_use", new StringResourceParameter[0]));
                viewTitle.setDescription(getString("paystack_visa_qr_description", new StringResourceParameter[0]));
                setContentDescription(AccessibilityHandler.get().getCallback().getEnablePayStackButton());
                break;

            case PAYMAYA:
                viewTitle.setTitle(getString("use_paymaya", new StringResourceParameter[0]));
                viewTitle.setDescription(getString("paymaya_description", new StringResourceParameter[0]));
                setContentDescription(AccessibilityHandler.get().getCallback().getEnablePayMayaButton());
                break;

            case GCASH:
                viewTitle.setTitle(getString("gcash_title", new StringResourceParameter[0]));
                viewTitle.setDescription(getString("gcash_account_info", new StringResourceParameter[0]));
                setContentDescription(AccessibilityHandler.get().getCallback().getEnableGcashButton());
                break;

            case GOOGLE_PAY:
                viewTitle.setTitle(getString("use_google_pay", new StringResourceParameter[0]));
                viewTitle.setDescription(getString("google_pay_description", new StringResourceParameter[0]));
                setContentDescription(AccessibilityHandler.get().getCallback().getEnableGooglePayButton());
                break;

            case MOBILE_PAYMENT_P2C:
                viewTitle.setTitle(getString("use_mobile_payment_p2c", new StringResourceParameter[0]));
                viewTitle.setDescription(getString("mobile_payment_p2c_description", new StringResourceParameter[0]));
                setContentDescription(AccessibilityHandler.get().getCallback().getEnableMobilePaymentP2CButton());
                break;

            case MOBILE_PAYMENT_C2P:
                viewTitle.setTitle(getString("use_mobile_payment_c2p", new StringResourceParameter[0]));
                viewTitle.setDescription(getString("mobile_payment_c2p_description", new StringResourceParameter[0]));
                setContentDescription(AccessibilityHandler.get().getCallback().getEnableMobilePaymentC2PButton());
                break;

            case ZELLE:
                viewTitle.setTitle(getString("use_zelle", new StringResourceParameter[0]));
                viewTitle.setDescription(getString("zelle_description", new StringResourceParameter[0]));
                setContentDescription(AccessibilityHandler.get().getCallback().getEnableZelleButton());
                break;

            case IMMEDIATE_CREDIT:
                viewTitle.setTitle(getString("use_immediate_credit", new StringResourceParameter[0]));
                viewTitle.setDescription(getString("immediate_credit_description", new StringResourceParameter[0]));
                setContentDescription(AccessibilityHandler.get().getCallback().getEnableImmediateCreditButton());
                break;

            case BANPLUS_PAY:
                viewTitle.setTitle(getString("use_banplus_pay", new StringResourceParameter[0]));
                viewTitle.setDescription(getString("banplus_pay_description", new StringResourceParameter[0]));
                setContentDescription(AccessibilityHandler.get().getCallback().getEnableBanPlusButton());
                break;

            case DEPOSIT:
                viewTitle.setTitle(getString("use_deposit", new StringResourceParameter[0]));
                viewTitle.setDescription(getString("deposit_description", new StringResourceParameter[0]));
                setContentDescription(AccessibilityHandler.get().getCallback().getEnableDepositButton());
                break;
        }

        // The divider style is the same for every type, because it is set after the switch.
        viewTitle.setDividerStyle(3);
        buttonAction.setTitle(getString("use", new StringResourceParameter[0]));
        // Tapping first registers the type through coreModule.addPaymentMethod. Only after that
        // call returns does the handler log the success event, which carries the source page, the
        // link location and the type name. authCoordinator is told last, and only when it is
        // non-null. Without one, the tap still adds the type and logs the event.
        buttonAction.setOnClickListener(view -> {
            coreModule.addPaymentMethod(paymentMethodType);
            analyticsCallback.logEventData(new EventData.Builder(ProfileType.ADD_PAYMENT_METHOD_SUCCESS)
                    .addCustomAttribute(Attributes.SOURCE_PAGE.value(getApplicationContext()), getString(getScreenName()))
                    .addCustomAttribute(Attributes.LINK_LOCATION.value(getApplicationContext()), LinkLocations.ENABLE_BUTTON.value(getApplicationContext()))
                    .addCustomAttribute(getString(AnalyticsCustomAttributes.PAYMENT_METHOD_TYPE), paymentMethodType.getTypeName())
                    .build());
            if(authCoordinator != null) {
                authCoordinator.onPaymentMethodAdded();
            }
        });
    }

    /**
     * Routes each per-type accessibility text to the action button, so buttonAction must already
     * be bound.
     */
    private void setContentDescription(String description){
        buttonAction.setButtonContentDescription(description);
    }

    /**
     * Chooses a bundled illustration by comparing the type one case at a time. The four types
     * BANK, TRANSFER, USSD and VISAQR share a single drawable. A type not matched by any branch
     * returns null, and setData passes that straight to setImage.
     */
    private Drawable getImage() {
        if(paymentMethodType == PaymentMethod.Type.MERCADO_PAGO){
            return DrawablesUtil.ilustrationMercadoPago(getContext());
        } else if(paymentMethodType == PaymentMethod.Type.PAY_PAL){
            return DrawablesUtil.ilustrationPayPal(getContext());
        } else if(paymentMethodType == PaymentMethod.Type.IDEAL){
            return DrawablesUtil.ilustrationIDeal(getContext());
        } else if(paymentMethodType == PaymentMethod.Type.BANK || paymentMethodType == PaymentMethod.Type.TRANSFER || paymentMethodType == PaymentMethod.Type.USSD || paymentMethodType == PaymentMethod.Type.VISAQR){
            return DrawablesUtil.ilustrationPayStack(getContext());
        } else if(paymentMethodType == PaymentMethod.Type.PAYMAYA) {
            return DrawablesUtil.ilustrationPayMaya(getContext());
        } else if(paymentMethodType == PaymentMethod.Type.GCASH) {
            return DrawablesUtil.ilustrationGcash(getContext());
        } else if(paymentMethodType == PaymentMethod.Type.GOOGLE_PAY) {
            return DrawablesUtil.ilustrationGooglePay(getContext());
        } else if(paymentMethodType == PaymentMethod.Type.MOBILE_PAYMENT_P2C) {
            return DrawablesUtil.ilustrationMobilePaymentP2C(getContext());
        } else if(paymentMethodType == PaymentMethod.Type.MOBILE_PAYMENT_C2P) {
            return DrawablesUtil.ilustrationMobilePaymentC2P(getContext());
        } else if(paymentMethodType == PaymentMethod.Type.ZELLE) {
            return DrawablesUtil.ilustrationZelle(getContext());
        } else if(paymentMethodType == PaymentMethod.Type.IMMEDIATE_CREDIT) {
            return DrawablesUtil.ilustrationImmediateCredit(getContext());
        } else if(paymentMethodType == PaymentMethod.Type.BANPLUS_PAY) {
            return DrawablesUtil.ilustrationBanPlusPay(getContext());
        }  else if(paymentMethodType == PaymentMethod.Type.DEPOSIT) {
            return DrawablesUtil.ilustrationDeposit(getContext());
        }
        return null;
    }

    /**
     * Looks up a brand asset by a fixed key for each type, and the four grouped types share a
     * single key. GOOGLE_PAY has a bundled drawable in getImage but no case here, so it reaches
     * the default. That means it gets "" from this method.
     */
    private String getExternalImage(){
        switch (paymentMethodType) {
            case PAY_PAL:
                return brandResourceManager.getAsset(getContext(), "paypal");
            case MERCADO_PAGO:
                return brandResourceManager.getAsset(getContext(), "mercadopago");
            case IDEAL:
                return brandResourceManager.getAsset(getContext(), "ideal");
            case BANK:
            case TRANSFER:
            case USSD:
            case VISAQR:
                return brandResourceManager.getAsset(getContext(), "paystack");
            case PAYMAYA:
                return brandResourceManager.getAsset(getContext(), "paymaya");
            case GCASH:
                return brandResourceManager.getAsset(getContext(), "gcash");
            case MOBILE_PAYMENT_P2C:
                return brandResourceManager.getAsset(getContext(), "mobile_payment_p2c");
            case MOBILE_PAYMENT_C2P:
                return brandResourceManager.getAsset(getContext(), "mobile_payment_c2p");
            case ZELLE:
                return brandResourceManager.getAsset(getContext(), "zelle");
            case IMMEDIATE_CREDIT:
                return brandResourceManager.getAsset(getContext(), "immediate_credit");
            case BANPLUS_PAY:
                return brandResourceManager.getAsset(getContext(), "banplus_pay");
            case DEPOSIT:
                return brandResourceManager.getAsset(getContext(), "deposit");
            default:
                // Returned for any type without a case, and passed straight on to setImage along
                // with the drawable.
                return "";
        }
    }
}
