/*
 * Builds the demographic popup at runtime from the brand's list of questions. Each enabled
 * question of a known type gets an input field prefilled from the account's answer. The question
 * and its field are stored at the same index in two lists. save walks both lists together, marks
 * empty required answers, and sends every answer in one account update; on success the popup
 * coordinator is told the step is finished.
 */
package com.dorrifen.menuwhite.fragments.account;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrifen.menuwhite.ErrorHelper;
import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.data.DemographicData;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton;
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView;
import com.dorrifen.menuwhite.views.molecules.input.DefaultInputView;
import com.dorrifen.sdk.models.Demographic;
import com.dorrifen.sdk.models.Demographic.DemographicType;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.UpdateAccountRequestBody;

import java.util.ArrayList;
import java.util.List;

/**
 * The demographic data popup (PopupFlow.DEMOGRAPHIC_DATA): each question the brand asks (birthday,
 * company name, identification number) with the customer's answer, saved to the account.
 */
public class DemographicDataFragment extends BaseFragment {

    /**
     * questions and fields stay parallel: index i in one always matches index i in the other,
     * since both are only appended to in the same loop.
     */
    private final List<DemographicData> questions = new ArrayList<>();
    private final List<DefaultInputView> fields = new ArrayList<>();
    private LinearLayout layoutContainer;
    private MenuButton saveButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_demographic_data, container, false);
        view.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()));
        layoutContainer = view.findViewById(R.id.layout_container);
        ((DefaultHeadingView) view.findViewById(R.id.view_title)).setTitle(getString("add_your_details"));
        LinearLayout fieldsView = view.findViewById(R.id.demographic_fields);
        List<Demographic> brandDemographics = coreModule.getBrand().getDemographics();
        // A brand with no demographics list gets no fields, only the save button.
        for (Demographic question : brandDemographics != null ? brandDemographics : new ArrayList<Demographic>()) {
            DemographicType type = DemographicType.getType(question.getTypeId());
            // Disabled questions and types this screen cannot show are skipped, leaving no gap in
            // the parallel lists.
            if (!question.isEnabled() || type == DemographicType.UNKNOWN) {
                continue;
            }
            // Pairs the brand's question with the account's answer for the same id, which may be
            // missing.
            DemographicData data = new DemographicData(question, coreModule.getAccount().findDemographicById(question.getId()));
            DefaultInputView field = new DefaultInputView(requireContext());
            // Any type other than birthday or company name is labelled as identification number,
            // and required questions get the required marker appended.
            field.setHintText(getString(type == DemographicType.BIRTHDAY ? "birthday"
                    : type == DemographicType.COMPANY_NAME ? "company_name" : "identification_number")
                    + (question.isRequired() ? ResourceManager.getRequiredFieldString() : ""));
            // A birthday gets a date keyboard, and otherwise the question's numeric flag picks a
            // number or text keyboard.
            field.setInputType(type == DemographicType.BIRTHDAY ? InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE
                    : question.isNumeric() ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
            field.setInputText(data.getAccountDemographic() != null ? data.getAccountDemographic().getDemographicValue() : null);
            fieldsView.addView(field);
            questions.add(data);
            fields.add(field);
        }
        saveButton = view.findViewById(R.id.button_save);
        saveButton.setTitle(getString("save"));
        saveButton.setOnClickListener(v -> save());
        return view;
    }

    /**
     * A required question left empty shows its error; otherwise every answer is saved.
     */
    private void save() {
        UpdateAccountRequestBody.Builder body = new UpdateAccountRequestBody.Builder();
        boolean valid = true;
        // The loop does not stop at the first error, so every empty required field shows its
        // message in one pass.
        for (int i = 0; i < questions.size(); i++) {
            String value = fields.get(i).getInputText().trim();
            if (TextUtils.isEmpty(value) && questions.get(i).getBrandDemographic().isRequired()) {
                fields.get(i).setCustomError(getString("required"));
                valid = false;
            }
            // Optional answers are sent even when empty, as an empty string after trim.
            body.addDemographic(questions.get(i).getBrandDemographic().getId(), value);
        }
        if (!valid) {
            return;
        }
        setProcessingBackground(saveButton, true, getString("just_a_moment"), layoutContainer);
        // On success the button is not reset here; only the popup coordinator is told, and only
        // while the view still exists.
        coreModule.updateAccount(coreModule.getUserIdFromPreferences(), body.build(), response -> {
            if (!isViewDestroyed()) {
                popupCordinator.onDemographicFinished();
            }
        }, error -> {
            if (!isViewDestroyed()) {
                setProcessingBackground(saveButton, false, getString("save"), layoutContainer);
                ErrorHelper.Companion.handleError(getContext(), error, null);
            }
        });
    }

    @Override
    public int getScreenName() {
        return R.string.analytics_account;
    }
}
