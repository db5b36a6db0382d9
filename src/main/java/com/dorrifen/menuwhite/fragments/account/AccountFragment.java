/*
 * Shows and edits the signed-in customer's account. The view model supplies the email, the phone
 * number and the company name and identification number questions through LiveData, and
 * showAccount fills the fields each time the screen resumes or is shown again. Tapping email or
 * phone hands off to the coordinator's verify steps. The links row offers the birthday popup and
 * deleting the account. saveAccount validates the names, builds an update request that includes
 * the visible demographic fields, and sends it through coreModule; the button shows a processing
 * state until the reply arrives.
 */
package com.dorrifen.menuwhite.fragments.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dorrifen.menuwhite.ErrorHelper;
import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.models.analytics.AnalyticsCustomAttributes;
import com.dorrifen.menuwhite.models.analytics.EventData;
import com.dorrifen.menuwhite.models.analytics.LinkLocations;
import com.dorrifen.menuwhite.models.analytics.attributes.Attributes;
import com.dorrifen.menuwhite.models.analytics.type.ProfileType;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.viewmodels.account.AccountFragmentViewModel;
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView;
import com.dorrifen.menuwhite.views.molecules.input.DefaultInputView;
import com.dorrifen.sdk.models.CustomerAccount;
import com.dorrifen.sdk.models.Demographic;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.UpdateAccountRequestBody;
import com.dorrifen.sdk.resources.StringResourceParameter;

/**
 * The account information: first and last name (edited here and saved), the email and phone
 * number (each changed in its own verified step), the company name and identification number the
 * brand asks for, the birthday (in the demographic data popup) and deleting the account.
 */
public class AccountFragment extends BaseFragment {

    private AccountFragmentViewModel viewModel;
    private LinearLayout layoutContainer;
    private DefaultInputView firstNameView;
    private DefaultInputView lastNameView;
    private DefaultInputView emailView;
    private DefaultInputView phoneView;
    private DefaultInputView companyNameView;
    private DefaultInputView identificationNumberView;
    private LinearLayout links;
    private MenuButton saveButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        view.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()));
        // The factory passes the application and coreModule into the view model; ViewModelProvider
        // keeps the same instance for this fragment across configuration changes.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new AccountFragmentViewModel(requireActivity().getApplication(), coreModule);
            }
        }).get(AccountFragmentViewModel.class);

        layoutContainer = view.findViewById(R.id.layout_container);
        ((DefaultHeadingView) view.findViewById(R.id.view_title)).setTitle(getString("account"));
        firstNameView = view.findViewById(R.id.view_first_name);
        // Fills the "required" placeholder in each hint with the required-field marker.
        StringResourceParameter required = new StringResourceParameter("required", ResourceManager.getRequiredFieldString());
        firstNameView.setHintText(getString("first_name", required));
        lastNameView = view.findViewById(R.id.view_last_name);
        lastNameView.setHintText(getString("last_name", required));
        emailView = view.findViewById(R.id.view_email);
        emailView.setHintText(getString("email", required));
        phoneView = view.findViewById(R.id.view_phone);
        phoneView.setHintText(getString("phone_number", required));
        companyNameView = view.findViewById(R.id.view_company_name);
        identificationNumberView = view.findViewById(R.id.view_identification_number);
        links = view.findViewById(R.id.account_links);
        saveButton = view.findViewById(R.id.button_save);
        saveButton.setTitle(getString("save"));
        saveButton.setOnClickListener(v -> saveAccount());

        // Email and phone are changed in their own steps, which verify the new value.
        emailView.setDisabled(true);
        // The field and its menu icon both open the verify step, so a tap anywhere on the disabled
        // field leads there.
        emailView.setOnClickListener(v -> getActiveCoordinator().onGoToVerifyEmail());
        emailView.getInputMenu().setOnClickListener(v -> getActiveCoordinator().onGoToVerifyEmail());
        phoneView.setDisabled(true);
        phoneView.setOnClickListener(v -> getActiveCoordinator().onGoToVerifyPhone());
        phoneView.getInputMenu().setOnClickListener(v -> getActiveCoordinator().onGoToVerifyPhone());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These observers are set up before onResume runs showAccount, so the values that
        // showAccount's init calls post reach the fields.
        viewModel.getEmail().observe(getViewLifecycleOwner(), emailView::setInputText);
        viewModel.getPhone().observe(getViewLifecycleOwner(), phoneView::setInputText);
        viewModel.getShowCompanyName().observe(getViewLifecycleOwner(),
                show -> companyNameView.setVisibility(show ? View.VISIBLE : View.GONE));
        viewModel.getCompanyNameHint().observe(getViewLifecycleOwner(), companyNameView::setHintText);
        // Despite its name, this LiveData carries the boolean that shows or hides the
        // identification number field.
        viewModel.getIdentificationNumber().observe(getViewLifecycleOwner(),
                show -> identificationNumberView.setVisibility(show ? View.VISIBLE : View.GONE));
        viewModel.getIdentificationNumberHint().observe(getViewLifecycleOwner(), identificationNumberView::setHintText);
        viewModel.getIdentificationInputType().observe(getViewLifecycleOwner(), identificationNumberView::setInputType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so changes made on other screens show up here.
        showAccount();
    }

    /**
     * The verify steps cover this screen and are popped when done: it shows again with the change.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showAccount();
        }
    }

    /**
     * Fills the screen from the account kept on the device, which the verify steps update.
     */
    private void showAccount() {
        // With no stored account the method returns at once and the fields keep whatever they
        // showed before.
        CustomerAccount account = viewModel.getCustomerAccount();
        if (account == null) {
            return;
        }
        firstNameView.setInputText(account.getFirstname());
        lastNameView.setInputText(account.getLastName());
        // The email is set through the view model's email LiveData, not directly on the field.
        viewModel.initEmailData();
        // Without a phone number the field is cleared, so a removed number does not stay visible
        // from an earlier fill.
        if (account.getPhoneNumber() != null) {
            viewModel.initPhoneData();
        } else {
            phoneView.setInputText(null);
        }
        String required = getString("required");
        viewModel.initCompanyNameDemographic(getString("company_name"), required);
        viewModel.initIdentificationNumberDemographic(getString("identification_number"), required);
        // The company name value is read only when the brand asks the question; the identification
        // number value is read either way.
        Demographic companyName = viewModel.brandCompanyNameDemographic() != null
                ? viewModel.accountCompanyNameDemographic() : null;
        companyNameView.setInputText(companyName != null ? companyName.getDemographicValue() : null);
        Demographic identificationNumber = viewModel.accountIdentificationNumberDemographic();
        identificationNumberView.setInputText(identificationNumber != null ? identificationNumber.getDemographicValue() : null);

        // showAccount runs many times, so the old links are removed first; without this each
        // resume would add another birthday and delete link.
        links.removeAllViews();
        if (viewModel.brandBdayemographic() != null) {
            Demographic birthday = viewModel.bdayDemographic();
            String value = birthday != null ? birthday.getDemographicValue() : null;
            // With a stored birthday the link reads "Birthday: " followed by the value; without
            // one it reads just "Birthday".
            addLink(getString("birthday") + (value != null ? ": " + value : ""),
                    v -> getActiveCoordinator().onGoToDemographicPopup(0));
        }
        addLink(getString("delete_account"), v -> getActiveCoordinator().onGoToDeleteAccountScreen());
    }

    private void addLink(String text, View.OnClickListener listener) {
        MenuTextView link = new MenuTextView(requireContext(), 6);
        int padding = getResources().getDimensionPixelSize(R.dimen.margin_24);
        // Uses the full margin_24 at the sides and half of it above and below.
        link.setPaddingRelative(padding, padding / 2, padding, padding / 2);
        link.setText(text);
        link.setOnClickListener(listener);
        links.addView(link, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Saves a changed first or last name, both required, and the company name and identification
     * number when the brand asks for them.
     */
    private void saveAccount() {
        // Both calls run before the check, so the last name is checked even when the first name
        // fails.
        boolean firstNameValid = firstNameView.isValidate();
        boolean lastNameValid = lastNameView.isValidate();
        if (!firstNameValid || !lastNameValid) {
            return;
        }
        String firstName = firstNameView.getInputText().trim();
        String lastName = lastNameView.getInputText().trim();
        // Locks the screen and relabels the button until one of the callbacks below restores it.
        setProcessingBackground(saveButton, true, getString("just_a_moment"), layoutContainer);
        UpdateAccountRequestBody.Builder body = new UpdateAccountRequestBody.Builder()
                .setFirstName(firstName)
                .setLastName(lastName);
        // Visibility serves as the brand-asks flag here; a visible field relies on the brand's
        // demographic being non-null for its id.
        if (companyNameView.getVisibility() == View.VISIBLE) {
            body.addDemographic(viewModel.brandCompanyNameDemographic().getId(), companyNameView.getInputText().trim());
        }
        if (identificationNumberView.getVisibility() == View.VISIBLE) {
            body.addDemographic(viewModel.brandIdentificationNumberDemographic().getId(), identificationNumberView.getInputText().trim());
        }
        // The reply can arrive after the view is gone, so each callback returns early then, before
        // touching views.
        coreModule.updateAccount(coreModule.getUserIdFromPreferences(), body.build(), response -> {
            if (isViewDestroyed()) {
                return;
            }
            setProcessingBackground(saveButton, false, getString("save"), layoutContainer);
            analyticsCallback.logEventData(new EventData.Builder(ProfileType.UPDATE_ACCOUNT_INFO)
                    .addCustomAttribute(Attributes.LINK_LOCATION.value(requireContext()),
                            LinkLocations.SAVE_BUTTON.value(requireContext()))
                    .addCustomAttribute(getApplicationContext().getString(AnalyticsCustomAttributes.SOURCE_PAGE),
                            getApplicationContext().getString(getScreenName()))
                    .addUserAttribute(getApplicationContext().getString(AnalyticsCustomAttributes.ACCOUNT_UPDATE_FIRST_NAME), firstName)
                    .addUserAttribute(getApplicationContext().getString(AnalyticsCustomAttributes.ACCOUNT_UPDATE_LAST_NAME), lastName)
                    .build());
            // The coordinator is told only when the fragment has an authCoordinator.
            if (authCoordinator != null) {
                authCoordinator.onSaveAccount();
            }
        }, error -> {
            if (isViewDestroyed()) {
                return;
            }
            setProcessingBackground(saveButton, false, getString("save"), layoutContainer);
            // On failure the button goes back to "save" and the error is shown, leaving the typed
            // values in place for another try.
            ErrorHelper.Companion.handleError(getContext(), error, null);
        });
    }

    @Override
    public int getScreenName() {
        return R.string.analytics_account;
    }
}
