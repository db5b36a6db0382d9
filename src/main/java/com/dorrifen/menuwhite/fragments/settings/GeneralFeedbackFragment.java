/*
 * Collects a free-text comment of at most 500 characters and posts it, with a fixed feedback type,
 * via coreModule.postGeneralFeedback. While the request runs, setProcessingBackground puts the
 * send button and the container into a busy state labelled with the waiting text. Both callbacks
 * restore the button, unless the view was destroyed first. On success, a one-button dialog thanks
 * the customer, and its button closes the activity through the active coordinator. On failure, the
 * error goes to ErrorHelper and the form stays filled for another try.
 */
package com.dorrifen.menuwhite.fragments.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrifen.menuwhite.ErrorHelper;
import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.utils.AlertDialogUtils;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton;
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView;
import com.dorrifen.menuwhite.views.molecules.textareaview.TextAreaView;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.GeneralFeedbackRequestBody;

/**
 * General feedback about the app or the brand: a comment sent to the backend, after which the
 * customer is thanked and the screen closes.
 */
public class GeneralFeedbackFragment extends BaseFragment {

    /**
     * The feedback type the backend files a general comment under.
     */
    public static final int GENERAL_FEEDBACK_TYPE = 1;
    /**
     * Passed to the text area as its input limit; this class checks no length itself.
     */
    private static final int MAXIMUM_CHARACTERS = 500;

    /**
     * These fields are set in onCreateView and read by sendFeedback. Only the send button's
     * listener calls sendFeedback, so the fields are always bound by then.
     */
    private TextAreaView feedbackView;
    private MenuButton sendButton;
    private LinearLayout layoutContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_feedback, container, false);
        view.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()));
        layoutContainer = view.findViewById(R.id.layout_container);
        DefaultHeadingView title = view.findViewById(R.id.view_title);
        title.setTitle(getString("general_feedback"));
        title.setDescription(getString("general_feedback_description"));
        feedbackView = view.findViewById(R.id.view_feedback);
        feedbackView.setMaximumCharacters(MAXIMUM_CHARACTERS);
        feedbackView.setHintText(getString("feedback_hint"));
        sendButton = view.findViewById(R.id.button_send);
        sendButton.setTitle(getString("send"));
        sendButton.setOnClickListener(v -> sendFeedback());
        return view;
    }

    private void sendFeedback() {
        // The input is trimmed first, so text of only spaces counts as empty. It shows the
        // required-field error on the text area and sends no request.
        String text = feedbackView.getInputText().trim();
        if (TextUtils.isEmpty(text)) {
            feedbackView.setErrorTextWithMessage(getString("feedback_required"));
            return;
        }
        setProcessingBackground(sendButton, true, getString("just_a_moment"), layoutContainer);
        // The trimmed text is sent, not the raw input, together with GENERAL_FEEDBACK_TYPE.
        coreModule.postGeneralFeedback(new GeneralFeedbackRequestBody(GENERAL_FEEDBACK_TYPE, text), response -> {
            if (isViewDestroyed()) {
                return;
            }
            // The button's label goes back to the send text before the thank-you dialog opens.
            setProcessingBackground(sendButton, false, getString("send"), layoutContainer);
            AlertDialogUtils.ONE_BUTTON.showAlertDialogOne(requireContext(), getString("thank_you"),
                    getString("feedback_sent"), v -> getActiveCoordinator().finishActivity());
        }, error -> {
            if (isViewDestroyed()) {
                return;
            }
            setProcessingBackground(sendButton, false, getString("send"), layoutContainer);
            // The handler is given null as its action, so nothing extra runs after the error is
            // shown.
            ErrorHelper.Companion.handleError(getContext(), error, null);
        });
    }

    @Override
    public int getScreenName() {
        return R.string.analytics_general_feedback;
    }
}
